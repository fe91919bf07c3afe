package com.syratec.svc.supervisor.client;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Client side of ISupervisorService. Each public method chooses a path by whether
 * supervisorService is set: when it is null the call goes over RabbitMQ through invoker, otherwise
 * it goes to the matching _local method. Both paths record one timing stat per call, tagged "rmq"
 * or "local".
 */
public class SupervisorServiceClient
    implements ISupervisorService, IBeanInitProcessor
{
    private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + SupervisorServiceClient.class.getName() );
    
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    private ISupervisorService supervisorService;

    @Override
    public void makeTestCallsToSkills( String supervisorId, TestSkillCallInfo info ) 
    {
        logger.trace( "makeTestCallsToSkills(supervisorId='<>', info='<>')", new Object[] { supervisorId, info });
        // A null supervisorService selects the remote path, so invoker must be set whenever
        // supervisorService is not. Otherwise the _rmq call fails with a NullPointerException,
        // which is then counted as an error stat.
        if( supervisorService == null )
        {
            // The start time is taken before the call so that the duration given to addStat covers
            // the whole round trip, including the remote wait on the rmq path.
            long start = System.nanoTime();
            // The catch sets this flag only when the call throws, so the finally block can report
            // failure without swallowing or wrapping the exception.
            boolean ie_error = false;
            try
            {
                makeTestCallsToSkills_rmq( supervisorId, info );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                // statsService is injected by name and may be absent. When it is null, the call
                // still runs and only the stat is skipped.
                if( statsService != null )
                {
                    // The duration is computed from two nanoTime readings in the same JVM, so it
                    // is monotonic. For example, a start of 1,000,000 and an end of 4,500,000 give
                    // 3,500,000 ns.
                    statsService.addStat( "supervisorService.makeTestCallsToSkills", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                 makeTestCallsToSkills_local( supervisorId, info );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.makeTestCallsToSkills", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        // The exit trace runs only on normal completion. A thrown exception leaves the method from
        // inside the branch and skips it.
        logger.traceExit( "makeTestCallsToSkills returns", null );
    }
    
    /**
     * Blocks until the remote side answers. The arguments array must keep the same order as the
     * parameters of the remote method named in the second argument.
     */
    private void makeTestCallsToSkills_rmq( String supervisorId, TestSkillCallInfo info )
    {
        logger.info( "makeTestCallsToSkills_rmq(supervisorId='<>', info='<>')", new Object[] { supervisorId, info});
        // The routing key is built from null, so every call in this class uses the same default
        // routing rather than one keyed to the supervisor or agent.
        invoker.synchronousInvoke( new Object[] { supervisorId, info }, "makeTestCallsToSkills", RoutingKey.buildRouitingKey( null ) , false );
        logger.infoExit( "makeTestCallsToSkills_rmq returns", null );
    }

    @Override
    public FullStateInfo setPresence( String supervisorId, String agentId, PresenceInfo stateInfo ) 
    {
        logger.trace( "setPresence(supervisorId='<>', agentId='<>', stateInfo='<>')", new Object[] { supervisorId, agentId, stateInfo });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                // traceExit returns its second argument, so the remote result is logged and
                // returned in one expression. The cast restores the type that the logger's Object
                // return loses.
                return (FullStateInfo) logger.traceExit( "setPresence returns '<>'", setPresence_rmq( supervisorId, agentId, stateInfo ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setPresence", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return (FullStateInfo) logger.traceExit( "setPresence returns '<>'", setPresence_local( supervisorId, agentId, stateInfo ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setPresence", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    /**
     * The result of synchronousInvoke is cast to FullStateInfo. A remote reply of any other type
     * fails here with a ClassCastException, which the caller records as an error.
     */
    private FullStateInfo setPresence_rmq( String supervisorId, String agentId, PresenceInfo stateInfo )
    {
        logger.info( "setPresence_rmq(supervisorId='<>', agentId='<>', stateInfo='<>')", new Object[] { supervisorId, agentId, stateInfo});
        return (FullStateInfo) logger.infoExit( "setPresence_rmq returns '<>'",
            (FullStateInfo) invoker.synchronousInvoke( new Object[] { supervisorId, agentId, stateInfo }, "setPresence", RoutingKey.buildRouitingKey( null ) , false ) );
    }

    @Override
    public Collection<MaintenanceNoticeInfo> getMaintenanceNotices( String supervisorId ) 
    {
        logger.trace( "getMaintenanceNotices(supervisorId='<>')", new Object[] { supervisorId });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                // The cast is unchecked. A collection with wrong element types will not fail here,
                // only later when an element is read.
                return (Collection<MaintenanceNoticeInfo>) logger.traceExit( "getMaintenanceNotices returns '<>'", getMaintenanceNotices_rmq( supervisorId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getMaintenanceNotices", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return (Collection<MaintenanceNoticeInfo>) logger.traceExit( "getMaintenanceNotices returns '<>'", getMaintenanceNotices_local( supervisorId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getMaintenanceNotices", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    /**
     * This method takes a single argument, so it is wrapped in a one-element array to match the
     * remote method's parameter list.
     */
    private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_rmq( String supervisorId )
    {
        logger.info( "getMaintenanceNotices_rmq(supervisorId='<>')", new Object[] { supervisorId});
        return (Collection<MaintenanceNoticeInfo>) logger.infoExit( "getMaintenanceNotices_rmq returns '<>'",
            (Collection<MaintenanceNoticeInfo>) invoker.synchronousInvoke( new Object[] { supervisorId }, "getMaintenanceNotices", RoutingKey.buildRouitingKey( null ) , false ) );
    }

    @Override
    public MonitoredCampaignsInfo setMonitoredCampaigns( String supervisorId, MonitoredCampaignsInfo monitoredCampaigns )
    {
        logger.trace( "setMonitoredCampaigns(supervisorId='<>', monitoredCampaigns='<>')", new Object[] { supervisorId, monitoredCampaigns });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return (MonitoredCampaignsInfo) logger.traceExit( "setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_rmq( supervisorId, monitoredCampaigns ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setMonitoredCampaigns", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return (MonitoredCampaignsInfo) logger.traceExit( "setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_local( supervisorId, monitoredCampaigns ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setMonitoredCampaigns", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    /**
     * Returns whatever the remote side sends back for the monitored campaigns, which may differ
     * from the value passed in.
     */
    private MonitoredCampaignsInfo setMonitoredCampaigns_rmq(String supervisorId, MonitoredCampaignsInfo monitoredCampaigns)
    {
        logger.info( "setMonitoredCampaigns_rmq(supervisorId='<>', monitoredCampaigns='<>')", new Object[] { supervisorId, monitoredCampaigns});
        return (MonitoredCampaignsInfo) logger.infoExit( "setMonitoredCampaigns_rmq returns '<>'",
            (MonitoredCampaignsInfo) invoker.synchronousInvoke( new Object[] { supervisorId, monitoredCampaigns }, "setMonitoredCampaigns", RoutingKey.buildRouitingKey( null ) , false ) );
    }


    @Override
    public void removeAgentVoicemails( String supervisorId, String agentId, Set<String> voicemailIds ) 
    {
        logger.trace( "removeAgentVoicemails(supervisorId='<>', agentId='<>', voicemailIds='<>')", new Object[] { supervisorId, agentId, voicemailIds });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                // This is a void operation, yet it is still invoked synchronously. The caller
                // therefore waits for the remote removal to finish, and any remote failure
                // surfaces here.
                removeAgentVoicemails_rmq( supervisorId, agentId, voicemailIds );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.removeAgentVoicemails", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                 removeAgentVoicemails_local( supervisorId, agentId, voicemailIds );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.removeAgentVoicemails", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        // The exit trace is written only after the stat is recorded and only when no exception
        // occurred.
        logger.traceExit( "removeAgentVoicemails returns", null );
    }
    
    private void removeAgentVoicemails_rmq( String supervisorId, String agentId, Set<String> voicemailIds )
    {
        logger.info( "removeAgentVoicemails_rmq(supervisorId='<>', agentId='<>', voicemailIds='<>')", new Object[] { supervisorId, agentId, voicemailIds});
        invoker.synchronousInvoke( new Object[] { supervisorId, agentId, voicemailIds }, "removeAgentVoicemails", RoutingKey.buildRouitingKey( null ) , false );
        logger.infoExit( "removeAgentVoicemails_rmq returns", null );
    }

    @Override
    public DetailedACDSnapshotInfo getDetailedACDSnapshot( String supervisorId, String skillId )
    {
        logger.trace( "getDetailedACDSnapshot(supervisorId='<>', skillId='<>')", new Object[] { supervisorId, skillId });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return (DetailedACDSnapshotInfo) logger.traceExit( "getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_rmq( supervisorId, skillId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getDetailedACDSnapshot", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return (DetailedACDSnapshotInfo) logger.traceExit( "getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_local( supervisorId, skillId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getDetailedACDSnapshot", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    /**
     * skillId is passed through unchanged. Any null handling is left to the remote service.
     */
    private DetailedACDSnapshotInfo getDetailedACDSnapshot_rmq( String supervisorId, String skillId )
    {
        logger.info( "getDetailedACDSnapshot_rmq(supervisorId='<>', skillId='<>')", new Object[] { supervisorId, skillId});
        return (DetailedACDSnapshotInfo) logger.infoExit( "getDetailedACDSnapshot_rmq returns '<>'", 
            (DetailedACDSnapshotInfo) invoker.synchronousInvoke( new Object[] { supervisorId, skillId }, "getDetailedACDSnapshot", RoutingKey.buildRouitingKey( null ) , false ) );
    }

    @Override
    public Collection<LocaleInfo> getI18nUserLocales(String supervisorId, boolean isDefault) {
        logger.trace("getI18nUserLocales(supervisorId='<>', isDefault='<>')", new Object[]{supervisorId, isDefault});
        if (supervisorService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // isDefault is autoboxed into the Object array and sent as a Boolean.
                return (Collection<LocaleInfo>) logger.traceExit("getI18nUserLocales returns '<>'", getI18nUserLocales_rmq(supervisorId, isDefault));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.getI18nUserLocales", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<LocaleInfo>) logger.traceExit("getI18nUserLocales returns '<>'", getI18nUserLocales_local(supervisorId, isDefault));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.getI18nUserLocales", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    private Collection<LocaleInfo> getI18nUserLocales_rmq(String supervisorId, boolean isDefault) {
        logger.info("getI18nUserLocales_rmq(supervisorId='<>', isDefault='<>')", new Object[]{supervisorId, isDefault});
        // The cast is unchecked in the same way as for getMaintenanceNotices: element types are
        // not verified here.
        return (Collection<LocaleInfo>) logger.infoExit("getI18nUserLocales_rmq returns '<>'",
            (Collection<LocaleInfo>) invoker.synchronousInvoke(new Object[]{supervisorId, isDefault}, "getI18nUserLocales", RoutingKey.buildRouitingKey(null), false));
    }

    @Override
    public void setFilterSettings(String supervisorId, StatsFilterSettingsInfo filterSettings) {
        logger.trace("setFilterSettings(supervisorId='<>', filterSettings='<>')", new Object[]{supervisorId, filterSettings});
        if (supervisorService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setFilterSettings_rmq(supervisorId, filterSettings);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.setFilterSettings", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setFilterSettings_local(supervisorId, filterSettings);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.setFilterSettings", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("setFilterSettings returns", null);
    }

    private void setFilterSettings_rmq(String supervisorId, StatsFilterSettingsInfo filterSettings) {
        logger.info("setFilterSettings_rmq(supervisorId='<>', filterSettings='<>')", new Object[]{supervisorId, filterSettings});
        // The reply of this remote call is ignored. The call still blocks until the remote side
        // completes or fails.
        invoker.synchronousInvoke(new Object[]{supervisorId, filterSettings}, "setFilterSettings", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("setFilterSettings_rmq returns", null);
    }

    @Override
    public AlertInfo createAlert(String supervisorId, AlertInfo alertInfo) {
        logger.trace("createAlert(supervisorId='<>', alertInfo='<>')", new Object[]{supervisorId, alertInfo});
        if (supervisorService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (AlertInfo) logger.traceExit("createAlert returns '<>'", createAlert_rmq(supervisorId, alertInfo));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.createAlert", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (AlertInfo) logger.traceExit("createAlert returns '<>'", createAlert_local(supervisorId, alertInfo));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.createAlert", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    private AlertInfo createAlert_rmq(String supervisorId, AlertInfo alertInfo) {
        logger.info("createAlert_rmq(supervisorId='<>', alertInfo='<>')", new Object[]{supervisorId, alertInfo});
        // Returns the alert as answered by the remote side rather than the alertInfo argument, so
        // any fields the remote side fills in come back to the caller.
        return (AlertInfo) logger.infoExit("createAlert_rmq returns '<>'",
            (AlertInfo) invoker.synchronousInvoke(new Object[]{supervisorId, alertInfo}, "createAlert", RoutingKey.buildRouitingKey(null), false));
    }

}
