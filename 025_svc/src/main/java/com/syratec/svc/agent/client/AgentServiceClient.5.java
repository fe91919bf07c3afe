package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.AgentChatBody;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Remote-call wrappers for agent operations: each public method chooses between a
 * message-queue path and a local path, records timing statistics, and logs entry and exit.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
	/**
	 * Logger names carry the "freedom.initprocessor." prefix ahead of the class name, so log
	 * configuration keyed on that prefix controls this client's output rather than a plain
	 * class-name category.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
	/**
	 * Statistics are optional: every finally block checks for null, so calls still work without a
	 * stats service and simply record nothing.
	 */
	@Resource(name="statServiceImpl")
    private IStatService statsService;
	/**
	 * When this is null every public method goes over the message queue through the invoker; when
	 * it is set the local path is used instead. The choice is made on each call, so the field can
	 * be assigned after construction.
	 */
	private IAgentService agentService;
	/**
	 * Used only on the queue path, so it must be set whenever agentService is null, or every queue
	 * call fails with a NullPointerException before any request is sent.
	 */
	private RabbitMQServiceInvoker invoker;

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
			 return (PendingConnectorInfo) logger.traceExit("finalizePendingConnector returns '<>'" , finalizePendingConnector_rmq(agentId, pendingConnectorId, connectorResponse));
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
			return (PendingConnectorInfo) logger.traceExit("finalizePendingConnector returns '<>'" , finalizePendingConnector_local(agentId, pendingConnectorId, connectorResponse));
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
		return (PendingConnectorInfo) logger.infoExit("finalizePendingConnector_rmq returns '<>'" , (PendingConnectorInfo) invoker.synchronousInvoke(array, "finalizePendingConnector", routingKey, false));
	}

	@Override
	public CallInfo startRecording(String agentId, String callId) {
		logger.trace("startRecording(agentId='<>', callId='<>')", agentId, callId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return (CallInfo) logger.traceExit("startRecording returns '<>'" , startRecording_rmq(agentId, callId));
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
			return (CallInfo) logger.traceExit("startRecording returns '<>'" , startRecording_local(agentId, callId));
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
		return (CallInfo) logger.infoExit("startRecording_rmq returns '<>'" , (CallInfo) invoker.synchronousInvoke(array, "startRecording", routingKey, false));
	}

	@Override
	public EchoCallInfo makeEchoCall(String agentId) {
		logger.trace("makeEchoCall(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return (EchoCallInfo) logger.traceExit("makeEchoCall returns '<>'" , makeEchoCall_rmq(agentId));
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
			return (EchoCallInfo) logger.traceExit("makeEchoCall returns '<>'" , makeEchoCall_local(agentId));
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

		return (EchoCallInfo) logger.infoExit("makeEchoCall_rmq returns '<>'" , (EchoCallInfo) invoker.synchronousInvoke(array, "makeEchoCall", routingKey, false));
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
			 return (Collection<CallbackInfo>) logger.traceExit("updateCallbacks returns '<>'" , updateCallbacks_rmq(agentId, callbacks));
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
			return (Collection<CallbackInfo>) logger.traceExit("updateCallbacks returns '<>'" , updateCallbacks_local(agentId, callbacks));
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
		return (Collection<CallbackInfo>) logger.infoExit("updateCallbacks_rmq returns '<>'" , (Collection<CallbackInfo>) invoker.synchronousInvoke(array, "updateCallbacks", routingKey, false));
	}

	@Override
	public Collection<AudioFileInfo> getActiveSkillsPrompts(String agentId) {
		logger.trace("getActiveSkillsPrompts(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return (Collection<AudioFileInfo>) logger.traceExit("getActiveSkillsPrompts returns '<>'" , getActiveSkillsPrompts_rmq(agentId));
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
			return (Collection<AudioFileInfo>) logger.traceExit("getActiveSkillsPrompts returns '<>'" , getActiveSkillsPrompts_local(agentId));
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

		return (Collection<AudioFileInfo>) logger.infoExit("getActiveSkillsPrompts_rmq returns '<>'" , (Collection<AudioFileInfo>) invoker.synchronousInvoke(array, "getActiveSkillsPrompts", routingKey, false));
	}

	@Override
	public PerformanceDashboardInfo getPerformanceDashboard(String agentId) {
		logger.trace("getPerformanceDashboard(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			 return (PerformanceDashboardInfo) logger.traceExit("getPerformanceDashboard returns '<>'" , getPerformanceDashboard_rmq(agentId));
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
			return (PerformanceDashboardInfo) logger.traceExit("getPerformanceDashboard returns '<>'" , getPerformanceDashboard_local(agentId));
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

		return (PerformanceDashboardInfo) logger.infoExit("getPerformanceDashboard_rmq returns '<>'" , (PerformanceDashboardInfo) invoker.synchronousInvoke(array, "getPerformanceDashboard", routingKey, false));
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
			 return (Collection<ManualConnectorInfo>) logger.traceExit("getCallManualConnectors returns '<>'" , getCallManualConnectors_rmq(agentId, callId));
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
			return (Collection<ManualConnectorInfo>) logger.traceExit("getCallManualConnectors returns '<>'" , getCallManualConnectors_local(agentId, callId));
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

		return (Collection<ManualConnectorInfo>) logger.infoExit("getCallManualConnectors_rmq returns '<>'" , (Collection<ManualConnectorInfo>) invoker.synchronousInvoke(array, "getCallManualConnectors", routingKey, false));
	}
}
