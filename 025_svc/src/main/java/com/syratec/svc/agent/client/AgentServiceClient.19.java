package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.TransferToGroupBody;

import javax.annotation.Resource;

/**
 * Client side of IAgentService. Each public method picks one of two paths: when agentService is
 * null the call goes over RabbitMQ through invoker, otherwise it goes to the in-process service.
 * Either way the call is timed and recorded in statsService.
 */
public class AgentServiceClient implements IAgentService,
    IBeanInitProcessor {
  /**
   * The category is the class name behind a fixed prefix, so log configuration for that prefix
   * also covers this client.
   */
  private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
      + AgentServiceClient.class.getName());

  /**
   * Optional. Every addStat call is guarded by a null check, so a missing stats bean only turns
   * off timing and never blocks the call itself.
   */
  @Resource(name = "statServiceImpl")
  private IStatService statsService;


  /**
   * Same shape as the other _rmq helpers, with three parameters in a fixed order: agentId, callId,
   * contentType. No public method shown here calls it.
   */
  private void resumeVerintRecording_rmq(String agentId, String callId, ContentType contentType) {
    logger.info("resumeVerintRecording_rmq(agentId='<>', callId='<>', contentType='<>')",
        new Object[] {agentId, callId, contentType});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = callId;
    params[2] = contentType;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "resumeVerintRecording", routingKey, false);
    logger.infoExit("resumeVerintRecording_rmq returns", null);
  }


  @Override
  public void transferToGroup(String agentId, String interactionId, TransferToGroupBody transferBody) {
    logger.trace("transferToGroup(agentId='<>', interactionId='<>', transferBody='<>')",
        new Object[] {agentId, interactionId, transferBody});
    // The RabbitMQ path is taken only when no local service is present. The stat's second
    // argument, "rmq" or "local", records which path served the call.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      // Timing starts before the try block, so the recorded duration covers the whole remote round
      // trip, including any time spent before a failure.
      start = System.nanoTime();
      try {
        // A void remote call. It returns only after synchronousInvoke completes, so the stat
        // measures the full reply wait and not just the send.
        transferToGroup_rmq(agentId, interactionId, transferBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        // The stat is written in finally, so every attempt is counted once, whether it succeeds or
        // fails. Duration is System.nanoTime() minus start; for example, a start of 1,000,000 and
        // an end of 4,500,000 records 3,500,000 ns.
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.transferToGroup", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.transferToGroup", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        transferToGroup_local(agentId, interactionId, transferBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.transferToGroup", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.transferToGroup", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("transferToGroup returns", null);
  }

  /**
   * Sends transferToGroup over RabbitMQ. The parameter array's order and length must match what
   * the receiving side expects for this operation name: agentId, interactionId, transferBody.
   */
  private void transferToGroup_rmq(String agentId, String interactionId, TransferToGroupBody transferBody) {
    logger.info("transferToGroup_rmq(agentId='<>', interactionId='<>', transferBody='<>')",
        new Object[] {agentId, interactionId, transferBody});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = interactionId;
    params[2] = transferBody;
    // A null argument is passed for the routing key, the same in every _rmq method here, so all
    // agent calls use the same key built from null.
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The operation name string must match the remote method exactly; renaming the Java method
    // does not change what is invoked. The final false argument is the same in every call in this
    // class.
    invoker.synchronousInvoke(params, "transferToGroup", routingKey, false);
    logger.infoExit("transferToGroup_rmq returns", null);
  }

  @Override
  public void rejectInteraction(String agentId, String interactionId, Integer reason) {
    logger.trace("rejectInteraction(agentId='<>', interactionId='<>', reason='<>')", new Object[] {
        agentId, interactionId, reason});
    // Same dispatch as transferToGroup. The stat name "agentService.rejectInteraction" is kept
    // apart from other operations so per-operation counts and timings stay separate.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        rejectInteraction_rmq(agentId, interactionId, reason);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.rejectInteraction", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.rejectInteraction", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        rejectInteraction_local(agentId, interactionId, reason);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.rejectInteraction", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.rejectInteraction", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("rejectInteraction returns", null);
  }

  /**
   * reason is boxed as Integer and goes into the array as is, so a null reason is sent unchanged
   * rather than failing here.
   */
  private void rejectInteraction_rmq(String agentId, String interactionId, Integer reason) {
    logger.info("rejectInteraction_rmq(agentId='<>', interactionId='<>', reason='<>')",
        new Object[] {agentId, interactionId, reason});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = interactionId;
    params[2] = reason;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "rejectInteraction", routingKey, false);
    logger.infoExit("rejectInteraction_rmq returns", null);
  }


  @Override
  public void setSettings(String agentId, SetSettingsBody setSettingsBody) {
    logger.trace("setSettings(agentId='<>', setSettingsBody='<>')", new Object[] {agentId, setSettingsBody});
    // Dispatch and timing follow the same pattern as the other void operations, recorded under
    // "agentService.setSettings".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSettings_rmq(agentId, setSettingsBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSettings", "rmq", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSettings", "rmq", true, start, System.nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSettings_local(agentId, setSettingsBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSettings", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSettings", "local", true, start, System.nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("setSettings returns", null);
  }

  /**
   * Two-element parameter array: agentId, then setSettingsBody. Its length and order are the
   * remote contract for "setSettings".
   */
  private void setSettings_rmq(String agentId, SetSettingsBody setSettingsBody) {
    logger.info("setSettings_rmq(agentId='<>', setSettingsBody='<>')", new Object[] {agentId, setSettingsBody});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = setSettingsBody;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "setSettings", routingKey, false);
    logger.infoExit("setSettings_rmq returns", null);
  }


  @Override
  public WorksheetInfo setCallWorksheet(String agentId, String callId, WorksheetInfo worksheetInfo) {
    logger.trace("setCallWorksheet(agentId='<>', callId='<>', worksheetInfo='<>')", new Object[] {
        agentId, callId, worksheetInfo});
    // For methods that return a value, the return happens inside the try. The finally block still
    // runs afterwards, so the stat is recorded before the value reaches the caller.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        // traceExit logs the result and hands back its argument, which is then cast back to
        // WorksheetInfo. The logger call therefore sits on the return path, and it must keep
        // returning its argument.
        return (WorksheetInfo) logger.traceExit("setCallWorksheet returns '<>'",
            setCallWorksheet_rmq(agentId, callId, worksheetInfo));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setCallWorksheet", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setCallWorksheet", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      // The local path returns the same type through the same traceExit pass-through, so both
      // paths log the result identically.
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (WorksheetInfo) logger.traceExit("setCallWorksheet returns '<>'",
            setCallWorksheet_local(agentId, callId, worksheetInfo));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setCallWorksheet", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setCallWorksheet", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
  }

  /**
   * The remote reply comes back as Object and is cast to WorksheetInfo. A reply of any other type
   * throws ClassCastException here, and the caller records it as an error stat. A null reply
   * passes the cast as null.
   */
  private WorksheetInfo setCallWorksheet_rmq(String agentId, String callId, WorksheetInfo worksheetInfo) {
    logger.info("setCallWorksheet_rmq(agentId='<>', callId='<>', worksheetInfo='<>')",
        new Object[] {agentId, callId, worksheetInfo});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = callId;
    params[2] = worksheetInfo;
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The cast is applied twice: first to the invoker result, then to what infoExit returns. Both
    // are needed because each call is declared to return Object.
    return (WorksheetInfo) logger.infoExit("setCallWorksheet_rmq returns '<>'",
        (WorksheetInfo) invoker.synchronousInvoke(params, "setCallWorksheet", routingKey, false));
  }


  @Override
  public void stopAudioPlaying(String agentId, String callId) {
    logger.trace("stopAudioPlaying(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    // Same dispatch pattern as the other operations, with stats under
    // "agentService.stopAudioPlaying".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        stopAudioPlaying_rmq(agentId, callId);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.stopAudioPlaying", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.stopAudioPlaying", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        stopAudioPlaying_local(agentId, callId);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.stopAudioPlaying", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.stopAudioPlaying", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("stopAudioPlaying returns", null);
  }

  /**
   * The parameter order agentId, callId matches the remote "stopAudioPlaying" operation.
   */
  private void stopAudioPlaying_rmq(String agentId, String callId) {
    logger.info("stopAudioPlaying_rmq(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = callId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "stopAudioPlaying", routingKey, false);
    logger.infoExit("stopAudioPlaying_rmq returns", null);
  }


  @Override
  public CampaignsConfigInfo getCampaignsConfig(String agentId) {
    logger.trace("getCampaignsConfig(agentId='<>')", new Object[] {agentId});
    // The timed block wraps both the lookup and the trace logging of its result, so logging time
    // is included in the recorded duration.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (CampaignsConfigInfo) logger.traceExit("getCampaignsConfig returns '<>'",
            getCampaignsConfig_rmq(agentId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.getCampaignsConfig", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.getCampaignsConfig", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (CampaignsConfigInfo) logger.traceExit("getCampaignsConfig returns '<>'",
            getCampaignsConfig_local(agentId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.getCampaignsConfig", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.getCampaignsConfig", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
  }

  /**
   * Single-argument call. The params array still has to be an array, even with one element.
   */
  private CampaignsConfigInfo getCampaignsConfig_rmq(String agentId) {
    logger.info("getCampaignsConfig_rmq(agentId='<>')", new Object[] {agentId});
    Object[] params = new Object[1];
    params[0] = agentId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return (CampaignsConfigInfo) logger.infoExit("getCampaignsConfig_rmq returns '<>'",
        (CampaignsConfigInfo) invoker.synchronousInvoke(params, "getCampaignsConfig", routingKey,
            false));
  }


  @Override
  public void makeCallToSkill(String agentId, SkillCallDestinationInfo destination) {
    logger.trace("makeCallToSkill(agentId='<>', destination='<>')", new Object[] {agentId, destination});
    // Dispatch follows the same pattern; stats go under "agentService.makeCallToSkill".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        makeCallToSkill_rmq(agentId, destination);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.makeCallToSkill", "rmq", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.makeCallToSkill", "rmq", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        makeCallToSkill_local(agentId, destination);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.makeCallToSkill", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.makeCallToSkill", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("makeCallToSkill returns", null);
  }

  /**
   * Sends agentId and the skill destination as a two-element array to "makeCallToSkill".
   */
  private void makeCallToSkill_rmq(String agentId, SkillCallDestinationInfo destination) {
    logger.info("makeCallToSkill_rmq(agentId='<>', destination='<>')", new Object[] {agentId, destination});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = destination;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "makeCallToSkill", routingKey, false);
    logger.infoExit("makeCallToSkill_rmq returns", null);
  }


  @Override
  public CallInfo addConferenceExternalParticipant(String agentId, String callId,
      ConferenceExternalParticipantInfo participant) {
    logger
        .trace(
            "addConferenceExternalParticipant(agentId='<>', callId='<>', participant='<>')",
            new Object[] {agentId, callId, participant});
    // Returns the CallInfo from whichever path ran. Stats are recorded in finally under
    // "agentService.addConferenceExternalParticipant".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (CallInfo) logger.traceExit(
            "addConferenceExternalParticipant returns '<>'", addConferenceExternalParticipant_rmq(
                agentId, callId, participant));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.addConferenceExternalParticipant", "rmq", false,
                start, System.nanoTime() - start);
          } else {
            statsService.addStat("agentService.addConferenceExternalParticipant", "rmq", true,
                start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (CallInfo) logger.traceExit(
            "addConferenceExternalParticipant returns '<>'",
            addConferenceExternalParticipant_local(agentId, callId, participant));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.addConferenceExternalParticipant", "local", false,
                start, System.nanoTime() - start);
          } else {
            statsService.addStat("agentService.addConferenceExternalParticipant", "local", true,
                start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Three ordered parameters: agentId, callId, participant. The reply is cast to CallInfo, so a
   * non-CallInfo reply fails here.
   */
  private CallInfo addConferenceExternalParticipant_rmq(String agentId, String callId,
      ConferenceExternalParticipantInfo participant) {
    logger.info(
        "addConferenceExternalParticipant_rmq(agentId='<>', callId='<>', participant='<>')",
        new Object[] {agentId, callId, participant});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = callId;
    params[2] = participant;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return (CallInfo) logger.infoExit("addConferenceExternalParticipant_rmq returns '<>'",
        (CallInfo) invoker.synchronousInvoke(params, "addConferenceExternalParticipant",
            routingKey, false));
  }


  @Override
  public void setSentiment(String agentId, String interactionId, SentimentBody sentimentBody) {
    logger.trace("setSentiment(agentId='<>', interactionId='<>', sentimentBody='<>')", new Object[] {
        agentId, interactionId, sentimentBody});
    // Dispatch follows the same pattern; stats go under "agentService.setSentiment".
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSentiment_rmq(agentId, interactionId, sentimentBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSentiment", "rmq", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSentiment", "rmq", true, start, System.nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        setSentiment_local(agentId, interactionId, sentimentBody);
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.setSentiment", "local", false, start, System
                .nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.setSentiment", "local", true, start, System
                .nanoTime()
                - start);
          }
        }
      }
    }
    logger.traceExit("setSentiment returns", null);
  }

  /**
   * The parameter order agentId, interactionId, sentimentBody must match the remote "setSentiment"
   * operation.
   */
  private void setSentiment_rmq(String agentId, String interactionId, SentimentBody sentimentBody) {
    logger.info("setSentiment_rmq(agentId='<>', interactionId='<>', sentimentBody='<>')",
        new Object[] {agentId, interactionId, sentimentBody});
    Object[] params = new Object[3];
    params[0] = agentId;
    params[1] = interactionId;
    params[2] = sentimentBody;
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(params, "setSentiment", routingKey, false);
    logger.infoExit("setSentiment_rmq returns", null);
  }


  @Override
  public CallInfo unholdCall(String agentId, String callId) {
    logger.trace("unholdCall(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    // Returns the CallInfo that unholdCall produces. Timing and error accounting work as in the
    // other value-returning methods.
    if (agentService == null) {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (CallInfo) logger.traceExit("unholdCall returns '<>'", unholdCall_rmq(agentId, callId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.unholdCall", "rmq", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.unholdCall", "rmq", true, start, System.nanoTime()
                - start);
          }
        }
      }
    } else {
      long start = 0;
      boolean isError = false;
      start = System.nanoTime();
      try {
        return (CallInfo) logger.traceExit("unholdCall returns '<>'", unholdCall_local(agentId, callId));
      } catch (Throwable stats) {
        isError = true;
        throw stats;
      } finally {
        if (statsService != null) {
          if (!isError) {
            statsService.addStat("agentService.unholdCall", "local", false, start, System.nanoTime()
                - start);
          } else {
            statsService.addStat("agentService.unholdCall", "local", true, start, System.nanoTime()
                - start);
          }
        }
      }
    }
  }

  /**
   * Two parameters, agentId and callId. The reply is cast to CallInfo, and a null reply is passed
   * back as null.
   */
  private CallInfo unholdCall_rmq(String agentId, String callId) {
    logger.info("unholdCall_rmq(agentId='<>', callId='<>')", new Object[] {agentId, callId});
    Object[] params = new Object[2];
    params[0] = agentId;
    params[1] = callId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return (CallInfo) logger.infoExit("unholdCall_rmq returns '<>'", (CallInfo) invoker
        .synchronousInvoke(params, "unholdCall", routingKey, false));
  }


  /**
   * Used only on the RabbitMQ path. It must be set before any call made while agentService is
   * null, or the _rmq methods fail with a NullPointerException.
   */
  private RabbitMQServiceInvoker invoker;
  /**
   * Null selects the RabbitMQ path in every public method; a non-null value routes all calls to
   * the local implementation instead. This field is the only switch between the two paths.
   */
  private IAgentService agentService;
}
