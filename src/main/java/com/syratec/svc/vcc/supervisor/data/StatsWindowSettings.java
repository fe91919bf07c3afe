/*
 * Holds three integer codes that describe a statistics window: its type, an hour offset and a
 * rolling window time. StatsFilterSettingsDataEx fills one from its range code, computed hour
 * offset and rolling period code, and uses an hour offset of -1 for lifetime and rolling-hour
 * ranges in getVccStatsWindowSettings. Instances are mutable and compare by all three values.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;

public class StatsWindowSettings  implements Serializable {

	private static final long serialVersionUID = 1L;

	private int windowType;
	private int hourOffset;
	private int windowTime;
	
	public StatsWindowSettings() {
	}
	
	/**
	 * Copies the three values, so the new instance is independent of other; other must not be
	 * null.
	 */
	public StatsWindowSettings(StatsWindowSettings other) {
		this(other.windowType, other.hourOffset, other.windowTime);
	}
	
	public StatsWindowSettings(int windowType, int hourOffset, int windowTime) {
		this.windowType = windowType;
		this.hourOffset = hourOffset;
		this.windowTime = windowTime;
	}
	
	public int getWindowType() {
		return this.windowType;
	}
	
	public void setWindowType(int windowType) {
		this.windowType = windowType;
	}
	
	public int getHourOffset() {
		return this.hourOffset;
	}
	
	public void setHourOffset(int hourOffset) {
		this.hourOffset = hourOffset;
	}
	
	public int getWindowTime() {
		return this.windowTime;
	}
	
	public void setWindowTime(int windowTime) {
		this.windowTime = windowTime;
	}
	
	/**
	 * Uses the same three fields as equals, so settings with equal codes also hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + hourOffset;
		result = prime * result + windowTime;
		result = prime * result + windowType;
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
		StatsWindowSettings other = (StatsWindowSettings) obj;
		if (hourOffset != other.hourOffset)
			return false;
		if (windowTime != other.windowTime)
			return false;
		if (windowType != other.windowType)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "StatsWindowSettings [windowType=" + windowType + ", hourOffset=" + hourOffset + ", windowTime="
				+ windowTime + "]";
	}
}
