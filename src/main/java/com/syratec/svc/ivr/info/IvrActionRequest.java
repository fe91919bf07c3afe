/*
 * Describes one IVR action call: the script, module and branch position, the session URL, the
 * stage and the caller's args. Both argument-taking constructors build requestMap from those
 * values at construction. The first constructor copies the position from the previous IvrResponse
 * and keeps that response. The second takes every value explicitly and leaves lastResponse null.
 * Setters change only their own field and never rebuild requestMap, so the map keeps the values it
 * had when the object was built; the no-argument constructor leaves it null.
 */
package com.syratec.svc.ivr.info;

import java.util.HashMap;
import java.util.Map;

public class IvrActionRequest {
    private Map<String, Object> requestMap;
    private Map<String, Object> args;

    private String name;
    private String scriptId;
    private String moduleId;
    private String branchId;
    private String sessionURL;
    private int stage;
    private IvrResponse lastResponse;

    public IvrActionRequest() {  }

    public IvrActionRequest(String name, IvrResponse lastResponse, Map<String, Object> args) {
        this();
        this.name = name;
        // lastResponse must be non-null, because every position field is read from it before
        // anything else is assigned.
        this.scriptId = lastResponse.getScriptId();
        this.moduleId = lastResponse.getModuleId();
        this.branchId = lastResponse.getBranchId();
        this.sessionURL = lastResponse.getSessionURL();
        this.stage = lastResponse.getStage();
        this.args = args;
        initRequestMap(this.scriptId, this.moduleId, this.branchId, this.args);
        this.lastResponse = lastResponse;
    }

    /**
     * This constructor does not chain to this(), which is harmless because the default constructor
     * does nothing, but lastResponse stays null here.
     */
    public IvrActionRequest(String name, String scriptId, String moduleId, String branchId,
                            String sessionURL, int stage, Map<String, Object> args) {
        this.name = name;
        this.scriptId = scriptId;
        this.moduleId = moduleId;
        this.branchId = branchId;
        this.sessionURL = sessionURL;
        this.stage = stage;
        this.args = args;
        initRequestMap(scriptId, moduleId, branchId, args);
    }

    /**
     * Each call replaces requestMap with a fresh HashMap. args is stored by reference, so later
     * changes to the caller's map show up inside requestMap. HashMap accepts null values, so null
     * ids are stored under their keys rather than being left out.
     */
    private void initRequestMap(String scriptId, String moduleId, String branchId, Map<String, Object> args) {
        requestMap = new HashMap<>();
        requestMap.put("scriptId", scriptId);
        requestMap.put("moduleId", moduleId);

        // The same ids are stored again under snake_case keys, so the map answers to either
        // spelling; for example, scriptId "s1" is present under both "scriptId" and "script_id".
        requestMap.put("script_id", scriptId);
        requestMap.put("module_id", moduleId);

        requestMap.put("branchId", branchId);
        requestMap.put("branch_id", branchId);
        requestMap.put("args", args);
    }

    public Map<String, Object> getRequestMap() { return requestMap; }
    /**
     * Replacing the map does not update name, scriptId or the other fields, and later setters do
     * not update the map.
     */
    public void setRequestMap(Map<String, Object> requestMap) { this.requestMap = requestMap; }

    public Map<String, Object> getArgs() { return args; }
    public void setArgs(Map<String, Object> args) { this.args = args; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getScriptId() { return scriptId; }
    public void setScriptId(String scriptId) { this.scriptId = scriptId; }

    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }

    public String getBranchId() { return branchId; }
    public void setBranchId(String branchId) { this.branchId = branchId; }

    public String getSessionURL() { return sessionURL; }
    public void setSessionURL(String sessionURL) { this.sessionURL = sessionURL; }

    public int getStage() { return stage; }
    public void setStage(int stage) { this.stage = stage; }

    public IvrResponse getLastResponse() { return lastResponse; }
    public void setLastResponse(IvrResponse lastResponse) { this.lastResponse = lastResponse; }
}
