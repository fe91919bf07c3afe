/*
 * Clears session data across the IBaseVCCService beans that ServicesHolder has collected, then
 * clears the agent session data kept under the current session's token. A RuntimeException from
 * one service is logged and the loop moves on, so the rest are still cleaned. Before the
 * application reaches STARTED the service list is empty, and only the store is cleared. A session
 * must be present in SessionHolder, because its token id is read directly.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.svc.data.AgentSessionDataManager;
import com.syratec.svc.vcc.interfaces.IBaseVCCService;
import com.syratec.svc.vcc.interfaces.IServiceManager;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceManagerImpl extends ServicesHolder<IBaseVCCService> implements IServiceManager {

    private static final Logger LOG = LogManager.getLogger(ServiceManagerImpl.class);

    @Resource
    AgentSessionDataManager storeManager;

    public ServiceManagerImpl() {
        super(IBaseVCCService.class);
    }

    @Override
    @Synchronize
    public void cleanSessionData() {
        LOG.debug("Going to clean session data");

        for (IBaseVCCService service : getServices()) {
            try {
                LOG.trace("clean for service: {}", service);
                service.cleanSessionData();
            } catch (RuntimeException e) {
                LOG.error(service + " service cleanup failure", e);
            }
        }

        // This runs after every service has been handled, whether each one succeeded or failed.
        storeManager.clean(SessionHolder.getSession().getTokenId());

        LOG.debug("Session data cleanup completed");
    }
}
