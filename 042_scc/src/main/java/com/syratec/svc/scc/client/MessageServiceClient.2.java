package com.syratec.svc.scc.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Client side of IMessageService. On every call, each public method picks one of two paths: when
 * messageService is null the arguments go through the RabbitMQ invoker, otherwise the matching
 * _local method runs. Both paths are timed the same way and reported to statsService.
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {
	/**
	 * The "freedom.initprocessor." prefix puts this logger under that category, so its level is
	 * set there and not under the bare class name.
	 */
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());
	
	/**
	 * Optional. When it is null every method still runs and only the timing stat is skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * Must be non-null whenever messageService is null, because every _rmq method calls it without
	 * a check.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Its null state alone selects the path. It is read again on every call, so a change takes
	 * effect from the next call on.
	 */
	private IMessageService messageService;
	
	/**
	 * Every public method below follows this pattern: trace entry, choose the path, time it,
	 * record one stat, trace exit.
	 */
	@Override
	public void alertAgentContactChanged(MessageHeader header, ContactInfo contactInfo, String previewAlertId, String binRoutingEmailName, Map<String,String> vcc) {
		logger.trace("alertAgentContactChanged(user='<>', contactInfo='<>', interactionId='<>', emailName='<>', vccFields='<>')", new Object[]{header, contactInfo, previewAlertId, binRoutingEmailName, vcc});

		if (messageService == null)
		{
			// start is a System.nanoTime reading, so it only means something next to other
			// nanoTime readings in this JVM, not as wall-clock time. For example, start 5_000_000
			// and end 5_750_000 record a duration of 750_000 ns.
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				alertAgentContactChanged_rmq(header, contactInfo, previewAlertId, binRoutingEmailName, vcc);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						// The stat key is "messageService." plus the method name, with "rmq" or
						// "local" as the path and false as the failure flag.
						statsService.addStat("messageService." + "alertAgentContactChanged", "rmq", false, start, System.nanoTime() - start);
					} else {
						// Same key with the failure flag true. The exception keeps propagating
						// after this.
						statsService.addStat("messageService." + "alertAgentContactChanged", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				alertAgentContactChanged_local(header, contactInfo, previewAlertId, binRoutingEmailName, vcc);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "alertAgentContactChanged", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "alertAgentContactChanged", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		// Reached only on normal return. A call that throws leaves no exit trace, only the failed
		// stat.
		logger.traceExit("alertAgentContactChanged returns", null);
	}
	
	
	/**
	 * Sends the call through the invoker. The method name string must match the IMessageService
	 * method, and the args order must match its parameter order.
	 */
	private void alertAgentContactChanged_rmq(MessageHeader header, ContactInfo contactInfo, String previewAlertId, String binRoutingEmailName, Map<String,String> vcc) {
		logger.info("alertAgentContactChanged_rmq(user='<>', contactInfo='<>', interactionId='<>', emailName='<>', vccFields='<>')", new Object[]{header, contactInfo, previewAlertId, binRoutingEmailName, vcc});
		
		// Reordering these would shift values onto the wrong parameters at the receiving side.
		Object[] args = new Object[]{header, contactInfo, previewAlertId, binRoutingEmailName, vcc};
		// No per-call value is given to the routing key builder. Every _rmq method here builds it
		// the same way.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Any exception thrown here reaches the public method, which records it as a failed rmq
		// call and rethrows it.
		invoker.synchronousInvoke(args, "alertAgentContactChanged", routingKey, false);
		
		// Logged at info, unlike the public method's trace, so rmq calls show at a coarser log
		// level.
		logger.infoExit("alertAgentContactChanged_rmq returns", null);
	}
	/**
	 * Same dispatch, timing and stat pattern, under the key "messageService.login".
	 */
	@Override
	public void login(MessageHeader header, Collection<Long> ids, boolean resume) {
		logger.trace("login(user='<>', groupIds='<>', isNewSession='<>')", new Object[]{header, ids, resume});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				login_rmq(header, ids, resume);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "login", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "login", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				login_local(header, ids, resume);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "login", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "login", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("login returns", null);
	}
	
	
	private void login_rmq(MessageHeader header, Collection<Long> ids, boolean resume) {
		logger.info("login_rmq(user='<>', groupIds='<>', isNewSession='<>')", new Object[]{header, ids, resume});
		
		// resume is boxed to Boolean here. ids goes into the array as the reference the caller
		// passed.
		Object[] args = new Object[]{header, ids, resume};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "login", routingKey, false);
		
		logger.infoExit("login_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.lockSocialItem".
	 */
	@Override
	public void lockSocialItem(MessageHeader header, String interactionId, String mediaType, Long assigneeId, String allowRules) {
		logger.trace("lockSocialItem(user='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", new Object[]{header, interactionId, mediaType, assigneeId, allowRules});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				lockSocialItem_rmq(header, interactionId, mediaType, assigneeId, allowRules);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "lockSocialItem", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "lockSocialItem", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				lockSocialItem_local(header, interactionId, mediaType, assigneeId, allowRules);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "lockSocialItem", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "lockSocialItem", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("lockSocialItem returns", null);
	}
	
	
	private void lockSocialItem_rmq(MessageHeader header, String interactionId, String mediaType, Long assigneeId, String allowRules) {
		logger.info("lockSocialItem_rmq(user='<>', interactionId='<>', mediaType='<>', profileId='<>', type='<>')", new Object[]{header, interactionId, mediaType, assigneeId, allowRules});
		
		// assigneeId is a Long, so a null value goes into the array as is.
		Object[] args = new Object[]{header, interactionId, mediaType, assigneeId, allowRules};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "lockSocialItem", routingKey, false);
		
		logger.infoExit("lockSocialItem_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.replyToSocial".
	 */
	@Override
	public void replyToSocial(MessageHeader header, String interactionId, String txtContent, String audioContent, String subject, String replyToText, String socialAccountId, String socialCase, String mediaType, String userId) {
		logger.trace("replyToSocial(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', mediaType='<>', socialItemId='<>', parentId='<>', authorId='<>', url='<>')", new Object[]{header, interactionId, txtContent, audioContent, subject, replyToText, socialAccountId, socialCase, mediaType, userId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				replyToSocial_rmq(header, interactionId, txtContent, audioContent, subject, replyToText, socialAccountId, socialCase, mediaType, userId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "replyToSocial", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "replyToSocial", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				replyToSocial_local(header, interactionId, txtContent, audioContent, subject, replyToText, socialAccountId, socialCase, mediaType, userId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "replyToSocial", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "replyToSocial", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("replyToSocial returns", null);
	}
	
	
	private void replyToSocial_rmq(MessageHeader header, String interactionId, String txtContent, String audioContent, String subject, String replyToText, String socialAccountId, String socialCase, String mediaType, String userId) {
		logger.info("replyToSocial_rmq(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>', mediaType='<>', socialItemId='<>', parentId='<>', authorId='<>', url='<>')", new Object[]{header, interactionId, txtContent, audioContent, subject, replyToText, socialAccountId, socialCase, mediaType, userId});
		
		// All nine values after header are Strings. A swap here would still compile but send
		// values to the wrong parameters.
		Object[] args = new Object[]{header, interactionId, txtContent, audioContent, subject, replyToText, socialAccountId, socialCase, mediaType, userId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "replyToSocial", routingKey, false);
		
		logger.infoExit("replyToSocial_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.customerRejectPreview".
	 */
	@Override
	public void customerRejectPreview(MessageHeader header, String interactionId, String customerId) {
		logger.trace("customerRejectPreview(user='<>', agentId='<>', interactionId='<>')", new Object[]{header, interactionId, customerId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				customerRejectPreview_rmq(header, interactionId, customerId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "customerRejectPreview", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "customerRejectPreview", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				customerRejectPreview_local(header, interactionId, customerId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "customerRejectPreview", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "customerRejectPreview", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("customerRejectPreview returns", null);
	}
	
	
	private void customerRejectPreview_rmq(MessageHeader header, String interactionId, String customerId) {
		logger.info("customerRejectPreview_rmq(user='<>', agentId='<>', interactionId='<>')", new Object[]{header, interactionId, customerId});
		
		// interactionId comes before customerId, matching the parameter order.
		Object[] args = new Object[]{header, interactionId, customerId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "customerRejectPreview", routingKey, false);
		
		logger.infoExit("customerRejectPreview_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.sendMessageToAgent".
	 */
	@Override
	public void sendMessageToAgent(MessageHeader header, String message, int eventId) {
		logger.trace("sendMessageToAgent(user='<>', message='<>', eventId='<>')", new Object[]{header, message, eventId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				sendMessageToAgent_rmq(header, message, eventId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "sendMessageToAgent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "sendMessageToAgent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				sendMessageToAgent_local(header, message, eventId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "sendMessageToAgent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "sendMessageToAgent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("sendMessageToAgent returns", null);
	}
	
	
	private void sendMessageToAgent_rmq(MessageHeader header, String message, int eventId) {
		logger.info("sendMessageToAgent_rmq(user='<>', message='<>', eventId='<>')", new Object[]{header, message, eventId});
		
		// eventId is boxed to Integer in the array.
		Object[] args = new Object[]{header, message, eventId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "sendMessageToAgent", routingKey, false);
		
		logger.infoExit("sendMessageToAgent_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.clientChatMessage".
	 */
	@Override
	public void clientChatMessage(MessageHeader header, String interactionId, String msg, String customerId, String[] agentIds, String fullDisplayName, String uuid, String fromAddress, List<String> cc, Map<String,Object> headers) {
		logger.trace("clientChatMessage(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')", new Object[]{header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, cc, headers});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatMessage_rmq(header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, cc, headers);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatMessage", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatMessage", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatMessage_local(header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, cc, headers);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatMessage", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatMessage", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("clientChatMessage returns", null);
	}
	
	
	private void clientChatMessage_rmq(MessageHeader header, String interactionId, String msg, String customerId, String[] agentIds, String fullDisplayName, String uuid, String fromAddress, List<String> cc, Map<String,Object> headers) {
		logger.info("clientChatMessage_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', attachments='<>', payload='<>')", new Object[]{header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, cc, headers});
		
		// agentIds stays a single String[] element of args and is not spread into it. cc and
		// headers likewise go in as single elements.
		Object[] args = new Object[]{header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, cc, headers};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "clientChatMessage", routingKey, false);
		
		logger.infoExit("clientChatMessage_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.stopStats".
	 */
	@Override
	public void stopStats(MessageHeader header) {
		logger.trace("stopStats(user='<>')", new Object[]{header});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				stopStats_rmq(header);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "stopStats", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "stopStats", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				stopStats_local(header);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "stopStats", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "stopStats", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("stopStats returns", null);
	}
	
	
	private void stopStats_rmq(MessageHeader header) {
		logger.info("stopStats_rmq(user='<>')", new Object[]{header});
		
		// Even a single argument is wrapped in an array, so the invoker always gets the same
		// shape.
		Object[] args = new Object[]{header};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "stopStats", routingKey, false);
		
		logger.infoExit("stopStats_rmq returns", null);
	}
	/**
	 * Same pattern, under the key "messageService.clientChatTerminate".
	 */
	@Override
	public void clientChatTerminate(MessageHeader header, String interactionId, String msg, String customerId, String[] agentIds, String fullDisplayName, String uuid, String fromAddress, Long fromUserId) {
		logger.trace("clientChatTerminate(user='<>', content='<>', contentType='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')", new Object[]{header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, fromUserId});

		if (messageService == null)
		{
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatTerminate_rmq(header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, fromUserId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatTerminate", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatTerminate", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean exceptionThrown = false;
			try {
				clientChatTerminate_local(header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, fromUserId);
			} catch (Throwable t) {
				exceptionThrown = true;
				throw t;
			} finally {
				if (statsService != null) {
					if(!exceptionThrown) {
						statsService.addStat("messageService." + "clientChatTerminate", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("messageService." + "clientChatTerminate", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("clientChatTerminate returns", null);
	}
	
	
	private void clientChatTerminate_rmq(MessageHeader header, String interactionId, String msg, String customerId, String[] agentIds, String fullDisplayName, String uuid, String fromAddress, Long fromUserId) {
		logger.info("clientChatTerminate_rmq(user='<>', content='<>', contentType='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')", new Object[]{header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, fromUserId});
		
		// fromUserId goes last, matching the parameter order. As a Long it may be null.
		Object[] args = new Object[]{header, interactionId, msg, customerId, agentIds, fullDisplayName, uuid, fromAddress, fromUserId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "clientChatTerminate", routingKey, false);
		
		logger.infoExit("clientChatTerminate_rmq returns", null);
	}

}
