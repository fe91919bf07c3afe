package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.jms.JMSHostInfo;

import java.util.Set;

/**
 * Tracks which orgs this instance manages and attaches agent and supervisor sessions to a JMS
 * host.
 */
public interface IDomainManager extends IConnectionManager {

	public void manageAgentSession(IVccConnection<CCExtendedAgentSession> agentSession, JMSHostInfo $jmsHostInfo);

	public void manageSupervisorSession(IVccConnection<ISupervisorPlusSession> supervisor, JMSHostInfo $jmsHostInfo);

	public boolean isOrgManaged(String orgId);
	
	public Set<String> getManagedOrgIds();
	
	/**
	 * Limits the managed orgs to those on the given core instance id.
	 */
	public Set<String> getManagedOrgIds(long coreInstanceId);
}
