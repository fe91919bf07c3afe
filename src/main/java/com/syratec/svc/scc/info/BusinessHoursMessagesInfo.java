/*
 * Holds after-hours settings in two sets, weekday and special, each with a message and an email
 * flag, plus a global flag. copy duplicates all five fields, and toString renders them on one
 * line.
 */
package com.syratec.svc.scc.info;

public class BusinessHoursMessagesInfo {
	/**
	 * All flags default to false and both messages to null.
	 */
	private boolean global = false;
	private String weekdayAfterHoursMessage = null;
	private boolean weekdayEnableAfterHoursEmail = false;
	private String specialAfterHoursMessage = null;
	private boolean specialEnableAfterHoursEmail = false;
	
	public boolean isGlobal() {
		return global;
	}
	
	public void setGlobal(boolean global) {
		this.global = global;
	}
	
	public String getWeekdayAfterHoursMessage() {
		return weekdayAfterHoursMessage;
	}
	
	public void setWeekdayAfterHoursMessage(String weekdayAfterHoursMessage) {
		this.weekdayAfterHoursMessage = weekdayAfterHoursMessage;
	}
	
	public boolean isWeekdayEnableAfterHoursEmail() {
		return weekdayEnableAfterHoursEmail;
	}
	
	public void setWeekdayEnableAfterHoursEmail(boolean weekdayEnableAfterHoursEmail) {
		this.weekdayEnableAfterHoursEmail = weekdayEnableAfterHoursEmail;
	}
	
	public String getSpecialAfterHoursMessage() {
		return specialAfterHoursMessage;
	}
	
	public void setSpecialAfterHoursMessage(String specialAfterHoursMessage) {
		this.specialAfterHoursMessage = specialAfterHoursMessage;
	}
	
	public boolean isSpecialEnableAfterHoursEmail() {
		return specialEnableAfterHoursEmail;
	}

	public void setSpecialEnableAfterHoursEmail(boolean specialEnableAfterHoursEmail) {
		this.specialEnableAfterHoursEmail = specialEnableAfterHoursEmail;
	}
	
	/**
	 * Every field is a boolean or a String, so the copy shares no mutable state with the source.
	 */
	public BusinessHoursMessagesInfo copy() {
		BusinessHoursMessagesInfo obj = new BusinessHoursMessagesInfo();
		obj.setGlobal(global);
		obj.setWeekdayAfterHoursMessage(weekdayAfterHoursMessage);
		obj.setWeekdayEnableAfterHoursEmail(weekdayEnableAfterHoursEmail);
		obj.setSpecialAfterHoursMessage(specialAfterHoursMessage);
		obj.setSpecialEnableAfterHoursEmail(specialEnableAfterHoursEmail);
		return obj;
	}
	
	/**
	 * Produces one line such as "BusinessHoursMessagesInfo: Global = true;
	 * weekdayAfterHoursMessage = Closed; weekdayEnableAfterHoursEmail = false;
	 * specialAfterHoursMessage = null; specialEnableAfterHoursEmail = false". A null message
	 * prints as the text null, and only the Global label is capitalized.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("BusinessHoursMessagesInfo: ");
		
		sb.append("Global = ").append(global);
		sb.append("; weekdayAfterHoursMessage = ").append(weekdayAfterHoursMessage);
		sb.append("; weekdayEnableAfterHoursEmail = ").append(weekdayEnableAfterHoursEmail);
		sb.append("; specialAfterHoursMessage = ").append(specialAfterHoursMessage);
		sb.append("; specialEnableAfterHoursEmail = ").append(specialEnableAfterHoursEmail);
				
		return sb.toString();
	}
}
