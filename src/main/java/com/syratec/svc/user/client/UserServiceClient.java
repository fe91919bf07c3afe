/*
 * Implements the user service interface as a client-side dispatcher. Each call goes either to an
 * in-process implementation or, when none is set, over RabbitMQ through an invoker. initialize
 * fills both delegates from the Spring context, and the remote path needs the invoker set by
 * initialize or setInvoker, since it dereferences it without a check. Every public method follows
 * one pattern: pick the path by whether userService is null, time the call with System.nanoTime,
 * and report the operation, a path tag, an error flag, the start and the elapsed time to the stats
 * service if one is injected. The _rmq helpers pack arguments into an Object array and call the
 * invoker by operation name, while the _local helpers delegate and turn failures into
 * F9RuntimeException.
 */
package com.syratec.svc.user.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.interfaces.IUserService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * The path is chosen on every call from the current userService field. Calling setUserService
 * later with a non-null service therefore switches later calls to the local path without running
 * initialize again.
 */
public class UserServiceClient implements IUserService, IBeanInitProcessor {

	/**
	 * The logger category is the prefix joined to the class name, giving
	 * "freedom.initprocessor.com.syratec.svc.user.client.UserServiceClient", so log settings for
	 * the prefix also cover this class.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
	        + UserServiceClient.class.getName());

	/**
	 * Interface name that createSyncInvokeContext writes into each context it builds; being
	 * static, it is shared by all instances.
	 */
	private static String serviceName = "com.syratec.svc.user.interfaces.IUserService";

	/**
	 * Injected by bean name. If it stays null, every finally block skips recording and the call
	 * itself proceeds unchanged.
	 */
	@Resource(name = "statServiceImpl")
    private IStatService statsService;
	
    /**
     * Remote delegate, read only when userService is null. initialize replaces it with the Spring
     * bean whenever that bean exists, even if a value was already given through setInvoker.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Local delegate; its nullness alone decides between the local and the remote path in every
     * public method.
     */
    private IUserService userService;

    
    /**
     * Both delegates start null and are filled by the setters or by initialize.
     */
    public UserServiceClient() {
	    super();

    }

    /**
     * traceExit hands back its second argument, so the value is logged and returned in one
     * expression; the same idiom is used by every method below.
     */
    public IUserService getUserService() {
		logger.trace("getUserService()");
		return logger.traceExit("getUserService returns '<>'", userService);
    }

    /**
     * A service set here before initialize makes initialize skip both userService lookups, because
     * each lookup is guarded by a null check.
     */
    public void setUserService(IUserService userService) {
		logger.trace("setUserService(userService='<>')", userService);
		this.userService = userService;
		logger.traceExit("setUserService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here survives only if the context lacks the "userServiceRabbitMQServiceInvoker"
     * bean, since initialize overwrites it otherwise.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
    }

	/**
	 * Runs the bean lookups in a fixed order so the proxy bean wins over the implementation bean.
	 */
	public void initialize() {
		logger.trace("initialize()");

		// Example: with both "userServiceProxy" and "userServiceImpl" defined, the proxy is taken
		// here and the next lookup is skipped because userService is no longer null.
		if (userService == null && SpringApplicationContext.containsBean("userServiceProxy")) {
			userService =
			        (IUserService) SpringApplicationContext.getBean("userServiceProxy");
		}
		if (userService == null && SpringApplicationContext.containsBean("userServiceImpl")) {
			userService =
			        (IUserService) SpringApplicationContext.getBean("userServiceImpl");
		}
        // Unlike the lookups above, this one has no null guard, so the context bean wins over an
        // invoker from the setter. Holding both delegates is allowed; the invoker then goes unused
        // while userService is non-null.
        if (SpringApplicationContext.containsBean("userServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext
			        .getBean("userServiceRabbitMQServiceInvoker");
		}
        // With neither delegate every call would fail, so configuration stops here instead; the
        // exit trace below is not written in that case.
        if (invoker == null && userService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
	    }


		logger.traceExit("initialize returns", null);
	}

    	/**
    	 * Because the return sits inside try, the helper and traceExit finish before finally runs.
    	 * The recorded time therefore covers the whole call, including the trace logging and, on
    	 * the remote path, the full round trip.
    	 */
    	@Override
	public Set<PermissionEnum> getPermissions(String userId) {

		logger.trace("getPermissions(userId='<>')", userId);

		if (userService == null) {
			// start is taken before the helper runs, and finally reports System.nanoTime() -
			// start. Example: a start of 1,000,000 and an end of 3,500,000 record an elapsed time
			// of 2,500,000 ns under the tag "rmq".
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getPermissions returns '<>'", getPermissions_rmq(userId));
			}
			catch (Throwable ex) {
				// The flag is set before rethrowing so that finally records the call as failed.
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body throws only unchecked exceptions.
				ie_error = true;
				throw ex;
			}
			finally {
				// Recording is optional. An exception thrown by addStat inside finally would
				// replace the call's own result or exception, as Java finally semantics dictate.
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.getPermissions", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.getPermissions", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			// Same timing as the remote branch but tagged "local". Both paths share the name
			// "userService.getPermissions" and differ only by the second argument to addStat.
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getPermissions returns '<>'",
				        getPermissions_local(userId));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getPermissions", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getPermissions", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * Packs the single argument into a positional array. The string "getPermissions" names the
    	 * remote operation, so it must stay in step with the interface method name.
    	 */
    	private Set<PermissionEnum> getPermissions_rmq(String userId) {

		logger.info("getPermissions_rmq(userId='<>')", userId);

		Object[] array;
		array = new Object[1];
		array[0] = userId;

		// The routing key is rebuilt from null on each call; every remote helper in this class
		// calls it the same way.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The invoker returns an Object. The cast checks only that it is a Set at runtime; element
		// types are unchecked until they are read.
		return logger.infoExit("getPermissions_rmq returns '<>'",
		        (Set<PermissionEnum>) invoker.synchronousInvoke(array, "getPermissions", routingKey, false));

	}
    /**
     * As a void method there is no return inside try, so control falls through to the exit trace
     * after finally. On an exception the exit trace is skipped, but the stat is still written with
     * the error flag true.
     */
    @Override
	public void setUIOptions(String userId,String options) {

		logger.trace("setUIOptions(userId='<>', options='<>')", userId , options);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				setUIOptions_rmq(userId,options);
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.setUIOptions", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.setUIOptions", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				 setUIOptions_local(userId,options);
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.setUIOptions", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.setUIOptions", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when the selected path completed without throwing.
		logger.traceExit("setUIOptions returns", null);
	}

    	/**
    	 * Arguments are placed in interface parameter order, userId then options, because the
    	 * remote side receives them by position.
    	 */
    	private void setUIOptions_rmq(String userId,String options) {

		logger.info("setUIOptions_rmq(userId='<>', options='<>')", userId , options);

		Object[] array;
		array = new Object[2];
		array[0] = userId;
		array[1] = options;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply of this void operation is discarded.
		invoker.synchronousInvoke(array, "setUIOptions", routingKey, false);
		logger.infoExit("setUIOptions_rmq returns", null);

	}
    /**
     * Returns the user package's UserInfo, which is not the same type as the org package UserInfo
     * returned by getLoggedInUsers.
     */
    @Override
	public UserInfo getUser(String userId) {

		logger.trace("getUser(userId='<>')", userId);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getUser returns '<>'", getUser_rmq(userId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.getUser", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.getUser", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getUser returns '<>'", getUser_local(userId));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUser", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUser", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * Same packing as the other one-argument helpers; the reply is cast to UserInfo.
    	 */
    	private UserInfo getUser_rmq(String userId) {

		logger.info("getUser_rmq(userId='<>')", userId);

		Object[] array;
		array = new Object[1];
		array[0] = userId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getUser_rmq returns '<>'", (UserInfo) invoker.synchronousInvoke(array, "getUser", routingKey, false));

	}
    /**
     * Same dispatch and timing; stats go under "userService.getRoles".
     */
    @Override
	public Collection<String> getRoles(String userId) {

		logger.trace("getRoles(userId='<>')", userId);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getRoles returns '<>'", getRoles_rmq(userId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.getRoles", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.getRoles", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getRoles returns '<>'", getRoles_local(userId));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getRoles", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getRoles", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * The cast verifies only that the reply is a Collection; its String elements are not
    	 * checked.
    	 */
    	private Collection<String> getRoles_rmq(String userId) {

		logger.info("getRoles_rmq(userId='<>')", userId);

		Object[] array;
		array = new Object[1];
		array[0] = userId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getRoles_rmq returns '<>'",
		        (Collection<String>) invoker.synchronousInvoke(array, "getRoles", routingKey, false));

	}
    /**
     * The element type is spelled out in full because the imported UserInfo is the user package
     * class, not the org package one.
     */
    @Override
	public Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers(String userId) {

		logger.trace("getLoggedInUsers(userId='<>')", userId);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getLoggedInUsers returns '<>'", getLoggedInUsers_rmq(userId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.getLoggedInUsers", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.getLoggedInUsers", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getLoggedInUsers returns '<>'", getLoggedInUsers_local(userId));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getLoggedInUsers", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getLoggedInUsers", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * Sends the lookup under the operation name "getLoggedInUsers"; as with getRoles_rmq, only
    	 * the Collection type of the reply is checked by the cast.
    	 */
    	private Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers_rmq(String userId) {

		logger.info("getLoggedInUsers_rmq(userId='<>')", userId);

		Object[] array;
		array = new Object[1];
		array[0] = userId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getLoggedInUsers_rmq returns '<>'",
		        (Collection<com.syratec.svc.org.info.UserInfo>) invoker.synchronousInvoke(array, "getLoggedInUsers", routingKey, false));

	}
    /**
     * Passes the WebApplication through unchanged on both paths.
     */
    @Override
	public UiConfigInfo getUiConfig(String userId,WebApplication webApp) {

		logger.trace("getUiConfig(userId='<>', webApp='<>')", userId , webApp);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getUiConfig returns '<>'", getUiConfig_rmq(userId,webApp));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.getUiConfig", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.getUiConfig", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getUiConfig returns '<>'", getUiConfig_local(userId,webApp));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUiConfig", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUiConfig", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * Two-element array in call order, userId first and webApp second, sent under
    	 * "getUiConfig".
    	 */
    	private UiConfigInfo getUiConfig_rmq(String userId,WebApplication webApp) {

		logger.info("getUiConfig_rmq(userId='<>', webApp='<>')", userId , webApp);

		Object[] array;
		array = new Object[2];
		array[0] = userId;
		array[1] = webApp;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getUiConfig_rmq returns '<>'", (UiConfigInfo) invoker.synchronousInvoke(array, "getUiConfig", routingKey, false));

	}
    /**
     * Same dispatch; the error flag is true only when the chosen helper throws, not when the
     * returned response itself reports a failure.
     */
    @Override
	public UserSyncResponseInfo userSync(String userId,UserSyncInfo userSyncInfo) {

		logger.trace("userSync(userId='<>', userSyncInfo='<>')", userId , userSyncInfo);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("userSync returns '<>'", userSync_rmq(userId,userSyncInfo));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.userSync", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.userSync", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("userSync returns '<>'", userSync_local(userId,userSyncInfo));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.userSync", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.userSync", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * The user id and sync info are sent positionally, and the reply is cast to
    	 * UserSyncResponseInfo.
    	 */
    	private UserSyncResponseInfo userSync_rmq(String userId,UserSyncInfo userSyncInfo) {

		logger.info("userSync_rmq(userId='<>', userSyncInfo='<>')", userId , userSyncInfo);

		Object[] array;
		array = new Object[2];
		array[0] = userId;
		array[1] = userSyncInfo;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("userSync_rmq returns '<>'", (UserSyncResponseInfo) invoker.synchronousInvoke(array, "userSync", routingKey, false));

	}
    /**
     * Returns the options string stored for the user; stats go under "userService.getUIOptions".
     */
    @Override
	public String getUIOptions(String userId) {

		logger.trace("getUIOptions(userId='<>')", userId);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getUIOptions returns '<>'", getUIOptions_rmq(userId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.getUIOptions", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.getUIOptions", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("getUIOptions returns '<>'", getUIOptions_local(userId));
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUIOptions", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUIOptions", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
	}

    	/**
    	 * The String cast fails with ClassCastException if the remote reply has another type.
    	 */
    	private String getUIOptions_rmq(String userId) {

		logger.info("getUIOptions_rmq(userId='<>')", userId);

		Object[] array;
		array = new Object[1];
		array[0] = userId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getUIOptions_rmq returns '<>'",
		        (String) invoker.synchronousInvoke(array, "getUIOptions", routingKey, false));

	}
    /**
     * Void like setUIOptions: the exit trace after the branch runs only on success.
     */
    @Override
	public void sendBroadcast(String userId,BroadcastMessageInfo message) {

		logger.trace("sendBroadcast(userId='<>', message='<>')", userId , message);

		if (userService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				 sendBroadcast_rmq(userId,message);
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
					    statsService.addStat("userService.sendBroadcast", "rmq", false, start,
					            System.nanoTime() - start);
					} else {
					    statsService.addStat("userService.sendBroadcast", "rmq", true, start,
					            System.nanoTime() - start);
					}
			    }
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				 sendBroadcast_local(userId,message);
			}
			catch (Throwable ex) {
				ie_error = true;

				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.sendBroadcast", "local", false, start,
						        System.nanoTime() - start);
					} else {
						statsService.addStat("userService.sendBroadcast", "local", true, start,
						        System.nanoTime() - start);
					}
				}
			}
		}
		// Not reached when either path throws.
		logger.traceExit("sendBroadcast returns", null);
	}

    	/**
    	 * Sends the user id and message under "sendBroadcast" and waits on the invoker call before
    	 * returning; its reply is ignored.
    	 */
    	private void sendBroadcast_rmq(String userId,BroadcastMessageInfo message) {

		logger.info("sendBroadcast_rmq(userId='<>', message='<>')", userId , message);

		Object[] array;
		array = new Object[2];
		array[0] = userId;
		array[1] = message;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "sendBroadcast", routingKey, false);
		logger.infoExit("sendBroadcast_rmq returns", null);

	}

    /**
     * Builds a new ServiceContext on each call, naming this interface, the given operation and the
     * LOCAL protocol; no context is shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

    /**
     * Wraps the local call so that failures leave as F9RuntimeException and are logged with their
     * cause.
     */
    private Set<PermissionEnum> getPermissions_local(String userId) {

		try {
		    	// The public method enters this helper only after seeing a non-null userService,
		    	// so this guard covers a field that is null here. Its exception is caught by the
		    	// first catch below and rethrown as is.
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.getPermissions(userId);
		}
		catch (F9RuntimeException f9ex) {
			// Logs the cause when the exception wraps one, otherwise the exception itself, then
			// rethrows the same instance so callers see its original message.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			// Any other Throwable, Errors included, is logged with its direct cause and wrapped in
			// a new F9RuntimeException.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * Same guard and wrapping as getPermissions_local for a void call.
     */
    private void setUIOptions_local(String userId,String options) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
			     userService.setUIOptions(userId,options);
				// The explicit return only ends the try block; there is no value to pass back.
				return ;
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * Like the other local helpers, an F9RuntimeException from the delegate passes through
     * unchanged, while any other throwable is wrapped.
     */
    private UserInfo getUser_local(String userId) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.getUser(userId);
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * Returns the delegate's roles collection unchanged, including a null result.
     */
    private Collection<String> getRoles_local(String userId) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.getRoles(userId);
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * Returns the delegate's collection as is; nothing is copied or filtered.
     */
    private Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers_local(String userId) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.getLoggedInUsers(userId);
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * Forwards both arguments unchanged to the delegate, under the same error rules as the other
     * local helpers.
     */
    private UiConfigInfo getUiConfig_local(String userId,WebApplication webApp) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.getUiConfig(userId,webApp);
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * The delegate's response is returned as is; only thrown failures are logged and wrapped.
     */
    private UserSyncResponseInfo userSync_local(String userId,UserSyncInfo userSyncInfo) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.userSync(userId,userSyncInfo);
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * A null options string from the delegate is returned without change.
     */
    private String getUIOptions_local(String userId) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				return userService.getUIOptions(userId);
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    /**
     * Same guard and wrapping as setUIOptions_local.
     */
    private void sendBroadcast_local(String userId,BroadcastMessageInfo message) {

		try {
		    	if (userService == null) {
					logger.trace("service userService not initialized yet.");
					throw new F9RuntimeException(
					        "userService is initializing now, please retry in few seconds.");
				}
				 // The call is void, so success is simply the absence of an exception.
				 userService.sendBroadcast(userId,message);
				return ;
		}
		catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
    }
