/*
 * Listens for security events and logs each one, passing only BeforeLogout events on to the
 * injected receiver; login, logout and logout-from-another-DC events are only logged.
 */
package com.syratec.svc.listeners;

import com.syratec.core.security.AbstractSecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventType;
import com.syratec.svc.ws.notifications.interfaces.IWsSecurityEventsReceiver;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WsSecurityEventListener extends AbstractSecurityEventListener {
	private static final Logger logger = LogManager.getLogger(WsSecurityEventListener.class);

	@Resource(name="wsSecurityEventsReceiverMQClient")
	private IWsSecurityEventsReceiver wsSecurityEventsReceiver;

	@Override
	public void onLogin(ISecurityEventMessage message) {
		logger.info("onLogin {}", message);
	}

	@Override
	public void onBeforeLogout(ISecurityEventMessage message) {
		logger.info("onBeforeLogout {}", message);
		// This call comes after the log line, so the event is recorded even if the receiver
		// throws.
		wsSecurityEventsReceiver.receive(SecurityEventType.BeforeLogout, message);
	}

	@Override
	public void onLogout(ISecurityEventMessage message) {
		logger.info("onLogout {}", message);
	}

	@Override
	public void onLogoutFromAnotherDC(ISecurityEventMessage message) {
		logger.info("onLogoutFromAnotherDC {}", message);
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isSynchronous() {
		return false;
	}
}
