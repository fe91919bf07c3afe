package com.syratec.app;

import com.syratec.svc.base.context.ClientContext;

import java.io.IOException;
import java.net.ServerSocket;

import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the program once for all tests, on a free port, and gives each test a fresh client
 * context (its own cookies) for the *HttpClient classes.
 */
public abstract class AppTestBase {

    private static Main main;

    protected static synchronized Main app() {
        if (main == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            main = Main.start();
        }
        return main;
    }

    protected static <T> T bean(String name, Class<T> type) {
        return app().getContext().getBean(name, type);
    }

    @BeforeEach
    void newClientContext() {
        ClientContext.setClientContext(new ClientContext(app().getAddress(), HttpClients.createDefault()));
    }
}
