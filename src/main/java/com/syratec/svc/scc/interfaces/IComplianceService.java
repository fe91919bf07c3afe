package com.syratec.svc.scc.interfaces;

/**
 * Each cancellation carries the supervisor's id and reason; failure is reported by returning
 * false.
 */
public interface IComplianceService 
{
	/**
	 * Cancel an interaction
	 * 
       *
	 * @param tenantId - Five9 Tenant ID
	 * @param interactionId - The interaction ID
     * @param userId supervisor ID
	 * @param reason - Supervisor's reason for cancellation
	 * 
	 * @return true if cancelled successfully, false otherwise
	 */
     boolean removeInteraction( Long tenantId, String interactionId, Long userId, String reason );
}
