/*
 * Implements the voicemail manager interface as a dispatcher that sends each of the eight
 * operations it overrides either to an in-process implementation or, when none is set, to a remote
 * service through a RabbitMQ invoker. initialize looks both targets up in the Spring context and
 * fails unless at least one is found. Each public operation checks voicemailManager: if it is
 * null, a _rmq helper sends the arguments synchronously by operation name; otherwise a _local
 * helper calls the implementation and turns any failure into an F9RuntimeException. Either path is
 * timed with System.nanoTime and, when a stats service is injected, recorded as one stat tagged
 * "rmq" or "local" with an error flag.
 */
package com.syratec.svc.vcc.client;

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
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailLookupResultData;

import javax.annotation.Resource;

/**
 * Client of the IVoicemailManager interface. Calls a local implementation when one is
 * available, otherwise goes through the RabbitMQ invoker.
 */
public class VoicemailManagerClient implements IVoicemailManager, IBeanInitProcessor {

	/**
	 * Shared by all instances; the log category is the class name with a fixed prefix, so its
	 * trace and info output can be filtered apart from other loggers.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + VoicemailManagerClient.class.getName());

	private static String serviceName = "com.syratec.svc.vcc.interfaces.IVoicemailManager";

    /**
     * Injected by bean name; it may stay null, and every operation checks for null before
     * recording a stat, so a missing stats bean only turns timing off.
     */
    @Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * Remote path, used only when voicemailManager is null; initialize replaces it with the
	 * context bean whenever that bean exists, even if a setter ran earlier.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null this wins over the invoker for every call, because each operation tests only
	 * this field to choose its path.
	 */
	private IVoicemailManager voicemailManager;

	public IVoicemailManager getVoicemailManager() {
		logger.trace("getVoicemailManager()");
		return logger.traceExit("getVoicemailManager returns '<>'", voicemailManager);
	}

	/**
	 * A value set here before initialize is kept, since initialize only looks up a bean while this
	 * field is still null.
	 */
	public void setVoicemailManager(IVoicemailManager voicemailManager) {
		logger.trace("setVoicemailManager(voicemailManager='<>')", voicemailManager);
		this.voicemailManager = voicemailManager;
		logger.traceExit("setVoicemailManager returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * initialize overwrites this value if the context holds the invoker bean, so setting it only
	 * sticks when that bean is absent.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Must run before any operation; the rmq helpers call methods on invoker directly, so with
	 * neither target set they would fail with a NullPointerException rather than this method's
	 * clear error.
	 */
	public void initialize() {
		logger.trace("initialize()");
        // The proxy bean is tried first; the impl bean on the next line is used only if no proxy
        // bean exists, and neither lookup replaces a manager already injected.
        if (voicemailManager == null && SpringApplicationContext.containsBean("voicemailManagerProxy"))
	        	voicemailManager = (IVoicemailManager) SpringApplicationContext.getBean("voicemailManagerProxy");
        if (voicemailManager == null && SpringApplicationContext.containsBean("voicemailManagerImpl"))
        		voicemailManager = (IVoicemailManager) SpringApplicationContext.getBean("voicemailManagerImpl");

		// Looked up whether or not a local manager was found; with both present the invoker is
		// held but not used by the operations.
		if (SpringApplicationContext.containsBean("voicemailManagerRabbitMQServiceInvoker")) {
				invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("voicemailManagerRabbitMQServiceInvoker");
		}

		// Enforces the rule that at least one target exists, so that after a successful initialize
		// the rmq path always has a non-null invoker.
		if (invoker == null && voicemailManager == null) 
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");

		logger.traceExit("initialize returns", null);
	}

		/**
		 * Routes to the remote or local helper and records timing; the stat name is
		 * "voicemailManager." plus the operation name, with the path tag as the second argument.
		 */
		@Override
		public VoicemailData markVoicemailAsRead(String voicemailId) {
			logger.trace("markVoicemailAsRead(voicemailId='<>')", voicemailId);
			if (voicemailManager == null) {
				// Taken before the call so the stat covers the full round trip, including
				// serialization and waiting for the remote reply.
				long start = System.nanoTime();
				// Set only in the catch block, so the finally block can tell a normal return from
				// a thrown exception without catching it itself.
				boolean ie_error  = false;
				try {
				return logger.traceExit("markVoicemailAsRead returns '<>'", markVoicemailAsRead_rmq(voicemailId));
				} catch (Throwable ex) {
					ie_error = true;
					// The exception leaves unchanged; the catch exists only to set the error flag
					// before finally runs.
					throw ex; // rethrow the exception
				} finally {
					// Runs on success and on failure; for example start 1000 and a finish at
					// 251000 records an elapsed time of 250000 ns with error false or true.
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.markVoicemailAsRead", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.markVoicemailAsRead", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}

			// Reached only when voicemailManager is non-null, since the remote branch above always
			// returns or throws.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("markVoicemailAsRead returns '<>'",  markVoicemailAsRead_local(voicemailId));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
			} finally {
				if (statsService != null) {
					if (ie_error == false) statsService.addStat("voicemailManager.markVoicemailAsRead", "local", false, start, System.nanoTime() - start);
					else statsService.addStat("voicemailManager.markVoicemailAsRead", "local", true, start, System.nanoTime() - start);
				}
			}
		}

		/**
		 * Wraps the single argument in an Object array and calls the remote operation by its
		 * interface method name, so the name string and argument order must match the server side.
		 */
		private VoicemailData markVoicemailAsRead_rmq(String voicemailId) {
			logger.info("markVoicemailAsRead_rmq(voicemailId='<>')",voicemailId);
				// Built with a null argument, so every operation in this class uses the same
				// routing key whatever its input.
				String routingKey = RoutingKey.buildRouitingKey(null);
				// The reply is cast to VoicemailData; a null reply passes through as null, while a
				// reply of another type throws ClassCastException, which the caller counts as an
				// error.
				return logger.infoExit("markVoicemailAsRead_rmq returns '<>'",  (VoicemailData) invoker.synchronousInvoke(new Object[] {voicemailId } , "markVoicemailAsRead", routingKey, false));
		}

		/**
		 * Same dispatch and timing pattern as markVoicemailAsRead, under the stat name
		 * voicemailManager.getVoicemail.
		 */
		@Override
		public VoicemailData getVoicemail(String voicemailId) {
			logger.trace("getVoicemail(voicemailId='<>')", voicemailId);
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error  = false;
				try {
				return logger.traceExit("getVoicemail returns '<>'", getVoicemail_rmq(voicemailId));
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.getVoicemail", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.getVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVoicemail returns '<>'",  getVoicemail_local(voicemailId));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
			} finally {
				if (statsService != null) {
					if (ie_error == false) statsService.addStat("voicemailManager.getVoicemail", "local", false, start, System.nanoTime() - start);
					else statsService.addStat("voicemailManager.getVoicemail", "local", true, start, System.nanoTime() - start);
				}
			}
		}

		/**
		 * Sends only the voicemail id and casts the remote result to VoicemailData.
		 */
		private VoicemailData getVoicemail_rmq(String voicemailId) {
			logger.info("getVoicemail_rmq(voicemailId='<>')",voicemailId);
				String routingKey = RoutingKey.buildRouitingKey(null);
				return logger.infoExit("getVoicemail_rmq returns '<>'",  (VoicemailData) invoker.synchronousInvoke(new Object[] {voicemailId } , "getVoicemail", routingKey, false));
		}

		/**
		 * Same routing and timing pattern; both the id and the data object are passed through
		 * unchanged to whichever path is chosen.
		 */
		@Override
		public VoicemailData updateVoicemail(String voicemailId,VoicemailData data) {
			logger.trace("updateVoicemail(voicemailId='<>', data='<>')", voicemailId, data);
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error  = false;
				try {
				return logger.traceExit("updateVoicemail returns '<>'", updateVoicemail_rmq(voicemailId, data));
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.updateVoicemail", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.updateVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updateVoicemail returns '<>'",  updateVoicemail_local(voicemailId, data));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
			} finally {
				if (statsService != null) {
					if (ie_error == false) statsService.addStat("voicemailManager.updateVoicemail", "local", false, start, System.nanoTime() - start);
					else statsService.addStat("voicemailManager.updateVoicemail", "local", true, start, System.nanoTime() - start);
				}
			}
		}

		/**
		 * Argument order in the array, id then data, must match the remote method's parameter
		 * order.
		 */
		private VoicemailData updateVoicemail_rmq(String voicemailId,VoicemailData data) {
			logger.info("updateVoicemail_rmq(voicemailId='<>', data='<>')",voicemailId, data);
				String routingKey = RoutingKey.buildRouitingKey(null);
				return logger.infoExit("updateVoicemail_rmq returns '<>'",  (VoicemailData) invoker.synchronousInvoke(new Object[] {voicemailId, data } , "updateVoicemail", routingKey, false));
		}

		/**
		 * Returns nothing, so unlike the getter operations it uses an if/else and logs its exit
		 * once after both branches.
		 */
		@Override
		public void removeVoicemail(String voicemailId) {
			logger.trace("removeVoicemail(voicemailId='<>')", voicemailId);
			// Chooses the remote path when no local manager is set; both branches record a stat
			// under voicemailManager.removeVoicemail.
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					removeVoicemail_rmq(voicemailId);
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.removeVoicemail", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.removeVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			} else {
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					removeVoicemail_local(voicemailId);
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.removeVoicemail", "local", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.removeVoicemail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			// Reached only when the chosen branch completed without throwing; exceptions skip this
			// exit log.
			logger.traceExit("removeVoicemail returns", null);
		}

		/**
		 * Any value returned by the remote call is discarded, because the operation returns void.
		 */
		private void removeVoicemail_rmq(String voicemailId) { 
			logger.info("removeVoicemail_rmq(voicemailId='<>')",voicemailId);
				String routingKey = RoutingKey.buildRouitingKey(null);
				invoker.synchronousInvoke(new Object[] {voicemailId } , "removeVoicemail", routingKey, false);
				logger.infoExit("removeVoicemail_rmq returns", null);
		}

		/**
		 * Same pattern, passing the paging cursor along with the id; a null cursor is forwarded as
		 * is on both paths.
		 */
		@Override
		public ContactLookupResultData getVoicemailContacts(String voicemailId,String cursor) {
			logger.trace("getVoicemailContacts(voicemailId='<>', cursor='<>')", voicemailId, cursor);
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error  = false;
				try {
				return logger.traceExit("getVoicemailContacts returns '<>'", getVoicemailContacts_rmq(voicemailId, cursor));
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.getVoicemailContacts", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.getVoicemailContacts", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVoicemailContacts returns '<>'",  getVoicemailContacts_local(voicemailId, cursor));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
			} finally {
				if (statsService != null) {
					if (ie_error == false) statsService.addStat("voicemailManager.getVoicemailContacts", "local", false, start, System.nanoTime() - start);
					else statsService.addStat("voicemailManager.getVoicemailContacts", "local", true, start, System.nanoTime() - start);
				}
			}
		}

		/**
		 * Result is cast to ContactLookupResultData; the cursor is sent second, after the id.
		 */
		private ContactLookupResultData getVoicemailContacts_rmq(String voicemailId,String cursor) {
			logger.info("getVoicemailContacts_rmq(voicemailId='<>', cursor='<>')",voicemailId, cursor);
				String routingKey = RoutingKey.buildRouitingKey(null);
				return logger.infoExit("getVoicemailContacts_rmq returns '<>'",  (ContactLookupResultData) invoker.synchronousInvoke(new Object[] {voicemailId, cursor } , "getVoicemailContacts", routingKey, false));
		}

		/**
		 * Void operation with if/else dispatch; records its stat under voicemailManager.returnCall
		 * with the path tag.
		 */
		@Override
		public void returnCall(String voicemailId,ReturnCallExternalOptionData externalOptions) {
			logger.trace("returnCall(voicemailId='<>', externalOptions='<>')", voicemailId, externalOptions);
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					returnCall_rmq(voicemailId, externalOptions);
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.returnCall", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.returnCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			} else {
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					returnCall_local(voicemailId, externalOptions);
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.returnCall", "local", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.returnCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			logger.traceExit("returnCall returns", null);
		}

		/**
		 * The external options object goes into the argument array unchanged, after the id; the
		 * remote return value is ignored.
		 */
		private void returnCall_rmq(String voicemailId,ReturnCallExternalOptionData externalOptions) { 
			logger.info("returnCall_rmq(voicemailId='<>', externalOptions='<>')",voicemailId, externalOptions);
				String routingKey = RoutingKey.buildRouitingKey(null);
				invoker.synchronousInvoke(new Object[] {voicemailId, externalOptions } , "returnCall", routingKey, false);
				logger.infoExit("returnCall_rmq returns", null);
		}

		/**
		 * Void operation; records its stat under voicemailManager.transferVoicemail for either
		 * path.
		 */
		@Override
		public void transferVoicemail(String voicemailId,VoicemailTransferDestinationData destination) {
			logger.trace("transferVoicemail(voicemailId='<>', destination='<>')", voicemailId, destination);
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					transferVoicemail_rmq(voicemailId, destination);
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.transferVoicemail", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.transferVoicemail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			} else {
				long start = System.nanoTime();
				boolean ie_error = false;
				try {
					transferVoicemail_local(voicemailId, destination);
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.transferVoicemail", "local", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.transferVoicemail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
			logger.traceExit("transferVoicemail returns", null);
		}

		/**
		 * Sends the id and destination in that order and discards any remote result.
		 */
		private void transferVoicemail_rmq(String voicemailId,VoicemailTransferDestinationData destination) { 
			logger.info("transferVoicemail_rmq(voicemailId='<>', destination='<>')",voicemailId, destination);
				String routingKey = RoutingKey.buildRouitingKey(null);
				invoker.synchronousInvoke(new Object[] {voicemailId, destination } , "transferVoicemail", routingKey, false);
				logger.infoExit("transferVoicemail_rmq returns", null);
		}

		/**
		 * Paged listing; the boxed Integer and Boolean parameters may be null and are forwarded
		 * unchanged to either path.
		 */
		@Override
		public VoicemailLookupResultData getVoicemails(String cursor,Integer pageSize,Boolean newerFirst) {
			logger.trace("getVoicemails(cursor='<>', pageSize='<>', newerFirst='<>')", cursor, pageSize, newerFirst);
			if (voicemailManager == null) {
				long start = System.nanoTime();
				boolean ie_error  = false;
				try {
				return logger.traceExit("getVoicemails returns '<>'", getVoicemails_rmq(cursor, pageSize, newerFirst));
				} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
				} finally {
					if (statsService != null) {
						if (ie_error == false) statsService.addStat("voicemailManager.getVoicemails", "rmq", false, start, System.nanoTime() - start);
						else statsService.addStat("voicemailManager.getVoicemails", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getVoicemails returns '<>'",  getVoicemails_local(cursor, pageSize, newerFirst));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex; // rethrow the exception
			} finally {
				if (statsService != null) {
					if (ie_error == false) statsService.addStat("voicemailManager.getVoicemails", "local", false, start, System.nanoTime() - start);
					else statsService.addStat("voicemailManager.getVoicemails", "local", true, start, System.nanoTime() - start);
				}
			}
		}

		/**
		 * Three arguments are sent as cursor, page size, newer-first, and the reply is cast to
		 * VoicemailLookupResultData.
		 */
		private VoicemailLookupResultData getVoicemails_rmq(String cursor,Integer pageSize,Boolean newerFirst) {
			logger.info("getVoicemails_rmq(cursor='<>', pageSize='<>', newerFirst='<>')",cursor, pageSize, newerFirst);
				String routingKey = RoutingKey.buildRouitingKey(null);
				return logger.infoExit("getVoicemails_rmq returns '<>'",  (VoicemailLookupResultData) invoker.synchronousInvoke(new Object[] {cursor, pageSize, newerFirst } , "getVoicemails", routingKey, false));
		}

	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}	

		/**
		 * Calls the local implementation and normalizes errors: an F9RuntimeException is rethrown
		 * as is, and anything else is wrapped in a new F9RuntimeException.
		 */
		private VoicemailData markVoicemailAsRead_local(String voicemailId) {
		try {

			// Repeats the null check made by the caller; if the field is null here the call fails
			// with a retry message instead of a NullPointerException.
			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			return voicemailManager.markVoicemailAsRead(voicemailId);
		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, otherwise the exception itself, then
			// throws what logger.throwing gives back for that same exception.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other throwable, checked or unchecked, is logged along with its direct cause so
			// both appear in the log before wrapping.
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			// Wrapping keeps the original throwable as the constructor argument, so callers see
			// only F9RuntimeException from the local path.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Same guard and error normalization as markVoicemailAsRead_local, delegating to
		 * getVoicemail.
		 */
		private VoicemailData getVoicemail_local(String voicemailId) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			return voicemailManager.getVoicemail(voicemailId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Same guard and error normalization, passing id and data to the local updateVoicemail.
		 */
		private VoicemailData updateVoicemail_local(String voicemailId,VoicemailData data) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			return voicemailManager.updateVoicemail(voicemailId, data);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Void variant of the same pattern; a successful local remove simply returns.
		 */
		private void removeVoicemail_local(String voicemailId) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			voicemailManager.removeVoicemail(voicemailId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Same pattern, forwarding id and cursor to the local getVoicemailContacts.
		 */
		private ContactLookupResultData getVoicemailContacts_local(String voicemailId,String cursor) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			return voicemailManager.getVoicemailContacts(voicemailId, cursor);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Same pattern, forwarding id and external options to the local returnCall.
		 */
		private void returnCall_local(String voicemailId,ReturnCallExternalOptionData externalOptions) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			voicemailManager.returnCall(voicemailId, externalOptions);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Same pattern, forwarding id and destination to the local transferVoicemail.
		 */
		private void transferVoicemail_local(String voicemailId,VoicemailTransferDestinationData destination) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			voicemailManager.transferVoicemail(voicemailId, destination);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
		/**
		 * Same pattern for the paged listing; the three arguments keep their order and null
		 * values.
		 */
		private VoicemailLookupResultData getVoicemails_local(String cursor,Integer pageSize,Boolean newerFirst) {
		try {

			if (voicemailManager == null)
			{
				logger.trace("service voicemailManager not initialized yet.");
				throw new F9RuntimeException("voicemailManager is initializing now, please retry in few seconds.");
			}
			// Whatever the implementation returns, including null, goes back to the caller, which
			// logs it and records a success stat.
			return voicemailManager.getVoicemails(cursor, pageSize, newerFirst);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
