/*
 * Forwards login and logout security events as HTTPS POST requests to the security-event endpoint
 * of other clusters, reached through the load balancer host. init builds the HTTP client, whose
 * transport and timeout come from entity properties, registers this object with the security
 * service, and precomputes the target URLs: VCC only on API nodes, APP and VCC on other nodes,
 * plus a websocket URL on every node except WS nodes. Each event handler goes through
 * sendSecurityMessage, which resolves the domain's farm, serializes the event once, builds the
 * headers and posts to each precomputed URL. Only before-logout events also consider the websocket
 * cluster, and only when the shared connection store shows a matching connection for the user.
 * init must run before any event arrives, since httpUtils and the URL fields are set there.
 */
package com.syratec.svc.login;

import com.syratec.core.app.DatabaseConfigAccessor;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.http.HttpUtils;
import com.syratec.core.http.HttpUtilsConfigurator;
import com.syratec.core.security.ISecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventType;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.foundation.farm_manager.farm.ClusterRole;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.websocket.WebSocketUserConnectionsInfo;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

public class AuthEndpointNotifier implements ISecurityEventListener {
    private static final ILogger LOG = Log4jLogger.build(AuthEndpointNotifier.class);
    private static final String TRANSFER_PROTOCOL = "https";
    private static final String SECURITY_EVENT_ENDPOINT_URL = "/rs/svc/auth_endpoint/auth_event";
    static final String APP_CLUSTER = "appsvcs";
    static final String VCC_CLUSTER = "vccsvcs";
    static final String WS_CLUSTER = "wssvcs";

    private static final String BEARER_PREFIX = "Bearer-";
    private static final String F9_TRANSACTION_ID_HEADER = "f9-transaction-id";
    private static final String FARM_ID_HEADER = "farmId";
    public static final String PROP_AUTH_ENDPOINT_NOTIFIER_TRUST_ALL_CERTIFICATES = "freedom.authsvcs.endpoint_notifier.trust_all_certificates";

    public static final String PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT = "freedom.authsvcs.endpoint_notifier.conn_timeout_ms";
    /**
     * Three minutes is 180000 ms, which getPostReqTimeout narrows to int without loss.
     */
    private static final long PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT_DEFAULT = TimeUnit.MINUTES.toMillis(3);

    @Resource(name= "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name= "securityService")
    private ISecurityService securityService;

    @Resource(name= "databaseConfigAccessor")
    private DatabaseConfigAccessor databaseConfigAccessor;

    @Resource(name= "currentClusterRole")
    private ClusterRole currentClusterRole;

    @Resource(name= "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name= "websocketConnectionsClusterInfo")
    private IDataStore websocketConnectionsStore;

    private HttpUtils httpUtils;
    /**
     * Set once in init and never changed afterwards; it is an immutable copy, and its order
     * follows the HashSet it was built from, so it is not fixed.
     */
    List<String> securityListenerEndpointUrls;
    /**
     * Stays null on WS nodes, and sendMessageToWebsocketNode skips the websocket step when it is
     * null or empty.
     */
    private String wsSecurityListenerEndpointUrl = null;

    @PostConstruct
    public void init() {
        LOG.info("init()");
        LOG.debug("init");
        // Both callbacks read their property through entityUtil at the moment HttpUtils asks for
        // them, so they use whatever value the property store holds then.
        this.httpUtils = new HttpUtils(new HttpUtilsConfigurator() {

            @Override
            public HttpTransport getTransport() {
                // When the property is absent it defaults to false, which selects the default
                // transport.
                boolean mustTrustAllCerts = entityUtil.getBoolean(
                        PROP_AUTH_ENDPOINT_NOTIFIER_TRUST_ALL_CERTIFICATES, false);
                return mustTrustAllCerts ? HttpUtils.createTrustAllCertsTransport()
                        : HttpUtils.createDefaultTransport();
            }

            @Override
            public int getPostReqTimeout() {
                // With the property unset, this yields 180000.
                return entityUtil.getInt(PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT,
                        (int)PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT_DEFAULT);
            }
        });
        securityService.addSecurityListener(this);

        // API nodes notify only VCC about security events,
        // other nodes notify VCC and APP
        List<String> clusters = ClusterRole.API.equals(currentClusterRole)?
                Arrays.asList(VCC_CLUSTER):
                Arrays.asList(APP_CLUSTER, VCC_CLUSTER);
        // The HashSet removes duplicate cluster names, so each cluster gets exactly one URL.
        securityListenerEndpointUrls = createEndpointUrls(new HashSet<>(clusters));
        if (!ClusterRole.WS.equals(currentClusterRole)) {
            // createBaseUrl throws when the load balancer hostname is blank, so a blank host makes
            // init fail instead of leaving the URL unset.
            wsSecurityListenerEndpointUrl = createBaseUrl(farmInfoService.getLoadbalancerHost(), WS_CLUSTER);
        }
        LOG.info("securityListenerEndpointUrls: {}", securityListenerEndpointUrls);
    }

    private List<String> createEndpointUrls(Set<String> clusterRoles) {
        LOG.debug("createEndpointUrls(clusterRoles='<>')", clusterRoles);
        return LOG.debugExit("createEndpointUrls returns '<>'", ImmutableList.copyOf(clusterRoles.stream().map(
                clusterRole -> createBaseUrl(farmInfoService.getLoadbalancerHost(), clusterRole)).collect(Collectors.toList())));
    }

    String createBaseUrl(String f5BalancerExternalHostname, String clusterRole) {
        LOG.debug("createBaseUrl(f5BalancerExternalHostname='<>', clusterRole='<>')", f5BalancerExternalHostname, clusterRole);
        if (StringUtils.isBlank(f5BalancerExternalHostname)) {
            LOG.error("Loadbalancer has blank hostname");
            throw new F9RuntimeException("Internal server configuration error");
        }
        return LOG.debugExit("createBaseUrl returns '<>'", TRANSFER_PROTOCOL + "://"
                + f5BalancerExternalHostname.trim() + "/" + clusterRole + SECURITY_EVENT_ENDPOINT_URL);

    }

    @Override
    public void onLogin(ISecurityEventMessage securityEvent) {
        LOG.info("onLogin(securityEvent='<>')", securityEvent);
        LOG.info("onLogin: {}", securityEvent);

        sendSecurityMessage(securityEvent);
    }

    @Override
    public void onBeforeLogout(ISecurityEventMessage securityEvent) {
        LOG.info("onBeforeLogout(securityEvent='<>')", securityEvent);
        LOG.info("onBeforeLogout: {}", securityEvent);

        // Passing true is what lets before-logout events also reach the websocket cluster; the
        // other handlers pass false.
        sendSecurityMessage(securityEvent, true);
    }

    @Override
    public void onLogout(ISecurityEventMessage securityEvent) {
        LOG.info("onLogout(securityEvent='<>')", securityEvent);
        LOG.info("onLogout: {}", securityEvent);

        sendSecurityMessage(securityEvent);
    }

    @Override
    public void onLogoutFromAnotherDC(ISecurityEventMessage securityEvent) {
        LOG.info("onLogoutFromAnotherDC(securityEvent='<>')", securityEvent);
        LOG.info("onLogoutFromAnotherDC: {}", securityEvent);

        sendSecurityMessage(securityEvent);
    }



    @Override
    public int getPriority() {
        LOG.info("getPriority()");
        return LOG.infoExit("getPriority returns '<>'", 0);
    }

    @Override
    public boolean isSynchronous() {
        // Reports this listener to the security service as asynchronous.
        LOG.info("isSynchronous()");
        return LOG.infoExit("isSynchronous returns '<>'", false);
    }

    private void sendSecurityMessage(ISecurityEventMessage securityEvent, boolean tryWs) {
        LOG.debug("sendSecurityMessage(securityEvent='<>', tryWs='<>')", securityEvent, tryWs);
        String farmId = farmInfoService.getDomainFarm(securityEvent.getDomainId())
                .toString();
        // The event is serialized once here, and the same content and headers are reused for every
        // POST.
        HttpContent eventHttpContent = httpUtils.createHttpContent(securityEvent);
        Map<String, String> headerValues = getHeaderValues(farmId, securityEvent.getTokenId());
        // send throws on the first endpoint that fails, so the remaining URLs and the websocket
        // step are skipped for that event.
        securityListenerEndpointUrls.stream().forEach(
                url -> send(url, eventHttpContent, headerValues));
        if (tryWs) sendMessageToWebsocketNode(securityEvent, eventHttpContent, headerValues);
    }

    private void sendMessageToWebsocketNode(ISecurityEventMessage securityEvent, HttpContent eventHttpContent, Map<String, String> headerValues) {
        LOG.debug("sendMessageToWebsocketNode(securityEvent='<>', eventHttpContent='<>', headerValues='<>')", securityEvent, eventHttpContent, headerValues.keySet());
        // No websocket endpoint is set when running on a WS node
        if (!Strings.isNullOrEmpty(wsSecurityListenerEndpointUrl)) {
            try {
                // a force logout is sent if the token has a ws connection,
                // otherwise only if the user has multiple ws connections
                boolean isForceLogout = SecurityEventType.BeforeForceLogout.equals(securityEvent.getEventType())
                        && hasWsConnection(securityEvent);
                 // For example, a BeforeForceLogout whose token has a websocket connection is
                 // sent. Any other before-logout event is sent only when the user has more than
                 // one connection for that token.
                 if (isForceLogout || hasMultipleWsConnections(securityEvent)) {
                     send(wsSecurityListenerEndpointUrl, eventHttpContent, headerValues);
                 }
            } catch (Exception e) {
                // Any exception here, including the one send throws, is logged and not rethrown,
                // so a failed websocket delivery never fails the event itself.
                LOG.warn("error with loadbalancer", e);
            }
        }
    }

    private boolean hasMultipleWsConnections(ISecurityEventMessage securityEvent) {
        LOG.debug("hasMultipleWsConnections(securityEvent='<>')", securityEvent);
        if (null != websocketConnectionsStore) {
            // The store is keyed by username and holds WebSocketUserConnectionsInfo values; a
            // missing store or a missing entry both count as no multiple connections.
            WebSocketUserConnectionsInfo connections = (WebSocketUserConnectionsInfo)
                    websocketConnectionsStore.get(securityEvent.getUsername());
            return LOG.debugExit("hasMultipleWsConnections returns '<>'",
                    connections!= null? connections.hasMultipleWebsocketConnections(securityEvent.getTokenId()) : false);
        }
        return LOG.debugExit("hasMultipleWsConnections returns '<>'", false);

    }
    /**
     * Uses the same lookup as hasMultipleWsConnections but asks whether this token has any
     * websocket connection; a missing store or entry gives false.
     */
    private boolean hasWsConnection(ISecurityEventMessage securityEvent) {
        LOG.debug("hasWsConnection(securityEvent='<>')", securityEvent);
        if (null != websocketConnectionsStore) {
            WebSocketUserConnectionsInfo connections = (WebSocketUserConnectionsInfo)
                    websocketConnectionsStore.get(securityEvent.getUsername());
             return LOG.debugExit("hasWsConnection returns '<>'", connections!= null? connections.hasWebsocketConnection(securityEvent.getTokenId()) : false);
        }
        return LOG.debugExit("hasWsConnection returns '<>'", false);
    }


    /**
     * Package-visible entry point with the websocket step turned off.
     */
    void sendSecurityMessage(ISecurityEventMessage securityEvent) {
        LOG.debug("sendSecurityMessage(securityEvent='<>')", securityEvent);
        sendSecurityMessage(securityEvent, false);
    }

    private Map<String, String> getHeaderValues(String farmId, String tokenId) {
        LOG.debug("getHeaderValues(farmId='<>')", farmId);
        Map<String, String> headerValues = new HashMap<>();
        // The transaction id comes from the current thread's logging context, so callers on other
        // nodes can correlate their logs with this event.
        headerValues.put(F9_TRANSACTION_ID_HEADER, LoggerContextInjector.getLogContextValue(LoggerContextInjector.Fields.TX_ID));
        headerValues.put(FARM_ID_HEADER, farmId);
        // The prefix ends in a hyphen, not a space, so token "abc" becomes "Bearer-abc".
        headerValues.put("Authorization", BEARER_PREFIX + tokenId);
        // only header names are logged, the values carry the bearer token
        LOG.debug("getHeaderValues returns '<>'", headerValues.keySet());
        return headerValues;
    }

    public void send(String url, HttpContent event, Map<String, String> headerValues) {
        LOG.info("send(url='<>', event='<>', headerValues='<>')", url, event, headerValues.keySet());

        HttpRequest request = httpUtils.createPostRequest(url, event, headerValues);
        // A request that cannot be built and a send that reports false are both turned into the
        // same runtime failure.
        if (null == request || ! httpUtils.send(request)) {
            LOG.error("Loadbalancer is unreachable");
            throw new F9RuntimeException("Security action failed: internal server error");
        }
    }

    /**
     * Replaces the client built in init, so any later send uses the new instance.
     */
    void setHttpUtils(HttpUtils httpUtils) {
        LOG.debug("setHttpUtils(httpUtils='<>')", httpUtils);
        this.httpUtils = httpUtils;
    }

    HttpUtils getHttpUtils() {
        LOG.debug("getHttpUtils()");
        return LOG.debugExit("getHttpUtils returns '<>'", httpUtils);
    }

}
