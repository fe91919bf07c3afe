package com.syratec.svc.base.context;

import org.apache.http.client.HttpClient;

/**
 * What the *HttpClient classes of the current thread call: the server's base URL and the HTTP
 * client, whose cookie store keeps the session of a log-in for later calls.
 */
public class ClientContext {

    /**
     * Holds one context per thread. A thread that never called setClientContext gets null.
     */
    private static final ThreadLocal<ClientContext> CURRENT = new ThreadLocal<>();

    private final String url;
    private final HttpClient client;

    public ClientContext(String url, HttpClient client) {
        this.url = url;
        this.client = client;
    }

    public static ClientContext getClientContext() {
        return CURRENT.get();
    }

    /**
     * A pooled thread keeps its context until this is called again. Passing null clears it for
     * this thread only.
     */
    public static void setClientContext(ClientContext context) {
        CURRENT.set(context);
    }

    public String getUrl() {
        return url;
    }

    public HttpClient getClient() {
        return client;
    }
}
