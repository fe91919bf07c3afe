/*
 * A JAXB root-element bean reporting a profile's state: whether an agent is logged in, a
 * no-service message, and flags for required email, chat transcript requests and chatbot. It also
 * carries a map of input length limits, which each instance fills with three defaults when it is
 * built.
 */
package com.syratec.svc.scc.info;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LoggedInProfileAgent {
	private String profileId;
	private String profileName;
	private boolean agentLoggedIn;
	private String noServiceMessage;
	private boolean emailRequired;
	/**
	 * Created per instance, so two objects never share limit entries; the values are boxed
	 * Integers held as Object.
	 */
	private Map<String, Object> restrictions = new HashMap<String, Object>();

	private boolean enableCustomerRequestChatTranscript;
	private boolean chatbotEnabled;
	
	/**
	 * The only constructor, so every instance starts with these three keys; a caller can overwrite
	 * one with put, e.g. maxNameLength to 100.
	 */
	public LoggedInProfileAgent() {
		restrictions.put("maxNameLength", 64);
		restrictions.put("maxEmailLength", 128);
		restrictions.put("maxQuestionLength", 255);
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
	 * Returns the held map itself, not a copy, so a put or remove on the result changes this
	 * object's restrictions; no setter exists to replace the map.
	 */
	public Map<String, Object> getRestrictions() {
		return restrictions;
	}

}
