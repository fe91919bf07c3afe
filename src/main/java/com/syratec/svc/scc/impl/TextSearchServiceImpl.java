/*
 * Runs text interaction searches for agents in the background and pushes each result to the
 * requesting user over the websocket bridge. At startup it builds a worker pool and an HTTP client
 * from entityUtil properties, loads a domain-to-cluster map from the farm service, and schedules a
 * timer to reload that map. A search first checks and narrows the requested skills and may add a
 * history attribute. It then posts the request map as JSON to the domain's cluster with the user's
 * token, retrying on failure, and publishes either the response or an error map. Farm migration
 * events add clusters for domains moved to this farm, and shutdown cancels the reload timer.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.http.HttpUtils;
import com.syratec.core.http.HttpUtilsConfigurator;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;
import com.syratec.svc.base.mgmt.event.IFarmEventListener;
import com.syratec.svc.base.websocket.IWebSocketBridge;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.sat.data.Cluster;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.interfaces.ITextSearchService;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

public class TextSearchServiceImpl implements ITextSearchService, IFarmEventListener, IShutdownListener {

    private static final Logger LOG = LogManager.getLogger(TextSearchServiceImpl.class.getName());

    /**
     * Prefix for the Authorization header value, which doHttpPostRequest builds from the user's
     * token id.
     */
    private static final String BEARER = "Bearer ";
    private static final String ATTRIBUTES = "attributes";
    private static final String LIMIT = "limit";
    private static final String OFFSET = "offset";
    private static final String MINIMAL_DATA = "minimalData";
    /**
     * Error texts are returned to the client under the ERROR key of the published result map; the
     * protected ones are also visible to subclasses and same-package code.
     */
    protected static final String ERROR_RESPONSE_NO_SKILLS_ASSIGNED = "No skills assigned";
    private static final String ERROR_RESPONSE_ONLY_USER_SKILLS_ARE_ALLOWED = "Only user skills are allowed";
    protected static final String ERROR_RESPONSE_NO_SEARCH_CLUSTER_IS_DEFINED = "No search cluster is defined";
    private static final String SKILLS = "skills";
    protected static final String ERROR = "error";

    /**
     * Value stored under the attributes key of the request map when the user may only search
     * emails assigned to them.
     */
    private static final Integer ATTRIBUTE_WORKED_BY_ID_HISTORY = 1;

    /**
     * Maximum number of POST attempts per search in doSearch; only the last failure's message is
     * kept.
     */
    private static final Integer SEARCH_SERVICE_REQUEST_RETRIES = 3;

    /**
     * Role id passed to the farm service when looking up text search clusters, both in the
     * periodic reload and on migration.
     */
    private static final long TEXT_SEARCH_CLUSTER_ROLE = 79L;

    /**
     * Property giving both the core and the maximum size of the search executor; 100 threads when
     * unset.
     */
    private static final String SEARCH_SERVICE_EXECUTOR_POOL_SIZE = "text.search.service.threadpool.size";
    private static final int DEFAULT_SEARCH_SERVICE_EXECUTOR_POOL_SIZE = 100;

    /**
     * Boolean property that chooses HttpUtils.createTrustAllCertsTransport over the default
     * transport; false when unset.
     */
    private static final String PROP_TEXT_SEARCH_SERVICE_TRUST_ALL_CERTIFICATES = "freedom.sccsvcs.text_search_service.trust_all_certificates";
    /**
     * Property in milliseconds that is handed to HttpUtils as the POST request timeout; 15
     * seconds, that is 15000 ms, when unset.
     */
    private static final String PROP_TEXT_SEARCH_SERVICE_CONNECT_TIMEOUT = "freedom.sccsvcs.text_search_service.conn_timeout_ms";
    private static final long PROP_TEXT_SEARCH_SERVICE_CONNECT_TIMEOUT_DEFAULT = TimeUnit.SECONDS.toMillis(15);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "webSocketBridge")
    private IWebSocketBridge wsBridge;

    @Resource(name="entityUtil")
    private EntityUtil entityUtil;

    @Resource
    private IAsyncMonitor asyncMonitor;

    /**
     * Worker pool for search tasks, created in init, so searches depend on init having run.
     */
    private ExecutorService executor;

    /**
     * Runs the periodic cluster reload; it is created with the instance but only scheduled in init
     * and cancelled in onShutdown.
     */
    private final Timer timer = new java.util.Timer();
    /**
     * Maps a domain id string to its search cluster; request threads read it in doSearch while the
     * timer thread and migration events rewrite it in place, hence the concurrent map.
     */
    private volatile Map<String, Cluster> domainCluster = new ConcurrentHashMap<>();

    /**
     * Reload period property in minutes; CONFIGURATION_REFRESH_INTERVAL_MIN applies when it is
     * unset.
     */
    protected static final String PROP_TEXT_SEARCH_SERVICE_CONFIGURATION_REFRESH_INTERVAL_MIN = "freedom.sccsvcs.text_search_service.config_refresh_timeout_min";
    // in minutes
    protected static final int CONFIGURATION_REFRESH_INTERVAL_MIN = 10;

    /**
     * Filled with the domain id and then the user id to form the search path.
     */
    private static final String REQUEST_PATH_TEMPLATE = "/search_api/v1/domain/%s/agent/%s/search";
    private static final String REQUEST_SCHEME = "https";

    /**
     * Built in init, or replaced later through setHttpUtils; doHttpPostRequest uses it to create
     * and send each request.
     */
    private HttpUtils httpUtils;

    @PostConstruct
    protected void init() {
        LOG.debug("init TextSearchServiceImpl");

        // The pool size is used as both core and maximum; the remaining arguments go to
        // asyncMonitor as given.
        int poolSize = entityUtil.getInt(SEARCH_SERVICE_EXECUTOR_POOL_SIZE, DEFAULT_SEARCH_SERVICE_EXECUTOR_POOL_SIZE);
        executor = asyncMonitor.createLimitedCachedExecutorService("scc-text-search", poolSize, poolSize, 1000, false);

        // The configurator reads its properties from entityUtil whenever HttpUtils calls it, so
        // the values are not fixed here.
        httpUtils = new HttpUtils(new HttpUtilsConfigurator() {
            @Override
            public HttpTransport getTransport() {
                boolean mustTrustAllCerts = entityUtil.getBoolean(PROP_TEXT_SEARCH_SERVICE_TRUST_ALL_CERTIFICATES, false);
                return mustTrustAllCerts ? HttpUtils.createTrustAllCertsTransport() : HttpUtils.createDefaultTransport();
            }
            @Override
            public int getPostReqTimeout() {
                return entityUtil.getInt(PROP_TEXT_SEARCH_SERVICE_CONNECT_TIMEOUT, (int) PROP_TEXT_SEARCH_SERVICE_CONNECT_TIMEOUT_DEFAULT);
            }
        });

        // Loaded synchronously before the timer starts, so searches made right after startup
        // already find their domain's cluster.
        loadClustersForDomains();

        // schedule a timer to reload the domain configurations periodically (10 mins by default)
        long configRefreshInterval = TimeUnit.MINUTES.toMillis(entityUtil.getInt(PROP_TEXT_SEARCH_SERVICE_CONFIGURATION_REFRESH_INTERVAL_MIN, CONFIGURATION_REFRESH_INTERVAL_MIN));
        // Timer.schedule with a period runs with fixed delay, the first run coming after one full
        // interval; 10 minutes gives 600000 ms. The catch matters because an uncaught exception
        // would end the Timer thread and cancel all later reloads.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    loadClustersForDomains();
                } catch (Exception e) {
                    LOG.catching(e);
                }
            }
        }, configRefreshInterval, configRefreshInterval);
    }

    /**
     * Reconciles domainCluster with the farm service: every found domain is put, overwriting any
     * older cluster, and every previously known domain not found again is removed. For example,
     * known {A, B} and found {B, C} leave {B, C}. Entries change one at a time, so a concurrent
     * search may see a mix of old and new entries.
     */
    private void loadClustersForDomains() {
        LOG.info("Refreshing Search cluster configurations for managed domains...");

        // collect currently known domains; those not found again are removed below
        Set<String> forRemove = new HashSet<>();
        domainCluster.keySet().stream().forEach(k -> forRemove.add(k));
        farmInfoService.findClusterInActiveTextFarmForAllDomainsByRole(TEXT_SEARCH_CLUSTER_ROLE).entrySet().stream().forEach(e -> {
            String domainId = e.getKey().toString();
            Cluster cluster = e.getValue();

            forRemove.remove(domainId);
            domainCluster.put(domainId, cluster);
            LOG.info("Found cluster [{}:{}:{}:{}] for domain[{}]", cluster.getId(), cluster.getName(), cluster.getVirtualHost(), cluster.getPort(), domainId);
        });

        // remove all clusters for domains which are not managed anymore or migrated
        forRemove.stream().forEach(k -> {
            domainCluster.remove(k);
            LOG.info("can't find cluster for {}", k);
        });

        LOG.info("Found [{}] domains for all Text Search clusters", domainCluster.size());
    }

    /**
     * Returns at once; the search runs on the executor, and its result, including any error map,
     * reaches the user only through the websocket publish.
     */
    @Override
    public void performTextInteractionSearch(TextSearchRequestInfo searchRequestInfo, List<String> userSkills) {
        LOG.debug("performTextInteractionSearch()");

        // The session is read here on the calling thread and captured by the task, which uses it
        // for the permission check, the domain and token lookups and the publish.
        Session session = SessionHolder.getSession();
        LOG.debug("Got session for user ID[{}]", session.getUser().getSccUserId());

        executor.submit(() -> {
            LOG.debug("Running search task for user with ID[{}]", session.getUser().getSccUserId());

            MultiValueMap<String, String> parameters = getParameters(searchRequestInfo);

            Map searchResult = getSearchResult(searchRequestInfo, userSkills, session, parameters);

            sendSearchResultToWebsocket(searchResult, session);
        });
    }

    /**
     * The skill check runs first and short-circuits: an error text yields a single-entry map under
     * the ERROR key, and no HTTP call is made.
     */
    private Map getSearchResult(TextSearchRequestInfo searchRequestInfo, List<String> userSkills, Session session, MultiValueMap<String, String> parameters) {
        String error = adjustUserSkills(searchRequestInfo, userSkills);
        if (error != null) {
            return Collections.singletonMap(ERROR, error);
        }

        // Users limited to their own assigned emails get the history attribute added to the
        // request map before it is sent.
        if (session.getUser().hasPermission(PermissionEnum.CAN_SEARCH_EMAILS_ONLY_ASSIGNED_TO_USER)) {
            setUseWorkedByIdHistory(searchRequestInfo);
        }

        return doSearch(searchRequestInfo.getMap(), parameters, session.getUser());
    }

    /**
     * Only non-null paging and detail fields become query parameters; for example, offset 20 and
     * limit 10 with no minimalData give offset=20&limit=10.
     */
    private MultiValueMap<String, String> getParameters(TextSearchRequestInfo searchRequestInfo) {
        MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
        if (searchRequestInfo.getMinimalData() != null) {
            parameters.add(MINIMAL_DATA, String.valueOf(searchRequestInfo.getMinimalData()));
        }
        if (searchRequestInfo.getOffset() != null) {
            parameters.add(OFFSET, String.valueOf(searchRequestInfo.getOffset()));
        }
        if (searchRequestInfo.getLimit() != null) {
            parameters.add(LIMIT, String.valueOf(searchRequestInfo.getLimit()));
        }
        return parameters;
    }

    /**
     * Returns null when the request may proceed, or an error text. Null skills disable the check
     * and an empty list is refused. A request without skills gets the user's list; otherwise every
     * requested skill must be among the user's. For example, requested [a, b] with user [a, b, c]
     * passes and keeps [a, b], while requested [a, d] fails on d.
     */
    private String adjustUserSkills(TextSearchRequestInfo searchRequestInfo, List<String> userSkills) {
        if (userSkills == null) { // no filtering requested
            return null;
        }

        if (userSkills.isEmpty()) {
            return ERROR_RESPONSE_NO_SKILLS_ASSIGNED;
        }

        try {
            // The request map is trusted to hold a list of strings under this key; any other type
            // ends in the catch below, and an error text is always returned for it.
            List<String> skillsFromRequest = (List<String>) searchRequestInfo.getMap().getOrDefault(SKILLS, new LinkedList<>());

            if (skillsFromRequest.isEmpty()) { // set skills from user
                searchRequestInfo.getMap().put(SKILLS, userSkills);
                return null;
            }

            List<String> skillsFromRequestCopy = new ArrayList<>(skillsFromRequest);
            // removeAll changes the list held in the request map, which is why the copy is taken
            // first and put back when the check passes.
            skillsFromRequest.removeAll(userSkills);

            if (!skillsFromRequest.isEmpty()) {
                return ERROR_RESPONSE_ONLY_USER_SKILLS_ARE_ALLOWED;
            }

            //filter requested interactions by assigned skills
            searchRequestInfo.getMap().put(SKILLS, skillsFromRequestCopy);

            return null;
        } catch (Exception ex) {
            LOG.catching(ex);
            // Some exceptions carry no message, so toString keeps the returned text non-null and
            // the caller treats it as an error.
            return ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
    }

    private void setUseWorkedByIdHistory(TextSearchRequestInfo searchRequestInfo) {
        // set field/filter for text search
        searchRequestInfo.getMap().put(ATTRIBUTES, ATTRIBUTE_WORKED_BY_ID_HISTORY);
    }

    /**
     * Looks up the user's domain cluster and tries the POST up to three times with no pause
     * between attempts, returning the first successful response. Each failure overwrites the ERROR
     * entry, so after three failures the map holds only the last exception's message.
     */
    private Map doSearch(Map<String, Object> fields, MultiValueMap<String, String> parameters, UserPrincipal user) {
        Map<String, String> errorResult = new HashMap<>();

        Cluster cluster = domainCluster.get(user.getDomainId());
        if (cluster != null) {
            String requestPath = String.format(REQUEST_PATH_TEMPLATE, user.getDomainId(), user.getId());

            for (int i = 0; i < SEARCH_SERVICE_REQUEST_RETRIES; i++) {
                try {
                    LOG.debug("Do search request to [{}:{}]/[{}] for user with ID: {}. Try:[{}]", cluster.getVirtualHost(), cluster.getPort(), requestPath, user.getId(), i);

                    // The URI is rebuilt on each attempt from the cluster's virtual host and port
                    // over https, with the paging parameters as the query.
                    UriComponents uriComponents = UriComponentsBuilder.newInstance()
                            .scheme(REQUEST_SCHEME)
                            .host(cluster.getVirtualHost())
                            .port(cluster.getPort())
                            .path(requestPath)
                            .queryParams(parameters)
                            .build();

                    LOG.debug("Search to [{}] for user with ID: {} has been competed", requestPath, user.getId());

                    return doHttpPostRequest(uriComponents.toUriString(), fields, user.getTokenId());
                } catch (Exception e) {
                    LOG.error("Error searching interactions for user ID [{}] using url[{}:{}]/[{}]!", user.getId(), cluster.getVirtualHost(), cluster.getPort(), requestPath);
                    LOG.catching(e);

                    errorResult.put(ERROR, e.getMessage());
                }
            }
        } else {
            errorResult.put(ERROR, ERROR_RESPONSE_NO_SEARCH_CLUSTER_IS_DEFINED);
        }

        return errorResult;
    }

    /**
     * Runs on the worker thread: it installs the captured session in SessionHolder for the publish
     * and restores whatever was there before in the finally block, so the pooled thread does not
     * keep this user's session.
     */
    private void sendSearchResultToWebsocket(Map searchResult, Session session) {
        Session currentSession = SessionHolder.getSession();

        try {
            SessionHolder.setSession(session);
            LOG.debug("Setting session for user ID[{}]", session.getUser().getId());

            // The event is not broadcast; it carries the user's org id as tenant, the user id and
            // name, and the same fixed number as both event id and message id.
            EventContext context = new EventContext();
            context.setBroadCast(false);
            context.setTenantId(String.valueOf(session.getUser().getOrgId()));
            context.setUserId(session.getUser().getId());
            context.setUserName(session.getUser().getUsername());
            context.setEventId(String.valueOf(21100));
            context.setMessageId(String.valueOf(21100));

            LOG.debug("Search found interactions: [{}]", searchResult);

            // Published under the agent role name; failures are only logged, so the task ends
            // without rethrowing.
            wsBridge.publish(UserRole.AGENT.name(), context, searchResult);
        } catch (Exception ex) {
            LOG.error("Error sending search result for user ID [{}]", session.getUser().getId());
            LOG.catching(ex);
        } finally {
            SessionHolder.setSession(currentSession);
        }
    }

    /**
     * Sends the fields map as the JSON body with a bearer token header and returns the response as
     * a raw Map. A null request raises F9RuntimeException, which doSearch catches like any other
     * failure and retries.
     */
    private Map doHttpPostRequest(String url, Map<String, Object> fields, String tokenId) {
        HttpContent httpContent = httpUtils.createHttpContent(fields);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", BEARER + tokenId);

        HttpRequest request = httpUtils.createPostRequest(url, httpContent, headers);
        if (request == null) {
            throw new F9RuntimeException("Security action failed: internal server error");
        }

        Type type = new TypeToken<Map>(){}.getType();
        return (Map) httpUtils.sendWithResult(request, type);
    }

    /**
     * Returns the live map rather than a copy, so callers see later reloads, and any change they
     * make affects lookups.
     */
    public Map<String, Cluster> getDomainCluster() {
        return domainCluster;
    }

    /**
     * Replaces the client built in init; a call after init takes effect from the next request.
     */
    public void setHttpUtils(HttpUtils httpUtils) {
        this.httpUtils = httpUtils;
    }

    @Override
    public int getMigrationHandlingPriority() {
        return 10;
    }

    /**
     * Acts only when the domain moved to this farm, adding or overwriting its cluster at once
     * instead of waiting for the next reload. A domain that moved away is not removed here; the
     * next reload drops it once the farm service no longer returns it.
     */
    @Override
    public void domainMigrated(DomainMigratedData domainMigratedData, Metadata newMetadata) {
        LOG.info("Migration event received for domain [{}] ato farm [{}]", domainMigratedData.getDomainId(), domainMigratedData.getMigratedToFarmId());

        if (farmInfoService.getFarmId().equals(domainMigratedData.getMigratedToFarmId())) {
            farmInfoService.findClusterInActiveTextFarmForDomainByRole(TEXT_SEARCH_CLUSTER_ROLE, domainMigratedData.getDomainId()).entrySet().stream().forEach(e -> {
                String domainId = e.getKey().toString();
                Cluster cluster = e.getValue();

                domainCluster.put(domainId, cluster);
                LOG.info("Found cluster [{}:{}:{}:{}] for domain[{}]", cluster.getId(), cluster.getName(), cluster.getVirtualHost(), cluster.getPort(), domainId);
            });
        }
    }

    /**
     * Cancelling stops later reloads, and Timer.cancel lets a reload that is already running
     * finish.
     */
    @Override
    public void onShutdown(long timestamp) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
