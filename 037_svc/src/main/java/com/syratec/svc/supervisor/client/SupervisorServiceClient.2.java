package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

// Routes each supervisor service call either over RabbitMQ (when no local service is set)
// or to the local service, recording timing statistics around each call.
public class SupervisorServiceClient implements ISupervisorService,  IBeanInitProcessor {
	
	/**
	 * The logger category is this class name prefixed with "freedom.initprocessor.", so log
	 * configuration has to target that full name, not the bare class name.
	 */
	private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * This is injected by resource name. When it is null, calls still run, but no timing stats are
	 * recorded.
	 */
	@Resource(name = "statServiceImpl")
    private IStatService statsService;
	
    private RabbitMQServiceInvoker invoker;
    
	/**
	 * A null value here sends every call over RabbitMQ. The field is read on each call, so setting
	 * it switches all later calls to the local path.
	 */
	private ISupervisorService supervisorService;

    /**
     * The argument order in the array must match the parameter order that the remote
     * "getCallbacks" handler expects.
     */
    private Collection<CallbackInfo> getCallbacks_rmq(String supervisorId, String agentId) {
		logger.info(
    			"getCallbacks_rmq(supervisorId='<>', agentId='<>')",
					new Object[] { supervisorId, agentId });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = agentId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"getCallbacks_rmq returns '<>'", 
				(Collection) invoker.synchronousInvoke(array, "getCallbacks", routingKey, false));
	}

	@Override
	public void unsubscribeInteraction(String supervisorId, String interactionId) {
		logger.trace(
			"unsubscribeInteraction(supervisorId='<>', interactionId='<>')",
			new Object[] { supervisorId, interactionId });
		
		// Both branches repeat the same timing pattern. Only the delegate and the "rmq"/"local"
		// tag differ, so an edit to one branch usually needs the same edit in the other.
		if (supervisorService == null)
		{
		// start comes from System.nanoTime, so it is a monotonic reading, not wall-clock time. The
		// same value is passed to addStat as the start, and the duration is measured against it.
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				unsubscribeInteraction_rmq(supervisorId, interactionId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				unsubscribeInteraction_local(supervisorId, interactionId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		// This exit trace is reached only on success. When the call throws, no exit line is
		// logged.
		logger.traceExit("unsubscribeInteraction returns" , null );
		
	}

	private void unsubscribeInteraction_rmq(String supervisorId, String interactionId) {
		logger.info(
    			"unsubscribeInteraction_rmq(supervisorId='<>', interactionId='<>')",
					new Object[] { supervisorId, interactionId });
		// Slot order is the wire contract for the remote "unsubscribeInteraction" call:
		// supervisorId at index 0, interactionId at index 1.
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = interactionId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The remote result is discarded. Failures reach the caller only as exceptions from
		// synchronousInvoke.
		invoker.synchronousInvoke(array, "unsubscribeInteraction", routingKey, false);
		logger.infoExit( "unsubscribeInteraction_rmq returns" , null);
		return;
	}


	@Override
	public RecordingsViewInfo createRecordingsView(String supervisorId, String agentId, RecordingsViewOptions options) {
		logger.trace(
			"createRecordingsView(supervisorId='<>', agentId='<>', options='<>')",
			new Object[] { supervisorId, agentId, options });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// The return value is computed before the finally block runs, so the recorded
				// duration includes the remote call and the trace logging.
				return logger.traceExit("createRecordingsView returns '<>'" , createRecordingsView_rmq(supervisorId, agentId, options));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("createRecordingsView returns '<>'" , createRecordingsView_local(supervisorId, agentId, options));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		
	}

private RecordingsViewInfo createRecordingsView_rmq(String supervisorId, String agentId, RecordingsViewOptions options) {
		logger.info(
    			"createRecordingsView_rmq(supervisorId='<>', agentId='<>', options='<>')",
					new Object[] { supervisorId, agentId, options });
		// Slot order must match the remote "createRecordingsView" parameters: supervisorId,
		// agentId, options.
		Object[] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = options;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast without a check. A reply of another type throws ClassCastException,
		// which the caller records as an "rmq" error stat. A null reply passes the cast and is
		// returned as null.
		return logger.infoExit( 
				"createRecordingsView_rmq returns '<>'", 
				(RecordingsViewInfo) invoker.synchronousInvoke(array, "createRecordingsView", routingKey, false));
	}

	@Override
	public Set<String> getRecordingsViewList(String supervisorId, String agentId) {
		logger.trace(
			"getRecordingsViewList(supervisorId='<>', agentId='<>')",
			new Object[] { supervisorId, agentId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// As with the other returning methods, the finally block records the stat after
				// the return value has already been produced.
				return logger.traceExit("getRecordingsViewList returns '<>'" , getRecordingsViewList_rmq(supervisorId, agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("getRecordingsViewList returns '<>'" , getRecordingsViewList_local(supervisorId, agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }	
	}

private Set<String> getRecordingsViewList_rmq(String supervisorId, String agentId) {
		logger.info(
    			"getRecordingsViewList_rmq(supervisorId='<>', agentId='<>')",
					new Object[] { supervisorId, agentId });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = agentId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// This is a raw Set cast, so element types are not checked here. A non-String element
		// fails only later, when the caller reads it.
		return logger.infoExit( 
				"getRecordingsViewList_rmq returns '<>'", 
				(Set) invoker.synchronousInvoke(array, "getRecordingsViewList", routingKey, false));
	}

	@Override
	public void softphoneForceRestart(String supervisorId, int delay) {
		logger.trace(
			"softphoneForceRestart(supervisorId='<>', delay='<>')",
			new Object[] { supervisorId, delay });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// delay is passed through as-is. No range is enforced on this side.
				softphoneForceRestart_rmq(supervisorId, delay);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				softphoneForceRestart_local(supervisorId, delay);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("softphoneForceRestart returns" , null );
		
	}

	private void softphoneForceRestart_rmq(String supervisorId, int delay) {
		logger.info(
    			"softphoneForceRestart_rmq(supervisorId='<>', delay='<>')",
					new Object[] { supervisorId, delay });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		// The int delay is autoboxed to an Integer to fit the Object array. The remote side
		// receives a boxed value.
		array[1] = delay;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The method name string must match the remote handler exactly. Renaming the Java method
		// does not update this string.
		invoker.synchronousInvoke(array, "softphoneForceRestart", routingKey, false);
		logger.infoExit( "softphoneForceRestart_rmq returns" , null);
		return;
	}


	@Override
	public void unsubscribeEvents(String supervisorId, EventSubscriptionInfo eventSubscription) {
		logger.trace(
			"unsubscribeEvents(supervisorId='<>', eventSubscription='<>')",
			new Object[] { supervisorId, eventSubscription });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// eventSubscription is forwarded even when it is null, because no null check is
				// made before the call.
				unsubscribeEvents_rmq(supervisorId, eventSubscription);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				unsubscribeEvents_local(supervisorId, eventSubscription);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("unsubscribeEvents returns" , null );
		
	}

	private void unsubscribeEvents_rmq(String supervisorId, EventSubscriptionInfo eventSubscription) {
		logger.info(
    			"unsubscribeEvents_rmq(supervisorId='<>', eventSubscription='<>')",
					new Object[] { supervisorId, eventSubscription });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		// The subscription object is sent as it is and must be transportable over the invoker's
		// message format.
		array[1] = eventSubscription;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "unsubscribeEvents", routingKey, false);
		logger.infoExit( "unsubscribeEvents_rmq returns" , null);
		return;
	}


	@Override
	public StatsMetadataInfo getStatsMetadata(String supervisorId, StatisticType statisticType) {
		logger.trace(
			"getStatsMetadata(supervisorId='<>', statisticType='<>')",
			new Object[] { supervisorId, statisticType });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// The statisticType value goes unchanged into the remote call, or unchanged into
				// the local delegate.
				return logger.traceExit("getStatsMetadata returns '<>'" , getStatsMetadata_rmq(supervisorId, statisticType));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("getStatsMetadata returns '<>'" , getStatsMetadata_local(supervisorId, statisticType));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }	
	}

	private StatsMetadataInfo getStatsMetadata_rmq(String supervisorId, StatisticType statisticType) {
		logger.info(
    			"getStatsMetadata_rmq(supervisorId='<>', statisticType='<>')",
					new Object[] { supervisorId, statisticType });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = statisticType;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// As with the other casts, a reply of the wrong type surfaces here as a ClassCastException
		// inside the caller's timed block.
		return logger.infoExit( 
				"getStatsMetadata_rmq returns '<>'", 
				(StatsMetadataInfo) invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false));
	}


	@Override
	public void monitorAgent(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
		logger.trace(
			"monitorAgent(supervisorId='<>', agentId='<>', agentMonitorInfo='<>')",
			new Object[] { supervisorId, agentId, agentMonitorInfo });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				monitorAgent_rmq(supervisorId, agentId, agentMonitorInfo);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.monitorAgent", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.monitorAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				monitorAgent_local(supervisorId, agentId, agentMonitorInfo);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.monitorAgent", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.monitorAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("monitorAgent returns" , null );
		
	}

	private void monitorAgent_rmq(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
		logger.info(
    			"monitorAgent_rmq(supervisorId='<>', agentId='<>', agentMonitorInfo='<>')",
					new Object[] { supervisorId, agentId, agentMonitorInfo });
		// Slot order must match the remote "monitorAgent" parameters: supervisorId, agentId,
		// agentMonitorInfo.
		Object[] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = agentMonitorInfo;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The remote call is synchronous, so monitorAgent returns only after the remote side
		// replies or fails.
		invoker.synchronousInvoke(array, "monitorAgent", routingKey, false);
		logger.infoExit( "monitorAgent_rmq returns" , null);
		return;
	}


	@Override
	public VoicemailsViewInfo <PersonalVoicemailInfo> prevPersonalVoicemailViewRecords(String supervisorId, String agentId, String viewId) {
		logger.trace(
			"prevPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')",
			new Object[] { supervisorId, agentId, viewId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// The generic type argument is not checked at runtime. The result is typed only by
				// the unchecked cast in the rmq helper.
				return logger.traceExit("prevPersonalVoicemailViewRecords returns '<>'" , prevPersonalVoicemailViewRecords_rmq(supervisorId, agentId, viewId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("prevPersonalVoicemailViewRecords returns '<>'" , prevPersonalVoicemailViewRecords_local(supervisorId, agentId, viewId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		
	}

private VoicemailsViewInfo <PersonalVoicemailInfo> prevPersonalVoicemailViewRecords_rmq(String supervisorId, String agentId, String viewId) {
		logger.info(
    			"prevPersonalVoicemailViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')",
					new Object[] { supervisorId, agentId, viewId });
		Object[] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = viewId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to the parameterized type is unchecked, so the elements are not verified to be
		// PersonalVoicemailInfo until they are used.
		return logger.infoExit( 
				"prevPersonalVoicemailViewRecords_rmq returns '<>'", 
				(VoicemailsViewInfo <PersonalVoicemailInfo>) invoker.synchronousInvoke(array, "prevPersonalVoicemailViewRecords", routingKey, false));
	}

	@Override
	public MaintenanceNoticeInfo getMaintenanceNotice(String supervisorId, String noticeId) {
		logger.trace(
			"getMaintenanceNotice(supervisorId='<>', noticeId='<>')",
			new Object[] { supervisorId, noticeId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// noticeId is not validated here. Any null or unknown id is handled by the
				// delegate or by the remote side.
				return logger.traceExit("getMaintenanceNotice returns '<>'" , getMaintenanceNotice_rmq(supervisorId, noticeId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("getMaintenanceNotice returns '<>'" , getMaintenanceNotice_local(supervisorId, noticeId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		
	}

private MaintenanceNoticeInfo getMaintenanceNotice_rmq(String supervisorId, String noticeId) {
		logger.info(
    			"getMaintenanceNotice_rmq(supervisorId='<>', noticeId='<>')",
					new Object[] { supervisorId, noticeId });
		// Slot order must match the remote "getMaintenanceNotice" parameters: supervisorId,
		// noticeId.
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = noticeId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"getMaintenanceNotice_rmq returns '<>'", 
				(MaintenanceNoticeInfo) invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false));
	}

}
