/*
 * Contract for a connection manager that takes over agent and supervisor sessions for a JMS host
 * and reports which orgs it manages. The time-gap variant lets callers accept a recently cached
 * set of org ids.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.jms.JMSHostInfo;

import java.util.Set;

public interface IDomainManager extends IConnectionManager {

	public void manageAgentSession(IVccConnection<CCExtendedAgentSession> agentConn, JMSHostInfo host);

	public void manageSupervisorSession(IVccConnection<ISupervisorPlusSession> supervisorConnection, JMSHostInfo host);

	public boolean isOrgManaged(String orgId);
	
	public Set<String> getManagedOrgIds();
	
	/**
	 * Returns the cached set if it was computed within timeGapAllowedMillis, else recomputes it.
	 */
	public Set<String> getManagedOrgIds(long timeGapAllowedMillis);
}
