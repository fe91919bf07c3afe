package com.syratec.core.security.service.impl;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.service.SecurityService;
import com.syratec.core.security.service.interfaces.ISessionChangeListener;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.CommonUtils;

import java.util.Set;

import javax.annotation.Resource;

/**
 * Class-adapter to handle event from Session Management Module (such as  changing permissions, etc)
 */
public class SessionChangeListenerImpl implements ISessionChangeListener {
	
	private static final ILogger LOG = Log4jLogger.build(SessionChangeListenerImpl.class);

	/**
	 * Bean names must match the client beans registered in the container, or injection fails at
	 * startup.
	 */
	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentService;
	
	@Resource(name = "supervisorVCCServiceClientImpl")
	private ISupervisorVCCService supervisorVCCService;
	
	@Resource(name = "securityService")
    private SecurityService securityService;
	
	@Resource
	private IConnectionManager connectionManager;
	
	/**
	 * Handle changing permissions event at runtime
	 * @param domainId the domain id
	 * @param userId the user id
	 * @param permissionDiff the permission diff
	 */
	@Override
	public void onPermissionsUpdated(Long domainId, Long userId, Set<PermissionEnum> permissionDiff) {
		// The '<>' markers are placeholders for the ILogger, filled from the array in order:
		// domainId, userId, permissionDiff.
		LOG.debug("onPermissionsUpdated(domainId='<>', userId='<>', permissionDiff='<>')", new Object[]{domainId, userId, permissionDiff});
		// The agent and supervisor roles are checked separately, so one user logged in under both
		// roles gets the diff delivered to each service, in this order.
		CommonUtils.executeOnLoggedIn(domainId, UserRole.AGENT, userId, connectionManager, securityService, ()-> {
			agentService.onPermissionsUpdate(permissionDiff);
		});
		CommonUtils.executeOnLoggedIn(domainId, UserRole.SUPERVISOR, userId, connectionManager, securityService, ()-> {
			supervisorVCCService.onPermissionsUpdate(permissionDiff);
		});
	}

	/**
	 * Handle changing allowed channels event at runtime
	 * @param domainId the domain id
	 * @param userId the user id
	 */
	public void onChannelsUpdated(Long domainId, Long userId) {
		LOG.debug("onChannelsUpdated(domainId='<>', userId='<>')", new Object[]{domainId, userId});
		// Only the agent role is notified of channel changes; a user logged in only as supervisor
		// triggers nothing here.
		CommonUtils.executeOnLoggedIn(domainId, UserRole.AGENT, userId, connectionManager, securityService, ()-> {
			agentService.onChannelsUpdated();	
		});

	}

}
