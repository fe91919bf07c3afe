package com.syratec.app;

import java.util.ArrayList;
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
 * port of the setting server.port (8080 when unset).
 */
public final class Main {

    private final ConfigurableApplicationContext context;
    private final Server server;
    private final String address;

    private Main(ConfigurableApplicationContext context, Server server, String address) {
        this.context = context;
        this.server = server;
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

        List<Object> resources = new ArrayList<>();
        List<Object> providers = new ArrayList<>();
        providers.add(new JacksonJsonProvider());
        providers.add(new JsonStringProvider());
        for (String name : context.getBeanDefinitionNames()) {
            Class<?> type = context.getType(name);
            if (type == null) {
                continue;
            }
            if (AnnotationUtils.findAnnotation(type, Path.class) != null) {
                resources.add(context.getBean(name));
            } else if (AnnotationUtils.findAnnotation(type, Provider.class) != null) {
                providers.add(context.getBean(name));
            }
        }
        JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
        factory.setAddress(address);
        factory.setServiceBeans(resources);
        factory.setProviders(providers);
        Server server = factory.create();
        WebSockets.start(server);
        return new Main(context, server, address);
    }

    public String getAddress() {
        return address;
    }

    public ConfigurableApplicationContext getContext() {
        return context;
    }

    public void stop() {
        server.destroy();
        context.close();
    }
}
