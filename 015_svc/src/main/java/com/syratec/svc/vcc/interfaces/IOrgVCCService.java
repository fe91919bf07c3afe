/*
 * Declares the organization-level lookups a VCC caller needs: speed dials, campaigns with their
 * profiles, scripts, dispositions and worksheet questions, skills, users and agents, password
 * policies, phone-number formatting and domain settings. Several reads come in two forms. A plain
 * one returns the data directly, and a getCached one returns a CachedResult whose flag records
 * whether the backing cache held data when the result was read. Besides reads, it declares two
 * skill writers for an agent and two change hooks, onReasonCodesChanged and onUsersDeleted, which
 * pass changes in rather than return data.
 */
package com.syratec.svc.vcc.interfaces;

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
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.supervisor.info.AgentIncludeType;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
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

public interface IOrgVCCService {
    Collection<SpeedDialData> getSpeedDials();

    SpeedDialData getSpeedDial(long speedDialId);

    /**
     * Returns the SpeedDialInfo form wrapped in a CachedResult, unlike getSpeedDial, which returns
     * SpeedDialData directly; callers can read isCacheNotEmpty to learn whether the cache held
     * data at read time.
     */
    CachedResult<SpeedDialInfo> getCachedSpeedDial(long speedDialId);

    CachedResult<Collection<SpeedDialInfo>> getCachedSpeedDials();

    AgentCampaignValue getCampaign(long campaignId);

    Collection<AgentCAVValue> getCallVariables();

    Collection<AgentCRMFieldInfoLight> getContactFields(); //agent's configurated fields

    /**
     * Takes a boxed Long, as do getCampaignScript and getCampaignOrNull, so a null campaign id
     * compiles here, while getCampaign and getCampaignDispositions take a primitive long.
     */
    AgentCampaignProfileValue getCampaignProfile(Long campaignId);

    CampaignDispositionData getCampaignDispositions(long campaignId);

    /**
     * Counterpart of getCampaignDispositions with no campaign id parameter.
     */
    CampaignDispositionData getNoCampaignDispositions();

    /**
     * The script comes back as raw bytes; this signature fixes no encoding or format.
     */
    byte[] getCampaignScript(Long campaignId);

    /**
     * @param filterType intended purpose of the method call, determines which disposition restrictions should be applied
     */
    DispositionData getCampaignDisposition(long campaignId, long dispositionId, VCCDispositionFilterType filterType);

    /**
     * @param filterType intended purpose of the method call, determines which disposition restrictions should be applied
     */
    DispositionData getNoCampaignDisposition(long dispositionId, VCCDispositionFilterType filterType);

    Collection<DispositionData> getDispositions();

    Collection<AgentCampaignValue> getCampaigns();

    Collection<FdmUserGroupValue> getSkills();

    /**
     * Restricts the skill list to the given ids; getSkills() with no argument has no such filter.
     */
    Collection<FdmUserGroupValue> getSkills(Set<Long> skillIds);

    Collection<FdmUserGroupValue> getAgentSkills(long agentId);

    CachedResult<Set<Long>> getCachedAgentSkillIDs();

    /**
     * Each Pair holds two sets of Long ids, named as included and excluded; the result is a single
     * set of Long ids.
     */
    Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> includedAndExcluded);

    /**
     * Maps each password-policy entry to an Integer, so every policy value returned here is
     * numeric.
     */
    Map<PwdPolicyEntry, Integer> getPasswordPolicies();

    Collection<PDQuestionValue> getWorksheetQuestions(long campaignId);

    CachedResult<Collection<UserInfo>> getCachedUsers();

    /**
     * firstRow and count select a window of agents, as in getAgents; getTransferableAgents and
     * getConfereeAgents also take a start index and a count.
     */
    CachedResult<Collection<AgentInfo>> getCachedAgents(int firstRow, int count);

    CachedResult<Collection<SupervisorAgentInfo>> getCachedAgentsForSupervisor(Collection<AgentIncludeType> fields);

    CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor();

    /**
     * Both skill writers identify the agent twice, by numeric id and by user name; setActiveSkills
     * takes a set of skill ids, while updateSkills takes full SupervisorAgentSkillInfo records.
     */
    void setActiveSkills(long agentId, String agentUserName, Set<Long> activeSkills);

    void updateSkills(long agentId, String agentUserName, Collection<SupervisorAgentSkillInfo> infos);

    Collection<UserInfo> getUsers();

    Collection<AgentInfo> getAgents(int firstRow, int count);

    FdmUserValue getAgent(long userId);

    /**
     * Takes a wildcard VccObjectsCacheType tag, so one call can check any cache kind regardless of
     * its element type.
     */
    boolean isCacheEnabled(VccObjectsCacheType<?> tag);

    Collection<FdmUserValue> getTransferableAgents(int startIndex, int count);
    Collection<FdmUserValue> getConfereeAgents(int startIndex, int count);

    PhoneNumberFormatData getPhoneNumberFormat();
    PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions();

    Collection<PhoneNumberLocaleData> getPhoneNumberLocales();

    /**
     * The org id arrives as a long here, while onUsersDeleted identifies users by String ids
     * rather than the long ids getAgent uses.
     */
    void onReasonCodesChanged(long orgId, boolean useReasonCodes);
    void onUsersDeleted(Collection<String> userIds);

    OrgConfigData getDomainConfig();
    AgentCampaignValue getCampaignOrNull(Long campaignId);
    Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings();
    /**
     * Both domain-setting reads are looked up by a String key.
     */
    DomainSettings getDomainSettingsInfo(String key);

    DomainColdTransferSettingsData getDomainColdTransferSettings(String key);
    /**
     * E.164 is the international number format: a leading plus, the country code and the
     * subscriber number, at most 15 digits.
     */
    String convertPhoneNumberToE164(String number);
}
