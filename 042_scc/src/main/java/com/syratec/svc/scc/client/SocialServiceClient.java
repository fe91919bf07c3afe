/*
 * Implements ISocialService as a client that sends each call either to an in-process
 * ISocialService or, when none is held, over RabbitMQ through a RabbitMQServiceInvoker. initialize
 * fills the two fields from named Spring beans and throws if it finds neither, and the setters can
 * preset them beforehand. Every public operation reads socialService on each call, hands the work
 * to a private _local or _rmq helper, and reports the elapsed nanoseconds and an error flag to the
 * optional stats service. Stats go under the key "socialService.<operation>", tagged "local" or
 * "rmq". The _local helpers turn failures into F9RuntimeException. The _rmq helpers pack the
 * arguments in parameter order and name the remote operation by a string literal.
 */
package com.syratec.svc.scc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.InteractionState;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemProperties;
import com.syratec.svc.scc.interfaces.ISocialService;

import java.util.Collection;
import java.util.Optional;

import javax.annotation.Resource;

public class SocialServiceClient implements ISocialService, IBeanInitProcessor {
	/**
	 * The logger category is the class name with "freedom.initprocessor." in front of it, so trace
	 * and info output for this client is configured under that prefix and not under the package
	 * name.
	 */
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor."+SocialServiceClient.class.getName());
	
	/**
	 * Fully qualified interface name that createSyncInvokeContext copies into each ServiceContext
	 * it builds. It is static and not final, so reassigning it would change the value seen by
	 * every instance.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.ISocialService";
			
	/**
	 * In-process delegate and the route switch for every public method. While it is non-null each
	 * call takes the local path; while it is null each call goes over RabbitMQ. It is set by
	 * setSocialService, or by initialize, which fills it only while it is still null.
	 */
	private ISocialService socialService;
	
	/**
	 * Used only when socialService is null. The _rmq helpers dereference it without a check, so it
	 * must be set by setInvoker or initialize before any call reaches them; otherwise that call
	 * ends in a NullPointerException, which is counted as an error stat.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Stats sink that the container injects under the bean name statServiceImpl. Every finally
	 * block checks it for null, so without it calls run normally and just record no metrics.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * Returns the current in-process delegate, logging entry at trace level and returning the
	 * value that traceExit hands back, cast to ISocialService.
	 */
	@SuppressWarnings("unused")
	public ISocialService getSocialService() {
		logger.trace("getSocialService()");
		return (ISocialService) logger.traceExit("getSocialService returns '<>'", socialService);
	}

	/**
	 * Presets the local delegate. When called before initialize it overrides both Spring lookups,
	 * because initialize fills the field only while it is null. Passing null sends all later calls
	 * down the RMQ path, which then needs an invoker.
	 */
	public void setSocialService(ISocialService socialService) {
		logger.trace("setSocialService(socialService='<>')", socialService);
		this.socialService = socialService;
		logger.traceExit("setSocialService returns", null);
	}

	/**
	 * Returns the invoker the _rmq helpers use, passed through traceExit in the same way
	 * getSocialService returns its field.
	 */
	@SuppressWarnings("unused")
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return (RabbitMQServiceInvoker) logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * Presets the invoker. initialize replaces this value whenever a
	 * socialServiceRabbitMQServiceInvoker bean exists, unlike socialService, which initialize
	 * leaves alone once it is set.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves both routes from the Spring context. It must run before the first call on any
	 * client whose fields were not set by hand, or that first call may reach a null invoker.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried first and the plain implementation only if the proxy is absent,
		// so with both beans defined socialServiceProxy wins. A value set earlier through
		// setSocialService skips both lookups.
		if(this.socialService == null && SpringApplicationContext.containsBean("socialServiceProxy")){
			this.socialService = (ISocialService) SpringApplicationContext.getBean("socialServiceProxy");
		}
		// The field is still null here only when neither setSocialService nor the proxy bean
		// supplied a delegate. If this bean is missing too, the field stays null and every call
		// will use the RMQ route.
		if(this.socialService == null && SpringApplicationContext.containsBean("socialServiceImpl")){
			this.socialService = (ISocialService) SpringApplicationContext.getBean("socialServiceImpl");
		}
		
		// This lookup has no null guard, unlike the service lookups: if the bean exists it
		// overwrites any invoker given to setInvoker. The invoker is fetched even when a local
		// delegate was found, though calls then never use it.
		if(SpringApplicationContext.containsBean("socialServiceRabbitMQServiceInvoker")){
			this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("socialServiceRabbitMQServiceInvoker");
		}
		
		// At least one route must exist after the lookups; with both null no call could be served,
		// so startup fails here and not at the first request. When both exist, socialService takes
		// precedence on every call.
		if(this.invoker == null && this.socialService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	/**
	 * Pushes a cluster number for an interaction. Because the method is void, the closing
	 * traceExit after the if/else runs only when the chosen path completed; a thrown exception
	 * skips it and leaves only the stat as a trace.
	 */
	@Override
	public void updateCluster(String interactionId, int cluster) {
		logger.trace("updateCluster(interactionId='<>', cluster='<>')", interactionId, cluster);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			// Error flag for the stat. The catch sets it before rethrowing, and the finally block
			// runs after that catch, so it can tell a failed call from a successful one.
			boolean ie_error = false;
			try{
				updateCluster_rmq(interactionId, cluster);
			}catch(Throwable ex){
				ie_error=true;
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body throws only unchecked exceptions, and Java's precise rethrow keeps that
				// narrower type. The caller gets the original exception object unchanged.
				throw ex;
			}finally{
				// Timing uses System.nanoTime, so start has an arbitrary origin and only the
				// difference means anything. For example, start 1,000,000 and an end reading of
				// 3,500,000 record a duration of 2,500,000 ns, which is 2.5 ms.
				if(statsService!=null){
					if(!ie_error){
						// addStat receives the operation key, the route tag, the error flag, the
						// start reading and the elapsed time, in that order. The two branches
						// differ only in the flag, and the key and tag must stay identical for the
						// figures to group together.
						statsService.addStat("socialService.updateCluster", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateCluster", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The local helper turns failures into F9RuntimeException before they reach the
				// catch below. On the RMQ branch, exceptions from the invoker arrive exactly as
				// thrown.
				updateCluster_local(interactionId, cluster);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				// Local calls are tagged "local" so that their timings can be compared with the
				// "rmq" figures recorded under the same operation key.
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateCluster", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateCluster", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateCluster returns", null);
	}

	/**
	 * Sends updateCluster to the remote service with the arguments [interactionId, cluster] and
	 * discards the reply. The int cluster is autoboxed to Integer inside the Object array.
	 */
	private void updateCluster_rmq(String interactionId, int cluster) {
		logger.info("updateCluster_rmq(interactionId='<>', cluster='<>')", interactionId, cluster);
		// The array is positional, not named, so its order must match the parameter order of the
		// interface method it stands for.
		Object[] arguments = new Object[]{interactionId, cluster};
		String routingKey = null;
		// The routing key is derived by RoutingKey from a null seed and rebuilt on every call. All
		// the _rmq helpers build it in the same way.
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		// The string literal is how the call names its target operation, so it has to be kept in
		// step with the interface method name. The trailing false is passed unchanged by every
		// helper.
		this.invoker.synchronousInvoke(arguments, "updateCluster", routingKey, false);

		logger.infoExit("updateCluster_rmq returns", null);
	}
	/**
	 * Returns the properties of one item within a tenant. The return statement sits inside the
	 * try, so the finally block records the stat after the result, and the traceExit logging
	 * around it, have been produced.
	 */
	@Override
	public SocialItemProperties getSocialItemProperties(Long tenantId, String id) {
		logger.trace("getSocialItemProperties(tenantId='<>', id='<>')", tenantId, id);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// On this path the timed span covers the remote round trip plus the info-level and
				// trace-level exit logging, because all of them run before the finally block.
				return (SocialItemProperties) logger.traceExit("getSocialItemProperties returns '<>'", getSocialItemProperties_rmq(tenantId, id));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getSocialItemProperties", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getSocialItemProperties", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// Here the duration covers the in-process call and any exception wrapping the
				// helper does before rethrowing.
				return (SocialItemProperties) logger.traceExit("getSocialItemProperties returns '<>'", getSocialItemProperties_local(tenantId, id));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getSocialItemProperties", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getSocialItemProperties", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Sends [tenantId, id] under getSocialItemProperties. The reply is cast to
	 * SocialItemProperties, so a reply of another class fails with ClassCastException inside the
	 * caller's timed block and is recorded with the error flag set.
	 */
	private SocialItemProperties getSocialItemProperties_rmq(Long tenantId, String id) {
		logger.info("getSocialItemProperties_rmq(tenantId='<>', id='<>')", tenantId, id);
		Object[] arguments = new Object[]{tenantId, id};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (SocialItemProperties) logger.infoExit("getSocialItemProperties_rmq returns '<>'", (SocialItemProperties) this.invoker.synchronousInvoke(arguments, "getSocialItemProperties", routingKey, false));
	}
	/**
	 * Fetches an item together with its replies. It uses the same dispatch, error flag and timing
	 * as getSocialItemProperties, but records under the key
	 * socialService.getSocialItemWithReplies.
	 */
	@Override
	public SocialItem getSocialItemWithReplies(Long tenantId, String id) {
		logger.trace("getSocialItemWithReplies(tenantId='<>', id='<>')", tenantId, id);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The helper's result is cast back to SocialItem after passing through traceExit.
				// A null result passes the reference cast and is returned as null.
				return (SocialItem) logger.traceExit("getSocialItemWithReplies returns '<>'", getSocialItemWithReplies_rmq(tenantId, id));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getSocialItemWithReplies", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getSocialItemWithReplies", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// Any F9RuntimeException from the local helper is counted with the "local" tag and
				// then rethrown to the caller unchanged.
				return (SocialItem) logger.traceExit("getSocialItemWithReplies returns '<>'", getSocialItemWithReplies_local(tenantId, id));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getSocialItemWithReplies", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getSocialItemWithReplies", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Sends [tenantId, id] under getSocialItemWithReplies. The reference cast lets a null reply
	 * through as null, while a reply of another class raises ClassCastException.
	 */
	private SocialItem getSocialItemWithReplies_rmq(Long tenantId, String id) {
		logger.info("getSocialItemWithReplies_rmq(tenantId='<>', id='<>')", tenantId, id);
		Object[] arguments = new Object[]{tenantId, id};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (SocialItem) logger.infoExit("getSocialItemWithReplies_rmq returns '<>'", (SocialItem) this.invoker.synchronousInvoke(arguments, "getSocialItemWithReplies", routingKey, false));
	}
	/**
	 * Void operation whose only visible outcome is whether it throws. A failure on either path is
	 * counted with the error flag set and then reaches the caller, and the closing trace log is
	 * skipped.
	 */
	@Override
	public void checkExists(String interactionId) {
		logger.trace("checkExists(interactionId='<>')", interactionId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				checkExists_rmq(interactionId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.checkExists", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.checkExists", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				checkExists_local(interactionId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.checkExists", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.checkExists", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("checkExists returns", null);
	}

	/**
	 * Sends [interactionId] under checkExists and ignores the reply value, so only an exception
	 * raised by the invoker can tell the caller anything.
	 */
	private void checkExists_rmq(String interactionId) {
		logger.info("checkExists_rmq(interactionId='<>')", interactionId);
		Object[] arguments = new Object[]{interactionId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "checkExists", routingKey, false);

		logger.infoExit("checkExists_rmq returns", null);
	}
	/**
	 * Updates a note and returns the Long the delegate produces. currentModificationTime is
	 * forwarded untouched on both paths, so any comparison against it happens in the delegate and
	 * not here.
	 */
	@Override
	public Long updateNote(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {
		logger.trace("updateNote(tenantId='<>', agentId='<>', interactionId='<>', authorId='<>', nodeId='<>', note='<>', currentModificationTime='<>')", tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The Long result passes through traceExit before the return, and no unboxing
				// takes place because the declared return type is the wrapper Long.
				return (Long) logger.traceExit("updateNote returns '<>'", updateNote_rmq(tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateNote", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateNote", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Long) logger.traceExit("updateNote returns '<>'", updateNote_local(tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateNote", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateNote", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Seven positional arguments in the interface's order: tenantId, agentId, interactionId,
	 * authorId, nodeId, note, currentModificationTime. Five are Strings held as Object, so
	 * swapping two of them would pass every type check unnoticed.
	 */
	private Long updateNote_rmq(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {
		logger.info("updateNote_rmq(tenantId='<>', agentId='<>', interactionId='<>', authorId='<>', nodeId='<>', note='<>', currentModificationTime='<>')", tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime);
		Object[] arguments = new Object[]{tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		// A null reply passes the (Long) cast and reaches the caller as null; there is no unboxing
		// because Long is a wrapper type.
		return (Long) logger.infoExit("updateNote_rmq returns '<>'", (Long) this.invoker.synchronousInvoke(arguments, "updateNote", routingKey, false));
	}
	/**
	 * Returns one page of an author's items. All ten parameters, including the offset from, the
	 * limit and the window fromSeconds to toSeconds, are forwarded without any check here, so a
	 * negative limit or a reversed window goes through unchanged.
	 */
	@Override
	public Collection<SocialItem> getAuthorHistory(Long orgId, String authorId, int from, int limit, Collection<Integer> mediaTypes, InteractionState interactionState, long fromSeconds, long toSeconds, boolean filterBySkills, String userId) {
		logger.trace("getAuthorHistory(orgId='<>', authorId='<>', from='<>', limit='<>', mediaTypes='<>', interactionState='<>', fromSeconds='<>', toSeconds='<>', filterBySkills='<>', userId='<>')", orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills, userId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The raw Collection cast is unchecked. The element type is not verified at
				// runtime, so a reply holding something other than SocialItem fails only where an
				// element is later used as one.
				return (Collection) logger.traceExit("getAuthorHistory returns '<>'", getAuthorHistory_rmq(orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills, userId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getAuthorHistory", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getAuthorHistory", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The local delegate's collection is returned as the same object, not copied, so
				// changes made by the caller act on whatever that object is.
				return (Collection) logger.traceExit("getAuthorHistory returns '<>'", getAuthorHistory_local(orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills, userId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getAuthorHistory", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getAuthorHistory", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Arguments go as [orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds,
	 * toSeconds, filterBySkills, userId]. The int, long and boolean values are boxed to Integer,
	 * Long and Boolean, and userId stays last, as in the interface, not next to authorId.
	 */
	private Collection<SocialItem> getAuthorHistory_rmq(Long orgId, String authorId, int from, int limit, Collection<Integer> mediaTypes, InteractionState interactionState, long fromSeconds, long toSeconds, boolean filterBySkills, String userId) {
		logger.info("getAuthorHistory_rmq(orgId='<>', authorId='<>', from='<>', limit='<>', mediaTypes='<>', interactionState='<>', fromSeconds='<>', toSeconds='<>', filterBySkills='<>', userId='<>')", orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills, userId);
		Object[] arguments = new Object[]{orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills, userId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (Collection) logger.infoExit("getAuthorHistory_rmq returns '<>'", (Collection) this.invoker.synchronousInvoke(arguments, "getAuthorHistory", routingKey, false));
	}
	/**
	 * Takes the same paging and filter inputs as getAuthorHistory, but keyed by tenantId and
	 * userId and with nine parameters and no trailing user id. The result goes through the same
	 * unchecked Collection cast.
	 */
	@Override
	public Collection<SocialItem> getAgentHistory(Long tenantId, String userId, int from, int limit, Collection<Integer> mediaTypes, InteractionState interactionState, long fromSeconds, long toSeconds, boolean filterBySkills) {
		logger.trace("getAgentHistory(tenantId='<>', userId='<>', from='<>', limit='<>', mediaTypes='<>', interactionState='<>', fromSeconds='<>', toSeconds='<>', filterBySkills='<>')", tenantId, userId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection) logger.traceExit("getAgentHistory returns '<>'", getAgentHistory_rmq(tenantId, userId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getAgentHistory", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getAgentHistory", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// On the local path the element type of the returned collection is whatever the
				// delegate supplies; the raw cast adds no runtime check.
				return (Collection) logger.traceExit("getAgentHistory returns '<>'", getAgentHistory_local(tenantId, userId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getAgentHistory", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getAgentHistory", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Nine arguments in declared order: tenantId, userId, from, limit, mediaTypes,
	 * interactionState, fromSeconds, toSeconds, filterBySkills. A null in any object slot is sent
	 * as a null entry in the array.
	 */
	private Collection<SocialItem> getAgentHistory_rmq(Long tenantId, String userId, int from, int limit, Collection<Integer> mediaTypes, InteractionState interactionState, long fromSeconds, long toSeconds, boolean filterBySkills) {
		logger.info("getAgentHistory_rmq(tenantId='<>', userId='<>', from='<>', limit='<>', mediaTypes='<>', interactionState='<>', fromSeconds='<>', toSeconds='<>', filterBySkills='<>')", tenantId, userId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills);
		Object[] arguments = new Object[]{tenantId, userId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (Collection) logger.infoExit("getAgentHistory_rmq returns '<>'", (Collection) this.invoker.synchronousInvoke(arguments, "getAgentHistory", routingKey, false));
	}
	/**
	 * Records a disposition code for an interaction. The int is forwarded without a range check on
	 * either path, and the closing trace log runs only if no exception was thrown.
	 */
	@Override
	public void updateDisposition(String interactionId, int disposition) {
		logger.trace("updateDisposition(interactionId='<>', disposition='<>')", interactionId, disposition);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateDisposition_rmq(interactionId, disposition);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateDisposition", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateDisposition", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateDisposition_local(interactionId, disposition);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateDisposition", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateDisposition", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateDisposition returns", null);
	}

	/**
	 * Sends [interactionId, disposition] under updateDisposition, with the int boxed, and drops
	 * the reply.
	 */
	private void updateDisposition_rmq(String interactionId, int disposition) {
		logger.info("updateDisposition_rmq(interactionId='<>', disposition='<>')", interactionId, disposition);
		Object[] arguments = new Object[]{interactionId, disposition};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "updateDisposition", routingKey, false);

		logger.infoExit("updateDisposition_rmq returns", null);
	}
	/**
	 * Looks up an active SMS interaction by tenant, profile and number. Whatever the delegate or
	 * the reply yields, null included, is returned without a check.
	 */
	@Override
	public ActiveSMSSocialItem findActiveSMSInteraction(Long tenantId, Long profileId, String number) {
		logger.trace("findActiveSMSInteraction(tenantId='<>', profileId='<>', number='<>')", tenantId, profileId, number);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// The reply goes through the ActiveSMSSocialItem cast twice, once in the helper
				// and once here. The second cast is on an already-typed value and only narrows the
				// Object that traceExit returns.
				return (ActiveSMSSocialItem) logger.traceExit("findActiveSMSInteraction returns '<>'", findActiveSMSInteraction_rmq(tenantId, profileId, number));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.findActiveSMSInteraction", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.findActiveSMSInteraction", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (ActiveSMSSocialItem) logger.traceExit("findActiveSMSInteraction returns '<>'", findActiveSMSInteraction_local(tenantId, profileId, number));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.findActiveSMSInteraction", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.findActiveSMSInteraction", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Arguments [tenantId, profileId, number]. Both Long ids travel boxed as given, so a null id
	 * is sent as a null entry, and the number string is passed exactly as received.
	 */
	private ActiveSMSSocialItem findActiveSMSInteraction_rmq(Long tenantId, Long profileId, String number) {
		logger.info("findActiveSMSInteraction_rmq(tenantId='<>', profileId='<>', number='<>')", tenantId, profileId, number);
		Object[] arguments = new Object[]{tenantId, profileId, number};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (ActiveSMSSocialItem) logger.infoExit("findActiveSMSInteraction_rmq returns '<>'", (ActiveSMSSocialItem) this.invoker.synchronousInvoke(arguments, "findActiveSMSInteraction", routingKey, false));
	}
	/**
	 * Lists the notes of an interaction. The collection comes back as the object returned by the
	 * delegate or the invoker, without a copy being made here.
	 */
	@Override
	public Collection<Note> getNotes(Long tenantId, String interactionId) {
		logger.trace("getNotes(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection) logger.traceExit("getNotes returns '<>'", getNotes_rmq(tenantId, interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getNotes", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getNotes", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection) logger.traceExit("getNotes returns '<>'", getNotes_local(tenantId, interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getNotes", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getNotes", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Sends [tenantId, interactionId] under getNotes. The raw cast does not check that the
	 * elements are Note objects.
	 */
	private Collection<Note> getNotes_rmq(Long tenantId, String interactionId) {
		logger.info("getNotes_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		Object[] arguments = new Object[]{tenantId, interactionId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (Collection) logger.infoExit("getNotes_rmq returns '<>'", (Collection) this.invoker.synchronousInvoke(arguments, "getNotes", routingKey, false));
	}
	/**
	 * Sets the video value of an interaction. As with the other void update methods, the trace
	 * exit log after the branches is written only when the chosen path did not throw.
	 */
	@Override
	public void updateVideo(String interactionId, int video) {
		logger.trace("updateVideo(interactionId='<>', video='<>')", interactionId, video);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateVideo_rmq(interactionId, video);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateVideo", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateVideo", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateVideo_local(interactionId, video);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateVideo", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateVideo", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateVideo returns", null);
	}

	/**
	 * Sends [interactionId, video] with video boxed to Integer, and ignores the reply.
	 */
	private void updateVideo_rmq(String interactionId, int video) {
		logger.info("updateVideo_rmq(interactionId='<>', video='<>')", interactionId, video);
		Object[] arguments = new Object[]{interactionId, video};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "updateVideo", routingKey, false);

		logger.infoExit("updateVideo_rmq returns", null);
	}
	/**
	 * Forwards an attribute id and value id for an interaction. The three Strings keep the order
	 * interactionId, attributeId, valueId on both paths.
	 */
	@Override
	public void upsertAttributeValue(String interactionId, String attributeId, String valueId) {
		logger.trace("upsertAttributeValue(interactionId='<>', attributeId='<>', valueId='<>')", interactionId, attributeId, valueId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				upsertAttributeValue_rmq(interactionId, attributeId, valueId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.upsertAttributeValue", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.upsertAttributeValue", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				upsertAttributeValue_local(interactionId, attributeId, valueId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.upsertAttributeValue", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.upsertAttributeValue", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("upsertAttributeValue returns", null);
	}

	/**
	 * All three arguments are Strings, so only their positions in the array tell them apart; keep
	 * the order interactionId, attributeId, valueId.
	 */
	private void upsertAttributeValue_rmq(String interactionId, String attributeId, String valueId) {
		logger.info("upsertAttributeValue_rmq(interactionId='<>', attributeId='<>', valueId='<>')", interactionId, attributeId, valueId);
		Object[] arguments = new Object[]{interactionId, attributeId, valueId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "upsertAttributeValue", routingKey, false);

		logger.infoExit("upsertAttributeValue_rmq returns", null);
	}
	/**
	 * Forwards an int sentiment value for an interaction, timed and counted under
	 * socialService.updateSentiment with the route tag of the path taken.
	 */
	@Override
	public void updateSentiment(String interactionId, int sentiment) {
		logger.trace("updateSentiment(interactionId='<>', sentiment='<>')", interactionId, sentiment);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateSentiment_rmq(interactionId, sentiment);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateSentiment", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateSentiment", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateSentiment_local(interactionId, sentiment);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateSentiment", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateSentiment", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateSentiment returns", null);
	}

	/**
	 * Sends [interactionId, sentiment] under updateSentiment, boxing the int, and discards the
	 * reply.
	 */
	private void updateSentiment_rmq(String interactionId, int sentiment) {
		logger.info("updateSentiment_rmq(interactionId='<>', sentiment='<>')", interactionId, sentiment);
		Object[] arguments = new Object[]{interactionId, sentiment};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "updateSentiment", routingKey, false);

		logger.infoExit("updateSentiment_rmq returns", null);
	}
	/**
	 * Returns a String looked up by interaction id. The (String) cast after traceExit accepts a
	 * null result and passes it to the caller.
	 */
	@Override
	public String getVccUserIdByItemId(String interactionId) {
		logger.trace("getVccUserIdByItemId(interactionId='<>')", interactionId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (String) logger.traceExit("getVccUserIdByItemId returns '<>'", getVccUserIdByItemId_rmq(interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getVccUserIdByItemId", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getVccUserIdByItemId", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (String) logger.traceExit("getVccUserIdByItemId returns '<>'", getVccUserIdByItemId_local(interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getVccUserIdByItemId", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getVccUserIdByItemId", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Single-element argument array [interactionId]. A reply that is not a String fails the cast
	 * with ClassCastException inside the timed block.
	 */
	private String getVccUserIdByItemId_rmq(String interactionId) {
		logger.info("getVccUserIdByItemId_rmq(interactionId='<>')", interactionId);
		Object[] arguments = new Object[]{interactionId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (String) logger.infoExit("getVccUserIdByItemId_rmq returns '<>'", (String) this.invoker.synchronousInvoke(arguments, "getVccUserIdByItemId", routingKey, false));
	}
	/**
	 * Returns a primitive boolean, so the Object coming back from traceExit is unboxed by the
	 * (boolean) cast. That cast throws NullPointerException if the value is null and
	 * ClassCastException if it is not a Boolean.
	 */
	@Override
	public boolean createNewSocialItem(String interactionId, Long tenantId, int mediaType) {
		logger.trace("createNewSocialItem(interactionId='<>', tenantId='<>', mediaType='<>')", interactionId, tenantId, mediaType);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// Any such unboxing failure happens inside this try, so it is caught, flagged as
				// an error in the "rmq" stat, and rethrown.
				return (boolean) logger.traceExit("createNewSocialItem returns '<>'", createNewSocialItem_rmq(interactionId, tenantId, mediaType));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.createNewSocialItem", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.createNewSocialItem", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (boolean) logger.traceExit("createNewSocialItem returns '<>'", createNewSocialItem_local(interactionId, tenantId, mediaType));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.createNewSocialItem", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.createNewSocialItem", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Arguments [interactionId, tenantId, mediaType]. Unlike getNotes, getMediaType, updateNote
	 * and addNote, interactionId comes before tenantId here, and the int mediaType is boxed to
	 * Integer.
	 */
	private boolean createNewSocialItem_rmq(String interactionId, Long tenantId, int mediaType) {
		logger.info("createNewSocialItem_rmq(interactionId='<>', tenantId='<>', mediaType='<>')", interactionId, tenantId, mediaType);
		Object[] arguments = new Object[]{interactionId, tenantId, mediaType};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		// A null reply makes the (boolean) unboxing throw NullPointerException already in this
		// helper, before the public method's own cast is reached.
		return (boolean) logger.infoExit("createNewSocialItem_rmq returns '<>'", (boolean) this.invoker.synchronousInvoke(arguments, "createNewSocialItem", routingKey, false));
	}
	/**
	 * Forwards an int spam value for an interaction. The stat key is socialService.updateSpam and
	 * the closing trace log runs only on success.
	 */
	@Override
	public void updateSpam(String interactionId, int spam) {
		logger.trace("updateSpam(interactionId='<>', spam='<>')", interactionId, spam);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateSpam_rmq(interactionId, spam);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateSpam", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateSpam", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateSpam_local(interactionId, spam);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateSpam", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateSpam", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateSpam returns", null);
	}

	/**
	 * Sends [interactionId, spam] under updateSpam with the int boxed, and ignores the reply.
	 */
	private void updateSpam_rmq(String interactionId, int spam) {
		logger.info("updateSpam_rmq(interactionId='<>', spam='<>')", interactionId, spam);
		Object[] arguments = new Object[]{interactionId, spam};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "updateSpam", routingKey, false);

		logger.infoExit("updateSpam_rmq returns", null);
	}
	/**
	 * Assigns a topic id to an interaction. The id is a String, unlike the int values taken by the
	 * other update methods, and it is forwarded as received.
	 */
	@Override
	public void updateTopic(String interactionId, String topicId) {
		logger.trace("updateTopic(interactionId='<>', topicId='<>')", interactionId, topicId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateTopic_rmq(interactionId, topicId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateTopic", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateTopic", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateTopic_local(interactionId, topicId);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateTopic", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateTopic", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateTopic returns", null);
	}

	/**
	 * Sends [interactionId, topicId] under updateTopic and ignores the reply.
	 */
	private void updateTopic_rmq(String interactionId, String topicId) {
		logger.info("updateTopic_rmq(interactionId='<>', topicId='<>')", interactionId, topicId);
		Object[] arguments = new Object[]{interactionId, topicId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "updateTopic", routingKey, false);

		logger.infoExit("updateTopic_rmq returns", null);
	}
	/**
	 * Returns the media type of one interaction as a String. The batch form is getMediaTypes,
	 * which returns SocialItem objects for many ids instead.
	 */
	@Override
	public String getMediaType(Long tenantId, String interactionId) {
		logger.trace("getMediaType(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (String) logger.traceExit("getMediaType returns '<>'", getMediaType_rmq(tenantId, interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getMediaType", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getMediaType", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (String) logger.traceExit("getMediaType returns '<>'", getMediaType_local(tenantId, interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getMediaType", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getMediaType", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Sends [tenantId, interactionId] under getMediaType. The reply is cast to String, and a null
	 * reply passes through as null.
	 */
	private String getMediaType_rmq(Long tenantId, String interactionId) {
		logger.info("getMediaType_rmq(tenantId='<>', interactionId='<>')", tenantId, interactionId);
		Object[] arguments = new Object[]{tenantId, interactionId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (String) logger.infoExit("getMediaType_rmq returns '<>'", (String) this.invoker.synchronousInvoke(arguments, "getMediaType", routingKey, false));
	}
	/**
	 * Creates a note and returns the resulting Note from the delegate or the reply; this is the
	 * same Note type that getNotes lists.
	 */
	@Override
	public Note addNote(Long tenantId, String userId, String interactionId, String authorId, String note) {
		logger.trace("addNote(tenantId='<>', userId='<>', interactionId='<>', authorId='<>', note='<>')", tenantId, userId, interactionId, authorId, note);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Note) logger.traceExit("addNote returns '<>'", addNote_rmq(tenantId, userId, interactionId, authorId, note));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.addNote", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.addNote", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Note) logger.traceExit("addNote returns '<>'", addNote_local(tenantId, userId, interactionId, authorId, note));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.addNote", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.addNote", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Five arguments [tenantId, userId, interactionId, authorId, note]. Four of them are Strings,
	 * so their order is the only thing that keeps them apart.
	 */
	private Note addNote_rmq(Long tenantId, String userId, String interactionId, String authorId, String note) {
		logger.info("addNote_rmq(tenantId='<>', userId='<>', interactionId='<>', authorId='<>', note='<>')", tenantId, userId, interactionId, authorId, note);
		Object[] arguments = new Object[]{tenantId, userId, interactionId, authorId, note};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (Note) logger.infoExit("addNote_rmq returns '<>'", (Note) this.invoker.synchronousInvoke(arguments, "addNote", routingKey, false));
	}
	/**
	 * Forwards an int escalation value for an interaction, with the same dispatch, stat recording
	 * and success-only trace exit as the other void updates.
	 */
	@Override
	public void updateEscalatedToVideo(String interactionId, int escalatedToVideo) {
		logger.trace("updateEscalatedToVideo(interactionId='<>', escalatedToVideo='<>')", interactionId, escalatedToVideo);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateEscalatedToVideo_rmq(interactionId, escalatedToVideo);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateEscalatedToVideo", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateEscalatedToVideo", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				updateEscalatedToVideo_local(interactionId, escalatedToVideo);
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.updateEscalatedToVideo", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.updateEscalatedToVideo", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
		logger.traceExit("updateEscalatedToVideo returns", null);
	}

	/**
	 * Sends [interactionId, escalatedToVideo] under updateEscalatedToVideo with the int boxed, and
	 * drops the reply.
	 */
	private void updateEscalatedToVideo_rmq(String interactionId, int escalatedToVideo) {
		logger.info("updateEscalatedToVideo_rmq(interactionId='<>', escalatedToVideo='<>')", interactionId, escalatedToVideo);
		Object[] arguments = new Object[]{interactionId, escalatedToVideo};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		this.invoker.synchronousInvoke(arguments, "updateEscalatedToVideo", routingKey, false);

		logger.infoExit("updateEscalatedToVideo_rmq returns", null);
	}
	/**
	 * Fetches one SocialItem by tenant and id. The dispatch matches getSocialItemWithReplies, but
	 * the stat key is separate, socialService.getSocialItemById.
	 */
	@Override
	public SocialItem getSocialItemById(Long tenantId, String id) {
		logger.trace("getSocialItemById(tenantId='<>', id='<>')", tenantId, id);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (SocialItem) logger.traceExit("getSocialItemById returns '<>'", getSocialItemById_rmq(tenantId, id));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getSocialItemById", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getSocialItemById", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (SocialItem) logger.traceExit("getSocialItemById returns '<>'", getSocialItemById_local(tenantId, id));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getSocialItemById", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getSocialItemById", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Sends [tenantId, id] under getSocialItemById. A reply of another class fails the SocialItem
	 * cast, and a null reply is returned as null.
	 */
	private SocialItem getSocialItemById_rmq(Long tenantId, String id) {
		logger.info("getSocialItemById_rmq(tenantId='<>', id='<>')", tenantId, id);
		Object[] arguments = new Object[]{tenantId, id};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (SocialItem) logger.infoExit("getSocialItemById_rmq returns '<>'", (SocialItem) this.invoker.synchronousInvoke(arguments, "getSocialItemById", routingKey, false));
	}
	/**
	 * Batch lookup for a collection of interaction ids, returning a Collection of SocialItem. An
	 * empty or null interactionIds is forwarded without any check here.
	 */
	@Override
	public Collection<SocialItem> getMediaTypes(Long tenantId, Collection<String> interactionIds) {
		logger.trace("getMediaTypes(tenantId='<>', interactionIds='<>')", tenantId, interactionIds);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection) logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_rmq(tenantId, interactionIds));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getMediaTypes", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getMediaTypes", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Collection) logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_local(tenantId, interactionIds));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getMediaTypes", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getMediaTypes", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * The interactionIds collection is placed in the array as a single element, not spread out, so
	 * the remote call still receives exactly two arguments.
	 */
	private Collection<SocialItem> getMediaTypes_rmq(Long tenantId, Collection<String> interactionIds) {
		logger.info("getMediaTypes_rmq(tenantId='<>', interactionIds='<>')", tenantId, interactionIds);
		Object[] arguments = new Object[]{tenantId, interactionIds};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (Collection) logger.infoExit("getMediaTypes_rmq returns '<>'", (Collection) this.invoker.synchronousInvoke(arguments, "getMediaTypes", routingKey, false));
	}
	/**
	 * Returns an Optional of Long. Both paths hand back whatever Optional object the delegate or
	 * the reply supplies; a null in place of an Optional passes through and is not turned into
	 * Optional.empty().
	 */
	@Override
	public Optional<Long> getVccCampaignIdByItemId(String interactionId) {
		logger.trace("getVccCampaignIdByItemId(interactionId='<>')", interactionId);
		if(this.socialService == null){
			//RMQ Way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Optional) logger.traceExit("getVccCampaignIdByItemId returns '<>'", getVccCampaignIdByItemId_rmq(interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getVccCampaignIdByItemId", "rmq", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getVccCampaignIdByItemId", "rmq", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}else{
			//local way
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return (Optional) logger.traceExit("getVccCampaignIdByItemId returns '<>'", getVccCampaignIdByItemId_local(interactionId));
			}catch(Throwable ex){
				ie_error=true;
				throw ex;
			}finally{
				if(statsService!=null){
					if(!ie_error){
						statsService.addStat("socialService.getVccCampaignIdByItemId", "local", false, start, (System.nanoTime() - start));
					}else{
						statsService.addStat("socialService.getVccCampaignIdByItemId", "local", true, start, (System.nanoTime() - start)); 
					}
				}
			}
		}
	}

	/**
	 * Sends [interactionId] under getVccCampaignIdByItemId. The raw Optional cast does not check
	 * that the value inside is a Long.
	 */
	private Optional<Long> getVccCampaignIdByItemId_rmq(String interactionId) {
		logger.info("getVccCampaignIdByItemId_rmq(interactionId='<>')", interactionId);
		Object[] arguments = new Object[]{interactionId};
		String routingKey = null;
		routingKey = RoutingKey.buildRouitingKey(routingKey);
		return (Optional) logger.infoExit("getVccCampaignIdByItemId_rmq returns '<>'", (Optional) this.invoker.synchronousInvoke(arguments, "getVccCampaignIdByItemId", routingKey, false));
	}
	/**
	 * Builds a fresh ServiceContext that names this interface, the given operation and the LOCAL
	 * protocol; each call returns a new object.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext ctx = new ServiceContext();
		ctx.setServiceInterfaceName(serviceName);
		ctx.setOperationName(operationName);
		ctx.setProtocolEnum(ProtocolEnum.LOCAL);
		return ctx;
	}

	/**
	 * Worker for the local path. The null check repeats the dispatch test and throws a retryable
	 * F9RuntimeException only if socialService is null at the moment this runs.
	 */
	private void updateCluster_local(String interactionId, int cluster) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateCluster(interactionId, cluster);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			// An F9RuntimeException is logged through its cause when it has one, otherwise through
			// itself. It is then rethrown as the same object, so its type and message reach the
			// caller intact.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other Throwable, Errors included, is logged together with its direct cause. It
			// is then wrapped in a new F9RuntimeException built from what logger.throwing returns,
			// so the local path surfaces F9RuntimeException to the public method.
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's SocialItemProperties directly. The guard and the two catch clauses
	 * follow the same rules as in updateCluster_local.
	 */
	private SocialItemProperties getSocialItemProperties_local(Long tenantId, String id) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getSocialItemProperties(tenantId, id);
			}
		} catch(F9RuntimeException f9ex) {
			// This clause has to come before the Throwable clause, because Java rejects a catch
			// that an earlier, broader one already covers. Catching F9RuntimeException separately
			// keeps it from being wrapped a second time.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			// Callers that match on the original exception class will not see it at the top level
			// on this path; they receive an F9RuntimeException instead.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's SocialItem. The guard's message asks the caller to retry, and it is
	 * the one failure on this path raised without calling the delegate.
	 */
	private SocialItem getSocialItemWithReplies_local(Long tenantId, String id) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getSocialItemWithReplies(tenantId, id);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Reports its result only through exceptions. A delegate exception that is not already an
	 * F9RuntimeException is logged and wrapped.
	 */
	private void checkExists_local(String interactionId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.checkExists(interactionId);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's Long as it is, so a null from the delegate reaches the caller as
	 * null.
	 */
	private Long updateNote_local(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.updateNote(tenantId, agentId, interactionId, authorId, nodeId, note, currentModificationTime);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards all ten history parameters in the same order the public method received them,
	 * including the trailing userId.
	 */
	private Collection<SocialItem> getAuthorHistory_local(Long orgId, String authorId, int from, int limit, Collection<Integer> mediaTypes, InteractionState interactionState, long fromSeconds, long toSeconds, boolean filterBySkills, String userId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getAuthorHistory(orgId, authorId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills, userId);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the nine agent-history parameters and passes the returned collection up without
	 * copying it.
	 */
	private Collection<SocialItem> getAgentHistory_local(Long tenantId, String userId, int from, int limit, Collection<Integer> mediaTypes, InteractionState interactionState, long fromSeconds, long toSeconds, boolean filterBySkills) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getAgentHistory(tenantId, userId, from, limit, mediaTypes, interactionState, fromSeconds, toSeconds, filterBySkills);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the disposition code. Exceptions are normalised as in updateCluster_local before
	 * the public method counts them.
	 */
	private void updateDisposition_local(String interactionId, int disposition) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateDisposition(interactionId, disposition);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's ActiveSMSSocialItem unchanged, including a null result.
	 */
	private ActiveSMSSocialItem findActiveSMSInteraction_local(Long tenantId, Long profileId, String number) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.findActiveSMSInteraction(tenantId, profileId, number);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's note collection directly, without a copy or a null check.
	 */
	private Collection<Note> getNotes_local(Long tenantId, String interactionId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getNotes(tenantId, interactionId);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the video value to the delegate, and delegate failures are wrapped as described for
	 * updateCluster_local.
	 */
	private void updateVideo_local(String interactionId, int video) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateVideo(interactionId, video);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the three attribute Strings in the order received: interactionId, attributeId,
	 * valueId.
	 */
	private void upsertAttributeValue_local(String interactionId, String attributeId, String valueId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.upsertAttributeValue(interactionId, attributeId, valueId);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the sentiment value. A non-F9 failure from the delegate comes back wrapped in
	 * F9RuntimeException.
	 */
	private void updateSentiment_local(String interactionId, int sentiment) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateSentiment(interactionId, sentiment);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's String unchanged, which may be null.
	 */
	private String getVccUserIdByItemId_local(String interactionId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getVccUserIdByItemId(interactionId);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's primitive boolean. Boxing it for traceExit always gives a non-null
	 * Boolean, so the public method's unboxing cannot hit a null on this path.
	 */
	private boolean createNewSocialItem_local(String interactionId, Long tenantId, int mediaType) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.createNewSocialItem(interactionId, tenantId, mediaType);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the spam value, with failures normalised to F9RuntimeException.
	 */
	private void updateSpam_local(String interactionId, int spam) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateSpam(interactionId, spam);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the topic id String as received.
	 */
	private void updateTopic_local(String interactionId, String topicId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateTopic(interactionId, topicId);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's media type String without any conversion.
	 */
	private String getMediaType_local(Long tenantId, String interactionId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getMediaType(tenantId, interactionId);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the Note the delegate creates, as the same object.
	 */
	private Note addNote_local(Long tenantId, String userId, String interactionId, String authorId, String note) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.addNote(tenantId, userId, interactionId, authorId, note);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the escalation value. Its exceptions are handled like those of every other local
	 * helper.
	 */
	private void updateEscalatedToVideo_local(String interactionId, int escalatedToVideo) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				this.socialService.updateEscalatedToVideo(interactionId, escalatedToVideo);
			}
			return;
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's SocialItem for the given tenant and id.
	 */
	private SocialItem getSocialItemById_local(Long tenantId, String id) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getSocialItemById(tenantId, id);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Passes the id collection to the delegate as received and returns the delegate's collection
	 * as it is.
	 */
	private Collection<SocialItem> getMediaTypes_local(Long tenantId, Collection<String> interactionIds) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getMediaTypes(tenantId, interactionIds);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's Optional unchanged, so both Optional.empty() and a null pass straight
	 * through to the caller.
	 */
	private Optional<Long> getVccCampaignIdByItemId_local(String interactionId) {
		try {
			if(this.socialService == null){
				logger.trace("service socialService not initialized yet.");
				throw new F9RuntimeException("socialService is initializing now, please retry in few seconds.");
			}else{
				return this.socialService.getVccCampaignIdByItemId(interactionId);
			}
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null)logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
