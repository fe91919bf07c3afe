package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.Group;

import java.util.List;

/**
 * Groups can be found by id, name, profile, VCC id or VCC profile id; the two VCC lookups are not
 * used for WEM clients. getEWTForGroup gives status OFFLINE, CLOSED or a seconds count.
 */
public interface IGroupService 
{
    /**
     * Get group from Group ID
     * 
     * @param tenantId - Five9 Tenant Id
     * @param groupId - Is the group's id
     * @return - Group object
     */

    Group getGroup (Long tenantId, Long groupId);
    
    /**
     * Get group from Group name
     * 
     * @param tenantId - Five9 Tenant Id
     * @param groupName - Is the group's name
     * @return - Group object
     */

    Group getGroup (Long tenantId, String groupName);
    
    /**
     * Get all groups for a tenant
     * 
     * @param tenantId - Five9 Tenant Id
     * @return - Collection of Group objects
     */
    List<Group> getGroups (Long tenantId);
    
    /**
     * Groups of one user, looked up by the user's SCC id.
     */
    List<Group> getUserGroups(Long tenantId, String userId);
    
    /**
     * Get a group from agent profile id
     * 
     * @param tenantId - Five9 Tenant Id
     * @param profileId - Profile ID
     * @return - Group object
     */
    Group getGroupByProfile (Long tenantId, Long profileId);

    
    /** 
     * Get estimated wait time for a specified Group Id and media type
     * 
     * @param tenantId - Five9 Tenant.
     * @param groupId - The Five9 Group ID.
     * @param mediaType - The media type.
     * @param age - Epoch seconds; callers pass the time one hour ago.
     * @return - (EWTInfo object) Status = "OFFLINE", "CLOSED", other seconds count 
     */
    EWTInfo getEWTForGroup(Long tenantId, Long groupId, Integer mediaType, Long age);
    
    /**
     * Get group from VCC Group ID (not used for WEM Client)
     * 
     * @param tenantId - Five9 Tenant Id
     * @param VccId - Group Id in VCC
     * @return - Group object
     */

    Group getGroupByVccId( Long tenantId, Long VccId );
    
    
    /**
     * Get group from VCC Profile ID (not used for WEM Client)
     * 
     * @param tenantId - Five9 Tenant Id
     * @param VccProfileId - Profile Id in VCC
     * @return - Group object
     */

    Group getGroupByVccProfile( Long tenantId, Long VccProfileId );

}
