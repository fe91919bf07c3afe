package com.syratec.app;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.websocket.server.ServerEndpoint;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.transport.http_jetty.JettyHTTPDestination;
import org.apache.cxf.transport.http_jetty.JettyHTTPServerEngine;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * Serves the program's javax.websocket endpoints (the classes under com.syratec annotated with
 * {@link ServerEndpoint}) on the embedded Jetty of the REST server: a context at / that takes
 * the websocket upgrade requests only, so every other request stays with CXF. The context's class loader (this
 * program's) is the request thread's context class loader while an upgrade is handled, so that the endpoint
 * configurators find the container's default configurator (a ServiceLoader lookup), also under exec:java.
 */
final class WebSockets {

    private WebSockets() {
    }

    static void start(Server server) {
        // Both casts hold only for CXF's Jetty HTTP transport; any other transport fails here with
        // a ClassCastException.
        JettyHTTPServerEngine engine = (JettyHTTPServerEngine) ((JettyHTTPDestination) server.getDestination()).getEngine();
        ServletContextHandler context = new ServletContextHandler() {
            @Override
            public boolean checkContext(String target, Request baseRequest, HttpServletResponse response) throws IOException {
                // Declining a non-upgrade request lets Jetty hand it to the next context, which is
                // CXF's. The header is compared ignoring case, so "WebSocket" also matches.
                return "websocket".equalsIgnoreCase(baseRequest.getHeader("Upgrade")) && super.checkContext(target, baseRequest, response);
            }
        };
        context.setContextPath("/");
        context.setClassLoader(WebSockets.class.getClassLoader());
        WebSocketServerContainerInitializer.configure(context, (servletContext, container) -> {
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter(new AnnotationTypeFilter(ServerEndpoint.class));
            // Endpoints come from a classpath scan, not from the Spring context, so the websocket
            // container creates their instances, not Spring.
            for (BeanDefinition endpoint : scanner.findCandidateComponents("com.syratec")) {
                // A null loader makes Spring use its default class loader, normally the thread's
                // context class loader.
                container.addEndpoint(ClassUtils.resolveClassName(endpoint.getBeanClassName(), null));
            }
        });
        ContextHandlerCollection contexts = (ContextHandlerCollection) engine.getServer().getHandler();
        // Prepended so that this context is tried before CXF's for each request.
        contexts.prependHandler(context);
        try {
            // A failure here ends Main.start with an IllegalStateException.
            context.start();
        } catch (Exception e) {
            throw new IllegalStateException("Websocket endpoints not started", e);
        }
    }
}
