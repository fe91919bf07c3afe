/*
 * Implements the login service interface as a client that sends each interface call either to an
 * in-process implementation or over RabbitMQ. initialize fills the loginService and invoker fields
 * from the Spring application context. Each public service method then checks loginService: when
 * it is set the call goes to a private *_local helper, and when it is null it goes to a private
 * *_rmq helper that calls the invoker synchronously by operation name. Every public service method
 * times its call with System.nanoTime and, when a stats service is injected, records the duration
 * under "loginService.<method>", tagged "local" or "rmq", with an error flag.
 */
package com.syratec.svc.login.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.CustomerPortalData;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.auth.data.UserIdData;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.login.interfaces.ILoginService;

import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Before any service method runs, initialize(), setLoginService or setInvoker must have supplied
 * at least one target. With loginService null, the call takes the RabbitMQ path and calls through
 * invoker directly.
 */
public class LoginServiceClient implements ILoginService, IBeanInitProcessor {
	/**
	 * Logger names carry the "freedom.initprocessor." prefix followed by this class's name, so one
	 * logging category covers this client's trace, info and exception output.
	 */
	private static final ILogger logger  = Log4jLogger.build("freedom.initprocessor."+LoginServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.login.interfaces.ILoginService";

	/**
	 * Injected by bean name. It may be null, which is why every finally block checks it before
	 * recording a stat.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * Returns the local delegate. A null result means the service methods take the RabbitMQ path.
	 */
	public ILoginService getLoginService() { logger.trace("getLoginService()");
		return logger.traceExit("getLoginService returns '<>'", this.loginService); }
	
	/**
	 * Returns the invoker used by the *_rmq helpers. It can be non-null even when calls go local,
	 * because initialize looks it up independently of loginService.
	 */
	public RabbitMQServiceInvoker getInvoker() { logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", this.invoker); }
	/**
	 * Sets the invoker for the RabbitMQ path. A later initialize() replaces it if the context
	 * holds a "loginServiceRabbitMQServiceInvoker" bean.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) { logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker; logger.traceExit("setInvoker returns", null); }

	/**
	 * Resolves both call targets from the Spring application context. It can be called after
	 * setLoginService without losing an injected delegate, because each lookup runs only while
	 * loginService is still null.
	 */
	public void initialize() { logger.trace("initialize()");
		// The "loginServiceProxy" bean is preferred. The "loginServiceImpl" bean is tried only
		// when the proxy is absent, so if both beans exist the proxy is used.
		if ((null == loginService) && (SpringApplicationContext.containsBean("loginServiceProxy") )) {
			loginService = (ILoginService) SpringApplicationContext.getBean("loginServiceProxy");
		}
		if ((null == loginService) && (SpringApplicationContext.containsBean("loginServiceImpl") )) {
			loginService = (ILoginService) SpringApplicationContext.getBean("loginServiceImpl");
		}
		// The invoker is fetched whenever the bean exists, even if a local service was found.
		// Because dispatch tests only loginService, the local path still wins when both targets
		// are present.
		if ((SpringApplicationContext.containsBean("loginServiceRabbitMQServiceInvoker") )) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("loginServiceRabbitMQServiceInvoker");
		}
		// Fails at initialization when neither target was found, rather than letting the first
		// service call fail later.
		if((null == invoker) && (null == loginService)) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null); }

	/**
	 * Each public service method follows this pattern: choose the path by whether loginService is
	 * null, time the call, and record one stat in finally. For getToken the stat name is
	 * "loginService.getToken".
	 */
	public Token getToken(String orgId) { logger.trace("getToken(orgId='<>')", orgId); 
		if(this.loginService == null) { 
			// start is taken before the call, and ie_error stays false unless the catch block
			// runs. For example, with start = 1,000,000 ns and a finish at 1,250,000 ns, addStat
			// receives start 1,000,000 and elapsed 250,000 ns.
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getToken returns '<>'", getToken_rmq(orgId));
			} catch(Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable compiles without a throws clause because the
				// compiler's precise rethrow sees only unchecked exceptions from the try body. The
				// caller gets the original exception after the flag is set.
				throw ex;
			} finally {
				// finally runs on both a normal return and a thrown exception, so exactly one stat
				// is recorded per call whenever statsService is present. The error flag picks
				// which of the two addStat lines runs.
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getToken", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getToken", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			// Local branch: the stat carries "local" instead of "rmq". Otherwise the timing and
			// error flag work the same way.
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getToken returns '<>'", getToken_local(orgId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getToken", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getToken", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		}
	/**
	 * Each *_rmq helper packs the parameters into an Object[] in declaration order, names the
	 * remote operation by its method name, and casts the synchronous reply to the interface's
	 * return type.
	 */
	private Token getToken_rmq(String orgId) { logger.info("getToken_rmq(orgId='<>')", orgId);
		final Object[] array = new Object[] { orgId };
		// Every RabbitMQ call in this class builds its routing key from a null argument to
		// RoutingKey.buildRouitingKey.
		String routingKey  = RoutingKey.buildRouitingKey(null);
		// A reply of another type fails here with ClassCastException, which the caller's catch
		// block then counts as an error in the "rmq" stat.
		return logger.infoExit("getToken_rmq returns '<>'", (Token)
				invoker.synchronousInvoke(array, "getToken", routingKey, false));  }

	/**
	 * Same dispatch and timing as getToken, under the stat name "loginService.getClientSettings".
	 */
	public Map<String,String> getClientSettings() { logger.trace("getClientSettings()"); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getClientSettings returns '<>'", getClientSettings_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getClientSettings", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getClientSettings", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getClientSettings returns '<>'", getClientSettings_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getClientSettings", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getClientSettings", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	private Map<String,String> getClientSettings_rmq() { logger.info("getClientSettings_rmq()");
		// No parameters, so an empty argument array is sent for the "getClientSettings" operation.
		final Object[] array = new Object[] {  };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		// The generic cast is unchecked: at run time only the Map type is verified. Non-String
		// keys or values would surface later, where entries are read.
		return logger.infoExit("getClientSettings_rmq returns '<>'", (Map<String,String>)
				invoker.synchronousInvoke(array, "getClientSettings", routingKey, false));  }

	/**
	 * Dispatches loginByToken. No token is passed in, so the request carries no arguments from
	 * this client.
	 */
	public Token loginByToken() { logger.trace("loginByToken()"); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("loginByToken returns '<>'", loginByToken_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.loginByToken", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.loginByToken", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("loginByToken returns '<>'", loginByToken_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.loginByToken", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.loginByToken", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * Sends an empty argument array for the "loginByToken" operation and casts the reply to Token.
	 */
	private Token loginByToken_rmq() { logger.info("loginByToken_rmq()");
		final Object[] array = new Object[] {  };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("loginByToken_rmq returns '<>'", (Token)
				invoker.synchronousInvoke(array, "loginByToken", routingKey, false));  }

	/**
	 * Dispatches getCustomerPortalUrl for one orgId. Timing is recorded under
	 * "loginService.getCustomerPortalUrl".
	 */
	public CustomerPortalData getCustomerPortalUrl(String orgId) { logger.trace("getCustomerPortalUrl(orgId='<>')", orgId); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getCustomerPortalUrl returns '<>'", getCustomerPortalUrl_rmq(orgId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getCustomerPortalUrl", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getCustomerPortalUrl", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getCustomerPortalUrl returns '<>'", getCustomerPortalUrl_local(orgId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getCustomerPortalUrl", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getCustomerPortalUrl", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * Sends orgId as the single argument and expects a CustomerPortalData reply.
	 */
	private CustomerPortalData getCustomerPortalUrl_rmq(String orgId) { logger.info("getCustomerPortalUrl_rmq(orgId='<>')", orgId);
		final Object[] array = new Object[] { orgId };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCustomerPortalUrl_rmq returns '<>'", (CustomerPortalData)
				invoker.synchronousInvoke(array, "getCustomerPortalUrl", routingKey, false));  }

	/**
	 * Dispatches getPermissions, with stats under "loginService.getPermissions".
	 */
	public Set<PermissionEnum> getPermissions() { logger.trace("getPermissions()"); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getPermissions returns '<>'", getPermissions_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getPermissions", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getPermissions", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getPermissions returns '<>'", getPermissions_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getPermissions", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getPermissions", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	private Set<PermissionEnum> getPermissions_rmq() { logger.info("getPermissions_rmq()");
		final Object[] array = new Object[] {  };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		// Like the map cast, this Set cast checks only the Set type. Elements that are not
		// PermissionEnum values would fail later, when they are used.
		return logger.infoExit("getPermissions_rmq returns '<>'", (Set<PermissionEnum>)
				invoker.synchronousInvoke(array, "getPermissions", routingKey, false));  }

	/**
	 * Anonymous-login overload. The boolean and the client app name travel with the AnonUser to
	 * whichever target is chosen.
	 */
	public Token login(AnonUser anon, boolean cookieless, String clientApp) { logger.trace("login(anon='<>', cookieless='<>', clientApp='<>')", anon, cookieless, clientApp); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("login returns '<>'", login_rmq(anon, cookieless, clientApp));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.login", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.login", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("login returns '<>'", login_local(anon, cookieless, clientApp));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.login", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.login", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * The array holds anon, cookieless and clientApp in that order. The boolean is autoboxed to
	 * Boolean to fit the Object[].
	 */
	private Token login_rmq(AnonUser anon, boolean cookieless, String clientApp) { logger.info("login_rmq(anon='<>', cookieless='<>', clientApp='<>')", anon, cookieless, clientApp);
		final Object[] array = new Object[] { anon, cookieless, clientApp };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("login_rmq returns '<>'", (Token)
				invoker.synchronousInvoke(array, "login", routingKey, false));  }

	/**
	 * This overload records its stat under the same name, "loginService.login", as the
	 * three-argument overload, so the two are counted together.
	 */
	public Token login(Auth auth) { logger.trace("login(auth='<>')", auth); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("login returns '<>'", login_rmq(auth));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.login", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.login", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("login returns '<>'", login_local(auth));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.login", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.login", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * The operation name "login" is the same one the other overload sends. The two requests differ
	 * only in the argument array, one element here against three there.
	 */
	private Token login_rmq(Auth auth) { logger.info("login_rmq(auth='<>')", auth);
		final Object[] array = new Object[] { auth };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("login_rmq returns '<>'", (Token)
				invoker.synchronousInvoke(array, "login", routingKey, false));  }

	/**
	 * Dispatches metadata for a role, with stats under "loginService.metadata".
	 */
	public Token metadata(String role) { logger.trace("metadata(role='<>')", role); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("metadata returns '<>'", metadata_rmq(role));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.metadata", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.metadata", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("metadata returns '<>'", metadata_local(role));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.metadata", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.metadata", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * Sends role as the single argument and casts the reply to Token.
	 */
	private Token metadata_rmq(String role) { logger.info("metadata_rmq(role='<>')", role);
		final Object[] array = new Object[] { role };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("metadata_rmq returns '<>'", (Token)
				invoker.synchronousInvoke(array, "metadata", routingKey, false));  }

	/**
	 * Void variant of the dispatch pattern: the helper is called for its effect, and nothing is
	 * returned from inside the try.
	 */
	public void logout() { logger.trace("logout()"); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				logout_rmq();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.logout", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.logout", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				logout_local();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.logout", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.logout", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		// This exit trace is reached only when the chosen path completes, because both catch
		// blocks rethrow.
		logger.traceExit("logout returns", null); }
	/**
	 * Any value returned by the synchronous invoke for "logout" is ignored. The call is made only
	 * for its effect and any exception it throws.
	 */
	private void logout_rmq() { logger.info("logout_rmq()");
		final Object[] array = new Object[] {  };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "logout", routingKey, false); 
		logger.infoExit("logout_rmq returns", null);  }

	/**
	 * Dispatches putExceptions, sending the exception detail wrapper to the chosen target, with
	 * stats under "loginService.putExceptions".
	 */
	public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails) { logger.trace("putExceptions(exceptionDetails='<>')", exceptionDetails); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				putExceptions_rmq(exceptionDetails);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.putExceptions", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.putExceptions", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				putExceptions_local(exceptionDetails);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.putExceptions", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.putExceptions", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		logger.traceExit("putExceptions returns", null); }
	/**
	 * Sends exceptionDetails as the single argument and ignores any reply.
	 */
	private void putExceptions_rmq(Five9ExceptionDetailWrapper exceptionDetails) { logger.info("putExceptions_rmq(exceptionDetails='<>')", exceptionDetails);
		final Object[] array = new Object[] { exceptionDetails };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "putExceptions", routingKey, false); 
		logger.infoExit("putExceptions_rmq returns", null);  }

	/**
	 * Dispatches info, with stats under "loginService.info".
	 */
	public Map<String,String> info() { logger.trace("info()"); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("info returns '<>'", info_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.info", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.info", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("info returns '<>'", info_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.info", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.info", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * Sends an empty argument array for "info" and casts the reply to a String map. The cast is
	 * unchecked beyond the Map type.
	 */
	private Map<String,String> info_rmq() { logger.info("info_rmq()");
		final Object[] array = new Object[] {  };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("info_rmq returns '<>'", (Map<String,String>)
				invoker.synchronousInvoke(array, "info", routingKey, false));  }

	/**
	 * Dispatches verifyCredentials with the org id and password credentials. Timing is recorded
	 * under "loginService.verifyCredentials".
	 */
	public UserIdData verifyCredentials(String orgId, PasswordCredentials credentials) { logger.trace("verifyCredentials(orgId='<>', credentials='<>')", orgId, credentials); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("verifyCredentials returns '<>'", verifyCredentials_rmq(orgId, credentials));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.verifyCredentials", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.verifyCredentials", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("verifyCredentials returns '<>'", verifyCredentials_local(orgId, credentials));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.verifyCredentials", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.verifyCredentials", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * The array holds orgId first and credentials second, matching the parameter order.
	 */
	private UserIdData verifyCredentials_rmq(String orgId, PasswordCredentials credentials) { logger.info("verifyCredentials_rmq(orgId='<>', credentials='<>')", orgId, credentials);
		final Object[] array = new Object[] { orgId, credentials };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("verifyCredentials_rmq returns '<>'", (UserIdData)
				invoker.synchronousInvoke(array, "verifyCredentials", routingKey, false));  }

	/**
	 * Dispatches getRoles, with stats under "loginService.getRoles".
	 */
	public Set<String> getRoles() { logger.trace("getRoles()"); 
		if(this.loginService == null) { 
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getRoles returns '<>'", getRoles_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getRoles", "rmq", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getRoles", "rmq", true, start, System.nanoTime()-start);}
				}		
			}
		} else {
			long start = System.nanoTime(); boolean ie_error = false; try {
				return logger.traceExit("getRoles returns '<>'", getRoles_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService !=null){
					if (!ie_error) {this.statsService.addStat("loginService.getRoles", "local", false, start, System.nanoTime()-start);}
					else {this.statsService.addStat("loginService.getRoles", "local", true, start, System.nanoTime()-start);}
				}
			}
		}
		} 
	/**
	 * Sends no arguments. The Set<String> cast checks only the Set type at run time.
	 */
	private Set<String> getRoles_rmq() { logger.info("getRoles_rmq()");
		final Object[] array = new Object[] {  };
		String routingKey  = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getRoles_rmq returns '<>'", (Set<String>)
				invoker.synchronousInvoke(array, "getRoles", routingKey, false));  }

	/**
	 * Local delegate. Whether it is null is the only test that decides between the local and
	 * RabbitMQ paths in every public service method.
	 */
	private ILoginService loginService;
	/**
	 * RabbitMQ invoker used by every *_rmq helper. It is set by initialize or setInvoker.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Injecting a non-null service switches later calls to the local path. Setting null sends them
	 * to the RabbitMQ path, which then relies on invoker.
	 */
	public void setLoginService(ILoginService loginService) { logger.trace("setLoginService(loginService='<>')", loginService);
		this.loginService = loginService; logger.traceExit("setLoginService returns", null);  }

	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Each *_local helper repeats the null check, calls the same-named method on the delegate, and
	 * normalizes failures into F9RuntimeException.
	 */
	private Token getToken_local(String orgId)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		// Reached if loginService became null after the caller's dispatch check, for example
		// through setLoginService(null) from another thread.
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		// An F9RuntimeException from the delegate, or from the guard above, is logged (its cause
		// when it has one) and rethrown unchanged through logger.throwing.
		return this.loginService.getToken( orgId ); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		// Any other throwable is logged, along with its cause when present, and then wrapped in a
		// new F9RuntimeException, so callers of the local path see one exception type.
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local getClientSettings. The delegate's map is returned as is, with the same guard and
	 * exception wrapping.
	 */
	private Map<String,String> getClientSettings_local()
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.getClientSettings(); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local loginByToken. It forwards with no arguments and wraps non-F9 failures.
	 */
	private Token loginByToken_local()
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.loginByToken(); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local getCustomerPortalUrl. It passes orgId through unchanged.
	 */
	private CustomerPortalData getCustomerPortalUrl_local(String orgId)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.getCustomerPortalUrl( orgId ); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local getPermissions. It returns the delegate's set, or wraps its failure.
	 */
	private Set<PermissionEnum> getPermissions_local()
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.getPermissions(); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local three-argument login. The arguments are forwarded in the same order they arrived.
	 */
	private Token login_local(AnonUser anon, boolean cookieless, String clientApp)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.login( anon,  cookieless,  clientApp ); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local Auth login. Overload resolution picks the delegate's login(Auth) from the argument
	 * type.
	 */
	private Token login_local(Auth auth)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.login( auth ); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local metadata. It forwards role and returns the delegate's Token.
	 */
	private Token metadata_local(String role)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.metadata( role ); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local logout. There is no return value, so success is simply falling out of the try block.
	 */
	private void logout_local()
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		this.loginService.logout();  }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local putExceptions. It forwards the wrapper to the delegate and applies the same error
	 * normalization.
	 */
	private void putExceptions_local(Five9ExceptionDetailWrapper exceptionDetails)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		this.loginService.putExceptions( exceptionDetails );  }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local info. It returns the delegate's map directly.
	 */
	private Map<String,String> info_local()
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.info(); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local verifyCredentials. It forwards orgId and credentials and returns the delegate's
	 * UserIdData.
	 */
	private UserIdData verifyCredentials_local(String orgId, PasswordCredentials credentials)
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.verifyCredentials( orgId,  credentials ); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
	/**
	 * Local getRoles. This is the last of the helpers that share the guard and exception-wrapping
	 * pattern.
	 */
	private Set<String> getRoles_local()
 { try {  if (this.loginService == null){ logger.trace("service loginService not initialized yet.");
		throw new F9RuntimeException("loginService is initializing now, please retry in few seconds."); }
		return this.loginService.getRoles(); }
	catch(F9RuntimeException f9ex) { logger.catching(  (f9ex.getCause() == null) ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
	catch(Throwable t) { logger.catching(t); if(t.getCause() != null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t)); } }
}
