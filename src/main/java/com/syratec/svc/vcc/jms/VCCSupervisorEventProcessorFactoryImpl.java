/*
 * Builds, for each domain id requested, a new supervisor event processor and wraps it in a logging
 * proxy. The processor is an inner class, so it reaches the factory's injected services directly.
 * On a station disconnect it reports the DISCONNECTED state to the supervisor service.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.cc.interfaces.UserSessionValue;
import com.syratec.cc.objects.ObjectType;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.interfaces.ISupervisorOrgListener;
import com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessor;
import com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessorFactory;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.util.LoggedProxyFactory;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.log4j.Level;

public class VCCSupervisorEventProcessorFactoryImpl implements IVCCSupervisorEventProcessorFactory {

  private static final ILogger LOG = Log4jLogger.build(VCCSupervisorEventProcessorFactoryImpl.class);

  @Resource(name = "supervisorVCCServiceClientImpl")
  private ISupervisorVCCService supervisorService;
  @Resource
  private IOrgListener orgListener;
  @Resource
  private ISupervisorListener supervisorListener;
  @Resource
  private ISupervisorOrgListener supervisorOrgListener;
  @Resource
  private ISupervisorObjectsCache objectsCache;
  @Resource
  private IConnectionManager connectionManager;

  @Resource
  private ISecurityService securityService;

  @Override
  public IVCCSupervisorEventProcessor createSupervisorEventProcessor(long domainId) {
    // Each call makes a new processor. Callers see only the IVCCSupervisorEventProcessor interface
    // through the proxy, which is created with the levels INFO, TRACE and TRACE.
    return LoggedProxyFactory.createLoggedProxy(new VCCSupervisorEventProcessorImpl(domainId),
            IVCCSupervisorEventProcessor.class, Level.INFO, Level.TRACE, Level.TRACE);
  }

  /**
   * Being non-static, each instance is bound to the factory that created it and uses that
   * factory's fields.
   */
  private class VCCSupervisorEventProcessorImpl implements IVCCSupervisorEventProcessor {

    private VCCSupervisorEventProcessorImpl(long domainId) {
    }

    @Override
    public void userLogin(UserSessionValue value) {
    }

    @Override
    public void userLogout(String sessionId) {
    }

    @Override
    public void objectRemoved(Long orgId, ObjectType objectType, Set<Long> objectNumbers) {
    }

    @Override
    public void objectUpdated(Long orgId, ObjectType objectType, Collection<?> values) {
    }

    @Override
    public void stationDisconnected() {
      // Forwards the state change to the supervisor service injected under the name
      // supervisorVCCServiceClientImpl.
      supervisorService.onStationStateChange(StationState.DISCONNECTED);
    }
  }
}
