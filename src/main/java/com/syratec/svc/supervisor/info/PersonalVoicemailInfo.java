/*
 * Mutable, JAXB-rooted record of one personal voicemail: its ID, state, caller number, comment,
 * campaign, recordings, creation value and total length. The recording duration is stored in
 * recordingsDuration but is exposed only through getLength and setLength. Setters store the values
 * they are given without checking them.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.svc.agent.info.RecordingInfo;
import com.syratec.svc.common.info.PersonalVoicemailState;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PersonalVoicemailInfo {
	private String id;
	private PersonalVoicemailState state;
	private String number;
	private String comment;
	private String campaignId;
	/**
	 * The setter stores this reference directly, so the caller and this object share the same
	 * collection.
	 */
	private Collection<RecordingInfo> recordings;
	/**
	 * Both long fields default to 0 when unset.
	 */
	private long created;
	private long recordingsDuration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PersonalVoicemailState getState() {
		return state;
	}

	public void setState(PersonalVoicemailState state) {
		this.state = state;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public Collection<RecordingInfo> getRecordings() {
		return recordings;
	}

	public void setRecordings(Collection<RecordingInfo> recordings) {
		this.recordings = recordings;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	/**
	 * The bean property is length, backed by the recordingsDuration field, so bean-based readers
	 * and writers never see a recordingsDuration property.
	 */
	public long getLength() {
		return recordingsDuration;
	}

	public void setLength(long length) {
		this.recordingsDuration = length;
	}

	/**
	 * String fields are wrapped in single quotes, so a null prints as 'null'. The duration prints
	 * under the label length.
	 */
	@Override
	public String toString() {
		return "PersonalVoicemail{" +
				"id='" + id + '\'' +
				", state=" + state +
				", number='" + number + '\'' +
				", comment='" + comment + '\'' +
				", campaignId='" + campaignId + '\'' +
				", recordings=" + recordings +
				", created=" + created +
				", length=" + recordingsDuration +
				'}';
	}
}
