/*
 * User service backed by the current session, VCC client services and a key-value store. The user,
 * permission and role getters read the session principal and do not use their userId argument.
 * Logged-in users come from a VCC objects cache or from org shared data, and each gets an avatar
 * URL. UI options are kept as strings keyed by userId. Broadcasts are published as event 1031,
 * which WebSocketBroadcastMessageFilter handles on delivery.
 */
package com.syratec.svc.user.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.ConverterUtils;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.interfaces.IUserService;
import com.syratec.svc.usersync.converter.UserSyncConverter;
import com.syratec.svc.util.UiConfigHelper;
import com.syratec.svc.vcc.cache.impl.VccObjectsCacheServiceImpl;
import com.syratec.svc.vcc.impl.OrgSharedDataAccessor;
import com.syratec.svc.vcc.interfaces.CachedResult;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IUserSyncVCCService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;

public class UserServiceImpl implements IUserService {

    private static final ILogger LOG = Log4jLogger.build(UserServiceImpl.class);

    /**
     * Injected through setUiOptionsDataStore under the name "uioptionsStore".
     */
    private IDataStore uiOptionsDataStore;

    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;

    @Resource(name = "userSyncVCCServiceClientImpl")
    private IUserSyncVCCService userSyncVCCService;

    @Resource(name = "avatarPath")
    private String avatarPath;

    @Resource(name = "appPath")
    public String appPath;

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource
    private OrgSharedDataAccessor orgSharedDataAccessor;

    @Resource
    private UiConfigHelper uiConfigHelper;

    @Override
    public UserInfo getUser(final String userId) {
        // Built from the session principal, not from userId. Roles are reduced to their names.
        UserPrincipal user = SessionHolder.getSession().getUser();
        UserInfo userInfo = new UserInfo();
        userInfo.setId(user.getId());
        userInfo.setLogin(user.getLogin());
        userInfo.setFirstName(user.getFirstName());
        userInfo.setLastName(user.getLastName());
        userInfo.setEmail(user.getEmail());
        List<String> roles = new ArrayList<>();
        user.getRoles().forEach(r -> roles.add(r.getName()));
        userInfo.setRoles(roles);
        userInfo.setPermissions(user.getPermissions());
        return userInfo;
    }

    @Override
    public Set<PermissionEnum> getPermissions(final String userId) {
        LOG.info("getPermissions(userId='<>')", userId);
        // Called before the read so that the permissions returned come from the session user after
        // this update.
        securityService.updateCurrentUserPermission();
        return LOG.infoExit("getPermissions returns '[]'", SessionHolder.getSession().getUser().getPermissions());
    }

    @Override
    public Collection<String> getRoles(final String userId) {
        LOG.info("getRoles(userId='<>')", userId);
        List<String> roles = new ArrayList<>();
        SessionHolder.getSession().getUser().getRoles().forEach(r -> roles.add(r.getName()));
        return LOG.infoExit("getRoles returns '[]'", roles);
    }

    @Override
    public Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers(String userId) {
        // The first supplier reads the client's cached users and marks the result usable only when
        // it is non-empty. The second supplier loads users through orgSharedDataAccessor for the
        // session's domain id, passing orgVCCService.getUsers as a supplier. It returns an empty
        // list when that id is null, empty or whitespace.
        Collection<com.syratec.svc.org.info.UserInfo> users = VccObjectsCacheServiceImpl.getFromCacheIfEnabled(orgVCCService, VccObjectsCacheType.AGENT_USERS,
                                                                                      () -> { Collection<com.syratec.svc.org.info.UserInfo> cached = orgVCCService.getCachedUsers();
                                                                                              return new CachedResult<>(cached, !cached.isEmpty()); },
                                                                                      () -> {
                                                                                          String orgId = SessionHolder.getSession().getDomainId();
                                                                                          return StringUtils.isNoneBlank(orgId) ? orgSharedDataAccessor.getUsers(orgId,
                                                                                                                                                                 () -> orgVCCService.getUsers())
                                                                                                                                : Collections.emptyList();
                                                                                      });
        // Built once and reused for every user in the loop below.
        String avatarUrlTemplate = ConverterUtils.getAvatarUrlTemplate(appPath, avatarPath);
        for (com.syratec.svc.org.info.UserInfo user : users) {
            // The users are changed in place. With a template ending in "/{agentId}", a user with
            // id "42" gets a URL ending in "/42".
            user.setAvatarUrl(avatarUrlTemplate.replace("{agentId}", user.getId()));
        }
        return users;
    }

    @Override
    public UserSyncResponseInfo userSync(String userId, UserSyncInfo userSyncInfo) {
        // The request is converted to VCC form and sent with the caller's client IP addresses, and
        // the VCC response is converted back.
        return UserSyncConverter.convert(userSyncVCCService.sync(UserSyncConverter.convert(userSyncInfo), SecurityUtil.getClientIpAddresses()));
    }

    @Override
    public String getUIOptions(String userId) {
        return (String) uiOptionsDataStore.get(userId);
    }

    @Override
    public void setUIOptions(String userId, String options) {
        // A null value deletes the entry rather than storing null.
        if (options == null) {
            uiOptionsDataStore.remove(userId);
        } else {
            uiOptionsDataStore.put(userId, options);
        }
    }

    public IDataStore getUiOptionsDataStore() {
        return uiOptionsDataStore;
    }

    @Resource(name = "uioptionsStore")
    public void setUiOptionsDataStore(IDataStore uiOptionsDataStore) {
        this.uiOptionsDataStore = uiOptionsDataStore;
    }

    @Override
    public void sendBroadcast(String userId, BroadcastMessageInfo broadcastMessage) {
        String role = broadcastMessage.getRole();
        // Only roles accepted by isFreedomRole can be targeted. Any other role is rejected before
        // anything is published.
        if (!UserRole.isFreedomRole(role)) {
            throw new IllegalArgumentException("Unsupported target's role for broadcast messaging: " + role);
        }
        // The converted role's enum name becomes the broadcast target. Event 1031 is the id that
        // WebSocketBroadcastMessageFilter checks on delivery.
        UserRole fdmRole = UserRole.convertFromVcc(role);
        // 1031: broadcast message event id
        eventPublisher.sendBroadcastEvent(fdmRole.name(), 1031L, broadcastMessage.getMessage());
    }

    @Override
    public UiConfigInfo getUiConfig(String userId, WebApplication webApp) {
        // Delegates to the shared UI config helper.
        return uiConfigHelper.getUiConfig(userId, webApp);
    }
}
