package com.syratec.svc.base.farm;

/** Takes over the event connection of an org's VCC host on this farm. */
public interface IDomainLifecycleHandler {
    void ensureHostManaged(long orgId, long coreHostId, String jmsHost);
}
