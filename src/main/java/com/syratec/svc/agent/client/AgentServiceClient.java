package com.syratec.svc.agent.client;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailLookupResultInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ClusterBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToHistory;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SpamBody;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TopicIdBody;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;
import com.syratec.svc.scc.info.VideoActionBody;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

/**
 * Client side of IAgentService. Each call goes to agentService when one is set, and otherwise goes
 * over RabbitMQ through invoker. Every call records a timing stat tagged "local" or "rmq", with an
 * error flag.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
    /**
     * The logger name is prefixed so its output groups with the other init-processor clients
     * rather than under the bare class name.
     */
    private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + AgentServiceClient.class.getName() );
    private static String serviceName = "com.syratec.svc.agent.interfaces.IAgentService";

    /**
     * When this is non-null every call runs in process, even if an invoker is also configured. The
     * null check on it is the only routing switch.
     */
    private IAgentService agentService;
    /**
     * This is used only when agentService is null. The rmq helpers call it without a null check,
     * and initialize guarantees that both fields are not null at the same time.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * This is optional. Every stat block checks it for null, so calls still work without stats
     * when no such bean is injected.
     */
    @Resource( name = "statServiceImpl" )
    private IStatService statsService;

    public IAgentService getAgentService() {
        logger.trace( "getAgentService()" );
        return logger.traceExit( "getAgentService returns '<>'", agentService );
    }
    public void setAgentService( IAgentService agentService ) {
        logger.trace( "setAgentService(agentService='<>')", agentService );
        this.agentService = agentService;
        logger.traceExit( "setAgentService returns", null );
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace( "getInvoker()" );
        return logger.traceExit( "getInvoker returns '<>'", invoker );
    }
    public void setInvoker( RabbitMQServiceInvoker invoker ) {
        logger.trace( "setInvoker(invoker='<>')", invoker );
        this.invoker = invoker;
        logger.traceExit( "setInvoker returns", null );
    }

    @Override
    public void initialize() {
        logger.trace( "initialize()" );

        // A setter-injected agentService takes precedence, so the context lookups only fill a gap.
        if ( agentService == null ) {
            if (SpringApplicationContext.containsBean( "agentServiceProxy" )) {
                agentService = (IAgentService)SpringApplicationContext.getBean("agentServiceProxy");
            }
        }

        // This runs only if the proxy bean was absent, so the proxy is preferred over the plain
        // implementation.
        if ( agentService == null ) {
            if (SpringApplicationContext.containsBean( "agentServiceImpl" )) {
                agentService = (IAgentService)SpringApplicationContext.getBean("agentServiceImpl");
            }
        }

        // This lookup is not guarded by a null check. A bean with this name replaces any invoker
        // set through setInvoker.
        if ( SpringApplicationContext.containsBean( "agentServiceRabbitMQServiceInvoker" ) ) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean( "agentServiceRabbitMQServiceInvoker" );
        }

        // The service must fail at startup rather than on the first call. With neither target,
        // every rmq helper would dereference a null invoker.
        if ( invoker == null && agentService == null ) {
            throw new F9RuntimeException( "Configuraiton Exception. Needs one implementation for Client invocation." );
        }
        
        logger.traceExit( "initialize returns", null );
    }

    @Override
    public SessionExpirationInfo getSessionExpirationInfo( String agentId ) {
        logger.trace( "getSessionExpirationInfo(agentId='<>')", agentId );
        
        // A null agentService means the RabbitMQ path. The same test appears in every operation,
        // so changing it here alone would make operations route differently from each other.
        if ( agentService == null ) {
            // The start value is passed to addStat together with the duration. For example,
            // start=1_000_000 and an end of 3_500_000 give 2_500_000 ns, which is 2.5 ms.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getSessionExpirationInfo returns '<>'", getSessionExpirationInfo_rmq( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                // The finally block runs on both return and throw, so each invocation produces
                // exactly one stat, whichever way it ends.
                if ( statsService != null ) {
                    // The third addStat argument is the error flag. The two branches differ only
                    // in that value, so both must keep the same metric name and channel label.
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSessionExpirationInfo", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSessionExpirationInfo", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            // The local path mirrors the rmq path, with the channel label "local", so stats for
            // the two transports can be compared under the same metric name.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getSessionExpirationInfo returns '<>'", getSessionExpirationInfo_local( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSessionExpirationInfo", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSessionExpirationInfo", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends the call over RabbitMQ and blocks for the reply. The result is cast to the interface's
     * return type, so a reply of another type fails here with a ClassCastException.
     */
    private SessionExpirationInfo getSessionExpirationInfo_rmq( String agentId ) {
        logger.info( "getSessionExpirationInfo_rmq(agentId='<>')", agentId );

        // The array positions must follow the parameter order of the target method named in the
        // invoke call, because the arguments travel positionally.
        Object[] array = new Object[1];
        array[0] =  agentId;
        // Every call builds the routing key from null, so all operations in this client share one
        // key and the method name is what tells them apart.
        String routingKey = RoutingKey.buildRouitingKey( null );
        // The call is synchronous, so the calling thread waits for the remote reply. The elapsed
        // time recorded by the caller includes that round trip.
        return (SessionExpirationInfo)logger.infoExit( "getSessionExpirationInfo_rmq returns '<>'", invoker.synchronousInvoke( array, "getSessionExpirationInfo", routingKey, false ) );
    }

    @Override
    public CallInfo rejectCall( String agentId, String callId ) {
        logger.trace( "rejectCall(agentId='<>', callId='<>')", agentId, callId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "rejectCall returns '<>'", rejectCall_rmq( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.rejectCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "rejectCall returns '<>'", rejectCall_local( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.rejectCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo rejectCall_rmq( String agentId, String callId ) {
        logger.info( "rejectCall_rmq(agentId='<>', callId='<>')", agentId, callId );

        // The order agentId, callId must match rejectCall's parameter order on the receiving side.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  callId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (CallInfo)logger.infoExit( "rejectCall_rmq returns '<>'", invoker.synchronousInvoke( array, "rejectCall", routingKey, false ) );
    }

    @Override
    public Collection<LoggedInProfileAgent> getAnonContext( String agentId, String profiles ) {
        logger.trace( "getAnonContext(agentId='<>', profiles='<>')", agentId, profiles );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getAnonContext returns '<>'", getAnonContext_rmq( agentId, profiles ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getAnonContext", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getAnonContext", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getAnonContext returns '<>'", getAnonContext_local( agentId, profiles ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getAnonContext", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getAnonContext", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<LoggedInProfileAgent> getAnonContext_rmq( String agentId, String profiles ) {
        logger.info( "getAnonContext_rmq(agentId='<>', profiles='<>')", agentId, profiles );

        // The order agentId, profiles must match the remote method's parameters.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  profiles;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (Collection<LoggedInProfileAgent>)logger.infoExit( "getAnonContext_rmq returns '<>'", invoker.synchronousInvoke( array, "getAnonContext", routingKey, false ) );
    }

    @Override
    public void completeTransfer( String agentId, String callId ) {
        logger.trace( "completeTransfer(agentId='<>', callId='<>')", agentId, callId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                completeTransfer_rmq( agentId, callId );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.completeTransfer", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.completeTransfer", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                completeTransfer_local( agentId, callId );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.completeTransfer", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.completeTransfer", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This is logged only after either branch completes normally.
        logger.traceExit( "completeTransfer returns", null );
    }

    private void completeTransfer_rmq( String agentId, String callId ) {
        logger.info( "completeTransfer_rmq(agentId='<>', callId='<>')", agentId, callId );

        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  callId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        // The reply is discarded. The call still blocks until the remote side answers, so remote
        // failures still propagate to the caller.
        invoker.synchronousInvoke( array, "completeTransfer", routingKey, false );
        logger.infoExit( "completeTransfer_rmq returns", null );
    }

    @Override
    public PreviewInfo renewPreview( String agentId, String previewId ) {
        logger.trace( "renewPreview(agentId='<>', previewId='<>')", agentId, previewId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "renewPreview returns '<>'", renewPreview_rmq( agentId, previewId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.renewPreview", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.renewPreview", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "renewPreview returns '<>'", renewPreview_local( agentId, previewId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.renewPreview", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.renewPreview", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private PreviewInfo renewPreview_rmq( String agentId, String previewId ) {
        logger.info( "renewPreview_rmq(agentId='<>', previewId='<>')", agentId, previewId );

        // The order agentId, previewId must match renewPreview's parameters.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  previewId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (PreviewInfo)logger.infoExit( "renewPreview_rmq returns '<>'", invoker.synchronousInvoke( array, "renewPreview", routingKey, false ) );
    }

    @Override
    public Collection<FieldViewInfo> getContactFieldViews( String agentId ) {
        logger.trace( "getContactFieldViews(agentId='<>')", agentId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getContactFieldViews returns '<>'", getContactFieldViews_rmq( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getContactFieldViews", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getContactFieldViews", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getContactFieldViews returns '<>'", getContactFieldViews_local( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getContactFieldViews", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getContactFieldViews", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<FieldViewInfo> getContactFieldViews_rmq( String agentId ) {
        logger.info( "getContactFieldViews_rmq(agentId='<>')", agentId );

        Object[] array = new Object[1];
        array[0] =  agentId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (Collection<FieldViewInfo>)logger.infoExit( "getContactFieldViews_rmq returns '<>'", invoker.synchronousInvoke( array, "getContactFieldViews", routingKey, false ) );
    }

    @Override
    public CallInfo disconnectConferenceParticipant( String agentId, String callId ) {
        logger.trace( "disconnectConferenceParticipant(agentId='<>', callId='<>')", agentId, callId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "disconnectConferenceParticipant returns '<>'", disconnectConferenceParticipant_rmq( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "disconnectConferenceParticipant returns '<>'", disconnectConferenceParticipant_local( agentId, callId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.disconnectConferenceParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo disconnectConferenceParticipant_rmq( String agentId, String callId ) {
        logger.info( "disconnectConferenceParticipant_rmq(agentId='<>', callId='<>')", agentId, callId );

        // The order agentId, callId must match the remote method's parameters.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  callId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (CallInfo)logger.infoExit( "disconnectConferenceParticipant_rmq returns '<>'", invoker.synchronousInvoke( array, "disconnectConferenceParticipant", routingKey, false ) );
    }

    @Override
    public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo( String agentId ) {
        logger.trace( "getSoftphoneRegistrationInfo(agentId='<>')", agentId );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getSoftphoneRegistrationInfo returns '<>'", getSoftphoneRegistrationInfo_rmq( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit( "getSoftphoneRegistrationInfo returns '<>'", getSoftphoneRegistrationInfo_local( agentId ) );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.getSoftphoneRegistrationInfo", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_rmq( String agentId ) {
        logger.info( "getSoftphoneRegistrationInfo_rmq(agentId='<>')", agentId );

        Object[] array = new Object[1];
        array[0] =  agentId;
        String routingKey = RoutingKey.buildRouitingKey( null );
        return (SoftphoneRegistrationInfo)logger.infoExit( "getSoftphoneRegistrationInfo_rmq returns '<>'", invoker.synchronousInvoke( array, "getSoftphoneRegistrationInfo", routingKey, false ) );
    }

    @Override
    public void logIssue( String agentId, NonEmptyStringValue description ) {
        logger.trace( "logIssue(agentId='<>', description='<>')", agentId, description );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                logIssue_rmq( agentId, description );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.logIssue", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.logIssue", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                logIssue_local( agentId, description );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.logIssue", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.logIssue", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit( "logIssue returns", null );
    }

    private void logIssue_rmq( String agentId, NonEmptyStringValue description ) {
        logger.info( "logIssue_rmq(agentId='<>', description='<>')", agentId, description );

        // Slot 1 carries the wrapper object, so the receiving side must accept a
        // NonEmptyStringValue in that position.
        Object[] array = new Object[2];
        array[0] =  agentId;
        array[1] =  description;
        String routingKey = RoutingKey.buildRouitingKey( null );
        // Only completion matters here. The reply value is ignored.
        invoker.synchronousInvoke( array, "logIssue", routingKey, false );
        logger.infoExit( "logIssue_rmq returns", null );
    }

    @Override
    public void transferCallToSkills( String agentId, String callId, SkillTransferDestinationInfo destination ) {
        logger.trace( "transferCallToSkills(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination );
        
        if ( agentService == null ) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferCallToSkills_rmq( agentId, callId, destination );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.transferCallToSkills", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.transferCallToSkills", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferCallToSkills_local( agentId, callId, destination );
            } catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            } finally {
                if ( statsService != null ) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.transferCallToSkills", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("agentService.transferCallToSkills", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This is reached only when the transfer returned normally on either path.
        logger.traceExit( "transferCallToSkills returns", null );
    }

/**
 * Implements IAgentService by forwarding each call either to an in-process agentService or over
 * RabbitMQ through invoker. When agentService is null, every public method takes the "rmq" path;
 * otherwise it takes the "local" path. Each call also records one timing stat per invocation,
 * tagged with the path taken.
 */

    private void transferCallToSkills_rmq(String agentId, String callId, SkillTransferDestinationInfo destination) {
        logger.info("transferCallToSkills_rmq(agentId='<>', callId='<>', destination='<>')", new Object[] { agentId, callId, destination });
        Object[] array = new Object[] {
            agentId,
            callId,
            destination
        };
        // Passing null gives the routing key that RoutingKey builds without a specific target.
        // Every rmq method in this class uses the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name string and the order of the array elements must match the remote
        // method's name and parameter order. Renaming the interface method or reordering
        // parameters without changing this call breaks dispatch silently at compile time.
        invoker.synchronousInvoke(array, "transferCallToSkills", routingKey, false);
        logger.infoExit("transferCallToSkills_rmq returns" , null);
    }

	@Override
	public Collection<CallbackInfo> getCallbacks(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {
        // The same wrapper shape repeats in every public method. Pick the path from agentService,
        // time it with System.nanoTime, and report one stat in finally. The error flag tells
        // success from failure.
        logger.trace("getCallbacks(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')", new Object[] { agentId, fromDate, toDate, maxCompleted, includeCompleted });
        if (this.agentService == null) {
            // start comes from System.nanoTime, so it is only a monotonic origin for the elapsed
            // time, not a wall-clock timestamp. It is still passed to addStat as is.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The rmq call and the traceExit logging both run inside the try. A failure in
                // either one is counted as an error, and the recorded duration includes the
                // logging.
                return logger.traceExit("getCallbacks returns '<>'" , getCallbacks_rmq(agentId, fromDate, toDate, maxCompleted, includeCompleted));
            } catch (Throwable ex) {
                // The flag is set only on the failure path, before the rethrow. finally then
                // records the stat with error=true while the original Throwable still reaches the
                // caller unchanged.
                ie_error = true;
                // Rethrowing the caught Throwable compiles without a throws clause because Java's
                // precise rethrow treats it as whatever the try body can throw, which here is only
                // unchecked exceptions.
                throw ex;
            } finally {
                // The stat is recorded exactly once per call, whether the call returns or throws.
                // Nothing is recorded when statsService is absent.
                if (statsService != null) {
                    if (! ie_error ) {
                        // The stat name is "agentService." plus the method name. The second
                        // argument tells "rmq" apart from "local", so both paths share one name
                        // but can be compared.
                        statsService.addStat("agentService.getCallbacks", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallbacks", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Same timing and error accounting as the rmq branch, tagged "local".
                return logger.traceExit("getCallbacks returns '<>'" , getCallbacks_local(agentId, fromDate, toDate, maxCompleted, includeCompleted));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getCallbacks", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallbacks", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<CallbackInfo> getCallbacks_rmq(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {
        logger.info("getCallbacks_rmq(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')", new Object[] { agentId, fromDate, toDate, maxCompleted, includeCompleted });
        // Boxed Long and Boolean values go into the array as given, so null arguments are
        // forwarded as nulls rather than rejected here.
        Object[] array = new Object[] {
            agentId,
            fromDate,
            toDate,
            maxCompleted,
            includeCompleted
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast unchecked to the declared type. A reply of another type fails with
        // ClassCastException, and the caller's wrapper counts that failure as an error.
        return logger.infoExit("getCallbacks_rmq returns '<>'" , ((Collection<CallbackInfo> ) invoker.synchronousInvoke(array, "getCallbacks", routingKey, false)));
    }

	@Override
	public void getSocialItems(String agentId, int mediaType, int pageSize, int pageStart) {
        // A void call. traceExit after the if/else runs only when neither path threw.
        logger.trace("getSocialItems(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')", new Object[] { agentId, mediaType, pageSize, pageStart });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getSocialItems_rmq(agentId, mediaType, pageSize, pageStart);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSocialItems", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSocialItems", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getSocialItems_local(agentId, mediaType, pageSize, pageStart);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSocialItems", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSocialItems", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Reached only on success, because a thrown exception leaves the method before this line.
        logger.traceExit("getSocialItems returns" , null);
    }

    private void getSocialItems_rmq(String agentId, int mediaType, int pageSize, int pageStart) {
        logger.info("getSocialItems_rmq(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')", new Object[] { agentId, mediaType, pageSize, pageStart });
        // The int arguments are autoboxed to Integer in the array. The remote side receives them
        // in this order: agentId, mediaType, pageSize, pageStart.
        Object[] array = new Object[] {
            agentId,
            mediaType,
            pageSize,
            pageStart
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply of a void operation is discarded. Only a thrown exception tells the caller
        // about a failure.
        invoker.synchronousInvoke(array, "getSocialItems", routingKey, false);
        logger.infoExit("getSocialItems_rmq returns" , null);
    }

	@Override
	public void makeTestCall(String agentId) {
        logger.trace("makeTestCall(agentId='<>')", new Object[] { agentId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_rmq(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.makeTestCall", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.makeTestCall", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_local(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.makeTestCall", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.makeTestCall", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("makeTestCall returns" , null);
    }

    private void makeTestCall_rmq(String agentId) {
        logger.info("makeTestCall_rmq(agentId='<>')", new Object[] { agentId });
        // A single-element array is still needed, since synchronousInvoke takes the arguments
        // positionally.
        Object[] array = new Object[] {
            agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
        logger.infoExit("makeTestCall_rmq returns" , null);
    }

	@Override
	public Long updateNote(String agentId, String interactionId, String noteId, NoteBody noteBody) {
        logger.trace("updateNote(agentId='<>', interactionId='<>', noteId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteId, noteBody });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The returned Long may be null if the remote side replies with null. It is passed
                // through without a check.
                return logger.traceExit("updateNote returns '<>'" , updateNote_rmq(agentId, interactionId, noteId, noteBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateNote", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateNote", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateNote returns '<>'",  updateNote_local(agentId, interactionId, noteId, noteBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateNote", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateNote", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Long updateNote_rmq(String agentId, String interactionId, String noteId, NoteBody noteBody) {
        logger.info("updateNote_rmq(agentId='<>', interactionId='<>', noteId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteId, noteBody });
        Object[] array = new Object[] {
            agentId,
            interactionId,
            noteId,
            noteBody
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The outer cast restores the type after infoExit, which returns the logged value. Both
        // casts must name the same type.
        return logger.infoExit("updateNote_rmq returns '<>'" , ((Long) invoker.synchronousInvoke(array, "updateNote", routingKey, false)));
    }

	@Override
	public Collection<FieldViewInfo> getCampaignFieldViews(String agentId, String campaignId) {
        logger.trace("getCampaignFieldViews(agentId='<>', campaignId='<>')", new Object[] { agentId, campaignId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignFieldViews returns '<>'" , getCampaignFieldViews_rmq(agentId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getCampaignFieldViews", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCampaignFieldViews", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignFieldViews returns '<>'" , getCampaignFieldViews_local(agentId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getCampaignFieldViews", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCampaignFieldViews", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<FieldViewInfo> getCampaignFieldViews_rmq(String agentId, String campaignId) {
        logger.info("getCampaignFieldViews_rmq(agentId='<>', campaignId='<>')", new Object[] { agentId, campaignId });
        Object[] array = new Object[] {
            agentId,
            campaignId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast to Collection<FieldViewInfo> is unchecked at runtime for its elements. A wrong
        // element type surfaces only when the caller reads an element.
        return logger.infoExit("getCampaignFieldViews_rmq returns '<>'" , ((Collection<FieldViewInfo> ) invoker.synchronousInvoke(array, "getCampaignFieldViews", routingKey, false)));
    }

	@Override
	public void replyToHistory(String agentId, String interactionId, ReplyToHistory replyToBody) {
        logger.trace("replyToHistory(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] { agentId, interactionId, replyToBody });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToHistory_rmq(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.replyToHistory", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.replyToHistory", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToHistory_local(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.replyToHistory", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.replyToHistory", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("replyToHistory returns" , null);
    }

    private void replyToHistory_rmq(String agentId, String interactionId, ReplyToHistory replyToBody) {
        logger.info("replyToHistory_rmq(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] { agentId, interactionId, replyToBody });
        // The array order must stay agentId, interactionId, replyToBody to match the remote
        // replyToHistory.
        Object[] array = new Object[] {
            agentId,
            interactionId,
            replyToBody
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "replyToHistory", routingKey, false);
        logger.infoExit("replyToHistory_rmq returns" , null);
    }

	@Override
	public VoicemailInfo updateVoicemailContact(String agentId, String voicemailId, ContactInfo contact) {
        logger.trace("updateVoicemailContact(agentId='<>', voicemailId='<>', contact='<>')", new Object[] { agentId, voicemailId, contact });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateVoicemailContact returns '<>'" , updateVoicemailContact_rmq(agentId, voicemailId, contact));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateVoicemailContact", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateVoicemailContact", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateVoicemailContact returns '<>'" , updateVoicemailContact_local(agentId, voicemailId, contact));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateVoicemailContact", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateVoicemailContact", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private VoicemailInfo updateVoicemailContact_rmq(String agentId, String voicemailId, ContactInfo contact) {
        logger.info("updateVoicemailContact_rmq(agentId='<>', voicemailId='<>', contact='<>')", new Object[] { agentId, voicemailId, contact });
        Object[] array = new Object[] {
            agentId,
            voicemailId,
            contact
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result comes back as VoicemailInfo. A null reply passes through unchanged.
        return logger.infoExit("updateVoicemailContact_rmq returns '<>'" , ((VoicemailInfo) invoker.synchronousInvoke(array, "updateVoicemailContact", routingKey, false)));
    }

	@Override
	public StringValue computeSipDigest(String agentId, StringValue seed) {
        // The seed value is written to both the trace log and the rmq info log, as is the returned
        // digest. Anything sent through this call appears in logs at those levels.
        logger.trace("computeSipDigest(agentId='<>', seed='<>')", new Object[] { agentId, seed });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("computeSipDigest returns '<>'" , computeSipDigest_rmq(agentId, seed));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.computeSipDigest", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.computeSipDigest", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("computeSipDigest returns '<>'" , computeSipDigest_local(agentId, seed));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.computeSipDigest", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.computeSipDigest", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private StringValue computeSipDigest_rmq(String agentId, StringValue seed) {
        logger.info("computeSipDigest_rmq(agentId='<>', seed='<>')", new Object[] { agentId, seed });
        Object[] array = new Object[] {
            agentId,
            seed
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The digest is computed by whichever side handles the call. This client only forwards the
        // seed and casts the reply.
        return logger.infoExit("computeSipDigest_rmq returns '<>'" , ((StringValue) invoker.synchronousInvoke(array, "computeSipDigest", routingKey, false)));
    }

	@Override
	public PendingConnectorInfo processCallManualConnector(String agentId, String callId, String connectorId) {
        // The arguments go to the remote side in the order agentId, callId, connectorId. The reply
        // is cast to PendingConnectorInfo.
        logger.trace("processCallManualConnector(agentId='<>', callId='<>', connectorId='<>')", new Object[] { agentId, callId, connectorId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("processCallManualConnector returns '<>'" , processCallManualConnector_rmq(agentId, callId, connectorId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.processCallManualConnector", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.processCallManualConnector", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("processCallManualConnector returns '<>'" , processCallManualConnector_local(agentId, callId, connectorId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.processCallManualConnector", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.processCallManualConnector", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private PendingConnectorInfo processCallManualConnector_rmq(String agentId, String callId, String connectorId) {
        logger.info("processCallManualConnector_rmq(agentId='<>', callId='<>', connectorId='<>')", new Object[] { agentId, callId, connectorId });
        Object[] array = new Object[] {
            agentId,
            callId,
            connectorId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("processCallManualConnector_rmq returns '<>'" , ((PendingConnectorInfo) invoker.synchronousInvoke(array, "processCallManualConnector", routingKey, false)));
    }

	@Override
	public AgentOptionsInfo getSettings(String agentId) {
        logger.trace("getSettings(agentId='<>')", new Object[] { agentId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Same routing rule as the other methods: rmq when agentService is null, otherwise
                // local. The stat is named "agentService.getSettings".
                return logger.traceExit("getSettings returns '<>'" , getSettings_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSettings", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSettings", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSettings returns '<>'" , getSettings_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSettings", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSettings", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

/**
 * Facade to allow agent service to be local or remote.
 * 
 * Without a local agent service, calls go over RabbitMQ.
 */

    /**
     * This builds its request the same way as the other _rmq helpers: arguments in an Object
     * array, a routing key built from null, and a synchronous call whose reply is cast to
     * AgentOptionsInfo.
     */
    private AgentOptionsInfo getSettings_rmq(String agentId)  {
        logger.info("getSettings_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {
                agentId};

        // A null argument is passed when building the routing key, so every RabbitMQ call in this
        // class uses the same key, whatever the agentId.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // synchronousInvoke returns an untyped result that is cast here. A reply of the wrong type
        // throws ClassCastException inside the caller's try block, so it is counted as an error
        // stat.
        return logger.infoExit("getSettings_rmq returns '<>'", (AgentOptionsInfo)invoker.synchronousInvoke(array, "getSettings", routingKey, false));
        
    
    }

   
    
    public CallInfo addConferenceCampaignParticipant(String agentId, String callId, ConferenceCampaignParticipantInfo participant) {
        logger.trace("addConferenceCampaignParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        // A null agentService selects the RabbitMQ path. A non-null one sends the call straight to
        // the in-process service. The stat label ("rmq" or "local") records which path was taken.
        if (agentService == null) {
            // The start time is taken before the call. The finally block computes the elapsed time
            // as System.nanoTime() minus this value, so it is only good for durations, not
            // wall-clock time.
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addConferenceCampaignParticipant returns '<>'", addConferenceCampaignParticipant_rmq(agentId, callId, participant));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                // statsService is optional. When it is absent, the call still runs and only the
                // timing is skipped.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addConferenceCampaignParticipant returns '<>'", addConferenceCampaignParticipant_local(agentId, callId, participant));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.addConferenceCampaignParticipant", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant. It blocks until synchronousInvoke returns and then logs the reply at info
     * level before returning it.
     */
    private CallInfo addConferenceCampaignParticipant_rmq(String agentId, String callId, ConferenceCampaignParticipantInfo participant) {
        logger.info("addConferenceCampaignParticipant_rmq(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
        // Arguments are packed in the same order as the method parameters. Reordering them would
        // change what the remote side receives for "addConferenceCampaignParticipant".
        Object[] array = new Object[] {
                agentId, callId, participant};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CallInfo. A mismatched reply type fails here and is recorded as an
        // "rmq" error by the public method.
        return logger.infoExit("addConferenceCampaignParticipant_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(array, "addConferenceCampaignParticipant", routingKey, false));
        
    
    }

   
    
    public VoicemailLookupResultInfo getVoicemails(String agentId, String cursor, Integer pageSize, Boolean newerFirst) {
        logger.trace("getVoicemails(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);
        // This follows the same dispatch and timing pattern as addConferenceCampaignParticipant.
        // Only the operation name and result type differ.
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getVoicemails returns '<>'", getVoicemails_rmq(agentId, cursor, pageSize, newerFirst));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getVoicemails", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getVoicemails", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getVoicemails returns '<>'", getVoicemails_local(agentId, cursor, pageSize, newerFirst));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getVoicemails", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getVoicemails", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant of getVoicemails. The cursor is passed as given, so paging state is carried
     * entirely by the caller.
     */
    private VoicemailLookupResultInfo getVoicemails_rmq(String agentId, String cursor, Integer pageSize, Boolean newerFirst) {
        logger.info("getVoicemails_rmq(agentId='<>', cursor='<>', pageSize='<>', newerFirst='<>')", agentId, cursor, pageSize, newerFirst);
        // pageSize and newerFirst are boxed types and may be null. They are passed through as-is
        // in this array, in parameter order.
        Object[] array = new Object[] {
                agentId, cursor, pageSize, newerFirst};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getVoicemails_rmq returns '<>'", (VoicemailLookupResultInfo)invoker.synchronousInvoke(array, "getVoicemails", routingKey, false));
        
    
    }

   
    
    /**
     * Void operation. On success the exit trace is written after the timing block. If the call
     * throws, the exception propagates and no exit trace is written.
     */
    public void returnCall(String agentId, String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
        logger.trace("returnCall(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 returnCall_rmq(agentId, voicemailId, externalOptions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.returnCall", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.returnCall", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 returnCall_local(agentId, voicemailId, externalOptions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.returnCall", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.returnCall", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This line runs only when neither branch threw, so the "returns" trace marks success
        // only.
        logger.traceExit("returnCall returns", null);
    }

    /**
     * RabbitMQ variant. It waits for the synchronous call to finish even though no result is used.
     */
    private void returnCall_rmq(String agentId, String voicemailId, ReturnCallExternalOptionInfo externalOptions) {
        logger.info("returnCall_rmq(agentId='<>', voicemailId='<>', externalOptions='<>')", agentId, voicemailId, externalOptions);
        Object[] array = new Object[] {
                agentId, voicemailId, externalOptions};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result of synchronousInvoke is discarded for this void operation. Only a thrown
        // exception signals failure.
        invoker.synchronousInvoke(array, "returnCall", routingKey, false);
        logger.infoExit("returnCall_rmq returns", null);
    

    }
    
    /**
     * The multipart body is passed by reference to either path. On the RabbitMQ path it is placed
     * in the argument array for "postIssue".
     */
    public void postIssue(String agentId, MultipartBody multipart) {
        logger.trace("postIssue(agentId='<>', multipart='<>')", agentId, multipart);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 postIssue_rmq(agentId, multipart);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.postIssue", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.postIssue", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 postIssue_local(agentId, multipart);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.postIssue", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.postIssue", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This exit trace is reached only after a successful postIssue.
        logger.traceExit("postIssue returns", null);
    }

    private void postIssue_rmq(String agentId, MultipartBody multipart) {
        logger.info("postIssue_rmq(agentId='<>', multipart='<>')", agentId, multipart);
        // Argument order must match what the remote "postIssue" handler expects: agentId first,
        // then the multipart body.
        Object[] array = new Object[] {
                agentId, multipart};

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "postIssue", routingKey, false);
        logger.infoExit("postIssue_rmq returns", null);
    

    }
    
    /**
     * contact is forwarded as given, and the ContactInfo returned is whatever the selected path
     * produces. It may not be the same object that was passed in.
     */
    public ContactInfo createSocialItemContact(String agentId, String itemId, ContactInfo contact) {
        logger.trace("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createSocialItemContact returns '<>'", createSocialItemContact_rmq(agentId, itemId, contact));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.createSocialItemContact", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.createSocialItemContact", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createSocialItemContact returns '<>'", createSocialItemContact_local(agentId, itemId, contact));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.createSocialItemContact", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.createSocialItemContact", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    private ContactInfo createSocialItemContact_rmq(String agentId, String itemId, ContactInfo contact) {
        logger.info("createSocialItemContact_rmq(agentId='<>', itemId='<>', contact='<>')", agentId, itemId, contact);
        Object[] array = new Object[] {
                agentId, itemId, contact};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name string "createSocialItemContact" must match the name the remote side
        // dispatches on. Renaming the Java method alone does not change it.
        return logger.infoExit("createSocialItemContact_rmq returns '<>'", (ContactInfo)invoker.synchronousInvoke(array, "createSocialItemContact", routingKey, false));
        
    
    }

   
    
    /**
     * The return value is an unchecked cast to Collection<SubscriptionInfo>. Element types are not
     * checked here, so a wrong element type surfaces later at the caller's point of use.
     */
    public Collection<SubscriptionInfo> getSubscriptions(String agentId) {
        logger.trace("getSubscriptions(agentId='<>')", agentId);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSubscriptions returns '<>'", getSubscriptions_rmq(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getSubscriptions", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getSubscriptions", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSubscriptions returns '<>'", getSubscriptions_local(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getSubscriptions", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getSubscriptions", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant. It returns whatever collection the reply carries, which may be null if the
     * remote side returns none.
     */
    private Collection<SubscriptionInfo> getSubscriptions_rmq(String agentId) {
        logger.info("getSubscriptions_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {
                agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // Only the raw collection type is checked at runtime by this cast. The generic element
        // type is erased, so mismatched elements pass through unnoticed.
        return logger.infoExit("getSubscriptions_rmq returns '<>'", (Collection<SubscriptionInfo>)invoker.synchronousInvoke(array, "getSubscriptions", routingKey, false));
        
    
    }

   
    
    /**
     * Void speed-dial call. It is timed and labelled the same way as the other operations, under
     * "agentService.makeCallToSpeedDial".
     */
    public void makeCallToSpeedDial(String agentId, SpeedDialCallDestinationInfo destination) {
        logger.trace("makeCallToSpeedDial(agentId='<>', destination='<>')", agentId, destination);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 makeCallToSpeedDial_rmq(agentId, destination);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.makeCallToSpeedDial", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.makeCallToSpeedDial", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 makeCallToSpeedDial_local(agentId, destination);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.makeCallToSpeedDial", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.makeCallToSpeedDial", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This exit trace is written only when the call completes without throwing.
        logger.traceExit("makeCallToSpeedDial returns", null);
    }

    private void makeCallToSpeedDial_rmq(String agentId, SpeedDialCallDestinationInfo destination) {
        logger.info("makeCallToSpeedDial_rmq(agentId='<>', destination='<>')", agentId, destination);
        Object[] array = new Object[] {
                agentId, destination};

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeCallToSpeedDial", routingKey, false);
        logger.infoExit("makeCallToSpeedDial_rmq returns", null);
    

    }
    
    /**
     * Void chat acknowledgement. The agentChatBody is forwarded unchanged on either path.
     */
    public void chatAcknowledge(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("chatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 chatAcknowledge_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatAcknowledge", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.chatAcknowledge", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                 chatAcknowledge_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatAcknowledge", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.chatAcknowledge", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
        // This exit trace is written only on success.
        logger.traceExit("chatAcknowledge returns", null);
    }

    private void chatAcknowledge_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("chatAcknowledge_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
        Object[] array = new Object[] {
                agentId, interactionId, agentChatBody};

        // The same null-derived routing key is used here as in every other operation in this
        // class.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "chatAcknowledge", routingKey, false);
        logger.infoExit("chatAcknowledge_rmq returns", null);
    

    }
    
    /**
     * Dispatch is the same as the other operations. The result is cast to AgentInfo after the
     * traceExit logging, so the logged value is what the caller receives.
     */
    public AgentInfo getAgent(String agentId) {
        logger.trace("getAgent(agentId='<>')", agentId);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgent returns '<>'", getAgent_rmq(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAgent", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getAgent", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgent returns '<>'", getAgent_local(agentId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAgent", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.getAgent", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ variant of getAgent. It issues a blocking request and returns the reply cast to
     * AgentInfo.
     */
    private AgentInfo getAgent_rmq(String agentId) {
        logger.info("getAgent_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {
                agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // A reply that is not an AgentInfo throws ClassCastException here, and getAgent records it
        // as an "rmq" error.
        return logger.infoExit("getAgent_rmq returns '<>'", (AgentInfo)invoker.synchronousInvoke(array, "getAgent", routingKey, false));
        
    
    }

   
    
    /**
     * The disposeOptionsInfo is forwarded unchanged. Any validation of it is left to the service
     * that handles "skipPreview".
     */
    public PreviewInfo skipPreview(String agentId, String previewId, DisposeOptionsInfo disposeOptionsInfo) {
        logger.trace("skipPreview(agentId='<>', previewId='<>', disposeOptionsInfo='<>')", agentId, previewId, disposeOptionsInfo);
        if (agentService == null) {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value returned to the caller is the one passed through traceExit, so any
                // change to traceExit's return behaviour affects every caller.
                return logger.traceExit("skipPreview returns '<>'", skipPreview_rmq(agentId, previewId, disposeOptionsInfo));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.skipPreview", "rmq", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.skipPreview", "rmq", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        } else {
            long etime = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("skipPreview returns '<>'", skipPreview_local(agentId, previewId, disposeOptionsInfo));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.skipPreview", "local", false, etime, System.nanoTime()-etime);
                    } else {
                        statsService.addStat("agentService.skipPreview", "local", true, etime, System.nanoTime()-etime);
                    }
                }
            }
        }
    }

/*
 * Agent service client: each public call is served by the local agent service when one is set,
 * otherwise it is sent over RabbitMQ; timing statistics are recorded for both paths.
 */

	private PreviewInfo skipPreview_rmq(String agentId, String previewId, DisposeOptionsInfo disposeOptionsInfo)
	{
		logger.info( "skipPreview_rmq(agentId=\'<>\', previewId=\'<>\', disposeOptionsInfo=\'<>\')", new Object[] {agentId, previewId, disposeOptionsInfo} );

		// Arguments are packed positionally. Their order must match the parameter order the remote
		// "skipPreview" handler expects, or values land in the wrong parameters.
		Object[] array =
		{
			agentId, previewId, disposeOptionsInfo
		};

		// Every remote call here builds its routing key from null, so all methods of this client
		// share one routing target.
		String routingKey = RoutingKey.buildRouitingKey( null );

		// The reply is cast to PreviewInfo. A reply of any other type fails with
		// ClassCastException here rather than in the caller.
		return logger.infoExit( "skipPreview_rmq returns \'<>\'", (PreviewInfo) invoker.synchronousInvoke( array, "skipPreview", routingKey, false ) );
	}

	@Override
	public CallInfo addParkedCallToConference(String agentId, String parkedCallId, StringValue callId)
	{
		logger.trace( "addParkedCallToConference(agentId=\'<>\', parkedCallId=\'<>\', callId=\'<>\')", new Object[] {agentId, parkedCallId, callId} );

		// A null agentService sends the call over RabbitMQ; a non-null one serves it in this
		// process. The check runs on every call, so setting the field switches the path for all
		// later calls.
		if (agentService == null) {

			// nanoTime is used only for the elapsed difference. The raw start value is also handed
			// to addStat as the call's start mark.
			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "addParkedCallToConference returns \'<>\'", addParkedCallToConference_rmq(agentId, parkedCallId, callId) );
			}
			catch ( Throwable ex )
			{
				// The flag is set before the rethrow so the finally block records this call as
				// failed. The original Throwable propagates unchanged to the caller.
				ie_error = true;
				throw ex;
			}
			finally
			{
				// Statistics are optional. Without statsService the call still runs and only the
				// timing record is skipped.
				if (statsService != null) {
	
					if ( !ie_error )
					{
						// The label is "rmq" or "local" to match the branch, so both paths can be
						// compared under the same stat name. The duration runs from start until
						// the finally block. It includes the traceExit logging and counts time
						// spent up to a thrown exception.
						statsService.addStat("agentService.addParkedCallToConference", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.addParkedCallToConference", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "addParkedCallToConference returns \'<>\'", addParkedCallToConference_local(agentId, parkedCallId, callId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.addParkedCallToConference", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.addParkedCallToConference", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private CallInfo addParkedCallToConference_rmq(String agentId, String parkedCallId, StringValue callId)
	{
		logger.info( "addParkedCallToConference_rmq(agentId=\'<>\', parkedCallId=\'<>\', callId=\'<>\')", new Object[] {agentId, parkedCallId, callId} );

		// This order is agentId, parkedCallId, callId, the same as the public signature. Keep it
		// matched to the remote handler when parameters change.
		Object[] array =
		{
			agentId, parkedCallId, callId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The string "addParkedCallToConference" selects the remote method by name. Renaming the
		// Java method does not rename the remote operation.
		return logger.infoExit( "addParkedCallToConference_rmq returns \'<>\'", (CallInfo) invoker.synchronousInvoke( array, "addParkedCallToConference", routingKey, false ) );
	}

	@Override
	public SecureMap<String, String> setCallVariables(String agentId, String callId, SecureMap<String, String> callVariables)
	{
		logger.trace( "setCallVariables(agentId=\'<>\', callId=\'<>\', callVariables=\'<>\')", new Object[] {agentId, callId, callVariables} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				// The raw SecureMap cast drops the generic types. Key and value types of the reply
				// are not checked at this point.
				return (SecureMap) logger.traceExit( "setCallVariables returns \'<>\'", setCallVariables_rmq(agentId, callId, callVariables) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.setCallVariables", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.setCallVariables", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (SecureMap) logger.traceExit( "setCallVariables returns \'<>\'", setCallVariables_local(agentId, callId, callVariables) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.setCallVariables", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.setCallVariables", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * This mirrors setCallVariables over RabbitMQ. The whole callVariables map travels in the
	 * argument array.
	 */
	private SecureMap<String, String> setCallVariables_rmq(String agentId, String callId, SecureMap<String, String> callVariables)
	{
		logger.info( "setCallVariables_rmq(agentId=\'<>\', callId=\'<>\', callVariables=\'<>\')", new Object[] {agentId, callId, callVariables} );

		Object[] array =
		{
			agentId, callId, callVariables
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		return logger.infoExit( "setCallVariables_rmq returns \'<>\'", (SecureMap) invoker.synchronousInvoke( array, "setCallVariables", routingKey, false ) );
	}

	@Override
	public Collection<LocaleInfo> getI18nUserLocales(String agentId, boolean isDefault)
	{
		logger.trace( "getI18nUserLocales(agentId=\'<>\', isDefault=\'<>\')", new Object[] {agentId, isDefault} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				// The raw Collection cast means element types are not checked until the caller
				// reads LocaleInfo elements.
				return (Collection) logger.traceExit( "getI18nUserLocales returns \'<>\'", getI18nUserLocales_rmq(agentId, isDefault) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getI18nUserLocales", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getI18nUserLocales", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (Collection) logger.traceExit( "getI18nUserLocales returns \'<>\'", getI18nUserLocales_local(agentId, isDefault) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getI18nUserLocales", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getI18nUserLocales", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Collection<LocaleInfo> getI18nUserLocales_rmq(String agentId, boolean isDefault)
	{
		logger.info( "getI18nUserLocales_rmq(agentId=\'<>\', isDefault=\'<>\')", new Object[] {agentId, isDefault} );

		// isDefault is autoboxed to Boolean when placed in the Object array.
		Object[] array =
		{
			agentId, isDefault
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		return logger.infoExit( "getI18nUserLocales_rmq returns \'<>\'", (Collection) invoker.synchronousInvoke( array, "getI18nUserLocales", routingKey, false ) );
	}

	@Override
	public AgentOptionsInfo getOptions(String agentId)
	{
		logger.trace( "getOptions(agentId=\'<>\')", new Object[] {agentId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "getOptions returns \'<>\'", getOptions_rmq(agentId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getOptions", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getOptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "getOptions returns \'<>\'", getOptions_local(agentId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getOptions", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getOptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private AgentOptionsInfo getOptions_rmq(String agentId)
	{
		logger.info( "getOptions_rmq(agentId=\'<>\')", new Object[] {agentId} );

		Object[] array =
		{
			agentId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		return logger.infoExit( "getOptions_rmq returns \'<>\'", (AgentOptionsInfo) invoker.synchronousInvoke( array, "getOptions", routingKey, false ) );
	}

	@Override
	public void sendMessageWithId(String agentId, String messageId, ExchangeMessageBody body)
	{
		logger.trace( "sendMessageWithId(agentId=\'<>\', messageId=\'<>\', body=\'<>\')", new Object[] {agentId, messageId, body} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
					// Nothing is returned, so only the exception path affects the caller. A
					// failure still reaches the finally block and is recorded as an error.
					sendMessageWithId_rmq(agentId, messageId, body);
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.sendMessageWithId", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.sendMessageWithId", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
					sendMessageWithId_local(agentId, messageId, body);
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.sendMessageWithId", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.sendMessageWithId", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// The exit trace runs only after a successful call on either path. A thrown exception
		// skips it.
		logger.traceExit( "sendMessageWithId returns", null );
	}

	private void sendMessageWithId_rmq(String agentId, String messageId, ExchangeMessageBody body)
	{
		logger.info( "sendMessageWithId_rmq(agentId=\'<>\', messageId=\'<>\', body=\'<>\')", new Object[] {agentId, messageId, body} );

		Object[] array =
		{
			agentId, messageId, body
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The invoke is synchronous even though no reply value is used. The call blocks until the
		// remote side answers or the invoker fails.
		invoker.synchronousInvoke( array, "sendMessageWithId", routingKey, false );
		// The exit log comes after the invoke, so it only appears when the remote call completed
		// without throwing.
		logger.infoExit( "sendMessageWithId_rmq returns", null );
	}

	@Override
	public SocialItem getSocialItem(String agentId, String interactionId)
	{
		logger.trace( "getSocialItem(agentId=\'<>\', interactionId=\'<>\')", new Object[] {agentId, interactionId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "getSocialItem returns \'<>\'", getSocialItem_rmq(agentId, interactionId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getSocialItem", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getSocialItem", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "getSocialItem returns \'<>\'", getSocialItem_local(agentId, interactionId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getSocialItem", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getSocialItem", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SocialItem getSocialItem_rmq(String agentId, String interactionId)
	{
		logger.info( "getSocialItem_rmq(agentId=\'<>\', interactionId=\'<>\')", new Object[] {agentId, interactionId} );

		Object[] array =
		{
			agentId, interactionId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// A null reply passes the cast and is returned as null.
		return logger.infoExit( "getSocialItem_rmq returns \'<>\'", (SocialItem) invoker.synchronousInvoke( array, "getSocialItem", routingKey, false ) );
	}

	@Override
	public ContactLookupResultInfo getVoicemailContacts(String agentId, String voicemailId, String cursor)
	{
		logger.trace( "getVoicemailContacts(agentId=\'<>\', voicemailId=\'<>\', cursor=\'<>\')", new Object[] {agentId, voicemailId, cursor} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "getVoicemailContacts returns \'<>\'", getVoicemailContacts_rmq(agentId, voicemailId, cursor) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getVoicemailContacts", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getVoicemailContacts", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "getVoicemailContacts returns \'<>\'", getVoicemailContacts_local(agentId, voicemailId, cursor) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getVoicemailContacts", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getVoicemailContacts", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private ContactLookupResultInfo getVoicemailContacts_rmq(String agentId, String voicemailId, String cursor)
	{
		logger.info( "getVoicemailContacts_rmq(agentId=\'<>\', voicemailId=\'<>\', cursor=\'<>\')", new Object[] {agentId, voicemailId, cursor} );

		Object[] array =
		{
			agentId, voicemailId, cursor
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The cursor is forwarded as given, including null. How paging starts from an empty cursor
		// is decided by the remote handler.
		return logger.infoExit( "getVoicemailContacts_rmq returns \'<>\'", (ContactLookupResultInfo) invoker.synchronousInvoke( array, "getVoicemailContacts", routingKey, false ) );
	}

	@Override
	public QueueCallbackInfo answerQueueCallback(String agentId, String queueCallbackId)
	{
		logger.trace( "answerQueueCallback(agentId=\'<>\', queueCallbackId=\'<>\')", new Object[] {agentId, queueCallbackId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "answerQueueCallback returns \'<>\'", answerQueueCallback_rmq(agentId, queueCallbackId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.answerQueueCallback", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.answerQueueCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "answerQueueCallback returns \'<>\'", answerQueueCallback_local(agentId, queueCallbackId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.answerQueueCallback", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.answerQueueCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private QueueCallbackInfo answerQueueCallback_rmq(String agentId, String queueCallbackId)
	{
		logger.info( "answerQueueCallback_rmq(agentId=\'<>\', queueCallbackId=\'<>\')", new Object[] {agentId, queueCallbackId} );

		Object[] array =
		{
			agentId, queueCallbackId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The reply is cast to QueueCallbackInfo. A mismatched reply type fails here.
		return logger.infoExit( "answerQueueCallback_rmq returns \'<>\'", (QueueCallbackInfo) invoker.synchronousInvoke( array, "answerQueueCallback", routingKey, false ) );
	}

	@Override
	public SocialItem updateSocialItemContact(String agentId, String itemId, String contactId)
	{
		logger.trace( "updateSocialItemContact(agentId=\'<>\', itemId=\'<>\', contactId=\'<>\')", new Object[] {agentId, itemId, contactId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "updateSocialItemContact returns \'<>\'", updateSocialItemContact_rmq(agentId, itemId, contactId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.updateSocialItemContact", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.updateSocialItemContact", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return logger.traceExit( "updateSocialItemContact returns \'<>\'", updateSocialItemContact_local(agentId, itemId, contactId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.updateSocialItemContact", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.updateSocialItemContact", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SocialItem updateSocialItemContact_rmq(String agentId, String itemId, String contactId)
	{
		logger.info( "updateSocialItemContact_rmq(agentId=\'<>\', itemId=\'<>\', contactId=\'<>\')", new Object[] {agentId, itemId, contactId} );

		Object[] array =
		{
			agentId, itemId, contactId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The same routing and synchronous invoke pattern is used as in every other _rmq method.
		// Only the method name string and argument array differ.
		return logger.infoExit( "updateSocialItemContact_rmq returns \'<>\'", (SocialItem) invoker.synchronousInvoke( array, "updateSocialItemContact", routingKey, false ) );
	}

/**
 * Remote-call wrappers for agent operations: each public method chooses between a
 * message-queue path and a local path, records timing statistics, and logs entry and exit.
 */

	@Override
	public void clientChatAcknowledge(String agentId, String interactionId, AgentChatBody agentChatBody) {
		logger.trace("clientChatAcknowledge(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		if (agentService == null) {
			long start = System.nanoTime();
			// Void methods start pessimistic and clear the flag only after the call returns, so
			// any exception, checked or not, leaves the error flag set for the stat recorded in
			// finally.
			boolean ie_error = true;
			try {
			 clientChatAcknowledge_rmq(agentId, interactionId, agentChatBody);
			ie_error = false;
			} finally {
				// The nested if without braces binds the else to the inner if, so when
				// statsService is null neither branch runs. Adding braces must keep that grouping.
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.clientChatAcknowledge", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.clientChatAcknowledge", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = true;
			try {
			 clientChatAcknowledge_local(agentId, interactionId, agentChatBody);
			ie_error = false;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.clientChatAcknowledge", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.clientChatAcknowledge", "local", true, start, (System.nanoTime() - start));
			}

		}
		// Exit is traced only after a normal return; if the call throws, the exception propagates
		// past this line, so the failure appears only in the error stat.
		logger.traceExit("clientChatAcknowledge returns", null);
	}

	private void clientChatAcknowledge_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
		logger.info("clientChatAcknowledge_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", agentId, interactionId, agentChatBody);
		// Arguments travel positionally. The order in the array must match the parameter order of
		// the method named in the invoke call, so reordering parameters requires changing both
		// ends.
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = agentChatBody;
		// A null argument builds the same routing key for every call in this class, so no request
		// is routed by agent or call.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The method name is sent as a string, so renaming the interface method without changing
		// this literal breaks dispatch on the receiving side even though it still compiles. The
		// result of void operations is ignored, and the call blocks until the invoker returns.
		invoker.synchronousInvoke(array, "clientChatAcknowledge", routingKey, false);
		logger.infoExit("clientChatAcknowledge_rmq returns", null);
	}

	@Override
	public PendingConnectorInfo finalizePendingConnector(String agentId, String pendingConnectorId, ConnectorResponseInfo connectorResponse) {
		logger.trace("finalizePendingConnector(agentId='<>', pendingConnectorId='<>', connectorResponse='<>')", agentId, pendingConnectorId, connectorResponse);
		if (agentService == null) {
			long start = System.nanoTime();
			// Value-returning methods start with the flag cleared and set it in the catch; the
			// rethrow keeps the original exception and its type, and finally still records the
			// duration with error=true.
			boolean ie_error = false;
			try {
			 // The stat in finally is recorded after traceExit has run, so the measured time
			 // includes the exit log but still covers the remote call. The cast is repeated
			 // because traceExit returns its argument as an Object.
			 return logger.traceExit("finalizePendingConnector returns '<>'" , finalizePendingConnector_rmq(agentId, pendingConnectorId, connectorResponse));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.finalizePendingConnector", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.finalizePendingConnector", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("finalizePendingConnector returns '<>'" , finalizePendingConnector_local(agentId, pendingConnectorId, connectorResponse));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.finalizePendingConnector", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.finalizePendingConnector", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private PendingConnectorInfo finalizePendingConnector_rmq(String agentId, String pendingConnectorId, ConnectorResponseInfo connectorResponse) {
		logger.info("finalizePendingConnector_rmq(agentId='<>', pendingConnectorId='<>', connectorResponse='<>')", agentId, pendingConnectorId, connectorResponse);
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = pendingConnectorId;
		array[2] = connectorResponse;
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The result is cast to the declared return type; if the remote side returns a different
		// type, a ClassCastException surfaces here and is counted as an error by the caller's
		// stat.
		return logger.infoExit("finalizePendingConnector_rmq returns '<>'" , (PendingConnectorInfo) invoker.synchronousInvoke(array, "finalizePendingConnector", routingKey, false));
	}

	@Override
	public CallInfo startRecording(String agentId, String callId) {
		logger.trace("startRecording(agentId='<>', callId='<>')", agentId, callId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return logger.traceExit("startRecording returns '<>'" , startRecording_rmq(agentId, callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.startRecording", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.startRecording", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("startRecording returns '<>'" , startRecording_local(agentId, callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.startRecording", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.startRecording", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private CallInfo startRecording_rmq(String agentId, String callId) {
		logger.info("startRecording_rmq(agentId='<>', callId='<>')", agentId, callId);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		// Same contract as the other queue calls: a positional array, the method name as a string,
		// and a shared routing key, with the reply cast to CallInfo.
		return logger.infoExit("startRecording_rmq returns '<>'" , (CallInfo) invoker.synchronousInvoke(array, "startRecording", routingKey, false));
	}

	@Override
	public EchoCallInfo makeEchoCall(String agentId) {
		logger.trace("makeEchoCall(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return logger.traceExit("makeEchoCall returns '<>'" , makeEchoCall_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.makeEchoCall", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.makeEchoCall", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("makeEchoCall returns '<>'" , makeEchoCall_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.makeEchoCall", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.makeEchoCall", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private EchoCallInfo makeEchoCall_rmq(String agentId) {
		logger.info("makeEchoCall_rmq(agentId='<>')", agentId);
		Object[] array = new Object[1];
		array[0] = agentId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("makeEchoCall_rmq returns '<>'" , (EchoCallInfo) invoker.synchronousInvoke(array, "makeEchoCall", routingKey, false));
	}

	@Override
	public Collection<CallbackInfo> updateCallbacks(String agentId, Collection<CallbackInfo> callbacks) {
		logger.trace("updateCallbacks(agentId='<>', callbacks='<>')", agentId, callbacks);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 // This cast to a generic collection is unchecked. The element type is not verified
			 // here, so a mismatch only appears when a caller reads an element.
			 return logger.traceExit("updateCallbacks returns '<>'" , updateCallbacks_rmq(agentId, callbacks));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.updateCallbacks", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.updateCallbacks", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("updateCallbacks returns '<>'" , updateCallbacks_local(agentId, callbacks));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.updateCallbacks", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.updateCallbacks", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private Collection<CallbackInfo> updateCallbacks_rmq(String agentId, Collection<CallbackInfo> callbacks) {
		logger.info("updateCallbacks_rmq(agentId='<>', callbacks='<>')", agentId, callbacks);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = callbacks;
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The returned collection comes from the invoker as-is; any empty or null result is passed
		// back unchanged through infoExit and traceExit.
		return logger.infoExit("updateCallbacks_rmq returns '<>'" , (Collection<CallbackInfo>) invoker.synchronousInvoke(array, "updateCallbacks", routingKey, false));
	}

	@Override
	public Collection<AudioFileInfo> getActiveSkillsPrompts(String agentId) {
		logger.trace("getActiveSkillsPrompts(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return logger.traceExit("getActiveSkillsPrompts returns '<>'" , getActiveSkillsPrompts_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.getActiveSkillsPrompts", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.getActiveSkillsPrompts", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getActiveSkillsPrompts returns '<>'" , getActiveSkillsPrompts_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.getActiveSkillsPrompts", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.getActiveSkillsPrompts", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private Collection<AudioFileInfo> getActiveSkillsPrompts_rmq(String agentId) {
		logger.info("getActiveSkillsPrompts_rmq(agentId='<>')", agentId);
		Object[] array = new Object[1];
		array[0] = agentId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("getActiveSkillsPrompts_rmq returns '<>'" , (Collection<AudioFileInfo>) invoker.synchronousInvoke(array, "getActiveSkillsPrompts", routingKey, false));
	}

	@Override
	public PerformanceDashboardInfo getPerformanceDashboard(String agentId) {
		logger.trace("getPerformanceDashboard(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return logger.traceExit("getPerformanceDashboard returns '<>'" , getPerformanceDashboard_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.getPerformanceDashboard", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.getPerformanceDashboard", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getPerformanceDashboard returns '<>'" , getPerformanceDashboard_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.getPerformanceDashboard", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.getPerformanceDashboard", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private PerformanceDashboardInfo getPerformanceDashboard_rmq(String agentId) {
		logger.info("getPerformanceDashboard_rmq(agentId='<>')", agentId);
		Object[] array = new Object[1];
		array[0] = agentId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("getPerformanceDashboard_rmq returns '<>'" , (PerformanceDashboardInfo) invoker.synchronousInvoke(array, "getPerformanceDashboard", routingKey, false));
	}

	@Override
	public void releaseWebAnalyticsLicense(String agentId) {
		logger.trace("releaseWebAnalyticsLicense(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = true;
			try {
			 releaseWebAnalyticsLicense_rmq(agentId);
			ie_error = false;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.releaseWebAnalyticsLicense", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.releaseWebAnalyticsLicense", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = true;
			try {
			 releaseWebAnalyticsLicense_local(agentId);
			ie_error = false;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.releaseWebAnalyticsLicense", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.releaseWebAnalyticsLicense", "local", true, start, (System.nanoTime() - start));
			}

		}
		// As with the other void methods, the exit trace is skipped when the call throws.
		logger.traceExit("releaseWebAnalyticsLicense returns", null);
	}

	private void releaseWebAnalyticsLicense_rmq(String agentId) {
		logger.info("releaseWebAnalyticsLicense_rmq(agentId='<>')", agentId);
		Object[] array = new Object[1];
		array[0] = agentId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "releaseWebAnalyticsLicense", routingKey, false);
		logger.infoExit("releaseWebAnalyticsLicense_rmq returns", null);
	}

	@Override
	public void playAudioPrompt(String agentId, String callId, NonEmptyStringValue promptId) {
		logger.trace("playAudioPrompt(agentId='<>', callId='<>', promptId='<>')", agentId, callId, promptId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = true;
			try {
			 playAudioPrompt_rmq(agentId, callId, promptId);
			ie_error = false;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.playAudioPrompt", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.playAudioPrompt", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = true;
			try {
			 playAudioPrompt_local(agentId, callId, promptId);
			ie_error = false;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.playAudioPrompt", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.playAudioPrompt", "local", true, start, (System.nanoTime() - start));
			}

		}
		logger.traceExit("playAudioPrompt returns", null);
	}

	private void playAudioPrompt_rmq(String agentId, String callId, NonEmptyStringValue promptId) {
		logger.info("playAudioPrompt_rmq(agentId='<>', callId='<>', promptId='<>')", agentId, callId, promptId);
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = callId;
		array[2] = promptId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "playAudioPrompt", routingKey, false);
		logger.infoExit("playAudioPrompt_rmq returns", null);
	}

	@Override
	public Collection<ManualConnectorInfo> getCallManualConnectors(String agentId, String callId) {
		logger.trace("getCallManualConnectors(agentId='<>', callId='<>')", agentId, callId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 // Same timing and error accounting as the other value-returning methods, tagged "rmq"
			 // here and "local" in the branch below.
			 return logger.traceExit("getCallManualConnectors returns '<>'" , getCallManualConnectors_rmq(agentId, callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.getCallManualConnectors", "rmq", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.getCallManualConnectors", "rmq", true, start, (System.nanoTime() - start));
			}

		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getCallManualConnectors returns '<>'" , getCallManualConnectors_local(agentId, callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
				if (!ie_error)
				   statsService.addStat("agentService.getCallManualConnectors", "local", false, start, (System.nanoTime() - start));
				else
				   statsService.addStat("agentService.getCallManualConnectors", "local", true, start, (System.nanoTime() - start));
			}

		}
	}

	private Collection<ManualConnectorInfo> getCallManualConnectors_rmq(String agentId, String callId) {
		logger.info("getCallManualConnectors_rmq(agentId='<>', callId='<>')", agentId, callId);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("getCallManualConnectors_rmq returns '<>'" , (Collection<ManualConnectorInfo>) invoker.synchronousInvoke(array, "getCallManualConnectors", routingKey, false));
	}

// Agent service client: each call goes over RabbitMQ when no local agent service is set,
// otherwise to the local agent service, with timing statistics recorded around each call.

	private CallInfo answerCall_rmq(String agentId, String callId) {
		logger.info("answerCall_rmq(agentId='<>', callId='<>')", new Object[] { agentId, callId });
		// The array order must match the parameter order of the remote "answerCall" operation,
		// because the arguments are sent by position.
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = callId;
		// The routing key is built from null, the same way in every RabbitMQ call in this class.
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// The result of synchronousInvoke is cast to CallInfo and passed through the exit log,
		// which hands back the value it logs. A reply of another type fails here with a
		// ClassCastException.
		return logger.infoExit("answerCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "answerCall", routingKey, false));
	}

	@Override
	public CallInfo answerCall(String agentId, String callId) {
		logger.trace("answerCall(agentId='<>', callId='<>')", new Object[] { agentId, callId });
		// Both branches are identical except for the target and the "rmq"/"local" tag in the
		// statistic, so a change to one branch usually belongs in the other and in every sibling
		// method.
		if (agentService == null) {
			// The start is a System.nanoTime reading, which only makes sense as a difference. It
			// is not a wall-clock time, yet it is also passed to addStat as the start value.
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				// The inner result is passed through the trace exit log and returned unchanged.
				return logger.traceExit("answerCall returns '<>'", answerCall_rmq(agentId, callId));
			}
			catch (Throwable th) {
				// isError is set only when the call throws, so the finally block records an error
				// statistic for that call. Rethrowing the same Throwable leaves the caller's
				// exception unchanged. The method needs no throws clause because the try body can
				// only throw unchecked exceptions and errors.
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						// The duration is end minus start in nanoseconds. For example, a start of
						// 1,000,000 and an end of 1,250,000 record 250,000 ns. The statistic is
						// recorded on success and on failure, with the boolean marking which one.
						statsService.addStat("agentService.answerCall", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.answerCall", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("answerCall returns '<>'", answerCall_local(agentId, callId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.answerCall", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.answerCall", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private CallInfo stopRecording_rmq(String agentId, String callId) {
		logger.info("stopRecording_rmq(agentId='<>', callId='<>')", new Object[] { agentId, callId });
		// The order agentId, callId must match the remote "stopRecording" operation's parameters.
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = callId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("stopRecording_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "stopRecording", routingKey, false));
	}

	@Override
	public CallInfo stopRecording(String agentId, String callId) {
		logger.trace("stopRecording(agentId='<>', callId='<>')", new Object[] { agentId, callId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("stopRecording returns '<>'", stopRecording_rmq(agentId, callId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.stopRecording", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.stopRecording", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("stopRecording returns '<>'", stopRecording_local(agentId, callId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.stopRecording", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.stopRecording", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private CustomerPortalInfo getCustomerPortal_rmq(String agentId) {
		logger.info("getCustomerPortal_rmq(agentId='<>')", new Object[] { agentId });
		// The single-element array holds only agentId, matching the one parameter of
		// "getCustomerPortal".
		Object[] array = new Object[1];
		array[0] = agentId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCustomerPortal_rmq returns '<>'",
				(CustomerPortalInfo) invoker.synchronousInvoke(array, "getCustomerPortal", routingKey, false));
	}

	@Override
	public CustomerPortalInfo getCustomerPortal(String agentId) {
		logger.trace("getCustomerPortal(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_rmq(agentId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.getCustomerPortal", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.getCustomerPortal", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_local(agentId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.getCustomerPortal", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.getCustomerPortal", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private CallInfo setCallActiveContact_rmq(String agentId, String callId, NonEmptyStringValue contactId) {
		logger.info("setCallActiveContact_rmq(agentId='<>', callId='<>', contactId='<>')", new Object[] { agentId, callId, contactId });
		// contactId is sent as the NonEmptyStringValue object, not as a plain string, in third
		// position.
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = callId;
		array[2] = contactId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallActiveContact_rmq returns '<>'",
				(CallInfo) invoker.synchronousInvoke(array, "setCallActiveContact", routingKey, false));
	}

	@Override
	public CallInfo setCallActiveContact(String agentId, String callId, NonEmptyStringValue contactId) {
		logger.trace("setCallActiveContact(agentId='<>', callId='<>', contactId='<>')", new Object[] { agentId, callId, contactId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_rmq(agentId, callId, contactId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.setCallActiveContact", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.setCallActiveContact", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_local(agentId, callId, contactId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.setCallActiveContact", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.setCallActiveContact", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private void sessionRestart_rmq(String agentId) {
		logger.info("sessionRestart_rmq(agentId='<>')", new Object[] { agentId });
		Object[] array = new Object[1];
		array[0] = agentId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// A void operation still waits on synchronousInvoke, so a failed remote call surfaces here
		// as an exception. Any reply value is ignored.
		invoker.synchronousInvoke(array, "sessionRestart", routingKey, false);
		// The exit log is written only after the invoke returns normally; a thrown call skips it.
		logger.infoExit("sessionRestart_rmq returns", null);
	}

	@Override
	public void sessionRestart(String agentId) {
		logger.trace("sessionRestart(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				// Nothing is returned, so success is simply reaching the end of the try block
				// without an exception.
				sessionRestart_rmq(agentId);
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.sessionRestart", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.sessionRestart", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				sessionRestart_local(agentId);
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.sessionRestart", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.sessionRestart", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		// The trace exit runs after whichever branch ran. It is skipped when that branch throws,
		// although the statistic is still recorded in the finally block.
		logger.traceExit("sessionRestart returns", null);
	}

	private void uploadEventSound_rmq(String agentId, AgentEventSoundType eventType, Attachment file) {
		logger.info("uploadEventSound_rmq(agentId='<>', eventType='<>', file='<>')", new Object[] { agentId, eventType, file });
		// The file attachment is placed in the argument array as it is, in third position after
		// the event type.
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = eventType;
		array[2] = file;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "uploadEventSound", routingKey, false);
		logger.infoExit("uploadEventSound_rmq returns", null);
	}

	@Override
	public void uploadEventSound(String agentId, AgentEventSoundType eventType, Attachment file) {
		logger.trace("uploadEventSound(agentId='<>', eventType='<>', file='<>')", new Object[] { agentId, eventType, file });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				uploadEventSound_rmq(agentId, eventType, file);
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.uploadEventSound", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.uploadEventSound", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				uploadEventSound_local(agentId, eventType, file);
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.uploadEventSound", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.uploadEventSound", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		// The exit is logged only when the upload finished without an exception.
		logger.traceExit("uploadEventSound returns", null);
	}

	private Collection<AgentSkillInfo> getSkills_rmq(String agentId) {
		logger.info("getSkills_rmq(agentId='<>')", new Object[] { agentId });
		Object[] array = new Object[1];
		array[0] = agentId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to an unchecked Collection of AgentSkillInfo. The element type is not
		// checked here, so a wrong element type shows up only when the caller reads the elements.
		return logger.infoExit("getSkills_rmq returns '<>'",
				(Collection<AgentSkillInfo>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
	}

	@Override
	public Collection<AgentSkillInfo> getSkills(String agentId) {
		logger.trace("getSkills(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("getSkills returns '<>'", getSkills_rmq(agentId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.getSkills", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.getSkills", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("getSkills returns '<>'", getSkills_local(agentId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.getSkills", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.getSkills", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private Note saveNote_rmq(String agentId, String interactionId, NoteBody noteBody) {
		logger.info("saveNote_rmq(agentId='<>', interactionId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteBody });
		// The argument order agentId, interactionId, noteBody must match the remote "saveNote"
		// operation's parameters.
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = noteBody;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("saveNote_rmq returns '<>'", (Note) invoker.synchronousInvoke(array, "saveNote", routingKey, false));
	}

	@Override
	public Note saveNote(String agentId, String interactionId, NoteBody noteBody) {
		logger.trace("saveNote(agentId='<>', interactionId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteBody });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("saveNote returns '<>'", saveNote_rmq(agentId, interactionId, noteBody));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.saveNote", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.saveNote", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("saveNote returns '<>'", saveNote_local(agentId, interactionId, noteBody));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.saveNote", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.saveNote", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private VoicemailCountInfo getPersonalVoicemailCount_rmq(String agentId) {
		logger.info("getPersonalVoicemailCount_rmq(agentId='<>')", new Object[] { agentId });
		Object[] array = new Object[1];
		array[0] = agentId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply must be a VoicemailCountInfo, or the cast fails before anything is logged.
		return logger.infoExit("getPersonalVoicemailCount_rmq returns '<>'",
				(VoicemailCountInfo) invoker.synchronousInvoke(array, "getPersonalVoicemailCount", routingKey, false));
	}

	@Override
	public VoicemailCountInfo getPersonalVoicemailCount(String agentId) {
		logger.trace("getPersonalVoicemailCount(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("getPersonalVoicemailCount returns '<>'", getPersonalVoicemailCount_rmq(agentId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.getPersonalVoicemailCount", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.getPersonalVoicemailCount", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("getPersonalVoicemailCount returns '<>'", getPersonalVoicemailCount_local(agentId));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.getPersonalVoicemailCount", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.getPersonalVoicemailCount", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	private PreviewInfo updatePreviewContact_rmq(String agentId, String previewId, ContactInfo contact) {
		logger.info("updatePreviewContact_rmq(agentId='<>', previewId='<>', contact='<>')", new Object[] { agentId, previewId, contact });
		// The argument order agentId, previewId, contact must match the remote
		// "updatePreviewContact" operation's parameters.
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = previewId;
		array[2] = contact;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("updatePreviewContact_rmq returns '<>'",
				(PreviewInfo) invoker.synchronousInvoke(array, "updatePreviewContact", routingKey, false));
	}

	@Override
	public PreviewInfo updatePreviewContact(String agentId, String previewId, ContactInfo contact) {
		logger.trace("updatePreviewContact(agentId='<>', previewId='<>', contact='<>')", new Object[] { agentId, previewId, contact });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("updatePreviewContact returns '<>'", updatePreviewContact_rmq(agentId, previewId, contact));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.updatePreviewContact", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.updatePreviewContact", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return logger.traceExit("updatePreviewContact returns '<>'", updatePreviewContact_local(agentId, previewId, contact));
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.updatePreviewContact", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.updatePreviewContact", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
	}

	@Override
	public void assignTopic(String agentId, String interactionId, AssignTopicBody assignTopicBody) {
		logger.trace("assignTopic(agentId='<>', interactionId='<>', assignTopicBody='<>')", new Object[] { agentId, interactionId, assignTopicBody });
		// The same dispatch applies as in the other methods. A null agentService routes to the
		// RabbitMQ form, and statistics are recorded under "agentService.assignTopic".
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				assignTopic_rmq(agentId, interactionId, assignTopicBody);
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.assignTopic", "rmq", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.assignTopic", "rmq", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		else {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				assignTopic_local(agentId, interactionId, assignTopicBody);
			}
			catch (Throwable th) {
				isError = true;
				throw th;
			}
			finally {
				if (statsService != null) {
					if (!isError) {
						statsService.addStat("agentService.assignTopic", "local", false, startTime, System.nanoTime() - startTime);
					}
					else {
						statsService.addStat("agentService.assignTopic", "local", true, startTime, System.nanoTime() - startTime);
					}
				}
			}
		}
		// As with the other void methods, this exit log appears only when neither branch threw.
		logger.traceExit("assignTopic returns", null);
	}

// Each service call goes through RabbitMQ when no local agentService is set, otherwise it runs
// locally; timing stats are recorded around each call.

	private void assignTopic_rmq(String agentId, String interactionId, AssignTopicBody assignTopicBody) {

		logger.info("assignTopic_rmq(agentId='<>', interactionId='<>', assignTopicBody='<>')", new Object[]{agentId,interactionId,assignTopicBody});

		// The element order must match the parameter order of the remote method named in the
		// invoke call. Swapping entries would pass the values to the wrong arguments.
		Object[] parameters = new Object[3];
		parameters[0] = agentId;
		parameters[1] = interactionId;
		parameters[2] = assignTopicBody;

		// Every call in this class builds its routing key the same way, from a null argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"assignTopic",routingKey,false);
		logger.infoExit("assignTopic_rmq returns", null);
		return;
	}

	
	@Override
	public EchoCallInfo getEchoCall(String agentId) {

		logger.trace("getEchoCall(agentId='<>')", new Object[]{agentId});

		// The path is chosen on every call, not once at setup. A null agentService sends the call
		// over RabbitMQ; a non-null one runs it locally. Each path records stats under its own
		// tag, "rmq" or "local", with the same stat name.
		if(agentService==null){
			// Timing uses System.nanoTime, so the recorded duration is in nanoseconds. For
			// example, a start of 1,000 and an end of 4,500 records 3,500. Only the difference is
			// meaningful; start is not a wall-clock time.
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				// traceExit hands back the value it logs, so the cast recovers the result type
				// after logging it.
				return logger.traceExit("getEchoCall returns '<>'", getEchoCall_rmq(agentId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				// The stat is written whether the call returned or threw. The error flag is the
				// only thing telling the two apart, so every exit path of the try must pass
				// through here. A returned value is already computed before this block runs.
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getEchoCall", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getEchoCall", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("getEchoCall returns '<>'", getEchoCall_local(agentId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getEchoCall", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getEchoCall", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private EchoCallInfo getEchoCall_rmq(String agentId) {

		logger.info("getEchoCall_rmq(agentId='<>')", new Object[]{agentId});

		// A single-element array for the one-argument remote call.
		Object[] parameters = new Object[1];
		parameters[0] = agentId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to EchoCallInfo, so a reply of another type fails here with a
		// ClassCastException. That failure is then recorded as an error by the caller.
		return logger.infoExit("getEchoCall_rmq returns '<>'", (EchoCallInfo)invoker.synchronousInvoke(parameters,"getEchoCall",routingKey,false));
	}

	@Override
	public AltocloudInfo triggerAltocloudProxy(String agentId, AltocloudProxyBodyInfo proxyInfo) {

		logger.trace("triggerAltocloudProxy(agentId='<>', proxyInfo='<>')", new Object[]{agentId,proxyInfo});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("triggerAltocloudProxy returns '<>'", triggerAltocloudProxy_rmq(agentId,proxyInfo));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.triggerAltocloudProxy", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.triggerAltocloudProxy", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("triggerAltocloudProxy returns '<>'", triggerAltocloudProxy_local(agentId,proxyInfo));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.triggerAltocloudProxy", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.triggerAltocloudProxy", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private AltocloudInfo triggerAltocloudProxy_rmq(String agentId, AltocloudProxyBodyInfo proxyInfo) {

		logger.info("triggerAltocloudProxy_rmq(agentId='<>', proxyInfo='<>')", new Object[]{agentId,proxyInfo});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = proxyInfo;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to AltocloudInfo, so a reply of another type throws ClassCastException
		// here.
		return logger.infoExit("triggerAltocloudProxy_rmq returns '<>'", (AltocloudInfo)invoker.synchronousInvoke(parameters,"triggerAltocloudProxy",routingKey,false));
	}

	@Override
	public void setDisposition(String agentId, String interactionId, DispositionBody dispositionBody) {

		logger.trace("setDisposition(agentId='<>', interactionId='<>', dispositionBody='<>')", new Object[]{agentId,interactionId,dispositionBody});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				setDisposition_rmq(agentId,interactionId,dispositionBody);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.setDisposition", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.setDisposition", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				setDisposition_local(agentId,interactionId,dispositionBody);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.setDisposition", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.setDisposition", "local", true, start, System.nanoTime()-start);
			}
		}

		// This exit trace runs only when the call succeeded. An exception leaves the method before
		// reaching it, although the stat is still recorded.
		logger.traceExit("setDisposition returns", null);


		return;
	}

	private void setDisposition_rmq(String agentId, String interactionId, DispositionBody dispositionBody) {

		logger.info("setDisposition_rmq(agentId='<>', interactionId='<>', dispositionBody='<>')", new Object[]{agentId,interactionId,dispositionBody});

		Object[] parameters = new Object[3];
		parameters[0] = agentId;
		parameters[1] = interactionId;
		parameters[2] = dispositionBody;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"setDisposition",routingKey,false);
		logger.infoExit("setDisposition_rmq returns", null);
		return;
	}

	
	@Override
	public void stopStats(String agentId) {

		logger.trace("stopStats(agentId='<>')", new Object[]{agentId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				stopStats_rmq(agentId);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.stopStats", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.stopStats", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				stopStats_local(agentId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.stopStats", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.stopStats", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("stopStats returns", null);


		return;
	}

	private void stopStats_rmq(String agentId) {

		logger.info("stopStats_rmq(agentId='<>')", new Object[]{agentId});

		Object[] parameters = new Object[1];
		parameters[0] = agentId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"stopStats",routingKey,false);
		logger.infoExit("stopStats_rmq returns", null);
		return;
	}

	
	@Override
	public CallInfo resumeRecording(String agentId, String callId) {

		logger.trace("resumeRecording(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("resumeRecording returns '<>'", resumeRecording_rmq(agentId,callId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.resumeRecording", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.resumeRecording", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("resumeRecording returns '<>'", resumeRecording_local(agentId,callId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.resumeRecording", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.resumeRecording", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private CallInfo resumeRecording_rmq(String agentId, String callId) {

		logger.info("resumeRecording_rmq(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to CallInfo, so a reply of another type throws here.
		return logger.infoExit("resumeRecording_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(parameters,"resumeRecording",routingKey,false));
	}

	@Override
	public void customerRejectPreview(String agentId, String interactionId) {

		logger.trace("customerRejectPreview(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				customerRejectPreview_rmq(agentId,interactionId);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.customerRejectPreview", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.customerRejectPreview", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				customerRejectPreview_local(agentId,interactionId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.customerRejectPreview", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.customerRejectPreview", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("customerRejectPreview returns", null);


		return;
	}

	private void customerRejectPreview_rmq(String agentId, String interactionId) {

		logger.info("customerRejectPreview_rmq(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"customerRejectPreview",routingKey,false);
		logger.infoExit("customerRejectPreview_rmq returns", null);
		return;
	}

	
	@Override
	public Collection<InteractionInfo> getInteractions(String agentId) {

		logger.trace("getInteractions(agentId='<>')", new Object[]{agentId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				// The generic cast is unchecked. The element type of the returned collection is
				// not verified here.
				return logger.traceExit("getInteractions returns '<>'", getInteractions_rmq(agentId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractions", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractions", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("getInteractions returns '<>'", getInteractions_local(agentId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractions", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractions", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private Collection<InteractionInfo> getInteractions_rmq(String agentId) {

		logger.info("getInteractions_rmq(agentId='<>')", new Object[]{agentId});

		Object[] parameters = new Object[1];
		parameters[0] = agentId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast only checks that the reply is a Collection; its elements are not
		// inspected until they are used.
		return logger.infoExit("getInteractions_rmq returns '<>'", (Collection<InteractionInfo>)invoker.synchronousInvoke(parameters,"getInteractions",routingKey,false));
	}

	@Override
	public void getSocialItemsDelta(String agentId, InteractionDeltaInfo options, boolean minimalData) {

		logger.trace("getSocialItemsDelta(agentId='<>', options='<>', minimalData='<>')", new Object[]{agentId,options,minimalData});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				getSocialItemsDelta_rmq(agentId,options,minimalData);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getSocialItemsDelta", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getSocialItemsDelta", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				getSocialItemsDelta_local(agentId,options,minimalData);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getSocialItemsDelta", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getSocialItemsDelta", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("getSocialItemsDelta returns", null);


		return;
	}

	private void getSocialItemsDelta_rmq(String agentId, InteractionDeltaInfo options, boolean minimalData) {

		logger.info("getSocialItemsDelta_rmq(agentId='<>', options='<>', minimalData='<>')", new Object[]{agentId,options,minimalData});

		Object[] parameters = new Object[3];
		parameters[0] = agentId;
		parameters[1] = options;
		// minimalData is autoboxed to a Boolean to fit the Object array.
		parameters[2] = minimalData;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is discarded. Only completion or an exception matters to this void call.
		invoker.synchronousInvoke(parameters,"getSocialItemsDelta",routingKey,false);
		logger.infoExit("getSocialItemsDelta_rmq returns", null);
		return;
	}

	
	@Override
	public void pauseAudioPlaying(String agentId, String callId) {

		logger.trace("pauseAudioPlaying(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				pauseAudioPlaying_rmq(agentId,callId);
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.pauseAudioPlaying", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.pauseAudioPlaying", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				pauseAudioPlaying_local(agentId,callId);
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.pauseAudioPlaying", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.pauseAudioPlaying", "local", true, start, System.nanoTime()-start);
			}
		}

		// Logged only on success; a thrown exception skips this line.
		logger.traceExit("pauseAudioPlaying returns", null);


		return;
	}

	private void pauseAudioPlaying_rmq(String agentId, String callId) {

		logger.info("pauseAudioPlaying_rmq(agentId='<>', callId='<>')", new Object[]{agentId,callId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters,"pauseAudioPlaying",routingKey,false);
		logger.infoExit("pauseAudioPlaying_rmq returns", null);
		return;
	}

	
	@Override
	public Collection<Note> getInteractionNotes(String agentId, String interactionId) {

		logger.trace("getInteractionNotes(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		if(agentService==null){
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("getInteractionNotes returns '<>'", getInteractionNotes_rmq(agentId,interactionId));
			} 
			catch(Throwable ex){
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractionNotes", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractionNotes", "rmq", true, start, System.nanoTime()-start);
			}
		}
		else{
			long 		start = System.nanoTime();
			boolean	ie_error = false;
			try {
				return logger.traceExit("getInteractionNotes returns '<>'", getInteractionNotes_local(agentId,interactionId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null)
					if(!ie_error)
						statsService.addStat("agentService.getInteractionNotes", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentService.getInteractionNotes", "local", true, start, System.nanoTime()-start);
			}
		}
	}

	private Collection<Note> getInteractionNotes_rmq(String agentId, String interactionId) {

		logger.info("getInteractionNotes_rmq(agentId='<>', interactionId='<>')", new Object[]{agentId,interactionId});

		Object[] parameters = new Object[2];
		parameters[0] = agentId;
		parameters[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The unchecked cast only checks that the reply is a Collection; the Note element type is
		// not checked here.
		return logger.infoExit("getInteractionNotes_rmq returns '<>'", (Collection<Note>)invoker.synchronousInvoke(parameters,"getInteractionNotes",routingKey,false));
	}

/**
 * Each interface method picks one path per call: the local delegate when one is set, otherwise a
 * synchronous RabbitMQ request. Both paths record the same stat name, tagged "local" or "rmq", so
 * the two can be compared.
 */

	/**
	 * Gets the skills that can be used for social transfers.
	 */
	@Override
	public Collection<AgentSkillInfo> getSocialTransferableSkills( String agentId ) {
		// Trace-level entry log. The matching traceExit runs only when the call returns normally,
		// so a thrown call leaves an entry with no exit.
		logger.trace( "getSocialTransferableSkills(agentId='<>')", agentId );
		// The delegate is read again on each call, so setting or clearing agentService switches
		// the transport for later calls without rebuilding the client.
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			// Set only in the catch block. The finally block uses it to tell a normal return from
			// a thrown one, because finally runs on both.
			boolean ie_error = false;
			try {
				// The return value, including traceExit, is worked out before finally runs, so the
				// recorded time covers both the remote call and the exit log.
				return logger.traceExit( "getSocialTransferableSkills returns '<>'", getSocialTransferableSkills_rmq( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				// Rethrown unchanged, so callers see the original exception. Java's precise
				// rethrow lets Throwable be thrown here without a throws clause, because the try
				// body throws only unchecked exceptions.
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						// start is a System.nanoTime reading, not a wall-clock time. The last
						// argument is the elapsed time in nanoseconds: for example, 1,500,000
						// means 1.5 ms. The boolean is the failure flag, false here.
						statsService.addStat( "agentService.getSocialTransferableSkills", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						// The same stat key as the success case, with the failure flag true.
						// Failed calls are timed too, so slow timeouts show up in the stats.
						statsService.addStat( "agentService.getSocialTransferableSkills", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Mirrors the RabbitMQ branch exactly, apart from the "local" tag, so the two stay
				// comparable. Change both branches together.
				return logger.traceExit( "getSocialTransferableSkills returns '<>'", getSocialTransferableSkills_local( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.getSocialTransferableSkills", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.getSocialTransferableSkills", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	/**
	 * The argument array must match the remote method's parameter order, and the name string must
	 * match the remote method's name. The compiler checks neither.
	 */
	private Collection<AgentSkillInfo> getSocialTransferableSkills_rmq( String agentId ) {
		logger.info( "getSocialTransferableSkills_rmq(agentId='<>')", agentId );
		Object[] array = { agentId };
		// Every call in this class passes null here, so all requests use the same default routing
		// key.
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The cast is unchecked. A reply of another type fails only when the caller reads its
		// elements, not at this line.
		return logger.infoExit( "getSocialTransferableSkills_rmq returns '<>'", ( ( Collection<AgentSkillInfo> )invoker.synchronousInvoke( array , "getSocialTransferableSkills", routingKey, false ) ) );
	}

	/**
	 * Acknowledges receipt of a maintenance notice.
	 */
	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice( String agentId, String noticeId ) {
		logger.trace( "acceptMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Same pattern as above: the result and exit log are produced before the finally
				// block records the time.
				return logger.traceExit( "acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_rmq( agentId, noticeId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_local( agentId, noticeId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	/**
	 * Parameter order here is agentId, then noticeId, and the remote handler must expect that
	 * order.
	 */
	private MaintenanceNoticeInfo acceptMaintenanceNotice_rmq( String agentId, String noticeId ) {
		logger.info( "acceptMaintenanceNotice_rmq(agentId='<>', noticeId='<>')", agentId, noticeId );
		Object[] array = { agentId, noticeId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Unchecked cast of the reply. A null reply passes through and is returned as null.
		return logger.infoExit( "acceptMaintenanceNotice_rmq returns '<>'", ( ( MaintenanceNoticeInfo )invoker.synchronousInvoke( array , "acceptMaintenanceNotice", routingKey, false ) ) );
	}

	/**
	 * Removes a voice mail resource from the agent's mailbox.
	 */
	@Override
	public void removeVoicemail( String agentId, String voicemailId ) {
		logger.trace( "removeVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Nothing is returned, so only the thrown or not-thrown outcome is recorded in the
				// stats.
				removeVoicemail_rmq( agentId, voicemailId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.removeVoicemail", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.removeVoicemail", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				removeVoicemail_local( agentId, voicemailId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.removeVoicemail", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.removeVoicemail", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		// Reached only when neither branch threw, because a rethrow skips this line.
		logger.traceExit( "removeVoicemail returns", null );
	}
	
	/**
	 * The reply of the invoke is discarded. The call still waits for it, since it is synchronous,
	 * and any failure it raises still comes through.
	 */
	private void removeVoicemail_rmq( String agentId, String voicemailId ) {
		logger.info( "removeVoicemail_rmq(agentId='<>', voicemailId='<>')", agentId, voicemailId );
		Object[] array = { agentId, voicemailId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array , "removeVoicemail", routingKey, false );
		logger.infoExit( "removeVoicemail_rmq returns", null );
	}

	/**
	 * Sets the agent options for that agent.
	 */
	@Override
	public AgentOptionsInfo setOptions( String agentId, AgentOptionsInfo options ) {
		// Both the options and the result are logged through toString, so large option objects
		// make trace output longer.
		logger.trace( "setOptions(agentId='<>', options='<>')", agentId, options );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "setOptions returns '<>'", setOptions_rmq( agentId, options ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.setOptions", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.setOptions", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "setOptions returns '<>'", setOptions_local( agentId, options ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.setOptions", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.setOptions", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	/**
	 * The options object goes into the request array as is. The remote side receives whatever the
	 * invoker's serialization produces from it.
	 */
	private AgentOptionsInfo setOptions_rmq( String agentId, AgentOptionsInfo options ) {
		logger.info( "setOptions_rmq(agentId='<>', options='<>')", agentId, options );
		Object[] array = { agentId, options };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The returned options come from the remote reply and need not be the same instance that
		// was passed in.
		return logger.infoExit( "setOptions_rmq returns '<>'", ( ( AgentOptionsInfo )invoker.synchronousInvoke( array , "setOptions", routingKey, false ) ) );
	}

	/**
	 * Updates information for an agent callback.
	 */
	@Override
	public CallbackInfo updateCallback( String agentId, String callbackId, CallbackInfo callback ) {
		// Three arguments. Their order in the array below must match the updateCallback signature
		// exactly.
		logger.trace( "updateCallback(agentId='<>', callbackId='<>', callback='<>')", agentId, callbackId, callback );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateCallback returns '<>'", updateCallback_rmq( agentId, callbackId, callback ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.updateCallback", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.updateCallback", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateCallback returns '<>'", updateCallback_local( agentId, callbackId, callback ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.updateCallback", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.updateCallback", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	private CallbackInfo updateCallback_rmq( String agentId, String callbackId, CallbackInfo callback ) {
		logger.info( "updateCallback_rmq(agentId='<>', callbackId='<>', callback='<>')", agentId, callbackId, callback );
		// callbackId and callback are sent separately. The remote method decides which one
		// identifies the callback.
		Object[] array = { agentId, callbackId, callback };
		String routingKey = RoutingKey.buildRouitingKey( null );
		return logger.infoExit( "updateCallback_rmq returns '<>'", ( ( CallbackInfo )invoker.synchronousInvoke( array , "updateCallback", routingKey, false ) ) );
	}

	/**
	 * Returns a snapshot of all the current calls of the agent.
	 */
	@Override
	public Collection<CallInfo> getCalls( String agentId ) {
		// The result is described as a snapshot, so later changes on the remote side are not
		// reflected in the collection that was returned.
		logger.trace( "getCalls(agentId='<>')", agentId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCalls returns '<>'", getCalls_rmq( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.getCalls", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.getCalls", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCalls returns '<>'", getCalls_local( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.getCalls", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.getCalls", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	private Collection<CallInfo> getCalls_rmq( String agentId ) {
		logger.info( "getCalls_rmq(agentId='<>')", agentId );
		Object[] array = { agentId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Unchecked generic cast. The element type is not checked at this line.
		return logger.infoExit( "getCalls_rmq returns '<>'", ( ( Collection<CallInfo> )invoker.synchronousInvoke( array , "getCalls", routingKey, false ) ) );
	}

	/**
	 * Completes the conference on the given call.
	 */
	@Override
	public CallInfo completeConference( String agentId, String callId ) {
		logger.trace( "completeConference(agentId='<>', callId='<>')", agentId, callId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "completeConference returns '<>'", completeConference_rmq( agentId, callId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.completeConference", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.completeConference", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "completeConference returns '<>'", completeConference_local( agentId, callId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.completeConference", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.completeConference", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	private CallInfo completeConference_rmq( String agentId, String callId ) {
		logger.info( "completeConference_rmq(agentId='<>', callId='<>')", agentId, callId );
		Object[] array = { agentId, callId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Cast to CallInfo. A reply of another type throws ClassCastException here, and the
		// caller's catch counts it as a failure in the stats.
		return logger.infoExit( "completeConference_rmq returns '<>'", ( ( CallInfo )invoker.synchronousInvoke( array , "completeConference", routingKey, false ) ) );
	}

	/**
	 * Rejects a preview interaction of the agent.
	 */
	@Override
	public void rejectPreviewInteraction( String agentId, String interactionId, Integer reason ) {
		// reason is a boxed Integer, so it may be null. It is sent exactly as given, with no
		// default applied.
		logger.trace( "rejectPreviewInteraction(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_rmq( agentId, interactionId, reason );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.rejectPreviewInteraction", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.rejectPreviewInteraction", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_local( agentId, interactionId, reason );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.rejectPreviewInteraction", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.rejectPreviewInteraction", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		logger.traceExit( "rejectPreviewInteraction returns", null );
	}
	
	private void rejectPreviewInteraction_rmq( String agentId, String interactionId, Integer reason ) {
		logger.info( "rejectPreviewInteraction_rmq(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason );
		// A null reason still takes its slot in the array, so the argument positions stay aligned
		// with the remote method.
		Object[] array = { agentId, interactionId, reason };
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array , "rejectPreviewInteraction", routingKey, false );
		logger.infoExit( "rejectPreviewInteraction_rmq returns", null );
	}

	/**
	 * Subscribes the agent to statistics notifications.
	 */
	@Override
	public void startStats( String agentId ) {
		logger.trace( "startStats(agentId='<>')", agentId );
		// Starting stats is itself timed and recorded through the stat service when one is
		// present.
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				startStats_rmq( agentId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.startStats", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.startStats", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				startStats_local( agentId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.startStats", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.startStats", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		logger.traceExit( "startStats returns", null );
	}
	
	private void startStats_rmq( String agentId ) {
		logger.info( "startStats_rmq(agentId='<>')", agentId );
		Object[] array = { agentId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Synchronous, so the subscription request has been handled, or has thrown, before this
		// method returns.
		invoker.synchronousInvoke( array , "startStats", routingKey, false );
		logger.infoExit( "startStats_rmq returns", null );
	}

	/**
	 * Returns a missed call of the agent with the given options.
	 */
	@Override
	public void returnMissedCall( String agentId, ReturnMissedCallOptions options ) {
		logger.trace( "returnMissedCall(agentId='<>', options='<>')", agentId, options );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				 // The leading space is only formatting. The call behaves like the other void
				 // calls.
				 returnMissedCall_rmq( agentId, options );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.returnMissedCall", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.returnMissedCall", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				 returnMissedCall_local( agentId, options );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.returnMissedCall", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.returnMissedCall", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		logger.traceExit( "returnMissedCall returns", null );
	}
	
	private void returnMissedCall_rmq( String agentId, ReturnMissedCallOptions options ) {
		logger.info( "returnMissedCall_rmq(agentId='<>', options='<>')", agentId, options );
		Object[] array = { agentId, options };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Nothing is returned, so success is known only from the absence of an exception.
		invoker.synchronousInvoke( array , "returnMissedCall", routingKey, false );
		logger.infoExit( "returnMissedCall_rmq returns", null );
	}

	/**
	 * Fetches the next records of the agent's interaction history view.
	 */
	@Override
	public InteractionHistoryViewInfo iterateAgentHistoryView( String agentId, String viewId ) {
		// Each call returns the next records of the view named by viewId. Successive calls with
		// the same viewId move through the view, so a retry is not side-effect free.
		logger.trace( "iterateAgentHistoryView(agentId='<>', viewId='<>')", agentId, viewId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Same timing and failure pattern as the other methods. The stat key is
				// "agentService.iterateAgentHistoryView".
				return logger.traceExit( "iterateAgentHistoryView returns '<>'", iterateAgentHistoryView_rmq( agentId, viewId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.iterateAgentHistoryView", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.iterateAgentHistoryView", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "iterateAgentHistoryView returns '<>'", iterateAgentHistoryView_local( agentId, viewId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.iterateAgentHistoryView", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.iterateAgentHistoryView", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}

/**
 * Forwards each agent-service call either to a local IAgentService or over RabbitMQ, and records
 * one timing stat per call. The path is chosen per call by whether agentService is null, so a call
 * never tries both paths.
 */

    private InteractionHistoryViewInfo iterateAgentHistoryView_rmq(String agentId, String viewId) {
        logger.info("iterateAgentHistoryView_rmq(agentId='<>', viewId='<>')", agentId, viewId);

        // Every RabbitMQ call in this class builds its routing key from a null argument, so all of
        // them go to the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast assumes the reply is an InteractionHistoryViewInfo or null. Any other reply
        // type throws ClassCastException here.
        return logger.infoExit("iterateAgentHistoryView_rmq returns '<>'",
                (InteractionHistoryViewInfo)invoker.synchronousInvoke(new Object[] {agentId, viewId}, "iterateAgentHistoryView",
                        routingKey, false));
    }

    /**
     * Every public method follows this same shape, so a change to the timing or stat logic has to
     * be repeated in each branch of each method.
     */
    @Override
    public CallAudioFileInfo getAudioFiles(String agentId, String callId) {
        logger.trace("getAudioFiles(agentId='<>', callId='<>')", agentId, callId);
        // Without a local agent service the call goes over RabbitMQ
        if (agentService == null) {
            // nanoTime is only meaningful as a difference. The stat gets both the raw start and
            // the elapsed time, for example 1,250,000 - 1,000,000 = 250,000 ns, which is 0.25 ms.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The return value is evaluated, including the traceExit logging, before the
                // finally block runs. The recorded duration therefore covers the logging as well
                // as the remote call.
                return logger.traceExit("getAudioFiles returns '<>'", getAudioFiles_rmq(agentId, callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                // Exactly one stat is written per call, tagged "rmq" or "local". The boolean marks
                // failure, so success and error timings can be told apart under the same name.
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getAudioFiles", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getAudioFiles", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            // Same timing pattern as the RabbitMQ branch, but tagged "local" and delegating to the
            // local implementation.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAudioFiles returns '<>'", getAudioFiles_local(agentId, callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAudioFiles", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getAudioFiles", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallAudioFileInfo getAudioFiles_rmq(String agentId, String callId) {
        logger.info("getAudioFiles_rmq(agentId='<>', callId='<>')", agentId, callId);
        // The argument array order must match the remote method's parameter order. The string
        // "getAudioFiles" must match the remote operation name, or the receiver cannot dispatch
        // it.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CallAudioFileInfo. A different reply type throws
        // ClassCastException, and that counts as an "rmq" error stat in the caller.
        return logger.infoExit("getAudioFiles_rmq returns '<>'", (CallAudioFileInfo)invoker.synchronousInvoke(new Object[] {agentId, callId}, "getAudioFiles", routingKey, false));
    }
    @Override
    public StringValue setCallAuxData(String agentId, String callId, StringValue auxData) {
        logger.trace("setCallAuxData(agentId='<>', callId='<>', auxData='<>')", agentId, callId, auxData);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_rmq(agentId, callId, auxData));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.setCallAuxData", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.setCallAuxData", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_local(agentId, callId, auxData));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallAuxData", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.setCallAuxData", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private StringValue setCallAuxData_rmq(String agentId, String callId, StringValue auxData) {
        logger.info("setCallAuxData_rmq(agentId='<>', callId='<>', auxData='<>')", agentId, callId, auxData);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // auxData travels as the third element of the argument array, after agentId and callId,
        // matching the local call's order.
        return logger.infoExit("setCallAuxData_rmq returns '<>'", (StringValue)invoker.synchronousInvoke(new Object[] {agentId, callId, auxData}, "setCallAuxData", routingKey, false));
    }
    @Override
    public ContactInfo createCallContact3(String agentId, String callId, ContactInfo info) {
        logger.trace("createCallContact3(agentId='<>', callId='<>', info='<>')", agentId, callId, info);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCallContact3 returns '<>'", createCallContact3_rmq(agentId, callId, info));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.createCallContact3", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.createCallContact3", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCallContact3 returns '<>'", createCallContact3_local(agentId, callId, info));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.createCallContact3", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.createCallContact3", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private ContactInfo createCallContact3_rmq(String agentId, String callId, ContactInfo info) {
        logger.info("createCallContact3_rmq(agentId='<>', callId='<>', info='<>')", agentId, callId, info);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is cast to ContactInfo. A null reply passes through the cast and is returned
        // as null.
        return logger.infoExit("createCallContact3_rmq returns '<>'", (ContactInfo)invoker.synchronousInvoke(new Object[] {agentId, callId, info}, "createCallContact3", routingKey, false));
    }
    @Override
    public void getNonPagedSocialItems(String agentId, boolean minimalData) {
        // minimalData is boxed to Boolean when it is logged and when it is placed in the argument
        // array.
        logger.trace("getNonPagedSocialItems(agentId='<>', minimalData='<>')", agentId, minimalData);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getNonPagedSocialItems_rmq(agentId, minimalData);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getNonPagedSocialItems", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getNonPagedSocialItems", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getNonPagedSocialItems_local(agentId, minimalData);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getNonPagedSocialItems", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getNonPagedSocialItems", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // Reached only when the chosen path returns normally. A thrown exception skips this exit
        // log but is still counted in the stats.
        logger.traceExit("getNonPagedSocialItems returns", null);
    }

    private void getNonPagedSocialItems_rmq(String agentId, boolean minimalData) {
        logger.info("getNonPagedSocialItems_rmq(agentId='<>', minimalData='<>')", agentId, minimalData);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result of the synchronous call is discarded. The call still blocks until
        // synchronousInvoke returns, so timing covers the full round trip.
        invoker.synchronousInvoke(new Object[] {agentId, minimalData}, "getNonPagedSocialItems", routingKey, false);
        logger.infoExit("getNonPagedSocialItems_rmq returns", null);
    }
    @Override
    public void changePassword(String agentId, ChangePasswordInfo passwords) {
        // The password object is never logged. "***" is written in its place here and in the
        // RabbitMQ path, and that masking should be kept if these log lines change.
        logger.trace("changePassword(agentId='<>', passwords='<>')", agentId, "***");
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_rmq(agentId, passwords);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.changePassword", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.changePassword", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                changePassword_local(agentId, passwords);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.changePassword", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.changePassword", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // As with the other void methods, this exit log is written only on success.
        logger.traceExit("changePassword returns", null);
    }

    private void changePassword_rmq(String agentId, ChangePasswordInfo passwords) {
        // Masked for the same reason as the public method. Only agentId appears in the log.
        logger.info("changePassword_rmq(agentId='<>', passwords='<>')", agentId, "***");
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The passwords object itself is still sent as the second argument. Only the log output is
        // masked.
        invoker.synchronousInvoke(new Object[] {agentId, passwords}, "changePassword", routingKey, false);
        logger.infoExit("changePassword_rmq returns", null);
    }
    @Override
    public void setCluster(String agentId, String interactionId, ClusterBody clusterBody) {
        // clusterBody is logged through its string form at trace level, so its contents appear in
        // trace logs.
        logger.trace("setCluster(agentId='<>', interactionId='<>', clusterBody='<>')", agentId, interactionId, clusterBody);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setCluster_rmq(agentId, interactionId, clusterBody);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.setCluster", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.setCluster", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setCluster_local(agentId, interactionId, clusterBody);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCluster", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.setCluster", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("setCluster returns", null);
    }

    private void setCluster_rmq(String agentId, String interactionId, ClusterBody clusterBody) {
        logger.info("setCluster_rmq(agentId='<>', interactionId='<>', clusterBody='<>')", agentId, interactionId, clusterBody);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The argument order agentId, interactionId, clusterBody must match the remote setCluster
        // parameters.
        invoker.synchronousInvoke(new Object[] {agentId, interactionId, clusterBody}, "setCluster", routingKey, false);
        logger.infoExit("setCluster_rmq returns", null);
    }
    @Override
    public void makeExternalCall(String agentId, ExternalCallDestinationInfo destination) {
        // destination is logged as given. Only changePassword masks any of its arguments.
        logger.trace("makeExternalCall(agentId='<>', destination='<>')", agentId, destination);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_rmq(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.makeExternalCall", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.makeExternalCall", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_local(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.makeExternalCall", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.makeExternalCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("makeExternalCall returns", null);
    }

    private void makeExternalCall_rmq(String agentId, ExternalCallDestinationInfo destination) {
        logger.info("makeExternalCall_rmq(agentId='<>', destination='<>')", agentId, destination);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // No result is read. A failure shows up only as an exception thrown by synchronousInvoke.
        invoker.synchronousInvoke(new Object[] {agentId, destination}, "makeExternalCall", routingKey, false);
        logger.infoExit("makeExternalCall_rmq returns", null);
    }
    @Override
    public MaintenanceNoticeInfo getMaintenanceNotice(String agentId, String noticeId) {
        // A null return from either path is passed straight back to the caller and logged as null.
        logger.trace("getMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_rmq(agentId, noticeId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getMaintenanceNotice", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getMaintenanceNotice", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_local(agentId, noticeId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getMaintenanceNotice", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getMaintenanceNotice", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private MaintenanceNoticeInfo getMaintenanceNotice_rmq(String agentId, String noticeId) {
        logger.info("getMaintenanceNotice_rmq(agentId='<>', noticeId='<>')", agentId, noticeId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to MaintenanceNoticeInfo. A mismatched type fails here rather than at
        // the caller.
        return logger.infoExit("getMaintenanceNotice_rmq returns '<>'", (MaintenanceNoticeInfo)invoker.synchronousInvoke(new Object[] {agentId, noticeId}, "getMaintenanceNotice", routingKey, false));
    }
    @Override
    public WorksheetInfo getWorksheet(String agentId, String interactionId) {
        logger.trace("getWorksheet(agentId='<>', interactionId='<>')", agentId, interactionId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The RabbitMQ path result is logged at trace level here and at info level inside
                // getWorksheet_rmq, so it appears twice when both levels are enabled.
                return logger.traceExit("getWorksheet returns '<>'", getWorksheet_rmq(agentId, interactionId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.getWorksheet", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.getWorksheet", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getWorksheet returns '<>'", getWorksheet_local(agentId, interactionId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getWorksheet", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.getWorksheet", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private WorksheetInfo getWorksheet_rmq(String agentId, String interactionId) {
        logger.info("getWorksheet_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to WorksheetInfo. A different reply type throws ClassCastException.
        return logger.infoExit("getWorksheet_rmq returns '<>'", (WorksheetInfo)invoker.synchronousInvoke(new Object[] {agentId, interactionId}, "getWorksheet", routingKey, false));
    }
    @Override
    public void sendHelpRequest(String agentId, HelpRequestDestinationInfo destination) {
        // The same dispatch and stat pattern as the other void methods. Success and failure are
        // both timed under "agentService.sendHelpRequest".
        logger.trace("sendHelpRequest(agentId='<>', destination='<>')", agentId, destination);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_rmq(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                   if (!ie_error) {
                      statsService.addStat("agentService.sendHelpRequest", "rmq", false, start, System.nanoTime()-start);
                   }
                   else {
                       statsService.addStat("agentService.sendHelpRequest", "rmq", true, start, System.nanoTime() - start);
                   }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendHelpRequest_local(agentId, destination);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.sendHelpRequest", "local", false, start, System.nanoTime()-start);
                    }
                    else {
                        statsService.addStat("agentService.sendHelpRequest", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // Written only after the chosen path returns without throwing.
        logger.traceExit("sendHelpRequest returns", null);
    }

    private void sendHelpRequest_rmq(String agentId, HelpRequestDestinationInfo destination) {
        logger.info("sendHelpRequest_rmq(agentId='<>', destination='<>')", agentId, destination);
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The argument order agentId, destination must match the remote sendHelpRequest
        // parameters.
        invoker.synchronousInvoke(new Object[] {agentId, destination}, "sendHelpRequest", routingKey, false);
        logger.infoExit("sendHelpRequest_rmq returns", null);
    }

/**
 * Each IAgentService call goes one of two ways. When agentService is null it is sent through the
 * RabbitMQ invoker ("rmq"); otherwise it is handled by the matching _local method ("local").
 * Either way it is timed into statsService under "agentService.<method>", tagged with the path and
 * an error flag.
 */

    @Override
    public void transferCallToAgent(String agentId, String callId, AgentTransferDestinationInfo destination) {
        logger.trace("transferCallToAgent(agentId='<>', callId='<>', destination='<>')",new Object[] { agentId, callId, destination });

        // The branch test and the stat tag must agree. If a new method sends "local" stats from
        // the rmq branch, or the reverse, the two paths' timings get mixed together.
        if (agentService == null) {
            // One nanoTime reading serves as both the stat's start value and the base for its
            // duration. Example: if start is 1,000,000 and the call ends at 3,500,000, the stat
            // records a duration of 2,500,000 ns.
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                transferCallToAgent_rmq(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    // The only difference between the two stat calls is the error flag. Changing
                    // the name or tag in one of them and not the other splits success and failure
                    // counts into separate series.
                    if (!ie_error)
                        statsService.addStat("agentService.transferCallToAgent", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferCallToAgent", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferCallToAgent_local(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.transferCallToAgent", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferCallToAgent", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        // This is reached only when the call returns normally. A thrown exception skips the exit
        // trace but still gets a stat.
        logger.traceExit("transferCallToAgent returns", null);

    }

    private void transferCallToAgent_rmq(String agentId, String callId, AgentTransferDestinationInfo destination) {
        // The rmq helpers log at info level while the public methods log at trace, so the remote
        // path shows up in logs at a coarser level than the local one.
        logger.info("transferCallToAgent_rmq(agentId='<>', callId='<>', destination='<>')",new Object[] { agentId, callId, destination });

        // The params array is passed by position. Its order must match this method's parameters
        // and the operation named "transferCallToAgent". Reordering it or adding an argument
        // without changing both sides sends values into the wrong slots.
        Object[] params = new Object[] { agentId, callId, destination };
        // Every call here builds the routing key from null. All methods in this class therefore
        // use the same routing key, and only the method name string tells the operations apart.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call is synchronous: the caller's thread waits for the reply, and that wait is what
        // the surrounding timer measures.
        invoker.synchronousInvoke(params, "transferCallToAgent", routingKey, false);

        logger.infoExit("transferCallToAgent_rmq returns", null);

    }

    @Override
    public PersonalGreetingInfo resetGreeting(String agentId) {
        logger.trace("resetGreeting(agentId='<>')",new Object[] { agentId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                // traceExit returns the value it logs, so the result is logged and returned in one
                // step. The finally block still runs before control goes back to the caller.
                return logger.traceExit("resetGreeting returns '<>'",resetGreeting_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.resetGreeting", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.resetGreeting", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("resetGreeting returns '<>'",resetGreeting_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.resetGreeting", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.resetGreeting", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private PersonalGreetingInfo resetGreeting_rmq(String agentId) {
        logger.info("resetGreeting_rmq(agentId='<>')",new Object[] { agentId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId };
        // The reply comes back as Object and is cast. If a reply has a different type, the cast
        // throws ClassCastException. The public wrapper records that as an error stat, even though
        // the remote call itself completed.
        return logger.infoExit("resetGreeting_rmq returns '<>'",(PersonalGreetingInfo)invoker.synchronousInvoke(params, "resetGreeting", routingKey, false));

    }

    @Override
    public VoicemailInfo updateVoicemail(String agentId, String voicemailId, VoicemailInfo voicemail) {
        logger.trace("updateVoicemail(agentId='<>', voicemailId='<>', voicemail='<>')",new Object[] { agentId, voicemailId, voicemail });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("updateVoicemail returns '<>'",updateVoicemail_rmq(agentId, voicemailId, voicemail));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateVoicemail", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateVoicemail", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("updateVoicemail returns '<>'",updateVoicemail_local(agentId, voicemailId, voicemail));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateVoicemail", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateVoicemail", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private VoicemailInfo updateVoicemail_rmq(String agentId, String voicemailId, VoicemailInfo voicemail) {
        logger.info("updateVoicemail_rmq(agentId='<>', voicemailId='<>', voicemail='<>')",new Object[] { agentId, voicemailId, voicemail });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, voicemailId, voicemail };
        return logger.infoExit("updateVoicemail_rmq returns '<>'",(VoicemailInfo)invoker.synchronousInvoke(params, "updateVoicemail", routingKey, false));

    }

    /**
     * This follows the same pattern as transferCallToAgent: the path is chosen by agentService,
     * the call is timed in finally, and exceptions are rethrown unchanged.
     */
    @Override
    public void cancelTransfer(String agentId, String callId) {
        logger.trace("cancelTransfer(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                cancelTransfer_rmq(agentId, callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.cancelTransfer", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.cancelTransfer", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cancelTransfer_local(agentId, callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.cancelTransfer", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.cancelTransfer", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("cancelTransfer returns", null);

    }

    private void cancelTransfer_rmq(String agentId, String callId) {
        logger.info("cancelTransfer_rmq(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        // The key is built before the params array here, the reverse of the order in
        // transferCallToAgent_rmq. The order does not matter, because the two values do not depend
        // on each other.
        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, callId };
        invoker.synchronousInvoke(params, "cancelTransfer", routingKey, false);

        logger.infoExit("cancelTransfer_rmq returns", null);

    }

    @Override
    public StringValue getCallAuxData(String agentId, String callId) {
        logger.trace("getCallAuxData(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallAuxData returns '<>'",getCallAuxData_rmq(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getCallAuxData returns '<>'",getCallAuxData_local(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getCallAuxData", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getCallAuxData", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private StringValue getCallAuxData_rmq(String agentId, String callId) {
        logger.info("getCallAuxData_rmq(agentId='<>', callId='<>')",new Object[] { agentId, callId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, callId };
        // The StringValue cast fails only on a non-null reply of another type. A null reply passes
        // the cast and is returned as null.
        return logger.infoExit("getCallAuxData_rmq returns '<>'",(StringValue)invoker.synchronousInvoke(params, "getCallAuxData", routingKey, false));

    }

    @Override
    public Collection<AgentSkillInfo> getEmailTransferableSkills(String agentId) {
        logger.trace("getEmailTransferableSkills(agentId='<>')",new Object[] { agentId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                return logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getEmailTransferableSkills", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getEmailTransferableSkills", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getEmailTransferableSkills", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getEmailTransferableSkills", "local", true, start, System.nanoTime() - start);
                }
            }
        }

    }

    private Collection<AgentSkillInfo> getEmailTransferableSkills_rmq(String agentId) {
        logger.info("getEmailTransferableSkills_rmq(agentId='<>')",new Object[] { agentId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId };
        // This cast to a generic Collection is unchecked. Only the Collection type is checked
        // here, so a collection holding non-AgentSkillInfo elements fails later, when the caller
        // reads an element, not at this line.
        return logger.infoExit("getEmailTransferableSkills_rmq returns '<>'",(Collection<AgentSkillInfo>)invoker.synchronousInvoke(params, "getEmailTransferableSkills", routingKey, false));

    }

    @Override
    public void editAssignedTopic(String agentId, String interactionId, String topicId, CreateTopicBody createTopicBody) {
        logger.trace("editAssignedTopic(agentId='<>', interactionId='<>', topicId='<>', createTopicBody='<>')",new Object[] { agentId, interactionId, topicId, createTopicBody });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                editAssignedTopic_rmq(agentId, interactionId, topicId, createTopicBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.editAssignedTopic", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.editAssignedTopic", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                editAssignedTopic_local(agentId, interactionId, topicId, createTopicBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.editAssignedTopic", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.editAssignedTopic", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        // This is logged only on success, as in the other void methods.
        logger.traceExit("editAssignedTopic returns", null);

    }

    private void editAssignedTopic_rmq(String agentId, String interactionId, String topicId, CreateTopicBody createTopicBody) {
        logger.info("editAssignedTopic_rmq(agentId='<>', interactionId='<>', topicId='<>', createTopicBody='<>')",new Object[] { agentId, interactionId, topicId, createTopicBody });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, interactionId, topicId, createTopicBody };
        invoker.synchronousInvoke(params, "editAssignedTopic", routingKey, false);

        logger.infoExit("editAssignedTopic_rmq returns", null);

    }

    /**
     * recordingId is a NonEmptyStringValue rather than a plain String, and it is passed through to
     * the remote call as that wrapper object.
     */
    @Override
    public void playAudioRecording(String agentId, String callId, NonEmptyStringValue recordingId) {
        logger.trace("playAudioRecording(agentId='<>', callId='<>', recordingId='<>')",new Object[] { agentId, callId, recordingId });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                playAudioRecording_rmq(agentId, callId, recordingId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.playAudioRecording", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.playAudioRecording", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                playAudioRecording_local(agentId, callId, recordingId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.playAudioRecording", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.playAudioRecording", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("playAudioRecording returns", null);

    }

    private void playAudioRecording_rmq(String agentId, String callId, NonEmptyStringValue recordingId) {
        logger.info("playAudioRecording_rmq(agentId='<>', callId='<>', recordingId='<>')",new Object[] { agentId, callId, recordingId });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, callId, recordingId };
        // No reply is read here. Whatever synchronousInvoke returns is discarded, and only a
        // thrown exception signals failure to the caller.
        invoker.synchronousInvoke(params, "playAudioRecording", routingKey, false);

        logger.infoExit("playAudioRecording_rmq returns", null);

    }

    /**
     * clientChatEscalateToLiveAgent, transferToAgent and editAssignedTopic are keyed by
     * interactionId rather than callId. The params arrays must keep interactionId in second
     * position to match each method's parameters.
     */
    @Override
    public void clientChatEscalateToLiveAgent(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("clientChatEscalateToLiveAgent(agentId='<>', interactionId='<>', agentChatBody='<>')",new Object[] { agentId, interactionId, agentChatBody });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                clientChatEscalateToLiveAgent_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                clientChatEscalateToLiveAgent_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.clientChatEscalateToLiveAgent", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        logger.traceExit("clientChatEscalateToLiveAgent returns", null);

    }

    private void clientChatEscalateToLiveAgent_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("clientChatEscalateToLiveAgent_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')",new Object[] { agentId, interactionId, agentChatBody });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, interactionId, agentChatBody };
        invoker.synchronousInvoke(params, "clientChatEscalateToLiveAgent", routingKey, false);

        logger.infoExit("clientChatEscalateToLiveAgent_rmq returns", null);

    }

    @Override
    public void transferToAgent(String agentId, String interactionId, TransferToAgentBody transferBody) {
        logger.trace("transferToAgent(agentId='<>', interactionId='<>', transferBody='<>')",new Object[] { agentId, interactionId, transferBody });

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                transferToAgent_rmq(agentId, interactionId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try{
                transferToAgent_local(agentId, interactionId, transferBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.transferToAgent", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.transferToAgent", "local", true, start, System.nanoTime() - start);
                }
            }
        }

        // This is reached only when the transfer returns normally on whichever path was taken.
        logger.traceExit("transferToAgent returns", null);

    }

    private void transferToAgent_rmq(String agentId, String interactionId, TransferToAgentBody transferBody) {
        logger.info("transferToAgent_rmq(agentId='<>', interactionId='<>', transferBody='<>')",new Object[] { agentId, interactionId, transferBody });

        String routingKey = RoutingKey.buildRouitingKey(null);
        Object[] params = new Object[] { agentId, interactionId, transferBody };
        invoker.synchronousInvoke(params, "transferToAgent", routingKey, false);

        logger.infoExit("transferToAgent_rmq returns", null);

    }

/*
 * Agent service calls that route each request either over RabbitMQ or to a local
 * implementation, wrapping each call with logging and timing statistics.
 */

        /**
         * Every public method below has the same shape: a trace on entry, one timed branch per
         * route, and a stat named "agentService.<method>" tagged "rmq" or "local".
         */
        @Override
		public void addNumberToDNC(final String agentId, final NonEmptyStringValue number) {
			logger.trace("addNumberToDNC(agentId='<>', number='<>')", agentId, number); 
			// A null agentService selects the remote route. The check is repeated in each method
			// rather than fixed at startup.
			if(agentService == null){
				// The start time is taken before the call, so the recorded duration covers the
				// whole invocation. For example, a start of 1,000,000 ns and an end of 4,500,000
				// ns gives a recorded duration of 3,500,000 ns.
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    addNumberToDNC_rmq(agentId, number);
				}catch(Throwable ex){
					// Only the catch sets this flag. The finally block reads it to record a failed
					// call, whether the failure is an exception or an Error.
					ie_error=true;
					// Rethrowing a caught Throwable compiles here without a throws clause because
					// the try body throws only unchecked types. The caller still receives the
					// original exception, and the stat is still written.
					throw ex;
				} finally{
					// The stat is written on both success and failure. The only difference between
					// the two addStat calls is the error flag.
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.addNumberToDNC", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.addNumberToDNC", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				// This is the same timing logic as the remote branch, so the "local" and "rmq"
				// stats for one method can be compared directly.
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    addNumberToDNC_local(agentId, number);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.addNumberToDNC", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.addNumberToDNC", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				// This line runs only if neither branch threw, so the exit trace marks a
				// successful call only.
				logger.traceExit("addNumberToDNC returns", null);
				return; 
		}
		

		
		/**
		 * The arguments go to the remote service in the interface's parameter order, under the
		 * method name "addNumberToDNC". Renaming or reordering them changes the message the remote
		 * side receives.
		 */
		private void addNumberToDNC_rmq(String agentId, NonEmptyStringValue number) {
			logger.info("addNumberToDNC_rmq(agentId='<>', number='<>')", agentId, number);
	        // The routing key is built from null, so no per-agent routing value is passed. The
	        // invocation blocks until a reply arrives or fails.
	        invoker.synchronousInvoke(new Object[]{agentId, number}, "addNumberToDNC",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("addNumberToDNC_rmq returns", null);
			return;
		}
        @Override
		public Collection<ManualConnectorInfo> getPreviewManualConnectors(final String agentId, final String previewId) {
			logger.trace("getPreviewManualConnectors(agentId='<>', previewId='<>')", agentId, previewId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Returning from inside try still runs the finally block, so the stat is
				    // written after the value is computed. The cast relies on traceExit handing
				    // back the value it logs.
				    return logger.traceExit("getPreviewManualConnectors returns '<>'", getPreviewManualConnectors_rmq(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getPreviewManualConnectors", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getPreviewManualConnectors", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return logger.traceExit("getPreviewManualConnectors returns '<>'", getPreviewManualConnectors_local(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getPreviewManualConnectors", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getPreviewManualConnectors", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Returns whatever the remote reply holds, cast to a collection. A reply of a different
		 * type fails the cast with a ClassCastException, and the caller records it as an error.
		 */
		private Collection<ManualConnectorInfo> getPreviewManualConnectors_rmq(String agentId, String previewId) {
			logger.info("getPreviewManualConnectors_rmq(agentId='<>', previewId='<>')", agentId, previewId);
	        // Unlike the void _rmq methods, this one logs the returned value at info level on
	        // exit.
	        return logger.infoExit("getPreviewManualConnectors_rmq returns '<>'", (Collection<ManualConnectorInfo>)  invoker.synchronousInvoke(new Object[]{agentId, previewId}, "getPreviewManualConnectors",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public StationState getStationState(final String agentId) {
			logger.trace("getStationState(agentId='<>')", agentId); 
			// Both branches return from inside try, so nothing after the if/else runs for methods
			// that return a value.
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Any exception from the remote call, including a failed cast, reaches the
				    // catch and is recorded under "rmq" with the error flag set.
				    return logger.traceExit("getStationState returns '<>'", getStationState_rmq(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getStationState", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getStationState", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return logger.traceExit("getStationState returns '<>'", getStationState_local(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getStationState", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getStationState", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Sends a single argument array holding the agentId. The remote method name must stay
		 * "getStationState".
		 */
		private StationState getStationState_rmq(String agentId) {
			logger.info("getStationState_rmq(agentId='<>')", agentId);
	        return logger.infoExit("getStationState_rmq returns '<>'", (StationState)  invoker.synchronousInvoke(new Object[]{agentId}, "getStationState",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public FullStateInfo setPresence(final String agentId, final PresenceInfo stateInfo) {
			logger.trace("setPresence(agentId='<>', stateInfo='<>')", agentId, stateInfo); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The presence change is applied remotely and the full resulting state comes
				    // back, so the reply must deserialize to FullStateInfo.
				    return logger.traceExit("setPresence returns '<>'", setPresence_rmq(agentId, stateInfo));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.setPresence", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.setPresence", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return logger.traceExit("setPresence returns '<>'", setPresence_local(agentId, stateInfo));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.setPresence", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.setPresence", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * The argument order is agentId then stateInfo. This must match what the remote handler
		 * expects.
		 */
		private FullStateInfo setPresence_rmq(String agentId, PresenceInfo stateInfo) {
			logger.info("setPresence_rmq(agentId='<>', stateInfo='<>')", agentId, stateInfo);
	        return logger.infoExit("setPresence_rmq returns '<>'", (FullStateInfo)  invoker.synchronousInvoke(new Object[]{agentId, stateInfo}, "setPresence",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public void chatAddUsers(final String agentId, final String interactionId, final AddChatUsersBody addChatUsersBody) {
			logger.trace("chatAddUsers(agentId='<>', interactionId='<>', addChatUsersBody='<>')", agentId, interactionId, addChatUsersBody); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // A void call still waits for the synchronous reply. A remote failure surfaces
				    // here as an exception and is recorded as an error.
				    chatAddUsers_rmq(agentId, interactionId, addChatUsersBody);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.chatAddUsers", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.chatAddUsers", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    chatAddUsers_local(agentId, interactionId, addChatUsersBody);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.chatAddUsers", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.chatAddUsers", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("chatAddUsers returns", null);
				return; 
		}
		

		
		/**
		 * Three arguments are sent in the public method's order. The reply value is ignored.
		 */
		private void chatAddUsers_rmq(String agentId, String interactionId, AddChatUsersBody addChatUsersBody) {
			logger.info("chatAddUsers_rmq(agentId='<>', interactionId='<>', addChatUsersBody='<>')", agentId, interactionId, addChatUsersBody);
	        invoker.synchronousInvoke(new Object[]{agentId, interactionId, addChatUsersBody}, "chatAddUsers",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("chatAddUsers_rmq returns", null);
			return;
		}
        @Override
		public PreviewInfo endPreview(final String agentId, final String previewId) {
			logger.trace("endPreview(agentId='<>', previewId='<>')", agentId, previewId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The cast relies on the remote side returning a PreviewInfo. A null reply
				    // passes the cast and is returned as null.
				    return logger.traceExit("endPreview returns '<>'", endPreview_rmq(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.endPreview", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.endPreview", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return logger.traceExit("endPreview returns '<>'", endPreview_local(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.endPreview", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.endPreview", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Sends agentId and previewId under "endPreview". The reply becomes the return value.
		 */
		private PreviewInfo endPreview_rmq(String agentId, String previewId) {
			logger.info("endPreview_rmq(agentId='<>', previewId='<>')", agentId, previewId);
	        return logger.infoExit("endPreview_rmq returns '<>'", (PreviewInfo)  invoker.synchronousInvoke(new Object[]{agentId, previewId}, "endPreview",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public void removeCallback(final String agentId, final String callbackId) {
			logger.trace("removeCallback(agentId='<>', callbackId='<>')", agentId, callbackId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Removal goes through the same blocking invocation, so the caller continues
				    // only after the remote side answers.
				    removeCallback_rmq(agentId, callbackId);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.removeCallback", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.removeCallback", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    removeCallback_local(agentId, callbackId);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.removeCallback", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.removeCallback", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("removeCallback returns", null);
				return; 
		}
		

		
		/**
		 * The reply is discarded, and an exception from the invoker propagates unchanged.
		 */
		private void removeCallback_rmq(String agentId, String callbackId) {
			logger.info("removeCallback_rmq(agentId='<>', callbackId='<>')", agentId, callbackId);
	        invoker.synchronousInvoke(new Object[]{agentId, callbackId}, "removeCallback",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("removeCallback_rmq returns", null);
			return;
		}
        @Override
		public void snoozeCallback(final String agentId, final String callbackId, final NonNullLongValue untilTimestamp) {
			logger.trace("snoozeCallback(agentId='<>', callbackId='<>', untilTimestamp='<>')", agentId, callbackId, untilTimestamp); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    snoozeCallback_rmq(agentId, callbackId, untilTimestamp);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.snoozeCallback", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.snoozeCallback", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    snoozeCallback_local(agentId, callbackId, untilTimestamp);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.snoozeCallback", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.snoozeCallback", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("snoozeCallback returns", null);
				return; 
		}
		

		
		private void snoozeCallback_rmq(String agentId, String callbackId, NonNullLongValue untilTimestamp) {
			logger.info("snoozeCallback_rmq(agentId='<>', callbackId='<>', untilTimestamp='<>')", agentId, callbackId, untilTimestamp);
	        // The timestamp wrapper is sent as the third argument. The remote side receives it as
	        // given.
	        invoker.synchronousInvoke(new Object[]{agentId, callbackId, untilTimestamp}, "snoozeCallback",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("snoozeCallback_rmq returns", null);
			return;
		}
        @Override
		public void makeCallback(final String agentId, final String callbackId, final CallbackDestinationInfo callbackDestinationInfo) {
			logger.trace("makeCallback(agentId='<>', callbackId='<>', callbackDestinationInfo='<>')", agentId, callbackId, callbackDestinationInfo); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The destination info is passed to the remote route without being examined
				    // here.
				    makeCallback_rmq(agentId, callbackId, callbackDestinationInfo);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.makeCallback", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.makeCallback", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    makeCallback_local(agentId, callbackId, callbackDestinationInfo);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.makeCallback", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.makeCallback", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("makeCallback returns", null);
				return; 
		}
		

		
		private void makeCallback_rmq(String agentId, String callbackId, CallbackDestinationInfo callbackDestinationInfo) {
			logger.info("makeCallback_rmq(agentId='<>', callbackId='<>', callbackDestinationInfo='<>')", agentId, callbackId, callbackDestinationInfo);
	        // The routing and invocation settings are the same as for every other remote call in
	        // this class.
	        invoker.synchronousInvoke(new Object[]{agentId, callbackId, callbackDestinationInfo}, "makeCallback",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("makeCallback_rmq returns", null);
			return;
		}
        @Override
		public SwitchoverMetadata getMigrationState(final String agentId) {
			logger.trace("getMigrationState(agentId='<>')", agentId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The migration state is fetched per agent. The returned metadata may be null
				    // if the reply is null, since a cast of null succeeds.
				    return logger.traceExit("getMigrationState returns '<>'", getMigrationState_rmq(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getMigrationState", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getMigrationState", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return logger.traceExit("getMigrationState returns '<>'", getMigrationState_local(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getMigrationState", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getMigrationState", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Sends only the agentId, under "getMigrationState".
		 */
		private SwitchoverMetadata getMigrationState_rmq(String agentId) {
			logger.info("getMigrationState_rmq(agentId='<>')", agentId);
	        return logger.infoExit("getMigrationState_rmq returns '<>'", (SwitchoverMetadata)  invoker.synchronousInvoke(new Object[]{agentId}, "getMigrationState",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public EngageBody engagePreviewInteraction(final String agentId, final String interactionId, final EngageBody engageBody) {
			logger.trace("engagePreviewInteraction(agentId='<>', interactionId='<>', engageBody='<>')", agentId, interactionId, engageBody); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Follows the same pattern: the stat "agentService.engagePreviewInteraction"
				    // is recorded under "rmq", with the error flag set if the call or the cast
				    // throws.
				    return logger.traceExit("engagePreviewInteraction returns '<>'", engagePreviewInteraction_rmq(agentId, interactionId, engageBody));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.engagePreviewInteraction", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.engagePreviewInteraction", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return logger.traceExit("engagePreviewInteraction returns '<>'", engagePreviewInteraction_local(agentId, interactionId, engageBody));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.engagePreviewInteraction", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.engagePreviewInteraction", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}

/**
 * Implements IAgentService by forwarding each call either to an in-process IAgentService or over
 * RabbitMQ. Each call is timed and the outcome is reported to the stat service under
 * "agentService.<method>".
 */

    /* Dependencies */


    /* RMQ Members */


    /* Local Service Members */


    private EngageBody engagePreviewInteraction_rmq(String agentId, String interactionId, EngageBody engageBody) {
        logger.info("engagePreviewInteraction_rmq(agentId='<>', interactionId='<>', engageBody='<>')", new Object[] {agentId, interactionId, engageBody});
        Object[] invokingArguments = new Object[] {agentId, interactionId, engageBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        // Uses the same blocking invoke pattern and shared null-based routing key as the other
        // remote helpers.
        EngageBody result = (EngageBody) invoker.synchronousInvoke(invokingArguments, "engagePreviewInteraction", invokingKey, false);
        return logger.infoExit("engagePreviewInteraction_rmq returns '<>'", result);
    }

    @Override
    public CallInfo setCallDisposition(String agentId, String callId, DisposeOptionsInfo options) {
        logger.trace("setCallDisposition(agentId='<>', callId='<>', options='<>')", new Object[] {agentId, callId, options});
        // When agentService is null, every call goes out through the RabbitMQ invoker; otherwise
        // it is served in-process. This same null test picks the path in every public method, and
        // the second stats argument ("rmq" or "local") records which path ran.
        if (this.agentService == null) {
            // start is taken before the delegate call so the recorded time covers the whole remote
            // round trip, including logging inside the _rmq helper.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = setCallDisposition_rmq(agentId, callId, options);
                // The value returned by traceExit is what the caller receives, so the cast must
                // match this method's return type.
                return logger.traceExit("setCallDisposition returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // statsService is injected by name and may be null, for example outside a
                // container. In that case timing is still taken but nothing is recorded, and the
                // call itself is unaffected.
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallDisposition", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallDisposition", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // Same timing and error accounting as the remote branch, but tagged "local" so the two
            // paths can be compared in stats.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = setCallDisposition_local(agentId, callId, options);
                return logger.traceExit("setCallDisposition returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallDisposition", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallDisposition", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends the call as a blocking request and waits for the reply before returning. Any exception
     * from the invoker propagates to the public wrapper, which records it as an error.
     */
    private CallInfo setCallDisposition_rmq(String agentId, String callId, DisposeOptionsInfo options) {
        logger.info("setCallDisposition_rmq(agentId='<>', callId='<>', options='<>')", new Object[] {agentId, callId, options});
        Object[] invokingArguments = new Object[] {agentId, callId, options};
        // Every remote call in this class builds its routing key from null, so all operations
        // share the same key.
        String invokingKey = RoutingKey.buildRouitingKey(null);
        // The operation name string is kept equal to the interface method name, and the argument
        // array follows the parameter order. Both must change together with the interface
        // signature. The last argument is passed as false on every call in this class.
        CallInfo result = (CallInfo) invoker.synchronousInvoke(invokingArguments, "setCallDisposition", invokingKey, false);
        return logger.infoExit("setCallDisposition_rmq returns '<>'", result);
    }

    @Override
    public CallInfo addConferenceAgentParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        logger.trace("addConferenceAgentParticipant(agentId='<>', callId='<>', participant='<>')", new Object[] {agentId, callId, participant});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = addConferenceAgentParticipant_rmq(agentId, callId, participant);
                return logger.traceExit("addConferenceAgentParticipant returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                CallInfo result = addConferenceAgentParticipant_local(agentId, callId, participant);
                return logger.traceExit("addConferenceAgentParticipant returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.addConferenceAgentParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo addConferenceAgentParticipant_rmq(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
        logger.info("addConferenceAgentParticipant_rmq(agentId='<>', callId='<>', participant='<>')", new Object[] {agentId, callId, participant});
        Object[] invokingArguments = new Object[] {agentId, callId, participant};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        CallInfo result = (CallInfo) invoker.synchronousInvoke(invokingArguments, "addConferenceAgentParticipant", invokingKey, false);
        return logger.infoExit("addConferenceAgentParticipant_rmq returns '<>'", result);
    }

    @Override
    public void rejectInteraction(String agentId, String interactionId) {
        logger.trace("rejectInteraction(agentId='<>', interactionId='<>')", new Object[] {agentId, interactionId});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                rejectInteraction_rmq(agentId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.rejectInteraction", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                rejectInteraction_local(agentId, interactionId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.rejectInteraction", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This line is only reached when the chosen path returned normally, because a thrown
        // exception leaves the method before it. A failed call therefore logs no exit trace.
        logger.traceExit("rejectInteraction returns", null);
    }

    private void rejectInteraction_rmq(String agentId, String interactionId) {
        logger.info("rejectInteraction_rmq(agentId='<>', interactionId='<>')", new Object[] {agentId, interactionId});
        Object[] invokingArguments = new Object[] {agentId, interactionId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "rejectInteraction", invokingKey, false);
        logger.infoExit("rejectInteraction_rmq returns", null);
    }

    @Override
    public void replyToSocial(String agentId, String interactionId, ReplyToSocialBody replyToBody) {
        logger.trace("replyToSocial(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] {agentId, interactionId, replyToBody});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToSocial_rmq(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.replyToSocial", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.replyToSocial", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToSocial_local(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.replyToSocial", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.replyToSocial", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // As with the other void methods, the exit trace is written only after a successful call.
        logger.traceExit("replyToSocial returns", null);
    }

    private void replyToSocial_rmq(String agentId, String interactionId, ReplyToSocialBody replyToBody) {
        logger.info("replyToSocial_rmq(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] {agentId, interactionId, replyToBody});
        Object[] invokingArguments = new Object[] {agentId, interactionId, replyToBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "replyToSocial", invokingKey, false);
        logger.infoExit("replyToSocial_rmq returns", null);
    }

    @Override
    public ContactInfo getCallContact(String agentId, String callId, String contactId) {
        logger.trace("getCallContact(agentId='<>', callId='<>', contactId='<>')", new Object[] {agentId, callId, contactId});
        // A lookup with no side effects on this side; the result is passed through unchanged apart
        // from logging.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = getCallContact_rmq(agentId, callId, contactId);
                return logger.traceExit("getCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallContact", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getCallContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = getCallContact_local(agentId, callId, contactId);
                return logger.traceExit("getCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallContact", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getCallContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private ContactInfo getCallContact_rmq(String agentId, String callId, String contactId) {
        logger.info("getCallContact_rmq(agentId='<>', callId='<>', contactId='<>')", new Object[] {agentId, callId, contactId});
        Object[] invokingArguments = new Object[] {agentId, callId, contactId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        ContactInfo result = (ContactInfo) invoker.synchronousInvoke(invokingArguments, "getCallContact", invokingKey, false);
        return logger.infoExit("getCallContact_rmq returns '<>'", result);
    }

    @Override
    public void restartStation(String agentId) {
        logger.trace("restartStation(agentId='<>')", new Object[] {agentId});
        // Both branches record the call even when restartStation_rmq or restartStation_local
        // throws.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_rmq(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.restartStation", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.restartStation", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                restartStation_local(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.restartStation", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.restartStation", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // The exit trace is skipped when restartStation throws, because the exception propagates
        // from the try block.
        logger.traceExit("restartStation returns", null);
    }

    private void restartStation_rmq(String agentId) {
        logger.info("restartStation_rmq(agentId='<>')", new Object[] {agentId});
        Object[] invokingArguments = new Object[] {agentId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "restartStation", invokingKey, false);
        logger.infoExit("restartStation_rmq returns", null);
    }

    @Override
    public Collection<PreviewInfo> getPreviews(String agentId) {
        logger.trace("getPreviews(agentId='<>')", new Object[] {agentId});
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                Collection<PreviewInfo> result = getPreviews_rmq(agentId);
                // The cast is unchecked because of generic erasure. Elements are not verified to
                // be PreviewInfo until they are used.
                return logger.traceExit("getPreviews returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getPreviews", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getPreviews", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                Collection<PreviewInfo> result = getPreviews_local(agentId);
                return logger.traceExit("getPreviews returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.getPreviews", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.getPreviews", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private Collection<PreviewInfo> getPreviews_rmq (String agentId) {
        logger.info("getPreviews_rmq(agentId='<>')", new Object[] {agentId});
        Object[] invokingArguments = new Object[] {agentId};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        // The remote reply arrives as Object, so the element type cannot be checked here. A reply
        // of the wrong shape fails later, when an element is read as PreviewInfo.
        @SuppressWarnings("unchecked")
        Collection<PreviewInfo> result = (Collection<PreviewInfo>) invoker.synchronousInvoke(invokingArguments, "getPreviews", invokingKey, false);
        return logger.infoExit("getPreviews_rmq returns '<>'", result);
    }

    /* Methods used for sending email. */

    @Override
    public InteractionIdInfo sendEmail(String agentId, SendEmailBody sendEmailBody) {
        logger.trace("sendEmail(agentId='<>', sendEmailBody='<>')", new Object[] {agentId, sendEmailBody});
        // Email sending uses the same remote-or-local dispatch. The returned InteractionIdInfo
        // comes from whichever path ran.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                InteractionIdInfo result = sendEmail_rmq(agentId, sendEmailBody);
                return logger.traceExit("sendEmail returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.sendEmail", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.sendEmail", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                InteractionIdInfo result = sendEmail_local(agentId, sendEmailBody);
                return logger.traceExit("sendEmail returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.sendEmail", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.sendEmail", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private InteractionIdInfo sendEmail_rmq(String agentId, SendEmailBody sendEmailBody) {
        logger.info("sendEmail_rmq(agentId='<>', sendEmailBody='<>')", new Object[] {agentId, sendEmailBody});
        Object[] invokingArguments = new Object[] {agentId, sendEmailBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        InteractionIdInfo result = (InteractionIdInfo) invoker.synchronousInvoke(invokingArguments, "sendEmail", invokingKey, false);
        return logger.infoExit("sendEmail_rmq returns '<>'", result);
    }

    @Override
    public ContactInfo updateCallContact(String agentId, String callId, String contactId, ContactInfo info) {
        logger.trace("updateCallContact(agentId='<>', callId='<>', contactId='<>', info='<>')", new Object[] {agentId, callId, contactId, info});
        // Remote and local updates are timed separately under the same stat name, distinguished by
        // the "rmq" or "local" tag.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = updateCallContact_rmq(agentId, callId, contactId, info);
                return logger.traceExit("updateCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateCallContact", "rmq", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateCallContact", "rmq", true, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                ContactInfo result = updateCallContact_local(agentId, callId, contactId, info);
                return logger.traceExit("updateCallContact returns '<>'", result);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        statsService.addStat("agentService.updateCallContact", "local", false, start, System.nanoTime() - start);
                    else
                        statsService.addStat("agentService.updateCallContact", "local", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    private ContactInfo updateCallContact_rmq(String agentId, String callId, String contactId, ContactInfo info) {
        logger.info("updateCallContact_rmq(agentId='<>', callId='<>', contactId='<>', info='<>')", new Object[] {agentId, callId, contactId, info});
        Object[] invokingArguments = new Object[] {agentId, callId, contactId, info};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        ContactInfo result = (ContactInfo) invoker.synchronousInvoke(invokingArguments, "updateCallContact", invokingKey, false);
        return logger.infoExit("updateCallContact_rmq returns '<>'", result);
    }

    /* Chat support */

    @Override
    public void chatRemoveUsers(String agentId, String interactionId, RemoveChatUsersBody removeChatUsersBody) {
        logger.trace("chatRemoveUsers(agentId='<>', interactionId='<>', removeChatUsersBody='<>')", new Object[] {agentId, interactionId, removeChatUsersBody});
        // Chat user removal follows the same dispatch. Because it returns nothing, only success or
        // failure is observable from the stats.
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatRemoveUsers_rmq(agentId, interactionId, removeChatUsersBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatRemoveUsers", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatRemoveUsers", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatRemoveUsers_local(agentId, interactionId, removeChatUsersBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatRemoveUsers", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatRemoveUsers", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // The exit trace is reached only on success.
        logger.traceExit("chatRemoveUsers returns", null);
    }

    private void chatRemoveUsers_rmq(String agentId, String interactionId, RemoveChatUsersBody removeChatUsersBody) {
        logger.info("chatRemoveUsers_rmq(agentId='<>', interactionId='<>', removeChatUsersBody='<>')", new Object[] {agentId, interactionId, removeChatUsersBody});
        Object[] invokingArguments = new Object[] {agentId, interactionId, removeChatUsersBody};
        String invokingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(invokingArguments, "chatRemoveUsers", invokingKey, false);
        logger.infoExit("chatRemoveUsers_rmq returns", null);
    }

// Agent service methods that call through RabbitMQ when no local agent service is set, or the
// local agent service otherwise, with statistics recording around each call.

	@Override
	public CallInfo addConferenceSkillParticipant(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
		// Arguments are logged at trace on entry. The transport-specific helpers log again at
		// info, so info level shows only the RabbitMQ traffic.
		logger.trace("addConferenceSkillParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		// A null agentService selects the RabbitMQ path. The choice is made again on every call,
		// so setting the field later switches all later calls to the local path.
		if (agentService == null) {
			// start is taken before the call, and the elapsed time is computed in finally, so the
			// duration also covers calls that throw. For example, start=1,000,000 and
			// end=4,500,000 records 3,500,000 ns.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit hands back the value it logs, so the remote result is logged and
				// returned in one expression.
				return logger.traceExit("addConferenceSkillParticipant returns '<>'", addConferenceSkillParticipant_rmq(agentId, callId, participant));
			} catch (Throwable ex) {
				// The flag is the only way the finally block knows the call failed. Catching
				// Throwable and rethrowing the same reference leaves the exception type and stack
				// trace unchanged for the caller.
				ie_error = true;
				throw ex;
			} finally {
				// Statistics are optional. When no stat service is injected the call still runs
				// and only the timing is dropped. The error flag decides whether the sample is
				// recorded as a failure.
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addConferenceSkillParticipant", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addConferenceSkillParticipant", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			// This branch mirrors the RabbitMQ branch but tags the sample "local", so the two
			// transports are counted separately under the same "agentService.<method>" stat name.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addConferenceSkillParticipant returns '<>'", addConferenceSkillParticipant_local(agentId, callId, participant));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addConferenceSkillParticipant", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addConferenceSkillParticipant", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private CallInfo addConferenceSkillParticipant_rmq(String agentId, String callId, ConferenceInternalParticipantInfo participant) {
		logger.info("addConferenceSkillParticipant_rmq(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		// The array is positional. Its order must match the parameter order of the remote
		// addConferenceSkillParticipant, or the arguments arrive in the wrong slots.
		Object[] array = {agentId, callId, participant};
		// Every remote call in this class builds its routing key from the same null argument, so
		// all methods share one key and differ only in the method-name string.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The method-name string must match the remote method exactly. The cast throws
		// ClassCastException if the reply is of another type. A null reply is passed through as
		// null.
		return logger.infoExit("addConferenceSkillParticipant_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "addConferenceSkillParticipant", routingKey,
		        false));
	}
	
	@Override
	public void ping(String agentId) {
		logger.trace("ping(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A void call still waits on synchronousInvoke, so a slow or failing remote ping
				// shows up in the recorded time and error flag.
				ping_rmq(agentId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.ping", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.ping", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				ping_local(agentId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.ping", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.ping", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		// The exit trace is reached only when the call succeeds. A thrown exception skips it,
		// although the stat has already been recorded in finally.
		logger.traceExit("ping returns", null);
	}

	private void ping_rmq(String agentId) {
		logger.info("ping_rmq(agentId='<>')", agentId);
		Object[] array = {agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is ignored, and completion of the synchronous call is all that matters here.
		// This path needs invoker to be set; if it is null, this line throws NullPointerException,
		// and that throw is recorded as an error stat.
		invoker.synchronousInvoke(array, "ping", routingKey, false);
		logger.infoExit("ping_rmq returns", null);
	}
	
	@Override
	public void pauseVerintRecording(String agentId, String callId, ContentType contentType) {
		logger.trace("pauseVerintRecording(agentId='<>', callId='<>', contentType='<>')", agentId, callId, contentType);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				pauseVerintRecording_rmq(agentId, callId, contentType);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.pauseVerintRecording", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.pauseVerintRecording", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				pauseVerintRecording_local(agentId, callId, contentType);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.pauseVerintRecording", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.pauseVerintRecording", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("pauseVerintRecording returns", null);
	}

	private void pauseVerintRecording_rmq(String agentId, String callId, ContentType contentType) {
		logger.info("pauseVerintRecording_rmq(agentId='<>', callId='<>', contentType='<>')", agentId, callId, contentType);
		// The argument order agentId, callId, contentType must match the remote
		// pauseVerintRecording signature.
		Object[] array = {agentId, callId, contentType};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "pauseVerintRecording", routingKey, false);
		logger.infoExit("pauseVerintRecording_rmq returns", null);
	}
	
	@Override
	public ChatPreviewInfo clientChatPreview(String agentId, ChatRequestBody chatRequestBody) {
		logger.trace("clientChatPreview(agentId='<>', chatRequestBody='<>')", agentId, chatRequestBody);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("clientChatPreview returns '<>'", clientChatPreview_rmq(agentId, chatRequestBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.clientChatPreview", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.clientChatPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("clientChatPreview returns '<>'", clientChatPreview_local(agentId, chatRequestBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.clientChatPreview", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.clientChatPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private ChatPreviewInfo clientChatPreview_rmq(String agentId, ChatRequestBody chatRequestBody) {
		logger.info("clientChatPreview_rmq(agentId='<>', chatRequestBody='<>')", agentId, chatRequestBody);
		// The argument order agentId, chatRequestBody must match the remote clientChatPreview
		// signature.
		Object[] array = {agentId, chatRequestBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to ChatPreviewInfo, and a reply of another type fails here rather than
		// at the caller.
		return logger.infoExit("clientChatPreview_rmq returns '<>'", (ChatPreviewInfo) invoker.synchronousInvoke(array, "clientChatPreview", routingKey, false));
	}
	
	@Override
	public void customerAcceptPreview(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		logger.trace("customerAcceptPreview(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				customerAcceptPreview_rmq(agentId, interactionId, chatRequestBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.customerAcceptPreview", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.customerAcceptPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				customerAcceptPreview_local(agentId, interactionId, chatRequestBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.customerAcceptPreview", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.customerAcceptPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("customerAcceptPreview returns", null);
	}

	private void customerAcceptPreview_rmq(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		logger.info("customerAcceptPreview_rmq(agentId='<>', interactionId='<>', chatRequestBody='<>')", agentId, interactionId, chatRequestBody);
		// The argument order agentId, interactionId, chatRequestBody must match the remote
		// customerAcceptPreview signature.
		Object[] array = {agentId, interactionId, chatRequestBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "customerAcceptPreview", routingKey, false);
		logger.infoExit("customerAcceptPreview_rmq returns", null);
	}
	
	@Override
	public TopicIdBody createAndAssignTopic(String agentId, String interactionId, CreateTopicBody createTopicBody) {
		logger.trace("createAndAssignTopic(agentId='<>', interactionId='<>', createTopicBody='<>')", agentId, interactionId, createTopicBody);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createAndAssignTopic returns '<>'", createAndAssignTopic_rmq(agentId, interactionId, createTopicBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.createAndAssignTopic", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.createAndAssignTopic", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createAndAssignTopic returns '<>'", createAndAssignTopic_local(agentId, interactionId, createTopicBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.createAndAssignTopic", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.createAndAssignTopic", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private TopicIdBody createAndAssignTopic_rmq(String agentId, String interactionId, CreateTopicBody createTopicBody) {
		logger.info("createAndAssignTopic_rmq(agentId='<>', interactionId='<>', createTopicBody='<>')", agentId, interactionId, createTopicBody);
		// The argument order agentId, interactionId, createTopicBody must match the remote
		// createAndAssignTopic signature.
		Object[] array = {agentId, interactionId, createTopicBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to TopicIdBody, and a mismatched reply type throws ClassCastException
		// inside the timed block.
		return logger.infoExit("createAndAssignTopic_rmq returns '<>'", (TopicIdBody) invoker.synchronousInvoke(array, "createAndAssignTopic", routingKey, false));
	}
	
	@Override
	public SubscriptionInfo subscribe(String agentId, String subscriptionId, SubscriptionInfo subscriptionInfo) {
		logger.trace("subscribe(agentId='<>', subscriptionId='<>', subscriptionInfo='<>')", agentId, subscriptionId, subscriptionInfo);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("subscribe returns '<>'", subscribe_rmq(agentId, subscriptionId, subscriptionInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.subscribe", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.subscribe", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("subscribe returns '<>'", subscribe_local(agentId, subscriptionId, subscriptionInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.subscribe", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.subscribe", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private SubscriptionInfo subscribe_rmq(String agentId, String subscriptionId, SubscriptionInfo subscriptionInfo) {
		logger.info("subscribe_rmq(agentId='<>', subscriptionId='<>', subscriptionInfo='<>')", agentId, subscriptionId, subscriptionInfo);
		// The argument order agentId, subscriptionId, subscriptionInfo must match the remote
		// subscribe signature.
		Object[] array = {agentId, subscriptionId, subscriptionInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to SubscriptionInfo. The returned object comes from the remote side,
		// so callers should not assume it is the instance they passed in.
		return logger.infoExit("subscribe_rmq returns '<>'", (SubscriptionInfo) invoker.synchronousInvoke(array, "subscribe", routingKey, false));
	}
	
	@Override
	public void acquireVideoLicense(String agentId) {
		logger.trace("acquireVideoLicense(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				acquireVideoLicense_rmq(agentId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.acquireVideoLicense", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.acquireVideoLicense", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				acquireVideoLicense_local(agentId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.acquireVideoLicense", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.acquireVideoLicense", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("acquireVideoLicense returns", null);
	}

	private void acquireVideoLicense_rmq(String agentId) {
		logger.info("acquireVideoLicense_rmq(agentId='<>')", agentId);
		// Only agentId is sent, so the remote acquireVideoLicense must accept a single-element
		// argument array.
		Object[] array = {agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "acquireVideoLicense", routingKey, false);
		logger.infoExit("acquireVideoLicense_rmq returns", null);
	}
	
	@Override
	public ReplyToEmailBody replyToEmail(String agentId, String interactionId, ReplyToEmailBody replyToBody) {
		logger.trace("replyToEmail(agentId='<>', interactionId='<>', replyToBody='<>')", agentId, interactionId, replyToBody);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("replyToEmail returns '<>'", replyToEmail_rmq(agentId, interactionId, replyToBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.replyToEmail", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.replyToEmail", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("replyToEmail returns '<>'", replyToEmail_local(agentId, interactionId, replyToBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.replyToEmail", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.replyToEmail", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	private ReplyToEmailBody replyToEmail_rmq(String agentId, String interactionId, ReplyToEmailBody replyToBody) {
		logger.info("replyToEmail_rmq(agentId='<>', interactionId='<>', replyToBody='<>')", agentId, interactionId, replyToBody);
		// The argument order agentId, interactionId, replyToBody must match the remote
		// replyToEmail signature.
		Object[] array = {agentId, interactionId, replyToBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to ReplyToEmailBody, the same type as the request body.
		return logger.infoExit("replyToEmail_rmq returns '<>'", (ReplyToEmailBody) invoker.synchronousInvoke(array, "replyToEmail", routingKey, false));
	}
	
	@Override
	public CallInfo addConferenceSpeedDialParticipant(String agentId, String callId, ConferenceSpeedDialParticipantInfo participant) {
		logger.trace("addConferenceSpeedDialParticipant(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// This has the same timing and error tagging as the other methods, under the stat
				// name "agentService.addConferenceSpeedDialParticipant".
				return logger.traceExit("addConferenceSpeedDialParticipant returns '<>'", addConferenceSpeedDialParticipant_rmq(agentId, callId, participant));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addConferenceSpeedDialParticipant", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addConferenceSpeedDialParticipant", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addConferenceSpeedDialParticipant returns '<>'", addConferenceSpeedDialParticipant_local(agentId, callId, participant));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addConferenceSpeedDialParticipant", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addConferenceSpeedDialParticipant", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

/**
 * Client for IAgentService that routes every call either to a local delegate or over RabbitMQ. The
 * route is chosen per call by whether agentService is null, so a delegate set later switches later
 * calls to the local path. Timing stats are recorded only when statsService has been injected.
 */

	/**
	 * Builds the remote request for addConferenceSpeedDialParticipant. The argument order in the
	 * array is the wire contract, so it must match the parameter order the remote side expects.
	 */
	private CallInfo addConferenceSpeedDialParticipant_rmq(String agentId, String callId, ConferenceSpeedDialParticipantInfo participant) 
	{
		logger.info("addConferenceSpeedDialParticipant_rmq(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		Object[] array = new Object[]{ agentId, callId, participant };
		// The routing key is built from null here, as in every _rmq method of this class, so these
		// requests carry no per-agent or per-call routing information.
		String	 key	= RoutingKey.buildRouitingKey(null);
		// The remote result is cast to CallInfo without a check. A reply of another type throws
		// ClassCastException here, after the call itself has completed.
		return logger.infoExit("addConferenceSpeedDialParticipant_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(array, "addConferenceSpeedDialParticipant", key, false));
	}

	/**
	 * Every public method follows the same pattern. With no local agentService, it uses the
	 * RabbitMQ path and tags stats "rmq"; otherwise it calls the local delegate and tags stats
	 * "local".
	 */
	@Override
	public void transferParkedCallToParkedCall(String agentId, String callId, StringValue destinationCallId)
	{
		logger.trace("transferParkedCallToParkedCall(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
		if (agentService == null) {
			// System.nanoTime is used because only the elapsed difference matters. The start value
			// is also passed to addStat, and it has no wall-clock meaning.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferParkedCallToParkedCall_rmq(agentId, callId, destinationCallId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The stat is written in finally, so each call is counted exactly once, on both
				// success and failure. A failing addStat here would replace the original
				// exception.
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferParkedCallToParkedCall", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferParkedCallToParkedCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferParkedCallToParkedCall_local(agentId, callId, destinationCallId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferParkedCallToParkedCall", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferParkedCallToParkedCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		// This exit trace runs only when no exception was thrown; failures leave no exit trace.
		logger.traceExit("transferParkedCallToParkedCall returns", null);
	}

	/**
	 * Sends a synchronous request whose result is ignored. Any failure reaches the caller only as
	 * an exception from synchronousInvoke.
	 */
	private void transferParkedCallToParkedCall_rmq(String agentId, String callId, StringValue destinationCallId) 
	{
		logger.info("transferParkedCallToParkedCall_rmq(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
		Object[] array = new Object[]{ agentId, callId, destinationCallId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		  // The last argument passed to synchronousInvoke is false for every method in this class,
		  // so all remote calls use the same invocation mode.
		  invoker.synchronousInvoke(array, "transferParkedCallToParkedCall", key, false);
		logger.infoExit("transferParkedCallToParkedCall_rmq returns", null);
	}

	@Override
	public PendingConnectorInfo getPendingConnector(String agentId, String pendingConnectorId)
	{
		logger.trace("getPendingConnector(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return value is evaluated inside try, so the finally block records the stat
				// before the value reaches the caller.
				return logger.traceExit("getPendingConnector returns '<>'", getPendingConnector_rmq(agentId, pendingConnectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnector", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnector", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnector returns '<>'", getPendingConnector_local(agentId, pendingConnectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnector", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnector", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Arguments are packed in declaration order. The string "getPendingConnector" names the remote
	 * operation and must stay in step with the interface method name.
	 */
	private PendingConnectorInfo getPendingConnector_rmq(String agentId, String pendingConnectorId) 
	{
		logger.info("getPendingConnector_rmq(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
		Object[] array = new Object[]{ agentId, pendingConnectorId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPendingConnector_rmq returns '<>'", (PendingConnectorInfo)invoker.synchronousInvoke(array, "getPendingConnector", key, false));
	}

	/**
	 * from and limit are forwarded unchanged to either the local or the remote path. This class
	 * does not validate them.
	 */
	@Override
	public Collection<AgentInfo> getTransferableAgents(String agentId, int from, int limit)
	{
		logger.trace("getTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_rmq(agentId, from, limit));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getTransferableAgents", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getTransferableAgents", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_local(agentId, from, limit));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getTransferableAgents", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getTransferableAgents", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private Collection<AgentInfo> getTransferableAgents_rmq(String agentId, int from, int limit) 
	{
		logger.info("getTransferableAgents_rmq(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
		// from and limit are boxed to Integer in the argument array. The remote side therefore
		// receives objects in place of the primitives.
		Object[] array = new Object[]{ agentId, from, limit };
		String	 key	= RoutingKey.buildRouitingKey(null);
		// This is an unchecked cast to Collection<AgentInfo>. The element types are not verified
		// here, so a mismatch surfaces only when the collection is used.
		return logger.infoExit("getTransferableAgents_rmq returns '<>'", (Collection<AgentInfo>)invoker.synchronousInvoke(array, "getTransferableAgents", key, false));
	}

	/**
	 * Void operations follow the same routing and stat rules, but they trace exit only after a
	 * successful call.
	 */
	@Override
	public void rejectPreviewInteraction(String agentId, String interactionId)
	{
		logger.trace("rejectPreviewInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_rmq(agentId, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.rejectPreviewInteraction", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.rejectPreviewInteraction", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_local(agentId, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.rejectPreviewInteraction", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.rejectPreviewInteraction", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("rejectPreviewInteraction returns", null);
	}

	/**
	 * The request carries agentId and interactionId in that order under the operation name
	 * "rejectPreviewInteraction".
	 */
	private void rejectPreviewInteraction_rmq(String agentId, String interactionId) 
	{
		logger.info("rejectPreviewInteraction_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
		Object[] array = new Object[]{ agentId, interactionId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		  invoker.synchronousInvoke(array, "rejectPreviewInteraction", key, false);
		logger.infoExit("rejectPreviewInteraction_rmq returns", null);
	}

	/**
	 * The destination object is passed through as-is to the local delegate or into the remote
	 * argument array.
	 */
	@Override
	public void transferCallToSpeedDial(String agentId, String callId, SpeedDialTransferDestinationInfo destination)
	{
		logger.trace("transferCallToSpeedDial(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferCallToSpeedDial_rmq(agentId, callId, destination);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferCallToSpeedDial", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferCallToSpeedDial", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferCallToSpeedDial_local(agentId, callId, destination);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferCallToSpeedDial", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferCallToSpeedDial", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("transferCallToSpeedDial returns", null);
	}

	/**
	 * The request carries agentId, callId and destination in that order under
	 * "transferCallToSpeedDial". The result is ignored.
	 */
	private void transferCallToSpeedDial_rmq(String agentId, String callId, SpeedDialTransferDestinationInfo destination) 
	{
		logger.info("transferCallToSpeedDial_rmq(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
		Object[] array = new Object[]{ agentId, callId, destination };
		String	 key	= RoutingKey.buildRouitingKey(null);
		  invoker.synchronousInvoke(array, "transferCallToSpeedDial", key, false);
		logger.infoExit("transferCallToSpeedDial_rmq returns", null);
	}

	@Override
	public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String agentId)
	{
		logger.trace("getMaintenanceNotices(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getMaintenanceNotices", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getMaintenanceNotices", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getMaintenanceNotices", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getMaintenanceNotices", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The request carries a single argument. The reply is cast unchecked to
	 * Collection<MaintenanceNoticeInfo>.
	 */
	private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_rmq(String agentId) 
	{
		logger.info("getMaintenanceNotices_rmq(agentId='<>')", agentId);
		Object[] array = new Object[]{ agentId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getMaintenanceNotices_rmq returns '<>'", (Collection<MaintenanceNoticeInfo>)invoker.synchronousInvoke(array, "getMaintenanceNotices", key, false));
	}

	@Override
	public Collection<PendingConnectorInfo> getPendingConnectors(String agentId)
	{
		logger.trace("getPendingConnectors(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnectors returns '<>'", getPendingConnectors_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnectors", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnectors", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnectors returns '<>'", getPendingConnectors_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnectors", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnectors", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * This method is distinct from getPendingConnector, since it takes only agentId and expects a
	 * collection back. The operation name string differs accordingly.
	 */
	private Collection<PendingConnectorInfo> getPendingConnectors_rmq(String agentId) 
	{
		logger.info("getPendingConnectors_rmq(agentId='<>')", agentId);
		Object[] array = new Object[]{ agentId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPendingConnectors_rmq returns '<>'", (Collection<PendingConnectorInfo>)invoker.synchronousInvoke(array, "getPendingConnectors", key, false));
	}

	/**
	 * The callback object is sent as-is, and the CallbackInfo returned by the service is handed
	 * back to the caller.
	 */
	@Override
	public CallbackInfo addCallback(String agentId, CallbackInfo callback)
	{
		logger.trace("addCallback(agentId='<>', callback='<>')", agentId, callback);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addCallback returns '<>'", addCallback_rmq(agentId, callback));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addCallback", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addCallback", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addCallback returns '<>'", addCallback_local(agentId, callback));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addCallback", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addCallback", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The reply is cast to CallbackInfo, and a null reply is returned as null.
	 */
	private CallbackInfo addCallback_rmq(String agentId, CallbackInfo callback) 
	{
		logger.info("addCallback_rmq(agentId='<>', callback='<>')", agentId, callback);
		Object[] array = new Object[]{ agentId, callback };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("addCallback_rmq returns '<>'", (CallbackInfo)invoker.synchronousInvoke(array, "addCallback", key, false));
	}

	/**
	 * leaveConference returns the CallInfo produced by the chosen path, and the stat records which
	 * path produced it.
	 */
	@Override
	public CallInfo leaveConference(String agentId, String callId, LeaveConferenceInfo options)
	{
		logger.trace("leaveConference(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("leaveConference returns '<>'", leaveConference_rmq(agentId, callId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.leaveConference", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.leaveConference", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("leaveConference returns '<>'", leaveConference_local(agentId, callId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.leaveConference", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.leaveConference", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The request carries agentId, callId and options in that order under "leaveConference".
	 */
	private CallInfo leaveConference_rmq(String agentId, String callId, LeaveConferenceInfo options) 
	{
		logger.info("leaveConference_rmq(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
		Object[] array = new Object[]{ agentId, callId, options };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("leaveConference_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(array, "leaveConference", key, false));
	}

	/**
	 * getPreview is timed and tagged like the other methods. The stat name
	 * "agentService.getPreview" must be kept in sync with any change to the method name.
	 */
	@Override
	public PreviewInfo getPreview(String agentId, String previewId)
	{
		logger.trace("getPreview(agentId='<>', previewId='<>')", agentId, previewId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreview returns '<>'", getPreview_rmq(agentId, previewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPreview", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreview returns '<>'", getPreview_local(agentId, previewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPreview", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The request carries agentId and previewId in that order, and the reply is cast to
	 * PreviewInfo.
	 */
	private PreviewInfo getPreview_rmq(String agentId, String previewId) 
	{
		logger.info("getPreview_rmq(agentId='<>', previewId='<>')", agentId, previewId);
		Object[] array = new Object[]{ agentId, previewId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPreview_rmq returns '<>'", (PreviewInfo)invoker.synchronousInvoke(array, "getPreview", key, false));
	}

// The public agent service methods call a remote procedure over RabbitMQ when no local agent service
// is set, otherwise the local implementation, and record timing statistics for each call.

    //---------------------------------------------------------------------------------------------------------------------


    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(String agentId, WebAnalyticsLicenseTypeInfo type) {
        // Entry and exit are logged at trace level on the public method, while the rmq helper logs
        // at info, so remote calls show up at a coarser log level than local ones.
        logger.trace("acquireWebAnalyticsLicense(agentId='<>', type='<>')", new Object[]{agentId, type});

        // The path is chosen on every call by reading agentService, so a value set after startup
        // takes effect on the next call without rebuilding the client.
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The reply cast happens inside the try. A reply of the wrong type throws
                // ClassCastException, and that is counted as an rmq error in the stats.
                return logger.traceExit("acquireWebAnalyticsLicense returns '<>'", acquireWebAnalyticsLicense_rmq(agentId, type));
            } catch (Throwable ex) {
                // The flag is set only on the throwing path, so the finally block below records
                // the call as failed. Catching Throwable and rethrowing it unchanged is legal here
                // because the try body throws no checked exceptions, so the method needs no throws
                // clause.
                ie_error = true;
                throw ex;
            } finally {
                // Timing is recorded only when a stat service was injected. Without one the call
                // still runs normally and nothing is recorded.
                if (statsService != null) {
                    if (!ie_error) {
                        // The duration is the current nanoTime minus start. For example, start =
                        // 1,000,000 and an end of 1,250,000 record 250,000 ns. The finally block
                        // runs after the return expression is evaluated, so the trace logging of
                        // the result is included in the time.
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // The local branch repeats the same timing and error-flag pattern, tagged "local"
            // instead of "rmq".
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("acquireWebAnalyticsLicense returns '<>'", acquireWebAnalyticsLicense_local(agentId, type));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // When no stat service is present, local calls are not recorded either.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acquireWebAnalyticsLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The remote call is synchronous, so the caller's thread blocks until the reply arrives or the
     * invoker throws.
     */
    private WebAnalyticsLicenseInfo acquireWebAnalyticsLicense_rmq(String agentId, WebAnalyticsLicenseTypeInfo type) {
        // Arguments are logged at info level before sending, so their string forms appear in the
        // logs on every remote call.
        logger.info("acquireWebAnalyticsLicense_rmq(agentId='<>', type='<>')", new Object[]{agentId, type});

        // The element order must match the parameter order of the remote
        // acquireWebAnalyticsLicense. The invoker receives only the array and the method name
        // string, with no parameter names.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = type;

        // The routing key is built from a null argument on every call, so all calls here go
        // through the same route.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The method name string must match the remote method exactly. Renaming the Java method
        // does not update it.
        return logger.infoExit("acquireWebAnalyticsLicense_rmq returns '<>'", (WebAnalyticsLicenseInfo) invoker.synchronousInvoke(array, "acquireWebAnalyticsLicense", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public VoicemailInfo markVoicemailAsRead(String agentId, String voicemailId) {
        logger.trace("markVoicemailAsRead(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Because the return sits inside the try, a failure in either the remote call or
                // the VoicemailInfo cast is timed and flagged as an error.
                return logger.traceExit("markVoicemailAsRead returns '<>'", markVoicemailAsRead_rmq(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.markVoicemailAsRead", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.markVoicemailAsRead", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("markVoicemailAsRead returns '<>'", markVoicemailAsRead_local(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.markVoicemailAsRead", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.markVoicemailAsRead", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private VoicemailInfo markVoicemailAsRead_rmq(String agentId, String voicemailId) {
        logger.info("markVoicemailAsRead_rmq(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});

        // The agentId then voicemailId order is part of the wire contract with the remote
        // markVoicemailAsRead.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = voicemailId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("markVoicemailAsRead_rmq returns '<>'", (VoicemailInfo) invoker.synchronousInvoke(array, "markVoicemailAsRead", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public void cancelEchoCall(String agentId) {
        logger.trace("cancelEchoCall(agentId='<>')", new Object[]{agentId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // This method has no result, so success is judged only by the absence of an
                // exception from the remote invoke.
                cancelEchoCall_rmq(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.cancelEchoCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.cancelEchoCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                cancelEchoCall_local(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.cancelEchoCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.cancelEchoCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // This line is reached only when neither branch threw. A failed call logs no trace exit,
        // but its stat is still recorded by the finally block.
        logger.traceExit("cancelEchoCall returns", null);
    }

    private void cancelEchoCall_rmq(String agentId) {
        logger.info("cancelEchoCall_rmq(agentId='<>')", new Object[]{agentId});

        // The array has a single element. Its length must equal the remote method's parameter
        // count.
        Object[] array = new Object[1];
        array[0] = agentId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply object is discarded. Only an exception from the invoker signals failure.
        invoker.synchronousInvoke(array, "cancelEchoCall", routingKey, false);

        logger.infoExit("cancelEchoCall_rmq returns", null);
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public void dismissCallback(String agentId, String callbackId) {
        logger.trace("dismissCallback(agentId='<>', callbackId='<>')", new Object[]{agentId, callbackId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                dismissCallback_rmq(agentId, callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.dismissCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.dismissCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                dismissCallback_local(agentId, callbackId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.dismissCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.dismissCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // As in cancelEchoCall, this line runs only on success, after the stat has already been
        // recorded.
        logger.traceExit("dismissCallback returns", null);
    }

    private void dismissCallback_rmq(String agentId, String callbackId) {
        logger.info("dismissCallback_rmq(agentId='<>', callbackId='<>')", new Object[]{agentId, callbackId});

        // agentId comes before callbackId, matching the remote dismissCallback signature.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = callbackId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "dismissCallback", routingKey, false);

        logger.infoExit("dismissCallback_rmq returns", null);
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public AgentChatMessageBody clientChatMessage(String agentId, String interactionId, AgentChatMessageBody agentChatBody) {
        logger.trace("clientChatMessage(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The stat key is "agentService." plus the method name, tagged "rmq" or "local",
                // so both paths of one operation share a name and differ only by tag.
                return logger.traceExit("clientChatMessage returns '<>'", clientChatMessage_rmq(agentId, interactionId, agentChatBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessage", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessage", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("clientChatMessage returns '<>'", clientChatMessage_local(agentId, interactionId, agentChatBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessage", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessage", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private AgentChatMessageBody clientChatMessage_rmq(String agentId, String interactionId, AgentChatMessageBody agentChatBody) {
        logger.info("clientChatMessage_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        // There are three positional arguments. The chat body is passed as the object given, so
        // anything it holds is sent along with it.
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = agentChatBody;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("clientChatMessage_rmq returns '<>'", (AgentChatMessageBody) invoker.synchronousInvoke(array, "clientChatMessage", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public Collection<QueueCallbackInfo> getQueueCallbacks(String agentId) {
        logger.trace("getQueueCallbacks(agentId='<>')", new Object[]{agentId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // This is an unchecked generic cast. Only the Collection type is checked at
                // runtime, so a wrong element type fails later, outside the timed block, when an
                // element is used.
                return logger.traceExit("getQueueCallbacks returns '<>'", getQueueCallbacks_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getQueueCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getQueueCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getQueueCallbacks returns '<>'", getQueueCallbacks_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getQueueCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getQueueCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<QueueCallbackInfo> getQueueCallbacks_rmq(String agentId) {
        logger.info("getQueueCallbacks_rmq(agentId='<>')", new Object[]{agentId});

        Object[] array = new Object[1];
        array[0] = agentId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to Collection without checking the elements. A null reply passes the
        // cast and is returned as null.
        return logger.infoExit("getQueueCallbacks_rmq returns '<>'", (Collection<QueueCallbackInfo>) invoker.synchronousInvoke(array, "getQueueCallbacks", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public void chatTyping(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("chatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // Typing notifications use the same blocking synchronous invoke as the other
                // calls, so each one waits for the remote reply.
                chatTyping_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatTyping", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatTyping", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                chatTyping_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatTyping", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.chatTyping", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // This runs only after a successful call, and the same applies to the other void methods.
        logger.traceExit("chatTyping returns", null);
    }

    private void chatTyping_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("chatTyping_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});

        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = agentChatBody;

        // The same routing key as the other operations is used. Only the method name string
        // separates chatTyping from the other calls.
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "chatTyping", routingKey, false);

        logger.infoExit("chatTyping_rmq returns", null);
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public ProfileSurvey clientChat(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
        logger.trace("clientChat(agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{agentId, interactionId, chatRequestBody});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The ProfileSurvey result is returned exactly as the invoker produced it, after
                // trace logging.
                return logger.traceExit("clientChat returns '<>'", clientChat_rmq(agentId, interactionId, chatRequestBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChat", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChat", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("clientChat returns '<>'", clientChat_local(agentId, interactionId, chatRequestBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChat", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChat", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private ProfileSurvey clientChat_rmq(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
        logger.info("clientChat_rmq(agentId='<>', interactionId='<>', chatRequestBody='<>')", new Object[]{agentId, interactionId, chatRequestBody});

        // The interactionId sits at index 1 and the chat request body at index 2, matching the
        // remote clientChat parameters.
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = chatRequestBody;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("clientChat_rmq returns '<>'", (ProfileSurvey) invoker.synchronousInvoke(array, "clientChat", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public CallInfo holdCall(String agentId, String callId) {
        logger.trace("holdCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // A null reply is returned as null, because casting null succeeds.
                return logger.traceExit("holdCall returns '<>'", holdCall_rmq(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.holdCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.holdCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("holdCall returns '<>'", holdCall_local(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.holdCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.holdCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo holdCall_rmq(String agentId, String callId) {
        logger.info("holdCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});

        // The agentId then callId order must stay in step with the remote holdCall.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = callId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("holdCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "holdCall", routingKey, false));
    }

    //---------------------------------------------------------------------------------------------------------------------

    @Override
    public String clientChatMessages(String agentId, String interactionId) {
        logger.trace("clientChatMessages(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});

        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                // The result is a String, cast from the invoker's Object reply. A non-string reply
                // fails inside the try and is recorded as an error.
                return logger.traceExit("clientChatMessages returns '<>'", clientChatMessages_rmq(agentId, interactionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessages", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessages", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("clientChatMessages returns '<>'", clientChatMessages_local(agentId, interactionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.clientChatMessages", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatMessages", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private String clientChatMessages_rmq(String agentId, String interactionId) {
        logger.info("clientChatMessages_rmq(agentId='<>', interactionId='<>')", new Object[]{agentId, interactionId});

        // The two arguments, agentId and interactionId, are sent in that order.
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = interactionId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("clientChatMessages_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "clientChatMessages", routingKey, false));
    }

/**
 * Client-side wrappers for agent operations. Each call goes either to a remote
 * message-queue invocation (when no local service is set) or to the local
 * service, and records timing statistics for the invocation.
 */

    /**
     * This is the pattern every public method in this class follows. It logs entry, picks the rmq
     * or local path, times the call, records one stat with an error flag, and rethrows any failure
     * unchanged.
     */
    @Override
    public void transferCallToExternalDestination(String agentId, String callId, ExternalTransferDestinationInfo destination) {
        logger.trace("transferCallToExternalDestination(agentId='<>', callId='<>', destination='<>')",
                            new Object[]{agentId, callId, destination});
        // The path is decided on each call, so changing agentService at runtime switches the
        // routing for later calls.
        if (this.agentService == null)
        {
            // The start time is taken before the invocation and passed to addStat together with
            // the elapsed nanoseconds. For example, a call that starts at 1,000,000 ns and ends at
            // 1,250,000 ns records start 1,000,000 and duration 250,000.
            long start = System.nanoTime();
            // The flag lets the finally block tell success from failure without its own catch. It
            // starts as false and becomes true only in the catch block.
            boolean ie_error = false;
            try {
                transferCallToExternalDestination_rmq(agentId, callId, destination);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                // Rethrowing a caught Throwable compiles here because the try body throws only
                // unchecked exceptions. Checked exceptions added to the invoked method would
                // change that. The original exception reaches the caller unchanged.
                throw ex;
            }
            finally
            {
                // The finally block runs on both success and failure, so exactly one stat is
                // recorded per call whenever the stat service is present.
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        // The stat key is "agentService." plus the operation name. The second
                        // argument names the path, "rmq" or "local", and the boolean is the error
                        // flag.
                        statsService.addStat("agentService.transferCallToExternalDestination", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.transferCallToExternalDestination", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local path keeps the same timing and error accounting as the rmq path, so
                // both are recorded under the same stat key and differ only in the "local" label.
                transferCallToExternalDestination_local(agentId, callId, destination);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.transferCallToExternalDestination", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.transferCallToExternalDestination", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        // The exit trace runs only after a successful call. A thrown exception skips it, so a
        // missing exit line in the trace means the call failed.
        logger.traceExit("transferCallToExternalDestination returns", null);
    }

    /**
     * The args array is positional, so its order must match the parameter order of
     * transferCallToExternalDestination on the receiving side. Reordering or adding parameters
     * here without changing the remote side would bind values to the wrong parameters.
     */
    private void transferCallToExternalDestination_rmq(String agentId, String callId, ExternalTransferDestinationInfo destination) {
        logger.info("transferCallToExternalDestination_rmq(agentId='<>', callId='<>', destination='<>')",
                            new Object[]{agentId, callId, destination});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = callId;
        args[2] = destination;
        // A null argument is passed to buildRouitingKey, so every agent operation in this class
        // uses the same key. Routing does not depend on agentId or on any other argument.
        String key = RoutingKey.buildRouitingKey(null);
        // The operation name string must equal the remote method name exactly. The call blocks
        // until the invocation completes, and its result is discarded because this operation
        // returns nothing.
        invoker.synchronousInvoke(args, "transferCallToExternalDestination", key, false);
        logger.infoExit("transferCallToExternalDestination_rmq returns", null);
    }

    /**
     * Same dispatch and timing as transferCallToExternalDestination. The result is returned from
     * inside the try block, so the finally block records the stat after the result has been
     * computed.
     */
    @Override
    public WorksheetInfo removeWorksheet(String agentId, String interactionId) {
        logger.trace("removeWorksheet(agentId='<>', interactionId='<>')",
                            new Object[]{agentId, interactionId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit returns its second argument, which is why its result is cast back and
                // returned. The measured time therefore includes this trace call.
                return logger.traceExit("removeWorksheet returns '<>'", removeWorksheet_rmq(agentId, interactionId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.removeWorksheet", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.removeWorksheet", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeWorksheet returns '<>'", removeWorksheet_local(agentId, interactionId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.removeWorksheet", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.removeWorksheet", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments go in parameter order, agentId then interactionId. The remote result is cast
     * to WorksheetInfo, so a result of another type fails here with a ClassCastException.
     */
    private WorksheetInfo removeWorksheet_rmq(String agentId, String interactionId) {
        logger.info("removeWorksheet_rmq(agentId='<>', interactionId='<>')",
                            new Object[]{agentId, interactionId});
        Object[] args = new Object[2];
        args[0] = agentId;
        args[1] = interactionId;
        String key = RoutingKey.buildRouitingKey(null);
        // infoExit also returns its argument, so the logging call both records the remote result
        // and hands it back to the caller.
        return logger.infoExit("removeWorksheet_rmq returns '<>'", (WorksheetInfo) invoker.synchronousInvoke(args, "removeWorksheet", key, false));
    }

    /**
     * Same dispatch, timing and error accounting as the other operations, under the stat key
     * "agentService.setSystemNotReady".
     */
    @Override
    public FullStateInfo setSystemNotReady(String agentId) {
        logger.trace("setSystemNotReady(agentId='<>')",
                            new Object[]{agentId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setSystemNotReady returns '<>'", setSystemNotReady_rmq(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setSystemNotReady", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setSystemNotReady", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setSystemNotReady returns '<>'", setSystemNotReady_local(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setSystemNotReady", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setSystemNotReady", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * This sends a single argument, agentId, and casts the remote result to FullStateInfo.
     */
    private FullStateInfo setSystemNotReady_rmq(String agentId) {
        logger.info("setSystemNotReady_rmq(agentId='<>')",
                            new Object[]{agentId});
        Object[] args = new Object[1];
        args[0] = agentId;
        String key = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setSystemNotReady_rmq returns '<>'", (FullStateInfo) invoker.synchronousInvoke(args, "setSystemNotReady", key, false));
    }

    /**
     * Same pattern as the other operations. The returned CallInfo comes from whichever path was
     * selected.
     */
    @Override
    public CallInfo createCallContact2(String agentId, String callId, ContactInfo info) {
        logger.trace("createCallContact2(agentId='<>', callId='<>', info='<>')",
                            new Object[]{agentId, callId, info});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCallContact2 returns '<>'", createCallContact2_rmq(agentId, callId, info));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.createCallContact2", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.createCallContact2", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCallContact2 returns '<>'", createCallContact2_local(agentId, callId, info));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.createCallContact2", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.createCallContact2", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments are agentId, callId and the contact info, in that order, and the result is
     * cast to CallInfo.
     */
    private CallInfo createCallContact2_rmq(String agentId, String callId, ContactInfo info) {
        logger.info("createCallContact2_rmq(agentId='<>', callId='<>', info='<>')",
                            new Object[]{agentId, callId, info});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = callId;
        args[2] = info;
        String key = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createCallContact2_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(args, "createCallContact2", key, false));
    }

    /**
     * Same pattern as the other operations. The returned WorksheetInfo is passed through traceExit
     * before it is returned.
     */
    @Override
    public WorksheetInfo setWorksheet(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        logger.trace("setWorksheet(agentId='<>', interactionId='<>', worksheetInfo='<>')",
                            new Object[]{agentId, interactionId, worksheetInfo});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setWorksheet returns '<>'", setWorksheet_rmq(agentId, interactionId, worksheetInfo));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setWorksheet", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setWorksheet", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setWorksheet returns '<>'", setWorksheet_local(agentId, interactionId, worksheetInfo));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setWorksheet", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setWorksheet", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments are agentId, interactionId and worksheetInfo, in the remote method's parameter
     * order.
     */
    private WorksheetInfo setWorksheet_rmq(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        logger.info("setWorksheet_rmq(agentId='<>', interactionId='<>', worksheetInfo='<>')",
                            new Object[]{agentId, interactionId, worksheetInfo});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = interactionId;
        args[2] = worksheetInfo;
        String key = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setWorksheet_rmq returns '<>'", (WorksheetInfo) invoker.synchronousInvoke(args, "setWorksheet", key, false));
    }

    /**
     * This returns nothing. The timing and the error stat still apply, and the exit trace is
     * written only when the call succeeds.
     */
    @Override
    public void makePreviewCall(String agentId, String previewId, StringValue contactFieldId) {
        logger.trace("makePreviewCall(agentId='<>', previewId='<>', contactFieldId='<>')",
                            new Object[]{agentId, previewId, contactFieldId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makePreviewCall_rmq(agentId, previewId, contactFieldId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.makePreviewCall", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.makePreviewCall", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makePreviewCall_local(agentId, previewId, contactFieldId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.makePreviewCall", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.makePreviewCall", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("makePreviewCall returns", null);
    }

    /**
     * contactFieldId is sent as a StringValue object rather than a plain String, so the remote
     * side receives the wrapper.
     */
    private void makePreviewCall_rmq(String agentId, String previewId, StringValue contactFieldId) {
        logger.info("makePreviewCall_rmq(agentId='<>', previewId='<>', contactFieldId='<>')",
                            new Object[]{agentId, previewId, contactFieldId});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = previewId;
        args[2] = contactFieldId;
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "makePreviewCall", key, false);
        logger.infoExit("makePreviewCall_rmq returns", null);
    }

    /**
     * Same pattern as the other void operations, under the stat key
     * "agentService.applyVideoAction".
     */
    @Override
    public void applyVideoAction(String agentId, String interactionId, VideoActionBody body) {
        logger.trace("applyVideoAction(agentId='<>', interactionId='<>', body='<>')",
                            new Object[]{agentId, interactionId, body});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                applyVideoAction_rmq(agentId, interactionId, body);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.applyVideoAction", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.applyVideoAction", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                applyVideoAction_local(agentId, interactionId, body);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.applyVideoAction", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.applyVideoAction", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        logger.traceExit("applyVideoAction returns", null);
    }

    /**
     * The arguments are agentId, interactionId and the video action body, in that order. Any
     * return value is ignored.
     */
    private void applyVideoAction_rmq(String agentId, String interactionId, VideoActionBody body) {
        logger.info("applyVideoAction_rmq(agentId='<>', interactionId='<>', body='<>')",
                            new Object[]{agentId, interactionId, body});
        Object[] args = new Object[3];
        args[0] = agentId;
        args[1] = interactionId;
        args[2] = body;
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "applyVideoAction", key, false);
        logger.infoExit("applyVideoAction_rmq returns", null);
    }

    /**
     * The result is cast through the raw Collection type, so the element type is not checked at
     * this point. A non-PermissionEnum element would only fail where the collection is read.
     */
    @Override
    public Collection<PermissionEnum> getPermissions(String agentId) {
        logger.trace("getPermissions(agentId='<>')",
                            new Object[]{agentId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // This is an unchecked conversion from the raw Collection back to
                // Collection<PermissionEnum>.
                return (Collection) logger.traceExit("getPermissions returns '<>'", getPermissions_rmq(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getPermissions", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getPermissions", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getPermissions returns '<>'", getPermissions_local(agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getPermissions", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getPermissions", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * This sends agentId only. The remote result is cast to a raw Collection without any check on
     * its element type.
     */
    private Collection<PermissionEnum> getPermissions_rmq(String agentId) {
        logger.info("getPermissions_rmq(agentId='<>')",
                            new Object[]{agentId});
        Object[] args = new Object[1];
        args[0] = agentId;
        String key = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPermissions_rmq returns '<>'", (Collection) invoker.synchronousInvoke(args, "getPermissions", key, false));
    }

    /**
     * Same pattern as the other operations, under the stat key "agentService.getAudioPlayerState".
     */
    @Override
    public PlayerStateInfo getAudioPlayerState(String agentId, String callId) {
        logger.trace("getAudioPlayerState(agentId='<>', callId='<>')",
                            new Object[]{agentId, callId});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAudioPlayerState returns '<>'", getAudioPlayerState_rmq(agentId, callId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAudioPlayerState returns '<>'", getAudioPlayerState_local(agentId, callId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.getAudioPlayerState", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The arguments are agentId then callId, and the result is cast to PlayerStateInfo.
     */
    private PlayerStateInfo getAudioPlayerState_rmq(String agentId, String callId) {
        logger.info("getAudioPlayerState_rmq(agentId='<>', callId='<>')",
                            new Object[]{agentId, callId});
        Object[] args = new Object[2];
        args[0] = agentId;
        args[1] = callId;
        String key = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAudioPlayerState_rmq returns '<>'", (PlayerStateInfo) invoker.synchronousInvoke(args, "getAudioPlayerState", key, false));
    }

    /**
     * The returned collection comes from the selected path and is cast through the raw Collection
     * type, so its element type is not verified here.
     */
    @Override
    public Collection<String> setActiveSkills(String agentId, Collection<String> skills) {
        logger.trace("setActiveSkills(agentId='<>', skills='<>')",
                            new Object[]{agentId, skills});
        if (this.agentService == null)
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("setActiveSkills returns '<>'", setActiveSkills_rmq(agentId, skills));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setActiveSkills", "rmq", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setActiveSkills", "rmq", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("setActiveSkills returns '<>'", setActiveSkills_local(agentId, skills));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("agentService.setActiveSkills", "local", false,
                            start, System.nanoTime()-start);
                    }
                    else
                    {
                        statsService.addStat("agentService.setActiveSkills", "local", true,
                            start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * The skills collection is placed in the args array as a single element, not spread into
     * separate arguments. The remote side receives the same collection reference.
     */
    private Collection<String> setActiveSkills_rmq(String agentId, Collection<String> skills) {
        logger.info("setActiveSkills_rmq(agentId='<>', skills='<>')",
                            new Object[]{agentId, skills});
        Object[] args = new Object[2];
        args[0] = agentId;
        args[1] = skills;
        String key = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setActiveSkills_rmq returns '<>'", (Collection) invoker.synchronousInvoke(args, "setActiveSkills", key, false));
    }

/*
 * Agent service operations that either call the remote service over RabbitMQ
 * (when no local agent service is set) or run locally, recording timing
 * statistics for each call.
 */

	@Override
	public ContactLookupResultInfo getCallContacts(String agentId, String callId, String cursor) {
		logger.trace("getCallContacts(agentId='<>', callId='<>', cursor='<>')", new Object[]{agentId, callId, cursor});
		// No local service is set, so the call goes over RabbitMQ and its stats are tagged "rmq".
		// The else branch below is the same pattern tagged "local".
		if (agentService == null) {
			// The clock is read before the try, so the recorded duration covers the remote round
			// trip and the exit trace. On success, start 1000 and end 4500 give a duration of 3500
			// ns.
			final long start = System.nanoTime();
			boolean ie_error = false;
			// traceExit hands back the value it logs, which is why its result is cast and returned
			// directly.
			try {
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_rmq(agentId, callId, cursor));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Runs on both paths. The flag decides whether this call counts as an error, so
				// exactly one stat is added per call whether it returns or throws.
				if (statsService != null) {
					if (!ie_error) {
						// The key is "agentService." plus the method name. The second argument is
						// the route, the third is the error flag, then the start timestamp and the
						// elapsed nanoseconds.
						statsService.addStat("agentService.getCallContacts", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getCallContacts", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_local(agentId, callId, cursor));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getCallContacts", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getCallContacts", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Sends the arguments over RabbitMQ and blocks until the reply arrives. The reply is cast to
	 * the return type, so a reply of another type throws ClassCastException here.
	 */
	private ContactLookupResultInfo getCallContacts_rmq(String agentId, String callId, String cursor) {
		logger.info("getCallContacts_rmq(agentId='<>', callId='<>', cursor='<>')", new Object[]{agentId, callId, cursor});
		// The array order must match the parameter order of the remote getCallContacts: agentId,
		// then callId, then cursor. Reordering these lines silently swaps the arguments on the far
		// side.
		final Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = callId;
		array[2] = cursor;
		// Every remote call in this class builds its routing key from null, so all operations
		// share the same key.
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// The string "getCallContacts" picks the remote operation and must stay equal to the
		// interface method name.
		return logger.infoExit("getCallContacts_rmq returns '<>'",
				(ContactLookupResultInfo) invoker.synchronousInvoke(array, "getCallContacts", routingKey, false));
	}

	/**
	 * Void operations follow the same routing and timing pattern, but they have no return value to
	 * pass through traceExit.
	 */
	@Override
	public void performTextInteractionSearch(String agentId, TextSearchRequestInfo searchRequestInfo) {
		logger.trace("performTextInteractionSearch(agentId='<>', searchRequestInfo='<>')", new Object[]{agentId, searchRequestInfo});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				performTextInteractionSearch_rmq(agentId, searchRequestInfo);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.performTextInteractionSearch", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.performTextInteractionSearch", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				performTextInteractionSearch_local(agentId, searchRequestInfo);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.performTextInteractionSearch", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.performTextInteractionSearch", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// This exit trace runs only after the call completes normally. If the call throws, the
		// exception skips it, though the finally block has already recorded the failure stat.
		logger.traceExit("performTextInteractionSearch returns", (Object[])null);
	}

	/**
	 * Fire-and-wait remote call: any reply value is discarded, but the call still blocks until
	 * synchronousInvoke returns.
	 */
	private void performTextInteractionSearch_rmq(String agentId, TextSearchRequestInfo searchRequestInfo) {
		logger.info("performTextInteractionSearch_rmq(agentId='<>', searchRequestInfo='<>')", new Object[]{agentId, searchRequestInfo});
		// The order must be agentId, then searchRequestInfo, matching the remote signature.
		final Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = searchRequestInfo;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "performTextInteractionSearch", routingKey, false);
		logger.infoExit("performTextInteractionSearch_rmq returns", (Object[])null);
	}

	/**
	 * Same dispatch and timing as getCallContacts. The stat key is "agentService.getChannels".
	 */
	@Override
	public Collection<ChannelInfo> getChannels(String agentId) {
		logger.trace("getChannels(agentId='<>')", new Object[]{agentId});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The cast is unchecked. Element types are not verified here, so a mismatch only
				// appears when the caller reads the collection.
				return logger.traceExit("getChannels returns '<>'", getChannels_rmq(agentId));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getChannels", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getChannels", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getChannels returns '<>'", getChannels_local(agentId));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getChannels", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getChannels", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * The single-element array carries only agentId.
	 */
	private Collection<ChannelInfo> getChannels_rmq(String agentId) {
		logger.info("getChannels_rmq(agentId='<>')", new Object[]{agentId});
		final Object[] array = new Object[1];
		array[0] = agentId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to a raw collection of ChannelInfo, so nothing checks the element
		// types at this point.
		return logger.infoExit("getChannels_rmq returns '<>'",
				(Collection<ChannelInfo>) invoker.synchronousInvoke(array, "getChannels", routingKey, false));
	}

	/**
	 * Same dispatch pattern as the other void operations. The exit trace runs only on success.
	 */
	@Override
	public void chatTerminate(String agentId, String interactionId, AgentChatBody agentChatBody) {
		logger.trace("chatTerminate(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatTerminate_rmq(agentId, interactionId, agentChatBody);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.chatTerminate", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.chatTerminate", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatTerminate_local(agentId, interactionId, agentChatBody);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.chatTerminate", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.chatTerminate", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("chatTerminate returns", (Object[])null);
	}

	private void chatTerminate_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
		logger.info("chatTerminate_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
		// The order must be agentId, interactionId, agentChatBody, matching the remote signature.
		final Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = agentChatBody;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "chatTerminate", routingKey, false);
		logger.infoExit("chatTerminate_rmq returns", (Object[])null);
	}

	/**
	 * The attachment travels in the argument array on the RabbitMQ path, so it must be
	 * serializable by whatever the invoker uses.
	 */
	@Override
	public EmailAttachmentInfo uploadEmailAttachment(String agentId, Attachment file) {
		logger.trace("uploadEmailAttachment(agentId='<>', file='<>')", new Object[]{agentId, file});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("uploadEmailAttachment returns '<>'", uploadEmailAttachment_rmq(agentId, file));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.uploadEmailAttachment", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.uploadEmailAttachment", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("uploadEmailAttachment returns '<>'", uploadEmailAttachment_local(agentId, file));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.uploadEmailAttachment", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.uploadEmailAttachment", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private EmailAttachmentInfo uploadEmailAttachment_rmq(String agentId, Attachment file) {
		logger.info("uploadEmailAttachment_rmq(agentId='<>', file='<>')", new Object[]{agentId, file});
		// The order must be agentId, then file.
		final Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = file;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("uploadEmailAttachment_rmq returns '<>'",
				(EmailAttachmentInfo) invoker.synchronousInvoke(array, "uploadEmailAttachment", routingKey, false));
	}

	/**
	 * The callbackIds collection is passed through as given. No empty or null check is made here,
	 * so that handling is left to the side that runs the operation.
	 */
	@Override
	public void dismissCallbackAll(String agentId, Collection<Long> callbackIds) {
		logger.trace("dismissCallbackAll(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				dismissCallbackAll_rmq(agentId, callbackIds);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.dismissCallbackAll", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.dismissCallbackAll", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				dismissCallbackAll_local(agentId, callbackIds);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.dismissCallbackAll", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.dismissCallbackAll", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("dismissCallbackAll returns", (Object[])null);
	}

	private void dismissCallbackAll_rmq(String agentId, Collection<Long> callbackIds) {
		logger.info("dismissCallbackAll_rmq(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
		// The order must be agentId, then callbackIds.
		final Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = callbackIds;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "dismissCallbackAll", routingKey, false);
		logger.infoExit("dismissCallbackAll_rmq returns", (Object[])null);
	}

	/**
	 * Returns the updated callback info from whichever route handled the call.
	 */
	@Override
	public QueueCallbackInfo rejectQueueCallback(String agentId, String queueCallbackId) {
		logger.trace("rejectQueueCallback(agentId='<>', queueCallbackId='<>')", new Object[]{agentId, queueCallbackId});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("rejectQueueCallback returns '<>'", rejectQueueCallback_rmq(agentId, queueCallbackId));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.rejectQueueCallback", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.rejectQueueCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("rejectQueueCallback returns '<>'", rejectQueueCallback_local(agentId, queueCallbackId));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.rejectQueueCallback", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.rejectQueueCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private QueueCallbackInfo rejectQueueCallback_rmq(String agentId, String queueCallbackId) {
		logger.info("rejectQueueCallback_rmq(agentId='<>', queueCallbackId='<>')", new Object[]{agentId, queueCallbackId});
		// The order must be agentId, then queueCallbackId.
		final Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = queueCallbackId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("rejectQueueCallback_rmq returns '<>'",
				(QueueCallbackInfo) invoker.synchronousInvoke(array, "rejectQueueCallback", routingKey, false));
	}

	/**
	 * The localeId string is forwarded unchanged on both routes.
	 */
	@Override
	public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String agentId, String localeId) {
		logger.trace("getI18nDomainObjectsBundle(agentId='<>', localeId='<>')", new Object[]{agentId, localeId});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_rmq(agentId, localeId));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getI18nDomainObjectsBundle", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getI18nDomainObjectsBundle", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_local(agentId, localeId));
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getI18nDomainObjectsBundle", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getI18nDomainObjectsBundle", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_rmq(String agentId, String localeId) {
		logger.info("getI18nDomainObjectsBundle_rmq(agentId='<>', localeId='<>')", new Object[]{agentId, localeId});
		// The order must be agentId, then localeId.
		final Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = localeId;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getI18nDomainObjectsBundle_rmq returns '<>'",
				(Collection<DomainObjectTranslationInfo>) invoker.synchronousInvoke(array, "getI18nDomainObjectsBundle", routingKey, false));
	}

	/**
	 * Void operation following the same route and stat pattern.
	 */
	@Override
	public void transferVoicemail(String agentId, String voicemailId, VoicemailTransferDestinationInfo transferInfo) {
		logger.trace("transferVoicemail(agentId='<>', voicemailId='<>', transferInfo='<>')", new Object[]{agentId, voicemailId, transferInfo});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferVoicemail_rmq(agentId, voicemailId, transferInfo);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.transferVoicemail", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.transferVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferVoicemail_local(agentId, voicemailId, transferInfo);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.transferVoicemail", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.transferVoicemail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferVoicemail returns", (Object[])null);
	}

	private void transferVoicemail_rmq(String agentId, String voicemailId, VoicemailTransferDestinationInfo transferInfo) {
		logger.info("transferVoicemail_rmq(agentId='<>', voicemailId='<>', transferInfo='<>')", new Object[]{agentId, voicemailId, transferInfo});
		// The order must be agentId, voicemailId, transferInfo, matching the remote signature.
		final Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = voicemailId;
		array[2] = transferInfo;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferVoicemail", routingKey, false);
		logger.infoExit("transferVoicemail_rmq returns", (Object[])null);
	}

	/**
	 * Void operation following the same route and stat pattern.
	 */
	@Override
	public void chatTransfer(String agentId, String interactionId, TransferToAgentBody transferToAgentBody) {
		logger.trace("chatTransfer(agentId='<>', interactionId='<>', transferToAgentBody='<>')", new Object[]{agentId, interactionId, transferToAgentBody});
		if (agentService == null) {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatTransfer_rmq(agentId, interactionId, transferToAgentBody);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.chatTransfer", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.chatTransfer", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				chatTransfer_local(agentId, interactionId, transferToAgentBody);
			} catch (final Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.chatTransfer", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.chatTransfer", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("chatTransfer returns", (Object[])null);
	}

	private void chatTransfer_rmq(String agentId, String interactionId, TransferToAgentBody transferToAgentBody) {
		logger.info("chatTransfer_rmq(agentId='<>', interactionId='<>', transferToAgentBody='<>')", new Object[]{agentId, interactionId, transferToAgentBody});
		// The order must be agentId, interactionId, transferToAgentBody, matching the remote
		// signature.
		final Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = transferToAgentBody;
		final String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "chatTransfer", routingKey, false);
		logger.infoExit("chatTransfer_rmq returns", (Object[])null);
	}

/*
 * Agent operations that route each call either over RabbitMQ or to a
 * local implementation, recording timing statistics for both paths.
 */

	/**
	 * Every public operation below follows the same pattern. It logs at trace, picks the route
	 * from agentService, times the call and records one stat tagged "rmq" or "local". The error
	 * flag is true when the call threw.
	 */
	@Override
	public EmailRequestInfo requestEmail(String agentId, String interactionId,
			RequestEmailBody emailBody) {
		logger.trace("requestEmail(agentId='<>', interactionId='<>', emailBody='<>')", new Object[]{agentId, interactionId, emailBody});
		// The RabbitMQ branch returns or throws from inside its try block, so control never
		// reaches the local block below it.
		if(agentService==null){
        // Despite the name, this holds System.nanoTime(). Both the start value and the duration
        // passed to addStat are nanoseconds, and the start is not a wall-clock time. For example,
        // a start of 5_000_000 and an end of 7_500_000 record a duration of 2_500_000 ns, which is
        // 2.5 ms.
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			// The result passes through traceExit and is cast back to the declared type, so the
			// value returned is the one that was traced.
			return logger.traceExit("requestEmail returns '<>'", requestEmail_rmq(agentId,interactionId,emailBody));
        } catch (Throwable ex) {
            // Throwable is caught only to mark the stat as failed and is rethrown unchanged. The
            // try body declares no checked exceptions, so the rethrow compiles without a throws
            // clause. Adding a call that throws a checked exception here would break that.
            ie_error = true;
            throw ex;
        } finally {
            // The finally block runs on both success and failure, so exactly one stat is recorded
            // per call on the chosen route. The stat is recorded before the exception reaches the
            // caller.
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.requestEmail", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.requestEmail", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        // This block is reached only when agentService is non-null. Its stats are tagged "local"
        // so they stay separate from the RabbitMQ timings under the same operation name.
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("requestEmail returns '<>'", requestEmail_local(agentId,interactionId,emailBody));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.requestEmail", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.requestEmail", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The elements of the argument array must keep the order of the remote method's parameters.
	 * The operation name string must match the remote method name, because the call is dispatched
	 * by that name.
	 */
	private EmailRequestInfo requestEmail_rmq(String agentId, String interactionId, RequestEmailBody emailBody) {
		logger.info("requestEmail_rmq(agentId='<>', interactionId='<>', emailBody='<>')", new Object[]{agentId, interactionId, emailBody});

		// The routing key is built with a null argument, so every call from this class uses the
		// same key regardless of agent or interaction.
		String routingKey = RoutingKey.buildRouitingKey(null);
		
		// synchronousInvoke blocks until a reply arrives. Its result is cast to EmailRequestInfo
		// twice: once after the invoke and again after infoExit, which passes the value through.
		return logger.infoExit("requestEmail_rmq returns '<>'",
				(EmailRequestInfo) invoker.synchronousInvoke(new Object[]{agentId, interactionId, emailBody}, "requestEmail", routingKey, false));
	}	

	@Override
	public StringValue getTimeZone(String agentId) {
		logger.trace("getTimeZone(agentId='<>')", new Object[]{agentId});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getTimeZone returns '<>'", getTimeZone_rmq(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getTimeZone", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getTimeZone", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getTimeZone returns '<>'", getTimeZone_local(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getTimeZone", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getTimeZone", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The single-element array carries only agentId. Its order and length must match the remote
	 * getTimeZone parameters.
	 */
	private StringValue getTimeZone_rmq(String agentId) {
		logger.info("getTimeZone_rmq(agentId='<>')", new Object[]{agentId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return logger.infoExit("getTimeZone_rmq returns '<>'",
				(StringValue) invoker.synchronousInvoke(new Object[]{agentId}, "getTimeZone", routingKey, false));
	}	

	@Override
	public CallbackStatesInfo getCallbacksState(String agentId) {
		logger.trace("getCallbacksState(agentId='<>')", new Object[]{agentId});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getCallbacksState returns '<>'", getCallbacksState_rmq(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getCallbacksState", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getCallbacksState", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getCallbacksState returns '<>'", getCallbacksState_local(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getCallbacksState", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getCallbacksState", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The call is dispatched by the literal name "getCallbacksState", so renaming the interface
	 * method requires changing this string as well.
	 */
	private CallbackStatesInfo getCallbacksState_rmq(String agentId) {
		logger.info("getCallbacksState_rmq(agentId='<>')", new Object[]{agentId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return logger.infoExit("getCallbacksState_rmq returns '<>'",
				(CallbackStatesInfo) invoker.synchronousInvoke(new Object[]{agentId}, "getCallbacksState", routingKey, false));
	}	

	/**
	 * For void operations, the route is chosen with an if/else rather than an early return. This
	 * is because both branches must fall through to the shared traceExit below.
	 */
	@Override
	public void configureThirdParty(String agentId, ThirdPartyConfig configBody) {
		logger.trace("configureThirdParty(agentId='<>', configBody='<>')", new Object[]{agentId, configBody});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			configureThirdParty_rmq(agentId,configBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.configureThirdParty","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.configureThirdParty","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			configureThirdParty_local(agentId,configBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.configureThirdParty","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.configureThirdParty","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		}
		// This is reached only when the chosen branch finished without throwing. A failed call
		// skips the exit trace but still records its error stat.
		logger.traceExit("configureThirdParty returns", null);
	}
	
	/**
	 * The reply from synchronousInvoke is ignored. The call still blocks until the remote side
	 * answers or fails.
	 */
	private void configureThirdParty_rmq(String agentId, ThirdPartyConfig configBody) {
		logger.info("configureThirdParty_rmq(agentId='<>', configBody='<>')", new Object[]{agentId, configBody});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
			invoker.synchronousInvoke(new Object[]{agentId,configBody}, "configureThirdParty", routingKey, false);
		// The exit log is written only after the invoke returns, so an exception from the remote
		// call leaves no exit entry.
		logger.infoExit("configureThirdParty_rmq returns", null); 
				
	}	

	@Override
	public ContactInfo createCallContact(String agentId, String callId, ContactInfo info) {
		logger.trace("createCallContact(agentId='<>', callId='<>', info='<>')", new Object[]{agentId, callId, info});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("createCallContact returns '<>'", createCallContact_rmq(agentId,callId,info));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.createCallContact", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.createCallContact", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("createCallContact returns '<>'", createCallContact_local(agentId,callId,info));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.createCallContact", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.createCallContact", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The array holds agentId, callId and info in the same order as the createCallContact
	 * parameters.
	 */
	private ContactInfo createCallContact_rmq(String agentId, String callId, ContactInfo info) {
		logger.info("createCallContact_rmq(agentId='<>', callId='<>', info='<>')", new Object[]{agentId, callId, info});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return logger.infoExit("createCallContact_rmq returns '<>'",
				(ContactInfo) invoker.synchronousInvoke(new Object[]{agentId, callId, info}, "createCallContact", routingKey, false));
	}	

	@Override
	public CallInfo retrieveCall(String agentId, String callId) {
		logger.trace("retrieveCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("retrieveCall returns '<>'", retrieveCall_rmq(agentId,callId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.retrieveCall", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.retrieveCall", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("retrieveCall returns '<>'", retrieveCall_local(agentId,callId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.retrieveCall", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.retrieveCall", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The array holds agentId and then callId, matching the retrieveCall parameter order.
	 */
	private CallInfo retrieveCall_rmq(String agentId, String callId) {
		logger.info("retrieveCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return logger.infoExit("retrieveCall_rmq returns '<>'",
				(CallInfo) invoker.synchronousInvoke(new Object[]{agentId, callId}, "retrieveCall", routingKey, false));
	}	

	@Override
	public void saveAttribute(String agentId, String interactionId, AssignAttributeBody attributeBody) {
		logger.trace("saveAttribute(agentId='<>', interactionId='<>', attributeBody='<>')", new Object[]{agentId, interactionId, attributeBody});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			saveAttribute_rmq(agentId,interactionId,attributeBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.saveAttribute","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.saveAttribute","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
			long m_StartMillis = System.nanoTime();
	        boolean ie_error = false;
	        try {
	        	// The local path receives the same three arguments in the same order as the
	        	// RabbitMQ path, so both routes see identical input.
	        	saveAttribute_local(agentId,interactionId,attributeBody);
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;			
			}finally {
	            if(statsService != null) {
	            	if(!ie_error)
	            			statsService.addStat("agentService.saveAttribute","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
	            	else
		            		statsService.addStat("agentService.saveAttribute","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
	            }
	        }
		}
		// As in configureThirdParty, this trace is written only after a successful call on either
		// route.
		logger.traceExit("saveAttribute returns", null);
	}
	
	/**
	 * The array holds agentId, interactionId and attributeBody in the same order as the
	 * saveAttribute parameters.
	 */
	private void saveAttribute_rmq(String agentId, String interactionId, AssignAttributeBody attributeBody) {
		logger.info("saveAttribute_rmq(agentId='<>', interactionId='<>', attributeBody='<>')", new Object[]{agentId, interactionId, attributeBody});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
				// The reply is discarded. Only completion or an exception matters to the caller.
				invoker.synchronousInvoke(new Object[]{agentId, interactionId, attributeBody}, "saveAttribute", routingKey, false);
		logger.infoExit("saveAttribute_rmq returns", null); 		
	}	

	@Override
	public void sendSocial(String agentId, SendSocialBody sendSocialBody) {
		logger.trace("sendSocial(agentId='<>', sendSocialBody='<>')", new Object[]{agentId, sendSocialBody});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
        	sendSocial_rmq(agentId, sendSocialBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.sendSocial","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.sendSocial","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
			long m_StartMillis = System.nanoTime();
	        boolean ie_error = false;
	        try {
	        	sendSocial_local(agentId,sendSocialBody);
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;			
			}finally {
	            if(statsService != null) {
	            	if(!ie_error)
	            			statsService.addStat("agentService.sendSocial","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
	            	else
		            		statsService.addStat("agentService.sendSocial","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
	            }
	        }
		}
		logger.traceExit("sendSocial returns", null);
	}
	
	/**
	 * The array holds agentId and then sendSocialBody, matching the sendSocial parameter order.
	 */
	private void sendSocial_rmq(String agentId, SendSocialBody sendSocialBody) {
		logger.info("sendSocial_rmq(agentId='<>', sendSocialBody='<>')", new Object[]{agentId, sendSocialBody});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
				invoker.synchronousInvoke(new Object[]{agentId, sendSocialBody}, "sendSocial", routingKey, false);
		logger.infoExit("sendSocial_rmq returns", null); 		
	}

	@Override
	public QueueCallbackInfo getQueueCallback(String agentId, String queueCallbackId) {
		logger.trace("getQueueCallback(agentId='<>', queueCallbackId='<>')", new Object[]{agentId, queueCallbackId});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getQueueCallback returns '<>'", getQueueCallback_rmq(agentId,queueCallbackId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getQueueCallback", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getQueueCallback", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getQueueCallback returns '<>'", getQueueCallback_local(agentId,queueCallbackId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getQueueCallback", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getQueueCallback", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The array holds agentId and then queueCallbackId, matching the getQueueCallback parameter
	 * order.
	 */
	private QueueCallbackInfo getQueueCallback_rmq(String agentId, String queueCallbackId) {
		logger.info("getQueueCallback_rmq(agentId='<>', queueCallbackId='<>')", new Object[]{agentId, queueCallbackId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return logger.infoExit("getQueueCallback_rmq returns '<>'",
				(QueueCallbackInfo) invoker.synchronousInvoke(new Object[]{agentId, queueCallbackId}, "getQueueCallback", routingKey, false));
	}	

	@Override
	public LoginState getLoginState(String agentId) {
		logger.trace("getLoginState(agentId='<>')", new Object[]{agentId});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getLoginState returns '<>'", getLoginState_rmq(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getLoginState", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getLoginState", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return logger.traceExit("getLoginState returns '<>'", getLoginState_local(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getLoginState", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getLoginState", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The reply is cast to LoginState, so the remote side must return that type. Any other type
	 * makes the cast throw, which is recorded as an "rmq" error stat.
	 */
	private LoginState getLoginState_rmq(String agentId) {
		logger.info("getLoginState_rmq(agentId='<>')", new Object[]{agentId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return logger.infoExit("getLoginState_rmq returns '<>'",
				(LoginState) invoker.synchronousInvoke(new Object[]{agentId}, "getLoginState", routingKey, false));
	}	

	/**
	 * This follows the void-operation pattern: if/else routing, one stat per call, and an exit
	 * trace only on success.
	 */
	@Override
	public void resumeVerintRecording(String agentId, String callId, ContentType contentType) {
		logger.trace("resumeVerintRecording(agentId='<>', callId='<>', contentType='<>')", new Object[]{agentId, callId, contentType});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			resumeVerintRecording_rmq(agentId, callId, contentType);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.resumeVerintRecording","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.resumeVerintRecording","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			resumeVerintRecording_local(agentId, callId, contentType);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.resumeVerintRecording","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.resumeVerintRecording","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		}
		// This is reached only when neither branch threw.
		logger.traceExit("resumeVerintRecording returns", null);
	}

/**
 * Client side of IAgentService. Each public method picks one of two paths: when agentService is
 * null the call goes over RabbitMQ through invoker, otherwise it goes to the in-process service.
 * Either way the call is timed and recorded in statsService.
 */

  /**
   * Same shape as the other _rmq helpers, with three parameters in a fixed order: agentId, callId,
   * contentType. No public method shown here calls it.
   */
  private void resumeVerintRecording_rmq(String agentId, String callId, ContentType contentType) {
    logger.info("resumeVerintRecording_rmq(agentId='<>', callId='<>', contentType='<>')",
        new Object[] {agentId, callId, contentType});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = callId;
    params[2] = contentType;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "resumeVerintRecording", routingKey, false);
    logger.infoExit("resumeVerintRecording_rmq returns", null);
  }


  @Override
  public void transferToGroup(String agentId, String interactionId, TransferToGroupBody transferBody) {
    logger.trace("transferToGroup(agentId='<>', interactionId='<>', transferBody='<>')",
        new Object[] {agentId, interactionId, transferBody});
    // The RabbitMQ path is taken only when no local service is present. The stat's second
    // argument, "rmq" or "local", records which path served the call.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      // Timing starts before the try block, so the recorded duration covers the whole remote round
      // trip, including any time spent before a failure.
      start = System.nanoTime();
      try {
        // A void remote call. It returns only after synchronousInvoke completes, so the stat
        // measures the full reply wait and not just the send.
        transferToGroup_rmq(agentId, interactionId, transferBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        // The stat is written in finally, so every attempt is counted once, whether it succeeds or
        // fails. Duration is System.nanoTime() minus start; for example, a start of 1,000,000 and
        // an end of 4,500,000 records 3,500,000 ns.
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.transferToGroup", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.transferToGroup", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        transferToGroup_local(agentId, interactionId, transferBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.transferToGroup", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.transferToGroup", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("transferToGroup returns", null);
  }

  /**
   * Sends transferToGroup over RabbitMQ. The parameter array's order and length must match what
   * the receiving side expects for this operation name: agentId, interactionId, transferBody.
   */
  private void transferToGroup_rmq(String agentId, String interactionId, TransferToGroupBody transferBody) {
    logger.info("transferToGroup_rmq(agentId='<>', interactionId='<>', transferBody='<>')",
        new Object[] {agentId, interactionId, transferBody});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = interactionId;
    params[2] = transferBody;
    // A null argument is passed for the routing key, the same in every _rmq method here, so all
    // agent calls use the same key built from null.
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The operation name string must match the remote method exactly; renaming the Java method
    // does not change what is invoked. The final false argument is the same in every call in this
    // class.
    invoker.synchronousInvoke(params, "transferToGroup", routingKey, false);
    logger.infoExit("transferToGroup_rmq returns", null);
  }

  @Override
  public void rejectInteraction(String agentId, String interactionId, Integer reason) {
    logger.trace("rejectInteraction(agentId='<>', interactionId='<>', reason='<>')", new Object[] {
        agentId, interactionId, reason});
    // Same dispatch as transferToGroup. The stat name "agentService.rejectInteraction" is kept
    // apart from other operations so per-operation counts and timings stay separate.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        rejectInteraction_rmq(agentId, interactionId, reason);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.rejectInteraction", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.rejectInteraction", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        rejectInteraction_local(agentId, interactionId, reason);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.rejectInteraction", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.rejectInteraction", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("rejectInteraction returns", null);
  }

  /**
   * reason is boxed as Integer and goes into the array as is, so a null reason is sent unchanged
   * rather than failing here.
   */
  private void rejectInteraction_rmq(String agentId, String interactionId, Integer reason) {
    logger.info("rejectInteraction_rmq(agentId='<>', interactionId='<>', reason='<>')",
        new Object[] {agentId, interactionId, reason});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = interactionId;
    params[2] = reason;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "rejectInteraction", routingKey, false);
    logger.infoExit("rejectInteraction_rmq returns", null);
  }


  @Override
  public void setSettings(String agentId, SetSettingsBody setSettingsBody) {
    logger.trace("setSettings(agentId='<>', setSettingsBody='<>')", new Object[] {agentId, setSettingsBody});
    // Dispatch and timing follow the same pattern as the other void operations, recorded under
    // "agentService.setSettings".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSettings_rmq(agentId, setSettingsBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSettings", "rmq", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSettings", "rmq", true, start, System.nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSettings_local(agentId, setSettingsBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSettings", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSettings", "local", true, start, System.nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("setSettings returns", null);
  }

  /**
   * Two-element parameter array: agentId, then setSettingsBody. Its length and order are the
   * remote contract for "setSettings".
   */
  private void setSettings_rmq(String agentId, SetSettingsBody setSettingsBody) {
    logger.info("setSettings_rmq(agentId='<>', setSettingsBody='<>')", new Object[] {agentId, setSettingsBody});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = setSettingsBody;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "setSettings", routingKey, false);
    logger.infoExit("setSettings_rmq returns", null);
  }


  @Override
  public WorksheetInfo setCallWorksheet(String agentId, String callId, WorksheetInfo worksheetInfo) {
    logger.trace("setCallWorksheet(agentId='<>', callId='<>', worksheetInfo='<>')", new Object[] {
        agentId, callId, worksheetInfo});
    // For methods that return a value, the return happens inside the try. The finally block still
    // runs afterwards, so the stat is recorded before the value reaches the caller.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        // traceExit logs the result and hands back its argument, which is then cast back to
        // WorksheetInfo. The logger call therefore sits on the return path, and it must keep
        // returning its argument.
        return logger.traceExit("setCallWorksheet returns '<>'",
            setCallWorksheet_rmq(agentId, callId, worksheetInfo));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setCallWorksheet", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setCallWorksheet", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      // The local path returns the same type through the same traceExit pass-through, so both
      // paths log the result identically.
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit("setCallWorksheet returns '<>'",
            setCallWorksheet_local(agentId, callId, worksheetInfo));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setCallWorksheet", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setCallWorksheet", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
  }

  /**
   * The remote reply comes back as Object and is cast to WorksheetInfo. A reply of any other type
   * throws ClassCastException here, and the caller records it as an error stat. A null reply
   * passes the cast as null.
   */
  private WorksheetInfo setCallWorksheet_rmq(String agentId, String callId, WorksheetInfo worksheetInfo) {
    logger.info("setCallWorksheet_rmq(agentId='<>', callId='<>', worksheetInfo='<>')",
        new Object[] {agentId, callId, worksheetInfo});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = callId;
    params[2] = worksheetInfo;
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The cast is applied twice: first to the invoker result, then to what infoExit returns. Both
    // are needed because each call is declared to return Object.
    return logger.infoExit("setCallWorksheet_rmq returns '<>'",
        (WorksheetInfo) invoker.synchronousInvoke(params, "setCallWorksheet", routingKey, false));
  }


  @Override
  public void stopAudioPlaying(String agentId, String callId) {
    logger.trace("stopAudioPlaying(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    // Same dispatch pattern as the other operations, with stats under
    // "agentService.stopAudioPlaying".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        stopAudioPlaying_rmq(agentId, callId);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.stopAudioPlaying", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.stopAudioPlaying", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        stopAudioPlaying_local(agentId, callId);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.stopAudioPlaying", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.stopAudioPlaying", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("stopAudioPlaying returns", null);
  }

  /**
   * The parameter order agentId, callId matches the remote "stopAudioPlaying" operation.
   */
  private void stopAudioPlaying_rmq(String agentId, String callId) {
    logger.info("stopAudioPlaying_rmq(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = callId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "stopAudioPlaying", routingKey, false);
    logger.infoExit("stopAudioPlaying_rmq returns", null);
  }


  @Override
  public CampaignsConfigInfo getCampaignsConfig(String agentId) {
    logger.trace("getCampaignsConfig(agentId='<>')", new Object[] {agentId});
    // The timed block wraps both the lookup and the trace logging of its result, so logging time
    // is included in the recorded duration.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit("getCampaignsConfig returns '<>'",
            getCampaignsConfig_rmq(agentId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.getCampaignsConfig", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.getCampaignsConfig", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit("getCampaignsConfig returns '<>'",
            getCampaignsConfig_local(agentId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.getCampaignsConfig", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.getCampaignsConfig", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
  }

  /**
   * Single-argument call. The params array still has to be an array, even with one element.
   */
  private CampaignsConfigInfo getCampaignsConfig_rmq(String agentId) {
    logger.info("getCampaignsConfig_rmq(agentId='<>')", new Object[] {agentId});
    Object[] params = new Object[1];
    params[0] = agentId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("getCampaignsConfig_rmq returns '<>'",
        (CampaignsConfigInfo) invoker.synchronousInvoke(params, "getCampaignsConfig", routingKey,
            false));
  }


  @Override
  public void makeCallToSkill(String agentId, SkillCallDestinationInfo destination) {
    logger.trace("makeCallToSkill(agentId='<>', destination='<>')", new Object[] {agentId, destination});
    // Dispatch follows the same pattern; stats go under "agentService.makeCallToSkill".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        makeCallToSkill_rmq(agentId, destination);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.makeCallToSkill", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.makeCallToSkill", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        makeCallToSkill_local(agentId, destination);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.makeCallToSkill", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.makeCallToSkill", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("makeCallToSkill returns", null);
  }

  /**
   * Sends agentId and the skill destination as a two-element array to "makeCallToSkill".
   */
  private void makeCallToSkill_rmq(String agentId, SkillCallDestinationInfo destination) {
    logger.info("makeCallToSkill_rmq(agentId='<>', destination='<>')", new Object[] {agentId, destination});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = destination;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "makeCallToSkill", routingKey, false);
    logger.infoExit("makeCallToSkill_rmq returns", null);
  }


  @Override
  public CallInfo addConferenceExternalParticipant(String agentId, String callId,
      ConferenceExternalParticipantInfo participant) {
    logger
        .trace(
            "addConferenceExternalParticipant(agentId='<>', callId='<>', participant='<>')",
            new Object[] {agentId, callId, participant});
    // Returns the CallInfo from whichever path ran. Stats are recorded in finally under
    // "agentService.addConferenceExternalParticipant".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit(
            "addConferenceExternalParticipant returns '<>'", addConferenceExternalParticipant_rmq(
                agentId, callId, participant));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.addConferenceExternalParticipant", "rmq", false,
                start, System.nanoTime() - start);
          } else {
            statsService.addStat("agentService.addConferenceExternalParticipant", "rmq", true,
                start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit(
            "addConferenceExternalParticipant returns '<>'",
            addConferenceExternalParticipant_local(agentId, callId, participant));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.addConferenceExternalParticipant", "local", false,
                start, System.nanoTime() - start);
          } else {
            statsService.addStat("agentService.addConferenceExternalParticipant", "local", true,
                start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Three ordered parameters: agentId, callId, participant. The reply is cast to CallInfo, so a
   * non-CallInfo reply fails here.
   */
  private CallInfo addConferenceExternalParticipant_rmq(String agentId, String callId,
      ConferenceExternalParticipantInfo participant) {
    logger.info(
        "addConferenceExternalParticipant_rmq(agentId='<>', callId='<>', participant='<>')",
        new Object[] {agentId, callId, participant});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = callId;
    params[2] = participant;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("addConferenceExternalParticipant_rmq returns '<>'",
        (CallInfo) invoker.synchronousInvoke(params, "addConferenceExternalParticipant",
            routingKey, false));
  }


  @Override
  public void setSentiment(String agentId, String interactionId, SentimentBody sentimentBody) {
    logger.trace("setSentiment(agentId='<>', interactionId='<>', sentimentBody='<>')", new Object[] {
        agentId, interactionId, sentimentBody});
    // Dispatch follows the same pattern; stats go under "agentService.setSentiment".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSentiment_rmq(agentId, interactionId, sentimentBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSentiment", "rmq", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSentiment", "rmq", true, start, System.nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSentiment_local(agentId, interactionId, sentimentBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSentiment", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSentiment", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("setSentiment returns", null);
  }

  /**
   * The parameter order agentId, interactionId, sentimentBody must match the remote "setSentiment"
   * operation.
   */
  private void setSentiment_rmq(String agentId, String interactionId, SentimentBody sentimentBody) {
    logger.info("setSentiment_rmq(agentId='<>', interactionId='<>', sentimentBody='<>')",
        new Object[] {agentId, interactionId, sentimentBody});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = interactionId;
    params[2] = sentimentBody;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "setSentiment", routingKey, false);
    logger.infoExit("setSentiment_rmq returns", null);
  }


  @Override
  public CallInfo unholdCall(String agentId, String callId) {
    logger.trace("unholdCall(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    // Returns the CallInfo that unholdCall produces. Timing and error accounting work as in the
    // other value-returning methods.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit("unholdCall returns '<>'", unholdCall_rmq(agentId, callId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.unholdCall", "rmq", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.unholdCall", "rmq", true, start, System.nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return logger.traceExit("unholdCall returns '<>'", unholdCall_local(agentId, callId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.unholdCall", "local", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.unholdCall", "local", true, start, System.nanoTime()
                - start);
          }
        }
      }
    }
  }

  /**
   * Two parameters, agentId and callId. The reply is cast to CallInfo, and a null reply is passed
   * back as null.
   */
  private CallInfo unholdCall_rmq(String agentId, String callId) {
    logger.info("unholdCall_rmq(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = callId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("unholdCall_rmq returns '<>'", (CallInfo) invoker
        .synchronousInvoke(params, "unholdCall", routingKey, false));
  }

// Each call goes to the local service when one is set, otherwise over RabbitMQ; timings are recorded per route.

    @Override
    public PendingConnectorInfo processPreviewManualConnector(final String agentId,final String previewId,final String connectorId) {
        // The explicit Object[] cast makes the array be taken as the whole varargs list, not as a
        // single argument.
        logger.trace("processPreviewManualConnector(agentId='<>', previewId='<>', connectorId='<>')", (new Object[] {agentId,previewId,connectorId}));
        // The same pattern repeats in every public method below. Take the start time, run the
        // chosen route, mark failure in catch, and record one stat in finally. Keep both branches
        // in step when adding a method, or the rmq and local timings stop being comparable.
        if (agentService == null) {
            // The start time is taken before the try, so the elapsed time covers the whole remote
            // round trip. That includes serialising the parameters and waiting for the reply.
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                // traceExit logs the result and hands back the same value, so the return value of
                // the remote call passes straight through to the caller.
                return logger.traceExit("processPreviewManualConnector returns '<>'", (processPreviewManualConnector_rmq(agentId, previewId, connectorId)));
            } catch (Throwable ex) {
                // Without this flag, the finally block could not tell a thrown call from a normal
                // return. A failed call would then be counted as a success in the stats.
                ie_error = true;
                // The exception is rethrown unchanged, so callers see the same exception they
                // would without the timing wrapper. Catching Throwable also flags Errors, not only
                // exceptions.
                throw ex;
            } finally {
                // Exactly one stat is recorded per call, on success or failure. The key is
                // "agentService." plus the method name, labelled with the route. For example, a
                // failed RabbitMQ pauseRecording is recorded as ("agentService.pauseRecording",
                // "rmq", true, start, elapsed).
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.processPreviewManualConnector", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.processPreviewManualConnector", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("processPreviewManualConnector returns '<>'", (processPreviewManualConnector_local(agentId, previewId, connectorId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.processPreviewManualConnector", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.processPreviewManualConnector", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * RabbitMQ route. The parameters travel as an Object array, in interface order. The method
     * name is sent as a string. Both must match what the receiving side expects, so renaming the
     * method or reordering its arguments changes the wire contract.
     */
    private PendingConnectorInfo processPreviewManualConnector_rmq(final String agentId,final String previewId,final String connectorId) {
        logger.info("processPreviewManualConnector_rmq(agentId='<>', previewId='<>', connectorId='<>')", agentId, previewId, connectorId);
        Object[] _parameters = { agentId, previewId, connectorId };
        // The routing key is built from null on every call. No call in this class routes by agent
        // or any other argument.
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to the declared return type. If the reply has a different type, the
        // cast fails with ClassCastException. That failure happens inside the caller's try, so it
        // is recorded as an rmq error.
        return logger.infoExit("processPreviewManualConnector_rmq returns '<>'", (PendingConnectorInfo)invoker.synchronousInvoke(_parameters, "processPreviewManualConnector", _routingKey, false));
    }

    @Override
    public Collection<CampaignInfo> getDestinationCampaigns(final String agentId) {
        logger.trace("getDestinationCampaigns(agentId='<>')", (new Object[] {agentId}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getDestinationCampaigns returns '<>'", (getDestinationCampaigns_rmq(agentId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getDestinationCampaigns", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getDestinationCampaigns", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getDestinationCampaigns returns '<>'", (getDestinationCampaigns_local(agentId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getDestinationCampaigns", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getDestinationCampaigns", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Suppresses the unchecked warning from casting the untyped reply to a generic Collection. The
     * element type is not checked here. A wrong element type only fails later, where an element is
     * used.
     */
    @SuppressWarnings("unchecked")
    private Collection<CampaignInfo> getDestinationCampaigns_rmq(final String agentId) {
        logger.info("getDestinationCampaigns_rmq(agentId='<>')", agentId);
        Object[] _parameters = { agentId };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The cast alone cannot verify the CampaignInfo element type.
        return logger.infoExit("getDestinationCampaigns_rmq returns '<>'", (Collection<CampaignInfo>)invoker.synchronousInvoke(_parameters, "getDestinationCampaigns", _routingKey, false));
    }

    @Override
    public void makeCallToAgent(final String agentId,final AgentCallDestinationInfo destination) {
        logger.trace("makeCallToAgent(agentId='<>', destination='<>')", (new Object[] {agentId,destination}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                makeCallToAgent_rmq(agentId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.makeCallToAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.makeCallToAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                makeCallToAgent_local(agentId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.makeCallToAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.makeCallToAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This line is reached only on a normal return. When either route throws, the exception
        // leaves before this exit trace is logged.
        logger.traceExit("makeCallToAgent returns", null);
    }

    /**
     * A void call still waits for the reply through synchronousInvoke. Its result is dropped, but
     * a remote failure still reaches the caller as an exception.
     */
    private void makeCallToAgent_rmq(final String agentId,final AgentCallDestinationInfo destination) {
        logger.info("makeCallToAgent_rmq(agentId='<>', destination='<>')", agentId, destination);
        Object[] _parameters = { agentId, destination };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "makeCallToAgent", _routingKey, false);

        logger.infoExit("makeCallToAgent_rmq returns", null);
    }

    @Override
    public Collection<ExchangeMessage> getMessages(final String agentId,final String conversationId,final Integer pageSize,final Long creationTime) {
        logger.trace("getMessages(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", (new Object[] {agentId,conversationId,pageSize,creationTime}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getMessages returns '<>'", (getMessages_rmq(agentId, conversationId, pageSize, creationTime)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getMessages", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getMessages", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("getMessages returns '<>'", (getMessages_local(agentId, conversationId, pageSize, creationTime)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.getMessages", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getMessages", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Collection<ExchangeMessage> getMessages_rmq(final String agentId,final String conversationId,final Integer pageSize,final Long creationTime) {
        // The _rmq methods log at info level, while the public methods trace. Info output
        // therefore shows only the calls that went over RabbitMQ.
        logger.info("getMessages_rmq(agentId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", agentId, conversationId, pageSize, creationTime);
        // A null pageSize or creationTime goes into the array as null. What null means is left to
        // the receiving side.
        Object[] _parameters = { agentId, conversationId, pageSize, creationTime };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getMessages_rmq returns '<>'", (Collection<ExchangeMessage>)invoker.synchronousInvoke(_parameters, "getMessages", _routingKey, false));
    }

    @Override
    public void createSession(final String agentId,final StationInfo stationInfo,final boolean force,final String appType,final long timeZoneOffset) {
        logger.trace("createSession(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffset='<>')", (new Object[] {agentId,stationInfo,force,appType,timeZoneOffset}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                createSession_rmq(agentId, stationInfo, force, appType, timeZoneOffset);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.createSession", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createSession", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                createSession_local(agentId, stationInfo, force, appType, timeZoneOffset);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.createSession", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createSession", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Like the other void methods, this exit trace is logged only if the session call did not
        // throw.
        logger.traceExit("createSession returns", null);
    }

    private void createSession_rmq(final String agentId,final StationInfo stationInfo,final boolean force,final String appType,final long timeZoneOffset) {
        logger.info("createSession_rmq(agentId='<>', stationInfo='<>', force='<>', appType='<>', timeZoneOffset='<>')", agentId, stationInfo, force, appType, timeZoneOffset);
        // The boolean force and the long timeZoneOffset are autoboxed into Boolean and Long here.
        // The receiving side gets wrapper objects, not primitives.
        Object[] _parameters = { agentId, stationInfo, force, appType, timeZoneOffset };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "createSession", _routingKey, false);

        logger.infoExit("createSession_rmq returns", null);
    }

    @Override
    public void softphoneForceRestart(final String agentId,final int delay) {
        logger.trace("softphoneForceRestart(agentId='<>', delay='<>')", (new Object[] {agentId,delay}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                softphoneForceRestart_rmq(agentId, delay);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                softphoneForceRestart_local(agentId, delay);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("softphoneForceRestart returns", null);
    }

    private void softphoneForceRestart_rmq(final String agentId,final int delay) {
        logger.info("softphoneForceRestart_rmq(agentId='<>', delay='<>')", agentId, delay);
        // delay is autoboxed to Integer and sent as is. Any range check on it is left to the
        // receiving side.
        Object[] _parameters = { agentId, delay };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "softphoneForceRestart", _routingKey, false);

        logger.infoExit("softphoneForceRestart_rmq returns", null);
    }

    @Override
    public VoicemailInfo acceptSkillVoicemail(final String agentId,final String voicemailId) {
        logger.trace("acceptSkillVoicemail(agentId='<>', voicemailId='<>')", (new Object[] {agentId,voicemailId}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("acceptSkillVoicemail returns '<>'", (acceptSkillVoicemail_rmq(agentId, voicemailId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.acceptSkillVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptSkillVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("acceptSkillVoicemail returns '<>'", (acceptSkillVoicemail_local(agentId, voicemailId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.acceptSkillVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptSkillVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private VoicemailInfo acceptSkillVoicemail_rmq(final String agentId,final String voicemailId) {
        logger.info("acceptSkillVoicemail_rmq(agentId='<>', voicemailId='<>')", agentId, voicemailId);
        Object[] _parameters = { agentId, voicemailId };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The same cast rule applies: a reply that is not a VoicemailInfo fails here and is
        // counted as an rmq error.
        return logger.infoExit("acceptSkillVoicemail_rmq returns '<>'", (VoicemailInfo)invoker.synchronousInvoke(_parameters, "acceptSkillVoicemail", _routingKey, false));
    }

    @Override
    public void transferCallToCampaign(final String agentId,final String callId,final CampaignTransferDestinationInfo destination) {
        logger.trace("transferCallToCampaign(agentId='<>', callId='<>', destination='<>')", (new Object[] {agentId,callId,destination}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                transferCallToCampaign_rmq(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.transferCallToCampaign", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.transferCallToCampaign", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                transferCallToCampaign_local(agentId, callId, destination);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.transferCallToCampaign", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.transferCallToCampaign", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // This exit trace is logged only after a successful transfer on either route.
        logger.traceExit("transferCallToCampaign returns", null);
    }

    private void transferCallToCampaign_rmq(final String agentId,final String callId,final CampaignTransferDestinationInfo destination) {
        logger.info("transferCallToCampaign_rmq(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
        Object[] _parameters = { agentId, callId, destination };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(_parameters, "transferCallToCampaign", _routingKey, false);

        logger.infoExit("transferCallToCampaign_rmq returns", null);
    }

    @Override
    public CallInfo pauseRecording(final String agentId,final String callId) {
        logger.trace("pauseRecording(agentId='<>', callId='<>')", (new Object[] {agentId,callId}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("pauseRecording returns '<>'", (pauseRecording_rmq(agentId, callId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.pauseRecording", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.pauseRecording", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                return logger.traceExit("pauseRecording returns '<>'", (pauseRecording_local(agentId, callId)));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.pauseRecording", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.pauseRecording", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private CallInfo pauseRecording_rmq(final String agentId,final String callId) {
        logger.info("pauseRecording_rmq(agentId='<>', callId='<>')", agentId, callId);
        Object[] _parameters = { agentId, callId };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // A reply that is not a CallInfo fails the cast. That failure is counted under the "rmq"
        // label.
        return logger.infoExit("pauseRecording_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(_parameters, "pauseRecording", _routingKey, false));
    }

    @Override
    public void snoozeCallbackAll(final String agentId,final SnoozeAllRequest snoozeRequest) {
        logger.trace("snoozeCallbackAll(agentId='<>', snoozeRequest='<>')", (new Object[] {agentId,snoozeRequest}));
        if (agentService == null) {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                snoozeCallbackAll_rmq(agentId, snoozeRequest);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.snoozeCallbackAll", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.snoozeCallbackAll", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();boolean ie_error = false;
            try {
                snoozeCallbackAll_local(agentId, snoozeRequest);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if(!ie_error) {
                        statsService.addStat("agentService.snoozeCallbackAll", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.snoozeCallbackAll", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("snoozeCallbackAll returns", null);
    }

    /**
     * The snooze request object is sent as a single parameter. Its fields are passed on as they
     * are; this client does not check them.
     */
    private void snoozeCallbackAll_rmq(final String agentId,final SnoozeAllRequest snoozeRequest) {
        logger.info("snoozeCallbackAll_rmq(agentId='<>', snoozeRequest='<>')", agentId, snoozeRequest);
        Object[] _parameters = { agentId, snoozeRequest };
        final String _routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is ignored. Only an exception tells the caller that the snooze failed.
        invoker.synchronousInvoke(_parameters, "snoozeCallbackAll", _routingKey, false);

        logger.infoExit("snoozeCallbackAll_rmq returns", null);
    }

/**
 * Implements IAgentService by forwarding each call, either to the in-process agentService or, when
 * that field is null, over RabbitMQ through the invoker, and records a timing stat for every call.
 */

	@Override
	public void clientChatTerminate(String agentId, String interactionId,
			AgentChatBody agentChatBody) {
		logger.trace("clientChatTerminate(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[] {agentId, interactionId, agentChatBody});
		// The rmq and local branches must stay in step: same stat key, same error flag handling,
		// and only the tag string differs.
		if (agentService == null) {
			// Duration is System.nanoTime() - start. For example, start 1,000,000 and end
			// 1,250,000 record 250,000 ns. The start value is passed as well, so the stat gets
			// both the start point and the length.
			long start = System.nanoTime();
			// The flag is set only in the catch, so the finally block can tell success from
			// failure without swallowing the exception.
			boolean ie_error = false;
			try {
				clientChatTerminate_rmq(agentId, interactionId, agentChatBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Without a stats service the call still runs and only the stat is skipped. The
				// stat is written for both outcomes, because finally runs whether the call
				// returned or threw.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.clientChatTerminate", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.clientChatTerminate", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				clientChatTerminate_local(agentId, interactionId, agentChatBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.clientChatTerminate", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.clientChatTerminate", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
		// This exit trace is reached only when the call succeeded. A thrown exception skips it,
		// while the stat above is still recorded.
		logger.traceExit("clientChatTerminate returns", null);
	}

	private void clientChatTerminate_rmq(String agentId, String interactionId,
			AgentChatBody agentChatBody) {
		logger.info("clientChatTerminate_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[] {agentId, interactionId, agentChatBody});
		// The array order must match the parameter order of the remote clientChatTerminate,
		// because arguments are sent by position. The name string must match the remote method
		// name.
		Object[] array = new Object[] {agentId, interactionId, agentChatBody};
		// A routing key is built with a null argument on every call, so all agent calls in this
		// class use the same key form and none is routed per agent.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "clientChatTerminate", routingKey, false);
		logger.infoExit("clientChatTerminate_rmq returns", null);
	}

	@Override
	public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(String agentId) {
		logger.trace("renewWebAnalyticsLicense(agentId='<>')", new Object[] {agentId});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit logs the result and returns it unchanged. It runs inside the try, so
				// the measured time includes this trace, and a failure inside it is also counted
				// as an error.
				return logger.traceExit("renewWebAnalyticsLicense returns '<>'",renewWebAnalyticsLicense_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.renewWebAnalyticsLicense", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.renewWebAnalyticsLicense", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("renewWebAnalyticsLicense returns '<>'",renewWebAnalyticsLicense_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.renewWebAnalyticsLicense", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.renewWebAnalyticsLicense", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
	}

	/**
	 * The reply from synchronousInvoke is cast to WebAnalyticsLicenseInfo. A reply of another type
	 * throws ClassCastException, and the caller records it as an "rmq" error.
	 */
	private WebAnalyticsLicenseInfo renewWebAnalyticsLicense_rmq(String agentId) {
		logger.info("renewWebAnalyticsLicense_rmq(agentId='<>')", new Object[] {agentId});
		Object[] array = new Object[] {agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// A null reply passes the cast and is logged and returned as null.
		return logger.infoExit("renewWebAnalyticsLicense_rmq returns '<>'",
				(WebAnalyticsLicenseInfo) invoker.synchronousInvoke(array, "renewWebAnalyticsLicense", routingKey, false));
	}

	/**
	 * The force flag is passed through as is and is not looked at here.
	 */
	@Override
	public void sessionStop(String agentId,
			ReasonCodeInfo reasonCodeInfo, boolean force) {
		logger.trace("sessionStop(agentId='<>', reasonCodeInfo='<>', force='<>')", new Object[] {agentId, reasonCodeInfo, force});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sessionStop_rmq(agentId, reasonCodeInfo, force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.sessionStop", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.sessionStop", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sessionStop_local(agentId, reasonCodeInfo, force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.sessionStop", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.sessionStop", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
		logger.traceExit("sessionStop returns", null);
	}

	private void sessionStop_rmq(String agentId,
			ReasonCodeInfo reasonCodeInfo, boolean force) {
		logger.info("sessionStop_rmq(agentId='<>', reasonCodeInfo='<>', force='<>')", new Object[] {agentId, reasonCodeInfo, force});
		// force is autoboxed to Boolean in the argument array, in the same position as in the
		// local call.
		Object[] array = new Object[] {agentId, reasonCodeInfo, force};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "sessionStop", routingKey, false);
		logger.infoExit("sessionStop_rmq returns", null);
	}

	@Override
	public AgentChatMessageBody chatMessage(String agentId,
			String interactionId, AgentChatMessageBody agentChatMessageBody) {
		logger.trace("chatMessage(agentId='<>', interactionId='<>', agentChatMessageBody='<>')", new Object[] {agentId, interactionId, agentChatMessageBody});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return value is evaluated before finally runs, so the stat is written after
				// the remote reply has arrived and been logged.
				return logger.traceExit("chatMessage returns '<>'",chatMessage_rmq(agentId, interactionId, agentChatMessageBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.chatMessage", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.chatMessage", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("chatMessage returns '<>'",chatMessage_local(agentId, interactionId, agentChatMessageBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.chatMessage", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.chatMessage", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
	}

	/**
	 * Sends a chat message over RabbitMQ. The reply is cast to AgentChatMessageBody, and a null
	 * reply is returned as null.
	 */
	private AgentChatMessageBody chatMessage_rmq(String agentId,
			String interactionId, AgentChatMessageBody agentChatMessageBody) {
		logger.info("chatMessage_rmq(agentId='<>', interactionId='<>', agentChatMessageBody='<>')", new Object[] {agentId, interactionId, agentChatMessageBody});
		Object[] array = new Object[] {agentId, interactionId, agentChatMessageBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("chatMessage_rmq returns '<>'",
				(AgentChatMessageBody) invoker.synchronousInvoke(array, "chatMessage", routingKey, false));
	}

	/**
	 * contactId keeps its NonEmptyStringValue type in both paths. It is not unwrapped or checked
	 * here.
	 */
	@Override
	public VoicemailInfo setVoicemailActiveContact(String agentId,
			String voicemailId, NonEmptyStringValue contactId) {
		logger.trace("setVoicemailActiveContact(agentId='<>', voicemailId='<>', contactId='<>')", new Object[] {agentId, voicemailId, contactId});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("setVoicemailActiveContact returns '<>'",setVoicemailActiveContact_rmq(agentId, voicemailId, contactId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.setVoicemailActiveContact", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.setVoicemailActiveContact", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("setVoicemailActiveContact returns '<>'",setVoicemailActiveContact_local(agentId, voicemailId, contactId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.setVoicemailActiveContact", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.setVoicemailActiveContact", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
	}

	private VoicemailInfo setVoicemailActiveContact_rmq(String agentId,
			String voicemailId, NonEmptyStringValue contactId) {
		logger.info("setVoicemailActiveContact_rmq(agentId='<>', voicemailId='<>', contactId='<>')", new Object[] {agentId, voicemailId, contactId});
		// Arguments go by position in this order: agentId, voicemailId, contactId.
		Object[] array = new Object[] {agentId, voicemailId, contactId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setVoicemailActiveContact_rmq returns '<>'",
				(VoicemailInfo) invoker.synchronousInvoke(array, "setVoicemailActiveContact", routingKey, false));
	}

	@Override
	public VoicemailInfo getVoicemail(String agentId,
			String voicemailId) {
		logger.trace("getVoicemail(agentId='<>', voicemailId='<>')", new Object[] {agentId, voicemailId});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVoicemail returns '<>'",getVoicemail_rmq(agentId, voicemailId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getVoicemail", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVoicemail returns '<>'",getVoicemail_local(agentId, voicemailId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.getVoicemail", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.getVoicemail", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
	}

	/**
	 * Fetches a voicemail over RabbitMQ. A reply that is not a VoicemailInfo fails at the cast.
	 */
	private VoicemailInfo getVoicemail_rmq(String agentId,
			String voicemailId) {
		logger.info("getVoicemail_rmq(agentId='<>', voicemailId='<>')", new Object[] {agentId, voicemailId});
		Object[] array = new Object[] {agentId, voicemailId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getVoicemail_rmq returns '<>'",
				(VoicemailInfo) invoker.synchronousInvoke(array, "getVoicemail", routingKey, false));
	}

	@Override
	public StringValue setCallComment(String agentId,
			String callId, StringValue comments) {
		logger.trace("setCallComment(agentId='<>', callId='<>', comments='<>')", new Object[] {agentId, callId, comments});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("setCallComment returns '<>'",setCallComment_rmq(agentId, callId, comments));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.setCallComment", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.setCallComment", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("setCallComment returns '<>'",setCallComment_local(agentId, callId, comments));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.setCallComment", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.setCallComment", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
	}

	/**
	 * comments is sent as the StringValue wrapper itself, and the reply is cast back to
	 * StringValue.
	 */
	private StringValue setCallComment_rmq(String agentId,
			String callId, StringValue comments) {
		logger.info("setCallComment_rmq(agentId='<>', callId='<>', comments='<>')", new Object[] {agentId, callId, comments});
		Object[] array = new Object[] {agentId, callId, comments};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallComment_rmq returns '<>'",
				(StringValue) invoker.synchronousInvoke(array, "setCallComment", routingKey, false));
	}

	@Override
	public void acceptPreviewInteraction(String agentId,
			String interactionId, PreviewAcceptBody acceptBody) {
		logger.trace("acceptPreviewInteraction(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[] {agentId, interactionId, acceptBody});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				acceptPreviewInteraction_rmq(agentId, interactionId, acceptBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.acceptPreviewInteraction", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.acceptPreviewInteraction", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				acceptPreviewInteraction_local(agentId, interactionId, acceptBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.acceptPreviewInteraction", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.acceptPreviewInteraction", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
		logger.traceExit("acceptPreviewInteraction returns", null);
	}

	/**
	 * The reply from the remote call is ignored. Only an exception from synchronousInvoke reaches
	 * the caller.
	 */
	private void acceptPreviewInteraction_rmq(String agentId,
			String interactionId, PreviewAcceptBody acceptBody) {
		logger.info("acceptPreviewInteraction_rmq(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[] {agentId, interactionId, acceptBody});
		Object[] array = new Object[] {agentId, interactionId, acceptBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "acceptPreviewInteraction", routingKey, false);
		logger.infoExit("acceptPreviewInteraction_rmq returns", null);
	}

	@Override
	public CallInfo updateCallContact(String agentId,
			String callId, ContactInfo contact) {
		logger.trace("updateCallContact(agentId='<>', callId='<>', contact='<>')", new Object[] {agentId, callId, contact});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updateCallContact returns '<>'",updateCallContact_rmq(agentId, callId, contact));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.updateCallContact", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.updateCallContact", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updateCallContact returns '<>'",updateCallContact_local(agentId, callId, contact));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.updateCallContact", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.updateCallContact", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
	}

	/**
	 * The reply is cast to CallInfo. Both the argument order and the method name must match the
	 * remote updateCallContact.
	 */
	private CallInfo updateCallContact_rmq(String agentId,
			String callId, ContactInfo contact) {
		logger.info("updateCallContact_rmq(agentId='<>', callId='<>', contact='<>')", new Object[] {agentId, callId, contact});
		Object[] array = new Object[] {agentId, callId, contact};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("updateCallContact_rmq returns '<>'",
				(CallInfo) invoker.synchronousInvoke(array, "updateCallContact", routingKey, false));
	}

	/**
	 * Releases the video license with the same timing and error stat pattern as the other calls,
	 * under the key "agentService.releaseVideoLicense".
	 */
	@Override
	public void releaseVideoLicense(String agentId) {
		logger.trace("releaseVideoLicense(agentId='<>')", new Object[] {agentId});
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				releaseVideoLicense_rmq(agentId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.releaseVideoLicense", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.releaseVideoLicense", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				releaseVideoLicense_local(agentId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentService.releaseVideoLicense", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("agentService.releaseVideoLicense", "local", true, start, System.nanoTime() - start);
					}
				}
			}

		}
		logger.traceExit("releaseVideoLicense returns", null);
	}

	/**
	 * This returns nothing, so success means only that synchronousInvoke returned without
	 * throwing.
	 */
	private void releaseVideoLicense_rmq(String agentId) {
		logger.info("releaseVideoLicense_rmq(agentId='<>')", new Object[] {agentId});
		Object[] array = new Object[] {agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "releaseVideoLicense", routingKey, false);
		logger.infoExit("releaseVideoLicense_rmq returns", null);
	}

/**
 * Proxy class for the service AgentService
 * 
 */

    /**
     * Each public method follows the same pattern. It traces entry, picks the rmq or local path by
     * agentService, times the call with System.nanoTime, and records one stat per call in finally,
     * even when the call throws.
     */
    @Override
    public EmailAttachmentInfo verifyAttachment(String agentId, String attachmentId) {
        // The arguments go in an Object[] so the '<>' placeholders are filled in order: agentId
        // first, attachmentId second.
        logger.trace("verifyAttachment(agentId='<>', attachmentId='<>')", new Object[]{agentId, attachmentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            // traceExit logs the value and hands it back, so the traced value is exactly the one
            // returned to the caller.
            try {
                return logger.traceExit("verifyAttachment returns '<>'", verifyAttachment_rmq(agentId, attachmentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        // The last two arguments are the start timestamp and the elapsed
                        // nanoseconds. For example, start=1000 and an end reading of 1500 record a
                        // duration of 500 ns.
                        statsService.addStat("agentService.verifyAttachment", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.verifyAttachment", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("verifyAttachment returns '<>'", verifyAttachment_local(agentId, attachmentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.verifyAttachment", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.verifyAttachment", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * Each _rmq helper packs its arguments into an array and invokes the remote method by name.
     * The element order and count must match the remote method's parameter list, or the wrong
     * values land in the wrong parameters.
     */
    private EmailAttachmentInfo verifyAttachment_rmq(String agentId, String attachmentId) {
        logger.info("verifyAttachment_rmq(agentId='<>', attachmentId='<>')", new Object[]{agentId, attachmentId});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = attachmentId;
        // Every helper in this class builds its routing key with a null argument, so all of these
        // calls share the same key form from RoutingKey.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The remote reply comes back as Object and is cast here. A reply of another type fails
        // with ClassCastException at this line. The false flag is passed unchanged on every call
        // in this class.
        return logger.infoExit("verifyAttachment_rmq returns '<>'", (EmailAttachmentInfo) invoker.synchronousInvoke(array, "verifyAttachment", routingKey, false));
    }

    /**
     * This method is void, so the try body only runs the helper. Nothing is returned from inside
     * the timing block.
     */
    @Override
    public void sendMessage(String agentId, ExchangeMessageBody body) {
        logger.trace("sendMessage(agentId='<>', body='<>')", new Object[]{agentId, body});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_rmq(agentId, body);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendMessage", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendMessage", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendMessage_local(agentId, body);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendMessage", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendMessage", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // The exit trace runs only when the call completed normally. A thrown exception leaves the
        // method before reaching this line.
        logger.traceExit("sendMessage returns", null);

    }

    private void sendMessage_rmq(String agentId, ExchangeMessageBody body) {
        logger.info("sendMessage_rmq(agentId='<>', body='<>')", new Object[]{agentId, body});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = body;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply of the synchronous call is ignored because sendMessage returns nothing. The
        // call still waits for the remote side before returning.
        invoker.synchronousInvoke(array, "sendMessage", routingKey, false);
        logger.infoExit("sendMessage_rmq returns", null);
    }

    /**
     * This method uses the same dispatch and timing pattern as verifyAttachment, under the stat
     * key "agentService.rejectSkillVoicemail".
     */
    @Override
    public VoicemailInfo rejectSkillVoicemail(String agentId, String voicemailId) {
        logger.trace("rejectSkillVoicemail(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("rejectSkillVoicemail returns '<>'", rejectSkillVoicemail_rmq(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectSkillVoicemail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectSkillVoicemail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("rejectSkillVoicemail returns '<>'", rejectSkillVoicemail_local(agentId, voicemailId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.rejectSkillVoicemail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.rejectSkillVoicemail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The array sends agentId at index 0 and voicemailId at index 1.
     */
    private VoicemailInfo rejectSkillVoicemail_rmq(String agentId, String voicemailId) {
        logger.info("rejectSkillVoicemail_rmq(agentId='<>', voicemailId='<>')", new Object[]{agentId, voicemailId});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = voicemailId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("rejectSkillVoicemail_rmq returns '<>'", (VoicemailInfo) invoker.synchronousInvoke(array, "rejectSkillVoicemail", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.createAgentHistoryView".
     */
    @Override
    public InteractionHistoryViewInfo createAgentHistoryView(String agentId, InteractionHistoryViewOptions options) {
        logger.trace("createAgentHistoryView(agentId='<>', options='<>')", new Object[]{agentId, options});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAgentHistoryView returns '<>'", createAgentHistoryView_rmq(agentId, options));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.createAgentHistoryView", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createAgentHistoryView", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAgentHistoryView returns '<>'", createAgentHistoryView_local(agentId, options));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.createAgentHistoryView", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.createAgentHistoryView", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The options object is sent as-is at index 1. Any serialization it needs is left to the
     * invoker.
     */
    private InteractionHistoryViewInfo createAgentHistoryView_rmq(String agentId, InteractionHistoryViewOptions options) {
        logger.info("createAgentHistoryView_rmq(agentId='<>', options='<>')", new Object[]{agentId, options});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = options;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createAgentHistoryView_rmq returns '<>'", (InteractionHistoryViewInfo) invoker.synchronousInvoke(array, "createAgentHistoryView", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.getLoggingConfig".
     */
    @Override
    public ForceLoggingConfigInfo getLoggingConfig(String agentId) {
        logger.trace("getLoggingConfig(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getLoggingConfig returns '<>'", getLoggingConfig_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getLoggingConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getLoggingConfig", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getLoggingConfig returns '<>'", getLoggingConfig_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getLoggingConfig", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getLoggingConfig", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private ForceLoggingConfigInfo getLoggingConfig_rmq(String agentId) {
        logger.info("getLoggingConfig_rmq(agentId='<>')", new Object[]{agentId});
        // A single-element array matches the one-parameter remote method.
        Object[] array = new Object[1];
        array[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getLoggingConfig_rmq returns '<>'", (ForceLoggingConfigInfo) invoker.synchronousInvoke(array, "getLoggingConfig", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern. from and limit are forwarded
     * untouched, and no range check is done here.
     */
    @Override
    public Collection<AgentInfo> getConfereeAgents(String agentId, int from, int limit) {
        logger.trace("getConfereeAgents(agentId='<>', from='<>', limit='<>')", new Object[]{agentId, from, limit});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_rmq(agentId, from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getConfereeAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getConfereeAgents", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_local(agentId, from, limit));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getConfereeAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getConfereeAgents", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    /**
     * The int arguments from and limit are autoboxed to Integer when stored in the Object array.
     */
    private Collection<AgentInfo> getConfereeAgents_rmq(String agentId, int from, int limit) {
        logger.info("getConfereeAgents_rmq(agentId='<>', from='<>', limit='<>')", new Object[]{agentId, from, limit});
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = from;
        array[2] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast to Collection<AgentInfo> is unchecked. Only the Collection type is verified at
        // runtime, so a wrong element type surfaces later, when elements are read.
        return logger.infoExit("getConfereeAgents_rmq returns '<>'", (Collection<AgentInfo>) invoker.synchronousInvoke(array, "getConfereeAgents", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern. The returned collection comes from
     * whichever path handled the call.
     */
    @Override
    public Collection<String> removeCallbacks(String agentId, Collection<String> callbackIds) {
        logger.trace("removeCallbacks(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeCallbacks returns '<>'", removeCallbacks_rmq(agentId, callbackIds));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.removeCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.removeCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("removeCallbacks returns '<>'", removeCallbacks_local(agentId, callbackIds));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.removeCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.removeCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private Collection<String> removeCallbacks_rmq(String agentId, Collection<String> callbackIds) {
        logger.info("removeCallbacks_rmq(agentId='<>', callbackIds='<>')", new Object[]{agentId, callbackIds});
        Object[] array = new Object[2];
        array[0] = agentId;
        // The callbackIds collection is placed in the array as the same reference the caller
        // passed in.
        array[1] = callbackIds;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // This is an unchecked cast, as in getConfereeAgents_rmq. Element types are not verified
        // here.
        return logger.infoExit("removeCallbacks_rmq returns '<>'", (Collection<String>) invoker.synchronousInvoke(array, "removeCallbacks", routingKey, false));
    }

    /**
     * This method is void and uses the same pattern as sendMessage. The exit trace is logged only
     * after success.
     */
    @Override
    public void acceptInteraction(String agentId, String interactionId, AcceptBody acceptBody) {
        logger.trace("acceptInteraction(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[]{agentId, interactionId, acceptBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                acceptInteraction_rmq(agentId, interactionId, acceptBody);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.acceptInteraction", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                acceptInteraction_local(agentId, interactionId, acceptBody);

            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.acceptInteraction", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.acceptInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("acceptInteraction returns", null);

    }

    /**
     * The three arguments are packed in order: agentId, interactionId, acceptBody.
     */
    private void acceptInteraction_rmq(String agentId, String interactionId, AcceptBody acceptBody) {
        logger.info("acceptInteraction_rmq(agentId='<>', interactionId='<>', acceptBody='<>')", new Object[]{agentId, interactionId, acceptBody});
        Object[] array = new Object[3];
        array[0] = agentId;
        array[1] = interactionId;
        array[2] = acceptBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is discarded. The call is synchronous, so the method returns only after the
        // remote side answers or the invoker throws.
        invoker.synchronousInvoke(array, "acceptInteraction", routingKey, false);
        logger.infoExit("acceptInteraction_rmq returns", null);
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.sendSMS".
     */
    @Override
    public InteractionIdInfo sendSMS(String agentId, SendSMSBody sendSMSBody) {
        logger.trace("sendSMS(agentId='<>', sendSMSBody='<>')", new Object[]{agentId, sendSMSBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sendSMS returns '<>'", sendSMS_rmq(agentId, sendSMSBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendSMS", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendSMS", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("sendSMS returns '<>'", sendSMS_local(agentId, sendSMSBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.sendSMS", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.sendSMS", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private InteractionIdInfo sendSMS_rmq(String agentId, SendSMSBody sendSMSBody) {
        logger.info("sendSMS_rmq(agentId='<>', sendSMSBody='<>')", new Object[]{agentId, sendSMSBody});
        Object[] array = new Object[2];
        array[0] = agentId;
        array[1] = sendSMSBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The InteractionIdInfo returned by the remote side is passed back through infoExit to the
        // caller.
        return logger.infoExit("sendSMS_rmq returns '<>'", (InteractionIdInfo) invoker.synchronousInvoke(array, "sendSMS", routingKey, false));
    }

    /**
     * This method uses the same dispatch and timing pattern, under the stat key
     * "agentService.getPresence".
     */
    @Override
    public FullStateInfo getPresence(String agentId) {
        logger.trace("getPresence(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPresence returns '<>'", getPresence_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getPresence", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getPresence", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPresence returns '<>'", getPresence_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("agentService.getPresence", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getPresence", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

    }

    private FullStateInfo getPresence_rmq(String agentId) {
        logger.info("getPresence_rmq(agentId='<>')", new Object[]{agentId});
        Object[] array = new Object[1];
        array[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to FullStateInfo. A mismatched reply type throws here, and the public
        // method then records the call as an error.
        return logger.infoExit("getPresence_rmq returns '<>'", (FullStateInfo) invoker.synchronousInvoke(array, "getPresence", routingKey, false));
    }

/**
 * Every public method has the same shape: when agentService is null the call goes over RabbitMQ
 * through invoker, otherwise it goes to the matching *_local method. Either way one stat is
 * recorded, named "agentService.<method>" and tagged "rmq" or "local".
 */

    @Override
    public SecureMap<String, String> setCallVariables2(String agentId, String callId, SecureMap<String, String> callVariables) {
        logger.trace("setCallVariables2(agentId='<>', callId='<>', callVariables='<>')", new Object[]{agentId, callId, callVariables});
        // The route is chosen again on every call, so a value of agentService set after
        // construction takes effect on the next call. A null agentService always means the
        // RabbitMQ path, so invoker must be set before any call in that state.
        if (agentService == null) {
            // System.nanoTime is used because only the elapsed time matters, and it is monotonic.
            // The same start value is passed to addStat as the start point and used to work out
            // the duration. For example, start 1,000 and end 4,500 record a duration of 3,500 ns.
            long start = System.nanoTime();
            boolean failed = false;
            try {
                // traceExit returns the value it is given, so the cast restores the type. Logging
                // happens inside the try, so its time is part of the measured duration.
                return logger.traceExit("setCallVariables2 returns '<>'", setCallVariables2_rmq(agentId, callId, callVariables));
            } catch (Throwable ex) {
                // This flag is what lets the finally block tell a normal return from a throw.
                // Without it every call would be recorded as a success.
                failed = true;
                throw ex;
            } finally {
                // Stats are optional. When statsService is null, timing is skipped but the call
                // itself still runs and returns normally.
                if (statsService != null) {
                    if (!failed) {
                        // The third argument is the failure flag: false here means success. The
                        // duration is computed at this point, so it includes the traceExit
                        // logging.
                        statsService.addStat("agentService.setCallVariables2", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallVariables2", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("setCallVariables2 returns '<>'", setCallVariables2_local(agentId, callId, callVariables));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.setCallVariables2", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setCallVariables2", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * This sends the call over RabbitMQ. The order of the params array must match what the remote
     * handler for "setCallVariables2" expects: agentId, callId, then callVariables.
     */
    private SecureMap<String, String> setCallVariables2_rmq(String agentId, String callId, SecureMap<String, String> callVariables) {
        // This logs at info rather than trace, so every remote call shows up at a more visible
        // level than the entry log in the public method.
        logger.info("setCallVariables2_rmq(agentId='<>', callId='<>', callVariables='<>')", new Object[]{agentId, callId, callVariables});
        Object[] params = new Object[3];
        params[0] = agentId;
        params[1] = callId;
        params[2] = callVariables;
        // A null argument gives the routing key that buildRouitingKey produces with no qualifier,
        // so every call from this class uses that same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The last argument to synchronousInvoke is false for every call in this class. The caller
        // blocks until the reply arrives, and the result is cast to the declared return type. A
        // reply of another type fails here with a ClassCastException, which the public method then
        // records as a failure.
        return (SecureMap<String, String>) logger.infoExit("setCallVariables2_rmq returns '<>'", (SecureMap) invoker.synchronousInvoke(params, "setCallVariables2", routingKey, false));
    }

    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
        // The from and limit values are boxed into the log array. They are passed on unchanged,
        // with no range check on negative or zero values.
        logger.trace("getAgents(from='<>', limit='<>')", new Object[]{from, limit});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getAgents returns '<>'", getAgents_rmq(from, limit));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgents", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgents", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getAgents returns '<>'", getAgents_local(from, limit));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgents", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgents", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order from, then limit. The ints are autoboxed to Integer before they
     * are sent.
     */
    private Collection<AgentInfo> getAgents_rmq(int from, int limit) {
        logger.info("getAgents_rmq(from='<>', limit='<>')", new Object[]{from, limit});
        Object[] params = new Object[2];
        params[0] = from;
        params[1] = limit;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast twice to Collection<AgentInfo>, once inside and once outside infoExit.
        // The cast is unchecked, so element types are not verified here.
        return logger.infoExit("getAgents_rmq returns '<>'", (Collection<AgentInfo>) invoker.synchronousInvoke(params, "getAgents", routingKey, false));
    }

    /**
     * This uses the same routing and timing as the other methods. The returned CallInfo comes from
     * whichever path was chosen.
     */
    @Override
    public CallInfo parkCall(String agentId, String callId) {
        logger.trace("parkCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("parkCall returns '<>'", parkCall_rmq(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.parkCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.parkCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("parkCall returns '<>'", parkCall_local(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.parkCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.parkCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order agentId, then callId.
     */
    private CallInfo parkCall_rmq(String agentId, String callId) {
        logger.info("parkCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = callId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("parkCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(params, "parkCall", routingKey, false));
    }

    /**
     * For void methods the traceExit call comes after the whole if/else. It runs only when no
     * throwable escaped, because a throw skips it.
     */
    @Override
    public void clientChatTyping(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.trace("clientChatTyping(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                clientChatTyping_rmq(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.clientChatTyping", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatTyping", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                clientChatTyping_local(agentId, interactionId, agentChatBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.clientChatTyping", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.clientChatTyping", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // null is passed because there is no return value to log.
        logger.traceExit("clientChatTyping returns", null);
    }

    /**
     * The reply from synchronousInvoke is discarded, but the call still waits for it. A remote
     * failure therefore surfaces as an exception to the caller instead of being silently dropped.
     */
    private void clientChatTyping_rmq(String agentId, String interactionId, AgentChatBody agentChatBody) {
        logger.info("clientChatTyping_rmq(agentId='<>', interactionId='<>', agentChatBody='<>')", new Object[]{agentId, interactionId, agentChatBody});
        Object[] params = new Object[3];
        params[0] = agentId;
        params[1] = interactionId;
        params[2] = agentChatBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The method name string must match the remote handler's name exactly. It is the only
        // thing that selects which operation runs.
        invoker.synchronousInvoke(params, "clientChatTyping", routingKey, false);
        logger.infoExit("clientChatTyping_rmq returns", null);
    }

    @Override
    public void setSpam(String agentId, String interactionId, SpamBody spamBody) {
        logger.trace("setSpam(agentId='<>', interactionId='<>', spamBody='<>')", new Object[]{agentId, interactionId, spamBody});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                setSpam_rmq(agentId, interactionId, spamBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.setSpam", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setSpam", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                setSpam_local(agentId, interactionId, spamBody);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.setSpam", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.setSpam", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("setSpam returns", null);
    }

    /**
     * The params go in the order agentId, interactionId, then spamBody.
     */
    private void setSpam_rmq(String agentId, String interactionId, SpamBody spamBody) {
        logger.info("setSpam_rmq(agentId='<>', interactionId='<>', spamBody='<>')", new Object[]{agentId, interactionId, spamBody});
        Object[] params = new Object[3];
        params[0] = agentId;
        params[1] = interactionId;
        params[2] = spamBody;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "setSpam", routingKey, false);
        logger.infoExit("setSpam_rmq returns", null);
    }

    /**
     * The returned CallInfo reflects the state reported by the path that handled the call.
     */
    @Override
    public CallInfo disconnectCall(String agentId, String callId) {
        logger.trace("disconnectCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("disconnectCall returns '<>'", disconnectCall_rmq(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.disconnectCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.disconnectCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("disconnectCall returns '<>'", disconnectCall_local(agentId, callId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.disconnectCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.disconnectCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order agentId, then callId, matching the "disconnectCall" handler.
     */
    private CallInfo disconnectCall_rmq(String agentId, String callId) {
        logger.info("disconnectCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = callId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("disconnectCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(params, "disconnectCall", routingKey, false));
    }

    /**
     * This is a void call, so only the stat and the trace exit record its outcome.
     */
    @Override
    public void resumeAudioPlaying(String agentId, String callId) {
        logger.trace("resumeAudioPlaying(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                resumeAudioPlaying_rmq(agentId, callId);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.resumeAudioPlaying", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.resumeAudioPlaying", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                resumeAudioPlaying_local(agentId, callId);
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.resumeAudioPlaying", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.resumeAudioPlaying", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("resumeAudioPlaying returns", null);
    }

    /**
     * The params go in the order agentId, then callId. Any reply is ignored.
     */
    private void resumeAudioPlaying_rmq(String agentId, String callId) {
        logger.info("resumeAudioPlaying_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = callId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "resumeAudioPlaying", routingKey, false);
        logger.infoExit("resumeAudioPlaying_rmq returns", null);
    }

    /**
     * The second argument is a session id, not a call id.
     */
    @Override
    public SessionWorksheetInfo getSessionWorksheet(String agentId, String sessionId) {
        logger.trace("getSessionWorksheet(agentId='<>', sessionId='<>')", new Object[]{agentId, sessionId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getSessionWorksheet returns '<>'", getSessionWorksheet_rmq(agentId, sessionId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getSessionWorksheet", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getSessionWorksheet", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getSessionWorksheet returns '<>'", getSessionWorksheet_local(agentId, sessionId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getSessionWorksheet", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getSessionWorksheet", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The params go in the order agentId, then sessionId.
     */
    private SessionWorksheetInfo getSessionWorksheet_rmq(String agentId, String sessionId) {
        logger.info("getSessionWorksheet_rmq(agentId='<>', sessionId='<>')", new Object[]{agentId, sessionId});
        Object[] params = new Object[2];
        params[0] = agentId;
        params[1] = sessionId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSessionWorksheet_rmq returns '<>'", (SessionWorksheetInfo) invoker.synchronousInvoke(params, "getSessionWorksheet", routingKey, false));
    }

    /**
     * The result is passed on as is. An empty or null collection from either path reaches the
     * caller unchanged.
     */
    @Override
    public Collection<LogoutRestriction> canLogout(String agentId) {
        logger.trace("canLogout(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("canLogout returns '<>'", canLogout_rmq(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.canLogout", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.canLogout", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("canLogout returns '<>'", canLogout_local(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.canLogout", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.canLogout", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * This builds a single-element params array holding just agentId.
     */
    private Collection<LogoutRestriction> canLogout_rmq(String agentId) {
        logger.info("canLogout_rmq(agentId='<>')", new Object[]{agentId});
        Object[] params = new Object[1];
        params[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("canLogout_rmq returns '<>'", (Collection<LogoutRestriction>) invoker.synchronousInvoke(params, "canLogout", routingKey, false));
    }

    /**
     * The result is unchanged from the chosen path.
     */
    @Override
    public Collection<AgentGroupInfo> getAgentGroups(String agentId) {
        logger.trace("getAgentGroups(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * This builds a single-element params array holding just agentId, matching the
     * "getAgentGroups" handler.
     */
    private Collection<AgentGroupInfo> getAgentGroups_rmq(String agentId) {
        logger.info("getAgentGroups_rmq(agentId='<>')", new Object[]{agentId});
        Object[] params = new Object[1];
        params[0] = agentId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgentGroups_rmq returns '<>'", (Collection<AgentGroupInfo>) invoker.synchronousInvoke(params, "getAgentGroups", routingKey, false));
    }

    /**
     * This uses the same routing and stat recording as the other methods, under the name
     * "agentService.getWebAnalyticsLicense".
     */
    @Override
    public WebAnalyticsLicenseInfo getWebAnalyticsLicense(String agentId) {
        logger.trace("getWebAnalyticsLicense(agentId='<>')", new Object[]{agentId});
        if (agentService == null) {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getWebAnalyticsLicense returns '<>'", getWebAnalyticsLicense_rmq(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getWebAnalyticsLicense returns '<>'", getWebAnalyticsLicense_local(agentId));
            } catch (Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!failed) {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("agentService.getWebAnalyticsLicense", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

/**
 * Implements IAgentService by sending each call either over RabbitMQ or to the agentService field,
 * and records one timing stat per call when a stats service is injected.
 */

    /**
     * Same call shape as the other _rmq helpers: the arguments go into an Object array in
     * declaration order, then a blocking invoke by operation name.
     */
    private WebAnalyticsLicenseInfo getWebAnalyticsLicense_rmq(String agentId) {
        logger.info("getWebAnalyticsLicense_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        // The routing key is built from null, so every operation in this class uses the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The remote result is cast to the declared type; a reply of another type throws
        // ClassCastException here, after the reply has arrived.
        return logger.infoExit("getWebAnalyticsLicense_rmq returns '<>'", (WebAnalyticsLicenseInfo)invoker.synchronousInvoke(params, "getWebAnalyticsLicense", routingKey, false));
    }

    /**
     * Each public method follows one pattern: pick a path, time it, and always record one stat
     * whose error flag shows whether the call threw.
     */
    @Override
    public PersonalGreetingInfo getAgentGreetingInfo(final String agentId) {
        logger.trace("getAgentGreetingInfo(agentId='<>')", agentId);
        // The path is chosen again on every call, so setting agentService later switches calls
        // from RabbitMQ to local.
        if (agentService == null) {
            long start = System.nanoTime();
            // The flag lives outside the try so the finally block can tell a normal return from an
            // exception.
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGreetingInfo returns '<>'", getAgentGreetingInfo_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                // The exception is rethrown unchanged; timing only observes it.
                throw ex;
            } finally {
                // The finally block runs after the return value is computed, so the duration
                // includes the traceExit logging but the stat is written before the caller gets
                // the result.
                if (statsService != null) {
                    if (!ie_error) {
                        // The stat receives the start time and the elapsed nanoseconds. For
                        // example, start 1_000 and end 4_500 give a duration of 3_500 ns. The key
                        // is "agentService.<method>" plus the path tag.
                        statsService.addStat("agentService.getAgentGreetingInfo", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getAgentGreetingInfo", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            // Local path: same timing and stat keys as above, with the "local" tag so the two
            // paths can be compared per operation.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGreetingInfo returns '<>'", getAgentGreetingInfo_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getAgentGreetingInfo", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getAgentGreetingInfo", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * The operation name string is sent as it is, so renaming this Java method does not change
     * which remote operation is called.
     */
    private PersonalGreetingInfo getAgentGreetingInfo_rmq(String agentId) {
        logger.info("getAgentGreetingInfo_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name literal must stay in step with the method that serves
        // "getAgentGreetingInfo" on the receiving side.
        return logger.infoExit("getAgentGreetingInfo_rmq returns '<>'", (PersonalGreetingInfo)invoker.synchronousInvoke(params, "getAgentGreetingInfo", routingKey, false));
    }

    @Override
    public PersonalGreetingInfo uploadGreeting(final String agentId, final Attachment file) {
        logger.trace("uploadGreeting(agentId='<>', file='<>')", agentId, file);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("uploadGreeting returns '<>'", uploadGreeting_rmq(agentId, file));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.uploadGreeting", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.uploadGreeting", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("uploadGreeting returns '<>'", uploadGreeting_local(agentId, file));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.uploadGreeting", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.uploadGreeting", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * The Attachment object itself is put into the params array, so it must be usable by whatever
     * serialization the invoker applies.
     */
    private PersonalGreetingInfo uploadGreeting_rmq(String agentId, Attachment file) {
        logger.info("uploadGreeting_rmq(agentId='<>', file='<>')", agentId, file);
        // Argument order in the array matches the interface method's parameter order.
        Object[] params = new Object[]{agentId, file};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("uploadGreeting_rmq returns '<>'", (PersonalGreetingInfo)invoker.synchronousInvoke(params, "uploadGreeting", routingKey, false));
    }

    @Override
    public StationInfo getStation(final String agentId) {
        logger.trace("getStation(agentId='<>')", agentId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getStation returns '<>'", getStation_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getStation", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getStation", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getStation returns '<>'", getStation_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getStation", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getStation", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private StationInfo getStation_rmq(String agentId) {
        logger.info("getStation_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getStation_rmq returns '<>'", (StationInfo)invoker.synchronousInvoke(params, "getStation", routingKey, false));
    }

    /**
     * Void operations use the same timing wrapper but log their exit after the branch, because
     * nothing is returned from inside the try.
     */
    @Override
    public void chatChangeUser(final String agentId, final String interactionId, final ChatOwnerBody chatOwnerBody) {
        logger.trace("chatChangeUser(agentId='<>', interactionId='<>', chatOwnerBody='<>')", agentId, interactionId, chatOwnerBody);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatChangeUser_rmq(agentId, interactionId, chatOwnerBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatChangeUser", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.chatChangeUser", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                chatChangeUser_local(agentId, interactionId, chatOwnerBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.chatChangeUser", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.chatChangeUser", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // This is reached only when neither path threw; on an exception the trace exit is skipped
        // while the stat is still written.
        logger.traceExit("chatChangeUser returns", null);
    }

    /**
     * The reply of this invoke is discarded; the call still blocks until synchronousInvoke
     * returns.
     */
    private void chatChangeUser_rmq(String agentId, String interactionId, ChatOwnerBody chatOwnerBody) {
        logger.info("chatChangeUser_rmq(agentId='<>', interactionId='<>', chatOwnerBody='<>')", agentId, interactionId, chatOwnerBody);
        Object[] params = new Object[]{agentId, interactionId, chatOwnerBody};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // Only the wait for the remote call matters here; any exception it throws passes up to the
        // public method and is counted as an error there.
        invoker.synchronousInvoke(params, "chatChangeUser", routingKey, false);
        logger.infoExit("chatChangeUser_rmq returns", null);
    }

    /**
     * contactId is NonEmptyStringValue rather than String, and that wrapper object is sent as it
     * is in the params array.
     */
    @Override
    public CallContactInfo setCallActiveContact2(final String agentId, final String callId, final NonEmptyStringValue contactId) {
        logger.trace("setCallActiveContact2(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallActiveContact2 returns '<>'", setCallActiveContact2_rmq(agentId, callId, contactId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallActiveContact2", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.setCallActiveContact2", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallActiveContact2 returns '<>'", setCallActiveContact2_local(agentId, callId, contactId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.setCallActiveContact2", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.setCallActiveContact2", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    /**
     * The params keep the order agentId, callId, contactId, matching the interface signature.
     */
    private CallContactInfo setCallActiveContact2_rmq(String agentId, String callId, NonEmptyStringValue contactId) {
        logger.info("setCallActiveContact2_rmq(agentId='<>', callId='<>', contactId='<>')", agentId, callId, contactId);
        Object[] params = new Object[]{agentId, callId, contactId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setCallActiveContact2_rmq returns '<>'", (CallContactInfo)invoker.synchronousInvoke(params, "setCallActiveContact2", routingKey, false));
    }

    @Override
    public InteractionSessionInfo getInteractionSession(final String agentId, final String sessionId) {
        logger.trace("getInteractionSession(agentId='<>', sessionId='<>')", agentId, sessionId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getInteractionSession returns '<>'", getInteractionSession_rmq(agentId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getInteractionSession", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getInteractionSession", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getInteractionSession returns '<>'", getInteractionSession_local(agentId, sessionId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getInteractionSession", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getInteractionSession", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private InteractionSessionInfo getInteractionSession_rmq(String agentId, String sessionId) {
        logger.info("getInteractionSession_rmq(agentId='<>', sessionId='<>')", agentId, sessionId);
        Object[] params = new Object[]{agentId, sessionId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getInteractionSession_rmq returns '<>'", (InteractionSessionInfo)invoker.synchronousInvoke(params, "getInteractionSession", routingKey, false));
    }

    /**
     * Collection results are cast without a check: only the outer type is verified at runtime, not
     * the element type.
     */
    @Override
    public Collection<String> getActiveSkills(final String agentId) {
        logger.trace("getActiveSkills(agentId='<>')", agentId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getActiveSkills returns '<>'", getActiveSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getActiveSkills", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getActiveSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getActiveSkills returns '<>'", getActiveSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getActiveSkills", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getActiveSkills", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<String> getActiveSkills_rmq(String agentId) {
        logger.info("getActiveSkills_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // An unchecked cast; a wrong element type shows up later, when an element is read, not at
        // this line.
        return logger.infoExit("getActiveSkills_rmq returns '<>'", (Collection<String>)invoker.synchronousInvoke(params, "getActiveSkills", routingKey, false));
    }

    /**
     * A void operation like chatChangeUser: the trace exit is logged only after the branch
     * completes normally.
     */
    @Override
    public void customerUpdateContact(final String agentId, final String interactionId, final CustomerUpdateContactBody body) {
        logger.trace("customerUpdateContact(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                customerUpdateContact_rmq(agentId, interactionId, body);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.customerUpdateContact", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.customerUpdateContact", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                customerUpdateContact_local(agentId, interactionId, body);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.customerUpdateContact", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.customerUpdateContact", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // This is reached only when the call did not throw.
        logger.traceExit("customerUpdateContact returns", null);
    }

    private void customerUpdateContact_rmq(String agentId, String interactionId, CustomerUpdateContactBody body) {
        logger.info("customerUpdateContact_rmq(agentId='<>', interactionId='<>', body='<>')", agentId, interactionId, body);
        Object[] params = new Object[]{agentId, interactionId, body};

        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(params, "customerUpdateContact", routingKey, false);
        logger.infoExit("customerUpdateContact_rmq returns", null);
    }

    @Override
    public CallInfo getCallInfo(final String agentId, final String callId) {
        logger.trace("getCallInfo(agentId='<>', callId='<>')", agentId, callId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallInfo returns '<>'", getCallInfo_rmq(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallInfo", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallInfo", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallInfo returns '<>'", getCallInfo_local(agentId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getCallInfo", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallInfo", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private CallInfo getCallInfo_rmq(String agentId, String callId) {
        logger.info("getCallInfo_rmq(agentId='<>', callId='<>')", agentId, callId);
        Object[] params = new Object[]{agentId, callId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallInfo_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(params, "getCallInfo", routingKey, false));
    }

    @Override
    public Collection<AgentSkillInfo> getChatTransferableSkills(final String agentId) {
        logger.trace("getChatTransferableSkills(agentId='<>')", agentId);
        if (agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getChatTransferableSkills returns '<>'", getChatTransferableSkills_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getChatTransferableSkills", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getChatTransferableSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getChatTransferableSkills returns '<>'", getChatTransferableSkills_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("agentService.getChatTransferableSkills", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getChatTransferableSkills", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<AgentSkillInfo> getChatTransferableSkills_rmq(String agentId) {
        logger.info("getChatTransferableSkills_rmq(agentId='<>')", agentId);
        Object[] params = new Object[]{agentId};

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getChatTransferableSkills_rmq returns '<>'", (Collection<AgentSkillInfo>)invoker.synchronousInvoke(params, "getChatTransferableSkills", routingKey, false));
    }

    /**
     * Builds a context for the LOCAL protocol, with this interface's name and the given operation
     * name.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        // The protocol is fixed to LOCAL, whatever path the caller took.
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

// Private local-call wrappers that forward agent service requests to the injected
// agentService and route failures through the logger.

	/**
	 * Every _local wrapper repeats this method's shape, so a change to the guard or to either
	 * catch block has to be made in all of them to keep callers seeing the same failures.
	 */
	private SessionExpirationInfo getSessionExpirationInfo_local(
			java.lang.String agentId) {
		// The guard sits inside the try, so the "initializing" exception also goes through the
		// F9RuntimeException catch below. It is logged there and rethrown as the same instance.
		try {
			// agentService stays null until it is injected, and nothing in this class assigns it.
			// Until then each call fails fast with a retryable message instead of a
			// NullPointerException.
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getSessionExpirationInfo(agentId);
			}
		} catch (F9RuntimeException f9ex) {
			// When the exception has a cause, only the cause is logged, because it usually says
			// more than the wrapper. The guard's own exception has no cause, so it is logged
			// itself.
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			// The exception is rethrown as the same instance, never wrapped again. Callers
			// therefore see the original message, including the retry hint. The cast holds because
			// the value passed to throwing is an F9RuntimeException.
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			// Both the throwable and its direct cause are logged, so the underlying failure is
			// recorded even when the wrapper's message is generic. Only one level of cause is
			// logged.
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The wrapping exception is built from what throwing returns, so the original
			// throwable is kept with its stack trace instead of being replaced by a message.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallInfo rejectCall_local(java.lang.String agentId,
			java.lang.String callId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.rejectCall(agentId, callId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private java.util.Collection<com.syratec.svc.scc.info.LoggedInProfileAgent> getAnonContext_local(
			java.lang.String agentId, java.lang.String nodeId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getAnonContext(agentId, nodeId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Methods with no result still return explicitly after the delegate call. This keeps the try
	 * body matching the value-returning wrappers, and a failure is reported only through the catch
	 * blocks.
	 */
	private void completeTransfer_local(java.lang.String agentId,
			java.lang.String callId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.completeTransfer(agentId, callId);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private PreviewInfo renewPreview_local(java.lang.String agentId,
			java.lang.String previewId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.renewPreview(agentId, previewId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private java.util.Collection<com.syratec.svc.org.info.FieldViewInfo> getContactFieldViews_local(
			java.lang.String agentId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getContactFieldViews(agentId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallInfo disconnectConferenceParticipant_local(
			java.lang.String agentId, java.lang.String participantId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.disconnectConferenceParticipant(
						agentId, participantId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_local(
			java.lang.String agentId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getSoftphoneRegistrationInfo(agentId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The description is passed through as given. Any non-empty check belongs to
	 * NonEmptyStringValue or to the service, not to this wrapper.
	 */
	private void logIssue_local(java.lang.String agentId,
			com.syratec.svc.common.info.NonEmptyStringValue description) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.logIssue(agentId, description);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void transferCallToSkills_local(java.lang.String agentId,
			java.lang.String callId,
			com.syratec.svc.agent.info.SkillTransferDestinationInfo destinationInfo) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.transferCallToSkills(agentId, callId,
						destinationInfo);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Every Long and Boolean argument is passed on as it stands, null included. What a null start,
	 * end or age limit means is decided by the service.
	 */
	private java.util.Collection<com.syratec.svc.agent.info.CallbackInfo> getCallbacks_local(
			java.lang.String agentId, java.lang.Long startDate,
			java.lang.Long endDate, java.lang.Long maxTimeSinceCompletion,
			java.lang.Boolean includeUnsavedDialing) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getCallbacks(agentId, startDate,
						endDate, maxTimeSinceCompletion, includeUnsavedDialing);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The void return means the social items are not handed back through this wrapper. Offset,
	 * size and state go through as raw ints, with no range check here.
	 */
	private void getSocialItems_local(java.lang.String agentId,
			int offset, int size, int state) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.getSocialItems(agentId, offset, size, state);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * A failure here reaches the caller in the same way as any other wrapper: as an
	 * F9RuntimeException, never as a silent return.
	 */
	private void makeTestCall_local(java.lang.String agentId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.makeTestCall(agentId);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private java.lang.Long updateNote_local(java.lang.String agentId,
			java.lang.String fqhId, java.lang.String noteId,
			com.syratec.svc.scc.info.NoteBody noteBody) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.updateNote(agentId, fqhId, noteId,
						noteBody);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private java.util.Collection<com.syratec.svc.org.info.FieldViewInfo> getCampaignFieldViews_local(
			java.lang.String agentId, java.lang.String campaignId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getCampaignFieldViews(agentId,
						campaignId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void replyToHistory_local(java.lang.String agentId,
			java.lang.String fqhId,
			com.syratec.svc.scc.info.ReplyToHistory replyToBody) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.replyToHistory(agentId, fqhId, replyToBody);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private VoicemailInfo updateVoicemailContact_local(
			java.lang.String agentId, java.lang.String voicemailId,
			com.syratec.svc.agent.info.ContactInfo contact) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.updateVoicemailContact(agentId,
						voicemailId, contact);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * This wrapper only forwards the digest input. The digest itself is computed by the service,
	 * and no part of inputValue is logged here.
	 */
	private com.syratec.svc.common.info.StringValue computeSipDigest_local(
			java.lang.String agentId,
			com.syratec.svc.common.info.StringValue inputValue) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.computeSipDigest(agentId, inputValue);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private PendingConnectorInfo processCallManualConnector_local(
			java.lang.String agentId, java.lang.String callId,
			java.lang.String connectorReleaseNumber) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.processCallManualConnector(agentId,
						callId, connectorReleaseNumber);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private AgentOptionsInfo getSettings_local(java.lang.String agentId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getSettings(agentId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallInfo addConferenceCampaignParticipant_local(
			java.lang.String agentId, java.lang.String campaignId,
			com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo participantData) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.addConferenceCampaignParticipant(
						agentId, campaignId, participantData);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * numberOfRecords and sortAscending are boxed and may be null. This wrapper does not replace
	 * null with a default.
	 */
	private VoicemailLookupResultInfo getVoicemails_local(
			java.lang.String agentId, java.lang.String groupId,
			java.lang.Integer numberOfRecords, java.lang.Boolean sortAscending) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getVoicemails(agentId, groupId,
						numberOfRecords, sortAscending);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void returnCall_local(java.lang.String agentId,
			java.lang.String voicemailId,
			com.syratec.svc.agent.info.ReturnCallExternalOptionInfo externalOptions) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.returnCall(agentId, voicemailId,
						externalOptions);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The multipart body is forwarded without being read, so the service receives it unread.
	 */
	private void postIssue_local(java.lang.String agentId,
			org.apache.cxf.jaxrs.ext.multipart.MultipartBody body) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.postIssue(agentId, body);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private com.syratec.svc.agent.info.ContactInfo createSocialItemContact_local(
			java.lang.String agentId, java.lang.String id,
			com.syratec.svc.agent.info.ContactInfo contact) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.createSocialItemContact(agentId, id,
						contact);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private java.util.Collection<com.syratec.core.subscription.SubscriptionInfo> getSubscriptions_local(
			java.lang.String agentId) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				return this.agentService.getSubscriptions(agentId);
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void makeCallToSpeedDial_local(java.lang.String agentId,
			com.syratec.svc.agent.info.SpeedDialCallDestinationInfo destinationInfo) {
		try {
			if (this.agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException(
						"agentService is initializing now, please retry in few seconds.");
			} else {
				this.agentService.makeCallToSpeedDial(agentId, destinationInfo);
				return;
			}
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

// Local delegating methods: each forwards an agent call to the wrapped agent service
// and logs any failure.

  /**
   * Forwards a chat acknowledgement to the wrapped agent service. It throws F9RuntimeException
   * while the service is not yet set, and on any failure the delegate raises.
   */
  private void chatAcknowledge_local(String requestedTo, String requestedFor, AgentChatBody agentAckMsg) {

    try {

      // agentService stays null until it is injected, so a call made during startup fails fast
      // here with a retryable message instead of a NullPointerException. That exception is then
      // logged and rethrown by the first catch below.
      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.chatAcknowledge(requestedTo, requestedFor, agentAckMsg);

      // The explicit return ends the try on success, so nothing after the catches runs for a void
      // delegate.
      return;
    } catch (F9RuntimeException f9ex) {

      // The cause is logged instead of the wrapper when there is one, so a wrapped failure shows
      // its root rather than the generic wrapper. The "not initialized" exception raised above has
      // no cause, so it is logged as itself.
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      // The cast holds only while logger.throwing hands back the same exception it was given; the
      // original F9RuntimeException is rethrown unwrapped, so callers keep its message and cause.
      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      // Both the throwable and its cause are logged, because the wrapper built below keeps only
      // the top-level throwable as its cause. A throwable with no cause is logged once.
      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      // Every other failure, checked exceptions and Errors included, leaves as an
      // F9RuntimeException wrapping the original. Callers therefore only ever see that one
      // exception type from this delegate.
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns whatever the service returns for the agent, null included; nothing is checked or
   * copied here.
   */
  private AgentInfo getAgent_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getAgent(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards the dispose options unchanged; any validation of them is left to the wrapped service.
   */
  private PreviewInfo skipPreview_local(
      String requestedTo, String requestedFor, DisposeOptionsInfo disposeOptions) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.skipPreview(requestedTo, requestedFor, disposeOptions);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * A StringValue condition passes through as given, so a null or empty condition reaches the
   * wrapped service unchanged.
   */
  private CallInfo addParkedCallToConference_local(
      String agentId, String parkedCallId, StringValue callId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.addParkedCallToConference(agentId, parkedCallId, callId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The map returned is whatever the service hands back, which need not be the instance passed in.
   */
  private SecureMap<String, String> setCallVariables_local(
      String requestedTo, String requestedFor, SecureMap<String, String> variables) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.setCallVariables(requestedTo, requestedFor, variables);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The boolean flag is passed straight through; this client applies no filtering of its own to
   * the locales.
   */
  private Collection<LocaleInfo> getI18nUserLocales_local(
      String requestedTo, boolean onCreateAccountUsageOnly) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getI18nUserLocales(requestedTo, onCreateAccountUsageOnly);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private AgentOptionsInfo getOptions_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getOptions(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The caller supplies the message id, and it is forwarded as given without checks for null or
   * duplicates.
   */
  private void sendMessageWithId_local(String requestedTo, String messageId, ExchangeMessageBody message) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.sendMessageWithId(requestedTo, messageId, message);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private SocialItem getSocialItem_local(String requestedTo, String itemId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getSocialItem(requestedTo, itemId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The query string is forwarded untouched; any parsing of it and any errors it causes come from
   * the wrapped service and are wrapped here like any other failure.
   */
  private ContactLookupResultInfo getVoicemailContacts_local(
      String requestedTo, String voicemailId, String qlString) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getVoicemailContacts(requestedTo, voicemailId, qlString);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private QueueCallbackInfo answerQueueCallback_local(String requestedTo, String interactionId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.answerQueueCallback(requestedTo, interactionId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private SocialItem updateSocialItemContact_local(
      String requestedTo, String interactionId, String contactId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.updateSocialItemContact(requestedTo, interactionId, contactId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Same forwarding as chatAcknowledge_local, but it calls the client-side acknowledgement method
   * of the service.
   */
  private void clientChatAcknowledge_local(
      String requestedTo, String requestedFor, AgentChatBody agentAckMsg) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.clientChatAcknowledge(requestedTo, requestedFor, agentAckMsg);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The connector response is forwarded as given; the returned pending connector comes straight
   * from the service.
   */
  private PendingConnectorInfo finalizePendingConnector_local(
      String requestedTo, String requestedFor, ConnectorResponseInfo connectorResponseInfo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.finalizePendingConnector(requestedTo, requestedFor, connectorResponseInfo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CallInfo startRecording_local(String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.startRecording(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private EchoCallInfo makeEchoCall_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.makeEchoCall(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The collection of callbacks is passed through by reference, and the returned collection is the
   * service's result.
   */
  private Collection<CallbackInfo> updateCallbacks_local(
      String requestedTo, Collection<CallbackInfo> callbacks) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.updateCallbacks(requestedTo, callbacks);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Unlike most delegates, the only argument is a session id rather than a requestedTo target.
   */
  private Collection<AudioFileInfo> getActiveSkillsPrompts_local(String agentSessionId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getActiveSkillsPrompts(agentSessionId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private PerformanceDashboardInfo getPerformanceDashboard_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getPerformanceDashboard(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private void releaseWebAnalyticsLicense_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.releaseWebAnalyticsLicense(requestedTo);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * NonEmptyStringValue is forwarded unchanged; this method does no emptiness check of its own.
   */
  private void playAudioPrompt_local(
      String requestedTo, String requestedFor, NonEmptyStringValue promptId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.playAudioPrompt(requestedTo, requestedFor, promptId);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private Collection<ManualConnectorInfo> getCallManualConnectors_local(
      String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getCallManualConnectors(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CallInfo answerCall_local(String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.answerCall(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CallInfo stopRecording_local(String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.stopRecording(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CustomerPortalInfo getCustomerPortal_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getCustomerPortal(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The active contact value is forwarded as given, and the CallInfo returned is the service's.
   */
  private CallInfo setCallActiveContact_local(
      String requestedTo, String requestedFor, NonEmptyStringValue activeContact) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.setCallActiveContact(requestedTo, requestedFor, activeContact);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * A void delegate: success is signalled only by returning without an exception.
   */
  private void sessionRestart_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.sessionRestart(requestedTo);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

// Forwards agent service calls to a delegate IAgentService. The *_local wrappers check that
// the delegate is ready, call it, and log and rethrow any failure.

	/**
	 * Every *_local wrapper below follows this same sequence: check readiness, delegate, then
	 * normalize failures. A change to the error handling here has to be repeated in each wrapper
	 * to keep their behaviour the same.
	 */
	private void uploadEventSound_local(String sessionId, AgentEventSoundType eventType, Attachment file) {
		try {
			// The delegate may not be set yet while the bean is still being initialized. Failing
			// fast with a retryable message avoids a NullPointerException, which would otherwise
			// be wrapped below and look like a delegate failure.
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				// This exception is caught by the F9RuntimeException branch of the same try block.
				// It is logged there and rethrown unchanged, so the caller sees this exact
				// message.
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.uploadEventSound(sessionId, eventType, file);
		} catch (F9RuntimeException f9ex) {
			// An F9RuntimeException thrown by the delegate or by the readiness check lands here,
			// so it is rethrown as is rather than wrapped a second time. Logging the cause when
			// there is one records the failure underneath instead of the outer wrapper.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			// The cast assumes logger.throwing hands back the same exception it was given. If it
			// returned anything else, the cast would raise a ClassCastException in place of the
			// original failure.
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			// Both the exception and its direct cause are logged. Only one level of cause is
			// logged; deeper causes reach the log only through the wrapped exception.
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The original throwable is kept as the cause of the new F9RuntimeException. If that
			// same exception is passed back through a wrapper like this one, the
			// F9RuntimeException branch will log this cause.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The returned collection comes straight from the delegate, with no copy and no null check. An
	 * empty or null result reaches the caller exactly as the delegate produced it.
	 */
	private Collection<AgentSkillInfo> getSkills_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getSkills(sessionId);
		} catch (F9RuntimeException f9ex) {
			// Same rule as the other wrappers: when there is a cause, log that instead of the
			// wrapper, then rethrow the original exception unchanged.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The note comes from the delegate unchanged. Arguments, including null ones, are passed on
	 * without validation here.
	 */
	private Note saveNote_local(String sessionId, String interactionId, NoteBody noteBody) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.saveNote(sessionId, interactionId, noteBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private VoicemailCountInfo getPersonalVoicemailCount_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getPersonalVoicemailCount(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The contact is forwarded as given. Any validation of it is left to the delegate.
	 */
	private PreviewInfo updatePreviewContact_local(String sessionId, String interactionId, ContactInfo contact) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.updatePreviewContact(sessionId, interactionId, contact);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void assignTopic_local(String sessionId, String interactionId, AssignTopicBody assignTopicBody) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.assignTopic(sessionId, interactionId, assignTopicBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private EchoCallInfo getEchoCall_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getEchoCall(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The proxy body is passed through untouched, and the delegate's result is returned as is.
	 */
	private AltocloudInfo triggerAltocloudProxy_local(String sessionId, AltocloudProxyBodyInfo proxyInfo) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.triggerAltocloudProxy(sessionId, proxyInfo);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void setDisposition_local(String sessionId, String interactionId, DispositionBody dispositionBody) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.setDisposition(sessionId, interactionId, dispositionBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * This has no return value, so a caller can only detect failure through the F9RuntimeException
	 * this method throws.
	 */
	private void stopStats_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.stopStats(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallInfo resumeRecording_local(String sessionId, String callId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.resumeRecording(sessionId, callId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void customerRejectPreview_local(String sessionId, String interactionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.customerRejectPreview(sessionId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The interaction list is whatever the delegate returns. A null or empty result is not
	 * distinguished here.
	 */
	private Collection<InteractionInfo> getInteractions_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getInteractions(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The delegate's result is discarded, because this method has a void return. minimalData is
	 * passed through unchanged.
	 */
	private void getSocialItemsDelta_local(String sessionId, InteractionDeltaInfo options, boolean minimalData) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.getSocialItemsDelta(sessionId, options, minimalData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void pauseAudioPlaying_local(String sessionId, String callId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.pauseAudioPlaying(sessionId, callId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private Collection<Note> getInteractionNotes_local(String sessionId, String interactionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getInteractionNotes(sessionId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private Collection<AgentSkillInfo> getSocialTransferableSkills_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getSocialTransferableSkills(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private MaintenanceNoticeInfo acceptMaintenanceNotice_local(String sessionId, String noticeId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.acceptMaintenanceNotice(sessionId, noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void removeVoicemail_local(String sessionId, String voicemailId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.removeVoicemail(sessionId, voicemailId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The options returned by the delegate are returned to the caller. They are not merged with
	 * the argument here.
	 */
	private AgentOptionsInfo setOptions_local(String sessionId, AgentOptionsInfo options) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.setOptions(sessionId, options);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallbackInfo updateCallback_local(String sessionId, String interactionId, CallbackInfo callback) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.updateCallback(sessionId, interactionId, callback);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private Collection<CallInfo> getCalls_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getCalls(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallInfo completeConference_local(String sessionId, String callId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.completeConference(sessionId, callId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * reason is a boxed Integer and may be null. It is forwarded without being unboxed, so a null
	 * here cannot cause a NullPointerException in this method.
	 */
	private void rejectPreviewInteraction_local(String sessionId, String interactionId, Integer reason) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.rejectPreviewInteraction(sessionId, interactionId, reason);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * This is paired with stopStats_local. Each call is forwarded independently, and no start or
	 * stop state is tracked in this class.
	 */
	private void startStats_local(String sessionId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.startStats(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void returnMissedCall_local(String sessionId, ReturnMissedCallOptions options) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			agentService.returnMissedCall(sessionId, options);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * filterId is forwarded as is. Repeated calls go to the delegate each time, and nothing is
	 * cached here.
	 */
	private InteractionHistoryViewInfo iterateAgentHistoryView_local(String sessionId, String filterId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.iterateAgentHistoryView(sessionId, filterId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The audio file info comes from the delegate unchanged. Failures are normalized to
	 * F9RuntimeException in the same way as in every other wrapper.
	 */
	private CallAudioFileInfo getAudioFiles_local(String sessionId, String callId) {
		try {
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
			return agentService.getAudioFiles(sessionId, callId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

// Each private helper forwards a call to the wrapped agent service, after checking that the
// service is ready, and routes any failure through the logger.

	/**
	 * Replace the aux data of a call
	 * @param agentId the id of the agent that made the request 
	 * @param callId the id of the call
	 * @param auxData the aux data to set
	 * @return the aux data that was set
	 */
	private StringValue setCallAuxData_local(String agentId, String callId, StringValue auxData) {
		// The null check sits inside the try, so the "not initialized" case goes through the same
		// F9RuntimeException logging path as a failure from the delegate.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				// The message tells the caller to retry, marking this as a transient state during
				// startup rather than a bad request.
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Whatever the delegate returns, null included, is passed back as is. No defaulting or
			// copying happens here.
			return  agentService.setCallAuxData(agentId, callId, auxData);
		}catch(F9RuntimeException f9ex){
			// Logs the root cause when there is one, so a wrapped failure is recorded by its
			// origin. The same F9RuntimeException instance is then rethrown unchanged. This branch
			// also catches the "initializing" exception raised a few lines above, so that message
			// reaches callers unwrapped.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			// The cast is needed because logger.throwing returns a Throwable. The object passed in
			// is already an F9RuntimeException, so callers receive the original exception type and
			// message.
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			// Any other failure, checked exceptions and Errors included, is logged along with its
			// immediate cause. It is then wrapped, so callers only ever see F9RuntimeException
			// from this helper.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The original throwable becomes the cause of the new exception. A caller can still
			// reach it through getCause(). The first catch branch relies on that cause when this
			// exception passes through it again.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Creates a contact for an agent and call
	 * @param agentId the id of the agent that made the request
	 * @param callId the call id
	 * @param contactInfo the info of the contact that would be created
	 * @return updated contact
	 */
	private ContactInfo createCallContact3_local(String agentId, String callId, ContactInfo contactInfo) {
		// Same guard-and-delegate pattern as the other helpers. A null service leads to a
		// retryable F9RuntimeException, and any other failure is wrapped in one.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The returned ContactInfo comes from the delegate, so any fields it fills in are
			// reflected in the value returned here.
			return agentService.createCallContact3(agentId, callId, contactInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Requests the non-paged social media items.
	 * @param agentId the id of the agent that made the request
	 * @param minimalData whether only minimal data is requested
	 */
	private void getNonPagedSocialItems_local(String agentId, boolean minimalData) {
		// This helper returns nothing. Success is signalled only by the absence of an exception.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The result is requested with the minimalData flag exactly as given. This wrapper
			// does not interpret the flag.
			agentService.getNonPagedSocialItems(agentId, minimalData);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Changes password of the specified agent
	 * @param agentId the id of the agent that made the request
	 * @param passwordInfo the password change request
	 */
	private void changePassword_local(String agentId, ChangePasswordInfo passwordInfo) {
		// Failures from the password change are logged through the same logger as every other
		// helper. The logger records the throwable objects it is given.
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Both arguments are forwarded unchanged. No validation happens in this layer, so any
			// checks on passwordInfo belong to the delegate.
			agentService.changePassword(agentId, passwordInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Sets cluster(s) for an interaction
	 * @param agentId the id of the agent that made the request
	 * @param callId the interaction id
	 * @param clusterBody the clusters to set
	 */
	private void setCluster_local(String agentId, String callId, ClusterBody clusterBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The cluster body is passed through unchanged. Whether an empty or null body clears
			// the clusters is up to the delegate.
			agentService.setCluster(agentId, callId, clusterBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Makes an outbound call
	 * @param agentId the id of the agent that made the request
	 * @param destinationInfo the destination of the call
	 */
	private void makeExternalCall_local(String agentId, ExternalCallDestinationInfo destinationInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The outbound call is started only after the null guard passes. A failure here is
			// logged and surfaces as F9RuntimeException.
			agentService.makeExternalCall(agentId, destinationInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Retrieves maintenance notice by id
	 * @param agentId the id of the agent that made the request
	 * @param maintenanceNoticeId the id of the maintenance notice to retrieve
	 * @return maintenance notice information
	 */
	private MaintenanceNoticeInfo getMaintenanceNotice_local(String agentId, String maintenanceNoticeId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// A missing notice id is not checked here. The delegate decides how to treat null or
			// unknown ids.
			return agentService.getMaintenanceNotice(agentId, maintenanceNoticeId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns a worksheet of the specified interaction
	 * @param agentId the id of the agent that made the request
	 * @param callId the interaction id
	 */
	private WorksheetInfo getWorksheet_local(String agentId, String callId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The worksheet is returned straight from the delegate, so its null or empty result
			// passes through untouched.
			return agentService.getWorksheet(agentId, callId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Sends a help request for the requested agent
	 * @param agentId the id of the agent
	 * @param helpRequestDestinationInfo the help request information
	 */
	private void sendHelpRequest_local(String agentId, HelpRequestDestinationInfo helpRequestDestinationInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The help request is forwarded as given. This helper only adds the readiness check
			// and the uniform failure handling.
			agentService.sendHelpRequest(agentId, helpRequestDestinationInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Transfers a call to another agent
	 * @param agentId the id of the agent transferring a call
	 * @param callId the call id
	 * @param agentTransferDestinationInfo the destination of the transfer
	 */
	private void transferCallToAgent_local(String agentId, String callId, AgentTransferDestinationInfo agentTransferDestinationInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The transfer is delegated in a single call. If it fails, the failure propagates as
			// F9RuntimeException, and this helper has no cleanup or rollback of its own.
			agentService.transferCallToAgent(agentId, callId, agentTransferDestinationInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Resets the personal greeting
	 * @param agentId  the id of the agent resetting a greeting
	 * @return personal greeting information
	 */
	private PersonalGreetingInfo resetGreeting_local(String agentId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The greeting info returned after the reset comes directly from the delegate.
			return agentService.resetGreeting(agentId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Updates voicemail
	 * @param agentId the id of the agent
	 * @param voicemailId voicemail id
	 * @param voicemailInfo the updated value of the voicemail info fields
	 * @return voicemail information
	 */
	private VoicemailInfo updateVoicemail_local(String agentId, String voicemailId, VoicemailInfo voicemailInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The voicemail id and the updated info are forwarded separately. This layer does not
			// check that they refer to the same voicemail.
			return agentService.updateVoicemail(agentId, voicemailId, voicemailInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Cancels a call transfer
	 * @param agentId the id of the agent who uses the method
	 * @param callId the call ID
	 */
	private void cancelTransfer_local(String agentId, String callId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Cancelling is delegated with only the agent and call ids. Repeated cancels are
			// handled, or rejected, by the delegate.
			agentService.cancelTransfer(agentId, callId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Get the aux data of a call
	 * @param agentId the id of the agent that made the request
	 * @param callId the id of the call
	 * @return the aux data of the call
	 */
	private StringValue getCallAuxData_local(String agentId, String callId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This read mirrors setCallAuxData_local and returns the StringValue unchanged.
			return  agentService.getCallAuxData(agentId, callId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Obtains a list of skills that email interactions can be transferred to
	 * @param agentId the agent id
	 * @return skill information
	 */
	private Collection<AgentSkillInfo> getEmailTransferableSkills_local(String agentId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The collection is returned as the delegate built it. Whether it may be empty or
			// null, and whether it is modifiable, depends on the delegate.
			return agentService.getEmailTransferableSkills(agentId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Edits an assigned topic for the interaction
	 * @param agentId the id of the agent assigned to the interaction 
	 * @param interactionId the interaction's id
	 * @param topicId the ID of the topic that should be changed
	 * @param createTopicBody the info about a new topic
	 */
	private void editAssignedTopic_local(String agentId, String interactionId, String topicId, CreateTopicBody createTopicBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// All four arguments are forwarded in the same order. topicId picks the topic to
			// change, and createTopicBody carries its new content.
			agentService.editAssignedTopic(agentId, interactionId, topicId, createTopicBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Starts playback of the specified recording.
	 * @param agentId the id of the current agent
	 * @param callId the call id
	 * @param recordingId the id of the recording
	 */
	private void playAudioRecording_local(String agentId, String callId, NonEmptyStringValue recordingId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The recording id arrives as a NonEmptyStringValue, so the emptiness rule rests on
			// that type rather than on any check in this helper.
			agentService.playAudioRecording(agentId, callId, recordingId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Escalates a client chat to a live agent
	 * @param agentId the id of the agent
	 * @param callId the interaction id
	 * @param agentChatBody the escalation details
	 */
	private void clientChatEscalateToLiveAgent_local(String agentId, String callId, AgentChatBody agentChatBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The escalation details are forwarded unchanged, keyed by the interaction id given as
			// callId.
			agentService.clientChatEscalateToLiveAgent(agentId, callId, agentChatBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Transfers an interaction to another agent
	 * @param agentId the id of the agent who uses the method
	 * @param interactionId the ID of the interaction
	 * @param transferBody the transfer destination
	 */
	private void transferToAgent_local(String agentId, String interactionId, TransferToAgentBody transferBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This transfers a generic interaction by interactionId. transferCallToAgent_local is
			// the call-based variant with a different destination type.
			agentService.transferToAgent(agentId, interactionId, transferBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Adds the number to the DNC list
	 * @param agentId the id of the agent
	 * @param number the number to add
	 */
	private void addNumberToDNC_local(String agentId, NonEmptyStringValue number) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The number arrives as a NonEmptyStringValue. Duplicate entries are neither detected
			// nor filtered here.
			agentService.addNumberToDNC(agentId, number);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Retrieves manual connectors of a preview
	 * @param agentId the id of the agent
	 * @param previewInteractionId preview interaction id
	 * @return list of manual connectors
	 */
	private Collection<ManualConnectorInfo> getPreviewManualConnectors_local(String agentId, String previewInteractionId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The manual connector collection is returned unchanged from the delegate.
			return agentService.getPreviewManualConnectors(agentId, previewInteractionId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Retrieves agent station state
	 * @param agentId the id of the agent
	 * @return agent station state info
	 */
	private StationState getStationState_local(String agentId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// The station state is read fresh from the delegate on each call. Nothing is cached in
			// this class.
			return agentService.getStationState(agentId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Sets presence for the specified agent
	 * @param agentId the id of the agent whose presence is set
	 * @param presenceInfo the presence 
	 * @return current state of the agent
	 */
	private FullStateInfo setPresence_local(String agentId, PresenceInfo presenceInfo) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This returns the agent's full state after the presence change, not just the presence
			// that was set.
			return agentService.setPresence(agentId, presenceInfo);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Adds participants to a chat
	 * @param agentId the id of the agent who uses the method
	 * @param chatId the id of the chat
	 * @param addChatUsersBody the users to add
	 */
	private void chatAddUsers_local(String agentId, String chatId, AddChatUsersBody addChatUsersBody) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Users are added in one delegated call. Partial failures are not split out here, and
			// any error surfaces as a single F9RuntimeException.
			agentService.chatAddUsers(agentId, chatId, addChatUsersBody);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Ends a preview interaction
	 * @param agentId the id of the agent
	 * @param previewInteractionId preview interaction id
	 * @return preview data
	 */
	private PreviewInfo endPreview_local(String agentId, String previewInteractionId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// This ends the preview and returns the preview data the delegate reports afterwards.
			return agentService.endPreview(agentId, previewInteractionId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Removes a call back 
	 * @param agentId the id of the agent
	 * @param callbackId the id of the callback to remove
	 */
	private void removeCallback_local(String agentId, String callbackId) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// Removing a callback is delegated by id. An unknown id is handled by the delegate.
			agentService.removeCallback(agentId, callbackId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Snoozes a call back 
	 * @param agentId the id of the agent
	 * @param callbackId the id of the callback to snooze
	 * @param snoozeUntil the timestamp until which to snooze
	 */
	private void snoozeCallback_local(String agentId, String callbackId, NonNullLongValue snoozeUntil) {
		try {
			/*test if service is running*/
			if (agentService == null) {
				logger.trace("service agentService not initialized yet.");
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}

			// snoozeUntil is a NonNullLongValue timestamp passed through unchanged. Its unit and
			// range are defined by the delegate, not checked here.
			agentService.snoozeCallback(agentId, callbackId, snoozeUntil);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

/**
 * Agent service client. Its private wrapper methods forward agent calls to the
 * underlying agent service, logging and rethrowing any failures, and failing fast
 * while that service is still being initialized.
 */

    /**
     * Forwards a callback request. This method sets the pattern every wrapper below repeats: check
     * the service, delegate, then log and rethrow any failure as an F9RuntimeException.
     */
    private void makeCallback_local(String f9Id, String callId, CallbackDestinationInfo callbackDestinationInfo) {
        try {
            // The not-ready error is thrown inside the try, so the first catch rethrows it as it
            // is instead of wrapping it a second time.
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                // The message tells the caller to retry, because the condition is expected to
                // clear once the service is assigned.
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.makeCallback(f9Id, callId, callbackDestinationInfo);
        } catch (F9RuntimeException e) {
            // When a cause is present, only the cause is logged here, since it carries the
            // underlying failure. Otherwise the exception itself is logged.
            logger.catching(e.getCause() == null ? e : e.getCause());
            // The same instance is rethrown, so callers see the original type and message. The
            // cast is needed because the result of throwing is used as a broader type.
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            // Both the failure and its direct cause are logged, because the wrapper below keeps
            // only the failure as its cause. Deeper causes are not logged separately.
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The original throwable becomes the cause of the new exception, so its stack trace
            // stays reachable.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's migration state for the given id, with the same readiness check and
     * error handling as the other wrappers.
     */
    private SwitchoverMetadata getMigrationState_local(String f9Id) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getMigrationState(f9Id);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards engagement of a preview interaction and returns the body the delegate gives back.
     */
    private EngageBody engagePreviewInteraction_local(String f9id, String interactionId, EngageBody previewBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.engagePreviewInteraction(f9id, interactionId, previewBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a call disposition and returns the delegate's CallInfo.
     */
    private CallInfo setCallDisposition_local(String f9Id, String callId, DisposeOptionsInfo disposeOptionsInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.setCallDisposition(f9Id, callId, disposeOptionsInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Adds an agent participant to a conference through the delegate.
     */
    private CallInfo addConferenceAgentParticipant_local(String f9id, String callId, ConferenceInternalParticipantInfo conferenceAgentParticipantInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.addConferenceAgentParticipant(f9id, callId, conferenceAgentParticipantInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards rejection of an interaction. It returns nothing, so success is signalled only by
     * the absence of an exception.
     */
    private void rejectInteraction_local(String f9id, String interactionId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.rejectInteraction(f9id, interactionId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a social reply. The invocation id is passed through unchanged.
     */
    private void replyToSocial_local(String f9Id, String invocationId, ReplyToSocialBody replyToSocialBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.replyToSocial(f9Id, invocationId, replyToSocialBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Looks up a call contact through the delegate. A null result from the delegate is returned as
     * it is.
     */
    private ContactInfo getCallContact_local(String f9Id, String callId, String contactId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getCallContact(f9Id, callId, contactId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a station restart for the given id.
     */
    private void restartStation_local(String f9Id) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.restartStation(f9Id);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's preview collection directly, with no copying or null replacement.
     */
    private Collection<PreviewInfo> getPreviews_local(String f9Id) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getPreviews(f9Id);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards an outgoing email and returns the interaction id the delegate produces.
     */
    private InteractionIdInfo sendEmail_local(String f9Id, SendEmailBody sendEmailBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.sendEmail(f9Id, sendEmailBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a contact update and returns the delegate's resulting ContactInfo.
     */
    private ContactInfo updateCallContact_local(String f9Id, String callId, String contactId, ContactInfo contactNewInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.updateCallContact(f9Id, callId, contactId, contactNewInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards removal of chat users. The parameter named engageBody holds a RemoveChatUsersBody.
     */
    private void chatRemoveUsers_local(String f9Id, String interactionId, RemoveChatUsersBody engageBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.chatRemoveUsers(f9Id, interactionId, engageBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Adds a skill participant to a conference. It takes the same info type as the agent
     * participant wrapper but calls a different delegate method.
     */
    private CallInfo addConferenceSkillParticipant_local(String f9Id, String callId, ConferenceInternalParticipantInfo conferenceSkillParticipantInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.addConferenceSkillParticipant(f9Id, callId, conferenceSkillParticipantInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a ping keyed by agent id rather than the f9Id used by most other wrappers. A ping
     * sent before the service is assigned fails like any other call.
     */
    private void ping_local(String agentId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.ping(agentId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a recording pause for the given call and content type.
     */
    private void pauseVerintRecording_local(String f9Id, String callId, ContentType contentType) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.pauseVerintRecording(f9Id, callId, contentType);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a chat preview request and returns the delegate's ChatPreviewInfo.
     */
    private ChatPreviewInfo clientChatPreview_local(String f9Id, ChatRequestBody chatRequestBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.clientChatPreview(f9Id, chatRequestBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a customer's acceptance of a preview. It returns nothing.
     */
    private void customerAcceptPreview_local(String f9Id, String previewId, ChatRequestBody chatRequestBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.customerAcceptPreview(f9Id, previewId, chatRequestBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Creates and assigns a topic through the delegate and returns its TopicIdBody.
     */
    private TopicIdBody createAndAssignTopic_local(String f9id, String interactionId, CreateTopicBody createTopicBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.createAndAssignTopic(f9id, interactionId, createTopicBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a subscription for the given client id and returns the delegate's SubscriptionInfo,
     * which may differ from the one passed in.
     */
    private SubscriptionInfo subscribe_local(String f9Id, String clientId, SubscriptionInfo subscriptionInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.subscribe(f9Id, clientId, subscriptionInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a video license request keyed by agent id.
     */
    private void acquireVideoLicense_local(String agentId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.acquireVideoLicense(agentId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards an email reply and returns the delegate's ReplyToEmailBody.
     */
    private ReplyToEmailBody replyToEmail_local(String f9Id, String invocationId, ReplyToEmailBody replyToEmailBody) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.replyToEmail(f9Id, invocationId, replyToEmailBody);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Adds a speed-dial participant to a conference through the delegate.
     */
    private CallInfo addConferenceSpeedDialParticipant_local(String f9id, String callId, ConferenceSpeedDialParticipantInfo conferenceSpeedDialParticipantInfo) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.addConferenceSpeedDialParticipant(f9id, callId, conferenceSpeedDialParticipantInfo);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards a transfer from one parked call to another. The destination call arrives wrapped in
     * a StringValue.
     */
    private void transferParkedCallToParkedCall_local(String f9id, String callId, StringValue transferParkedCallToParkedCallDestinationCall) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.transferParkedCallToParkedCall(f9id, callId, transferParkedCallToParkedCallDestinationCall);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Looks up a pending connector by id through the delegate.
     */
    private PendingConnectorInfo getPendingConnector_local(String f9Id, String pendingConnectorId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getPendingConnector(f9Id, pendingConnectorId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Pages through transferable agents. The startFrom and limit values are passed through without
     * range checks, so negative or zero values reach the delegate as they are.
     */
    private Collection<AgentInfo> getTransferableAgents_local(String f9id, int startFrom, int limit) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getTransferableAgents(f9id, startFrom, limit);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards rejection of a preview interaction. This is a separate delegate method from
     * rejectInteraction.
     */
    private void rejectPreviewInteraction_local(String f9id, String interactionId) {
        try {
            if(this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.rejectPreviewInteraction(f9id, interactionId);
        } catch (F9RuntimeException e) {
            logger.catching(e.getCause() == null ? e : e.getCause());
            throw logger.throwing(e);
        } catch (Throwable t) {
            logger.catching(t);
            if(t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

/**
 * Private wrapper methods that forward agent calls to the injected agent
 * service, logging and rethrowing failures, and failing fast when the service
 * is not yet set.
 */

/**
 * Forwards a speed-dial transfer. Nothing is returned, so success is only the absence of an
 * exception, and every failure surfaces as F9RuntimeException.
 */
private void transferCallToSpeedDial_local(String sessionId, String callId, SpeedDialTransferDestinationInfo destination) {
    try{
        // The service reference is checked on every call, not once at construction. Calls that
        // arrive before it is set get a retryable error instead of a NullPointerException.
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            // This message is what a caller sees while startup is still running. It asks for a
            // retry and does not report a hard failure.
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        // This is the only line that reaches the service. Everything else in the method is guard
        // and error mapping.
        agentService.transferCallToSpeedDial(sessionId, callId, destination);
    }catch (F9RuntimeException f9ex){
        // Log the underlying cause when there is one, so the log shows the original failure rather
        // than the wrapper. The exception itself is still what gets rethrown.
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        // Log the cause as well, because the outer throwable may carry little beyond a wrapper
        // message.
        if (th.getCause() != null)
            logger.catching(th.getCause());
        // Wrap whatever logger.throwing hands back so the type thrown stays uniform with the
        // branch above.
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the service's maintenance notices for the session as given. No empty collection is
 * substituted when the service returns null.
 */
private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        // All wrappers share this shape: guard on the service, forward the arguments unchanged,
        // then log failures and map them to F9RuntimeException. Keep them alike when editing one.
        return agentService.getMaintenanceNotices(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the pending connectors exactly as the service produced them, with the same guard and
 * error mapping as the other wrappers.
 */
private Collection<PendingConnectorInfo> getPendingConnectors_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getPendingConnectors(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Hands the callback to the service and returns whatever CallbackInfo the service sends back,
 * which is not necessarily the object passed in.
 */
private CallbackInfo addCallback_local(String sessionId, CallbackInfo callbackInfo) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.addCallback(sessionId, callbackInfo);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Leaves the conference through the service and returns the CallInfo it reports after leaving.
 */
private CallInfo leaveConference_local(String sessionId, String callId, LeaveConferenceInfo info) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.leaveConference(sessionId, callId, info);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Looks up a preview by id through the service. Failures, such as an unknown id reported by the
 * service, come back as F9RuntimeException.
 */
private PreviewInfo getPreview_local(String sessionId, String previewId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getPreview(sessionId, previewId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Requests a web analytics license of the given type and returns the service's answer unchanged.
 */
private WebAnalyticsLicenseInfo acquireWebAnalyticsLicense_local(String sessionId, WebAnalyticsLicenseTypeInfo type) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.acquireWebAnalyticsLicense(sessionId, type);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Marks a voicemail read and returns the service's updated VoicemailInfo.
 */
private VoicemailInfo markVoicemailAsRead_local(String sessionId, String voicemailId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.markVoicemailAsRead(sessionId, voicemailId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Cancels the echo call for the session. The method is void, so only an exception signals that it
 * failed.
 */
private void cancelEchoCall_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.cancelEchoCall(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Dismisses one callback by id. The method is void, so only an exception signals that it failed.
 */
private void dismissCallback_local(String sessionId, String callbackId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.dismissCallback(sessionId, callbackId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Sends an agent chat message for a social interaction and returns the message body the service
 * produces.
 */
private AgentChatMessageBody clientChatMessage_local(String sessionId, String socialInteractionId, AgentChatMessageBody chatMessage) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.clientChatMessage(sessionId, socialInteractionId, chatMessage);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the queue callbacks exactly as the service gives them.
 */
private Collection<QueueCallbackInfo> getQueueCallbacks_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getQueueCallbacks(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Passes a typing notification to the service. Nothing is returned.
 */
private void chatTyping_local(String sessionId, String socialInteractionId, AgentChatBody chatBody) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.chatTyping(sessionId, socialInteractionId, chatBody);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Opens a client chat through the given social provider and returns the ProfileSurvey the service
 * produces.
 */
private ProfileSurvey clientChat_local(String sessionId, String socialProviderId, ChatRequestBody chatRequest) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.clientChat(sessionId, socialProviderId, chatRequest);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Puts the call on hold and returns the CallInfo the service reports.
 */
private CallInfo holdCall_local(String sessionId, String callId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.holdCall(sessionId, callId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the chat messages as the service's single String. This wrapper does not parse it.
 */
private String clientChatMessages_local(String sessionId, String socialInteractionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.clientChatMessages(sessionId, socialInteractionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Forwards an external transfer. Nothing is returned, so success is only the absence of an
 * exception.
 */
private void transferCallToExternalDestination_local(String sessionId, String callId, ExternalTransferDestinationInfo destination) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.transferCallToExternalDestination(sessionId, callId, destination);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Removes the worksheet of an interaction and returns the WorksheetInfo the service reports.
 */
private WorksheetInfo removeWorksheet_local(String sessionId, String interactionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.removeWorksheet(sessionId, interactionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Sets the agent to system not-ready and returns the full state reported by the service.
 */
private FullStateInfo setSystemNotReady_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.setSystemNotReady(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Forwards to createCallContact2 and returns the resulting CallInfo.
 */
private CallInfo createCallContact2_local(String sessionId, String callId, ContactInfo createCallContactRequestBody) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.createCallContact2(sessionId, callId, createCallContactRequestBody);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Stores a worksheet for an interaction and returns the service's WorksheetInfo, which can differ
 * from the one passed in.
 */
private WorksheetInfo setWorksheet_local(String sessionId, String interactionId, WorksheetInfo worksheet) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.setWorksheet(sessionId, interactionId, worksheet);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Starts a call for a preview, with the contact number field given as a StringValue.
 */
private void makePreviewCall_local(String sessionId, String previewId, StringValue contactNumField) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.makePreviewCall(sessionId, previewId, contactNumField);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Applies a video action to a social interaction. Nothing is returned.
 */
private void applyVideoAction_local(String sessionId, String socialInteractionId, VideoActionBody videoAction) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        agentService.applyVideoAction(sessionId, socialInteractionId, videoAction);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Returns the session's permissions as the service reports them.
 */
private Collection<PermissionEnum> getPermissions_local(String sessionId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getPermissions(sessionId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Looks up the player state for a recording filename through the service.
 */
private PlayerStateInfo getAudioPlayerState_local(String sessionId, String audioRecordingFilename) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getAudioPlayerState(sessionId, audioRecordingFilename);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Sends the requested active skills and returns the collection the service hands back, which can
 * differ from the one requested.
 */
private Collection<String> setActiveSkills_local(String sessionId, Collection<String> activeSkills) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.setActiveSkills(sessionId, activeSkills);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Looks up the contacts for a call within the given org and returns the service's lookup result.
 */
private ContactLookupResultInfo getCallContacts_local(String sessionId, String callId, String orgId) {
    try{
        if (agentService == null) {
            logger.trace("service agentService not initialized yet.");
            throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
        }

        return agentService.getCallContacts(sessionId, callId, orgId);
    }catch (F9RuntimeException f9ex){
        logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
        throw logger.throwing(f9ex);
    }catch (Throwable th){
        logger.catching(th);
        if (th.getCause() != null)
            logger.catching(th.getCause());
        throw new F9RuntimeException(logger.throwing(th));
    }
}

/**
 * Agent service client. Its local delegating methods forward agent requests
 * to the wrapped agent service, logging and rethrowing any failures.
 */

    /**
     * This method delegates the text interaction search to agentService. The shared failure
     * handling applies: if the service is not yet set, the call throws a retryable
     * F9RuntimeException, and every failure surfaces as F9RuntimeException.
     */
    private void performTextInteractionSearch_local(String accountNumber,
	    TextSearchRequestInfo searchRequestInfo) {

	try {
	    // agentService is unset until initialization assigns it. A call that arrives before then
	    // fails fast with a retryable message instead of a NullPointerException.
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		// The message tells the caller to retry, because this state is expected to be temporary
		// while the bean finishes initializing.
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.performTextInteractionSearch(accountNumber,searchRequestInfo);
	    // Success returns straight out of the try block. Only failures reach the logging in the
	    // catch blocks.
	    return;
	} catch (F9RuntimeException f9ex) {
	    // The not-initialized exception thrown a few lines above lands here too, so that case is
	    // logged and then rethrown as the same object, not wrapped a second time.
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    // Rethrowing the original F9RuntimeException, rather than wrapping it, keeps callers
	    // seeing the message and cause chain that the wrapped service produced.
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    // Both the throwable and its direct cause are logged, so the underlying failure is visible
	    // even when the outer exception is only a carrier. Only one level of cause is logged.
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    // The original throwable becomes the cause of the new F9RuntimeException. A later handler
	    // of this same shape will therefore log that original as the cause.
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the wrapped service's channels for the agent unchanged. Whatever the
     * service returns, including null or an empty collection, passes through as is.
     */
    private Collection<ChannelInfo> getChannels_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getChannels(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    // When the F9RuntimeException carries a cause, only that cause is logged here, not the
	    // outer exception. The not-initialized exception has no cause, so it is logged itself.
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the chat termination for the interaction and has the same error
     * handling as the other local methods.
     */
    private void chatTerminate_local(String accountNumber, String interactionId,
	    AgentChatBody agentChatBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.chatTerminate(accountNumber,interactionId,agentChatBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method passes the multipart attachment through unchanged to the wrapped service and
     * returns the service's attachment info.
     */
    private EmailAttachmentInfo uploadEmailAttachment_local(String agentUsername,
	    Attachment file) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.uploadEmailAttachment(agentUsername,file);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method hands the whole collection of callback ids to the wrapped service in one call.
     * Handling of an empty or null collection is left to that service.
     */
    private void dismissCallbackAll_local(String accountNumber,
	    Collection<Long> callbackIds) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.dismissCallbackAll(accountNumber,callbackIds);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the service's result for rejecting the queue callback.
     */
    private QueueCallbackInfo rejectQueueCallback_local(String agentUsername,
	    String queueCallbackId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.rejectQueueCallback(agentUsername,queueCallbackId);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the service's translation bundle for the given locale without filtering
     * or caching it.
     */
    private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_local(
	    String agentUsername, String localeId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getI18nDomainObjectsBundle(agentUsername,localeId);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the voicemail transfer together with its destination info.
     */
    private void transferVoicemail_local(String agentUsername, String voicemailId,
	    VoicemailTransferDestinationInfo transferInfo) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.transferVoicemail(agentUsername,voicemailId,transferInfo);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the chat transfer to another agent.
     */
    private void chatTransfer_local(String accountNumber, String interactionId,
	    TransferToAgentBody transferToAgentBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.chatTransfer(accountNumber,interactionId,transferToAgentBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the service's email request info for the interaction.
     */
    private EmailRequestInfo requestEmail_local(String agentUsername,
	    String interactionId, RequestEmailBody emailBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.requestEmail(agentUsername,interactionId,emailBody);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the agent's time zone exactly as the wrapped service reports it.
     */
    private StringValue getTimeZone_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getTimeZone(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the agent's callback states as the service reports them.
     */
    private CallbackStatesInfo getCallbacksState_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getCallbacksState(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the third-party configuration body unchanged.
     */
    private void configureThirdParty_local(String agentUsername,
	    ThirdPartyConfig configBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.configureThirdParty(agentUsername,configBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the contact that the service created for the call identified by id.
     */
    private ContactInfo createCallContact_local(String agentUsername, String id,
	    ContactInfo info) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.createCallContact(agentUsername,id,info);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the call that the service retrieves for id.
     */
    private CallInfo retrieveCall_local(String agentUsername, String id) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.retrieveCall(agentUsername,id);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the attribute assignment for the interaction.
     */
    private void saveAttribute_local(String accountNumber, String interactionId,
	    AssignAttributeBody assignAttributeBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.saveAttribute(accountNumber,interactionId,assignAttributeBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the social message body unchanged.
     */
    private void sendSocial_local(String agentUsername,
	    SendSocialBody sendSocialBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.sendSocial(agentUsername,sendSocialBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the queue callback that the service looks up within the account.
     */
    private QueueCallbackInfo getQueueCallback_local(String accountNumber,
	    String queueCallbackId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getQueueCallback(accountNumber,queueCallbackId);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the agent's login state as the service reports it.
     */
    private LoginState getLoginState_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getLoginState(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the request to resume recording of the given content type on the call.
     */
    private void resumeVerintRecording_local(String accountNumber, String callId,
	    ContentType contentType) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.resumeVerintRecording(accountNumber,callId,contentType);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the transfer of the interaction to a group.
     */
    private void transferToGroup_local(String accountNumber, String interactionId,
	    TransferToGroupBody transferBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.transferToGroup(accountNumber,interactionId,transferBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method passes the reason through as an Integer, so a null reason reaches the wrapped
     * service unchanged.
     */
    private void rejectInteraction_local(String accountNumber, String interactionId,
	    Integer reason) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.rejectInteraction(accountNumber,interactionId,reason);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the settings body for the agent.
     */
    private void setSettings_local(String agentUsername,
	    SetSettingsBody setSettingsBody) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.setSettings(agentUsername,setSettingsBody);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the worksheet as the service stored it for call id.
     */
    private WorksheetInfo setCallWorksheet_local(String agentUsername, String id,
	    WorksheetInfo worksheetInfo) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.setCallWorksheet(agentUsername,id,worksheetInfo);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the request to stop audio playback on the call.
     */
    private void stopAudioPlaying_local(String accountNumber, String callId) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.stopAudioPlaying(accountNumber,callId);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method returns the campaigns configuration that the service reports for the agent.
     */
    private CampaignsConfigInfo getCampaignsConfig_local(String agentUsername) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    return agentService.getCampaignsConfig(agentUsername);
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

    /**
     * This method forwards the call-to-skill request with its destination.
     */
    private void makeCallToSkill_local(String agentUsername,
	    SkillCallDestinationInfo destination) {

	try {
	    if (agentService == null) {
		logger.trace("service agentService not initialized yet.");
		throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
	    } 
	    agentService.makeCallToSkill(agentUsername,destination);
	    return;
	} catch (F9RuntimeException f9ex) {
	    logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
	    throw logger.throwing(f9ex);
	} catch (Throwable t) {
	    logger.catching(t);
	    if (t.getCause() != null) {
		logger.catching(t.getCause());
	    }
	    throw new F9RuntimeException(logger.throwing(t));
	}
    }

/**
 * Client for the agent service. The private local wrappers delegate agent
 * operations to the injected agentService, logging and rethrowing failures.
 */

	/**
	 * Every wrapper below follows this same shape: a null check, then delegation, then
	 * log-and-rethrow. Any change to the error handling has to be made in all of them to keep
	 * behaviour consistent.
	 */
	private CallInfo addConferenceExternalParticipant_local(String agentId, String callId, ConferenceExternalParticipantInfo participant) {
		try {
			if (agentService != null) {
				// The service's return value, including null, is passed back unchanged.
				return agentService.addConferenceExternalParticipant(agentId, callId, participant);
			} else {
				// Trace level keeps retries during startup from filling the log. The thrown
				// message, not this line, is what tells the caller to retry.
				logger.trace("service agentService not initialized yet.", new Object[0]);
				// The caller receives this message as-is. The wrapper does not retry, so retrying
				// is left to the caller.
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			// When the exception has a cause, only the cause is logged here, so the root failure
			// appears in the log rather than the wrapper. An exception without a cause, such as
			// the not-initialized one, is logged itself.
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			// The cast depends on throwing() handing back the exception it was given. If it
			// returned anything else, this line would fail with a ClassCastException instead of
			// rethrowing.
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			// Both the failure and its immediate cause are logged, so a wrapped root failure is
			// still recorded. Deeper causes are not logged separately.
			if (t.getCause()!=null) logger.catching(t.getCause());
			// The original throwable becomes the cause of the new exception, so callers can still
			// inspect it through getCause().
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * A void operation. Success is only signalled by the absence of an exception.
	 */
	private void setSentiment_local(String agentId, String interactionId, SentimentBody sentimentBody) {
		try {
			if (agentService != null) {
				agentService.setSentiment(agentId, interactionId, sentimentBody);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private CallInfo unholdCall_local(String agentId, String callId) {
		try {
			if (agentService != null) {
				return agentService.unholdCall(agentId, callId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private PendingConnectorInfo processPreviewManualConnector_local(String agentId, String previewId, String connectorId) {
		try {
			if (agentService != null) {
				return agentService.processPreviewManualConnector(agentId, previewId, connectorId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The collection the service returns is passed on as it is. It is neither copied nor checked
	 * for null here.
	 */
	private Collection<CampaignInfo> getDestinationCampaigns_local(String agentId) {
		try {
			if (agentService != null) {
				return agentService.getDestinationCampaigns(agentId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void makeCallToAgent_local(String agentId, AgentCallDestinationInfo destination) {
		try {
			if (agentService != null) {
				agentService.makeCallToAgent(agentId, destination);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * pageSize and creationTime are boxed, so null values reach the service unchanged. This
	 * wrapper applies no defaults or range checks.
	 */
	private Collection<ExchangeMessage> getMessages_local(String agentId, String conversationId, Integer pageSize, Long creationTime) {
		try {
			if (agentService != null) {
				return agentService.getMessages(agentId, conversationId, pageSize, creationTime);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The force flag and timeZoneOffset are passed through as given. Any validation of them is
	 * left to the service.
	 */
	private void createSession_local(String agentId, StationInfo stationInfo, boolean force, String appType, long timeZoneOffset) {
		try {
			if (agentService != null) {
				agentService.createSession(agentId, stationInfo, force, appType, timeZoneOffset);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The delay is passed on unchecked, so zero or negative values reach the service as given.
	 */
	private void softphoneForceRestart_local(String agentId, int delay) {
		try {
			if (agentService != null) {
				agentService.softphoneForceRestart(agentId, delay);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private VoicemailInfo acceptSkillVoicemail_local(String agentId, String voicemailId) {
		try {
			if (agentService != null) {
				return agentService.acceptSkillVoicemail(agentId, voicemailId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * A transfer failure is rethrown after logging, so the call's state after a failed transfer is
	 * whatever the service left it in.
	 */
	private void transferCallToCampaign_local(String agentId, String callId, CampaignTransferDestinationInfo destination) {
		try {
			if (agentService != null) {
				agentService.transferCallToCampaign(agentId, callId, destination);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The CallInfo returned reflects the state after pausing, as reported by the service.
	 */
	private CallInfo pauseRecording_local(String agentId, String callId) {
		try {
			if (agentService != null) {
				return agentService.pauseRecording(agentId, callId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The snooze request is passed on without inspection, so an empty or null request reaches the
	 * service.
	 */
	private void snoozeCallbackAll_local(String agentId, SnoozeAllRequest snoozeRequest) {
		try {
			if (agentService != null) {
				agentService.snoozeCallbackAll(agentId, snoozeRequest);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void clientChatTerminate_local(String agentId, String interactionId, AgentChatBody agentChatBody) {
		try {
			if (agentService != null) {
				agentService.clientChatTerminate(agentId, interactionId, agentChatBody);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private WebAnalyticsLicenseInfo renewWebAnalyticsLicense_local(String agentId) {
		try {
			if (agentService != null) {
				return agentService.renewWebAnalyticsLicense(agentId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The force flag goes to the service unchanged. This wrapper adds no special handling when it
	 * is set.
	 */
	private void sessionStop_local(String agentId, ReasonCodeInfo reasonCodeInfo, boolean force) {
		try {
			if (agentService != null) {
				agentService.sessionStop(agentId, reasonCodeInfo, force);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private AgentChatMessageBody chatMessage_local(String agentId, String interactionId, AgentChatMessageBody agentChatMessageBody) {
		try {
			if (agentService != null) {
				return agentService.chatMessage(agentId, interactionId, agentChatMessageBody);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The NonEmptyStringValue type leaves enforcing a non-empty contact id to the caller's
	 * construction of the value. This wrapper does not check it again.
	 */
	private VoicemailInfo setVoicemailActiveContact_local(String agentId, String voicemailId, NonEmptyStringValue contactId) {
		try {
			if (agentService != null) {
				return agentService.setVoicemailActiveContact(agentId, voicemailId, contactId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private VoicemailInfo getVoicemail_local(String agentId, String voicemailId) {
		try {
			if (agentService != null) {
				return agentService.getVoicemail(agentId, voicemailId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The returned StringValue comes from the service, so callers should read the stored comment
	 * from it rather than reuse the value they passed in.
	 */
	private StringValue setCallComment_local(String agentId, String callId, StringValue comments) {
		try {
			if (agentService != null) {
				return agentService.setCallComment(agentId, callId, comments);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Accepting a preview returns nothing here. Callers that need the resulting interaction must
	 * fetch it separately.
	 */
	private void acceptPreviewInteraction_local(String agentId, String interactionId, PreviewAcceptBody acceptBody) {
		try {
			if (agentService != null) {
				agentService.acceptPreviewInteraction(agentId, interactionId, acceptBody);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The updated CallInfo returned by the service is the one to use afterwards. The contact
	 * argument is not modified here.
	 */
	private CallInfo updateCallContact_local(String agentId, String callId, ContactInfo contact) {
		try {
			if (agentService != null) {
				return agentService.updateCallContact(agentId, callId, contact);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * A failure here propagates to the caller, so code that releases the license during cleanup
	 * must handle the exception itself.
	 */
	private void releaseVideoLicense_local(String agentId) {
		try {
			if (agentService != null) {
				agentService.releaseVideoLicense(agentId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private EmailAttachmentInfo verifyAttachment_local(String agentId, String attachmentId) {
		try {
			if (agentService != null) {
				return agentService.verifyAttachment(agentId, attachmentId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The message body is handed over as is. Delivery failures surface only as an
	 * F9RuntimeException.
	 */
	private void sendMessage_local(String agentId, ExchangeMessageBody body) {
		try {
			if (agentService != null) {
				agentService.sendMessage(agentId, body);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private VoicemailInfo rejectSkillVoicemail_local(String agentId, String voicemailId) {
		try {
			if (agentService != null) {
				return agentService.rejectSkillVoicemail(agentId, voicemailId);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Options are passed through untouched. Whether null options are allowed is decided by the
	 * service.
	 */
	private InteractionHistoryViewInfo createAgentHistoryView_local(String agentId, InteractionHistoryViewOptions options) {
		try {
			if (agentService != null) {
				return agentService.createAgentHistoryView(agentId, options);
			} else {
				logger.trace("service agentService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause()==null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

/**
 * Private helper methods forward agent requests to the wrapped agent service,
 * logging failures and wrapping them in runtime exceptions when the service is
 * unavailable or throws.
 */

    /**
     * Forwards getLoggingConfig to the delegate. Failure handling follows the pattern shared by
     * every helper: guarded against an unset delegate, F9RuntimeException passed through, anything
     * else wrapped.
     */
    private ForceLoggingConfigInfo getLoggingConfig_local(String secret) {
        try {
            // This guard is repeated in each helper. Removing it would let a NullPointerException
            // reach the generic Throwable handler, which still wraps it but loses the retry
            // message.
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getLoggingConfig(secret);
        } catch (F9RuntimeException f9ex) {
            // The null check above throws inside this try, so that exception also lands in this
            // handler. It is rethrown unchanged, so callers see the "retry in few seconds" message
            // rather than a wrapped one. When the exception has a cause, only the cause is logged
            // here, because it carries the underlying stack trace.
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            // Whatever logger.throwing returns is what gets thrown. Any F9RuntimeException,
            // whether from the guard or from the delegate, reaches the caller as the same instance
            // and is never wrapped twice.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            // This handler takes every other Throwable, including checked exceptions and Errors
            // thrown by the delegate. The throwable and its direct cause are both logged before it
            // is wrapped.
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            // The original throwable becomes the cause of the new F9RuntimeException. Callers of
            // this client therefore only ever see F9RuntimeException, and a caller needing the
            // real failure type must unwrap it with getCause().
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the paging arguments startIndex and numberToReturn to the delegate unchecked.
     * Negative or oversized values are left for the delegate to accept or reject.
     */
    private Collection<AgentInfo> getConfereeAgents_local(String secret, int startIndex, int numberToReturn) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            // Whatever the delegate returns, including null or an empty collection, is returned as
            // is.
            return this.agentService.getConfereeAgents(secret, startIndex, numberToReturn);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the callbackIds collection without copying or validating it. A null or empty
     * collection, or one with duplicate ids, goes to the delegate unchanged, and the returned
     * collection comes straight back from it.
     */
    private Collection<String> removeCallbacks_local(String secret, Collection<String> callbackIds) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.removeCallbacks(secret, callbackIds);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of acceptInteraction. Success is signalled only by the absence of an exception,
     * so a failure always surfaces as an F9RuntimeException.
     */
    private void acceptInteraction_local(String secret, String sessionId, AcceptBody acceptBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.acceptInteraction(secret, sessionId, acceptBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards sendSMS and returns the delegate's InteractionIdInfo without inspecting it.
     */
    private InteractionIdInfo sendSMS_local(String secret, SendSMSBody sendSMSBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.sendSMS(secret, sendSMSBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getPresence for the caller identified by secret.
     */
    private FullStateInfo getPresence_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getPresence(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes varsContexts through as the same SecureMap reference. The map returned is whatever
     * the delegate gives back, which need not be the map passed in.
     */
    private SecureMap<String, String> setCallVariables2_local(String secret, String parentCallId, SecureMap<String, String> varsContexts) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.setCallVariables2(secret, parentCallId, varsContexts);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Unlike most helpers, this one takes no secret. Only the paging pair startIndex and
     * numberToReturn reaches the delegate.
     */
    private Collection<AgentInfo> getAgents_local(int startIndex, int numberToReturn) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getAgents(startIndex, numberToReturn);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards parkCall and returns the delegate's CallInfo.
     */
    private CallInfo parkCall_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.parkCall(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of clientChatTyping with the chat body unchanged.
     */
    private void clientChatTyping_local(String secret, String sessionId, AgentChatBody messageBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.clientChatTyping(secret, sessionId, messageBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of setSpam with the spam body unchanged.
     */
    private void setSpam_local(String secret, String sessionId, SpamBody spamBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.setSpam(secret, sessionId, spamBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards disconnectCall and returns the delegate's CallInfo.
     */
    private CallInfo disconnectCall_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.disconnectCall(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of resumeAudioPlaying for the given callId.
     */
    private void resumeAudioPlaying_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.resumeAudioPlaying(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getSessionWorksheet for sessionId.
     */
    private SessionWorksheetInfo getSessionWorksheet_local(String secret, String sessionId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getSessionWorksheet(secret, sessionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's logout restrictions unchanged. Whether an empty collection means no
     * restriction is decided by the delegate, not here.
     */
    private Collection<LogoutRestriction> canLogout_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.canLogout(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getAgentGroups for the caller identified by secret.
     */
    private Collection<AgentGroupInfo> getAgentGroups_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getAgentGroups(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The parameter is named authSecret here, but it is passed in the same position as secret in
     * the other helpers.
     */
    private WebAnalyticsLicenseInfo getWebAnalyticsLicense_local(String authSecret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getWebAnalyticsLicense(authSecret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getAgentGreetingInfo for the caller identified by secret.
     */
    private PersonalGreetingInfo getAgentGreetingInfo_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getAgentGreetingInfo(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The multipart Attachment is handed to the delegate as the same reference. This helper
     * neither reads nor closes its content.
     */
    private PersonalGreetingInfo uploadGreeting_local(String secret, Attachment file) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.uploadGreeting(secret, file);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getStation for the caller identified by secret.
     */
    private StationInfo getStation_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getStation(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of chatChangeUser with the owner body unchanged.
     */
    private void chatChangeUser_local(String secret, String sessionId, ChatOwnerBody chatOwnerBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.chatChangeUser(secret, sessionId, chatOwnerBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The crmObjId is a NonEmptyStringValue, passed on without further checks here.
     */
    private CallContactInfo setCallActiveContact2_local(String secret, String callId, NonEmptyStringValue crmObjId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.setCallActiveContact2(secret, callId, crmObjId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getInteractionSession for sessionId.
     */
    private InteractionSessionInfo getInteractionSession_local(String secret, String sessionId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getInteractionSession(secret, sessionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getActiveSkills and returns the delegate's collection unchanged.
     */
    private Collection<String> getActiveSkills_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getActiveSkills(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of customerUpdateContact with the contact body unchanged.
     */
    private void customerUpdateContact_local(String secret, String sessionId, CustomerUpdateContactBody contactBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.customerUpdateContact(secret, sessionId, contactBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getCallInfo for callId.
     */
    private CallInfo getCallInfo_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getCallInfo(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getChatTransferableSkills and returns the delegate's collection unchanged.
     */
    private Collection<AgentSkillInfo> getChatTransferableSkills_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getChatTransferableSkills(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    @Override
    public void parkInteraction(Long tenantId, Long agentId, String queueId, com.syratec.svc.scc.info.ParkBody body) {
        if (agentService != null) {
            agentService.parkInteraction(tenantId, agentId, queueId, body);
        } else {
            invoker.synchronousInvoke(new Object[] { tenantId, agentId, queueId, body }, "parkInteraction", RoutingKey.buildRouitingKey(null), false);
        }
    }

    @Override
    public void unparkInteraction(Long tenantId, Long sourceUserId, String interactionId) {
        if (agentService != null) {
            agentService.unparkInteraction(tenantId, sourceUserId, interactionId);
        } else {
            invoker.synchronousInvoke(new Object[] { tenantId, sourceUserId, interactionId }, "unparkInteraction", RoutingKey.buildRouitingKey(null), false);
        }
    }

    @Override
    public CallInfo holdConferenceParticipant(String agentId, String participantId) {
        return agentService != null ? agentService.holdConferenceParticipant(agentId, participantId)
                : (CallInfo) invoker.synchronousInvoke(new Object[] { agentId, participantId }, "holdConferenceParticipant", RoutingKey.buildRouitingKey(null), false);
    }

    @Override
    public CallInfo unholdConferenceParticipant(String agentId, String participantId) {
        return agentService != null ? agentService.unholdConferenceParticipant(agentId, participantId)
                : (CallInfo) invoker.synchronousInvoke(new Object[] { agentId, participantId }, "unholdConferenceParticipant", RoutingKey.buildRouitingKey(null), false);
    }
}
