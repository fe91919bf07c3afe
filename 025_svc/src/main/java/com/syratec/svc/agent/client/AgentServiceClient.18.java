package com.syratec.svc.agent.client;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.ThirdPartyConfig;

import javax.annotation.Resource;

/*
 * Agent operations that route each call either over RabbitMQ or to a
 * local implementation, recording timing statistics for both paths.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
	/**
	 * The logger name carries the "freedom.initprocessor." prefix, so its level is set under that
	 * category and not under this class's package name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

	/**
	 * Statistics are optional. Every timing block checks this field for null and skips recording
	 * when it is absent, so calls still work without a stats service.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * Used only on the RabbitMQ path, which runs when agentService is null. That path calls this
	 * field directly, so it must be set whenever agentService is not.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * This field alone chooses the route for every operation. When it is null, each call goes over
	 * RabbitMQ; otherwise the local variant is used. Calls do not fall back from one route to the
	 * other.
	 */
	private IAgentService agentService;

	/**
	 * Every public operation below follows the same pattern. It logs at trace, picks the route
	 * from agentService, times the call and records one stat tagged "rmq" or "local". The error
	 * flag is true when the call threw.
	 */
	@Override
	public EmailRequestInfo requestEmail(String agentId, String interactionId,
			RequestEmailBody emailBody) {
		logger.trace("requestEmail(agentId='<>', interactionId='<>', emailBody='<>')", new Object[]{agentId, interactionId, emailBody});
		// The RabbitMQ branch returns or throws from inside its try block, so control never
		// reaches the local block below it.
		if(agentService==null){
        // Despite the name, this holds System.nanoTime(). Both the start value and the duration
        // passed to addStat are nanoseconds, and the start is not a wall-clock time. For example,
        // a start of 5_000_000 and an end of 7_500_000 record a duration of 2_500_000 ns, which is
        // 2.5 ms.
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			// The result passes through traceExit and is cast back to the declared type, so the
			// value returned is the one that was traced.
			return (EmailRequestInfo) logger.traceExit("requestEmail returns '<>'", requestEmail_rmq(agentId,interactionId,emailBody));
        } catch (Throwable ex) {
            // Throwable is caught only to mark the stat as failed and is rethrown unchanged. The
            // try body declares no checked exceptions, so the rethrow compiles without a throws
            // clause. Adding a call that throws a checked exception here would break that.
            ie_error = true;
            throw ex;
        } finally {
            // The finally block runs on both success and failure, so exactly one stat is recorded
            // per call on the chosen route. The stat is recorded before the exception reaches the
            // caller.
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.requestEmail", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.requestEmail", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        // This block is reached only when agentService is non-null. Its stats are tagged "local"
        // so they stay separate from the RabbitMQ timings under the same operation name.
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (EmailRequestInfo) logger.traceExit("requestEmail returns '<>'", requestEmail_local(agentId,interactionId,emailBody));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.requestEmail", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.requestEmail", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The elements of the argument array must keep the order of the remote method's parameters.
	 * The operation name string must match the remote method name, because the call is dispatched
	 * by that name.
	 */
	private EmailRequestInfo requestEmail_rmq(String agentId, String interactionId, RequestEmailBody emailBody) {
		logger.info("requestEmail_rmq(agentId='<>', interactionId='<>', emailBody='<>')", new Object[]{agentId, interactionId, emailBody});

		// The routing key is built with a null argument, so every call from this class uses the
		// same key regardless of agent or interaction.
		String routingKey = RoutingKey.buildRouitingKey(null);
		
		// synchronousInvoke blocks until a reply arrives. Its result is cast to EmailRequestInfo
		// twice: once after the invoke and again after infoExit, which passes the value through.
		return (EmailRequestInfo) logger.infoExit("requestEmail_rmq returns '<>'",
				(EmailRequestInfo) invoker.synchronousInvoke(new Object[]{agentId, interactionId, emailBody}, "requestEmail", routingKey, false));
	}	

	@Override
	public StringValue getTimeZone(String agentId) {
		logger.trace("getTimeZone(agentId='<>')", new Object[]{agentId});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (StringValue) logger.traceExit("getTimeZone returns '<>'", getTimeZone_rmq(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getTimeZone", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getTimeZone", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (StringValue) logger.traceExit("getTimeZone returns '<>'", getTimeZone_local(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getTimeZone", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getTimeZone", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The single-element array carries only agentId. Its order and length must match the remote
	 * getTimeZone parameters.
	 */
	private StringValue getTimeZone_rmq(String agentId) {
		logger.info("getTimeZone_rmq(agentId='<>')", new Object[]{agentId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return (StringValue) logger.infoExit("getTimeZone_rmq returns '<>'",
				(StringValue) invoker.synchronousInvoke(new Object[]{agentId}, "getTimeZone", routingKey, false));
	}	

	@Override
	public CallbackStatesInfo getCallbacksState(String agentId) {
		logger.trace("getCallbacksState(agentId='<>')", new Object[]{agentId});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (CallbackStatesInfo) logger.traceExit("getCallbacksState returns '<>'", getCallbacksState_rmq(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getCallbacksState", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getCallbacksState", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (CallbackStatesInfo) logger.traceExit("getCallbacksState returns '<>'", getCallbacksState_local(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getCallbacksState", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getCallbacksState", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The call is dispatched by the literal name "getCallbacksState", so renaming the interface
	 * method requires changing this string as well.
	 */
	private CallbackStatesInfo getCallbacksState_rmq(String agentId) {
		logger.info("getCallbacksState_rmq(agentId='<>')", new Object[]{agentId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return (CallbackStatesInfo) logger.infoExit("getCallbacksState_rmq returns '<>'",
				(CallbackStatesInfo) invoker.synchronousInvoke(new Object[]{agentId}, "getCallbacksState", routingKey, false));
	}	

	/**
	 * For void operations, the route is chosen with an if/else rather than an early return. This
	 * is because both branches must fall through to the shared traceExit below.
	 */
	@Override
	public void configureThirdParty(String agentId, ThirdPartyConfig configBody) {
		logger.trace("configureThirdParty(agentId='<>', configBody='<>')", new Object[]{agentId, configBody});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			configureThirdParty_rmq(agentId,configBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.configureThirdParty","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.configureThirdParty","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			configureThirdParty_local(agentId,configBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.configureThirdParty","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.configureThirdParty","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		}
		// This is reached only when the chosen branch finished without throwing. A failed call
		// skips the exit trace but still records its error stat.
		logger.traceExit("configureThirdParty returns", null);
	}
	
	/**
	 * The reply from synchronousInvoke is ignored. The call still blocks until the remote side
	 * answers or fails.
	 */
	private void configureThirdParty_rmq(String agentId, ThirdPartyConfig configBody) {
		logger.info("configureThirdParty_rmq(agentId='<>', configBody='<>')", new Object[]{agentId, configBody});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
			invoker.synchronousInvoke(new Object[]{agentId,configBody}, "configureThirdParty", routingKey, false);
		// The exit log is written only after the invoke returns, so an exception from the remote
		// call leaves no exit entry.
		logger.infoExit("configureThirdParty_rmq returns", null); 
				
	}	

	@Override
	public ContactInfo createCallContact(String agentId, String callId, ContactInfo info) {
		logger.trace("createCallContact(agentId='<>', callId='<>', info='<>')", new Object[]{agentId, callId, info});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (ContactInfo) logger.traceExit("createCallContact returns '<>'", createCallContact_rmq(agentId,callId,info));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.createCallContact", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.createCallContact", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (ContactInfo) logger.traceExit("createCallContact returns '<>'", createCallContact_local(agentId,callId,info));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.createCallContact", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.createCallContact", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The array holds agentId, callId and info in the same order as the createCallContact
	 * parameters.
	 */
	private ContactInfo createCallContact_rmq(String agentId, String callId, ContactInfo info) {
		logger.info("createCallContact_rmq(agentId='<>', callId='<>', info='<>')", new Object[]{agentId, callId, info});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return (ContactInfo) logger.infoExit("createCallContact_rmq returns '<>'",
				(ContactInfo) invoker.synchronousInvoke(new Object[]{agentId, callId, info}, "createCallContact", routingKey, false));
	}	

	@Override
	public CallInfo retrieveCall(String agentId, String callId) {
		logger.trace("retrieveCall(agentId='<>', callId='<>')", new Object[]{agentId, callId});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (CallInfo) logger.traceExit("retrieveCall returns '<>'", retrieveCall_rmq(agentId,callId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.retrieveCall", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.retrieveCall", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (CallInfo) logger.traceExit("retrieveCall returns '<>'", retrieveCall_local(agentId,callId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.retrieveCall", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.retrieveCall", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The array holds agentId and then callId, matching the retrieveCall parameter order.
	 */
	private CallInfo retrieveCall_rmq(String agentId, String callId) {
		logger.info("retrieveCall_rmq(agentId='<>', callId='<>')", new Object[]{agentId, callId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return (CallInfo) logger.infoExit("retrieveCall_rmq returns '<>'",
				(CallInfo) invoker.synchronousInvoke(new Object[]{agentId, callId}, "retrieveCall", routingKey, false));
	}	

	@Override
	public void saveAttribute(String agentId, String interactionId, AssignAttributeBody attributeBody) {
		logger.trace("saveAttribute(agentId='<>', interactionId='<>', attributeBody='<>')", new Object[]{agentId, interactionId, attributeBody});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			saveAttribute_rmq(agentId,interactionId,attributeBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.saveAttribute","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.saveAttribute","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
			long m_StartMillis = System.nanoTime();
	        boolean ie_error = false;
	        try {
	        	// The local path receives the same three arguments in the same order as the
	        	// RabbitMQ path, so both routes see identical input.
	        	saveAttribute_local(agentId,interactionId,attributeBody);
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;			
			}finally {
	            if(statsService != null) {
	            	if(!ie_error)
	            			statsService.addStat("agentService.saveAttribute","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
	            	else
		            		statsService.addStat("agentService.saveAttribute","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
	            }
	        }
		}
		// As in configureThirdParty, this trace is written only after a successful call on either
		// route.
		logger.traceExit("saveAttribute returns", null);
	}
	
	/**
	 * The array holds agentId, interactionId and attributeBody in the same order as the
	 * saveAttribute parameters.
	 */
	private void saveAttribute_rmq(String agentId, String interactionId, AssignAttributeBody attributeBody) {
		logger.info("saveAttribute_rmq(agentId='<>', interactionId='<>', attributeBody='<>')", new Object[]{agentId, interactionId, attributeBody});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
				// The reply is discarded. Only completion or an exception matters to the caller.
				invoker.synchronousInvoke(new Object[]{agentId, interactionId, attributeBody}, "saveAttribute", routingKey, false);
		logger.infoExit("saveAttribute_rmq returns", null); 		
	}	

	@Override
	public void sendSocial(String agentId, SendSocialBody sendSocialBody) {
		logger.trace("sendSocial(agentId='<>', sendSocialBody='<>')", new Object[]{agentId, sendSocialBody});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
        	sendSocial_rmq(agentId, sendSocialBody);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.sendSocial","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.sendSocial","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
			long m_StartMillis = System.nanoTime();
	        boolean ie_error = false;
	        try {
	        	sendSocial_local(agentId,sendSocialBody);
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;			
			}finally {
	            if(statsService != null) {
	            	if(!ie_error)
	            			statsService.addStat("agentService.sendSocial","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
	            	else
		            		statsService.addStat("agentService.sendSocial","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
	            }
	        }
		}
		logger.traceExit("sendSocial returns", null);
	}
	
	/**
	 * The array holds agentId and then sendSocialBody, matching the sendSocial parameter order.
	 */
	private void sendSocial_rmq(String agentId, SendSocialBody sendSocialBody) {
		logger.info("sendSocial_rmq(agentId='<>', sendSocialBody='<>')", new Object[]{agentId, sendSocialBody});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
				invoker.synchronousInvoke(new Object[]{agentId, sendSocialBody}, "sendSocial", routingKey, false);
		logger.infoExit("sendSocial_rmq returns", null); 		
	}

	@Override
	public QueueCallbackInfo getQueueCallback(String agentId, String queueCallbackId) {
		logger.trace("getQueueCallback(agentId='<>', queueCallbackId='<>')", new Object[]{agentId, queueCallbackId});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (QueueCallbackInfo) logger.traceExit("getQueueCallback returns '<>'", getQueueCallback_rmq(agentId,queueCallbackId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getQueueCallback", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getQueueCallback", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (QueueCallbackInfo) logger.traceExit("getQueueCallback returns '<>'", getQueueCallback_local(agentId,queueCallbackId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getQueueCallback", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getQueueCallback", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The array holds agentId and then queueCallbackId, matching the getQueueCallback parameter
	 * order.
	 */
	private QueueCallbackInfo getQueueCallback_rmq(String agentId, String queueCallbackId) {
		logger.info("getQueueCallback_rmq(agentId='<>', queueCallbackId='<>')", new Object[]{agentId, queueCallbackId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return (QueueCallbackInfo) logger.infoExit("getQueueCallback_rmq returns '<>'",
				(QueueCallbackInfo) invoker.synchronousInvoke(new Object[]{agentId, queueCallbackId}, "getQueueCallback", routingKey, false));
	}	

	@Override
	public LoginState getLoginState(String agentId) {
		logger.trace("getLoginState(agentId='<>')", new Object[]{agentId});
		if(agentService==null){
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (LoginState) logger.traceExit("getLoginState returns '<>'", getLoginState_rmq(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getLoginState", "rmq", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getLoginState", "rmq", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
		}
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			return (LoginState) logger.traceExit("getLoginState returns '<>'", getLoginState_local(agentId));
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                  statsService.addStat("agentService.getLoginState", "local", false, m_StartMillis, System.nanoTime() - m_StartMillis);
                else
                  statsService.addStat("agentService.getLoginState", "local", true, m_StartMillis, System.nanoTime() - m_StartMillis);
            }
        }
	}
	
	/**
	 * The reply is cast to LoginState, so the remote side must return that type. Any other type
	 * makes the cast throw, which is recorded as an "rmq" error stat.
	 */
	private LoginState getLoginState_rmq(String agentId) {
		logger.info("getLoginState_rmq(agentId='<>')", new Object[]{agentId});

		String routingKey = RoutingKey.buildRouitingKey(null);
		
		return (LoginState) logger.infoExit("getLoginState_rmq returns '<>'",
				(LoginState) invoker.synchronousInvoke(new Object[]{agentId}, "getLoginState", routingKey, false));
	}	

	/**
	 * This follows the void-operation pattern: if/else routing, one stat per call, and an exit
	 * trace only on success.
	 */
	@Override
	public void resumeVerintRecording(String agentId, String callId, ContentType contentType) {
		logger.trace("resumeVerintRecording(agentId='<>', callId='<>', contentType='<>')", new Object[]{agentId, callId, contentType});
		if(agentService==null){
        long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			resumeVerintRecording_rmq(agentId, callId, contentType);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.resumeVerintRecording","rmq",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.resumeVerintRecording","rmq",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		} else {
		long m_StartMillis = System.nanoTime();
        boolean ie_error = false;
        try {
			resumeVerintRecording_local(agentId, callId, contentType);
		} catch (Throwable ex) {
			ie_error = true;
            throw ex;			
		}finally {
            if(statsService != null) {
            	if(!ie_error)
            			statsService.addStat("agentService.resumeVerintRecording","local",false, m_StartMillis,System.nanoTime()-m_StartMillis);
            	else
	            		statsService.addStat("agentService.resumeVerintRecording","local",true, m_StartMillis,System.nanoTime()-m_StartMillis);
            }
        }
		}
		// This is reached only when neither branch threw.
		logger.traceExit("resumeVerintRecording returns", null);
	}

}
