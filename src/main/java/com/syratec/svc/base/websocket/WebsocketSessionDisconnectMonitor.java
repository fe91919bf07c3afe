package com.syratec.svc.base.websocket;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.login.LogoutMode;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * This class listens to the websocket disconnect and checks for session expiry for the anonymous user. It keeps a
 * map of disconnected users and checks for their tokens periodically. It also trigger a logout action for expired
 * session.
 */
public class WebsocketSessionDisconnectMonitor implements IWebsocketConnectionStateListener {

    /**
     * Logs use '<>' placeholders; where a message is built by concatenation the trace level is
     * checked first.
     */
    private static final ILogger LOG = Log4jLogger.build(WebsocketSessionDisconnectMonitor.class);
    /**
     * map of disconnected users : username to session data
     */
    Map<String, UserSessionData> disconnectedUsers = new ConcurrentHashMap<String, UserSessionData>();
    /**
     * websocket is checked for its presence every 60 sec.
     */
    private static final long PING_FREQUENCY_SECONDS = 60;

    /**
     * number of threads to expire the disconnected users
     */
    private static final int NUM_THREADS = 4;

    /**
     * Thread scheduler to monitor the disconnected users
     */
    private ScheduledExecutorService scheduler;

    private IComboKeyDataStore websocketHealthCheckStore;

    private ISecurityService securityService;

    /**
     * With a 60 second ping this is 170 seconds, ten seconds short of three missed pings.
     */
    private long expiryTimeSeconds = 3 * PING_FREQUENCY_SECONDS - 10;
    
    @Resource(name="farmManager")
    private FarmManager farmManager;
    
    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;
    
    @Resource
    private IAsyncMonitor asyncMonitor;

    /**
     * Initialize the class.
     */
    @PostConstruct
    public void init() {
        LOG.debug("init()");

        // One scheduler thread runs checkExpiry, so two checks never overlap.
        this.scheduler = asyncMonitor.createScheduledExecutorService(1, "ws-expire");

        Runnable disconnectRunner = new Runnable() {
                @Override
                public void run() {
                    WebsocketSessionDisconnectMonitor.this.checkExpiry();
                }
            };

        // The first check runs one full period after start, then every 60 seconds.
        scheduler.scheduleAtFixedRate(disconnectRunner, PING_FREQUENCY_SECONDS, PING_FREQUENCY_SECONDS, TimeUnit.SECONDS);

        LOG.debugExit("init returns", null);
    }

    /**
     * It removes the disconnected user information. This user is no longer monitored for expiry of his session.
     *
     * @param userRole
     * @param url
     */
    @Override
    public void onOpen(String userRole, String url) {
        LOG.debug("onOpen(userRole='<>', url='<>')", userRole, url);

        Session session = SessionHolder.getSession();
        if (session == null) {
            LOG.debugExit("onOpen returns", null);
            return;
        }

        String username = session.getUser() != null ? session.getUser().getUsername() : null;
        if (username == null) {
            LOG.debugExit("onOpen returns", null);
            return;
        }

        UserSessionData data = disconnectedUsers.get(username);

        if (LOG.isTraceEnabled()) {
            LOG.trace("username:" + username + " data:" + data);
        }

        if (data != null) {
            // only stop monitoring when the user reconnects to the same url
            if (data.url.equals(url)) {
                disconnectedUsers.remove(username);
                if (LOG.isTraceEnabled()) {
                    LOG.trace(username + " removed from disconnectedUsers list");
                }
            }
        }
        LOG.debugExit("onOpen returns", null);
    }

    @Override
    public void onError(Throwable t, String url) {
        LOG.debug("onError(t='<>', url='<>')", t, url);
        // do nothing
        LOG.debugExit("onError returns", null);
    }

    /**
     * Stores user information once his websocket connection is closed. The username of the user is used here as the
     * key.
     *
     * @param userRole the role.
     * @param user the principal holding the username, tokenId and orgId.
     * @param url URL.
     */
    @Override
    public void onClose(String userRole, UserPrincipal user, String url) {
        LOG.debug("onClose(userRole='<>', user='<>', url='<>')", userRole, user, url);

        // register user for disconnect listener
        String username = user.getUsername();
        UserSessionData userSessionData = new UserSessionData(url, username, user.getTokenId(), user.getOrgId());
        
        if (LOG.isTraceEnabled()) {
            LOG.trace("User is not connected, adding to disconnectedUsers list. data: " + userSessionData);
        }
        
        // A domain not managed by this farm is dropped instead of stored, so users who were
        // migrated away are never expired here.
        if(farmInfoService != null && !farmInfoService.isDomainManagedByThisFarm(user.getOrgId())) {
        	LOG.info("user was migrated {}", username);
        	//if the user we are disconnecting was migrated and we dont manage current domain, remove username from map
        	disconnectedUsers.remove(username);
        } else {
        	disconnectedUsers.put(username, userSessionData);
        }

        LOG.debugExit("onClose returns", null);
    }

    /**
     * Iterates through the disconnected tokens.
     *
     * @param handler Handler to delegate the logic
     */
    public void iterateDisconnectedTokens(ITokenHandler handler) {
        LOG.debug("iterateDisconnectedTokens(handler='[]')", handler);

        for (Map.Entry<String, UserSessionData> entry : disconnectedUsers.entrySet()) {
            // Only the token is handed over; the entry stays in the map.
            handler.handleToken(entry.getValue().tokenId);
        }

        LOG.debugExit("iterateDisconnectedTokens returns", null);
    }

    /**
     * Iterates through the disconnected tokens of the given org.
     *
     * @param handler Handler to delegate the logic
     * @param orgId the org whose tokens are handled
     */
    public void iterateDisconnectedTokens(ITokenHandler handler, long orgId) {
        LOG.debug("iterateDisconnectedTokens(handler='[]', orgId='<>')", handler, orgId);

        for (Map.Entry<String, UserSessionData> entry : disconnectedUsers.entrySet()) {
            UserSessionData data = entry.getValue();
            if (data.orgId == orgId) {
                handler.handleToken(data.tokenId);
            }
        }

        LOG.debugExit("iterateDisconnectedTokens returns", null);
    }

    /**
     * It gathers the disconnected user list maintained by this server and checks whether they are connected again.
     * It logs out the users absent for longer than the expiry time.
     */
    void checkExpiry() {
        LOG.trace("checkExpiry()");

        if (disconnectedUsers.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No Disconnected users to check for expiry.");
            }
            LOG.traceExit("checkExpiry returns", null);
            return;
        }

		// A new pool is made on each run and shut down in finally, so no worker threads live
		// between checks.
		ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS, new CustomizableThreadFactory("ws-disconnect-expire-"));
        try {
	        // Enumerating the key set of a concurrent map tolerates entries being removed by
	        // workers while the loop runs.
	        Enumeration<String> enu = Collections.enumeration(disconnectedUsers.keySet());
	
	        while (enu.hasMoreElements()) {
	            String userName = enu.nextElement();
	
	            if (userName == null) {
	                continue;
	            }
	
	            // The entry can be removed between reading the key and this get, hence the null
	            // check.
	            UserSessionData data = disconnectedUsers.get(userName);
	            if (data != null) {
	                executor.execute(new ExpireUser(data));
	            }
	
	        }
		} finally {
			// The shutdown wait is NUM_THREADS * 20, that is 80, in the unit used by
			// shutdownExecutorService.
			this.asyncMonitor.shutdownExecutorService(executor, (long) NUM_THREADS * 20);
		}
        LOG.traceExit("checkExpiry returns", null);
    }

    private boolean isSameSession(String tokenId, Session currentSession) {
        LOG.trace("isSameSession(tokenId='<>', currentSession='<>')", tokenId, currentSession);

        // Null on either side counts as a different session.
        return LOG.traceExit("isSameSession returns '<>'", (tokenId != null && currentSession != null && tokenId.equals(currentSession.getTokenId())));
    }

    private void triggerBeforeLogoutEvent(Session session, String userName) {
        LOG.trace("triggerBeforeLogoutEvent(session='<>', userName='<>')", session, userName);

        try {
            SessionHolder.setSession(session);
            LOG.info("Trigger Before Logout Event." + userName);
            securityService.triggerBeforeLogoutEvent(session, LogoutMode.INTERNAL);
        } catch (Exception e) {
            LOG.catching(e);
        } finally {
            // The session is bound to the thread only for the event call and always cleared, since
            // worker threads are reused.
            SessionHolder.clearContext();
        }
        LOG.info("Waiting for logging out." + userName);
        LOG.traceExit("triggerBeforeLogoutEvent returns", null);
    }

    public IComboKeyDataStore getWebsocketHealthCheckStore() {
        LOG.debug("getWebsocketHealthCheckStore()");

        // Falls back to a Spring lookup when injection has not set the store yet.
        if (websocketHealthCheckStore == null) {
            websocketHealthCheckStore = (IComboKeyDataStore) SpringApplicationContext.getBean("websocketHealthCheckStore");
        }

        return LOG.debugExit("getWebsocketHealthCheckStore returns '<>'", websocketHealthCheckStore);
    }

    @Resource(name = "websocketHealthCheckStore")
    public void setWebsocketHealthCheckStore(IComboKeyDataStore websocektHealthCheckStore) {
        LOG.debug("setWebsocketHealthCheckStore(websocektHealthCheckStore='<>')", websocektHealthCheckStore);

        this.websocketHealthCheckStore = websocektHealthCheckStore;

        LOG.debugExit("setWebsocketHealthCheckStore returns", null);
    }

    public ISecurityService getSecurityService() {
        LOG.debug("getSecurityService()");

        return LOG.debugExit("getSecurityService returns '<>'", this.securityService);
    }

    @Resource(name = "securityService")
    public void setSecurityService(ISecurityService securityService) {
        LOG.debug("setSecurityService(securityService='<>')", securityService);

        this.securityService = securityService;

        LOG.debugExit("setSecurityService returns", null);
    }

    public long getExpiryTimeSeconds() {
        LOG.debug("getExpiryTimeSeconds()");

        return LOG.debugExit("getExpiryTimeSeconds returns '<>'", this.expiryTimeSeconds);
    }

    public void setExpiryTimeSeconds(long expiryTimeSeconds) {
        LOG.debug("setExpiryTimeSeconds(expiryTimeSeconds='<>')", expiryTimeSeconds);

        this.expiryTimeSeconds = expiryTimeSeconds;

        LOG.debugExit("setExpiryTimeSeconds returns", null);
    }

    @Override
    public String toString() {
        return "WebsocketSessionDisconnectMonitor";
    }

    @Override
    public String getName() {
        LOG.debug("getName()");

        return LOG.debugExit("getName returns '<>'", "WSDisconnectMonitor");
    }

    @Override
    public int getWSConnectionStateListenerPriority() {
        LOG.debug("getWSConnectionStateListenerPriority()");

        return LOG.debugExit("getWSConnectionStateListenerPriority returns '<>'", Integer.valueOf(0));
    }

    @Override
    public boolean isAvailable() {
        LOG.debug("isAvailable()");

        return LOG.debugExit("isAvailable returns '<>'", Boolean.valueOf(true));
    }

    /**
     * Private container for user session related information.
     */
    private class UserSessionData {
        String url;
        String userName;
        String tokenId;
        long orgId;

        UserSessionData(String url, String userName, String tokenId, long orgId) {
            this.url = url;
            this.userName = userName;
            this.tokenId = tokenId;
            this.orgId = orgId;
        }

        @Override
        public String toString() {
            StringBuilder buf = new StringBuilder("UserSessionData ");
            // the token is masked since this text ends up in the logs
            buf.append("orgId :").append(this.orgId).append(" userName: ").append(this.userName)
               .append(" tokenId: ").append(this.tokenId == null ? null : "****").append(" url: ").append(this.url);
            return buf.toString();
        }
    }

    /**
     * This class checks the presence of session related data with the user and websocket url. If it does not find
     * anything it logs a logout on another DC log and removes the user from disconnectedUsers map.
     */
    class ExpireUser implements Runnable {
        UserSessionData data;

        ExpireUser(UserSessionData data) {
            LOG.trace("ExpireUser: userSessionData={}", data);
            this.data = data;
        }

        @Override
        public void run() {
            LOG.trace("ExpireUser.run: userSessionData={}", data);
            try {
            	// The farm check comes first, so users of domains not handled here are dropped
            	// before any store or session lookup.
            	if(farmManager != null && !farmManager.canManageDomainInThisFarm(this.data.orgId)) {
            		disconnectedUsers.remove(data.userName);
            		return;
            	}
            	
                WebSocketSessionManager manager = WebSocketSessionManager.getInstance(this.data.orgId);
                boolean isStillConnected = manager.isUserConnected(this.data.userName, this.data.url);

                if (isStillConnected) {
                    LOG.info("User is connected back. removing from monitoring the disconnect data:" + data);
                    disconnectedUsers.remove(this.data.userName);
                    return;
                }

                LOG.info("User is still not connected. checking for session expiry : " + this.data.userName);

                // The store key is the org id as text plus the username, for example "42" and the
                // username.
                Long time = (Long) websocketHealthCheckStore.get("" + this.data.orgId, this.data.userName);

                // Returning here leaves the user in the map, so the next run measures from this
                // timestamp.
                if (time == null) {
                    // No entry on the key. Just store the current time.
                    websocketHealthCheckStore.put("" + this.data.orgId, this.data.userName, new Long(System.currentTimeMillis()));
                    return;
                }

                long timeSincePing = System.currentTimeMillis() - time;
                Session session = securityService.getSession(this.data.tokenId);
                // The null session check runs before the expiry check, so a session invalidated
                // elsewhere is logged out at once even if the time has not run out.
                if (session == null) {
                    // session was invalidated in another DC
                    LOG.info("anon user session invalidated from another DC, data:" + this.data);
                    securityService.sendLogoutFromAnotherDCEvent(this.data.tokenId, this.data.userName, this.data.orgId);
                    disconnectedUsers.remove(this.data.userName);
                    return;
                }

                // expiryTimeSeconds is in seconds and timeSincePing in milliseconds; 170 becomes
                // 170000 ms.
                if (timeSincePing <= (expiryTimeSeconds * 1000)) {
                    // Not expired yet.
                    return;
                }

                LOG.info("Session Expired data:" + data + " timeSincePing:" + timeSincePing + " expiryTimeSec:" + expiryTimeSeconds);
                Session currentSession = securityService.getSessionByUsername(this.data.userName);
                // expired only if the session is the same and has no warning dialog.
                if (!isSameSession(this.data.tokenId, currentSession) || !session.isBlockedForLoggingOut()) {
                    if (!isSameSession(this.data.tokenId, currentSession)) {
                        LOG.info("User connected with another token. Not expired data:" + data);
                        disconnectedUsers.remove(this.data.userName);
                        return;
                    }

                    try {
                        SessionHolder.setSession(session);
                        LOG.info("Logging out user due to inactive websocket session." + this.data.userName);
                        securityService.invalidateSession(session, LogoutMode.INTERNAL, null);
                        // Removal happens only after invalidateSession returns; if it throws, the
                        // user stays in the map and is tried again on the next run.
                        disconnectedUsers.remove(this.data.userName);
                    } catch (Exception e) {
                        LOG.catching(e);
                    } finally {
                        SessionHolder.clearContext();
                    }
                } else {
                    triggerBeforeLogoutEvent(session, this.data.userName);
                }
            } catch (Exception ex) {
                LOG.catching(ex);
            }
        }
    }
}
