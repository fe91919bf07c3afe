/*
 * Holds one business-hours schedule entry: a date range, a time range, a time zone, a day of week
 * and a schedule type. Every Date and Time getter and setter copies the value into a new object,
 * so changing a passed-in or returned java.sql value never alters the stored one. copy() builds
 * its new instance through those same setters, so the copy also gets its own Date and Time
 * objects. The schedule type can be set directly as the enum or from an integer code, which a
 * switch maps onto the enum.
 */
package com.syratec.svc.scc.info;

import java.sql.Date;
import java.sql.Time;

public class BusinessHoursScheduleInfo {

	private Date fromDate = null;
	private Date toDate = null;
	private Time fromTime = null;
	private Time toTime = null;
	private String timeZone = null;
	private Integer dayOfWeek = null;
	/**
	 * Starts as null and stays null until one of the two setters runs, so toString prints "null"
	 * for a fresh instance.
	 */
	private Schedule scheduleType = null;
	
	/**
	 * Each constant carries a numeric code that getValue returns. These codes match what
	 * setScheduleType(Integer) accepts, so a code converts back to the same constant: 1 gives
	 * CLOSED, and CLOSED.getValue() returns 1.
	 */
	public enum Schedule {
		UNKNOWN(-1),
		ALLDAY(0), 
		CLOSED(1),
		CUSTOM(2);
		
		private int typeOfDay;
		
		Schedule(int argTypeOfDay)
		{
			typeOfDay = argTypeOfDay;
		}
		public int getValue()
		{
			return typeOfDay;
		}
	}	

	/**
	 * Returns a new Date with the same millisecond value, or null, so callers cannot change the
	 * stored date through the result.
	 */
	public Date getFromDate() {return fromDate == null ? null : new Date(fromDate.getTime());}
	public void setFromDate(Date fromDate) {this.fromDate = fromDate == null ? null : new Date(fromDate.getTime());}

	public Date getToDate() {return toDate == null ? null : new Date(toDate.getTime());}
	public void setToDate(Date toDate)	{this.toDate = toDate == null ? null : new Date(toDate.getTime());}

	public Time getFromTime()	{return fromTime == null ? null : new Time(fromTime.getTime());}
	public void setFromTime(Time fromTime) {this.fromTime = fromTime == null ? null : new Time(fromTime.getTime());}

	public Time getToTime() {return toTime == null ? null : new Time(toTime.getTime());}
	public void setToTime(Time toTime) {this.toTime = toTime == null ? null : new Time(toTime.getTime());}

	public Integer getDayOfWeek() {return dayOfWeek;}
	public void setDayOfWeek(Integer dayOfWeek) {this.dayOfWeek = dayOfWeek;}
	public String getTimeZone() {return timeZone;}
	public void setTimeZone(String timeZone) {this.timeZone = timeZone;}
	public Schedule getScheduleType() {return scheduleType;}
	public void setScheduleType(Schedule scheduleType) {this.scheduleType = scheduleType;}
	
	/**
	 * Maps an integer code to a Schedule. Null, and any value other than 0, 1 or 2 (for example 5,
	 * or -1 itself), sets UNKNOWN rather than keeping the previous type.
	 */
	public void setScheduleType(Integer type) {
		if (type == null) {
			scheduleType = Schedule.UNKNOWN;
			return;
		}
		switch (type) {
			case 0: {
				scheduleType = Schedule.ALLDAY;
				break;			
			}
			case 1: {
				scheduleType = Schedule.CLOSED;
				break;				
			}
			case 2: {
				scheduleType = Schedule.CUSTOM;
				break;				
			}
			default: {
				scheduleType = Schedule.UNKNOWN;
				break;				
			}				
		}
	}	
	
	/**
	 * The setters give the copy new Date and Time objects. The String, Integer and enum values are
	 * shared, but these types cannot be changed. Passing scheduleType selects the Schedule
	 * overload, so a null type stays null here instead of becoming UNKNOWN.
	 */
	public BusinessHoursScheduleInfo copy() {
		BusinessHoursScheduleInfo businessHoursSchedule = new BusinessHoursScheduleInfo();
		
		businessHoursSchedule.setFromDate(fromDate);
		businessHoursSchedule.setToDate(toDate);
		businessHoursSchedule.setFromTime(fromTime);
		businessHoursSchedule.setToTime(toTime);
		businessHoursSchedule.setTimeZone(timeZone);
		businessHoursSchedule.setDayOfWeek(dayOfWeek);		
		businessHoursSchedule.setScheduleType(scheduleType);
		
		return businessHoursSchedule;
	}
	
	/**
	 * Appends the day and type first, then the dates, times and zone. java.sql Date and Time print
	 * in their own formats, and null fields print as "null".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("BusinessHoursScheduleInfo: ");
		sb.append("dayOfWeek = ").append(dayOfWeek);
		sb.append("; scheduleType = ").append(scheduleType);		
		sb.append("; fromDate = ").append(fromDate);
		sb.append("; toDate = ").append(toDate);
		sb.append("; fromTime = ").append(fromTime);
		sb.append("; toTime = ").append(toTime);
		sb.append("; timeZone = ").append(timeZone);
		return sb.toString();
	}
}
