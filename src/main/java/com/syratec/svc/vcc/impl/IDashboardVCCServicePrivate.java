/*
 * Declares synchRun, which takes a Runnable, and handleJMSMessage, which turns a dashboard message
 * type and payload into a Runnable.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.inf.dashboard.freedom.FreedomDashboardService;

import javax.jms.JMSException;

public interface IDashboardVCCServicePrivate {
	void synchRun(Runnable r);
	Runnable handleJMSMessage(FreedomDashboardService.MessageType messageType, Object object) throws JMSException;
}
