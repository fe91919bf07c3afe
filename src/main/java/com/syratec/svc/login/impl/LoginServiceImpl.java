/*
 * Provides the login service for password, token and anonymous logins, plus logout, session
 * metadata, permissions, roles, public company properties, client settings and credential checks.
 * Most methods log their arguments, delegate to the security service and turn a null result into a
 * BadRequestException. A password login hands the security service a callback that can forward the
 * same request over HTTPS to another data center. That callback relies on the HttpUtils instance
 * that init builds after injection. Logout consults the logged-out token store, invalidates the
 * session, expires cookies and clears the user's client log level, in that order.
 */
package com.syratec.svc.login.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.BadRequestException;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.http.HttpUtils;
import com.syratec.core.http.HttpUtilsConfigurator;
import com.syratec.core.security.cookies.CookieManager;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.Role;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserData;
import com.syratec.core.security.service.VCCSecurityQueryHelper;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.CustomerPortalData;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.auth.data.UserIdData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Default;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.login.LogoutMode;
import com.syratec.svc.login.PostConstructHelper;
import com.syratec.svc.login.interfaces.ILoginService;
import com.syratec.svc.settings.ClientSettingsServiceHelper;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.util.SystemPropertiesOrganizer;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("Duplicates")
public class LoginServiceImpl implements ILoginService, PostConstructHelper {

    private static final ILogger LOG = Log4jLogger.build(LoginServiceImpl.class);

    /**
     * Used when a password login is incomplete or refused, and when an anonymous login gets no
     * token.
     */
    private static final String ERR_INVALID_CREADENTIALS = "Invalid username or password";

    /**
     * Semicolon-separated list, used only when the system property read in
     * getPublicCompanyPropertiesNames is not set.
     */
    private static final String DEFAULT_COMPANY_PROPERTIES_NAMES =
        "web.header.phone;web.header.company_URL;web.header.email;web.header.login_URL";
    /**
     * Computed once during class initialization. It must stay declared after LOG, because
     * getPublicCompanyPropertiesNames logs through LOG and static fields initialize in declaration
     * order.
     */
    private static final String[] PUBLIC_COMPANY_PROPERTIES = getPublicCompanyPropertiesNames();

    public static final String AUTH_LOGIN_ENDPOINT_PATH = "/appsvcs/rs/svc/auth/login";

    public static final String PROP_LOGIN_SERVICE_TRUST_ALL_CERTIFICATES =
        "freedom.authsvcs.login_service.trust_all_certificates";

    /**
     * Connection timeout in milliseconds, read as an int through entityUtil by the HttpUtils
     * configurator.
     */
    public static final String PROP_LOGIN_SERVICE_CONNECT_TIMEOUT =
        "freedom.authsvcs.login_service.conn_timeout_ms";

    /**
     * 60000 ms, cast to int when passed as the fallback for the configured timeout.
     */
    private static final long PROP_LOGIN_SERVICE_CONNECT_TIMEOUT_DEFAULT = TimeUnit.MINUTES.toMillis(1);

    /**
     * Threshold in milliseconds for a forwarded login: a 150 ms request logs a warning, while an
     * 80 ms request logs its duration at info level.
     */
    private static final long LOGIN_REQUEST_WARN_TIMEOUT = 100L;

    public static final String HTTPS = "https://";

    @Resource
    private ISecurityService securityService;

    @Resource
    private FarmManager farmManager;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Set once in init and read by the login forwarding callback when that callback runs.
     */
    private volatile HttpUtils httpUtils;

    /**
     * Maps a session token id to the username of a session already logged out; a non-empty entry
     * makes logout reject the request.
     */
    @Resource(name = "loggedOutTokenIdStore")
    private IDataStore loggedOutTokenIdStore;

    @Resource(name = "vccSecurityQueryHelper")
    private VCCSecurityQueryHelper vccSecurityQueryHelper;

    @Resource
    private CookieManager cookieManager;

    @Resource(name = "clientSettingsServiceHelper")
    private ClientSettingsServiceHelper clientSettingsServiceHelper;

    @Resource
    private IFeatureManager featureManager;

    /**
     * Builds httpUtils only while it is still null, so a repeated call keeps the existing
     * instance. The timeout is not fixed here: the configurator looks it up through entityUtil
     * each time it is asked.
     */
    @PostConstruct
    public void init() {
        LOG.info("init()");
        if (null == httpUtils) {
            LOG.info("init");
            httpUtils = new HttpUtils(new HttpUtilsConfigurator() {
                @Override
                public HttpTransport getTransport() {
                    return HttpUtils.createDefaultTransport();
                }

                @Override
                public int getPostReqTimeout() {
                    return entityUtil.getInt(PROP_LOGIN_SERVICE_CONNECT_TIMEOUT,
                        (int) PROP_LOGIN_SERVICE_CONNECT_TIMEOUT_DEFAULT);
                }
            });

        }
        LOG.infoExit("init returns", null);
    }

    @Override
    @Validate(groups = Default.class)
    public Token login(Auth auth) {
        LOG.info("login(auth='<>')", auth);

        if (auth != null && auth.getPasswordCredentials() != null && auth.getPasswordCredentials().getUsername() != null) {
            // Marks the operation in the execution context before the session is created.
            ExecutionContext.put("operation", "login");
            // The callback reads the httpUtils field when it runs, so init must already have
            // completed.
            Token token =  securityService.createSession(auth, (param, host) -> loginToAnotherDC(httpUtils, param, host));
            if (null != token) {
                return LOG.infoExit("login returns '<>'", token);
            } else {
                throw new BadRequestException(ERR_INVALID_CREADENTIALS);
            }
        } else {
            throw new BadRequestException(ERR_INVALID_CREADENTIALS);
        }
    }

    // Forwards the login request to the auth endpoint of the data center at the given host.
    private static Token loginToAnotherDC(HttpUtils httpUtils, Auth auth, String host) {
        LOG.trace("loginToAnotherDC(httpUtils='<>', auth='<>', host='<>')", httpUtils, auth, host);
        // The finally block measures the time and logs it whether the request returned or threw.
        Long start = System.currentTimeMillis();
        try {
            LOG.info("login to {} with {}", host, auth);
            String url = HTTPS + host + AUTH_LOGIN_ENDPOINT_PATH;
            HttpContent httpContent = httpUtils.createHttpContent(auth);

            Map<String, String> headerValues = new HashMap<>();
            headerValues.put("Content-Type", "application/json");
            // Transaction id built from the thread name and System.nanoTime with no separator,
            // e.g. thread worker-3 at 123456 gives worker-3123456.
            headerValues.put("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpRequest postRequest = httpUtils.createPostRequest(url, httpContent, headerValues);
            // The response body is parsed into a Token and returned to the security service that
            // called the callback.
            return LOG.traceExit("loginToAnotherDC returns '<>'", httpUtils.sendWithResult(postRequest, Token.class));

        } finally {
            long end = System.currentTimeMillis();
            // Only requests longer than LOGIN_REQUEST_WARN_TIMEOUT warn; the others log the
            // elapsed milliseconds.
            if (end - start > LOGIN_REQUEST_WARN_TIMEOUT) {
                LOG.warn("login request was slow");
            } else {
                LOG.info("LoginService login {}ms", (end - start));
            }

        }
    }

    @Override
    public Token loginByToken() {
        LOG.info("loginByToken()");
        ExecutionContext.put("operation", "login");
        Token token =  securityService.createSessionByToken();
        if (null != token) {
            return LOG.infoExit("loginByToken returns '<>'", token);
        } else {
            throw new BadRequestException();
        }
    }

    @Override
    public void logout() {
        LOG.info("logout()");
        Session session = SessionHolder.getSession();
        if (null != session && session.getTokenId() != null) {
            String username = (String) loggedOutTokenIdStore.get(session.getTokenId());
            // A non-empty username stored for this token means the session was logged out before,
            // so the call is rejected instead of invalidating it again.
            if (null != username && !username.isEmpty()) {
                throw new BadRequestException("User already logged out.");
            }
            // Invalidates the session first, then expires cookies, then clears client settings;
            // failures in that last step are swallowed by invalidateUserClientSettings.
            securityService.invalidateSession(session, LogoutMode.NORMAL, null);
            cookieManager.expireCookies();
            invalidateUserClientSettings(session);
            LOG.infoExit("logout returns", null);

        } else {
            LOG.warn("No Valid session to logout");
            LOG.infoExit("logout returns", null);
        }
    }

    @Override
    public Token metadata(String role) {
        LOG.info("metadata(role='<>')", role);
        UserRole actualRole;
        try {
            actualRole = StringUtils.isNotBlank(role) ? UserRole.convertFromVcc(role) : UserRole.AGENT;
        } catch (F9RuntimeException e) {
            throw new F9NoCauseException(4L, "Invalid role parameter");
        }
        Token token = securityService.getToken(actualRole);
        if (null != token) {
            return LOG.infoExit("metadata returns '<>'", token);
        } else {
            throw new BadRequestException("Invalid session.");
        }
    }

    @Override
    public Set<PermissionEnum> getPermissions() {
        LOG.info("getPermissions()");
        if (!SessionHolder.getSession().getUser().isAnnonymousUser()) {
        securityService.updateCurrentUserPermission();
        }
        return LOG.infoExit("getPermissions returns '<>'",
            SessionHolder.getSession().getUser().getPermissions());
    }

    @Override
    public Set<String> getRoles() {
        LOG.info("getRoles()");
        Session session = securityService.getCurrentSession();
        if (null != session) {
            return LOG.infoExit("getRoles returns '<>'",
                session.getUser().getRoles().stream().map(Role::getName).collect(Collectors.toSet()));
        } else {
            throw new BadRequestException("Invalid session.");
        }
    }

    @Override
    public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails) {
        LOG.info("putExceptions(exceptionDetails='<>')", exceptionDetails);
        if (exceptionDetails != null && exceptionDetails.hasData()) {
                for (Five9ExceptionDetail detail : exceptionDetails.getExceptions()) {
                    if (null != detail) {
                        LOG.error(detail.toJSONString());
                    }
                }
            LOG.infoExit("putExceptions returns", null);
            } else {
            LOG.infoExit("putExceptions returns", null);
            }
    }

    @Override
    public Token login(AnonUser anon, boolean cookieLess, String clientApp) {
        LOG.info("login(anon='<>', cookieLess='<>', clientApp='<>')", anon, cookieLess, clientApp);
        if (anon != null && !StringUtils.isBlank(anon.getTenantName())) {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("tenantName", anon.getTenantName());
            if (!Strings.isNullOrEmpty(clientApp)) {
                attributes.put("clientApp", clientApp);
            }

            // Anonymous sessions are refused while the disabled-anon-freedom-session feature is
            // enabled for these attributes.
            if (featureManager.isEnabled("disabled-anon-freedom-session", attributes, false)) {
                throw new BadRequestException("Anonymous login disabled");
            }

            Token token = securityService.createSession(anon, cookieLess);

            if (null != token) {
                return LOG.infoExit("login returns '<>'", token);
            } else {
                throw new BadRequestException(ERR_INVALID_CREADENTIALS);
            }
        } else {
            throw new BadRequestException("Invalid Tenant or Group or Campaign");
        }
    }

    @Override
    public Map<String, String> info() {
        LOG.info("info()");
        Session session = securityService.getCurrentSession();
        Long domainId = session != null ? session.getOrgId() : null;
        Map<String, String> allProperties =
            vccSecurityQueryHelper.getCompanyPropertiesOrDefault(domainId);

        Map<String, String> publicProperties = new HashMap<>();
        for (String property : PUBLIC_COMPANY_PROPERTIES) {
            String value = allProperties.get(property);
            if (value != null) {
                publicProperties.put(property, value);
            }
        }

        return LOG.infoExit("info returns '<>'", publicProperties);
    }

    @Override
    public Map<String, String> getClientSettings() {
        LOG.info("getClientSettings()");

        return LOG.infoExit("getClientSettings returns '<>'",
            clientSettingsServiceHelper.getClientSettings());
    }

    @Override
    public Token getToken(String orgId) {
        LOG.info("getToken(orgId='<>')", orgId);
        Long orgIdL = Long.parseLong(orgId);
        Metadata metadata = securityService.getMetadata(orgIdL);
        Token token = new Token();
        token.setMetadata(metadata);
        token.setOrgId(orgIdL);
        token.addContext("farmId", String.valueOf(metadata.getFarmId()));
        return LOG.infoExit("getToken returns '<>'", token);
    }

    @Override
    public UserIdData verifyCredentials(String orgId, PasswordCredentials credentials) {
        LOG.info("verifyCredentials(orgId='<>', credentials='<>')", orgId, credentials);

        UserData userData = securityService.verifyCredentials(credentials);
        if (userData == null) {
            throw new F9NoCauseException(401L, "Invalid credentials");
        }
        String domainId = IdConverter.convert(userData.getDomainId());
        String userId = IdConverter.convert(userData.getUserId());

        return LOG
            .infoExit("verifyCredentials returns '<>'", new UserIdData(domainId, userId));
    }

    @Override
    public CustomerPortalData getCustomerPortalUrl(String orgId) {
        LOG.info("getCustomerPortalUrl(orgId='<>')", orgId);
        String customerPortalUrl = securityService.getCustomerPortalUrl(orgId);

        return LOG
            .infoExit("getCustomerPortalUrl returns '<>'", new CustomerPortalData(customerPortalUrl));
    }


    /**
     * Reads the property, falling back to DEFAULT_COMPANY_PROPERTIES_NAMES, and splits it on ';'.
     * Commons Lang split drops empty tokens, so a;;b gives two names.
     */
    private static String[] getPublicCompanyPropertiesNames() {
        LOG.trace("getPublicCompanyPropertiesNames()");
        return LOG.traceExit("getPublicCompanyPropertiesNames returns '<>'",
            StringUtils.split(
                new SystemPropertiesOrganizer.StringProperty("com.syratec.web_portal.public_properties_names", DEFAULT_COMPANY_PROPERTIES_NAMES).get(),
                ';'
            ));
    }

    /**
     * Passes a null user id when the session has no user. Any exception is logged and swallowed so
     * logout still completes.
     */
    private void invalidateUserClientSettings(Session session) {
        LOG.trace("invalidateUserClientSettings(session='<>')", session);
        try {
            String userId = session.getUser() != null ? session.getUser().getId() : null;
            clientSettingsServiceHelper.invalidateUserLogLevel(userId);
        } catch (Exception e) {
            LOG.catching(e);
        }
        LOG.traceExit("invalidateUserClientSettings returns", null);
    }
}
