/*
 * Shared string constants: a base path, a Spring Security expression for supervisor access to
 * their own data, and the filter key names that the validation code compares against request
 * filter keys.
 */
package com.syratec.svc;

public class Constants {

    private Constants() {
    }

    public static final String DWS_PATH = "/dws";
    /**
     * Spring Security expression that passes only when the caller has the DomainSupervisor role
     * and the method parameter named userId equals the authenticated principal's id.
     */
    public static final String USER_AND_SUPERVISOR_ROLE = "hasRole('DomainSupervisor') and #userId==authentication.principal.id";

    public static final String AGENT_ID = "agentId";
    public static final String INTERACTION_ID = "interactionId";
    public static final String SKILL_ID = "skillId";
    public static final String CAMPAIGN_ID = "campaignId";
    public static final String CHANNEL = "channel";
    public static final String CONTACT_ID = "contactId";
    public static final String PRIORITY = "currentPriority";
    public static final String STATE = "state";
    public static final String DISPOSITION_ID = "dispositionId";
    public static final String MEDIA = "media";
}
