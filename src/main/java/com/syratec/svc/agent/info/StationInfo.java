/*
 * Describes an agent station by id, type and connection state, marked as an XML root element.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StationInfo {
	
	private String stationId;
	/**
	 * This is the project's own NotNull constraint and applies only when validating with the
	 * Update group; other groups accept a missing type.
	 */
	@NotNull(groups=Update.class, message="{StationInfo.stationType.not.null}")
	private StationType stationType;
	private StationState state;
	
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public StationType getStationType() {
		return stationType;
	}
	public void setStationType(StationType stationType) {
		this.stationType = stationType;
	}
	public StationState getState() {
		return state;
	}
	public void setState(StationState state) {
		this.state = state;
	}
	@Override
	public String toString() {
		// Prints only the id and the state; the station type is left out.
		return new StringBuilder().append("StationInfo stationId:").append(stationId)
								  .append(" state:").append(state).toString();
	}
}
