package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.app.OrgContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.SecureValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ CallVCCServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallVCCService";

	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;

	private ICallVCCService callVCCService;

	// Each public call is timed and recorded per transport ("rmq" or "local") with its error flag.
	@Override
	public void returnMissedCall(ReturnMissedCallOptionsData options) {
		logger.trace("returnMissedCall(options='<>')", new Object[]{options});
		// A null callVCCService means no local implementation is wired, so the request is sent
		// through the RabbitMQ invoker instead.
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				returnMissedCall_rmq(options);
			} catch (Throwable ex) {
				// The flag is set before rethrowing so the finally block records this call as
				// failed; the exception itself reaches the caller unchanged.
				ie_error = true;
				throw ex;
			} finally {
				// Stats are optional; with no injected stat service the call still runs, just
				// untimed.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.returnMissedCall", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.returnMissedCall", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				returnMissedCall_local(options);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.returnMissedCall", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.returnMissedCall", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Logged only on normal return, since any exception leaves the method before this line.
		logger.traceExit("returnMissedCall returns", null);
	}

	/**
	 * Sends the options as the single argument of a synchronous remote call and waits for it to
	 * finish.
	 */
	private void returnMissedCall_rmq(ReturnMissedCallOptionsData options) {
		logger.info("returnMissedCall_rmq(options='<>')", new Object[]{options});
		Object[] array = new Object[1];
		array[0] = options;
		// A null org id is passed, so this routing key does not depend on the caller's OrgContext.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "returnMissedCall", routingKey, false);
		logger.infoExit("returnMissedCall_rmq returns", null);
	}

	@Override
	public CallData unholdConferenceParticipant(String callId) {
		logger.trace("unholdConferenceParticipant(callId='<>')", new Object[]{callId});
		// When callVCCService is null the call always goes over RabbitMQ and returns from inside
		// this block, so the code below runs only with a local service present.
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (CallData) logger.traceExit("unholdConferenceParticipant returns '<>'",
						unholdConferenceParticipant_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.unholdConferenceParticipant", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.unholdConferenceParticipant", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when callVCCService is set; the duplicate start and ie_error names are
		// legal because the earlier ones are scoped to the if block.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (CallData) logger.traceExit("unholdConferenceParticipant returns '<>'",
					unholdConferenceParticipant_local(callId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("callVCCService.unholdConferenceParticipant", "local", false, start,
							System.nanoTime() - start);
				} else {
					statsService.addStat("callVCCService.unholdConferenceParticipant", "local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Sends the call id as the only argument and casts the remote result to CallData; a reply of
	 * any other type fails with ClassCastException.
	 */
	private CallData unholdConferenceParticipant_rmq(String callId) {
		logger.info("unholdConferenceParticipant_rmq(callId='<>')", new Object[]{callId});
		Object[] array = new Object[1];
		array[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (CallData) logger.infoExit("unholdConferenceParticipant_rmq returns '<>'",
				(CallData) invoker.synchronousInvoke(array, "unholdConferenceParticipant", routingKey, false));
	}

	@Override
	public CallData addConferenceCampaignParticipant(String callId, long campaignId, boolean isWarm) {
		logger.trace("addConferenceCampaignParticipant(callId='<>', campaignId='<>', isWarm='<>')",
				new Object[]{callId, campaignId, isWarm});
		// Transport here is chosen by whether invoker is set, not by callVCCService as in the
		// other public methods, so the "rmq" path wins whenever invoker exists, even if a local
		// service is also wired.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (CallData) logger.traceExit("addConferenceCampaignParticipant returns '<>'",
						addConferenceCampaignParticipant_rmq(callId, campaignId, isWarm));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.addConferenceCampaignParticipant", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.addConferenceCampaignParticipant", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (CallData) logger.traceExit("addConferenceCampaignParticipant returns '<>'",
					addConferenceCampaignParticipant_local(callId, campaignId, isWarm));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("callVCCService.addConferenceCampaignParticipant", "local", false, start,
							System.nanoTime() - start);
				} else {
					statsService.addStat("callVCCService.addConferenceCampaignParticipant", "local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}

	private CallData addConferenceCampaignParticipant_rmq(String callId, long campaignId, boolean isWarm) {
		logger.info("addConferenceCampaignParticipant_rmq(callId='<>', campaignId='<>', isWarm='<>')",
				new Object[]{callId, campaignId, isWarm});
		// Argument order must match the remote operation's parameters: callId, campaignId, isWarm;
		// the primitives are boxed into the array.
		Object[] array = new Object[3];
		array[0] = callId;
		array[1] = campaignId;
		array[2] = isWarm;
		// Unlike the other remote calls, this routing key is built from the current OrgContext org
		// id, so it depends on the org being set on the calling thread.
		String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
		return (CallData) logger.infoExit("addConferenceCampaignParticipant_rmq returns '<>'",
				(CallData) invoker.synchronousInvoke(array, "addConferenceCampaignParticipant", routingKey, true));
	}

	/**
	 * Builds a context that names this service interface and the given operation with the LOCAL
	 * protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Every _local method follows the same pattern: fail fast with a retryable message while
	 * callVCCService is still null, pass F9RuntimeException through, and wrap anything else.
	 */
	private CallData leaveConference_local(String callSessionId, Long dispositionId, Long dispositionTimeoutMs, Boolean keepCall, String onBehalfCallSessionId) {
	
		try {
			// Checked on each call because the local service can be assigned after this client
			// starts taking requests.
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				// This exception is caught by the F9RuntimeException handler below and rethrown as
				// is, not wrapped a second time.
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			return callVCCService.leaveConference(callSessionId, dispositionId, dispositionTimeoutMs, keepCall, onBehalfCallSessionId);
			
		} catch(F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, so a wrapped failure shows its origin;
			// the original exception is what gets rethrown.
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            // Both the throwable and its direct cause are logged; deeper causes are not walked.
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			// Any non-F9 failure, including checked exceptions and Errors from the delegate,
			// leaves this method as an F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	private CallData answerCall_local(String onBehalfOf) {
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			return callVCCService.answerCall(onBehalfOf);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void makeCallToSkill_local( long skillId, MakeCallReason reason) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeCallToSkill(skillId, reason);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private CallData completeConference_local(String onBehalfOf) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			// The null start value is always replaced by the delegate's result before return.
			CallData conferenceResult = null;
			conferenceResult = callVCCService.completeConference(onBehalfOf);
			return 	conferenceResult;	
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void onCallInfoUpdate_local(CallInfo callInfo) {
		try {

			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onCallInfoUpdate(callInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void onConsultCallDisconnected_local() {


		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}

			callVCCService.onConsultCallDisconnected();
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	private String setCallAuxData_local(String callId, String auxData) {
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return callVCCService.setCallAuxData(callId, auxData);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private String setCallComments_local(String callId, String comments) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return callVCCService.setCallComments(callId, comments);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Returns whatever map the delegate returns; reduceEventPayload is passed through untouched.
	 */
	private Map<Long, SecureValue> setCallVariables_local(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return callVCCService.setCallVariables(callId, callVariables, reduceEventPayload);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * All six arguments go straight to the delegate in the same order; vmDropDestId is an int
	 * here, not a long like the other ids.
	 */
	private void transferToSkills_local(String destParticipantCallId, Collection<Long> skillIds, boolean isWarm, int vmDropDestId, boolean isRecordVoicemail , boolean forcePlayToAgent) {
	try {

			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToSkills(destParticipantCallId, skillIds, isWarm, vmDropDestId, isRecordVoicemail, forcePlayToAgent);

		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	private CallData getActiveCall_local() {
		
		try {
			if(callVCCService== null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			return callVCCService.getActiveCall();
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void onCallDisconnected_local(String callId, boolean isSystemDisposition) {


		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			callVCCService.onCallDisconnected(callId, isSystemDisposition);
	    	
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	private void transferToCampaign_local(String callId, long campaignId, boolean isWarm) {
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToCampaign(callId, campaignId, isWarm);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void onDialingTaskCanceled_local(CallInfo callInfo) {


		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onDialingTaskCanceled(callInfo);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void onMissedCall_local(CallInfo callInfo) {


		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			callVCCService.onMissedCall(callInfo);
	    	
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Takes no arguments, so only the null-service guard and exception wrapping apply.
	 */
	private void makeTestCall_local() {

		
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeTestCall();

		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The address is passed through as given; this method does no null check on it.
	 */
	private void onConferenceCallConnected_local(String callSessionId, CallLegAddress fromAddress) {
		try {
			if(callVCCService ==  null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConferenceCallConnected(callSessionId, fromAddress);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	private void onConsultCallConnected_local(String callSessionId, CallLegAddress fromAddress) {

		try {
			if(callVCCService ==  null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConsultCallConnected(callSessionId, fromAddress);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

}
