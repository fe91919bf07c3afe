/*
 * Handles the controller's session logout and i18n cache updates by passing them to the injected
 * login and localization services, while forced logout of an organization's users only writes log
 * lines. The services arrive through @Resource injection, so every method assumes injection has
 * run before it is called.
 */
package com.syratec.svc.impl;

import com.syratec.i18n.ObjectTextKey;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.iface.IAppController;
import com.syratec.svc.login.interfaces.ILoginService;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Map;

import javax.annotation.Resource;

public class AgentController implements IAppController {

    private final static ILogger LOG = Log4jLogger.build(AgentController.class);

    
    @Resource(name = "loginServiceImpl")
    private ILoginService loginService;
    
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    
    @Resource
    private ILocalizationService localizationService;

    public void logoutHttpSession() {
        LOG.info("logoutHttpSession()");
        
        loginService.logout();
    }
	        
    public void forceLogoutUsers(long orgId){
    	LOG.info("forceLogoutUsers(orgId='<>')", orgId);
    	//cannot do anything
    	LOG.info("can't do anything");
    }
    
    @Override
    public void updateI18nDomainObjectsCache(long orgId, String locale, Map<ObjectTextKey, String> newValues){
    	LOG.info("updateI18nDomainObjectsCache(orgId='<>', locale='<>', newValues='<>')", orgId, locale, newValues);
    	// Org ID, locale and the new text values go through unchanged; this controller adds only
    	// the log line in front of the service call.
    	localizationService.updateI18nDomainObjectsCache(orgId, locale, newValues);
    }
}
