package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Routes each agent service call either over RabbitMQ (when no local service is set)
// or to the local service, recording stats around each call.
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {
	/**
	 * The logger name is the class name prefixed with "freedom.mqclient.", so its level can be set
	 * apart from the rest of the class hierarchy.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + AgentVCCServiceMQClient.class.getName());

	/**
	 * statsService is optional. When it is null, every method still dispatches but records no
	 * stats.
	 */
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	/**
	 * Setting agentVCCService switches every method in this class from RabbitMQ to in-process
	 * calls. This field is checked again on each call, not cached.
	 */
	private IAgentVCCService agentVCCService;

	public String getContactLookupConditions_rmq() {
		logger.entry();

		// The argument array length and order must match the remote method's parameters. This
		// method takes none, so the array is empty.
		Object[] array = new Object[0];

		// Every call here builds its routing key from null. So no call carries an agent- or
		// argument-specific key, and routing depends only on the method name passed to the
		// invoker.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// logger.exit returns its argument, so the reply is logged and returned in one step. The
		// cast throws ClassCastException if the remote side replies with another type, and that
		// exception is counted as an rmq error by the caller.
		return logger.exit( (java.lang.String) invoker.synchronousInvoke(array, "getContactLookupConditions", routingKey, false));
	}

    @Override
    public String getContactLookupConditions() {
       // A null agentVCCService selects the RabbitMQ path. Because that branch always returns or
       // throws, the local path below runs only when a local service is set.
       if (agentVCCService == null) {
           // start is taken before the try so the duration covers the whole remote round trip,
           // including the failing case. It is also passed as the start mark for the stat.
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getContactLookupConditions_rmq();

           } catch (Throwable ex) {
               // Catching Throwable and rethrowing it still compiles without a throws clause,
               // because Java's precise rethrow sees that the try block can only throw unchecked
               // exceptions or errors. The flag set here is the only way the finally block can
               // tell success from failure.
               ie_error = true;
               throw ex;

           } finally {
               // The stat is written in finally, so it is recorded whether the call returns or
               // throws. A null statsService turns off timing entirely and leaves the call itself
               // unchanged.
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // This is the local path, reached only when agentVCCService is non-null. Its stats use the
       // "local" tag so they can be told apart from the "rmq" timings for the same method name.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getContactLookupConditions_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getContactLookupConditions", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getContactLookupConditions", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.exit( (com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData) invoker.synchronousInvoke(array, "getSoftphoneRegistrationData", routingKey, false));
	}

    @Override
    public SoftphoneRegistrationData getSoftphoneRegistrationData() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getSoftphoneRegistrationData_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getSoftphoneRegistrationData_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public StationData getStation_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.exit( (com.syratec.svc.vcc.agent.data.StationData) invoker.synchronousInvoke(array, "getStation", routingKey, false));
	}

    @Override
    public StationData getStation() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getStation_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getStation", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getStation", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getStation_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getStation", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getStation", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public void resetGreeting_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "resetGreeting", routingKey, false);

      logger.exit();
	}

    /**
     * The void methods use an explicit else instead of falling through after a return. Without it,
     * a successful RabbitMQ call would also run the local path.
     */
    @Override
    public void resetGreeting() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				resetGreeting_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.resetGreeting", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.resetGreeting", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           // This runs only when a local service is set. The timing and error flag are kept
           // separate from the rmq branch so each path reports under its own tag.
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				resetGreeting_local();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.resetGreeting", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.resetGreeting", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	public void onCanUseVideoUpdated_rmq(boolean canUseVideo) {
		logger.entry(canUseVideo);

		// The boolean is autoboxed into the array. It is sent as the single positional argument of
		// onCanUseVideoUpdated.
		Object[] array = new Object[1];
		array[0] = canUseVideo;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onCanUseVideoUpdated", routingKey, false);

      logger.exit();
	}

    @Override
    public void onCanUseVideoUpdated(boolean canUseVideo) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				onCanUseVideoUpdated_rmq(canUseVideo);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				onCanUseVideoUpdated_local(canUseVideo);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onCanUseVideoUpdated", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	public String getTimeZone_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.exit( (java.lang.String) invoker.synchronousInvoke(array, "getTimeZone", routingKey, false));
	}

    @Override
    public String getTimeZone() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getTimeZone_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getTimeZone", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getTimeZone", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getTimeZone_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getTimeZone", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getTimeZone", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public FullStateData setState_rmq(PresenceData presence, PresenceNotifyReason reason) {
		logger.entry(presence, reason);

		// The argument order here, presence and then reason, must match the parameter order of the
		// remote setState.
		Object[] array = new Object[2];
		array[0] = presence;
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The caller gets back the full state produced by the remote call, not the presence it
		// passed in.
		return logger.exit( (com.syratec.svc.vcc.agent.data.FullStateData) invoker.synchronousInvoke(array, "setState", routingKey, false));
	}

    @Override
    public FullStateData setState(PresenceData presence, PresenceNotifyReason reason) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return setState_rmq(presence, reason);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.setState", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.setState", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return setState_local(presence, reason);

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.setState", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.setState", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public Collection<FdmUserGroupValue> getAvailableSkills_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The invoker returns an untyped object, so the cast goes only to a raw Collection. The
		// element type FdmUserGroupValue is not checked here. A wrong element type fails later,
		// where an element is used, and outside these stats.
		return logger.exit( (java.util.Collection) invoker.synchronousInvoke(array, "getAvailableSkills", routingKey, false));
	}

    @Override
    public Collection<FdmUserGroupValue> getAvailableSkills() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getAvailableSkills_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getAvailableSkills", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getAvailableSkills", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getAvailableSkills_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getAvailableSkills", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getAvailableSkills", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public void onMiscConfigChanged_rmq(AgentMiscConfig miscConfig) {
		logger.entry(miscConfig);

		Object[] array = new Object[1];
		array[0] = miscConfig;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onMiscConfigChanged", routingKey, false);

      logger.exit();
	}

    @Override
    public void onMiscConfigChanged(AgentMiscConfig miscConfig) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				onMiscConfigChanged_rmq(miscConfig);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				onMiscConfigChanged_local(miscConfig);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.onMiscConfigChanged", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	public void uploadEventSoundFile_rmq(AgentEventSoundType eventType, String filename, byte[] file) {
		// The whole byte array is handed to the entry logger along with the event type and
		// filename.
		logger.entry(eventType, filename, file);

		// Positions 0 to 2 must follow the remote signature: event type, filename, then file
		// contents.
		Object[] array = new Object[3];
		array[0] = eventType;
		array[1] = filename;
		array[2] = file;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The call is synchronous, so an upload blocks until the invoker returns or throws. Any
		// failure is counted as an rmq error.
		invoker.synchronousInvoke(array, "uploadEventSoundFile", routingKey, false);

      logger.exit();
	}

    @Override
    public void uploadEventSoundFile(AgentEventSoundType eventType, String filename, byte[] file) {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				uploadEventSoundFile_rmq(eventType, filename, file);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				uploadEventSoundFile_local(eventType, filename, file);

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.uploadEventSoundFile", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


	public Collection<InteractionData> getInteractions_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		// Like getAvailableSkills, this casts only to a raw Collection. The InteractionData
		// elements are not checked at this point.
		return logger.exit( (java.util.Collection) invoker.synchronousInvoke(array, "getInteractions", routingKey, false));
	}

    @Override
    public Collection<InteractionData> getInteractions() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return getInteractions_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.getInteractions", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.getInteractions", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return getInteractions_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.getInteractions", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.getInteractions", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }


	public void checkIfHasNoActiveVoiceTask_rmq() {
		logger.entry();

		Object[] array = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "checkIfHasNoActiveVoiceTask", routingKey, false);

      logger.exit();
	}

    @Override
    public void checkIfHasNoActiveVoiceTask() {
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				checkIfHasNoActiveVoiceTask_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }

       } else {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				checkIfHasNoActiveVoiceTask_local();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "local", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask", "local", true, start, System.nanoTime() - start);
                   }
               }
           }
       }
    }


    @Override
    public Collection<LogoutRestriction> canLogout() {
       // canLogout follows the same dispatch and stat pattern as the other methods. A failure on
       // either path is rethrown unchanged after its stat is recorded.
       if (agentVCCService == null) {
           long start = System.nanoTime();
           boolean ie_error = false;

           try {
				return canLogout_rmq();

           } catch (Throwable ex) {
               ie_error = true;
               throw ex;

           } finally {
               if (statsService != null) {
                   if (!ie_error) {
                       statsService.addStat("agentVCCService.canLogout", "rmq", false, start, System.nanoTime() - start);
                   } else {
                       statsService.addStat("agentVCCService.canLogout", "rmq", true, start, System.nanoTime() - start);
                   }
               }
           }
       }

       // The local canLogout result is returned as is, with no wrapping or copying here.
       long start = System.nanoTime();
       boolean ie_error = false;

       try {
			return canLogout_local();

       } catch (Throwable ex) {
           ie_error = true;
           throw ex;

       } finally {
           if (statsService != null) {
               if (!ie_error) {
                   statsService.addStat("agentVCCService.canLogout", "local", false, start, System.nanoTime() - start);
               } else {
                   statsService.addStat("agentVCCService.canLogout", "local", true, start, System.nanoTime() - start);
               }
           }
       }
    }
}
