package com.syratec.svc.supervisor.client;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import java.util.Set;

import javax.annotation.Resource;

/*
 * Each service method goes over RabbitMQ when no local supervisorService is set,
 * otherwise it calls the local implementation; both paths record timing statistics.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {
	
	/**
	 * The logger name is prefixed with "freedom.initprocessor.", so log levels for this client are
	 * configured under that category rather than under the plain class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());
	
	/**
	 * This is injected by name, so a bean named "statServiceImpl" must exist when injection
	 * happens. When it is absent, every method skips statistics.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * This must be set before any call made while supervisorService is null. Every _rmq method
	 * dereferences it without a check.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Null selects the RabbitMQ path in every method. A non-null value sends every call to the
	 * local implementation instead.
	 */
	private ISupervisorService supervisorService;
	
	@Override
	public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String supervisorId) {
		logger.trace("getSoftphoneRegistrationInfo(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					// traceExit returns the value it is given, which is why its result is cast
					// back and returned. The logging therefore sits in the return path of the
					// call.
					return (SoftphoneRegistrationInfo) logger.traceExit("getSoftphoneRegistrationInfo returns '<>'",getSoftphoneRegistrationInfo_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					// Statistics are optional. When statsService has not been injected, the call
					// still goes ahead and only the timing record is skipped.
					if (statsService != null) {
						if (!ie_error) {
							// The start value comes from System.nanoTime, so it is a point on a
							// monotonic clock, not a wall-clock time. Only differences between
							// such values are meaningful. For example, start 1,000,000 and end
							// 3,500,000 give a duration of 2,500,000 ns, which is 2.5 ms.
							statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			// This is reached only when supervisorService is non-null, because the block above
			// always returns or throws.
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SoftphoneRegistrationInfo) logger.traceExit("getSoftphoneRegistrationInfo returns '<>'",getSoftphoneRegistrationInfo_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	/**
	 * This logs at info level on every remote call, unlike the public method, which logs at trace
	 * level. Remote traffic therefore appears in the logs at the default level.
	 */
	private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_rmq( String supervisorId) {
		logger.info("getSoftphoneRegistrationInfo_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// The argument array is sent positionally, so its order must match the parameter order of
		// the remote getSoftphoneRegistrationInfo. The operation is named by the string, not by a
		// method reference, so renaming the interface method does not update it.
		SoftphoneRegistrationInfo ret = (SoftphoneRegistrationInfo) invoker.synchronousInvoke(new Object[] {supervisorId}, "getSoftphoneRegistrationInfo", RoutingKey.buildRouitingKey(null), false);
		return (SoftphoneRegistrationInfo) logger.infoExit("getSoftphoneRegistrationInfo_rmq returns '<>'",ret);
	}
	
	@Override
	public Set<String> getSkillVoicemailsViewList( String supervisorId,  String skillId) {
		logger.trace("getSkillVoicemailsViewList(supervisorId='<>', skillId='<>')",new Object[] { supervisorId,  skillId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return (Set<String>) logger.traceExit("getSkillVoicemailsViewList returns '<>'",getSkillVoicemailsViewList_rmq( supervisorId, skillId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getSkillVoicemailsViewList", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getSkillVoicemailsViewList", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Set<String>) logger.traceExit("getSkillVoicemailsViewList returns '<>'",getSkillVoicemailsViewList_local( supervisorId, skillId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getSkillVoicemailsViewList", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getSkillVoicemailsViewList", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private Set<String> getSkillVoicemailsViewList_rmq( String supervisorId,  String skillId) {
		logger.info("getSkillVoicemailsViewList_rmq(supervisorId='<>', skillId='<>')",new Object[] { supervisorId,  skillId});
		// The result is cast from Object. A reply of another type fails here with a
		// ClassCastException. The Set element type is not checked at this point, only when
		// elements are read.
		Set<String> ret = (Set<String>) invoker.synchronousInvoke(new Object[] {supervisorId, skillId}, "getSkillVoicemailsViewList", RoutingKey.buildRouitingKey(null), false);
		return (Set<String>) logger.infoExit("getSkillVoicemailsViewList_rmq returns '<>'",ret);
	}
	
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords( String supervisorId,  String agentId,  String viewId) {
		logger.trace("nextPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')",new Object[] { supervisorId,  agentId,  viewId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return (VoicemailsViewInfo<PersonalVoicemailInfo>) logger.traceExit("nextPersonalVoicemailViewRecords returns '<>'",nextPersonalVoicemailViewRecords_rmq( supervisorId, agentId, viewId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (VoicemailsViewInfo<PersonalVoicemailInfo>) logger.traceExit("nextPersonalVoicemailViewRecords returns '<>'",nextPersonalVoicemailViewRecords_local( supervisorId, agentId, viewId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords_rmq( String supervisorId,  String agentId,  String viewId) {
		logger.info("nextPersonalVoicemailViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')",new Object[] { supervisorId,  agentId,  viewId});
		// The arguments are passed in the same order as the parameters: supervisorId, agentId,
		// viewId. Swapping any two of them still compiles, because all three are Strings.
		VoicemailsViewInfo<PersonalVoicemailInfo> ret = (VoicemailsViewInfo<PersonalVoicemailInfo>) invoker.synchronousInvoke(new Object[] {supervisorId, agentId, viewId}, "nextPersonalVoicemailViewRecords", RoutingKey.buildRouitingKey(null), false);
		return (VoicemailsViewInfo<PersonalVoicemailInfo>) logger.infoExit("nextPersonalVoicemailViewRecords_rmq returns '<>'",ret);
	}
	
	@Override
	public AlertInfo getAlert( String supervisorId,  String alertId) {
		logger.trace("getAlert(supervisorId='<>', alertId='<>')",new Object[] { supervisorId,  alertId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return (AlertInfo) logger.traceExit("getAlert returns '<>'",getAlert_rmq( supervisorId, alertId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							// The stat key is the "supervisorService." prefix plus the method
							// name, with "rmq" or "local" as the path. Keep these strings in step
							// with the method name, or the statistics for one operation end up
							// split across keys.
							statsService.addStat("supervisorService.getAlert", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getAlert", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			// The remote branch above always returns or throws, so this code runs only when
			// supervisorService is set. No else is needed here, unlike in the void methods.
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AlertInfo) logger.traceExit("getAlert returns '<>'",getAlert_local( supervisorId, alertId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getAlert", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getAlert", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private AlertInfo getAlert_rmq( String supervisorId,  String alertId) {
		logger.info("getAlert_rmq(supervisorId='<>', alertId='<>')",new Object[] { supervisorId,  alertId});
		// The routing key is built from null on every call, so no call is routed by supervisorId
		// or alertId.
		AlertInfo ret = (AlertInfo) invoker.synchronousInvoke(new Object[] {supervisorId, alertId}, "getAlert", RoutingKey.buildRouitingKey(null), false);
		return (AlertInfo) logger.infoExit("getAlert_rmq returns '<>'",ret);
	}
	
	@Override
	public void sessionStart( String supervisorId,  StationInfo stationInfo,  boolean force) {
		logger.trace("sessionStart(supervisorId='<>', stationInfo='<>', force='<>')",new Object[] { supervisorId,  stationInfo,  force});
			// This void method uses an else so that both paths fall through to the single
			// traceExit below. The exit is therefore logged only when the chosen path did not
			// throw.
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStart_rmq( supervisorId, stationInfo, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStart", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStart", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			} else {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStart_local( supervisorId, stationInfo, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStart", "local", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStart", "local", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			// This is reached only after a successful local or remote call. An exception skips it.
			logger.traceExit("sessionStart returns", null);
			
	}
	
	private void sessionStart_rmq( String supervisorId,  StationInfo stationInfo,  boolean force) {
		logger.info("sessionStart_rmq(supervisorId='<>', stationInfo='<>', force='<>')",new Object[] { supervisorId,  stationInfo,  force});
		// The boolean force is autoboxed to a Boolean inside the Object array. The return value of
		// the invocation is discarded, but the method still waits, because the call is
		// synchronous.
		invoker.synchronousInvoke(new Object[] {supervisorId, stationInfo, force}, "sessionStart", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("sessionStart_rmq returns", null);
		
	}
	
	@Override
	public void sessionStop( String supervisorId,  boolean force) {
		logger.trace("sessionStop(supervisorId='<>', force='<>')",new Object[] { supervisorId,  force});
			// The structure is the same as sessionStart: the else keeps the two paths exclusive
			// and leads to one traceExit.
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStop_rmq( supervisorId, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStop", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStop", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			} else {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStop_local( supervisorId, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStop", "local", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStop", "local", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			logger.traceExit("sessionStop returns", null);
			
	}
	
	private void sessionStop_rmq( String supervisorId,  boolean force) {
		logger.info("sessionStop_rmq(supervisorId='<>', force='<>')",new Object[] { supervisorId,  force});
		// Here force is boxed as the second element. The order must stay supervisorId, then force.
		invoker.synchronousInvoke(new Object[] {supervisorId, force}, "sessionStop", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("sessionStop_rmq returns", null);
		
	}
	
	@Override
	public StationState getStationState( String supervisorId) {
		logger.trace("getStationState(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					// When invoker is null, the NullPointerException is caught, counted as an
					// "rmq" error, and rethrown.
					return (StationState) logger.traceExit("getStationState returns '<>'",getStationState_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getStationState", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getStationState", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (StationState) logger.traceExit("getStationState returns '<>'",getStationState_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getStationState", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getStationState", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private StationState getStationState_rmq( String supervisorId) {
		logger.info("getStationState_rmq(supervisorId='<>')",new Object[] { supervisorId});
		StationState ret = (StationState) invoker.synchronousInvoke(new Object[] {supervisorId}, "getStationState", RoutingKey.buildRouitingKey(null), false);
		return (StationState) logger.infoExit("getStationState_rmq returns '<>'",ret);
	}
	
	@Override
	public void cancelEchoCall( String supervisorId) {
		logger.trace("cancelEchoCall(supervisorId='<>')",new Object[] { supervisorId});
			// The structure is the same as the other void methods: exactly one path runs, and
			// statistics are recorded under "cancelEchoCall".
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					cancelEchoCall_rmq( supervisorId);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.cancelEchoCall", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.cancelEchoCall", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			} else {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					cancelEchoCall_local( supervisorId);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.cancelEchoCall", "local", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.cancelEchoCall", "local", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			logger.traceExit("cancelEchoCall returns", null);
			
	}
	
	private void cancelEchoCall_rmq( String supervisorId) {
		logger.info("cancelEchoCall_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// No result is expected, but the synchronous invoke still blocks until the remote side
		// replies or the invoker fails.
		invoker.synchronousInvoke(new Object[] {supervisorId}, "cancelEchoCall", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("cancelEchoCall_rmq returns", null);
		
	}
	
	@Override
	public SwitchoverMetadata getSwitchoverMetadata( String supervisorId) {
		logger.trace("getSwitchoverMetadata(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					// The same pattern applies: the traceExit result is cast to SwitchoverMetadata
					// and returned, and the statistics are written in the finally block.
					return (SwitchoverMetadata) logger.traceExit("getSwitchoverMetadata returns '<>'",getSwitchoverMetadata_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getSwitchoverMetadata", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getSwitchoverMetadata", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SwitchoverMetadata) logger.traceExit("getSwitchoverMetadata returns '<>'",getSwitchoverMetadata_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getSwitchoverMetadata", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getSwitchoverMetadata", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private SwitchoverMetadata getSwitchoverMetadata_rmq( String supervisorId) {
		logger.info("getSwitchoverMetadata_rmq(supervisorId='<>')",new Object[] { supervisorId});
		SwitchoverMetadata ret = (SwitchoverMetadata) invoker.synchronousInvoke(new Object[] {supervisorId}, "getSwitchoverMetadata", RoutingKey.buildRouitingKey(null), false);
		return (SwitchoverMetadata) logger.infoExit("getSwitchoverMetadata_rmq returns '<>'",ret);
	}
	
	@Override
	public LoginState getLoginState( String supervisorId) {
		logger.trace("getLoginState(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					// The same pattern applies for getLoginState. A failure is counted before it
					// propagates.
					return (LoginState) logger.traceExit("getLoginState returns '<>'",getLoginState_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getLoginState", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getLoginState", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (LoginState) logger.traceExit("getLoginState returns '<>'",getLoginState_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getLoginState", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getLoginState", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private LoginState getLoginState_rmq( String supervisorId) {
		logger.info("getLoginState_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// The reply is cast to LoginState. A null reply passes the cast and is returned as null.
		LoginState ret = (LoginState) invoker.synchronousInvoke(new Object[] {supervisorId}, "getLoginState", RoutingKey.buildRouitingKey(null), false);
		return (LoginState) logger.infoExit("getLoginState_rmq returns '<>'",ret);
	}
	
}
