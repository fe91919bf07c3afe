/*
 * Serializable holder that pairs a supervisor's station data with their stats filter settings,
 * with value-based equals, hashCode and toString over those two fields.
 */
package com.syratec.svc.vcc.supervisor.data;

import com.syratec.svc.vcc.agent.data.StationData;

import java.io.Serializable;

/**
 * Station data and filter settings combined into one object for reconnect.
 */
public class SupervisorReconnectData implements Serializable
{

	private static final long serialVersionUID = 1L;

	private StationData stationData;
	private StatsFilterSettingsData filterSettings;
	
	
	public StationData getStationData() {
		return stationData;
	}
	/**
	 * Set StationData for reconnect operation.
	 * 
	 * @param stationData
	 */
	public void setStationData(StationData stationData) {
		this.stationData = stationData;
	}
	public StatsFilterSettingsData getFilterSettings() {
		return filterSettings;
	}
	/**
	 * Set filterSettings for reconnect operation.
	 * 
	 * @param filterSettings
	 */
	public void setFilterSettings(StatsFilterSettingsData filterSettings) {
		this.filterSettings = filterSettings;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starts at 1 and folds in each field with multiplier 31, counting a null field as 0, so
		// two null fields give 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((filterSettings == null) ? 0 : filterSettings.hashCode());
		result = prime * result + ((stationData == null) ? 0 : stationData.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		SupervisorReconnectData other = (SupervisorReconnectData) obj;
		if (filterSettings == null) {
			if (other.filterSettings != null)
				return false;
		} else if (!filterSettings.equals(other.filterSettings))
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
		return "SupervisorReconnectData [stationData=" + stationData + ", filterSettings=" + filterSettings + "]";
	}

	
}
