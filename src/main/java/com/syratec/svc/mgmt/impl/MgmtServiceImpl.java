/*
 * Implements the management API by delegating to injected services and Spring beans. Throttle
 * calls pass straight to the throttle service. Log-level calls change the Log4j root level or the
 * per-user and per-org maps held by LoggerContextInjector. Data, user and metric calls read
 * data-store beans, the security service and the stat service. Every method that takes a farm id
 * first calls checkFarm, which throws OBJECT_NOT_FOUND unless farmInfoService knows that id.
 */
package com.syratec.svc.mgmt.impl;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.DataStoreData;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.StatLite;
import com.syratec.core.stat.impl.StatServiceImpl;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleServiceInfo;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.mgmt.data.UserLite;
import com.syratec.svc.mgmt.interfaces.IMgmtService;
import com.syratec.svc.sat.data.Farm;
import com.syratec.svc.sat.data.FarmDomains;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * The management service of this server. Farm-scoped calls are answered for this farm only; any
 * other farm id is refused. User and org log levels are kept for {@link LoggerContextInjector}.
 */
public class MgmtServiceImpl implements IMgmtService {

    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    @Resource(name = "statServiceImpl")
    private StatServiceImpl statService;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    private Level startLevel;

    @PostConstruct
    public void init() {
        // The level is captured once after injection, so resetGlobalLogLevel restores the root
        // level seen at startup, not any level set since.
        startLevel = LogManager.getRootLogger().getLevel();
    }

    @Override
    public ThrottleConfigInfo addThrottleConfigInfo(ThrottleConfigInfo throttleConfigInfo) {
        return throttleService.addThrottleConfigInfo(throttleConfigInfo);
    }

    @Override
    public Collection<ThrottleConfigInfo> getThrottleConfigurations() {
        return throttleService.getThrottleConfigurations();
    }

    @Override
    public ThrottleConfigInfo updateThrottleConfigInfo(String key, ThrottleConfigInfo throttleConfigInfo) {
        return throttleService.updateThrottleConfigInfo(key, throttleConfigInfo);
    }

    @Override
    public void deleteThrottleConfigInfo(String key) {
        throttleService.deleteThrottleConfigInfo(key);
    }

    @Override
    public Collection<ThrottleServiceInfo> getThrottledServices() {
        return throttleService.getThrottledServices();
    }

    private static String level(String name) {
        // Any case and surrounding spaces are accepted, so " debug " becomes DEBUG; Level.getLevel
        // returns null for an unknown name, so null and unknown input both end in the exception
        // below.
        Level level = name == null ? null : Level.getLevel(name.trim().toUpperCase());
        if (level == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown log level: " + name);
        }
        // The canonical name is returned, so levels stored through setLevels are always upper
        // case.
        return level.name();
    }

    @Override
    public String getGlobalLogLevel() {
        return LogManager.getRootLogger().getLevel().name();
    }

    @Override
    public void setGlobalLogLevel(String level) {
        // level() validates and normalizes the text, and getLevel turns the checked name back into
        // a Level, which cannot be null here.
        Configurator.setRootLevel(Level.getLevel(level(level)));
    }

    @Override
    public void resetGlobalLogLevel() {
        Configurator.setRootLevel(startLevel);
    }

    /**
     * Builds an answer for each requested id in request order: the stored level, or else the
     * current root level. With own {u1: DEBUG}, ids [u1, u2] and root INFO, the result is {u1:
     * DEBUG, u2: INFO}, and a repeated id gives one entry.
     */
    private Map<String, String> levels(Map<String, String> own, Collection<String> ids) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String id : ids) {
            String level = own.get(id);
            result.put(id, level != null ? level : getGlobalLogLevel());
        }
        return result;
    }

    private static void setLevels(Map<String, String> own, Map<String, String> levels) {
        Map<String, String> checked = new LinkedHashMap<>();
        // Every level is checked before any is stored, so one bad entry, as in {u1: debug, u2:
        // loud}, throws and leaves the map unchanged, u1 included.
        levels.forEach((id, level) -> checked.put(id, level(level)));
        own.putAll(checked);
    }

    @Override
    public Map<String, String> getUsersLogLevel(Collection<String> userIds) {
        return levels(LoggerContextInjector.getUserLogLevels(), userIds);
    }

    @Override
    public void setUsersLogLevel(Map<String, String> logLevels) {
        setLevels(LoggerContextInjector.getUserLogLevels(), logLevels);
    }

    @Override
    public void resetUsersLogLevel(Collection<String> userIds) {
        // Removing the entries makes these ids report the root level again through levels(), and
        // ids with no entry are ignored.
        LoggerContextInjector.getUserLogLevels().keySet().removeAll(userIds);
    }

    @Override
    public Map<String, String> getOrgsLogLevel(Collection<String> orgIds) {
        return levels(LoggerContextInjector.getOrgLogLevels(), orgIds);
    }

    @Override
    public void setOrgsLogLevel(Map<String, String> logLevels) {
        setLevels(LoggerContextInjector.getOrgLogLevels(), logLevels);
    }

    @Override
    public void resetOrgsLogLevel(Collection<String> orgIds) {
        LoggerContextInjector.getOrgLogLevels().keySet().removeAll(orgIds);
    }

    private void checkFarm(String farmId) {
        if (!farmInfoService.hasFarm(farmId)) {
            throw new F9RuntimeException(F9ExceptionCodes.OBJECT_NOT_FOUND, "Unknown farm: " + farmId);
        }
    }

    private static ISecurityService securityService() {
        // The bean is looked up from the Spring context on each call instead of being injected.
        return (ISecurityService) SpringApplicationContext.getBean("securityService");
    }

    @Override
    public Set<String> getLoggedInUsers(String orgId, String farmId) {
        checkFarm(farmId);
        return securityService().getAllActiveUsernames(orgId);
    }

    @Override
    public List<UserLite> getAllDomainUsers(String farmId) {
        checkFarm(farmId);
        List<UserLite> users = new ArrayList<>();
        // Yields one UserLite for each active username in each of this farm's domains, in the
        // order farmInfoService returns them, so a name active in two orgs appears twice.
        for (String orgId : farmInfoService.getDomains()) {
            for (String username : securityService().getAllActiveUsernames(orgId)) {
                users.add(new UserLite(username, orgId));
            }
        }
        return users;
    }

    @Override
    public List<DataStoreData> getAllUserData(String farmId, String username) {
        checkFarm(farmId);
        List<DataStoreData> result = new ArrayList<>();
        // Every IDataStore bean is asked for the username as key; the bean name labels each hit,
        // and stores without a value are left out.
        SpringApplicationContext.getBeansOfType(IDataStore.class).forEach((name, store) -> {
            Object value = store.get(username);
            if (value != null) {
                result.add(new DataStoreData(name, username, Utils.toJSONString(false, value)));
            }
        });
        return result;
    }

    @Override
    public Collection<Farm> getFarms() {
        return farmInfoService.getFarms();
    }

    @Override
    public FarmDomains getFarmDomains(String farmId) {
        checkFarm(farmId);
        return new FarmDomains(farmId, new ArrayList<>(farmInfoService.getDomains()));
    }

    private static <T> T store(String name, Class<T> type) {
        // The bean must exist and be of the requested type, so a store of the other kind is
        // reported as unknown, just like a missing name.
        if (!SpringApplicationContext.containsBean(name) || !type.isInstance(SpringApplicationContext.getBean(name))) {
            throw new F9RuntimeException(F9ExceptionCodes.OBJECT_NOT_FOUND, "Unknown data store: " + name);
        }
        return type.cast(SpringApplicationContext.getBean(name));
    }

    @Override
    public String getData(String dataStoreName, String key, String farmId) {
        checkFarm(farmId);
        return Utils.toJSONString(false, store(dataStoreName, IDataStore.class).get(key));
    }

    @Override
    public String getData(String dataStoreName, String key, String key2, String farmId) {
        checkFarm(farmId);
        return Utils.toJSONString(false, store(dataStoreName, IComboKeyDataStore.class).get(key, key2));
    }

    @Override
    public MetricConfig getMetric(String configKey, String farmId) {
        checkFarm(farmId);
        // A missing key is reported as OBJECT_NOT_FOUND rather than returned as null.
        MetricConfig config = statService.getMetricConfigs().get(configKey);
        if (config == null) {
            throw new F9RuntimeException(F9ExceptionCodes.OBJECT_NOT_FOUND, "Unknown metric config: " + configKey);
        }
        return config;
    }

    @Override
    public void setMetric(String configKey, MetricConfig metricConfig, String farmId) {
        checkFarm(farmId);
        // The key given in the call overrides any key set in the supplied config.
        metricConfig.setKey(configKey);
        statService.updateMetricConfig(metricConfig);
    }

    @Override
    public void deleteMetric(String configKey, String farmId) {
        checkFarm(farmId);
        // A null from removeMetricConfig means that no config had this key.
        if (statService.removeMetricConfig(configKey) == null) {
            throw new F9RuntimeException(F9ExceptionCodes.OBJECT_NOT_FOUND, "Unknown metric config: " + configKey);
        }
    }

    @Override
    public List<MetricConfig> getAllMetric(String farmId) {
        checkFarm(farmId);
        // The values are copied into a new list, so later config changes do not alter the returned
        // list.
        return new ArrayList<>(statService.getMetricConfigs().values());
    }

    @Override
    public List<StatLite> getStats(String farmId) {
        checkFarm(farmId);
        List<StatLite> result = new ArrayList<>();
        // Only stats at StatLevel.BASIC are listed, each wrapped in a StatLite.
        statService.getStats(StatLevel.BASIC).values().forEach(store -> result.add(new StatLite(store)));
        return result;
    }
}
