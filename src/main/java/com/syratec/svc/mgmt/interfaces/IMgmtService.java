/*
 * Declares the management operations a running server exposes, grouped by concern: throttle
 * configurations, log levels, farms and their users, data store reads, and metric configurations
 * and stats. Throttle configurations are added whole and then updated or deleted by a string key.
 * Log levels exist at three scopes: global, per user id and per org id. Each scope has a get, a
 * set and a reset. Farm-scoped reads and metric calls take the farm id as a separate argument.
 */
package com.syratec.svc.mgmt.interfaces;

import com.syratec.core.data.DataStoreData;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLite;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleServiceInfo;
import com.syratec.svc.mgmt.data.UserLite;
import com.syratec.svc.sat.data.Farm;
import com.syratec.svc.sat.data.FarmDomains;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Management of a running server: throttling, log levels, farms, users, data stores and stats. */
public interface IMgmtService {
    ThrottleConfigInfo addThrottleConfigInfo(ThrottleConfigInfo throttleConfigInfo);

    Collection<ThrottleConfigInfo> getThrottleConfigurations();

    /**
     * The key picks the configuration to replace; the returned object is what the implementation
     * reports back.
     */
    ThrottleConfigInfo updateThrottleConfigInfo(String key, ThrottleConfigInfo throttleConfigInfo);

    void deleteThrottleConfigInfo(String key);

    Collection<ThrottleServiceInfo> getThrottledServices();

    String getGlobalLogLevel();

    void setGlobalLogLevel(String level);

    void resetGlobalLogLevel();

    /**
     * Takes the ids to look up and returns a level keyed by id; the matching setter takes the same
     * map shape.
     */
    Map<String, String> getUsersLogLevel(Collection<String> userIds);

    void setUsersLogLevel(Map<String, String> logLevels);

    void resetUsersLogLevel(Collection<String> userIds);

    Map<String, String> getOrgsLogLevel(Collection<String> orgIds);

    void setOrgsLogLevel(Map<String, String> logLevels);

    void resetOrgsLogLevel(Collection<String> orgIds);

    Set<String> getLoggedInUsers(String orgId, String farmId);

    List<UserLite> getAllDomainUsers(String farmId);

    List<DataStoreData> getAllUserData(String farmId, String username);

    Collection<Farm> getFarms();

    FarmDomains getFarmDomains(String farmId);

    /**
     * The data store is named, and the entry is addressed by one key here or two keys in the
     * overload below.
     */
    String getData(String dataStoreName, String key, String farmId);

    String getData(String dataStoreName, String key, String key2, String farmId);

    MetricConfig getMetric(String configKey, String farmId);

    void setMetric(String configKey, MetricConfig metricConfig, String farmId);

    void deleteMetric(String configKey, String farmId);

    List<MetricConfig> getAllMetric(String farmId);

    List<StatLite> getStats(String farmId);
}
