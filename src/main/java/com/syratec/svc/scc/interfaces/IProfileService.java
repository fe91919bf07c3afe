package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.BusinessHoursInfo;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.ProfileSurvey;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Profiles can be found by id, name or VCC id. getProfileByVccId is meant only for outbound VCC
 * messages, and getProfilesByVccIds maps each VCC id to its profile. getGroupByProfile here
 * returns only the group id, unlike IGroupService.getGroupByProfile, which returns the Group. The
 * three getProfileSurvey overloads take a tenant name with a profile name, or a tenant id with a
 * profile id or a profile name. Chat web history is read by session id or by social item id, while
 * saving it takes the tenant.
 * getProfileIds maps each given profile name to its id. useVCCDispositionsOnly tells whether only
 * VCC dispositions apply when the interaction is closed. isOpenForBusiness checks the current time
 * against the profile's business hours. isChatbotEnabled returns true when the profile's chat
 * status is on.
 */
public interface IProfileService 
{
    /**
     * get Agents logged in to profiles
     *
     * @param tenantId - Five9 Tenant Id
     * @return Collection of LoggedInProfileAgent objects
     */

    Collection<LoggedInProfileAgent> getLoggedInAgentsByProfiles (Long tenantId, String [] profiles);

    
    /**
     * Get all chat offers
     * 
     * @param tenantId - Five9 Tenant Id
     * @return - Collection of ChatOffer objects
     */
    Collection<ChatOffer> getChatOffers (Long tenantId);
    
    /** Gets the history of an existing web chat session.
     * 
     * @param sessionId - the web chat session id
     * @return - Collection of ChatWebHistory obects
     */
    Collection<ChatWebHistory> getChatWebHistory (String sessionId);

	    /** Gets the history of an existing CSP Event for a web chat interaction session.
	     * 
	     * @param socialItemId 
	     * @return - Collection of ChatWebHistory obects
	     */
	    Collection<ChatWebHistory> getChatWebHistoryBySocialItemId (String socialItemId);
	/**
	 * Save web chat history
	 * 
	 * @param tenantId - Five9 Tenant Id
	 * @param body - the web chat history to save
	 */
    void saveChatWebHistory (Long tenantId, ChatWebHistoryBody body);
    
    
    
    /**
     * Get all profiles
     * 
     * @param tenantId - Five9 Tenant Id
     * @return - Collection of Profile objects
     */
    Collection<Profile> getProfiles (Long tenantId);
    
    /**
     * Get a profile from agent profile id
     * 
     * @param profileId
     *        Profile ID
     * @param tenantId
     *        Five9 Tenant Id
     * @return - Group id
     */
    Long getGroupByProfile (Long profileId, Long tenantId);
    
    /** 
     * Get a Profile object for a specified ProfileId
     * 
     * @param tenantId - Five9 Tenant.
     * @param profileId - The Five9 Profile ID.
     * @return - Profile object.
     */
    Profile getProfile (Long tenantId, Long profileId);
    
    /** 
     * Get a Profile object for a specified name
     * 
     * @param tenantId - Five9 Tenant.
     * @param name - The Five9 Profile Name
     * @return - Profile object.
     */
    Profile getProfile (Long tenantId, String name);
    
    /** 
     * Get a Profile Survey for a specified tenant name and profile name
     * 
     * @param tenantName - The tenant name
     * @param profileName - The profile name
     * @return - ProfileSurvey object.
     */
    ProfileSurvey  getProfileSurvey(String tenantName, String profileName);
    
    /** 
     * Get a Profile Survey object for a specified Profile ID
     * 
     * @param tenantId - Five9 Tenant.
     * @param profileId - The Five9 Profile ID
     * @return - ProfileSurvey object.
     */
    ProfileSurvey getProfileSurvey(Long tenantId, Long profileId);
    
    /** 
     * Get a Profile Survey object for a specified Profile Name 
     * 
     * @param tenantId - Five9 Tenant.
     * @param name - The Five9  Name
     * @return - ProfileSurvey object.
     */
    ProfileSurvey  getProfileSurvey(Long tenantId, String name);
    
    /** 
     * Get a Profile object for a VCC profile id - used only for outbound messages from VCC 
     * 
     * @param tenantId - Five9 Tenant.
     * @param profileId - The Five9 Profile ID.
     * @return - Profile object.
     */
    Profile getProfileByVccId (Long tenantId, Long profileId);
    
    /** 
     * Get Profile objects for a set of VCC profile ids - used to determine the geographical location of the interaction
     * 
     * @param tenantId - Five9 Tenant.
     * @param vccIds - The VCC Profile IDs.
     * @return - map of VCC profile id to Profile object.
     */
    Map<Long, Profile> getProfilesByVccIds (Long tenantId, Set<Long> vccIds);
    
    /**
     * Detects whether a profile is configured such that only VCC dispositions are used for 
     * assigning dispositions when the interaction is closed
     * 
     * @param tenantId - Five9 Tenant
     * @param profileId - Profile Id
     * @return - true if only VCC dispositions are used.
     */
    boolean useVCCDispositionsOnly( Long tenantId, Long profileId );
    
    /** Get business hours for a profile
     * 
     * @param tenantId - Five9 Tenant
     * @param profileId - Profile ID
     * @return - Information about the business hours
     */
    BusinessHoursInfo getBusinessHours (Long tenantId, Long profileId);
    
    /** Detects if the current UCCX time is within the business hours for a specific profile.
     * 
     * @param tenantId - Five9 Tenant.
     * @param profileId - Five9 profile ID.
     * @return True if the profile is open for business.
     */
    boolean isOpenForBusiness (Long tenantId, Long profileId);

    
    /**
     * Return map of profile ID's for a list of profile names
     * 
     * @param tenantId
     * @param profileNames - list of profile names
     * @return - profile name/profile id map
     */
    Map<String, Long> getProfileIds( Long tenantId, String[] profileNames );
    
    /**
     * Return profile chat status for a given profile ID
     * 
     * @param tenantId
     * @param profileId
     * @return true if status is On, false if Off
     */

    boolean isChatbotEnabled(Long tenantId, Long profileId);

}
