/*
 * Builds one Spring context and sorts its beans into REST resources and JAX-RS providers. It then
 * starts up to three CXF servers that share a host and port but differ in base path, and the
 * websocket endpoints ride on the first server made. start() does all of this and returns a handle
 * whose stop() tears it down, and main() registers that stop() as a JVM shutdown hook. The context
 * file comes from the system property app.context, defaulting to applicationContext.xml.
 */
package com.syratec.app;

import com.syratec.svc.agent.rs.SkillsStreamingServiceRestImpl;
import com.syratec.svc.agent.rs.StreamingServiceRestImpl;
import com.syratec.svc.attachment.rs.AttachmentServiceRestImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.ext.Provider;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the program: loads the Spring context and serves every REST resource bean (a class
 * annotated with {@link Path}, proxies included) through CXF's JAX-RS on an embedded Jetty at localhost, on the
 * port of the setting server.port (8080 when unset): the supervisor resources (package
 * com.syratec.svc.supervisor) under the supervisor cluster's base {@value #SUPERVISOR_BASE}, the streaming
 * resources (the agents' and skills' files, the e-mail attachments) under the streaming cluster's base
 * {@value #STREAMING_BASE}, the others under the agent cluster's base {@value #AGENT_BASE}.
 */
public final class Main {

    public static final String AGENT_BASE = "/appsvcs/rs/svc";
    public static final String SUPERVISOR_BASE = "/supsvcs/rs/svc";
    public static final String STREAMING_BASE = "/strsvcs/rs/svc";
    private static final String SUPERVISOR_PACKAGE = "com.syratec.svc.supervisor.";
    /**
     * Resources are matched by assignability, so subclasses of these types also go to the
     * streaming base.
     */
    private static final List<Class<?>> STREAMING_RESOURCES = Arrays.asList(StreamingServiceRestImpl.class,
            SkillsStreamingServiceRestImpl.class, AttachmentServiceRestImpl.class);

    private final ConfigurableApplicationContext context;
    private final List<Server> servers;
    private final String address;

    private Main(ConfigurableApplicationContext context, List<Server> servers, String address) {
        this.context = context;
        this.servers = servers;
        this.address = address;
    }

    public static void main(String[] args) {
        Main main = start();
        Runtime.getRuntime().addShutdownHook(new Thread(main::stop));
    }

    public static Main start() {
        ConfigurableApplicationContext context = new ClassPathXmlApplicationContext(
                System.getProperty("app.context", "applicationContext.xml"));
        String host = context.getEnvironment().getProperty("server.host", "localhost");
        String port = context.getEnvironment().getProperty("server.port", "8080");
        String address = "http://" + host + ":" + port;

        List<Object> agentResources = new ArrayList<>();
        List<Object> supervisorResources = new ArrayList<>();
        List<Object> streamingResources = new ArrayList<>();
        // All servers get this same list, so the two JSON providers and every @Provider bean apply
        // under all three bases.
        List<Object> providers = new ArrayList<>();
        providers.add(new JacksonJsonProvider());
        providers.add(new JsonStringProvider());
        for (String name : context.getBeanDefinitionNames()) {
            Class<?> type = context.getType(name);
            // getType can give null for a bean whose type cannot be determined without creating
            // it; such beans are skipped.
            if (type == null) {
                continue;
            }
            // findAnnotation searches superclasses and interfaces, so a proxy class still counts
            // as a resource. The streaming test runs first, so a streaming type inside the
            // supervisor package still goes to the streaming base.
            if (AnnotationUtils.findAnnotation(type, Path.class) != null) {
                (STREAMING_RESOURCES.stream().anyMatch(resource -> resource.isAssignableFrom(type)) ? streamingResources
                        : type.getName().startsWith(SUPERVISOR_PACKAGE) ? supervisorResources : agentResources)
                        .add(context.getBean(name));
            } else if (AnnotationUtils.findAnnotation(type, Provider.class) != null) {
                providers.add(context.getBean(name));
            }
        }
        List<Server> servers = new ArrayList<>();
        // A list with no resources starts no server, so servers holds one to three entries in
        // agent, supervisor, streaming order.
        serve(servers, address + AGENT_BASE, agentResources, providers);
        serve(servers, address + SUPERVISOR_BASE, supervisorResources, providers);
        serve(servers, address + STREAMING_BASE, streamingResources, providers);
        // The websocket context goes onto the first server made, which is the agent server
        // whenever any agent resource exists.
        WebSockets.start(servers.get(0));
        return new Main(context, servers, address);
    }

    private static void serve(List<Server> servers, String address, List<Object> resources, List<Object> providers) {
        if (resources.isEmpty()) {
            return;
        }
        JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
        factory.setAddress(address);
        factory.setServiceBeans(resources);
        factory.setProviders(providers);
        servers.add(factory.create());
    }

    /** The server's address, without a base: http://host:port. */
    public String getAddress() {
        return address;
    }

    public ConfigurableApplicationContext getContext() {
        return context;
    }

    public void stop() {
        // Servers are destroyed before the context closes, so no request reaches a bean after
        // Spring has shut it down.
        servers.forEach(Server::destroy);
        context.close();
    }
}
