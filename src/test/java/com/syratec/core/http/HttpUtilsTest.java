/*
 * Drives HttpUtils against this program's own log-in endpoint. The configurator gives it the
 * default transport and a post timeout of 10000, and loginRequest builds a JSON-accepting POST of
 * password credentials to the agent base. A good log-in must come back both as a parsed token and
 * as a true send. A refused log-in must come back as an exception with the same message and code
 * as a direct client call. A path no resource answers must make send give false.
 */
package com.syratec.core.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.syratec.app.AppTestBase;
import com.syratec.app.Main;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** HttpUtils as the log-in service uses it to log in on another data center, here this program. */
class HttpUtilsTest extends AppTestBase {

    /**
     * Each test instance builds its own HttpUtils from this configurator.
     */
    private final HttpUtils http = new HttpUtils(new HttpUtilsConfigurator() {
        @Override
        public HttpTransport getTransport() {
            return HttpUtils.createDefaultTransport();
        }

        @Override
        public int getPostReqTimeout() {
            return 10000;
        }
    });

    private HttpRequest loginRequest(String user, String password) {
        // The address is the running program's agent base, the same one the base class's clients
        // use.
        return http.createPostRequest(app().getAddress() + Main.AGENT_BASE + "/auth/login",
                http.createHttpContent(new Auth(new PasswordCredentials(user, password))),
                Collections.singletonMap("Accept", "application/json"));
    }

    @Test
    void loginWithResult() {
        // sendWithResult parses the response body into a Token; agent1 is user 101.
        Token token = http.sendWithResult(loginRequest("agent1", PASSWORD), Token.class);
        assertNotNull(token.getTokenId());
        assertEquals("101", token.getUserId());
        // send gives only success as a boolean, and a second log-in of the same user still
        // succeeds.
        assertTrue(http.send(loginRequest("agent1", PASSWORD)));
    }

    @Test
    void serverErrorComesBackAsItsException() {
        // agent1x is no user, so the log-in is refused and the error travels back through
        // HttpUtils.
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> http.sendWithResult(loginRequest("agent1x", PASSWORD), Token.class));
        F9RuntimeException direct = assertThrows(F9RuntimeException.class, () -> login("agent1x"));
        // Message and error code must equal those that the direct client raises for the same
        // refusal.
        assertEquals(direct.getMessage(), e.getMessage());
        assertEquals(direct.getErrorCode(), e.getErrorCode());
        // An unknown path gives false from send rather than an exception.
        assertFalse(http.send(http.createPostRequest(app().getAddress() + Main.AGENT_BASE + "/no_such_resource",
                http.createHttpContent("x"), Collections.emptyMap())));
    }
}
