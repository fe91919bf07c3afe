/*
 * Serves organisation-level data to agent-side callers: call variables, contact fields, speed
 * dials, campaigns and their profiles, skills, password rules, users and agents, phone number
 * formats and domain settings. Most reads go either to the shared objects cache from the base
 * class or to the agent session. Session checked exceptions are rewrapped: remote failures become
 * F9Exception with code -1, and finder failures become F9NotFoundException or a code-4 error. The
 * disposition path runs from getCampaignDispositions through getProfileForCampaign and
 * createDispositions, which tags each disposition with the menus it may appear in, and then
 * through applyDispositionLayout, which builds the menu tree; the single-disposition getters check
 * one id against that result. The listener and the VCC objects cache are not injected, so init
 * must have run before any method that uses them.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentCampaignProfileValue;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.cc.utils.DomainConfig;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.DataStoreManager;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.DomainColdTransferSettingsData;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.inf.interfaces.PwdPolicy;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.cache.VccObjectsCache;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.vcc.converter.DispositionConverter;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.CachedAgentsResult;
import com.syratec.svc.vcc.interfaces.CachedResult;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.DispositionLayoutGroup;
import com.syratec.svc.vcc.org.data.DispositionUtils;
import com.syratec.svc.vcc.org.data.OrgConfigData;
import com.syratec.svc.vcc.org.data.PhoneNumberFormat;
import com.syratec.svc.vcc.org.data.PhoneNumberFormatData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocalizationOptionsData;
import com.syratec.svc.vcc.org.data.SpeedDialData;
import com.syratec.svc.vcc.org.data.SpeedDialUtils;
import com.syratec.util.Pair;
import com.google.common.base.Strings;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang.StringUtils;

public class OrgVCCServiceImpl extends BaseVCCService implements IOrgVCCService {

    private static final ILogger LOG = Log4jLogger.build(OrgVCCServiceImpl.class);

    /**
     * Group keys in the layout tree that applyDispositionLayout builds: the campaign group lists
     * every built disposition, and the profile group holds the items produced from the profile's
     * UI layout JSON.
     */
    private static final String DISPOSITION_MENU_CAMPAIGN_PROFILE = "__DISPOSITION_MENU_CAMPAIGN_PROFILE__";
    private static final String DISPOSITION_MENU_CAMPAIGN = "__DISPOSITION_MENU_CAMPAIGN__";

    /**
     * Supplies the agent permissions that CampaignDispositionBuilder receives in
     * createDispositions.
     */
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;
    /**
     * Created by name in init rather than injected; onReasonCodesChanged forwards to it.
     */
    private IOrgListener orgListener;

    @Resource(name = "vccDatabaseQueryHelper")
    VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    @Resource(name = "domainSettingsProvider")
    private DomainSettingsProvider domainSettingsProvider;

    /**
     * Distinct from the base class's getObjectsCache(): it backs only the getCached* methods, and
     * init creates it by bean name.
     */
    private VccObjectsCache vccObjectsCache;

    /**
     * Used only by onUsersDeleted, to reach the "agent_options" store.
     */
    @Resource(name = "dataStoreManager")
    private DataStoreManager dataStoreManager;

    /**
     * Evaluates per-domain feature flags, with the org id passed in the context map under
     * "domainId".
     */
    @Resource
    private IFeatureManager featureManager;

    /**
     * Ids that getDisposition returns whatever filter is requested, as long as they are in the
     * built map. createDispositions tags -9 only with VOICE_RECYCLE_CALL and -21 only with
     * VOICE_OPERATOR_INTERCEPT.
     */
    private static final List<Long> NO_FILTER_DISPOSITIONS = Arrays.asList(
            -9L, -21L
    );

    /**
     * Computed once at class load: every complexity entry plus the black-list and max-length
     * entries. getPasswordPolicies reports nothing outside this set.
     */
    private static final Set<PwdPolicyEntry> USER_PWD_POLICIES = Arrays.stream(PwdPolicyEntry.values())
            .filter(policy -> policy.isCompexity() || policy == PwdPolicyEntry.PWD_BLACK_LISTED
                    || policy == PwdPolicyEntry.MAX_LENGTH)
            .collect(Collectors.toSet());

    @PostConstruct
    public void init() {
        LOG.info("init()");
        // Both beans come from the application context by name after injection has finished. Calls
        // that touch orgListener or vccObjectsCache depend on this having run.
        orgListener = (IOrgListener) SpringBeansHelper.safeCreateBean(applicationContext, "orgListener", LOG);
        vccObjectsCache = (VccObjectsCache) SpringBeansHelper.safeCreateBean(applicationContext, "vccObjectsCache", LOG);
    }

    @Override
    public Collection<AgentCAVValue> getCallVariables() {
        LOG.info("getCallVariables()");
        // Returns the values view of the cache's map directly, with no filtering.
        return LOG.infoExit("getCallVariables returns '<>'", getObjectsCache().getCallVariables().values());
    }

    @Override
    public Collection<AgentCRMFieldInfoLight> getContactFields() {
        LOG.info("getContactFields()");
        return LOG.infoExit("getContactFields returns '<>'", getObjectsCache().getAgentCRMFieldInfos().values());
    }

    /**
     * Reads live from the agent session rather than from vccObjectsCache; see getCachedSpeedDials
     * for the cached form.
     */
    public Collection<SpeedDialData> getSpeedDials() {
        LOG.info("getSpeedDials()");
        try {
            return LOG.infoExit("getSpeedDials returns '<>'",
                    SpeedDialUtils.build(getAgentSession().getSpeedDials()));
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * A missing id gives error code 4 with the id in the message, while a remote failure gives
     * code -1.
     */
    public SpeedDialData getSpeedDial(long speedDialId) {
        LOG.info("getSpeedDial(speedDialId='<>')", speedDialId);
        try {
            return LOG.infoExit("getSpeedDial returns '<>'",
                    SpeedDialUtils.build(getAgentSession().getSpeedDialById(speedDialId)));
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        } catch (FinderException e) {
            throw new F9Exception(4L, "Speed dial not found: id=" + speedDialId, e);
        }
    }

    public SpeedDialInfo getCachedSpeedDial(long speedDialId) {
        LOG.info("getCachedSpeedDial(speedDialId='<>')", speedDialId);
        return LOG.infoExit("getCachedSpeedDial returns '<>'", 
                vccObjectsCache.getSpeedDial(getAgentSession(), speedDialId));
    }

    public Collection<SpeedDialInfo> getCachedSpeedDials() {
        LOG.info("getCachedSpeedDials()");
        return LOG.infoExit("getCachedSpeedDials returns '<>'", 
                vccObjectsCache.getSpeedDials(getAgentSession()));
    }

    /**
     * A FinderException becomes F9NotFoundException. getCampaignOrNull relies on exactly this type
     * to turn a missing campaign into null.
     */
    public AgentCampaignValue getCampaign(long campaignId) {
        LOG.info("getCampaign(campaignId='<>')", campaignId);
        AgentCampaignValue campaign;
        try {
            campaign = getAgentSession().getCampaignById(campaignId);
        } catch (FinderException e) {
            throw new F9NotFoundException().campaign(campaignId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getCampaign returns '<>'", campaign);
    }

    @Override
    public AgentCampaignValue getCampaignOrNull(Long campaignId) {
        LOG.info("getCampaignOrNull(campaignId='<>')", campaignId);
        if (campaignId == null) {
            return LOG.infoExit("getCampaignOrNull returns '<>'", null);
        }
        try {
            return LOG.infoExit("getCampaignOrNull returns '<>'", getCampaign(campaignId));
        } catch (F9NotFoundException e) {
            return LOG.infoExit("getCampaignOrNull returns '<>'", null);
        }
    }

    /**
     * ObjectNotFoundException from the session becomes F9NotFoundException tagged with the profile
     * id.
     */
    public AgentCampaignProfileValue getCampaignProfile(Long campaignProfileId) {
        LOG.info("getCampaignProfile(campaignProfileId='<>')", campaignProfileId);
        AgentCampaignProfileValue profile;
        try {
            profile = getAgentSession().getCampaignProfile(campaignProfileId);
        } catch (ObjectNotFoundException e) {
            throw new F9NotFoundException(e).campaignProfile(campaignProfileId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getCampaignProfile returns '<>'", profile);
    }

    /**
     * Builds a fresh result on every call from the cache's full disposition set for the campaign,
     * plus the profile chosen by getProfileForCampaign. That lookup calls getCampaign, so an
     * unknown campaign ends in F9NotFoundException.
     */
    public CampaignDispositionData getCampaignDispositions(long campaignId) {
        LOG.info("getCampaignDispositions(campaignId='<>')", campaignId);
        final CampaignAllDispositionsValue campaignDispositionsValue = getObjectsCache().
                getCampaignAllDispositions(campaignId);

        return LOG.infoExit("getCampaignDispositions returns '<>'", createDispositions(campaignDispositionsValue,
                getProfileForCampaign(campaignId)));
    }

    @Override
    public CampaignDispositionData getNoCampaignDispositions() {
        LOG.info("getNoCampaignDispositions()");

        return LOG.infoExit("getNoCampaignDispositions returns '<>'", createDispositions(null, null));
    }

    @Override
    public DispositionData getCampaignDisposition(
            long campaignId,
            long dispositionId,
            VCCDispositionFilterType filter) {
        LOG.info("getCampaignDisposition(campaignId='<>', dispositionId='<>', filter='<>')", campaignId, dispositionId, filter);

        // Builds the complete campaign disposition set just to look up one id.
        CampaignDispositionData dispositionData = getCampaignDispositions(campaignId);

        return LOG.infoExit("getCampaignDisposition returns '<>'", getDisposition(dispositionData, dispositionId, filter));
    }

    @Override
    public DispositionData getNoCampaignDisposition(
            long dispositionId,
            VCCDispositionFilterType filter) {
        LOG.info("getNoCampaignDisposition(dispositionId='<>', filter='<>')", dispositionId, filter);

        CampaignDispositionData dispositionData = getNoCampaignDispositions();

        return LOG.infoExit("getNoCampaignDisposition returns '<>'", getDisposition(dispositionData, dispositionId, filter));
    }

    /**
     * Looks the id up in the built map. It returns the disposition only if present and either
     * tagged with the requested filter or listed in NO_FILTER_DISPOSITIONS; a missing id and a
     * wrong filter both give the same code-4 error. For example, -9 requested with
     * VOICE_TRANSFER_CALL is still returned if present, because -9 is in the no-filter list.
     */
    private DispositionData getDisposition(
            CampaignDispositionData dispositionData,
            long dispositionId,
            VCCDispositionFilterType filter) {
        LOG.debug("getDisposition(dispositionData='<>', dispositionId='<>', filter='<>')", dispositionData, dispositionId, filter);

        DispositionData disposition =  dispositionData.getDispositions().get(dispositionId);
        if(disposition != null && (disposition.getFilters().contains(filter) || isNoFilterDisposition(dispositionId))) {
            return LOG.debugExit("getDisposition returns '<>'", disposition);
        } else {
            throw new F9NoCauseException(4L, "Disposition does not exist or not available for this operation");
        }
    }

    private static boolean isNoFilterDisposition(long dispositionId) {
        LOG.debug("isNoFilterDisposition(dispositionId='<>')", dispositionId);

        return LOG.debugExit("isNoFilterDisposition returns '<>'", NO_FILTER_DISPOSITIONS.contains(dispositionId));
    }

    /**
     * Converts every domain disposition from the cache, with no campaign tagging or filter check.
     */
    public Collection<DispositionData> getDispositions() {
        LOG.info("getDispositions()");

        return LOG.infoExit("getDispositions returns '<>'", DispositionConverter
                .convert(getObjectsCache().getDispositions().values()));
    }

    public byte[] getCampaignScript(Long campaignId) {
        LOG.info("getCampaignScript(campaignId='<>')", campaignId);
        byte[] script;
        try {
            // FinderException is reported as a missing campaign, with the campaign id attached.
            script = getAgentSession().getScriptForCampaign(campaignId);
        } catch (FinderException e) {
            throw new F9NotFoundException(e).campaign(campaignId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getCampaignScript returns '<>'", script);
    }

    public Collection<AgentCampaignValue> getCampaigns() {
        LOG.info("getCampaigns()");
        return LOG.infoExit("getCampaigns returns '<>'", getObjectsCache().getCampaigns().values());
    }

    public Collection<FdmUserGroupValue> getSkills() {
        LOG.info("getSkills()");
        Collection<FdmUserGroupValue> skills;
        try {
            skills = getAgentSession().getSkills();
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getSkills returns '<>'", skills);
    }

    /**
     * Same as getSkills(), but the session is asked only for the given skill ids.
     */
    public Collection<FdmUserGroupValue> getSkills(Set<Long> ids) {
        LOG.info("getSkills(ids='<>')", ids);
        Collection<FdmUserGroupValue> skills;
        try {
            skills = getAgentSession().getSkills(ids);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getSkills returns '<>'", skills);
    }

    @Override
    public Collection<FdmUserGroupValue> getAgentSkills(long agentId) {
        LOG.info("getAgentSkills(agentId='<>')", agentId);
        Collection<FdmUserGroupValue> skills;
        try {
            // ObjectNotFoundException is reported as a missing agent; remote failures become code
            // -1.
            skills = getAgentSession().getAgentSkills(agentId);
        } catch (ObjectNotFoundException e) {
            throw new F9NotFoundException(e).agent(Long.valueOf(agentId));
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getAgentSkills returns '<>'", skills);
    }

    public Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>, Set<Long>>> skillsPairs) {
        LOG.info("getSkillsUsersDisjoint(skillsPairs='<>')", skillsPairs);
        try {
            // An empty collection short-circuits to an empty set without a session call.
            return LOG.infoExit("getSkillsUsersDisjoint returns '<>'",
                    (skillsPairs.isEmpty() ? Collections.emptySet() : getAgentSession().getSkillsUsersDisjoint(skillsPairs)));
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Only entries in USER_PWD_POLICIES that the session's policy has enabled are included;
     * disabled ones are absent rather than zero. The EnumMap iterates in enum declaration order,
     * whatever the order of the source set. For example, an enabled MAX_LENGTH with value 64
     * yields the single pair MAX_LENGTH=64.
     */
    public Map<PwdPolicyEntry, Integer> getPasswordPolicies() {
        LOG.info("getPasswordPolicies()");
        try {
            PwdPolicy passwordPolicy = getAgentSession().getPasswordPolicy();
            Map<PwdPolicyEntry, Integer> map = new EnumMap<>(PwdPolicyEntry.class);
            for (PwdPolicyEntry policyEntry : USER_PWD_POLICIES) {
                if (passwordPolicy.isPolicyEntryEnabled(policyEntry)) {
                    map.put(policyEntry, passwordPolicy.getPolicyEntryValue(policyEntry));
                }
            }
            return LOG.infoExit("getPasswordPolicies returns '<>'", map);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public Collection<PDQuestionValue> getWorksheetQuestions(long campaignId) {
        LOG.info("getWorksheetQuestions(campaignId='<>')", campaignId);
        return LOG.infoExit("getWorksheetQuestions returns '<>'",
                getObjectsCache().getWorksheetForCampaign(campaignId).values());
    }

    /**
     * A user without the agent role is thrown as ObjectNotFoundException into this method's own
     * catch, so it is reported as not found, just like a missing id. Any other exception becomes
     * code -1.
     */
    public FdmUserValue getAgent(long agentId) {
        LOG.info("getAgent(agentId='<>')", agentId);
        FdmUserValue user;
        try {
            user = getAgentSession().getUserById(agentId);
            if (!user.hasAgentRole()) {
                throw new ObjectNotFoundException("User isn't Agent");
            }
        } catch (ObjectNotFoundException e) {
            throw new F9NotFoundException("Agent is not found", e).agent(Long.valueOf(agentId));
        } catch (Exception e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getAgent returns '<>'", user);
    }

    public Collection<UserInfo> getCachedUsers() {
        LOG.info("getCachedUsers()");
        Collection<UserInfo> cachedValues = vccObjectsCache.getUsers(getAgentSession());
        return LOG.infoExit("getCachedUsers returns '<>'", cachedValues);
    }

    public CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor() {
        LOG.info("getCachedUsersForSupervisor()");
        // Projects each cached domain user onto the five fields a supervisor view carries.
        Collection<SupervisorUserInfo> users = vccObjectsCache.getUsers(getDomainId()).stream().map(user -> {
            SupervisorUserInfo info = new SupervisorUserInfo();
            info.setId(user.getId());
            info.setUserName(user.getName());
            info.setFullName(user.getFullName());
            info.setExtension(user.getExtension());
            info.setEmail(user.getEmail());
            return info;
        }).collect(Collectors.toList());
        // The flag given to CachedResult is true only when at least one user was found.
        return LOG.infoExit("getCachedUsersForSupervisor returns '<>'", new CachedResult<>(users, !users.isEmpty()));
    }

    public CachedAgentsResult getCachedAgents(int from, int limit) {
        LOG.info("getCachedAgents(from='<>', limit='<>')", from, limit);

        CachedAgentsResult result = vccObjectsCache.getAgents(getAgentSession(), from, limit);
        return LOG.infoExit("getCachedAgents returns '<>'", result);
    }

    /**
     * Bypasses the cache and fetches live through the session. Each logged-in role yields its own
     * UserInfo, so a user with two roles appears twice. A user whose role list is null or empty
     * appears once with a null role.
     */
    public Collection<UserInfo> getUsers() {
        LOG.info("getUsers()");
        Collection<UserInfo> users = new ArrayList<>();
        for (UserInfo user : VccObjectsCache.fetchUsersViaSession(getAgentSession()).values()) {
            List<String> roles = user.getLoggedInRoles();
            if (roles != null && !roles.isEmpty()) {
                for (String role : roles) {
                    users.add(new UserInfo(user, role));
                }
            } else {
                users.add(new UserInfo(user, null));
            }
        }

        return LOG.infoExit("getUsers returns '<>'", users);
    }

    public Collection<AgentInfo> getAgents(int from, int limit) {
        LOG.info("getAgents(from='<>', limit='<>')", from, limit);

        // Copies the fetched map's values into a new list.
        return LOG.infoExit("getAgents returns '<>'",
                new ArrayList<>(VccObjectsCache.fetchAgentsViaSession(getAgentSession(), from, limit).values()));
    }

    public boolean isVccUserCacheEnabled() {
        LOG.info("isVccUserCacheEnabled()");
        // The user cache counts as enabled when this flag is on for the domain.
        return LOG.infoExit("isVccUserCacheEnabled returns '<>'",
                featureManager.isEnabled("deprecate-event-57-users",
                        Collections.singletonMap("domainId", getOrgId()), true));
    }

    public boolean isVccSpeedDialCacheEnabled() {
        LOG.info("isVccSpeedDialCacheEnabled()");
        // The speed-dial cache is the negation of a kill-switch flag, so turning the flag on
        // disables the cache.
        return LOG.infoExit("isVccSpeedDialCacheEnabled returns '<>'",
                !featureManager.isEnabled("freedom.event-85-speed-dials.kill",
                        Collections.singletonMap("domainId", getOrgId()), true));
    }

    public Collection<FdmUserValue> getTransferableAgents(int from, int limit) {
        LOG.info("getTransferableAgents(from='<>', limit='<>')", from, limit);
        Collection<FdmUserValue> agents;
        try {
            // Every exception, checked or not, is wrapped as code -1; getConfereeAgents does the
            // same.
            agents = getAgentSession().getTransferableAgents(from, limit);
        } catch (Exception e) {
            throw new F9Exception(-1L, e);
        }
        return LOG.infoExit("getTransferableAgents returns '<>'", agents);
    }

    public Collection<FdmUserValue> getConfereeAgents(int from, int limit) {
        LOG.info("getConfereeAgents(from='<>', limit='<>')", from, limit);
        Collection<FdmUserValue> agents;

        try {
            agents = getAgentSession().getConfereeAgents(from, limit);
        } catch (Exception e) {
            throw new F9Exception(-1L, e);
        }

        return LOG.infoExit("getConfereeAgents returns '<>'", agents);
    }

    public PhoneNumberFormatData getPhoneNumberFormat() {
        LOG.info("getPhoneNumberFormat()");
        PhoneUtils.NumberFormat nf = getObjectsCache().getNumberFormat();
        PhoneNumberFormatData data = new PhoneNumberFormatData();
        // Any format that is not E164 is reported as NORTH_AMERICAN.
        data.setFormat(nf.isE164() ? PhoneNumberFormat.E164 : PhoneNumberFormat.NORTH_AMERICAN);
        data.setLocale(createPhoneNumberLocaleData(nf));

        return LOG.infoExit("getPhoneNumberFormat returns '<>'", data);
    }

    public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions() {
        LOG.info("getPhoneNumberLocalizationOptions()");

        return LOG.infoExit("getPhoneNumberLocalizationOptions returns '<>'", createPhoneNumberLocalizationOptionsData(getObjectsCache().getNumberFormat()));
    }

    public Collection<PhoneNumberLocaleData> getPhoneNumberLocales() {
        LOG.info("getPhoneNumberLocales()");

        // Every locale known to the database helper, taken from the same map that
        // createPhoneNumberLocaleData reads country names from.
        return LOG.infoExit("getPhoneNumberLocales returns '<>'", vccDatabaseQueryHelper.getPhoneNumberLocaleData().values());
    }

    public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings() {
        LOG.info("getUnifiedCommunicationSettings()");
        try {
            return LOG.infoExit("getUnifiedCommunicationSettings returns '<>'", getAgentSession().getUnifiedCommunications());
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    public void onReasonCodesChanged(long domainId, boolean enabled) {
        LOG.info("onReasonCodesChanged(domainId='<>', enabled='<>')", domainId, enabled);
        // Only forwarded; this class keeps no reason-code state.
        orgListener.onReasonCodesChanged(domainId, enabled);
    }

    @Override
    public void onUsersDeleted(Collection<String> userNames) {
        LOG.info("onUsersDeleted(userNames='<>')", userNames);
        // Deleting a user removes the entry keyed by that user name from the agent options store,
        // one call per name.
        IDataStore agentOptionsDataStore = dataStoreManager.getDataStore("agent_options");
        userNames.forEach(agentOptionsDataStore::remove);
    }

    public DomainSettings getDomainSettingsInfo(String orgId) {
        LOG.info("getDomainSettingsInfo(orgId='<>')", orgId);
        try {
            // Conversion failures as well as provider failures are reported as INTERNAL_ERROR.
            Long id = IdConverter.convert(orgId);
            return LOG.infoExit("getDomainSettingsInfo returns '<>'", domainSettingsProvider.getDomainSettings(id));
        } catch (Exception e) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
        }
    }

    public DomainColdTransferSettingsData getDomainColdTransferSettings(String orgId) {
        LOG.info("getDomainColdTransferSettings(orgId='<>')", orgId);
        try {
            // Same conversion and error mapping as getDomainSettingsInfo.
            Long id = IdConverter.convert(orgId);
            return LOG.infoExit("getDomainColdTransferSettings returns '<>'", domainSettingsProvider.getDomainColdTransferSettingsData(id));
        } catch (Exception e) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
        }
    }

    private PhoneNumberLocalizationOptionsData createPhoneNumberLocalizationOptionsData(PhoneUtils.NumberFormat nf) {
        LOG.debug("createPhoneNumberLocalizationOptionsData(nf='<>')", nf);
        // The locale part is shared with getPhoneNumberFormat through createPhoneNumberLocaleData;
        // the two flags come straight from the number format.
        PhoneNumberLocalizationOptionsData data = new PhoneNumberLocalizationOptionsData();
        data.setLocale(createPhoneNumberLocaleData(nf));
        data.setLocalizeNumberDisplay(nf.isLocalizedNumberDisplayFormatFlag());
        data.setLocalizeContactsAndConnectors(nf.isLocalizedCRMAndConnectorsFormat());

        return LOG.debugExit("createPhoneNumberLocalizationOptionsData returns '<>'", data);
    }


    private CampaignDispositionData createDispositions(CampaignAllDispositionsValue campaignDispositionsValue,
                                                       AgentCampaignProfileValue profile) {
        LOG.debug("createDispositions(campaignDispositionsValue='<>', profile='<>')",
                campaignDispositionsValue, profile);

        // The customizer combines the domain's dispositions with campaign-level settings, or with
        // null settings when there is no campaign value.
        Collection<AgentDispositionValue> dispositions = getObjectsCache().getDispositions().values();
        DispositionUtils.DispositionCustomizer customizer =
                new DispositionUtils.DispositionCustomizer(dispositions,
                        campaignDispositionsValue == null ? null :
                                campaignDispositionsValue.getDispositionsSettings()
                );
        DispositionUtils.CampaignDispositionBuilder builder = new DispositionUtils.CampaignDispositionBuilder(customizer,
                agentVCCService.getAgentPermissions());
        // Fixed ids added for every call with set filter tags. -8 is tagged with the standard
        // filter and all four dispose menus, and -23 with standard and transfer.
        builder.add(-8L, new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_STANDARD_DISPOSITION,
                VCCDispositionFilterType.VOICE_DISPOSE_CALL_OR_VOICEMAIL,
                VCCDispositionFilterType.VOICE_DISPOSE_PREVIEW_CALL,
                VCCDispositionFilterType.VOICE_TRANSFER_CALL,
                VCCDispositionFilterType.VOICE_END_CONFERENCE});
        builder.add(-9L, new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_RECYCLE_CALL});
        builder.add(-21L, new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_OPERATOR_INTERCEPT});
        builder.add(-23L, new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_STANDARD_DISPOSITION,
                VCCDispositionFilterType.VOICE_TRANSFER_CALL
        });
        // Campaign lists are tagged by purpose: regular dispositions go to the dispose, transfer
        // and end-conference menus, skip-preview ones to VOICE_SKIP_PREVIEW, and preview ones to
        // the preview dispose menu.
        if (campaignDispositionsValue != null) {
            builder.add(campaignDispositionsValue.getRegularCallDispositions(),
                    new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_DISPOSE_CALL_OR_VOICEMAIL,
                            VCCDispositionFilterType.VOICE_TRANSFER_CALL,
                            VCCDispositionFilterType.VOICE_END_CONFERENCE});
            builder.add(campaignDispositionsValue.getSkipPreviewDispositions(), new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_SKIP_PREVIEW});
            builder.add(campaignDispositionsValue.getPreviewCallDispositions(), new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_DISPOSE_PREVIEW_CALL});
        }

        // If the profile layout yields no dispositions, add the default one to every menu without own items
        if (isEmptyDispositionLayout(customizer,
                (profile == null ? null : profile.getDispositionUILayoutJSON()),
                VCCDispositionFilterType.VOICE_DISPOSE_CALL_OR_VOICEMAIL,
                VCCDispositionFilterType.VOICE_DISPOSE_PREVIEW_CALL,
                VCCDispositionFilterType.VOICE_TRANSFER_CALL,
                VCCDispositionFilterType.VOICE_END_CONFERENCE)) {
            // Item 0 is added per menu, and only where the builder reports no non-system items of
            // that type. For example, a campaign with regular dispositions but no preview ones, if
            // those count as non-system, gets 0 only for VOICE_DISPOSE_PREVIEW_CALL.
            for (VCCDispositionFilterType filterType : EnumSet.of(VCCDispositionFilterType.VOICE_TRANSFER_CALL,
                    VCCDispositionFilterType.VOICE_END_CONFERENCE,
                    VCCDispositionFilterType.VOICE_DISPOSE_PREVIEW_CALL,
                    VCCDispositionFilterType.VOICE_DISPOSE_CALL_OR_VOICEMAIL)) {
                if (!builder.hasNonSystemItemsOfType(filterType)) {
                    builder.add(0L, new VCCDispositionFilterType[]{VCCDispositionFilterType.VOICE_STANDARD_DISPOSITION,
                            filterType});
                }
            }
        }

        CampaignDispositionData campaignDispositionData = new CampaignDispositionData();
        // The map must be set before applyDispositionLayout runs, because that method lists and
        // processes data.getDispositions().
        campaignDispositionData.setDispositions(builder.getDispositions());

        applyDispositionLayout(customizer,
                campaignDispositionData,
                (profile == null ? null : profile.getDispositionUILayoutJSON()),
                VCCDispositionFilterType.VOICE_DISPOSE_CALL_OR_VOICEMAIL,
                VCCDispositionFilterType.VOICE_DISPOSE_PREVIEW_CALL,
                VCCDispositionFilterType.VOICE_TRANSFER_CALL,
                VCCDispositionFilterType.VOICE_END_CONFERENCE);

        return LOG.debugExit("createDispositions returns '<>'", campaignDispositionData);
    }


    private PhoneNumberLocaleData createPhoneNumberLocaleData(PhoneUtils.NumberFormat nf) {
        LOG.debug("createPhoneNumberLocaleData(nf='<>')", nf);
        // A null format is replaced by a default with country code "0" and empty prefixes, so the
        // fields below can still be filled.
        if (nf == null) {
            nf = new PhoneUtils.NumberFormat(false, "0", "", "", false,
                    false);
        }

        PhoneNumberLocaleData data = new PhoneNumberLocaleData();
        // Strings.nullToEmpty turns any null part into an empty string.
        data.setCountryCode(Strings.nullToEmpty(nf.localCountryCode()));
        data.setNationalPrefix(Strings.nullToEmpty(nf.localNationalPrefix()));
        data.setInternationalPrefix(Strings.nullToEmpty(nf.localInternationalPrefix()));
        // The lookup result is dereferenced directly, so this requires the locale map to hold an
        // entry for the format's country code.
        String countryName = vccDatabaseQueryHelper.getPhoneNumberLocaleData().
                get(nf.localCountryCode()).getCountryName();
        data.setCountryName(Strings.nullToEmpty(countryName));
        return LOG.debugExit("createPhoneNumberLocaleData returns '<>'", data);
    }

    public OrgConfigData getDomainConfig() {
        LOG.info("getDomainConfig()");
        OrgConfigData configData = new OrgConfigData();
        try {
            // Only the enhanced call logging flag is copied from the domain settings; any failure
            // is rethrown as F9RuntimeException.
            DomainConfig config = new DomainConfig(getAgentSession().getDomainSettings());
            configData.setEnhancedLoggingEnabled(config.getIsEnhancedCallLoggingEnabled());
        } catch (Exception ex) {
            throw new F9RuntimeException(ex);
        }
        return LOG.infoExit("getDomainConfig returns '<>'", configData);
    }

    private AgentCampaignProfileValue getProfileForCampaign(long campaignId) {
        LOG.debug("getProfileForCampaign(campaignId='<>')", campaignId);
        AgentCampaignValue campaign = getCampaign(campaignId);
        // A profile is loaded only when the campaign has a profile id and a mode other than 0;
        // otherwise null is returned and no profile layout is applied.
        if (campaign.getProfileId() != null && campaign.getMode() != 0) {
            return LOG.debugExit("getProfileForCampaign returns '<>'", getCampaignProfile(campaign.getProfileId()));
        } else {
            return LOG.debugExit("getProfileForCampaign returns '<>'", null);
        }
    }

    private static void applyDispositionLayout(
            DispositionUtils.DispositionCustomizer customizer,
            CampaignDispositionData data,
            String uiLayout,
            VCCDispositionFilterType... filters) {
        LOG.debug("applyDispositionLayout(customizer='<>', data='<>', uiLayout='<>', filters='<>')",
                customizer, data, uiLayout, filters
        );
        // Builds a root group named "" that holds the campaign group, then the profile group only
        // if the layout is not blank. Each openGroup must be matched by a closeGroup, and the
        // final closeGroup returns the root.
        DispositionUtils.LayoutBuilder builder = new DispositionUtils.LayoutBuilder();
        builder.openGroup("");

        builder.openGroup(DISPOSITION_MENU_CAMPAIGN);
        add(builder, data.getDispositions().values());
        builder.closeGroup();

        boolean changeOrder = false;

        if (!StringUtils.isBlank(uiLayout)) {
            DispositionUtils.LayoutBuilderProcessor processor = createProfileDispositionMenu(
                    customizer, data, uiLayout, builder, filters);
            // If the processor says default dispositions are not on top, the root's children are
            // reversed, so [campaign, profile] becomes [profile, campaign].
            changeOrder = !processor.isDefaultDispositionsOnTop();
        }

        DispositionLayoutGroup root = builder.closeGroup();
        if (changeOrder) {
            Collections.reverse(root.getChildren());
        }
        data.setLayout(root);
    }

    private static DispositionUtils.LayoutBuilderProcessor createProfileDispositionMenu(
            DispositionUtils.DispositionCustomizer customizer,
            CampaignDispositionData data,
            String uiLayout,
            DispositionUtils.LayoutBuilder builder,
            VCCDispositionFilterType... filters) {
        LOG.debug("createProfileDispositionMenu(customizer='<>', data='<>', uiLayout='<>', builder='<>', filters='<>')",
                customizer, data, uiLayout, builder, filters
        );
        builder.openGroup(DISPOSITION_MENU_CAMPAIGN_PROFILE);
        // The processor is given data as well as the builder. isEmptyDispositionLayout relies on
        // processing adding entries to the data's disposition map.
        DispositionUtils.LayoutBuilderProcessor processor = new DispositionUtils.LayoutBuilderProcessor(
                data, builder, customizer, filters);
        processor.process(uiLayout);
        builder.closeGroup();
        return LOG.debugExit("createProfileDispositionMenu returns '<>'", processor);
    }

    private static void add(DispositionUtils.LayoutBuilder builder, DispositionData disposition) {
        LOG.debug("add(builder='<>', disposition='<>')", builder, disposition);
        // Only the id goes into the layout; the disposition itself stays in the data's map.
        builder.addItem(disposition.getId());
    }

    private static void add(DispositionUtils.LayoutBuilder builder, Collection<DispositionData> dispositions) {
        LOG.debug("add(builder='<>', dispositions='<>')", builder, dispositions);
        for (DispositionData disposition : dispositions) {
            add(builder, disposition);
        }
    }

    /**
     * A blank layout counts as empty. Otherwise the layout is processed as a dry run against
     * scratch data with an empty map and a throwaway builder, and it counts as empty if nothing
     * was added to that map.
     */
    private static boolean isEmptyDispositionLayout(DispositionUtils.DispositionCustomizer customizer,
                                                    String uiLayout, VCCDispositionFilterType... filters) {
        LOG.debug("isEmptyDispositionLayout(customizer='<>', uiLayout='<>', filters='<>')",
                customizer, uiLayout, filters
        );

        if (StringUtils.isBlank(uiLayout)) {
            return LOG.debugExit("isEmptyDispositionLayout returns '<>'", true);
        }

        CampaignDispositionData localData = new CampaignDispositionData();
        localData.setDispositions(new HashMap<>());

        createProfileDispositionMenu(customizer, localData, uiLayout, new DispositionUtils.LayoutBuilder(), filters);
        return LOG.debugExit("isEmptyDispositionLayout returns '<>'", localData.getDispositions().isEmpty());
    }

    public String convertPhoneNumberToE164(String phoneNumber) {
        LOG.info("convertPhoneNumberToE164(phoneNumber='<>')", phoneNumber);
        PhoneUtils.NumberFormat domainNumberFormat = getObjectsCache().getNumberFormat();
        String convertedPhoneNumber;

        // A domain in E164 mode, with a number already in E164 form, is converted using the domain
        // format as is.
        if (domainNumberFormat.isE164() && PhoneUtils.isE164Number(phoneNumber)) {
            convertedPhoneNumber = PhoneUtils.localizedToE164(phoneNumber, domainNumberFormat);
        } else {
            // Otherwise an international variant of the domain format is built with E164 forced
            // on. In a non-E164 domain, a null international prefix falls back to "011"; in an
            // E164 domain, the domain's prefix is used as is. For example, a North American domain
            // with no prefix converts using "011".
            PhoneUtils.NumberFormat intNumberFormat = new PhoneUtils.NumberFormat(
                    true,
                    domainNumberFormat.localCountryCode(),
                    domainNumberFormat.isE164() ? domainNumberFormat.localInternationalPrefix()
                            : Optional.ofNullable(domainNumberFormat.localInternationalPrefix()).orElse("011"),
                    domainNumberFormat.localNationalPrefix(),
                    domainNumberFormat.isLocalizedDisplayFormat(),
                    domainNumberFormat.isLocalizedCRMAndConnectorsFormat(),
                    domainNumberFormat.getDidLoopbackPrefixes(),
                    domainNumberFormat.isStrictValidation()
            );
            convertedPhoneNumber = PhoneUtils.localizedToE164(phoneNumber, intNumberFormat);
        }
        LOG.debug("Convert phone number [{}] to E164 [{}]", phoneNumber, convertedPhoneNumber);
        return LOG.infoExit("convertPhoneNumberToE164 returns '<>'", convertedPhoneNumber);
    }

    /** Whether the org's cache of this kind is on: its feature flag, evaluated for the org, as the type reads it. */
    @Override
    public boolean isCacheEnabled(com.syratec.svc.cache.VccObjectsCacheType<?> type) {
        return type.isEnabled(IdConverter.convert(getOrgId()), featureManager);
    }
}
