package com.syratec.svc.agent.client;

import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Each interface method picks one path per call: the local delegate when one is set, otherwise a
 * synchronous RabbitMQ request. Both paths record the same stat name, tagged "local" or "rmq", so
 * the two can be compared.
 */
public class AgentServiceClient implements IAgentService,  IBeanInitProcessor {
	/**
	 * The "freedom.initprocessor." prefix puts this logger under that category, so its level is
	 * set there rather than under the bare class name.
	 */
	private final static ILogger logger = Log4jLogger.build( "freedom.initprocessor." + AgentServiceClient.class.getName( ) );
	
	/**
	 * Injected by bean name. It may stay null, and every stats block checks for that, so calls
	 * still work when no stat service is wired.
	 */
	@Resource( name = "statServiceImpl" )
	private IStatService statsService;
	

	/**
	 * Only the RabbitMQ path reads this field, and nothing checks it for null. It must be set
	 * whenever agentService is null, or every call fails with a NullPointerException.
	 */
	private RabbitMQServiceInvoker invoker;
	/* Local delegate; when null, calls are sent over RabbitMQ instead */
	private IAgentService agentService;
	
	/**
	 * Gets the skills that can be used for social transfers.
	 */
	@Override
	public Collection<AgentSkillInfo> getSocialTransferableSkills( String agentId ) {
		// Trace-level entry log. The matching traceExit runs only when the call returns normally,
		// so a thrown call leaves an entry with no exit.
		logger.trace( "getSocialTransferableSkills(agentId='<>')", agentId );
		// The delegate is read again on each call, so setting or clearing agentService switches
		// the transport for later calls without rebuilding the client.
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			// Set only in the catch block. The finally block uses it to tell a normal return from
			// a thrown one, because finally runs on both.
			boolean ie_error = false;
			try {
				// The return value, including traceExit, is worked out before finally runs, so the
				// recorded time covers both the remote call and the exit log.
				return logger.traceExit( "getSocialTransferableSkills returns '<>'", getSocialTransferableSkills_rmq( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				// Rethrown unchanged, so callers see the original exception. Java's precise
				// rethrow lets Throwable be thrown here without a throws clause, because the try
				// body throws only unchecked exceptions.
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						// start is a System.nanoTime reading, not a wall-clock time. The last
						// argument is the elapsed time in nanoseconds: for example, 1,500,000
						// means 1.5 ms. The boolean is the failure flag, false here.
						statsService.addStat( "agentService.getSocialTransferableSkills", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						// The same stat key as the success case, with the failure flag true.
						// Failed calls are timed too, so slow timeouts show up in the stats.
						statsService.addStat( "agentService.getSocialTransferableSkills", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Mirrors the RabbitMQ branch exactly, apart from the "local" tag, so the two stay
				// comparable. Change both branches together.
				return logger.traceExit( "getSocialTransferableSkills returns '<>'", getSocialTransferableSkills_local( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.getSocialTransferableSkills", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.getSocialTransferableSkills", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	/**
	 * The argument array must match the remote method's parameter order, and the name string must
	 * match the remote method's name. The compiler checks neither.
	 */
	private Collection<AgentSkillInfo> getSocialTransferableSkills_rmq( String agentId ) {
		logger.info( "getSocialTransferableSkills_rmq(agentId='<>')", agentId );
		Object[] array = { agentId };
		// Every call in this class passes null here, so all requests use the same default routing
		// key.
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The cast is unchecked. A reply of another type fails only when the caller reads its
		// elements, not at this line.
		return logger.infoExit( "getSocialTransferableSkills_rmq returns '<>'", ( ( Collection<AgentSkillInfo> )invoker.synchronousInvoke( array , "getSocialTransferableSkills", routingKey, false ) ) );
	}

	/**
	 * Acknowledges receipt of a maintenance notice.
	 */
	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice( String agentId, String noticeId ) {
		logger.trace( "acceptMaintenanceNotice(agentId='<>', noticeId='<>')", agentId, noticeId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Same pattern as above: the result and exit log are produced before the finally
				// block records the time.
				return logger.traceExit( "acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_rmq( agentId, noticeId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_local( agentId, noticeId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.acceptMaintenanceNotice", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	/**
	 * Parameter order here is agentId, then noticeId, and the remote handler must expect that
	 * order.
	 */
	private MaintenanceNoticeInfo acceptMaintenanceNotice_rmq( String agentId, String noticeId ) {
		logger.info( "acceptMaintenanceNotice_rmq(agentId='<>', noticeId='<>')", agentId, noticeId );
		Object[] array = { agentId, noticeId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Unchecked cast of the reply. A null reply passes through and is returned as null.
		return logger.infoExit( "acceptMaintenanceNotice_rmq returns '<>'", ( ( MaintenanceNoticeInfo )invoker.synchronousInvoke( array , "acceptMaintenanceNotice", routingKey, false ) ) );
	}

	/**
	 * Removes a voice mail resource from the agent's mailbox.
	 */
	@Override
	public void removeVoicemail( String agentId, String voicemailId ) {
		logger.trace( "removeVoicemail(agentId='<>', voicemailId='<>')", agentId, voicemailId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Nothing is returned, so only the thrown or not-thrown outcome is recorded in the
				// stats.
				removeVoicemail_rmq( agentId, voicemailId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.removeVoicemail", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.removeVoicemail", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				removeVoicemail_local( agentId, voicemailId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.removeVoicemail", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.removeVoicemail", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		// Reached only when neither branch threw, because a rethrow skips this line.
		logger.traceExit( "removeVoicemail returns", null );
	}
	
	/**
	 * The reply of the invoke is discarded. The call still waits for it, since it is synchronous,
	 * and any failure it raises still comes through.
	 */
	private void removeVoicemail_rmq( String agentId, String voicemailId ) {
		logger.info( "removeVoicemail_rmq(agentId='<>', voicemailId='<>')", agentId, voicemailId );
		Object[] array = { agentId, voicemailId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array , "removeVoicemail", routingKey, false );
		logger.infoExit( "removeVoicemail_rmq returns", null );
	}

	/**
	 * Sets the agent options for that agent.
	 */
	@Override
	public AgentOptionsInfo setOptions( String agentId, AgentOptionsInfo options ) {
		// Both the options and the result are logged through toString, so large option objects
		// make trace output longer.
		logger.trace( "setOptions(agentId='<>', options='<>')", agentId, options );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "setOptions returns '<>'", setOptions_rmq( agentId, options ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.setOptions", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.setOptions", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "setOptions returns '<>'", setOptions_local( agentId, options ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.setOptions", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.setOptions", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	/**
	 * The options object goes into the request array as is. The remote side receives whatever the
	 * invoker's serialization produces from it.
	 */
	private AgentOptionsInfo setOptions_rmq( String agentId, AgentOptionsInfo options ) {
		logger.info( "setOptions_rmq(agentId='<>', options='<>')", agentId, options );
		Object[] array = { agentId, options };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// The returned options come from the remote reply and need not be the same instance that
		// was passed in.
		return logger.infoExit( "setOptions_rmq returns '<>'", ( ( AgentOptionsInfo )invoker.synchronousInvoke( array , "setOptions", routingKey, false ) ) );
	}

	/**
	 * Updates information for an agent callback.
	 */
	@Override
	public CallbackInfo updateCallback( String agentId, String callbackId, CallbackInfo callback ) {
		// Three arguments. Their order in the array below must match the updateCallback signature
		// exactly.
		logger.trace( "updateCallback(agentId='<>', callbackId='<>', callback='<>')", agentId, callbackId, callback );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateCallback returns '<>'", updateCallback_rmq( agentId, callbackId, callback ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.updateCallback", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.updateCallback", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateCallback returns '<>'", updateCallback_local( agentId, callbackId, callback ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.updateCallback", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.updateCallback", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	private CallbackInfo updateCallback_rmq( String agentId, String callbackId, CallbackInfo callback ) {
		logger.info( "updateCallback_rmq(agentId='<>', callbackId='<>', callback='<>')", agentId, callbackId, callback );
		// callbackId and callback are sent separately. The remote method decides which one
		// identifies the callback.
		Object[] array = { agentId, callbackId, callback };
		String routingKey = RoutingKey.buildRouitingKey( null );
		return logger.infoExit( "updateCallback_rmq returns '<>'", ( ( CallbackInfo )invoker.synchronousInvoke( array , "updateCallback", routingKey, false ) ) );
	}

	/**
	 * Returns a snapshot of all the current calls of the agent.
	 */
	@Override
	public Collection<CallInfo> getCalls( String agentId ) {
		// The result is described as a snapshot, so later changes on the remote side are not
		// reflected in the collection that was returned.
		logger.trace( "getCalls(agentId='<>')", agentId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCalls returns '<>'", getCalls_rmq( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.getCalls", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.getCalls", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCalls returns '<>'", getCalls_local( agentId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.getCalls", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.getCalls", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	private Collection<CallInfo> getCalls_rmq( String agentId ) {
		logger.info( "getCalls_rmq(agentId='<>')", agentId );
		Object[] array = { agentId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Unchecked generic cast. The element type is not checked at this line.
		return logger.infoExit( "getCalls_rmq returns '<>'", ( ( Collection<CallInfo> )invoker.synchronousInvoke( array , "getCalls", routingKey, false ) ) );
	}

	/**
	 * Completes the conference on the given call.
	 */
	@Override
	public CallInfo completeConference( String agentId, String callId ) {
		logger.trace( "completeConference(agentId='<>', callId='<>')", agentId, callId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "completeConference returns '<>'", completeConference_rmq( agentId, callId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.completeConference", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.completeConference", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "completeConference returns '<>'", completeConference_local( agentId, callId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.completeConference", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.completeConference", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
	private CallInfo completeConference_rmq( String agentId, String callId ) {
		logger.info( "completeConference_rmq(agentId='<>', callId='<>')", agentId, callId );
		Object[] array = { agentId, callId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Cast to CallInfo. A reply of another type throws ClassCastException here, and the
		// caller's catch counts it as a failure in the stats.
		return logger.infoExit( "completeConference_rmq returns '<>'", ( ( CallInfo )invoker.synchronousInvoke( array , "completeConference", routingKey, false ) ) );
	}

	/**
	 * Rejects a preview interaction of the agent.
	 */
	@Override
	public void rejectPreviewInteraction( String agentId, String interactionId, Integer reason ) {
		// reason is a boxed Integer, so it may be null. It is sent exactly as given, with no
		// default applied.
		logger.trace( "rejectPreviewInteraction(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_rmq( agentId, interactionId, reason );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.rejectPreviewInteraction", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.rejectPreviewInteraction", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_local( agentId, interactionId, reason );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.rejectPreviewInteraction", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.rejectPreviewInteraction", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		logger.traceExit( "rejectPreviewInteraction returns", null );
	}
	
	private void rejectPreviewInteraction_rmq( String agentId, String interactionId, Integer reason ) {
		logger.info( "rejectPreviewInteraction_rmq(agentId='<>', interactionId='<>', reason='<>')", agentId, interactionId, reason );
		// A null reason still takes its slot in the array, so the argument positions stay aligned
		// with the remote method.
		Object[] array = { agentId, interactionId, reason };
		String routingKey = RoutingKey.buildRouitingKey( null );
		invoker.synchronousInvoke( array , "rejectPreviewInteraction", routingKey, false );
		logger.infoExit( "rejectPreviewInteraction_rmq returns", null );
	}

	/**
	 * Subscribes the agent to statistics notifications.
	 */
	@Override
	public void startStats( String agentId ) {
		logger.trace( "startStats(agentId='<>')", agentId );
		// Starting stats is itself timed and recorded through the stat service when one is
		// present.
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				startStats_rmq( agentId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.startStats", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.startStats", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				startStats_local( agentId );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.startStats", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.startStats", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		logger.traceExit( "startStats returns", null );
	}
	
	private void startStats_rmq( String agentId ) {
		logger.info( "startStats_rmq(agentId='<>')", agentId );
		Object[] array = { agentId };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Synchronous, so the subscription request has been handled, or has thrown, before this
		// method returns.
		invoker.synchronousInvoke( array , "startStats", routingKey, false );
		logger.infoExit( "startStats_rmq returns", null );
	}

	/**
	 * Returns a missed call of the agent with the given options.
	 */
	@Override
	public void returnMissedCall( String agentId, ReturnMissedCallOptions options ) {
		logger.trace( "returnMissedCall(agentId='<>', options='<>')", agentId, options );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				 // The leading space is only formatting. The call behaves like the other void
				 // calls.
				 returnMissedCall_rmq( agentId, options );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.returnMissedCall", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.returnMissedCall", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				 returnMissedCall_local( agentId, options );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.returnMissedCall", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.returnMissedCall", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
		logger.traceExit( "returnMissedCall returns", null );
	}
	
	private void returnMissedCall_rmq( String agentId, ReturnMissedCallOptions options ) {
		logger.info( "returnMissedCall_rmq(agentId='<>', options='<>')", agentId, options );
		Object[] array = { agentId, options };
		String routingKey = RoutingKey.buildRouitingKey( null );
		// Nothing is returned, so success is known only from the absence of an exception.
		invoker.synchronousInvoke( array , "returnMissedCall", routingKey, false );
		logger.infoExit( "returnMissedCall_rmq returns", null );
	}

	/**
	 * Fetches the next records of the agent's interaction history view.
	 */
	@Override
	public InteractionHistoryViewInfo iterateAgentHistoryView( String agentId, String viewId ) {
		// Each call returns the next records of the view named by viewId. Successive calls with
		// the same viewId move through the view, so a retry is not side-effect free.
		logger.trace( "iterateAgentHistoryView(agentId='<>', viewId='<>')", agentId, viewId );
		if ( agentService == null ) {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				// Same timing and failure pattern as the other methods. The stat key is
				// "agentService.iterateAgentHistoryView".
				return logger.traceExit( "iterateAgentHistoryView returns '<>'", iterateAgentHistoryView_rmq( agentId, viewId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.iterateAgentHistoryView", "rmq", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.iterateAgentHistoryView", "rmq", true, start, System.nanoTime( ) - start );
					}
				}
			}
		} else {
			/* Time-code this execution */
			long start = System.nanoTime( );
			boolean ie_error = false;
			try {
				return logger.traceExit( "iterateAgentHistoryView returns '<>'", iterateAgentHistoryView_local( agentId, viewId ) );
			} catch ( Throwable ex ) {
				/* Notifying the stat collector of failure by setting ie_error=true */ 
				ie_error = true;
				throw ex;
			} finally {
				/* Log Statistics to the Stat Service */
				if ( statsService != null ) {
					if ( !ie_error ) {
						statsService.addStat( "agentService.iterateAgentHistoryView", "local", false, start, System.nanoTime( ) - start );
					} else {
						statsService.addStat( "agentService.iterateAgentHistoryView", "local", true, start, System.nanoTime( ) - start );
					}
				}
			}
		}
	}
	
}
