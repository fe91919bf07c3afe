/*
 * Holds the open-for-business state, the after-hours message and email flag, and a list of daily
 * entries. The setter stores a copy of each daily entry, and the getter returns a new list. copy
 * builds its instance through those setters, so it gets its own daily entries.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.List;

public class BusinessHoursInfo {
	private boolean openForBusiness = false;
	private String afterHoursMessage = null;
	/**
	 * Boxed, so null is a third state besides true and false, and isEnableAfterHoursEmail may
	 * return null.
	 */
	private Boolean enableAfterHoursEmail = null;
	private List<BusinessHoursDailyInfo> nextSevenDaysBusinessHours = null;
	
	public boolean isOpenForBusiness() {
		return openForBusiness;
	}
	
	public void setOpenForBusiness(boolean openForBusiness) {
		this.openForBusiness = openForBusiness;
	}
	
	public String getAfterHoursMessage() {
		return afterHoursMessage;
	}
	
	public void setAfterHoursMessage(String afterHoursMessage) {
		this.afterHoursMessage = afterHoursMessage;
	}
	
	public Boolean isEnableAfterHoursEmail() {
		return enableAfterHoursEmail;
	}
	
	public void setEnableAfterHoursEmail(Boolean enableAfterHoursEmail) {
		this.enableAfterHoursEmail = enableAfterHoursEmail;
	}

	public List<BusinessHoursDailyInfo> getNextSevenDaysBusinessHours() {
		// The returned list is new, but its elements are the stored entries, so changing an entry
		// through it changes this object.
		if(nextSevenDaysBusinessHours == null) {
			return null;
		}
		return new ArrayList<BusinessHoursDailyInfo>(nextSevenDaysBusinessHours);
	}
	
	public void setNextSevenDaysBusinessHours(List<BusinessHoursDailyInfo> businessHoursDailyInfoList) {
		// An empty list is stored as null, so the getter then returns null instead of an empty
		// list; a null element makes entry.copy() throw NullPointerException.
		if(businessHoursDailyInfoList == null || businessHoursDailyInfoList.isEmpty()) {
			nextSevenDaysBusinessHours = null;
		} else {
			nextSevenDaysBusinessHours = new ArrayList<BusinessHoursDailyInfo>();
			
			for(BusinessHoursDailyInfo entry : businessHoursDailyInfoList) {
				nextSevenDaysBusinessHours.add(entry.copy());
			}
		}
	}
	
	public BusinessHoursInfo copy() {
		BusinessHoursInfo businessHoursInfo = new BusinessHoursInfo();
		businessHoursInfo.setOpenForBusiness(openForBusiness);
		businessHoursInfo.setAfterHoursMessage(afterHoursMessage);
		businessHoursInfo.setEnableAfterHoursEmail(enableAfterHoursEmail);
		businessHoursInfo.setNextSevenDaysBusinessHours(nextSevenDaysBusinessHours);
		return businessHoursInfo;
	}
}
