package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;

import javax.annotation.Resource;

/**
 * Implements IAgentService by forwarding each call, either to the in-process agentService or, when
 * that field is null, over RabbitMQ through the invoker, and records a timing stat for every call.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

	/**
	 * The logger category is this class's name with the "freedom.initprocessor." prefix, so log
	 * settings for that prefix also cover this client.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;

	/**
	 * Every public method checks this field on each call. Null sends the call over RabbitMQ and
	 * non-null calls the local path, and the stat is tagged "rmq" or "local" to match.
	 */
	private IAgentService agentService;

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

}
