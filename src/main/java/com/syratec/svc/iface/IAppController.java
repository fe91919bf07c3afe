/*
 * Declares the app-level calls, each marked AppMethod. logoutHttpSession is Oneway, and the two
 * broadcast methods each take a vccId.
 */
package com.syratec.svc.iface;

import com.syratec.i18n.ObjectTextKey;
import com.syratec.svc.irc.IRCException;
import com.syratec.svc.irc.annotation.AppMethod;
import com.syratec.svc.irc.annotation.Oneway;

import java.util.Map;

public interface IAppController {
    @AppMethod @Oneway void logoutHttpSession() throws IRCException;
	@AppMethod(broadcast = true) void forceLogoutUsers(long vccId);
	@AppMethod(broadcast = true) void updateI18nDomainObjectsCache(long vccId,
			final String domainName, Map<ObjectTextKey, String> map);
}
