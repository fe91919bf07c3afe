package com.syratec.svc.agent.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.TopicIdBody;

import javax.annotation.Resource;

// Agent service methods that call through RabbitMQ when no local agent service is set, or the
// local agent service otherwise, with statistics recording around each call.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
	/**
	 * The logger name is the class name under a fixed "freedom.initprocessor." prefix, so its
	 * level is configured with that prefix rather than with the plain class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
	
	/**
	 * The bean is looked up by the name "statServiceImpl". Every stat write checks for null, so
	 * the class also works without this bean.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * This field is used only on the RabbitMQ path, so it must be set before any call is made
	 * while agentService is null.
	 */
	private RabbitMQServiceInvoker invoker;

    /**
     * A null value means calls are forwarded over RabbitMQ, and a non-null value means local
     * calls. Each public method tests this field before anything else.
     */
    private IAgentService agentService;
	
	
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

}
