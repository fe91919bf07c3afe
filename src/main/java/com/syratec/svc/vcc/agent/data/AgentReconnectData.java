/*
 * Serializable bundle of station data, active skills and an application type, all set through
 * setters and null until set, with equality and hashing over all three fields.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.vcc.interfaces.AgentApplicationType;

import java.io.Serializable;

public class AgentReconnectData implements Serializable {
	private static final long serialVersionUID = 1L;
	private StationData stationData;
	private ActiveSkillsData activeSkills;
	private AgentApplicationType applcationType;

	public StationData getStationData() {
		return stationData;
	}

	public void setStationData(StationData stationData) {
		this.stationData = stationData;
	}

	public ActiveSkillsData getActiveSkills() {
		return activeSkills;
	}

	public void setActiveSkills(ActiveSkillsData activeSkills) {
		this.activeSkills = activeSkills;
	}

	public AgentApplicationType getApplcationType() {
		return applcationType;
	}

	public void setApplcationType(AgentApplicationType applcationType) {
		this.applcationType = applcationType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash order is activeSkills, applcationType, stationData with null counting as 0, so a
		// fresh instance hashes to 31*31*31 = 29791.
		result = prime * result + ((activeSkills == null) ? 0 : activeSkills.hashCode());
		result = prime * result + ((applcationType == null) ? 0 : applcationType.hashCode());
		result = prime * result + ((stationData == null) ? 0 : stationData.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AgentReconnectData other = (AgentReconnectData) obj;
		// A null field equals only another null field; a non-null one defers to that object's
		// equals.
		if (activeSkills == null) {
			if (other.activeSkills != null)
				return false;
		} else if (!activeSkills.equals(other.activeSkills))
			return false;
		// The application type is compared with != by reference, while the other two fields use
		// equals.
		if (applcationType != other.applcationType)
			return false;
		if (stationData == null) {
			if (other.stationData != null)
				return false;
		} else if (!stationData.equals(other.stationData))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Builds the text from each field's toString, printing null for unset fields.
		return "AgentReconnectData [stationData=" + stationData + ", activeSkills=" + activeSkills
				+ ", applcationType=" + applcationType + "]";
	}

}
