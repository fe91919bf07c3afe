/*
 * Implements ISocialService as a dispatching client that forwards each call either to an
 * in-process ISocialService bean or, when none is held, to a RabbitMQServiceInvoker for remote
 * execution. initialize() resolves both delegates from the Spring application context and fails
 * when neither can be found. Each operation reads socialService at call time, so a non-null local
 * service always takes precedence over the invoker. Every interface operation except getHistory
 * times its chosen path with System.nanoTime and reports one stat, tagged "rmq" or "local" and
 * flagged as an error when the path threw. The private _rmq helpers pack arguments into a
 * positional Object array for synchronousInvoke, while the _local helpers call the bean and turn
 * any failure into F9RuntimeException.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemProperties;
import com.syratec.svc.scc.interfaces.ISocialService;

import java.util.Collection;
import java.util.Optional;

import javax.annotation.Resource;

public class SocialServiceClient implements ISocialService, IBeanInitProcessor {
	/**
	 * Static, so every client instance shares one logger whose category is the fixed prefix joined
	 * to this class's fully qualified name. Public operations log entry and exit at trace level,
	 * while the _rmq helpers log at info level, so remote traffic is visible at a coarser log
	 * setting than local traffic.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+SocialServiceClient.class.getName());
    /**
     * Interface name that createSyncInvokeContext writes into the ServiceContext it builds; within
     * this class it is read nowhere else.
     */
    private static String serviceName = "com.syratec.svc.scc.interfaces.ISocialService";
	
	//Dependencies
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	/**
	 * Remote delegate, used only when socialService is null at call time. It can come from
	 * setInvoker or from initialize, and initialize replaces it whenever the context holds the
	 * invoker bean.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * In-process delegate. Every dispatcher reads this field on each call, so whether it is null
	 * at that moment decides between the local and remote path; it is not cached per call or per
	 * method.
	 */
	private ISocialService socialService;

	/**
	 * Returns whichever local delegate is currently held: the context proxy, the implementation
	 * bean, or one passed to setSocialService. traceExit logs the value and hands it back
	 * unchanged.
	 */
	public ISocialService getSocialService() {
		logger.trace("getSocialService()");
		return logger.traceExit("getSocialService returns '<>'", socialService);
	}

	/**
	 * Calling this before initialize presets the local delegate, and initialize then skips both
	 * context lookups because they run only while the field is null. Calling it later with null
	 * moves all subsequent calls onto the invoker path.
	 */
	public void setSocialService(ISocialService socialService) {
		logger.trace("setSocialService(socialService='<>')", new Object[]{socialService});
		this.socialService = socialService;
		logger.traceExit("setSocialService returns", null);
	}

	/**
	 * After initialize this is the context bean if one was registered; otherwise it is whatever
	 * setInvoker supplied, possibly null when a local service is present.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * A value given here survives initialize only when the context has no
	 * socialServiceRabbitMQServiceInvoker bean, because initialize overwrites the field whenever
	 * that bean exists.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves both delegates from the Spring context and must run before any operation, because
	 * the dispatchers never look beans up themselves. Example: with only socialServiceImpl and the
	 * invoker bean registered, socialService becomes the implementation and invoker becomes the
	 * bean. Every call then takes the local path, because the local path wins whenever
	 * socialService is non-null.
	 */
	public void initialize() {
		logger.trace("initialize()");

		// The proxy bean is tried first and only when nothing was injected, so an explicitly set
		// service, then the proxy, then the plain implementation is the order of precedence.
		if(socialService == null && SpringApplicationContext.containsBean("socialServiceProxy")){
			socialService = ((ISocialService)SpringApplicationContext.getBean("socialServiceProxy"));
		}

		// Reached with a null field only when no service was preset and no proxy bean exists; the
		// null check keeps an already resolved proxy from being replaced by the implementation.
		if(socialService == null && SpringApplicationContext.containsBean("socialServiceImpl")){
			socialService = ((ISocialService)SpringApplicationContext.getBean("socialServiceImpl"));
		}

		// Unlike the two service lookups this has no null guard, so a registered invoker bean
		// always replaces one supplied through setInvoker.
		if (SpringApplicationContext.containsBean("socialServiceRabbitMQServiceInvoker")) {
			invoker = ((RabbitMQServiceInvoker) SpringApplicationContext.getBean("socialServiceRabbitMQServiceInvoker"));
		}

		// At least one delegate is required. With neither, no call could be routed, so startup
		// fails here with an F9RuntimeException instead of failing later on the first operation.
		if (invoker == null  && socialService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		} 
		logger.traceExit("initialize returns", null);
	}


	/**
	 * Pattern shared by every operation below except getHistory: choose the path from
	 * socialService, time it with System.nanoTime, and in finally report one stat named
	 * socialService.<operation> with a channel tag and an error flag. Example: a remote call
	 * entering at start=1,000,000 ns and returning at 4,200,000 ns records channel "rmq", error
	 * false, start 1,000,000 and elapsed 3,200,000 ns (3.2 ms).
	 */
	@Override
	public Collection<SocialItem> getAuthorPreview(Long orgId, String authorId) {
		logger.trace("getAuthorPreview(orgId='<>', authorId='<>')", new Object[]{orgId, authorId});
		if (socialService == null){
			// start is taken before the helper runs, so the recorded duration covers argument
			// packing, routing key creation and the whole synchronousInvoke call.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit returns the value it logs, so the remote result reaches the caller
				// unchanged while still being traced.
				return logger.traceExit("getAuthorPreview returns '<>'", getAuthorPreview_rmq(orgId, authorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				// Stats are optional: when no statsService was injected, the call still proceeds
				// and only the measurement is dropped. Running in finally means a stat is written
				// both on normal return and on exception.
				if(statsService != null){
					if(!ie_error) {
						// Arguments are stat name, channel tag, error flag, start timestamp in
						// nanoseconds and elapsed nanoseconds; the flag is false here because the
						// try block finished without throwing.
						statsService.addStat("socialService.getAuthorPreview", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getAuthorPreview", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			// The local branch mirrors the remote one but tags the stat "local". Because
			// getAuthorPreview_local wraps non-F9 failures, the error flag is also set for those
			// wrapped exceptions, and the caller receives the wrapper rather than the original.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAuthorPreview returns '<>'", getAuthorPreview_local(orgId, authorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getAuthorPreview", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getAuthorPreview", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * Packs the two arguments positionally, orgId at index 0 and authorId at index 1. The
	 * receiving side can only tell them apart by position, so reordering either side breaks the
	 * call.
	 */
	private Collection<SocialItem> getAuthorPreview_rmq(Long orgId, String authorId) {
		logger.info("getAuthorPreview_rmq(orgId='<>', authorId='<>')", new Object[]{orgId, authorId});
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = authorId;
		// Every _rmq helper builds its routing key from null, so no argument of the call
		// influences routing.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to Collection<SocialItem> is unchecked. A reply of another type fails here with
		// ClassCastException, but a collection holding the wrong element type surfaces only when
		// the caller reads the elements, because generics are erased at runtime.
		return logger.infoExit("getAuthorPreview_rmq returns '<>'", (Collection<SocialItem>) invoker.synchronousInvoke(array, "getAuthorPreview", routingKey, false));
	}
	/**
	 * The paging and filtering arguments (from, limit, mediaTypes, the seconds window,
	 * currentSession, filterBySkills, userId) pass through untouched on both paths. This client
	 * neither validates nor defaults them, so values such as a negative limit or fromSeconds
	 * greater than toSeconds are left to the delegate.
	 */
	@Override
	public Collection<SocialItem> getAuthorHistory(Long orgId, String authorId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills, String userId) {
		logger.trace("getAuthorHistory(orgId='<>', authorId='<>', from='<>', limit='<>', mediaTypes='<>', fromSeconds='<>', toSeconds='<>', currentSession='<>', filterBySkills='<>', userId='<>')", new Object[]{orgId, authorId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills, userId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAuthorHistory returns '<>'", getAuthorHistory_rmq(orgId, authorId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills, userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						// Named socialService.getAuthorHistory whichever path ran; only the second
						// argument distinguishes remote from local timings in the stats.
						statsService.addStat("socialService.getAuthorHistory", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getAuthorHistory", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAuthorHistory returns '<>'", getAuthorHistory_local(orgId, authorId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills, userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getAuthorHistory", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getAuthorHistory", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * Ten slots in declaration order. The primitives are autoboxed, so from and limit travel as
	 * Integer, fromSeconds and toSeconds as Long, and the two flags as Boolean. Example: from=20,
	 * limit=10 become array[2]=Integer 20 and array[3]=Integer 10.
	 */
	private Collection<SocialItem> getAuthorHistory_rmq(Long orgId, String authorId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills, String userId) {
		logger.info("getAuthorHistory_rmq(orgId='<>', authorId='<>', from='<>', limit='<>', mediaTypes='<>', fromSeconds='<>', toSeconds='<>', currentSession='<>', filterBySkills='<>', userId='<>')", new Object[]{orgId, authorId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills, userId});
		Object[] array = new Object[10];
		array[0] = orgId;
		array[1] = authorId;
		array[2] = from;
		array[3] = limit;
		// mediaTypes is stored as the same collection reference the caller passed, null included;
		// nothing here copies or checks it.
		array[4] = mediaTypes;
		array[5] = fromSeconds;
		array[6] = toSeconds;
		array[7] = currentSession;
		array[8] = filterBySkills;
		// userId is the last slot here, which matches this method's signature but differs from
		// getAgentHistory_rmq, where userId sits at index 1.
		array[9] = userId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAuthorHistory_rmq returns '<>'", (Collection<SocialItem>) invoker.synchronousInvoke(array, "getAuthorHistory", routingKey, false));
	}
	/**
	 * For void operations the exit trace follows the finally block, so it is written only on
	 * success. When the delegate throws, the error stat is still recorded, but traceExit is
	 * skipped as the exception leaves the method.
	 */
	@Override
	public void updateCluster(String interactionId, int cluster) {
		logger.trace("updateCluster(interactionId='<>', cluster='<>')", new Object[]{interactionId, cluster});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The helper's effect on the remote side is the only outcome here; there is no
				// return value to trace.
				updateCluster_rmq(interactionId, cluster);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateCluster", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateCluster", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateCluster_local(interactionId, cluster);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateCluster", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateCluster", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateCluster returns", null);
	}
	/**
	 * The int cluster is boxed to Integer at index 1. The value returned by synchronousInvoke is
	 * discarded, but any exception it throws still propagates to updateCluster and marks the stat
	 * as an error.
	 */
	private void updateCluster_rmq(String interactionId, int cluster) {
		logger.info("updateCluster_rmq(interactionId='<>', cluster='<>')", new Object[]{interactionId, cluster});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = cluster;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateCluster", routingKey, false);
		logger.infoExit("updateCluster_rmq returns", null);
	}
	/**
	 * A null result from either delegate passes straight through: traceExit logs it and returns
	 * it, and no default string is substituted.
	 */
	@Override
	public String getMediaType(Long tenantId, String interactionId) {
		logger.trace("getMediaType(tenantId='<>', interactionId='<>')", new Object[]{tenantId, interactionId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote path is used only because socialService is null; the invoker is
				// assumed non-null here, as initialize guaranteed at least one delegate.
				return logger.traceExit("getMediaType returns '<>'", getMediaType_rmq(tenantId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getMediaType", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getMediaType", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getMediaType returns '<>'", getMediaType_local(tenantId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getMediaType", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getMediaType", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private String getMediaType_rmq(Long tenantId, String interactionId) {
		logger.info("getMediaType_rmq(tenantId='<>', interactionId='<>')", new Object[]{tenantId, interactionId});
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to String accepts a null reply, which is returned as null; any non-String reply
		// throws ClassCastException inside the timed block.
		return logger.infoExit("getMediaType_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "getMediaType", routingKey, false));
	}
	/**
	 * Same parameters as getAuthorHistory minus authorId, with userId moved to second position;
	 * both paths forward them in this signature's order, not getAuthorHistory's.
	 */
	@Override
	public Collection<SocialItem> getAgentHistory(Long tenantId, String userId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills) {
		logger.trace("getAgentHistory(tenantId='<>', userId='<>', from='<>', limit='<>', mediaTypes='<>', fromSeconds='<>', toSeconds='<>', currentSession='<>', filterBySkills='<>')", new Object[]{tenantId, userId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The stat recorded for this branch is tagged "rmq" with name
				// socialService.getAgentHistory, so agent and author history timings stay
				// separate.
				return logger.traceExit("getAgentHistory returns '<>'", getAgentHistory_rmq(tenantId, userId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getAgentHistory", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getAgentHistory", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAgentHistory returns '<>'", getAgentHistory_local(tenantId, userId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getAgentHistory", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getAgentHistory", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private Collection<SocialItem> getAgentHistory_rmq(Long tenantId, String userId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills) {
		logger.info("getAgentHistory_rmq(tenantId='<>', userId='<>', from='<>', limit='<>', mediaTypes='<>', fromSeconds='<>', toSeconds='<>', currentSession='<>', filterBySkills='<>')", new Object[]{tenantId, userId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills});
		// Nine slots; userId sits at index 1 here, whereas getAuthorHistory_rmq places it last at
		// index 9, so the two helpers cannot share an argument layout.
		Object[] array = new Object[9];
		array[0] = tenantId;
		array[1] = userId;
		array[2] = from;
		array[3] = limit;
		array[4] = mediaTypes;
		array[5] = fromSeconds;
		array[6] = toSeconds;
		array[7] = currentSession;
		// filterBySkills is boxed to Boolean in the last slot; like the other flags, it is passed
		// as given without interpretation.
		array[8] = filterBySkills;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAgentHistory_rmq returns '<>'", (Collection<SocialItem>) invoker.synchronousInvoke(array, "getAgentHistory", routingKey, false));
	}
	/**
	 * Unlike the other operations, this one records no stat and no exit trace and calls the
	 * delegates directly. Failures from the local service therefore reach the caller as thrown
	 * rather than being converted by a _local helper.
	 */
	@Override
	public Collection<SocialItem> getHistory(Long tenantId, boolean filterBySkills, com.syratec.svc.scc.info.SocialItemHistoryQuery query, boolean agentHistory) {
		logger.trace("getHistory(tenantId='<>', filterBySkills='<>', query='<>', agentHistory='<>')", new Object[]{tenantId, filterBySkills, query, agentHistory});
		// The same precedence as elsewhere: a non-null socialService always wins over the invoker.
		if (socialService != null) {
			return socialService.getHistory(tenantId, filterBySkills, query, agentHistory);
		}
		// The remote path builds the four-element array inline in parameter order (tenantId,
		// filterBySkills, query, agentHistory) and casts the reply unchecked. It uses the same
		// routing key and flag as the _rmq helpers but without their info logging.
		return (Collection<SocialItem>) invoker.synchronousInvoke(new Object[]{tenantId, filterBySkills, query, agentHistory}, "getHistory", RoutingKey.buildRouitingKey(null), false);
	}
	/**
	 * Returns nothing, so any outcome of the check can reach the caller only as an exception. That
	 * exception propagates from either path after the error stat is written.
	 */
	@Override
	public void checkExists(String interactionId) {
		logger.trace("checkExists(interactionId='<>')", new Object[]{interactionId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure here sets ie_error, so a check that ends in an exception is counted as
				// an error stat on the "rmq" channel.
				checkExists_rmq(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.checkExists", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.checkExists", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				checkExists_local(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.checkExists", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.checkExists", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("checkExists returns", null);
	}
	private void checkExists_rmq(String interactionId) {
		logger.info("checkExists_rmq(interactionId='<>')", new Object[]{interactionId});
		// A one-element array holding interactionId; the helper checks neither the id nor the
		// reply, which it discards.
		Object[] array = new Object[1];
		array[0] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "checkExists", routingKey, false);
		logger.infoExit("checkExists_rmq returns", null);
	}
	/**
	 * disposition is an int code forwarded unchanged. No range check happens here, so any int,
	 * including negative values, reaches the delegate.
	 */
	@Override
	public void updateDisposition(String interactionId, int disposition) {
		logger.trace("updateDisposition(interactionId='<>', disposition='<>')", new Object[]{interactionId, disposition});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateDisposition_rmq(interactionId, disposition);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateDisposition", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateDisposition", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateDisposition_local(interactionId, disposition);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateDisposition", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateDisposition", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateDisposition returns", null);
	}
	/**
	 * Example: updateDisposition("a1", 3) sends {"a1", Integer 3} with the operation name
	 * "updateDisposition". Like every helper here, the operation name is the literal interface
	 * method name.
	 */
	private void updateDisposition_rmq(String interactionId, int disposition) {
		logger.info("updateDisposition_rmq(interactionId='<>', disposition='<>')", new Object[]{interactionId, disposition});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = disposition;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateDisposition", routingKey, false);
		logger.infoExit("updateDisposition_rmq returns", null);
	}
	/**
	 * The video value is an int forwarded as given on both paths; its meaning is decided by the
	 * delegate, not by this client.
	 */
	@Override
	public void updateVideo(String interactionId, int video) {
		logger.trace("updateVideo(interactionId='<>', video='<>')", new Object[]{interactionId, video});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// On the remote path the call is counted under socialService.updateVideo with
				// channel "rmq"; the finally block runs whether the invoker returns or throws.
				updateVideo_rmq(interactionId, video);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateVideo", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateVideo", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateVideo_local(interactionId, video);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateVideo", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateVideo", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateVideo returns", null);
	}
	/**
	 * Two slots, with interactionId first and video boxed to Integer second; the reply is ignored.
	 */
	private void updateVideo_rmq(String interactionId, int video) {
		logger.info("updateVideo_rmq(interactionId='<>', video='<>')", new Object[]{interactionId, video});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = video;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateVideo", routingKey, false);
		logger.infoExit("updateVideo_rmq returns", null);
	}
	/**
	 * Same shape as updateDisposition and updateVideo: an interaction id plus an int, no return
	 * value, and a stat per call.
	 */
	@Override
	public void updateSentiment(String interactionId, int sentiment) {
		logger.trace("updateSentiment(interactionId='<>', sentiment='<>')", new Object[]{interactionId, sentiment});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The sentiment value reaches the remote side exactly as passed; no mapping or
				// clamping happens in this client.
				updateSentiment_rmq(interactionId, sentiment);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateSentiment", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateSentiment", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateSentiment_local(interactionId, sentiment);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateSentiment", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateSentiment", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateSentiment returns", null);
	}
	/**
	 * The sentiment int is boxed to Integer at index 1; synchronousInvoke's return value is
	 * discarded.
	 */
	private void updateSentiment_rmq(String interactionId, int sentiment) {
		logger.info("updateSentiment_rmq(interactionId='<>', sentiment='<>')", new Object[]{interactionId, sentiment});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = sentiment;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateSentiment", routingKey, false);
		logger.infoExit("updateSentiment_rmq returns", null);
	}
	/**
	 * Returns a primitive boolean. traceExit hands back its argument as a boxed Boolean, so the
	 * explicit (boolean) cast unboxes it for the return.
	 */
	@Override
	public boolean createNewSocialItem(String interactionId, Long tenantId, int mediaType) {
		logger.trace("createNewSocialItem(interactionId='<>', tenantId='<>', mediaType='<>')", new Object[]{interactionId, tenantId, mediaType});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// On the remote path the boolean has already been unboxed once inside
				// createNewSocialItem_rmq, then boxed again for traceExit, then unboxed by this
				// cast.
				return (boolean) logger.traceExit("createNewSocialItem returns '<>'", createNewSocialItem_rmq(interactionId, tenantId, mediaType));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.createNewSocialItem", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.createNewSocialItem", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (boolean) logger.traceExit("createNewSocialItem returns '<>'", createNewSocialItem_local(interactionId, tenantId, mediaType));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.createNewSocialItem", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.createNewSocialItem", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * Three slots in signature order, with interactionId, tenantId and then mediaType; the id
	 * comes first here, unlike the lookups that start with tenantId.
	 */
	private boolean createNewSocialItem_rmq(String interactionId, Long tenantId, int mediaType) {
		logger.info("createNewSocialItem_rmq(interactionId='<>', tenantId='<>', mediaType='<>')", new Object[]{interactionId, tenantId, mediaType});
		Object[] array = new Object[3];
		array[0] = interactionId;
		array[1] = tenantId;
		array[2] = mediaType;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The remote reply is cast to Boolean and unboxed with booleanValue(). A null reply raises
		// NullPointerException and a non-Boolean reply raises ClassCastException, and the caller's
		// stat counts both as errors.
		return (boolean) logger.infoExit("createNewSocialItem_rmq returns '<>'", ((Boolean) invoker.synchronousInvoke(array, "createNewSocialItem", routingKey, false)).booleanValue());
	}
	/**
	 * Looks up by interaction id alone, with no tenant argument, on both paths.
	 */
	@Override
	public String getVccUserIdByItemId(String interactionId) {
		logger.trace("getVccUserIdByItemId(interactionId='<>')", new Object[]{interactionId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A null id is forwarded as is; the remote helper places it in the array without
				// checking.
				return logger.traceExit("getVccUserIdByItemId returns '<>'", getVccUserIdByItemId_rmq(interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getVccUserIdByItemId", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getVccUserIdByItemId", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVccUserIdByItemId returns '<>'", getVccUserIdByItemId_local(interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getVccUserIdByItemId", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getVccUserIdByItemId", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * One slot; the reply is cast to String, so null passes through and other types fail with
	 * ClassCastException.
	 */
	private String getVccUserIdByItemId_rmq(String interactionId) {
		logger.info("getVccUserIdByItemId_rmq(interactionId='<>')", new Object[]{interactionId});
		Object[] array = new Object[1];
		array[0] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getVccUserIdByItemId_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "getVccUserIdByItemId", routingKey, false));
	}
	/**
	 * escalatedToVideo is an int rather than a boolean, so any value, not just 0 or 1, is
	 * forwarded unchanged.
	 */
	@Override
	public void updateEscalatedToVideo(String interactionId, int escalatedToVideo) {
		logger.trace("updateEscalatedToVideo(interactionId='<>', escalatedToVideo='<>')", new Object[]{interactionId, escalatedToVideo});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote helper discards the invoker's reply, so success here means only that
				// no exception was thrown.
				updateEscalatedToVideo_rmq(interactionId, escalatedToVideo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateEscalatedToVideo", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateEscalatedToVideo", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateEscalatedToVideo_local(interactionId, escalatedToVideo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateEscalatedToVideo", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateEscalatedToVideo", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateEscalatedToVideo returns", null);
	}
	/**
	 * interactionId is at index 0 and escalatedToVideo is boxed to Integer at index 1, following
	 * the shared two-slot layout of the update operations.
	 */
	private void updateEscalatedToVideo_rmq(String interactionId, int escalatedToVideo) {
		logger.info("updateEscalatedToVideo_rmq(interactionId='<>', escalatedToVideo='<>')", new Object[]{interactionId, escalatedToVideo});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = escalatedToVideo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateEscalatedToVideo", routingKey, false);
		logger.infoExit("updateEscalatedToVideo_rmq returns", null);
	}
	/**
	 * Takes only orgId. The collection returned by either delegate is handed back as is, so
	 * callers get whatever mutability and ordering the delegate's collection has.
	 */
	@Override
	public Collection<SocialItem> getSocialItems(Long orgId) {
		logger.trace("getSocialItems(orgId='<>')", new Object[]{orgId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// An empty collection from the remote side is returned as is; only an exception,
				// not an empty result, sets the error flag.
				return logger.traceExit("getSocialItems returns '<>'", getSocialItems_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItems", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItems", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSocialItems returns '<>'", getSocialItems_local(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItems", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItems", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * A single-slot array holding orgId; the reply's cast to Collection<SocialItem> is unchecked,
	 * like the other collection replies.
	 */
	private Collection<SocialItem> getSocialItems_rmq(Long orgId) {
		logger.info("getSocialItems_rmq(orgId='<>')", new Object[]{orgId});
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getSocialItems_rmq returns '<>'", (Collection<SocialItem>) invoker.synchronousInvoke(array, "getSocialItems", routingKey, false));
	}
	/**
	 * Returns the notes collection unchanged from whichever delegate runs; nothing here filters by
	 * tenant beyond passing tenantId along.
	 */
	@Override
	public Collection<Note> getNotes(Long tenantId, String interactionId) {
		logger.trace("getNotes(tenantId='<>', interactionId='<>')", new Object[]{tenantId, interactionId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Trace logging of the returned notes happens here in traceExit, so enabling trace
				// prints the whole returned collection.
				return logger.traceExit("getNotes returns '<>'", getNotes_rmq(tenantId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getNotes", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getNotes", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getNotes returns '<>'", getNotes_local(tenantId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getNotes", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getNotes", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * tenantId goes at index 0 and interactionId at index 1; the reply is cast unchecked to
	 * Collection<Note>.
	 */
	private Collection<Note> getNotes_rmq(Long tenantId, String interactionId) {
		logger.info("getNotes_rmq(tenantId='<>', interactionId='<>')", new Object[]{tenantId, interactionId});
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getNotes_rmq returns '<>'", (Collection<Note>) invoker.synchronousInvoke(array, "getNotes", routingKey, false));
	}
	/**
	 * Returns nothing despite its paging arguments (pageSize, pageStart, minimalData). On the
	 * remote path any reply is discarded, so results, if produced, are not returned through this
	 * client.
	 */
	@Override
	public void handleGetItems(MessageHeader user, String[] excludedInteractionIds, int mediaType, int pageSize, int pageStart, boolean minimalData) {
		logger.trace("handleGetItems(user='<>', excludedInteractionIds='<>', mediaType='<>', pageSize='<>', pageStart='<>', minimalData='<>')", new Object[]{user, excludedInteractionIds, mediaType, pageSize, pageStart, minimalData});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The six arguments are forwarded in order; pageSize and pageStart are not
				// validated, so zero or negative paging values reach the delegate.
				handleGetItems_rmq(user, excludedInteractionIds, mediaType, pageSize, pageStart, minimalData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.handleGetItems", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.handleGetItems", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				handleGetItems_local(user, excludedInteractionIds, mediaType, pageSize, pageStart, minimalData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.handleGetItems", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.handleGetItems", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("handleGetItems returns", null);
	}
	private void handleGetItems_rmq(MessageHeader user, String[] excludedInteractionIds, int mediaType, int pageSize, int pageStart, boolean minimalData) {
		logger.info("handleGetItems_rmq(user='<>', excludedInteractionIds='<>', mediaType='<>', pageSize='<>', pageStart='<>', minimalData='<>')", new Object[]{user, excludedInteractionIds, mediaType, pageSize, pageStart, minimalData});
		Object[] array = new Object[6];
		array[0] = user;
		// excludedInteractionIds is placed in the array as the same String[] reference and user as
		// the MessageHeader object; how they are carried across is left to the invoker.
		array[1] = excludedInteractionIds;
		array[2] = mediaType;
		array[3] = pageSize;
		array[4] = pageStart;
		array[5] = minimalData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "handleGetItems", routingKey, false);
		logger.infoExit("handleGetItems_rmq returns", null);
	}
	/**
	 * Fetches one SocialItem by tenant and id. A null result passes through on both paths, and
	 * traceExit logs it before returning.
	 */
	@Override
	public SocialItem getSocialItemWithReplies(Long tenantId, String id) {
		logger.trace("getSocialItemWithReplies(tenantId='<>', id='<>')", new Object[]{tenantId, id});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The stat name socialService.getSocialItemWithReplies keeps this timing separate
				// from getSocialItemById, which takes the same arguments.
				return logger.traceExit("getSocialItemWithReplies returns '<>'", getSocialItemWithReplies_rmq(tenantId, id));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItemWithReplies", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItemWithReplies", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSocialItemWithReplies returns '<>'", getSocialItemWithReplies_local(tenantId, id));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItemWithReplies", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItemWithReplies", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * The same two-slot layout as getSocialItemById_rmq; only the operation name differs, so that
	 * string alone selects which remote method runs.
	 */
	private SocialItem getSocialItemWithReplies_rmq(Long tenantId, String id) {
		logger.info("getSocialItemWithReplies_rmq(tenantId='<>', id='<>')", new Object[]{tenantId, id});
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = id;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getSocialItemWithReplies_rmq returns '<>'", (SocialItem) invoker.synchronousInvoke(array, "getSocialItemWithReplies", routingKey, false));
	}
	/**
	 * Seven arguments, including the boxed currentModificationTime, pass through unchanged. The
	 * Long result is returned without unboxing, so a null reply stays null instead of throwing as
	 * it would in createNewSocialItem.
	 */
	@Override
	public Long updateNote(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {
		logger.trace("updateNote(tenantId='<>', agentId='<>', interactionId='<>', authorId='<>', nodeId='<>', note='<>', currentModificationTime='<>')", new Object[]{tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit is given the Long result directly, so trace logging shows the returned
				// value on the remote path.
				return logger.traceExit("updateNote returns '<>'", updateNote_rmq(tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateNote", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateNote", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updateNote returns '<>'", updateNote_local(tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateNote", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateNote", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private Long updateNote_rmq(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {
		logger.info("updateNote_rmq(tenantId='<>', agentId='<>', interactionId='<>', authorId='<>', nodeId='<>', note='<>', currentModificationTime='<>')", new Object[]{tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime});
		// Seven slots in signature order, with agentId at 1, nodeId at 4 and note at 5.
		// currentModificationTime is already a Long and is stored without boxing.
		Object[] array = new Object[7];
		array[0] = tenantId;
		array[1] = agentId;
		array[2] = interactionId;
		array[3] = authorId;
		array[4] = nodeId;
		array[5] = note;
		array[6] = currentModificationTime;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("updateNote_rmq returns '<>'", (Long) invoker.synchronousInvoke(array, "updateNote", routingKey, false));
	}
	/**
	 * Returns an Optional<Long> from either delegate as is. If a delegate returned null instead of
	 * Optional.empty(), nothing here would substitute an empty Optional.
	 */
	@Override
	public Optional<Long> getVccCampaignIdByItemId(String interactionId) {
		logger.trace("getVccCampaignIdByItemId(interactionId='<>')", new Object[]{interactionId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// On the remote path the Optional comes back from the invoker, and the cast below
				// does not check that its content is a Long.
				return logger.traceExit("getVccCampaignIdByItemId returns '<>'", getVccCampaignIdByItemId_rmq(interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getVccCampaignIdByItemId", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getVccCampaignIdByItemId", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVccCampaignIdByItemId returns '<>'", getVccCampaignIdByItemId_local(interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getVccCampaignIdByItemId", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getVccCampaignIdByItemId", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private Optional<Long> getVccCampaignIdByItemId_rmq(String interactionId) {
		logger.info("getVccCampaignIdByItemId_rmq(interactionId='<>')", new Object[]{interactionId});
		Object[] array = new Object[1];
		array[0] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to Optional<Long> verifies only that the reply is an Optional; a non-Long value
		// inside fails later, where the caller reads it.
		return logger.infoExit("getVccCampaignIdByItemId_rmq returns '<>'", (Optional<Long>) invoker.synchronousInvoke(array, "getVccCampaignIdByItemId", routingKey, false));
	}
	/**
	 * Takes a collection of interaction ids and returns SocialItem objects, not strings as
	 * getMediaType does; the id collection is forwarded as the same reference.
	 */
	@Override
	public Collection<SocialItem> getMediaTypes(Long tenantId, Collection<String> interactionIds) {
		logger.trace("getMediaTypes(tenantId='<>', interactionIds='<>')", new Object[]{tenantId, interactionIds});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// An empty or null interactionIds collection is not special-cased; it goes to the
				// remote helper like any other value.
				return logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_rmq(tenantId, interactionIds));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getMediaTypes", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getMediaTypes", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_local(tenantId, interactionIds));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getMediaTypes", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getMediaTypes", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * interactionIds is stored as the caller's collection reference at index 1; the reply cast to
	 * Collection<SocialItem> is unchecked.
	 */
	private Collection<SocialItem> getMediaTypes_rmq(Long tenantId, Collection<String> interactionIds) {
		logger.info("getMediaTypes_rmq(tenantId='<>', interactionIds='<>')", new Object[]{tenantId, interactionIds});
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = interactionIds;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getMediaTypes_rmq returns '<>'", (Collection<SocialItem>) invoker.synchronousInvoke(array, "getMediaTypes", routingKey, false));
	}
	/**
	 * Three string arguments forwarded in order; nothing here checks whether the attribute or
	 * value exists, and the upsert decision belongs to the delegate.
	 */
	@Override
	public void upsertAttributeValue(String interactionId, String attributeId, String valueId) {
		logger.trace("upsertAttributeValue(interactionId='<>', attributeId='<>', valueId='<>')", new Object[]{interactionId, attributeId, valueId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A failure on the remote path sets ie_error, so the stat
				// socialService.upsertAttributeValue records the error along with the elapsed
				// time.
				upsertAttributeValue_rmq(interactionId, attributeId, valueId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.upsertAttributeValue", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.upsertAttributeValue", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				upsertAttributeValue_local(interactionId, attributeId, valueId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.upsertAttributeValue", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.upsertAttributeValue", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("upsertAttributeValue returns", null);
	}
	/**
	 * Three slots with interactionId, attributeId and valueId in that order; the reply is
	 * discarded.
	 */
	private void upsertAttributeValue_rmq(String interactionId, String attributeId, String valueId) {
		logger.info("upsertAttributeValue_rmq(interactionId='<>', attributeId='<>', valueId='<>')", new Object[]{interactionId, attributeId, valueId});
		Object[] array = new Object[3];
		array[0] = interactionId;
		array[1] = attributeId;
		array[2] = valueId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "upsertAttributeValue", routingKey, false);
		logger.infoExit("upsertAttributeValue_rmq returns", null);
	}
	/**
	 * Looks up by tenant, profile and number. A null result, if the delegate returns one, passes
	 * through to the caller unchanged.
	 */
	@Override
	public ActiveSMSSocialItem findActiveSMSInteraction(Long tenantId, Long profileId, String number) {
		logger.trace("findActiveSMSInteraction(tenantId='<>', profileId='<>', number='<>')", new Object[]{tenantId, profileId, number});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The three arguments are passed to the remote helper in signature order, and its
				// result is traced at exit.
				return logger.traceExit("findActiveSMSInteraction returns '<>'", findActiveSMSInteraction_rmq(tenantId, profileId, number));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.findActiveSMSInteraction", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.findActiveSMSInteraction", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("findActiveSMSInteraction returns '<>'", findActiveSMSInteraction_local(tenantId, profileId, number));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.findActiveSMSInteraction", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.findActiveSMSInteraction", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * The number string is forwarded exactly as given, with no normalisation. The reply is cast to
	 * ActiveSMSSocialItem, and other types throw ClassCastException.
	 */
	private ActiveSMSSocialItem findActiveSMSInteraction_rmq(Long tenantId, Long profileId, String number) {
		logger.info("findActiveSMSInteraction_rmq(tenantId='<>', profileId='<>', number='<>')", new Object[]{tenantId, profileId, number});
		Object[] array = new Object[3];
		array[0] = tenantId;
		array[1] = profileId;
		array[2] = number;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("findActiveSMSInteraction_rmq returns '<>'", (ActiveSMSSocialItem) invoker.synchronousInvoke(array, "findActiveSMSInteraction", routingKey, false));
	}
	/**
	 * spam is an int forwarded as given; like the other update operations, it returns nothing and
	 * records one stat per call.
	 */
	@Override
	public void updateSpam(String interactionId, int spam) {
		logger.trace("updateSpam(interactionId='<>', spam='<>')", new Object[]{interactionId, spam});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The remote path reports the stat socialService.updateSpam with the "rmq" tag,
				// whether the invoker returns or throws.
				updateSpam_rmq(interactionId, spam);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateSpam", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateSpam", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateSpam_local(interactionId, spam);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateSpam", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateSpam", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateSpam returns", null);
	}
	/**
	 * The two-slot layout is interactionId and Integer spam; the invoker's return value is
	 * ignored.
	 */
	private void updateSpam_rmq(String interactionId, int spam) {
		logger.info("updateSpam_rmq(interactionId='<>', spam='<>')", new Object[]{interactionId, spam});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = spam;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateSpam", routingKey, false);
		logger.infoExit("updateSpam_rmq returns", null);
	}
	/**
	 * Unlike the int-valued update operations, this takes a String topicId, which travels as the
	 * same reference on both paths.
	 */
	@Override
	public void updateTopic(String interactionId, String topicId) {
		logger.trace("updateTopic(interactionId='<>', topicId='<>')", new Object[]{interactionId, topicId});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A null topicId is not rejected here; it reaches the remote side as a null array
				// element.
				updateTopic_rmq(interactionId, topicId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateTopic", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateTopic", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateTopic_local(interactionId, topicId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.updateTopic", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.updateTopic", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit("updateTopic returns", null);
	}
	/**
	 * interactionId goes at index 0 and topicId at index 1; the reply is discarded.
	 */
	private void updateTopic_rmq(String interactionId, String topicId) {
		logger.info("updateTopic_rmq(interactionId='<>', topicId='<>')", new Object[]{interactionId, topicId});
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = topicId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "updateTopic", routingKey, false);
		logger.infoExit("updateTopic_rmq returns", null);
	}
	/**
	 * Same arguments as getSocialItemWithReplies but a separate operation name, stat name and
	 * delegate method, so the two are timed and routed independently.
	 */
	@Override
	public SocialItem getSocialItemById(Long tenantId, String id) {
		logger.trace("getSocialItemById(tenantId='<>', id='<>')", new Object[]{tenantId, id});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The returned item is logged by traceExit, so trace output includes the whole
				// SocialItem as rendered by the logger.
				return logger.traceExit("getSocialItemById returns '<>'", getSocialItemById_rmq(tenantId, id));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItemById", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItemById", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSocialItemById returns '<>'", getSocialItemById_local(tenantId, id));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItemById", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItemById", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private SocialItem getSocialItemById_rmq(Long tenantId, String id) {
		logger.info("getSocialItemById_rmq(tenantId='<>', id='<>')", new Object[]{tenantId, id});
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = id;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to SocialItem, and a null reply is returned as null.
		return logger.infoExit("getSocialItemById_rmq returns '<>'", (SocialItem) invoker.synchronousInvoke(array, "getSocialItemById", routingKey, false));
	}
	/**
	 * Returns a SocialItemProperties for one item. Both paths pass tenantId and id unchanged, and
	 * null results pass through.
	 */
	@Override
	public SocialItemProperties getSocialItemProperties(Long tenantId, String id) {
		logger.trace("getSocialItemProperties(tenantId='<>', id='<>')", new Object[]{tenantId, id});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Timing wraps the whole remote helper, including its info-level logging, so the
				// elapsed time includes logging cost.
				return logger.traceExit("getSocialItemProperties returns '<>'", getSocialItemProperties_rmq(tenantId, id));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItemProperties", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItemProperties", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSocialItemProperties returns '<>'", getSocialItemProperties_local(tenantId, id));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.getSocialItemProperties", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.getSocialItemProperties", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private SocialItemProperties getSocialItemProperties_rmq(Long tenantId, String id) {
		logger.info("getSocialItemProperties_rmq(tenantId='<>', id='<>')", new Object[]{tenantId, id});
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = id;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to SocialItemProperties is checked at runtime, so a mismatched reply fails
		// inside the caller's timed block and is counted as an error.
		return logger.infoExit("getSocialItemProperties_rmq returns '<>'", (SocialItemProperties) invoker.synchronousInvoke(array, "getSocialItemProperties", routingKey, false));
	}
	/**
	 * Creates a note and returns the resulting Note, where updateNote returns a Long. Five
	 * arguments are forwarded in order on both paths.
	 */
	@Override
	public Note addNote(Long tenantId, String userId, String interactionId, String authorId, String note) {
		logger.trace("addNote(tenantId='<>', userId='<>', interactionId='<>', authorId='<>', note='<>')", new Object[]{tenantId, userId, interactionId, authorId, note});
		if (socialService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// userId is passed in second position here; updateNote passes agentId in that
				// position instead.
				return logger.traceExit("addNote returns '<>'", addNote_rmq(tenantId, userId, interactionId, authorId, note));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.addNote", "rmq", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.addNote", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addNote returns '<>'", addNote_local(tenantId, userId, interactionId, authorId, note));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if(statsService != null){
					if(!ie_error) {
						statsService.addStat("socialService.addNote", "local", false, start, System.nanoTime()-start);
					} else{
						statsService.addStat("socialService.addNote", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	/**
	 * Five slots with the note text at index 4; the reply is cast to Note.
	 */
	private Note addNote_rmq(Long tenantId, String userId, String interactionId, String authorId, String note) {
		logger.info("addNote_rmq(tenantId='<>', userId='<>', interactionId='<>', authorId='<>', note='<>')", new Object[]{tenantId, userId, interactionId, authorId, note});
		Object[] array = new Object[5];
		array[0] = tenantId;
		array[1] = userId;
		array[2] = interactionId;
		array[3] = authorId;
		array[4] = note;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("addNote_rmq returns '<>'", (Note) invoker.synchronousInvoke(array, "addNote", routingKey, false));
	}

    /**
     * Builds a ServiceContext carrying serviceName, the given operation name and
     * ProtocolEnum.LOCAL; it touches no fields besides reading serviceName.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
    }

	/**
	 * This error policy is shared by every _local helper. An F9RuntimeException passes through
	 * unchanged after its cause, or the exception itself when there is none, is logged. Any other
	 * Throwable, Errors included, is logged with its direct cause and wrapped in a new
	 * F9RuntimeException, so callers of these helpers see only that type.
	 */
	private Collection<SocialItem> getAuthorPreview_local(Long orgId, String authorId) {
		try {
			// The helper reads the field again instead of trusting the dispatcher's check. If
			// socialService was set to null in between, the caller gets a retryable
			// F9RuntimeException rather than a NullPointerException; that exception is caught by
			// the first clause below and rethrown unchanged.
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getAuthorPreview(orgId, authorId);
		} catch (F9RuntimeException f9ex){
			// Example: an F9RuntimeException wrapping an IllegalStateException logs the
			// IllegalStateException; one created from only a message logs itself.
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			// logger.throwing returns the exception it logs, which lets the call sit inside the
			// throw statement.
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			// Only the direct cause is logged above, not the full chain. Example: an
			// IllegalArgumentException caused by an IOException logs both, and the caller then
			// receives a new F9RuntimeException built from the IllegalArgumentException.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * All ten arguments go to the delegate in the same order the public method received them; this
	 * helper adds only the guard and the error conversion.
	 */
	private Collection<SocialItem> getAuthorHistory_local(Long orgId, String authorId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills, String userId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getAuthorHistory(orgId, authorId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills, userId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * A void delegate call, so success means only that socialService.updateCluster returned
	 * without throwing.
	 */
	private void updateCluster_local(String interactionId, int cluster) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateCluster(interactionId, cluster);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The delegate's String, null included, is returned directly; a RuntimeException it throws is
	 * logged and rethrown as F9RuntimeException.
	 */
	private String getMediaType_local(Long tenantId, String interactionId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getMediaType(tenantId, interactionId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Forwards the nine agent-history arguments unchanged; as with the other helpers, only
	 * exceptions are transformed, never results.
	 */
	private Collection<SocialItem> getAgentHistory_local(Long tenantId, String userId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getAgentHistory(tenantId, userId, from, limit, mediaTypes, fromSeconds, toSeconds, currentSession, filterBySkills);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Any exception from the delegate's check becomes an F9RuntimeException, so callers inspecting
	 * the exception type see the wrapper, not the delegate's original class.
	 */
	private void checkExists_local(String interactionId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.checkExists(interactionId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The disposition int reaches the delegate unchanged; the exception handling below is the same
	 * as in every other _local helper.
	 */
	private void updateDisposition_local(String interactionId, int disposition) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateDisposition(interactionId, disposition);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The helper is void, so its only observable effects are the delegate's side effects and any
	 * exception it converts.
	 */
	private void updateVideo_local(String interactionId, int video) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateVideo(interactionId, video);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The sentiment int is forwarded as given; a delegate failure is logged here before the public
	 * method records the error stat.
	 */
	private void updateSentiment_local(String interactionId, int sentiment) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateSentiment(interactionId, sentiment);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's primitive boolean directly, so no unboxing happens on this path,
	 * unlike the remote path.
	 */
	private boolean createNewSocialItem_local(String interactionId, Long tenantId, int mediaType) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.createNewSocialItem(interactionId, tenantId, mediaType);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * A null user id from the delegate passes through unchanged; only thrown exceptions are
	 * converted.
	 */
	private String getVccUserIdByItemId_local(String interactionId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getVccUserIdByItemId(interactionId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The escalatedToVideo int goes to the delegate unchanged; failures are logged with their
	 * direct cause before being rethrown.
	 */
	private void updateEscalatedToVideo_local(String interactionId, int escalatedToVideo) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateEscalatedToVideo(interactionId, escalatedToVideo);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's collection reference as is, without copying it or replacing null with
	 * an empty collection.
	 */
	private Collection<SocialItem> getSocialItems_local(Long orgId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getSocialItems(orgId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The notes collection from the delegate is returned unmodified; an unchecked exception from
	 * the delegate is logged and wrapped.
	 */
	private Collection<Note> getNotes_local(Long tenantId, String interactionId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getNotes(tenantId, interactionId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * All six paging and filter arguments, array reference included, go straight to the delegate.
	 */
	private void handleGetItems_local(MessageHeader user, String[] excludedInteractionIds, int mediaType, int pageSize, int pageStart, boolean minimalData) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.handleGetItems(user, excludedInteractionIds, mediaType, pageSize, pageStart, minimalData);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The SocialItem with replies comes back exactly as the delegate returns it, null included.
	 */
	private SocialItem getSocialItemWithReplies_local(Long tenantId, String id) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getSocialItemWithReplies(tenantId, id);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's Long, null included; currentModificationTime is passed through
	 * without comparison or adjustment here.
	 */
	private Long updateNote_local(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.updateNote(tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's Optional reference directly, without converting null to
	 * Optional.empty().
	 */
	private Optional<Long> getVccCampaignIdByItemId_local(String interactionId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getVccCampaignIdByItemId(interactionId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The interactionIds collection reference is handed to the delegate without copying, so
	 * changes the delegate makes to it are visible to the caller.
	 */
	private Collection<SocialItem> getMediaTypes_local(Long tenantId, Collection<String> interactionIds) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getMediaTypes(tenantId, interactionIds);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * A void upsert; the three ids reach the delegate in the order received, and no existence
	 * check happens here.
	 */
	private void upsertAttributeValue_local(String interactionId, String attributeId, String valueId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.upsertAttributeValue(interactionId, attributeId, valueId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Forwards tenantId, profileId and number unchanged and returns the delegate's item or null.
	 */
	private ActiveSMSSocialItem findActiveSMSInteraction_local(Long tenantId, Long profileId, String number) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.findActiveSMSInteraction(tenantId, profileId, number);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The spam int is passed as given; a delegate exception is logged and rethrown as
	 * F9RuntimeException.
	 */
	private void updateSpam_local(String interactionId, int spam) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateSpam(interactionId, spam);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The topicId string reaches the delegate as the same reference, null included.
	 */
	private void updateTopic_local(String interactionId, String topicId) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			socialService.updateTopic(interactionId, topicId);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's SocialItem for the given tenant and id without inspecting it.
	 */
	private SocialItem getSocialItemById_local(Long tenantId, String id) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getSocialItemById(tenantId, id);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's SocialItemProperties unchanged; the error conversion is identical to
	 * the other helpers.
	 */
	private SocialItemProperties getSocialItemProperties_local(Long tenantId, String id) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.getSocialItemProperties(tenantId, id);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the Note created by the delegate. A failure is logged here once and again by the
	 * public method's stat as an error on the "local" channel.
	 */
	private Note addNote_local(Long tenantId, String userId, String interactionId, String authorId, String note) {
		try {
			if (socialService == null) {
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}
			return socialService.addNote(tenantId, userId, interactionId, authorId, note);
		} catch (F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null)?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (java.lang.Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null){
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
