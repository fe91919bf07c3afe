/*
 * Resolves feature-flag values for callers, falling back to a typed default whenever a value can't
 * or shouldn't be fetched. checkFeature looks the name up in mapOfFlags. A registered flag runs
 * its own evaluation lambda and uses its own default. Any other name is routed by FeatureType to
 * the matching IFeatureManager.isEnabled overload, with a domainId attribute when one is known.
 * With a null session, only names in featuresWhereSessionCouldBeNull reach the manager; the rest
 * get a default straight away. Exceptions during evaluation also yield the default. Both static
 * collections are filled by static initializers when the class loads.
 */
package com.syratec.svc.features.helper;

import com.syratec.core.app.Session;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.features.interfaces.IFeatureManager.CorsCheckValue;
import com.syratec.svc.features.interfaces.IFeatureManager.FeatureType;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.commons.lang.StringUtils;

/**
 * This helper provide functionality for getting different application features.
 */
public class FeatureFlagsHelper {
    private static final ILogger LOG = Log4jLogger.build(FeatureFlagsHelper.class);
    /**
     * The names returned by getUserFlags; each of them also has an entry in mapOfFlags.
     */
    static final String userFeatures[] = {"better-ux-with-customer-portal-autologin", "deprecate-event-57-users",
                                          "hide_adp_contact_history"};

    /**
     * Names exempt from the null-session short-circuit in checkFeature. Exempt names in mapOfFlags
     * guard their session use. Exempt names not in mapOfFlags go through getValueUsingType, using
     * the domainId argument if one is given.
     */
    static final Set<String> featuresWhereSessionCouldBeNull = new HashSet<String>();

    static {
        featuresWhereSessionCouldBeNull.add("disabled-heap-feature");

        featuresWhereSessionCouldBeNull.add("enabled-cors-checks");
        featuresWhereSessionCouldBeNull.add("freedom.fail-login-on-invalid-sso-token.sso");
        featuresWhereSessionCouldBeNull.add("enabled-split-object-feature");

        featuresWhereSessionCouldBeNull.add("webapps.enable-cdn-deployment.temp");
        featuresWhereSessionCouldBeNull.add("webapps.cdn-login.temp");
        featuresWhereSessionCouldBeNull.add("admin-console.wuoct.temp");

    }

    /**
     * Static-only utility; not meant to be instantiated.
     */
    private FeatureFlagsHelper() {
    }

    public static String[] getUserFlags() {
        LOG.debug("getUserFlags()");
        return LOG.debugExit("getUserFlags returns '<>'", userFeatures);
    }

    /**
     * Check feature against actual flag value.
     * 
     * @param featureName Feature name to check.
     * @param session Active session.
     * @param featureManager Feature Manager to use.
     * @param type Type of the feature.
     * @return Actual value of the flag.
     */
    public static Object checkFeature(String featureName, Session session,
                                      IFeatureManager featureManager, FeatureType type) {
        // Passes a null domainId, so an unregistered exempt flag checked without a session is
        // evaluated with an empty attribute map.
        LOG.debug("checkFeature(featureName='<>', session='<>', featureManager='<>', type='<>')", featureName,
                  session, featureManager, type);
        return LOG.debugExit("checkFeature returns '<>'",
                             checkFeature(featureName, session, featureManager, type, null));
    }

    /**
     * Check feature against actual flag value.
     * 
     * @param featureName Feature name to check.
     * @param session Active session.
     * @param featureManager Feature Manager to use.
     * @param type Type of the feature.
     * @param domainId Domain ID used for unregistered features when there is no session.
     * @return Actual value of the flag.
     */
    public static Object checkFeature(String featureName, Session session,
                                      IFeatureManager featureManager, FeatureType type,
                                      String domainId) {
        LOG.debug("checkFeature(featureName='<>', session='<>', featureManager='<>', type='<>', domainId='<>')",
                  featureName, session, featureManager, type, domainId);

        // The lookup happens before the session check because the fallback value depends on
        // whether the flag is registered.
        FeatureInfo<?> featureInfo = mapOfFlags.get(featureName);

        // Example: with a null session, "env-round-robin-balancing" is registered but not exempt,
        // so this returns its default true without calling the manager. An unregistered,
        // non-exempt name with type Number returns 0.
        if (session == null && !featuresWhereSessionCouldBeNull.contains(featureName)) {
            if (featureInfo == null) {
                return LOG.debugExit("checkFeature returns '<>'", getDefaultValuePerType(type));
            } else {
                return LOG.debugExit("checkFeature returns '<>'", featureInfo.getDefaultValue());
            }
        }

        try {
            if (featureInfo == null) {
                Map<String, String> attributes = new HashMap<String, String>();
                // The session's domainId takes precedence over the parameter. A null or empty
                // domainId parameter adds nothing, leaving the map empty.
                if (session != null) {
                    attributes.put("domainId", session.getDomainId());
                } else if (StringUtils.isNotEmpty(domainId)) {
                    attributes.put("domainId", domainId);
                }
                return LOG.debugExit("checkFeature returns '<>'", getValueUsingType(type, featureName,
                                                                                    featureManager, attributes));
                
            } else {
                // For registered flags the type argument is ignored. The lambda receives the
                // session, which can be null only for exempt names.
                return LOG.debugExit("checkFeature returns '<>'",
                                     featureInfo.evaluate.apply(session, featureManager));
            }
        } catch (Exception e) {
            // Any exception lands here, including one thrown by a lambda that dereferences a
            // missing user, or by a null featureManager. The caller then gets the same default as
            // in the null-session path.
            LOG.error("some error with {}", featureName, e);
            LOG.catching(e);
            if (featureInfo == null) {
                return LOG.debugExit("checkFeature returns '<>'", getDefaultValuePerType(type));
            } else {
                return LOG.debugExit("checkFeature returns '<>'", featureInfo.getDefaultValue());
            }
        }
    }

    /**
     * A null type is treated as Boolean. Number yields Integer 0. Json yields an empty String
     * rather than a JsonElement, so callers of Json flags can receive either type.
     */
    private static Object getDefaultValuePerType(FeatureType type) {
        LOG.debug("getDefaultValuePerType(type='<>')", type);
        if (type == null) {
            type = FeatureType.Boolean;
        }

        switch (type) {
            case Boolean:
                return LOG.debugExit("getDefaultValuePerType returns '<>'", false);
            case String:
                return LOG.debugExit("getDefaultValuePerType returns '<>'", "");
            case Number:
                return LOG.debugExit("getDefaultValuePerType returns '<>'", 0);
            case Json:
                return LOG.debugExit("getDefaultValuePerType returns '<>'", "");
            default:
                return LOG.debugExit("getDefaultValuePerType returns '<>'", false);
        }
    }

    /**
     * Picks the manager overload whose default matches the type. The (JsonElement) cast on null is
     * what selects the Json overload, since a bare null would be ambiguous with the String and
     * Integer overloads. On this path Json's default is null, whereas the fallback path returns
     * "". Any type without a case returns false without calling the manager.
     */
    private static Object getValueUsingType(FeatureType type, String featureName,
                                            IFeatureManager featureManager,
                                            Map<String, String> attributes) {
        LOG.debug("getValueUsingType(type='<>', featureName='<>', featureManager='<>', attributes='<>')", type,
                  featureName, featureManager, attributes);
        if (type == null) {
            type = FeatureType.Boolean;
        }

        switch (type) {
            case Boolean:
                return LOG.debugExit("getValueUsingType returns '<>'", featureManager.isEnabled(featureName,
                             attributes, false));
            case String:
                return LOG.debugExit("getValueUsingType returns '<>'", featureManager.isEnabled(featureName,
                             attributes, ""));
            case Number:
                return LOG.debugExit("getValueUsingType returns '<>'", featureManager.isEnabled(featureName,
                             attributes, 0));
            case Json:
                return LOG.debugExit("getValueUsingType returns '<>'", featureManager.isEnabled(featureName,
                             attributes, (JsonElement) null));
            default:
                return LOG.debugExit("getValueUsingType returns '<>'", false);
        }
    }

    /**
     * Maps a flag name to its fallback value and evaluation lambda. The declaration must stay
     * above the static block that fills it, because static initializers run in textual order and
     * the block refers to it by simple name.
     */
    private static Map<String, FeatureInfo<?>> mapOfFlags = new HashMap<String, FeatureInfo<?>>();
    static {

        mapOfFlags.put("better-ux-with-customer-portal-autologin",
                       new FeatureInfo<Boolean>(false, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           attributes.put("domainId", s.getDomainId());
                           return fm.isEnabled("better-ux-with-customer-portal-autologin",
                                               attributes, false);
                       }));

        mapOfFlags.put("deprecate-event-57-users",
                       new FeatureInfo<Boolean>(false, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           attributes.put("domainId", s.getDomainId());
                           // The value passed to the manager (true) differs from the FeatureInfo
                           // default (false). If the manager returns the default it was given, the
                           // result is true. False comes back only when the manager says so, when
                           // the session is null, or when evaluation throws.
                           return fm.isEnabled("deprecate-event-57-users", attributes, true);
                       }));
        
        mapOfFlags.put("disabled-anon-freedom-session",
                       new FeatureInfo<Boolean>(false, (s, fm) -> {
                           Map<String,String> attributes = new HashMap<String,String>();
                           attributes.put("tenantName", s.getUser().getOrgName());
                           attributes.put("clientApp", "freedom");
                           return fm.isEnabled("disabled-anon-freedom-session", attributes, false);
                       }));

        mapOfFlags.put("disabled-heap-feature",
                       new FeatureInfo<Boolean>(false, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           if (s != null) {
                               attributes.put("domainId", s.getDomainId());
                           }
                           return fm.isEnabled("disabled-heap-feature", attributes, false);
                       }));

        mapOfFlags.put("enabled-cors-checks",
                       new FeatureInfo<CorsCheckValue>(CorsCheckValue.CorsDisabled,
                                                       (s, fm) -> {
                                                           Map<String, String> attributes =
                                                               new HashMap<String, String>();
                                                           if (s != null) {
                                                               attributes.put("domainId",
                                                                              s.getDomainId());
                                                           }
                                                           return CorsCheckValue.fromInt(
                                                                                         fm.isEnabled("enabled-cors-checks",
                                                                                                      attributes,
                                                                                                      CorsCheckValue.CorsDisabled.getValue()));
                                                       }));
        
        mapOfFlags.put("freedom.fail-login-on-invalid-sso-token.sso",
                       new FeatureInfo<Boolean>(true, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           if (s != null) {
                               attributes.put("domainId", s.getDomainId());
                           }
                           return fm.isEnabled("freedom.fail-login-on-invalid-sso-token.sso",
                                                 attributes, true);
                       }));
        
        mapOfFlags.put("env-round-robin-balancing",
                       new FeatureInfo<Boolean>(true, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           if (s != null) {
                               attributes.put("domainId", s.getDomainId());
                           }
                           return fm.isEnabled("env-round-robin-balancing", attributes, true);
                       }));
        
        mapOfFlags.put("enabled-split-object-feature",
                       new FeatureInfo<Boolean>(true, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           if (s != null) {
                               attributes.put("domainId", s.getDomainId());
                           }
                           return fm.isEnabled("enabled-split-object-feature", attributes, true);
                       }));
        
        mapOfFlags.put("hide_adp_contact_history",
                       new FeatureInfo<Boolean>(false, (s, fm) -> {
                           Map<String, String> attributes = new HashMap<String, String>();
                           if (s != null) {
                               attributes.put("domainId", s.getDomainId());
                           }
                           return fm.isEnabled("hide_adp_contact_history", attributes, false);
                       }));

    }

    /**
     * Pairs a fallback value with the function that computes the live value. T keeps each entry's
     * default and result types consistent, although checkFeature hands both back as Object.
     */
    private static class FeatureInfo<T> {
        private T defaultValue;
        private BiFunction<Session, IFeatureManager, T> evaluate;

        public FeatureInfo(T defaultValue, BiFunction<Session, IFeatureManager, T> evaluate) {
            this.defaultValue = defaultValue;
            this.evaluate = evaluate;
        }

        public T getDefaultValue() {
            return defaultValue;
        }
    }

}
