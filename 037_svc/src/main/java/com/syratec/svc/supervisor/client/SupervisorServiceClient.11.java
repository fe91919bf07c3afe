package com.syratec.svc.supervisor.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Client side of ISupervisorService that sends each call either to an in-process supervisorService
 * or over RabbitMQ through invoker. The choice is made per call: a null supervisorService means
 * the RabbitMQ route is used.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {

	/**
	 * The category is prefixed with "freedom.initprocessor." so this class's output can be
	 * filtered together with the other init processors.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * Optional. Each timing block checks it for null, so calls still go through when no stat
	 * service is injected, just without metrics.
	 */
	@Resource(name="statServiceImpl") 
	private IStatService 		statsService;

	/* RabbitMQ */
	private RabbitMQServiceInvoker invoker;

	/**
	 * While this is null, public methods take the RabbitMQ route. Once it is set, they call it
	 * directly in process.
	 */
	private ISupervisorService supervisorService;
	

	/**
	 * The argument array holds one slot that carries supervisorId, and the remote operation name
	 * is "makeEchoCall".
	 */
	private void makeEchoCall_rmq(String supervisorId) {
		// Each '<>' in the message is filled from the trailing arguments in order, so the
		// placeholder count must match the argument count.
		logger.info("makeEchoCall_rmq(" + "supervisorId" + "='<>')" , supervisorId);
		
		Object[] args= new Object[1];
		args[0]= supervisorId;

		// A null argument yields the routing key used for calls that are not bound to a specific
		// target.
		String routingKey= RoutingKey.buildRouitingKey(null);

		// Blocks until the remote side answers. The operation name must equal the
		// ISupervisorService method name, because the receiver dispatches on it.
		invoker.synchronousInvoke(args, "makeEchoCall", routingKey, false);

		logger.infoExit("makeEchoCall_rmq returns", null);
	}	





	/**
	 * Routes to the RabbitMQ or the local implementation and records one timing stat per call.
	 * Exceptions from either route reach the caller unchanged.
	 */
	@Override
	public void unsubscribeSkillInteractions(String supervisorId,
			Long skillId, SkillFilterInfo skillFilterInfo) {
		logger.trace("unsubscribeSkillInteractions(" + "supervisorId" + "='<>', " + "skillId" + "='<>', skillFilterInfo='<>')" , supervisorId, skillId, skillFilterInfo);
		
		
		// The null check is the only switch between remote and local invocation. Its outcome also
		// decides whether the stat is tagged "rmq" or "local".
		if (this.supervisorService == null) {
			// Taken before the call so the elapsed time covers the full remote round trip.
			long start= System.nanoTime();
			// Set only in the catch block. The finally block reads it to tell success from
			// failure, because finally runs on both paths.
			boolean error= false;
			try {
			unsubscribeSkillInteractions_rmq(supervisorId, skillId, skillFilterInfo);			
			} catch (Throwable t) {
				error= true;
				// Rethrows the same instance. This compiles without a throws clause because the
				// try block can only throw unchecked exceptions.
				throw t;
			} finally {
				// Runs in finally so failed calls are timed as well. A failure still produces
				// exactly one stat, with the error flag set to true.
				if(statsService != null) {			
				if (!error) {
					// The stat name is "supervisorService.unsubscribeSkillInteractions" with route
					// "rmq". The last two arguments are the start timestamp and the elapsed
					// nanoseconds. For example, a start of 1000 and an end of 4500 record 3500.
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "rmq", false, start, System.nanoTime()-start);
				} else {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "rmq", true, start, System.nanoTime()-start);
				}
				}
			}
		} else {

			// Same timing pattern as the remote branch, tagged "local" so both routes can be
			// compared under one stat name.
			long start= System.nanoTime();
			boolean error= false;
			
			try {
				unsubscribeSkillInteractions_local(supervisorId, skillId, skillFilterInfo);
				
			} catch (Throwable t) {
				// Unlike the _local helpers, this layer does not wrap exceptions. By the time an
				// exception arrives here, the helper has already logged it or converted it to
				// F9RuntimeException.
				error= true;
				throw t; 
			} finally {
				if (statsService != null) {
				if (!error) {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "local", false, start, System.nanoTime()-start);
				} else {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "local", true, start, System.nanoTime()-start);
				}
				}
			}
		}

		logger.traceExit("unsubscribeSkillInteractions returns", null);
	}
	
	/**
	 * The remote form of unsubscribeSkillInteractions. It is synchronous, and any failure from
	 * invoker propagates to the timing wrapper in the caller.
	 */
	private void unsubscribeSkillInteractions_rmq(String supervisorId,
			Long skillId, SkillFilterInfo skillFilterInfo) {
		logger.info("unsubscribeSkillInteractions_rmq(" + "supervisorId" + "='<>', " + "skillId" + "='<>', skillFilterInfo='<>')" , supervisorId, skillId, skillFilterInfo);
		
		// The array positions must follow the interface parameter order (supervisorId, skillId,
		// skillFilterInfo), because the receiver binds the arguments by position.
		Object[] args= new Object[3];
		args[0]= supervisorId;
		args[1]= skillId;
		args[2]= skillFilterInfo;

		String routingKey= RoutingKey.buildRouitingKey(null);

		// The final false is passed the same way by every remote call in this class.
		invoker.synchronousInvoke(args, "unsubscribeSkillInteractions", routingKey, false);

		logger.infoExit("unsubscribeSkillInteractions_rmq returns", null);
	}	

	/**
	 * Must equal the fully qualified name of ISupervisorService. It is stored in every local
	 * ServiceContext, so renaming the interface without updating this string would mislabel the
	 * contexts.
	 */
	private static String serviceName= "com.syratec.svc.supervisor.interfaces.ISupervisorService";
	/* Local invocation implementation */
	
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext ctx= new ServiceContext();
		ctx.setServiceInterfaceName(serviceName);
		ctx.setOperationName(operationName);
		ctx.setProtocolEnum(ProtocolEnum.LOCAL);
		return ctx;
	}


	/**
	 * All the _local helpers share one contract. If supervisorService is null, the helper throws a
	 * retryable F9RuntimeException. Otherwise it delegates directly. Every failure leaves the
	 * helper as an F9RuntimeException.
	 */
	private void destroySkillVoicemailsView_local(String supervisorId, String skillId, String viewID) {
		try {
			// The helper repeats the null check because the field may be read again after the
			// caller's own check. Throwing a retryable message gives a clearer failure than a
			// NullPointerException during startup.
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				// This exception is caught by the F9RuntimeException handler just below. It is
				// logged there once and then rethrown as the same instance.
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.destroySkillVoicemailsView(supervisorId, skillId, viewID);
			return ;
		} catch (F9RuntimeException f9ex) {
			// When the exception wraps a cause, only the cause is logged, so the log shows the
			// root failure and not the wrapper.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			// Rethrows the original instance, which keeps the caller's message and stack trace
			// intact. The cast holds because throwing returns its argument.
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			// The wrapper takes the original throwable as its cause, so the underlying stack trace
			// is kept.
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}

	private void setAgentRecordingState_local(String supervisorId, String agentId, AgentRecordingStateInfo agentRecordingStateInfo) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.setAgentRecordingState(supervisorId, agentId, agentRecordingStateInfo);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Return values are passed through as they are. A null from the delegate reaches the caller as
	 * null.
	 */
	private RecordingsViewInfo refreshRecordingsView_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			// In a method with a return value, the null guard's throw replaces the return, so no
			// placeholder value is ever returned on failure.
			return supervisorService.refreshRecordingsView(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private SupervisorAgentInfo getAgent_local(String supervisorId, String agentId, String include) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			// The include string is forwarded without checks. This helper leaves its
			// interpretation to the delegate.
			return supervisorService.getAgent(supervisorId, agentId, include);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private void subscribeInteraction_local(String supervisorId, String interactionID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.subscribeInteraction(supervisorId, interactionID);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private Collection<SkillInfo> getSkills_local(String supervisorId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSkills(supervisorId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private void updateAgent_local(String supervisorId, String agentId, SupervisorAgentInfo supervisorAgentInfo) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.updateAgent(supervisorId, agentId, supervisorAgentInfo);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private RecordingsViewInfo nextRecordingViewRecords_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.nextRecordingViewRecords(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private Collection<CallbackInfo> getCallbacks_local(String supervisorId, String agentId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getCallbacks(supervisorId, agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private void unsubscribeInteraction_local(String supervisorId, String interactionID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.unsubscribeInteraction(supervisorId, interactionID);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private RecordingsViewInfo createRecordingsView_local(String supervisorId, String agentId, RecordingsViewOptions viewOptions) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.createRecordingsView(supervisorId, agentId, viewOptions);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private Set<String> getRecordingsViewList_local(String supervisorId, String agentId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getRecordingsViewList(supervisorId, agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * delay is forwarded without any range check. Zero and negative values reach the delegate
	 * unchanged.
	 */
	private void softphoneForceRestart_local(String supervisorId, int delay) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.softphoneForceRestart(supervisorId, delay);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private void unsubscribeEvents_local(String supervisorId, EventSubscriptionInfo eventSubscription) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.unsubscribeEvents(supervisorId, eventSubscription);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private StatsMetadataInfo getStatsMetadata_local(String supervisorId, StatisticType statisticType) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getStatsMetadata(supervisorId, statisticType);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private void monitorAgent_local(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.monitorAgent(supervisorId, agentId, agentMonitorInfo);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Together with nextPersonalVoicemailViewRecords_local, this pages through the view named by
	 * viewID. The paging position is held by the delegate, not by this client.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> prevPersonalVoicemailViewRecords_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.prevPersonalVoicemailViewRecords(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private MaintenanceNoticeInfo getMaintenanceNotice_local(String supervisorId, String noticeId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getMaintenanceNotice(supervisorId, noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_local(String supervisorId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSoftphoneRegistrationInfo(supervisorId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * A null or empty set from the delegate is returned unchanged. This helper does not normalize
	 * it.
	 */
	private Set<String> getSkillVoicemailsViewList_local(String supervisorId, String skillId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSkillVoicemailsViewList(supervisorId, skillId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	private VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.nextPersonalVoicemailViewRecords(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}

	
}
