/*
 * Declares the login operations: credential, token and anonymous login, logout, role metadata,
 * per-organization tokens, permission and role lookups, login page info, client settings,
 * exception reporting, credential verification and customer portal lookup. RESTParam annotations
 * mark which arguments bind to query or path parameters, and orgId is taken from the path.
 */
package com.syratec.svc.login.interfaces;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.CustomerPortalData;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.auth.data.UserIdData;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamDefault;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;

import java.util.Map;
import java.util.Set;

public interface ILoginService {

    Token login(Auth auth);

    Token loginByToken();

    Token login(AnonUser anon, @RESTParam(RESTParamEnum.QUERYPARAM) boolean cookieless, @RESTParam(RESTParamEnum.QUERYPARAM) @RESTParamDefault("") String clientApp);

    void logout();

    Token metadata(@RESTParam(RESTParamEnum.QUERYPARAM) String role);

    Token getToken(@RESTParam(RESTParamEnum.PATHPARAM)String orgId);

    Set<PermissionEnum> getPermissions();

    Set<String> getRoles();

    public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails);

    Map<String, String> info();

    Map<String, String> getClientSettings();

    UserIdData verifyCredentials(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, PasswordCredentials credentials);

    CustomerPortalData getCustomerPortalUrl(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
}
