/*
 * Presents the user-service operations through one object that forwards each call either to an
 * in-process implementation or, when none is held, to a RabbitMQ invoker. initialize looks both up
 * in the Spring context and must run before the first call unless the setters already supplied
 * one. It throws when it finds neither. Each public operation reads the userService field at call
 * time and times the chosen path with System.nanoTime. When a stats service is present, it records
 * one entry per call tagged "rmq" or "local" with an error flag. The remote helpers pack arguments
 * into an Object array sent under an operation name, while the local helpers delegate and turn
 * failures into F9RuntimeException.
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
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.interfaces.IUserService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Client for the user service; calls a local implementation when one is available, otherwise RabbitMQ.
 */
public class UserServiceClient implements IUserService, IBeanInitProcessor {

	/**
	 * The logger category is the class name behind the "freedom.initprocessor." prefix, so log
	 * configuration must address this class under that prefix rather than by its bare class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + UserServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.user.interfaces.IUserService";

	/**
	 * Injected by bean name. Every timing block checks it for null first, so calls still work,
	 * just without statistics, when it is absent.
	 */
	@Resource(name="statServiceImpl") private IStatService statsService;

	/**
	 * The remote path, used only while userService is null. initialize overwrites it whenever the
	 * context holds "userServiceRabbitMQServiceInvoker", even if setInvoker assigned one earlier.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * The local target. Whether it is non-null at the moment of each call is what selects the
	 * local path over RabbitMQ for that call.
	 */
	private IUserService userService;

	public UserServiceClient(){}

	public IUserService getUserService() {
		logger.trace("getUserService()");
		// traceExit hands back the value it logs, so the cast restores the declared type; the same
		// pattern recurs in every traced return below.
		return (IUserService)logger.traceExit("getUserService returns '<>'", userService);
	}

	public void setUserService(IUserService userService) {
		logger.trace("setUserService(userService='<>')", userService);
		// A value set here before initialize keeps the context lookup from replacing it. Setting
		// it later also moves subsequent calls onto the local path, because dispatch reads the
		// field on every call.
		this.userService = userService;
		logger.traceExit("setUserService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return (RabbitMQServiceInvoker)logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		// A value set here survives initialize only when the context has no
		// "userServiceRabbitMQServiceInvoker" bean.
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * initialize the client, if an implementation bean name is found in local container, we use it to execute the invocation. Otherwise, invoker will be used.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// Lookup order matters: the proxy bean wins over the plain implementation, and neither
		// replaces an instance already given through setUserService.
		if (userService == null && SpringApplicationContext.containsBean("userServiceProxy"))
			userService = (IUserService) SpringApplicationContext.getBean("userServiceProxy");
		if (userService == null && SpringApplicationContext.containsBean("userServiceImpl"))
			userService = (IUserService) SpringApplicationContext.getBean("userServiceImpl");
		// The invoker is looked up even when a local service was found, so both may end up set.
		// Calls still go local in that case, since dispatch only tests userService.
		if (SpringApplicationContext.containsBean("userServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("userServiceRabbitMQServiceInvoker");
		}
		// Fails at start-up with both paths empty, because every operation would otherwise reach
		// the RabbitMQ branch and call a method on a null invoker.
		if (invoker == null && userService == null) 
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}

	 /**
	 * Synchronizes the user.
	 *
	 *
	 * @param userId User name
	 * @param userSyncInfo The user sync information.
	 *
	 * @return Operation result.
	 */
	 @Override
	 public UserSyncResponseInfo userSync(String userId,
			 UserSyncInfo userSyncInfo) {
		 logger.trace("userSync(userId='<>', userSyncInfo='<>')", userId, userSyncInfo);
		// The choice is made per call from the current field value. If userService is null, e.g.
		// after setUserService(null), this call goes through the invoker.
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			// Set only in the catch below. The finally reads it to mark the statistic as failed,
			// and the original throwable then continues upward unchanged.
			boolean ie_error = false;
			try {
				return (UserSyncResponseInfo)logger.traceExit("userSync returns '<>'", userSync_rmq(userId, userSyncInfo));
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body can only raise unchecked exceptions, so Java treats the rethrow precisely.
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						// Records operation name, path tag, error flag, start time and elapsed
						// nanoseconds. For example, a start of 5_000_000 and an end of 5_400_000
						// give a duration of 400_000 ns, or 0.4 ms.
						statsService.addStat("userService.userSync", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.userSync", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper already converts any failure into F9RuntimeException, so this
				// branch only ever propagates that type. The RabbitMQ branch passes on whatever
				// the invoker throws.
				return (UserSyncResponseInfo)logger.traceExit("userSync returns '<>'", userSync_local(userId, userSyncInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.userSync", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.userSync", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private UserSyncResponseInfo userSync_rmq(String userId,
			UserSyncInfo userSyncInfo) {
		logger.info("userSync_rmq(userId='<>', userSyncInfo='<>')", userId, userSyncInfo);
		// Arguments travel positionally in declaration order, userId then userSyncInfo, together
		// with the literal operation name below. Renaming or reordering the interface method
		// therefore does not update these lines by itself.
		Object[] array = new Object[2];
		array[0] = userId;
		array[1] = userSyncInfo;
		// Every remote helper builds its routing key the same way from null; nothing about the
		// user or the operation is passed into it.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to UserSyncResponseInfo: a reply of another type fails here with
		// ClassCastException, while a null reply passes through as null.
		return (UserSyncResponseInfo)logger.infoExit("userSync_rmq returns '<>'", (UserSyncResponseInfo)invoker.synchronousInvoke(array, "userSync", routingKey, false));
	}

	 /**
	 * Sets UI options for user.
	 *
	 *
	 * @param userId User name
	 * @param options Any options specified by the UI
	 */
	 @Override
	 public void setUIOptions(String userId,
			 String options) {
		 logger.trace("setUIOptions(userId='<>', options='<>')", userId, options);
		// Same dispatch as userSync, but the operation returns nothing, so only the exit trace
		// after both branches marks completion.
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any throwable from the remote call leaves the method after the finally has
				// recorded it, skipping the exit trace.
				setUIOptions_rmq(userId, options);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.setUIOptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.setUIOptions", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setUIOptions_local(userId, options);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.setUIOptions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.setUIOptions", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
		// Reached only when the chosen path did not throw, so failed calls log no exit line.
		logger.traceExit("setUIOptions returns", null);
	}

	private void setUIOptions_rmq(String userId, String options) {
		logger.info("setUIOptions_rmq(userId='<>', options='<>')", userId, options);
		Object[] array = new Object[2];
		array[0] = userId;
		array[1] = options;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The invoker's reply, if any, is discarded for this void operation.
		invoker.synchronousInvoke(array, "setUIOptions", routingKey, false);
		logger.infoExit("setUIOptions_rmq returns", null);
	}

	 /**
	 * Retrieve the roles of the user.
	 *
	 *
	 * @param userId User name
	 *
	 * @return Collection of role names.
	 */
	 @Override
	 public Collection<String> getRoles(String userId) {
		 logger.trace("getRoles(userId='<>')", userId);
		// The dispatch, timing and statistics shape is identical across all eight operations; only
		// the stat name, argument list and result cast differ.
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<String>)logger.traceExit("getRoles returns '<>'", getRoles_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getRoles", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getRoles", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<String>)logger.traceExit("getRoles returns '<>'", getRoles_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getRoles", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getRoles", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private Collection<String> getRoles_rmq(String userId) {
		logger.info("getRoles_rmq(userId='<>')", userId);
		// Array length matches the operation's parameter count, one here, two for userSync,
		// setUIOptions, sendBroadcast and getUiConfig.
		Object[] array = new Object[1];
		array[0] = userId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast checks only that the reply is a Collection. Element types are erased, so a
		// wrong element type surfaces later where elements are read, not here.
		return (Collection<String>)logger.infoExit("getRoles_rmq returns '<>'", (Collection<String>)invoker.synchronousInvoke(array, "getRoles", routingKey, false));
	}

	 /**
	 * Get the list of logged in users.
	 *
	 *
	 * @param userId User name
	 *
	 * @return List of UserInfo object.
	 */
	 @Override
	 public Collection<UserInfo> getLoggedInUsers(String userId) {
		 logger.trace("getLoggedInUsers(userId='<>')", userId);
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// This collection holds the org.info UserInfo imported at the top, which differs
				// from the UserInfo type returned by getUser.
				return (Collection<UserInfo>)logger.traceExit("getLoggedInUsers returns '<>'", getLoggedInUsers_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getLoggedInUsers", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getLoggedInUsers", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<UserInfo>)logger.traceExit("getLoggedInUsers returns '<>'", getLoggedInUsers_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getLoggedInUsers", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getLoggedInUsers", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private Collection<UserInfo> getLoggedInUsers_rmq(String userId) {
		logger.info("getLoggedInUsers_rmq(userId='<>')", userId);
		Object[] array = new Object[1];
		array[0] = userId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// As with getRoles, only the Collection type is checked by this cast; elements are not.
		return (Collection<UserInfo>)logger.infoExit("getLoggedInUsers_rmq returns '<>'", (Collection<UserInfo>)invoker.synchronousInvoke(array, "getLoggedInUsers", routingKey, false));
	}

	 /**
	 * Returns the user
	 *
	 *
	 * @param userId User name
	 *
	 * @return The UserInfo object.
	 */
	 @Override
	 public com.syratec.svc.user.info.UserInfo getUser(String userId) {
		 // The return type is written fully qualified because the simple name UserInfo is already
		 // bound to the org.info import used by getLoggedInUsers.
		 logger.trace("getUser(userId='<>')", userId);
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (com.syratec.svc.user.info.UserInfo)logger.traceExit("getUser returns '<>'", getUser_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUser", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUser", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (com.syratec.svc.user.info.UserInfo)logger.traceExit("getUser returns '<>'", getUser_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUser", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUser", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private com.syratec.svc.user.info.UserInfo getUser_rmq(String userId) {
		logger.info("getUser_rmq(userId='<>')", userId);
		Object[] array = new Object[1];
		array[0] = userId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (com.syratec.svc.user.info.UserInfo)logger.infoExit("getUser_rmq returns '<>'", (com.syratec.svc.user.info.UserInfo)invoker.synchronousInvoke(array, "getUser", routingKey, false));
	}

	 /**
	 * Returns the permissions that are assigned to the user.
	 *
	 *
	 * @param userId User name
	 *
	 * @return Set of PermissionEnum values.
	 */
	 @Override
	 public Set<PermissionEnum> getPermissions(String userId) {
		 logger.trace("getPermissions(userId='<>')", userId);
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Set<PermissionEnum>)logger.traceExit("getPermissions returns '<>'", getPermissions_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getPermissions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getPermissions", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Set<PermissionEnum>)logger.traceExit("getPermissions returns '<>'", getPermissions_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getPermissions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getPermissions", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private Set<PermissionEnum> getPermissions_rmq(String userId) {
		logger.info("getPermissions_rmq(userId='<>')", userId);
		Object[] array = new Object[1];
		array[0] = userId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Only the Set type is checked by this cast. PermissionEnum elements are taken on trust
		// until iterated.
		return (Set<PermissionEnum>)logger.infoExit("getPermissions_rmq returns '<>'", (Set<PermissionEnum>)invoker.synchronousInvoke(array, "getPermissions", routingKey, false));
	}

	 /**
	 * Returns the options set by the UI for the user.
	 *
	 *
	 * @param userId User name
	 *
	 * @return String containing options
	 */
	 @Override
	 public String getUIOptions(String userId) {
		 logger.trace("getUIOptions(userId='<>')", userId);
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (String)logger.traceExit("getUIOptions returns '<>'", getUIOptions_rmq(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUIOptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUIOptions", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (String)logger.traceExit("getUIOptions returns '<>'", getUIOptions_local(userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUIOptions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUIOptions", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private String getUIOptions_rmq(String userId) {
		logger.info("getUIOptions_rmq(userId='<>')", userId);
		Object[] array = new Object[1];
		array[0] = userId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// A non-String reply fails this cast with ClassCastException, whereas a null reply comes
		// back as null.
		return (String)logger.infoExit("getUIOptions_rmq returns '<>'", (String)invoker.synchronousInvoke(array, "getUIOptions", routingKey, false));
	}

	 /**
	 * Sends the message as a broadcast.
	 *
	 *
	 * @param userId User name
	 *
	 * @param message The message
	 *
	 * @throws F9RuntimeException
	 */
	 @Override
	 public void sendBroadcast(String userId,
			 BroadcastMessageInfo message) {
		 logger.trace("sendBroadcast(userId='<>', message='<>')", userId, message);
		// Broadcast follows the void pattern of setUIOptions: no value, only success or an
		// exception.
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sendBroadcast_rmq(userId, message);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.sendBroadcast", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.sendBroadcast", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sendBroadcast_local(userId, message);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.sendBroadcast", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.sendBroadcast", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
		logger.traceExit("sendBroadcast returns", null);
	}

	private void sendBroadcast_rmq(String userId, BroadcastMessageInfo message) {
		logger.info("sendBroadcast_rmq(userId='<>', message='<>')", userId, message);
		Object[] array = new Object[2];
		array[0] = userId;
		array[1] = message;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is ignored; failure is signalled only by an exception from synchronousInvoke.
		invoker.synchronousInvoke(array, "sendBroadcast", routingKey, false);
		logger.infoExit("sendBroadcast_rmq returns", null);
	}

	 /**
	 * Retrieve user interface configuration parameters.
	 *
	 *
	 * @param userId User name
	 *
	 * @param webApp the WebApplication object.
	 *
	 * @return Operation result.
	 */
	 @Override
	 public UiConfigInfo getUiConfig(String userId,
			 WebApplication webApp) {
		 logger.trace("getUiConfig(userId='<>', webApp='<>')", userId, webApp);
		if (userService == null) {
			//use rabbitmq to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// getUiConfig is the only operation taking a WebApplication; it passes to the
				// local implementation unchanged or sits in the second slot of the remote argument
				// array.
				return (UiConfigInfo)logger.traceExit("getUiConfig returns '<>'", getUiConfig_rmq(userId, webApp));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUiConfig", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUiConfig", "rmq", true, start, System.nanoTime() - start);
					}

				}
			}
		} else {
			//use local impl to invoke
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (UiConfigInfo)logger.traceExit("getUiConfig returns '<>'", getUiConfig_local(userId, webApp));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("userService.getUiConfig", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("userService.getUiConfig", "local", true, start, System.nanoTime() - start);
					}

				}
			}
		}
	}

	private UiConfigInfo getUiConfig_rmq(String userId, WebApplication webApp) {
		logger.info("getUiConfig_rmq(userId='<>', webApp='<>')", userId, webApp);
		Object[] array = new Object[2];
		array[0] = userId;
		array[1] = webApp;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (UiConfigInfo)logger.infoExit("getUiConfig_rmq returns '<>'", (UiConfigInfo)invoker.synchronousInvoke(array, "getUiConfig", routingKey, false));
	}

	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext sc = new ServiceContext();
		sc.setServiceInterfaceName(serviceName);
		sc.setOperationName(operationName);
		sc.setProtocolEnum(ProtocolEnum.LOCAL);
		return sc;
	}

	private UserSyncResponseInfo userSync_local(String userId,
			UserSyncInfo userSyncInfo) {
		try {
			// Repeats the dispatcher's null test with a fresh read of the field. If
			// setUserService(null) lands between the two reads, the caller gets this retry message
			// instead of a NullPointerException.
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			return (UserSyncResponseInfo)userService.userSync(userId, userSyncInfo);
		} catch (F9RuntimeException f9ex) {
			// For an F9RuntimeException, the logged throwable is its cause when it has one, so the
			// underlying failure appears in the log. The original exception is still rethrown
			// untouched.
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			// Any other throwable, checked, unchecked or Error, is logged with its direct cause
			// and wrapped in a new F9RuntimeException built from what logger.throwing returns.
			// Callers of the local path therefore see only F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private void setUIOptions_local(String userId, String options) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Success is signalled only by the absence of an exception, matching the remote void
			// path.
			userService.setUIOptions(userId, options);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private Collection<String> getRoles_local(String userId) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The implementation's collection is returned as is; no copy is made here.
			return (Collection<String>)userService.getRoles(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private Collection<UserInfo> getLoggedInUsers_local(String userId) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Same rule: the collection from the implementation is returned directly, so its
			// mutability is whatever that implementation provides.
			return (Collection<UserInfo>)userService.getLoggedInUsers(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private com.syratec.svc.user.info.UserInfo getUser_local(String userId) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The cast names the user.info UserInfo explicitly, for the same import clash as the
			// public getUser.
			return (com.syratec.svc.user.info.UserInfo)userService.getUser(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private Set<PermissionEnum> getPermissions_local(String userId) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// A Throwable from the implementation, including an Error, reaches the caller wrapped
			// by the catch below.
			return (Set<PermissionEnum>)userService.getPermissions(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private String getUIOptions_local(String userId) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// A null options string from the implementation is returned as null; only thrown
			// failures are converted.
			return (String)userService.getUIOptions(userId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private void sendBroadcast_local(String userId, BroadcastMessageInfo message) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// Exceptions from the broadcast are converted to F9RuntimeException by the handlers
			// below, so the public method's error flag covers both kinds of failure.
			userService.sendBroadcast(userId, message);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

	private UiConfigInfo getUiConfig_local(String userId, WebApplication webApp) {
		try {
			if (userService == null) {
				logger.trace("service userService not initialized yet.");
				throw new F9RuntimeException("userService is initializing now, please retry in few seconds.");
			}
			// The WebApplication is handed straight to the implementation; nothing here inspects
			// or copies it.
			return (UiConfigInfo)userService.getUiConfig(userId, webApp);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException)logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		} 
	}

}
