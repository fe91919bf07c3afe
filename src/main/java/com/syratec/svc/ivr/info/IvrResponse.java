/*
 * Holds one IVR service reply: the raw JSON, its parsed map and the fields extracted from it. The
 * JSON constructor parses at once through parseJson. parseJson reads the text with Jackson into an
 * untyped Map. When count is positive, it copies position, stage and flags from the first element
 * of items, and the transfer skill, call variables and priority from that element's
 * skillTransferVars. The default constructor leaves everything unset for the setters. parseJson
 * never assigns branchId, args, error or success.
 */
package com.syratec.svc.ivr.info;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class IvrResponse {
    private String responseJson;
    private Map responseMap;

    private Map args;
    private String scriptId;
    private String moduleId;
    private String branchId;
    private int stage;
    private boolean isFinal;
    private boolean isBackAvailable;
    private String transferSkill;
    private Map<String,Object> callVars;
    private String sessionURL;
    private String error;
    private boolean success;
    private String priority;

    public IvrResponse() { }

    public IvrResponse(String responseJson) {
        this();
        this.responseJson = responseJson;
        // Unparsable JSON makes this constructor throw a RuntimeException wrapping the
        // IOException.
        parseJson();
    }

    public String getResponseJson() { return responseJson; }
    public void setResponseJson(String responseJson) { this.responseJson = responseJson; }

    public Map getResponseMap() { return responseMap; }
    public void setResponseMap(Map responseMap) { this.responseMap = responseMap; }

    public Map getArgs() { return args; }
    public void setArgs(Map args) { this.args = args; }

    public String getScriptId() { return scriptId; }
    public void setScriptId(String scriptId) { this.scriptId = scriptId; }

    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }

    public String getBranchId() { return branchId; }
    public void setBranchId(String branchId) { this.branchId = branchId; }

    public int getStage() { return stage; }
    public void setStage(int stage) { this.stage = stage; }

    public boolean isFinal() { return isFinal; }
    public void setIsFinal(boolean aFinal) { isFinal = aFinal; }

    public boolean isBackAvailable() { return isBackAvailable; }
    public void setIsBackAvailable(boolean backAvailable) { isBackAvailable = backAvailable; }

    public String getTransferSkill() { return transferSkill; }
    public void setTransferSkill(String transferSkill) { this.transferSkill = transferSkill; }

    public Map<String,Object> getCallVars() { return callVars; }
    public void setCallVars(Map<String,Object> callVars) { this.callVars = callVars; }

    public String getSessionURL() { return sessionURL; }
    public void setSessionURL(String sessionURL) { this.sessionURL = sessionURL; }

    public String getError() { return error; }
    public void setError(String error) { this.error = error; }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }

    public String getPriority() { return priority; }
    public void setPriority(String priority) { this.priority = priority; }

    /**
     * This can be rerun after setResponseJson. It always replaces responseMap but overwrites the
     * extracted fields only when count is positive, so otherwise earlier values survive.
     */
    public void parseJson() {
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            responseMap = objectMapper.readValue(responseJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // count must be present and be a JSON integer that fits in an int, which Jackson maps to
        // Integer. A missing count fails the unboxing with a NullPointerException, and a larger
        // number arrives as Long and throws a ClassCastException.
        int count = (int)responseMap.get("count");
        // A count of zero or less skips extraction; for example, {"count":0} on a fresh object
        // leaves scriptId null and stage 0.
        if (count > 0) {
            // Jackson turns untyped JSON arrays into ArrayList, which makes this cast hold. Only
            // items[0] is read. Its stage, isFinal and isBackAvailable must be present, because
            // unboxing a null throws.
            Object [] items = ((ArrayList)responseMap.get("items")).toArray();
            this.scriptId = (String)((Map)items[0]).get("scriptId");
            this.moduleId = (String)((Map)items[0]).get("moduleId");
            this.sessionURL = (String)((Map)items[0]).get("sessionURL");
            this.stage = (int)((Map)items[0]).get("stage");
            this.isFinal = (boolean)((Map)items[0]).get("isFinal");
            this.isBackAvailable = (boolean)((Map)items[0]).get("isBackAvailable");

            // skillTransferVars is optional. When it is present, its skills list and its integer
            // priority are required.
            Map<String,Object> skillTransferVars  = (Map<String,Object>)((Map)items[0]).get("skillTransferVars");
            if (null != skillTransferVars) {
                Object [] skills = ((ArrayList)skillTransferVars.get("skills")).toArray();
                // An empty skills list leaves transferSkill as it was.
                if (skills.length > 0) {
                    this.transferSkill = skills[0].toString();
                }
                this.callVars = (Map)skillTransferVars.get("callVars");
                // The integer priority is kept as its decimal text, so 5 becomes "5".
                this.priority = ((Integer) skillTransferVars.get("priority")).toString();
            } else {
                this.transferSkill = null;
                this.callVars = null;
            }
        }
    }
}
