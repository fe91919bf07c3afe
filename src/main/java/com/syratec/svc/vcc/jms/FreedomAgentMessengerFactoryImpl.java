/*
 * Receives per-organization agent-side change notifications and turns each one into a call on the
 * injected listeners, caches and services, tagged with the organization id captured when the
 * messenger was made. createMessenger builds an inner FreedomAgentMessengerImpl for one orgId and
 * returns it behind a logging proxy that exposes the FreedomAgentMessenger interface. Most
 * id-based update and removal events box their long arrays into a Set and pass them to
 * orgListener, with an ObjectType, through the private update and remove helpers. User events
 * first invalidate the org in vccObjectsCache. The license-count events broadcast to logged-in
 * agents and then check whether licenses are free.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.cc.interfaces.I18nAppName;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentReasonCodeValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.inf.interfaces.IdObject;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.inf.interfaces.NamedObject;
import com.syratec.messenger.freedom.agent.BaseFreedomAgentMessenger;
import com.syratec.messenger.freedom.agent.FreedomAgentMessenger;
import com.syratec.svc.cache.VccObjectsCache;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IFreedomAgentMessengerFactory;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.ISightCallService;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;
import com.syratec.svc.vcc.org.data.ObjectType;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.util.LoggedProxyFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.log4j.Level;

public class FreedomAgentMessengerFactoryImpl implements IFreedomAgentMessengerFactory {

	/**
	 * Used by the two license handlers to reach logged-in agents for a broadcast; the external
	 * routing broadcast passes domainManager instead.
	 */
	@Resource private IConnectionManager connectionManager;
	@Resource(name="agentSessionFactoryImpl") private IAgentSessionFactory agentSessionFactory;
	@Resource(name="securityService") private ISecurityService securityService;
	@Resource(name="agentVCCServiceImpl") private IAgentVCCService agentService;
	@Resource(name="sightCallServiceClientImpl") private ISightCallService sightCallService;
	@Resource(name="webAnalyticsServiceClientImpl") private IWebAnalyticsService webAnalyticsService;
	@Resource(name="orgListener") private IOrgListener orgListener;
	@Resource(name="orgVCCServiceClientImpl") private IOrgVCCService orgVCCService;
	@Resource private DomainSettingsProvider domainSettingsProvider;
	@Resource(name = "domainManager") private IDomainManager domainManager;
    @Resource(name = "vccObjectsCache") private VccObjectsCache vccObjectsCache;

    @Override
    public FreedomAgentMessenger createMessenger( long orgId, long hostId, String jmsHost ) {
        // The inner class is non-static, so each messenger reads this factory's injected fields at
        // the moment an event arrives. A new instance and proxy are built on every call, so two
        // calls for the same org give two separate messengers.
        return LoggedProxyFactory.createLoggedProxy( new FreedomAgentMessengerImpl( orgId ), FreedomAgentMessenger.class,
            Level.INFO, Level.TRACE, Level.TRACE);
    }

    private final class FreedomAgentMessengerImpl extends BaseFreedomAgentMessenger {
        /**
         * Fixed at construction; every listener, cache and service call below is scoped to this
         * organization.
         */
        private final long orgId;

        public FreedomAgentMessengerImpl( long orgId ) {
            this.orgId = orgId;
        }

        @Override
        public void tcpaModeOptionsChanged() {
            orgListener.onTcpaModeOptionsChanged(orgId);
        }

        @Override
        public void externalRoutingOptionChanged(boolean enabled) {
            // Settings are dropped from the provider before agents are told, so the broadcast goes
            // out after the cached copy is gone; the new flag reaches agents as
            // onCaseMediaEnabled(enabled).
            domainSettingsProvider.invalidateDomainSettings(orgId);
            CommonUtils.handleBroadcast(orgId, UserRole.AGENT, domainManager, securityService, () -> agentService.onCaseMediaEnabled(enabled));
        }

        @Override
        public void campaignUpdated( Collection<UpdatedValue<PDCampaignValue>> campaigns ) {
            orgListener.onCampaignsUpdated( orgId, campaigns );
        }

        @Override
        public void campaignScriptUpdated( long scriptId ) {
            orgListener.onCampaignScriptUpdated( orgId, scriptId );
        }

        @Override
        public void reasonCodeUpdated( Collection<AgentReasonCodeValue> reasonCodes ) {
            // Goes through ReasonObjectUpdateHandler rather than orgListener directly, handing it
            // the listener and org together with the unchanged collection.
            ReasonObjectUpdateHandler.update(orgListener, orgId, reasonCodes);
        }

        @Override
        public void reasonCodeRemoved( long[] reasonCodeIds ) {
            // The primitive ids are boxed into a Set, so duplicates collapse: {4, 4, 9} arrives as
            // {4, 9}. A null array would throw NullPointerException from Arrays.stream.
            ReasonObjectUpdateHandler.remove(orgListener, orgId, Arrays.stream(reasonCodeIds).boxed().collect( Collectors.toSet() ));
        }

        @Override
        public void cavUpdated( Collection<AgentCAVValue> cavs ) {
            orgListener.onCallVariablesUpdated( orgId, cavs );
        }

        @Override
        public void cavRemoved( long[] cavIds ) {
            // Same boxing as for reason codes, but the set goes straight to orgListener as removed
            // call variables.
            orgListener.onCallVariablesRemoved( orgId, Arrays.stream( cavIds ).boxed().collect( Collectors.toSet() ) );
        }

        @Override
        public void userUpdated(long[] userIds) {
            // The cache for the whole domain is invalidated, not just the listed users, before
            // orgListener hears of the update.
            vccObjectsCache.invalidateDomain(orgId);
            update(ObjectType.USER, userIds);
        }

        @Override
        public void userRemoved(Collection<NamedIdObject<Long>> idNamePairs) {
            vccObjectsCache.invalidateDomain(orgId);
            // Ids and names come from the same pairs. The ids go to orgListener as USER removals,
            // then the distinct names go to orgVCCService; both happen after the cache was
            // dropped.
            remove(ObjectType.USER, idNamePairs.stream().mapToLong(IdObject::getId ).toArray());
            orgVCCService.onUsersDeleted(idNamePairs.stream().map(NamedObject::getName).collect(Collectors.toSet()));
        }

        @Override
        public void skillUpdated(long[] skillIds) {
            update(ObjectType.SKILL, skillIds);
        }

        @Override
        public void skillRemoved(long[] skillIds) {
            remove(ObjectType.SKILL, skillIds);
        }

        @Override
        public void connectorUpdated(long[] connectorIds) {
            update(ObjectType.CONNECTOR, connectorIds);
        }

        @Override
        public void connectorRemoved(long[] connectorIds) {
            remove(ObjectType.CONNECTOR, connectorIds);
        }

        @Override
        public void dispositionUpdated(long[] dispositionIds) {
            update(ObjectType.DISPOSITION, dispositionIds);
        }

        @Override
        public void dispositionRemoved(long[] dispositionIds) {
            remove(ObjectType.DISPOSITION, dispositionIds);
        }

        @Override
        public void campaignProfileUpdated(long[] profileIds) {
            update(ObjectType.CAMPAIGN_PROFILE, profileIds);
        }

        @Override
        public void campaignProfileRemoved(long[] profileIds) {
            remove(ObjectType.CAMPAIGN_PROFILE, profileIds);
        }

        @Override
        public void speedDialUpdated(long[] speedDialIds) {
            update(ObjectType.SPEEDDIAL, speedDialIds);
        }

        @Override
        public void speedDialRemoved(long[] speedDialIds) {
            remove(ObjectType.SPEEDDIAL, speedDialIds);
        }

        @Override
        public void promptUpdated(long[] promptIds) {
            update(ObjectType.PROMPT, promptIds);
        }

        @Override
        public void promptRemoved(long[] promptIds) {
            remove(ObjectType.PROMPT, promptIds);
        }

        @Override
        public void agentGroupUpdated(long[] agentGroupIds) {
            update(ObjectType.AGENT_GROUP, agentGroupIds);
        }

        @Override
        public void agentGroupRemoved(long[] agentGroupIds) {
            remove(ObjectType.AGENT_GROUP, agentGroupIds);
        }

        @Override
        public void contactFieldUpdated(long[] contactFieldIds) {
            update(ObjectType.CONTACT_FIELD, contactFieldIds);
        }

        @Override
        public void contactFieldRemoved(long[] contactFieldIds) {
            remove(ObjectType.CONTACT_FIELD, contactFieldIds);
        }

        @Override
        public void webAnalyticsAgentsChanged(int numberOfAgents) {
            // Agents are told the domain can use web analytics whenever at least one agent is
            // licensed, so a count of 0 turns it off and any positive count turns it on.
            CommonUtils.handleBroadcast(orgId, UserRole.AGENT, connectionManager, securityService, () -> agentService.onDomainCanUseWebAnalytics(numberOfAgents > 0));

            // The availability notice fires only when fewer licenses are in use than agents
            // allowed: 3 in use of 5 notifies, 5 of 5 does not. The org id is sent as its decimal
            // string.
            if(webAnalyticsService.getLicensesInUse(String.valueOf(orgId)) < numberOfAgents) {
                orgListener.onWebAnalyticsLicensesAvailable(orgId);
            }
        }

        @Override
        public void videoAgentsChanged(int numberOfAgents) {
            // Same pattern as web analytics, checked against the video license service.
            CommonUtils.handleBroadcast(orgId, UserRole.AGENT, connectionManager, securityService, () -> agentService.onCanUseVideoUpdated(numberOfAgents > 0));

            if(sightCallService.getLicensesInUse(String.valueOf(orgId)) < numberOfAgents) {
                orgListener.onVideoLicensesAvailable(orgId);
            }
        }

        @Override
        public void languagePackUpdated(I18nAppName app, String localeId, String version) {
            // not implemented for Freedom
        }

        @Override
        public void coldTransferSettingsUpdated() {
            // Only the cold transfer settings are invalidated here; no agents are notified.
            domainSettingsProvider.invalidateDomainColdTransferSettings(orgId);
        }

        /**
         * Converts the ids to a boxed Set for orgListener. Every ObjectType update handler above
         * uses it, so duplicate ids in one event are reported once.
         */
        private void update( ObjectType type, long[] ids ) {
            orgListener.onObjectUpdated( orgId, type,
                Arrays.stream( ids ).boxed().collect( Collectors.toSet() ) );
        }

        /**
         * Mirror of update for removals, reported through onObjectRemoved.
         */
        private void remove( ObjectType type, long[] ids ) {
            orgListener.onObjectRemoved( orgId, type,
                Arrays.stream( ids ).boxed().collect( Collectors.toSet() ) );
        }
    }
}
