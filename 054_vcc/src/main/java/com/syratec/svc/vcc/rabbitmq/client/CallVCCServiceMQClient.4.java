package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.app.OrgContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each ICallVCCService method is timed and recorded under "callVCCService.<method>", tagged "rmq"
 * or "local" by which path ran. When callVCCService is null the call goes over RabbitMQ; otherwise
 * the matching _local method runs. addConferenceExternalParticipant always takes the RabbitMQ
 * path.
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {

	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallVCCServiceMQClient.class.getName());
	/**
	 * Optional. Every stat call checks it for null, so without it the calls still run, just
	 * untimed.
	 */
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Its null state picks the path for every method except addConferenceExternalParticipant.
	 * Setting it moves those calls from the queue to the local path and changes their stat tag to
	 * "local".
	 */
	private ICallVCCService callVCCService;
	
	@Override
	public CallData addConferenceExternalParticipant(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
		long start = System.nanoTime();
		// Set only in the catch, so the finally block can record whether the call failed. Any
		// Throwable counts as a failure, Errors included.
		boolean ie_error = false;
		try {
			return addConferenceExternalParticipant_rmq( callId,  number,  contactId,  isWarm,  includeCallerInfo,  checkDNC,  ucSipTrunk);
		} catch (Throwable ex) {
			ie_error = true;
			// The original Throwable is rethrown unchanged. The stat is recorded in finally, so
			// callers still get the failure after it is counted.
			throw ex;
		} finally {
			// The stat is recorded on both success and failure. The same nanoTime start is passed
			// as the start mark and used for the elapsed time.
			if (statsService != null) 
				if (!ie_error) {
					statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", true, start, System.nanoTime() - start);
				}

		}
	}

    public CallData addConferenceExternalParticipant_rmq(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {

        // logger.entry and logger.exit bracket the remote call so traces show its arguments and
        // result.
        logger.entry(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
        
        // The order must match the remote method's parameter list. The array is sent by position,
        // so reordering it misroutes the arguments. isWarm and checkDNC are boxed here, and
        // contactId and includeCallerInfo may be null.
        Object[] params = new Object[] {callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk};

        // This is the only method here that builds its routing key from the current OrgContext org
        // id. Every other method passes null. The org id must be set on this thread before the
        // call.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());

        // The method name string must match the remote operation exactly. This is the only call
        // that passes true as the last argument; every other method passes false. The cast assumes
        // the remote side returns CallData or null.
        CallData res = (CallData) invoker.synchronousInvoke(params, "addConferenceExternalParticipant", routingKey, true);
        return logger.exit(res);
    }

	@Override
	public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
		// A null callVCCService sends this call to the queue. A non-null one sends it to the local
		// path. Both branches time and tag the call the same way.
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSpeedDial_rmq( callId,  destination,  isWarm,  timeout,  dispositionId,  dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.transferToSpeedDial", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.transferToSpeedDial", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSpeedDial_local( callId,  destination,  isWarm,  timeout,  dispositionId,  dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.transferToSpeedDial", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.transferToSpeedDial", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * Fire-and-wait call: synchronousInvoke is still used, so this blocks until the invoker
     * returns even though no value is returned.
     */
    public void transferToSpeedDial_rmq(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {

        logger.entry(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
        
        // The int timeout is boxed into the array. The Long disposition values go in as given,
        // including null.
        Object[] params = new Object[] {callId, destination, isWarm, timeout, dispositionId, dispositionTimeout};

        // A null routing argument is used here, unlike addConferenceExternalParticipant, so this
        // call does not depend on OrgContext.
        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "transferToSpeedDial", routingKey, false);

        logger.exit();
    }

	@Override
	public CallData unholdCall(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return unholdCall_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.unholdCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.unholdCall", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return unholdCall_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.unholdCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.unholdCall", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * Sends the call through the queue and returns the remote result cast to CallData.
     */
    public CallData unholdCall_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Throws ClassCastException if the remote reply is not CallData. That is caught as a
        // failure stat by unholdCall.
        CallData res = (CallData) invoker.synchronousInvoke(params, "unholdCall", routingKey, false);
        return logger.exit(res);
    }

	@Override
	public void registerVideoEvent(String callId, VideoEvent event, long timestamp) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				registerVideoEvent_rmq( callId,  event,  timestamp);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.registerVideoEvent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.registerVideoEvent", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				registerVideoEvent_local( callId,  event,  timestamp);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.registerVideoEvent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.registerVideoEvent", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * The primitive timestamp is boxed into the params array before it is sent.
     */
    public void registerVideoEvent_rmq(String callId, VideoEvent event, long timestamp) {

        logger.entry(callId, event, timestamp);
        
        Object[] params = new Object[] {callId, event, timestamp};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "registerVideoEvent", routingKey, false);

        logger.exit();
    }

	@Override
	public String getCallAuxData(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.getCallAuxData", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.getCallAuxData", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * The result is cast to String. A null reply passes through as null.
     */
    public String getCallAuxData_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        String res = (String) invoker.synchronousInvoke(params, "getCallAuxData", routingKey, false);
        return logger.exit(res);
    }

	@Override
	public void completeTransfer(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				completeTransfer_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.completeTransfer", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.completeTransfer", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				completeTransfer_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.completeTransfer", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.completeTransfer", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * Returns nothing, but still waits on synchronousInvoke, so any remote failure reaches the
     * caller.
     */
    public void completeTransfer_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "completeTransfer", routingKey, false);

        logger.exit();
    }

	@Override
	public CallData parkCall(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return parkCall_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.parkCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.parkCall", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return parkCall_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.parkCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.parkCall", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * Same shape as holdCall_rmq. Only the operation name differs, and it must match the remote
     * method.
     */
    public CallData parkCall_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "parkCall", routingKey, false);
        return logger.exit(res);
    }

	@Override
	public CallData holdCall(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return holdCall_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.holdCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.holdCall", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return holdCall_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.holdCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.holdCall", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public CallData holdCall_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        // Built with null, like every method except addConferenceExternalParticipant.
        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "holdCall", routingKey, false);
        return logger.exit(res);
    }

	@Override
	public CallData setCallActiveContact(String callId, long contactId, boolean reduceEventPayload) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallActiveContact_rmq( callId,  contactId,  reduceEventPayload);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.setCallActiveContact", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.setCallActiveContact", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallActiveContact_local( callId,  contactId,  reduceEventPayload);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.setCallActiveContact", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.setCallActiveContact", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * contactId is a primitive long, so it can never be null here, unlike the Long contactId in
     * addConferenceExternalParticipant.
     */
    public CallData setCallActiveContact_rmq(String callId, long contactId, boolean reduceEventPayload) {

        logger.entry(callId, contactId, reduceEventPayload);
        
        Object[] params = new Object[] {callId, contactId, reduceEventPayload};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "setCallActiveContact", routingKey, false);
        return logger.exit(res);
    }

	@Override
	public CallData addParkedCallToConference(String parkedCallId, String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return addParkedCallToConference_rmq( parkedCallId,  callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.addParkedCallToConference", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.addParkedCallToConference", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return addParkedCallToConference_local( parkedCallId,  callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.addParkedCallToConference", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.addParkedCallToConference", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * The argument order is parkedCallId first, then callId. Swapping them would still type-check,
     * because both are Strings sent by position.
     */
    public CallData addParkedCallToConference_rmq(String parkedCallId, String callId) {

        logger.entry(parkedCallId, callId);
        
        Object[] params = new Object[] {parkedCallId, callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "addParkedCallToConference", routingKey, false);
        return logger.exit(res);
    }

	@Override
	public void onDialingTask(CallInfo callInfo) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingTask_rmq( callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.onDialingTask", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.onDialingTask", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingTask_local( callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.onDialingTask", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.onDialingTask", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * The whole CallInfo object is sent as the only parameter. It must be serializable by the
     * invoker's transport.
     */
    public void onDialingTask_rmq(CallInfo callInfo) {

        logger.entry(callInfo);
        
        Object[] params = new Object[] {callInfo};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "onDialingTask", routingKey, false);

        logger.exit();
    }

	@Override
	public void resumeVerintRecording(String callId, ContentType contentType) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				resumeVerintRecording_rmq( callId,  contentType);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.resumeVerintRecording", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.resumeVerintRecording", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				resumeVerintRecording_local( callId,  contentType);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.resumeVerintRecording", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.resumeVerintRecording", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * contentType is passed through as the enum value from com.syratec.cti.verint.ris.ContentType.
     */
    public void resumeVerintRecording_rmq(String callId, ContentType contentType) {

        logger.entry(callId, contentType);
        
        Object[] params = new Object[] {callId, contentType};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "resumeVerintRecording", routingKey, false);

        logger.exit();
    }

}
