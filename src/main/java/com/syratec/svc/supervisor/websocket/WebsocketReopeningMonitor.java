/*
 * Reacts to supervisor websocket connections opening and closing. On open, when a session is bound
 * and the supervisor login state has an RMI session, supervisors get their text subscription
 * refreshed and individual statistics resent. A reconnect is also recorded for any role, under
 * this listener's name. On close, a supervisor's session is looked up by token and bound just long
 * enough to unsubscribe from interactions; errors are only logged.
 */
package com.syratec.svc.supervisor.websocket;

import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.counter.SessionStatisticService;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.base.websocket.IWebsocketConnectionStateListener;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.stats.interfaces.IStatisticsService;

import javax.annotation.Resource;

public class WebsocketReopeningMonitor implements IWebsocketConnectionStateListener {

    private static final ILogger LOG = Log4jLogger.build(WebsocketReopeningMonitor.class);

    @Resource(name = "statisticsServiceClientImpl")
    private IStatisticsService statsService;

    @Resource(name = "supervisorStateService")
    private IAgentStateService loginStateService;

    @Resource
    private ISecurityService securityService;

    @Resource(name = "sessionStatisticService")
    private SessionStatisticService sessionStatisticService;

    public void onOpen(String userRole, String url) {
        LOG.info("onOpen(userRole='<>', url='<>')", new Object[]{userRole, url});
        // With no bound session the open is ignored.
        if (SessionHolder.getSession() == null) {
            return;
        }
        if (Utils.hasRmiSession(loginStateService.getLoginState())) {
            if (UserRole.SUPERVISOR.name().equals(userRole)) {
                statsService.refreshTextSubscription();
                statsService.sendIndividualStatistic();
            }
            // Recorded for every role, not only supervisors, and keyed by getName.
            sessionStatisticService.onWsReconnect(getName());
        }
    }

    public void onError(Throwable t, String url) {
        LOG.info("onError(t='<>', url='<>')", new Object[]{t, url});
    }

    public void onClose(String userRole, UserPrincipal user, String url) {
        LOG.info("onClose(userRole='<>', user='<>', url='<>')", new Object[]{userRole, user, url});
        if (UserRole.SUPERVISOR.name().equals(userRole)) {
            // The session is looked up by the user's token rather than taken from SessionHolder;
            // if none is found, the unsubscribe is skipped.
            String tokenId = user.getTokenId();
            Session session = securityService.getSession(tokenId);
            if (session != null) {
                // Bind the closed connection's session so the unsubscribe runs on its behalf
                SessionHolder.setSession(session);
                statsService.unsubscribeInteractions();
                SessionHolder.clearSession();
            }
        }
    }

    public int getWSConnectionStateListenerPriority() {
        LOG.info("getWSConnectionStateListenerPriority()", new Object[0]);
        return LOG.infoExit("getWSConnectionStateListenerPriority returns '<>'", 0);
    }

    /**
     * The simple class name returned here is also the key passed to onWsReconnect.
     */
    public String getName() {
        LOG.info("getName()", new Object[0]);
        return LOG.infoExit("getName returns '<>'", getClass().getSimpleName());
    }

    public boolean isAvailable() {
        LOG.info("isAvailable()", new Object[0]);
        return LOG.infoExit("isAvailable returns '<>'", true);
    }
}
