package com.syratec.svc.agent.impl;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AudioFileConverter;
import com.syratec.svc.agent.converter.CallbackConverter;
import com.syratec.svc.agent.converter.HelpRequestConverter;
import com.syratec.svc.agent.converter.MaintenanceNoticeConverter;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SessionExpirationMode;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.websocket.WebSocketUtil;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.common.service.ServiceDataHelper;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ITextSearchService;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IAudioFileVCCService;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;
import com.syratec.svc.vcc.interfaces.IMessagingVCCService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.activation.DataSource;
import javax.annotation.Resource;
import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.springframework.context.ApplicationContextAware;

/**
 * REST-facing agent operations that mostly log the call, check request shape, delegate to the VCC,
 * SCC, IM or history services and log the result. The agentId path value is logged by every
 * method, but many methods never pass it on and act for the session user instead.
 */
@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {
	private static final ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

	private ITextSearchService textSearchService;

	@Resource(name = "messageSCCService")
	private IMessageService messageSCCService;

	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;

	@Resource(name = "callbackVCCServiceClientImpl")
	private ICallbackVCCService callbackVCCService;

	@Resource(name = "securityService")
	private ISecurityService securityService;

	@Resource(name = "audioFileVCCServiceClientImpl")
	private IAudioFileVCCService audioFileVCCService;

	@Resource(name = "messagingVCCServiceClientImpl")
	private IMessagingVCCService messagingVCCService;

	private IInteractionHistoryService historyService;

	@Resource(name = "webSocketUtil")
	private WebSocketUtil webSocketUtil;

	@Resource(name = "imServiceImpl")
	private IIMService imService;

	@Resource
	private ServiceDataHelper serviceDataHelper;

	@Override
	public Collection<CallbackInfo> getCallbacks(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {
		LOG.info("getCallbacks(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')", agentId, fromDate, toDate, maxCompleted, includeCompleted);
		// A filter is sent only when at least one of fromDate, toDate or includeCompleted is
		// given. maxCompleted has no effect on this choice. Missing bounds widen to 0 and
		// Long.MAX_VALUE, and a missing includeCompleted means true. So a call with only
		// toDate=500 sends (0, 500, true).
		Collection<CallbackInfo> callbacks = CallbackConverter.convertToInfo(callbackVCCService.getCallbacks(
				fromDate == null && toDate == null && includeCompleted == null ? null :
						new CallbackFilterData(fromDate == null ? 0 : fromDate, toDate == null ? Long.MAX_VALUE : toDate,
								includeCompleted == null ? true : includeCompleted)));
		// Completed callbacks are capped after conversion, with a default of 100 when maxCompleted
		// is absent.
		return LOG.infoExit("getCallbacks returns '<>'",
				IncompleteCallBackFilter.filterCompletedCallbacks(callbacks, maxCompleted == null ? 100 : maxCompleted));
	}

	@Override
	public CallbackStatesInfo getCallbacksState(String agentId) {
		LOG.info("getCallbacksState(agentId='<>')", agentId);
		return LOG.infoExit("getCallbacksState returns '<>'", CallbackConverter.convert(callbackVCCService.getCallbacksSnooze()));
	}

	@Override
	public CallbackInfo addCallback(String agentId, CallbackInfo callback) {
		LOG.info("addCallback(agentId='<>', callback='<>')", agentId, callback);
		boolean hasNumber = callback.getNumber() != null;
		boolean hasAgentId = callback.getAgentId() != null;
		// Exactly one of number or agentId must be set. Both null and both set are rejected with
		// code 4.
		if (hasNumber == hasAgentId)
			throw new F9NoCauseException(4L,
					"At least one and only one field \"number\" or \"agentId\" must be non-blank");
		// Objects.equals treats two nulls as equal. A null path agentId therefore also rejects a
		// callback that has no agentId, even when it has a number.
		if (Objects.equals(agentId, callback.getAgentId())) {
			throw new F9NoCauseException(4L, "Can't create callback to yourself");
		}
		Long actualId = callbackVCCService.addCallback(CallbackConverter.convert(callback));
		// The id is assigned by the VCC service and written back into the caller's object, which
		// is then returned.
		callback.setId(IdConverter.convert(actualId));
		return LOG.infoExit("addCallback returns '<>'", callback);
	}

	@Override
	public CallbackInfo updateCallback(String agentId, String callbackId, CallbackInfo callback) {
		LOG.info("updateCallback(agentId='<>', callbackId='<>', callback='<>')", agentId, callbackId, callback);
		// The path id must match the body id. A body without an id is rejected, and a null
		// callbackId fails on the equals call.
		if (!callbackId.equals(callback.getId()))
			throw new F9NoCauseException(4L, "Wrong callback id");
		callbackVCCService.updateCallback(CallbackConverter.convert(callback));
		return LOG.infoExit("updateCallback returns '<>'", callback);
	}

	@Override
	public Collection<CallbackInfo> updateCallbacks(String agentId, Collection<CallbackInfo> callbacks) {
		LOG.info("updateCallbacks(agentId='<>', callbacks='<>')", agentId, callbacks);
		return LOG.infoExit("updateCallbacks returns '<>'",
				CallbackConverter.convertToInfo(callbackVCCService.updateCallbacks(CallbackConverter.convertToData(callbacks))));
	}

	@Override
	public void removeCallback(String agentId, String callbackId) {
		LOG.info("removeCallback(agentId='<>', callbackId='<>')", agentId, callbackId);
		callbackVCCService.removeCallback(IdConverter.convert(callbackId));
		LOG.infoExit("removeCallback returns", null);
	}

	@Override
	public Collection<String> removeCallbacks(String agentId, Collection<String> callbackIds) {
		LOG.info("removeCallbacks(agentId='<>', callbackIds='<>')", agentId, callbackIds);
		return LOG.infoExit("removeCallbacks returns '<>'",
				IdConverter.convertLongs(callbackVCCService.removeCallbacks(IdConverter.convertStrings(callbackIds))));
	}

	@Override
	public void makeCallback(String agentId, String callbackId, CallbackDestinationInfo destination) {
		LOG.info("makeCallback(agentId='<>', callbackId='<>', destination='<>')", agentId, callbackId, destination);
		// A missing destination is replaced by a default CallbackDestinationInfo, so its flags and
		// contact id come from that class's defaults.
		if (destination == null) {
			destination = new CallbackDestinationInfo();
		}
		callbackVCCService.makeCallback(IdConverter.convert(callbackId), IdConverter.convert(destination.getContactId()),
				destination.isSkipDNCCheck(), destination.isSkipMultipleContactsCheck(),
				destination.isAutoResolveDialingRules(), destination.getUcSipTrunk());
		LOG.infoExit("makeCallback returns", null);
	}

	@Override
	public void dismissCallback(String agentId, String callbackId) {
		LOG.info("dismissCallback(agentId='<>', callbackId='<>')", agentId, callbackId);
		// A single dismissal goes through the same list-based call as dismissCallbackAll.
		callbackVCCService.dismissCallback(Collections.singletonList(IdConverter.convert(callbackId)));
		LOG.infoExit("dismissCallback returns", null);
	}

	@Override
	public void dismissCallbackAll(String agentId, Collection<Long> callbacks) {
		LOG.info("dismissCallbackAll(agentId='<>', callbacks='<>')", agentId, callbacks);
		callbackVCCService.dismissCallback(callbacks);
		LOG.infoExit("dismissCallbackAll returns", null);
	}

	@Override
	public void snoozeCallback(String agentId, String callbackId, NonNullLongValue untilTimestamp) {
		LOG.info("snoozeCallback(agentId='<>', callbackId='<>', untilTimestamp='<>')", agentId, callbackId, untilTimestamp);
		// untilTimestamp is a NonNullLongValue, so the service always receives a primitive value
		// here.
		callbackVCCService.snoozeCallback(Collections.singletonList(IdConverter.convert(callbackId)), untilTimestamp.getValue());
		LOG.infoExit("snoozeCallback returns", null);
	}
	
	@Override
	public void snoozeCallbackAll(String agentId, SnoozeAllRequest snoozeRequest) {
		LOG.info("snoozeCallbackAll(agentId='<>', snoozeRequest='<>')", agentId, snoozeRequest);
		callbackVCCService.snoozeCallback(snoozeRequest.getCallbackIds(), snoozeRequest.getUntilTimestamp());
		LOG.infoExit("snoozeCallbackAll returns", null);
	}

	@Override
	public Collection<AudioFileInfo> getActiveSkillsPrompts(String agentId) {
		LOG.info("getActiveSkillsPrompts(agentId='<>')", agentId);
		return LOG.infoExit("getActiveSkillsPrompts returns '<>'",
				AudioFileConverter.convert(audioFileVCCService.getFiles(null)).getSkillPrompts());
	}

	@Override
	public PersonalGreetingInfo uploadGreeting(String agentId, Attachment file) {
		LOG.info("uploadGreeting(agentId='<>', file='<>')", agentId, file);
		// The whole attachment is read into memory before upload. Read failures are rethrown as
		// F9Exception with code -1.
		DataSource fileDataSource = file.getDataHandler().getDataSource();
		try {
			byte[] fileContent = IOUtils.readBytesFromStream(fileDataSource.getInputStream());
			agentVCCService.uploadGreeting(fileDataSource.getName(), fileContent);
		} catch (IOException e) {
			throw new F9Exception(-1L, e);
		}
		// The result reports the greeting state as re-queried after the upload, not data from the
		// upload call itself.
		return LOG.infoExit("uploadGreeting returns '<>'", getAgentGreetingInfo(agentId));
	}

	@Override
	public PersonalGreetingInfo getAgentGreetingInfo(String agentId) {
		LOG.info("getAgentGreetingInfo(agentId='<>')", agentId);
		return LOG.infoExit("getAgentGreetingInfo returns '<>'",
				new PersonalGreetingInfo(agentVCCService.hasGreeting()));
	}

	@Override
	public PersonalGreetingInfo resetGreeting(String agentId) {
		LOG.info("resetGreeting(agentId='<>')", agentId);
		agentVCCService.resetGreeting();
		// The result is re-queried after the reset, so it reflects the state the service reports.
		return LOG.infoExit("resetGreeting returns '<>'", getAgentGreetingInfo(agentId));
	}

	@Override
	public StringValue getTimeZone(String agentId) {
		LOG.info("getTimeZone(agentId='<>')", agentId);
		UserPrincipal user = getUser();
		// Only VCC users have a time zone here. Other users get a null body.
		if (user.isVcc())
			return LOG.infoExit("getTimeZone returns '<>'", new StringValue(agentVCCService.getTimeZone()));
		else
			return LOG.infoExit("getTimeZone returns '<>'", null);
	}

	@Override
	public Collection<SubscriptionInfo> getSubscriptions(String agentId) {
		LOG.info("getSubscriptions(agentId='<>')", agentId);
		UserPrincipal user = getUser();
		// Non-VCC users get null instead of an empty collection.
		if (user.isVcc())
			return LOG.infoExit("getSubscriptions returns '<>'", agentVCCService.getSubscriptions());
		else
			return LOG.infoExit("getSubscriptions returns '<>'", null);
	}

	@Override
	public SubscriptionInfo subscribe(String agentId, String subscriptionId, SubscriptionInfo subscriptionInfo) {
		LOG.info("subscribe(agentId='<>', subscriptionId='<>', subscriptionInfo='<>')", agentId, subscriptionId, subscriptionInfo);
		// The path id must equal the body id. The subscribed flag in the body then chooses between
		// subscribing and unsubscribing; both paths return the service's result.
		if (!subscriptionId.equals(subscriptionInfo.getId()))
			throw new F9NoCauseException(4L, "Wrong subscription id");
		if (subscriptionInfo.isSubscribed()) {
			return LOG.infoExit("subscribe returns '<>'", agentVCCService.subscribe(subscriptionId, subscriptionInfo));
		} else {
			return LOG.infoExit("subscribe returns '<>'", agentVCCService.unsubscribe(subscriptionId));
		}
	}

	@Override
	public void sendMessage(final String agentId, final ExchangeMessageBody messageBody) {
		LOG.info("sendMessage(agentId='<>', messageBody='<>')", agentId, messageBody);
		imService.sendMessage(agentId, messageBody);
		LOG.infoExit("sendMessage returns", null);
	}

	@Override
	public SessionExpirationInfo getSessionExpirationInfo(String agentId) {
		LOG.info("getSessionExpirationInfo(agentId='<>')", agentId);
		UserPermission userPermission = getUser().getPermission();
		SessionExpirationMode expirationMode = userPermission.isSessionExpirationEnabled() ?
				SessionExpirationMode.TRACK_ACTIVITY : SessionExpirationMode.NEVER_EXPIRE;

		// Session expiry comes from SecurityUtil in seconds, while the client ping interval is in
		// milliseconds. For example, 1800 seconds gives 1,800,000.
		long pingInterval = SecurityUtil.getCurrentSessionExpirySeconds() * 1000L;
		long maxInactiveTime = userPermission.getMaxInactiveTime();

		// Force ignore the case when warnTime is bigger than inactiveTime
		long warnTime = userPermission.getWarnTimeBeforeExpiration();
		// The warning must come before the logout, so an inactivity limit at or below the warn
		// time is raised to the warn time plus 300,000 (five minutes at this millisecond scale).
		// For example, a warn time of 600,000 with a limit of 300,000 becomes 900,000. Equal
		// values are raised too.
		if (maxInactiveTime <= warnTime) {
			maxInactiveTime = warnTime + 5 * 60 * 1000;
		}

		SessionExpirationInfo expirationSettingsInfo = new SessionExpirationInfo();
		expirationSettingsInfo.setExpirationMode(expirationMode);
		expirationSettingsInfo.setMaxInactivityTime(maxInactiveTime);
		expirationSettingsInfo.setTimeToWarnBeforeLogout(warnTime);
		expirationSettingsInfo.setPingInterval(pingInterval);
		return LOG.infoExit("getSessionExpirationInfo returns '<>'", expirationSettingsInfo);
	}

	@Override
	public void ping(String agentId) {
		// Ping is not logged, since it only answers with a pong tagged with the AGENT role name.
		webSocketUtil.sendPong(UserRole.AGENT.name());
	}

	@Override
	public Collection<ExchangeMessage> getMessages(String agentId, String conversationId, Integer pageSize, Long creationTime) {
		LOG.info("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", agentId, conversationId, pageSize, creationTime);
		return LOG.infoExit("getMessages returns '<>'", imService.getMessages(agentId, conversationId, pageSize, creationTime));
	}

	/**
	 * Do we need to process stats?
	 */
	@Deprecated
	@Override
	public void startStats(String agentId) {
		LOG.info("startStats(agentId='<>')", agentId);
		MessageHeader header = messageSCCService.createAgentHeader();
		messageSCCService.startStats(header);
		LOG.infoExit("startStats returns", null);
	}

	/**
	 * Do we need to process stats?
	 */
	@Deprecated
	@Override
	public void stopStats(String agentId) {
		LOG.info("stopStats(agentId='<>')", agentId);
		MessageHeader header = messageSCCService.createAgentHeader();
		messageSCCService.stopStats(header);
		LOG.infoExit("stopStats returns", null);
	}

	@Override
	public CustomerPortalInfo getCustomerPortal(String agentId) {
		LOG.info("getCustomerPortal(agentId='<>')", agentId);
		// The customer portal info is always requested with the flag set to true for agents.
		return LOG.infoExit("getCustomerPortal returns '<>'", serviceDataHelper.getCustomerPortalInfo(true));
	}

	@Override
	public PerformanceDashboardInfo getPerformanceDashboard(String agentId) {
		LOG.info("getPerformanceDashboard(agentId='<>')", agentId);
		return LOG.infoExit("getPerformanceDashboard returns '<>'", serviceDataHelper.getPerformanceDashboardInfo());
	}

	@Override
	public void sendHelpRequest(String agentId, HelpRequestDestinationInfo destination) {
		LOG.info("sendHelpRequest(agentId='<>', destination='<>')", agentId, destination);
		// This counts the supervisor targets that were chosen. A request is accepted when exactly
		// one target is set, or when none is set and allAdministrators is true. For example,
		// allSupervisors plus a skill list gives 2 and is rejected, while allAdministrators
		// alongside one supervisor target is accepted.
		int mutualExclusive = 0;
		if (destination.isAllSupervisors()) {
			mutualExclusive++;
		}
		if (destination.isMySkillsSupervisors()) {
			mutualExclusive++;
		}
		if (destination.getSkillSupervisors() != null) {
			mutualExclusive++;
		}
		if (destination.getGroupSupervisors() != null) {
			mutualExclusive++;
		}
		if (
				!(mutualExclusive == 1 ||
						(mutualExclusive == 0 && destination.isAllAdministrators()))
		) {
			throw new F9NoCauseException(4L, "Check destination");
		}
		messagingVCCService.sendHelpRequest(HelpRequestConverter.convert(destination));
		LOG.infoExit("sendHelpRequest returns", null);
	}

	@Override
	public void sendMessageWithId(final String agentId, final String messageId, final ExchangeMessageBody messageBody) {
		LOG.info("sendMessageWithId(agentId='<>', messageId='<>', messageBody='<>')", agentId, messageId, messageBody);
		// The message is sent through the same IM call as sendMessage. messageId is logged only.
		imService.sendMessage(agentId, messageBody);
		LOG.infoExit("sendMessageWithId returns", null);
	}

	@Override
	public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String agentId) {
		LOG.info("getMaintenanceNotices(agentId='<>')", agentId);
		// The current session is refreshed on every notice fetch, before the VCC call.
		securityService.refreshCurrentSession();
		return LOG.infoExit("getMaintenanceNotices returns '<>'",
				MaintenanceNoticeConverter.convert(agentVCCService.getMaintenanceNotices()));
	}

	@Override
	public MaintenanceNoticeInfo getMaintenanceNotice(String agentId, String noticeId) {
		LOG.info("getMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId);
		return LOG.infoExit("getMaintenanceNotice returns '<>'", MaintenanceNoticeConverter.convert(agentVCCService.getMaintenanceNotice(IdConverter.convert(noticeId))));
	}

	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice(String agentId, String noticeId) {
		LOG.info("acceptMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId);
		MaintenanceNoticeData noticeData = agentVCCService.acceptMaintenanceNotice(IdConverter.convert(noticeId));
		// Only an accepted notice triggers the SCC login. This applies just to SCC users who lack
		// CAN_MANAGE_SKILL_AVAILABILITY, and their current active skills are passed with the flag
		// set to false.
		if (noticeData.isAccepted()) {
			// The user is taken from the session holder, not from the agentId path value.
			Session session  = SessionHolder.getSession();
			UserPrincipal user = session.getUser();
			  if (user.isScc()
                && !user.hasPermission(PermissionEnum.CAN_MANAGE_SKILL_AVAILABILITY)) {
                sendSccLogin(user, agentVCCService.getActiveSkills(), false);
               }
		}
		return LOG.infoExit("acceptMaintenanceNotice returns '<>'", MaintenanceNoticeConverter.convert(noticeData));
	}

	@Override
	public InteractionHistoryViewInfo createAgentHistoryView(@RESTParam(value = RESTParamEnum.PATHPARAM) String agentId, InteractionHistoryViewOptions options) {
		LOG.info("createAgentHistoryView(agentId='<>', options='<>')", agentId, options);
		return LOG.infoExit("createAgentHistoryView returns '<>'", historyService.createAgentInteractionsHistoryView(options));
	}

	@Override
	public InteractionHistoryViewInfo iterateAgentHistoryView(@RESTParam(value = RESTParamEnum.PATHPARAM) String agentId, @RESTParam(value = RESTParamEnum.PATHPARAM) String viewId) {
		LOG.info("iterateAgentHistoryView(agentId='<>', viewId='<>')", agentId, viewId);
		return LOG.infoExit("iterateAgentHistoryView returns '<>'", historyService.iterateAgentInteractionsHistoryView(viewId));
	}

	@Override
	public void configureThirdParty(final String agentId, final ThirdPartyConfig configBody) {
		LOG.info("configureThirdParty(agentId='<>', configBody='<>')", agentId, configBody);
		UserPrincipal user = getUser();
		// Non-SCC users get a silent no-op, with no error.
		if (user.isScc()) {
			messageSCCService.sendThirdPartyConfig(new MessageHeader(user), configBody);
		}
		LOG.infoExit("configureThirdParty returns", null);
	}

	@Override
	public void performTextInteractionSearch(final String agentId, final TextSearchRequestInfo searchRequestInfo) {
		LOG.info("performTextInteractionSearch(agentId='<>', searchRequestInfo='<>')", agentId, searchRequestInfo);
		UserPrincipal user = getUser();
		// The search runs only for SCC users. Other users return without a result or an error.
		if (user.isScc()) {
			List<String> skills = null;
			// skills stays null when the user lacks CAN_SEARCH_EMAILS_ONLY_ASSIGNED_SKILLS. With
			// the permission, it is a list of skill ids, and it is empty when no skills come back.
			// The search service can therefore tell "no limit" apart from "no skills".
			if (user.hasPermission(PermissionEnum.CAN_SEARCH_EMAILS_ONLY_ASSIGNED_SKILLS)) {
			    Collection<AgentSkillInfo> skillInfoList = getSkills(agentId);
			    if (skillInfoList != null) {
                    skills = skillInfoList.stream().map(AgentSkillInfo::getId).collect(
                            Collectors.toList());
                } else {
			        skills = new ArrayList<>();
                }
			}
			textSearchService.performTextInteractionSearch(searchRequestInfo, skills);
		}
		LOG.infoExit("performTextInteractionSearch returns", null);
	}

}
