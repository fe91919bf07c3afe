/*
 * Builds single-sign-on data that lets the current session's user open a customer portal and a
 * performance dashboard. Both methods read the user from SessionHolder, so they need an active
 * session on the calling thread. Both get launch tickets from vccSecurityQueryHelper. The portal
 * method reuses a held ticket and mints one only on request. The dashboard method mints a fresh
 * ticket on every entitled call.
 */
package com.syratec.svc.common.service;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ExtentsData;
import com.syratec.core.security.service.ISecurityQueryHelper;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserLaunchType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;

import javax.annotation.Resource;

public class ServiceDataHelper {
    private final static ILogger LOG = Log4jLogger.build(ServiceDataHelper.class);
    @Resource
    private ISecurityService securityService;

    @Resource
    private DomainSettingsProvider domainSettingsProvider;

    /**
     * The explicit name selects the bean called vccSecurityQueryHelper; the two fields above use
     * the default name taken from the field.
     */
    @Resource(name = "vccSecurityQueryHelper")
    private ISecurityQueryHelper vccSecurityQueryHelper;

    private static final String CUSTOMER_PORTAL_SOFTWARE_NAME = "CustomerPortal";
    public static final String DASHBOARD_SSO_URL_CONFIG_NAME = "Clearview.SSO.Url";
    public static final String THIRD_PARTY_DASHBOARD_APP_NAME = "thirdPartyDashboard";
    public static final String INTEGRATION_AUTH_HEADER = "Integration-Authorization";

    /**
     * forceRecreate matters only when no portal ticket is held, and anonymous users never get a
     * new one, so the returned ticket can still be null or empty.
     */
    public CustomerPortalInfo getCustomerPortalInfo(boolean forceRecreate) {
        LOG.debug("getCustomerPortalInfo(forceRecreate='<>')", forceRecreate);

        UserPrincipal user = SessionHolder.getSession().getUser();
        OrgMetadata metadata = securityService.getOrgMetadata(user.getOrgId(), false);

        String customerPortalLoginUrl;
        // Org metadata wins; the user's own portal URL is the fallback when metadata or its URL is
        // null.
        if (metadata != null && metadata.getCustomerPortalUrl() != null) {
            customerPortalLoginUrl = metadata.getCustomerPortalUrl();
        } else {
            customerPortalLoginUrl = user.getCustomerPortalUrl();
        }

        String ticket = securityService.getCustomerPortalTicket();
        if ((ticket == null || ticket.isEmpty()) && forceRecreate && !user.isAnnonymousUser()) {
            LOG.debug("CustomerPortal ticket is not found. Try to create new one");
            ticket = vccSecurityQueryHelper.updateUserLaunchToken(Long.valueOf(user.getId()),
                    CUSTOMER_PORTAL_SOFTWARE_NAME, UserLaunchType.UserLogin);
        }

        // The login URL is the chosen base plus /autologin.jsp, so a base ending in /portal
        // becomes /portal/autologin.jsp.
        return LOG.debugExit("getCustomerPortalInfo returns '<>'", new CustomerPortalInfo(customerPortalLoginUrl + "/autologin.jsp", user.getUsername(), ticket));
    }

    public PerformanceDashboardInfo getPerformanceDashboardInfo() {
        LOG.debug("getPerformanceDashboardInfo()");

        PerformanceDashboardInfo info = new PerformanceDashboardInfo();

        UserPrincipal user = SessionHolder.getSession().getUser();
        ExtentsData extents = domainSettingsProvider.getExtentsByAccountId(user.getAccountId());
        // No extents, or a limit of zero or less, means no dashboard; the info comes back with
        // nothing set.
        if (extents == null || extents.getMaxClearviewDashboardAgents() <= 0) {
            return LOG.debugExit("getPerformanceDashboardInfo returns '<>'", info);
        }

        String dashboardSsoUrl = vccSecurityQueryHelper.getVccConfigEntry(DASHBOARD_SSO_URL_CONFIG_NAME);
        info.setDashboardSsoUrl(dashboardSsoUrl);

        // A new token is issued on each call, with the TopicConnection launch type rather than
        // UserLogin.
        String launchTicket = vccSecurityQueryHelper.updateUserLaunchToken(
                Long.valueOf(user.getId()),
                THIRD_PARTY_DASHBOARD_APP_NAME,
                UserLaunchType.TopicConnection);
        info.getDashboardSsoHeaders().put(INTEGRATION_AUTH_HEADER, launchTicket);

        return LOG.debugExit("getPerformanceDashboardInfo returns '<>'", info);
    }
}
