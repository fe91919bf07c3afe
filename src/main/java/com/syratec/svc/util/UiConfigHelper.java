/*
 * Builds the per-user UI configuration sent to a web client: a heap id, optional custom JS and CSS
 * URLs, a classic or responsive UI mode, and the Rollbar logging proxy URL and access token.
 * getUiConfig is the only public entry; each private helper reads the current Session from
 * SessionHolder itself and asks one injected provider for its piece. The heap lookup tolerates a
 * missing or anonymous session, while the other helpers dereference the session directly and so
 * expect one to be bound.
 */
package com.syratec.svc.util;

import com.syratec.cc.interfaces.WebCustomizationValue;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.providers.CompanyPropertiesProvider;
import com.syratec.core.db.providers.TenantFeaturesProvider;
import com.syratec.core.db.providers.WebCustomizationsProvider;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.CompanyIdCache;
import com.syratec.inf.acct.interfaces.TenantFeature;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.common.info.UiMode;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.settings.ClientSettingsServiceHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class UiConfigHelper {

    private static final ILogger LOG = Log4jLogger.build(UiConfigHelper.class);

    @Resource
    private CompanyPropertiesProvider companyPropertiesProvider;

    @Resource
    private CompanyIdCache companyIdCache;

    @Resource
    private IFeatureManager featureManager;

    @Resource
    private WebCustomizationsProvider webCustomizationsProvider;

    @Resource
    private TenantFeaturesProvider tenantFeaturesProvider;

    @Resource
    private ClientSettingsServiceHelper clientSettingsServiceHelper;

    /**
     * Company property keys holding the heap id for the agent app, for the CRM-integrated apps in
     * crmIntegrations, and for the supervisor app respectively.
     */
    static final String CP_WEBAGENT_HEAP_ID = "webagent.heap_id";
    static final String CP_WEBAGENT_ADT_HEAP_ID = "webagent_adt.heap_id";
    static final String CP_WEBSUPERVISOR_HEAP_ID = "websupervisor.heap_id";

    /**
     * Apps that share the CP_WEBAGENT_ADT_HEAP_ID property in getHeapId instead of having their
     * own key.
     */
    static final Set<WebApplication> crmIntegrations =
            new HashSet(Arrays.asList(
                    WebApplication.ADT,
                    WebApplication.MSDYNAMICS,
                    WebApplication.NETSUITE,
                    WebApplication.RIGHTNOW,
                    WebApplication.SALESFORCE,
                    WebApplication.SERVICENOW,
                    WebApplication.ZENDESK
            ));

    public UiConfigInfo getUiConfig(String userId, WebApplication webApp) {
        LOG.debug("getUiConfig(userId='<>', webApp='<>')", userId, webApp);

        UiConfigInfo uiConfig = new UiConfigInfo();
        uiConfig.setHeapId(getHeapId(webApp));

        // Custom JS and CSS are looked up for every app except PLUS_AGENT and applied only when a
        // matching customization exists and is enabled; otherwise both URLs stay unset.
        if (webApp != WebApplication.PLUS_AGENT) {
            WebCustomizationValue webCustomizationValue = getWebCustomizationValue(webApp);
            if (webCustomizationValue != null && webCustomizationValue.isEnabled()) {
                uiConfig.setCustomJsUrl(webCustomizationValue.getJsUrl());
                uiConfig.setCustomCssUrl(webCustomizationValue.getCssUrl());
            }
        }

        uiConfig.setUiMode(getUiMode());
        uiConfig.setRollbarAccessApi(getRollbarProxyUrl());
        uiConfig.setRollbarAccessToken(getRollbarAccessToken());

        return LOG.debugExit("getUiConfig returns '<>'", uiConfig);
    }

    private String getHeapId(WebApplication webApp) {
        LOG.trace("getHeapId(webApp='<>')", webApp);

        final Session session = SessionHolder.getSession();

        // When the disabled-heap-feature flag is on, the heap id is null rather than empty.
        if (isHeapDisabled(session)) return LOG.traceExit("getHeapId returns '<>'", null);

        Long orgId = null;
        if (session == null || session.getUser().isAnnonymousUser()) {
            // this is a case, when there is no authenticated user
            // (e.g. embedded Admin or login page opened)
            // account-less heap_id should be returned. User-related props won't be in the heap anyway
        } else {
            // request comes from an existing user
            String domainId = session.getDomainId();
            try {
                // A domain id that is not a number leaves orgId null, which is then handled the
                // same as having no user.
                orgId = Long.parseLong(domainId);
            } catch (Exception e) {
                LOG.trace("error", e);
            }
        }

        // With no org, company id 0 is used, so the account-less company properties supply the
        // heap id; for example, an anonymous page for PLUS_SUPERVISOR reads websupervisor.heap_id
        // of company 0.
        long companyId = orgId != null ? companyIdCache.getCompanyId(orgId) : 0;
        Map<String, String> companyProperties = companyPropertiesProvider.getCompanyProperties(companyId);
        // Apps outside the three branches below keep this empty string; a listed app whose key is
        // absent gets whatever the properties map returns for a missing key.
        String heapId = "";
        if (webApp == WebApplication.PLUS_AGENT)
            heapId = companyProperties.get(CP_WEBAGENT_HEAP_ID);
        else if (crmIntegrations.contains(webApp))
            heapId = companyProperties.get(CP_WEBAGENT_ADT_HEAP_ID);
        else if (webApp == WebApplication.PLUS_SUPERVISOR)
            heapId = companyProperties.get(CP_WEBSUPERVISOR_HEAP_ID);

        return LOG.traceExit("getHeapId returns '<>'", heapId);
    }

    private WebCustomizationValue getWebCustomizationValue(WebApplication webApp) {
        LOG.trace("getWebCustomizationValue(webApp='<>')", webApp);

        final Session session = SessionHolder.getSession();
        String domainId = session.getDomainId();

        // Picks the first customization of the session's domain whose app id equals webApp's id,
        // or null when none matches.
        return LOG.traceExit("getWebCustomizationValue returns '<>'",
                webCustomizationsProvider.getWebCustomizations(domainId)
                .stream()
                .filter(v -> v.getAppId() == webApp.getId())
                .findFirst()
                .orElse(null));
    }

    private String getUiMode() {
        LOG.trace("getUiMode()");
        final UserPrincipal user = SessionHolder.getSession().getUser();
        // Falls back to getSccTenantId when the user has no tenant id.
        final Long tenantId = user.getTenantId() == null ? user.getSccTenantId() : user.getTenantId();

        // Because && binds tighter than ||, the mode is RESPONSIVE when the tenant has
        // FORCE_RESP_UX_PLUS_INT or, independently, the user holds ENABLE_RESPONSIVE_DESIGN_UX;
        // e.g. a user with no tenant id but that permission still gets RESPONSIVE.
        final UiMode uiMode =
                tenantId != null && tenantFeaturesProvider.hasFeature(tenantId, TenantFeature.FORCE_RESP_UX_PLUS_INT)
                || user.hasPermission(PermissionEnum.ENABLE_RESPONSIVE_DESIGN_UX) ? UiMode.RESPONSIVE : UiMode.CLASSIC;

        return LOG.traceExit("getUiMode returns '<>'", uiMode.getName());
    }

    private String getRollbarProxyUrl() {
        LOG.trace("getRollbarProxyUrl()");
        final Session session = SessionHolder.getSession();
        UserPrincipal user = SessionHolder.getSession().getUser();
        // A session without a user requests the URL with an empty user id; a null or empty result
        // comes back as an empty string, so the config never carries null here.
        String userId = user == null ? "" : user.getId();
        String domainId = session.getDomainId();
        String proxyUrl = clientSettingsServiceHelper.getThirdPartyClientLoggingUrl(domainId, userId, true);
        return LOG.traceExit("getRollbarProxyUrl returns '<>'",
                (proxyUrl != null && !proxyUrl.isEmpty()) ? proxyUrl : "");
    }

    private String getRollbarAccessToken() {

        LOG.trace("getRollbarAccessToken()");
        final Session session = SessionHolder.getSession();
        UserPrincipal user = session.getUser();
        // Same user and empty-result handling as getRollbarProxyUrl, but for the access token.
        String userId = user == null ? "" : user.getId();
        String domainId = session.getDomainId();
        String accessToken = clientSettingsServiceHelper.getThirdPartyLoggingAccessToken(domainId, userId, true);
        return LOG.traceExit("getRollbarAccessToken returns '<>'",
                (accessToken != null && !accessToken.isEmpty()) ? accessToken : "");
    }

    /**
     * The flag value returned by FeatureFlagsHelper is cast to Boolean, and getHeapId then unboxes
     * it in its if test.
     */
    Boolean isHeapDisabled(Session session) {
        LOG.trace("isHeapDisabled(session='<>')", session);
        return LOG.traceExit("isHeapDisabled returns '<>'",
                (Boolean) FeatureFlagsHelper.checkFeature("disabled-heap-feature", session, featureManager, null));
    }
}
