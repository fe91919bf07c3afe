/*
 * Declares the contract for looking up feature flags. It holds string constants for flag and
 * attribute names, and four isEnabled overloads that each take a flag name, an attribute map and a
 * typed default value. It also holds a CorsCheckValue enum that maps integers to states and back.
 */
package com.syratec.svc.features.interfaces;

import com.google.gson.JsonElement;

import java.util.Map;

public interface IFeatureManager {

  String DISABLED_ANON_FREEDOM_SESSION_FEATURE = "disabled-anon-freedom-session";
  String TENANT_NAME = "tenantName";
  String CLIENT_APP = "clientApp";

  /**
   * Its four values line up with the four return types of the isEnabled overloads: boolean,
   * String, Integer and JsonElement.
   */
  enum FeatureType {
    Boolean,
    String,
    Number,
    Json
  }
  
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

  /**
   * Enable/disable feature for contact history interaction lists.
   */
  String CONTACT_HISTORY_INTERACTION_FILTER_BY_SKILL = "freedom.contact-history-interaction-filter-by-skill.temp";

  String BOT_WELCOME_MESSAGE = "de.bot-welcome-message.temp";

  String COEXISTENCE_FLAG = "de.r14-compatibility-temp";

  String EVENT_85_SPEED_DIALS_KILL = "freedom.event-85-speed-dials.kill";

  /**
   * The overload is picked at compile time from the static type of defaultValue. A bare null
   * default fits the String, Integer and JsonElement versions equally, so that call will not
   * compile without a cast.
   */
  boolean isEnabled(String featureName, Map<String, String> attributes, boolean defaultValue);

  String isEnabled(String featureName, Map<String, String> attributes, String defaultValue);

  Integer isEnabled(String featureName, Map<String, String> attributes, Integer defaultValue);

  JsonElement isEnabled(String featureName, Map<String, String> attributes, JsonElement defaultValue);

  /**
   * CORS check states: disabled, learning and enabled.
   */
  public static enum CorsCheckValue {
    /**
     * Each state carries a fixed int code: -1, 0 or 1.
     */
    CorsDisabled(-1), CorsLearning(0), CorsEnabled(1);

    private final int value;

    private CorsCheckValue(final int value) {
      this.value = value;
    }

    public int getValue() {
      return this.value;
    }

    /**
     * Scans values() in order and returns the first state whose code equals value. For example,
     * fromInt(0) gives CorsLearning, while fromInt(2) matches nothing and returns null, which
     * callers must handle.
     */
    public static CorsCheckValue fromInt(final int value) {
      for (final CorsCheckValue state : CorsCheckValue.values()) {
        if (state.getValue() == value) {
          return state;
        }
      }
      return null;
    }
  }
}
