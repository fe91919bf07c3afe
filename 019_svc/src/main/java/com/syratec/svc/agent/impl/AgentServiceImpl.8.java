package com.syratec.svc.agent.impl;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.foundation.common.time.Clock;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.converter.AltocloudConverter;
import com.syratec.svc.agent.converter.WebAnalyticsLicenseConverter;
import com.syratec.svc.agent.converter.WorksheetConverter;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.altocloud.impl.AltocloudService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.i18n.interfaces.ILocalizationService;
import com.syratec.svc.issue.impl.IssueReportingService;
import com.syratec.svc.login.interfaces.ILoginService;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.org.interfaces.IContactService;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.VideoActionBody;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.IProfileService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.scc.interfaces.IVccSccService;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.ISightCallService;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;
import com.syratec.svc.worksheet.IWorksheetService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.activation.DataSource;
import javax.annotation.Resource;
import javax.ws.rs.core.Response;
import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.springframework.context.ApplicationContextAware;

@PerformanceLogger
public class AgentServiceImpl implements IAgentService, ApplicationContextAware {

  private static final ILogger LOG = Log4jLogger.build(AgentServiceImpl.class);

  @Resource(name = "socialServiceImpl")
  private ISocialService socialSCCService;

  @Resource(name = "messageSCCService")
  private IMessageService messageSCCService;

  @Resource(name = "sccUserServiceImpl")
  private IUserService userSCCService;

  @Resource(name = "agentVCCServiceClientImpl")
  private IAgentVCCService agentVCCService;

  @Resource(name = "sightCallServiceClientImpl")
  private ISightCallService sightCallService;

  @Resource(name = "webAnalyticsServiceClientImpl")
  private IWebAnalyticsService webAnalyticsService;

  @Resource(name = "callVCCServiceClientImpl")
  private ICallVCCService callVCCService;

  private IProfileService profileSCCService;

  private IssueReportingService issueReportingService;

  private AltocloudService altocloudService;

  @Resource(name = "vccSccService")
  private IVccSccService vccSccService;

  private IContactService contactService;

    @Resource(name = "connectionManager")
  private IConnectionManager connectionManager;

  @Resource(name = "loginServiceImpl")
  private ILoginService loginService;

    @Resource
    private ILocalizationService localizationService;

    private IWorksheetService worksheetService;

    @Resource
    private SwitchoverMetadataManager metadataManager;


    @Override
  public void uploadEventSound(String agentId, AgentEventSoundType eventType, Attachment file) {
    LOG.info("uploadEventSound(agentId='<>', eventType='<>', file='<>')",
        agentId, eventType, file);
    // The uploaded part's own file name is what gets forwarded, not anything derived from the
    // agent id.
    DataSource fileDataSource = file.getDataHandler().getDataSource();
    try {
      // The whole upload is read into memory before forwarding. Read failures surface as an
      // F9Exception with code -1.
      byte[] fileContent = IOUtils.readBytesFromStream(fileDataSource.getInputStream());
      agentVCCService.uploadEventSoundFile(eventType, fileDataSource.getName(), fileContent);
    } catch (IOException e) {
      throw new F9Exception(-1L, e);
    }
  }

  @Override
  public Collection<LocaleInfo> getI18nUserLocales(String agentId, boolean isDefault) {
    LOG.info("getI18nUserLocales(agentId='<>', isDefault='<>')", agentId, isDefault);
    return LOG.infoExit("getI18nUserLocales returns '<>'",
        localizationService.getI18nUserLocales(isDefault));
  }

  @Override
  public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(
      String agentId, String localeId) {
    LOG.info("getI18nDomainObjectsBundle(agentId='<>', localeId='<>')", agentId, localeId);
    return LOG.infoExit("getI18nDomainObjectsBundle returns '<>'",
        localizationService.getI18nDomainObjectsBundle(localeId));
  }

  @Override
  public Collection<LoggedInProfileAgent> getAnonContext(String agentId, String profiles) {
    LOG.info("getAnonContext(agentId='<>', profiles='<>')", agentId, profiles);

    UserPrincipal user = getUser();
    // The profiles parameter is a comma-separated list, and whitespace after each comma is
    // ignored. For example, "a, b,c" becomes [a, b, c]. A null profiles value throws here.
    Collection<LoggedInProfileAgent> loggedInProfiles = profileSCCService
        .getLoggedInAgentsByProfiles(user.getSccTenantId(), profiles.split(",\\s*"));
    // no logged in agents for the selected profiles -> logout
      if (loggedInProfiles.isEmpty()) {
      loginService.logout();
    }
    return LOG.infoExit("getAnonContext returns '<>'", loggedInProfiles);
  }

  @Override
  public Collection<AgentSkillInfo> getChatTransferableSkills(String agentId) {
    LOG.info("getChatTransferableSkills(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    return LOG.infoExit("getChatTransferableSkills returns '<>'",
        userSCCService.getChatTransferableSkills(user.getSccTenantId()));
  }

  @Override
  public Collection<AgentSkillInfo> getEmailTransferableSkills(String agentId) {
    LOG.info("getEmailTransferableSkills(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    return LOG.infoExit("getEmailTransferableSkills returns '<>'",
        userSCCService.getEmailTransferableSkills(user.getSccTenantId()));
  }

  @Override
  public Collection<AgentSkillInfo> getSocialTransferableSkills(String agentId) {
    LOG.info("getSocialTransferableSkills(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    return LOG.infoExit("getSocialTransferableSkills returns '<>'",
        userSCCService.getSocialTransferableSkills(user.getSccTenantId()));
  }

  @Override
  public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(String agentId,
      WebAnalyticsLicenseTypeInfo type) {
    LOG.info("acquireWebAnalyticsLicense(agentId='<>', type='<>')", agentId, type);
    return LOG.infoExit("acquireWebAnalyticsLicense returns '<>'",
        WebAnalyticsLicenseConverter.convert(webAnalyticsService.acquireLicense(type.getType())));
  }

  @Override
  public WebAnalyticsLicenseInfo getWebAnalyticsLicense(String agentId) {
    LOG.info("getWebAnalyticsLicense(agentId='<>')", agentId);
    return LOG.infoExit("getWebAnalyticsLicense returns '<>'",
        WebAnalyticsLicenseConverter.convert(webAnalyticsService.getLicense()));
  }

  @Override
  public void releaseWebAnalyticsLicense(String agentId) {
    LOG.info("releaseWebAnalyticsLicense(agentId='<>')", agentId);
    webAnalyticsService.releaseLicense();
    LOG.infoExit("releaseWebAnalyticsLicense returns", null);
  }

  @Override
  public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(String agentId) {
    LOG.info("renewWebAnalyticsLicense(agentId='<>')", agentId);
    return LOG.infoExit("renewWebAnalyticsLicense returns '<>'",
        WebAnalyticsLicenseConverter.convert(webAnalyticsService.renewLicense()));
  }

  @Override
  public void acquireVideoLicense(String agentId) {
    LOG.info("acquireVideoLicense(agentId='<>')", agentId);
    // The video license is acquired first; SCC users then also get it recorded on their SCC user
    // record. If the SCC call fails, the video license is already held.
    sightCallService.acquireLicense();
    UserPrincipal user = getUser();
    if (user.isScc()) {
      userSCCService.acquireVideoLicense(user.getSccTenantId(), user.getSccUserId());
    }
    LOG.infoExit("acquireVideoLicense returns", null);
  }

  @Override
  public void releaseVideoLicense(String agentId) {
    LOG.info("releaseVideoLicense(agentId='<>')", agentId);
    // This is the mirror of acquire: the video license is released first, then the SCC user record
    // is updated for SCC users.
    sightCallService.releaseLicense();
    UserPrincipal user = getUser();
    if (user.isScc()) {
      userSCCService.releaseVideoLicense(user.getSccTenantId(), user.getSccUserId());
    }
    LOG.infoExit("releaseVideoLicense returns", null);
  }

  @Override
  public ForceLoggingConfigInfo getLoggingConfig(String agentId) {
    LOG.info("getLoggingConfig(agentId='<>')", agentId);
    UserPrincipal user = getUser();
    // The timestamp may be null, and it is passed through unchanged.
    Long forceLoggingUntilTimestamp = user.getPermission().getForceLoggingUntilTimestamp();
    return LOG.infoExit("getLoggingConfig returns '<>'",
        new ForceLoggingConfigInfo(forceLoggingUntilTimestamp));
  }

  @Override
  public void postIssue(String agentId, MultipartBody multipartBody) {
    LOG.info("postIssue(agentId='<>', multipartBody='<>')", agentId, multipartBody);
    // When no issue reporting service is wired in, the call is accepted and does nothing.
    if (issueReportingService != null) {
      issueReportingService.postIssue(getUser(), multipartBody);
    }
    LOG.infoExit("postIssue returns", null);
  }

  @Override
  public void customerUpdateContact(String agentId, String interactionId,
      CustomerUpdateContactBody body) {
    LOG.info("customerUpdateContact(agentId='<>', interactionId='<>', body='<>')",
        agentId, interactionId, body);
    contactService.customerUpdateContact(interactionId, body);
    LOG.infoExit("customerUpdateContact returns", null);
  }

  // Capture the response from the altocloud endpoint and convert it into an AltocloudInfo object
  @Override
  public AltocloudInfo triggerAltocloudProxy(String agentId, AltocloudProxyBodyInfo proxyInfo) {
    LOG.info("triggerAltocloudProxy(agentId='<>', proxyInfo='<>')", agentId, proxyInfo);
    // This method never returns null. A missing service or a missing response is reported as
    // status -1 with a message, so callers always get an AltocloudInfo.
    Response response = null;
    if (altocloudService != null) {
      // The current web analytics license is passed along with each proxy request.
      response = altocloudService.altocloudProxy(webAnalyticsService.getLicense(), proxyInfo);
      if (response != null) {
        String stringResponse;
        try {
          // The entity is assumed to be a stream. A read failure is not thrown; its text becomes
          // the response body, with the original status kept.
          InputStream is = (InputStream) response.getEntity();
          stringResponse = IOUtils.toString(is);
        } catch (IOException ex) {
          stringResponse = ex.toString();
        }
        return LOG.infoExit("triggerAltocloudProxy returns '<>'",
            AltocloudConverter.convert(response.getStatus(), stringResponse));
      } else {
        return LOG.infoExit("triggerAltocloudProxy returns '<>'",
            AltocloudConverter.convert(-1, "Response was null"));
      }
    }
    return LOG.infoExit("triggerAltocloudProxy returns '<>'",
        AltocloudConverter.convert(-1, "AltocloudService was null"));
  }

  /**
   * This maps the numeric action codes sent by the client to VideoEvent values. Code 61 and
   * anything outside 60 to 73 throw with code 6, the same as null. Adding a code requires a case
   * here as well as handling on the chat path, which stores the raw number.
   */
  private static VideoEvent convertVideoActionType(Integer actionType) {
    LOG.trace("convertVideoActionType(actionType='<>')", actionType);
    if (actionType == null) {
      throw new F9NoCauseException(6L, "Undefined actionType");
    }
    switch (actionType) {
      case 72:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.MUTE_REMOTE_MIC);
      case 73:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.UNMUTE_REMOTE_MIC);
      case 66:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.START_REMOTE_VIDEO);
      case 67:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.STOP_REMOTE_VIDEO);
      case 68:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.START_LOCAL_VIDEO);
      case 69:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.STOP_LOCAL_VIDEO);
      case 70:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.MUTE_LOCAL_MIC);
      case 71:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.UNMUTE_LOCAL_MIC);
      case 60:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.START_VIDEO_SESSION);
      case 62:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.STOP_VIDEO_SESSION);
      case 63:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.AGENTS_OFFER_VIDEO);
      case 64:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.CUS_ACCEPTS_VIDEO_OFFER);
      case 65:
        return LOG.traceExit("convertVideoActionType returns '<>'", VideoEvent.CUS_REJECTS_VIDEO_OFFER);
    }
    throw new F9NoCauseException(6L, "Unexpected actionType: " +
        actionType);
  }

  @Override
  public void applyVideoAction(String agentId, String interactionId, VideoActionBody body) {
    LOG.info("applyVideoAction(agentId='<>', interactionId='<>', body='<>')",
        agentId, interactionId, body);
    // For text channels, the interaction must be assigned to this agent before any video state
    // changes.
    if (ChannelType.TEXT_CHANNELS.contains(body.getChannelType())) {
      userSCCService.checkInteractionAssignment(interactionId, null, false);
    }
    // This license check also covers call and non-SCC paths, so a video action without a license
    // always fails.
    if (!sightCallService.hasLicense()) {
      throw new F9NoCauseException(1L, "Has no video license");
    }
    // A single timestamp is shared by the inserted row and by the end time set on session stop, so
    // both carry the same instant.
    long timestamp = System.currentTimeMillis();
    UserPrincipal user = getUser();
    // for calls the video event is registered on the call
    if (body.getChannelType() == ChannelType.CALL) {
      callVCCService.registerVideoEvent(interactionId, convertVideoActionType(body.getActionType()),
          timestamp);
    } else if (user.isScc() && body.getChannelType() == ChannelType.CHAT) {
      Integer actionType = body.getActionType();
      Long accountId = user.getAccountId();
      String sessionGuid = interactionId;
      Long startTime = timestamp;
      Long fromUserFk = IdConverter.convert(user.getId());
      // In the inserted row, -1 marks no target user, group or campaign, and 0 marks no end time
      // and no flags. A session stop later fills in the end time on the start row.
      Long toUserFk = -1L;
      Long toUserGroupFk = -1L;
      Long toCampaignFk = -1L;
      Long endTime = 0L;
      Long flags = 0L;
      // 63: agent offers video, 60: video session starts, 62: video session stops
      if (actionType == 63) {
        socialSCCService.updateEscalatedToVideo(interactionId, 1);
      } else if (actionType == 60) {
        userSCCService.updateOnVideo(user.getSccTenantId(), user.getSccUserId(), 1);
        socialSCCService.updateVideo(interactionId, 1);
      } else if (actionType == 62) {
        userSCCService.updateOnVideo(user.getSccTenantId(), user.getSccUserId(), 0);
      }
      // register the video action
      vccSccService.insertVideoAction(accountId, sessionGuid, actionType, startTime, fromUserFk,
          toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
      // on session stop also update the duration of the session start action
      if (actionType == 62) {
        endTime = timestamp;
        vccSccService.updateVideoActionDuration(accountId, sessionGuid,
            60, endTime);
      }
    }
    LOG.infoExit("applyVideoAction returns", null);
  }

  private void cleanLocalConnection() {
    LOG.trace("cleanLocalConnection()");
    // The local connection is keyed by the token of the current thread's session.
    connectionManager.cleanAgentLocalConnection(SessionHolder.getSession().getTokenId());
    LOG.traceExit("cleanLocalConnection returns", null);
  }

  @Override
  public void pauseVerintRecording(String agentId, String callId,
      ContentType contentType) {
    LOG.info("pauseVerintRecording(agentId='<>', callId='<>', contentType='<>')",
        agentId, callId, contentType);
    callVCCService.pauseVerintRecording(callId, contentType);
    LOG.infoExit("pauseVerintRecording returns", null);
  }

  @Override
  public void resumeVerintRecording(String agentId, String callId,
      ContentType contentType) {
    LOG.info("resumeVerintRecording(agentId='<>', callId='<>', contentType='<>')",
        agentId, callId, contentType);
    callVCCService.resumeVerintRecording(callId, contentType);
    LOG.infoExit("resumeVerintRecording returns", null);
  }

    @Override
    public WorksheetInfo getWorksheet(String agentId, String interactionId) {
        LOG.info("getWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
        // Every worksheet operation checks that the interaction is assigned to the current agent
        // before reading or writing.
        userSCCService.checkInteractionAssignment(interactionId);
        long campaignId = getVccCampaignIdByInteractionId(interactionId);

        // A missing worksheet becomes null here and is passed through the converter as null.
        WorksheetData worksheet = worksheetService.getWorksheet(interactionId, campaignId)
                .orElse(null);
        return LOG.infoExit("getWorksheet returns '<>'", WorksheetConverter.convert(worksheet));
    }

    @Override
    public WorksheetInfo setWorksheet(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        LOG.info("setWorksheet(agentId='<>', interactionId='<>', worksheetInfo='<>')"
                , agentId, interactionId, worksheetInfo);
        userSCCService.checkInteractionAssignment(interactionId);

        // This reuses the public lookup, which repeats the assignment check and campaign lookup
        // and writes its own log entries. It yields null when the worksheet service finds nothing.
        WorksheetInfo worksheet = getWorksheet(agentId, interactionId);

        // Worksheet with different ids exist
        if (worksheet != null && !worksheet.getId().equals(worksheetInfo.getId())) {
            throw new F9NoCauseException(13039L,
                    String.format("Worksheet for interaction %s already exists", interactionId));
        }

        WorksheetData worksheetData = WorksheetConverter.convert(worksheetInfo);
        // Negative durations are rejected before any write. A negative value would push the start
        // timestamp computed below into the future.
        if (worksheetData.getDuration() < 0) {
            throw new F9NoCauseException(7L,
                    "Worksheet duration is out of range");
        }

        // The campaign id always comes from the interaction, never from the client payload. It
        // falls back to 0 when the interaction has no campaign.
        worksheetData.setCampaignId(getVccCampaignIdByInteractionId(interactionId));

        // No id provided: create a new worksheet
        if (worksheetData.getId() == null) {
            // New worksheets carry no start time from the client, so it is back-dated from the
            // current clock by the reported duration. For example, a clock of 1,000,000 and a
            // duration of 30,000 give a start of 970,000. The duration must be in the same unit as
            // Clock.read() for this to hold.
            worksheetData.setStartTimestamp(Clock.read() - worksheetData.getDuration());
            return LOG.infoExit("setWorksheet returns '<>'",
                    WorksheetConverter.convert(worksheetService.createWorksheet(interactionId, worksheetData)));
        } else {
            return LOG.infoExit("setWorksheet returns '<>'",
                    WorksheetConverter.convert(worksheetService.updateWorksheet(interactionId, worksheetData)));
        }
    }

    @Override
    public WorksheetInfo removeWorksheet(String agentId, String interactionId) {
        LOG.info("removeWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
        userSCCService.checkInteractionAssignment(interactionId);
        // Removal targets the worksheet for this interaction under its campaign, which is 0 when
        // none is found.
        long campaignId = getVccCampaignIdByInteractionId(interactionId);

        return LOG.infoExit("removeWorksheet returns '<>'",
                WorksheetConverter.convert(worksheetService.removeWorksheet(interactionId, campaignId)));
    }

    @Override
  public EmailRequestInfo requestEmail(String agentId, String interactionId,
      RequestEmailBody emailBody) {
    LOG.info("requestEmail(agentId='<>', interactionId='<>', emailBody='<>')",
        agentId, interactionId, emailBody);
    return LOG.infoExit("requestEmail returns '<>'",
        messageSCCService.requestEmail(emailBody));
  }

  @Override
  public SwitchoverMetadata getMigrationState(String agentId){
    LOG.info("getMigrationState(agentId='<>')", agentId);
    // Migration state is read for the session bound to the current thread, not looked up by agent
    // id.
    Session session = SessionHolder.getSession();
    return LOG.infoExit("getMigrationState returns '<>'",
                metadataManager.getAgentSwitchoverMetadata(session));
  }

  /**
   * Get vccCampaignId by interactionId, if there is no data, return default value.
   *
   * @param interactionId
   * @return campaignId or 0
   */
  private long getVccCampaignIdByInteractionId(String interactionId) {
    LOG.trace("getVccCampaignIdByInteractionId(interactionId='<>')", interactionId);
    return LOG.traceExit("getVccCampaignIdByInteractionId returns '<>'",
        socialSCCService.getVccCampaignIdByItemId(interactionId).orElse(0L));
  }

  @Override
  public String getName() {
    LOG.info("getName()");
    return LOG.infoExit("getName returns '<>'", this.getClass().getSimpleName());
  }

}
