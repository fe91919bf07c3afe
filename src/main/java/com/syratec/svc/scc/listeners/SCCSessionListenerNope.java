/*
 * A session listener that ignores every event. Like SCCSessionListener it reports priority 0 and
 * non-synchronous, but its login and logout callbacks do nothing and it holds no services.
 */
package com.syratec.svc.scc.listeners;

import com.syratec.core.lifecycle.ISessionListener;

public class SCCSessionListenerNope implements ISessionListener {

	
	public SCCSessionListenerNope() {
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isSynchronous() {
		return false;
	}

	@Override
	public void onLogin(long timestamp, String username, String tokenId) {
	}

	@Override
	public void onBeforeLogout(long timestamp, String username, String tokenId) {
	}

	@Override
	public void onLogout(long timestamp, String username, String tokenId) {
	}

}
