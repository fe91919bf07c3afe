package com.syratec.svc.scc.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.interfaces.IMessageService;

import javax.annotation.Resource;

/**
 * Client for the message service. Each call is routed either over RabbitMQ
 * or to a local service, and timing stats are recorded for it.
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {
    // --------------------------------------------------------------------------
    // private static final fields
    // --------------------------------------------------------------------------
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+MessageServiceClient.class.getName());

    // --------------------------------------------------------------------------
    // private dependency fields
    // --------------------------------------------------------------------------

    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Every _rmq method dereferences this, so it must be set whenever messageService is null and a
     * call arrives.
     */
    private RabbitMQServiceInvoker invoker;
    // --------------------------------------------------------------------------
    // private members
    // --------------------------------------------------------------------------

    private IMessageService messageService;

    /**
     * Logs the arguments, sends chatAcknowledge on the selected route and records one timing stat
     * for it. Any exception from the route is passed on to the caller.
     */
    @Override
    public void chatAcknowledge(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName) {
        logger.trace(
                "chatAcknowledge(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });
        // The route is chosen per call from messageService. When it is null the call goes over
        // RabbitMQ; otherwise it goes to the local path. Both branches record the same stat name,
        // tagged "rmq" or "local", so the two routes can be compared under one key.
        if(messageService == null) {
	// This is the start time in nanoseconds. The finally block stores it together with the elapsed
	// time. For example, st = 2_000_000 and nanoTime() = 5_500_000 at finish give a duration of
	// 3_500_000 ns, which is 3.5 ms.
	long st = System.nanoTime();
	// Set only in the catch, so the stat's error flag is true exactly when the call threw.
	boolean ie = false;
	try {
		chatAcknowledge_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		// Rethrowing a caught Throwable compiles without a throws clause because the try body
		// throws no checked exception. The caller gets the same exception object after it has been
		// flagged for the stat.
		throw t;
	} finally {
		// Stats are optional: if no stat service was injected, the call still runs and only the
		// measurement is dropped. Recording in finally means failed calls are timed as well as
		// successful ones.
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatAcknowledge", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatAcknowledge", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatAcknowledge_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatAcknowledge", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatAcknowledge", "local", true, st, System.nanoTime() - st);
	}
	}
        // Reached only when the call returns normally; a thrown exception skips this exit trace.
        logger.traceExit("chatAcknowledge returns", null); }

    /**
     * Packs the arguments into a positional array and sends it through the invoker's synchronous
     * call under the operation name "chatAcknowledge".
     */
    private void chatAcknowledge_rmq(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName){
        logger.info("chatAcknowledge_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName } );
		    // Element order follows the parameter list. Swapping two elements changes what each
		    // position carries in the message without any compile error, since everything is
		    // Object.
		    Object[] body = new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName };
		    // Every operation in this class uses the same key built from null. The operations are
		    // told apart only by the name string passed to synchronousInvoke.
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    // Nothing is caught here, so an exception from the invoker reaches the public method,
		    // which marks the stat as failed and rethrows it.
		    invoker.synchronousInvoke(body, "chatAcknowledge", routingKey, false);
           logger.infoExit("chatAcknowledge_rmq returns",null);
    }
   @Override
    public void sendSocial(MessageHeader user, SendSocialBody body) {
        logger.trace("sendSocial(user='<>', body='<>')",
                new Object[] { user, body });
        // Same routing and timing pattern as chatAcknowledge, recorded as
        // "messageService.sendSocial".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		sendSocial_rmq(user, body);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.sendSocial", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.sendSocial", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		sendSocial_local(user, body);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.sendSocial", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.sendSocial", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("sendSocial returns", null); }

    private void sendSocial_rmq(MessageHeader user, SendSocialBody body){
        logger.info("sendSocial_rmq(user='<>', body='<>')",
                new Object[] { user, body } );
		    // The trailing underscore keeps this array from clashing with the body parameter,
		    // which becomes its second element.
		    Object[] body_ = new Object[] { user, body };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body_, "sendSocial", routingKey, false);
           logger.infoExit("sendSocial_rmq returns",null);
    }
   @Override
    public void chatRemoveUsers(MessageHeader user, String interactionId, String[] userIds, String messageId,
            String ownerId, String[] removeUserIds, String[] removeUserNames, String displayName, String content,
            String contentType) {
        logger.trace(
                "chatRemoveUsers(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', removeUserIds='<>', removeUserNames='<>', displayName='<>', content='<>', contentType='<>')",
                new Object[] { user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames,
                        displayName, content, contentType });
        // Same routing and timing pattern, recorded as "messageService.chatRemoveUsers".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatRemoveUsers_rmq(user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatRemoveUsers", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatRemoveUsers", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatRemoveUsers_local(user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatRemoveUsers", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatRemoveUsers", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("chatRemoveUsers returns", null); }

    private void chatRemoveUsers_rmq(MessageHeader user, String interactionId, String[] userIds, String messageId,
            String ownerId, String[] removeUserIds, String[] removeUserNames, String displayName, String content,
            String contentType){
        logger.info("chatRemoveUsers_rmq(user='<>', interactionId='<>', userIds='<>', messageId='<>', ownerId='<>', removeUserIds='<>', removeUserNames='<>', displayName='<>', content='<>', contentType='<>')",
                new Object[] { user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType } );
		    // Three separate arrays (userIds, removeUserIds, removeUserNames) each travel as one
		    // element. Their lengths are not compared here, so any pairing of ids to names is left
		    // to the receiver's reading of positions 5 and 6.
		    Object[] body = new Object[] { user, interactionId, userIds, messageId, ownerId, removeUserIds, removeUserNames, displayName, content, contentType };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "chatRemoveUsers", routingKey, false);
           logger.infoExit("chatRemoveUsers_rmq returns",null);
    }
   @Override
    public void createOrUpdateDraftContent(String interactionId) {
        logger.trace("createOrUpdateDraftContent(interactionId='<>')",
                new Object[] { interactionId });
        // Same routing and timing pattern, recorded as
        // "messageService.createOrUpdateDraftContent".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createOrUpdateDraftContent_rmq(interactionId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createOrUpdateDraftContent", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createOrUpdateDraftContent", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createOrUpdateDraftContent_local(interactionId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createOrUpdateDraftContent", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createOrUpdateDraftContent", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("createOrUpdateDraftContent returns", null); }

    private void createOrUpdateDraftContent_rmq(String interactionId){
        logger.info("createOrUpdateDraftContent_rmq(interactionId='<>')",
                new Object[] { interactionId } );
		    // Even a single argument is sent wrapped in an array, keeping the payload shape the
		    // same as the multi-argument operations.
		    Object[] body = new Object[] { interactionId };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "createOrUpdateDraftContent", routingKey, false);
           logger.infoExit("createOrUpdateDraftContent_rmq returns",null);
    }
   @Override
    public void createSmsInteraction(String interactionId, CreateSmsBody restCreateSmsBody) {
        logger.trace("createSmsInteraction(interactionId='<>', restCreateSmsBody='<>')",
                new Object[] { interactionId, restCreateSmsBody });
        // Same routing and timing pattern, recorded as "messageService.createSmsInteraction".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createSmsInteraction_rmq(interactionId, restCreateSmsBody);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createSmsInteraction", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createSmsInteraction", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		createSmsInteraction_local(interactionId, restCreateSmsBody);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.createSmsInteraction", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.createSmsInteraction", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("createSmsInteraction returns", null); }

    private void createSmsInteraction_rmq(String interactionId, CreateSmsBody restCreateSmsBody){
        logger.info("createSmsInteraction_rmq(interactionId='<>', restCreateSmsBody='<>')",
                new Object[] { interactionId, restCreateSmsBody } );
		    Object[] body = new Object[] { interactionId, restCreateSmsBody };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "createSmsInteraction", routingKey, false);
           logger.infoExit("createSmsInteraction_rmq returns",null);
    }
   @Override
    public void clientChatEscalateToLiveAgent(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName) {
        logger.trace(
                "clientChatEscalateToLiveAgent(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });
        // Same routing and timing pattern, recorded as
        // "messageService.clientChatEscalateToLiveAgent".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatEscalateToLiveAgent_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatEscalateToLiveAgent_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatEscalateToLiveAgent", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("clientChatEscalateToLiveAgent returns", null); }

    private void clientChatEscalateToLiveAgent_rmq(MessageHeader user, String interactionId, String content,
            String contentType, String[] userIds, String messageId, String ownerId, String displayName){
        logger.info("clientChatEscalateToLiveAgent_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName } );
		    Object[] body = new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "clientChatEscalateToLiveAgent", routingKey, false);
           logger.infoExit("clientChatEscalateToLiveAgent_rmq returns",null);
    }
   @Override
    public void replyToHistory(MessageHeader user, String interactionId, String replyMsg, String profileId,
            String authorName) {
        logger.trace(
                "replyToHistory(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>')",
                new Object[] { user, interactionId, replyMsg, profileId, authorName });
        // Same routing and timing pattern, recorded as "messageService.replyToHistory".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		replyToHistory_rmq(user, interactionId, replyMsg, profileId, authorName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.replyToHistory", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.replyToHistory", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		replyToHistory_local(user, interactionId, replyMsg, profileId, authorName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.replyToHistory", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.replyToHistory", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("replyToHistory returns", null); }

    private void replyToHistory_rmq(MessageHeader user, String interactionId, String replyMsg, String profileId,
            String authorName){
        logger.info("replyToHistory_rmq(user='<>', interactionId='<>', replyMsg='<>', profileId='<>', authorName='<>')",
                new Object[] { user, interactionId, replyMsg, profileId, authorName } );
		    Object[] body = new Object[] { user, interactionId, replyMsg, profileId, authorName };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "replyToHistory", routingKey, false);
           logger.infoExit("replyToHistory_rmq returns",null);
    }
   @Override
    public void chatTerminate(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName, Long profileId) {
        logger.trace(
                "chatTerminate(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName,
                        profileId });
        // Same routing and timing pattern, recorded as "messageService.chatTerminate".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatTerminate_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, profileId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatTerminate", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatTerminate", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		chatTerminate_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, profileId);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.chatTerminate", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.chatTerminate", "local", true, st, System.nanoTime() - st);
	}
	}
        logger.traceExit("chatTerminate returns", null); }

    private void chatTerminate_rmq(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName, Long profileId){
        logger.info("chatTerminate_rmq(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>', profileId='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName,
                        profileId } );
		    // profileId is a boxed Long and is placed in the array as given, so a null value is
		    // sent as a null element rather than rejected here.
		    Object[] body = new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName,
                        profileId };
		    String routingKey = RoutingKey.buildRouitingKey(null);

		    invoker.synchronousInvoke(body, "chatTerminate", routingKey, false);
           logger.infoExit("chatTerminate_rmq returns",null);
    }
   @Override
    public void clientChatTyping(MessageHeader user, String interactionId, String content, String contentType,
            String[] userIds, String messageId, String ownerId, String displayName) {
        logger.trace(
                "clientChatTyping(user='<>', interactionId='<>', content='<>', contentType='<>', userIds='<>', messageId='<>', ownerId='<>', displayName='<>')",
                new Object[] { user, interactionId, content, contentType, userIds, messageId, ownerId, displayName });
        // Same routing and timing pattern, recorded as "messageService.clientChatTyping".
        if(messageService == null) {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatTyping_rmq(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatTyping", "rmq", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatTyping", "rmq", true, st, System.nanoTime() - st);
	}
        } else {
	long st = System.nanoTime();
	boolean ie = false;
	try {
		clientChatTyping_local(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName);
	} catch(Throwable t) {
		ie = true;
		throw t;
	} finally {
		if(statsService != null)
			if(!ie)
				statsService.addStat("messageService.clientChatTyping", "local", false, st, System.nanoTime() - st);
			else
				statsService.addStat("messageService.clientChatTyping", "local", true, st, System.nanoTime() - st);
	}
	}
        // As in the other operations, this exit trace is logged only after a normal return.
        logger.traceExit("clientChatTyping returns", null); }

}
