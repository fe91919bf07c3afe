package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Assistance;

import java.util.List;

/**
 * Assistances are addressed by tenant and assistanceId. put and post take the same arguments, the
 * assist value and its response. getAssistances also takes an isVcc flag.
 */
public interface IAssistService 
{
	
	/**
	 * Get a specific assistance
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @param assistanceId - the assistance's id
	 * @return
	 */

	Assistance getAssistance (Long tenantId, Long assistanceId);
	
	/**
	 * 
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @param assistanceId - the assistance's id
	 * @param value - the assist text
	 * @param response - the assist response
	 * @return
	 */

	Assistance putAssistance (Long tenantId, Long assistanceId, String value, String response);
	
	/**
	 * 
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @param assistanceId - the assistance's id
	 * @param value - the assist text
	 * @param response - the assist response
	 * @return
	 */

	Assistance postAssistance (Long tenantId, Long assistanceId, String value, String response);
	
	
	/**
	 * 
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @param assistanceId - the assistance's id
	 * @return
	 */

	Assistance deleteAssistance (Long tenantId, Long assistanceId);
	
	
	/**
	 * Get all assistances
	 * 
	 * @param tenantId - Five9 tenant Id
	 * @return Collection Assistance objects
	 */

	List<Assistance> getAssistances (Long tenantId, boolean isVcc);
	

}
