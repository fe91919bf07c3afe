/*
 * Serves localization data for the session bound to the current thread: the locales a user may
 * pick, and translation bundles for domain objects. The user's locale id is loaded into a session
 * attribute on first use and read from there afterwards. Bundles come from the agent or the
 * supervisor session factory, depending on whether clusterRole is "SUP". They are cached per
 * domain in a Guava LoadingCache keyed by locale id, and each entry expires five minutes after it
 * was loaded. updateI18nDomainObjectsCache edits cached bundles in place and briefly swaps the
 * thread's session. The factories and the object cache are looked up in init, after Spring has
 * supplied the context.
 */
package com.syratec.svc.i18n.impl;

import com.syratec.cc.interfaces.AgentConfigTranslationValue;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.cc.interfaces.LocaleValue;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.i18n.ObjectTextKey;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.DomainObjectTranslationConverter;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.impl.AgentSessionAttributes;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LocalizationServiceImpl implements ILocalizationService, ApplicationContextAware {

    private static final ILogger LOG = Log4jLogger.build(LocalizationServiceImpl.class);

    /**
     * Read as minutes by expireAfterWrite. Edits made by updateI18nDomainObjectsCache change the
     * cached collection without writing to the cache, so they do not reset this timer.
     */
    private static final int CONFIG_CACHE_TTL = 5; //5 minutes

    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    /**
     * Compared to the exact, case-sensitive string "SUP"; any other value, null included, selects
     * agent behaviour.
     */
    @Resource(name = "clusterRole")
    private String clusterRole;

    /**
     * Not injected: this field and the two factories below are filled in init and stay null until
     * it runs.
     */
    private IObjectsCache objectsCache;

    private IAgentSessionFactory agentSessionFactory;

    private IVccSessionFactory<ISupervisorPlusSession> supervisorSessionFactory;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    /**
     * The outer key is the domain id in getI18nDomainObjectsBundle and the orgId in
     * updateI18nDomainObjectsCache, so both use the same key space. Per-domain caches are never
     * removed; only their entries expire.
     */
    private final ConcurrentHashMap<Long, LoadingCache<Long, Collection<AgentConfigTranslationValue>>> configurationCache = new ConcurrentHashMap<>();

    protected ApplicationContext applicationContext;

    /**
     * Called by Guava on a cache miss. The factory is chosen at each load from clusterRole. An
     * ObjectNotFoundException becomes error code 4, and any other failure is wrapped with code -1.
     */
    private final CacheLoader<Long,Collection<AgentConfigTranslationValue>> loader = new CacheLoader<Long,Collection<AgentConfigTranslationValue>>() {
        @Override
        public Collection<AgentConfigTranslationValue> load(Long localeId) throws Exception {
            LOG.info("load ConfigurationBundle localeId={}", localeId);
            try {
                return isSupervisorRole()
                    ? supervisorSessionFactory.getVccSession().getConfigurationBundle(localeId)
                    : agentSessionFactory.getVccSession().getConfigurationBundle(localeId);
            } catch (ObjectNotFoundException e) {
                throw new F9NoCauseException(4L, "Unavailable or invalid locale id");
            } catch(Exception e){
                throw new F9Exception(-1L, e);
            }
        }
    };

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        LOG.debug("setApplicationContext(applicationContext='<>')", applicationContext);
        this.applicationContext = applicationContext;
        LOG.debugExit("setApplicationContext returns", null);
    }

    @PostConstruct
    void init() {
        LOG.trace("init()");

        agentSessionFactory = (IAgentSessionFactory) SpringBeansHelper.safeCreateBean(
                applicationContext, "agentSessionFactoryImpl", LOG);
        supervisorSessionFactory = (IVccSessionFactory) SpringBeansHelper.safeCreateBean(
                applicationContext, "supervisorSessionFactoryImpl", LOG);
        objectsCache = (IObjectsCache) SpringBeansHelper.safeCreateBean(
                applicationContext, "objectsCacheClientImpl", LOG);

        LOG.traceExit("init returns", null);
    }

    @Override
    public Collection<LocaleInfo> getI18nUserLocales(boolean isDefault) {
        LOG.debug("getI18nUserLocales(isDefault='<>')", isDefault);

        // Makes sure the session has a locale attribute before it is read below.
        loadUserLocale();

        UserPrincipal user = SessionHolder.getSession().getUser();

        Collection<LocaleValue> locales;

        // Without the localization permission for this cluster role, or when isDefault is true,
        // the user sees only their own locale.
        if (isDefault || !user.getPermissions().contains(getPermissionForLocalization())) {

            Long userLocaleId = (Long) SessionHolder.getSession().getAttribute(AgentSessionAttributes.LOCALE.key());

            // Falls back to the fail-safe locale when the user's locale id is not among the domain
            // locales.
            locales = Collections.singleton(objectsCache.getDomainLocales().getOrDefault(userLocaleId, VCCDatabaseQueryHelper.createFailSafeLocale()));
        } else {
            locales = new ArrayList<>(objectsCache.getDomainLocales().values());
        }

        // Converts each locale into a LocaleInfo made from the converted id and the locale code.
        return LOG.debugExit("getI18nUserLocales returns '<>'", locales.stream()
                    .map(v -> new LocaleInfo(IdConverter.convert(v.getId()), v.getLocaleId()))
                    .collect(Collectors.toList()));
    }

    @Override
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String localeId) {
        LOG.debug("getI18nDomainObjectsBundle(localeId='<>')", localeId);

        // Validation comes first, so a rejected locale never creates a cache or triggers a load.
        checkLocale(localeId);

        long domainId = SessionUtils.getDomainId();

        // Get then putIfAbsent: if two threads miss at once, both build a cache, but putIfAbsent
        // keeps the first one and the other thread adopts it (prevCache). Each domain therefore
        // ends up with one cache.
        LoadingCache<Long, Collection<AgentConfigTranslationValue>> localesCache = configurationCache.get(domainId);

        if (localesCache == null) {
            localesCache = CacheBuilder.newBuilder()
                    .expireAfterWrite(CONFIG_CACHE_TTL, TimeUnit.MINUTES)
                    .build(loader);
            LoadingCache<Long, Collection<AgentConfigTranslationValue>> prevCache =
                    configurationCache.putIfAbsent(domainId, localesCache);
            if (prevCache != null) {
                localesCache = prevCache;
            }

        }

        // getUnchecked loads on a miss. Any exception from the loader reaches the caller wrapped
        // in Guava's UncheckedExecutionException.
        return LOG.debugExit("getI18nDomainObjectsBundle returns '<>'",
                DomainObjectTranslationConverter.convert(
                localesCache.getUnchecked(IdConverter.convert(localeId))));
    }

    /**
     * Queries the database only while the session attribute is absent; after that the stored id is
     * reused for the life of the session.
     */
    private void loadUserLocale() {
        LOG.trace("loadUserLocale()");
        Session session = SessionHolder.getSession();
        Long userLocaleId = (Long) session.getAttribute(AgentSessionAttributes.LOCALE.key());

        if (userLocaleId == null) {
            LocaleValue value = vccDatabaseQueryHelper.loadUserLocaleValue(IdConverter.convert(session.getUser().getId()));
            session.setAttribute(AgentSessionAttributes.LOCALE.key(), value.getId());
        }
        LOG.traceExit("loadUserLocale returns", null);
    }

    /**
     * Decides both which session factory loads bundles and which permission gates changing the
     * display language.
     */
    private boolean isSupervisorRole() {
        LOG.trace("isSupervisorRole()");
        return LOG.traceExit("isSupervisorRole returns '<>'", "SUP".equals(clusterRole));
    }

    private PermissionEnum getPermissionForLocalization() {
        LOG.trace("getPermissionForLocalization()");
        return LOG.traceExit("getPermissionForLocalization returns '<>'",
                isSupervisorRole()
                    ? PermissionEnum.CAN_CHANGE_DISPLAY_LANGUAGE_IN_SUPERVISOR
                    : PermissionEnum.CAN_CHANGE_DISPLAY_LANGUAGE);
    }

    /**
     * An unknown locale fails with 12036 even for permitted users. After that, a user without the
     * permission may only request their own locale. For example, with a stored locale of 7, a
     * request for "9" fails with 12035. The ids are compared as strings.
     */
    private void checkLocale(String localeId) {
        LOG.trace("checkLocale(localeId='<>')", localeId);

        loadUserLocale();

        UserPrincipal user = SessionHolder.getSession().getUser();

        LocaleValue localeValue = objectsCache.getDomainLocales().get(IdConverter.convert(localeId));
        if (localeValue == null) {
            throw new F9NoCauseException(12036L, "Unsupported language, localeId=" + localeId);
        }

        String userDefaultLocaleId = IdConverter.convert((Long) SessionHolder.getSession().getAttribute(AgentSessionAttributes.LOCALE.key()));

        if (!user.getPermissions().contains(getPermissionForLocalization())
               && !StringUtils.equals(userDefaultLocaleId, localeId)) {
            throw new F9NoCauseException(12035L, "User is not allowed to change display language");
        }
        LOG.traceExit("checkLocale returns", null);
    }

    /**
     * Does nothing when the domain has no cache yet, so the next load fetches fresh data. Note
     * that the caller's newValues map is changed: matched keys are removed from it.
     */
    @Override
    public void updateI18nDomainObjectsCache(long orgId, String locale, Map<ObjectTextKey, String> newValues) {
        LOG.debug("updateI18nDomainObjectsCache(orgId='<>', locale='<>', newValues='<>')", orgId, locale, newValues);
        LoadingCache<Long, Collection<AgentConfigTranslationValue>> cache = configurationCache.get(orgId);
        if (cache != null) {
            // Resolving the locale binds some active session of the organisation to this thread.
            // With no active session the update is skipped. The previous session is restored at the end.
            Session previousSession = SessionHolder.getSession();
            try {
                Long localeId = getLocaleId(orgId, locale);
                if (localeId == null) {
                    LOG.warn("Unavailable or invalid locale {}", locale);
                    LOG.debugExit("updateI18nDomainObjectsCache returns", null);
                    return;
                }
                // cache.get loads the bundle if it is absent, using the session injected above. A
                // checked loader exception arrives as ExecutionException and is caught below; an
                // unchecked one arrives as UncheckedExecutionException and is not caught here.
                Collection<AgentConfigTranslationValue> translationValues = cache.get(localeId);
                if (translationValues != null) {
                    for (AgentConfigTranslationValue value : translationValues) {
                        // Existing entries are updated in place. Each matched key is removed from
                        // newValues so that only keys the bundle lacks are left.
                        String newValue = newValues.get(value.getObjectTextKey());
                        if (newValue != null) {
                            value.setValue(newValue);
                            newValues.remove(value.getObjectTextKey());
                        }
                    }
                    // Whatever keys remain in newValues are appended to the cached collection
                    // itself as new translation values.
                    newValues.entrySet().forEach(addedValue ->
                            translationValues.add(new AgentConfigTranslationValue(addedValue.getKey(), addedValue.getValue())));
                }
            } catch (ExecutionException e) {
                LOG.catching(e);
                LOG.debugExit("updateI18nDomainObjectsCache returns", null);
                return;
            } finally {
                // Also runs on the early returns above, so the caller's session is always put back
                // on the thread.
                SessionHolder.setSession(previousSession);
            }
        }
        LOG.debugExit("updateI18nDomainObjectsCache returns", null);
    }

    /**
     * Matches the locale code exactly with equals and returns the numeric id of the first match.
     * It returns null when no session can be injected or no code matches.
     */
    private Long getLocaleId(long orgId, String locale) {
        LOG.trace("getLocaleId(orgId='<>', locale='<>')", orgId, locale);
        if (!injectRandomActiveUserSession(orgId)) {
            return LOG.traceExit("getLocaleId returns '<>'", null);
        }
        Map<Long, LocaleValue> locales = objectsCache.getDomainLocales();
        for (LocaleValue value : locales.values()) {
            if (value.getLocaleId().equals(locale)) {
                return LOG.traceExit("getLocaleId returns '<>'", value.getId());
            }
        }
        return LOG.traceExit("getLocaleId returns '<>'", null);
    }

    /**
     * Replaces the thread's current session with one picked by the security service. The caller
     * restores the previous session afterwards.
     */
    private boolean injectRandomActiveUserSession(long orgId) {
        // When the security service returns no session, the thread's current session is left as it
        // is.
        LOG.trace("injectRandomActiveUserSession(orgId='<>')", orgId);
        Session session = securityService.getRandomActiveUserSession(orgId);
        if (session != null) {
            SessionHolder.setSession(session);
            return LOG.traceExit("injectRandomActiveUserSession returns '<>'", true);
        }
        return LOG.traceExit("injectRandomActiveUserSession returns '<>'", false);
    }
}
