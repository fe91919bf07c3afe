package com.syratec.core.security.service.auth.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The Class Metadata provides data to the client application such as the
 * freedom URL and the available data centers.
 *
 */
public class Metadata implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The update time. */
	@JsonIgnore
	private long updateTime;

	/**
	 * Excluded from JSON output, as are updateTime and farmId.
	 */
	@JsonIgnore
	private Map<String, Object> context;
	
	@JsonIgnore
	private Long farmId;
	
	private String freedomUrl;

	private Collection<DataCenterInfo> dataCenters = new ArrayList<>();

	public Metadata() {}

	public Metadata(String freedomUrl, long updateTime) {
		this.freedomUrl = freedomUrl;
		this.updateTime = updateTime;		
	}

	/**
	 * Gets the value for updateTime
	 *
	 * @return the time
	 */
	@JsonIgnore
	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * @return the dataCenters
	 */
	public Collection<DataCenterInfo> getDataCenters() {
		return dataCenters;
	}
	
	/**
	 * Returns the active DC if one exists.
	 * If there is no active DC it will be first DC from list
	 * @return DataCenterInfo
	 */
	@JsonIgnore
	public DataCenterInfo getActiveDataCenter() {
		// Returns the first active DC in iteration order; if none is active, it returns the first
		// DC; it returns null for an empty list.
		DataCenterInfo first = null;
		for(DataCenterInfo dc : this.dataCenters) {
			if(dc.isActive()) {
				return dc;
			}
			if(first == null) {
				first = dc;
			}
		}
		return first;
	}
	
	/**
	 * Returns the route key of the first cluster of the given type.
	 * @param info
	 * @param type = api|ui|stream
	 * @return Route key 
	 */
	private static String getRouteKey(DataCenterInfo info, String type)
	{
		if (info != null)
		{
			// Any type other than "api" or "ui" falls through to null, so "stream" always yields
			// null here.
			switch(type)
			{
			case "api":
				return getClusterInfoRouteKey(info.getApiUrls());
			case "ui":
				return getClusterInfoRouteKey(info.getUiUrls());
			}
		}
		return null;
	}
	
	private static String getClusterInfoRouteKey(Collection<ClusterInfo>clusterInfos)
	{
		// Null entries are skipped, and the route key of the first non-null cluster is returned;
		// the result depends on HashSet iteration order.
		for (ClusterInfo i: clusterInfos)
		{
			if (i != null)
			{
				return i.getRouteKey();
			}
		}
		return null;
	}
	
	@JsonIgnore
	public String getAPIRouteKey() 
	{
		return getRouteKey(getActiveDataCenter(), "api");
	}

	@JsonIgnore
	public String getUIRouteKey() 
	{
		return getRouteKey(getActiveDataCenter(), "ui");
	}

	@JsonIgnore
	public String getStreamRouteKey() 
	{
		// This always returns null because getRouteKey has no "stream" case.
		return getRouteKey(getActiveDataCenter(), "stream");
	}

	/**
	 * Get the value of freedomUrl
	 * @return value
	 */
	public String getFreedomUrl() {
		// A null URL is returned as an empty string, but equals and hashCode still compare the raw
		// field, so null and "" are not equal.
		return freedomUrl != null ? freedomUrl : "";
	}
	
	public Long getFarmId() {
		return farmId;
	}

	public void setFarmId(Long farmId) {
		this.farmId = farmId;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The context is included even though it is JSON-ignored and has no setter, so it affects
		// equality without being serialized.
		result = prime * result + ((context == null) ? 0 : context.hashCode());
		result = prime * result + ((dataCenters == null) ? 0 : dataCenters.hashCode());
		result = prime * result + ((farmId == null) ? 0 : farmId.hashCode());
		result = prime * result + ((freedomUrl == null) ? 0 : freedomUrl.hashCode());
		// Folds the 64-bit time into an int: the high 32 bits are XORed with the low 32 bits.
		result = prime * result + (int) (updateTime ^ (updateTime >>> 32));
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
		Metadata other = (Metadata) obj;
		if (context == null)
		{
			if (other.context != null) return false;
		} else if (!context.equals(other.context)) return false;
		
		if (dataCenters == null)
		{
			if (other.dataCenters != null) return false;
		} else if (!dataCenters.equals(other.dataCenters)) return false;
		
		if (farmId == null)
		{
			if (other.farmId != null) return false;
		} else if (!farmId.equals(other.farmId)) return false;
		
		if (freedomUrl == null)
		{
			if (other.freedomUrl != null) return false;
		}
		else if (!freedomUrl.equals(other.freedomUrl)) return false;
		
		if (updateTime != other.updateTime) return false;
		return true;
	}

	@Override
	public String toString() {
		return "Metadata [updateTime=" + updateTime + ", context=" + context + ", farmId=" + farmId + ", freedomUrl="
				+ freedomUrl + ", dataCenters=" + dataCenters + "]";
	}

	
}
