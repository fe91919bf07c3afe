/*
 * Runs the APP side of the farm's call bridge over RabbitMQ. On startup it registers the local
 * IAppController implementation and lets the base class open the channel, during which
 * prepareListenQueue gives this instance its own queue on the app exchange. Besides the shared
 * farm_<farmId>|* binding, the queue gets one binding per session token: it is added on login or
 * websocket open and removed on logout, so calls addressed to a token reach the instance holding
 * that session. attachedTokens records these bindings under syncObject, so onChannelRestored can
 * bind them again.
 */
package com.syratec.svc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.lifecycle.ISessionListener;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.SecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.websocket.IWebsocketConnectionStateListener;
import com.syratec.svc.iface.IAppController;
import com.syratec.svc.irc.Role;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class AppControllerProvider extends BaseControllerProvider 
                                implements ISessionListener, IWebsocketConnectionStateListener {
    
    private static final ILogger LOG = Log4jLogger.build(AppControllerProvider.class);
    
    @Resource private IAppController app;
    @Resource(name="rabbitMQConnectionFactory") private RabbitMQConnectionFactory factory;
    @Resource(name="farmInfoService") private FarmInfoService farmInfoService;
    @Resource private SecurityService securityService;
    @Resource private IAsyncMonitor asyncMonitor;

    private String randomQueueName;
    /**
     * Tokens whose routing key is bound to randomQueueName, guarded by syncObject; being a set, a
     * repeated login or open for one token binds only once.
     */
    private Set<String> attachedTokens = new HashSet<>();
    
    public AppControllerProvider() {
        super(Role.APP);
    }

    @PostConstruct
    public void init() {
        LOG.info("init()");
        // Must precede super.init, whose registration check rejects the provider when a required
        // service type is missing.
        registrator.register(app);
        
        super.init(farmInfoService.getFarmId(), securityService, factory, asyncMonitor);
    }
    
    @Override
    protected String prepareListenQueue(long farmId, Map<String, Object> queueSettings) throws IOException {
        LOG.debug("prepareListenQueue(farmId='<>', queueSettings='<>')", farmId, queueSettings);
        // The UUID makes the name unique per instance, e.g. irc_farm_7_app_<uuid> for farm 7, so
        // each app instance has its own queue and a broadcast under farm_7|* reaches every one of
        // them.
        String name = new StringBuilder("irc_farm_").append(farmId).append("_app_")
                .append(UUID.randomUUID().toString()).toString();
        // Non-durable, non-exclusive and auto-deleted, with the caller's TTL settings; the
        // returned name is kept for the token bindings made later.
        randomQueueName = channel.queueDeclare(name, false, false, true, queueSettings).getQueue();
        channel.queueBind(randomQueueName, APP_EXCHANGE, routeKeyAny());
        return LOG.debugExit("prepareListenQueue returns '<>'", randomQueueName);
    }

    @Override
    protected void onChannelRestored() {
        LOG.debug("onChannelRestored()");
        // Iterates under syncObject, so login or logout cannot change the set meanwhile.
        synchronized (syncObject) {
            try {
                for(String tokenId : attachedTokens){
                    channel.queueBind(randomQueueName, APP_EXCHANGE, routeKeyToken(tokenId));
                }
            } catch (IOException e) {
                // A failed bind ends the loop, so later tokens stay unbound on this channel though
                // still listed in attachedTokens.
                LOG.catching(e);
            }
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void onLogin(long timestamp, String username, String tokenId) {
        LOG.info("onLogin(timestamp='<>', username='<>', tokenId='<>')", timestamp, username, tokenId);
        checkTokenBinding(tokenId);
    }

    @Override
    public void onBeforeLogout(long timestamp, String username, String tokenId) {

    }

    @Override
    public void onLogout(long timestamp, String username, String tokenId) {
        LOG.info("onLogout(timestamp='<>', username='<>', tokenId='<>')", timestamp, username, tokenId);
        synchronized (syncObject) {
            // remove is false for an unknown or already removed token, so a repeated logout sends
            // no unbind.
            if (attachedTokens.remove(tokenId)) {
                try {
                    channel.queueUnbind(randomQueueName, APP_EXCHANGE, routeKeyToken(tokenId));
                } catch (IOException e) {
                    LOG.catching(e);
                }
            }
        }
    }
    
    @Override
    public void onOpen(String userRole, String url) {
        LOG.info("onOpen(userRole='<>', url='<>')", userRole, url);
        // Expects a session on the current thread; its token is bound so calls routed to it land
        // in this queue.
        checkTokenBinding(SessionHolder.getSession().getTokenId());
    }

    @Override
    public void onError(Throwable t, String url) {
        // do nothing
    }

    /**
     * Closing the websocket keeps the token binding; only onLogout removes it.
     */
    @Override
    public void onClose(String userRole, UserPrincipal user, String url) {
        // do nothing
    }

    @Override
    public int getWSConnectionStateListenerPriority() {
        return 0;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
    
    private void checkTokenBinding(String tokenId) {
        LOG.debug("checkTokenBinding(tokenId='<>')", tokenId);
        synchronized (syncObject) {
            // add is false for a token already bound, so each token is bound at most once; a
            // failed bind is not retried here, but the token stays in the set for
            // onChannelRestored.
            if (attachedTokens.add(tokenId)) {
                try {
                    channel.queueBind(randomQueueName, APP_EXCHANGE, routeKeyToken(tokenId));
                } catch (IOException e) {
                    LOG.catching(e);
                }
            }
        }
    }
}
