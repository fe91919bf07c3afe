/*
 * Serves the domain operations in process. Domain IDs are the organization IDs managed by
 * DomainManager, and each logout converts a string ID with IdConverter and forces a logout through
 * the controller provider's app().
 */
package com.syratec.svc.mgmt.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.iface.IControllerProvider;
import com.syratec.svc.mgmt.interfaces.IDomainService;
import com.syratec.svc.vcc.domain.DomainManager;

import java.util.Collection;

import javax.annotation.Resource;

public class DomainServiceImpl implements IDomainService {

    private static final ILogger LOG = Log4jLogger.build(DomainServiceImpl.class);

    @Resource
    DomainManager domainManager;
    @Resource
    IControllerProvider provider;

    @Override
    public Collection<String> domainIds() {
        LOG.info("domainIds()");
        return LOG.infoExit("domainIds returns '<>'", domainManager.getManagedOrgIds());
    }

    @Override
    public void logoutAllUsers() {
        LOG.info("logoutAllUsers()");
        // Logs out exactly the IDs that domainIds returns. An empty collection logs nobody out,
        // and an exception on one domain ends the loop, so later domains are not reached.
        for (String domainId : this.domainIds()) {
            provider.app().forceLogoutUsers(IdConverter.convert(domainId));
        }
    }

    @Override
    public void logoutDomainUsers(String domainId) {
        LOG.info("logoutDomainUsers(domainId='<>')", domainId);
        // The ID is converted and used directly, without checking it against the managed set.
        provider.app().forceLogoutUsers(IdConverter.convert(domainId));
    }
}
