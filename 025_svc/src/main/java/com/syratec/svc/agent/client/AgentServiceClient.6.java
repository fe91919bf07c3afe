package com.syratec.svc.agent.client;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;

// Agent service client: each call goes over RabbitMQ when no local agent service is set,
// otherwise to the local agent service, with timing statistics recorded around each call.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

	/**
	 * The logger name carries the "freedom.initprocessor." prefix in front of the class name, so
	 * log configuration keyed on that prefix covers this class too.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

	/**
	 * This may be null; every method then skips recording statistics and still makes the call.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;
	/**
	 * A null agentService sends every call over RabbitMQ through invoker; a non-null one sends
	 * every call to the local service. The choice is made again on each call, so setting this
	 * field switches all later calls at once.
	 */
	private IAgentService agentService;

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
		return (CallInfo) logger.infoExit("answerCall_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "answerCall", routingKey, false));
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
				return (CallInfo) logger.traceExit("answerCall returns '<>'", answerCall_rmq(agentId, callId));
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
				return (CallInfo) logger.traceExit("answerCall returns '<>'", answerCall_local(agentId, callId));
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
		return (CallInfo) logger.infoExit("stopRecording_rmq returns '<>'", (CallInfo) invoker.synchronousInvoke(array, "stopRecording", routingKey, false));
	}

	@Override
	public CallInfo stopRecording(String agentId, String callId) {
		logger.trace("stopRecording(agentId='<>', callId='<>')", new Object[] { agentId, callId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (CallInfo) logger.traceExit("stopRecording returns '<>'", stopRecording_rmq(agentId, callId));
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
				return (CallInfo) logger.traceExit("stopRecording returns '<>'", stopRecording_local(agentId, callId));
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
		return (CustomerPortalInfo) logger.infoExit("getCustomerPortal_rmq returns '<>'",
				(CustomerPortalInfo) invoker.synchronousInvoke(array, "getCustomerPortal", routingKey, false));
	}

	@Override
	public CustomerPortalInfo getCustomerPortal(String agentId) {
		logger.trace("getCustomerPortal(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (CustomerPortalInfo) logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_rmq(agentId));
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
				return (CustomerPortalInfo) logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_local(agentId));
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
		return (CallInfo) logger.infoExit("setCallActiveContact_rmq returns '<>'",
				(CallInfo) invoker.synchronousInvoke(array, "setCallActiveContact", routingKey, false));
	}

	@Override
	public CallInfo setCallActiveContact(String agentId, String callId, NonEmptyStringValue contactId) {
		logger.trace("setCallActiveContact(agentId='<>', callId='<>', contactId='<>')", new Object[] { agentId, callId, contactId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (CallInfo) logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_rmq(agentId, callId, contactId));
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
				return (CallInfo) logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_local(agentId, callId, contactId));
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
		return (Collection<AgentSkillInfo>) logger.infoExit("getSkills_rmq returns '<>'",
				(Collection<AgentSkillInfo>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
	}

	@Override
	public Collection<AgentSkillInfo> getSkills(String agentId) {
		logger.trace("getSkills(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (Collection<AgentSkillInfo>) logger.traceExit("getSkills returns '<>'", getSkills_rmq(agentId));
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
				return (Collection<AgentSkillInfo>) logger.traceExit("getSkills returns '<>'", getSkills_local(agentId));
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
		return (Note) logger.infoExit("saveNote_rmq returns '<>'", (Note) invoker.synchronousInvoke(array, "saveNote", routingKey, false));
	}

	@Override
	public Note saveNote(String agentId, String interactionId, NoteBody noteBody) {
		logger.trace("saveNote(agentId='<>', interactionId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteBody });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (Note) logger.traceExit("saveNote returns '<>'", saveNote_rmq(agentId, interactionId, noteBody));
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
				return (Note) logger.traceExit("saveNote returns '<>'", saveNote_local(agentId, interactionId, noteBody));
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
		return (VoicemailCountInfo) logger.infoExit("getPersonalVoicemailCount_rmq returns '<>'",
				(VoicemailCountInfo) invoker.synchronousInvoke(array, "getPersonalVoicemailCount", routingKey, false));
	}

	@Override
	public VoicemailCountInfo getPersonalVoicemailCount(String agentId) {
		logger.trace("getPersonalVoicemailCount(agentId='<>')", new Object[] { agentId });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (VoicemailCountInfo) logger.traceExit("getPersonalVoicemailCount returns '<>'", getPersonalVoicemailCount_rmq(agentId));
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
				return (VoicemailCountInfo) logger.traceExit("getPersonalVoicemailCount returns '<>'", getPersonalVoicemailCount_local(agentId));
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
		return (PreviewInfo) logger.infoExit("updatePreviewContact_rmq returns '<>'",
				(PreviewInfo) invoker.synchronousInvoke(array, "updatePreviewContact", routingKey, false));
	}

	@Override
	public PreviewInfo updatePreviewContact(String agentId, String previewId, ContactInfo contact) {
		logger.trace("updatePreviewContact(agentId='<>', previewId='<>', contact='<>')", new Object[] { agentId, previewId, contact });
		if (agentService == null) {
			long startTime = System.nanoTime();
			boolean isError = false;
			try {
				return (PreviewInfo) logger.traceExit("updatePreviewContact returns '<>'", updatePreviewContact_rmq(agentId, previewId, contact));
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
				return (PreviewInfo) logger.traceExit("updatePreviewContact returns '<>'", updatePreviewContact_local(agentId, previewId, contact));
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
}
