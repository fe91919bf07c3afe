/*
 * Shared plumbing for the APP and VCC providers: it connects an IRCRegistrator to a RabbitMQ
 * channel and decides for each proxied call whether to run it locally or send it through an
 * exchange. init must run after the subclass has registered its services; it stores the farm id
 * and security service, creates the executor, verifies the registrations and then sets up the
 * channel. That setup makes a fanout abyss exchange the alternate exchange of both direct
 * exchanges, so a call no queue is bound for is answered with a no-route exception. Routing keys
 * have the form farm_<farmId>|<tail>, where tail is * or a session token.
 */
package com.syratec.svc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.rabbitmq.ChannelRecoveryListener;
import com.syratec.svc.base.rabbitmq.FDMShutdownListener;
import com.syratec.svc.base.rabbitmq.IRabbitMQResourceInitializer;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerUtils;
import com.syratec.svc.base.rabbitmq.RabbitMQResourceInitializer;
import com.syratec.svc.base.serialize.ISerializer;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.svc.iface.IAppController;
import com.syratec.svc.iface.IControllerProvider;
import com.syratec.svc.irc.Context;
import com.syratec.svc.irc.ExecutorConsumer;
import com.syratec.svc.irc.IRCClient;
import com.syratec.svc.irc.IRCException;
import com.syratec.svc.irc.IRCRegistrator;
import com.syratec.svc.irc.IRCServer;
import com.syratec.svc.irc.InvocationType;
import com.syratec.svc.irc.Role;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

public abstract class BaseControllerProvider implements IControllerProvider, IRCRegistrator.Invoker, IRabbitMQResourceInitializer {
    
    protected static final String VCC_EXCHANGE = "vccExchange";
    protected static final String APP_EXCHANGE = "appExchange";

    private static final String ABYSS_EXCHANGE = "abyssExchange";
    private static final String ABYSS_QUEUE = "abyssQueue";

    /**
     * Direct exchanges match keys literally, so * is an ordinary tail that listen queues bind, not
     * a wildcard.
     */
    private static final String ROUTE_KEY_ANY = "*";

    private static final ILogger LOG = Log4jLogger.build(BaseControllerProvider.class);

    private ExecutorService executor;
    /**
     * Set before the constructor body runs, so the registrator built there already receives it.
     */
    private ISerializer serializer = new KryoSerializer();
    private RabbitMQConnectionFactory factory;
    private boolean initialized;

    private IRCClient client;
    private Role role;
    private long farmId;
    
    private ISecurityService security;

    private boolean rmqInitialized;

    protected IRCRegistrator registrator;
    protected AutorecoveringChannel channel;
    protected Object syncObject;

    @Resource(name = "rabbitMQResourceInitializer")
    private RabbitMQResourceInitializer rabbitMQResourceInitializer;


    protected BaseControllerProvider(Role r) {
        LOG.trace("constructing");
        // The provider itself is the lock, so rmqInit's synchronized(this) and the subclasses'
        // syncObject blocks exclude each other.
        syncObject = this;
        role = r;
        registrator = new IRCRegistrator(r, this, serializer);
    }
    
    protected void init(long fId, ISecurityService sec, RabbitMQConnectionFactory f, IAsyncMonitor asyncMonitor) {
        LOG.debug("init(fId='<>', sec='[]', f='[]', asyncMonitor='<>')", fId, sec, f, asyncMonitor);

        security = sec;
        farmId = fId;
        factory = f;


        // The executor must exist before rmqInit, because the abyss consumer and the context built
        // in prepareChannel run on it.
        executor = asyncMonitor.createExecutorService(25, "ctrl-provider");
        asyncMonitor.registerExecutorService(executor);
        // Throws when a service is missing, so no channel is opened for an incompletely registered
        // provider.
        checkRegistrator();
        // The result is ignored; with retry enabled a failed setup leaves rmqInitialized false,
        // and the public rmqInit can be called again.
        rmqInit();
    }

    private boolean isRMQInitialized() {
        if (this.rmqInitialized) {
            LOG.info("{} already initialized", this.getClass().getName());
        }
        return this.rmqInitialized;
    }

    public boolean rmqInit() {
        // Double-checked: the first test skips the lock after success, the second stops a thread
        // that waited on the lock from repeating the setup.
        if (isRMQInitialized()) {
            return this.rmqInitialized;
        }
        synchronized (this) {
            if (isRMQInitialized()) {
                return this.rmqInitialized;
            }
            try {
                this.rmqInitialized = prepareChannel();
                if (this.rmqInitialized) {
                    LOG.info("{} RMQ init complete", this.getClass().getName());
                }
            } catch (Exception e) {
                LOG.catching(e);
                if (!rabbitMQResourceInitializer.isRMQResourceRetryEnabled()) {
                    throw e;
                }
            }
        }
        return this.rmqInitialized;
    }

    /**
     * An IOException is logged and gives false; rmqInit then leaves rmqInitialized false so the
     * setup can be tried again.
     */
    private boolean prepareChannel() {
        try {

            Map<String, Object> queueSettings = new HashMap<>();
            // Used for both the abyss queue and the listen queue: 5 * 60 * 1000 = 300000 ms.
            queueSettings.put("x-message-ttl", 5 * 60 * 1000); // 5 minutes
            
            Connection connection = factory.getPublishConnection(RabbitMQListenerType.EVENT, "VCCBaseController");
            channel = factory.createChannel(connection);
            channel.addRecoveryListener(new ChannelRecoveryListener("VCC", channel, ABYSS_QUEUE));
            // Fanout ignores routing keys, so the empty binding key below still receives every
            // message sent to the exchange.
            channel.exchangeDeclare(ABYSS_EXCHANGE, "fanout");
            channel.queueDeclare(ABYSS_QUEUE, false, false, false, queueSettings);
            channel.queueBind(ABYSS_QUEUE, ABYSS_EXCHANGE, "");
            // unroutable messages end up here; reply with a no-route exception if the sender waits
            channel.basicConsume(ABYSS_QUEUE, new ExecutorConsumer(channel, executor) {
                @Override protected void handle(String routeKey, AMQP.BasicProperties properties, byte[] body) throws IOException {
                    // A sender without replyTo gets no answer; otherwise the exception goes via
                    // the default exchange straight to its reply queue, carrying the original
                    // messageId so the pending call can be matched.
                    String replyDestination = properties.getReplyTo();
                    if (!StringUtils.isEmpty(replyDestination)) {
                        getChannel().basicPublish("", replyDestination, 
                            new AMQP.BasicProperties.Builder().type("exception").messageId(properties.getMessageId()).build(), 
                            serializer.serialize(IRCClient.ExceptionInfo.noRoute(routeKey))
                        );
                    }
                }
            });

            Map<String, Object> args = new HashMap<>();
            args.put("alternate-exchange", ABYSS_EXCHANGE);
            // The alternate-exchange argument sends every message without a matching binding, such
            // as a call for a token no queue has bound, to the abyss exchange.
            channel.exchangeDeclare(VCC_EXCHANGE, "direct", false, false, args);
            channel.exchangeDeclare(APP_EXCHANGE, "direct", false, false, args);

            // Client and server share this context and with it the executor, channel, serializer
            // and syncObject.
            Context ctx = new Context(executor, channel, serializer, syncObject);
            client = new IRCClient(ctx);
            // The subclass declares and binds its queue after the exchanges exist and after init
            // has set farmId; IRCServer handles incoming calls with the security service and
            // registrator.
            channel.basicConsume(prepareListenQueue(farmId, queueSettings), new IRCServer(ctx, security, registrator));

            RabbitMQListenerUtils.addShutdownListener(channel, ABYSS_QUEUE, new FDMShutdownListener(ABYSS_QUEUE, channel.getChannelNumber()));
            return true;

        } catch (IOException e) {
            LOG.catching(e);
            return false;
        }
    }
    
    @Override
    public IAppController app() {
        LOG.info("app()");
        return LOG.infoExit("app returns '<>'", get(IAppController.class));
    }

    @Override
    public Object invoke(IRCRegistrator.ObjectDescriptor obj, IRCRegistrator.MethodDescriptor method, Object[] args) throws Throwable {
        Session session = SessionHolder.getSession();
        boolean broadcastMethod = method.invocationType.equals(InvocationType.BROADCAST);

        // Non-broadcast calls need the caller's session for the token routing key and to send with
        // the message.
        if(session == null && !broadcastMethod){
            throw new IRCException("Call non-broadcast IRC method outside session context");
        }

        // Runs remotely when the method belongs to the other role or is a broadcast; only a
        // non-broadcast method of this provider's own role is invoked locally on the registered
        // implementation.
        if (!method.role.equals(role) || method.invocationType.equals(InvocationType.BROADCAST)) {
            String exchange = method.role.equals(Role.VCC) ? VCC_EXCHANGE : APP_EXCHANGE;
            boolean waitResult = false;
            String routeKeyTail = null;

            // Only REGULAR calls wait for a result; BROADCAST and any other type are sent one-way.
            switch (method.invocationType) {
            case REGULAR: waitResult = true; break;
            case BROADCAST: routeKeyTail = ROUTE_KEY_ANY; break;
            default: break;
            }
            
            // A non-broadcast APP call goes to the caller's token, e.g. farm 7 and token abc give
            // farm_7|abc; everything else, including every VCC call, uses farm_7|*.
            if ((routeKeyTail == null) && method.role.equals(Role.APP)) {
                routeKeyTail = session.getTokenId();
            } else {
                routeKeyTail = ROUTE_KEY_ANY;
            }
            
            byte[] payload = registrator.serialize(method.method, args);
            String key = routeKeyImpl(routeKeyTail);
            if (waitResult) {
                try {
                    // An ExecutionException from the synchronous call is rethrown wrapped in
                    // IRCException.
                    return serializer.deserialize(client.invokeSync(exchange, key, payload, session));
                } catch (ExecutionException e) {
                    throw new IRCException(e);
                }
            }
            // Broadcasts go out without a session, so one can start outside any session context.
            client.invokeOneway(exchange, key, payload, broadcastMethod ? null : session);
            return null;
        }
        
        return method.method.invoke(obj.impl, args); // call local method
    }

    protected abstract String prepareListenQueue(long farmId, Map<String, Object> queueSettings) throws IOException;

    protected abstract void onChannelRestored();
    
    private void checkRegistrator() {
        ArrayList<Class<?>> missedServices = null; 
        // Each method declared on IControllerProvider names a required service by its return type,
        // e.g. app() requires IAppController.
        for (Method m : IControllerProvider.class.getDeclaredMethods()) {
            Class<?> requiredService = m.getReturnType();
            if (registrator.get(requiredService) == null) {
                if (missedServices == null) {
                    missedServices = new ArrayList<>();
                }
                missedServices.add(requiredService);
            }
        }
        if (missedServices != null) {
            RuntimeException exc = new RuntimeException("Required services is not registered: " + missedServices.toString());
            LOG.catching(exc);
            throw exc;
        }
        // Set only after every required type is found; get refuses to return proxies before that.
        initialized = true;
    }

    @SuppressWarnings("unchecked") private <T> T get(Class<T> c) {
        if (!initialized) {
            throw new RuntimeException("ControllerProvider was not initialized properly");
        }
        return (T)registrator.get(c).proxy;
    }

    protected String routeKeyAny() {
        return routeKeyImpl(ROUTE_KEY_ANY);
    }
    
    protected String routeKeyToken(String tokenId) {
        return routeKeyImpl(tokenId);
    }
    
    private String routeKeyImpl(String tail) {
        return new StringBuilder("farm_").append(farmId).append("|").append(tail).toString();
    }
}
