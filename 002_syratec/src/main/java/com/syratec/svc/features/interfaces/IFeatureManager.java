/*
 * Declares the string keys of feature flags and a contract for reading a flag's value with a
 * caller-supplied fallback. The four isEnabled overloads differ only in the type of that fallback
 * and of the result. The Java compiler picks the overload from the fallback's static type.
 * CorsCheckValue turns an integer setting into a named CORS check state.
 */
package com.syratec.svc.features.interfaces;

import com.google.gson.JsonElement;

import java.util.Map;

public interface IFeatureManager
{
    String DISABLED_ANON_FREEDOM_SESSION_FEATURE = "disabled-anon-freedom-session";
    String TENANT_NAME = "tenantName";
    String CLIENT_APP = "clientApp";
    String BETTER_UX_WITH_CUSTOMER_PORTAL_AUTOLOGIN = "better-ux-with-customer-portal-autologin";
    String DOMAIN_ID = "domainId";
    String DEPRECATE_EVENT_57_USERS = "deprecate-event-57-users";
    String FAIL_LOGIN_ON_INVALID_SSO_TOKEN = "freedom.fail-login-on-invalid-sso-token.sso";
    String DISABLED_HEAP_FEATURE = "disabled-heap-feature";
    String ENABLED_CORS_CHECKS = "enabled-cors-checks";
    String ENABLE_CDN_DEPLOYMENT = "webapps.enable-cdn-deployment.temp";
    String CDN_LOGIN = "webapps.cdn-login.temp";
    String WEB_UI_ON_CLOUD_TRAIN = "admin-console.wuoct.temp";
    String ENV_ROUND_ROBIN_BALANCING = "env-round-robin-balancing";
    String ENABLED_SPLIT_OBJECT_FEATURE = "enabled-split-object-feature";
    String ANONYMOUS_TOKEN_ID_GENERATOR_TYPE = "freedom.anonymous-token-id-generator-type.temp";
    String HIDE_ADP_CONTACT_HISTORY = "hide_adp_contact_history";
    String CONTACT_HISTORY_INTERACTION_FILTER_BY_SKILL =
        "freedom.contact-history-interaction-filter-by-skill.temp";
    String BOT_WELCOME_MESSAGE = "de.bot-welcome-message.temp";

    enum FeatureType
    {
        Boolean,
        String,
        Number,
        Json
    }

    /**
     * For example, a boolean literal fallback binds here and an int literal binds to the Integer
     * overload through boxing. A bare null fallback does not compile, since it matches the String,
     * Integer and JsonElement overloads alike.
     */
    boolean isEnabled( String featureKey, Map<String, String> context, boolean fallback );
    String isEnabled( String featureKey, Map<String, String> context, String fallback );
    Integer isEnabled( String featureKey, Map<String, String> context, Integer fallback );
    JsonElement isEnabled( String featureKey, Map<String, String> context, JsonElement fallback );

    enum CorsCheckValue
    {
        /**
         * The numbers are fixed by getValue and fromInt, so changing one changes which integers
         * map to which state.
         */
        CorsDisabled(-1),
        CorsLearning(0),
        CorsEnabled(1);

        private final int value;

        CorsCheckValue( int value )
        {
            this.value = value;
        }
        public int getValue()
        {
            return value;
        }
        /**
         * Scans values() in declaration order and returns the first state whose number matches.
         * Any integer other than -1, 0 or 1 gives null, so fromInt(2) returns null and callers
         * must check for it.
         */
        public static CorsCheckValue fromInt( int value )
        {
            for( CorsCheckValue state : values() )
            {
                if( state.getValue() == value )
                {
                    return state;
                }
            }
            return null;
        }
    }

}
