package com.syratec.svc.vcc.exceptions;

import com.syratec.core.excp.F9RuntimeException;

import java.util.HashMap;
import java.util.Map;

/**
 * This exception is thrown if requested item is not found.
 */
public class F9NotFoundException extends F9RuntimeException {
    /**
     * Values stored under contextCode identify which kind of object was missing. Renaming a
     * constant changes what callers see.
     */
    public static enum ObjectType {
        VOICEMAIL, AGENT, SUPERVISOR, SKILL, AGENT_GROUP, CALL, ACTIVE_CALL, SESSION, USER_AVATAR, CALLBACK, CAMPAIGN, CAMPAIGN_PROFILE, PREVIEW, PROMPT_FILE, QUEUE_CALLBACK, RECORDING_FILE, STASH_ITEM, CONNECTOR, REASON_CODE, STATION, CALL_SESSION, SUBSCRIPTION, MAINTENANCE_NOTICE, DASHBOARD_OBJECT,
        VOICEMAIL_VIEW, CALL_RECORDING,
        LOCALE,
    }

    private static final long serialVersionUID = 1L;

    /**
     * Constructor of F9NotFoundException.
     */
    public F9NotFoundException() {
        // Every constructor sets id 2 through init, so the id does not depend on which constructor
        // was used.
        init();
    }

    /**
     * Constructor of F9NotFoundException.
     *
     * @param message message to be displayed.
     */
    public F9NotFoundException(String message) {
        super(message);
        init();
    }

    /**
     * Constructor of F9NotFoundException.
     *
     * @param thrown thrown that has been reported.
     */
    public F9NotFoundException(Throwable thrown) {
        super(thrown);
        init();
    }

    /**
     * Constructor of F9NotFoundException.
     *
     * @param message message to be displayed.
     * @param thrown  thrown that has been reported.
     */
    public F9NotFoundException(String message, Throwable thrown) {
        super(message, thrown);
        init();
    }

    /**
     * Each marker replaces the whole context with a new map rather than merging it. A later call
     * therefore drops objectId or objectName set by an earlier one. All markers return this for
     * chaining.
     */
    public F9NotFoundException subscription(Object subscriptionId) {
        return applyContext(ObjectType.SUBSCRIPTION, subscriptionId);
    }

    /**
     * Marks this exception as a voice mail not found using given voice mail Id.
     *
     * @param voicemailId the voice mail Id.
     * @return this exception.
     */
    public F9NotFoundException voicemail(Object voicemailId) {
        return applyContext(ObjectType.VOICEMAIL, voicemailId);
    }

    /**
     * Marks this exception as an agent not found using given agent id.
     *
     * @param id agent id
     * @return this exception
     */
    public F9NotFoundException agent(Object id) {
        return applyContext(ObjectType.AGENT, id);
    }

    /**
     * A String argument picks this overload over agent(Object). The username goes to objectName,
     * and objectId is left absent.
     */
    public F9NotFoundException agent(String username) {
        return applyContext(ObjectType.AGENT, null, username);
    }

    /**
     * Marks this exception as a supervisor not found using given supervisor id.
     *
     * @param id supervisor id
     * @return this exception
     */
    public F9NotFoundException supervisor(long id) {
        return applyContext(ObjectType.SUPERVISOR, id);
    }

    /**
     * Marks this exception as a skill not found using given skill id.
     *
     * @param id the skill id.
     * @return this exception.
     */
    public F9NotFoundException skill(Object id) {
        return applyContext(ObjectType.SKILL, id);
    }

    public F9NotFoundException agentGroup(Object id) {
        return applyContext(ObjectType.AGENT_GROUP, id);
    }

    /**
     * Marks this exception as a call not found using given call id.
     *
     * @param callId the call id.
     * @return this exception.
     */
    public F9NotFoundException call(Object callId) {
        return applyContext(ObjectType.CALL, callId);
    }

    /**
     * Marks this exception as an active call not found.
     *
     * @param activeCallId the active call id or active call name.
     * @return this exception.
     */
    public F9NotFoundException activeCall(Object activeCallId) {
        return applyContext(ObjectType.ACTIVE_CALL, activeCallId);
    }

    /**
     * Builds F9NotFoundException on case when session not found in security service
     *
     * @return F9NotFoundException the exception
     */
    public F9NotFoundException session() {
        // Carries only the object type; there is no id to report.
        return applyContext(ObjectType.SESSION, null);
    }

    /**
     * Build F9NotFoundException on case when call session not found
     *
     * @param sessionId id of call session
     * @return this exception
     */
    public F9NotFoundException callSession(Object sessionId) {
        return applyContext(ObjectType.CALL_SESSION, sessionId);
    }

    /**
     * Marks this exception as a user avatar not found.
     *
     * @param userId id of the user
     * @return this exception
     */
    public F9NotFoundException userAvatar(Object userId) {
        return applyContext(ObjectType.USER_AVATAR, userId);
    }

    /**
     * Marks this exception as a callback not found.
     *
     * @param callbackId id of the callback
     * @return this exception
     */
    public F9NotFoundException callback(Object callbackId) {
        return applyContext(ObjectType.CALLBACK, callbackId);
    }

    /**
     * Marks this exception as a campaign not found.
     *
     * @param campaignId id of the campaign
     * @return this exception
     */
    public F9NotFoundException campaign(Object campaignId) {
        return applyContext(ObjectType.CAMPAIGN, campaignId);
    }

    /**
     * Like agent(String), a String argument resolves here, so a campaign named by a String is
     * never recorded as an objectId.
     */
    public F9NotFoundException campaign(String name) {
        return applyContext(ObjectType.CAMPAIGN, null, name);
    }

    /**
     * Marks this exception as a campaign profile not found.
     *
     * @param campaignProfileId id of campaign profile
     * @return this exception
     */
    public F9NotFoundException campaignProfile(Object campaignProfileId) {
        return applyContext(ObjectType.CAMPAIGN_PROFILE, campaignProfileId);
    }

    public F9NotFoundException preview(Object previewId) {
        return applyContext(ObjectType.PREVIEW, previewId);
    }

    public F9NotFoundException promptFile(Object promptId) {
        return applyContext(ObjectType.PROMPT_FILE, promptId);
    }

    public F9NotFoundException recordingFile(Object recordingId) {
        return applyContext(ObjectType.RECORDING_FILE, recordingId);
    }

    public F9NotFoundException queueCallback(Object queueCallbackId) {
        return applyContext(ObjectType.QUEUE_CALLBACK, queueCallbackId);
    }

    public F9NotFoundException stashItem(Object stashItemId) {
        return applyContext(ObjectType.STASH_ITEM, stashItemId);
    }

    public F9NotFoundException connector(Object connectorId) {
        return applyContext(ObjectType.CONNECTOR, connectorId);
    }

    public F9NotFoundException reasonCode(Object reasonCode) {
        return applyContext(ObjectType.REASON_CODE, reasonCode);
    }

    /**
     * The boxed id is stored as given, and a null id leaves objectId absent.
     */
    public F9NotFoundException maintenanceNotice(Long noticeId) {
        return applyContext(ObjectType.MAINTENANCE_NOTICE, noticeId);
    }

    /**
     * Create F9NotFoundException with ObjectType.STATION code
     *
     * @return F9NotFoundException
     */
    public F9NotFoundException station() {
        return applyContext(ObjectType.STATION, null);
    }

    public F9NotFoundException dashboardObject(Object objectId) {
        return applyContext(ObjectType.DASHBOARD_OBJECT, objectId);
    }

    public F9NotFoundException vmView(Object id) {
        return applyContext(ObjectType.VOICEMAIL_VIEW, id);
    }

    public F9NotFoundException callRecording(Object id) {
        return applyContext(ObjectType.CALL_RECORDING, id);
    }

    public F9NotFoundException locale(Object id) {
        return applyContext(ObjectType.LOCALE, id);
    }

    private void init() {
        setId(2L);
    }

    private F9NotFoundException applyContext(ObjectType type, Object id) {
        return applyContext(type, id, null);
    }

    /**
     * A null id or name leaves its key out entirely instead of storing null, so the getters return
     * null either way.
     */
    private F9NotFoundException applyContext(ObjectType type, Object id, String name) {
        Map<String, Object> context = new HashMap<>();
        context.put("contextCode", type);
        if (id != null) {
            context.put("objectId", id);
        }
        if (name != null) {
            context.put("objectName", name);
        }
        setContext(context);
        return this;
    }

    public ObjectType getObjectType() {
        // These getters assume a marker was applied; without one they read whatever context the
        // base holds.
        return (ObjectType) getContext().get("contextCode");
    }

    public Object getObjectId() {
        return getContext().get("objectId");
    }

    public String getObjectName() {
        return (String) getContext().get("objectName");
    }
}
