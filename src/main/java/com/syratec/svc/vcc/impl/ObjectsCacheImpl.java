/*
 * Serves per-organisation lookup data for agent sessions (call variables, campaigns, campaign
 * skill infos, connectors, number formats, per-campaign connectors, worksheets and dispositions,
 * CRM field infos, dispositions, locales and skills), each held in its own data store. Every
 * getter reads its store under getOrgId() (plus a campaign string id for per-campaign data). On a
 * miss, it passes a loader lambda to an inherited updateObject/updateObjects helper and returns
 * that helper's result. Loaders call the VCC agent session from agentSessionFactory, except the
 * locale loader, which queries the database helper. The on*, forceInvalidate and invalidateObjects
 * methods evict entries so the next getter call reloads them; notifyResourcesUpdate also
 * broadcasts an agent event when the changed type maps to resource URLs. Evictions build keys with
 * IdConverter, so they only hit entries whose keys match what the getters read.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.LocaleValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.vcc.data.AgentCampaignSkillInfo;
import com.syratec.svc.vcc.data.AgentUserGroupMap;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IObjectsCache;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class ObjectsCacheImpl extends ObjectsCacheBaseImpl implements IObjectsCache {

    private static final ILogger LOG = Log4jLogger.build(ObjectsCacheImpl.class);

    /**
     * Source of the CCExtendedAgentSession that every loader except the locale loader calls; it is
     * reached only through getAgentSession().
     */
    @Resource(name = "agentSessionFactoryImpl")
    private IAgentSessionFactory agentSessionFactory;

    /**
     * Used only by loadDomainLocales, so locales are the one data set not fetched through the
     * agent session.
     */
    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    public static final Integer ORG_CACHE_TTL = 300;


    /**
     * This class only evicts from this store, in the USER case of invalidateObjects; none of its
     * getters reads it.
     */
    @Resource(name = "orgAgentsDataStore")
    private IDataStore orgAgentsDataStore;

    @Resource(name = "orgSkillsDataStore")
    private IDataStore orgSkillsDataStore;

    @Resource(name = "orgConnectorsDataStore")
    private IDataStore orgConnectorsDataStore;

    @Resource(name = "orgNumbersFormatDataStore")
    private IDataStore orgNumbersFormatDataStore;

    /**
     * Combo-key stores hold one entry per organisation and campaign pair and are addressed with
     * two string keys; removeAll(orgId) drops every campaign's entry for one organisation.
     */
    @Resource(name = "orgCampaignConnectorsDataStore")
    private IComboKeyDataStore orgCampaignConnectorsDataStore;

    @Resource(name = "orgCampaignWorksheetsDataStore")
    private IComboKeyDataStore orgCampaignWorksheetsDataStore;

    @Resource(name = "orgCampaignDispositionsDataStore")
    private IComboKeyDataStore orgCampaignDispositionsDataStore;

    @Resource(name = "orgCRMFieldInfosDataStore")
    private IDataStore orgCRMFieldInfosDataStore;

    @Resource(name = "orgDispositionsDataStore")
    private IDataStore orgDispositionsDataStore;

    @Resource(name = "orgCampaignsDataStore")
    private IDataStore orgCampaignsDataStore;

    @Resource(name = "orgExtendedCampaignsDataStore")
    private IDataStore orgExtendedCampaignsDataStore;

    @Resource(name = "orgCallVariablesDataStore")
    private IDataStore orgCallVariablesDataStore;

    @Resource(name = "orgLocalesDataStore")
    private IDataStore orgLocalesDataStore;

    @Override
    public Map<Long, AgentCAVValue> getCallVariables() {
        LOG.debug("getCallVariables()");
        // A null result means this organisation has no cached entry, either never loaded or
        // evicted by one of the invalidation methods below.
        Map<Long, AgentCAVValue> cavs = (Map<Long, AgentCAVValue>) orgCallVariablesDataStore.get(getOrgId());
        // The loader is a lambda, so the agent session is contacted only on a miss, and the value
        // returned is whatever updateObjects produces from it.
        return LOG.debugExit("getCallVariables returns '<>'",
                cavs != null ? cavs : updateObjects(orgCallVariablesDataStore, () -> getAgentSession().getCAVs()));
    }

    @Override
    public Map<Long, AgentCampaignValue> getCampaigns() {
        LOG.debug("getCampaigns()");
        Map<Long, AgentCampaignValue> campaigns = (Map<Long, AgentCampaignValue>) orgCampaignsDataStore.get(getOrgId());
        return LOG.debugExit("getCampaigns returns '<>'",
                campaigns != null ? campaigns : updateObjects(orgCampaignsDataStore, () -> getAgentSession().getCampaigns()));
    }

    @Override
    public Map<Long, AgentCampaignSkillInfo> getAgentCampaignSkills() {
        LOG.debug("getAgentCampaignSkills()");
        // Campaign skill infos live in the extended-campaigns store, which onCampaignsUpdated and
        // onExtendedCampaignsUpdated both clear.
        Map<Long, AgentCampaignSkillInfo> campaignSkills = (Map<Long, AgentCampaignSkillInfo>) orgExtendedCampaignsDataStore.get(getOrgId());
        return LOG.debugExit("getAgentCampaignSkills returns '<>'",
                campaignSkills != null ? campaignSkills : updateObjects(orgExtendedCampaignsDataStore, () -> getAgentSession().getExtendedCampaigns()
                        .stream()
                        .map(campaign -> new AgentCampaignSkillInfo(campaign))
                        .collect(Collectors.toList())));
    }

    @Override
    public Map<Long, AgentConnectorValue> getConnectors() {
        LOG.debug("getConnectors()");
        Map<Long, AgentConnectorValue> connectors = (Map<Long, AgentConnectorValue>) orgConnectorsDataStore.get(getOrgId());
        return LOG.debugExit("getConnectors returns '<>'",
                connectors != null ? connectors : updateObjects(orgConnectorsDataStore, () -> getAgentSession().getConnectors()));
    }

    @Override
    public PhoneUtils.NumberFormat getNumberFormat() {
        LOG.debug("getNumberFormat()");
        // Only the localized format reaches callers; the plain number format is loaded and cached
        // alongside it in the same Numbers entry.
        return LOG.debugExit("getNumberFormat returns '<>'", getNumbers().getLocalizedNumberFormat());
    }

    private Numbers getNumbers() {
        LOG.debug("getNumbers()");
        Numbers numbers = (Numbers) orgNumbersFormatDataStore.get(getOrgId());

        // The supplier is built on every call but only runs on a miss, and it calls
        // getAgentSession() twice to read both formats.
        RmiSupplier<Numbers> rmiSupplier = () -> new Numbers(getAgentSession().getNumberFormat(), getAgentSession().getLocalizedNumberFormat());
        // updateObject (singular) is used because the whole Numbers pair is one cached value, not
        // a collection of objects.
        return LOG.debugExit("getNumbers returns '<>'", numbers != null ? numbers : updateObject(orgNumbersFormatDataStore, rmiSupplier));
    }

    @Override
    public Set<Long> getConnectorsForCampaign(long campaignId) {
        LOG.debug("getConnectorsForCampaign(campaignId='<>')", campaignId);
        // The id is converted once so the read below and the store write on a miss use the same
        // secondary key.
        String campaignStrId = IdConverter.convert(campaignId);
        Set<Long> connectorsForCampaign = (Set<Long>) orgCampaignConnectorsDataStore.get(getOrgId(), campaignStrId);
        return LOG.debugExit("getConnectorsForCampaign returns '<>'",
                connectorsForCampaign != null
                        ? connectorsForCampaign
                        : updateObject(campaignStrId, orgCampaignConnectorsDataStore,
                        () -> new HashSet<>(getAgentSession().getConnectorsForCampaign(campaignId))));
    }

    @Override
    public Map<Long, PDQuestionValue> getWorksheetForCampaign(long campaignId) {
        LOG.debug("getWorksheetForCampaign(campaignId='<>')", campaignId);
        String campaignStrId = IdConverter.convert(campaignId);
        Map<Long, PDQuestionValue> worksheetForCampaign = (Map<Long, PDQuestionValue>) orgCampaignWorksheetsDataStore.get(getOrgId(), campaignStrId);
        return LOG.debugExit("getWorksheetForCampaign returns '<>'",
                worksheetForCampaign != null
                        ? worksheetForCampaign
                        : updateObjects(campaignStrId, orgCampaignWorksheetsDataStore, () -> getAgentSession().getWorksheetForCampaign(campaignId)));
    }

    @Override
    public CampaignAllDispositionsValue getCampaignAllDispositions(long campaignId) {
        LOG.debug("getCampaignAllDispositions(campaignId='<>')", campaignId);
        String campaignStrId = IdConverter.convert(campaignId);
        CampaignAllDispositionsValue campaignAllDispositions = (CampaignAllDispositionsValue) orgCampaignDispositionsDataStore.get(getOrgId(), campaignStrId);
        return LOG.debugExit("getCampaignAllDispositions returns '<>'", campaignAllDispositions != null
                ? campaignAllDispositions
                : updateObject(campaignStrId, orgCampaignDispositionsDataStore, getRmiSupplierForCampaign(campaignId,
                () -> getAgentSession().getCampaignAllDispositions(campaignId))));
    }

    @Override
    public Map<Long, AgentCRMFieldInfoLight> getAgentCRMFieldInfos() {
        LOG.debug("getAgentCRMFieldInfos()");
        Map<Long, AgentCRMFieldInfoLight> fieldInfos = (Map<Long, AgentCRMFieldInfoLight>) orgCRMFieldInfosDataStore.get(getOrgId());
        // Cleared by CAMPAIGN_PROFILE, CONTACT_FIELD and USER changes, so it is the store most
        // often reloaded through this path.
        return LOG.debugExit("getAgentCRMFieldInfos returns '<>'",
                fieldInfos != null ? fieldInfos : updateObjects(orgCRMFieldInfosDataStore, () -> getAgentSession().getAgentCRMFieldInfos()));
    }

    @Override
    public Map<Long, AgentDispositionValue> getDispositions() {
        LOG.debug("getDispositions()");
        Map<Long, AgentDispositionValue> dispositions = (Map<Long, AgentDispositionValue>) orgDispositionsDataStore.get(getOrgId());
        return LOG.debugExit("getDispositions returns '<>'",
                dispositions != null ? dispositions : updateObjects(orgDispositionsDataStore, () -> getAgentSession().getDispositions()));
    }

    /**
     * Not marked as an interface override. On a miss it loads through loadDomainLocales, which
     * reads the organisation id from SessionHolder rather than from getOrgId().
     */
    public Map<Long, LocaleValue> getDomainLocales() {
        LOG.debug("getDomainLocales()");
        Map<Long, LocaleValue> localeValues = (Map<Long, LocaleValue>) orgLocalesDataStore.get(getOrgId());
        return LOG.debugExit("getDomainLocales returns '<>'",
                localeValues != null ? localeValues : updateObjects(orgLocalesDataStore, this::loadDomainLocales));
    }

    @Override
    public AgentUserGroupMap getAgentSkills(AgentUserGroupMap.Type preferredType) {
        LOG.debug("getAgentSkills(preferredType='<>')", preferredType);
        // One entry per organisation, with no key for preferredType.
        AgentUserGroupMap userGroups = (AgentUserGroupMap) orgSkillsDataStore.get(getOrgId());
        return LOG.debugExit("getAgentSkills returns '<>'",
                userGroups != null ? userGroups : updateObject(orgSkillsDataStore, () -> new AgentUserGroupMap(preferredType, getAgentSession().getAllSkills())));
    }

    /********************* Locales Data ********************/

    private Collection<LocaleValue> loadDomainLocales() {
        LOG.debug("loadDomainLocales()");
        // The organisation comes from the current SessionHolder session, so this must run where a
        // session is bound.
        return LOG.debugExit("loadDomainLocales returns '<>'", vccDatabaseQueryHelper.getDomainLocales(SessionHolder.getSession().getOrgId()));
    }

    /**
     * Protected so subclasses can supply another session; it is called afresh inside each loader,
     * and the session is never kept in a field.
     */
    protected CCExtendedAgentSession getAgentSession() {
        LOG.debug("getAgentSession()");
        return LOG.debugExit("getAgentSession returns '<>'", agentSessionFactory.getVccSession());
    }


    /*****************  Campaigns Data **************/

    public void onCampaignsUpdated(long orgId) {
        LOG.debug("onCampaignsUpdated(orgId='<>')", orgId);
        // Both campaign stores are cleared together, so the next getCampaigns and
        // getAgentCampaignSkills calls both reload; per-campaign entries are left in place.
        orgCampaignsDataStore.remove(IdConverter.convert(orgId));
        orgExtendedCampaignsDataStore.remove(IdConverter.convert(orgId));
    }

    public void onExtendedCampaignsUpdated(long orgId) {
        LOG.debug("onExtendedCampaignsUpdated(orgId='<>')", orgId);
        // Only the skill-info store is cleared; the plain campaign map stays cached.
        orgExtendedCampaignsDataStore.remove(IdConverter.convert(orgId));
    }

    public void onCampaignWorksheetUpdated(long orgId, long campaignId) {
        LOG.debug("onCampaignWorksheetUpdated(orgId='<>', campaignId='<>')", orgId, campaignId);
        // Evicts one campaign's worksheet; the organisation's other campaigns keep their cached
        // worksheets.
        orgCampaignWorksheetsDataStore.remove(IdConverter.convert(orgId), IdConverter.convert(campaignId));
    }

    public void onCampaignConnectorsUpdated(long orgId, long campaignId) {
        LOG.debug("onCampaignConnectorsUpdated(orgId='<>', campaignId='<>')", orgId, campaignId);
        orgCampaignConnectorsDataStore.remove(IdConverter.convert(orgId), IdConverter.convert(campaignId));
    }

    public void onCampaignDispositionsUpdated(long orgId, long campaignId) {
        LOG.debug("onCampaignDispositionsUpdated(orgId='<>', campaignId='<>')", orgId, campaignId);
        orgCampaignDispositionsDataStore.remove(IdConverter.convert(orgId), IdConverter.convert(campaignId));
    }

    public void onOrgObjectUpdate(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.debug("onOrgObjectUpdate(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // Updates and removals (next method) take the same path: evict the related stores and then
        // broadcast.
        notifyResourcesUpdate(IdConverter.convert(orgId), objectType, IdConverter.convertLongs(objectIds));
    }

    public void onOrgObjectRemove(long orgId, ObjectType objectType, Collection<Long> objectIds) {
        LOG.debug("onOrgObjectRemove(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        notifyResourcesUpdate(IdConverter.convert(orgId), objectType, IdConverter.convertLongs(objectIds));
    }

    public void forceInvalidate(String orgId, ObjectType objectType) {
        LOG.debug("forceInvalidate(orgId='<>', objectType='<>')", orgId, objectType);
        // Only SKILL is acted on; any other type is ignored. orgId is used as given, with no
        // IdConverter step.
        if (ObjectType.SKILL == objectType) {
            orgSkillsDataStore.remove(orgId);
        }
    }

    private void notifyResourcesUpdate(String orgId, ObjectType objectType, Collection<String> objectIds) {
        LOG.debug("notifyResourcesUpdate(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // Eviction runs before the broadcast, so an agent reacting to the event finds the stores
        // empty and reloads current data.
        invalidateObjects(orgId, objectType, objectIds);

        Collection<String> resourceURLs = objectType.getResourceUpdateURLs(objectIds);
        // Types whose ids map to no resource URLs still get their eviction, but no event is sent.
        if (!resourceURLs.isEmpty()) {
            ResourcesUpdateInfo updateInfo = new ResourcesUpdateInfo();
            updateInfo.setCauseObjectType(objectType);
            updateInfo.setCauseObjectIds(objectIds);
            updateInfo.setResourceURls(resourceURLs);
            eventPublisher.sendBroadcastEvent(UserRole.AGENT.name(),
                    Long.valueOf(orgId),
                    57L,
                    ResourceUpdateReason.UPDATED,
                    updateInfo
            );
        }
    }

    private void invalidateObjects(String orgId, ObjectType objectType, Collection<String> objectIds) {
        LOG.debug("invalidateObjects(orgId='<>', objectType='<>', objectIds='<>')", orgId, objectType, objectIds);
        // Any ObjectType value not listed here matches no case and evicts nothing; a null type
        // throws NullPointerException at the switch.
        switch(objectType) {
            case CONNECTOR:
                orgConnectorsDataStore.remove(orgId);
                break;
            case CAMPAIGN:
                // Per-campaign entries are dropped only for the given ids. With ids "7" and "9",
                // six entries go (worksheet, connectors and dispositions for each), while other
                // campaigns keep theirs.
                for (String campaignId : objectIds) {
                    orgCampaignWorksheetsDataStore.remove(orgId, campaignId);
                    orgCampaignConnectorsDataStore.remove(orgId, campaignId);
                    orgCampaignDispositionsDataStore.remove(orgId, campaignId);
                }
                // The organisation-wide campaign maps are cleared even when objectIds is empty.
                orgCampaignsDataStore.remove(orgId);
                orgExtendedCampaignsDataStore.remove(orgId);
                break;
            case CAMPAIGN_PROFILE:
                // A profile change reloads both dispositions and CRM field infos on next access.
                orgDispositionsDataStore.remove(orgId);
                orgCRMFieldInfosDataStore.remove(orgId);
                break;
            case DISPOSITION:
                orgDispositionsDataStore.remove(orgId);
                // removeAll clears the disposition sets of every campaign in the organisation,
                // because the changed disposition ids are not matched to campaigns here.
                orgCampaignDispositionsDataStore.removeAll(orgId);
                break;
            case CONTACT_FIELD:
                orgCRMFieldInfosDataStore.remove(orgId);
                break;
            case USER:
                // A user change clears CRM field infos as well as the agents store.
                orgCRMFieldInfosDataStore.remove(orgId);
                orgAgentsDataStore.remove(orgId);
                break;
            case SKILL:
                orgSkillsDataStore.remove(orgId);
                break;
            case CALL_VARIABLE:
                orgCallVariablesDataStore.remove(orgId);
                break;
        }
    }

    /**
     * Pairs the plain and localized number formats so both are cached and evicted as a single
     * entry under one organisation key; it is Serializable.
     */
    static class Numbers implements Serializable {
        private final PhoneUtils.NumberFormat numberFormat;
        private final PhoneUtils.NumberFormat localizedNumberFormat;

        public Numbers(PhoneUtils.NumberFormat numberFormat, PhoneUtils.NumberFormat localizedNumberFormat) {
            this.numberFormat = numberFormat;
            this.localizedNumberFormat = localizedNumberFormat;
        }

        PhoneUtils.NumberFormat getNumberFormat() {
            return numberFormat;
        }

        PhoneUtils.NumberFormat getLocalizedNumberFormat() {
            return localizedNumberFormat;
        }
    }

}
