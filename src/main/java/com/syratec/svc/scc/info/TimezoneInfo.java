/*
 * Holds a timezone id and is marked for JAXB binding as a root element.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TimezoneInfo {
	
	private String timezoneId;

	public String getTimezoneId() {
		// A null field reads back as "EST", so this getter never returns null.
		if (this.timezoneId == null) {
			return "EST";
		} else {
			return timezoneId;
		}
	}

	public void setTimezoneId(String timezoneId) {
		this.timezoneId = timezoneId;
	}
	
}
