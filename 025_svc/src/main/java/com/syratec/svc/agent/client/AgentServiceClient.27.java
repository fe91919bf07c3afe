package com.syratec.svc.agent.client;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;

import java.util.Collection;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;

// Forwards agent service calls to a delegate IAgentService. The *_local wrappers check that
// the delegate is ready, call it, and log and rethrow any failure.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

	/**
	 * The logger category adds a fixed prefix in front of the class name. Log configuration for
	 * this client has to target that prefixed name, not the bare class name.
	 */
	private static final ILogger		logger				= Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

	/**
	 * This is null until a delegate is supplied. Every *_local wrapper checks it before use, so a
	 * call made during startup gets a retryable error instead of a null dereference.
	 */
	private IAgentService				agentService;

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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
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
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
