/*
 * No-op bridge: logout accepts a tenant and user and does nothing.
 */
package com.syratec.svc.scc.rabbitmq;

public class SCCBridgeNope implements ISCCBridge {

	@Override
	public void logout(Long tenantId, String userId) {
	}

}
