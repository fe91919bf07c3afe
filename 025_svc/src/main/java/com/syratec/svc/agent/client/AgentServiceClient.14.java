package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client for IAgentService that routes every call either to a local delegate or over RabbitMQ. The
 * route is chosen per call by whether agentService is null, so a delegate set later switches later
 * calls to the local path. Timing stats are recorded only when statsService has been injected.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor{
	
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
	

	
	@Resource(name = "statServiceImpl")
	private IStatService  statsService;
	private RabbitMQServiceInvoker invoker;
	private IAgentService	 agentService;

	/**
	 * Builds the remote request for addConferenceSpeedDialParticipant. The argument order in the
	 * array is the wire contract, so it must match the parameter order the remote side expects.
	 */
	private CallInfo addConferenceSpeedDialParticipant_rmq(String agentId, String callId, ConferenceSpeedDialParticipantInfo participant) 
	{
		logger.info("addConferenceSpeedDialParticipant_rmq(agentId='<>', callId='<>', participant='<>')", agentId, callId, participant);
		Object[] array = new Object[]{ agentId, callId, participant };
		// The routing key is built from null here, as in every _rmq method of this class, so these
		// requests carry no per-agent or per-call routing information.
		String	 key	= RoutingKey.buildRouitingKey(null);
		// The remote result is cast to CallInfo without a check. A reply of another type throws
		// ClassCastException here, after the call itself has completed.
		return logger.infoExit("addConferenceSpeedDialParticipant_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(array, "addConferenceSpeedDialParticipant", key, false));
	}

	/**
	 * Every public method follows the same pattern. With no local agentService, it uses the
	 * RabbitMQ path and tags stats "rmq"; otherwise it calls the local delegate and tags stats
	 * "local".
	 */
	@Override
	public void transferParkedCallToParkedCall(String agentId, String callId, StringValue destinationCallId)
	{
		logger.trace("transferParkedCallToParkedCall(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
		if (agentService == null) {
			// System.nanoTime is used because only the elapsed difference matters. The start value
			// is also passed to addStat, and it has no wall-clock meaning.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferParkedCallToParkedCall_rmq(agentId, callId, destinationCallId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The stat is written in finally, so each call is counted exactly once, on both
				// success and failure. A failing addStat here would replace the original
				// exception.
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferParkedCallToParkedCall", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferParkedCallToParkedCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferParkedCallToParkedCall_local(agentId, callId, destinationCallId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferParkedCallToParkedCall", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferParkedCallToParkedCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		// This exit trace runs only when no exception was thrown; failures leave no exit trace.
		logger.traceExit("transferParkedCallToParkedCall returns", null);
	}

	/**
	 * Sends a synchronous request whose result is ignored. Any failure reaches the caller only as
	 * an exception from synchronousInvoke.
	 */
	private void transferParkedCallToParkedCall_rmq(String agentId, String callId, StringValue destinationCallId) 
	{
		logger.info("transferParkedCallToParkedCall_rmq(agentId='<>', callId='<>', destinationCallId='<>')", agentId, callId, destinationCallId);
		Object[] array = new Object[]{ agentId, callId, destinationCallId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		  // The last argument passed to synchronousInvoke is false for every method in this class,
		  // so all remote calls use the same invocation mode.
		  invoker.synchronousInvoke(array, "transferParkedCallToParkedCall", key, false);
		logger.infoExit("transferParkedCallToParkedCall_rmq returns", null);
	}

	@Override
	public PendingConnectorInfo getPendingConnector(String agentId, String pendingConnectorId)
	{
		logger.trace("getPendingConnector(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return value is evaluated inside try, so the finally block records the stat
				// before the value reaches the caller.
				return logger.traceExit("getPendingConnector returns '<>'", getPendingConnector_rmq(agentId, pendingConnectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnector", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnector", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnector returns '<>'", getPendingConnector_local(agentId, pendingConnectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnector", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnector", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Arguments are packed in declaration order. The string "getPendingConnector" names the remote
	 * operation and must stay in step with the interface method name.
	 */
	private PendingConnectorInfo getPendingConnector_rmq(String agentId, String pendingConnectorId) 
	{
		logger.info("getPendingConnector_rmq(agentId='<>', pendingConnectorId='<>')", agentId, pendingConnectorId);
		Object[] array = new Object[]{ agentId, pendingConnectorId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPendingConnector_rmq returns '<>'", (PendingConnectorInfo)invoker.synchronousInvoke(array, "getPendingConnector", key, false));
	}

	/**
	 * from and limit are forwarded unchanged to either the local or the remote path. This class
	 * does not validate them.
	 */
	@Override
	public Collection<AgentInfo> getTransferableAgents(String agentId, int from, int limit)
	{
		logger.trace("getTransferableAgents(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_rmq(agentId, from, limit));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getTransferableAgents", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getTransferableAgents", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_local(agentId, from, limit));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getTransferableAgents", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getTransferableAgents", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private Collection<AgentInfo> getTransferableAgents_rmq(String agentId, int from, int limit) 
	{
		logger.info("getTransferableAgents_rmq(agentId='<>', from='<>', limit='<>')", agentId, from, limit);
		// from and limit are boxed to Integer in the argument array. The remote side therefore
		// receives objects in place of the primitives.
		Object[] array = new Object[]{ agentId, from, limit };
		String	 key	= RoutingKey.buildRouitingKey(null);
		// This is an unchecked cast to Collection<AgentInfo>. The element types are not verified
		// here, so a mismatch surfaces only when the collection is used.
		return logger.infoExit("getTransferableAgents_rmq returns '<>'", (Collection<AgentInfo>)invoker.synchronousInvoke(array, "getTransferableAgents", key, false));
	}

	/**
	 * Void operations follow the same routing and stat rules, but they trace exit only after a
	 * successful call.
	 */
	@Override
	public void rejectPreviewInteraction(String agentId, String interactionId)
	{
		logger.trace("rejectPreviewInteraction(agentId='<>', interactionId='<>')", agentId, interactionId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_rmq(agentId, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.rejectPreviewInteraction", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.rejectPreviewInteraction", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				rejectPreviewInteraction_local(agentId, interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.rejectPreviewInteraction", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.rejectPreviewInteraction", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("rejectPreviewInteraction returns", null);
	}

	/**
	 * The request carries agentId and interactionId in that order under the operation name
	 * "rejectPreviewInteraction".
	 */
	private void rejectPreviewInteraction_rmq(String agentId, String interactionId) 
	{
		logger.info("rejectPreviewInteraction_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
		Object[] array = new Object[]{ agentId, interactionId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		  invoker.synchronousInvoke(array, "rejectPreviewInteraction", key, false);
		logger.infoExit("rejectPreviewInteraction_rmq returns", null);
	}

	/**
	 * The destination object is passed through as-is to the local delegate or into the remote
	 * argument array.
	 */
	@Override
	public void transferCallToSpeedDial(String agentId, String callId, SpeedDialTransferDestinationInfo destination)
	{
		logger.trace("transferCallToSpeedDial(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferCallToSpeedDial_rmq(agentId, callId, destination);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferCallToSpeedDial", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferCallToSpeedDial", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferCallToSpeedDial_local(agentId, callId, destination);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.transferCallToSpeedDial", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.transferCallToSpeedDial", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("transferCallToSpeedDial returns", null);
	}

	/**
	 * The request carries agentId, callId and destination in that order under
	 * "transferCallToSpeedDial". The result is ignored.
	 */
	private void transferCallToSpeedDial_rmq(String agentId, String callId, SpeedDialTransferDestinationInfo destination) 
	{
		logger.info("transferCallToSpeedDial_rmq(agentId='<>', callId='<>', destination='<>')", agentId, callId, destination);
		Object[] array = new Object[]{ agentId, callId, destination };
		String	 key	= RoutingKey.buildRouitingKey(null);
		  invoker.synchronousInvoke(array, "transferCallToSpeedDial", key, false);
		logger.infoExit("transferCallToSpeedDial_rmq returns", null);
	}

	@Override
	public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String agentId)
	{
		logger.trace("getMaintenanceNotices(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getMaintenanceNotices", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getMaintenanceNotices", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getMaintenanceNotices", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getMaintenanceNotices", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The request carries a single argument. The reply is cast unchecked to
	 * Collection<MaintenanceNoticeInfo>.
	 */
	private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_rmq(String agentId) 
	{
		logger.info("getMaintenanceNotices_rmq(agentId='<>')", agentId);
		Object[] array = new Object[]{ agentId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getMaintenanceNotices_rmq returns '<>'", (Collection<MaintenanceNoticeInfo>)invoker.synchronousInvoke(array, "getMaintenanceNotices", key, false));
	}

	@Override
	public Collection<PendingConnectorInfo> getPendingConnectors(String agentId)
	{
		logger.trace("getPendingConnectors(agentId='<>')", agentId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnectors returns '<>'", getPendingConnectors_rmq(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnectors", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnectors", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnectors returns '<>'", getPendingConnectors_local(agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPendingConnectors", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPendingConnectors", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * This method is distinct from getPendingConnector, since it takes only agentId and expects a
	 * collection back. The operation name string differs accordingly.
	 */
	private Collection<PendingConnectorInfo> getPendingConnectors_rmq(String agentId) 
	{
		logger.info("getPendingConnectors_rmq(agentId='<>')", agentId);
		Object[] array = new Object[]{ agentId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPendingConnectors_rmq returns '<>'", (Collection<PendingConnectorInfo>)invoker.synchronousInvoke(array, "getPendingConnectors", key, false));
	}

	/**
	 * The callback object is sent as-is, and the CallbackInfo returned by the service is handed
	 * back to the caller.
	 */
	@Override
	public CallbackInfo addCallback(String agentId, CallbackInfo callback)
	{
		logger.trace("addCallback(agentId='<>', callback='<>')", agentId, callback);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addCallback returns '<>'", addCallback_rmq(agentId, callback));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addCallback", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addCallback", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addCallback returns '<>'", addCallback_local(agentId, callback));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.addCallback", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.addCallback", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The reply is cast to CallbackInfo, and a null reply is returned as null.
	 */
	private CallbackInfo addCallback_rmq(String agentId, CallbackInfo callback) 
	{
		logger.info("addCallback_rmq(agentId='<>', callback='<>')", agentId, callback);
		Object[] array = new Object[]{ agentId, callback };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("addCallback_rmq returns '<>'", (CallbackInfo)invoker.synchronousInvoke(array, "addCallback", key, false));
	}

	/**
	 * leaveConference returns the CallInfo produced by the chosen path, and the stat records which
	 * path produced it.
	 */
	@Override
	public CallInfo leaveConference(String agentId, String callId, LeaveConferenceInfo options)
	{
		logger.trace("leaveConference(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("leaveConference returns '<>'", leaveConference_rmq(agentId, callId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.leaveConference", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.leaveConference", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("leaveConference returns '<>'", leaveConference_local(agentId, callId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.leaveConference", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.leaveConference", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The request carries agentId, callId and options in that order under "leaveConference".
	 */
	private CallInfo leaveConference_rmq(String agentId, String callId, LeaveConferenceInfo options) 
	{
		logger.info("leaveConference_rmq(agentId='<>', callId='<>', options='<>')", agentId, callId, options);
		Object[] array = new Object[]{ agentId, callId, options };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("leaveConference_rmq returns '<>'", (CallInfo)invoker.synchronousInvoke(array, "leaveConference", key, false));
	}

	/**
	 * getPreview is timed and tagged like the other methods. The stat name
	 * "agentService.getPreview" must be kept in sync with any change to the method name.
	 */
	@Override
	public PreviewInfo getPreview(String agentId, String previewId)
	{
		logger.trace("getPreview(agentId='<>', previewId='<>')", agentId, previewId);
		if (agentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreview returns '<>'", getPreview_rmq(agentId, previewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPreview", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreview returns '<>'", getPreview_local(agentId, previewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("agentService.getPreview", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("agentService.getPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The request carries agentId and previewId in that order, and the reply is cast to
	 * PreviewInfo.
	 */
	private PreviewInfo getPreview_rmq(String agentId, String previewId) 
	{
		logger.info("getPreview_rmq(agentId='<>', previewId='<>')", agentId, previewId);
		Object[] array = new Object[]{ agentId, previewId };
		String	 key	= RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getPreview_rmq returns '<>'", (PreviewInfo)invoker.synchronousInvoke(array, "getPreview", key, false));
	}

}
