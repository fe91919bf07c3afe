package com.syratec.svc.agent.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.SentimentBody;

import java.util.Collection;

/**
 * Client for the agent service. The private local wrappers delegate agent
 * operations to the injected agentService, logging and rethrowing failures.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

	/**
	 * The logger category is the class name under the "freedom.initprocessor." prefix, so log
	 * configuration must target that full name to control this client's output.
	 */
	private static final ILogger logger = Log4jLogger
	        .build("freedom.initprocessor." + AgentServiceClient.class.getName());

	/**
	 * This stays null until the service is injected. Every wrapper checks it on each call rather
	 * than once, so calls made before injection fail with a retryable message instead of a
	 * NullPointerException.
	 */
	private IAgentService agentService;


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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
