package com.syratec.svc.supervisor.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.ParkedCallInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;

import java.util.Collection;
import java.util.Set;

/**
 * Supervisor service client. The local wrapper methods forward supervisor operations
 * to the injected supervisorService, logging and rethrowing failures, and failing fast
 * while the service is still initializing.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor 
{

	/**
	 * The logger category is prefixed with "freedom.initprocessor." rather than taken from the
	 * bare class name. Log configuration has to target that prefixed name to control this class's
	 * output.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * This is the delegate that every _local wrapper forwards to. It stays null until injected,
	 * and the wrappers treat null as "still initializing".
	 */
	private ISupervisorService supervisorService;
	
	/**
	 * This forwards the supervisor's event subscription to the delegate. Arguments pass through
	 * unchecked, so null handling is left to the delegate.
	 */
	private void subscribeEvents_local (String supervisorId,
			EventSubscriptionInfo eventSubscription) 
	{
		try
		{
			// The delegate is null until it is injected. Every wrapper in this class checks it on
			// each call, not once at startup, so a call made during initialization fails fast
			// instead of raising a NullPointerException.
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				// The message tells the caller the failure is temporary and the call can be
				// retried. The surrounding try turns this into the same log-and-rethrow path as a
				// delegate failure.
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.subscribeEvents(supervisorId,
					eventSubscription);
		}
			catch(F9RuntimeException f9ex)
		{
			// The "not initialized" exception thrown above lands here too, so it is logged once
			// and rethrown unchanged rather than wrapped. If the exception has a cause, the cause
			// is logged instead of the wrapper, so the underlying failure shows in the log.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			// The cast relies on logger.throwing handing back the same throwable it was given. The
			// original F9RuntimeException is rethrown as is, so callers still see its message and
			// cause.
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			// Any other failure from the delegate, checked or unchecked, is logged here. The only
			// type that escapes these wrappers is F9RuntimeException.
			logger.catching(t);
			// The cause is logged as a separate entry so the root failure is visible even when the
			// wrapper's message says little.
			if (t.getCause() != null) logger.catching(t.getCause());
			// The wrapped exception keeps the original as its cause. This branch must stay after
			// the F9RuntimeException catch, or an F9RuntimeException would be wrapped a second
			// time.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns the delegate's station for the supervisor without change. A null result passes
	 * through to the caller.
	 */
	private StationInfo getStation_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getStation(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This asks the delegate for a full statistics refresh for the supervisor. It returns nothing,
	 * so any failure shows only as an exception.
	 */
	private void requestFullStatistic_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.requestFullStatistic(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * The skillId here is a Long, while the voicemail view methods take the skill id as a String.
	 * Callers need to pass the matching type to each method.
	 */
	private SubscriptionIdInfo subscribeSkillInteractions_local (String supervisorId,
			Long skillId,
			SkillFilterInfo skillFilterInfo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.subscribeSkillInteractions(supervisorId,
					skillId,
					skillFilterInfo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This sends a message under a caller-supplied messageId. Deduplicating or validating the id
	 * is left entirely to the delegate.
	 */
	private void sendMessageWithId_local (String supervisorId,
			String messageId,
			ExchangeMessageBody body) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.sendMessageWithId(supervisorId,
					messageId,
					body);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This deletes an alert by id through the delegate. Missing or repeated ids are handled, if at
	 * all, by the delegate.
	 */
	private void deleteAlert_local (String supervisorId,
			String alertId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.deleteAlert(supervisorId,
					alertId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns whatever skill collection the delegate reports after the change. That
	 * collection may differ from the skills passed in.
	 */
	private Collection<String> setActiveSkills_local (String supervisorId,
			String agentId,
			Collection<String> skills) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.setActiveSkills(supervisorId,
					agentId,
					skills);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This creates a skill voicemail view. The viewId inside the returned view is what
	 * prevSkillVoicemailViewRecords takes for paging.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView_local (String supervisorId,
			String skillId,
			SkillVoicemailViewOptions options) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.createSkillVoicemailsView(supervisorId,
					skillId,
					options);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This lists the agents the delegate reports as transfer targets for the supervisor. The
	 * result is not copied or filtered here.
	 */
	private Collection<SupervisorAgentInfo> getTransferableAgents_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getTransferableAgents(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This overload takes no interactionId. It forwards to the delegate's two-argument
	 * transferToAgent, which is a separate call from the three-argument one below.
	 */
	private void transferToAgent_local (String supervisorId,
			SupervisorTransferToAgentBody transferBody) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.transferToAgent(supervisorId,
					transferBody);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * The seed and the digest are passed through unchanged. This class never computes or inspects
	 * the digest itself.
	 */
	private StringValue computeSipDigest_local (String supervisorId,
			StringValue seed) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.computeSipDigest(supervisorId,
					seed);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This overload names a specific interaction. It forwards to the delegate's three-argument
	 * transferToAgent.
	 */
	private void transferToAgent_local (String supervisorId,
			String interactionId,
			SupervisorTransferToAgentBody transferBody) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.transferToAgent(supervisorId,
					interactionId,
					transferBody);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns the notice as the delegate reports it after acceptance.
	 */
	private MaintenanceNoticeInfo acceptMaintenanceNotice_local (String supervisorId,
			String noticeId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.acceptMaintenanceNotice(supervisorId,
					noticeId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns the delegate's set of personal voicemail view entries for the agent, without
	 * change.
	 */
	private Set<String> getPersonalVoicemailsViewList_local (String supervisorId,
			String agentId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getPersonalVoicemailsViewList(supervisorId,
					agentId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * The alertId is passed separately from alertInfo. Keeping them consistent is left to the
	 * delegate.
	 */
	private AlertInfo updateAlert_local (String supervisorId,
			String alertId,
			AlertInfo alertInfo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.updateAlert(supervisorId,
					alertId,
					alertInfo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This lists the parked calls for the given agent, as seen by the supervisor.
	 */
	private Collection<ParkedCallInfo> getParkedCalls_local (String supervisorId,
			String agentId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getParkedCalls(supervisorId,
					agentId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This is the agent-scoped counterpart of createSkillVoicemailsView and returns personal
	 * voicemail records.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView_local (String supervisorId,
			String agentId,
			PersonalVoicemailViewOptions options) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.createPersonalVoicemailsView(supervisorId,
					agentId,
					options);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This pages backward through a view created by createSkillVoicemailsView. The skillId and
	 * viewId must refer to that view.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords_local (String supervisorId,
			String skillId,
			String viewId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.prevSkillVoicemailViewRecords(supervisorId,
					skillId,
					viewId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns the skills the delegate reports as valid targets for email transfer.
	 */
	private Collection<AgentSkillInfo> getEmailTransferableSkills_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getEmailTransferableSkills(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This applies a disposition to the given interaction on the supervisor's behalf.
	 */
	private void setDisposition_local (String supervisorId,
			String interactionId,
			SupervisorDispositionBody dispositionBody) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.setDisposition(supervisorId,
					interactionId,
					dispositionBody);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns the subscription id that unsubscribeInteractions later takes, as a string, to
	 * cancel the subscription.
	 */
	private SubscriptionIdInfo subscribeInteractions_local (String supervisorId,
			InteractionFilterInfo filterInfo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.subscribeInteractions(supervisorId,
					filterInfo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This returns the delegate's monitored campaigns for the supervisor, without change.
	 */
	private MonitoredCampaignsInfo getMonitoredCampaigns_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getMonitoredCampaigns(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * The subscriptionId should come from an earlier subscribeInteractions or
	 * subscribeSkillInteractions call.
	 */
	private void unsubscribeInteractions_local (String supervisorId,
			String subscriptionId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.unsubscribeInteractions(supervisorId,
					subscriptionId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Argument order is source agent, callback id, then target agent, and it is forwarded in that
	 * same order. Swapping the two agent ids would move the callback the wrong way.
	 */
	private void moveCallback_local (String supervisorId,
			String agentIdFrom,
			String callbackId,
			String agentIdTo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.moveCallback(supervisorId,
					agentIdFrom,
					callbackId,
					agentIdTo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * This asks the delegate to restart the supervisor's station. Like the other wrappers, it
	 * fails fast if the delegate is not yet injected.
	 */
	private void restartStation_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.restartStation(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

}
