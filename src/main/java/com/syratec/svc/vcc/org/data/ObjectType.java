/*
 * Names 25 kinds of objects, such as call variables, campaigns, users, contacts, callbacks and
 * calls, with no fields or behaviour beyond the constants.
 */
package com.syratec.svc.vcc.org.data;

public enum ObjectType {
    CALL_VARIABLES_GROUP,
    CALL_VARIABLE,
    CONFIGURATION,
    CONNECTOR,
    IVR_SCRIPT,
    DISPOSITION,
    LIST,
    PROMPT,
    CAMPAIGN_PROFILE,
    CAMPAIGN,
    AGENT_GROUP,
    SKILL,
    USER,
    USER_PROFILE,
    SUM_SCHEDULE,
    TTS_VOICE,
    CONTACT,
    SPEEDDIAL,
    REASON_CODE,
    EMAIL_UPLOADED,
    AUTO_RULE,
    CONTACT_FIELD,
    CALL_VARIABLE_DISPOSITION,
    CALLBACK,
    CALL,
}
