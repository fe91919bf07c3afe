/*
 * Registers itself with the security service and forwards security events as HTTP POSTs to cluster
 * endpoints reached through the load balancer host. init builds an HttpUtils whose transport and
 * timeout come from entity properties, then computes the list of endpoint URLs once and, outside
 * the WS role, one websocket endpoint URL. Each event goes through sendSecurityMessage, which
 * serializes the event once, builds transaction, farm and bearer-token headers, and posts to every
 * listed endpoint in turn. Only before-logout also tries the websocket endpoint, depending on the
 * user's connections in a shared data store. A failed post to a listed endpoint throws
 * F9RuntimeException, which skips the posts that would follow it.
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
import com.syratec.core.security.util.SecureValueLogUtil;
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
import com.google.common.net.HttpHeaders;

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

/*
 * Sending security event message to the api endpoints first, and after that (on before logout)
 * to the websocket endpoint through the loadbalancer if the user has a matching websocket connection
 */
public class AuthEndpointNotifier implements ISecurityEventListener {
    private static final ILogger LOG = Log4jLogger.build(AuthEndpointNotifier.class);

    private static final String TRANSFER_PROTOCOL = "https";
    private static final String SECURITY_EVENT_ENDPOINT_URL = "/rs/svc/auth_endpoint/auth_event";
    /**
     * Cluster names become the path segment after the host; they are package-visible so the
     * role-based choice in init can be checked from the same package.
     */
    static final String APP_CLUSTER = "appsvcs";
    static final String VCC_CLUSTER = "vccsvcs";
    static final String WS_CLUSTER = "wssvcs";
    /**
     * The token id follows this prefix directly, so token abc gives the header value Bearer-abc.
     * The separator is a hyphen, not a space.
     */
    private static final String BEARER_PREFIX = "Bearer-";
    private static final String F9_TRANSACTION_ID_HEADER = "f9-transaction-id";
    private static final String FARM_ID_HEADER = "farmId";

    /**
     * Both properties are read through entityUtil inside the configurator callbacks, not when the
     * class loads.
     */
    public static final String PROP_AUTH_ENDPOINT_NOTIFIER_TRUST_ALL_CERTIFICATES = "freedom.authsvcs.endpoint_notifier.trust_all_certificates";
    public static final String PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT = "freedom.authsvcs.endpoint_notifier.conn_timeout_ms";
    /**
     * Three minutes is 180000 ms, which fits in an int, so the cast in getPostReqTimeout loses
     * nothing.
     */
    private static final long PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT_DEFAULT = TimeUnit.MINUTES.toMillis(3);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "databaseConfigAccessor")
    private DatabaseConfigAccessor databaseConfigAccessor;

    @Resource(name = "currentClusterRole")
    private ClusterRole currentClusterRole;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * May be null. Both connection checks then report false, so before-logout never reaches the
     * websocket endpoint.
     */
    @Resource(name = "websocketConnectionsClusterInfo")
    private IDataStore websocketConnectionsStore;

    private HttpUtils httpUtils;

    /**
     * Assigned once in init as an immutable list and read on every event.
     */
    List<String> securityListenerEndpointUrls;

    /**
     * Stays null on a WS-role node, and sendMessageToWebsocketNode then returns without posting.
     */
    private String wsSecurityListenerEndpointUrl = null;

    @PostConstruct
    public void init() {
        LOG.info("init()");
        LOG.debug("init");

        httpUtils = new HttpUtils(new HttpUtilsConfigurator() {
            @Override
            public HttpTransport getTransport() {
                // Defaults to false when the property is absent, which selects the default
                // transport.
                boolean mustTrustAllCerts = entityUtil.getBoolean(PROP_AUTH_ENDPOINT_NOTIFIER_TRUST_ALL_CERTIFICATES, false);

                return mustTrustAllCerts ? HttpUtils.createTrustAllCertsTransport() : HttpUtils.createDefaultTransport();
            }

            @Override
            public int getPostReqTimeout() {
                // With no property set this returns 180000 ms.
                return entityUtil.getInt(PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT, (int) PROP_AUTH_ENDPOINT_NOTIFIER_CONNECT_TIMEOUT_DEFAULT);
            }
        });
        securityService.addSecurityListener(this);

        // A node in the API role notifies only vccsvcs. Every other role notifies appsvcs and
        // vccsvcs. The HashSet removes duplicates, and its iteration order, not the order of this
        // list, sets the posting order.
        List<String> clusters = ClusterRole.API.equals(currentClusterRole) ? Arrays.asList(VCC_CLUSTER) : Arrays.asList(APP_CLUSTER, VCC_CLUSTER);

        securityListenerEndpointUrls = createEndpointUrls(new HashSet<>(clusters));

        if (!ClusterRole.WS.equals(currentClusterRole)) {
            // createBaseUrl throws on a blank load balancer host, so a misconfigured host makes
            // init fail.
            wsSecurityListenerEndpointUrl = createBaseUrl(farmInfoService.getLoadbalancerHost(), WS_CLUSTER);
        }

        LOG.info("securityListenerEndpointUrls: {}", securityListenerEndpointUrls);
    }

    private List<String> createEndpointUrls(Set<String> clusterRoles) {
        LOG.debug("createEndpointUrls(clusterRoles='<>')", clusterRoles);

        // The host is fetched again for each cluster, and ImmutableList keeps later code from
        // changing the list.
        return LOG.debugExit("createEndpointUrls returns '<>'", ImmutableList.copyOf(clusterRoles.stream()
                .map(clusterRole -> createBaseUrl(farmInfoService.getLoadbalancerHost(), clusterRole))
                .collect(Collectors.toList())));
    }

    String createBaseUrl(String f5BalancerExternalHostname, String clusterRole) {
        LOG.debug("createBaseUrl(f5BalancerExternalHostname='<>', clusterRole='<>')",
                f5BalancerExternalHostname, clusterRole);

        // Covers null, empty and whitespace-only hosts.
        if (StringUtils.isBlank(f5BalancerExternalHostname)) {
            LOG.error("Loadbalancer has blank hostname");
            throw new F9RuntimeException("Internal server configuration error");
        }

        // The URL is the protocol, "://", the trimmed host, "/", the cluster name, then the event
        // path. Trimming stops stray spaces in configuration from ending up inside the URL.
        return LOG.debugExit("createBaseUrl returns '<>'", TRANSFER_PROTOCOL + "://" + f5BalancerExternalHostname.trim() + "/"
                + clusterRole + SECURITY_EVENT_ENDPOINT_URL);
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

        // This is the only event that passes true, so only before-logout can be forwarded to the
        // websocket endpoint.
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
        LOG.info("isSynchronous()");

        return LOG.infoExit("isSynchronous returns '<>'", false);
    }

    private void sendSecurityMessage(ISecurityEventMessage securityEvent, boolean tryWs) {
        LOG.debug("sendSecurityMessage(securityEvent='<>', tryWs='<>')", securityEvent, tryWs);

        // The farm of the event's domain is sent as text in the farmId header so receivers know
        // which farm the event belongs to.
        String farmId = farmInfoService.getDomainFarm(securityEvent.getDomainId()).toString();
        // The body is built once and reused for every post, including the websocket one.
        HttpContent eventHttpContent = httpUtils.createHttpContent(securityEvent);

        Map<String, String> headerValues = getHeaderValues(farmId, securityEvent.getTokenId());

        // Posts run one after another. An exception from send ends the loop, and the websocket
        // step is skipped too.
        securityListenerEndpointUrls.stream().forEach(url -> send(url, eventHttpContent, headerValues));

        if (tryWs) {
            sendMessageToWebsocketNode(securityEvent, eventHttpContent, headerValues);
        }
    }

    private void sendMessageToWebsocketNode(ISecurityEventMessage securityEvent, HttpContent eventHttpContent, Map<String, String> headerValues) {
        LOG.debug("sendMessageToWebsocketNode(securityEvent='<>', eventHttpContent='<>', headerValues='[]')",
                securityEvent, eventHttpContent, headerValues);

        logHttpHeaders(headerValues);

        // Null on WS-role nodes, so the shared store is not consulted there.
        if (Strings.isNullOrEmpty(wsSecurityListenerEndpointUrl)) {
            return;
        }

        try {
            // A forced logout needs only one connection for this token. Every other event type
            // needs hasMultipleWebsocketConnections to report true for the token.
            boolean isForceLogout = SecurityEventType.BeforeForceLogout.equals(securityEvent.getEventType()) && hasWsConnection(securityEvent);

            if (isForceLogout || hasMultipleWsConnections(securityEvent)) {
                //if user has web socket connection and event is force logout or user has connections more then one then send message to loadbalancer
                send(wsSecurityListenerEndpointUrl, eventHttpContent, headerValues);
            }
        } catch (Exception e) {
            // Failures here, including F9RuntimeException from send, are logged and swallowed, so
            // the logout continues. Listed endpoints do not get this treatment.
            LOG.warn("error with loadbalancer", e);
        }
    }

    private boolean hasMultipleWsConnections(ISecurityEventMessage securityEvent) {
        LOG.debug("hasMultipleWsConnections(securityEvent='<>')", securityEvent);

        if (websocketConnectionsStore != null) {
            // Entries are keyed by username, and the value is cast to
            // WebSocketUserConnectionsInfo. A missing entry counts as no connection.
            WebSocketUserConnectionsInfo connections = (WebSocketUserConnectionsInfo) websocketConnectionsStore.get(securityEvent.getUsername());
            return LOG.debugExit("hasMultipleWsConnections returns '<>'",
                    connections != null ? connections.hasMultipleWebsocketConnections(securityEvent.getTokenId()) : false);
        }

        return LOG.debugExit("hasMultipleWsConnections returns '<>'", false);
    }

    private boolean hasWsConnection(ISecurityEventMessage securityEvent) {
        LOG.debug("hasWsConnection(securityEvent='<>')", securityEvent);

        if (websocketConnectionsStore != null) {
            WebSocketUserConnectionsInfo connections = (WebSocketUserConnectionsInfo) websocketConnectionsStore.get(securityEvent.getUsername());
            return LOG.debugExit("hasWsConnection returns '<>'",
                    connections != null ? connections.hasWebsocketConnection(securityEvent.getTokenId()) : false);
        }

        return LOG.debugExit("hasWsConnection returns '<>'", false);
    }

    /**
     * Package-visible entry used by login, logout and logout-from-another-DC. It never tries the
     * websocket endpoint.
     */
    void sendSecurityMessage(ISecurityEventMessage securityEvent) {
        LOG.debug("sendSecurityMessage(securityEvent='<>')", securityEvent);

        sendSecurityMessage(securityEvent, false);
    }

    private Map<String, String> getHeaderValues(String farmId, String tokenId) {
        LOG.debug("getHeaderValues(farmId='<>', tokenId='[]')", farmId, tokenId);

        Map<String, String> headerValues = new HashMap<>();
        // The transaction id comes from the current logging context so receivers can tie their log
        // lines to this request.
        headerValues.put(F9_TRANSACTION_ID_HEADER, LoggerContextInjector.getLogContextValue(LoggerContextInjector.Fields.TX_ID));
        headerValues.put(FARM_ID_HEADER, farmId);

        // The receiver authenticates the call with the session's own token id.
        headerValues.put(HttpHeaders.AUTHORIZATION, BEARER_PREFIX + tokenId);
        return LOG.debugExit("getHeaderValues returns '[]'", headerValues);
    }

    public void send(String url, HttpContent event, Map<String, String> headerValues) {
        LOG.info("send(url='<>', event='<>', headerValues='[]')", url, event, headerValues);

        logHttpHeaders(headerValues);

        HttpRequest request = httpUtils.createPostRequest(url, event, headerValues);

        // A request that could not be built and a send that reports false are handled the same
        // way, as one failure.
        if (request == null || !httpUtils.send(request)) {
            LOG.error("Loadbalancer is unreachable");
            throw new F9RuntimeException("Security action failed: internal server error");
        }
    }

    /**
     * Replaces the client built in init. A value set before init runs is overwritten by init.
     */
    void setHttpUtils(HttpUtils httpUtils) {
        LOG.debug("setHttpUtils(httpUtils='<>')", httpUtils);
        this.httpUtils = httpUtils;
    }

    HttpUtils getHttpUtils() {
        LOG.debug("getHttpUtils()");
        return LOG.debugExit("getHttpUtils returns '<>'", httpUtils);
    }

    private static void logHttpHeaders(Map<String, String> headerValues) {
        LOG.debug("logHttpHeaders(headerValues='[]')", headerValues);

        if (headerValues == null) {
            return;
        }

        // Masking works on a copy, so only the logged Authorization value is hidden and the
        // headers that are sent keep the real token.
        Map<String, String> logHeaders = new HashMap<>(headerValues.size());

        for (Map.Entry<String, String> header : headerValues.entrySet()) {
            logHeaders.put(header.getKey(),
                    header.getKey().equals(HttpHeaders.AUTHORIZATION) ?
                            SecureValueLogUtil.getSecuredView(header.getValue()) : header.getValue()
            );
        }
        LOG.debug("headerValues {}", logHeaders);
    }
}
