package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

// Agent service entry points that choose between a remote (RabbitMQ) call and a local
// call, record timing statistics for each path, and log entry and exit. The remote
// helpers send each request through the invoker.
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
	
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+AgentVCCServiceClient.class.getName());
	
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;
		
	private IAgentVCCService agentVCCService;


	private Set<Long> getActiveSkills_rmq() {
		logger.info("getActiveSkills_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "getActiveSkills", routingKey, false);
			// The reply is cast unchecked to Set<Long>. Elements of another type surface only when
			// a caller reads them.
			return (java.util.Set<Long> ) logger.infoExit("getActiveSkills_rmq returns '<>'", (java.util.Set<Long> )res);
		} finally {
		}
	}



	@Override
	public boolean hasGreeting() {

		logger.trace("hasGreeting()", new Object[]{});

		// With no local service bound, the call goes over RabbitMQ. Otherwise the block below runs
		// the local implementation.
		if (agentVCCService==null) {
			long start  =System.nanoTime();
			// ie_error is set only in the catch, so the finally records the stat with error=true
			// only when the call threw. The exception is rethrown unchanged. Because the try body
			// only calls unchecked-declaring methods, rethrowing Throwable needs no throws clause.
			boolean ie_error=false;
			try {
				// The trace exit logs the value and passes it back, so the logged result and the
				// returned result are the same object.
				return (boolean )logger.traceExit("hasGreeting returns '<>'", hasGreeting_rmq() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				// Stats are optional. Without an injected statService the call still runs, only
				// untimed. Duration is nanoTime minus start, e.g. start 1000 and end 4500 records
				// 3500 ns.
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.hasGreeting", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.hasGreeting", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				return (boolean )logger.traceExit("hasGreeting returns '<>'", hasGreeting_local() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.hasGreeting", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.hasGreeting", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private boolean hasGreeting_rmq() {
		logger.info("hasGreeting_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			// Every remote helper builds its routing key from null, so all calls in this client go
			// to the same key.
			String routingKey=RoutingKey.buildRouitingKey(null);
			// The arguments go as a positional Object array whose order must match the remote
			// method's parameters. The string names the remote method, and the call blocks until a
			// reply arrives.
			res=invoker.synchronousInvoke(array, "hasGreeting", routingKey, false);
			// Casting the reply to primitive boolean unboxes it. A null reply throws
			// NullPointerException here, which the caller records as an rmq error.
			return (boolean )logger.infoExit("hasGreeting_rmq returns '<>'", (boolean ) res);
		} finally {
		}
	}

	@Override
	public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {

		logger.trace("acceptMaintenanceNotice(noticeId='<>')", new Object[]{noticeId});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				// The remote reply is cast to MaintenanceNoticeData. A reply of another type
				// throws ClassCastException and is counted as an rmq error.
				return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData )logger.traceExit("acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_rmq(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData )logger.traceExit("acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_local(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) {
		logger.info("acceptMaintenanceNotice_rmq(noticeId='<>')", new Object[]{noticeId});
		Object res=null;
		try {
			// noticeId is autoboxed to Long for the argument array.
			Object[] array = new Object[]{
				noticeId
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "acceptMaintenanceNotice", routingKey, false);
			return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData )logger.infoExit("acceptMaintenanceNotice_rmq returns '<>'", (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData ) res);
		} finally {
		}
	}

	@Override
	public void onStationStateChange(StationState newState ) {

		logger.trace("onStationStateChange(newState='<>')", new Object[]{newState});

		// Void entry points use an explicit else, since the remote branch falls through to the
		// shared trace exit below.
		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onStationStateChange_rmq(newState); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onStationStateChange", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onStationStateChange", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				onStationStateChange_local(newState);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onStationStateChange", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onStationStateChange", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		// The exit trace is logged only after a successful call on either path. A thrown exception
		// skips it.
		logger.traceExit("onStationStateChange returns",null);
	}


	private void onStationStateChange_rmq(StationState newState ) {
		logger.info("onStationStateChange_rmq(newState='<>')", new Object[]{newState});
		Object res=null;
		try {
			// The state object is sent as the single argument. It must be transportable by the
			// invoker's serialization.
			Object[] array = new Object[]{
				newState
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			// The reply is kept in res but never read. Only an exception from the invoker signals
			// failure.
			res=invoker.synchronousInvoke(array, "onStationStateChange", routingKey, false);
			logger.infoExit("onStationStateChange_rmq returns",null);
		} finally {
		}
	}

	@Override
	public void cleanupSccAcdStatusesStore() {

		logger.trace("cleanupSccAcdStatusesStore()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				cleanupSccAcdStatusesStore_rmq(); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				cleanupSccAcdStatusesStore_local();
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("cleanupSccAcdStatusesStore returns",null);
	}


	private void cleanupSccAcdStatusesStore_rmq() {
		logger.info("cleanupSccAcdStatusesStore_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "cleanupSccAcdStatusesStore", routingKey, false);
			logger.infoExit("cleanupSccAcdStatusesStore_rmq returns",null);
		} finally {
		}
	}

	@Override
	public void onCaseMediaEnabled(boolean enabled) {

		logger.trace("onCaseMediaEnabled(enabled='<>')", new Object[]{enabled});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onCaseMediaEnabled_rmq(enabled); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				onCaseMediaEnabled_local(enabled);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onCaseMediaEnabled returns",null);
	}


	private void onCaseMediaEnabled_rmq(boolean enabled) {
		logger.info("onCaseMediaEnabled_rmq(enabled='<>')", new Object[]{enabled});
		Object res=null;
		try {
			// enabled is autoboxed to Boolean for the argument array.
			Object[] array = new Object[]{
				enabled
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "onCaseMediaEnabled", routingKey, false);
			logger.infoExit("onCaseMediaEnabled_rmq returns",null);
		} finally {
		}
	}

	@Override
	public void onTaskCompletionConditionsChanged() {

		logger.trace("onTaskCompletionConditionsChanged()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onTaskCompletionConditionsChanged_rmq(); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				onTaskCompletionConditionsChanged_local();
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onTaskCompletionConditionsChanged returns",null);
	}


	private void onTaskCompletionConditionsChanged_rmq() {
		logger.info("onTaskCompletionConditionsChanged_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "onTaskCompletionConditionsChanged", routingKey, false);
			logger.infoExit("onTaskCompletionConditionsChanged_rmq returns",null);
		} finally {
		}
	}

	@Override
	public void onUserUpdated(UserInfo userInfo ) {

		logger.trace("onUserUpdated(userInfo='<>')", new Object[]{userInfo});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onUserUpdated_rmq(userInfo); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onUserUpdated", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onUserUpdated", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				onUserUpdated_local(userInfo);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onUserUpdated", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onUserUpdated", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onUserUpdated returns",null);
	}


	private void onUserUpdated_rmq(UserInfo userInfo ) {
		logger.info("onUserUpdated_rmq(userInfo='<>')", new Object[]{userInfo});
		Object res=null;
		try {
			// userInfo is sent as the single argument. A null value is passed through as is.
			Object[] array = new Object[]{
				userInfo
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "onUserUpdated", routingKey, false);
			logger.infoExit("onUserUpdated_rmq returns",null);
		} finally {
		}
	}

	@Override
	public void logout(long reasonCode, boolean force ) {

		logger.trace("logout(reasonCode='<>', force='<>')", new Object[]{reasonCode, force});

		// Unlike the other entry points, logout picks its path by whether the invoker is set, not
		// by whether the local service is absent. A client holding both goes remote here but local
		// elsewhere. A client with neither goes to logout_local.
		if (invoker!=null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				logout_rmq(reasonCode, force); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.logout", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.logout", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				logout_local(reasonCode, force);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.logout", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.logout", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("logout returns",null);
	}


	private void logout_rmq(long reasonCode, boolean force ) {
		logger.info("logout_rmq(reasonCode='<>', force='<>')", new Object[]{reasonCode, force});
		Object res=null;
		try {
			// Argument order is reasonCode then force, matching the remote logout signature.
			Object[] array = new Object[]{
				reasonCode, force
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "logout", routingKey, false);
			logger.infoExit("logout_rmq returns",null);
		} finally {
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<AgentCampaignValue> getDestinationCampaigns() {

		logger.trace("getDestinationCampaigns()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				return (Collection<com.syratec.cc.interfaces.AgentCampaignValue> )logger.traceExit("getDestinationCampaigns returns '<>'", getDestinationCampaigns_rmq() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				return (Collection<com.syratec.cc.interfaces.AgentCampaignValue> )logger.traceExit("getDestinationCampaigns returns '<>'", getDestinationCampaigns_local() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getDestinationCampaigns", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getDestinationCampaigns", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private Collection<AgentCampaignValue> getDestinationCampaigns_rmq() {
		logger.info("getDestinationCampaigns_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "getDestinationCampaigns", routingKey, false);
			// The collection returned is whatever object the invoker produced. Its element type is
			// not checked here.
			return (Collection<com.syratec.cc.interfaces.AgentCampaignValue> )logger.infoExit("getDestinationCampaigns_rmq returns '<>'", (Collection<com.syratec.cc.interfaces.AgentCampaignValue> ) res);
		} finally {
		}
	}

	@Override
	public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {

		logger.trace("getMaintenanceNotice(noticeId='<>')", new Object[]{noticeId});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData )logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_rmq(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData )logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_local(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getMaintenanceNotice", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getMaintenanceNotice", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) {
		logger.info("getMaintenanceNotice_rmq(noticeId='<>')", new Object[]{noticeId});
		Object res=null;
		try {
			// Same argument shape as acceptMaintenanceNotice_rmq, a single boxed noticeId.
			Object[] array = new Object[]{
				noticeId
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false);
			return (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData )logger.infoExit("getMaintenanceNotice_rmq returns '<>'", (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData ) res);
		} finally {
		}
	}

	@Override
	public void restartStation() {

		logger.trace("restartStation()", new Object[]{});

		// Statistics use the key "agentVCCService.restartStation" with source "rmq" or "local",
		// the same pattern as every other entry point.
		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				restartStation_rmq(); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.restartStation", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.restartStation", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				restartStation_local();
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.restartStation", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.restartStation", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("restartStation returns",null);
	}

}
