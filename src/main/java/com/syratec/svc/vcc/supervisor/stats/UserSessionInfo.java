/*
 * User-session record whose resource id is the userId field rather than id.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class UserSessionInfo extends StatsInfo<UserSessionMetadata> {

	public UserSessionInfo() {
		super(UserSessionMetadata.dataSource());
	}

	@Override
	public String getResourceId() {
		return (String) get(UserSessionMetadata.userId);
	}
}
