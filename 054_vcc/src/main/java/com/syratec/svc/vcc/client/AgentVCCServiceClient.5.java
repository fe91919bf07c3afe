package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * This class delegates each IAgentVCCService call either to a local implementation or over
 * RabbitMQ, and times every call. All public methods follow one pattern: an entry trace, a path
 * choice, a timed call with a stat in finally, then an exit trace.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
	
	/**
	 * The logger category is prefixed so that this client's logs can be filtered together with the
	 * other init processors.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ AgentVCCServiceClient.class.getName());
	
	/**
	 * This field is injected by name, and it may stay null. Every use below checks for null before
	 * use.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * The invoker is used only on the remote path. It has to be set before any call is made while
	 * no local service is present.
	 */
	private RabbitMQServiceInvoker invoker;
	
	// When no local service is available, calls go over RabbitMQ.
	private IAgentVCCService agentVCCService;
	
	@Override
	public void onCanUseVideoUpdated(final boolean canUseVideo) {
		logger.trace("onCanUseVideoUpdated(canUseVideo='<>')", new Object[]{canUseVideo});		
		// The local service is chosen whenever one is set. The stat label "rmq" or "local" records
		// which path handled the call, so latency can be compared per transport under the same
		// key, "agentVCCService.<method>".
		if (agentVCCService == null) {
			// The start time is taken before the remote call so that the recorded duration covers
			// the whole blocking round trip. System.nanoTime suits only elapsed time. For example,
			// start 1000 and end 5000 record a duration of 4000 ns.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onCanUseVideoUpdated_rmq(canUseVideo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The stats service is optional. When it is not injected the call still runs but
				// nothing is recorded, so it must never be dereferenced without this check.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onCanUseVideoUpdated_local(canUseVideo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// The exit trace is reached only when the selected path did not throw. A failed call
		// therefore shows an entry trace with no matching exit, and an error stat.
		logger.traceExit("onCanUseVideoUpdated returns", null);
	}
	
	/**
	 * Each _rmq method packs its arguments, builds the key and calls the invoker synchronously.
	 * The boolean false is passed the same way on every call.
	 */
	private void onCanUseVideoUpdated_rmq(final boolean canUseVideo) {
		logger.info("onCanUseVideoUpdated_rmq(canUseVideo='<>')", new Object[]{canUseVideo});
		Object[] array = new Object[]{canUseVideo};
		// Every remote call builds its routing key from null, so all methods of this client share
		// one routing target. A per-call key would have to be passed here.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The argument array is positional and must stay in the same order as the interface
		// parameters, since only the method name travels with it. The call blocks until a reply
		// arrives or the invoker fails, and any failure propagates to the timing wrapper above.
		invoker.synchronousInvoke(array,"onCanUseVideoUpdated",routingKey,false);
		logger.infoExit("onCanUseVideoUpdated_rmq returns", null);
	}
	
	@Override
	public String getTimeZone() {
		logger.trace("getTimeZone()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit hands back the value it logs, which is why its result is cast and
				// returned. Wrapping the call this way logs the result without a temporary
				// variable. If the remote call throws, no exit line is logged.
				return (String) logger.traceExit("getTimeZone returns '<>'", this.getTimeZone_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getTimeZone",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getTimeZone",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (String) logger.traceExit("getTimeZone returns '<>'", this.getTimeZone_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getTimeZone",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getTimeZone",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private String getTimeZone_rmq() {
		logger.info("getTimeZone_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast of the invoker result is unchecked at compile time. If the remote side returns
		// another type, a ClassCastException surfaces here and is counted as an error stat by the
		// caller.
		return (String) logger.infoExit("getTimeZone_rmq returns '<>'",(String)invoker.synchronousInvoke(array,"getTimeZone",routingKey,false));
	}
	
	@Override
	public FullStateData setState(final PresenceData presence,
			final PresenceNotifyReason reason) {
		logger.trace("setState(presence='<>', reason='<>')", new Object[]{presence, reason});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (FullStateData) logger.traceExit("setState returns '<>'", this.setState_rmq(presence,reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.setState",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.setState",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (FullStateData) logger.traceExit("setState returns '<>'", this.setState_local(presence,reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.setState",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.setState",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private FullStateData setState_rmq(final PresenceData presence, final PresenceNotifyReason reason) {
		logger.info("setState_rmq(presence='<>', reason='<>')", new Object[]{presence, reason});
		// Presence comes before reason to match the parameter order of setState on the receiving
		// side.
		Object[] array = new Object[]{presence, reason};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (FullStateData) logger.infoExit("setState_rmq returns '<>'",(FullStateData) invoker.synchronousInvoke(array,"setState",routingKey,false));
	}
	
	@Override
	public Collection<FdmUserGroupValue> getAvailableSkills() {
		logger.trace("getAvailableSkills()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The collection comes back from the invoker as an Object and is cast without
				// checking its element type. A wrong element type fails only when an element is
				// read later.
				return (Collection<FdmUserGroupValue>) logger.traceExit("getAvailableSkills returns '<>'", this.getAvailableSkills_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<FdmUserGroupValue>) logger.traceExit("getAvailableSkills returns '<>'", this.getAvailableSkills_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<FdmUserGroupValue> getAvailableSkills_rmq() {
		logger.info("getAvailableSkills_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<FdmUserGroupValue>) logger.infoExit("getAvailableSkills_rmq returns '<>'",(Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array,"getAvailableSkills",routingKey,false));
	}
	
	@Override
	public void onMiscConfigChanged(final AgentMiscConfig miscConfig) {
		logger.trace("onMiscConfigChanged(miscConfig='<>')", new Object[]{miscConfig});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onMiscConfigChanged_rmq(miscConfig);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onMiscConfigChanged_local(miscConfig);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onMiscConfigChanged returns", null);
	}
	
	private void onMiscConfigChanged_rmq(final AgentMiscConfig miscConfig) {
		logger.info("onMiscConfigChanged_rmq(miscConfig='<>')", new Object[]{miscConfig});
		Object[] array = new Object[]{miscConfig};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onMiscConfigChanged",routingKey,false);
		logger.infoExit("onMiscConfigChanged_rmq returns", null);
	}
	
	@Override
	public void uploadEventSoundFile(final AgentEventSoundType eventType,
			final String filename, final byte[] file) {
		// The byte content of the file is logged at trace level along with the event type and
		// filename.
		logger.trace("uploadEventSoundFile(eventType='<>', filename='<>', file='<>')", new Object[]{eventType, filename, file});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.uploadEventSoundFile_rmq(eventType,filename,file);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.uploadEventSoundFile_local(eventType,filename,file);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("uploadEventSoundFile returns", null);
	}
	
	private void uploadEventSoundFile_rmq(final AgentEventSoundType eventType,
			final String filename, final byte[] file) {
		logger.info("uploadEventSoundFile_rmq(eventType='<>', filename='<>', file='<>')", new Object[]{eventType, filename, file});
		// The raw byte array is sent as-is, so its size goes straight into the message. It is also
		// passed to the info and trace logs, which print whatever the logger makes of an array.
		Object[] array = new Object[]{eventType, filename, file};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"uploadEventSoundFile",routingKey,false);
		logger.infoExit("uploadEventSoundFile_rmq returns", null);
	}
	
	@Override
	public Collection<InteractionData> getInteractions() {
		logger.trace("getInteractions()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<InteractionData>) logger.traceExit("getInteractions returns '<>'", this.getInteractions_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getInteractions",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getInteractions",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<InteractionData>) logger.traceExit("getInteractions returns '<>'", this.getInteractions_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getInteractions",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getInteractions",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<InteractionData> getInteractions_rmq() {
		logger.info("getInteractions_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<InteractionData>) logger.infoExit("getInteractions_rmq returns '<>'",(Collection<InteractionData>) invoker.synchronousInvoke(array,"getInteractions",routingKey,false));
	}
	
	@Override
	public void checkIfHasNoActiveVoiceTask() {
		logger.trace("checkIfHasNoActiveVoiceTask()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.checkIfHasNoActiveVoiceTask_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.checkIfHasNoActiveVoiceTask_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("checkIfHasNoActiveVoiceTask returns", null);
	}
	
	private void checkIfHasNoActiveVoiceTask_rmq() {
		logger.info("checkIfHasNoActiveVoiceTask_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"checkIfHasNoActiveVoiceTask",routingKey,false);
		logger.infoExit("checkIfHasNoActiveVoiceTask_rmq returns", null);
	}
	
	@Override
	public Collection<LogoutRestriction> canLogout() {
		logger.trace("canLogout()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<LogoutRestriction>) logger.traceExit("canLogout returns '<>'", this.canLogout_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.canLogout",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.canLogout",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<LogoutRestriction>) logger.traceExit("canLogout returns '<>'", this.canLogout_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.canLogout",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.canLogout",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<LogoutRestriction> canLogout_rmq() {
		logger.info("canLogout_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<LogoutRestriction>) logger.infoExit("canLogout_rmq returns '<>'",(Collection<LogoutRestriction>) invoker.synchronousInvoke(array,"canLogout",routingKey,false));
	}
	
	@Override
	public void onVoiceStatusChanged() {
		logger.trace("onVoiceStatusChanged()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onVoiceStatusChanged_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onVoiceStatusChanged_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onVoiceStatusChanged returns", null);
	}
	
	private void onVoiceStatusChanged_rmq() {
		logger.info("onVoiceStatusChanged_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onVoiceStatusChanged",routingKey,false);
		logger.infoExit("onVoiceStatusChanged_rmq returns", null);
	}
	
	@Override
	public FullStateData getFullState() {
		logger.trace("getFullState()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (FullStateData) logger.traceExit("getFullState returns '<>'", this.getFullState_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getFullState",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getFullState",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (FullStateData) logger.traceExit("getFullState returns '<>'", this.getFullState_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getFullState",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getFullState",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private FullStateData getFullState_rmq() {
		logger.info("getFullState_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (FullStateData) logger.infoExit("getFullState_rmq returns '<>'",(FullStateData) invoker.synchronousInvoke(array,"getFullState",routingKey,false));
	}
	
}
