/*
 * Holds one reply to an interaction and renders it as JSON in three shapes. An instance starts
 * from createInteractionReplyFromDb with the stored columns, and setters fill the rest.
 * Attachments are kept as one JSON string in a stored format: setAttachmentsFromJsonArray converts
 * uploaded file descriptions into it, and toJSON and toEmailReply turn it back into client entries
 * through jsonStringToArray and toAttachment. Address fields are semicolon-separated strings that
 * toEmailReply and toEmailDraft split into arrays.
 */
package com.syratec.svc.scc.info;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionReply {

    private static final Logger LOG = LogManager.getLogger(InteractionReply.class);

    /**
     * Keys of the stored attachment format written by attachmentsToJSON and read back by
     * toAttachment.
     */
    private static final String VALID_FILE = "validFile";
    private static final String UPLOAD_ID = "uploadId";
    public static final String ORIG_FILENAME = "origFileName";
    public static final String DISK_FILENAME = "diskFileName";
    public static final String IS_INLINE = "inline";
    public static final String PARENT_ID = "parentId";
    public static final String CREATION_TIME = "creationTime";

    public static final String TO_ADDRESSES = "toAddresses";
    public static final String CC_ADDRESSES = "ccAddresses";
    public static final String BCC_ADDRESSES = "bccAddresses";
    public static final String ATTACHMENTS = "attachments";

    private String id;
    private String parentId;
    private Long profileId;
    private Long replyTime;
    private Long userId;
    private String replyData;
    private String name;
    private String title;
    private String toAddresses;
    private String ccAddresses;
    private String bccAddresses;
    private String attachments;
    private String fromAddress;
    private Long tenantId;
    private String creationTime;

    /**
     * Private, so instances come only from the factory; every field starts null.
     */
    private InteractionReply() {
    }

    /**
     * Sets only the six stored columns; name, title, addresses, attachments, sender, tenant and
     * creation time stay null until set.
     */
    public static InteractionReply createInteractionReplyFromDb(String id
                                                                , String parentId
                                                                , Long profileId
                                                                , Long replyTime
                                                                , Long userId
                                                                , String replyData) {
        InteractionReply reply = new InteractionReply();
        reply.setId(id);
        reply.setParentId(parentId);
        reply.setReplyData(replyData);
        reply.setProfileId(profileId);
        reply.setUserId(userId);
        reply.setReplyTime(replyTime);
        return reply;
    }

    /**
     * profileId and userId go out as strings, replyTime as a number, addresses as the raw
     * semicolon strings and attachments as client entries; tenantId, fromAddress and creationTime
     * are left out. Returns null on any failure.
     */
    public JSONObject toJSON() {
        try {
            JSONObject lvJSON = new JSONObject();

            lvJSON.put("id", getId());
            lvJSON.put("parentId", getParentId());
            lvJSON.put("profileId", Utilities.convertToJSONString(getProfileId()));
            lvJSON.put("replyTime", getReplyTime());
            lvJSON.put("userId", Utilities.convertToJSONString(getUserId()));
            lvJSON.put("replyData", getReplyData());
            lvJSON.put("name", getName());
            lvJSON.put("title", getTitle());
            lvJSON.put("toAddresses", getToAddresses());
            lvJSON.put("ccAddresses", getCcAddresses());
            lvJSON.put("bccAddresses", getBccAddresses());
            lvJSON.put("attachments", jsonStringToArray(getAttachments()));

            return lvJSON;
        } catch (Exception e) {
            LOG.error("InteractionReply::toJSON() - Exception: ", e);
            return null;
        }
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setReplyTime(Long replyTime) {
        this.replyTime = replyTime;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public Long getProfileId() {
        return profileId;
    }

    public Long getReplyTime() {
        return replyTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getReplyData() {
        return replyData;
    }

    public String getTitle() {
        return title;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setReplyData(String replyData) {
        this.replyData = replyData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToAddresses() {
        return toAddresses;
    }

    public void setToAddresses(String toAddresses) {
        this.toAddresses = toAddresses;
    }

    public String getCcAddresses() {
        return ccAddresses;
    }

    public void setCcAddresses(String ccAddresses) {
        this.ccAddresses = ccAddresses;
    }

    public String getBccAddresses() {
        return bccAddresses;
    }

    public void setBccAddresses(String bccAddresses) {
        this.bccAddresses = bccAddresses;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Stores the converted form, so getAttachments afterwards returns the stored-format string,
     * not the input array.
     */
    public void setAttachmentsFromJsonArray(final JSONArray attachmentsArray) {
        this.setAttachments(attachmentsToJSON(attachmentsArray));
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * A null array gives "[]", inline entries are dropped, and each other entry becomes
     * {diskFileName, filename, uploadId, size, validFile: 1}. A comma is added only once the
     * builder holds more than "[", so two entries give "[{...},{...}]". A failing entry is still
     * appended as far as it was filled: a missing fileSize leaves it without size and validFile,
     * and a non-object element adds {}.
     */
    private static String attachmentsToJSON(final JSONArray attachments) {
        if (attachments == null) {
            return "[]";
        }
        StringBuilder returnValue = new StringBuilder();
        returnValue.append("[");

        final int c = attachments.length();
        for (int i = 0; i < c; i++) {
            JSONObject attachmentSaveInfo = new JSONObject();
            try {
                final JSONObject attachment = attachments.getJSONObject(i);
                // Inline attachments are skipped
                if (attachment.has(IS_INLINE) && attachment.getBoolean(IS_INLINE)) {
                    continue;
                }
                if (attachment.has(DISK_FILENAME)) {
                    attachmentSaveInfo.put(DISK_FILENAME, attachment.getString(DISK_FILENAME));
                }
                if (attachment.has(ORIG_FILENAME)) {
                    attachmentSaveInfo.put("filename", attachment.getString(ORIG_FILENAME));
                }
                // optString gives an empty string when uploadId is absent, while getLong on the
                // next line throws when fileSize is missing.
                attachmentSaveInfo.put(UPLOAD_ID, attachment.optString(UPLOAD_ID));
                attachmentSaveInfo.put("size", attachment.getLong("fileSize"));
                attachmentSaveInfo.put(VALID_FILE, 1);
            } catch (Exception e) {
                LOG.error("InteractionReply::attachmentsToJSON() - Exception", e);
            }

            returnValue.append(returnValue.length() == 1 ? "" : ",").append(attachmentSaveInfo);
        }
        returnValue.append("]");
        return returnValue.toString();
    }

    /**
     * Starts from toJSON, replaces the three address strings with arrays and adds the tenant id as
     * a string and the sender; attachments are converted again as in toJSON. Returns null when
     * toJSON fails or a later step throws.
     */
    public JSONObject toEmailReply() {
        try {
            JSONObject emailJSON = toJSON();
            if (emailJSON == null) {
                return null;
            }

            emailJSON.put("tenantId", Utilities.convertToJSONString(getTenantId()));
            emailJSON.put("fromAddress", getFromAddress());

            emailJSON.put("toAddresses", new JSONArray(getListFromString(getToAddresses())));
            emailJSON.put("ccAddresses", new JSONArray(getListFromString(getCcAddresses())));
            emailJSON.put("bccAddresses", new JSONArray(getListFromString(getBccAddresses())));
            emailJSON.put("attachments", jsonStringToArray(this.getAttachments()));

            return emailJSON;
        } catch (Exception e) {
            LOG.error("InteractionReply::toEmailReply - Exception: ", e);
            return null;
        }
    }

    /**
     * Unlike toJSON, userId stays a number, replyData and attachments are left out, and replyTime
     * is sent as savedTime next to creationTime.
     */
    public JSONObject toEmailDraft() {
        try {

            JSONObject draftJson = new JSONObject();
            draftJson.put("id", this.id);
            draftJson.put(PARENT_ID, this.parentId);
            draftJson.put("userId", this.userId);
            draftJson.put("title", this.title);
            draftJson.put("toAddresses", new JSONArray(getListFromString(getToAddresses())));
            draftJson.put("ccAddresses", new JSONArray(getListFromString(getCcAddresses())));
            draftJson.put("bccAddresses", new JSONArray(getListFromString(getBccAddresses())));
            draftJson.put(CREATION_TIME, this.creationTime);
            draftJson.put("savedTime", this.getReplyTime());
            return draftJson;
        } catch (Exception e) {
            LOG.error("InteractionReply::toEmailReply - Exception: ", e);
            return null;
        }
    }

    /**
     * Maps a stored entry to the client form id/name/size/validFile; get throws JSONException when
     * uploadId, filename or size is absent, and a missing validFile becomes 0.
     */
    private JSONObject toAttachment(final JSONObject attachment) {
        JSONObject result = new JSONObject();
        result.put("id", attachment.get(UPLOAD_ID));
        result.put("name", attachment.get("filename"));
        result.put("size", attachment.get("size"));
        result.put(VALID_FILE, attachment.optInt(VALID_FILE, 0));
        return result;
    }

    /**
     * The try covers the whole loop, so the first entry that is not an object or lacks a key ends
     * the conversion, keeping only the entries before it. Text that is not a JSON array, or null,
     * gives an empty array.
     */
    private JSONArray jsonStringToArray(final String attachments) {
        JSONArray result = new JSONArray();
        if (attachments == null) {
            return result;
        }
        try {
            final JSONArray array = new JSONArray(attachments);
            for (int i = 0; i < array.length(); i++) {
                result.put(toAttachment(array.getJSONObject(i)));
            }

        } catch (JSONException ex) {
            LOG.error("InteractionReply::jsonStringToArray() - Exception: ", ex);

        }
        return result;
    }

    // Splits a semicolon-separated address list
    private List<String> getListFromString(final String source) {
        // Splits on ';' with any spaces around it after trimming: " a ; b;c " gives [a, b, c]. A
        // trailing ';' adds nothing because split drops trailing empty strings; null or blank
        // gives an empty immutable list.
        if (source == null) {
            return Collections.emptyList();
        }
        final String trimmed = source.trim();
        if (trimmed.isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.asList(trimmed.split("\\s*;\\s*"));
    }


}
