package com.syratec.svc.user.interfaces;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;

import java.util.Collection;
import java.util.Set;

/**
 * Every userId is taken from the request path.
 */
public interface IUserService
{
    /**
     * Returns user with a specific userId.
     * @param userId String user id.
     * @return <code>UserInfo</code>.
     */
    UserInfo getUser(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    /**
     * Returns all permissions for user with a specific userId.
     * @param userId String user id.
     * @return Set of <code>PermissionEnum</code>.
     */
    @AllowedLoginState(any = true)
    Set<PermissionEnum> getPermissions(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    /**
     * Returns all roles for user with a specific userId.
     * @param userId String user id.
     * @return Collection of <code>String</code>.
     */
    @AllowedLoginState(any = true)
    Collection<String> getRoles(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    /**
     * Returns all users logged in same group of users with a specific user id.
     *
     * @param userId String user id.
     * @return Collection of <code>UserInfo</code>.
     */
    @Deprecated
    Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    /**
     * Runs user synchronization for a specific user ID.
     *
     * @param userId String user Id.
     * @param userSyncInfo <code>UserSyncInfo</code>.
     * @return <code>UserSyncResponseInfo</code>
     */
    @AllowedLoginState(any = true)
    UserSyncResponseInfo userSync(@RESTParam(RESTParamEnum.PATHPARAM) String userId, UserSyncInfo userSyncInfo);

    /**
     * Returns UI options for a specific user.
     * @param userId String user Id.
     * @return <code>String</code>.
     */
    String getUIOptions(@RESTParam(RESTParamEnum.PATHPARAM) String userId);

    /**
     * Sets UI options for a specific user.
     * @param userId String user Id.
     * @param options Options to set <code>String</code>.
     */
    void setUIOptions(@RESTParam(RESTParamEnum.PATHPARAM) String userId, String options);

    /**
     * Sends broadcast message to users.
     * @param userInfo User initiating sending of the message.
     * @param messageInfo Message to be sent.
     */
    @Validate(groups = Update.class)
    void sendBroadcast(@RESTParam(RESTParamEnum.PATHPARAM) String userInfo, BroadcastMessageInfo messageInfo);

    /**
     * Returns the UI Configuration User Information.
     * @param userId String user Id.
     * @param webApp The web application name of the source request.
     * @return <code>UiConfigInfo</code>.
     */
    UiConfigInfo getUiConfig(@RESTParam(RESTParamEnum.PATHPARAM) String userId,
                             @RESTParam(RESTParamEnum.QUERYPARAM) WebApplication webApp);
}
