/*
 * Tracks agent and supervisor VCC connections by session token, and keeps a per-farm registry of
 * which users of an organization are logged in on which farm. Lookups go through one of two
 * injected connection storages. When a stored connection's farm id differs from the current farm,
 * the web session is reloaded for the role and the connection is re-stamped. Closing a connection
 * clears it from its storage, and a background task then drops the user's registry entry once
 * neither storage holds the token. Registry keys are the farm name, a dot and the org id, each
 * mapping user name to token id. init must run before any close, because it creates the executor
 * that close tasks use.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.web.ServiceMigrationUtil;
import com.syratec.inf.interfaces.UserSession;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;

/**
 * Abstract; subclasses reach the farm registry through the protected register, unregister and
 * transfer methods and getClusterName.
 */
public abstract class ConnectionManager implements IConnectionManager {

    private static final ILogger LOG = Log4jLogger.build(ConnectionManager.class);

    /**
     * Cached farm name used as the registry key prefix; filled lazily by getClusterName.
     */
    private String clusterName;

    /**
     * Holds the agent storage, then the supervisor storage, once init has run.
     */
    protected final Collection<IConnectionStorage<? extends UserSession>> connectionStorages = new ArrayList<>();

    /**
     * Read-only map from connection type to its storage, built in init; it is null before that.
     */
    protected Map<VccConnectionType, IConnectionStorage<? extends UserSession>> connectionStoragesMap;

    @Resource(name = "agentConnectionStorage")
    protected IConnectionStorage<CCExtendedAgentSession> agentConnectionStorage;


    @Resource(name = "supervisorConnectionStorage")
    protected IConnectionStorage<ISupervisorPlusSession> supervisorConnectionStorage;

    /**
     * Pool size handed to the async monitor in init; changing it afterwards does not resize the
     * executor.
     */
    protected int taskExecutorCoreThreads = 10;

    protected ExecutorService taskExecutor;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "farmManager")
    FarmManager farmManager;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "domainMgrClusterOrgMapStore")
    private IComboKeyDataStore orgMapStore;

    @Resource(name = "tokenIdCoreHostIdMapStore")
    private IDataStore tokenIdCoreHostIdMapStore;

    @Resource
    protected IAsyncMonitor asyncMonitor;

    @Resource
    protected EntityUtil entityUtil;

    private static final String PARTITION_DELIMITER = ".";

    @PostConstruct
    void init() {
        // The executor must exist before any close, since closeVccSession submits unregister tasks
        // to it.
        this.taskExecutor = this.asyncMonitor.createExecutorService(this.taskExecutorCoreThreads, "connect-mgr");
        this.fillCollectionsOfStorages();
    }

    private void fillCollectionsOfStorages(){
        this.connectionStorages.add(this.agentConnectionStorage);
        this.connectionStorages.add(this.supervisorConnectionStorage);

        // Raw HashMap because the two storages carry different session type parameters; wrapping
        // it unmodifiable fixes the mapping after startup.
        Map tempConnectionStoragesMap = new HashMap();
        tempConnectionStoragesMap.put(VccConnectionType.AGENT_CONNECTION, this.agentConnectionStorage);
        tempConnectionStoragesMap.put(VccConnectionType.SUPERVISOR_CONNECTION, this.supervisorConnectionStorage);
        this.connectionStoragesMap = Collections.unmodifiableMap(tempConnectionStoragesMap);
    }

    @Override
    public void cleanAgentLocalConnection(String tokenId) {
        cleanVccLocalConnection(this.agentConnectionStorage, tokenId);
    }

    /**
     * Returns null for a null token, a token with no stored connection, or a token without a
     * session; the role is used only to reload the web session when the farm differs.
     */
    private <S extends CCUserSession> IVccConnection<S> getVccConnection(IConnectionStorage<S> connectionStorage, String tokenId, UserRole role) {
        if (tokenId == null) {
            return null;
        }
        IVccConnection<S> vccConnection = connectionStorage.get(tokenId);

        if (vccConnection != null) {
            Session session = SessionHolder.getSession();
            if (session == null && securityService!=null ) {
                // no session bound to this thread: look it up by token and bind it
                session = securityService.getSession(tokenId);
                SessionHolder.setSession(session);
            }

            // A connection whose token has no session is closed, which also clears the registry
            // entry, rather than being returned.
            if (session == null) {
                LOG.warn("No valid session found for tokenId:" + tokenId + " closing vccSession.");
                closeVccSession(connectionStorage, vccConnection);
                return null;
            }

            // Callers can set this execution-context flag to bypass the farm check; it defaults to
            // false.
            boolean skipFarmCheck = ExecutionContext.get("skip_farm_check", false);

            // Example: a connection stamped with farm 3 and read on farm 5 reloads the session and
            // is re-stamped to 5 in memory only, because it is not written back to storage here.
            if (!skipFarmCheck && vccConnection.getFarmId() != farmInfoService.getFarmId()) {
                LOG.warn("VccConnection farmId:{} is different current farmid:{} for tokenId:{} closing vccSession.",
                        vccConnection.getFarmId(), farmInfoService.getFarmId(), tokenId);
                securityService.reloadWebSessionWithRole(securityService.getSession(tokenId), role);
                // When the session's farm is not managed here, the migration exception from
                // ServiceMigrationUtil is thrown instead of re-stamping.
                if (!farmInfoService.isFarmManaged(SessionHolder.getSession().getFarmId())) {
                    throw ServiceMigrationUtil.getServiceMigratedFive9Exception(SessionHolder.getSession());
                }
                vccConnection.setFarmId(farmInfoService.getFarmId());
            }
        }

        return vccConnection;
    }

    @Override
    public IVccConnection<CCExtendedAgentSession> getAgentConnection(String tokenId) {
        return getVccConnection(this.agentConnectionStorage, tokenId, UserRole.AGENT);
    }

    @Override
    public void closeAgentSession(IVccConnection<CCExtendedAgentSession> agentConn) {
        LOG.trace("closeAgentSession agentConn: {}", agentConn);
        closeVccSession(this.agentConnectionStorage, agentConn);
    }

    /**
     * A null connection is ignored.
     */
    private <S extends CCUserSession> void closeVccSession(IConnectionStorage<S> connectionStorage, IVccConnection<S> vccConnection) {
        if (vccConnection != null) {
            closeVccSession(connectionStorage, vccConnection.getOrgId(), vccConnection.getUserName(), vccConnection.getTokenId());
        }
    }

    private void closeVccSession(IConnectionStorage<?> connectionStorage, String orgId, String userName, String tokenId) {
        LOG.trace("closeVccSession orgId: {}, userName: {}", orgId, userName);

        // All three values are required; if any is null, nothing is cleared.
        if (orgId != null && userName != null && tokenId != null) {
            this.cleanVccLocalConnection(connectionStorage, tokenId);

            connectionStorage.remove(tokenId);

            // The registry entry is kept while the token still holds the other role's connection,
            // so a user with both agent and supervisor connections stays registered until both are
            // closed.
            if (this.agentConnectionStorage.get(tokenId) == null && this.supervisorConnectionStorage.get(tokenId) == null) {
                // Runs on the executor, so the registry entry may still be present just after this
                // method returns; IdConverter turns the string org id into the long used in keys.
                this.taskExecutor.execute(() -> unregisterUserSessionOnThisFarm(
                        IdConverter.convert(orgId), userName, tokenId));
            }
        }
    }


    public void cleanSupervisorLocalConnection(String tokenId) {
        cleanVccLocalConnection(this.supervisorConnectionStorage, tokenId);
    }

    /**
     * Performs the same lookup as getAgentConnection, including session binding and the farm
     * check.
     */
    public IVccConnection<CCExtendedAgentSession> getAgentConnectionWithoutTouch(String tokenId) {
        return getAgentConnection(tokenId);
    }

    @Override
    public IVccConnection<ISupervisorPlusSession> getSupervisorConnection(String tokenId) {
        return getVccConnection(this.supervisorConnectionStorage, tokenId, UserRole.SUPERVISOR);
    }


    @Override
    public void closeSupervisorSession(IVccConnection<ISupervisorPlusSession> supervisorConnection) {
        LOG.trace("closeSupervisorSession supervisorConnection: {}", supervisorConnection);
        closeVccSession(this.supervisorConnectionStorage, supervisorConnection);
    }

    @Override
    public IVccConnection getUserConnection(String tokenId, UserRole role) {
        // Only AGENT and SUPERVISOR are served; any other role is logged and yields null.
        switch (role) {
            case AGENT:
                return getVccConnection(this.agentConnectionStorage, tokenId, role);
            case SUPERVISOR:
                return getVccConnection(this.supervisorConnectionStorage, tokenId, role);
            default:
                LOG.error("Unsupported role: {}", role);
        }
        return null;

    }

    @Override
    public Set<String> getLoggedInUsers(Long orgId) {
        return getLoggedInUsersOnThisFarm(orgId).keySet();
    }

    /**
     * Narrows this farm's users of the org to those whose current session holds a connection for
     * the given role; users with no session are dropped, and each user costs a session lookup plus
     * a connection lookup.
     */
    public Set<String> getLoggedInUsers(long domainId, UserRole userRole) {
        return getLoggedInUsers(domainId).stream()
                .map(username -> securityService.getSessionByUsername(username))
                .filter(session -> session != null && getUserConnection(session.getTokenId(), userRole) != null)
                .map(session -> session.getUser().getUsername())
                .collect(Collectors.toSet());

    }

    /**
     * Return logged in users on current farm for specified organization
     */
    public Map<String, String> getLoggedInUsersOnThisFarm(long orgId) {
        return getLoggedInUsersOnFarm(getClusterName(), orgId);
    }

    /**
     * Return logged in users on specific farm for specified organization
     */
    public Map<String, String> getLoggedInUsersOnFarm(long farmId, long orgId) {
        // Converts the farm id to its name, because registry keys are built from names.
        String farmName = farmInfoService.getFarmName(IdConverter.convert(farmId));
        return getLoggedInUsersOnFarm(farmName, orgId);
    }

    /**
     * Return logged in users on specific farm (name) for specified organization
     */
    public Map<String, String> getLoggedInUsersOnFarm(String farmName, long orgId) {
        Map<String, String> map = orgMapStore.getAll(getFarmPartitionedKey(farmName, String.valueOf(orgId)));
        // Never returns null: a missing or empty map becomes an immutable empty map.
        return MapUtils.isEmpty(map)? Collections.emptyMap(): map;
    }

    /**
     * True when this farm's registry maps the user to any token.
     */
    public boolean isUserRegisteredOnThisFarm(Long orgId, String username) {
        return getTokenId(orgId, username) != null;
    }

    private void cleanVccLocalConnection(IConnectionStorage<?> connectionStorage, String tokenId) {
        connectionStorage.cleanLocal(tokenId);
    }

    private String getTokenId(Long orgId, String username) {
        return (String)orgMapStore.get(getThisFarmPartitionedKey(String.valueOf(orgId)), username);
    }

    /**
     * Overwrites any earlier token stored for the same user on this farm.
     */
    protected void registerUserOnThisFarm(long orgId, String userName, String tokenId) {
        orgMapStore.put(getThisFarmPartitionedKey(String.valueOf(orgId)), userName, tokenId);
    }

    protected boolean unregisterUserOnFarm(String farmName, long orgId, String username) {
        return orgMapStore.remove(getFarmPartitionedKey(farmName, String.valueOf(orgId)), username);
    }

    /**
     * Compare-then-remove, so a late close for an old token does not drop an entry a newer login
     * already rewrote with another token.
     */
    private void unregisterUserSessionOnThisFarm(long orgId, String username, String tokenId) {
        String key = getThisFarmPartitionedKey(String.valueOf(orgId));
        if (Objects.equal(orgMapStore.get(key, username), tokenId)) {
            orgMapStore.remove(key, username);
        }
    }

    /**
     * For a user with a current token, re-stamps and stores both connections with this farm's id,
     * registers the user here and updates the session's farm id; the losing farm's entry is
     * removed even when no token is found.
     */
    protected void transferUserToThisFarm(long orgId, String username, String losingFarmName) {
        String tokenId = securityService.getTokenId(username);
        LOG.info("transferUserToThisFarm: orgId={}, losingFarmName={}, username={}, tokenId:{} ", orgId, losingFarmName, username, tokenId);
        if (tokenId != null) {
            // These lookups pass through the farm check, which may reload the session or throw the
            // migration exception.
            IVccConnection connection = getAgentConnection(tokenId);
            if (connection != null) {
                connection.setFarmId(farmInfoService.getFarmId());
                this.agentConnectionStorage.put(tokenId, connection);
            }
            connection = getSupervisorConnection(tokenId);
            if (connection != null) {
                connection.setFarmId(farmInfoService.getFarmId());
                this.supervisorConnectionStorage.put(tokenId, connection);
            }
            registerUserOnThisFarm(orgId, username, tokenId);
            updateSessionFarmId(tokenId);
        }
        unregisterUserOnFarm(losingFarmName, orgId, username);
    }

    private void updateSessionFarmId(String tokenId) {
        Session session = securityService.getSession(tokenId);
        if (session != null) {
            Long oldFarmId = session.getFarmId();
            Long newFarmId = farmInfoService.getFarmId();

            // Saves and rebinds only on a change, e.g. 3 to 5; an equal id causes no write.
            if (!Objects.equal(oldFarmId, newFarmId)) {
                LOG.info("updating session:{}, changing farm id from {} to {}", tokenId, oldFarmId, newFarmId);
                session.setFarmId(newFarmId);
                securityService.saveSession(session);
                SessionHolder.setSession(session);
            }
        }
    }

    private String getThisFarmPartitionedKey(String key) {
        return getFarmPartitionedKey(getClusterName(), key);
    }

    private String getFarmPartitionedKey(String farmName, String key) {
        // Example: farm "EastFarm" and org 42 give the key "EastFarm.42".
        return farmName + PARTITION_DELIMITER + key;
    }

    protected String getClusterName() {
        // An empty name counts as missing and triggers a reload.
        if (clusterName == null || clusterName.isEmpty()) {
            clusterName = loadGroupName();
        }
        return clusterName;
    }

    /**
     * Tries the farm record's name, then the cluster.groupName property, then a random UUID. A
     * farm name that is empty stays empty and skips both fallbacks, so getClusterName reloads it
     * on its next call.
     */
    private String loadGroupName() {
        String groupName = null;

        if (farmInfoService.hasFarm()) {
            groupName = farmInfoService.getFarm().getName();
            if (groupName != null && !groupName.isEmpty()) {
                // Example: "East Farm 1" becomes "EastFarm1", which keeps whitespace out of
                // registry keys.
                groupName = groupName.replaceAll("\\s+", "");
                LOG.info("loaded groupName: {} from database using self-discovery based on cluster.memberId configuration. Farm: {}", groupName, farmInfoService.getFarm());
            }
        }
        if (groupName == null) {
            groupName = entityUtil.getProperty("cluster.groupName");
            LOG.info("loaded groupName: {} from configuration.", groupName);
        }
        if (groupName == null) {
            // Once cached by getClusterName, this random name stays fixed for this instance, but
            // no other instance shares it.
            groupName = UUID.randomUUID().toString();
            LOG.info("loaded groupName: {} from random.", groupName);
        }
        return groupName;
    }

    /**
     * Replaces the injected registry store.
     */
    public void setOrgMapStore(IComboKeyDataStore orgMapStore) {
        this.orgMapStore = orgMapStore;
    }

    // IConnectionManager: the token's connections and session stamped with this farm's id.
    @Override
    public void updateFarmInConnections(String tokenId) {
        // Unlike transferUserToThisFarm, this reads the storages directly, so it skips session
        // binding and the farm check; each connection found is written back so the shared copy
        // carries the new farm id.
        IVccConnection<CCExtendedAgentSession> agent = agentConnectionStorage.get(tokenId);
        if (agent != null) {
            agent.setFarmId(farmInfoService.getFarmId());
            agentConnectionStorage.put(tokenId, agent);
        }
        IVccConnection<ISupervisorPlusSession> supervisor = supervisorConnectionStorage.get(tokenId);
        if (supervisor != null) {
            supervisor.setFarmId(farmInfoService.getFarmId());
            supervisorConnectionStorage.put(tokenId, supervisor);
        }
        updateSessionFarmId(tokenId);
    }
}
