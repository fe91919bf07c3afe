/*
 * Two choices, NONE or MICROSOFT, held in UnifiedCommunicationSettingsInfo.type.
 */
package com.syratec.svc.org.info;

public enum UnifiedCommunicationType {
	NONE, MICROSOFT
}
