/*
 * Checks the auth endpoint over HTTP: its status call answers "OK", and a security event sent
 * through the HTTP client reaches the listener added to the endpoint's implementation bean. Only
 * the listener method for the event's type is called. An empty event message is refused with an
 * invalid-parameter error.
 */
package com.syratec.core.security.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.ISecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventMessage;
import com.syratec.core.security.SecurityEventType;
import com.syratec.core.security.service.auth.impl.AuthServiceEndpointImpl;
import com.syratec.core.security.service.auth.rs.client.AuthServiceEndpointHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AuthEndpointResourceTest extends AppTestBase {

    private final AuthServiceEndpointHttpClient client = new AuthServiceEndpointHttpClient();

    @Test
    void statusAnswers() {
        assertEquals("OK", client.status());
    }

    @Test
    void eventReachesListenersByType() {
        List<String> seen = new ArrayList<>();
        // The listener records each call as "kind:username". isSynchronous returns true, and the
        // assertion right after the send expects the listener to have run already.
        bean("authServiceEndpointImpl", AuthServiceEndpointImpl.class).addSecurityListener(new ISecurityEventListener() {
            public void onLogin(ISecurityEventMessage m) { seen.add("login:" + m.getUsername()); }
            public void onBeforeLogout(ISecurityEventMessage m) { seen.add("before:" + m.getUsername()); }
            public void onLogout(ISecurityEventMessage m) { seen.add("logout:" + m.getUsername()); }
            public void onLogoutFromAnotherDC(ISecurityEventMessage m) { seen.add("dc:" + m.getUsername()); }
            public int getPriority() { return 0; }
            public boolean isSynchronous() { return true; }
        });
        // A BeforeForceLogout event should reach only onBeforeLogout, so the list holds the single
        // entry "before:agent1".
        client.sendAuthEvent(new SecurityEventMessage(SecurityEventType.BeforeForceLogout, "agent1", "t1", 1L, "10"));
        assertEquals(List.of("before:agent1"), seen);
        // A message built with no arguments carries no type or user and is rejected before any
        // listener sees it, with error code INVALID_PARAMETER_VALUE.
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> client.sendAuthEvent(new SecurityEventMessage()));
        assertEquals(F9ExceptionCodes.INVALID_PARAMETER_VALUE, e.getErrorCode());
    }
}
