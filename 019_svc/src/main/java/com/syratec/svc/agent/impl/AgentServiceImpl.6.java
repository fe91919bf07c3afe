package com.syratec.svc.agent.impl;

import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AgentConverter;
import com.syratec.svc.agent.converter.CallContactConverter;
import com.syratec.svc.agent.converter.CallConverter;
import com.syratec.svc.agent.converter.CampaignsConfigConverter;
import com.syratec.svc.agent.converter.ConverterUtils;
import com.syratec.svc.agent.converter.EchoCallConverter;
import com.syratec.svc.agent.converter.ManualConnectorConverter;
import com.syratec.svc.agent.converter.PendingConnectorConverter;
import com.syratec.svc.agent.converter.ReturnCallExternalConverter;
import com.syratec.svc.agent.converter.VoicemailConverter;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.converter.InteractionSessionConverter;
import com.syratec.svc.org.converter.SessionWorksheetConverter;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.rabbitmq.ISCCBridge;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallManager;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.ISkillVoicemailVCCService;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContextAware;

@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {

	private static final ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

	@Resource(name = "sccBridge")
	private ISCCBridge sccBridge;

	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;

	@Resource(name = "callVCCServiceClientImpl")
	private ICallVCCService callVCCService;

	@Resource(name = "orgVCCServiceClientImpl")
	private IOrgVCCService orgVCCService;

	@Resource(name = "skillVoicemailVCCServiceClientImpl")
	private ISkillVoicemailVCCService skillVoicemailVCCService;

	@Resource(name = "voicemailManagerClientImpl")
	private IVoicemailManager voicemailManager;

	@Resource(name = "sessionHistoryVCCServiceClientImpl")
	private ISessionHistoryVCCService sessionHistoryVCCService;

	@Resource(name = "connectorVCCServiceClientImpl")
	private IConnectorVCCService connectorVCCService;

	@Resource(name = "echoCallVCCServiceClientImpl")
	private IEchoCallVCCService echoCallVCCService;

	@Resource(name = "callManagerClientImpl")
	private ICallManager callManager;
	
	private IProfileService profileSCCService;

	@Resource(name = "entityUtil")
	EntityUtil entityUtil;

	@Resource(name = "serverStatusServiceImpl")
	private IServerStatusService serverStatusService;
	
	@Deprecated
    @Override
	public CallInfo setCallActiveContact(String agentId, String callId, NonEmptyStringValue contactIdValue) {
		LOG.info("setCallActiveContact(agentId='<>', callId='<>', contactIdValue='<>')", agentId, callId, contactIdValue);
		// The contact id arrives as a string and is converted to a Long before the backend call.
		Long id = IdConverter.convert(contactIdValue.getValue());
		// The deprecated variant passes false as the last argument, while setCallActiveContact2
		// passes true. Only the result converter and that flag differ between the two.
		CallData call = callVCCService.setCallActiveContact(callId, id, false);
		return LOG.infoExit("setCallActiveContact returns '<>'", CallConverter.convert(call));
	}

	@Override
	public CallContactInfo setCallActiveContact2(String agentId, String callId, NonEmptyStringValue contactIdValue) {
		LOG.info("setCallActiveContact2(agentId='<>', callId='<>', contactIdValue='<>')", agentId, callId, contactIdValue);
		Long id = IdConverter.convert(contactIdValue.getValue());
		// Same backend call as the deprecated variant, but with the flag true. The result is
		// converted as a call contact instead of a full call.
		CallData call = callVCCService.setCallActiveContact(callId, id, true);
		return LOG.infoExit("setCallActiveContact2 returns '<>'", CallContactConverter.convert(call));
	}

	@Deprecated
	@Override
	public SecureMap<String, String> setCallVariables(String agentId, String callId, final SecureMap<String, String> callVariables) {
		LOG.info("setCallVariables(agentId='<>', callId='<>', callVariables='<>')", agentId, callId, callVariables);
		// Variables are converted to data form for the backend and converted back for the reply.
		// The deprecated variant passes false; setCallVariables2 passes true.
		return LOG.infoExit("setCallVariables returns '<>'", ConverterUtils.convertDataVariables(
				callVCCService.setCallVariables(callId, ConverterUtils.convertInfoVariables(callVariables), false)));
	}

	public SecureMap<String, String> setCallVariables2(String agentId, String callId, final SecureMap<String, String> callVariables) {
		LOG.info("setCallVariables2(agentId='<>', callId='<>', callVariables='<>')", agentId, callId, callVariables);
		return LOG.infoExit("setCallVariables2 returns '<>'", ConverterUtils.convertDataVariables(
				callVCCService.setCallVariables(callId, ConverterUtils.convertInfoVariables(callVariables), true)));
	}

	@Override
	public StringValue setCallAuxData(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String callId, StringValue auxData) {
		LOG.info("setCallAuxData(agentId='<>', callId='<>', auxData='<>')", agentId, callId, auxData);
		return LOG.infoExit("setCallAuxData returns '<>'", new StringValue(callManager.setCallAuxData(callId, auxData.getValue())));
	}

	@Override
	public StringValue getCallAuxData(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String callId) {
		LOG.info("getCallAuxData(agentId='<>', callId='<>')", agentId, callId);
		return LOG.infoExit("getCallAuxData returns '<>'", new StringValue(callManager.getCallAuxData(callId)));
	}

	@Override
	public VoicemailInfo acceptSkillVoicemail(String agentId, String voicemailId) {
		LOG.info("acceptSkillVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
		return LOG.infoExit("acceptSkillVoicemail returns '<>'", VoicemailConverter.convert(skillVoicemailVCCService.accept(voicemailId)));
	}

	@Override
	public VoicemailInfo rejectSkillVoicemail(String agentId, String voicemailId) {
		LOG.info("rejectSkillVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId);
		return LOG.infoExit("rejectSkillVoicemail returns '<>'", VoicemailConverter.convert(skillVoicemailVCCService.reject(voicemailId)));
	}

	@Override
	public void returnCall(String agentId, String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
		LOG.info("returnCall(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);
		// Missing external options are forwarded as null rather than as an empty converted object.
		voicemailManager.returnCall(voicemailId, externalOptions != null ? ReturnCallExternalConverter.convert(externalOptions) : null);
		LOG.infoExit("returnCall returns", null);
	}

	@Override
	public void transferVoicemail(String agentId, String voicemailId, VoicemailTransferDestinationInfo transferInfo) {
		LOG.info("transferVoicemail(agentId='<>', voicemailId='<>', transferInfo='<>')", agentId, voicemailId, transferInfo);
		boolean agentIdSet = transferInfo.getAgentId() != null;
		boolean skillIdSet = transferInfo.getSkillId() != null;
		// Exactly one of agent and skill must be given
		if (agentIdSet && skillIdSet || !agentIdSet && !skillIdSet) {
			throw new F9NoCauseException(4L, "Wrong transfer destination");
		}
		voicemailManager.transferVoicemail(voicemailId, VoicemailConverter.convert(transferInfo));
		LOG.infoExit("transferVoicemail returns", null);
	}

	@Override
	public CampaignsConfigInfo getCampaignsConfig(String agentId) {
		LOG.info("getCampaignsConfig(agentId='<>')", agentId);
		return LOG.infoExit("getCampaignsConfig returns '<>'", CampaignsConfigConverter.convert(agentVCCService.getCampaignsConfigData()));
	}

	@Override
	public Collection<CampaignInfo> getDestinationCampaigns(String agentId) {
		LOG.info("getDestinationCampaigns(agentId='<>')", agentId);
		Collection<CampaignInfo> campaigns = new ArrayList<CampaignInfo>();
		UserPrincipal user = getUser();
		// A VCC user gets VCC campaigns first. SCC profiles are merged in only when the user is
		// also SCC and the SCC MySQL link for that tenant reports as connected. A user who is not
		// VCC gets SCC profiles alone, and on that path nothing catches a failure.
		if (user.isVcc()) {
			campaigns.addAll(CampaignConverter.convert(agentVCCService.getDestinationCampaigns()));
			if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
				// Try to get SCC campaigns only where SCC DB is available
				try {
					Collection<Profile> profiles = profileSCCService.getProfiles(user.getSccTenantId());
					CampaignConverter.mergeSCC(campaigns, profiles);
				}
				catch (Exception e) {
	                // Notify SCC mysql is down
	                sccBridge.sendChannelStatus();				
				}
			}
		} else {
			// Without VCC, SCC profiles are the only source of campaigns. No connection check is
			// made first.
			campaigns.addAll(CampaignConverter.convertSCC(profileSCCService.getProfiles(user.getSccTenantId())));
		}
		return LOG.infoExit("getDestinationCampaigns returns '<>'", campaigns);
	}

	@Override
	public Collection<AgentInfo> getTransferableAgents(String agentId, int from, int limit) {
		LOG.info("getTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
	        return LOG.infoExit("getTransferableAgents returns '<>'",  getVccTransferableAgents(agentId, from, limit));
		
	}

        private Collection<AgentInfo> getVccTransferableAgents(String agentId, int from, int limit) {
		LOG.trace("getVccTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
                // The cached path is the default: the flag falls back to true when unset. The
                // direct backend query is used only when the flag is false or entityUtil was not
                // injected.
                if (entityUtil != null && entityUtil.getBoolean("vcc.agents.transferable.cache.enabled", true )) {
                        // Paging with from and limit is applied before filtering. A page can
                        // therefore come back shorter than limit, or empty, even when more
                        // transferable agents exist further on.
                        Collection<AgentInfo> allAgents = getAgents(from, limit);
                        Collection<AgentInfo> transferableAgents = filterTransferableAgents(allAgents, agentId);
                	// allAgents may be null, and its size is logged as 0 in that case.
                	// transferableAgents is never null here because the filter always returns a
                	// list.
                	LOG.info("cached vcc agents = {}, transferable agents = {}, from = {}, limit = {}", 
				allAgents != null ? allAgents.size() : 0, transferableAgents.size(), from, limit);
			return LOG.traceExit("getVccTransferableAgents returns '<>'", transferableAgents);
                } else {
                        Collection<FdmUserValue> fdmUserValues = orgVCCService.getTransferableAgents(from, limit);
		        Collection<AgentInfo> transferableAgents = AgentConverter.convert(fdmUserValues, getAvatarUrlTemplate());
			// On this path the backend does the selection and paging. The converted result is only
			// null-checked for the log, not filtered further.
			LOG.info("transferable vcc agents =  {}, from = {}, limit = {}", 
				transferableAgents != null ? transferableAgents.size() : 0, from, limit);
			return LOG.traceExit("getVccTransferableAgents returns '<>'", transferableAgents);
                }
	}

        /**
         * Keeps the agents that can receive a transfer, minus the requesting agent. A null input
         * gives an empty list. A null agentId also gives an empty list, because the condition
         * requires agentId to be non-null.
         */
        private List<AgentInfo> filterTransferableAgents(Collection<AgentInfo> allAgents, String agentId) {
                LOG.trace("filterTransferableAgents(allAgents='<>', agentId='<>')", allAgents, agentId);
                List<AgentInfo> transferableAgents = new ArrayList<>();
                if (allAgents != null) {
                        for (AgentInfo agentInfo : allAgents) {
                                // The caller is excluded by id equality. Comparing from agentId
                                // means a null id on an AgentInfo simply fails to match rather
                                // than throwing.
                                if ((agentInfo.isCanReceiveTransfer() && agentId != null) && !agentId.equals(agentInfo.getId())) {
					transferableAgents.add(agentInfo);
                                }
                        }
                }
		return LOG.traceExit("filterTransferableAgents returns '<>'", transferableAgents);
       }

	@Override
	public Collection<AgentInfo> getConfereeAgents(String agentId, int from, int limit) {
		LOG.info("getConfereeAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
		Collection<FdmUserValue> agents = orgVCCService.getConfereeAgents(from, limit);
		return LOG.infoExit("getConfereeAgents returns '<>'", AgentConverter.convert(agents, getAvatarUrlTemplate()));
	}

	private static String getAvatarUrlTemplate() {
		LOG.trace("getAvatarUrlTemplate()");
		// Both converters for agents share this template, built from the agents path and the
		// per-agent avatar suffix, so the two lists produce avatar links of the same form.
		return LOG.traceExit("getAvatarUrlTemplate returns '<>'", ConverterUtils.getAvatarUrlTemplate("/agents", "/{agentId}/avatar"));
	}

	@Override
	public void addNumberToDNC(String agentId, NonEmptyStringValue number) {
		LOG.info("addNumberToDNC(agentId='<>', number='<>')", agentId, number);
		agentVCCService.addNumberToDNC(number.getValue());
		LOG.infoExit("addNumberToDNC returns", null);
	}

	@Override
	public void changePassword(String agentId, final ChangePasswordInfo passwords) {
		LOG.info("changePassword(agentId='<>', passwords='<>')", agentId, passwords);
		// The client IP addresses from the current request go with the password change. Only the
		// values inside the info object are passed on; the object itself is not.
		agentVCCService.changePassword(passwords.getOldPassword(), passwords.getNewPassword(), SecurityUtil.getClientIpAddresses());
		LOG.infoExit("changePassword returns", null);
	}

	@Override
	public void logIssue(String agentId, NonEmptyStringValue description) {
		LOG.info("logIssue(agentId='<>', description='<>')", agentId, description);
		agentVCCService.logIssue(description.getValue());
		LOG.infoExit("logIssue returns", null);
	}

	@Override
	public InteractionSessionInfo getInteractionSession(String agentId, String sessionId) {
		LOG.info("getInteractionSession(agentId='<>', sessionId='<>')", agentId, sessionId);
		// The session id arrives as a string and is converted through IdConverter before the
		// lookup; the same applies to the worksheet lookup below.
		return LOG.infoExit("getInteractionSession returns '<>'", InteractionSessionConverter.convert(sessionHistoryVCCService.getSession(IdConverter.convert(sessionId))));
	}

	@Override
	public SessionWorksheetInfo getSessionWorksheet(String agentId, String sessionId) {
		LOG.info("getSessionWorksheet(agentId='<>', sessionId='<>')", agentId, sessionId);
		return LOG.infoExit("getSessionWorksheet returns '<>'", SessionWorksheetConverter.convert(sessionHistoryVCCService.getSessionWorksheet(IdConverter.convert(sessionId))));
	}

	@Override
	public Collection<ManualConnectorInfo> getCallManualConnectors(String agentId, String callId) {
		LOG.info("getCallManualConnectors(agentId='<>', callId='<>')", agentId, callId);
		return LOG.infoExit("getCallManualConnectors returns '<>'", ManualConnectorConverter.convert(connectorVCCService.getCallManualConnectors(callId)));
	}

	@Override
	public PendingConnectorInfo processCallManualConnector(String agentId, String callId, String connectorId) {
		LOG.info("processCallManualConnector(agentId='<>', callId='<>', connectorId='<>')", agentId, callId, connectorId);
		// The connector id is converted to the numeric form, while the call id is passed through
		// as given.
		return LOG.infoExit("processCallManualConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.processCallManualConnector(callId, IdConverter.convert(connectorId))));
	}

	@Override
	public Collection<ManualConnectorInfo> getPreviewManualConnectors(String agentId, String previewId) {
		LOG.info("getPreviewManualConnectors(agentId='<>', previewId='<>')", agentId, previewId);
		return LOG.infoExit("getPreviewManualConnectors returns '<>'", ManualConnectorConverter.convert(connectorVCCService.getPreviewManualConnectors(previewId)));
	}

	@Override
	public PendingConnectorInfo processPreviewManualConnector(String agentId, String previewId, String connectorId) {
		LOG.info("processPreviewManualConnector(agentId='<>', previewId='<>', connectorId='<>')", agentId, previewId, connectorId);
		return LOG.infoExit("processPreviewManualConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.processPreviewManualConnector(previewId, IdConverter.convert(connectorId))));
	}

	@Override
	public Collection<PendingConnectorInfo> getPendingConnectors(String agentId) {
		LOG.info("getPendingConnectors(agentId='<>')", agentId);
		return LOG.infoExit("getPendingConnectors returns '<>'", PendingConnectorConverter.convert(connectorVCCService.getPendingConnectors()));
	}

	@Override
	public PendingConnectorInfo getPendingConnector(String agentId, String pendingConnectorId) {
		LOG.info("getPendingConnector(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
		return LOG.infoExit("getPendingConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.getPendingConnector(pendingConnectorId)));
	}

	@Override
	public PendingConnectorInfo finalizePendingConnector(String agentId, String pendingConnectorId, ConnectorResponseInfo connectorResponseInfo) {
		LOG.info("finalizePendingConnector(agentId='<>', pendingConnectorId='<>', connectorResponseInfo='<>')", agentId, pendingConnectorId, connectorResponseInfo);
		// StringUtils.equals is null-safe, so a null or differently cased channel takes the
		// non-voice path rather than throwing. Only the exact value "VOICE" reaches the connector
		// backend together with the HTTP response code.
		if (StringUtils.equals(connectorResponseInfo.getChannel(), "VOICE")) {
			return LOG.infoExit("finalizePendingConnector returns '<>'", PendingConnectorConverter.convert(connectorVCCService.finalizePendingConnector(pendingConnectorId, connectorResponseInfo.getHttpResponseCode())));
		}
		// Non-voice channels only get the id echoed back
		PendingConnectorInfo fake4scc = new PendingConnectorInfo();
		fake4scc.setId(pendingConnectorId);
		return LOG.infoExit("finalizePendingConnector returns '<>'", fake4scc);
	}

	/**
	 * Probes the call by fetching it, so any failure decides the answer. Only an
	 * F9RuntimeException with id 2 means "not active" and yields false. Every other id is
	 * rethrown, so other backend errors are never mistaken for an ended call.
	 */
	private boolean isActiveCall(String callId) {
		LOG.trace("isActiveCall(callId='<>')", callId);
		try {
			callVCCService.getCall(callId);
			return LOG.traceExit("isActiveCall returns '<>'", true);
		} catch (F9RuntimeException ex) {
			if (ex.getId() != 2L) {
				throw ex;
			}
			return LOG.traceExit("isActiveCall returns '<>'", false);
		}
	}
	
	/**
	 * Guard for transfers of parked calls: a warm request is refused with error id 4 before
	 * anything is sent to the backend. A cold request (false) passes through untouched.
	 */
	private void checkNotWarmTransferRequested(boolean isWarm) {
		LOG.trace("checkNotWarmTransferRequested(isWarm='<>')", isWarm);
		if (isWarm) {
			throw new F9NoCauseException(4L, "Warm mode is not applicable for transfering parked calls");
		}
		LOG.traceExit("checkNotWarmTransferRequested returns", null);
	}
	
	@Override
	public EchoCallInfo makeEchoCall(String agentId) {
		LOG.info("makeEchoCall(agentId='<>')", agentId);
		return LOG.infoExit("makeEchoCall returns '<>'", EchoCallConverter.convert(echoCallVCCService.makeEchoCall()));				
	}
	
	@Override
	public void cancelEchoCall(String agentId) {
		LOG.info("cancelEchoCall(agentId='<>')", agentId);
		echoCallVCCService.cancelEchoCall();
		LOG.infoExit("cancelEchoCall returns", null);
	}
	
	@Override
	public EchoCallInfo getEchoCall(String agentId) {
		LOG.info("getEchoCall(agentId='<>')", agentId);
		return LOG.infoExit("getEchoCall returns '<>'", EchoCallConverter.convert(echoCallVCCService.getEchoCall()));	
	}

	@Override
	public void makeTestCall(String agentId) {
		LOG.info("makeTestCall(agentId='<>')", agentId);
		callVCCService.makeTestCall();
		LOG.infoExit("makeTestCall returns", null);
	}
}
