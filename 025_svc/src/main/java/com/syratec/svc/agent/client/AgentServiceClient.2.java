package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.ReplyToHistory;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Implements IAgentService by forwarding each call either to an in-process agentService or over
 * RabbitMQ through invoker. When agentService is null, every public method takes the "rmq" path;
 * otherwise it takes the "local" path. Each call also records one timing stat per invocation,
 * tagged with the path taken.
 */
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {
	/**
	 * Category is the class name behind a fixed "freedom.initprocessor." prefix. Logging
	 * configuration must target that prefixed name, not the bare class name, to control this
	 * output.
	 */
	private static final ILogger logger = Log4jLogger
			.build("freedom.initprocessor." + AgentServiceClient.class.getName());
	
	/**
	 * Injected by name. If no bean is injected, every wrapper skips its stat recording without
	 * failing, so calls still go through unmeasured.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService; 
	/**
	 * A null here is the switch that routes every call through RabbitMQ. Setting it moves all
	 * methods to the local path at once; there is no per-method choice.
	 */
	private IAgentService agentService;
	/**
	 * Used only on the rmq path. It must be non-null whenever agentService is null, or every call
	 * fails before sending anything.
	 */
	private RabbitMQServiceInvoker invoker;
	
    private void transferCallToSkills_rmq(String agentId, String callId, SkillTransferDestinationInfo destination) {
        logger.info("transferCallToSkills_rmq(agentId='<>', callId='<>', destination='<>')", new Object[] { agentId, callId, destination });
        Object[] array = new Object[] {
            agentId,
            callId,
            destination
        };
        // Passing null gives the routing key that RoutingKey builds without a specific target.
        // Every rmq method in this class uses the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name string and the order of the array elements must match the remote
        // method's name and parameter order. Renaming the interface method or reordering
        // parameters without changing this call breaks dispatch silently at compile time.
        invoker.synchronousInvoke(array, "transferCallToSkills", routingKey, false);
        logger.infoExit("transferCallToSkills_rmq returns" , null);
    }

	@Override
	public Collection<CallbackInfo> getCallbacks(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {
        // The same wrapper shape repeats in every public method. Pick the path from agentService,
        // time it with System.nanoTime, and report one stat in finally. The error flag tells
        // success from failure.
        logger.trace("getCallbacks(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')", new Object[] { agentId, fromDate, toDate, maxCompleted, includeCompleted });
        if (this.agentService == null) {
            // start comes from System.nanoTime, so it is only a monotonic origin for the elapsed
            // time, not a wall-clock timestamp. It is still passed to addStat as is.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The rmq call and the traceExit logging both run inside the try. A failure in
                // either one is counted as an error, and the recorded duration includes the
                // logging.
                return logger.traceExit("getCallbacks returns '<>'" , getCallbacks_rmq(agentId, fromDate, toDate, maxCompleted, includeCompleted));
            } catch (Throwable ex) {
                // The flag is set only on the failure path, before the rethrow. finally then
                // records the stat with error=true while the original Throwable still reaches the
                // caller unchanged.
                ie_error = true;
                // Rethrowing the caught Throwable compiles without a throws clause because Java's
                // precise rethrow treats it as whatever the try body can throw, which here is only
                // unchecked exceptions.
                throw ex;
            } finally {
                // The stat is recorded exactly once per call, whether the call returns or throws.
                // Nothing is recorded when statsService is absent.
                if (statsService != null) {
                    if (! ie_error ) {
                        // The stat name is "agentService." plus the method name. The second
                        // argument tells "rmq" apart from "local", so both paths share one name
                        // but can be compared.
                        statsService.addStat("agentService.getCallbacks", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallbacks", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Same timing and error accounting as the rmq branch, tagged "local".
                return logger.traceExit("getCallbacks returns '<>'" , getCallbacks_local(agentId, fromDate, toDate, maxCompleted, includeCompleted));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getCallbacks", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCallbacks", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<CallbackInfo> getCallbacks_rmq(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {
        logger.info("getCallbacks_rmq(agentId='<>', fromDate='<>', toDate='<>', maxCompleted='<>', includeCompleted='<>')", new Object[] { agentId, fromDate, toDate, maxCompleted, includeCompleted });
        // Boxed Long and Boolean values go into the array as given, so null arguments are
        // forwarded as nulls rather than rejected here.
        Object[] array = new Object[] {
            agentId,
            fromDate,
            toDate,
            maxCompleted,
            includeCompleted
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast unchecked to the declared type. A reply of another type fails with
        // ClassCastException, and the caller's wrapper counts that failure as an error.
        return ((Collection<com.syratec.svc.agent.info.CallbackInfo> ) logger.infoExit("getCallbacks_rmq returns '<>'" , ((Collection<CallbackInfo> ) invoker.synchronousInvoke(array, "getCallbacks", routingKey, false))));
    }

	@Override
	public void getSocialItems(String agentId, int mediaType, int pageSize, int pageStart) {
        // A void call. traceExit after the if/else runs only when neither path threw.
        logger.trace("getSocialItems(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')", new Object[] { agentId, mediaType, pageSize, pageStart });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getSocialItems_rmq(agentId, mediaType, pageSize, pageStart);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSocialItems", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSocialItems", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                getSocialItems_local(agentId, mediaType, pageSize, pageStart);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSocialItems", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSocialItems", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Reached only on success, because a thrown exception leaves the method before this line.
        logger.traceExit("getSocialItems returns" , null);
    }

    private void getSocialItems_rmq(String agentId, int mediaType, int pageSize, int pageStart) {
        logger.info("getSocialItems_rmq(agentId='<>', mediaType='<>', pageSize='<>', pageStart='<>')", new Object[] { agentId, mediaType, pageSize, pageStart });
        // The int arguments are autoboxed to Integer in the array. The remote side receives them
        // in this order: agentId, mediaType, pageSize, pageStart.
        Object[] array = new Object[] {
            agentId,
            mediaType,
            pageSize,
            pageStart
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply of a void operation is discarded. Only a thrown exception tells the caller
        // about a failure.
        invoker.synchronousInvoke(array, "getSocialItems", routingKey, false);
        logger.infoExit("getSocialItems_rmq returns" , null);
    }

	@Override
	public void makeTestCall(String agentId) {
        logger.trace("makeTestCall(agentId='<>')", new Object[] { agentId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_rmq(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.makeTestCall", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.makeTestCall", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_local(agentId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.makeTestCall", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.makeTestCall", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("makeTestCall returns" , null);
    }

    private void makeTestCall_rmq(String agentId) {
        logger.info("makeTestCall_rmq(agentId='<>')", new Object[] { agentId });
        // A single-element array is still needed, since synchronousInvoke takes the arguments
        // positionally.
        Object[] array = new Object[] {
            agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
        logger.infoExit("makeTestCall_rmq returns" , null);
    }

	@Override
	public Long updateNote(String agentId, String interactionId, String noteId, NoteBody noteBody) {
        logger.trace("updateNote(agentId='<>', interactionId='<>', noteId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteId, noteBody });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The returned Long may be null if the remote side replies with null. It is passed
                // through without a check.
                return logger.traceExit("updateNote returns '<>'" , updateNote_rmq(agentId, interactionId, noteId, noteBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateNote", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateNote", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateNote returns '<>'",  updateNote_local(agentId, interactionId, noteId, noteBody));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateNote", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateNote", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Long updateNote_rmq(String agentId, String interactionId, String noteId, NoteBody noteBody) {
        logger.info("updateNote_rmq(agentId='<>', interactionId='<>', noteId='<>', noteBody='<>')", new Object[] { agentId, interactionId, noteId, noteBody });
        Object[] array = new Object[] {
            agentId,
            interactionId,
            noteId,
            noteBody
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The outer cast restores the type after infoExit, which returns the logged value. Both
        // casts must name the same type.
        return ((Long) logger.infoExit("updateNote_rmq returns '<>'" , ((Long) invoker.synchronousInvoke(array, "updateNote", routingKey, false))));
    }

	@Override
	public Collection<FieldViewInfo> getCampaignFieldViews(String agentId, String campaignId) {
        logger.trace("getCampaignFieldViews(agentId='<>', campaignId='<>')", new Object[] { agentId, campaignId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignFieldViews returns '<>'" , getCampaignFieldViews_rmq(agentId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getCampaignFieldViews", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCampaignFieldViews", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignFieldViews returns '<>'" , getCampaignFieldViews_local(agentId, campaignId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getCampaignFieldViews", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getCampaignFieldViews", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private Collection<FieldViewInfo> getCampaignFieldViews_rmq(String agentId, String campaignId) {
        logger.info("getCampaignFieldViews_rmq(agentId='<>', campaignId='<>')", new Object[] { agentId, campaignId });
        Object[] array = new Object[] {
            agentId,
            campaignId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast to Collection<FieldViewInfo> is unchecked at runtime for its elements. A wrong
        // element type surfaces only when the caller reads an element.
        return ((Collection<com.syratec.svc.org.info.FieldViewInfo> ) logger.infoExit("getCampaignFieldViews_rmq returns '<>'" , ((Collection<FieldViewInfo> ) invoker.synchronousInvoke(array, "getCampaignFieldViews", routingKey, false))));
    }

	@Override
	public void replyToHistory(String agentId, String interactionId, ReplyToHistory replyToBody) {
        logger.trace("replyToHistory(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] { agentId, interactionId, replyToBody });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToHistory_rmq(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.replyToHistory", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.replyToHistory", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                replyToHistory_local(agentId, interactionId, replyToBody);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.replyToHistory", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.replyToHistory", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("replyToHistory returns" , null);
    }

    private void replyToHistory_rmq(String agentId, String interactionId, ReplyToHistory replyToBody) {
        logger.info("replyToHistory_rmq(agentId='<>', interactionId='<>', replyToBody='<>')", new Object[] { agentId, interactionId, replyToBody });
        // The array order must stay agentId, interactionId, replyToBody to match the remote
        // replyToHistory.
        Object[] array = new Object[] {
            agentId,
            interactionId,
            replyToBody
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "replyToHistory", routingKey, false);
        logger.infoExit("replyToHistory_rmq returns" , null);
    }

	@Override
	public VoicemailInfo updateVoicemailContact(String agentId, String voicemailId, ContactInfo contact) {
        logger.trace("updateVoicemailContact(agentId='<>', voicemailId='<>', contact='<>')", new Object[] { agentId, voicemailId, contact });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateVoicemailContact returns '<>'" , updateVoicemailContact_rmq(agentId, voicemailId, contact));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateVoicemailContact", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateVoicemailContact", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateVoicemailContact returns '<>'" , updateVoicemailContact_local(agentId, voicemailId, contact));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.updateVoicemailContact", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.updateVoicemailContact", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private VoicemailInfo updateVoicemailContact_rmq(String agentId, String voicemailId, ContactInfo contact) {
        logger.info("updateVoicemailContact_rmq(agentId='<>', voicemailId='<>', contact='<>')", new Object[] { agentId, voicemailId, contact });
        Object[] array = new Object[] {
            agentId,
            voicemailId,
            contact
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result comes back as VoicemailInfo. A null reply passes through unchanged.
        return ((VoicemailInfo) logger.infoExit("updateVoicemailContact_rmq returns '<>'" , ((VoicemailInfo) invoker.synchronousInvoke(array, "updateVoicemailContact", routingKey, false))));
    }

	@Override
	public StringValue computeSipDigest(String agentId, StringValue seed) {
        // The seed value is written to both the trace log and the rmq info log, as is the returned
        // digest. Anything sent through this call appears in logs at those levels.
        logger.trace("computeSipDigest(agentId='<>', seed='<>')", new Object[] { agentId, seed });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("computeSipDigest returns '<>'" , computeSipDigest_rmq(agentId, seed));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.computeSipDigest", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.computeSipDigest", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("computeSipDigest returns '<>'" , computeSipDigest_local(agentId, seed));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.computeSipDigest", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.computeSipDigest", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private StringValue computeSipDigest_rmq(String agentId, StringValue seed) {
        logger.info("computeSipDigest_rmq(agentId='<>', seed='<>')", new Object[] { agentId, seed });
        Object[] array = new Object[] {
            agentId,
            seed
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The digest is computed by whichever side handles the call. This client only forwards the
        // seed and casts the reply.
        return ((StringValue) logger.infoExit("computeSipDigest_rmq returns '<>'" , ((StringValue) invoker.synchronousInvoke(array, "computeSipDigest", routingKey, false))));
    }

	@Override
	public PendingConnectorInfo processCallManualConnector(String agentId, String callId, String connectorId) {
        // The arguments go to the remote side in the order agentId, callId, connectorId. The reply
        // is cast to PendingConnectorInfo.
        logger.trace("processCallManualConnector(agentId='<>', callId='<>', connectorId='<>')", new Object[] { agentId, callId, connectorId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("processCallManualConnector returns '<>'" , processCallManualConnector_rmq(agentId, callId, connectorId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.processCallManualConnector", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.processCallManualConnector", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("processCallManualConnector returns '<>'" , processCallManualConnector_local(agentId, callId, connectorId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.processCallManualConnector", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.processCallManualConnector", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }

    private PendingConnectorInfo processCallManualConnector_rmq(String agentId, String callId, String connectorId) {
        logger.info("processCallManualConnector_rmq(agentId='<>', callId='<>', connectorId='<>')", new Object[] { agentId, callId, connectorId });
        Object[] array = new Object[] {
            agentId,
            callId,
            connectorId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return ((PendingConnectorInfo) logger.infoExit("processCallManualConnector_rmq returns '<>'" , ((PendingConnectorInfo) invoker.synchronousInvoke(array, "processCallManualConnector", routingKey, false))));
    }

	@Override
	public AgentOptionsInfo getSettings(String agentId) {
        logger.trace("getSettings(agentId='<>')", new Object[] { agentId });
        if (this.agentService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Same routing rule as the other methods: rmq when agentService is null, otherwise
                // local. The stat is named "agentService.getSettings".
                return logger.traceExit("getSettings returns '<>'" , getSettings_rmq(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSettings", "rmq", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSettings", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
                
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSettings returns '<>'" , getSettings_local(agentId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (! ie_error ) {
                        statsService.addStat("agentService.getSettings", "local", false, start, (System.nanoTime() - start));
                    } else {
                        statsService.addStat("agentService.getSettings", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
    }
    
}
