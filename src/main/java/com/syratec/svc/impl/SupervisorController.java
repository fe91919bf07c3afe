/*
 * Receives application-level callbacks for the supervisor app. A session logout is passed to the
 * login service, and domain object text updates are passed to the localization service unchanged.
 * A forced logout for an organization is only logged, and no users are signed out. Each callback
 * logs its arguments before acting.
 */
package com.syratec.svc.impl;

import com.syratec.i18n.ObjectTextKey;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.iface.IAppController;
import com.syratec.svc.login.interfaces.ILoginService;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Map;

import javax.annotation.Resource;

public class SupervisorController implements IAppController {

    private static final ILogger LOG = Log4jLogger.build(SupervisorController.class);

    @Resource(name = "loginServiceImpl")
    private ILoginService loginService;
    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;

    @Resource
    private ILocalizationService localizationService;

    @Override
    public void logoutHttpSession() {
        LOG.info("logoutHttpSession()");
        // Logout is delegated to the login service, which acts on the current session; the method
        // takes no arguments.
        loginService.logout();
    }

    @Override
    public void forceLogoutUsers(long orgId) {
        LOG.info("forceLogoutUsers(orgId='<>')", orgId);
        LOG.info("can't do anything");
    }

    @Override
    public void updateI18nDomainObjectsCache(long orgId, String locale, Map<ObjectTextKey, String> newValues) {
        LOG.info("updateI18nDomainObjectsCache(orgId='<>', locale='<>', newValues='<>')", orgId, locale, newValues);
        // The org id, locale and new text values are passed through as received, so the
        // localization service decides how the cache changes.
        localizationService.updateI18nDomainObjectsCache(orgId, locale, newValues);
    }

}
