/*
 * Loads users for login through injected SQL queries and builds the UserPrincipal and Session that
 * carry the login's results. The main path is initSession, then loadUser, then
 * loadUserDataWithName, which reads the user row, partition and org metadata. It then loads roles
 * and permissions and checks the active flag, the password with lockout counting, trusted IP
 * ranges and password-change rules, and ends with a principal stored on the session. Routing to
 * each tenant's database rides on ExecutionContext and DatabaseContextUtils. Small caches are
 * shared across calls: domain to partition, username to org, org to database, role names and
 * trusted IPs. The class also serves org metadata, data-center lists, SSO provider settings,
 * company URLs and launch tokens, whose inserts and deletes are retried on deadlock.
 */
package com.syratec.core.security.service;

import com.syratec.auth.HashUtils;
import com.syratec.core.app.Clock;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.cache.TenantSettingsCache;
import com.syratec.core.common.Version;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.ISQLException;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.db.providers.CompanyPropertiesProvider;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.domainstate.OrgTrustedIP;
import com.syratec.core.excp.DBUnavailableException;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.security.data.OrgCacheData;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.Role;
import com.syratec.core.security.data.UserCacheData;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPermissionBuilder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.data.UserPrincipalBuilder;
import com.syratec.core.security.data.UserSSOInfo;
import com.syratec.core.security.service.auth.data.ClusterInfo;
import com.syratec.core.security.service.auth.data.DataCenterInfo;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.core.security.service.auth.data.TrustedIPRange;
import com.syratec.core.security.service.cloud.CloudConfigData;
import com.syratec.core.security.service.saml.DomainSSOSettings;
import com.syratec.core.security.util.RandomSleepUtil;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.core.util.IDConvertor;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.util.QueryUtils;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.util.FlagsUtil;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.mysql.cj.jdbc.exceptions.MySQLTransactionRollbackException;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

/**
 * Implements ISecurityQueryHelper. The only state an instance holds between calls is the
 * concurrent domainPartitionFk map, the replaceable randomHelper and the injected collaborators.
 * Per-request state lives in ExecutionContext and SessionHolder.
 */
public class VCCSecurityQueryHelper implements ISecurityQueryHelper {

    private static final ILogger LOG = Log4jLogger.build(VCCSecurityQueryHelper.class);

    private static final String ENTITY_ID = "entityId";

    // lifetime of the launch token issued together with login exceptions
    private static long LOGIN_EXCEPTION_LAUNCH_TICKET_TTL_SECONDS =
            TimeUnit.MINUTES.toSeconds(15);

    /**
     * Serves as both the query parameter name and the result column for the user id. The
     * failed-login update, launch-token, super-user, role and permission queries all bind it.
     */
    @VisibleForTesting
    static final String USER_ID = "userId";

    /**
     * Parameter names bound by updateFailedLogins for the new failed count and the lockout expiry
     * in epoch millis.
     */
    @VisibleForTesting
    static final String FAILED_LOGIN_CNT = "failedLoginCnt";

    @VisibleForTesting
    static final String EXPIRATION = "expiration";

    private static final String TICKET = "ticket";

    private static final String TYPE = "type";

    /**
     * Parameter and column names shared by the user, SSO-token and customer-database queries.
     */
    private static final String USERNAME_QUERY_KEY = "username";
    private static final String SOFTWARE_NAME_QUERY_KEY = "softwareName";
    private static final String DATABASE_NAME_QUERY_KEY = "databaseName";
    private static final String DATASOURCE_NAME_QUERY_KEY = "dataSourceName";

    /**
     * Column names read from SSO provider rows. Both the list and the single-settings row readers
     * map them onto DomainSSOSettings.
     */
    public static final String ISSUER_URL = "issuerURL";
    public static final String IDP_NAME = "name";
    public static final String VALID_UNTIL = "validUntil";
    public static final String X_509_CERTIFICATE = "x509Certificate";
    public static final String POST_BINDING_URL = "postBindingURL";
    public static final String REDIRECT_BINDING_URL = "redirectBindingURL";
    public static final String NAME_ID_FORMAT = "nameIdFormat";

    /**
     * Keys of the string map that initSession fills and loadUser reads. CHECK_SEC_CHANGES holds
     * text that Boolean.parseBoolean turns into a flag, so anything other than "true" (in any
     * case) means false.
     */
    private static final String USER_NAME = "USER_NAME";
    private static final String SEC_WORD = "SEC_WORD";
    private static final String TENANT_NAME = "TENANT_NAME";
    private static final String TOKEN_ID = "TOKEN_ID";
    private static final String SSO_TOKEN = "SSO_TOKEN";
    private static final String CHECK_SEC_CHANGES = "CHECK_SEC_CHANGES";
    private static final String APP_KEY = "APP_KEY";
    private static final String AUTH_SCHEME = "AUTH_SCHEME";

    /**
     * Each query is injected by bean name and run through sqlDataEntity, with a parameter map
     * keyed by the constants above.
     */
    @Resource(name = "loadUserQuery")
    private Query loadUserQuery;
    @Resource(name = "loadUserInfoByVccTokenQuery")
    private Query loadUserInfoByVccTokenQuery;
    @Resource(name = "findUserByFederationIdQuery")
    private Query findUserByFederationIdQuery;
    @Resource(name = "loadOrgNameQuery")
    private Query loadOrgNameQuery;
    @Resource(name = "loadRoleNameQuery")
    private Query loadRoleNameQuery;
    @Resource(name = "loadCloudFATConfigQuery")
    private Query loadCloudFATConfigQuery;
    @Resource(name = "loadProfileRoleIdsQuery")
    private Query loadProfileRoleIdsQuery;
    @Resource(name = "loadRoleIdsQuery")
    private Query loadRoleIdsQuery;
    @Resource(name = "loadMetadataQuery")
    private Query loadMetadataQuery;
    @Resource(name = "loadMetadataByFarmQuery")
    private Query loadMetadataByFarmQuery;
    @Resource(name = "loadActiveDataCenterQuery")
    private Query loadActiveDataCenterQuery;
    @Resource(name = "updateFailedLoginsQuery")
    private Query updateFailedLoginsQuery;
    @Resource(name = "loadVCCPermissionsQuery")
    private Query loadVCCPermissionsQuery;
    @Resource(name = "loadDomainIdForEntityIdQuery")
    private Query loadDomainIdForEntityIdQuery;
    @Resource(name = "idConvertor")
    private IDConvertor idConvertor;
    @Resource(name = "loadDomainSSOSettingsQuery")
    private Query loadDomainSSOSettingsQuery;
    @Resource(name = "loadDomainSSOProviderQuery")
    private Query loadDomainSSOProviderQuery;
    @Resource(name = "loadCustomerDatabaseQuery")
    private Query loadCustomerDatabaseQuery;
    @Resource(name = "checkSecurityQuestionAndPasswordSetQuery")
    private Query checkSecurityQuestionAndPasswordSetQuery;
    @Resource(name = "getSuperUserIdQuery")
    private Query getSuperUserIdQuery;
    @Resource(name = "loadProviderHostQuery")
    private Query loadProviderHostQuery;

    @Resource(name = "customerPortalTicketQuery")
    private Query customerPortalTicketQuery;
    @Resource(name = "loadDomainSSOSettingsByDomainIdQuery")
    private Query loadDomainSSOSettingsByDomainIdQuery;
    @Resource(name = "loadDomainSSOProviderByDomainIdAndNameQuery")
    private Query loadDomainSSOProviderByDomainIdAndNameQuery;
    @Resource(name = "getDomainFlagsQuery")
    private Query getDomainFlagsQuery;
    @Resource(name = "loadPropertyValueQuery")
    private Query loadPropertyValueQuery;
    @Resource(name = "loadActiveTrustedIPQuery")
    private Query loadActiveTrustedIPQuery;

    /**
     * Caches keyed as follows: role id to role name; username to UserCacheData (org id); org id to
     * OrgCacheData (customer database and data source); domain id to OrgTrustedIP.
     */
    @Resource(name = "roleDataStore")
    private IDataStore roleDataStore;
    @Resource(name = "userNameToOrgStore")
    private IDataStore userNameToOrgStore;
    @Resource(name = "orgIdToOrgDataStore")
    private IDataStore orgIdToOrgDataStore;
    @Resource(name = "OrgTrustedIPDataStore")
    private IDataStore orgTrustedIPDataStore;
    @Resource(name = "companyPropertiesProvider")
    CompanyPropertiesProvider companyPropertiesProvider;
    @Resource
    private DomainSettingsProvider domainSettingsProvider;
    @Resource
    private OrgMetadataProvider orgMetadataProvider;
    @Resource
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;
    @Resource
    private PartitionIdCache partitionIdCache;
    @Resource(name = "tenantSettingsCache")
    private TenantSettingsCache tenantSettingsCache;
    @Resource
    private CompanyIdCache companyIdCache;
    /**
     * Lockout and password-expiry comparisons read this clock. Principal last-access timestamps
     * use System.currentTimeMillis instead.
     */
    @Resource(name = "systemClock")
    private Clock clock;
    @Resource
    private IFeatureManager featureManager;
    @Resource(name = "insertUserLaunchQuery")
    private Query insertUserLaunchQuery;
    @Resource(name = "deleteUserLaunchQuery")
    private Query deleteUserLaunchQuery;
    @Resource(name = "deleteExpiredUserLaunchForDomain")
    private Query deleteExpiredUserLaunchForDomain;

    // Cache between domainId and partitionId, used to rebuild the principal without a user lookup
    private final Map<Long, String> domainPartitionFk = new ConcurrentHashMap<>();

    private static final String DATA_CENTER_NAME = "data_center_name";
    private static final String DATA_CENTER_ID = "data_center_id";
    /**
     * CustomerPortal is the software name getCustomerPortalTicket looks up. The autologin name
     * tags the launch tokens added to login exceptions.
     */
    private static final String CUSTOMER_PORTAL_SOFTWARE_NAME = "CustomerPortal";
    public static final String CUSTOMER_PORTAL_AUTOLOGIN_SOFTWARE_NAME = "CustomerPortalAutologin";
    private static final String PASSWORD_EXPIRED_LOGIN_AGAIN = "Password expired. Login again";
    private static final String AUTO_DETECTED_TIMEZONE = "SYSTEM";
    private static final String TRY_RESTARTING_TRANSACTION_MSG = "try restarting transaction";
    /**
     * A user with fewer stored security answers than this, who may both change and reset the
     * password, is stopped with exception code 2014.
     */
    public static final int SECURITY_ANSWERS_COUNT = 3;

    public static final String DOMAIN_ID = "domainId";
    public static final String ORG_ID = "orgId";
    public static final String FARM_ID = "farmId";

    /**
     * Pauses between deadlock retries in retryOnDeadlock. setRandomHelper can swap it out.
     */
    private RandomSleepUtil randomHelper = new RandomSleepUtil(100, 500);

    @Resource(name = "loadCloudEnvTrustedIssuers")
    private Query loadCloudEnvTrustedIssuers;
    /**
     * update failed login count and latest expiration timestamp in system user and user data
     */
    protected void updateFailedLogins(UserData userData, int failedLoginCount, Long lockoutExpiration) {
        LOG.trace("updateFailedLogins(userData='<>', failedLoginCount='<>', lockoutExpiration='<>')", userData, failedLoginCount, lockoutExpiration);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(USER_ID, userData.getUserId());
        paramValues.put(FAILED_LOGIN_CNT, failedLoginCount);
        // A zero count clears the lockout: the database receives a null expiry and the in-memory
        // copy 0, so checkOnInvalidPasswordLimit sees no pending lock.
        paramValues.put(EXPIRATION, failedLoginCount == 0 ? null : lockoutExpiration);

        // UserData is changed before the query runs, so later checks in the same login see the new
        // count and expiry even when the update touches no row.
        userData.setLockoutExpiration(failedLoginCount == 0 ? 0L : Optional.ofNullable(lockoutExpiration).orElse(0L));
        userData.setFailedLoginCount(failedLoginCount);
        SQLResult result = sqlDataEntity.update(updateFailedLoginsQuery, paramValues);
        // An update count other than one only logs a warning; the login flow continues with the
        // in-memory values.
        if (result.getUpdatedCount() != 1) {
            LOG.warn("Could not update the failed login count");
        }
        LOG.traceExit("updateFailedLogins returns", null);
    }

    /**
     * A null permission passes without checks. A permission lacking IS_ACTIVE_FLAG fails with
     * INVALID_CREDENTIALS, the same code a wrong password gives.
     */
    protected void checkUserIsActive(UserPermission permission) {
        LOG.trace("checkUserIsActive(permission='[]')", permission);
        if (permission != null) {
            if (!UserPrincipal.hasPermission(permission, PermissionEnum.IS_ACTIVE_FLAG)) {
                LOG.warn("INVALID_ACCOUNT no IS_ACTIVE_FLAG permission");
                throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
            }
        }
        LOG.traceExit("checkUserIsActive returns", null);
    }

    private void validatePasswordExpiration(UserData data, UserPermission permission) {
        LOG.trace("validatePasswordExpiration(data='[]', permission='[]')", data, permission);
        // if password expiration is set
        if (permission.getPwdExpirationTime() != 0) {
            // convert days to millis
            long pwdExpiryTimeMillis = TimeUnit.DAYS.toMillis(permission.getPwdExpirationTime());

            long currentTimeMillis = clock.read();
            long pwdSetTime = data.getPwdSetTimeMillis();

            // current time > password set time + expiry time info => password expired
            if (currentTimeMillis > pwdExpiryTimeMillis + pwdSetTime) {
                // A null token map is passed, so an expired password never gets an autologin
                // launch token in its exception context.
                throw createSecurityExceptionWithCustomerPortalLaunchToken(2004L, PASSWORD_EXPIRED_LOGIN_AGAIN, data, null);
            }
        }
        LOG.traceExit("validatePasswordExpiration returns", null);
    }

    protected void validateUserForPasswordChanges(UserData data, UserPermission permission, Map<Long, Instant> domainWithLaunchTokens) {
        LOG.trace("validateUserForPasswordChanges(data='[]', permission='[]', domainWithLaunchTokens='<>')", data, permission, domainWithLaunchTokens);
        // Returns quietly when either argument is null, so callers without loaded permissions skip
        // these checks.
        if (data == null || permission == null) {
            LOG.traceExit("validateUserForPasswordChanges returns", null);
            return;
        }

        // The checks run in a fixed order and the first failure wins: expiry (2004), forced change
        // (2013), old hash format (2004), missing security answers (2014).
        validatePasswordExpiration(data, permission);

        if (UserPrincipal.hasPermission(permission, PermissionEnum.FORCE_CHANGE_PWD_FLAG)) {
            throw createSecurityExceptionWithCustomerPortalLaunchToken(2013L, "Password needs to change. Login again", data, domainWithLaunchTokens);
        }

        // A stored hash that HashUtils.isOldPasswordHash reports as the old format is treated like
        // an expired password.
        if (HashUtils.isOldPasswordHash(data.getPassword())) {
            throw createSecurityExceptionWithCustomerPortalLaunchToken(2004L, PASSWORD_EXPIRED_LOGIN_AGAIN, data, null);
        }

        // All three conditions must hold. A user who cannot change or reset the password is never
        // asked for security answers.
        if (data.getSecurityAnswersCount() < SECURITY_ANSWERS_COUNT
                && UserPrincipal.hasPermission(permission, PermissionEnum.CAN_CHANGE_PASSWORD)
                && data.isCanResetPwd()) {
            throw createSecurityExceptionWithCustomerPortalLaunchToken(2014L, "Security Questions are not set for user.", data, domainWithLaunchTokens);
        }
        LOG.traceExit("validateUserForPasswordChanges returns", null);
    }

    /**
     * Builds, but does not throw, the login exception. The caller throws the returned value so the
     * code and text reach the client with the added context.
     */
    private F9RuntimeException createSecurityExceptionWithCustomerPortalLaunchToken(long exceptionCode, String text, UserData data, Map<Long, Instant> domainWithLaunchTokens) {
        LOG.trace("createSecurityExceptionWithCustomerPortalLaunchToken(exceptionCode='<>', text='<>', data='[]', domainWithLaunchTokens='<>')", exceptionCode, text, data, domainWithLaunchTokens);
        Long domainId = data.getDomainId();

        F9RuntimeException e = new F9RuntimeException(exceptionCode, text);
        // Every such exception carries the login URL from the company properties of the user's
        // domain.
        e.addContext("loginUrl", getLoginURL(domainId));

        // A null map means the caller wants no launch token. Only the 2013 and 2014 paths pass
        // one.
        if (domainWithLaunchTokens != null) {
            // try to prepare context for auto relogin

            Map<String, String> attributes = new HashMap<>();
            attributes.put(DOMAIN_ID, domainId.toString());

            // The feature flag is evaluated with the domain id as its only attribute and defaults
            // to off.
            if (featureManager.isEnabled("better-ux-with-customer-portal-autologin", attributes, false)) {
                e.addContext("customerPortalAutologinUrl", data.getCustomerPortalUrl() + "/autologin.jsp");

                // The token expires LOGIN_EXCEPTION_LAUNCH_TICKET_TTL_SECONDS (900 s) from now.
                // updateUserLaunchToken deletes the user's earlier UserLogin tokens for the
                // autologin software before inserting the new one.
                Instant expirationTime = Instant.now().plusSeconds(LOGIN_EXCEPTION_LAUNCH_TICKET_TTL_SECONDS);
                e.addContext("customerPortalToken", updateUserLaunchToken(data.getUserId(), CUSTOMER_PORTAL_AUTOLOGIN_SOFTWARE_NAME, UserLaunchType.UserLogin));
                e.addContext("customerPortalTokenExpirationTime", expirationTime.toEpochMilli());

                // remember that we update token in this flow
                domainWithLaunchTokens.put(domainId, expirationTime);
            }
        }
        return LOG.traceExit("createSecurityExceptionWithCustomerPortalLaunchToken returns '<>'", e);
    }


    @Override
    public boolean verifyUserPassword(String username, String password) {
        // Blank input returns false without touching the database. An unknown user, blank
        // partition or disabled domain throws from loadUserDataWithName rather than returning
        // false.
        LOG.debug("verifyUserPassword(username='<>', password='[]')", username, password);
        return LOG.debugExit("verifyUserPassword returns '<>'",
                StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)
                        && verifyUserPassword(loadUserDataWithName(username), password));
    }

    private boolean verifyUserPassword(UserData userData, String password) {
        try {
            // Any exception while comparing is logged and turned into false, so an unreadable
            // stored hash counts as a mismatch.
            return HashUtils.verifyPassword(userData.getPassword(), password);
        } catch (Exception e) {
            LOG.catching(e);
            return false;
        }
    }

    /**
     * Copies identity fields from UserData and org, host and data-center fields filled by
     * updatePartitionData. The principal is marked authenticated and VCC, and its time zone comes
     * from toTimeZone. getUserPermission must run first because it sets name, email and time zone
     * on userData.
     */
    protected UserPrincipal buildUserPrincipal(UserData userData, UserPermission permission, List<Role> roles, String userName,
            String password, String tokenId) {
        LOG.trace("buildUserPrincipal(userData='[]', permission='[]', roles='<>', userName='<>', password='[]', tokenId='<>')",
                userData, permission, roles, userName, password, tokenId);

        final UserPrincipalBuilder builder = new UserPrincipalBuilder()
                .setUsername(userName)
                .setTokenId(tokenId)
                .setAuthenticated(true)
                .setLastAccessedTimestamp(System.currentTimeMillis())
                .setId(Long.toString(userData.getUserId()))
                .setName(userData.getName())
                .setEmail(userData.getEmail())
                .setFirstName(userData.getFirstName())
                .setLastName(userData.getLastName())
                .setOrgId(userData.getDomainId())
                .setProviderId(userData.getProviderId())
                .setDomainId(String.valueOf(userData.getDomainId()))
                .setOrgName(userData.getDomainName())
                .setRoles(roles)
                .setPermission(permission)
                .setTimeZone(toTimeZone(userData.getTimeZone()))
                .setDatabaseName(userData.getDatabaseName())
                .setDataSourceName(userData.getDataSourceName())
                .setDataCenterId(userData.getDataCenterId())
                .setDataCenterName(userData.getDataCenterName())
                .setCoreHost(userData.getCoreHost())
                .setProviderHosts(userData.getProviderHosts())
                .setJmsHost(userData.getJmsHost())
                .setCoreHostId(userData.getHostId())
                .setVcc(Boolean.TRUE)
                .setCustomerPortalUrl(userData.getCustomerPortalUrl())
                .setPwdSetTimeMillis(userData.getPwdSetTimeMillis())
                .setAccountId(userData.getAccountId())
                .setTenantId(userData.getTenantId())
                .setPartitionId(userData.getPartitionFk())
                .setSccTenantId(idConvertor.getSCCTenantId(userData.getDomainId()))
                .setSccUserId(Long.toString(userData.getUserId()))
                .setPrimaryContactEmailFieldName(userData.getPrimaryContactEmailFieldName());

        return LOG.traceExit("buildUserPrincipal returns '<>'", builder.build());
    }

    @Override
    public UserPrincipal updateUserPrincipalFast(UserPrincipal principal) {
        LOG.debug("updateUserPrincipalFast(principal='<>')", principal);
        // The fast path needs a partition, taken from the principal or from the domainPartitionFk
        // cache. Without one it falls back to a full reload by username.
        String partitionFk = getPartitionFk(principal);
        if (partitionFk != null) {
            // The temporary UserData holds only the partition and user id. updatePartitionData
            // then adds the org-level fields, and user-level fields are taken from the existing
            // principal.
            UserData userData = new UserData();
            userData.setPartitionFk(partitionFk);
            userData.setUserId(Long.parseLong(principal.getId()));
            updatePartitionData(userData);
            return LOG.debugExit("updateUserPrincipalFast returns '<>'", buildUserPrincipal(principal, userData));
        } else {
            return LOG.debugExit("updateUserPrincipalFast returns '<>'", updateUserPrincipal(principal));
        }
    }

    @Override
    public UserPrincipal updateUserPrincipal(UserPrincipal principal) {
        LOG.debug("updateUserPrincipal(principal='<>')", principal);
        // Reloads by username, so the user's row, partition and domain must still be valid;
        // otherwise INVALID_CREDENTIALS or INVALID_ACCOUNT is thrown.
        return LOG.debugExit("updateUserPrincipal returns '<>'", buildUserPrincipal(principal, loadUserDataWithName(principal.getUsername())));
    }

    /**
     * Keeps identity, roles, permission, time zone and SCC fields from the old principal and
     * refreshes org, host and data-center fields from userData. The principal's reconnect ticket
     * becomes the new principal's SSO token.
     */
    private static UserPrincipal buildUserPrincipal(UserPrincipal principal, UserData userData) {
        LOG.trace("buildUserPrincipal(principal='<>', userData='<>')", principal, userData);
        UserPrincipalBuilder builder = new UserPrincipalBuilder()
                .setUsername(principal.getUsername())
                .setTokenId(principal.getTokenId())
                .setAuthenticated(true)
                .setLastAccessedTimestamp(System.currentTimeMillis())
                .setId(principal.getId())
                .setName(principal.getName())
                .setEmail(principal.getEmail())
                .setFirstName(principal.getFirstName())
                .setLastName(principal.getLastName())
                .setRoles(principal.getRoles())
                .setPermission(principal.getPermission())
                .setTimeZone(principal.getTimeZone())
                .setPwdSetTimeMillis(principal.getPwdSetTimeMillis())
                .setOrgId(userData.getDomainId())
                .setProviderId(userData.getProviderId())
                .setDomainId(String.valueOf(userData.getDomainId()))
                .setOrgName(userData.getDomainName())
                .setDatabaseName(userData.getDatabaseName())
                .setDataSourceName(userData.getDataSourceName())
                .setDataCenterId(userData.getDataCenterId())
                .setDataCenterName(userData.getDataCenterName())
                .setCoreHost(userData.getCoreHost())
                .setProviderHosts(userData.getProviderHosts())
                .setJmsHost(userData.getJmsHost())
                .setCoreHostId(userData.getHostId())
                .setVcc(Boolean.TRUE)
                .setScc(principal.isScc())
                .setSccTenantId(principal.getSccTenantId())
                .setSccUserId(principal.getSccUserId())
                .setAppKey(principal.getAppKey())
                .setCustomerPortalUrl(userData.getCustomerPortalUrl())
                .setAccountId(userData.getAccountId())
                .setTenantId(userData.getTenantId())
                .setPartitionId(userData.getPartitionFk())
                .setSsoToken(principal.getReconnectTicket());

        return LOG.traceExit("buildUserPrincipal returns '<>'", builder.build());
    }

    private void updatePartitionData(UserData userData) {
        LOG.trace("updatePartitionData(userData='<>')", userData);
        OrgMetadata data = orgMetadataProvider.getOrgDataByPartitionFk(userData.getPartitionFk());
        // A partition without OrgMetadata stops the login with INTERNAL_SERVER_ERROR, since no
        // database or host could be set.
        if (data == null) {
            LOG.error("There is no OrgMetadata for user: " + userData.getName() + ", partition: " + userData.getPartitionFk());
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INTERNAL_SERVER_ERROR);
        }
        userData.setTenantId(data.getTenantId());
        userData.setAccountId(data.getAccountId());
        userData.setProviderId(data.getProviderId());
        userData.setDomainId(data.getDomainId());
        userData.setDomainName(data.getDomainName());
        userData.setDataSourceName(data.getDataSourceName());
        userData.setDatabaseName(data.getDatabaseName());
        userData.setHostId(data.getHostId());
        userData.setJmsHost(data.getJmsHost());
        userData.setCoreHost(data.getCoreHost());
        userData.setCustomerPortalUrl(data.getCustomerPortalUrl());
        userData.setProviderHosts(data.getProviderHosts());
        userData.setDataCenterId(data.getDataCenterId());
        userData.setDataCenterName(data.getDataCenterName());
        // The primary contact email field name comes from the tenant settings cache by domain id,
        // not from org metadata.
        userData.setPrimaryContactEmailFieldName(tenantSettingsCache.getTenantEmailCustomField(userData.getDomainId()));
        LOG.traceExit("updatePartitionData returns", null);
    }

    private UserData loadUserDataWithName(String userName) {
        LOG.trace("loadUserDataWithName(userName='<>')", userName);
        // With a null loginHelper the fast-return branch cannot be taken, so getUserData is
        // non-null whenever this returns.
        return LOG.traceExit("loadUserDataWithName returns '<>'", loadUserDataWithName(userName, null).getUserData());
    }

    /**
     * Loads id, hash and partition by username, fills org data from the partition and checks the
     * domain is enabled. It then reads password-set time and security-answer count. A missing
     * user, blank partition or invalid data throws INVALID_CREDENTIALS. An unreachable database
     * throws unless loginHelper allows a fast return.
     */
    private LoadUserDataResult loadUserDataWithName(String userName, BiFunction<Boolean, Long, Boolean> loginHelper) {
        LOG.trace("loadUserDataWithName(userName='<>', loginHelper='<>')", userName, loginHelper);
        LoadUserDataResult loadUserDataResult = new LoadUserDataResult();
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(USERNAME_QUERY_KEY, userName);
        UserData userData = sqlDataEntity.singletonSelect(loadUserQuery, paramValues,
                row -> {
                    UserData result = new UserData();
                    result.setUserId(row.getObject(USER_ID, Long.class));
                    result.setPassword(row.getString("password"));
                    result.setPartitionFk(row.getString("partition_fk"));
                    return LOG.traceExit("loadUserDataWithName returns '<>'", result);
                });
        if (userData == null) {
            LOG.error("INVALID_ACCOUNT: userData is null for user " + userName);
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        String partitionFk = userData.getPartitionFk();
        if (StringUtils.isBlank(partitionFk)) {
            LOG.error("INVALID_ACCOUNT: partition is not found");
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        updatePartitionData(userData);
        // Metadata is fetched again here for the enabled check and the domain id;
        // updatePartitionData has already thrown if it was missing.
        OrgMetadata orgData = orgMetadataProvider.getOrgDataByPartitionFk(userData.getPartitionFk());
        checkDomainIsEnabled(orgData);
        if (orgData != null && orgData.getDomainId() != null) {
            // Later steps in the same request, such as isFailOnInvalidSsoTokenEnabled, read this
            // domain id from the execution context.
            ExecutionContext.put(DOMAIN_ID, orgData.getDomainId());
        }

        boolean continueWithError = false;
        try {
            // Runs with the same username parameter map. If no row comes back, pwd set time and
            // answer count keep their defaults.
            sqlDataEntity.select(checkSecurityQuestionAndPasswordSetQuery, paramValues, row -> {
                userData.setPwdSetTimeMillis(row.getLong("pwd_set_time"));
                userData.setSecurityAnswersCount(row.getInt("sec_answer_count"));
            });
        } catch (DBUnavailableException e) {
            Long dataCenterId = farmInfoService.getDataCenterId();
            // Example: this farm runs in data center 1 and the user belongs to 2.
            // loadingHelper.apply(false, domainId) then decides; a true answer ends the load
            // early. Matching or unknown data centers always rethrow.
            if (dataCenterId != null && userData.getDataCenterId() != null &&
                    !dataCenterId.equals(userData.getDataCenterId()) &&
                    loginHelper != null) {
                // user's data center differs from the current one - let loginHelper decide whether to continue
                continueWithError = loginHelper.apply(false, userData.getDomainId());
            }
            if (!continueWithError) {
                throw e;
            }
        }
        // A fast return carries no UserData; loadUser turns it into a null session.
        if (continueWithError) {
            loadUserDataResult.setFastReturn(true);
            return LOG.traceExit("loadUserDataWithName returns '<>'", loadUserDataResult);
        }
        if (!userData.isValid()) {
            LOG.error("INVALID_ACCOUNT: userData doesn't contain valid data");
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        // putIfAbsent keeps the first partition seen for a domain. updateUserPrincipalFast later
        // uses it when a principal has no partition id.
        domainPartitionFk.putIfAbsent(userData.getDomainId(), partitionFk);
        loadUserDataResult.setUserData(userData);
        return LOG.traceExit("loadUserDataWithName returns '<>'", loadUserDataResult);
    }

    @Override
    public UserSSOInfo loadUserInfoBySSOToken(String ssoToken, Long orgId) {
        LOG.debug("loadUserInfoBySSOToken(ssoToken='<>', orgId='<>')", ssoToken, orgId);
        final UserSSOInfo userInfo = new UserSSOInfo();
        final String partitionId = partitionIdCache.getPartitionId(orgId);
        if (StringUtils.isNotBlank(partitionId)) {
            OrgMetadata data = orgMetadataProvider.getOrgDataByPartitionFk(partitionId);
            checkDomainIsEnabled(data);
            if (data != null && !data.isEmpty()) {
                sqlDataEntity.select(loadUserInfoByVccTokenQuery, "vccToken", ssoToken, row -> {
                    userInfo.setUserName(row.getString(USERNAME_QUERY_KEY));
                    userInfo.setSoftwareName(row.getString(SOFTWARE_NAME_QUERY_KEY));
                });
            }
        }
        // The operation marker is set only when the token matched a user.
        if (userInfo.userExists()) {
            ExecutionContext.put("operation", "loadUserInfoBySSOToken");
        }
        return LOG.debugExit("loadUserInfoBySSOToken returns '<>'", userInfo);
    }

    /**
     * Null metadata passes. Only metadata present and marked disabled rejects the login.
     */
    private void checkDomainIsEnabled(OrgMetadata orgMetadata) {
        LOG.trace("checkDomainIsEnabled(orgMetadata='<>')", orgMetadata);
        if (orgMetadata != null) {
            if (!orgMetadata.isEnabled()) {
                LOG.warn("Domain {} is disabled", orgMetadata.getDomainId());
                throw new F9RuntimeException(F9ExceptionCodes.INVALID_ACCOUNT, "Invalid account");
            }
        }
        LOG.traceExit("checkDomainIsEnabled returns", null);
    }

    /**
     * Passes a null loginHelper, so a database outage always propagates and the result is never
     * the fast-return null.
     */
    protected Session loadUser(Map<String, String> paramValues, Map<Long, Instant> domainWithLaunchTokens) {
        LOG.trace("loadUser(paramValues='<>', domainWithLaunchTokens='<>')", paramValues, domainWithLaunchTokens);
        return LOG.traceExit("loadUser returns '<>'", loadUser(paramValues, null, domainWithLaunchTokens));
    }

    /**
     * Reads the domain id that loadUserDataWithName stored, so it must run after that load. Any
     * failure, including a missing domain id, yields true, which makes an invalid SSO token fail
     * the login.
     */
    private boolean isFailOnInvalidSsoTokenEnabled() {
        LOG.trace("isFailOnInvalidSsoTokenEnabled()");
        try {
            String domainId = IdConverter.convert((Long) ExecutionContext.get(DOMAIN_ID));
            LOG.trace("isFailOnInvalidSsoTokenEnabled: domainId={}", domainId);

            return LOG.traceExit("isFailOnInvalidSsoTokenEnabled returns '<>'",
                    (Boolean) FeatureFlagsHelper.checkFeature("freedom.fail-login-on-invalid-sso-token.sso",
                            null, featureManager, IFeatureManager.FeatureType.Boolean, domainId));
        } catch (Exception e) {
            LOG.catching(e);
            return LOG.traceExit("isFailOnInvalidSsoTokenEnabled returns '<>'", true);
        }
    }

    /**
     * Full login: parse parameters and decide whether a password is needed. Then load user data,
     * validate any SSO token, bind the session and database context, and load roles and
     * permissions. Finally check active flag, permissions, password, trusted IP and password
     * changes, and store the principal. It returns null only on a loginHelper fast return.
     */
    protected Session loadUser(Map<String, String> paramValues, BiFunction<Boolean, Long, Boolean> loginHelper,
                               Map<Long, Instant> domainWithLaunchTokens) {
        LOG.trace("loadUser(paramValues='<>', loginHelper='<>', domainWithLaunchTokens='<>')", paramValues, loginHelper, domainWithLaunchTokens);
        String username = paramValues.get(USER_NAME);
        String password = paramValues.get(SEC_WORD);
        String tokenId = paramValues.get(TOKEN_ID);
        String ssoToken = paramValues.get(SSO_TOKEN);
        boolean checkPwdChanges = Boolean.parseBoolean(paramValues.get(CHECK_SEC_CHANGES));
        String appKey = paramValues.get(APP_KEY);
        String authScheme = paramValues.get(AUTH_SCHEME);

        if (StringUtils.isBlank(username)) {
            LOG.error("INVALID_ACCOUNT: username is blank");
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        // Without an SSO token the password is checked. SAML logins never start with a password
        // check.
        boolean isSAML = (authScheme != null && "SAML".equalsIgnoreCase(authScheme));
        boolean checkCred = StringUtils.isEmpty(ssoToken);
        if (isSAML) {
            checkCred = false;
        }
        boolean sessionReload = false;
        Session session = SessionHolder.getSession();
        if (session != null) {
            Object reloadWebSession = session.getAttribute("reloadWebSession");
            // A Boolean reloadWebSession attribute overrides both decisions above. TRUE skips the
            // password and marks a session reload; FALSE requires the password.
            if (reloadWebSession != null && reloadWebSession instanceof Boolean) {
                checkCred = !((Boolean)reloadWebSession).booleanValue();
                sessionReload = ((Boolean)reloadWebSession).booleanValue();
            }
        }
        if (checkCred && StringUtils.isBlank(password)) {
            LOG.error("INVALID_ACCOUNT: password is blank");
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        // Primes the database context from the username and org caches before the user query runs.
        getCustomerDBInfo(username);
        LoadUserDataResult loadUserDataResult = loadUserDataWithName(username, loginHelper);
        if (loadUserDataResult.isFastReturn()) {
            return LOG.traceExit("loadUser returns '<>'", null);
        }
        UserData userData = loadUserDataResult.getUserData();

        if(StringUtils.isNotEmpty(ssoToken)) {
            // The token is valid only when loadSuperUserId finds a matching TopicConnection launch
            // ticket for this user, which also sets superUserId.
            boolean isSsoTokenValid = StringUtils.isNotBlank(ssoToken) && loadSuperUserId(userData, ssoToken);
            boolean failIfSsoTokenIsInvalid = isFailOnInvalidSsoTokenEnabled();

            LOG.trace("isSsoTokenValid={}, failIfSsoTokenIsInvalid={}", isSsoTokenValid, failIfSsoTokenIsInvalid);
            // With the feature on, a bad token fails at once. With it off, a non-SAML, non-reload
            // login falls back to requiring the password.
            if (!isSsoTokenValid && failIfSsoTokenIsInvalid) {
                throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
            }
            if (!isSsoTokenValid && !isSAML && !sessionReload) {
                // an SSO token that does not match a launch ticket does not replace the password
                checkCred = true;
                if (StringUtils.isBlank(password)) {
                    LOG.error("INVALID_ACCOUNT: password is blank");
                    throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
                }
            }
        }
        ExecutionContext.put("userData", userData);
        // check session
        if (session == null || !StringUtils.equals(session.getId(), username)) {
            session = Session.SessionBuilder.build(username);
            SessionHolder.setSession(session);
        }
        session.setAttribute("customerDB-databaseName", userData.getDatabaseName());
        session.setAttribute("customerDB-dataSourceName", userData.getDataSourceName());
        session.setAttribute("superUserID", userData.getSuperUserId());
        // Points later queries at the user's customer database before roles and permissions are
        // read.
        DatabaseContextUtils.setDatabaseContext(userData);
        List<Role> roles = getRoles(userData.getUserId());
        validateRoles(roles, username);
        // Besides the permission, this fills userData with name, email, time zone and the lockout
        // fields that verifyPasswordAndLimit depends on. It must therefore run before the password
        // check.
        UserPermission permission = getUserPermission(userData, roles, domainWithLaunchTokens);
        if (permission != null && !permission.isEmpty()) {
            checkUserIsActive(permission);
            validatePermissions(permission, username, userData.getDomainId().toString());
            // password is not checked for valid SSO token, SAML and web session reload logins
            if (checkCred) {
                verifyPasswordAndLimit(userData, password);
            }
            // Trusted IP ranges are checked after the password, so a wrong password from any
            // address still counts as a failed login.
            validateTrustedIP(userData);
            UserPrincipal principal = buildUserPrincipal(userData, permission, roles, username, password, tokenId);
            if (checkPwdChanges) {
                validateUserForPasswordChanges(userData, permission, domainWithLaunchTokens);
            }
            // The principal's own enabled, locked and expiry flags get the last word. Only a
            // principal passing all four is stored and cached.
            if (principal.isEnabled() && !principal.isLocked()
                    && !principal.isLoginExpired() && !principal.isPasswordExpired()) {
                principal.setAppKey(appKey);
                // Caches username to org and org to database only after a successful login.
                updateCustomerDBCache(principal);
                session.setUserPrincipal(principal);
                return LOG.traceExit("loadUser returns '<>'", session);
            }
            LOG.error("INVALID_ACCOUNT: invalid user principal {}", principal);
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        } else {
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.NO_PERMISSIONS_ASSIGNED);
        }
    }

    private void verifyPasswordAndLimit(UserData userData, String password) {
        LOG.trace("verifyPasswordAndLimit(userData='<>', password='[]')", userData, password);
        // A user already over the limit is rejected before the hash is compared.
        checkOnInvalidPasswordLimit(userData);
        if (!verifyUserPassword(userData, password)) {
            LOG.warn("INVALID_CREDENTIALS passwordHash did not match given password");
            // Example: count 4, limit 5, duration 30. A wrong password stores count 5 with expiry
            // now plus 1,800,000 ms. The recheck then throws CONTINUOUS_LOGIN_FAILED instead of
            // INVALID_CREDENTIALS.
            updateFailedLogins(userData, userData.getFailedLoginCount() + 1, getLockoutExpired(userData.getLockoutDuration()));
            checkOnInvalidPasswordLimit(userData);
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        } else {
            // A correct password resets the count, writing only when there was something to clear.
            if (userData.getFailedLoginCount() > 0) {
                updateFailedLogins(userData, 0, null);
            }
        }
        LOG.traceExit("verifyPasswordAndLimit returns", null);
    }

    private Long getLockoutExpired(int lockoutDuration) {
        LOG.trace("getLockoutExpired(lockoutDuration='<>')", lockoutDuration);
        return LOG.traceExit("getLockoutExpired returns '<>'", getLockoutExpired(clock.read(), lockoutDuration));
    }

    /**
     * Duration 0 yields null, meaning no expiry. Example: 15 minutes from 1,000 gives 901,000.
     */
    private Long getLockoutExpired(long from, int lockoutDuration) {
        LOG.trace("getLockoutExpired(from='<>', lockoutDuration='<>')", from, lockoutDuration);
        return LOG.traceExit("getLockoutExpired returns '<>'",lockoutDuration == 0 ? null : Long.valueOf(from + TimeUnit.MINUTES.toMillis(lockoutDuration)));
    }

    /**
     * Looks up a launch ticket matching token, user id and the TopicConnection type. Any returned
     * row marks the ticket valid and sets superUserId from it. A SQL error counts as an invalid
     * ticket.
     */
    private boolean loadSuperUserId(UserData userData, String ssoToken) {
        LOG.trace("loadSuperUserId(userData='<>', ssoToken='<>')", userData, ssoToken);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(TICKET, ssoToken);
        paramValues.put(USER_ID, userData.getUserId());
        paramValues.put(TYPE, UserLaunchType.TopicConnection.getValue());
        AtomicBoolean isValidTicket = new AtomicBoolean(false);
        try {
            sqlDataEntity.select(getSuperUserIdQuery, paramValues,
                    row -> {
                        userData.setSuperUserId(row.getLongObject("superUserId"));
                        isValidTicket.set(true);
                    });
        } catch (ISQLException e) {
            LOG.debug("no superUserId DB field in 10.0: {}", e.getMessage());
        }
        return LOG.traceExit("loadSuperUserId returns '<>'", isValidTicket.get());
    }


    /**
     * A null or empty role list throws NO_ROLES_ASSIGNED. The list must also include a supervisor
     * or agent role.
     */
    private void validateRoles(List<Role> roles, String username) {
        LOG.trace("validateRoles(roles='<>', username='<>')", roles, username);
        if (roles == null || roles.isEmpty()) {
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.NO_ROLES_ASSIGNED);
        }
        if (!Role.hasSupervisorRole(roles) && !Role.hasAgentRole(roles)) {
            throw new F9RuntimeException(F9ExceptionCodes.NO_VALID_APPLICATION_ROLE_ASSIGNED, String.format("Customer %s has not been assigned a valid application role.", username));
        }
        LOG.traceExit("validateRoles returns", null);
    }

    /**
     * FREEDOM_ENABLED is required first. Then at least one web permission is needed; a user with
     * only the Java agent or supervisor permission gets a distinct error code.
     */
    private void validatePermissions(UserPermission permission, String username, String orgId) {
        LOG.trace("validatePermissions(permission='<>', username='<>', orgId='<>')", permission, username, orgId);
        if (!permission.hasPermission(PermissionEnum.FREEDOM_ENABLED)) {
            LOG.warn("Freedom Not Enabled for Username: {},  orgId: {}", username, orgId);
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.FREEDOM_NOT_ENABLED);
        }

        if (!(permission.hasPermission(PermissionEnum.CAN_RUN_WEB_AGENT)
                || permission.hasPermission(PermissionEnum.CAN_RUN_WEB_SUPERVISOR)
                || permission.hasPermission(PermissionEnum.WEB_ONLY))) {

            if (permission.hasPermission(PermissionEnum.CAN_RUN_JAVA_AGENT)
                    || permission.hasPermission(PermissionEnum.CAN_RUN_JAVA_SUPERVISOR)) {
                throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.CAN_NOT_RUN_WEB_CLIENT_RUN_JAVA_AGENT);
            } else {
                throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.CAN_NOT_RUN_WEB_CLIENT);
            }
        }
        LOG.traceExit("validatePermissions returns", null);
    }

    @VisibleForTesting
    void checkOnInvalidPasswordLimit(UserData userData) {
        LOG.trace("checkOnInvalidPasswordLimit(userData='<>')", userData);
        // A limit of 0 falls back to the maximum of PwdPolicyEntry.LOCKOUT.
        int invalidPasswordLimit = userData.getInvalidPasswordLimit() == 0 ? PwdPolicyEntry.LOCKOUT.getMaxValue() : userData.getInvalidPasswordLimit();
        if (userData.getFailedLoginCount() >= invalidPasswordLimit) {
            // Duration 0 locks until an explicit reset. A zero expiry with a nonzero duration is
            // also treated as a permanent lock.
            boolean lockForeverMode = userData.getLockoutDuration() == 0;
            boolean wasLockedForever = !lockForeverMode && userData.getLockoutExpiration() == 0L;
            // if lockForeverMode and user was locked for some period of time earlier - clear the lockout expiration
            if (lockForeverMode && userData.getLockoutExpiration() != 0L) {
                updateFailedLogins(userData, userData.getFailedLoginCount(), null);
            }
            // Example: count 5, limit 5, duration 30. An expiry in the future throws. An expiry
            // already past lets the password be checked, and a correct password then resets the
            // count.
            if (wasLockedForever || lockForeverMode || userData.getLockoutExpiration() > clock.read()) {
                throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.CONTINUOUS_LOGIN_FAILED);
            }
        }
        LOG.traceExit("checkOnInvalidPasswordLimit returns", null);
    }

    protected void validateTrustedIP(final UserData userData) {
        LOG.trace("validateTrustedIP(userData='[]')", userData);
        // No domain or no client IP means no restriction is applied.
        if (userData == null || userData.getDomainId() == null) {
            LOG.traceExit("validateTrustedIP returns", null);
            return;
        }
        final String clientIP = SecurityUtil.getClientIP();
        LOG.trace("clientIP: {}", clientIP);
        if (clientIP == null) {
            LOG.traceExit("validateTrustedIP returns", null);
            return;
        }
        OrgTrustedIP orgTrustedIP = (OrgTrustedIP) orgTrustedIPDataStore.get(userData.getDomainId());
        if (orgTrustedIP == null) {
            // loadTrustedIPs fails on any query error, so nothing is cached then. An empty list is
            // cached and means "no restriction".
            List<TrustedIPRange> trustedIPRanges = loadTrustedIPs(userData.getDomainId());
            orgTrustedIP = new OrgTrustedIP(trustedIPRanges);
            orgTrustedIPDataStore.put(userData.getDomainId(), orgTrustedIP);
        }
        if (orgTrustedIP != null) {
            // A non-empty list requires the client IP to fall in some range; otherwise
            // WARN_INVALID_REQUEST_ADDRESS is thrown.
            if (orgTrustedIP.getActiveTrustedIPRange() != null && !orgTrustedIP.getActiveTrustedIPRange().isEmpty()) {
                for (final TrustedIPRange trustedIP : orgTrustedIP.getActiveTrustedIPRange()) {
                    if (trustedIP != null && trustedIP.contains(clientIP)) {
                        LOG.trace("Matched clientIP: {}, trustedIP: {}", clientIP, trustedIP);
                        LOG.traceExit("validateTrustedIP returns", null);
                        return;
                    }
                }
                throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.WARN_INVALID_REQUEST_ADDRESS);
            } else {
                LOG.trace("No Trusted IP Ranges configured. partitionId: {}", userData.getPartitionFk());
                LOG.traceExit("validateTrustedIP returns", null);
                return;
            }
        }
        LOG.traceExit("validateTrustedIP returns", null);
    }

    /**
     * Rows with a null bound are skipped. Any error becomes INTERNAL_SERVER_ERROR, so
     * validateTrustedIP caches nothing for that domain.
     */
    private List<TrustedIPRange> loadTrustedIPs(final Long orgId) {
        LOG.trace("loadTrustedIPs(orgId='<>')", orgId);
        final List<TrustedIPRange> trustedips = new ArrayList<>();
        try {
            Map<String, Object> paramValues = new HashMap<>();
            paramValues.put(ORG_ID, orgId.toString());
            // This replaces the domain id in the execution context with the given org's id, and it
            // stays there after return.
            ExecutionContext.put(DOMAIN_ID, orgId);

            sqlDataEntity.select(loadActiveTrustedIPQuery, paramValues, row -> {
                final Long fromAddr = row.getObject("fromAddr", Long.class);
                final Long toAddr = row.getObject("toAddr", Long.class);
                if (fromAddr != null && toAddr != null) {
                    trustedips.add(new TrustedIPRange(fromAddr, toAddr));
                }
                LOG.trace("orgId: {}, trustedips: {}", orgId, trustedips);
            });
        } catch (Exception ex) {
            LOG.warn("Could not retrieve TrustedIP org data.", ex);
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INTERNAL_SERVER_ERROR);
        }
        return LOG.traceExit("loadTrustedIPs returns '<>'", trustedips);
    }

    /**
     * Does nothing unless both the username cache and the org cache have entries. It only sets the
     * database context and loads nothing from the database.
     */
    private void getCustomerDBInfo(String username) {
        LOG.trace("getCustomerDBInfo(username='<>')", username);
        // first fetch orgId from the username cache store
        UserCacheData data = (UserCacheData) userNameToOrgStore.get(username);
        if (data != null) {
            // now we have the orgId, so find the org and then set this as custDB
            getOrgDBinfo(data.getOrgID());
        }
        LOG.traceExit("getCustomerDBInfo returns", null);
    }

    /**
     * Returns whether cached org database info was found and applied.
     * cleanupUserLaunchTokensPerDomain uses false to skip its delete.
     */
    private boolean getOrgDBinfo(long orgID) {
        LOG.trace("getOrgDBinfo(orgId='<>')", orgID);
        // get orgData from cache
        OrgCacheData orgData = (OrgCacheData) orgIdToOrgDataStore.get(orgID);
        if (orgData != null) {
            DatabaseContextUtils.setDatabaseContext(orgData);
            return LOG.traceExit("getOrgDBinfo returns '<>'", true);
        }
        return LOG.traceExit("getOrgDBinfo returns '<>'", false);
    }

    /**
     * Keys the username cache by principal.getName, the user's name from the permission query. A
     * changed org id overwrites the cached entry.
     */
    private void updateCustomerDBCache(UserPrincipal principal) {
        LOG.trace("updateCustomerDBCache(principal='<>')", principal);
        // first update the username Cache with orgId
        UserCacheData data = (UserCacheData) userNameToOrgStore.get(principal.getName());
        if (data != null) {
            if (data.getOrgID() != principal.getOrgId()) {
                data.setOrgID(principal.getOrgId());
                userNameToOrgStore.put(principal.getName(), data);
            }
        } else {
            data = new UserCacheData();
            data.setOrgID(principal.getOrgId());
            userNameToOrgStore.put(principal.getName(), data);
        }

        // only need to create org cache if it doesn't exist
        OrgCacheData orgData = (OrgCacheData) orgIdToOrgDataStore.get(principal.getOrgId());
        // A new org cache entry needs both customer database values in the execution context. An
        // existing entry is never refreshed here.
        if (orgData == null && ExecutionContext.get("customerDB-databaseName") != null &&
                ExecutionContext.get("customerDB-dataSourceName") != null) {
            // create a new orgCache with all the required data + lastupdated time
            OrgCacheData cacheData = new OrgCacheData();
            cacheData.setCustDBName((String) ExecutionContext.get("customerDB-databaseName"));
            cacheData.setCustDSName((String) ExecutionContext.get("customerDB-dataSourceName"));
            cacheData.setLastUpdatedTime(System.currentTimeMillis());

            orgIdToOrgDataStore.put(principal.getOrgId(), cacheData);
        }
        LOG.traceExit("updateCustomerDBCache returns", null);
    }

    /**
     * Password or SSO-token login. Password-change checks are always on and the auth scheme is
     * left null, so SAML rules never apply.
     */
    @Override
    public Session initSession(String username, String password, String tenantName, String tokenId, String ssoToken, String appKey,
            BiFunction<Boolean, Long, Boolean> loginHelper, Map<Long, Instant> domainWithLaunchTokens) {
        LOG.debug("initSession(username='<>', password='[]', tenantName='<>', tokenId='<>', ssoToken='<>', appKey='<>', loginHelper='<>', domainWithLaunchTokens='<>')",
                username, password, tenantName, tokenId, ssoToken, appKey, loginHelper, domainWithLaunchTokens);
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put(USER_NAME, username);
        paramValues.put(SEC_WORD, password);
        paramValues.put(TENANT_NAME, tenantName);
        paramValues.put(TOKEN_ID, tokenId);
        paramValues.put(SSO_TOKEN, ssoToken);
        paramValues.put(CHECK_SEC_CHANGES, "true");
        paramValues.put(APP_KEY, appKey);
        paramValues.put(AUTH_SCHEME, null);
        return LOG.debugExit("initSession returns '<>'", loadUser(paramValues, loginHelper, domainWithLaunchTokens));
    }

    @Override
    public Session initSession(String username, String password, String tenantName, String tokenId, String ssoToken, String appKey,
            Map<Long, Instant> domainWithLaunchTokens) {
        LOG.debug("initSession(username='<>', password='[]', tenantName='<>', tokenId='<>', ssoToken='<>', appKey='<>', domainWithLaunchTokens='<>')",
                username, password, tenantName, tokenId, ssoToken, appKey, domainWithLaunchTokens);
        // Same login with no loginHelper, so an unreachable database throws instead of returning
        // null.
        return LOG.debugExit("initSession returns '<>'", initSession(username, password, tenantName, tokenId, ssoToken, appKey, null, domainWithLaunchTokens));
    }

    /**
     * SAML login: no password or SSO token is checked, password-change checks are off, and the app
     * key defaults to "SAML". The federation id is set on the returned user afterwards.
     */
    @Override
    public Session initSession(String username, String tokenId, String samlFederationId, String appKey, Map<Long, Instant> domainWithLaunchTokens) {
        LOG.debug("initSession(username='<>', tokenId='<>', samlFederationId='<>', appKey='<>', domainWithLaunchTokens='<>')", username, tokenId, samlFederationId, appKey, domainWithLaunchTokens);
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put(USER_NAME, username);
        paramValues.put(SEC_WORD, null);
        paramValues.put(TENANT_NAME, null);
        paramValues.put(TOKEN_ID, tokenId);
        paramValues.put(SSO_TOKEN, null);
        paramValues.put(CHECK_SEC_CHANGES, "false");
        paramValues.put(APP_KEY, appKey != null ? appKey : "SAML");
        paramValues.put(AUTH_SCHEME, "SAML");
        Session session = loadUser(paramValues, domainWithLaunchTokens);
        // loadUser without a loginHelper never returns null here, so the session can be
        // dereferenced.
        session.getUser().setSamlFederationId(samlFederationId);
        return LOG.debugExit("initSession returns '<>'", session);
    }

    @Override
    public String findUser(String samlEntityId, String samlFederationId) {
        LOG.debug("findUser(samlEntityId='<>', samlFederationId='<>')", samlEntityId, samlFederationId);
        if (samlEntityId == null || samlFederationId == null || samlEntityId.isEmpty() || samlFederationId.isEmpty()) {
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        return LOG.debugExit("findUser returns '<>'", executeWithCustomerDBContext(samlEntityId,
                (dataEntity) -> dataEntity.singletonSelect(findUserByFederationIdQuery, "federationId", samlFederationId, row ->
                        row.getString("name")
                )));
    }

    @Override
    public UserData verifyCredentials(String username, String password) {
        if (StringUtils.isBlank(username)) {
            LOG.error("INVALID_ACCOUNT: username is blank");
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        if (StringUtils.isBlank(password)) {
            LOG.error("INVALID_ACCOUNT: password is blank");
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        UserData userData = loadUserDataWithName(username);
        DatabaseContextUtils.setDatabaseContext(userData);
        List<Role> roles = getRoles(userData.getUserId());
        UserPermission userPermission = getUserPermission(userData, roles, null);
        checkUserIsActive(userPermission);
        validatePasswordExpiration(userData, userPermission);
        verifyPasswordAndLimit(userData, password);
        return userData;
    }

    @Override
    public String getCustomerPortalUrl(long orgId) {
        LOG.debug("getCustomerPortalUrl(orgId='<>')", orgId);
        getOrgDBinfo(orgId);
        OrgMetadata data = getOrgMetadata(orgId, false);
        return LOG.debugExit("getCustomerPortalUrl returns '<>'", data == null ? null : data.getCustomerPortalUrl());
    }

    /**
     * Blank or "SYSTEM" maps to UTC. Any other id goes to TimeZone.getTimeZone, which yields GMT
     * for unknown ids.
     */
    private static TimeZone toTimeZone(String timeZone) {
        LOG.trace("toTimeZone(timeZone='<>')", timeZone);
        return LOG.traceExit("toTimeZone returns '<>'", (StringUtils.isBlank(timeZone) || AUTO_DETECTED_TIMEZONE.equals(timeZone))
                ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(timeZone));
    }

    private String toHTTPURL(String url) {
        LOG.trace("toHTTPURL(url='<>')", url);
        if (url == null) {
            return LOG.traceExit("toHTTPURL returns '<>'", "");
        } else if (url.startsWith("http")) {
            return LOG.traceExit("toHTTPURL returns '<>'", url);
        } else {
            if (url.contains("80")) {
                return LOG.traceExit("toHTTPURL returns '<>'", "http://" + url);
            } else {
                return LOG.traceExit("toHTTPURL returns '<>'", "https://" + url);
            }
        }
    }

    /**
     * Needs the org's active data center id, or throws a configuration error. Metadata rows for
     * the org are then grouped per data center, and only the active one is marked.
     */
    private void loadDatacenters(long orgId, Metadata metadata) {
        LOG.trace("loadDatacenters(orgId='<>', metadata='<>')", orgId, metadata);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(DOMAIN_ID, orgId);
        Long activeDataCenterId = sqlDataEntity.singletonSelect(loadActiveDataCenterQuery, paramValues,
                row -> row.wasNull() ? null : row.getLong(DATA_CENTER_ID));
        if (activeDataCenterId == null) {
            throw new F9RuntimeException(String.format("Configuration error: Tenant [%s] is not configured! Active data center is NULL!", orgId));
        }
        Map<Long, DataCenterInfo> dataCenters = new HashMap<>();
        paramValues.put("dcId", activeDataCenterId);
        sqlDataEntity.select(loadMetadataQuery, paramValues, row -> updateDataCenter(row, dataCenters, activeDataCenterId, metadata));
        metadata.getDataCenters().addAll(dataCenters.values());
        LOG.traceExit("loadDatacenters returns", null);
    }

    /**
     * Rows of the active data center mark it active and set the metadata farm id; with several
     * such rows the last one wins.
     */
    private void updateDataCenter(RowData row, Map<Long, DataCenterInfo> dataCenters, long activeDC, Metadata metadata) {
        LOG.trace("updateDataCenter(data='<>', dataCenters='<>', activeDC='<>', metadata='<>')", row, dataCenters, activeDC, metadata);
        DataCenterInfo dc = updateDataCenterCluster(row, dataCenters, metadata);
        if (dc == null) {
            LOG.traceExit("updateDataCenter returns", null);
            return;
        }
        long dataCenterId = row.getLong(DATA_CENTER_ID);
        if (dataCenterId == activeDC) {
            dc.setActive(true);
            metadata.setFarmId(row.getLong(FARM_ID));
        }
        LOG.traceExit("updateDataCenter returns", null);
    }

    /**
     * Groups rows by data center id and files each row's host, port, route key and version under
     * its role. A row whose data center id is null or name is blank is skipped with an error log.
     */
    private DataCenterInfo updateDataCenterCluster(RowData row, Map<Long, DataCenterInfo> dataCenters, Metadata metadata) {
        LOG.trace("updateDataCenterCluster(data='<>', dataCenters='<>', metadata='<>')", row, dataCenters, metadata);

        String dataCenterName = row.getString(DATA_CENTER_NAME);
        long dataCenterId = row.getLong(DATA_CENTER_ID);
        // wasNull reports on the last column read, here the data center id.
        if (row.wasNull() || StringUtils.isBlank(dataCenterName)) {
            LOG.error("Configuration error: Invalid dataCenter: dataCenterId={}, dataCenterName={}", dataCenterId, dataCenterName);
            return LOG.traceExit("updateDataCenterCluster returns '<>'", null);
        }
        DataCenterInfo dc = dataCenters.computeIfAbsent(dataCenterId, k -> new DataCenterInfo(dataCenterName, false));
        String role = row.getString("role");

        ClusterInfo clusterInfo = new ClusterInfo(
                row.getString("host"),
                row.getString("port"),
                row.getString("routeKey"),
                row.getString("version"));
        // update cluster depending on role
        switch (role) {
            case "LGN": {
                dc.getLoginUrls().add(clusterInfo);
                break;
            }
            case "UI": {
                dc.getUiUrls().add(clusterInfo);
                break;
            }
            case "API": {
                dc.getApiUrls().add(clusterInfo);
                break;
            }
        }
        return LOG.traceExit("updateDataCenterCluster returns '<>'", dc);
    }

    @Override
    public Metadata loadMetadata(Long orgId) {
        LOG.debug("loadMetadata(orgId='<>')", orgId);
        getOrgDBinfo(orgId);
        final Metadata metadata = new Metadata(toHTTPURL(getClientURL(orgId)), System.currentTimeMillis());

        loadDatacenters(orgId, metadata);

        if (metadata.getDataCenters().isEmpty()) {
            throw new F9RuntimeException(String.format("Configuration error: Tenant [%s] is not configured! Data center list is EMPTY!", orgId));
        }

        reloadJMSHostFromMetadata(orgId);
        return LOG.debugExit("loadMetadata returns '<>'", metadata);
    }

    @Override
    public Metadata loadMetadataByFarmId(long orgId, long farmId) {
        LOG.debug("loadMetadataByFarmId(orgId='<>', farmId='<>')", orgId, farmId);
        final Metadata metadata = new Metadata(toHTTPURL(getClientURL(orgId)), System.currentTimeMillis());
        Map<Long, DataCenterInfo> dataCenters = new HashMap<>();
        sqlDataEntity.select(loadMetadataByFarmQuery, FARM_ID, farmId, row -> {
            DataCenterInfo dc = updateDataCenterCluster(row, dataCenters, metadata);
            if (dc != null) {
                dc.setActive(true);
            }
        });
        metadata.getDataCenters().addAll(dataCenters.values());
        metadata.setFarmId(farmId);
        reloadJMSHostFromMetadata(orgId);
        return LOG.debugExit("loadMetadataByFarmId returns '<>'", metadata);
    }

    /**
     * When the reloadJMSHost flag is set in the execution context, refreshes coreHostId, domainId,
     * jmsHost and providerHosts there from the org metadata of the given org.
     */
    private void reloadJMSHostFromMetadata(long orgId) {
        LOG.trace("reloadJMSHostFromMetadata(orgId='<>')", orgId);
        if (ExecutionContext.get("reloadJMSHost") != null &&
                (boolean) ExecutionContext.get("reloadJMSHost")) {
            final String partitionId = partitionIdCache.getPartitionId(orgId);
            if (partitionId != null) {
                OrgMetadata orgData = orgMetadataProvider.getOrgDataByPartitionFk(partitionId);
                if (orgData != null) {
                    ExecutionContext.put("coreHostId", orgData.getHostId());
                    ExecutionContext.put(DOMAIN_ID, orgData.getDomainId());
                    ExecutionContext.put("jmsHost", orgData.getJmsHost());
                    ExecutionContext.put("providerHosts", orgData.getProviderHosts());
                }
            }
        }
        LOG.traceExit("reloadJMSHostFromMetadata returns", null);
    }

    @Override
    public Version getFarmVersionForDomainId(long partitionId) {
        LOG.debug("getFarmVersionForDomainId(partitionId='<>')", partitionId);
        final OrgMetadata orgMetadata = orgMetadataProvider.getOrgDataByPartitionFk(String.valueOf(partitionId));
        if (orgMetadata == null) {
            LOG.error("OrgMetadata is NULL!. Hence couldn't get FarmVersion for partitionId {}", partitionId);
            return LOG.debugExit("getFarmVersionForDomainId returns '<>'", null);
        }

        final Long farmId = farmInfoService.getDomainFarm(orgMetadata.getDomainId());
        if (farmId == null) {
            LOG.error("Farm is not configured for domain id {} ", orgMetadata.getDomainId());
            return LOG.debugExit("getFarmVersionForDomainId returns '<>'", null);
        }

        return LOG.debugExit("getFarmVersionForDomainId returns '<>'", farmInfoService.getFarm(String.valueOf(farmId)).getVersion());
    }

    @Override
    public Version getFarmVersionForEntityId(String samlEntityId) {
        LOG.debug("getFarmVersionForEntityId(samlEntityId='<>')", samlEntityId);
        // The domain id is read as a string and parsed, so the entity must map to a numeric domain
        // id.
        final String domainId = sqlDataEntity.singletonSelect(loadDomainIdForEntityIdQuery, ENTITY_ID, samlEntityId,
                row -> row.getString(DOMAIN_ID));

        final Long farmId = farmInfoService.getDomainFarm(Long.parseLong(domainId));
        if (farmId == null) {
            LOG.error("Farm is not configured for domain id {} ", domainId);
            return LOG.debugExit("getFarmVersionForEntityId returns '<>'", null);
        }

        return LOG.debugExit("getFarmVersionForEntityId returns '<>'", farmInfoService.getFarm(String.valueOf(farmId)).getVersion());
    }

    @Override
    public List<DomainSSOSettings> getDomainSSOProviderSettings(String samlEntityId) {
        LOG.debug("getDomainSSOProviderSettings(samlEntityId='<>')", samlEntityId);
        return LOG.debugExit("getDomainSSOProviderSettings returns '<>'", executeWithCustomerDBContext(samlEntityId, (dataEntity) -> {
            List<DomainSSOSettings> domainSSOSettingsList = new ArrayList<>();
            dataEntity.select(loadDomainSSOProviderQuery, ENTITY_ID, samlEntityId, row -> {
                DomainSSOSettings settings = new DomainSSOSettings();
                settings.setIssuerURL(row.getString(ISSUER_URL));
                settings.setName(row.getString(IDP_NAME));
                settings.setDomainId(row.getLong(DOMAIN_ID));
                settings.setValidUntil(row.getString(VALID_UNTIL));
                settings.setX509Certificate(row.getString(X_509_CERTIFICATE));
                settings.setPostBindingURL(row.getString(POST_BINDING_URL));
                settings.setRedirectBindingURL(row.getString(REDIRECT_BINDING_URL));
                settings.setNameIdFormat(row.getString(NAME_ID_FORMAT));
                domainSSOSettingsList.add(settings);
            });
            return LOG.debugExit("getDomainSSOProviderSettings returns '<>'", domainSSOSettingsList);
        }));
    }

    @Override
    public DomainSSOSettings getDomainSSOProviderSettingsByDomainIdAndIdpName(long partitionId, String idpName) {
        LOG.debug("getDomainSSOProviderSettingsByDomainIdAndIdpName(partitionId='<>', idpName='<>')", partitionId, idpName);
        final OrgMetadata orgMetadata = orgMetadataProvider.getOrgDataByPartitionFk(String.valueOf(partitionId));
        if (orgMetadata == null)
            return LOG.debugExit("getDomainSSOProviderSettingsByDomainIdAndIdpName returns '<>'", null);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(ORG_ID, orgMetadata.getDomainId());
        paramValues.put("idpName", idpName);
        DomainSSOSettings settings = new DomainSSOSettings();
        return LOG.debugExit("getDomainSSOProviderSettingsByDomainIdAndIdpName returns '<>'",
                sqlDataEntity.singletonSelect(loadDomainSSOProviderByDomainIdAndNameQuery, paramValues, row -> {
                    settings.setIssuerURL(row.getString(ISSUER_URL));
                    settings.setValidUntil(row.getString(VALID_UNTIL));
                    settings.setPostBindingURL(row.getString(POST_BINDING_URL));
                    settings.setRedirectBindingURL(row.getString(REDIRECT_BINDING_URL));
                    settings.setNameIdFormat(row.getString(NAME_ID_FORMAT));
                    return LOG.debugExit("getDomainSSOProviderSettingsByDomainIdAndIdpName returns '<>'", settings);
                }));
    }

    @Override
    public DomainSSOSettings getDomainSSOSettings(String samlEntityId) {
        LOG.debug("getDomainSSOSettings(samlEntityId='<>')", samlEntityId);
        return LOG.debugExit("getDomainSSOSettings returns '<>'", executeWithCustomerDBContext(samlEntityId,
                (dataEntity) -> dataEntity.singletonSelect(loadDomainSSOSettingsQuery, ENTITY_ID, samlEntityId, this::domainSSOSettingRowProcessor)));
    }

    @Override
    public DomainSSOSettings getDomainSSOSettings(final long partitionId) {
        LOG.debug("getDomainSSOSettings(partitionId='<>')", partitionId);
        final OrgMetadata orgMetadata = orgMetadataProvider.getOrgDataByPartitionFk(String.valueOf(partitionId));
        if (orgMetadata == null)
            return LOG.debugExit("getDomainSSOSettings returns '<>'", null);
        return LOG.debugExit("getDomainSSOSettings returns '<>'", sqlDataEntity.singletonSelect(loadDomainSSOSettingsByDomainIdQuery, ORG_ID,
                orgMetadata.getDomainId(), this::domainSSOSettingRowProcessor));
    }

    private DomainSSOSettings domainSSOSettingRowProcessor(RowData row) {
        LOG.trace("domainSSOSettingRowProcessor(data='<>')", row);
        DomainSSOSettings settings = new DomainSSOSettings();
        settings.setIssuerURL(row.getString(ISSUER_URL));
        settings.setValidUntil(row.getString(VALID_UNTIL));
        settings.setX509Certificate(row.getString(X_509_CERTIFICATE));
        settings.setPostBindingURL(row.getString(POST_BINDING_URL));
        settings.setRedirectBindingURL(row.getString(REDIRECT_BINDING_URL));
        settings.setNameIdFormat(row.getString(NAME_ID_FORMAT));
        return LOG.traceExit("domainSSOSettingRowProcessor returns '<>'", settings);
    }

    /**
     * The database and data source come from the last row of loadCustomerDatabaseQuery. With no
     * rows, both are null when the context is switched.
     */
    private <R> R executeWithCustomerDBContext(String samlEntityId, Function<ISQLDataEntity, R> queryFunc) {
        LOG.trace("executeWithCustomerDBContext(samlEntityId='<>', queryFunc='<>')", samlEntityId, queryFunc);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("sso_issuer", samlEntityId);
        AtomicReference<String> dsName = new AtomicReference<>();
        AtomicReference<String> dbName = new AtomicReference<>();

        sqlDataEntity.select(loadCustomerDatabaseQuery, paramValues, row -> {
            dsName.set(row.getString(DATASOURCE_NAME_QUERY_KEY));
            dbName.set(row.getString(DATABASE_NAME_QUERY_KEY));
        });

        LOG.debug("SamlEntityId: {}, DataBase: {}, DataSource: {}", samlEntityId, dbName.get(), dsName.get());
        return LOG.traceExit("executeWithCustomerDBContext returns '<>'", executeWithCustomerDBContext(dbName.get(), dsName.get(),
                () -> queryFunc.apply(sqlDataEntity)));
    }

    /**
     * The previous database context is restored in finally, so callers keep their routing even
     * when func throws.
     */
    private <R> R executeWithCustomerDBContext(String databaseName, String dataSourceName, Supplier<R> func) {
        LOG.trace("executeWithCustomerDBContext(databaseName='<>', dataSourceName='<>', func='<>')", databaseName, dataSourceName, func);
        String savedDBName = (String) ExecutionContext.get("customerDB-databaseName");
        String savedDSName = (String) ExecutionContext.get("customerDB-dataSourceName");
        try {
            DatabaseContextUtils.setDatabaseContext(databaseName, dataSourceName);
            return LOG.traceExit("executeWithCustomerDBContext returns '<>'", func.get());
        } finally {
            DatabaseContextUtils.setDatabaseContext(savedDBName, savedDSName);
        }
    }

    @Override
    public String getOrgName(Long orgId) {
        LOG.debug("getOrgName(orgId='<>')", orgId);
        if (orgId == null) {
            return LOG.debugExit("getOrgName returns '<>'", null);
        }
        return LOG.debugExit("getOrgName returns '<>'", sqlDataEntity.singletonSelect(loadOrgNameQuery, ORG_ID, orgId,
                row -> row.getString("orgName")));
    }

    @Override
    public String getRoleName(Long roleId) {
        LOG.debug("getRoleName(roleId='<>')", roleId);

        if (roleId == null) {
            return LOG.debugExit("getRoleName returns '<>'", null);
        }
        String cachedRoleName = null;
        // Check cache first
        if (roleDataStore != null && (cachedRoleName = (String) roleDataStore.get(roleId)) != null) {
            return LOG.debugExit("getRoleName returns '<>'", cachedRoleName);
        }
        cachedRoleName = sqlDataEntity.singletonSelect(loadRoleNameQuery, "roleId", roleId, row -> row.getString("roleName"));
        // put cache
        if (roleDataStore != null) {
            roleDataStore.put(roleId, cachedRoleName);
        }

        return LOG.debugExit("getRoleName returns '<>'", cachedRoleName);
    }

    @Override
    public List<Role> getRoles(Long userId) {
        LOG.debug("getRoles(userId='<>')", userId);
        List<Role> roles = getRoles(userId, loadProfileRoleIdsQuery);

        if (roles.isEmpty()) {
            roles = getRoles(userId, loadRoleIdsQuery);
        }
        return LOG.debugExit("getRoles returns '<>'", roles);
    }

    /**
     * Null role ids are skipped and roles whose name lookup returns null are dropped. The result
     * can therefore be shorter than the id list.
     */
    private List<Role> getRoles(Long userId, Query query) {
        LOG.trace("getRoles(userId='<>', query='<>')", userId, query);
        List<Long> roleIds = new ArrayList<>();
        sqlDataEntity.select(query, USER_ID, userId, row -> {
            Long roleId = row.getObject("roleId", Long.class);
            if (roleId != null) {
                roleIds.add(roleId);
            }
        });

        if (roleIds.isEmpty()) {
            return LOG.traceExit("getRoles returns '<>'", Collections.emptyList());
        }
        List<Role> roles = new ArrayList<>(roleIds.size());
        for (Long roleId : roleIds) {
            String roleName = getRoleName(roleId);
            if (roleName != null) {
                Role role = new Role.Builder().setId(roleId).build(roleName);
                roles.add(role);
            }
        }
        return LOG.traceExit("getRoles returns '<>'", roles);
    }

    // login URL from the company properties of the domain's company
    private String getLoginURL(Long domainId) {
        LOG.trace("getLoginURL(domainId='<>')", domainId);
        final Long companyId = companyIdCache.getCompanyId(domainId);

        return LOG.traceExit("getLoginURL returns '<>'", companyPropertiesProvider.getLoginURL(companyId));
    }
    @Override
    public String getFive9ClientURL() {
        LOG.debug("getFive9ClientURL()");
        return LOG.debugExit("getFive9ClientURL returns '<>'", companyPropertiesProvider.getClientURL(0L));
    }

    @Override
    public String getClientURL(Long domainId) {
        LOG.debug("getClientURL(domainId='<>')", domainId);
        final Long companyId = companyIdCache.getCompanyId(domainId);

        return LOG.debugExit("getClientURL returns '<>'", companyPropertiesProvider.getClientURL(companyId));
    }

    @Override
    public String getDefaultCloudServiceBaseUrl() {
        LOG.debug("getDefaultCloudServiceBaseUrl()");
        return LOG.debugExit("getDefaultCloudServiceBaseUrl returns '<>'", companyPropertiesProvider.getDefaultCloudServiceBaseUrl(0L));
    }

    @Override
    public Map<String, String> getCompanyPropertiesOrDefault(Long domainId) {
        LOG.debug("getCompanyPropertiesOrDefault(domainId='<>')", domainId);
        // without a domain the default company 0 is used
        final Long companyId = domainId != null ? companyIdCache.getCompanyId(domainId) : 0;

        return LOG.debugExit("getCompanyPropertiesOrDefault returns '<>'", companyPropertiesProvider.getCompanyProperties(companyId));
    }

    @Override
    public CloudConfigData getFDMCloudConfigData(Long domainId) {
        LOG.debug("getFDMCloudConfigData(domainId='<>')", domainId);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(DOMAIN_ID, domainId);
        CloudConfigData cloudConfigData = new CloudConfigData();
        sqlDataEntity.select(loadCloudFATConfigQuery, paramValues, row -> {
            cloudConfigData.setServiceUri(row.getString("service_uri"));
            cloudConfigData.setAuthUri(row.getString("auth_uri"));
        });
        return LOG.debugExit("getFDMCloudConfigData returns '<>'", cloudConfigData);
    }

    /**
     * A null user time zone takes the domain default. "SYSTEM" flags the current session for
     * auto-detection, which needs SessionHolder to hold a session.
     */
    private void loadDefaultDomainTimeZone(DomainSettings domainSettings, UserData userData) {
        LOG.trace("loadDefaultDomainTimeZone(domainSettings='<>', userData='<>')", domainSettings, userData);
        // set default domain settings time if userdata doesn't have any
        if (userData.getTimeZone() == null) {
            userData.setTimeZone(domainSettings.getDefaultTimeZone());
        } else if (AUTO_DETECTED_TIMEZONE.equals(userData.getTimeZone())) {
            SessionHolder.getSession().setAutoDetectedTimeZone(true);
        }
        LOG.traceExit("loadDefaultDomainTimeZone returns", null);
    }

    /**
     * Each permission row fills both userData (contact, lockout and time-zone fields) and the
     * builder. The domain settings, default time zone, extents, roles and domain flags are then
     * added.
     */
    private UserPermission getUserPermission(UserData userData, Collection<Role> roles, Map<Long, Instant> domainWithLaunchTokens) {
        LOG.trace("getUserPermission(userData='[]', roles='<>', domainWithLaunchTokens='<>')", userData, roles, domainWithLaunchTokens);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(USER_ID, userData.getUserId());
        final UserPermissionBuilder builder = new UserPermissionBuilder();
        Query query = loadVCCPermissionsQuery;

        sqlDataEntity.select(query, paramValues, row -> {
            userData.setEmail(row.getString("email"));
            userData.setFirstName(row.getString("firstName"));
            userData.setFullName(row.getString("fullName"));
            userData.setName(row.getString("name"));
            userData.setLastName(row.getString("lastName"));
            userData.setFailedLoginCount(row.getInt("failedLoginCount"));
            userData.setTimeZone(row.getString("timeZone"));

            userData.setPwdSetTimeMillis(row.getLong("pwd_set_time"));
            // Users with an admin role get the separate admin lockout limit.
            String lockoutLimitField = Role.hasAdminRole(roles)
                    ? "adminLockoutLimit"
                    : "lockoutLimit";
            userData.setInvalidPasswordLimit(row.getInt(lockoutLimitField));
            userData.setLockoutExpiration(row.getLong("lockoutExpiration"));
            userData.setLockoutDuration(row.getInt("lockoutDuration"));

            paramValues.put("domain_settings", row.getString("domain_settings"));
            userData.setCanResetPwd(row.getInt("canResetPwd") > 0);
            fillBuilder(builder, row);

        });
        Long orgId = userData.getDomainId();
        DomainSettings domainSettings = domainSettingsProvider.getDomainSettings(orgId);
        builder.loadDomainSettings(domainSettings);
        loadDefaultDomainTimeZone(domainSettings, userData);

        // Extents are applied only when the user has an account id. The SMS extent counts only
        // when flag bit 41 of the extents flags is also set.
        if (userData.getAccountId() != null) {
            ExtentsData eData = domainSettingsProvider.getExtentsByAccountId(userData.getAccountId());
            boolean sccChatEnabled = FlagsUtil.isSet(eData.getExtentsFlag(), 41);

            UserUtils.setExtentsData(builder,
                    eData.getExtentsFlag(),
                    eData.getMaxVideoAgents() > 0,
                    eData.getMaxWebAnalyticsAgents() > 0,
                    eData.getMaxSmsAgents() > 0 && sccChatEnabled,
                    eData.getMaxSocialAgents() > 0,
                    eData.getMaxMessagingDeveloperUsers() > 0);
        }

        builder.setRoles(roles);
        setDomainFlags(orgId, builder);
        return LOG.traceExit("getUserPermission returns '<>'", builder.build());
    }

    @Override
    public void reloadUserPermission(UserPrincipal user) {
        LOG.debug("reloadUserPermission(user='<>')", user);
        user.setPermission(reloadUserPermission(user.getOrgId(), user.getAccountId(), user.getId(), user.getRoles()));
        LOG.debugExit("reloadUserPermission returns", null);
    }

    @Override
    public String getVccConfigEntry(String name) {
        LOG.debug("getVccConfigEntry(name='<>')", name);
        return LOG.debugExit("getVccConfigEntry returns '<>'", QueryUtils.loadPropertyValue(name, sqlDataEntity, loadPropertyValueQuery));
    }

    /**
     * Copies the vccFlags columns and single-value permissions. SCC channel flags and limits are
     * applied only when the row has a positive SCC settings id.
     */
    private void fillBuilder(UserPermissionBuilder builder, RowData row) {
        LOG.trace("fillBuilder(builder='<>', data='<>')", builder, row);
        final Long vccFlags3 = row.getObject("vccFlags3", Long.class);
        final String userProfileFlags = row.getString("userProfileFlags");
        builder.setVccFlags(row.getObject("vccFlags", Long.class))
                .setVccFlags2(row.getObject("vccFlags2", Long.class))
                .setVccFlags3(vccFlags3)
                .setVccFlags4(row.getObject("vccFlags4", Long.class))
                .setUserProfileFlags(userProfileFlags)
                .setCanPerformCrmLookup(row.getBoolean("can_lookup_crm"))
                .setCanSeeOtherSessions(row.getBoolean("can_see_other_sessions"))
                .setPwdExpirationTime(row.getLong("pwdExpirationDays"))
                .setCanResetPassword(row.getInt("canResetPwd") > 0)
                .setForceLoggingUntilTimestamp(row.getObject("forceLoggingUntil", Long.class));

        Long sccUserSettingsId = row.getObject("sccUserSettingsId", Long.class);
        if (sccUserSettingsId != null && sccUserSettingsId > 0) {
            builder.setChatFlags(row.getObject("chatFlags", Integer.class))
                    .setEmailFlags(row.getObject("emailFlags", Integer.class))
                    .setSocialFlags(row.getObject("socialFlags", Integer.class))
                    .setVoiceFlags(row.getObject("voiceFlags", Integer.class))
                    .setVideoFlags(row.getObject("videoFlags", Integer.class))
                    .setMaxChats(row.getObject("maxChats", Integer.class))
                    .setMaxEmails(row.getObject("maxEmails", Integer.class))
                    .setMaxSocials(row.getObject("maxSocials", Integer.class))
                    .setCaseFlags(row.getObject("caseFlags", Integer.class))
                    .setMaxCases(row.getObject("maxCases", Integer.class));
        } else {
            // Without SCC user settings, only the voice flags are set, to 1.
            builder.setVoiceFlags(1);
        }
        LOG.traceExit("fillBuilder returns", null);
    }

    /**
     * Unlike getUserPermission, this invalidates the domain settings cache first so fresh settings
     * are loaded, and it always reads extents for the given account id.
     */
    private UserPermission reloadUserPermission(Long orgId, Long accountId, String userId, Collection<Role> roles) {
        LOG.trace("reloadUserPermission(orgId='<>', accountId='<>', userId='<>', roles='<>')", orgId, accountId, userId, roles);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(USER_ID, userId);
        final UserPermissionBuilder builder = new UserPermissionBuilder();
        Query query = loadVCCPermissionsQuery;

        sqlDataEntity.select(query, paramValues, row -> {
            paramValues.put("domain_settings", row.getString("domain_settings"));
            fillBuilder(builder, row);
        });

        domainSettingsProvider.invalidateDomainSettings(orgId);
        DomainSettings domainSettings = domainSettingsProvider.getDomainSettings(orgId);
        builder.loadDomainSettings(domainSettings);

        // reload extents data
        ExtentsData eData = domainSettingsProvider.getExtentsByAccountId(accountId);
        boolean sccChatEnabled = FlagsUtil.isSet(eData.getExtentsFlag(), 41);

        UserUtils.setExtentsData(builder,
                eData.getExtentsFlag(),
                eData.getMaxVideoAgents() > 0,
                eData.getMaxWebAnalyticsAgents() > 0,
                eData.getMaxSmsAgents() > 0 && sccChatEnabled,
                eData.getMaxSocialAgents() > 0,
                eData.getMaxMessagingDeveloperUsers() > 0);
        builder.setRoles(roles);
        setDomainFlags(orgId, builder);
        return LOG.traceExit("reloadUserPermission returns '<>'", builder.build());
    }

    /**
     * Each row's providerHost may list several hosts split on ',' or ';' and trimmed. Example:
     * "h1, h2;h1" adds h1 and h2, and the set drops the duplicate. A failing row is logged and
     * skipped.
     */
    public Set<String> getProviderHosts(final int startLimit, final int endLimit) {
        LOG.debug("getProviderHosts(startLimit='<>', endLimit='<>')", startLimit, endLimit);
        final Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("startLimit", startLimit);
        paramValues.put("endLimit", endLimit);

        final Set<String> hosts = new HashSet<>();
        sqlDataEntity.select(loadProviderHostQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                try {

                    final String providerHost = row.getString("providerHost");
                    if (providerHost == null || providerHost.isEmpty()) {
                        return;
                    }
                    final List<String> providerHosts = Lists.newLinkedList(Splitter.on(CharMatcher.anyOf(",;")).trimResults().split(providerHost));
                    if (providerHosts.isEmpty()) {
                        return;
                    }

                    hosts.addAll(providerHosts);
                } catch (final Exception e) {
                    LOG.catching(e);
                }
            }
        });

        return LOG.debugExit("getProviderHosts returns '<>'", hosts);
    }

    @Override
    public String getCustomerPortalTicket(final UserPrincipal user) {
        LOG.debug("getCustomerPortalTicket(user='[]')", user);
        if (user == null) {
            return LOG.debugExit("getCustomerPortalTicket returns '<>'", null);
        }

        final Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("userFk", Long.valueOf(user.getId()));
        paramValues.put(SOFTWARE_NAME_QUERY_KEY, CUSTOMER_PORTAL_SOFTWARE_NAME);
        paramValues.put(TYPE, UserLaunchType.UserLogin.getValue());

        return LOG.debugExit("getCustomerPortalTicket returns '<>'", sqlDataEntity.singletonSelect(customerPortalTicketQuery, paramValues,
                row -> row.getString(TICKET)));
    }

    @Override
    public OrgMetadata getOrgMetadata(final Long orgId, boolean reload) {
        LOG.debug("getOrgMetadata(orgId='<>', reload='<>')", orgId, reload);
        String partitionId = partitionIdCache.getPartitionId(orgId);
        if (reload) {
            ExecutionContext.put("reloadWebSession", Boolean.TRUE);
        }
        return LOG.debugExit("getOrgMetadata returns '<>'", orgMetadataProvider.getOrgDataByPartitionFk(partitionId));
    }

    @Override
    public <R> R executeWithCustomerDBContext(long orgId, Supplier<R> func) {
        LOG.debug("executeWithCustomerDBContext(orgId='<>', func='<>')", orgId, func);
        final OrgMetadata orgMetadata = getOrgMetadata(orgId, false);
        return LOG.debugExit("executeWithCustomerDBContext returns '<>'", executeWithCustomerDBContext(
                 orgMetadata.getDatabaseName(), orgMetadata.getDataSourceName(), func));
    }

    /**
     * The principal's own partition id wins. Otherwise the domain cache filled by
     * loadUserDataWithName is used, and it may be null.
     */
    private String getPartitionFk(UserPrincipal principal) {
        LOG.trace("getPartitionFk(principal='<>')", principal);
        String partitionFk = principal.getPartitionId();
        if (partitionFk == null) {
            partitionFk = domainPartitionFk.get(principal.getOrgId());
        }
        return LOG.traceExit("getPartitionFk returns '<>'", partitionFk);
    }

    /**
     * The builder's domain flags are set only when a flags row exists.
     */
    private void setDomainFlags(Long orgId, UserPermissionBuilder builder) {
        LOG.trace("setDomainFlags(orgId='<>', builder='<>')", orgId, builder);
        sqlDataEntity.singletonSelect(getDomainFlagsQuery, ORG_ID, orgId,
                row -> builder.setDomainFlags(row.getLong("flags")));
        LOG.traceExit("setDomainFlags returns", null);
    }

    /**
     * The token is a fixed prefix followed by a random UUID. The insert is retried on deadlock and
     * the token is returned for the client.
     */
    private String insertUserLaunchTokens(Long userId, String softwareName, UserLaunchType launchType) {
        LOG.debug("insertUserLaunchTokens(userId='<>', softwareName='<>', launchType='<>')", userId, softwareName, launchType);
        String tokenId = "f9-" + UUID.randomUUID().toString();
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("tokenId", tokenId);
        paramValues.put(SOFTWARE_NAME_QUERY_KEY, softwareName);
        paramValues.put(TYPE, launchType.getValue());
        paramValues.put(USER_ID, userId);
        SQLResult result = retryOnDeadlock((v)->sqlDataEntity.insert(insertUserLaunchQuery, paramValues));
        LOG.debug(result.toString());
        return LOG.debugExit("insertUserLaunchTokens returns '<>'", tokenId);
    }

    @Override
    public void cleanupUserLaunchTokens(Long userId, String softwareName, UserLaunchType... launchTypes) {
        LOG.debug("cleanupUserLaunchTokens(userId='<>', softwareName='<>', launchTypes='<>')", userId, softwareName, (Object[])launchTypes);
        int[] tokenIds = new int[launchTypes.length];
        for (int i = 0; i < launchTypes.length; i++) {
            tokenIds[i] = launchTypes[i].getValue();
        }
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(USER_ID, userId);
        paramValues.put(SOFTWARE_NAME_QUERY_KEY, softwareName);
        paramValues.put(TYPE, tokenIds);

        SQLResult result = retryOnDeadlock((v) -> sqlDataEntity.delete(deleteUserLaunchQuery, paramValues));
        LOG.trace(result.toString());
        LOG.debugExit("cleanupUserLaunchTokens returns", null);
    }

    /**
     * Makes up to three attempts. Only a cause of MySQLTransactionRollbackException whose message
     * contains "try restarting transaction" is retried, after a random pause; any other
     * ISQLException is rethrown at once. Example: two deadlocks then success returns the third
     * result, and three deadlocks rethrow the last one.
     */
    private SQLResult retryOnDeadlock(Function<Void,SQLResult> func) {
        LOG.trace("retryOnDeadlock(func='<>')", func);
        SQLResult result = null;
        ISQLException lastException = null;
        // try to call provided function several times in case of deadlock
        for (int i=0;i<3;i++) {
            try {
                result = func.apply(null);
                break;
            } catch (ISQLException ise) {
                if (ise.getCause() instanceof MySQLTransactionRollbackException) {
                    String message = ise.getCause().getMessage();
                    if (message != null && message.contains(TRY_RESTARTING_TRANSACTION_MSG)) {
                        lastException = ise;
                        // sleep some random time and try again
                        randomHelper.sleep();
                        continue;
                    }
                }
                // if exception is not deadlock - just rethrow it
                LOG.catching(ise);
                LOG.error("error with function", ise);
                throw ise;
            }
        }
        if (result == null && lastException != null) {
            LOG.catching(lastException);
            LOG.error("error with function", lastException);
            throw lastException;
        }

        return LOG.traceExit("retryOnDeadlock returns '<>'", result);
    }

    @Override
    public String updateUserLaunchToken(Long userId, String softwareName, UserLaunchType launchType) {
        LOG.debug("updateUserLaunchToken(userId='<>', softwareName='<>', launchType='<>')", userId, softwareName, launchType);
        cleanupUserLaunchTokens(userId, softwareName, launchType);
        return LOG.debugExit("updateUserLaunchToken returns '<>'", insertUserLaunchTokens(userId, softwareName, launchType));
    }

    @Override
    public boolean cleanupUserLaunchTokensPerDomain(long domainId, String softwareName, UserLaunchType launchType, Instant instant){
        LOG.debug("cleanupUserLaunchTokensPerDomain(domainId='<>', softwareName='<>', launchType='<>', instant='<>')", domainId, softwareName, launchType, instant);
        // Without cached database info for the domain, nothing is deleted and false is returned.
        if (!getOrgDBinfo(domainId)) {
            return LOG.debugExit("cleanupUserLaunchTokensPerDomain returns '<>'", false);
        }

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(SOFTWARE_NAME_QUERY_KEY, softwareName);
        paramValues.put(TYPE, launchType.getValue());
        // The instant becomes the query's "timeNow" timestamp for selecting expired tokens of the
        // given software and type.
        paramValues.put("timeNow", Timestamp.from(instant));
        SQLResult cleanupResult = retryOnDeadlock((v) -> sqlDataEntity.delete(deleteExpiredUserLaunchForDomain, paramValues));
        if (cleanupResult.getUpdatedCount() != 0) {
            LOG.info(cleanupResult.toString());
        } else {
            LOG.trace(cleanupResult.toString());
        }
        return LOG.debugExit("cleanupUserLaunchTokensPerDomain returns '<>'", true);
    }

    public void setUpdateFailedLoginsQuery(Query updateFailedLoginsQuery) {
        LOG.debug("setUpdateFailedLoginsQuery(updateFailedLoginsQuery='<>')", updateFailedLoginsQuery);
        this.updateFailedLoginsQuery = updateFailedLoginsQuery;
        LOG.debugExit("setUpdateFailedLoginsQuery returns", null);
    }

    public void setRandomHelper(RandomSleepUtil randomHelper) {
        LOG.debug("setRandomHelper(randomHelper='<>')", randomHelper);
        this.randomHelper = randomHelper;
        LOG.debugExit("setRandomHelper returns", null);
    }

    @Override
    public List<String> getCloudTrustedIssuersForDomain(Long domainId) {
        LOG.debug("getCloudTrustedIssuersForDomain(domainId='<>')", domainId);
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(DOMAIN_ID, domainId);
        final String[] result = { null };
        sqlDataEntity.select(loadCloudEnvTrustedIssuers, paramValues,
                row -> result[0] = row.getString("value"));
        if (result[0] != null) {
            return LOG.debugExit("getCloudTrustedIssuersForDomain returns '<>'", Arrays.asList(result[0].split(";")));
        }
        return LOG.debugExit("getCloudTrustedIssuersForDomain returns '<>'", new ArrayList<>());
    }

}
