/*
 * Extends BaseChatBody with an agent profile id that is held as a Long but written to and read
 * from JSON as a string through the annotated accessor pair.
 */
package com.syratec.svc.scc.info;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
public class AgentChatBody extends BaseChatBody{
	
	private Long profileId;
	
	
	public Long getProfileId() {
		return profileId;
	}
	
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}	
	
	@JsonProperty("profileId")
	public String getProfileIdAsString(){
		return profileId == null ? null : profileId.toString();
	}
	
	/**
	 * Non-null input must be decimal long text, such as "42"; anything else makes Long.parseLong
	 * throw NumberFormatException.
	 */
	@JsonProperty("profileId") 
	public void setProfileIdAsString(String profileId){
		this.profileId = profileId == null ? null : Long.parseLong(profileId);
	}

	public Map<String,Object> getPayload(){
		return null;
	}

}
