package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;

/**
 * One setSessionText overload takes an explicit tenantId and one takes only the body;
 * getSessionText reads the tenant's session text.
 */
public interface ISessionService 
{
	/**
	 * Set session text information
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @param sessionTextInfo - model to be added to session
	 * @return - the SessionText object
	 */
	SessionTextInfo setSessionText (Long tenantId, SessionTextBody sessionTextInfo);

	/**
	 * Set session text information
	 * 
	 * @param sessionTextInfo - model to be added to session
	 * @return - the SessionText object
	 */
	SessionTextInfo setSessionText (SessionTextBody sessionTextInfo);
	
	/**
	 * Get session text information
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @return - the SessionText object
	 */
	SessionTextInfo getSessionText (Long tenantId);

}
