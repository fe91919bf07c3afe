package com.syratec.cc.objects;

/** Stand-in for the maker's contact-center object type enum (not rebuilt): only the constants this program calls. */
public enum ObjectType {
    AGENT_GROUP, AUTO_RULE, CAMPAIGN, CAV, CAV_DISPOSITION, CAV_GROUP, CONFIG, CONNECTOR, CRM, CRM_FIELD, DISPOSITION,
    EMAIL_UPLOADED, IVRSCRIPT, LIST, PROFILE, PROMPT, REASONCODE, SKILL, SPEEDDIAL, SUM_SCHEDULE, TTSVOICE, USER, USER_PROFILE
}
