/*
 * Declares a per-organization cache of VCC configuration objects. Notification methods take an
 * orgId, an object type or object id, and tell the cache that data changed or was removed. Getters
 * take no organization id and return maps keyed by object id, per-campaign views, the number
 * format, and an AgentUserGroupMap built in a requested direction.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.LocaleValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.vcc.data.AgentCampaignSkillInfo;
import com.syratec.svc.vcc.data.AgentUserGroupMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface IObjectsCache
{

    /**
     * objectIds lists the objects of objectType in orgId whose data changed.
     */
    void onOrgObjectUpdate(long orgId, ObjectType objectType, Collection<Long> objectIds);

    /**
     * objectIds lists the objects of objectType that were removed from orgId.
     */
    void onOrgObjectRemove(long orgId, ObjectType objectType, Collection<Long> objectIds);

    void onCampaignsUpdated(long orgId);

    void onExtendedCampaignsUpdated(long orgId);

    /**
     * objectId identifies the campaign whose worksheet changed.
     */
    void onCampaignWorksheetUpdated(long orgId, long objectId);

    void onCampaignConnectorsUpdated(long orgId, long objectId);

    void onCampaignDispositionsUpdated(long orgId, long objectId);

    Set<Long> getConnectorsForCampaign(long campaignId);
    
    Map<Long, AgentConnectorValue> getConnectors();
    
    Map<Long, PDQuestionValue> getWorksheetForCampaign(long campaignId);
    
    Map<Long, AgentCRMFieldInfoLight> getAgentCRMFieldInfos();
    
    Map<Long, AgentDispositionValue> getDispositions();

    Map<Long, AgentCampaignValue> getCampaigns();
    
    Map<Long, AgentCampaignSkillInfo> getAgentCampaignSkills();

    Map<Long, AgentCAVValue> getCallVariables();

    /**
     * Returns every disposition setting for one campaign as a single value rather than a map.
     */
    CampaignAllDispositionsValue getCampaignAllDispositions(long campaignId);
    
    Map<Long, LocaleValue> getDomainLocales();

    /**
     * type chooses whether the result is keyed by skill id or by user id.
     */
    AgentUserGroupMap getAgentSkills(AgentUserGroupMap.Type type);
    
    PhoneUtils.NumberFormat getNumberFormat();
    
    // added: called by ObjectsCacheClient and AgentListenerImpl
    void forceInvalidate(String orgId, ObjectType objectType);
}
