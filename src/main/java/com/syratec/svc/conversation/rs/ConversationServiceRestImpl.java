/*
 * Exposes the conversation operations as JSON endpoints under /conversations and forwards each one
 * to an injected client of the same interface. Every endpoint runs the same sequence. It logs the
 * input, throttles by organization and user when the session has a user, and delegates. A finally
 * block then releases throttle concurrency counters and clears the throttle context.
 * F9RuntimeException passes through unchanged, and any other Throwable is wrapped in one, so
 * failures inside a method body surface as that type. Only getInfo also installs the injected
 * SearchContext into SearchHandler before delegating.
 */
package com.syratec.svc.conversation.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.conversation.info.AcknowledgeMessages;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationInfo;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.interfaces.Constants;
import com.syratec.svc.conversation.interfaces.IConversationService;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

@Path(Constants.CONVERSATIONS_PATH)
public class ConversationServiceRestImpl implements IConversationService, IConversationServiceStreamingOutput {
	/**
	 * The logger name is the class name behind a fixed category prefix.
	 */
	private static final ILogger LOG = Log4jLogger.build( "freedom.restapi." + ConversationServiceRestImpl.class.getName() );

	private SearchContext context;

	public void setSearchContext(SearchContext context) {
		this.context = context;
	}

	public SearchContext getSearchContext() {
		return context;
	}
	
	/**
	 * Downstream implementation of the same interface; every endpoint delegates to it after
	 * throttling.
	 */
	@Resource(name = "conversationServiceClientImpl")
	private IConversationService client;
	
	/**
	 * Used to throttle before delegation and to release concurrency counters afterwards;
	 * decrementConcurrency skips the release when it is null.
	 */
	@Resource(name = "throttleServiceImpl")
	private IThrottleService throttleService;

	/**
	 * Requires the participant rule: an anonymous chat client with chat media enabled whose
	 * principal id equals the path's conversationId.
	 */
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path(Constants.TERMINATE_SUBPATH)
	@PreAuthorize(value = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and #conversationId==authentication.principal.id")
	public void terminate(@PathParam(Constants.CONVERSATION_ID_PARAM_NAME) String conversationId) {
		LOG.info("terminate(conversationId='<>')", new Object[] {conversationId});
		try {
			Session session = SessionHolder.getSession();
			// Calls with no session, or no user on it, skip throttling and go straight to the
			// client.
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				// The key is service name, operation, organization id and user id, so each user of
				// each organization is throttled per operation. A null organization id fails here
				// and is wrapped below.
				ThrottleKey throttleKey = new ThrottleKey("ConversationService", "terminate", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				// If throttling throws, the client is never called, yet the finally block still
				// releases counters.
				throttleService.throttle(throttleKey);
			}
			client.terminate(conversationId);
		} catch (F9RuntimeException e) {
			// Rethrown untouched so it is not wrapped a second time.
			throw e;
		} catch (Throwable t) {
			// Any other failure, checked or not, is wrapped so callers only see
			// F9RuntimeException.
			throw new F9RuntimeException(t);
		} finally {
			// Runs on success and failure alike, so the throttle context is cleared after every
			// call, even when throttling was skipped.
			decrementConcurrency();
		}
	}
	/**
	 * Same flow as terminate, over PUT, throttled under the sendTyping operation name.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path(Constants.SEND_TYPING_SUBPATH)
	@PreAuthorize(value = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and #conversationId==authentication.principal.id")
	public void sendTyping(@PathParam(Constants.CONVERSATION_ID_PARAM_NAME) String conversationId) {
		LOG.info("sendTyping(conversationId='<>')", new Object[] {conversationId});
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ConversationService", "sendTyping", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.sendTyping(conversationId);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	/**
	 * Validated against the Update group and throttled under acknowledgeMessages; the whole batch
	 * is logged through its toString.
	 */
	@Override
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path(Constants.ACKNOWLEDGE_MESSAGES_SUBPATH)
	@Validate(groups = Update.class)
	@PreAuthorize(value = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and #conversationId==authentication.principal.id")
	public void acknowledgeMessages(@PathParam(Constants.CONVERSATION_ID_PARAM_NAME) String conversationId, AcknowledgeMessages acknowledgeMessages) {
		LOG.info("acknowledgeMessages(conversationId='<>', acknowledgeMessages='<>')", new Object[] {conversationId, acknowledgeMessages});
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ConversationService", "acknowledgeMessages", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.acknowledgeMessages(conversationId, acknowledgeMessages);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	/**
	 * The only endpoint without the principal id check, as no conversationId is in its path.
	 */
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path(Constants.CREATE_SUBPATH)
	@Validate(groups = Insert.class)
	@PreAuthorize(value = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')")
	public Response create(Conversation conversation) {
		LOG.info("create(conversation='<>')", new Object[] {conversation});
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ConversationService", "create", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			// infoExit logs the client's Response and hands it back, so the value is returned
			// unchanged.
			return LOG.infoExit("create returns '<>'", client.create(conversation));
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	/**
	 * Served over GET; the only endpoint that touches SearchHandler.
	 */
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path(Constants.GET_INFO_SUBPATH)
	@PreAuthorize(value = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and #conversationId==authentication.principal.id")
	public ConversationInfo getInfo(@PathParam(Constants.CONVERSATION_ID_PARAM_NAME) String conversationId) {
		LOG.info("getInfo(conversationId='<>')", new Object[] {conversationId});
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ConversationService", "getInfo", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			// Installed after throttling, so a throttle failure never sets it. Both catch blocks
			// clear it, while a successful call leaves it set.
			SearchHandler.setContext(this.context);
			return LOG.infoExit("getInfo returns '<>'", client.getInfo(conversationId));
		} catch (F9RuntimeException e) {
			SearchHandler.clearContext();
			throw e;
		} catch (Throwable t) {
			SearchHandler.clearContext();
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	/**
	 * POST with Insert-group validation; the message is logged in full before throttling under
	 * sendMessage.
	 */
	@Override
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path(Constants.SEND_MESSAGE_SUBPATH)
	@Validate(groups = Insert.class)
	@PreAuthorize(value = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and #conversationId==authentication.principal.id")
	public void sendMessage(@PathParam(Constants.CONVERSATION_ID_PARAM_NAME) String conversationId, Message message) {
		LOG.info("sendMessage(conversationId='<>', message='<>')", new Object[] {conversationId, message});
		try {
			Session session = SessionHolder.getSession();
			if (session != null && session.getUser() != null) {
				UserPrincipal userPrincipal = session.getUser();
				ThrottleKey throttleKey = new ThrottleKey("ConversationService", "sendMessage", userPrincipal.getOrgId().toString(), userPrincipal.getId());
				throttleService.throttle(throttleKey);
			}
			client.sendMessage(conversationId, message);
		} catch (F9RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new F9RuntimeException(t);
		} finally {
			decrementConcurrency();
		}
	}
	
	// Releases the concurrency counters taken by the applied throttle policy and always clears the throttle context.
	private void decrementConcurrency(){
		  try{
		        AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
		        // With no applied policy, or a null or empty counter map, nothing is released;
		        // these early returns still run the finally block.
		        if(appliedPolicy==null){
		          return;
		        }
		        Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
		        if(counterKeys==null) {
		          return;
		        }
		        if(counterKeys.isEmpty()) {
		          return;
		        }
		        // Skips the release when no throttle service was injected; the context is still
		        // cleared below.
		        if(throttleService!=null) {
		          throttleService.decrementConcurrency(counterKeys);
		        }
		        }finally{
		        // Cleared on every path, including the early returns above, so no applied policy
		        // lingers after this method.
		        ThrottleContext.clearContext();
		        }		
		  
	  }

}
