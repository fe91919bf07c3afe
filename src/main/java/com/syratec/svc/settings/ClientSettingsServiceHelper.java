package com.syratec.svc.settings;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.svc.mgmt.interfaces.IMgmtService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

/**
 * Settings a client application of the current user runs with: its log level, which is the user's
 * own level when one is set and else the global one. User levels are cached until invalidated.
 */
public class ClientSettingsServiceHelper {

    public static final String LOG_LEVEL = "logLevel";

    @Resource(name = "mgmtServiceClientImpl")
    private IMgmtService mgmtService;

    private final Map<String, String> userLogLevels = new ConcurrentHashMap<>();

    /**
     * With no session or no user there is no user lookup, and the global level is used.
     */
    public Map<String, String> getClientSettings() {
        Session session = SessionHolder.getSession();
        String userId = session != null && session.getUser() != null ? session.getUser().getId() : null;
        // ConcurrentHashMap stores nothing when the function returns null. Only non-null levels
        // are cached, so a user without an own level is looked up again on every call.
        String level = userId == null ? null : userLogLevels.computeIfAbsent(userId,
                id -> mgmtService.getUsersLogLevel(Collections.singleton(id)).get(id));
        Map<String, String> settings = new HashMap<>();
        settings.put(LOG_LEVEL, level != null ? level : mgmtService.getGlobalLogLevel());
        return settings;
    }

    /**
     * Drops the cached level so that the next getClientSettings call reads it again. A null id is
     * ignored.
     */
    public void invalidateUserLogLevel(String userId) {
        if (userId != null) {
            userLogLevels.remove(userId);
        }
    }

    // Third-party client logging: address and token are company properties of the domain's company, the same for all its users.
    public static final String CLIENT_LOGGING_URL = "client.logging.third_party_URL";
    public static final String CLIENT_LOGGING_TOKEN = "client.logging.third_party_token";

    @Resource
    private com.syratec.core.security.service.CompanyIdCache companyIdCache;

    @Resource
    private com.syratec.core.db.providers.CompanyPropertiesProvider companyPropertiesProvider;

    public String getThirdPartyClientLoggingUrl(String domainId, String userId, boolean withDefaults) {
        return companyProperty(domainId, CLIENT_LOGGING_URL);
    }

    public String getThirdPartyLoggingAccessToken(String domainId, String userId, boolean withDefaults) {
        return companyProperty(domainId, CLIENT_LOGGING_TOKEN);
    }

    /**
     * A null or empty domain id reads the properties of company 0. Long.valueOf throws
     * NumberFormatException for a non-numeric id.
     */
    private String companyProperty(String domainId, String name) {
        Long companyId = domainId == null || domainId.isEmpty() ? 0L : companyIdCache.getCompanyId(Long.valueOf(domainId));
        return companyPropertiesProvider.getCompanyProperties(companyId).get(name);
    }
}
