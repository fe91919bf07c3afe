/*
 * Exercises the management client against the running program. It covers throttling configurations
 * (add, list, update, delete, refusing an unknown key, and a limit that rejects calls and shows in
 * the throttled-service counts), global, per-user and per-org log levels, farms and farm domains,
 * stat metric configs, logged-in users and data stores. It also checks that a user's log level
 * takes effect through the session's logger context, and what the feature manager answers for
 * several flags. All tests share the one running program, so those that add a throttle config or
 * metric, or set a level, remove or reset it again.
 */
package com.syratec.core.mgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.Session;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.features.interfaces.IFeatureManager.CorsCheckValue;
import com.syratec.svc.features.interfaces.IFeatureManager.FeatureType;
import com.syratec.svc.mgmt.rs.client.MgmtServiceHttpClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

class MgmtResourceTest extends AppTestBase {

    private final MgmtServiceHttpClient mgmt = new MgmtServiceHttpClient();

    /**
     * Builds a config for the key that allows maxRequests calls per interval of 60000 ms.
     */
    private static ThrottleConfigInfo config(String key, int maxRequests) {
        ThrottleConfigInfo info = new ThrottleConfigInfo();
        info.setKey(key);
        info.setMaxRequests(maxRequests);
        info.setIntervalMs(60000);
        return info;
    }

    @Test
    void throttlingConfigurationsAddListUpdateDelete() {
        mgmt.addThrottleConfigInfo(config("UserService.getUser", 5));
        assertTrue(mgmt.getThrottleConfigurations().stream().anyMatch(c -> c.getKey().equals("UserService.getUser")));
        // The path key picks the config to update; the result carries the new maximum of 9
        // although the body names key x.
        assertEquals(9, mgmt.updateThrottleConfigInfo("UserService.getUser", config("x", 9)).getMaxRequests());
        mgmt.deleteThrottleConfigInfo("UserService.getUser");
        assertTrue(mgmt.getThrottleConfigurations().stream().noneMatch(c -> c.getKey().equals("UserService.getUser")));
    }

    @Test
    void unknownThrottlingKeyIsRefused() {
        // Deleting a key that was never added is refused as OBJECT_NOT_FOUND, with the key in the
        // message.
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> mgmt.deleteThrottleConfigInfo("No.suchKey"));
        assertEquals(F9ExceptionCodes.OBJECT_NOT_FOUND, e.getErrorCode());
        assertTrue(e.getMessage().contains("No.suchKey"));
    }

    @Test
    void configuredLimitStopsCallsAndShowsInThrottledServices() {
        // With LimitTest.* allowing one call, the first u1 call passes and the second is rejected.
        // A key that differs only in its last part (u2) is counted apart and passes.
        mgmt.addThrottleConfigInfo(config("LimitTest.*", 1));
        IThrottleService service = bean("throttleServiceImpl", IThrottleService.class);
        try {
            service.throttle(new ThrottleKey("LimitTest", "call", "1", "u1"));
            assertThrows(F9RuntimeException.class, () -> service.throttle(new ThrottleKey("LimitTest", "call", "1", "u1")));
            service.throttle(new ThrottleKey("LimitTest", "call", "1", "u2"));
        } finally {
            // Clearing this thread's ThrottleContext and the config in finally keeps the limit
            // away from other tests even when an assertion fails.
            ThrottleContext.clearContext();
            mgmt.deleteThrottleConfigInfo("LimitTest.*");
        }
        // The counts remain after the config is deleted: three throttle calls were made and one
        // was rejected, so requests is 3 and rejected is 1.
        assertTrue(mgmt.getThrottledServices().stream()
                .anyMatch(s -> s.getServiceName().equals("LimitTest") && s.getRequests() == 3 && s.getRejected() == 1));
    }

    @Test
    void globalLogLevelSetGetReset() {
        // The starting level is kept so that the reset can be checked against it.
        String start = mgmt.getGlobalLogLevel();
        mgmt.setGlobalLogLevel("DEBUG");
        assertEquals("DEBUG", mgmt.getGlobalLogLevel());
        mgmt.resetGlobalLogLevel();
        assertEquals(start, mgmt.getGlobalLogLevel());
        // A level name that is not known is refused.
        assertThrows(F9RuntimeException.class, () -> mgmt.setGlobalLogLevel("LOUD"));
    }

    @Test
    void userAndOrgLogLevelsSetGetReset() {
        String global = mgmt.getGlobalLogLevel();
        // Levels may be given in lower case and come back upper case ("trace" gives "TRACE").
        mgmt.setUsersLogLevel(Collections.singletonMap("u1", "trace"));
        Map<String, String> users = mgmt.getUsersLogLevel(Arrays.asList("u1", "u2"));
        assertEquals("TRACE", users.get("u1"));
        // A user with no level of its own reports the global level, as u1 does again after its
        // reset.
        assertEquals(global, users.get("u2"));
        mgmt.resetUsersLogLevel(Collections.singletonList("u1"));
        assertEquals(global, mgmt.getUsersLogLevel(Collections.singletonList("u1")).get("u1"));

        // Org levels follow the same rule: set, read back, then fall back to the global level
        // after a reset.
        mgmt.setOrgsLogLevel(Collections.singletonMap("7", "ERROR"));
        assertEquals("ERROR", mgmt.getOrgsLogLevel(Collections.singletonList("7")).get("7"));
        mgmt.resetOrgsLogLevel(Collections.singletonList("7"));
        assertEquals(global, mgmt.getOrgsLogLevel(Collections.singletonList("7")).get("7"));
    }

    @Test
    void farmsAndFarmDomains() {
        // Farm 1 comes first in the list and has domains; unknown farm 99 is refused as
        // OBJECT_NOT_FOUND.
        assertEquals("1", mgmt.getFarms().iterator().next().getId());
        assertEquals("1", mgmt.getFarmDomains("1").getFarmId());
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> mgmt.getFarmDomains("99"));
        assertEquals(F9ExceptionCodes.OBJECT_NOT_FOUND, e.getErrorCode());
    }

    @Test
    void statMetricConfigsSetGetListDelete() {
        // The metric is set under the id "1". Once it is deleted, reading it is refused.
        mgmt.setMetric("mgmt.metric", new MetricConfig(null, true, StatLevel.DETAILED), "1");
        assertEquals(StatLevel.DETAILED, mgmt.getMetric("mgmt.metric", "1").getLevel());
        assertTrue(mgmt.getAllMetric("1").stream().anyMatch(m -> "mgmt.metric".equals(m.getKey())));
        mgmt.deleteMetric("mgmt.metric", "1");
        assertThrows(F9RuntimeException.class, () -> mgmt.getMetric("mgmt.metric", "1"));
    }

    @Test
    void loggedInUsersOfOrgAndOfFarm() {
        // Logging in on the current client puts agent1 among the logged-in users for the ids
        // given, and among the domain users with org 1.
        login("agent1");
        assertTrue(mgmt.getLoggedInUsers("1", "1").contains("agent1"));
        assertTrue(mgmt.getAllDomainUsers("1").stream().anyMatch(u -> "agent1".equals(u.getUsername()) && "1".equals(u.getOrgId())));
    }

    @Test
    void dataStoreDataOfALogIn() {
        Token token = login("agent1");
        // The username store holds agent1's token id, and the session store, keyed by that token
        // id, holds the username. An unknown store name is refused.
        assertTrue(mgmt.getData("usernameTokenIdDataStore", "agent1", "1").contains(token.getTokenId()));
        assertTrue(mgmt.getData("sessionDataStore", token.getTokenId(), "1").contains("agent1"));
        assertThrows(F9RuntimeException.class, () -> mgmt.getData("noSuchStore", "agent1", "1"));
    }

    @Test
    void userLogLevelTakesEffectOnThatUsersLogging() {
        Token token = login("agent1");
        // The user id is read from the server-side session, so the level is keyed as that
        // session's logger context reads it.
        Session session = bean("securityService", ISecurityService.class).getSession(token.getTokenId());
        String userId = session.getUser().getId();
        Logger log = LogManager.getLogger("com.syratec.svc.mgmt");
        mgmt.setUsersLogLevel(Collections.singletonMap(userId, "TRACE"));
        try {
            // injectLoggerContext applies the session's user level to this thread's logging, so
            // the logger reports TRACE enabled; re-injecting after the reset drops it.
            session.injectLoggerContext();
            assertTrue(log.isTraceEnabled());
            mgmt.resetUsersLogLevel(Collections.singletonList(userId));
            session.injectLoggerContext();
            assertFalse(log.isTraceEnabled());
        } finally {
            // Clearing in finally keeps this user's level off the thread's later logging.
            LoggerContextInjector.clearContext();
        }
    }

    @Test
    void featureFlagsOfflineGiveTheCallersDefaults() {
        IFeatureManager features = bean("featureManager", IFeatureManager.class);
        // The flag is asked for tenant demo with false as the fallback, and false comes back.
        assertFalse(features.isEnabled("disabled-anon-freedom-session", Collections.singletonMap("tenantName", "demo"), false));
        // Three calls, three answers: a Boolean flag gives TRUE, enabled-cors-checks gives
        // CorsDisabled, and an unknown String flag gives an empty string.
        assertEquals(Boolean.TRUE, FeatureFlagsHelper.checkFeature("freedom.fail-login-on-invalid-sso-token.sso", null, features, FeatureType.Boolean, "1"));
        assertEquals(CorsCheckValue.CorsDisabled, FeatureFlagsHelper.checkFeature("enabled-cors-checks", null, features, null));
        assertEquals("", FeatureFlagsHelper.checkFeature("unknown.flag", null, features, FeatureType.String, "1"));
    }
}
