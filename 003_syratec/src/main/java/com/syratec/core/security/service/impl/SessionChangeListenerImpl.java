/*
 * Forwards permission and channel changes for a user in a domain to the agent and supervisor VCC
 * services. Each forward is a callback handed to CommonUtils.executeOnLoggedIn, together with the
 * domain, a user role, the user ID, the connection manager and the security service. Permission
 * changes go once under the AGENT role and once under the SUPERVISOR role. Channel changes go only
 * under the AGENT role.
 */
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

public class SessionChangeListenerImpl implements ISessionChangeListener {

    private static final ILogger LOG = Log4jLogger.build(SessionChangeListenerImpl.class);

    /**
     * The agent and supervisor services are called inside the callbacks, while the security
     * service and connection manager are only passed to CommonUtils.
     */
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentService;

    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;

    @Resource(name = "securityService")
    private SecurityService securityService;

    @Resource
    private IConnectionManager connectionManager;

    public void onPermissionsUpdated(Long domainId, Long userId, Set<PermissionEnum> permissionDiff) {
        LOG.debug("onPermissionsUpdated(domainId='<>', userId='<>', permissionDiff='<>')", domainId, userId, permissionDiff);
        // The two calls are independent: each callback is handed over with its own role, and the
        // same permissionDiff set goes unchanged to both services.
        CommonUtils.executeOnLoggedIn(domainId, UserRole.AGENT, userId, connectionManager, securityService, () -> {
            agentService.onPermissionsUpdate(permissionDiff);
        });
        CommonUtils.executeOnLoggedIn(domainId, UserRole.SUPERVISOR, userId, connectionManager, securityService, () -> {
            supervisorVCCService.onPermissionsUpdate(permissionDiff);
        });
    }

    public void onChannelsUpdated(Long domainId, Long userId) {
        LOG.debug("onChannelsUpdated(domainId='<>', userId='<>')", domainId, userId);
        // Only the AGENT role is used here, and channel changes have no supervisor counterpart.
        CommonUtils.executeOnLoggedIn(domainId, UserRole.AGENT, userId, connectionManager, securityService, () -> {
            agentService.onChannelsUpdated();
        });
    }
}
