/*
 * Translates the platform's object type enum into this service's own ObjectType. Most constants
 * keep their name, but several are renamed, for example CAV becomes CALL_VARIABLE, CRM becomes
 * CONTACT and PROFILE becomes CAMPAIGN_PROFILE. Two source types are rejected as internal-only,
 * and every other unlisted type is rejected as unknown, both by throwing IllegalArgumentException.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.svc.vcc.org.data.ObjectType;

public final class ObjectTypeConverter {

    /**
     * A null argument throws NullPointerException at the switch before any case is checked. A
     * source constant without a case here goes to the default branch and throws.
     */
    public static ObjectType convert(com.syratec.cc.objects.ObjectType objectType) {
        switch (objectType) {
            case AGENT_GROUP:
                return ObjectType.AGENT_GROUP;

            case AUTO_RULE:
                return ObjectType.AUTO_RULE;

            case CAV:
                return ObjectType.CALL_VARIABLE;

            case CAV_DISPOSITION:
                return ObjectType.CALL_VARIABLE_DISPOSITION;

            case CAV_GROUP:
                return ObjectType.CALL_VARIABLES_GROUP;

            case CONFIG:
                return ObjectType.CONFIGURATION;

            case CONNECTOR:
                return ObjectType.CONNECTOR;

            case CRM:
                return ObjectType.CONTACT;

            case CRM_FIELD:
                return ObjectType.CONTACT_FIELD;

            case DISPOSITION:
                return ObjectType.DISPOSITION;

            case EMAIL_UPLOADED:
                return ObjectType.EMAIL_UPLOADED;

            case IVRSCRIPT:
                return ObjectType.IVR_SCRIPT;

            case LIST:
                return ObjectType.LIST;

            case PROFILE:
                return ObjectType.CAMPAIGN_PROFILE;

            case PROMPT:
                return ObjectType.PROMPT;

            case SKILL:
                return ObjectType.SKILL;

            case SPEEDDIAL:
                return ObjectType.SPEEDDIAL;

            case SUM_SCHEDULE:
                return ObjectType.SUM_SCHEDULE;

            case TTSVOICE:
                return ObjectType.TTS_VOICE;

            case USER:
                return ObjectType.USER;

            case USER_PROFILE:
                return ObjectType.USER_PROFILE;

            // REASONCODE falls through to the same throw as CAMPAIGN, so neither ever comes back
            // to callers as a mapped value.
            case REASONCODE:
            case CAMPAIGN:
                throw new IllegalArgumentException("Object type " + objectType + " is for internal use only");

            default:
                // This branch catches any constant not listed above, so callers get an exception
                // rather than a null.
                throw new IllegalArgumentException("Unknown Object type: return " + objectType);
        }
    }
}
