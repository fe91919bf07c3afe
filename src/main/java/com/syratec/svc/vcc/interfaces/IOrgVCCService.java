package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentCampaignProfileValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.core.security.data.DomainColdTransferSettingsData;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.OrgConfigData;
import com.syratec.svc.vcc.org.data.PhoneNumberFormatData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocalizationOptionsData;
import com.syratec.svc.vcc.org.data.SpeedDialData;
import com.syratec.util.Pair;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Interface of service which provides access to VCC org related methods.
 */
public interface IOrgVCCService {

    /**
     * Returns all speed dials for the org as SpeedDialData, while the cached variants below return
     * SpeedDialInfo.
     */
    Collection<SpeedDialData> getSpeedDials();

    SpeedDialData getSpeedDial(long id);

    /**
     * Cached lookup of one speed dial. Whether a cache is actually in use is reported by
     * isVccSpeedDialCacheEnabled.
     */
    SpeedDialInfo getCachedSpeedDial(long id);

    Collection<SpeedDialInfo> getCachedSpeedDials();

    /**
     * Takes a primitive id, so a remote caller must send a non-null Long. Use getCampaignOrNull
     * where the id may be absent.
     */
    AgentCampaignValue getCampaign(long id);

    Collection<AgentCAVValue> getCallVariables();

    Collection<AgentCRMFieldInfoLight> getContactFields();

    /**
     * Returns AgentCampaignProfileValue for campaign with specified id.
     */
    AgentCampaignProfileValue getCampaignProfile(Long id);

    /**
     * Dispositions configured for the campaign with the given id. getNoCampaignDispositions covers
     * the case with no campaign.
     */
    CampaignDispositionData getCampaignDispositions(long id);

    CampaignDispositionData getNoCampaignDispositions();

    /**
     * Returns script for campaign with specified id.
     */
    byte[] getCampaignScript(Long id);

    /**
     * Looks up one disposition within a campaign, narrowed by the given filter type.
     */
    DispositionData getCampaignDisposition(long campaignId, long id, VCCDispositionFilterType filterType);

    /**
     * Counterpart of getCampaignDisposition for dispositions not tied to any campaign.
     */
    DispositionData getNoCampaignDisposition(long dispId, VCCDispositionFilterType filterType);

    /**
     * Returns all dispositions for org.
     */
    Collection<DispositionData> getDispositions();

    Collection<AgentCampaignValue> getCampaigns();

    /**
     * Returns all skills for org.
     */
    Collection<FdmUserGroupValue> getSkills();

    /**
     * Returns all skills for org for specified skill IDs
     */
    Collection<FdmUserGroupValue> getSkills(Set<Long> skillIds);

    /**
     * Returns all skills from org, which are assigned to agent with specified id.
     */
    Collection<FdmUserGroupValue> getAgentSkills(long agentId);

    /**
     * Returns a set of skill IDs of all skills of all users passed.
     */
    Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> skills);

    /**
     * Returns collection of all password policies for the org.
     */
    Map<PwdPolicyEntry, Integer> getPasswordPolicies();

    /**
     * Returns all worksheet question for campaign with specified id.
     */
    Collection<PDQuestionValue> getWorksheetQuestions(long campaignId);

    /**
     * Returns users from VCC (cached version) for org. If VCC does not return
     * cached version it is returned as VCC answers.
     */
    Collection<UserInfo> getCachedUsers();

    /**
     * Returns agents part of cached users from VCC cache for org.
     */
    CachedAgentsResult getCachedAgents(int from, int limit);

    /**
     * Returns users from VCC for org. No cache is involved.
     */
    Collection<UserInfo> getUsers();

    /**
     * Returns agents from VCC users for org. No cache is involved.
     */
    Collection<AgentInfo> getAgents(int from, int limit);

    /**
     * Tells callers whether getCachedUsers and getCachedAgents are backed by a cache.
     */
    boolean isVccUserCacheEnabled();

    boolean isVccSpeedDialCacheEnabled();

    FdmUserValue getAgent(long agentId);

    boolean isCacheEnabled(VccObjectsCacheType<?> tag);

    /**
     * Windowed like getAgents, so a caller needs both from and limit to walk the full list.
     */
    Collection<FdmUserValue> getTransferableAgents(int from, int limit);

    Collection<FdmUserValue> getConfereeAgents(int from, int limit);

    PhoneNumberFormatData getPhoneNumberFormat();

    PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions();

    Collection<PhoneNumberLocaleData> getPhoneNumberLocales();

    /**
     * Notification hook with no result. The boolean tells whether reason codes are now enabled
     * for the domain.
     */
    void onReasonCodesChanged(long domainId, boolean enabled);

    /**
     * Notification that the named users were removed, so that state held for them can be dropped.
     */
    void onUsersDeleted(Collection<String> usernames);

    /**
     * Returns all configurations properties for org.
     */
    OrgConfigData getDomainConfig();

    /**
     * Boxed id, so a null campaignId can be passed over the RabbitMQ bridge without failing an
     * unboxing cast.
     */
    AgentCampaignValue getCampaignOrNull(Long campaignId);

    Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings();

    DomainSettings getDomainSettingsInfo(String id);

    DomainColdTransferSettingsData getDomainColdTransferSettings(String orgId);

    /**
     * Takes a phone number string and returns it in E.164 form.
     */
    String convertPhoneNumberToE164(String number);

    // called by SupervisorOrganizationServiceImpl
    com.syratec.svc.vcc.interfaces.CachedResult<Collection<com.syratec.svc.supervisor.info.SupervisorUserInfo>> getCachedUsersForSupervisor();
}
