package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;

import java.util.Collection;

import javax.annotation.Resource;

// Supervisor service client: each call goes over RabbitMQ when no local service is set,
// otherwise to the local service, and its timing is recorded in the statistics service.
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor
{

	
	/**
	 * The logger category is prefixed with "freedom.initprocessor.", so the log configuration for
	 * that prefix controls this client's output as well.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * The stat service is injected by bean name, so a bean called "statServiceImpl" has to exist
	 * for timing to be recorded. Every addStat call checks this field for null first.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Every "_rmq" method calls through this invoker without a null check, so it has to be set
	 * before any call is made while no local service is present.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * When this is null, calls go over RabbitMQ, and when it is set they go to the matching
	 * "_local" method.
	 */
	private ISupervisorService supervisorService;

	
	@Override
	public void subscribeEvents( String supervisorId, EventSubscriptionInfo eventSubscription) 
	{
		// The arguments are logged at trace level before dispatch, so the log shows them even when
		// the call then fails.
		logger.trace("subscribeEvents(supervisorId='<>', eventSubscription='<>')", new Object[]{supervisorId,eventSubscription});
		// The route is chosen again on every call from whether a local service is set, so setting
		// that field switches all later calls at once. Each route records its stats under its own
		// tag, either "rmq" or "local".
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				// Rethrowing a caught Throwable compiles only because Java's precise rethrow lets
				// the compiler see that just unchecked exceptions can reach here. Adding a checked
				// exception to the callee, or assigning to ie_ex, would break that.
				this.subscribeEvents_rmq(supervisorId, eventSubscription);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				// Without a stat service, calls still run and exceptions still propagate. Only the
				// timing record is skipped.
				if (statsService != null) {
					if (ie_error == false) {
						// The start value comes from System.nanoTime, so it is a relative
						// monotonic reading, not a wall-clock timestamp, and only the difference
						// is a duration. For example, a start of 1000 and an end of 251000 record
						// 250000 ns, which is 0.25 ms.
						statsService.addStat("supervisorService.subscribeEvents", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeEvents", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.subscribeEvents_local(supervisorId, eventSubscription);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeEvents", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeEvents", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		// Exit is logged only after a successful call, because an exception leaves the method
		// before this line is reached.
		logger.traceExit("subscribeEvents returns", null);
		// no return value
	}
	/**
	 * Sends subscribeEvents over RabbitMQ and discards the reply. Failures from the invoker
	 * propagate to the public wrapper.
	 */
	private void subscribeEvents_rmq( String supervisorId, EventSubscriptionInfo eventSubscription) 
	{
		logger.info("subscribeEvents_rmq(supervisorId='<>', eventSubscription='<>')", new Object[]{supervisorId,eventSubscription});

		// The parameter order must stay the same as the signature of the remote subscribeEvents.
		Object[] parameters = {supervisorId,eventSubscription};
		// Every RabbitMQ call in this class builds its routing key from null, so all methods share
		// the same key and are told apart only by the method name passed to the invoker.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The call is synchronous, so it blocks until the reply arrives or the invoker throws.
		// Arguments are sent positionally, so their order must match the parameter order of the
		// remote method.
		this.invoker.synchronousInvoke(parameters, "subscribeEvents", routingKey, false);

		logger.infoExit("subscribeEvents_rmq returns", null);
		// no return value

	}
	
	
	/**
	 * Returns the station returned by whichever route was chosen, and the result is logged on the
	 * way out.
	 */
	@Override
	public StationInfo getStation( String supervisorId) 
	{
		logger.trace("getStation(supervisorId='<>')", new Object[]{supervisorId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				// The trace exit runs inside the try, so the measured time covers both the remote
				// call and the exit logging, and a failure inside either is counted as an error.
				return logger.traceExit("getStation returns '<>'", this.getStation_rmq(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getStation", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getStation", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getStation returns '<>'", this.getStation_local(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getStation", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getStation", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	/**
	 * Fetches the station remotely and casts the reply to StationInfo.
	 */
	private StationInfo getStation_rmq( String supervisorId) 
	{
		logger.info("getStation_rmq(supervisorId='<>')", new Object[]{supervisorId});

		Object[] parameters = {supervisorId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is cast to the declared return type. A reply of a different type fails here
		// with ClassCastException, which the public wrapper counts as an "rmq" error.
		return logger.infoExit("getStation_rmq returns '<>'", (StationInfo) this.invoker.synchronousInvoke(parameters, "getStation", routingKey, false));

	}

	
	/**
	 * Fire-style request with no return value. It is still timed and logged like the calls that
	 * return values.
	 */
	@Override
	public void requestFullStatistic( String supervisorId) 
	{
		logger.trace("requestFullStatistic(supervisorId='<>')", new Object[]{supervisorId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.requestFullStatistic_rmq(supervisorId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.requestFullStatistic", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.requestFullStatistic", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.requestFullStatistic_local(supervisorId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.requestFullStatistic", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.requestFullStatistic", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("requestFullStatistic returns", null);
		// no return value
	}
	/**
	 * Even though there is no result, the call is synchronous and waits for the remote side to
	 * finish.
	 */
	private void requestFullStatistic_rmq( String supervisorId) 
	{
		logger.info("requestFullStatistic_rmq(supervisorId='<>')", new Object[]{supervisorId});

		Object[] parameters = {supervisorId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(parameters, "requestFullStatistic", routingKey, false);

		logger.infoExit("requestFullStatistic_rmq returns", null);
		// no return value

	}

	
	/**
	 * The subscription id returned here comes straight from whichever route handled the call.
	 */
	@Override
	public SubscriptionIdInfo subscribeSkillInteractions( String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) 
	{
		logger.trace("subscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", new Object[]{supervisorId,skillId,skillFilterInfo});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("subscribeSkillInteractions returns '<>'", this.subscribeSkillInteractions_rmq(supervisorId, skillId, skillFilterInfo));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("subscribeSkillInteractions returns '<>'", this.subscribeSkillInteractions_local(supervisorId, skillId, skillFilterInfo));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private SubscriptionIdInfo subscribeSkillInteractions_rmq( String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) 
	{
		logger.info("subscribeSkillInteractions_rmq(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", new Object[]{supervisorId,skillId,skillFilterInfo});

		// The skill id is sent as a boxed Long, so null is allowed to pass through to the remote
		// side.
		Object[] parameters = {supervisorId,skillId,skillFilterInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// A null reply passes the cast and is returned to the caller as null.
		return logger.infoExit("subscribeSkillInteractions_rmq returns '<>'", (SubscriptionIdInfo) this.invoker.synchronousInvoke(parameters, "subscribeSkillInteractions", routingKey, false));

	}

	
	/**
	 * Both routes receive the caller's message id unchanged.
	 */
	@Override
	public void sendMessageWithId( String supervisorId, String messageId, ExchangeMessageBody body) 
	{
		logger.trace("sendMessageWithId(supervisorId='<>', messageId='<>', body='<>')", new Object[]{supervisorId,messageId,body});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.sendMessageWithId_rmq(supervisorId, messageId, body);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessageWithId", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.sendMessageWithId", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.sendMessageWithId_local(supervisorId, messageId, body);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessageWithId", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.sendMessageWithId", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("sendMessageWithId returns", null);
		// no return value
	}
	private void sendMessageWithId_rmq( String supervisorId, String messageId, ExchangeMessageBody body) 
	{
		logger.info("sendMessageWithId_rmq(supervisorId='<>', messageId='<>', body='<>')", new Object[]{supervisorId,messageId,body});

		// The message id and body are passed as they are, and any null is forwarded without a
		// check.
		Object[] parameters = {supervisorId,messageId,body};
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(parameters, "sendMessageWithId", routingKey, false);

		logger.infoExit("sendMessageWithId_rmq returns", null);
		// no return value

	}

	
	/**
	 * Deletes an alert through the selected route. Errors are recorded under the route's tag and
	 * then rethrown.
	 */
	@Override
	public void deleteAlert( String supervisorId, String alertId) 
	{
		logger.trace("deleteAlert(supervisorId='<>', alertId='<>')", new Object[]{supervisorId,alertId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.deleteAlert_rmq(supervisorId, alertId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.deleteAlert", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.deleteAlert", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.deleteAlert_local(supervisorId, alertId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.deleteAlert", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.deleteAlert", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("deleteAlert returns", null);
		// no return value
	}
	/**
	 * Remote delete. The reply, if there is one, is ignored.
	 */
	private void deleteAlert_rmq( String supervisorId, String alertId) 
	{
		logger.info("deleteAlert_rmq(supervisorId='<>', alertId='<>')", new Object[]{supervisorId,alertId});

		Object[] parameters = {supervisorId,alertId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(parameters, "deleteAlert", routingKey, false);

		logger.infoExit("deleteAlert_rmq returns", null);
		// no return value

	}

	
	/**
	 * Returns the collection produced by the route. The reply is not compared with the skills that
	 * were passed in.
	 */
	@Override
	public Collection<String> setActiveSkills( String supervisorId, String agentId, Collection<String> skills) 
	{
		logger.trace("setActiveSkills(supervisorId='<>', agentId='<>', skills='<>')", new Object[]{supervisorId,agentId,skills});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("setActiveSkills returns '<>'", this.setActiveSkills_rmq(supervisorId, agentId, skills));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setActiveSkills", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.setActiveSkills", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("setActiveSkills returns '<>'", this.setActiveSkills_local(supervisorId, agentId, skills));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setActiveSkills", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.setActiveSkills", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private Collection<String> setActiveSkills_rmq( String supervisorId, String agentId, Collection<String> skills) 
	{
		logger.info("setActiveSkills_rmq(supervisorId='<>', agentId='<>', skills='<>')", new Object[]{supervisorId,agentId,skills});

		// The skills collection is sent as given, with no copy made here.
		Object[] parameters = {supervisorId,agentId,skills};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// This cast to a generic collection is unchecked, so the element type is not verified
		// here. A wrong element type shows up only later, where an element is read.
		return logger.infoExit("setActiveSkills_rmq returns '<>'", (Collection<String>) this.invoker.synchronousInvoke(parameters, "setActiveSkills", routingKey, false));

	}

	
	/**
	 * Creates the voicemail view through the selected route and returns it typed as a view of
	 * skill voicemails.
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView( String supervisorId, String skillId, SkillVoicemailViewOptions options) 
	{
		logger.trace("createSkillVoicemailsView(supervisorId='<>', skillId='<>', options='<>')", new Object[]{supervisorId,skillId,options});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("createSkillVoicemailsView returns '<>'", this.createSkillVoicemailsView_rmq(supervisorId, skillId, options));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("createSkillVoicemailsView returns '<>'", this.createSkillVoicemailsView_local(supervisorId, skillId, options));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView_rmq( String supervisorId, String skillId, SkillVoicemailViewOptions options) 
	{
		logger.info("createSkillVoicemailsView_rmq(supervisorId='<>', skillId='<>', options='<>')", new Object[]{supervisorId,skillId,options});

		Object[] parameters = {supervisorId,skillId,options};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// This cast is unchecked in the same way: the element type of the view is not checked at
		// this point.
		return logger.infoExit("createSkillVoicemailsView_rmq returns '<>'", (VoicemailsViewInfo<SkillVoicemailInfo>) this.invoker.synchronousInvoke(parameters, "createSkillVoicemailsView", routingKey, false));

	}

	
	/**
	 * Lists the transferable agents through the selected route.
	 */
	@Override
	public Collection<SupervisorAgentInfo> getTransferableAgents( String supervisorId) 
	{
		logger.trace("getTransferableAgents(supervisorId='<>')", new Object[]{supervisorId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", this.getTransferableAgents_rmq(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getTransferableAgents", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getTransferableAgents", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", this.getTransferableAgents_local(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getTransferableAgents", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getTransferableAgents", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private Collection<SupervisorAgentInfo> getTransferableAgents_rmq( String supervisorId) 
	{
		logger.info("getTransferableAgents_rmq(supervisorId='<>')", new Object[]{supervisorId});

		Object[] parameters = {supervisorId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The element type of the returned collection is not checked by this unchecked cast.
		return logger.infoExit("getTransferableAgents_rmq returns '<>'", (Collection<SupervisorAgentInfo>) this.invoker.synchronousInvoke(parameters, "getTransferableAgents", routingKey, false));

	}

	
	/**
	 * Transfer request with no return value. It is timed and logged like the other calls.
	 */
	@Override
	public void transferToAgent( String supervisorId, SupervisorTransferToAgentBody transferBody) 
	{
		logger.trace("transferToAgent(supervisorId='<>', transferBody='<>')", new Object[]{supervisorId,transferBody});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.transferToAgent_rmq(supervisorId, transferBody);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToAgent", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.transferToAgent", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.transferToAgent_local(supervisorId, transferBody);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToAgent", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.transferToAgent", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		// This exit line is reached only when the chosen route completed without throwing.
		logger.traceExit("transferToAgent returns", null);
		// no return value
	}
}
