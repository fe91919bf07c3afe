/*
 * Declares the domain operations implemented by the REST resource, the routing client and the
 * in-process service.
 */
package com.syratec.svc.mgmt.interfaces;

import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;

import java.util.Collection;

public interface IDomainService {

    public void logoutAllUsers();

    public Collection<String> domainIds();

    public void logoutDomainUsers(@RESTParam(RESTParamEnum.PATHPARAM) String domainId);

}
