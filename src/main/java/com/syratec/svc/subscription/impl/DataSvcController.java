/*
 * Answers application-controller callbacks for the data service. Logout and i18n cache updates are
 * passed to the login and localization services, while forced logout only logs.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.i18n.ObjectTextKey;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.iface.IAppController;
import com.syratec.svc.login.interfaces.ILoginService;

import java.util.Map;

import javax.annotation.Resource;

public class DataSvcController implements IAppController {
    private static final ILogger LOG = Log4jLogger.build(DataSvcController.class);

    @Resource(name = "loginServiceImpl")
    private ILoginService loginService;

    @Resource
    private ILocalizationService localizationService;

    @Override
    public void logoutHttpSession() {
        LOG.info("logoutHttpSession()" );

        loginService.logout();
    }

    @Override public void forceLogoutUsers(long orgId)
    {
        LOG.info("forceLogoutUsers(orgId='<>')", orgId );
        // No users are logged out here; the call is only recorded in the log.
        LOG.info("can't do anything");
    }

    @Override public void updateI18nDomainObjectsCache(long orgId, String locale, Map<ObjectTextKey, String> newValues)
    {
        LOG.info("updateI18nDomainObjectsCache(orgId='<>', locale='<>', newValues='<>')", orgId, locale, newValues );

        localizationService.updateI18nDomainObjectsCache(orgId, locale, newValues);
    }

}
