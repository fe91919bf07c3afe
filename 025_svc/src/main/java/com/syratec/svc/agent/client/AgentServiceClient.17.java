package com.syratec.svc.agent.client;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.TransferToAgentBody;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;

/*
 * Agent service operations that either call the remote service over RabbitMQ
 * (when no local agent service is set) or run locally, recording timing
 * statistics for each call.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

	/**
	 * The category is the class name with a fixed prefix, so this class's trace and info output
	 * follows whatever log level is set for that prefix.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

	/**
	 * May stay null; every method then skips its timing stats but still makes the call.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;
	/**
	 * Decides the route for every call: null sends it over RabbitMQ through invoker, non-null runs
	 * the local variant.
	 */
	private IAgentService agentService;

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
				return (ContactLookupResultInfo) logger.traceExit("getCallContacts returns '<>'", getCallContacts_rmq(agentId, callId, cursor));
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
				return (ContactLookupResultInfo) logger.traceExit("getCallContacts returns '<>'", getCallContacts_local(agentId, callId, cursor));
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
		return (ContactLookupResultInfo) logger.infoExit("getCallContacts_rmq returns '<>'",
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
				return (Collection<ChannelInfo>) logger.traceExit("getChannels returns '<>'", getChannels_rmq(agentId));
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
				return (Collection<ChannelInfo>) logger.traceExit("getChannels returns '<>'", getChannels_local(agentId));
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
		return (Collection<ChannelInfo>) logger.infoExit("getChannels_rmq returns '<>'",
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
				return (EmailAttachmentInfo) logger.traceExit("uploadEmailAttachment returns '<>'", uploadEmailAttachment_rmq(agentId, file));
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
				return (EmailAttachmentInfo) logger.traceExit("uploadEmailAttachment returns '<>'", uploadEmailAttachment_local(agentId, file));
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
		return (EmailAttachmentInfo) logger.infoExit("uploadEmailAttachment_rmq returns '<>'",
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
				return (QueueCallbackInfo) logger.traceExit("rejectQueueCallback returns '<>'", rejectQueueCallback_rmq(agentId, queueCallbackId));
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
				return (QueueCallbackInfo) logger.traceExit("rejectQueueCallback returns '<>'", rejectQueueCallback_local(agentId, queueCallbackId));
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
		return (QueueCallbackInfo) logger.infoExit("rejectQueueCallback_rmq returns '<>'",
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
				return (Collection<DomainObjectTranslationInfo>) logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_rmq(agentId, localeId));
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
				return (Collection<DomainObjectTranslationInfo>) logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_local(agentId, localeId));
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
		return (Collection<DomainObjectTranslationInfo>) logger.infoExit("getI18nDomainObjectsBundle_rmq returns '<>'",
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
}
