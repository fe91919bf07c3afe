/*
 * Implements the supervisor organization service interface as a client that runs each call in one
 * of two ways: directly on an in-process service object, or, when that object is absent, over
 * RabbitMQ through a synchronous invoker. initialize fills these two collaborators from the Spring
 * context. Each public method then branches on whether supervisorOrganizationService is null. The
 * _rmq helper packs the arguments into an Object array and names the remote operation, while the
 * _local helper calls the service object and converts failures into F9RuntimeException. Both
 * branches time the call with System.nanoTime and, when a stats service is injected, record one
 * stat tagged rmq or local with an error flag.
 */
package com.syratec.svc.supervisor.client;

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
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.supervisor.info.CampaignListDetailsInfo;
import com.syratec.svc.supervisor.info.CampaignResetInfo;
import com.syratec.svc.supervisor.info.CampaignSystemMessageInfo;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.OutboundCampaignListStatsInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignInfo;
import com.syratec.svc.supervisor.info.SupervisorCampaignProfileInfo;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;
import com.syratec.svc.supervisor.info.SupervisorListInfo;
import com.syratec.svc.supervisor.info.SupervisorReasonCodeInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.supervisor.info.SupervisorUserProfileInfo;
import com.syratec.svc.supervisor.info.UserSessionInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorOrganizationService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Callers see the same method signatures whichever route runs the work. The route is chosen on
 * every call rather than once, because each public method re-reads supervisorOrganizationService.
 * Whenever that field is non-null, the local route wins even if an invoker is also configured, so
 * the invoker is only used while the service field is null.
 */
public class SupervisorOrganizationServiceClient implements ISupervisorOrganizationService, IBeanInitProcessor {

  /**
   * The logger category is the fixed prefix string followed by this class's fully qualified name,
   * so log configuration for this client must target that prefixed name rather than the bare class
   * name.
   */
  private static final ILogger logger =
      Log4jLogger.build("freedom.initprocessor." + SupervisorOrganizationServiceClient.class.getName());
  /**
   * Holds the fully qualified interface name. It is read only by createSyncInvokeContext, which
   * stores it in a ServiceContext as the service interface name.
   */
  private static String serviceName =
      "com.syratec.svc.supervisor.interfaces.ISupervisorOrganizationService";

  /**
   * Injected by bean name. Every stats block below checks it for null before use, so the client
   * also runs without a stats service and simply records nothing.
   */
  @Resource(name = "statServiceImpl")
  private IStatService statsService;

  /**
   * Transport for the remote route. Only the _rmq helpers read it, and they run only when
   * supervisorOrganizationService is null.
   */
  private RabbitMQServiceInvoker invoker;
  /**
   * Decides the route of every public call: non-null sends the call to the local branch, and null
   * sends it to the remote branch. It is read fresh on each call, so changing it takes effect on
   * the next call.
   */
  private ISupervisorOrganizationService supervisorOrganizationService;

  /**
   * Getter method for instance supervisorOrganizationService.
   *
   * @return Returns the supervisorOrganizationService.
   */
  public ISupervisorOrganizationService getSupervisorOrganizationService() {
    logger.trace("getSupervisorOrganizationService()", new Object[0]);
    // The field passes through traceExit, and whatever that call returns is handed back, so the
    // trace logging sees the value before the caller does.
    return logger.traceExit(
        "getSupervisorOrganizationService returns '<>'", supervisorOrganizationService);
  }

  /**
   * Setter method for instance supervisorOrganizationService.
   *
   * @param supervisorOrganizationService
   */
  public void setSupervisorOrganizationService(
      ISupervisorOrganizationService supervisorOrganizationService) {
    logger.trace(
        "setSupervisorOrganizationService(supervisorOrganizationService='<>')",
        new Object[] {supervisorOrganizationService});

    // Replacing this field at runtime re-routes later public calls. A non-null value sends them to
    // the local branch, and null sends them through the invoker. A call that has already chosen
    // the local branch reads the field again in its _local helper.
    this.supervisorOrganizationService = supervisorOrganizationService;
    logger.traceExit("setSupervisorOrganizationService returns", null);
  }

  /**
   * Getter method for instance invoker.
   *
   * @return Returns the invoker.
   */
  public RabbitMQServiceInvoker getInvoker() {
    logger.trace("getInvoker()", new Object[0]);
    return logger.traceExit("getInvoker returns '<>'", invoker);
  }

  /**
   * Setter method for instance invoker.
   *
   * @param invoker
   */
  public void setInvoker(RabbitMQServiceInvoker invoker) {
    logger.trace("setInvoker(invoker='<>')", new Object[] {invoker});

    // A value set here does not survive initialize when the invoker bean exists in the Spring
    // context, because that lookup assigns the field without first checking for an existing
    // invoker.
    this.invoker = invoker;
    logger.traceExit("setInvoker returns", null);
  }

  /**
   * Resolves both collaborators from the Spring context in priority order and fails fast when
   * neither exists. A service already given through the setter is kept; otherwise the proxy bean
   * is tried before the implementation bean. Example: with only the impl bean and the invoker bean
   * defined, both fields end up set, yet every call goes local because the service field is
   * non-null.
   */
  public void initialize() {
    logger.trace("initialize()", new Object[0]);

    // containsBean is checked first so that getBean is asked only for a defined name. The null
    // test keeps a service supplied earlier through setSupervisorOrganizationService.
    if (supervisorOrganizationService == null
        && SpringApplicationContext.containsBean("supervisorOrganizationServiceProxy")) {
      supervisorOrganizationService =
          (ISupervisorOrganizationService)
              SpringApplicationContext.getBean("supervisorOrganizationServiceProxy");
    }

    // This fallback runs only when the proxy lookup left the field null, so with both beans
    // defined the proxy is used and the impl bean is never fetched.
    if (supervisorOrganizationService == null
        && SpringApplicationContext.containsBean("supervisorOrganizationServiceImpl")) {
      supervisorOrganizationService =
          (ISupervisorOrganizationService)
              SpringApplicationContext.getBean("supervisorOrganizationServiceImpl");
    }

    // Unlike the two service lookups, this one has no null guard, so a defined invoker bean
    // replaces any invoker injected through setInvoker.
    if (SpringApplicationContext.containsBean(
        "supervisorOrganizationServiceRabbitMQServiceInvoker")) {
      invoker =
          (RabbitMQServiceInvoker)
              SpringApplicationContext.getBean("supervisorOrganizationServiceRabbitMQServiceInvoker");
    }

    // At least one route must exist. An invoker alone is valid and makes every call remote; a
    // service alone makes every call local; both together also make every call local.
    if (invoker == null && supervisorOrganizationService == null) {
      throw new F9RuntimeException(
          "Configuraiton Exception. Needs one implementation for Client invocation.");
    }

    logger.traceExit("initialize returns", null);
  }

  /**
   * Resets a campaign on the active route, forwarding the three arguments unchanged in either
   * branch. The exit trace comes after the if/else, so it is written only when the chosen branch
   * finishes without throwing.
   */
  public void resetCampaign(String orgId, String campaignId, CampaignResetInfo campaignResetInfo) {
    logger.trace(
        "resetCampaign(orgId='<>', campaignId='<>', campaignResetInfo='<>')",
        new Object[] {orgId, campaignId, campaignResetInfo});

    // A null service selects the remote branch. This path relies on invoker having been set by
    // initialize or setInvoker, because the helper calls it without a null check.
    if (supervisorOrganizationService == null) {
      // The start time is taken before the call, so the recorded duration covers the whole
      // invocation in nanoseconds. Example: a start of 5_000_000 and a finish of 7_500_000 record
      // 2_500_000 ns, which is 2.5 ms.
      long start = System.nanoTime();
      // Set only in the catch block, so the finally block can tell success from failure with one
      // flag instead of duplicating the stats code in two places.
      boolean ie_error = false;
      try {
        resetCampaign_rmq(orgId, campaignId, campaignResetInfo);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        // Timing is always measured, but it is recorded only when a stats service was injected.
        if (statsService != null) {
          if (!ie_error) {
            // Success record: key supervisorOrganizationService.resetCampaign, channel rmq, error
            // flag false, the start timestamp, and the elapsed nanoseconds computed at this
            // moment.
            statsService.addStat(
                "supervisorOrganizationService.resetCampaign", "rmq", false, start, System.nanoTime() - start);
          } else {
            // Same key and channel with the error flag true, so a failed call lands under the same
            // name and is told apart only by the flag.
            statsService.addStat(
                "supervisorOrganizationService.resetCampaign", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      // Local branch: the same measurement and recording, tagged local, wrapped around
      // resetCampaign_local, which calls the in-process service object.
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        resetCampaign_local(orgId, campaignId, campaignResetInfo);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.resetCampaign", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.resetCampaign", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("resetCampaign returns", null);
  }

  /**
   * Sends the three arguments in parameter order under the operation name resetCampaign. Any reply
   * is discarded because the interface method is void. Exceptions from the invoker are not caught
   * here, so they reach resetCampaign unchanged and are recorded there as rmq errors.
   */
  private void resetCampaign_rmq(
      String orgId, String campaignId, CampaignResetInfo campaignResetInfo) {
    logger.info(
        "resetCampaign_rmq(orgId='<>', campaignId='<>', campaignResetInfo='<>')",
        new Object[] {orgId, campaignId, campaignResetInfo});

    // The arguments are positional: reordering them would hand the receiving side values in the
    // wrong slots for this operation name.
    Object[] array = new Object[] {orgId, campaignId, campaignResetInfo};
    // Called with null, as in every _rmq helper of this client, so no call-specific value goes
    // into the routing key.
    final String routingKey = RoutingKey.buildRouitingKey(null);
    // The trailing false is passed by every synchronousInvoke call in this client. The operation
    // name string must match the remote method name exactly.
    invoker.synchronousInvoke(array, "resetCampaign", routingKey, false);

    logger.infoExit("resetCampaign_rmq returns", null);
  }

  /**
   * Returns the org's reason codes from the active route. The result passes through traceExit
   * inside the try, so the trace is written before the finally block records the stat, and the
   * logging time counts toward the duration.
   */
  public java.util.Collection<SupervisorReasonCodeInfo> getReasonCodes(String orgId) {
    logger.trace("getReasonCodes(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        // A return inside try still runs finally: the value is computed first, then the stat is
        // recorded, and then the method returns that value.
        return 
            logger.traceExit("getReasonCodes returns '<>'", getReasonCodes_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getReasonCodes", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getReasonCodes", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getReasonCodes returns '<>'", getReasonCodes_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getReasonCodes", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getReasonCodes", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The invoker returns Object. The cast to a generic Collection checks only the raw Collection
   * type at runtime, so elements of another type would fail later when a caller reads them. A null
   * reply passes the cast and is returned as null.
   */
  private java.util.Collection<SupervisorReasonCodeInfo> getReasonCodes_rmq(String orgId) {
    logger.info("getReasonCodes_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getReasonCodes_rmq returns '<>'",
            (java.util.Collection<SupervisorReasonCodeInfo>)
                invoker.synchronousInvoke(array, "getReasonCodes", routingKey, false));
  }

  /**
   * Fetches one campaign's system message by org and campaign id. The stat key is
   * supervisorOrganizationService.getCampaignSystemMessage, tagged rmq or local according to the
   * branch taken.
   */
  public CampaignSystemMessageInfo getCampaignSystemMessage(String orgId, String campaignId) {
    logger.trace(
        "getCampaignSystemMessage(orgId='<>', campaignId='<>')", new Object[] {orgId, campaignId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit(
                "getCampaignSystemMessage returns '<>'",
                getCampaignSystemMessage_rmq(orgId, campaignId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignSystemMessage", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignSystemMessage", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit(
                "getCampaignSystemMessage returns '<>'",
                getCampaignSystemMessage_local(orgId, campaignId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignSystemMessage", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignSystemMessage", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Unlike the collection casts, this cast is a full runtime check. A reply of another class
   * throws ClassCastException here, which propagates into getCampaignSystemMessage and is recorded
   * as an rmq error.
   */
  private CampaignSystemMessageInfo getCampaignSystemMessage_rmq(String orgId, String campaignId) {
    logger.info(
        "getCampaignSystemMessage_rmq(orgId='<>', campaignId='<>')", new Object[] {orgId, campaignId});

    Object[] array = new Object[] {orgId, campaignId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getCampaignSystemMessage_rmq returns '<>'",
            (CampaignSystemMessageInfo)
                invoker.synchronousInvoke(array, "getCampaignSystemMessage", routingKey, false));
  }

  /**
   * Returns the org's agent presences as a string-to-string map. Which side builds the map depends
   * only on the service field at the moment of the call.
   */
  public java.util.Map<String, String> getAgentPresences(String orgId) {
    logger.trace("getAgentPresences(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAgentPresences returns '<>'", getAgentPresences_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAgentPresences", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAgentPresences", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAgentPresences returns '<>'", getAgentPresences_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAgentPresences", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAgentPresences", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The cast checks only Map at runtime. Keys or values that are not strings would fail later,
   * where a caller reads them as String, not here.
   */
  private java.util.Map<String, String> getAgentPresences_rmq(String orgId) {
    logger.info("getAgentPresences_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getAgentPresences_rmq returns '<>'",
            (java.util.Map<String, String>)
                invoker.synchronousInvoke(array, "getAgentPresences", routingKey, false));
  }

  /**
   * Starts a campaign. With no return value, the caller sees only a normal return or an exception;
   * on the local branch that exception is an F9RuntimeException because of the wrapping in
   * startCampaign_local.
   */
  public void startCampaign(String orgId, String campaignId) {
    logger.trace("startCampaign(orgId='<>', campaignId='<>')", new Object[] {orgId, campaignId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        startCampaign_rmq(orgId, campaignId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.startCampaign", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.startCampaign", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        startCampaign_local(orgId, campaignId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.startCampaign", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.startCampaign", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("startCampaign returns", null);
  }

  /**
   * Sends org id and then campaign id under the operation name startCampaign and discards any
   * reply. A failure inside the invoker propagates unchanged and is flagged as an rmq error by
   * startCampaign.
   */
  private void startCampaign_rmq(String orgId, String campaignId) {
    logger.info(
        "startCampaign_rmq(orgId='<>', campaignId='<>')", new Object[] {orgId, campaignId});

    Object[] array = new Object[] {orgId, campaignId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(array, "startCampaign", routingKey, false);

    logger.infoExit("startCampaign_rmq returns", null);
  }

  /**
   * Returns text dispositions for the org and records the duration under
   * supervisorOrganizationService.getTextDispositions. Its element type is the same as
   * getDispositions, but the operation name differs, so the two are separate stats and separate
   * remote operations.
   */
  public java.util.Collection<SupervisorDispositionInfo> getTextDispositions(String orgId) {
    logger.trace("getTextDispositions(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getTextDispositions returns '<>'", getTextDispositions_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getTextDispositions", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getTextDispositions", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getTextDispositions returns '<>'", getTextDispositions_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getTextDispositions", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getTextDispositions", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Uses the operation name getTextDispositions. Only the raw Collection type is verified by the
   * cast, as with the other collection replies.
   */
  private java.util.Collection<SupervisorDispositionInfo> getTextDispositions_rmq(String orgId) {
    logger.info("getTextDispositions_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getTextDispositions_rmq returns '<>'",
            (java.util.Collection<SupervisorDispositionInfo>)
                invoker.synchronousInvoke(array, "getTextDispositions", routingKey, false));
  }

  /**
   * Returns the org's skills. The stats calls in this method sit on one line each but carry the
   * same five values as elsewhere: key, channel, error flag, start, elapsed.
   */
  public java.util.Collection<SkillInfo> getSkills(String orgId) {
    logger.trace("getSkills(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getSkills returns '<>'", getSkills_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getSkills", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getSkills", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getSkills returns '<>'", getSkills_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getSkills", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getSkills", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * A single-element argument array carries the org id. A null reply is returned as null to
   * getSkills, which passes it through traceExit unchanged to the caller.
   */
  private java.util.Collection<SkillInfo> getSkills_rmq(String orgId) {
    logger.info("getSkills_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getSkills_rmq returns '<>'",
            (java.util.Collection<SkillInfo>)
                invoker.synchronousInvoke(array, "getSkills", routingKey, false));
  }

  /**
   * Returns every feature flag for the org. Compare getFeatures, which sends a list of requested
   * flags as well.
   */
  public java.util.Collection<FeatureFlagInfo> getAllFeatures(String orgId) {
    logger.trace("getAllFeatures(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAllFeatures returns '<>'", getAllFeatures_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAllFeatures", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAllFeatures", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAllFeatures returns '<>'", getAllFeatures_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAllFeatures", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAllFeatures", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Operation name getAllFeatures with the org id as the sole argument. The reply is cast to a
   * collection of FeatureFlagInfo without checking its elements.
   */
  private java.util.Collection<FeatureFlagInfo> getAllFeatures_rmq(String orgId) {
    logger.info("getAllFeatures_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getAllFeatures_rmq returns '<>'",
            (java.util.Collection<FeatureFlagInfo>)
                invoker.synchronousInvoke(array, "getAllFeatures", routingKey, false));
  }

  /**
   * Returns the org's lists through the active route, measured under
   * supervisorOrganizationService.getLists.
   */
  public java.util.Collection<SupervisorListInfo> getLists(String orgId) {
    logger.trace("getLists(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getLists returns '<>'", getLists_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getLists", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getLists", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getLists returns '<>'", getLists_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getLists", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getLists", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends the org id under the operation name getLists. Any failure in the invoker is not caught
   * here and reaches getLists, which marks the rmq stat as an error.
   */
  private java.util.Collection<SupervisorListInfo> getLists_rmq(String orgId) {
    logger.info("getLists_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getLists_rmq returns '<>'",
            (java.util.Collection<SupervisorListInfo>)
                invoker.synchronousInvoke(array, "getLists", routingKey, false));
  }

  /**
   * Returns dispositions for the org. It has the same shape as getTextDispositions but a different
   * stat key and operation name, so the two are measured apart.
   */
  public java.util.Collection<SupervisorDispositionInfo> getDispositions(String orgId) {
    logger.trace("getDispositions(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getDispositions returns '<>'", getDispositions_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getDispositions", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getDispositions", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getDispositions returns '<>'", getDispositions_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getDispositions", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getDispositions", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Operation name getDispositions. A reply whose type is not a Collection throws
   * ClassCastException at this cast.
   */
  private java.util.Collection<SupervisorDispositionInfo> getDispositions_rmq(String orgId) {
    logger.info("getDispositions_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getDispositions_rmq returns '<>'",
            (java.util.Collection<SupervisorDispositionInfo>)
                invoker.synchronousInvoke(array, "getDispositions", routingKey, false));
  }

  /**
   * Returns campaign profiles for the org. An exception from either branch is recorded with the
   * error flag true under supervisorOrganizationService.getCampaignProfiles, then rethrown.
   */
  public java.util.Collection<SupervisorCampaignProfileInfo> getCampaignProfiles(String orgId) {
    logger.trace("getCampaignProfiles(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getCampaignProfiles returns '<>'", getCampaignProfiles_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignProfiles", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignProfiles", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getCampaignProfiles returns '<>'", getCampaignProfiles_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignProfiles", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignProfiles", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Org id alone goes into the argument array, and the reply is cast to a collection of
   * SupervisorCampaignProfileInfo.
   */
  private java.util.Collection<SupervisorCampaignProfileInfo> getCampaignProfiles_rmq(String orgId) {
    logger.info("getCampaignProfiles_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getCampaignProfiles_rmq returns '<>'",
            (java.util.Collection<SupervisorCampaignProfileInfo>)
                invoker.synchronousInvoke(array, "getCampaignProfiles", routingKey, false));
  }

  /**
   * Runs a compliance status query for the org with the given filter. The filter object is handed
   * to the service as is on the local branch and travels as the second array element on the remote
   * branch.
   */
  public ComplianceStatusResult status(String orgId, ComplianceStatusFilter filter) {
    logger.trace("status(orgId='<>', filter='<>')", new Object[] {orgId, filter});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("status returns '<>'", status_rmq(orgId, filter));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.status", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.status", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("status returns '<>'", status_local(orgId, filter));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.status", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.status", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The reply is cast to ComplianceStatusResult with a full runtime check. The operation name is
   * the short string status, which must match the remote method name.
   */
  private ComplianceStatusResult status_rmq(String orgId, ComplianceStatusFilter filter) {
    logger.info("status_rmq(orgId='<>', filter='<>')", new Object[] {orgId, filter});

    Object[] array = new Object[] {orgId, filter};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "status_rmq returns '<>'",
            (ComplianceStatusResult) invoker.synchronousInvoke(array, "status", routingKey, false));
  }

  /**
   * Returns list details for one list within a campaign, selected by the int step. All four values
   * are forwarded in order on both branches and logged in the trace line.
   */
  public java.util.Collection<CampaignListDetailsInfo> getCampaignListDetails(
      String orgId, String campaignId, String listId, int step) {
    logger.trace(
        "getCampaignListDetails(orgId='<>', campaignId='<>', listId='<>', step='<>')",
        new Object[] {orgId, campaignId, listId, step});

    // The remote branch is taken when no service object is present. The duration then includes the
    // time spent in getCampaignListDetails_rmq waiting for the invoker's reply.
    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit(
                "getCampaignListDetails returns '<>'",
                getCampaignListDetails_rmq(orgId, campaignId, listId, step));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListDetails", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListDetails", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit(
                "getCampaignListDetails returns '<>'",
                getCampaignListDetails_local(orgId, campaignId, listId, step));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListDetails", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListDetails", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  private java.util.Collection<CampaignListDetailsInfo> getCampaignListDetails_rmq(
      String orgId, String campaignId, String listId, int step) {
    logger.info(
        "getCampaignListDetails_rmq(orgId='<>', campaignId='<>', listId='<>', step='<>')",
        new Object[] {orgId, campaignId, listId, step});

    // The int step is autoboxed to Integer to fit the Object array, so the remote side receives a
    // boxed value in the fourth slot.
    Object[] array = new Object[] {orgId, campaignId, listId, step};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getCampaignListDetails_rmq returns '<>'",
            (java.util.Collection<CampaignListDetailsInfo>)
                invoker.synchronousInvoke(array, "getCampaignListDetails", routingKey, false));
  }

  /**
   * Returns the assistances known for the org. The Assistance element type is shared with other
   * services, but the stat key is specific to this client.
   */
  public java.util.Collection<Assistance> getAssistances(String orgId) {
    logger.trace("getAssistances(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAssistances returns '<>'", getAssistances_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAssistances", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAssistances", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAssistances returns '<>'", getAssistances_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAssistances", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAssistances", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Operation name getAssistances with a single org id argument. The reply cast checks only that
   * the result is a Collection.
   */
  private java.util.Collection<Assistance> getAssistances_rmq(String orgId) {
    logger.info("getAssistances_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getAssistances_rmq returns '<>'",
            (java.util.Collection<Assistance>)
                invoker.synchronousInvoke(array, "getAssistances", routingKey, false));
  }

  /**
   * Returns time zones for the org as plain strings, timed under
   * supervisorOrganizationService.getTimeZones.
   */
  public java.util.Collection<String> getTimeZones(String orgId) {
    logger.trace("getTimeZones(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getTimeZones returns '<>'", getTimeZones_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getTimeZones", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getTimeZones", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getTimeZones returns '<>'", getTimeZones_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getTimeZones", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getTimeZones", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends the org id under getTimeZones. The cast to a collection of String does not check the
   * elements, so a non-string element fails only when it is read as String.
   */
  private java.util.Collection<String> getTimeZones_rmq(String orgId) {
    logger.info("getTimeZones_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getTimeZones_rmq returns '<>'",
            (java.util.Collection<String>)
                invoker.synchronousInvoke(array, "getTimeZones", routingKey, false));
  }

  /**
   * Runs a compliance delete for the org using the request object and returns the service's
   * ComplianceDeleteResult. A failure on either branch is recorded with the error flag true before
   * it reaches the caller.
   */
  public ComplianceDeleteResult delete(
      String orgId, ComplianceDeleteRequest deleteRequest) {
    logger.trace(
        "delete(orgId='<>', deleteRequest='<>')",
        new Object[] {orgId, deleteRequest});

    // Here the remote branch is chosen because the service field is null; the whole delete then
    // depends on the invoker's reply.
    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("delete returns '<>'", delete_rmq(orgId, deleteRequest));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.delete", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.delete", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("delete returns '<>'", delete_local(orgId, deleteRequest));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.delete", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.delete", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The request object is the second argument in the array, matching the parameter order. The
   * reply cast to ComplianceDeleteResult is fully checked at runtime.
   */
  private ComplianceDeleteResult delete_rmq(
      String orgId, ComplianceDeleteRequest deleteRequest) {
    logger.info(
        "delete_rmq(orgId='<>', deleteRequest='<>')",
        new Object[] {orgId, deleteRequest});

    Object[] array = new Object[] {orgId, deleteRequest};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "delete_rmq returns '<>'",
            (ComplianceDeleteResult) invoker.synchronousInvoke(array, "delete", routingKey, false));
  }

  /**
   * Returns the org's attributes from the active route, recording time under
   * supervisorOrganizationService.getAttributes.
   */
  public java.util.Collection<Attribute> getAttributes(String orgId) {
    logger.trace("getAttributes(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAttributes returns '<>'", getAttributes_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAttributes", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAttributes", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAttributes returns '<>'", getAttributes_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAttributes", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAttributes", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Operation name getAttributes with the org id as the only argument. As with the other
   * collection replies, only the raw type is checked by the cast.
   */
  private java.util.Collection<Attribute> getAttributes_rmq(String orgId) {
    logger.info("getAttributes_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getAttributes_rmq returns '<>'",
            (java.util.Collection<Attribute>)
                invoker.synchronousInvoke(array, "getAttributes", routingKey, false));
  }

  /**
   * Returns the feature flags named by the caller's requests for the org. Unlike getAllFeatures,
   * it sends a second argument, the collection of FeatureFlagRequest, through both branches.
   */
  public java.util.Collection<FeatureFlagInfo> getFeatures(
      String orgId, java.util.Collection<FeatureFlagRequest> features) {
    logger.trace(
        "getFeatures(orgId='<>', features='<>')", new Object[] {orgId, features});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getFeatures returns '<>'", getFeatures_rmq(orgId, features));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getFeatures", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getFeatures", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getFeatures returns '<>'", getFeatures_local(orgId, features));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getFeatures", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getFeatures", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  private java.util.Collection<FeatureFlagInfo> getFeatures_rmq(
      String orgId, java.util.Collection<FeatureFlagRequest> features) {
    logger.info(
        "getFeatures_rmq(orgId='<>', features='<>')", new Object[] {orgId, features});

    // The caller's collection object itself is placed in the array; how its contents travel is up
    // to the invoker. An empty or null collection is forwarded without any check here.
    Object[] array = new Object[] {orgId, features};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getFeatures_rmq returns '<>'",
            (java.util.Collection<FeatureFlagInfo>)
                invoker.synchronousInvoke(array, "getFeatures", routingKey, false));
  }

  /**
   * Returns user profiles for the org. The result passes through traceExit before the finally
   * block records the stat.
   */
  public java.util.Collection<SupervisorUserProfileInfo> getUserProfiles(String orgId) {
    logger.trace("getUserProfiles(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getUserProfiles returns '<>'", getUserProfiles_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getUserProfiles", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getUserProfiles", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getUserProfiles returns '<>'", getUserProfiles_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getUserProfiles", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getUserProfiles", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends the org id under getUserProfiles and casts the reply to a collection of
   * SupervisorUserProfileInfo.
   */
  private java.util.Collection<SupervisorUserProfileInfo> getUserProfiles_rmq(String orgId) {
    logger.info("getUserProfiles_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getUserProfiles_rmq returns '<>'",
            (java.util.Collection<SupervisorUserProfileInfo>)
                invoker.synchronousInvoke(array, "getUserProfiles", routingKey, false));
  }

  /**
   * Returns the server time as a NonNullLongValue, from the service object when present or else
   * from the remote side. The stat key is supervisorOrganizationService.getServerTime.
   */
  public NonNullLongValue getServerTime(String orgId) {
    logger.trace("getServerTime(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("getServerTime returns '<>'", getServerTime_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getServerTime", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getServerTime", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("getServerTime returns '<>'", getServerTime_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getServerTime", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getServerTime", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The cast to NonNullLongValue is fully checked, so a reply of another class fails here with
   * ClassCastException. A null reply passes the cast and is returned as is.
   */
  private NonNullLongValue getServerTime_rmq(String orgId) {
    logger.info("getServerTime_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getServerTime_rmq returns '<>'",
            (NonNullLongValue)
                invoker.synchronousInvoke(array, "getServerTime", routingKey, false));
  }

  /**
   * Ends a user session identified by org and session id. Its stats calls are split over several
   * lines but record the same five values as the shorter ones elsewhere.
   */
  public void logoutUserSession(String orgId, String sessionId) {
    logger.trace(
        "logoutUserSession(orgId='<>', sessionId='<>')", new Object[] {orgId, sessionId});

    // With no service object, logout goes through the invoker; the exit trace after the if/else is
    // written only when that call completes.
    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        logoutUserSession_rmq(orgId, sessionId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.logoutUserSession",
                "rmq",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.logoutUserSession",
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
        logoutUserSession_local(orgId, sessionId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.logoutUserSession",
                "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.logoutUserSession",
                "local",
                true,
                start,
                System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("logoutUserSession returns", null);
  }

  /**
   * Sends org id and session id under logoutUserSession and discards any reply, since the
   * interface method returns nothing.
   */
  private void logoutUserSession_rmq(String orgId, String sessionId) {
    logger.info(
        "logoutUserSession_rmq(orgId='<>', sessionId='<>')",
        new Object[] {orgId, sessionId});

    Object[] array = new Object[] {orgId, sessionId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(array, "logoutUserSession", routingKey, false);

    logger.infoExit("logoutUserSession_rmq returns", null);
  }

  /**
   * Refreshes statistics for one campaign. No data comes back, so a success stat only means the
   * chosen branch returned without throwing.
   */
  public void refreshCampaignStatistics(String orgId, String campaignId) {
    logger.trace(
        "refreshCampaignStatistics(orgId='<>', campaignId='<>')",
        new Object[] {orgId, campaignId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        refreshCampaignStatistics_rmq(orgId, campaignId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.refreshCampaignStatistics",
                "rmq",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.refreshCampaignStatistics",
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
        refreshCampaignStatistics_local(orgId, campaignId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.refreshCampaignStatistics",
                "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.refreshCampaignStatistics",
                "local",
                true,
                start,
                System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("refreshCampaignStatistics returns", null);
  }

  /**
   * Operation name refreshCampaignStatistics with org id and campaign id in that order. The
   * invoker result is ignored.
   */
  private void refreshCampaignStatistics_rmq(String orgId, String campaignId) {
    logger.info(
        "refreshCampaignStatistics_rmq(orgId='<>', campaignId='<>')",
        new Object[] {orgId, campaignId});

    Object[] array = new Object[] {orgId, campaignId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(array, "refreshCampaignStatistics", routingKey, false);

    logger.infoExit("refreshCampaignStatistics_rmq returns", null);
  }

  /**
   * Returns the org's agent groups through the active route, timed under
   * supervisorOrganizationService.getAgentGroups.
   */
  public java.util.Collection<SupervisorAgentGroupInfo> getAgentGroups(String orgId) {
    logger.trace("getAgentGroups(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getAgentGroups", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getAgentGroups", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Single org id argument under getAgentGroups. The reply is cast to a collection of
   * SupervisorAgentGroupInfo without checking its elements.
   */
  private java.util.Collection<SupervisorAgentGroupInfo> getAgentGroups_rmq(String orgId) {
    logger.info("getAgentGroups_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getAgentGroups_rmq returns '<>'",
            (java.util.Collection<SupervisorAgentGroupInfo>)
                invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));
  }

  /**
   * Returns per-list statistics for one campaign. Both ids are forwarded in order, and the stat
   * key is supervisorOrganizationService.getCampaignListsStatistics.
   */
  public java.util.Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics(
      String orgId, String campaignId) {
    logger.trace(
        "getCampaignListsStatistics(orgId='<>', campaignId='<>')",
        new Object[] {orgId, campaignId});

    // The remote branch is taken when no service object exists. Elapsed time is measured in this
    // method, so it includes the helper's info logging as well as the invoker call.
    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit(
                "getCampaignListsStatistics returns '<>'",
                getCampaignListsStatistics_rmq(orgId, campaignId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListsStatistics",
                "rmq",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListsStatistics",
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
        return 
            logger.traceExit(
                "getCampaignListsStatistics returns '<>'",
                getCampaignListsStatistics_local(orgId, campaignId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListsStatistics",
                "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getCampaignListsStatistics",
                "local",
                true,
                start,
                System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends org id and campaign id under getCampaignListsStatistics. The result is cast to a
   * collection of OutboundCampaignListStatsInfo.
   */
  private java.util.Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics_rmq(
      String orgId, String campaignId) {
    logger.info(
        "getCampaignListsStatistics_rmq(orgId='<>', campaignId='<>')",
        new Object[] {orgId, campaignId});

    Object[] array = new Object[] {orgId, campaignId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getCampaignListsStatistics_rmq returns '<>'",
            (java.util.Collection<OutboundCampaignListStatsInfo>)
                invoker.synchronousInvoke(array, "getCampaignListsStatistics", routingKey, false));
  }

  /**
   * Runs a compliance search for the org with the given filter and returns a
   * ComplianceSearchResult. The search filter is forwarded unchanged on both branches.
   */
  public ComplianceSearchResult search(String orgId, ComplianceSearchFilter filter) {
    logger.trace("search(orgId='<>', filter='<>')", new Object[] {orgId, filter});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("search returns '<>'", search_rmq(orgId, filter));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.search", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.search", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("search returns '<>'", search_local(orgId, filter));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.search", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.search", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Operation name search with org id and filter as the two arguments. The fully checked cast
   * rejects a reply of any other class with ClassCastException.
   */
  private ComplianceSearchResult search_rmq(String orgId, ComplianceSearchFilter filter) {
    logger.info("search_rmq(orgId='<>', filter='<>')", new Object[] {orgId, filter});

    Object[] array = new Object[] {orgId, filter};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "search_rmq returns '<>'",
            (ComplianceSearchResult) invoker.synchronousInvoke(array, "search", routingKey, false));
  }

  /**
   * Returns the clusters known for the org. Stats are recorded with the same key for both branches
   * and told apart only by the rmq or local channel.
   */
  public java.util.Collection<Cluster> getClusters(String orgId) {
    logger.trace("getClusters(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getClusters returns '<>'", getClusters_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getClusters", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getClusters", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getClusters returns '<>'", getClusters_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getClusters", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getClusters", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends the org id under getClusters. The cast to a collection of Cluster verifies only that the
   * reply is a Collection.
   */
  private java.util.Collection<Cluster> getClusters_rmq(String orgId) {
    logger.info("getClusters_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getClusters_rmq returns '<>'",
            (java.util.Collection<Cluster>)
                invoker.synchronousInvoke(array, "getClusters", routingKey, false));
  }

  /**
   * Returns organization details for the org id, timed under
   * supervisorOrganizationService.getOrganizationInfo.
   */
  public OrganizationInfo getOrganizationInfo(String orgId) {
    logger.trace("getOrganizationInfo(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getOrganizationInfo returns '<>'", getOrganizationInfo_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getOrganizationInfo", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getOrganizationInfo", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getOrganizationInfo returns '<>'", getOrganizationInfo_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getOrganizationInfo", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getOrganizationInfo", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The OrganizationInfo cast is a full runtime check. A failure of the cast or of the invoker
   * propagates to getOrganizationInfo and is recorded as an rmq error.
   */
  private OrganizationInfo getOrganizationInfo_rmq(String orgId) {
    logger.info("getOrganizationInfo_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getOrganizationInfo_rmq returns '<>'",
            (OrganizationInfo)
                invoker.synchronousInvoke(array, "getOrganizationInfo", routingKey, false));
  }

  /**
   * Returns the org's campaigns through the active route. On the local branch, any failure reaches
   * the caller as an F9RuntimeException.
   */
  public java.util.Collection<SupervisorCampaignInfo> getCampaigns(String orgId) {
    logger.trace("getCampaigns(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getCampaigns returns '<>'", getCampaigns_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getCampaigns", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getCampaigns", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getCampaigns returns '<>'", getCampaigns_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getCampaigns", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getCampaigns", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Single org id argument under getCampaigns. The reply is cast to a collection of
   * SupervisorCampaignInfo without checking its elements.
   */
  private java.util.Collection<SupervisorCampaignInfo> getCampaigns_rmq(String orgId) {
    logger.info("getCampaigns_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getCampaigns_rmq returns '<>'",
            (java.util.Collection<SupervisorCampaignInfo>)
                invoker.synchronousInvoke(array, "getCampaigns", routingKey, false));
  }

  /**
   * Returns the org's users, with each call timed under supervisorOrganizationService.getUsers.
   */
  public java.util.Collection<SupervisorUserInfo> getUsers(String orgId) {
    logger.trace("getUsers(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getUsers returns '<>'", getUsers_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getUsers", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getUsers", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getUsers returns '<>'", getUsers_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("supervisorOrganizationService.getUsers", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat("supervisorOrganizationService.getUsers", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends the org id under getUsers and returns the reply cast to a collection of
   * SupervisorUserInfo. A null reply is returned as null.
   */
  private java.util.Collection<SupervisorUserInfo> getUsers_rmq(String orgId) {
    logger.info("getUsers_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getUsers_rmq returns '<>'",
            (java.util.Collection<SupervisorUserInfo>)
                invoker.synchronousInvoke(array, "getUsers", routingKey, false));
  }

  /**
   * Stops a campaign; the force flag is forwarded unchanged on both branches and included in the
   * trace line.
   */
  public void stopCampaign(String orgId, String campaignId, boolean force) {
    logger.trace(
        "stopCampaign(orgId='<>', campaignId='<>', force='<>')",
        new Object[] {orgId, campaignId, force});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        stopCampaign_rmq(orgId, campaignId, force);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.stopCampaign", "rmq", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.stopCampaign", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    } else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        stopCampaign_local(orgId, campaignId, force);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.stopCampaign", "local", false, start, System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.stopCampaign", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("stopCampaign returns", null);
  }

  private void stopCampaign_rmq(String orgId, String campaignId, boolean force) {
    logger.info(
        "stopCampaign_rmq(orgId='<>', campaignId='<>', force='<>')",
        new Object[] {orgId, campaignId, force});

    // The boolean force is autoboxed to Boolean to fit the Object array, so the remote side
    // receives a boxed value in the third slot.
    Object[] array = new Object[] {orgId, campaignId, force};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(array, "stopCampaign", routingKey, false);

    logger.infoExit("stopCampaign_rmq returns", null);
  }

  /**
   * Returns the org's active user sessions from the active route, with stats recorded under
   * supervisorOrganizationService.getActiveUserSessions.
   */
  public java.util.Collection<UserSessionInfo> getActiveUserSessions(String orgId) {
    logger.trace("getActiveUserSessions(orgId='<>')", new Object[] {orgId});

    if (supervisorOrganizationService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return 
            logger.traceExit("getActiveUserSessions returns '<>'", getActiveUserSessions_rmq(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getActiveUserSessions",
                "rmq",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getActiveUserSessions",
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
        return 
            logger.traceExit("getActiveUserSessions returns '<>'", getActiveUserSessions_local(orgId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat(
                "supervisorOrganizationService.getActiveUserSessions",
                "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
            statsService.addStat(
                "supervisorOrganizationService.getActiveUserSessions",
                "local",
                true,
                start,
                System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends the org id under getActiveUserSessions and casts the reply to a collection of
   * UserSessionInfo.
   */
  private java.util.Collection<UserSessionInfo> getActiveUserSessions_rmq(String orgId) {
    logger.info("getActiveUserSessions_rmq(orgId='<>')", new Object[] {orgId});

    Object[] array = new Object[] {orgId};
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return 
        logger.infoExit(
            "getActiveUserSessions_rmq returns '<>'",
            (java.util.Collection<UserSessionInfo>)
                invoker.synchronousInvoke(array, "getActiveUserSessions", routingKey, false));
  }

  /**
   * Builds a new ServiceContext naming this interface, the given operation, and the LOCAL
   * protocol. A fresh object is made on each call, so changes to one context do not affect
   * another.
   */
  private ServiceContext createSyncInvokeContext(String operationName) {
    ServiceContext context = new ServiceContext();
    context.setServiceInterfaceName(serviceName);
    context.setOperationName(operationName);
    context.setProtocolEnum(ProtocolEnum.LOCAL);

    return context;
  }

  /**
   * Runs resetCampaign on the service object and normalizes failures. The field is read again here
   * because it can change after the dispatcher's check, for example through the setter, and a null
   * value then becomes an F9RuntimeException instead of a NullPointerException.
   */
  private void resetCampaign_local(
      String orgId, String campaignId, CampaignResetInfo campaignResetInfo) {
    try {
      // The exception thrown inside this if is caught by the first catch of this same try, so it
      // is logged and rethrown rather than wrapped a second time.
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      supervisorOrganizationService.resetCampaign(orgId, campaignId, campaignResetInfo);
    } catch (F9RuntimeException f9ex) {
      // Logs the cause when there is one, otherwise the exception itself, so the underlying
      // failure of a wrapping F9RuntimeException appears in the log.
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      // An F9RuntimeException is passed back through logger.throwing rather than wrapped, so
      // callers do not receive one F9RuntimeException nested inside another.
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      // Any other Throwable, checked or unchecked or an Error, is logged together with its direct
      // cause when one exists.
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      // Wraps the failure in F9RuntimeException. Example: an IllegalStateException caused by an
      // IOException logs both and reaches resetCampaign as an F9RuntimeException, which that
      // method records as a local error.
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's reason codes as is. Failures are normalized in the same way as in
   * resetCampaign_local: an F9RuntimeException is rethrown and anything else is wrapped.
   */
  private java.util.Collection<SupervisorReasonCodeInfo> getReasonCodes_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getReasonCodes(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls the service for one campaign's system message. The service result, including null, is
   * returned to getCampaignSystemMessage unchanged.
   */
  private CampaignSystemMessageInfo getCampaignSystemMessage_local(
      String orgId, String campaignId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getCampaignSystemMessage(orgId, campaignId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's presence map directly; no copy is made here.
   */
  private java.util.Map<String, String> getAgentPresences_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getAgentPresences(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Starts the campaign on the service object. When the service field became null after dispatch,
   * the caller gets the initializing F9RuntimeException instead of a NullPointerException.
   */
  private void startCampaign_local(String orgId, String campaignId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      supervisorOrganizationService.startCampaign(orgId, campaignId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards the text disposition lookup to the service. Any non-F9 failure reaches
   * getTextDispositions wrapped as F9RuntimeException.
   */
  private java.util.Collection<SupervisorDispositionInfo> getTextDispositions_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getTextDispositions(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's skill collection unchanged; only failures are altered, by logging and
   * wrapping.
   */
  private java.util.Collection<SkillInfo> getSkills_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getSkills(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls getAllFeatures on the service. An F9RuntimeException with a cause logs that cause, not
   * the wrapper.
   */
  private java.util.Collection<FeatureFlagInfo> getAllFeatures_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getAllFeatures(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards the list lookup to the service and returns its result directly.
   */
  private java.util.Collection<SupervisorListInfo> getLists_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getLists(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls getDispositions on the service. A null service field yields the initializing message
   * rather than a NullPointerException.
   */
  private java.util.Collection<SupervisorDispositionInfo> getDispositions_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getDispositions(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns campaign profiles from the service. An Error raised inside the service is wrapped in
   * F9RuntimeException as well, since the catch covers Throwable.
   */
  private java.util.Collection<SupervisorCampaignProfileInfo> getCampaignProfiles_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getCampaignProfiles(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Passes org id and filter to the service's status method and returns its result unchanged.
   */
  private ComplianceStatusResult status_local(String orgId, ComplianceStatusFilter filter) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.status(orgId, filter);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards all four arguments, including the int step, to the service in the same order.
   */
  private java.util.Collection<CampaignListDetailsInfo> getCampaignListDetails_local(
      String orgId, String campaignId, String listId, int step) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getCampaignListDetails(orgId, campaignId, listId, step);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's assistances. Errors other than F9RuntimeException are logged with their
   * direct cause before wrapping.
   */
  private java.util.Collection<Assistance> getAssistances_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getAssistances(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls getTimeZones on the service. The collection it returns reaches the caller through
   * getTimeZones and its traceExit.
   */
  private java.util.Collection<String> getTimeZones_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getTimeZones(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Passes the delete request to the service and returns its result. A failure here is recorded by
   * delete as a local error before it reaches the caller.
   */
  private ComplianceDeleteResult delete_local(
      String orgId, ComplianceDeleteRequest deleteRequest) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.delete(orgId, deleteRequest);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's attributes for the org, with failures normalized to F9RuntimeException.
   */
  private java.util.Collection<Attribute> getAttributes_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getAttributes(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards the caller's feature request collection to the service as given, with no copy or
   * check here.
   */
  private java.util.Collection<FeatureFlagInfo> getFeatures_local(
      String orgId, java.util.Collection<FeatureFlagRequest> features) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getFeatures(orgId, features);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls getUserProfiles on the service and returns the result directly.
   */
  private java.util.Collection<SupervisorUserProfileInfo> getUserProfiles_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getUserProfiles(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's NonNullLongValue for the server time. Any failure is logged and surfaces
   * as F9RuntimeException.
   */
  private NonNullLongValue getServerTime_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getServerTime(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Logs out the session through the service. Nothing is returned, so only the exception path
   * carries information back.
   */
  private void logoutUserSession_local(String orgId, String sessionId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      supervisorOrganizationService.logoutUserSession(orgId, sessionId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Triggers the statistics refresh on the service object. A non-F9 failure is wrapped before
   * refreshCampaignStatistics records it.
   */
  private void refreshCampaignStatistics_local(String orgId, String campaignId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      supervisorOrganizationService.refreshCampaignStatistics(orgId, campaignId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's agent groups as given.
   */
  private java.util.Collection<SupervisorAgentGroupInfo> getAgentGroups_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getAgentGroups(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards org id and campaign id to the service and returns its per-list statistics unchanged.
   */
  private java.util.Collection<OutboundCampaignListStatsInfo> getCampaignListsStatistics_local(
      String orgId, String campaignId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getCampaignListsStatistics(orgId, campaignId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Passes the search filter to the service and returns its ComplianceSearchResult.
   */
  private ComplianceSearchResult search_local(String orgId, ComplianceSearchFilter filter) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.search(orgId, filter);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls getClusters on the service; a null field at this point produces the initializing
   * F9RuntimeException.
   */
  private java.util.Collection<Cluster> getClusters_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getClusters(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's OrganizationInfo for the org id, with failures logged and normalized.
   */
  private OrganizationInfo getOrganizationInfo_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getOrganizationInfo(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Calls getCampaigns on the service and returns its collection directly.
   */
  private java.util.Collection<SupervisorCampaignInfo> getCampaigns_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getCampaigns(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's users for the org. Any Throwable other than F9RuntimeException comes out
   * wrapped.
   */
  private java.util.Collection<SupervisorUserInfo> getUsers_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getUsers(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards the stop request, including the force flag, to the service object.
   */
  private void stopCampaign_local(String orgId, String campaignId, boolean force) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      supervisorOrganizationService.stopCampaign(orgId, campaignId, force);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns the service's active user sessions. As in every _local helper here, a checked
   * exception thrown by the service would also be wrapped in F9RuntimeException.
   */
  private java.util.Collection<UserSessionInfo> getActiveUserSessions_local(String orgId) {
    try {
      if (supervisorOrganizationService == null) {
        logger.trace("service supervisorOrganizationService not initialized yet.", new Object[0]);
        throw new F9RuntimeException(
            "supervisorOrganizationService is initializing now, please retry in few seconds.");
      }
      return supervisorOrganizationService.getActiveUserSessions(orgId);
    } catch (F9RuntimeException f9ex) {
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
}
