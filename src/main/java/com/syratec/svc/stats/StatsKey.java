/*
 * Serves as the map key for a domain's statistics by combining the domain id with the statistics
 * window settings in equals and hashCode.
 */
package com.syratec.svc.stats;

import java.util.Objects;

import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

/** Key of a domain's statistics: the domain and its statistics window. */
public class StatsKey {
	private final long domainId;
	private final StatsWindowSettings statsWindowSettings;

	public StatsKey(long domainId, StatsWindowSettings statsWindowSettings) {
		this.domainId = domainId;
		this.statsWindowSettings = statsWindowSettings;
	}

	public long getDomainId() {
		return domainId;
	}

	public StatsWindowSettings getStatsWindowSettings() {
		return statsWindowSettings;
	}

	@Override
	public int hashCode() {
		// Objects.hash and Objects.equals both accept a null window, and whether two windows are
		// equal depends on the equals and hashCode of StatsWindowSettings.
		return Objects.hash(domainId, statsWindowSettings);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses instanceof rather than a class comparison, so an instance of a subclass can equal a
		// StatsKey.
		if (!(o instanceof StatsKey)) return false;
		StatsKey k = (StatsKey) o;
		return domainId == k.domainId && Objects.equals(statsWindowSettings, k.statsWindowSettings);
	}

	@Override
	public String toString() {
		return "StatsKey[" + domainId + ", " + statsWindowSettings + "]";
	}
}
