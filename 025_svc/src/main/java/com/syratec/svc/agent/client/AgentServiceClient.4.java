package com.syratec.svc.agent.client;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;

import java.util.Collection;

import javax.annotation.Resource;

/*
 * Agent service client: each public call is served by the local agent service when one is set,
 * otherwise it is sent over RabbitMQ; timing statistics are recorded for both paths.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

	/**
	 * The logger name is prefixed with "freedom.initprocessor.", so log configuration for that
	 * prefix controls this class's output.
	 */
	private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + com.syratec.svc.agent.client.AgentServiceClient.class.getName() );


	/**
	 * This is injected by resource name. When no bean named statServiceImpl is wired, the field
	 * stays null and timing is skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * The invoker is used only on the RabbitMQ path. It must be set before any call made while
	 * agentService is null.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * A non-null value routes every public call to the in-process path instead of RabbitMQ.
	 */
	private IAgentService agentService;

	private PreviewInfo skipPreview_rmq(String agentId, String previewId, DisposeOptionsInfo disposeOptionsInfo)
	{
		logger.info( "skipPreview_rmq(agentId=\'<>\', previewId=\'<>\', disposeOptionsInfo=\'<>\')", new Object[] {agentId, previewId, disposeOptionsInfo} );

		// Arguments are packed positionally. Their order must match the parameter order the remote
		// "skipPreview" handler expects, or values land in the wrong parameters.
		Object[] array =
		{
			agentId, previewId, disposeOptionsInfo
		};

		// Every remote call here builds its routing key from null, so all methods of this client
		// share one routing target.
		String routingKey = RoutingKey.buildRouitingKey( null );

		// The reply is cast to PreviewInfo. A reply of any other type fails with
		// ClassCastException here rather than in the caller.
		return (PreviewInfo) logger.infoExit( "skipPreview_rmq returns \'<>\'", (PreviewInfo) invoker.synchronousInvoke( array, "skipPreview", routingKey, false ) );
	}

	@Override
	public CallInfo addParkedCallToConference(String agentId, String parkedCallId, StringValue callId)
	{
		logger.trace( "addParkedCallToConference(agentId=\'<>\', parkedCallId=\'<>\', callId=\'<>\')", new Object[] {agentId, parkedCallId, callId} );

		// A null agentService sends the call over RabbitMQ; a non-null one serves it in this
		// process. The check runs on every call, so setting the field switches the path for all
		// later calls.
		if (agentService == null) {

			// nanoTime is used only for the elapsed difference. The raw start value is also handed
			// to addStat as the call's start mark.
			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (CallInfo) logger.traceExit( "addParkedCallToConference returns \'<>\'", addParkedCallToConference_rmq(agentId, parkedCallId, callId) );
			}
			catch ( Throwable ex )
			{
				// The flag is set before the rethrow so the finally block records this call as
				// failed. The original Throwable propagates unchanged to the caller.
				ie_error = true;
				throw ex;
			}
			finally
			{
				// Statistics are optional. Without statsService the call still runs and only the
				// timing record is skipped.
				if (statsService != null) {
	
					if ( !ie_error )
					{
						// The label is "rmq" or "local" to match the branch, so both paths can be
						// compared under the same stat name. The duration runs from start until
						// the finally block. It includes the traceExit logging and counts time
						// spent up to a thrown exception.
						statsService.addStat("agentService.addParkedCallToConference", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.addParkedCallToConference", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (CallInfo) logger.traceExit( "addParkedCallToConference returns \'<>\'", addParkedCallToConference_local(agentId, parkedCallId, callId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.addParkedCallToConference", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.addParkedCallToConference", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private CallInfo addParkedCallToConference_rmq(String agentId, String parkedCallId, StringValue callId)
	{
		logger.info( "addParkedCallToConference_rmq(agentId=\'<>\', parkedCallId=\'<>\', callId=\'<>\')", new Object[] {agentId, parkedCallId, callId} );

		// This order is agentId, parkedCallId, callId, the same as the public signature. Keep it
		// matched to the remote handler when parameters change.
		Object[] array =
		{
			agentId, parkedCallId, callId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The string "addParkedCallToConference" selects the remote method by name. Renaming the
		// Java method does not rename the remote operation.
		return (CallInfo) logger.infoExit( "addParkedCallToConference_rmq returns \'<>\'", (CallInfo) invoker.synchronousInvoke( array, "addParkedCallToConference", routingKey, false ) );
	}

	@Override
	public SecureMap<String, String> setCallVariables(String agentId, String callId, SecureMap<String, String> callVariables)
	{
		logger.trace( "setCallVariables(agentId=\'<>\', callId=\'<>\', callVariables=\'<>\')", new Object[] {agentId, callId, callVariables} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				// The raw SecureMap cast drops the generic types. Key and value types of the reply
				// are not checked at this point.
				return (SecureMap) logger.traceExit( "setCallVariables returns \'<>\'", setCallVariables_rmq(agentId, callId, callVariables) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.setCallVariables", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.setCallVariables", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (SecureMap) logger.traceExit( "setCallVariables returns \'<>\'", setCallVariables_local(agentId, callId, callVariables) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.setCallVariables", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.setCallVariables", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * This mirrors setCallVariables over RabbitMQ. The whole callVariables map travels in the
	 * argument array.
	 */
	private SecureMap<String, String> setCallVariables_rmq(String agentId, String callId, SecureMap<String, String> callVariables)
	{
		logger.info( "setCallVariables_rmq(agentId=\'<>\', callId=\'<>\', callVariables=\'<>\')", new Object[] {agentId, callId, callVariables} );

		Object[] array =
		{
			agentId, callId, callVariables
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		return (SecureMap) logger.infoExit( "setCallVariables_rmq returns \'<>\'", (SecureMap) invoker.synchronousInvoke( array, "setCallVariables", routingKey, false ) );
	}

	@Override
	public Collection<LocaleInfo> getI18nUserLocales(String agentId, boolean isDefault)
	{
		logger.trace( "getI18nUserLocales(agentId=\'<>\', isDefault=\'<>\')", new Object[] {agentId, isDefault} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				// The raw Collection cast means element types are not checked until the caller
				// reads LocaleInfo elements.
				return (Collection) logger.traceExit( "getI18nUserLocales returns \'<>\'", getI18nUserLocales_rmq(agentId, isDefault) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getI18nUserLocales", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getI18nUserLocales", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (Collection) logger.traceExit( "getI18nUserLocales returns \'<>\'", getI18nUserLocales_local(agentId, isDefault) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getI18nUserLocales", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getI18nUserLocales", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Collection<LocaleInfo> getI18nUserLocales_rmq(String agentId, boolean isDefault)
	{
		logger.info( "getI18nUserLocales_rmq(agentId=\'<>\', isDefault=\'<>\')", new Object[] {agentId, isDefault} );

		// isDefault is autoboxed to Boolean when placed in the Object array.
		Object[] array =
		{
			agentId, isDefault
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		return (Collection) logger.infoExit( "getI18nUserLocales_rmq returns \'<>\'", (Collection) invoker.synchronousInvoke( array, "getI18nUserLocales", routingKey, false ) );
	}

	@Override
	public AgentOptionsInfo getOptions(String agentId)
	{
		logger.trace( "getOptions(agentId=\'<>\')", new Object[] {agentId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (AgentOptionsInfo) logger.traceExit( "getOptions returns \'<>\'", getOptions_rmq(agentId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getOptions", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getOptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (AgentOptionsInfo) logger.traceExit( "getOptions returns \'<>\'", getOptions_local(agentId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getOptions", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getOptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private AgentOptionsInfo getOptions_rmq(String agentId)
	{
		logger.info( "getOptions_rmq(agentId=\'<>\')", new Object[] {agentId} );

		Object[] array =
		{
			agentId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		return (AgentOptionsInfo) logger.infoExit( "getOptions_rmq returns \'<>\'", (AgentOptionsInfo) invoker.synchronousInvoke( array, "getOptions", routingKey, false ) );
	}

	@Override
	public void sendMessageWithId(String agentId, String messageId, ExchangeMessageBody body)
	{
		logger.trace( "sendMessageWithId(agentId=\'<>\', messageId=\'<>\', body=\'<>\')", new Object[] {agentId, messageId, body} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
					// Nothing is returned, so only the exception path affects the caller. A
					// failure still reaches the finally block and is recorded as an error.
					sendMessageWithId_rmq(agentId, messageId, body);
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.sendMessageWithId", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.sendMessageWithId", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
					sendMessageWithId_local(agentId, messageId, body);
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.sendMessageWithId", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.sendMessageWithId", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// The exit trace runs only after a successful call on either path. A thrown exception
		// skips it.
		logger.traceExit( "sendMessageWithId returns", null );
	}

	private void sendMessageWithId_rmq(String agentId, String messageId, ExchangeMessageBody body)
	{
		logger.info( "sendMessageWithId_rmq(agentId=\'<>\', messageId=\'<>\', body=\'<>\')", new Object[] {agentId, messageId, body} );

		Object[] array =
		{
			agentId, messageId, body
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The invoke is synchronous even though no reply value is used. The call blocks until the
		// remote side answers or the invoker fails.
		invoker.synchronousInvoke( array, "sendMessageWithId", routingKey, false );
		// The exit log comes after the invoke, so it only appears when the remote call completed
		// without throwing.
		logger.infoExit( "sendMessageWithId_rmq returns", null );
	}

	@Override
	public SocialItem getSocialItem(String agentId, String interactionId)
	{
		logger.trace( "getSocialItem(agentId=\'<>\', interactionId=\'<>\')", new Object[] {agentId, interactionId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (SocialItem) logger.traceExit( "getSocialItem returns \'<>\'", getSocialItem_rmq(agentId, interactionId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getSocialItem", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getSocialItem", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (SocialItem) logger.traceExit( "getSocialItem returns \'<>\'", getSocialItem_local(agentId, interactionId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getSocialItem", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getSocialItem", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SocialItem getSocialItem_rmq(String agentId, String interactionId)
	{
		logger.info( "getSocialItem_rmq(agentId=\'<>\', interactionId=\'<>\')", new Object[] {agentId, interactionId} );

		Object[] array =
		{
			agentId, interactionId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// A null reply passes the cast and is returned as null.
		return (SocialItem) logger.infoExit( "getSocialItem_rmq returns \'<>\'", (SocialItem) invoker.synchronousInvoke( array, "getSocialItem", routingKey, false ) );
	}

	@Override
	public ContactLookupResultInfo getVoicemailContacts(String agentId, String voicemailId, String cursor)
	{
		logger.trace( "getVoicemailContacts(agentId=\'<>\', voicemailId=\'<>\', cursor=\'<>\')", new Object[] {agentId, voicemailId, cursor} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (ContactLookupResultInfo) logger.traceExit( "getVoicemailContacts returns \'<>\'", getVoicemailContacts_rmq(agentId, voicemailId, cursor) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getVoicemailContacts", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getVoicemailContacts", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (ContactLookupResultInfo) logger.traceExit( "getVoicemailContacts returns \'<>\'", getVoicemailContacts_local(agentId, voicemailId, cursor) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.getVoicemailContacts", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.getVoicemailContacts", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private ContactLookupResultInfo getVoicemailContacts_rmq(String agentId, String voicemailId, String cursor)
	{
		logger.info( "getVoicemailContacts_rmq(agentId=\'<>\', voicemailId=\'<>\', cursor=\'<>\')", new Object[] {agentId, voicemailId, cursor} );

		Object[] array =
		{
			agentId, voicemailId, cursor
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The cursor is forwarded as given, including null. How paging starts from an empty cursor
		// is decided by the remote handler.
		return (ContactLookupResultInfo) logger.infoExit( "getVoicemailContacts_rmq returns \'<>\'", (ContactLookupResultInfo) invoker.synchronousInvoke( array, "getVoicemailContacts", routingKey, false ) );
	}

	@Override
	public QueueCallbackInfo answerQueueCallback(String agentId, String queueCallbackId)
	{
		logger.trace( "answerQueueCallback(agentId=\'<>\', queueCallbackId=\'<>\')", new Object[] {agentId, queueCallbackId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (QueueCallbackInfo) logger.traceExit( "answerQueueCallback returns \'<>\'", answerQueueCallback_rmq(agentId, queueCallbackId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.answerQueueCallback", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.answerQueueCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (QueueCallbackInfo) logger.traceExit( "answerQueueCallback returns \'<>\'", answerQueueCallback_local(agentId, queueCallbackId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.answerQueueCallback", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.answerQueueCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private QueueCallbackInfo answerQueueCallback_rmq(String agentId, String queueCallbackId)
	{
		logger.info( "answerQueueCallback_rmq(agentId=\'<>\', queueCallbackId=\'<>\')", new Object[] {agentId, queueCallbackId} );

		Object[] array =
		{
			agentId, queueCallbackId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The reply is cast to QueueCallbackInfo. A mismatched reply type fails here.
		return (QueueCallbackInfo) logger.infoExit( "answerQueueCallback_rmq returns \'<>\'", (QueueCallbackInfo) invoker.synchronousInvoke( array, "answerQueueCallback", routingKey, false ) );
	}

	@Override
	public SocialItem updateSocialItemContact(String agentId, String itemId, String contactId)
	{
		logger.trace( "updateSocialItemContact(agentId=\'<>\', itemId=\'<>\', contactId=\'<>\')", new Object[] {agentId, itemId, contactId} );

		if (agentService == null) {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (SocialItem) logger.traceExit( "updateSocialItemContact returns \'<>\'", updateSocialItemContact_rmq(agentId, itemId, contactId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.updateSocialItemContact", "rmq", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.updateSocialItemContact", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {

			long start = System.nanoTime();
			boolean ie_error = false;

			try
			{
				return (SocialItem) logger.traceExit( "updateSocialItemContact returns \'<>\'", updateSocialItemContact_local(agentId, itemId, contactId) );
			}
			catch ( Throwable ex )
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if (statsService != null) {
	
					if ( !ie_error )
					{
						statsService.addStat("agentService.updateSocialItemContact", "local", false, start, System.nanoTime() - start);
					}
					else
					{
						statsService.addStat("agentService.updateSocialItemContact", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SocialItem updateSocialItemContact_rmq(String agentId, String itemId, String contactId)
	{
		logger.info( "updateSocialItemContact_rmq(agentId=\'<>\', itemId=\'<>\', contactId=\'<>\')", new Object[] {agentId, itemId, contactId} );

		Object[] array =
		{
			agentId, itemId, contactId
		};

		String routingKey = RoutingKey.buildRouitingKey( null );

		// The same routing and synchronous invoke pattern is used as in every other _rmq method.
		// Only the method name string and argument array differ.
		return (SocialItem) logger.infoExit( "updateSocialItemContact_rmq returns \'<>\'", (SocialItem) invoker.synchronousInvoke( array, "updateSocialItemContact", routingKey, false ) );
	}

}
