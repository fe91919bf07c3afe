/*
 * JAXB-annotated bean describing one profile's chat service state: its id and name, whether an
 * agent is logged in, a no-service message, and switches for email, transcripts, chatbot, open
 * hours and routing. Every field except restrictions has a getter and setter pair; restrictions is
 * filled by the constructor and changed only through the map getRestrictions returns.
 */
package com.syratec.svc.scc.info;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB marshals an instance as a top-level element and uses the public no-argument constructor to
 * create instances.
 */
@XmlRootElement
public class LoggedInProfileAgent {

    private String profileId;
    private String profileName;
    private boolean agentLoggedIn;
    private String noServiceMessage;
    private boolean emailRequired;
    /**
     * Declared with Object values, though the constructor stores only boxed Integers; there is no
     * setter, so the map changes only through the reference getRestrictions returns.
     */
    private Map<String, Object> restrictions = new HashMap<>();
    private boolean enableCustomerRequestChatTranscript;
    private boolean chatbotEnabled;
    private boolean enableRoutingAfterBusinessHours;
    private boolean enableRoutingWhenNoAgentsAreLoggedIn;
    private boolean openForBusiness;

    /**
     * Seeds three limits keyed maxNameLength = 64, maxEmailLength = 128 and maxQuestionLength =
     * 255; readers of the map must cast each value back to Integer.
     */
    public LoggedInProfileAgent() {
        this.restrictions.put("maxNameLength", 64);
        this.restrictions.put("maxEmailLength", 128);
        this.restrictions.put("maxQuestionLength", 255);
        // Both routing flags start false, which is already the default for a boolean field, so
        // these lines keep that value rather than change it.
        this.enableRoutingAfterBusinessHours = false;
        this.enableRoutingWhenNoAgentsAreLoggedIn = false;
    }

    public boolean isChatbotEnabled() {
        return chatbotEnabled;
    }

    public void setChatbotEnabled(boolean chatbotEnabled) {
        this.chatbotEnabled = chatbotEnabled;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public boolean isAgentLoggedIn() {
        return agentLoggedIn;
    }

    public void setAgentLoggedIn(boolean agentLoggedIn) {
        this.agentLoggedIn = agentLoggedIn;
    }

    public String getNoServiceMessage() {
        return noServiceMessage;
    }

    public void setNoServiceMessage(String noServiceMessage) {
        this.noServiceMessage = noServiceMessage;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public boolean isEnableCustomerRequestChatTranscript() {
        return enableCustomerRequestChatTranscript;
    }

    public void setEnableCustomerRequestChatTranscript(boolean enableCustomerRequestChatTranscript) {
        this.enableCustomerRequestChatTranscript = enableCustomerRequestChatTranscript;
    }

    /**
     * Returns the held map, not a copy, so a caller's put changes the limits this object reports
     * afterwards.
     */
    public Map<String, Object> getRestrictions() {
        return restrictions;
    }

    public boolean isEnableRoutingAfterBusinessHours() {
        return enableRoutingAfterBusinessHours;
    }

    public void setEnableRoutingAfterBusinessHours(boolean enableRoutingAfterBusinessHours) {
        this.enableRoutingAfterBusinessHours = enableRoutingAfterBusinessHours;
    }

    public boolean isEnableRoutingWhenNoAgentsAreLoggedIn() {
        return enableRoutingWhenNoAgentsAreLoggedIn;
    }

    public void setEnableRoutingWhenNoAgentsAreLoggedIn(boolean enableRoutingWhenNoAgentsAreLoggedIn) {
        this.enableRoutingWhenNoAgentsAreLoggedIn = enableRoutingWhenNoAgentsAreLoggedIn;
    }

    public boolean isOpenForBusiness() {
        return openForBusiness;
    }

    public void setOpenForBusiness(boolean openForBusiness) {
        this.openForBusiness = openForBusiness;
    }

}
