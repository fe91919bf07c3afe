package com.syratec.svc.scc.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.interfaces.IMessageService;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONObject;

/**
 * Implements IMessageService by forwarding each call either to a local messageService or, when
 * that field is null, over RabbitMQ through the invoker. Every call is timed and reported to the
 * stat service as "messageService.<method>", tagged "rmq" or "local".
 */
public class MessageServiceClient implements IMessageService, IBeanInitProcessor {
	/**
	 * The logger category is the class name prefixed with "freedom.initprocessor.", so log levels
	 * for this class are set under that prefix rather than under the plain package name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + MessageServiceClient.class.getName());
	/**
	 * Injected by bean name. When it is absent every stat block is skipped and the call itself
	 * still goes ahead.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Used only while messageService is null. Each method name string passed to it has to match
	 * the IMessageService method it stands for.
	 */
	private RabbitMQServiceInvoker invoker;		//for send to message service by rabbitMQ

	/**
	 * Whether this is null alone picks the transport for every call; null means RabbitMQ.
	 */
	private IMessageService messageService;		// local message service
	
	/**
	 * Every public method below follows this shape: pick the transport, time the call, record one
	 * stat whether it succeeds or throws, then rethrow.
	 */
	@Override
	public void engagePreviewInteraction(MessageHeader user, String agentId, String interactionId, EngageBody engageBody) {
		logger.trace("engagePreviewInteraction(user='<>', agentId='<>', interactionId='<>', engageBody='<>')", new Object[] { user,agentId,interactionId,engageBody});
		
		if( messageService == null ){
			// start is a System.nanoTime reading, meaningful only against other nanoTime readings,
			// and it is handed to addStat as is. For example, start 1,000,000 and an end reading
			// of 3,500,000 give a duration of 2,500,000 ns, which is 2.5 ms.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				engagePreviewInteraction_rmq(user, agentId, interactionId, engageBody);
			} catch (Throwable ex) {
				// Marks the stat as an error. The finally block runs on both paths, so exactly one
				// stat is recorded per call.
				ie_error = true;
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body throws no checked exceptions, so callers get the original exception
				// unchanged.
				throw ex;
			} finally {
				if( statsService != null ) {
					// The error flag is the only difference between the two addStat calls; name,
					// tag and timing are the same.
					if( ie_error == false ){
						statsService.addStat("messageService.engagePreviewInteraction", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.engagePreviewInteraction", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			// Same timing and stat shape as the RabbitMQ branch, tagged "local" so the two
			// transports are reported as separate series.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				engagePreviewInteraction_local(user, agentId, interactionId, engageBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.engagePreviewInteraction", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.engagePreviewInteraction", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		// Reached only on success; when the call throws, no exit trace is written.
		logger.traceExit("engagePreviewInteraction returns", null);
	}
	
	/**
	 * Sends the four arguments as one positional array in the method's own parameter order.
	 * Changing either the order or the method name string changes what is sent under
	 * "engagePreviewInteraction".
	 */
	private 	void engagePreviewInteraction_rmq(MessageHeader user, String agentId,String interactionId, EngageBody engageBody) {
		logger.info("engagePreviewInteraction_rmq(user='<>', agentId='<>', interactionId='<>', engageBody='<>')", new Object[] { user,agentId,interactionId,engageBody});
		Object[] arrayOfArg = new Object[4];
		arrayOfArg[0] = user;
		arrayOfArg[1] = agentId;
		arrayOfArg[2] = interactionId;
		arrayOfArg[3] = engageBody;
		

		// Every remote method in this class builds its routing key the same way, with a null
		// argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Any exception from the invoker propagates to the caller's timing block and is recorded
		// as an error stat.
		this.invoker.synchronousInvoke(arrayOfArg, "engagePreviewInteraction", routingKey, false);
		logger.infoExit("engagePreviewInteraction_rmq returns", null);
	}
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.sendThirdPartyConfig".
	 */
	@Override
	public void sendThirdPartyConfig(MessageHeader user, ThirdPartyConfig configBody) {
		logger.trace("sendThirdPartyConfig(user='<>', configBody='<>')", new Object[] { user,configBody});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendThirdPartyConfig_rmq(user, configBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendThirdPartyConfig", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendThirdPartyConfig", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendThirdPartyConfig_local(user, configBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendThirdPartyConfig", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendThirdPartyConfig", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("sendThirdPartyConfig returns", null);
	}
	
	/**
	 * Payload is [user, configBody], in parameter order.
	 */
	private void sendThirdPartyConfig_rmq(MessageHeader user, ThirdPartyConfig configBody) {
		logger.info("sendThirdPartyConfig_rmq(user='<>', configBody='<>')", new Object[] { user,configBody});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = user;
		arrayOfArg[1] = configBody;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "sendThirdPartyConfig", routingKey, false);
		logger.infoExit("sendThirdPartyConfig_rmq returns", null);
	}
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.setUnparkStatus".
	 */
	@Override
	public void setUnparkStatus(MessageHeader messageHeader, String interactionId) {
		logger.trace("setUnparkStatus(messageHeader='<>', interactionId='<>')", new Object[] { messageHeader,interactionId});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setUnparkStatus_rmq(messageHeader, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.setUnparkStatus", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.setUnparkStatus", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setUnparkStatus_local(messageHeader, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.setUnparkStatus", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.setUnparkStatus", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("setUnparkStatus returns", null);
	}
	
	/**
	 * Payload is [messageHeader, interactionId], in parameter order.
	 */
	private void setUnparkStatus_rmq(MessageHeader messageHeader, String interactionId) {
		logger.info("setUnparkStatus_rmq(messageHeader='<>', interactionId='<>')", new Object[] { messageHeader,interactionId});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = messageHeader;
		arrayOfArg[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "setUnparkStatus", routingKey, false);
		logger.infoExit("setUnparkStatus_rmq returns", null);
	}
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.sendLogout".
	 */
	@Override
	public void sendLogout(MessageHeader user) {
		logger.trace("sendLogout(user='<>')", new Object[] { user});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendLogout_rmq(user);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendLogout", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendLogout_local(user);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendLogout", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("sendLogout returns", null);
	}
	
	/**
	 * Single-element payload holding only the header.
	 */
	private void sendLogout_rmq(MessageHeader user) {
		logger.info("sendLogout_rmq(user='<>')", new Object[] { user});
		Object[] arrayOfArg = new Object[1];
		arrayOfArg[0] = user;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "sendLogout", routingKey, false);
		logger.infoExit("sendLogout_rmq returns", null);
	}
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.stopInteractionMonitoring". This
	 * call carries no MessageHeader; the supervisor is identified only by supervisorId.
	 */
	@Override
	public void stopInteractionMonitoring(String supervisorId,String interactionId,Map<String, Object> reasonInfo) {
		logger.trace("stopInteractionMonitoring(supervisorId='<>', interactionId='<>', reasonInfo='<>')", new Object[] { supervisorId,interactionId,reasonInfo});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.stopInteractionMonitoring_rmq(supervisorId, interactionId, reasonInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.stopInteractionMonitoring", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.stopInteractionMonitoring", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.stopInteractionMonitoring_local(supervisorId, interactionId, reasonInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.stopInteractionMonitoring", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.stopInteractionMonitoring", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("stopInteractionMonitoring returns", null);
	
	}
	
	
	/**
	 * Payload is [supervisorId, interactionId, reasonInfo]; the map is placed in the array as the
	 * same reference the caller passed.
	 */
	private void stopInteractionMonitoring_rmq(String supervisorId,String interactionId,Map<String, Object> reasonInfo) {
		logger.info("stopInteractionMonitoring_rmq(supervisorId='<>', interactionId='<>', reasonInfo='<>')", new Object[] { supervisorId,interactionId,reasonInfo});
		Object[] arrayOfArg = new Object[3];
		arrayOfArg[0] = supervisorId;
		arrayOfArg[1] = interactionId;
		arrayOfArg[2] = reasonInfo;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "stopInteractionMonitoring", routingKey, false);
		logger.infoExit("stopInteractionMonitoring_rmq returns", null);
	}
	
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.transferToAgent".
	 */
	@Override
	public void transferToAgent(MessageHeader user, String interactionId, String toUserId) {
		logger.trace("transferToAgent(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToAgent_rmq(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToAgent_local(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToAgent", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToAgent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		
		
		logger.traceExit("transferToAgent returns", null);
	}
	
	/**
	 * transferToAgent and chatTransfer send payloads of the same shape, [user, interactionId,
	 * toUserId], so only the method name string tells them apart.
	 */
	private void transferToAgent_rmq(MessageHeader user, String interactionId, String toUserId) {
		logger.info("transferToAgent_rmq(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		Object[] arrayOfArg = new Object[3];
		arrayOfArg[0] = user;
		arrayOfArg[1] = interactionId;
		arrayOfArg[2] = toUserId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "transferToAgent", routingKey, false);
		logger.infoExit("transferToAgent_rmq returns", null);
	}
	
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.chatTransfer".
	 */
	@Override
	public void chatTransfer(MessageHeader user, String interactionId,String toUserId) {
		logger.trace("chatTransfer(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.chatTransfer_rmq(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.chatTransfer", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.chatTransfer", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.chatTransfer_local(user, interactionId, toUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.chatTransfer", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.chatTransfer", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	
		logger.traceExit("chatTransfer returns", null);
	}
	
	
	/**
	 * Same payload shape as transferToAgent_rmq; keep the method name string distinct from that
	 * one.
	 */
	private void chatTransfer_rmq(MessageHeader user, String interactionId,String toUserId) {
		logger.info("chatTransfer_rmq(user='<>', interactionId='<>', toUserId='<>')", new Object[] { user,interactionId,toUserId});
		Object[] arrayOfArg = new Object[3];
		arrayOfArg[0] = user;
		arrayOfArg[1] = interactionId;
		arrayOfArg[2] = toUserId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "chatTransfer", routingKey, false);
		logger.infoExit("chatTransfer_rmq returns", null);
	}
	
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.sendMessage".
	 */
	@Override
	public void sendMessage(MessageHeader user, JSONObject json) {
		logger.trace("sendMessage(user='<>', json='<>')", new Object[] { user,json});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendMessage_rmq(user, json);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendMessage", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendMessage", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.sendMessage_local(user, json);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.sendMessage", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.sendMessage", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendMessage returns", null);
	}
	
	
	/**
	 * The JSONObject goes into the payload as the object itself, not as a JSON string.
	 */
	private void sendMessage_rmq(MessageHeader user, JSONObject json) {
		logger.info("sendMessage_rmq(user='<>', json='<>')", new Object[] { user,json});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = user;
		arrayOfArg[1] = json;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "sendMessage", routingKey, false);
		logger.infoExit("sendMessage_rmq returns", null);
	}
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.deleteEmailDraft". The
	 * interaction id is the only input; no header is passed.
	 */
	@Override
	public void deleteEmailDraft(String interactionId) {
		logger.trace("deleteEmailDraft(interactionId='<>')", new Object[] { interactionId});
		
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.deleteEmailDraft_rmq(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.deleteEmailDraft", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.deleteEmailDraft", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.deleteEmailDraft_local(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.deleteEmailDraft", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.deleteEmailDraft", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		
		logger.traceExit("deleteEmailDraft returns", null);
	}
	
	/**
	 * Payload is [interactionId] alone.
	 */
	private void deleteEmailDraft_rmq(String interactionId) {
		logger.info("deleteEmailDraft_rmq(interactionId='<>')", new Object[] { interactionId});
		Object[] arrayOfArg = new Object[1];
		arrayOfArg[0] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "deleteEmailDraft", routingKey, false);
		logger.infoExit("deleteEmailDraft_rmq returns", null);
	}
	
	/**
	 * Same dispatch and stat pattern, recorded as "messageService.transferToGroup".
	 */
	@Override
	public void transferToGroup(String supervisorId,SupervisorTransferToGroupBody transferBody) {
		logger.trace("transferToGroup(supervisorId='<>', transferBody='<>')", new Object[] { supervisorId,transferBody});
		if( messageService == null ){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToGroup_rmq(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToGroup", "rmq", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToGroup", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.transferToGroup_local(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService != null ) {
					if( ie_error == false ){
						statsService.addStat("messageService.transferToGroup", "local", false, start, System.nanoTime() - start);
					}else {
						statsService.addStat("messageService.transferToGroup", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferToGroup returns", null);
	}
	
	/**
	 * Payload is [supervisorId, transferBody], in parameter order; like stopInteractionMonitoring,
	 * no MessageHeader is sent.
	 */
	private void transferToGroup_rmq(String supervisorId,SupervisorTransferToGroupBody transferBody) {
		logger.info("transferToGroup_rmq(supervisorId='<>', transferBody='<>')", new Object[] { supervisorId,transferBody});
		Object[] arrayOfArg = new Object[2];
		arrayOfArg[0] = supervisorId;
		arrayOfArg[1] = transferBody;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(arrayOfArg, "transferToGroup", routingKey, false);
		logger.infoExit("transferToGroup_rmq returns", null);
	}
	
	
	
	
	
	
}
