/*
 * Stores the upgrade request's token id in the endpoint config's user properties under TOKEN_ID,
 * where WebSocketMgmtService reads it when the socket opens. It looks first in a header named like
 * the auth cookie and then in the Cookie header, and keeps the value only if it carries the bearer
 * prefix. Endpoint instances are created by the container and then autowired from the Spring
 * context.
 */
package com.syratec.svc.base.websocket;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.security.cookies.CookieManager;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

import javax.websocket.HandshakeResponse;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpointConfig;

/**
 * Hands the log-in session of the upgrade request to the endpoint: the token id of its
 * Authorization header or cookie (as the REST calls carry it) goes into the endpoint's user
 * properties; the endpoint instance gets its Spring resources injected.
 */
public class WebSocketSessionInjectionConfigurator extends ServerEndpointConfig.Configurator {

    /**
     * Key in the endpoint's user properties; a socket opened without it is closed by
     * WebSocketMgmtService.
     */
    public static final String TOKEN_ID = "tokenId";

    @Override
    public void modifyHandshake(ServerEndpointConfig sec, HandshakeRequest request, HandshakeResponse response) {
        String value = header(request.getHeaders(), CookieManager.AUTH_COOKIE);
        if (value == null) {
            String cookies = header(request.getHeaders(), "Cookie");
            // Splits the Cookie header on ';', and if several auth cookies match, the last one
            // wins.
            for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
                List<HttpCookie> parsed = HttpCookie.parse(cookie.trim());
                if (!parsed.isEmpty() && CookieManager.AUTH_COOKIE.equals(parsed.get(0).getName())) {
                    value = parsed.get(0).getValue();
                }
            }
        }
        // A value without the bearer prefix stores nothing, so the socket later opens with no
        // session and is closed.
        if (value != null && value.startsWith(CookieManager.BEARER_PREFIX)) {
            sec.getUserProperties().put(TOKEN_ID, value.substring(CookieManager.BEARER_PREFIX.length()));
        }
    }

    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // Header names match case-insensitively; only the first value of the first matching
            // non-empty header is used.
            if (name.equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    @Override
    public <T> T getEndpointInstance(Class<T> endpointClass) throws InstantiationException {
        T endpoint = super.getEndpointInstance(endpointClass);
        // Fills the endpoint's Spring-annotated fields, since the container, not Spring, created
        // the instance.
        SpringApplicationContext.getApplicationContext().getAutowireCapableBeanFactory().autowireBean(endpoint);
        return endpoint;
    }
}
