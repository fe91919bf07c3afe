// Base of the stand-ins for outside HTTP servers (NLU server, OAuth2 token server, SCC cloud gateway): serves one path on
// a host and port of this machine; when the port is taken, a stand-in of another program on this machine already serves it.
package com.syratec.standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HttpStandIn {

    private static final Logger LOG = LogManager.getLogger(HttpStandIn.class);

    protected final String host;
    private final int port;
    private final String path;
    private HttpServer server;

    protected HttpStandIn(String host, int port, String path) {
        this.host = host;
        this.port = port;
        this.path = path;
    }

    protected abstract HttpHandler handler();

    public void start() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (BindException e) {
            LOG.warn("{}: {}:{} already in use, left to the one serving it", getClass().getSimpleName(), host, port);
            return;
        }
        server.createContext(path, handler());
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
