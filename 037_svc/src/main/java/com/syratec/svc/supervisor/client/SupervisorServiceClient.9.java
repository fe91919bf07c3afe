package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * The Class SupervisorServiceClient.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor
{
	/** The logger. */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ SupervisorServiceClient.class.getName());

	/** The stats service. */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * rabbitMQ service invoker.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/** The supervisor service. */
	private ISupervisorService supervisorService;

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#removeCallRecordings(java.lang.String, java.lang.String, java.util.Set)
	 */
	@Override
	public void removeCallRecordings(String uid, String agentId, Set<String> recordings)
	{
		// The trace entry is logged before the branch, so it appears for both the RabbitMQ and the
		// local path, and even when the call later fails.
		logger.trace("removeCallRecordings(supervisorId='<>', agentId='<>', recordingIds='<>')", new Object[] { uid,
				agentId, recordings });
		// A null supervisorService selects the remote path over RabbitMQ. Any non-null instance
		// selects the local path, and the stat is tagged "local" instead of "rmq".
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			// This flag is the only way the finally block can tell success from failure. It must
			// be set in the catch before rethrowing, or failed calls would be recorded as
			// successes.
			boolean ie_error = false;
			try
			{
				removeCallRecordings_rmq(uid, agentId, recordings);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				// The exception is rethrown unchanged, so callers see the same failure. The catch
				// exists only to mark the stat as an error.
				throw ex;
			}
			finally
			{
				// Stats are optional. With no stat service injected the call still runs, it just
				// isn't timed.
				if(statsService != null)
				{
					if(ie_error == false){
						// The duration is taken from System.nanoTime at finally time. For example,
						// a start of 1,000,000 ns and an end of 4,500,000 ns records 3,500,000 ns.
						statsService.addStat("supervisorService.removeCallRecordings", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.removeCallRecordings", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				removeCallRecordings_local(uid, agentId, recordings);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.removeCallRecordings", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.removeCallRecordings", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// The exit trace is reached only on success. A thrown exception leaves the method before
		// this line.
		logger.traceExit("removeCallRecordings returns", null);
		return;
	}

	/**
	 * Remove a set of call recordings over RabbitMQ
	 * 
	 * @param uid
	 *            the supervisor identifier
	 * @param agentId
	 *            the agent identifier
	 * @param recordings
	 *            a set of recording identifiers to remove
	 */	
	private void removeCallRecordings_rmq(String uid, String agentId,
			Set<String> recordings) {
		logger.info("removeCallRecordings_rmq(supervisorId='<>', agentId='<>', recordingIds='<>')", new Object[] { uid,
				agentId, recordings });
		// The slots must follow the remote method's parameter order (supervisor, agent,
		// recordings), because the arguments are passed by position together with the method name.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=agentId;
		array[2]=recordings;
		// Every remote call in this class builds its routing key from null, so none of them
		// depends on the supervisor or agent id.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The method name string must match the remote operation exactly. Renaming the Java method
		// does not rename this string.
		invoker.synchronousInvoke(array, "removeCallRecordings", routingKey, false);
		logger.infoExit("removeCallRecordings_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getAgentGroups(java.lang.String)
	 */
	@Override
	public Collection<SupervisorAgentGroupInfo> getAgentGroups(String uid)
	{
		logger.trace("getAgentGroups(supervisorId='<>')", new Object[] { uid });
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The value is logged by traceExit before it is returned. Because the return is
				// inside the try, the finally block records the stat after the value is computed,
				// so logging time is counted too.
				return (Collection<SupervisorAgentGroupInfo>) logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(uid));
			}
			catch (Throwable ex)
			{
				// A failure in the remote call, or a ClassCastException from the reply cast, lands
				// here and is counted as an rmq error.
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// This is the same timing and error accounting as the remote branch, under the
				// "local" tag.
				return (Collection<SupervisorAgentGroupInfo>) logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(uid));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getAgentGroups", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getAgentGroups", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Return the agent groups of given supervisor over RabbitMQ
	 *
	 * @param uid the supervisor id
	 * @return collection of SupervisorAgentGroupInfo
	 */
	private Collection<SupervisorAgentGroupInfo> getAgentGroups_rmq(String uid) {
		logger.info("getAgentGroups_rmq(supervisorId='<>')", new Object[] { uid });
		// Single slot: the supervisor id is the only argument of the remote getAgentGroups.
		Object[] array = new Object[1];		
		array[0]=uid;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to the expected collection type. A reply of any other type fails with
		// ClassCastException inside the caller's try, and the caller records it as an error.
		return (Collection<SupervisorAgentGroupInfo>) logger.infoExit("getAgentGroups_rmq returns '<>'", (Collection<SupervisorAgentGroupInfo>)invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#ping(java.lang.String)
	 */
	@Override
	public void ping(String uid)
	{
		logger.trace("ping(supervisorId='<>')", new Object[] { uid });
		// Ping follows the same dispatch rule. A null supervisorService means the ping goes over
		// RabbitMQ.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				ping_rmq(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.ping", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.ping", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				ping_local(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.ping", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.ping", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("ping returns", null);
		return;
	}

	/**
	 * Send a ping for the given supervisor over RabbitMQ
	 *
	 * @param uid the supervisor id
	 */
	private void ping_rmq(String uid) {
		logger.info("ping_rmq(supervisorId='<>')", new Object[] { uid });
		Object[] array = new Object[1];		
		array[0]=uid;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// No reply value is used. The call is synchronous, so it still returns only after the
		// invoker completes.
		invoker.synchronousInvoke(array, "ping", routingKey, false);
		logger.infoExit("ping_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#prevRecordingViewRecords(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public RecordingsViewInfo prevRecordingViewRecords(String uid, String agentId, String viewId)
	{
		logger.trace("prevRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] { uid,
				agentId, viewId });
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The cast is needed because traceExit returns Object.
				return (RecordingsViewInfo) logger.traceExit("prevRecordingViewRecords returns '<>'",
						prevRecordingViewRecords_rmq(uid, agentId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.prevRecordingViewRecords", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.prevRecordingViewRecords", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return (RecordingsViewInfo) logger.traceExit("prevRecordingViewRecords returns '<>'",
						prevRecordingViewRecords_local(uid, agentId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.prevRecordingViewRecords", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.prevRecordingViewRecords", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Get previous records of a recording view
	 * 
	 * @param uid
	 *            the supervisor identifier
	 * @param agentId
	 *            the agent identifier
	 * @param viewId
	 *            the identifier of a recording view
	 */
	private RecordingsViewInfo prevRecordingViewRecords_rmq(String uid,
			String agentId, String viewId) {
		logger.info("prevRecordingViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] { uid,
				agentId, viewId });
		// The order is supervisor, agent, view. Swapping agentId and viewId would compile but pass
		// the wrong values remotely.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=agentId;
		array[2]=viewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply must be a RecordingsViewInfo, otherwise the cast throws.
		return (RecordingsViewInfo) logger.infoExit("prevRecordingViewRecords_rmq returns '<>'", (RecordingsViewInfo)invoker.synchronousInvoke(array, "prevRecordingViewRecords", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#sessionRestart(java.lang.String)
	 */
	@Override
	public void sessionRestart(String uid)
	{
		logger.trace("sessionRestart(supervisorId='<>')", new Object[] { uid });
		// Session restart uses the same remote-or-local switch and the same stat name pattern
		// "supervisorService.<method>".
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sessionRestart_rmq(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sessionRestart", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sessionRestart", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sessionRestart_local(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sessionRestart", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sessionRestart", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sessionRestart returns", null);
		return;
	}

	/**
	 * Restart the session of the given supervisor over RabbitMQ
	 *
	 * @param uid the supervisor id
	 */	
	private void sessionRestart_rmq(String uid) {
		logger.info("sessionRestart_rmq(supervisorId='<>')", new Object[] { uid });
		Object[] array = new Object[1];		
		array[0]=uid;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "sessionRestart", routingKey, false);
		logger.infoExit("sessionRestart_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getCustomerPortal(java.lang.String)
	 */
	@Override
	public CustomerPortalInfo getCustomerPortal(String supervisorId)
	{
		logger.trace("getCustomerPortal(supervisorId='<>')", new Object[] { supervisorId });
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The parameter is named supervisorId here but plays the same role as uid in the
				// other methods.
				return (CustomerPortalInfo) logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_rmq(supervisorId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getCustomerPortal", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getCustomerPortal", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return (CustomerPortalInfo) logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_local(supervisorId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getCustomerPortal", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getCustomerPortal", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Retrieve customer portal information over RabbitMQ.
	 *
	 * @param supervisorId the supervisor id
	 *
	 * @return the customer portal information
	 */	
	private CustomerPortalInfo getCustomerPortal_rmq(String supervisorId) {
		logger.info("getCustomerPortal_rmq(supervisorId='<>')", new Object[] { supervisorId });
		Object[] array = new Object[1];		
		array[0]=supervisorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply must be a CustomerPortalInfo, otherwise the cast throws and the call is
		// counted as an error.
		return (CustomerPortalInfo) logger.infoExit("getCustomerPortal_rmq returns '<>'", (CustomerPortalInfo)invoker.synchronousInvoke(array, "getCustomerPortal", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#transferToGroup(java.lang.String, java.lang.String, com.syratec.svc.scc.info.SupervisorTransferToGroupBody)
	 */
	@Override
	public void transferToGroup(String uid, String interactionId, SupervisorTransferToGroupBody transferBody)
	{
		logger.trace("transferToGroup(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[] { uid,
				interactionId, transferBody });
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				transferToGroup_rmq(uid, interactionId, transferBody);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.transferToGroup", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.transferToGroup", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				transferToGroup_local(uid, interactionId, transferBody);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.transferToGroup", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.transferToGroup", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferToGroup returns", null);
		return;
	}

	/**
	 * Transfer interaction to a group
	 *
	 * @param uid the supervisor id
	 * @param interactionId the interaction id 
	 * @param transferBody object with transfer parameters
	 */
	private void transferToGroup_rmq(String uid, String interactionId,
			SupervisorTransferToGroupBody transferBody) {
		logger.info("transferToGroup_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[] { uid,
				interactionId, transferBody });
		// The transfer body is passed as the third positional argument, after the supervisor and
		// interaction ids.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=interactionId;
		array[2]=transferBody;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferToGroup", routingKey, false);
		logger.infoExit("transferToGroup_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#sendAlertEmail(java.lang.String, java.lang.String, java.util.Collection)
	 */
	@Override
	public void sendAlertEmail(String uid, String alertId,
			Collection<TriggeredAlertConditionInfo> triggerAlertConditions)
	{
		logger.trace("sendAlertEmail(supervisorId='<>', alertId='<>', triggeredAlertConditions='<>')", new Object[] {
				uid, alertId, triggerAlertConditions });
		// Alert emails follow the same dispatch rule. A failure anywhere in the chosen path is
		// rethrown after the error stat is recorded.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendAlertEmail_rmq(uid, alertId, triggerAlertConditions);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sendAlertEmail", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sendAlertEmail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendAlertEmail_local(uid, alertId, triggerAlertConditions);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sendAlertEmail", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sendAlertEmail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendAlertEmail returns", null);
		return;
	}

	/**
	 * Send alert email
	 * 
	 * @param uid
	 *            the supervisor id
	 * @param alertId
	 *            the supervisor alert id
	 * @param triggeredAlertConditions
	 *            collection with information about the triggered alert conditions
	 */
	private void sendAlertEmail_rmq(String uid, String alertId,
			Collection<TriggeredAlertConditionInfo> triggeredAlertConditions) {
		logger.info("sendAlertEmail_rmq(supervisorId='<>', alertId='<>', triggeredAlertConditions='<>')", new Object[] {
				uid, alertId, triggeredAlertConditions });
		// The collection is passed as one element of the argument array, not spread across slots,
		// so an empty collection still occupies slot 2.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=alertId;
		array[2]=triggeredAlertConditions;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "sendAlertEmail", routingKey, false);
		logger.infoExit("sendAlertEmail_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#refreshSkillVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView(String uid, String skillId, String viewId)
	{
		logger.trace("refreshSkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] { uid,
				skillId, viewId });
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// The generic cast is unchecked. Only the raw VoicemailsViewInfo type is verified
				// at runtime, so a wrong element type would surface later at the caller.
				return (VoicemailsViewInfo<SkillVoicemailInfo>) logger.traceExit("refreshSkillVoicemailsView returns '<>'",
						refreshSkillVoicemailsView_rmq(uid, skillId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return (VoicemailsViewInfo<SkillVoicemailInfo>) logger.traceExit("refreshSkillVoicemailsView returns '<>'",
						refreshSkillVoicemailsView_local(uid, skillId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Get contents of a skill voicemails view
	 * 
	 * @param uid
	 *            the supervisor id
	 * @param skillId
	 *            the skill id
	 * @param viewId
	 *            the view id
	 * @return a VoicemailsViewInfo object with voicemails
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView_rmq(
			String uid, String skillId, String viewId) {
		logger.info("refreshSkillVoicemailsView_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] { uid,
				skillId, viewId });
		// The order is supervisor, skill, view, matching the remote refreshSkillVoicemailsView
		// parameters.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=skillId;
		array[2]=viewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (VoicemailsViewInfo<SkillVoicemailInfo>) logger.infoExit("refreshSkillVoicemailsView_rmq returns '<>'", (VoicemailsViewInfo<SkillVoicemailInfo>)invoker.synchronousInvoke(array, "refreshSkillVoicemailsView", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#destroyPersonalVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void destroyPersonalVoicemailsView(String supervisorId, String agentId, String viewId)
	{
		logger.trace("destroyPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {
				supervisorId, agentId, viewId });
		// This method dispatches on the same null check as the others, and both paths record
		// timing under "supervisorService.destroyPersonalVoicemailsView".
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				destroyPersonalVoicemailsView_rmq(supervisorId, agentId, viewId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				destroyPersonalVoicemailsView_local(supervisorId, agentId, viewId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("destroyPersonalVoicemailsView returns", null);
		return;
	}


}
