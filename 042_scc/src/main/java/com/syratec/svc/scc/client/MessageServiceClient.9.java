package com.syratec.svc.scc.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.interfaces.IMessageService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.json.JSONObject;

/**
 * Client for IMessageService that sends each call either to a local implementation or through a
 * RabbitMQ invoker. It times calls into the stat service when one is injected.
 */
public class MessageServiceClient
	implements IMessageService, IBeanInitProcessor
{

	/**
	 * The category is prefixed with "freedom.initprocessor.", so log configuration must target
	 * that prefixed name, not the bare class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+MessageServiceClient.class.getName());
	/**
	 * This must stay equal to the fully qualified name of IMessageService, because it is written
	 * into the invoke context as the target interface. Moving or renaming the interface needs a
	 * matching change here.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IMessageService";

	/**
	 * Injected by bean name. It may stay null, and every stat call below checks for that.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;

	/**
	 * Stays null when no local service is present. That null both routes changeInteractionContact
	 * over RabbitMQ and makes every _local wrapper throw.
	 */
	private IMessageService messageService;

	@Override
	public void changeInteractionContact(Author author, String interactionId)
	{
		logger.trace("changeInteractionContact(author='<>', interactionId='<>')", new Object[] {author, interactionId});
		// A null messageService sends the call over RabbitMQ. Once a local service is set, calls
		// go to it directly instead.
		if (this.messageService == null) {
			// The start value comes from nanoTime, so it is only a reference point for measuring
			// elapsed time, not a wall-clock timestamp.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.changeInteractionContact_rmq(author, interactionId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally {
			    // Stats are optional: with no stat service the call still runs and nothing is
			    // recorded. Each stat carries the path ("rmq" or "local"), the error flag, the
			    // start value and the elapsed nanoseconds; for example, a start of 1000 and an end
			    // of 4500 record 3500.
			    if (statsService != null) {
				if (!ie_error)
			    statsService.addStat("messageService.changeInteractionContact", "rmq", false, start, System.nanoTime() - start);
				else
				statsService.addStat("messageService.changeInteractionContact", "rmq", true, start, System.nanoTime() - start);
			    }
			}
		}else{
				// Same timing and error flagging as the RabbitMQ branch, recorded under "local".
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					this.changeInteractionContact_local(author, interactionId);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally {
					if (statsService != null) {
					if (!ie_error)
					statsService.addStat("messageService.changeInteractionContact", "local", false, start, System.nanoTime() - start);
					else
					statsService.addStat("messageService.changeInteractionContact", "local", true, start, System.nanoTime() - start);
					}
				}
		}
		// Reached only when the call succeeds. A thrown exception leaves the method without this
		// trace.
		logger.traceExit("changeInteractionContact returns",null);
	}

	/**
	 * Invokes the operation synchronously through RabbitMQ. No result is passed back to the
	 * caller.
	 */
	private void changeInteractionContact_rmq(Author author, String interactionId)
	{
		logger.info("changeInteractionContact_rmq(author='<>', interactionId='<>')", new Object[] {author, interactionId});
		
		// Arguments are positional. Index 0 is the author and index 1 the interaction id, matching
		// the parameter order of changeInteractionContact.
		Object[] array = new Object[2];
		
		array[ 0 ] = author;
array[ 1 ] = interactionId;
		// No argument of this call feeds the routing key; it is built from null.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation is named by a string, so renaming the method does not update it here.
		invoker.synchronousInvoke( array, "changeInteractionContact", routingKey, false);
		logger.infoExit("changeInteractionContact_rmq returns",null);
	}

	/**
	 * Builds a fresh context on each call, naming this interface, the given operation and the
	 * LOCAL protocol. Nothing is shared between calls.
	 */
	private ServiceContext createSyncInvokeContext(String operationName)
	{
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Every _local method below follows this pattern: check that the local service is present,
	 * delegate with the same arguments in the same order, and turn failures into
	 * F9RuntimeException.
	 */
	private void updateContact_local(String inContactId, String firstName, String lastName, String email)
	{
		try{
			// Null here means the local service is not ready yet. The exception thrown is caught
			// by the first handler just below and rethrown from there, so callers receive the
			// retry message.
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.updateContact(inContactId, firstName, lastName, email);
		} catch (F9RuntimeException f9ex) {
			// Logs the wrapped cause when there is one, so the log shows the underlying failure
			// rather than the wrapper. The exception itself is rethrown, so callers keep its type
			// and message.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void sendMessage_local(MessageHeader createAgentHeader, String exchangeName, JSONObject body)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendMessage(createAgentHeader, exchangeName, body);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Unlike most wrappers here, this one returns the delegate's result. If the service is missing
	 * it throws instead of returning null.
	 */
	private MessageHeader createAgentHeader_local()
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			return this.messageService.createAgentHeader();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's answer. A missing service throws rather than reporting false.
	 */
	private boolean isChatAlreadyTerminated_local(Long tenantId, String interactionId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			return this.messageService.isChatAlreadyTerminated(tenantId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void updateSmsDisposition_local(String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.updateSmsDisposition(interactionId, restUpdateDispositionSmsBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void getSocialItems_local(MessageHeader user, int mediaType, int pageSize, int pageStart)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.getSocialItems(user, mediaType, pageSize, pageStart);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void updateAgentSkills_local(MessageHeader user, String skillId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.updateAgentSkills(user, skillId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void getNonPagedSocialItems_local(MessageHeader user, String[] excludedInteractionIds, int mediaType, boolean minimalData)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.getNonPagedSocialItems(user, excludedInteractionIds, mediaType, minimalData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void acceptPreviewInteraction_local(MessageHeader messageHeader, String interactionId, String mediaType, Long profileId, String type)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.acceptPreviewInteraction(messageHeader, interactionId, mediaType, profileId, type);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void alertAgentContactChanged_local(MessageHeader user, ContactInfo contactInfo, String interactionId, String emailName, Map<String, String> vccFields)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.alertAgentContactChanged(user, contactInfo, interactionId, emailName, vccFields);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void login_local(MessageHeader user, Collection<Long> groupIds, boolean isNewSession)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.login(user, groupIds, isNewSession);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void lockSocialItem_local(MessageHeader user, String interactionId, String mediaType, Long profileId, String type)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.lockSocialItem(user, interactionId, mediaType, profileId, type);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void replyToSocial_local(MessageHeader user, String interactionId, String replyMsg, String profileId, String authorName, String mediaType, String socialItemId, String parentId, String authorId, String url)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.replyToSocial(user, interactionId, replyMsg, profileId, authorName, mediaType, socialItemId, parentId, authorId, url);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void customerRejectPreview_local(MessageHeader user, String agentId, String interactionId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.customerRejectPreview(user, agentId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void sendMessageToAgent_local(MessageHeader user, String message, int eventId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendMessageToAgent(user, message, eventId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void clientChatMessage_local(MessageHeader user, String interactionId, String content, String contentType, String[] userIds, String messageId, String ownerId, String displayName, List<String> attachments, Map<String, Object> payload)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.clientChatMessage(user, interactionId, content, contentType, userIds, messageId, ownerId, displayName, attachments, payload);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void stopStats_local(MessageHeader user)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.stopStats(user);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void clientChatTerminate_local(MessageHeader user, String content, String contentType, String interactionId, String[] userIds, String messageId, String ownerId, String displayName, Long profileId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.clientChatTerminate(user, content, contentType, interactionId, userIds, messageId, ownerId, displayName, profileId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void engagePreviewInteraction_local(MessageHeader user, String agentId, String interactionId, EngageBody engageBody)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.engagePreviewInteraction(user, agentId, interactionId, engageBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void sendThirdPartyConfig_local(MessageHeader user, ThirdPartyConfig configBody)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendThirdPartyConfig(user, configBody);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void setUnparkStatus_local(MessageHeader messageHeader, String interactionId)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.setUnparkStatus(messageHeader, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void sendLogout_local(MessageHeader user)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.sendLogout(user);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private void stopInteractionMonitoring_local(String supervisorId, String interactionId, Map<String, Object> reasonInfo)
	{
		try{
			if (this.messageService == null) {
				logger.trace("service messageService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("messageService is initializing now, please retry in few seconds.");
			}
			this.messageService.stopInteractionMonitoring(supervisorId, interactionId, reasonInfo);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t){
			logger.catching(t);
			if (t.getCause() != null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
