package com.syratec.svc.supervisor.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.migration.MaintenanceState;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.supervisor.info.CampaignListDetailsInfo;
import com.syratec.svc.supervisor.info.CampaignResetInfo;
import com.syratec.svc.supervisor.info.CampaignSystemMessageInfo;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.OutboundCampaignListStatsInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignProfileInfo;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;
import com.syratec.svc.supervisor.info.SupervisorListInfo;
import com.syratec.svc.supervisor.info.SupervisorReasonCodeInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.supervisor.info.SupervisorUserProfileInfo;
import com.syratec.svc.supervisor.info.UserSessionInfo;
import com.syratec.svc.vcc.interfaces.Security;

import java.util.Collection;
import java.util.Map;

@AllowedLoginState(state=LoginState.WORKING)
public interface ISupervisorOrganizationService {
	
	/*
	 * GET /supervisors/{orgId}
	 * 
	 * Get org info
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return OrganizationInfo 
	 */
    @AllowedLoginState(any=true)
	public OrganizationInfo getOrganizationInfo(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
    /*
     * GET /supervisors/{orgId}/serverTime
     * 
     * Get current server time
     * 
     *  @param orgId 	Organization ID
     *  
     *  @return NonNullLongValue 
     */
	public NonNullLongValue getServerTime(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/users
	 * 
	 * Get users within organization
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorUserInfo> 
	 */
	public Collection<SupervisorUserInfo> getUsers(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/dispositions
	 * 
	 * Get all disposition for organization
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorDispositionInfo> 
	 */
	public Collection<SupervisorDispositionInfo> getDispositions(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/dispositions/text
	 * 
	 * Get text dispositions
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorDispositionInfo> 
	 */
	public Collection<SupervisorDispositionInfo> getTextDispositions(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/userSessions
	 * 
	 * Get list of active user sessions
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<UserSessionInfo> 
	 */	
	public Collection<UserSessionInfo> getActiveUserSessions(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

	/*
	 * POST /supervisors/{orgId}/userSessions/{userSessionId}/logout
	 * 
	 * Kill active user session
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param userSessionId 	Session ID
	 */
	public void logoutUserSession(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId, 
			@RESTParam(RESTParamEnum.PATHPARAM) String userSessionIdString);
	
	/*
	 * GET /supervisors/{orgId}/campaigns
	 * 
	 * Get campaigns
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorCampaignInfo> 
	 */	
	public Collection<SupervisorCampaignInfo> getCampaigns(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * POST /supervisors/{orgId}/campaigns/{campaignId}/start
	 * 
	 * Start campaign
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 */
	@Security(forbiddenPrimaryMaintenanceStates={
                                    MaintenanceState.READY_FOR_MIGRATION,
                                    MaintenanceState.STARTED })
	public void startCampaign(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId, 
			@RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString);
				
	/*
	 * POST /supervisors/{orgId}/campaigns/{campaignId}/stop[?force=true]
	 * 
	 * Stop campaign
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 *  
	 *  @param force 	Force the stop
	 */
	@Security(forbiddenPrimaryMaintenanceStates={
                                    MaintenanceState.READY_FOR_MIGRATION,
                                    MaintenanceState.STARTED })
	public void stopCampaign(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId, 
			@RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString,
            @RESTParam(RESTParamEnum.QUERYPARAM) boolean force);

	
	/*
	 * POST /supervisors/{orgId}/campaigns/{campaignId}/reset
	 * 
	 * Reset campaign
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 *  
	 *  @param resetInfo	Reset settings
	 */
	@Security(forbiddenPrimaryMaintenanceStates={
                                    MaintenanceState.READY_FOR_MIGRATION,
                                    MaintenanceState.STARTED })
	public void resetCampaign(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
	        @RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString,
	        CampaignResetInfo resetInfo);
		
	/*
	 * GET /supervisors/{orgId}/campaigns/{campaignId}/systemMessage
	 * 
	 * Get campaign system message 
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 *  
	 *  @return CampaignSystemMessageInfo
	 */	
	public CampaignSystemMessageInfo getCampaignSystemMessage(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
			@RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString);
	
	/*
	 * GET /supervisors/{orgId}/skills
	 * 
	 * Get org skills
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SkillInfo>
	 */ 
	public Collection<SkillInfo> getSkills(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/agentGroups
	 * 
	 * Get org agent groups
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorAgentGroupInfo>
	 */ 
	public Collection<SupervisorAgentGroupInfo> getAgentGroups(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/campaignProfiles
	 * 
	 * Get org campaignProfiles
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorCampaignProfileInfo>
	 */ 
	public Collection<SupervisorCampaignProfileInfo> getCampaignProfiles(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/userProfiles
	 * 
	 * Get user profiles
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorUserProfileInfo>
	 */ 
	public Collection<SupervisorUserProfileInfo> getUserProfiles(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	
	/*
	 * GET /supervisors/{orgId}/reasonCodes
	 * 
	 * Get reason codes
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorReasonCodeInfo>
	 */ 
	public Collection<SupervisorReasonCodeInfo> getReasonCodes(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/campaigns/{campaignId}/lists/{listId}/details
	 * 
	 * Get campaign list details
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 *  
	 *  @param listId 	List ID
	 *  
	 *  @param limit 	Max number of records
	 *   
	 *  @return Collection<CampaignListDetailsInfo>
	 */ 
	public Collection<CampaignListDetailsInfo> getCampaignListDetails(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
			@RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString,
			@RESTParam(RESTParamEnum.PATHPARAM) String listIdString,
            @RESTParam(RESTParamEnum.QUERYPARAM) int limit);
	/*
	 * GET /supervisors/{orgId}/campaigns/{campaignId}/statistics
	 * 
	 * Get campaign lists statistics
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 *   
	 *  @return Collection<OutboundCampaignListStatsInfo>
	 */ 
	public Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
			@RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString);
	
	
	/*
	 * POST /supervisors/{orgId}/campaigns/{campaignId}/statistics
	 * 
	 * Refresh campaign statistics
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @param campaignId 	Campaign ID
	 *   
	 */ 
	public void refreshCampaignStatistics(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId,
			@RESTParam(RESTParamEnum.PATHPARAM) String campaignIdString);
	
	
	/*
	 * GET /supervisors/{orgId}/timeZones
	 * 
	 * Get timezones
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<String>
	 */ 
	@AllowedLoginState(any=true)
	public Collection<String> getTimeZones(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	/*
	 * GET /supervisors/{orgId}/lists
	 * 
	 * Get lists
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<SupervisorListInfo>
	 */ 
	public Collection<SupervisorListInfo> getLists(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

	/*
	 * GET /supervisors/{orgId}/agents/statuses
	 * 
	 * Get agent presence
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Map<String, String>
	 */ 
	public Map<String, String> getAgentPresences(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	
	/*
	 * POST /supervisors/{orgId}/compliances/search
	 * 
	 * Search for calls that matches search filters 
	 * 
	 *  @param orgId 	Organization ID
	 *  @param search filter object
	 *   
	 *  @return ComplianceSearchResult
	 */ 
	public ComplianceSearchResult search(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId, 
			ComplianceSearchFilter searchFilter);
	
	/*
	 * POST /supervisors/{orgId}/compliances/delete
	 * 
	 * Delete a set of recording files for calls that matches delete request  
	 * 
	 *  @param orgId 	Organization ID
	 *  @param delete request
	 *   
	 *  @return ComplianceDeleteResult
	 */ 
	public ComplianceDeleteResult delete(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId, 
			ComplianceDeleteRequest deleteRequest);
	
	/*
	 * POST /supervisors/{orgId}/compliances/status
	 * 
	 * Retrieve a status of set of recording files that match status filter
	 * 
	 *  @param orgId 	Organization ID
	 *  @param recording status filter
	 *   
	 *  @return ComplianceStatusResult
	 */ 
	public ComplianceStatusResult status(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId, 
			ComplianceStatusFilter statusFilter);
	
	/*
	 * GET /supervisors/{orgId}/clusters
	 * 
	 * Get all clusters in organization
	 * 
	 *  @param orgId 	Organization ID
	 *  
	 *  @return Collection<Cluster> 
	 */
	public Collection<Cluster> getClusters(
			@RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /*
     * GET /supervisors/{orgId}/attributes
     * 
     * Get all attributes in organization
     * 
     *  @param orgId  Organization ID
     *  
     *  @return Collection<Attribute> 
     */
    public Collection<Attribute> getAttributes(
                    @RESTParam(RESTParamEnum.PATHPARAM) String orgId);
	
	
	 /*
     * GET /supervisors/{orgId}/assistances
     * 
     * Get all assistances in organization
     * 
     *  @param orgId  Organization ID
     *  
     *  @return Collection<Assistance>
     */
    @Security(forbiddenPrimaryMaintenanceStates={
                                    MaintenanceState.READY_FOR_MIGRATION,
                                    MaintenanceState.STARTED })
    @AllowedLoginState(any=true)
    public Collection<Assistance> getAssistances(
                    @RESTParam(RESTParamEnum.PATHPARAM) String orgId);

    /*
     * GET /supervisors/{orgId}/features
     *
     * Get all features in organization
     *
     *  @param orgId  Organization ID
     *
     *  @return Collection<FeatureFlagInfo>
     */
    @AllowedLoginState(any=true)
    Collection<FeatureFlagInfo> getAllFeatures(@RESTParam(RESTParamEnum.PATHPARAM) String orgId);
    
    /*
     * Post /supervisors/{orgId}/features
     * 
     * get some features in organization
     * 
     *  @param orgId Organization id
     *  
     *  @return Collection<FeatureFlagInfo>
     */
    @AllowedLoginState(any=true)
    Collection<FeatureFlagInfo> getFeatures(@RESTParam(RESTParamEnum.PATHPARAM) String orgId, Collection<FeatureFlagRequest> requests);
}
