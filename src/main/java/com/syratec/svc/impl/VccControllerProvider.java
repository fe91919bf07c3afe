/*
 * Runs the VCC side of the call bridge: it registers the IAppController type so that calls on it
 * are sent on to app instances, then lets the base class open the channel. Its listen queue is
 * bound only under farm_<farmId>|*, the key invoke uses for every VCC-role call.
 */
package com.syratec.svc.impl;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.security.service.SecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.iface.IAppController;
import com.syratec.svc.irc.Role;

import java.io.IOException;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class VccControllerProvider extends BaseControllerProvider {
    
    private static final ILogger LOG = Log4jLogger.build(VccControllerProvider.class);
    
    @Resource(name="rabbitMQConnectionFactory") private RabbitMQConnectionFactory factory;
    @Resource(name="farmInfoService") private FarmInfoService farmInfoService;
    @Resource private SecurityService securityService;
    @Resource private IAsyncMonitor asyncMonitor;

    public VccControllerProvider(){
        super(Role.VCC);
    }

    @PostConstruct 
    public void init() {
        LOG.info("init()");
        // Registers the interface type, whereas the app provider registers its implementation
        // instance.
        registrator.register(IAppController.class);
        
        super.init(farmInfoService.getFarmId(), securityService, factory, asyncMonitor);
    }
    
    @Override 
    protected String prepareListenQueue(long farmId, Map<String, Object> queueSettings) throws IOException {
        LOG.debug("prepareListenQueue(farmId='<>', queueSettings='<>')", farmId, queueSettings);
        // The name is fixed per farm and the queue is not auto-deleted, so every VCC provider of
        // farm 7 declares and consumes the same irc_farm_7_vcc queue.
        String vccQueue = new StringBuilder().append("irc_farm_").append(farmId).append("_vcc").toString();
        channel.queueDeclare(vccQueue, false, false, false, queueSettings);
        channel.queueBind(vccQueue, VCC_EXCHANGE, routeKeyAny());
        return LOG.debugExit("prepareListenQueue returns '<>'", vccQueue);
    }

    @Override
    protected void onChannelRestored() {
        // This side has no per-token bindings, so there is nothing to bind again.
        LOG.debug("onChannelRestored()");
    }
}
