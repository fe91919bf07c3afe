/*
 * Implements the conversation service on the client side by forwarding each call to one of two
 * targets: an in-process IConversationService, or a synchronous RabbitMQ invocation through
 * RabbitMQServiceInvoker. initialize() looks both targets up in the Spring context, and setters
 * can supply them as well. Each interface operation then checks conversationService: null takes
 * the _rmq path, otherwise the _local path. Every dispatch is timed with System.nanoTime(), and
 * when statsService is present it is recorded under "conversationService.<operation>" with channel
 * "rmq" or "local" and an error flag. The _rmq helpers pack arguments into an Object array, while
 * the _local helpers delegate and turn foreign failures into F9RuntimeException.
 */
package com.syratec.svc.conversation.client;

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
import com.syratec.svc.conversation.info.AcknowledgeMessages;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationInfo;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.interfaces.IConversationService;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

/**
 * Acts both as the interface implementation callers use and as a bean init processor whose
 * initialize() must run, or whose setters must be called, before any operation. If neither target
 * is set, the rmq path calls into a null invoker.
 */
public class ConversationServiceClient implements IConversationService, IBeanInitProcessor {

  /**
   * The logger category is the fixed prefix "freedom.initprocessor." followed by this class's
   * fully qualified name, so its output is filtered under that prefix rather than under the plain
   * class name.
   */
  private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
      + ConversationServiceClient.class.getName());

  /**
   * Fully qualified interface name that createSyncInvokeContext stores on each ServiceContext it
   * builds.
   */
  private static String serviceName = "com.syratec.svc.conversation.interfaces.IConversationService";

  /**
   * Injected by bean name and may be absent. Every dispatch checks it for null before recording a
   * stat, so a missing stats bean only disables timing, not the call itself.
   */
  @Resource(name = "statServiceImpl")
  private IStatService statsService;

  /**
   * Used only by the _rmq helpers, which run when conversationService is null.
   */
  private RabbitMQServiceInvoker invoker;
  /**
   * Selects the route: non-null sends every operation to the local target, null sends them over
   * RabbitMQ through invoker.
   */
  private IConversationService conversationService;

  public IConversationService getConversationService() {
    logger.trace("getConversationService()");
    return logger.traceExit("getConversationService returns '<>'", conversationService);
  }

  /**
   * Setting a non-null service before initialize() keeps it, because initialize() only looks the
   * service up while the field is still null.
   */
  public void setConversationService(IConversationService conversationService) {
    logger.trace("setConversationService(conversationService='<>')", conversationService);
    this.conversationService = conversationService;
    logger.traceExit("setConversationService returns", null);
  }

  public RabbitMQServiceInvoker getInvoker() {
    logger.trace("getInvoker()");
    return logger.traceExit("getInvoker returns '<>'", invoker);
  }

  /**
   * A value set here is replaced by initialize() whenever the
   * conversationServiceRabbitMQServiceInvoker bean exists, because that lookup is unconditional.
   */
  public void setInvoker(RabbitMQServiceInvoker invoker) {
    logger.trace("setInvoker(invoker='<>')", invoker);
    this.invoker = invoker;
    logger.traceExit("setInvoker returns", null);
  }

  /**
   * Resolves the targets in a fixed order: the proxy bean first, then the impl bean only if the
   * proxy was absent, then the invoker bean. It fails if it ends with neither a service nor an
   * invoker.
   */
  public void initialize() {
    logger.trace("initialize()");
    // The proxy bean is tried first, so when both beans exist the proxy wins and the impl lookup
    // below is skipped.
    if (conversationService == null && SpringApplicationContext
        .containsBean("conversationServiceProxy")) {
      conversationService = (IConversationService) SpringApplicationContext
          .getBean("conversationServiceProxy");
    }
    if (conversationService == null && SpringApplicationContext
        .containsBean("conversationServiceImpl")) {
      conversationService = (IConversationService) SpringApplicationContext
          .getBean("conversationServiceImpl");
    }
    // No null guard here, unlike the two lookups above. The invoker is fetched even when a local
    // service was found, although dispatch then never uses it.
    if (SpringApplicationContext
        .containsBean("conversationServiceRabbitMQServiceInvoker")) {
      invoker = (RabbitMQServiceInvoker) SpringApplicationContext
          .getBean("conversationServiceRabbitMQServiceInvoker");
    }
    // This is the only configuration check. With at least one target set, initialize() returns,
    // and each operation later picks its route from conversationService alone.
    if (invoker == null && conversationService == null) {
      throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
    }
    logger.traceExit("initialize returns", null);
  }

  @Override
  public void terminate(final String conversationId) {
    logger.trace("terminate(conversationId='<>')", conversationId);
    // Null service means remote dispatch. The two branches differ only in the helper called and
    // the "rmq"/"local" channel label passed to the stats service.
    if (conversationService == null) {
      // start is passed as the start timestamp and also subtracted for the duration. For example,
      // start=1000 and an end read of 4500 record a duration of 3500 ns.
      final long start = System.nanoTime();
      boolean ie_error = false;
      // Catching Throwable only sets the error flag. The same exception is rethrown unchanged, and
      // the finally block then records the stat with error=true before it propagates.
      try {
        terminate_rmq(conversationId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        // The stat is written in finally, so it is recorded on both success and failure. The flag
        // decides whether the third argument is false or true.
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.terminate", "rmq", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.terminate", "rmq", true, start,
                System.nanoTime() - start);
          }
        }
      }
    } else {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        terminate_local(conversationId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.terminate", "local", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.terminate", "local", true, start,
                System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("terminate returns", null);
  }

  /**
   * Sends the single argument as a one-element array with the literal operation name "terminate".
   * The array index must match the parameter position.
   */
  private void terminate_rmq(final String conversationId) {
    logger.info("terminate_rmq(conversationId='<>')", conversationId);
    final Object array[] = new Object[1];
    array[0] = conversationId;
    // The same call, with null as its argument, builds the routing key for every operation in this
    // class, so all operations share one routing key.
    final String routingKey = RoutingKey.buildRouitingKey(null);
    // The invocation is synchronous and its return value is ignored, because terminate returns
    // nothing. Any exception from the invoker propagates to terminate's error accounting.
    invoker
        .synchronousInvoke(array, "terminate", routingKey, false);
    logger.infoExit("terminate_rmq returns", null);
  }

  @Override
  public void sendTyping(final String conversationId) {
    logger.trace("sendTyping(conversationId='<>')", conversationId);
    // Same routing and timing pattern as terminate; only the metric name
    // "conversationService.sendTyping" and the helper called differ.
    if (conversationService == null) {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        sendTyping_rmq(conversationId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.sendTyping", "rmq", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.sendTyping", "rmq", true, start,
                System.nanoTime() - start);
          }
        }
      }
    } else {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        sendTyping_local(conversationId);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.sendTyping", "local", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.sendTyping", "local", true, start,
                System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("sendTyping returns", null);
  }

  /**
   * Sends conversationId as the only element, with operation name "sendTyping".
   */
  private void sendTyping_rmq(final String conversationId) {
    logger.info("sendTyping_rmq(conversationId='<>')", conversationId);
    final Object array[] = new Object[1];
    array[0] = conversationId;
    final String routingKey = RoutingKey.buildRouitingKey(null);
    invoker
        .synchronousInvoke(array, "sendTyping", routingKey, false);
    logger.infoExit("sendTyping_rmq returns", null);
  }

  @Override
  public void acknowledgeMessages(final String conversationId,
      final AcknowledgeMessages acknowledgeMessages) {
    logger.trace("acknowledgeMessages(conversationId='<>', acknowledgeMessages='<>')",
        conversationId, acknowledgeMessages);
    // Remote when no local service is set. Both the conversation id and the acknowledgement
    // payload are forwarded on either path.
    if (conversationService == null) {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        acknowledgeMessages_rmq(conversationId, acknowledgeMessages);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.acknowledgeMessages", "rmq", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.acknowledgeMessages", "rmq", true, start,
                System.nanoTime() - start);
          }
        }
      }
    } else {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        acknowledgeMessages_local(conversationId, acknowledgeMessages);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.acknowledgeMessages", "local", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.acknowledgeMessages", "local", true, start,
                System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("acknowledgeMessages returns", null);
  }

  private void acknowledgeMessages_rmq(final String conversationId,
      final AcknowledgeMessages acknowledgeMessages) {
    logger.info("acknowledgeMessages_rmq(conversationId='<>', acknowledgeMessages='<>')",
        conversationId, acknowledgeMessages);
    // Two-element array in parameter order: index 0 is conversationId and index 1 is
    // acknowledgeMessages. Swapping them would change what the remote operation receives.
    final Object array[] = new Object[2];
    array[0] = conversationId;
    array[1] = acknowledgeMessages;
    final String routingKey = RoutingKey.buildRouitingKey(null);
    invoker
        .synchronousInvoke(array, "acknowledgeMessages", routingKey, false);
    logger.infoExit("acknowledgeMessages_rmq returns", null);
  }

  @Override
  public Response create(final Conversation conversation) {
    logger.trace("create(conversation='<>')", conversation);
    // Unlike the void operations, each branch returns from inside try. The finally block still
    // runs after the helper returns and traceExit has logged the result, so the stat covers the
    // helper call and that log line.
    if (conversationService == null) {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        // traceExit logs the Response and returns it, so the logged value is the one handed to the
        // caller.
        return logger.traceExit("create returns '<>'", create_rmq(conversation));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.create", "rmq", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.create", "rmq", true, start,
                System.nanoTime() - start);
          }
        }
      }
    } else {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        // A failure in create_local is already an F9RuntimeException by the time it reaches this
        // catch, and it is counted as a local error.
        return logger.traceExit("create returns '<>'", create_local(conversation));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService
                .addStat("conversationService.create", "local", false, start,
                    System.nanoTime() - start);
          } else {
            statsService
                .addStat("conversationService.create", "local", true, start,
                    System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * The invoker returns Object, so the result is cast to Response. A reply of any other type fails
   * with ClassCastException here, which create counts as an rmq error.
   */
  private Response create_rmq(final Conversation conversation) {
    logger.info("create_rmq(conversation='<>')", conversation);
    final Object array[] = new Object[1];
    array[0] = conversation;
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("create_rmq returns '<>'",
        (Response) invoker.synchronousInvoke(array, "create", routingKey, false));
  }

  @Override
  public ConversationInfo getInfo(final String conversationId) {
    logger.trace("getInfo(conversationId='<>')", conversationId);
    // Same return-inside-try structure as create. The stat is recorded after the ConversationInfo
    // has been obtained and logged.
    if (conversationService == null) {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("getInfo returns '<>'", getInfo_rmq(conversationId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.getInfo", "rmq", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.getInfo", "rmq", true, start,
                System.nanoTime() - start);
          }
        }
      }
    } else {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        return logger.traceExit("getInfo returns '<>'", getInfo_local(conversationId));
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService
                .addStat("conversationService.getInfo", "local", false, start,
                    System.nanoTime() - start);
          } else {
            statsService
                .addStat("conversationService.getInfo", "local", true, start,
                    System.nanoTime() - start);
          }
        }
      }
    }
  }

  /**
   * Sends conversationId alone under "getInfo" and casts the reply to ConversationInfo. A null
   * reply passes the cast and is returned as null.
   */
  private ConversationInfo getInfo_rmq(final String conversationId) {
    logger.info("getInfo_rmq(conversationId='<>')", conversationId);
    final Object array[] = new Object[1];
    array[0] = conversationId;
    final String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("getInfo_rmq returns '<>'",
        (ConversationInfo) invoker.synchronousInvoke(array, "getInfo", routingKey, false));
  }

  @Override
  public void sendMessage(final String conversationId, final Message message) {
    logger.trace("sendMessage(conversationId='<>', message='<>')", conversationId, message);
    // Remote when no local service is set. Failures on either path are flagged and rethrown after
    // the stat is written.
    if (conversationService == null) {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        sendMessage_rmq(conversationId, message);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.sendMessage", "rmq", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.sendMessage", "rmq", true, start,
                System.nanoTime() - start);
          }
        }
      }
    } else {
      final long start = System.nanoTime();
      boolean ie_error = false;
      try {
        sendMessage_local(conversationId, message);
      } catch (Throwable ex) {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("conversationService.sendMessage", "local", false, start,
                System.nanoTime() - start);
          } else {
            statsService.addStat("conversationService.sendMessage", "local", true, start,
                System.nanoTime() - start);
          }
        }
      }
    }
    logger.traceExit("sendMessage returns", null);
  }

  private void sendMessage_rmq(final String conversationId, final Message message) {
    logger.info("sendMessage_rmq(conversationId='<>', message='<>')", conversationId, message);
    // Index 0 is conversationId and index 1 is message, matching the parameter order of
    // sendMessage.
    final Object array[] = new Object[2];
    array[0] = conversationId;
    array[1] = message;
    final String routingKey = RoutingKey.buildRouitingKey(null);
    // The call is synchronous, so sendMessage returns only after the invoker completes. Its result
    // is discarded.
    invoker.synchronousInvoke(array, "sendMessage", routingKey, false);
    logger.infoExit("sendMessage_rmq returns", null);
  }

  /**
   * Builds a ServiceContext carrying serviceName, the given operation name and ProtocolEnum.LOCAL.
   * It sets no other fields.
   */
  private ServiceContext createSyncInvokeContext(final String operationName) {

    final ServiceContext context = new ServiceContext();
    context.setServiceInterfaceName(serviceName);
    context.setOperationName(operationName);
    context.setProtocolEnum(ProtocolEnum.LOCAL);
    return context;
  }

  /**
   * Shares its shape with the other _local helpers. A null service raises an F9RuntimeException
   * that tells the caller to retry, and every failure leaves as an F9RuntimeException.
   */
  private void terminate_local(final String conversationId) {
    try {
      // Inside the try, this thrown F9RuntimeException is caught by the first handler below,
      // logged and rethrown as the same object.
      if (conversationService == null) {
        logger.trace("service conversationService not initialized yet.");
        throw new F9RuntimeException(
            "conversationService is initializing now, please retry in few seconds.");
      }
      conversationService.terminate(conversationId);
      return;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
   * Delegates sendTyping to the local service using the same null guard and exception translation
   * as terminate_local.
   */
  private void sendTyping_local(final String conversationId) {
    try {
      if (conversationService == null) {
        logger.trace("service conversationService not initialized yet.");
        throw new F9RuntimeException(
            "conversationService is initializing now, please retry in few seconds.");
      }
      conversationService.sendTyping(conversationId);
      return;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
   * Passes both arguments straight to the local service. Null payloads are not checked here, so
   * any handling of them is left to the target.
   */
  private void acknowledgeMessages_local(final String conversationId,
      final AcknowledgeMessages acknowledgeMessages) {
    try {
      if (conversationService == null) {
        logger.trace("service conversationService not initialized yet.");
        throw new F9RuntimeException(
            "conversationService is initializing now, please retry in few seconds.");
      }
      conversationService.acknowledgeMessages(conversationId, acknowledgeMessages);
      return;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
   * Returns the local service's Response as-is. Exceptions are translated the same way as in the
   * void helpers, so create sees only F9RuntimeException from this path.
   */
  private Response create_local(final Conversation conversation) {
    try {
      if (conversationService == null) {
        logger.trace("service conversationService not initialized yet.");
        throw new F9RuntimeException(
            "conversationService is initializing now, please retry in few seconds.");
      }
      return conversationService.create(conversation);
    } catch (F9RuntimeException f9ex) {
      // When the cause is null, the exception itself is logged, so the log always gets a non-null
      // throwable.
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
   * Returns whatever the local getInfo produces, null included. Failures follow the same
   * F9RuntimeException translation.
   */
  private ConversationInfo getInfo_local(final String conversationId) {
    try {
      if (conversationService == null) {
        logger.trace("service conversationService not initialized yet.");
        throw new F9RuntimeException(
            "conversationService is initializing now, please retry in few seconds.");
      }
      return conversationService.getInfo(conversationId);
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
   * Last of the local delegates. Its null guard, logging and wrapping match the other five _local
   * helpers, so a change to one should be mirrored in all six.
   */
  private void sendMessage_local(final String conversationId, final Message message) {
    try {
      if (conversationService == null) {
        logger.trace("service conversationService not initialized yet.");
        throw new F9RuntimeException(
            "conversationService is initializing now, please retry in few seconds.");
      }
      conversationService.sendMessage(conversationId, message);
      return;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      // The outer throwable is logged first and its direct cause second; deeper causes are not
      // logged separately.
      logger.catching(t);
      if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
}
