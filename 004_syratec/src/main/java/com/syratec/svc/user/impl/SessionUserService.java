package com.syratec.svc.user.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.interfaces.IUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The logged-in user, read from the session, and the user's UI options in a data store. The
 * operations that need the telephony server, the websocket events or the UI configuration are
 * refused until those parts are in the build.
 */
public class SessionUserService implements IUserService {

    private final IDataStore uiOptionsDataStore;

    public SessionUserService(IDataStore uiOptionsDataStore) {
        this.uiOptionsDataStore = uiOptionsDataStore;
    }

    private static UserPrincipal user() {
        return SessionHolder.getSession().getUser();
    }

    @Override
    public UserInfo getUser(String userId) {
        UserPrincipal user = user();
        UserInfo userInfo = new UserInfo();
        userInfo.setId(user.getId());
        userInfo.setLogin(user.getLogin());
        userInfo.setFirstName(user.getFirstName());
        userInfo.setLastName(user.getLastName());
        userInfo.setEmail(user.getEmail());
        userInfo.setRoles(getRoles(userId));
        userInfo.setPermissions(user.getPermissions());
        return userInfo;
    }

    @Override
    public Set<PermissionEnum> getPermissions(String userId) {
        return user().getPermissions();
    }

    @Override
    public Collection<String> getRoles(String userId) {
        List<String> roles = new ArrayList<>();
        user().getRoles().forEach(r -> roles.add(r.getName()));
        return roles;
    }

    @Override
    public String getUIOptions(String userId) {
        return (String) uiOptionsDataStore.get(userId);
    }

    /** A null value removes the stored options. */
    @Override
    public void setUIOptions(String userId, String options) {
        if (options == null) {
            uiOptionsDataStore.remove(userId);
        } else {
            uiOptionsDataStore.put(userId, options);
        }
    }

    @Override
    public Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers(String userId) {
        throw notInBuild("getLoggedInUsers");
    }

    @Override
    public UserSyncResponseInfo userSync(String userId, UserSyncInfo userSyncInfo) {
        throw notInBuild("userSync");
    }

    @Override
    public void sendBroadcast(String userId, BroadcastMessageInfo messageInfo) {
        throw notInBuild("sendBroadcast");
    }

    @Override
    public UiConfigInfo getUiConfig(String userId, WebApplication webApp) {
        throw notInBuild("getUiConfig");
    }

    private static F9RuntimeException notInBuild(String operation) {
        return new F9RuntimeException(-1L, operation + " is not available: its service is not in the build");
    }
}
