/*
 * Handles login and logout security events. For most of them it forwards the message to remote
 * nodes through a replicator, then passes it to the lifecycle manager when that bean is present.
 * Before a logout it asks the agent service whether logout is allowed and prepares it. An
 * F9NoCauseException from that step reaches the caller; any other exception is only logged, and
 * the event still goes on. Replication needs the replicator created in postInit and a session for
 * the message's token that belongs to a VCC user. Logouts from another data center are only
 * propagated locally.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.lifecycle.LifeCycleManager;
import com.syratec.core.security.AbstractSecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.service.web.interfaces.ISessionEventsReplicator;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.util.CommonUtils;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SecurityEventListenerImpl extends AbstractSecurityEventListener implements ApplicationContextAware {

    private static final ILogger LOG = Log4jLogger.build(SecurityEventListenerImpl.class);
    /**
     * The default is 3 minutes, which is 180000 ms; this class only exposes the value through its
     * getter and setter.
     */
    private long idleTimeoutMillis = TimeUnit.MINUTES.toMillis(3);

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentService;

    @Resource(name = "lifeCycleManager")
    private LifeCycleManager lifeCycleManager;

    private ISessionEventsReplicator replicator;
    private ApplicationContext applicationContext;

    @Override
    @PostConstruct
    public void postInit() {
        super.postInit();
        // The replicator is looked up only after setApplicationContext has stored the context.
        // replicateEventToRemoteNodes checks it for null and skips replication in that case.
        replicator =
                SpringBeansHelper.safeCreateBean(
                        applicationContext, "sessionEventsReplicatorClientImpl", LOG);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public void onLogin(ISecurityEventMessage message) {
        LOG.info("onLogin: {}", message);
        replicateEventToRemoteNodes(message);
        if (lifeCycleManager != null) {
            lifeCycleManager.propogateSessionEvent(message);
        }
    }

    @Override
    public void onBeforeLogout(ISecurityEventMessage message) {
        LOG.info("onBeforeLogout: {}", message);
        // Messages without a username are dropped entirely: there is no logout check, no
        // replication and no propagation.
        if (message == null || message.getUsername() == null || message.getUsername().isEmpty()) {
            return;
        }

        if (agentService != null) {
            try {
                // BeforeLogout checks with force=false and BeforeForceLogout with force=true.
                // BeforeInternalLogout skips the check but still prepares the logout. Any other
                // type throws IllegalArgumentException, which the generic catch logs, so
                // prepareToLogout is skipped but replication still happens.
                switch (message.getEventType()) {
                    case BeforeLogout:
                        agentService.checkIfCanLogout(false);
                        break;
                    case BeforeForceLogout:
                        agentService.checkIfCanLogout(true);
                        break;
                    case BeforeInternalLogout:
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                agentService.prepareToLogout();
            } catch (F9NoCauseException fe) {
                // This exception is rethrown, so replication and propagation for this event do not
                // happen.
                throw fe;
            } catch (Exception e) {
                LOG.catching(e);
            }
        }

        replicateEventToRemoteNodes(message);
        if (lifeCycleManager != null) {
            lifeCycleManager.propogateSessionEvent(message);
        }
    }

    @Override
    public void onLogout(ISecurityEventMessage message) {
        LOG.info("onLogout: {}", message);
        replicateEventToRemoteNodes(message);
        if (lifeCycleManager != null) {
            lifeCycleManager.propogateSessionEvent(message);
        }
    }

    @Override
    public void onLogoutFromAnotherDC(ISecurityEventMessage message) {
        LOG.info("onLogoutFromAnotherDC: {}", message);
        if (lifeCycleManager != null) {
            lifeCycleManager.propogateSessionEvent(message);
        }
    }

    @Override
    public int getPriority() {
        // The listener reports the highest possible priority and is handled synchronously, like
        // the other settings returned here.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    /**
     * Replicate event to remote nodes
     *
     * @param message Security event message object
     */
    private void replicateEventToRemoteNodes(final ISecurityEventMessage message) {
        if (replicator == null) {
            LOG.warn("Will not replicate message because replicator is null");
            return;
        }

        // No session for the token, or a session whose user is not VCC, means nothing is
        // replicated.
        Session session = getSecurityService().getSession(message.getTokenId());
        if (session != null && session.getUser().isVcc()) {
            // The replicator call runs with the event's session as context; the lambda returns
            // null because it has no result.
            CommonUtils.executeInContext(
                    session,
                    u -> {
                        replicator.onSecurityEvent(message);
                        return null;
                    },
                    "Failed to replicate security event");
        }
    }

    public long getIdleTimeoutMillis() {
        return idleTimeoutMillis;
    }

    public void setIdleTimeoutMillis(final long idleTimeoutMillis) {
        this.idleTimeoutMillis = idleTimeoutMillis;
    }
}
