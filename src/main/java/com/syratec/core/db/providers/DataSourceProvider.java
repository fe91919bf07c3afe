/*
 * Hands out JDBC connections for each entity type, using primary or secondary data-source
 * configurations that are loaded after construction into two enum-keyed maps of name-to-config
 * maps. A request enters through the public getConnection, which picks primary, secondary or a
 * fallback order between them. safeConnection then repeats the private getConnection under the
 * retry settings. That method resolves candidate configs through getEntityConfig, skips inactive
 * or recently failed sources, and sets catalog, character encoding and isolation level. On SQL
 * errors it marks sources as failed and starts a background retry task, and customer requests fall
 * back to a replica-prefixed name or to the main database. The set of URLs under retry is shared
 * by request threads and retry tasks and is guarded by synchronizing on it; onShutdown closes
 * every configured data source.
 */
package com.syratec.core.db.providers;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.db.DataSource;
import com.syratec.core.db.DataSourceFactory;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.QueryFactory;
import com.syratec.core.db.data.EntityConfig;
import com.syratec.core.db.data.EntityConfigWithSchema;
import com.syratec.core.db.data.EntityStatus;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.db.data.RetryConfig;
import com.syratec.core.db.data.WriteConcern;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.data.OrgCacheData;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.UserData;
import com.syratec.svc.base.util.Utils;

import java.sql.Connection;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * Besides serving connections, it acts as a shutdown listener whose onShutdown walks both config
 * maps and closes each data source.
 */
public class DataSourceProvider implements IDataSourceProvider, IShutdownListener {
    private static final Logger logger = LogManager.getLogger(DataSourceProvider.class);

    /**
     * Prefix written in front of the catalog name in the debug and info messages of getConnection.
     */
    private static final String CATALOG_NAME = "catalogName:";

    /**
     * Static and shared by every instance. It is filled lazily by the first private getConnection
     * call through getMainDbCatalog. It stays null, and is looked up again on later calls, while
     * no EntityUtil can be found; the VCC_MAIN_DB branch then stores FIVE9APP in it.
     */
    private static String MAIN_DB_CATALOG = null;
    private static final ReadPreference DEFAULT_READ_PREFERENCE = ReadPreference.PRIMARY_PREFERRED;
    private static final WriteConcern DEFAULT_WRITE_CONCERN = WriteConcern.ACKNOWLEDGED;
    /**
     * Applied to every connection just before getConnection returns it, after the catalog and
     * encoding have been set.
     */
    private static final int TRANSACTION_ISOLATION_LEVEL = Connection.TRANSACTION_REPEATABLE_READ;

    /**
     * Prepended to the customer data-source name on the last-try fallback, unless the name already
     * starts with it.
     */
    private static final String REP_DATASOURCE_PREFIX = "Rep";
    /**
     * Catalog used when no main-database override property is configured, or when MAIN_DB_CATALOG
     * is still null at use time.
     */
    private static final String FIVE9APP = "Five9App";

    /**
     * Maps entity type to (entity name to config) for configs whose replica type is PRIMARY. The
     * inner maps are ConcurrentHashMaps, but the outer EnumMap is not thread-safe, so lookups that
     * may insert run under synchronized(this).
     */
    final Map<EntityType, Map<String, EntityConfig>> primary = new EnumMap<>(EntityType.class);
    /**
     * Same layout as primary, holding configs whose replica type is SECONDARY;
     * safeSecondaryConnection reads from here.
     */
    final Map<EntityType, Map<String, EntityConfig>> secondary = new EnumMap<>(EntityType.class);

    private ReadPreference readPreference = DEFAULT_READ_PREFERENCE;
    private WriteConcern writeConcern = DEFAULT_WRITE_CONCERN;
    /**
     * Only stored and exposed through the getter and setter; nothing in this class limits results
     * with it.
     */
    private int resultLimit = 100;
    /**
     * Property key read through entityUtil.getLong in getDataSource: a data source that failed
     * within this many milliseconds is skipped. The default below is 3 minutes, i.e. 180000 ms.
     */
    public static final String RETRY_FAILED_TIMEOUT_ATTR = "freedom.datasource_provider.retry_failed_timeout_ms";
    private static final long DEFAULT_RETRY_FAILED_TIMEOUT = TimeUnit.MINUTES.toMillis(3);

    /**
     * Controls whether safeConnection retries, how many extra attempts it makes, and how the wait
     * between them grows.
     */
    private RetryConfig retryConfig = new RetryConfig();

    /**
     * URLs of data sources that currently have a background retry task. While a URL is present,
     * checkAndFixDS will not reactivate its config and retryConnection will not schedule a second
     * task for it.
     */
    Set<String> retryMap = new ConcurrentSkipListSet<>();

    /**
     * Customer-database configs picked at random by findWorkingCustomerDB when no customer
     * data-source name is known, one per replica role, so later requests reuse the same pick while
     * it stays active.
     */
    private EntityConfig primaryNoDomainCustomerDBConfig = null;
    private EntityConfig secondaryNoDomainCustomerDBConfig = null;

    /**
     * Filled lazily from the Spring context by getFactory unless set explicitly.
     */
    private DataSourceFactory factory = null;

    /**
     * Query run by getCharEncodingFromStats to read a customer database's storage flags.
     */
    @Resource(name = "loadCustomerDBCharEncodingFlagQuery")
    private Query loadCustomerDBCharEncodingFlagQuery;

    public void setLoadCustomerDBCharEncodingFlagQuery(Query loadCustomerDBCharEncodingFlagQuery) {
        this.loadCustomerDBCharEncodingFlagQuery = loadCustomerDBCharEncodingFlagQuery;
    }

    @Resource(name = "sccDataSourceManager")
    private SCCDataSourceManager sccDataSourceManager;

    /**
     * Files a config under its entity type and entity name in the map for the chosen role. A later
     * config with the same name replaces the earlier one, and a null config is ignored.
     */
    protected void add(boolean isPrimary, EntityConfig config) {
        if (config == null) {
            return;
        }
        EntityType type = config.getEntityType();
        Map<String, EntityConfig> map = isPrimary ? primary.get(type) : secondary.get(type);
        // First config of this type for this role: a fresh concurrent inner map is created and
        // stored under the type below.
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        map.put(config.getEntityName(), config);
        if (isPrimary) {
            primary.put(type, map);
        } else {
            secondary.put(type, map);
        }
    }

    /**
     * Asks entityUtil for a fresh config, passing the current one, which may be null. The result
     * is stored under the data-source name only when it is non-null, so a failed refresh leaves
     * the old entry in place.
     */
    private EntityConfig updateEntityConfig(String dataSourceName,
                                            EntityConfig currentConfig,
                                            Map<String, EntityConfig> entityConfigMap,
                                            EntityType entityType) {

        EntityConfig config = entityUtil.getEntityConfig(dataSourceName, currentConfig, entityType);

        if (config != null) {
            entityConfigMap.put(dataSourceName, config);
        }
        return config;
    }

    /**
     * A null collection stays null, so callers can tell "no config" from "empty config list".
     */
    private EntityConfigWithSchema buildEntityConfigWithSchema(Collection<EntityConfig> configs, String sccTenantSubHost) {
        return configs != null? new EntityConfigWithSchema(configs, sccTenantSubHost):null;
    }


    /**
     * Same lookup with routine debug-level logging.
     */
    protected EntityConfigWithSchema getEntityConfig(boolean connFromPrimary, EntityType entityType, ISQLDataEntity sqlDataEntity) {
        return getEntityConfig(connFromPrimary, entityType, sqlDataEntity, false);
    }
    /**
     * Returns the candidate configs for a request. CUSTOMER_DB yields the single config named by
     * the session's customer data-source name. SCC_CUSTOMER_DB resolves the tenant's data source
     * and schema. VCC_MAIN_CUST_REPLICA yields one customer config, a random working one, or all
     * main-database configs. Every other type yields all configs of that type.
     */
    protected EntityConfigWithSchema getEntityConfig(boolean connFromPrimary, EntityType entityType, ISQLDataEntity sqlDataEntity, boolean infoLogLevel) {
        if (entityType == null) {
            return null;
        }
        // Customer-replica requests are served from the CUSTOMER_DB configs of the same role.
        EntityType lookupType = entityType.equals(EntityType.VCC_MAIN_CUST_REPLICA) ? EntityType.CUSTOMER_DB : entityType;
        Map<String, EntityConfig> map;
        // Locked because getOrCreateEntitiesMap may put into the non-thread-safe outer EnumMap.
        synchronized (this) {
             map = getOrCreateEntitiesMap(connFromPrimary, lookupType);
        }
        // A null data-source name or an unknown config makes this return null, which getConnection
        // reports as a missing configuration.
        if (entityType.equals(EntityType.CUSTOMER_DB)) {
            CustomerDSInfoHelper result = getCustomerDataSourceName();
            EntityConfigWithSchema dataSourceConfig = buildEntityConfigWithSchema(getDataSourceConfig(map, result.getDsName(), infoLogLevel, entityType), null);
            if (dataSourceConfig == null) {
                logger.info("can't find ds config for {}", result);
            }
            return dataSourceConfig;
        }
        // The tenant id comes from the execution context or the session principal; the tenant's
        // data-source name and schema come from sccDataSourceManager.
        if (entityType.equals(EntityType.SCC_CUSTOMER_DB)) {
            Long sccTenantId = getSccTenantId();
            if (sccTenantId == null) {
                return null;
            }

            logger.debug("getEntityConfig: sccTenantis is [{}]", sccTenantId);
            SCCTenantData tenantData = sccDataSourceManager.getTenantData(sqlDataEntity, sccTenantId);
            if (tenantData == null) {
                logger.debug("getEntityConfig: tenantData is null");
                return null;
            }
            // The tenant lives on another entity type's data source: that type's configs are
            // resolved recursively and the tenant schema is overlaid. getConnection later applies
            // the schema as the catalog, because the request type is still SCC_CUSTOMER_DB.
            if (tenantData.getEntityType() != EntityType.SCC_CUSTOMER_DB) {
                EntityConfigWithSchema entityConfigWithSchema = getEntityConfig(connFromPrimary, tenantData.getEntityType(),
                        sqlDataEntity, infoLogLevel);
                if (entityConfigWithSchema != null) {
                    entityConfigWithSchema.setSchemaName(tenantData.getSchemaName());
                }
                return entityConfigWithSchema;
            }
            // Same-type tenant: the config named by the tenant's data source, carrying the tenant
            // schema.
            return buildEntityConfigWithSchema(getDataSourceConfig(map, tenantData.getDatasourceName(), infoLogLevel, entityType), tenantData.getSchemaName());

        } else if (entityType.equals(EntityType.VCC_MAIN_CUST_REPLICA)) {
            // The replica uses the same data-source name resolution as CUSTOMER_DB, but it has its
            // own fallbacks.
            CustomerDSInfoHelper result = getCustomerDataSourceName();
            String dataSourceName = result.getDsName();
            if (dataSourceName != null) {
                // configured...get it
                EntityConfig config = map.get(dataSourceName);
                // A cached config is refreshed only when the factory reports that the data sources
                // need an update.
                if (config == null || isDatasourcesUpdateNeeded()) {
                    config = entityUtil.getEntityConfig(dataSourceName, config, entityType);
                    if (config != null) {
                        map.put(dataSourceName, config);
                        List<EntityConfig> configs = new ArrayList<>();
                        configs.add(config);
                        return buildEntityConfigWithSchema(configs, null);
                    } else {
                        // entityUtil has no config for this name. If a random active customer
                        // database exists, control continues to the single-config return below;
                        // otherwise every main-database config of the requested role is returned.
                        config = findWorkingCustomerDB(map, connFromPrimary);
                        if(config == null) {
                            //query main db
                            logger.info("Querying Main DB, as Customer session is not set for {}",result);
                            map = connFromPrimary? primary.get(EntityType.VCC_MAIN_DB):secondary.get(EntityType.VCC_MAIN_DB);
                            return buildEntityConfigWithSchema(map.values(), null);
                        }

                        List<EntityConfig> configs = new ArrayList<>();
                        configs.add(config);
                    }
                }
                // Reached with the cached config, or with the config found by
                // findWorkingCustomerDB after a failed refresh.
                List<EntityConfig> configs = new ArrayList<>();
                configs.add(config);
                return buildEntityConfigWithSchema(configs,null);

            } else {
                logger.info("Finding a random Customer db, as Customer session is not set");
                // not configured... get a random working one
                EntityConfig config = findWorkingCustomerDB(map, connFromPrimary);
                if(config == null) {
                    //query main db
                    logger.info("Querying Main DB, as Customer session is not set");
                    map = connFromPrimary? primary.get(EntityType.VCC_MAIN_DB):secondary.get(EntityType.VCC_MAIN_DB);
                    return buildEntityConfigWithSchema(map.values(), null);
                }
                List<EntityConfig> configs = new ArrayList<>();
                configs.add(config);
                return buildEntityConfigWithSchema(configs, null);
            }
        }

        // default: all entities
        return buildEntityConfigWithSchema(map.values(), null);
    }

    /**
     * Callers must hold the lock on this, because a missing inner map is created and put into the
     * shared outer EnumMap.
     */
    private Map<String, EntityConfig> getOrCreateEntitiesMap(boolean connFromPrimary, EntityType lookupType) {
        Map<String, EntityConfig> map = connFromPrimary ? primary.get(lookupType) : secondary.get(lookupType);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            (connFromPrimary ? primary : secondary).put(lookupType, map);
        }
        return map;
    }

    /**
     * Returns a one-element list with the named config. A cached entry is used as is unless an
     * update is pending; otherwise it is refreshed through updateEntityConfig. The result is null
     * for a null name or when no config can be obtained.
     */
    private Collection<EntityConfig> getDataSourceConfig(Map<String, EntityConfig> map, String dataSourceName,
                                                         boolean infoLogLevel, EntityType entityType) {
        // configured...get it
        if (infoLogLevel) {
            logger.info("search config for {} in {}", dataSourceName, map);
        }
        if (dataSourceName == null) {
            return null;
        }
        EntityConfig config = map.get(dataSourceName);
        if (config != null && !isDatasourcesUpdateNeeded()) {
            return Arrays.asList(config);
        }
        config = updateEntityConfig(dataSourceName, config, map, entityType);
        return config != null ? Arrays.asList(config) : null;
    }

    /**
     * Lookup order: the "scc-tenantId" execution-context value, then the session user's SCC tenant
     * id. A missing session, user or id is logged as an error, and null is returned.
     */
    private Long getSccTenantId() {
        Long tenantId = (Long) ExecutionContext.get("scc-tenantId");
        if (tenantId != null) {
            logger.debug("scc tenant is ...[{}]", tenantId);
            return tenantId;
        }

        Session session = SessionHolder.getSession();
        if (session == null) {
            logger.error("Session not found when getting SCC_CUSTOMER_DB!");
            return null;
        }
        UserPrincipal principal = session.getUser();
        if (principal == null) {
            logger.error("UserPrincipal not found when getting SCC_CUSTOMER_DB!");
            return null;
        }

        Long sccTenantId = principal.getSccTenantId();
        if (sccTenantId == null) {
            logger.error("SCC tenant id is null");

        }
        return sccTenantId;
    }


    /**
     * Reads the flag from the "dataSourceFactory" bean on every call rather than from the cached
     * factory field.
     */
    private boolean isDatasourcesUpdateNeeded() {
        DataSourceFactory dsFactory = (DataSourceFactory)SpringApplicationContext.getBean("dataSourceFactory");
        return dsFactory.isDatasourcesUpdateNeed();
    }

    /**
     * Source of the random choice among active customer databases in findWorkingCustomerDB.
     */
    Random generator = new Random();

    private EntityConfig getNoDomainCustomerDBConfig(boolean connForPrimary) {
        return connForPrimary ? primaryNoDomainCustomerDBConfig : secondaryNoDomainCustomerDBConfig;
    }

    private void setNoDomainCustomerDBConfig(EntityConfig config, boolean connForPrimary) {
        if (connForPrimary) {
            primaryNoDomainCustomerDBConfig = config;
        } else {
            secondaryNoDomainCustomerDBConfig = config;
        }
    }

    /**
     * Synchronized so concurrent callers settle on one remembered pick per role. For example, with
     * active A, B and C and B already picked for secondary, a primary pick is random among A and
     * C. If only B is active, primary reuses B without storing it.
     */
    private synchronized EntityConfig findWorkingCustomerDB(Map<String, EntityConfig> customerDbConfigs, boolean connForPrimary) {

        EntityConfig config = getNoDomainCustomerDBConfig(connForPrimary); //we already found something working
        // The remembered pick is kept while its status stays active; once it turns inactive, a new
        // random pick is made.
        if (config != null && config.getEntityStatus().isActive()) {
            return config;
        }

        if(customerDbConfigs== null) {
            return null;
        }

        //filter out inactive ones and the one picked for the other replica type
        EntityConfig secondConfig = getNoDomainCustomerDBConfig(!connForPrimary);
        final String excludeConfig = secondConfig == null ? "" : secondConfig.getEntityName();
        List<EntityConfig> activeConfigs =
                customerDbConfigs.values().stream().filter(c -> c.getEntityStatus().isActive() && !Objects.equals(excludeConfig, c.getEntityName())).collect(Collectors.toList());
        if (!activeConfigs.isEmpty()) {
            config = activeConfigs.get(generator.nextInt(activeConfigs.size()));
            setNoDomainCustomerDBConfig(config, connForPrimary);
        } else if (secondConfig != null) {
            //nothing else, reuse the one picked for the other replica type
            config = secondConfig;
        }

        return config;
    }

    /**
     * Reactivates the config and clears its failed time only when its URL has no pending retry
     * task; otherwise it keeps the current status. It returns the resulting active flag and runs
     * under the retryMap lock, so it cannot interleave with a retry task restoring the same
     * config.
     */
    private boolean checkAndFixDS(EntityConfig config) {
        synchronized (retryMap) {
            if (config.getDataSource().getUrl() != null && !retryMap.contains(config.getDataSource().getUrl())) {
                logger.info("set db to active {}", config);
                config.getStatus().setActive(true);
                config.getDataSource().resetFailedTime();
            }
            return config.getStatus().isActive();
        }
    }

    /**
     * A one-thread scheduler per retried data source, with threads named after the catalog so they
     * can be told apart in thread dumps.
     */
    private static ScheduledExecutorService createScheduledExecutorService(final String catalogName){
        return Executors.newScheduledThreadPool(1,
                                                    new CustomizableThreadFactory("dsp-retry-connection-" + catalogName + "-"));
    }

    /**
     * A non-final, package-visible field, so the way retry executors are created can be replaced
     * without touching retryConnection.
     */
    Function<String, ScheduledExecutorService> createScheduledExecutorService = DataSourceProvider::createScheduledExecutorService;

    /**
     * Customer databases are marked inactive at once, so findWorkingCustomerDB and getDataSource
     * avoid them until restored. Only one task is scheduled per URL, and a null URL is never
     * retried.
     */
    private void retryConnection(final EntityConfig config, final String catalogName, final boolean customerDB) {
        synchronized (retryMap) {
            if (customerDB) {
                logger.info("set db to inactive {}", config.getDataSource());
                config.getStatus().setActive(false);
            }
            if (config.getDataSource().getUrl() == null || retryMap.contains(config.getDataSource().getUrl())) {
                return;
            }
            retryMap.add(config.getDataSource().getUrl());
        }

        logger.info("schedule retry func for {} {} {}", config.getDataSource().getUrl(), catalogName, customerDB);

        // Each retried URL gets its own executor; the task shuts the executor down itself once the
        // connection succeeds, or the config becomes active again or removed.
        final ScheduledExecutorService scheduledThreadPool = createScheduledExecutorService.apply(catalogName);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Parsed as (customerDB && active) || removed: a non-customer config stops only
                // when removed or when a connection succeeds, since its status is not cleared here
                // beforehand.
                if (customerDB && config.getStatus().isActive() || config.getStatus().isRemoved()) {
                    //already active again or removed, stop retrying
                    scheduledThreadPool.shutdown();
                    retryMap.remove(config.getDataSource().getUrl());
                    logger.info("db already active or removed {}", config.getDataSource().getUrl());
                    return;
                }
                Connection conn = null;
                DataSource ds = config.getDataSource();
                try {
                    conn = (ds != null) ? ds.getConnection() : null;
                    if (conn != null) {
                        // For customer databases the probe also switches to the catalog, so the
                        // task ends only when that catalog is reachable too.
                        if (customerDB && catalogName != null) {
                            conn.setCatalog(catalogName);
                        }
                        // Status, failed time and the retry set change together under the lock,
                        // matching checkAndFixDS.
                        synchronized (retryMap) {
                            config.getStatus().setActive(true);
                            config.getDataSource().resetFailedTime();
                            retryMap.remove(config.getDataSource().getUrl());
                        }
                        logger.info("db restored. {} {} {}", config.getDataSource().getUrl(), catalogName, customerDB);
                        scheduledThreadPool.shutdown();
                    }
                } catch (SQLException sqlex) {
                    // A failed probe keeps the task scheduled; the next attempt follows 30 seconds
                    // later, as the message says.
                    config.getStatus().setActive(false);
                    logger.catching(sqlex);
                    logger.error("could not connect to the database connection for:" + catalogName + "  :  " + ds + " will retry after 30 seconds");
                } catch (Exception e) {
                    logger.catching(e);
                } finally {
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (Exception e) {
                            logger.catching(e);
                        }
                    }
                }
            }
        };

        // First probe after 1 second, then every 30 seconds until the task shuts its executor
        // down.
        scheduledThreadPool.scheduleAtFixedRate(runnable, 1000L, 30000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Finds an EntityUtil in the execution context or else in the Spring context. It returns the
     * "customer.maindb.schema" property, or FIVE9APP when the property is unset. It returns null
     * when no EntityUtil exists or a runtime error occurs.
     */
    public static String getMainDbCatalog() {
        String mainDbCatalog = null;
        try {
            EntityUtil entityUtil = null;
            if (ExecutionContext.get("entityUtil") != null) {
                entityUtil = (EntityUtil) ExecutionContext.get("entityUtil");
            }

            if (entityUtil == null && SpringApplicationContext.containsBean("entityUtil")) {
                entityUtil = (EntityUtil) SpringApplicationContext.getBean("entityUtil");
            }

            if (null != entityUtil) {

                mainDbCatalog = entityUtil.getProperty("customer.maindb.schema");
                logger.info("Using Override customer.maindb.schema:{}", mainDbCatalog);
                if (mainDbCatalog == null) {
                    mainDbCatalog = FIVE9APP;
                    logger.info("Override not configured using Five9App as MainDB catalog");
                }
            }
        } catch (RuntimeException ex) {
            logger.warn("Error while getting MainDB catalog", ex);
        }

        return mainDbCatalog;
    }

    /**
     * Returns null, so the caller tries the next config, when the status is missing, when an
     * inactive config cannot be revived, or when the source failed within the retry window. For
     * example, with the default 180000 ms, a source that failed 60 seconds ago is skipped.
     */
    private DataSource getDataSource(EntityConfig config, EntityType entityType, boolean infoLogLevel) {
        EntityStatus status = config.getStatus();
        if (status == null) {
            return null;
        }

        if (!status.isActive() && !checkAndFixDS(config)) {
            return null;
        }
        DataSource ds = config.getDataSource();
        if (infoLogLevel) {
            logger.info("Datasource: {}", ds);
        } else {
            logger.debug("Datasource: {}", ds);
        }
        if (ds.hasFailedWithin(entityUtil.getLong(RETRY_FAILED_TIMEOUT_ATTR, DEFAULT_RETRY_FAILED_TIMEOUT))) {
            logger.info("Datasource recently failed. skipping.");
            return null;
        }

        // An SCC request served by a config of another entity type needs a default catalog on that
        // data source, else the source is refused.
        if (entityType.equals(EntityType.SCC_CUSTOMER_DB)
                && !entityType.equals(config.getEntityType())
                && ds.getDefaultCatalog() == null) {
            logger.error("Default catalog must be set for connection {}", config.getEntityName());
            return null;
        }
        return ds;
    }

    /**
     * Walks the candidate configs in order and returns the first connection that is fully set up.
     * Failures are remembered and rethrown at the end. isLastTry enables one extra pass with the
     * replica-prefixed customer name.
     */
    private Connection getConnection(boolean connFromPrimary, EntityType entityType, ISQLDataEntity sqlDataEntity, boolean infoLogLevel, boolean isLastTry)
            throws SQLException {

        if (MAIN_DB_CATALOG == null) {
            MAIN_DB_CATALOG = getMainDbCatalog();
        }
        // Local copy, so the fallback to FIVE9APP in this call does not overwrite the static
        // value.
        String custMainDBCatalog = MAIN_DB_CATALOG;
        EntityConfigWithSchema configs = getEntityConfig(connFromPrimary, entityType, sqlDataEntity, infoLogLevel);


        if (configs == null) {


            logger.error("Could not get configuration for entity:" + entityType);
            return null;
        }

        SQLException ex = null;

        // Configs come from getEntityConfig in its collection order; for CUSTOMER_DB and SCC there
        // is at most one.
        for (EntityConfig config : configs.getConfigs()) {
            DataSource ds = getDataSource(config, entityType, infoLogLevel);
            if(ds == null) {
                continue;
            }
            if (entityType.equals(EntityType.SCC_CUSTOMER_DB)
                    && !entityType.equals(config.getEntityType())
                    && ds.getDefaultCatalog() == null) {
                logger.error("Default catalog must be set for connection {}", config.getEntityName());
                continue;
            }
            Connection conn = null;
            try {

                conn = (ds != null) ? ds.getConnection() : null;
                if (conn == null) {
                    continue;
                }

                // The catalog is chosen per entity type: the customer catalog from context or
                // session, the SCC tenant schema, or the main-database catalog for the main and
                // replica types.
                if (entityType.equals(EntityType.CUSTOMER_DB)) {
                    String catalogName = getCustomerCatalogName();
                    if (catalogName != null) {
                        if (infoLogLevel) {
                            logger.info(CATALOG_NAME + catalogName);
                        } else if (logger.isDebugEnabled()) {
                            logger.debug(CATALOG_NAME + catalogName);
                        }
                        conn.setCatalog(catalogName);
                    }
                } else if (entityType.equals(EntityType.SCC_CUSTOMER_DB)) {
                    getSccTenantId();
                    setSCCConnectionCatalog(conn, configs.getSchemaName());
                } else if (entityType.equals(EntityType.VCC_MAIN_CUST_REPLICA)) {
                    if (custMainDBCatalog == null) {
                        custMainDBCatalog = FIVE9APP;
                    }
                    conn.setCatalog(custMainDBCatalog);
                } else if (entityType.equals(EntityType.VCC_MAIN_DB)) {
                    if (MAIN_DB_CATALOG == null) {
                        MAIN_DB_CATALOG = FIVE9APP;
                    }
                    conn.setCatalog(MAIN_DB_CATALOG);
                }

                // Run after the catalog is set. For customer databases it may query storage flags
                // and issue a statement on this connection, and an SQLException there sends the
                // connection to the failure path.
                setCharEncoding(conn, entityType, sqlDataEntity);

                conn.setTransactionIsolation(TRANSACTION_ISOLATION_LEVEL);

                // success...publish the result
                return conn;
            } catch (SQLException sqlex) {
                // The half-configured connection is closed before anything else, so it is not
                // handed out or leaked.
                if (conn != null) {
                    closeSilently(conn);
                }
                // Only real connection problems put the data source in the skip window; timeouts
                // and pool exhaustion do not.
                boolean connectionProblem = isConnectionProblem(sqlex);

                if (connectionProblem) {
                    ds.markAsFailed();
                }
                logger.info("Datasource failed: {} {}", ds, connectionProblem);
                ex = sqlex;
                // schedule a retry; customer dbs are marked not-active meanwhile
                boolean isCustomerDB = false;
                if(custMainDBCatalog == null) {
                  custMainDBCatalog = FIVE9APP;
                }
                // For customer databases the retry probe sets this catalog; for other types it
                // only names the retry thread and the log lines.
                String catName = custMainDBCatalog;

                if (entityType.equals(EntityType.VCC_MAIN_CUST_REPLICA)) {
                    isCustomerDB = true;
                } else if (entityType.equals(EntityType.CUSTOMER_DB)) {
                    isCustomerDB = true;
                    catName = getCustomerCatalogName();
                    if (logger.isDebugEnabled()) logger.debug(CATALOG_NAME + catName);
                }
                if (isCustomerDB) {
                    retryConnection(config, catName, true);

                } else {
                    retryConnection(config, catName, false);
                }
            }
        }

        // if all DS failed...try the replica data source
        if (isLastTry && entityType.equals(EntityType.CUSTOMER_DB)) {
            try {
                CustomerDSInfoHelper result = getCustomerDataSourceName();
                String dsName = result.getDsName();
                logger.info("last try for {}", result);
                String savedDSName = null;
                boolean clearContext = false;
                if (dsName != null && !dsName.startsWith(REP_DATASOURCE_PREFIX)) {
                    dsName = REP_DATASOURCE_PREFIX + dsName;
                    savedDSName = (String) ExecutionContext.get("customerDB-dataSourceName");
                    ExecutionContext.put("customerDB-dataSourceName", dsName);
                    clearContext = true;
                }
                try {
                    Connection conn = getConnection(connFromPrimary, EntityType.CUSTOMER_DB, sqlDataEntity, infoLogLevel, false);

                    if (conn != null) {
                        return conn;
                    }
                } finally {
                    // The previous context value is restored, or the temporary one is removed, so
                    // the prefixed name never leaks into later lookups on this thread.
                    if (savedDSName != null) {
                        ExecutionContext.put("customerDB-dataSourceName", savedDSName);
                    } else if (clearContext) {
                        ExecutionContext.clearContext("customerDB-dataSourceName");
                    }
                }
            } catch (SQLException e) {
                ex = e;
            }
        }
        // if all DS failed...fall back to the main DB
        if (entityType.equals(EntityType.VCC_MAIN_CUST_REPLICA)) {
                try {
                    Connection conn = getConnection(connFromPrimary, EntityType.VCC_MAIN_DB, sqlDataEntity, infoLogLevel, true);

                    if (conn != null) {
                        return conn;
                    }
                } catch (SQLException e) {
                    ex = e;
                }
        }
        // The most recent SQLException is thrown. Null means every candidate was skipped or gave
        // no connection without an error.
        if (ex != null) {
            throw ex;
        }
        return null;

    }

    /**
     * A blank schema leaves the catalog unchanged; on failure the caller closes the connection,
     * so it is not leaked.
     */
    private void setSCCConnectionCatalog(Connection conn, String schema) throws SQLException {
        final boolean hasSchema = Utils.isNotBlank(schema);
        if (hasSchema) {
            conn.setCatalog(schema);
        }
    }

    /**
     * Close failures are only logged, so the original SQLException stays the one reported.
     */
    private void closeSilently(Connection conn) {
        try {
            conn.close();
        } catch (SQLException e) {
            logger.catching(e);
        }
    }

    /**
     * Counts an exception as a connection problem unless it is a timeout or is caused by a
     * NoSuchElementException or a timeout. For example, an SQLTimeoutException returns false and
     * the data source is not marked failed.
     */
    private static boolean isConnectionProblem(SQLException e) {
        return !(e.getCause() instanceof NoSuchElementException)
                && !(e.getCause() instanceof SQLTimeoutException)
                && !(e instanceof SQLTimeoutException);
    }

    /**
     * Lookup order: the "customerDB-databaseName" context value, then the org cache entry keyed by
     * the user's org id as a decimal string, then the principal's database name, then the session
     * attribute. Without a session or context value the result is null.
     */
    public static String getCustomerCatalogName(DataSourceFactory dataSourceFactory) {
        String dbName = (String) ExecutionContext.get("customerDB-databaseName");
        if (dbName != null && !dbName.isEmpty()) {
            return dbName;
        }
        Session session = SessionHolder.getSession();
        if (session == null) {
            return null;
        }
        UserPrincipal principal = session.getUser();
        if (principal != null && dataSourceFactory != null) {
            Long orgId = principal.getOrgId();
            if (orgId != null) {
                OrgCacheData name = dataSourceFactory.getDsCaches().get(orgId + "");
                if (name != null) {
                    return name.getCustDBName();
                }
            }
        }
        if (principal != null && principal.getDatabaseName() != null) {
            return principal.getDatabaseName();
        }
        return (String) session.getAttribute("customerDB-databaseName");
    }

    /**
     * Uses the lazily resolved factory for the org-cache step.
     */
    private String getCustomerCatalogName() {
        return getCustomerCatalogName(getFactory());
    }

    /**
     * Same lookup order as getCustomerCatalogName, but for the data-source name, and it records
     * which step supplied it. With no session, it reports FromSession with a null name.
     */
    protected CustomerDSInfoHelper getCustomerDataSourceName() {
        CustomerDSInfoHelper result = new CustomerDSInfoHelper();
        String dsName = (String) ExecutionContext.get("customerDB-dataSourceName");
        if (dsName != null && !dsName.isEmpty()) {
            result.setSource(CustomerDSSource.FromContext);
            result.setDsName(dsName);
            return result;
        }
        Session session = SessionHolder.getSession();
        if (session == null) {
            result.setSource(CustomerDSSource.FromSession);
            result.setDsName(null);
            return result;
        }
        UserPrincipal principal = session.getUser();
        if (principal != null) {
            Long orgId = principal.getOrgId();
            if (orgId != null) {
                OrgCacheData name = getFactory().getDsCaches().get(orgId + "");
                if (name != null) {
                    result.setSource(CustomerDSSource.FromCache);
                    result.setDsName(name.getCustDSName());
                    return result;
                }
            }
        }
        if (principal != null && principal.getDataSourceName() != null) {
            result.setSource(CustomerDSSource.FromSession);
            result.setDsName(principal.getDataSourceName());
            return result;
        }
        result.setSource(CustomerDSSource.FromAttribute);
        result.setDsName((String) session.getAttribute("customerDB-dataSourceName"));
        return result;
    }

    /**
     * Records which lookup step produced the customer data-source name; it appears only in log
     * output through toString.
     */
    enum CustomerDSSource {
        FromContext,
        FromCache,
        FromSession,
        FromAttribute
    }

    static class CustomerDSInfoHelper {
        private CustomerDSSource source;
        private String dsName;

        public CustomerDSSource getSource() {
            return source;
        }

        public void setSource(CustomerDSSource source) {
            this.source = source;
        }

        public String getDsName() {
            return dsName;
        }

        public void setDsName(String dsName) {
            this.dsName = dsName;
        }

        @Override
        public String toString() {
            return "CustomerDSInfoHelper{" +
                    "source=" + source +
                    ", dsName='" + dsName + '\'' +
                    '}';
        }
    }

    /**
     * With retry disabled there is exactly one attempt and isLastTry is false, so the replica-name
     * fallback never runs. With retry enabled and maxRetry 2, attempts run at tryCount 0, 1 and 2,
     * and only the third passes isLastTry true.
     */
    private Connection safeConnection(boolean isPrimary, EntityType entityType, ISQLDataEntity sqlDataEntity, boolean infoLogLevel) {
        boolean retryEnabled = retryConfig != null && retryConfig.isRetryEnabled();
        int maxRetry = retryEnabled ? retryConfig.getMaxRetry() : 0;
        int waitTimeBeforeRetry = 0;
        int tryCount = 0;
        Connection conn = null;

        do {
            // Sleeps only before a repeat attempt. An interrupted sleep is logged and the attempt
            // still runs.
            if (retryEnabled && waitTimeBeforeRetry > 0 && tryCount > 0 && conn == null) {
                try {
                    Thread.sleep(waitTimeBeforeRetry);
                } catch (Exception e) {
                    logger.warn("sleep interrupted." + e.getMessage(), e);
                }
            }

            try {
                // A null result without an exception also leads to another attempt while tries
                // remain.
                conn = getConnection(isPrimary, entityType, sqlDataEntity, infoLogLevel, retryEnabled && tryCount == maxRetry);
                if (conn != null) {
                    return conn;
                }
            } catch (SQLException ex) {
                logger.catching(ex);
                if (retryEnabled && !canRetry(ex)){
                    break;
                }
            } finally {
                tryCount++;
            }

            // The next wait is derived by RetryConfig from the previous one, starting from 0 after
            // the first attempt.
            waitTimeBeforeRetry = retryConfig.getWaitTimeBeforeRetry(waitTimeBeforeRetry);

        } while (conn == null && retryEnabled && tryCount <= maxRetry);

        return conn;
    }

    /**
     * Never throws: any exception from the retry loop is logged, and null is returned. The elapsed
     * time is traced only when trace logging is on.
     */
    private Connection safePrimaryConnection(EntityType entityType, ISQLDataEntity sqlDataEntity, boolean infoLogLevel) {
        long startTime = System.currentTimeMillis();
        Connection conn = null;
        try {
            conn = safeConnection(true, entityType, sqlDataEntity, infoLogLevel);
            return conn;
        } catch (Exception e) {
            logger.warn("safePrimaryConnection exception", e);
            return conn;
        } finally {
            if (logger.isTraceEnabled()) {
                logger.trace("TimeTaken safePrimaryConnection: " + (System.currentTimeMillis() - startTime)
                        + " milliseconds hasConnection? " + (conn != null ? true : false));
            }
        }
    }

    /**
     * Secondary-role counterpart of safePrimaryConnection, with the same error handling and timing
     * trace.
     */
    private Connection safeSecondaryConnection(EntityType entityType, ISQLDataEntity sqlDataEntity, boolean infoLogLevel) {
        long startTime = System.currentTimeMillis();
        Connection conn = null;
        try {
            conn = safeConnection(false, entityType, sqlDataEntity, infoLogLevel);
            return conn;
        } catch (Exception e) {
            logger.warn("safeSecondaryConnection exception", e);
            return conn;
        } finally {
            if (logger.isTraceEnabled()) {
                logger.trace("TimeTaken safeSecondaryConnection: " + (System.currentTimeMillis() - startTime)
                        + " milliseconds hasConnection? " + (conn != null ? true : false));
            }
        }
    }

    /**
     * Returns true for every exception, so the break in safeConnection is never taken and retries
     * run until maxRetry.
     */
    private boolean canRetry(SQLException ex) {
        //TODO based on err code???
        return true;
    }

    /**
     * Same as the four-argument form, with routine debug-level logging.
     */
    @Override
    public Connection getConnection(EntityType entityType, ReadPreference preference,ISQLDataEntity sqlDataEntity) {
        return getConnection(entityType, preference, sqlDataEntity, false);
    }
    /**
     * Returns null rather than throwing when no connection can be obtained. Preferred modes try
     * the other role only when the first one yields null, e.g. PRIMARY_PREFERRED tries primary and
     * then secondary.
     */
    @Override
    public Connection getConnection(EntityType entityType, ReadPreference preference,
                                    ISQLDataEntity sqlDataEntity, boolean infoLogLevel) {
        Connection conn = null;

        // Resolution order: the argument, then the configured readPreference, then
        // PRIMARY_PREFERRED.
        preference = (preference != null) ? preference : (readPreference != null) ? readPreference : DEFAULT_READ_PREFERENCE;
        switch (preference) {
            case PRIMARY:
                conn = safePrimaryConnection(entityType,sqlDataEntity, infoLogLevel);
                break;
            case PRIMARY_PREFERRED:
                conn = safePrimaryConnection(entityType,sqlDataEntity, infoLogLevel);
                if (conn == null) {
                    conn = safeSecondaryConnection(entityType,sqlDataEntity, infoLogLevel);
                }
                break;
            case SECONDARY:
                conn = safeSecondaryConnection(entityType,sqlDataEntity, infoLogLevel);
                break;
            case SECONDARY_PREFERRED:
                conn = safeSecondaryConnection(entityType,sqlDataEntity, infoLogLevel);
                if (conn == null) {
                    conn = safePrimaryConnection(entityType,sqlDataEntity, infoLogLevel);
                }
                break;
            // Any preference value not listed above yields no connection.
            default:
                conn = null;
                break;
        }

        return conn;
    }

    /**
     * Closes every data source in both roles. Any Throwable is caught and logged, so a failing
     * close stops the loop but does not escape onShutdown.
     */
    private final void shutdown() {
        try {
            if (primary != null && !primary.isEmpty()) {
                for (Map<String, EntityConfig> configs : primary.values()) {
                    shutdownEntities(configs.values());
                }
            }
            if (secondary != null && !secondary.isEmpty()) {
                for (Map<String, EntityConfig> configs : secondary.values()) {
                    shutdownEntities(configs.values());
                }
            }
        } catch (Throwable t) {
            logger.catching(t);
        }
    }

    private final void shutdownEntities(Collection<EntityConfig> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        for (EntityConfig config : configs) {
            closeEntityConfig(config);
        }
    }

    /**
     * Errors from closing are ignored, and the info line is written only when the close succeeds.
     */
    private void closeEntityConfig(EntityConfig config) {
        if (config == null) {
            return;
        }
        try {
            config.getDataSource().close();
            logger.info("closeEntityConfig entity: {}", config.getEntityName());
        } catch (SQLException e) {
            // nothing
        }
    }

    public ReadPreference getReadPreference() {
        return readPreference;
    }

    public void setReadPreference(ReadPreference readPreference) {
        this.readPreference = readPreference;
    }

    public WriteConcern getWriteConcern() {
        return writeConcern;
    }

    public void setWriteConcern(WriteConcern writeConcern) {
        this.writeConcern = writeConcern;
    }

    public int getResultLimit() {
        return resultLimit;
    }

    public void setResultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
    }

    public RetryConfig getRetryConfig() {
        return retryConfig;
    }

    public void setRetryConfig(RetryConfig retryConfig) {
        this.retryConfig = retryConfig;
    }

    public void setEntityUtil(EntityUtil entityUtil) {
        this.entityUtil = entityUtil;
    }

    EntityUtil entityUtil;

    void setSccDataSourceManager(SCCDataSourceManager sccDataSourceManager) {
        this.sccDataSourceManager = sccDataSourceManager;
    }

    /**
     * Runs after injection, so entityUtil must already be set; it loads every configured entity
     * into the maps.
     */
    @PostConstruct
    protected final void loadEntityConfig() {
        this.setEntities(entityUtil.getEntityConfigs());
    }

    /**
     * Files each non-null config by replica type; configs with any other replica type are ignored.
     * A later call adds to the maps and replaces configs with the same names.
     */
    public void setEntities(List<EntityConfig> entityConfigs) {
        if (entityConfigs == null || entityConfigs.isEmpty()) {
            return;
        }

        for (EntityConfig entityConfig : entityConfigs) {
            if (entityConfig == null) {
                continue;
            }
            switch (entityConfig.getReplicaType()) {
                case PRIMARY: {
                    add(true, entityConfig);
                    break;
                }
                case SECONDARY: {
                    add(false, entityConfig);
                    break;
                }
            }
        }
    }

    protected boolean hasPrimaryEntities() {
        return primary != null && !primary.isEmpty();
    }

    protected boolean hasSecondaryEntities() {
        return secondary != null && !secondary.isEmpty();
    }

    /**
     * Highest int priority, paired with synchronous handling below, for the shutdown listener
     * contract.
     */
    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public void onShutdown(long timestamp) {
        // Writes to standard output as well as the logger around the shutdown work.
        System.out.println("DataSourceProvider.onShutdown");
        logger.entry(timestamp);
        shutdown();
        System.out.println("DataSourceProvider.onShutdown Complete");
    }

    /**
     * Resolved from the Spring context on first use and cached afterwards.
     */
    public DataSourceFactory getFactory() {
        if (factory == null) {
            factory = (DataSourceFactory)SpringApplicationContext.getBean("dataSourceFactory");
        }
        return factory;
    }

    public void setFactory(DataSourceFactory factory) {
        this.factory = factory;
    }

    /**
     * This method updates the character encoding on the connection
     */
    protected void setCharEncoding(Connection conn, EntityType entityType, ISQLDataEntity sqlDataEntity) throws SQLException {

        // The encoding last applied is kept in the connection's client info under "ch", so a
        // connection that already has the wanted value skips the SET statement.
        String currentCharEncoding = conn.getClientInfo("ch");

        if (currentCharEncoding == null) {
            currentCharEncoding = "";
        }

        String newCharEncoding = "";

        // The main and replica types use the override property, CUSTOMER_DB uses the org-specific
        // setting, and every other type leaves the connection untouched.
        if (entityType == EntityType.VCC_MAIN_DB
                || entityType == EntityType.VCC_MAIN_CUST_REPLICA) {
            newCharEncoding = getMainDBOverrideCharEncoding();
        } else if (entityType == EntityType.CUSTOMER_DB) {
            newCharEncoding = getCustomerCharEncoding(getFactory(), sqlDataEntity);
        } else {
            return; // other entities like SCC_CUSTOMER_DB
        }


        if (currentCharEncoding != null && currentCharEncoding.equals(newCharEncoding)) {
            logger.debug("Using existing char set on the connection for entityType {}. "
                            + "current char set {}",
                    entityType, currentCharEncoding);
            return;
        }

        // Context names are gathered only for the debug message and do not affect the update.
        if (logger.isDebugEnabled()) {
            String dbName = (String) ExecutionContext.get("customerDB-databaseName");
            String dsName = (String) ExecutionContext.get("customerDB-dataSourceName");
            String msg = "";
            if (entityType == EntityType.CUSTOMER_DB) {
                msg = String.format("dbName = %s, dsName = %s", dbName, dsName);
            }

            logger.debug("Changing the char set on the connection for entityType {}. "
                            + "current char set {} new char set {}, {}",
                    entityType, currentCharEncoding, newCharEncoding, msg);
        }

        updateCharEncoding(conn, entityType, newCharEncoding, sqlDataEntity);
    }

    /**
     * This method update the character-set of the connection
     */
    private void updateCharEncoding(Connection conn, EntityType entityType, String charEncoding,
                                    ISQLDataEntity sqlDataEntity) throws SQLClientInfoException {
        // The statement takes no bound parameters; the encoding is written into the SQL text
        // itself.
        Map<String, Object> paramValues = new HashMap<>();

        Query updateQuery = createUpdateConnCharEncdoingQuery(entityType, charEncoding);
        sqlDataEntity.execute(conn, updateQuery, paramValues);

        // Recorded only after the statement runs, so a failed update leaves the old marker in
        // place and the next call tries again.
        conn.setClientInfo("ch", charEncoding);
    }

    private Query createUpdateConnCharEncdoingQuery(EntityType entityType, String charEncoding) {
        // The encoding is written into the SQL text. Both callers pass only "latin1" or "utf8",
        // since the two getters reduce everything else to "latin1".
        String sql = String.format("set character_set_connection='%s'", charEncoding);
        logger.debug("Update connection charencoding SQL: {}, entityType : {}", sql, entityType);
        QueryFactory queryFactory = new QueryFactory();
        queryFactory.setEntityType(entityType);
        queryFactory.setName("UpdateConnectionCharEncoding_" + entityType.name());
        queryFactory.setSql(sql);
        try {
            return queryFactory.getObject();
        } catch (Exception ex) {
            // A failure to build the query surfaces as an unchecked exception with an
            // internal-server-error code.
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_SERVER_ERROR, ex);
        }

    }

    /**
     * This method get the character encoding for the main db
     *
     * @return Character encoding for the main db
     */
    private String getMainDBOverrideCharEncoding() {
        // Reads "vcc.dataSource.charEncoding", trims it, and keeps only "latin1" or "utf8". For
        // example, " utf8 " gives utf8, while "UTF8", a missing property or a lookup error give
        // latin1.
        String charEncoding = null;
        try {
            if (getEntityUtil() != null) {
                charEncoding = getEntityUtil().getProperty("vcc.dataSource.charEncoding");
                if (charEncoding != null) {
                    charEncoding = charEncoding.trim();
                    logger.debug("Override charEncoding for vcc db {}  = {}", "vcc.dataSource.charEncoding",
                            charEncoding);
                    // only latin1 and utf8 are accepted
                    if (!charEncoding.equals("latin1") && !charEncoding.equals("utf8")) {
                        charEncoding = null;
                    }
                }
            }
        } catch (RuntimeException ex) {
            logger.warn("Error while getting char set", ex);
        }
        charEncoding = charEncoding == null ? "latin1" : charEncoding;
        return charEncoding;
    }

    /**
     * This method get the character encoding for the customer db
     *
     * @return Character encoding for customer db
     */
    private String getCustomerCharEncoding(DataSourceFactory dataSourceFactory, ISQLDataEntity sqlDataEntity) {
        String charEncoding = null;

        // Order: the org-cache encoding, then a database lookup when both the context data-source
        // and database names are set, then "latin1" if the value is still missing or not one of
        // the two accepted values.
        OrgCacheData orgCacheData = getOrgCacheData(dataSourceFactory);

        if (orgCacheData != null) {
            charEncoding = orgCacheData.getCharEncoding();
        }

        String dbName = (String) ExecutionContext.get("customerDB-databaseName");
        String dsName = (String) ExecutionContext.get("customerDB-dataSourceName");

        // if charEncoding is not set in orgCache, get it from DB
        if (charEncoding == null && dsName != null && dbName != null) {
            charEncoding = getCharEncodingFromStats(dsName, dbName, sqlDataEntity);
        }

        if (charEncoding == null || !(charEncoding.equals("latin1") || charEncoding.equals("utf8"))) {
            charEncoding = "latin1"; // use default
            logger.warn("using default char set for dsName : {}, dbName : {}", dsName, dbName);
        }

        return charEncoding;
    }

    /**
     * This method get the organization info for customer db
     *
     * @return organization info for customer db
     */
    private OrgCacheData getOrgCacheData(DataSourceFactory dataSourceFactory) {
        // Looks up the factory's cache with decimal-string keys: first the context user's tenant
        // id, then the session user's org id, then the context domainId. It returns null when none
        // match or the factory is null.
        UserData userData = (UserData) ExecutionContext.get("userData");
        OrgCacheData data = null;

        // First check the tenant of the userData in the execution context
        if (userData != null && userData.getTenantId() != null && dataSourceFactory != null) {
            data = dataSourceFactory.getDsCaches().get(userData.getTenantId() + "");
            if (data != null) {
                return data;
            }
        }

        // Second check the org of the user in the session
        Session session = SessionHolder.getSession();
        if (session != null) {
            UserPrincipal principal = session.getUser();
            if (principal != null && dataSourceFactory != null) {
                Long orgId = principal.getOrgId();
                if (orgId != null) {
                    data = dataSourceFactory.getDsCaches().get(orgId + "");
                    if (data != null) {
                        return data;
                    }
                }
            }
        }

        // Finally check for domainId in execution context
        Long domainId = (Long) ExecutionContext.get("domainId");
        if (domainId != null && dataSourceFactory != null) {
            data = dataSourceFactory.getDsCaches().get(domainId + "");
            if (data != null) {
                return data;
            }
        }

        return data;
    }

    private String getCharEncodingFromStats(String dsName, String dbName, ISQLDataEntity sqlDataEntity) {
        // Runs the storage-flag query for this data source and database. Each returned row's
        // ALLOW_UTF8_STORAGE flags are turned into an encoding by entityUtil and appended. No rows
        // give null, and a failing row is logged and contributes nothing.
        logger.info("DB look up to get customer char set for dsName : {}, dbName : {}", dsName, dbName);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("dbName", dbName);
        paramValues.put("dsName", dsName);
        paramValues.put("allowUtf8Storage", 50);

        StringBuilder result = new StringBuilder();
        sqlDataEntity.select(getLoadCustomerDBCharEncodingFlagQuery(), paramValues, data -> {
            try {
                int flags = data.getInt("ALLOW_UTF8_STORAGE");
                result.append(getEntityUtil().getCharEncodingFromFlags(flags));
            } catch (Exception e) {
                logger.catching(e);
            }
        });
        return result.length() == 0 ? null : result.toString();
    }

    public Query getLoadCustomerDBCharEncodingFlagQuery() {
        return loadCustomerDBCharEncodingFlagQuery;
    }

    /**
     * Resolution order: the field, then the "entityUtil" execution-context value, then the Spring
     * bean. The first one found is cached in the field for later calls.
     */
    private EntityUtil getEntityUtil() {
        if (entityUtil != null) {
            return entityUtil;
        }
        if (ExecutionContext.get("entityUtil") != null) {
            entityUtil = (EntityUtil) ExecutionContext.get("entityUtil");
        }

        if (entityUtil == null && SpringApplicationContext.containsBean("entityUtil")) {
            entityUtil = (EntityUtil) SpringApplicationContext.getBean("entityUtil");
        }

        return entityUtil;
    }
}
