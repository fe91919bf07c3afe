/*
 * JAXB root-element bean pairing a message id with a SocialItem interaction, plus Integer status
 * and initialVideo values; every field stays null until its setter runs.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PreviewEngageAcceptItem {
	private String messageId;
	private SocialItem interaction;
	/**
	 * Integer rather than int, so an unset status reads as null, not zero.
	 */
	private Integer status;
	private Integer initialVideo;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public SocialItem getInteraction() {
		return interaction;
	}

	public void setInteraction(SocialItem interaction) {
		this.interaction = interaction;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getInitialVideo() {
		return initialVideo;
	}

	public void setInitialVideo(Integer initialVideo) {
		this.initialVideo = initialVideo;
	}

}
