/*
 * Implements IFeatureManager on top of a LaunchDarkly client. init runs after injection and builds
 * the client from an SDK key. The key comes from a cluster property, or from a stored property
 * value loaded by query when the cluster property is empty. If neither source yields a key,
 * ldClient stays null and every isEnabled overload returns the caller's default. Otherwise each
 * call builds a fresh LDUser: a fixed key, two percentage-rollout attributes and the caller's
 * attributes. The client is then asked for the variation of the matching type.
 */
package com.syratec.svc.features.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.util.QueryUtils;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.launchdarkly.client.LDClient;
import com.launchdarkly.client.LDClientInterface;
import com.launchdarkly.client.LDUser;

import java.util.Map;
import java.util.Random;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Launch Darkly implementation of the FeatureManager. <br>
 * This implementation is entirely based on LaunchDarkly service capabilities
 * and systems infrastructure available.
 */
public class LaunchDarklyFeatureManager implements IFeatureManager {
    private static final ILogger LOG = Log4jLogger.build(LaunchDarklyFeatureManager.class);

    private static final String LAUNCH_DARKLY_GROUP = "LAUNCH_DARKLY_GROUP";

    private static final String LAUNCH_DARKLY_SDK_KEY_PROPERTY = "launch_darkly.sdk_key";

    private static final String FREEDOM_USER_ID = "freedom";

    /**
     * Custom attribute names added to every user so rollouts can bucket either on a fresh random
     * number or on a user identifier.
     */
    public static final String PERCENTAGE_ROLLOUT_RND_KEY = "percentageRolloutRndKey";
    
    public static final String PERCENTAGE_ROLLOUT_USER_ID_KEY = "percentageRolloutUserIdKey";

    private static final String LAUNCH_DARKLY_CLIENT_IS_NULL_RETURNING_DEFAULT_VALUE =
        "Launch Darkly client is null, returning default value";

    /**
     * Null until init finds a non-empty key; every isEnabled overload checks it before doing
     * anything else.
     */
    private LDClientInterface ldClient;

    @Resource
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "loadPropertyValueQuery")
    private Query loadPropertyValueQuery;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    /**
     * Loads the LaunchDarkly SDK key from the cluster property, falling back to
     * the stored property value, and creates the client when a key is found.
     */
    @PostConstruct
    void init() {
        LOG.debug("init()");
        // dynamically set sdk key from cluster property
        String sdkKey =
            farmInfoService.getClusterProperty(LAUNCH_DARKLY_GROUP, LAUNCH_DARKLY_SDK_KEY_PROPERTY);
        // Strings.isNullOrEmpty treats an empty cluster value as missing, and the same test is
        // then applied to the stored value.
        if (Strings.isNullOrEmpty(sdkKey)) {
            LOG.debug("Launch Darkly SDK key cluster property is not specified");
            sdkKey =
                QueryUtils.loadPropertyValue(LAUNCH_DARKLY_SDK_KEY_PROPERTY, sqlDataEntity,
                                             loadPropertyValueQuery);
        }
        if (!Strings.isNullOrEmpty(sdkKey)) {
            LOG.debug("Launch Darkly SDK key is specified");
            ldClient = makeLDClient(sdkKey);
        } else {
            LOG.error("Launch Darkly SDK property is not specified");
        }
    }

    /**
     * The caller's attributes are added after the rollout keys. The map must be non-null, since
     * forEach on null throws NullPointerException.
     */
    private LDUser buildLDUser(Map<String, String> attributes) {
        LOG.debug("buildLDUser(attributes='<>')", attributes);
        LDUser.Builder builder = makeLDUserBuilder();
        setPercentageRolloutKey(builder);
        attributes.forEach((k, v) -> builder.custom(k, v));
        return LOG.debugExit("buildLDUser returns '<>'", builder.build());
    }

    /**
     * One shared generator for all evaluations; java.util.Random may be used from several threads.
     */
    private static final Random RANDOM = new Random();

    private static void setPercentageRolloutKey(LDUser.Builder builder) {
        LOG.debug("setPercentageRolloutKey(builder='<>')", builder);
        setPercentageRolloutKey(builder, RANDOM);
    }

    /**
     * Package-visible overload that accepts the Random, so a seeded one can be supplied. Example:
     * with nextInt() returning -42 and no session, both attributes are "-42". For a named user,
     * the id attribute becomes the user's id. For an anonymous user, it becomes the first 15 of
     * the 40 hex characters of the SHA-1 of that id. Any exception is only logged as a warning, so
     * the builder keeps whatever was set before the failure.
     */
    static void setPercentageRolloutKey(LDUser.Builder builder, Random random) {
        LOG.debug("setPercentageRolloutKey(builder='<>', random='<>')", builder, random);
        try {
            String rndInteger = String.valueOf(random.nextInt());
            builder.custom(PERCENTAGE_ROLLOUT_RND_KEY, rndInteger);

            String userId = rndInteger;
            // The user comes from the thread's SessionHolder, not from the attributes map passed
            // in, so both can describe different sessions.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                userId = session.getUser().getId();
                if (session.getUser().isAnnonymousUser()) {
                    userId = DigestUtils.sha1Hex(userId).substring(0, 15);
                }
            }
            builder.custom(PERCENTAGE_ROLLOUT_USER_ID_KEY, userId);
        } catch (Exception e) {
            LOG.warn("setPercentageRolloutKey: {}", e);
        }
    }

    @Override
    public boolean isEnabled(String featureName, Map<String, String> attributes,
                             boolean defaultValue) {
        LOG.debug("isEnabled(featureName='<>', attributes='<>', defaultValue='<>')", featureName, attributes,
                  defaultValue);
        // The null-client check comes before buildLDUser, so no user is built and no random number
        // is drawn when LaunchDarkly is unavailable.
        if (ldClient == null) {
            LOG.warn(LAUNCH_DARKLY_CLIENT_IS_NULL_RETURNING_DEFAULT_VALUE);
            return LOG.debugExit("isEnabled returns '<>'", defaultValue);
        }
        LDUser ldUser = buildLDUser(attributes);
        return LOG.debugExit("isEnabled returns '<>'", ldClient.boolVariation(featureName, ldUser, defaultValue));
    }

    @Override
    public String isEnabled(String featureName, java.util.Map<String, String> attributes,
                            String defaultValue) {
        LOG.debug("isEnabled(featureName='<>', attributes='<>', defaultValue='<>')", featureName, attributes,
                  defaultValue);
        if (ldClient == null) {
            LOG.warn(LAUNCH_DARKLY_CLIENT_IS_NULL_RETURNING_DEFAULT_VALUE);
            return LOG.debugExit("isEnabled returns '<>'", defaultValue);
        }
        LDUser ldUser = buildLDUser(attributes);
        return LOG.debugExit("isEnabled returns '<>'", ldClient.stringVariation(featureName, ldUser,
                                                                                defaultValue));
    }

    @Override
    public Integer isEnabled(String featureName, java.util.Map<String, String> attributes,
                             Integer defaultValue) {
        LOG.debug("isEnabled(featureName='<>', attributes='<>', defaultValue='<>')", featureName, attributes,
                  defaultValue);
        if (ldClient == null) {
            LOG.warn(LAUNCH_DARKLY_CLIENT_IS_NULL_RETURNING_DEFAULT_VALUE);
            return LOG.debugExit("isEnabled returns '<>'", defaultValue);
        }
        LDUser ldUser = buildLDUser(attributes);
        return LOG.debugExit("isEnabled returns '<>'", ldClient.intVariation(featureName, ldUser, defaultValue));
    }

    /**
     * FeatureFlagsHelper calls this with a null default, so a null client yields null here.
     */
    @Override
    public JsonElement isEnabled(String featureName, java.util.Map<String, String> attributes,
                                 JsonElement defaultValue) {
        LOG.debug("isEnabled(featureName='<>', attributes='<>', defaultValue='<>')", featureName, attributes,
                  defaultValue);
        if (ldClient == null) {
            LOG.warn(LAUNCH_DARKLY_CLIENT_IS_NULL_RETURNING_DEFAULT_VALUE);
            return LOG.debugExit("isEnabled returns '<>'", defaultValue);
        }
        LDUser ldUser = buildLDUser(attributes);
        return LOG.debugExit("isEnabled returns '<>'", ldClient.jsonVariation(featureName, ldUser, defaultValue));
    }

    /**
     * Protected to allow overriding in unit tests.
     * 
     * @param sdkKey LaunchDarkly SDK key
     * @return LDClientInterface
     */
    protected LDClientInterface makeLDClient(String sdkKey) {
        // Called only from init, and only once a non-empty key has been found.
        LOG.debug("makeLDClient(sdkKey='<>')", sdkKey);
        return LOG.debugExit("makeLDClient returns '<>'", new LDClient(sdkKey));
    }

    /**
     * Protected to allow overriding in unit tests.
     * 
     * @return Builder
     */
    protected LDUser.Builder makeLDUserBuilder() {
        // Every user built here shares the key "freedom", so targeting or bucketing by individual
        // relies on the custom attributes added afterwards.
        LOG.debug("makeLDUserBuilder()");
        // setting user key as default LD user required parameter.
        return LOG.debugExit("makeLDUserBuilder returns '<>'", new LDUser.Builder(FREEDOM_USER_ID));
    }
}
