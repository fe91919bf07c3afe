/*
 * Lists the kinds of domain objects whose text can be stored and looked up by locale.
 */
package com.syratec.svc.i18n.info;

public enum I18nObjectType {

    REASON_CODE,
    CAMPAIGN,
    SKILL,
    CONNECTOR,
    SPEED_DIAL,
    DISPOSITION,
    CONTACT_FIELD,
    FIELD_VIEW,
    LIST,
    CALL_TYPE,
    EVENT_TYPE,
    MEDIA_TYPE,
    SEGMENT_TYPE,
    IVR_MODULE_TYPE,
    OUTREACH_IND,
    WORK_ITEM_STATUS,
    CALL_VARIABLE,
    MEDIA_VENDOR,
    INTERACTION_TYPE,
    MEDIA_SOURCE,
    COUNTRY_NAME
}
