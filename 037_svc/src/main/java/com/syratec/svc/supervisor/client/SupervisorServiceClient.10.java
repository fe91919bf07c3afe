package com.syratec.svc.supervisor.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;

import java.util.Collection;

import javax.annotation.Resource;

/*
 * Routes each supervisor service call over the message queue when no local service is set,
 * otherwise to the local service, recording timing statistics for each call.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {
	/**
	 * The logger name is this class name prefixed with "freedom.initprocessor.", so log
	 * configuration has to target that full name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());

	/**
	 * Filled by name from the container. A missing bean leaves this null, which the stat guards
	 * tolerate.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Used only by the _rmq methods. It has to be set before any call made while supervisorService
	 * is null.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Its null state alone decides the route of every call. It is read on each call, so setting it
	 * later switches all later calls to the local path.
	 */
	private ISupervisorService supervisorService;

	/**
	 * Sends a call with three arguments in the order supervisor, agent, view to the remote
	 * "destroyPersonalVoicemailsView" operation and waits for it to finish. No result is returned.
	 */
	private void destroyPersonalVoicemailsView_rmq(String supervisorId, String agentId, String viewId)
	{
		logger.info("destroyPersonalVoicemailsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
		Object [] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = viewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "destroyPersonalVoicemailsView", routingKey, false);
		logger.infoExit("destroyPersonalVoicemailsView_rmq returns", null); 
		return;
	}

	@Override
	public Collection<ExchangeMessage> getMessages(String supervisorId, String conversationId, Integer pageSize,
			Long creationTime) {
		logger.trace("getMessages(supervisorId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[]{supervisorId, conversationId, pageSize, creationTime});
		// Routing rule used by every public method: a null supervisorService sends the call over
		// the message queue through invoker, and any non-null value sends it to the matching
		// _local method. The two branches record stats under the same name, with "rmq" or "local"
		// as the second key, so their timings can be compared.
		if(supervisorService == null)
		{
			// The start mark is taken before the call, so the recorded duration also covers the
			// trace logging done inside the try. The value comes from System.nanoTime and only has
			// meaning as the base of this subtraction, not as a clock time.
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The return value is evaluated before the finally block runs, so the stat is
				// written after the remote reply has arrived and been logged. traceExit hands back
				// its second argument, which is why its result can be cast and returned.
				return (Collection<ExchangeMessage>) logger.traceExit("getMessages returns '<>'", getMessages_rmq(supervisorId, conversationId, pageSize, creationTime));
			}
			catch(Throwable ex)
			{
				// The flag is set here, not in the finally, so the stat records the failure while
				// the original Throwable still reaches the caller. Catching Throwable and
				// rethrowing compiles without a throws clause because the rethrow keeps the
				// precise types the try block can raise.
				ie_error = true;
				throw ex;
			}
			finally{
				// Stats are optional. With no stat service injected, the call runs the same way
				// and only the timing record is dropped, in both the message queue and the local
				// branch.
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getMessages", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getMessages", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<ExchangeMessage>) logger.traceExit("getMessages returns '<>'", getMessages_local(supervisorId, conversationId, pageSize, creationTime));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getMessages", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getMessages", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<ExchangeMessage> getMessages_rmq(String supervisorId, String conversationId, Integer pageSize,
			Long creationTime) {
		logger.info("getMessages_rmq(supervisorId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[]{supervisorId, conversationId, pageSize, creationTime});
		// The position of each argument in this array is the contract with the receiving side.
		// Reordering or resizing it without changing the remote handler of "getMessages" sends
		// values to the wrong parameters.
		Object [] array = new Object[4];
		array[0] = supervisorId;
		array[1] = conversationId;
		array[2] = pageSize;
		array[3] = creationTime;
		// Every queue call in this class builds its routing key from null, so none of them routes
		// by supervisor or agent id.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// synchronousInvoke blocks until a reply arrives or the invoker fails. The result is an
		// untyped Object cast to the expected collection, so a reply of another type fails only
		// when the caller uses its elements.
		return (Collection<ExchangeMessage>) logger.infoExit("getMessages_rmq returns '<>'",  (Collection<ExchangeMessage>)invoker.synchronousInvoke(array, "getMessages", routingKey, false)); 
	}

	/**
	 * Fire-and-wait operation. The caller gets no value, but a remote or local failure still
	 * propagates after its stat is recorded.
	 */
	@Override
	public void transferSkillVoicemails(String supervisorId, String skillId, VoicemailsTransferInfo transferInfo) {
		logger.trace("transferSkillVoicemails(supervisorId='<>', skillId='<>', transferInfo='<>')", new Object[]{supervisorId, skillId, transferInfo});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				transferSkillVoicemails_rmq(supervisorId, skillId, transferInfo);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.transferSkillVoicemails", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.transferSkillVoicemails", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				transferSkillVoicemails_local(supervisorId, skillId, transferInfo);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.transferSkillVoicemails", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.transferSkillVoicemails", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		// This exit trace is reached only when the chosen branch completed without throwing.
		// Failures leave the method from the catch block above.
		logger.traceExit("transferSkillVoicemails returns", null); 
		return;
	}

	/**
	 * Argument order supervisor, skill, transfer info has to match the remote
	 * "transferSkillVoicemails" handler.
	 */
	private void transferSkillVoicemails_rmq(String supervisorId, String skillId, VoicemailsTransferInfo transferInfo) {
		logger.info("transferSkillVoicemails_rmq(supervisorId='<>', skillId='<>', transferInfo='<>')", new Object[]{supervisorId, skillId, transferInfo});
		Object [] array = new Object[3];
		array[0] = supervisorId;
		array[1] = skillId;
		array[2] = transferInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferSkillVoicemails", routingKey, false);
		logger.infoExit("transferSkillVoicemails_rmq returns", null); 
		return;
	}

	/**
	 * Same routing and timing as the other methods. The BooleanValue wrapper is passed through
	 * unchanged in either branch.
	 */
	@Override
	public void migrate(String supervisorId, BooleanValue migrateToMaintenance) {
		logger.trace("migrate(supervisorId='<>', migrateToMaintenance='<>')", new Object[]{supervisorId, migrateToMaintenance});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				migrate_rmq(supervisorId, migrateToMaintenance);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.migrate", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.migrate", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				migrate_local(supervisorId, migrateToMaintenance);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.migrate", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.migrate", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("migrate returns", null); 
		return;
	}

	/**
	 * Two-element payload in the order supervisor, then migrateToMaintenance, for the remote
	 * "migrate" operation.
	 */
	private void migrate_rmq(String supervisorId, BooleanValue migrateToMaintenance) {
		logger.info("migrate_rmq(supervisorId='<>', migrateToMaintenance='<>')", new Object[]{supervisorId, migrateToMaintenance});
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = migrateToMaintenance;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "migrate", routingKey, false);
		logger.infoExit("migrate_rmq returns", null); 
		return;
	}

	/**
	 * Returns whatever collection the chosen branch produces, unchanged.
	 */
	@Override
	public Collection<AlertInfo> getAlerts(String supervisorId) {
		logger.trace("getAlerts(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<AlertInfo>) logger.traceExit("getAlerts returns '<>'", getAlerts_rmq(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAlerts", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAlerts", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<AlertInfo>) logger.traceExit("getAlerts returns '<>'", getAlerts_local(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAlerts", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAlerts", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	/**
	 * Single-element payload holding the supervisor id for the remote "getAlerts" operation.
	 */
	private Collection<AlertInfo> getAlerts_rmq(String supervisorId) {
		logger.info("getAlerts_rmq(supervisorId='<>')", new Object[]{supervisorId});
		Object [] array = new Object[1];
		array[0] = supervisorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<AlertInfo>) logger.infoExit("getAlerts_rmq returns '<>'",  (Collection<AlertInfo>)invoker.synchronousInvoke(array, "getAlerts", routingKey, false)); 
	}

	/**
	 * localeId is forwarded as given. Its format is whatever the receiving side accepts.
	 */
	@Override
	public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String supervisorId, String localeId) {
		logger.trace("getI18nDomainObjectsBundle(supervisorId='<>', localeId='<>')", new Object[]{supervisorId, localeId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<DomainObjectTranslationInfo>) logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_rmq(supervisorId, localeId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<DomainObjectTranslationInfo>) logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_local(supervisorId, localeId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	/**
	 * Payload order is supervisor, then locale.
	 */
	private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_rmq(String supervisorId, String localeId) {
		logger.info("getI18nDomainObjectsBundle_rmq(supervisorId='<>', localeId='<>')", new Object[]{supervisorId, localeId});
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = localeId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<DomainObjectTranslationInfo>) logger.infoExit("getI18nDomainObjectsBundle_rmq returns '<>'",  (Collection<DomainObjectTranslationInfo>)invoker.synchronousInvoke(array, "getI18nDomainObjectsBundle", routingKey, false)); 
	}

	@Override
	public Collection<StatsMetadataInfo> getStatsMetadata(String supervisorId) {
		logger.trace("getStatsMetadata(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<StatsMetadataInfo>) logger.traceExit("getStatsMetadata returns '<>'", getStatsMetadata_rmq(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getStatsMetadata", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getStatsMetadata", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<StatsMetadataInfo>) logger.traceExit("getStatsMetadata returns '<>'", getStatsMetadata_local(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getStatsMetadata", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getStatsMetadata", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	/**
	 * Single-element payload holding the supervisor id for "getStatsMetadata".
	 */
	private Collection<StatsMetadataInfo> getStatsMetadata_rmq(String supervisorId) {
		logger.info("getStatsMetadata_rmq(supervisorId='<>')", new Object[]{supervisorId});
		Object [] array = new Object[1];
		array[0] = supervisorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<StatsMetadataInfo>) logger.infoExit("getStatsMetadata_rmq returns '<>'",  (Collection<StatsMetadataInfo>)invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false)); 
	}

	/**
	 * The include string is passed through untouched. Filtering by it, if any, happens in the
	 * branch that handles the call.
	 */
	@Override
	public Collection<SupervisorAgentInfo> getAgents(String supervisorId, String include) {
		logger.trace("getAgents(supervisorId='<>', include='<>')", new Object[]{supervisorId, include});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<SupervisorAgentInfo>) logger.traceExit("getAgents returns '<>'", getAgents_rmq(supervisorId, include));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAgents", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAgents", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<SupervisorAgentInfo>) logger.traceExit("getAgents returns '<>'", getAgents_local(supervisorId, include));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAgents", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAgents", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	/**
	 * Payload order is supervisor, then include.
	 */
	private Collection<SupervisorAgentInfo> getAgents_rmq(String supervisorId, String include) {
		logger.info("getAgents_rmq(supervisorId='<>', include='<>')", new Object[]{supervisorId, include});
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = include;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<SupervisorAgentInfo>) logger.infoExit("getAgents_rmq returns '<>'",  (Collection<SupervisorAgentInfo>)invoker.synchronousInvoke(array, "getAgents", routingKey, false)); 
	}

	@Override
	public Collection<SocialItem> getSessionHistory(String supervisorId, String agentId) {
		logger.trace("getSessionHistory(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<SocialItem>) logger.traceExit("getSessionHistory returns '<>'", getSessionHistory_rmq(supervisorId, agentId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getSessionHistory", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getSessionHistory", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection<SocialItem>) logger.traceExit("getSessionHistory returns '<>'", getSessionHistory_local(supervisorId, agentId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getSessionHistory", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getSessionHistory", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	/**
	 * Payload order is supervisor, then agent.
	 */
	private Collection<SocialItem> getSessionHistory_rmq(String supervisorId, String agentId) {
		logger.info("getSessionHistory_rmq(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = agentId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<SocialItem>) logger.infoExit("getSessionHistory_rmq returns '<>'",  (Collection<SocialItem>)invoker.synchronousInvoke(array, "getSessionHistory", routingKey, false)); 
	}

	/**
	 * readyState travels as a BooleanValue object rather than a primitive, so it reaches the
	 * remote handler or local method exactly as passed.
	 */
	@Override
	public void setAgentVoicemailState(String supervisorId, String agentId, BooleanValue readyState) {
		logger.trace("setAgentVoicemailState(supervisorId='<>', agentId='<>', readyState='<>')", new Object[]{supervisorId, agentId, readyState});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				setAgentVoicemailState_rmq(supervisorId, agentId, readyState);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.setAgentVoicemailState", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.setAgentVoicemailState", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				setAgentVoicemailState_local(supervisorId, agentId, readyState);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.setAgentVoicemailState", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.setAgentVoicemailState", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("setAgentVoicemailState returns", null); 
		return;
	}

	/**
	 * Payload order is supervisor, agent, readyState, and it has to match the remote
	 * "setAgentVoicemailState" handler.
	 */
	private void setAgentVoicemailState_rmq(String supervisorId, String agentId, BooleanValue readyState) {
		logger.info("setAgentVoicemailState_rmq(supervisorId='<>', agentId='<>', readyState='<>')", new Object[]{supervisorId, agentId, readyState});
		Object [] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = readyState;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "setAgentVoicemailState", routingKey, false);
		logger.infoExit("setAgentVoicemailState_rmq returns", null); 
		return;
	}

	/**
	 * Only the supervisor id is sent. Nothing is returned, and success is shown only by the
	 * absence of an exception.
	 */
	@Override
	public void makeEchoCall(String supervisorId) {
		logger.trace("makeEchoCall(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				makeEchoCall_rmq(supervisorId);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.makeEchoCall", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.makeEchoCall", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				makeEchoCall_local(supervisorId);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.makeEchoCall", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.makeEchoCall", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("makeEchoCall returns", null); 
		return;
	}

}
