/*
 * Drives WebsocketSessionDisconnectMonitor directly. Reporting a closed socket for a logged-in
 * agent and running the expiry check is expected to store a timestamp for the user, read back
 * through the management REST client. After the agent logs out, a second expiry check is expected
 * to fire onLogoutFromAnotherDC exactly once, with the agent's username and token. The listener
 * declares itself synchronous, and the assertions right after checkExpiry rely on its events
 * having arrived by then.
 */
package com.syratec.svc.base.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.security.ISecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.mgmt.rs.client.MgmtServiceHttpClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class WebsocketSessionDisconnectMonitorTest extends AppTestBase {

    @Test
    void disconnectedUserIsStampedThenReportedLoggedOutElsewhere() {
        Token token = login("agent1");
        ISecurityService security = bean("securityService", ISecurityService.class);
        // Copy-on-write list so that an event delivered on another thread is still visible to the
        // assertions.
        List<ISecurityEventMessage> fromOtherDC = new CopyOnWriteArrayList<>();
        security.addSecurityListener(new ISecurityEventListener() {
            public void onLogin(ISecurityEventMessage m) { }
            public void onBeforeLogout(ISecurityEventMessage m) { }
            public void onLogout(ISecurityEventMessage m) { }
            public void onLogoutFromAnotherDC(ISecurityEventMessage m) { fromOtherDC.add(m); }
            public int getPriority() { return 0; }
            public boolean isSynchronous() { return true; }
        });
        UserPrincipal user = security.getSession(token.getTokenId()).getUser();
        WebsocketSessionDisconnectMonitor monitor = bean("websocketSessionDisconnectMonitor", WebsocketSessionDisconnectMonitor.class);

        monitor.onClose("Agent", user, "/ws");
        monitor.checkExpiry();
        // The key parts are the org id, the username and "1"; the stored value must parse as a
        // millisecond time that is not in the future.
        String stamp = new MgmtServiceHttpClient().getData("websocketHealthCheckStore", String.valueOf(user.getOrgId()), "agent1", "1");
        assertTrue(Long.parseLong(stamp) <= System.currentTimeMillis());

        // Logs out through the REST client with agent1's session from the earlier login, ending
        // that session before the second check.
        new LoginServiceHttpClient().logout();
        monitor.checkExpiry();
        assertEquals(1, fromOtherDC.size());
        assertEquals("agent1", fromOtherDC.get(0).getUsername());
        assertEquals(token.getTokenId(), fromOtherDC.get(0).getTokenId());
    }
}
