/*
 * Carries one flag saying whether enhanced logging is enabled, serialized as an XML root element.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LoggingConfigInfo {

	private boolean enhancedLoggingEnabled;

	/**
	 * JAXB needs this no-argument constructor, and it leaves the flag false.
	 */
	public LoggingConfigInfo() {

	}

	public LoggingConfigInfo(boolean enhancedLoggingEnabled) {
		this.enhancedLoggingEnabled = enhancedLoggingEnabled;
	}

	public void setEnhancedLoggingEnabled(boolean enhancedLoggingEnabled) {
		this.enhancedLoggingEnabled = enhancedLoggingEnabled;
	}

	public boolean isEnhancedLoggingEnabled() {
		return enhancedLoggingEnabled;
	}

}
