/*
 * Holds string constants for the supervisors REST resource: a base path, compliance sub-paths with
 * an {orgId} placeholder, and a Spring Security style access expression; the class is
 * package-private, so only this package can reach them.
 */
package com.syratec.svc.supervisor.interfaces;

final class Constants {

	/**
	 * Private constructor stops instances; the class only holds static values.
	 */
	private Constants() {}
	
	public static final String SUPERS_PATH = "/supervisors";
	
	//
	// API paths
	//
	public static final String COMPLIANCE_SEARCH_SUBPATH = "/{orgId}/compliances/search"; 
	/**
	 * Joined to SUPERS_PATH this gives /supervisors/{orgId}/compliances/delete.
	 */
	public static final String COMPLIANCE_DELETE_SUBPATH = "/{orgId}/compliances/delete"; 
	public static final String COMPLIANCE_STATUS_SUBPATH = "/{orgId}/compliances/status"; 
	
	//
	// Access rule for the compliance endpoints
	//
	public static final String COMPLIANCE_AUTHORIZATION = "hasRole('DomainSupervisor') and hasPermission(null, 'CAN_MANAGE_COMPLIANCE_DATA') and #orgId==authentication.principal.domainId ";
}
