/*
 * Declares the read side of one org's configuration for agent clients: speed dials, campaigns with
 * their dispositions, worksheets and scripts, skills, users and agents, phone-number formatting,
 * domain settings and password policies. It also has two change notifications and a number
 * conversion. Users and agents can be read in cached and uncached forms, and isVccCacheEnabled
 * reports a cache flag.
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

public interface IOrgVCCService {
  Collection<SpeedDialData> getSpeedDials();

  SpeedDialData getSpeedDial(long speedDialId);

  /**
   * Takes a primitive id, while getCampaignOrNull takes a boxed Long and by its name returns null
   * instead of a value.
   */
  AgentCampaignValue getCampaign(long campaignId);

  Collection<AgentCAVValue> getCallVariables();

  Collection<AgentCRMFieldInfoLight> getContactFields();

  AgentCampaignProfileValue getCampaignProfile(Long campaignId);

  CampaignDispositionData getCampaignDispositions(long campaignId);

  CampaignDispositionData getNoCampaignDispositions();

  /**
   * The campaign script comes back as a raw byte array, not as a parsed object.
   */
  byte[] getCampaignScript(Long campaignId);

  /**
   * Looks up one disposition within a campaign's set, narrowed by a filter type;
   * getNoCampaignDisposition does the same for dispositions outside any campaign.
   */
  DispositionData getCampaignDisposition(long campaignId, long dispositionId,
      VCCDispositionFilterType dispositionFilterType);

  DispositionData getNoCampaignDisposition(long dispositionId,
      VCCDispositionFilterType dispositionFilterType);

  Collection<DispositionData> getDispositions();

  Collection<AgentCampaignValue> getCampaigns();

  Collection<FdmUserGroupValue> getSkills();

  /**
   * This overload narrows the skill list to the given ids, and getAgentSkills narrows it to one
   * user.
   */
  Collection<FdmUserGroupValue> getSkills(Set<Long> skillIds);

  Collection<FdmUserGroupValue> getAgentSkills(long userId);

  /**
   * Takes a collection of pairs of id sets as filters and returns one set of ids.
   */
  Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> skillFilters);

  Map<PwdPolicyEntry, Integer> getPasswordPolicies();

  Collection<PDQuestionValue> getWorksheetQuestions(long campaignId);

  Collection<UserInfo> getCachedUsers();

  /**
   * Paged by offset and size like getAgents, but it returns a CachedAgentsResult wrapper instead
   * of a plain collection.
   */
  CachedAgentsResult getCachedAgents(int offset, int size);

  Collection<UserInfo> getUsers();

  Collection<AgentInfo> getAgents(int offset, int size);

  boolean isVccCacheEnabled();

  FdmUserValue getAgent(long userId);

  /**
   * Transferable and conferee agents are both read in pages given by offset and size.
   */
  Collection<FdmUserValue> getTransferableAgents(int offset, int size);

  Collection<FdmUserValue> getConfereeAgents(int offset, int size);

  PhoneNumberFormatData getPhoneNumberFormat();

  PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions();

  Collection<PhoneNumberLocaleData> getPhoneNumberLocales();

  /**
   * A change notification carrying a call type and a boolean direction flag, not a query.
   */
  void onReasonCodesChanged(long callType, boolean in);

  /**
   * A notification listing deleted users as strings.
   */
  void onUsersDeleted(Collection<String> userObjects);

  OrgConfigData getDomainConfig();

  AgentCampaignValue getCampaignOrNull(Long campaignId);

  Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings();

  /**
   * Domain settings are keyed by an agent string, and cold-transfer settings by a user name.
   */
  DomainSettings getDomainSettingsInfo(String agent);

  DomainColdTransferSettingsData getDomainColdTransferSettings(String userName);

  /**
   * Converts a number string to an E.164 string.
   */
  String convertPhoneNumberToE164(String number);
}
