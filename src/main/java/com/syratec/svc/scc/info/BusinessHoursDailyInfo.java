/*
 * Describes one day's business-hours entry: a day index, a schedule type, optional from and to
 * times, a time zone and a special flag. setAll fills every field except the day index in one
 * call, and copy returns an independent duplicate.
 */
package com.syratec.svc.scc.info;

public class BusinessHoursDailyInfo {
	/**
	 * dayOfWeek and scheduleType start at -1 and the strings at null until set; special starts as
	 * false.
	 */
	private int dayOfWeek = -1;
	private int scheduleType = -1;
	private String fromTime = null;
	private String toTime = null;
	private String timeZone = null;
	private Boolean special = false;

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public Boolean isSpecial() {
		return special;
	}

	public void setSpecial(Boolean special) {
		this.special = special;
	}

	//Service method to quick setting
	public void setAll(int scheduleType, String fromTime, String toTime, String timeZone, boolean special) {
		this.scheduleType = scheduleType;
		
		// Times are kept only when the type equals the CUSTOM schedule value; for any other type
		// both are stored as null, even if non-null times were passed in. dayOfWeek is left
		// unchanged.
		if(scheduleType == BusinessHoursScheduleInfo.Schedule.CUSTOM.getValue()) {
			this.toTime = toTime;
			this.fromTime = fromTime;
		} else {
			this.toTime = null;
			this.fromTime = null;
		}
		
		this.timeZone = timeZone;
		this.special = special;
	}
	
	/**
	 * Every field is a primitive or immutable value, so the copy shares no mutable state with this
	 * entry.
	 */
	public BusinessHoursDailyInfo copy() {
		BusinessHoursDailyInfo businessHoursDailyInfo = new BusinessHoursDailyInfo();
		businessHoursDailyInfo.setDayOfWeek(dayOfWeek);
		businessHoursDailyInfo.setScheduleType(scheduleType);
		businessHoursDailyInfo.setFromTime(fromTime);
		businessHoursDailyInfo.setToTime(toTime);
		businessHoursDailyInfo.setTimeZone(timeZone);
		businessHoursDailyInfo.setSpecial(special);
		return businessHoursDailyInfo;
	}
}
