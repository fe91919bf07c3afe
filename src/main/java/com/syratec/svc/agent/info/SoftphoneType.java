/*
 * Names the two softphone implementations a registration can specify.
 */
package com.syratec.svc.agent.info;

public enum SoftphoneType {
	COUNTERPATH,
	PJSIP;
}
