package com.syratec.svc.agent.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailLookupResultInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;

// Private local-call wrappers that forward agent service requests to the injected
// agentService and route failures through the logger.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The logger name is the class name with a fixed prefix, so log configuration keyed on that
	 * prefix covers this client together with other init processors.
	 */
	private static final ILogger logger = Log4jLogger
			.build("freedom.initprocessor." + AgentServiceClient.class.getName());

	/**
	 * This is the single delegate for every wrapper. While it is null, every call fails at the
	 * guard with the "initializing" message.
	 */
	private IAgentService agentService;

}
