/*
 * Declares a lookup of feature-flag values by key and a per-request context map, with one overload
 * per value type that falls back to a caller-supplied default. It also holds the context-map key
 * names, the flag key strings and an enum that maps CORS-check modes to integer codes.
 */
package com.syratec.svc.features.interfaces;

import com.google.gson.JsonElement;

import java.util.Map;

public interface IFeatureManager {
    enum FeatureType {
        Boolean,
        String,
        Number,
        Json
    }

    /**
     * The overload is chosen by the static type of the default, so passing false or true selects
     * this primitive boolean form.
     */
    boolean isEnabled(String key, Map<String, String> context, boolean defaultValue);

    /**
     * A bare null default does not compile, because it is ambiguous among the String, Integer and
     * JsonElement overloads and needs a cast.
     */
    String isEnabled(String key, Map<String, String> context, String defaultValue);

    Integer isEnabled(String key, Map<String, String> context, Integer defaultValue);

    JsonElement isEnabled(String key, Map<String, String> context, JsonElement defaultValue);

    // Context parameters
    String TENANT_NAME = "tenantName";
    String CLIENT_APP = "clientApp";
    String DOMAIN_ID = "domainId";

    String DISABLED_HEAP_FEATURE = "disabled-heap-feature";
    String DISABLED_ANON_FREEDOM_SESSION_FEATURE = "disabled-anon-freedom-session";
    String DEPRECATE_EVENT_57_USERS = "deprecate-event-57-users";
    String BETTER_UX_WITH_CUSTOMER_PORTAL_AUTOLOGIN = "better-ux-with-customer-portal-autologin";
    String FAIL_LOGIN_ON_INVALID_SSO_TOKEN = "freedom.fail-login-on-invalid-sso-token.sso";
    String ENABLED_CORS_CHECKS = "enabled-cors-checks";
    String ENABLED_SPLIT_OBJECT_FEATURE = "enabled-split-object-feature";

    String ENABLE_CDN_DEPLOYMENT = "webapps.enable-cdn-deployment.temp";
    String CDN_LOGIN = "webapps.cdn-login.temp";
    String WEB_UI_ON_CLOUD_TRAIN = "admin-console.wuoct.temp";
    String ENV_ROUND_ROBIN_BALANCING = "env-round-robin-balancing";
    String ANONYMOUS_TOKEN_ID_GENERATOR_TYPE = "freedom.anonymous-token-id-generator-type.temp";
    String HIDE_ADP_CONTACT_HISTORY = "hide_adp_contact_history";
    String CONTACT_HISTORY_INTERACTION_FILTER_BY_SKILL = "freedom.contact-history-interaction-filter-by-skill.temp";

    String EVENT_85_SPEED_DIALS_KILL = "freedom.event-85-speed-dials.kill";

    String CACHE_USERS_FOR_SUPERVISORS_KILL = "freedom.cache-agents-for-supervisors.kill";

    public enum CorsCheckValue
    {
        /**
         * Each constant carries an integer code: -1 for disabled, 0 for learning and 1 for
         * enabled.
         */
        CorsDisabled(-1),
        CorsLearning(0),
        CorsEnabled(1);

        private final int value;
        CorsCheckValue(int value)
        {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans values() in order and returns null when no code matches, for example fromInt(2). A
         * switch on that result throws NullPointerException unless null is checked first.
         */
        public static CorsCheckValue fromInt(int value) {
            for (CorsCheckValue state : values()) {
                if (state.getValue() == value) {
                    return state;
                }
            }
            return null;
        }
    }

    /**
     * Like every interface field above, this is implicitly public static final.
     */
    String COEXISTENCE_FLAG = "de.r14-compatibility-temp";
}
