/*
 * Forwards chat operations either over RabbitMQ or straight to a local bean, and times the
 * RabbitMQ path. Each public operation notes its start time in nanoseconds and calls its _rmq
 * twin. The twin packs the arguments into an Object array in parameter order and calls the invoker
 * synchronously with the operation name and a routing key built from null. The elapsed time and an
 * error flag then go to the stats service, if one is set. The _local methods instead call the
 * chatVCCService bean that initialize looks up: they throw F9RuntimeException while it is null and
 * wrap any other failure in one. setInvoker must have run before any remote call, and initialize
 * before any local call can succeed.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.interfaces.IChatVCCService;
import com.syratec.svc.vcc.org.data.ChatUser;

import javax.annotation.Resource;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the chat service interface, so callers holding an IChatVCCService reach the RabbitMQ
 * path through the plain method names. It implements IBeanInitProcessor so the container can call
 * initialize to bind the local bean.
 */
public class ChatVCCServiceMQClient implements IChatVCCService,IBeanInitProcessor {
    /**
     * The logger name is the class name with a fixed "freedom.mqclient." prefix, so log
     * configuration can target these clients as a group.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient."+ChatVCCServiceMQClient.class.getName());
    /**
     * Interface name written into every ServiceContext that createSyncInvokeContext builds; it is
     * not read anywhere else here.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IChatVCCService";
    /**
     * Optional sink for call timings; when it stays null, every stats block below is skipped and
     * calls still run.
     */
    private IStatService statsService;
    /**
     * Injected by bean name "statServiceImpl", so a bean of another name is not wired here even if
     * it implements IStatService.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) { this.statsService = statsService; }
    /**
     * Local implementation used only by the _local methods. It stays null until initialize finds
     * the bean.
     */
    private IChatVCCService chatVCCService;
    /**
     * Carries every _rmq call. If it is never set, each remote call fails with a
     * NullPointerException, which the public wrappers record as an error.
     */
    private RabbitMQServiceInvoker invoker;


    public IChatVCCService getChatVCCService() {
        return chatVCCService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * Must be called before any public operation, because the _rmq methods dereference invoker
     * without a null check.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }


    /**
     * Binds the local implementation only if the context holds a bean named "chatVCCServiceImpl".
     * Otherwise the field stays null and every _local call is refused with a retry message.
     * Calling it again after the bean appears fills the field.
     */
    @Override
    public void initialize() {
        // The containsBean guard avoids a lookup failure during startup, when the implementation
        // may not be registered yet.
        if (SpringApplicationContext.containsBean("chatVCCServiceImpl")) {
            chatVCCService = (IChatVCCService) SpringApplicationContext.getBean("chatVCCServiceImpl");
        }
    }




    
    /**
     * Public entry point for this operation, and the pattern for all the timed wrappers below:
     * time the _rmq call, rethrow any failure unchanged, and always report one stat in the finally
     * block.
     */
    public void onChatParticipantResponse(ObjectMessage msg) {
        // The start time is taken before the call, so the recorded duration includes argument
        // packing, routing-key building and the synchronous wait on the invoker.
        long np0_ = System.nanoTime();
        // Set only in the catch block, so the finally block can tell normal completion from a
        // thrown failure without holding the exception.
        boolean ie_error=false;
        try {
            onChatParticipantResponse_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            // Rethrowing a caught Throwable compiles here because the try body throws no checked
            // exceptions, so the caller sees the original exception object.
            throw ex_;
        }finally{
            // The stats call sits in finally, so a failure is counted before it reaches the
            // caller. A null service means no stat is recorded at all.
            if(statsService!=null){
                // Both branches pass the same name, the "rmq" tag and the start time; only the
                // error flag differs. For example, start 1000 and finish 4500 gives an elapsed
                // value of 3500 nanoseconds with the flag false.
                if(!ie_error)
                    statsService.addStat("chatVCCService.onChatParticipantResponse","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onChatParticipantResponse","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Remote leg of the operation: it builds the argument array, sends it synchronously under the
     * operation name and returns nothing. The name string must match the operation the receiving
     * side dispatches on.
     */
    public void onChatParticipantResponse_rmq(ObjectMessage msg) {
        // Logs the raw arguments on entry. Exit is logged only if the invoker returns normally, so
        // a failed call leaves an entry with no matching exit.
        logger.entry(new Object[]{msg});
        // Arguments travel as a positional array, so their order must match the parameter order of
        // the target operation.
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        // Every operation in this class builds its routing key from null, so none of them route by
        // chat id or any other argument.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Void is the type parameter because the operation returns nothing, so any result the
        // invoker yields is ignored.
        invoker.<Void>synchronousInvoke(array_np,"onChatParticipantResponse",routingKey,false);
        logger.exit();
    }

    
    /**
     * Two-argument variant of the timed wrapper. The stat name differs from the others only in its
     * operation suffix, so stats stay separable per operation.
     */
    public void onRemoveUserFromChat(String chatId, ChatUser userToRemove) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onRemoveUserFromChat_rmq(chatId,userToRemove);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onRemoveUserFromChat","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onRemoveUserFromChat","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Sends the chat id first and the user second. The receiving side reads them by position.
     */
    public void onRemoveUserFromChat_rmq(String chatId, ChatUser userToRemove) {
        logger.entry(new Object[]{chatId,userToRemove});
        // The array length equals the parameter count; adding a parameter means growing the array
        // and filling the new slot in the same order.
        Object[] array_np= new Object[2];
        array_np[0]=chatId;
        array_np[1]=userToRemove;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onRemoveUserFromChat",routingKey,false);
        logger.exit();
    }

    
    /**
     * Takes a plain Message rather than an ObjectMessage, but it is timed and forwarded exactly
     * like the other single-message wrappers.
     */
    public void onChatEnded(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onChatEnded_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onChatEnded","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onChatEnded","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * The message itself, not a payload taken from it, is placed in the array, so whatever the
     * invoker does with arguments applies to the whole Message.
     */
    public void onChatEnded_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onChatEnded",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for help requests. A failure sets the error flag, and the same exception
     * object propagates to the caller.
     */
    public void onHelpRequest(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onHelpRequest_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onHelpRequest","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onHelpRequest","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Single-argument remote leg that sends the message under the name "onHelpRequest".
     */
    public void onHelpRequest_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onHelpRequest",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for a kick-out event; it records its duration even when the invoker throws.
     */
    public void onUserKickedOut(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onUserKickedOut_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onUserKickedOut","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onUserKickedOut","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Forwards the message unchanged as the only argument of "onUserKickedOut".
     */
    public void onUserKickedOut_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onUserKickedOut",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper whose shape matches the removal operation: chat id first, then the user being
     * added.
     */
    public void onAddUserToChat(String chatId, ChatUser userToAdd) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onAddUserToChat_rmq(chatId,userToAdd);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onAddUserToChat","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onAddUserToChat","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * The two slots are filled as chat id then user, so swapping the parameters here would swap
     * them on the receiving side too.
     */
    public void onAddUserToChat_rmq(String chatId, ChatUser userToAdd) {
        logger.entry(new Object[]{chatId,userToAdd});
        Object[] array_np= new Object[2];
        array_np[0]=chatId;
        array_np[1]=userToAdd;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onAddUserToChat",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for a departure event. The stat name uses the "chatVCCService." prefix shared
     * by all operations.
     */
    public void onUserLeft(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onUserLeft_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onUserLeft","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onUserLeft","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Sends the message as the sole positional argument of "onUserLeft".
     */
    public void onUserLeft_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onUserLeft",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for an arrival event; a missing invoker shows up here as a recorded error.
     */
    public void onUserArrived(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onUserArrived_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onUserArrived","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onUserArrived","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Remote leg for arrivals, following the same one-slot pattern as the other message handlers.
     */
    public void onUserArrived_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onUserArrived",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for sending text into a chat. Both strings pass through unchanged, and nothing
     * is checked before the call.
     */
    public void sendChatMessage(String chatId, String text) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            sendChatMessage_rmq(chatId,text);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.sendChatMessage","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.sendChatMessage","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Places the chat id in slot 0 and the text in slot 1. Null values are packed as they are,
     * with no validation.
     */
    public void sendChatMessage_rmq(String chatId, String text) {
        logger.entry(new Object[]{chatId,text});
        Object[] array_np= new Object[2];
        array_np[0]=chatId;
        array_np[1]=text;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"sendChatMessage",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for a cancelled invitation. Like the others it returns nothing, so the caller
     * learns of failure only through an exception.
     */
    public void onUserInviteCanceled(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onUserInviteCanceled_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onUserInviteCanceled","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onUserInviteCanceled","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Forwards the cancellation message under "onUserInviteCanceled".
     */
    public void onUserInviteCanceled_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onUserInviteCanceled",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for an invitation event, recorded under its own stat name.
     */
    public void onUserInvited(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onUserInvited_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onUserInvited","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onUserInvited","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Remote leg for invitations, carrying the message in a one-element array.
     */
    public void onUserInvited_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onUserInvited",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper that ends a chat by id; it is the only single-argument operation here whose
     * argument is a String rather than a message.
     */
    public void endChat(String chatId) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            endChat_rmq(chatId);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.endChat","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.endChat","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Sends the chat id alone. The routing key still comes from null, so the id does not affect
     * routing.
     */
    public void endChat_rmq(String chatId) {
        logger.entry(new Object[]{chatId});
        Object[] array_np= new Object[1];
        array_np[0]=chatId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"endChat",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for a participant request; the matching response operation above takes an
     * ObjectMessage instead.
     */
    public void onChatParticipantRequest(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onChatParticipantRequest_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onChatParticipantRequest","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onChatParticipantRequest","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Forwards the request message under "onChatParticipantRequest".
     */
    public void onChatParticipantRequest_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onChatParticipantRequest",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for a rejection event, following the same success and error recording as the
     * rest.
     */
    public void onUserReject(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onUserReject_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onUserReject","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onUserReject","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Remote leg for rejections, carrying one positional argument.
     */
    public void onUserReject_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onUserReject",routingKey,false);
        logger.exit();
    }

    
    /**
     * Timed wrapper for an incoming chat message, kept apart from sendChatMessage in both name and
     * argument shape.
     */
    public void onChatMessage(Message msg) {
        long np0_ = System.nanoTime();
        boolean ie_error=false;
        try {
            onChatMessage_rmq(msg);
        }catch (Throwable ex_){
            ie_error=true;
            throw ex_;
        }finally{
            if(statsService!=null){
                if(!ie_error)
                    statsService.addStat("chatVCCService.onChatMessage","rmq",false,np0_,(System.nanoTime()-np0_));
                else
                    statsService.addStat("chatVCCService.onChatMessage","rmq",true,np0_,(System.nanoTime()-np0_));
            }
        }
    }

    /**
     * Forwards the whole Message under "onChatMessage".
     */
    public void onChatMessage_rmq(Message msg) {
        logger.entry(new Object[]{msg});
        Object[] array_np= new Object[1];
        array_np[0]=msg;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.<Void>synchronousInvoke(array_np,"onChatMessage",routingKey,false);
        logger.exit();
    }

    /**
     * Builds a context tagged with the interface name, the given operation name and the LOCAL
     * protocol. It only constructs and returns the object.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext serviceContext=new ServiceContext();
        serviceContext.setServiceInterfaceName(serviceName);
        serviceContext.setOperationName(operationName);
        serviceContext.setProtocolEnum(ProtocolEnum.LOCAL);
        return serviceContext;
    }


    
    /**
     * Local leg for the participant response, and the pattern for all _local methods: it bypasses
     * RabbitMQ and the stats service and calls the bound bean directly. Failures always reach the
     * caller as F9RuntimeException.
     */
    public void onChatParticipantResponse_local(ObjectMessage msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onChatParticipantResponse");
        Object returnObject= null;
        try{
            // Guards against calls that arrive before initialize has found the bean, turning what
            // would be a NullPointerException into a retryable error.
            if (chatVCCService == null) {
                // Logs an exit with an explanatory message before throwing, so the log shows why
                // the call ended without reaching the bean.
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Passes the message through unchanged; any exception the bean throws goes to one of
            // the two catch blocks below.
            chatVCCService.onChatParticipantResponse(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            // This catch also receives the not-initialized exception thrown just above, so that
            // exception is logged as caught and thrown and then rethrown as the same object.
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            // Any other failure, checked or unchecked, is logged and then wrapped.
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            // Wrapping keeps the original exception as the cause, so callers can rely on one
            // exception type for every local failure.
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for removing a user. It checks the bean the same way, then passes the chat id and
     * the user in their declared order.
     */
    public void onRemoveUserFromChat_local(String chatId, ChatUser userToRemove) {
        logger.entry(new Object[]{chatId,userToRemove});
        createSyncInvokeContext("onRemoveUserFromChat");
        Object returnObject= null;
        try{
            // Until initialize succeeds, this method throws before touching its arguments.
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Arguments go straight to the bean, with no packing into an array as on the remote
            // path.
            chatVCCService.onRemoveUserFromChat(chatId,userToRemove);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            // Non-F9 failures from the bean leave this method wrapped.
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for chat-ended events; it calls the bean directly, so no stats are recorded for
     * it.
     */
    public void onChatEnded_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onChatEnded");
        Object returnObject= null;
        try{
            // The same readiness check as the other local methods, so the caller gets the retry
            // message while the bean is unbound.
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates the Message unchanged to the bound implementation.
            chatVCCService.onChatEnded(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for help requests, with the same readiness check and exception handling as the
     * others.
     */
    public void onHelpRequest_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onHelpRequest");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // The bean handles the request synchronously on the caller's thread.
            chatVCCService.onHelpRequest(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for kick-out events.
     */
    public void onUserKickedOut_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onUserKickedOut");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // An F9RuntimeException raised by the bean is rethrown as the same object; anything
            // else is wrapped.
            chatVCCService.onUserKickedOut(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for adding a user; chat id and user are passed in declared order.
     */
    public void onAddUserToChat_local(String chatId, ChatUser userToAdd) {
        logger.entry(new Object[]{chatId,userToAdd});
        createSyncInvokeContext("onAddUserToChat");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates directly, so the bean sees the caller's own ChatUser reference.
            chatVCCService.onAddUserToChat(chatId,userToAdd);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for departure events.
     */
    public void onUserLeft_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onUserLeft");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates the message to the bean; the exit log line is written only if this returns
            // normally.
            chatVCCService.onUserLeft(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for arrival events.
     */
    public void onUserArrived_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onUserArrived");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Direct call to the bound implementation.
            chatVCCService.onUserArrived(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for sending chat text; both strings go to the bean unchanged.
     */
    public void sendChatMessage_local(String chatId, String text) {
        logger.entry(new Object[]{chatId,text});
        createSyncInvokeContext("sendChatMessage");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Any failure here reaches the caller as an F9RuntimeException, either the original
            // one or a wrapper around the cause.
            chatVCCService.sendChatMessage(chatId,text);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for cancelled invitations.
     */
    public void onUserInviteCanceled_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onUserInviteCanceled");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates the cancellation message to the bean.
            chatVCCService.onUserInviteCanceled(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for invitation events.
     */
    public void onUserInvited_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onUserInvited");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Calls the bean only after the null check has passed.
            chatVCCService.onUserInvited(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for ending a chat by id.
     */
    public void endChat_local(String chatId) {
        logger.entry(new Object[]{chatId});
        createSyncInvokeContext("endChat");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Passes the chat id directly; no routing key is involved on this path.
            chatVCCService.endChat(chatId);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for participant requests.
     */
    public void onChatParticipantRequest_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onChatParticipantRequest");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates the request message to the bound implementation.
            chatVCCService.onChatParticipantRequest(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for rejection events.
     */
    public void onUserReject_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onUserReject");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates the rejection message to the bean.
            chatVCCService.onUserReject(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            throw new F9RuntimeException(t);

        }



    }
    
    /**
     * Local leg for incoming chat messages; it follows the same readiness check and two-level
     * catch as every other _local method.
     */
    public void onChatMessage_local(Message msg) {
        logger.entry(new Object[]{msg});
        createSyncInvokeContext("onChatMessage");
        Object returnObject= null;
        try{
            if (chatVCCService == null) {
                logger.exit("service chatVCCService not initialized yet.");
                throw new F9RuntimeException("chatVCCService is initializing now, please retry in few seconds.");
            }
            // Delegates the message; a thrown F9RuntimeException passes through unchanged.
            chatVCCService.onChatMessage(msg);
                logger.exit();


        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject=f9ex;
            logger.throwing(f9ex);
            throw f9ex;

        }catch(Throwable t){
            logger.catching(t);
            returnObject=t;
            logger.throwing(t);
            // Any other failure is wrapped with its cause kept, so every local call fails only
            // with F9RuntimeException.
            throw new F9RuntimeException(t);

        }



    }
    
}
