/*
 * Checks the user service as seen by the logged-in user: supervisor1's profile, roles, permissions
 * and UI options, where the options round-trip as raw JSON text. It also checks that agent1 gets a
 * 403 when reading supervisor1's data, what UI config each web application returns, and which
 * roles a broadcast may target.
 */
package com.syratec.svc.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;

import org.junit.jupiter.api.Test;

class UserResourceTest extends AppTestBase {

    private final UserServiceHttpClient users = new UserServiceHttpClient();

    @Test
    void ownUserPermissionsRolesAndUiOptions() {
        login("supervisor1");
        UserInfo user = users.getUser("102");
        assertEquals("supervisor1", user.getLogin());
        assertEquals("Sam", user.getFirstName());
        assertTrue(users.getRoles("102").contains("DomainSupervisor"));
        assertTrue(users.getPermissions("102").contains(PermissionEnum.CAN_SILENT_MONITOR));

        // The options must come back as the identical string that was stored.
        users.setUIOptions("102", "{\"theme\":\"dark\"}");
        assertEquals("{\"theme\":\"dark\"}", users.getUIOptions("102"));
    }

    @Test
    void uiOptionsKeepNonLatinText() {
        login("supervisor1");
        // The Unicode escapes put non-ASCII characters into the options, and they must survive the
        // round trip unchanged.
        users.setUIOptions("102", "{\"greeting\":\"\u4f60\u597d\"}");
        assertEquals("{\"greeting\":\"\u4f60\u597d\"}", users.getUIOptions("102"));
    }

    @Test
    void anotherUsersDataIsRefused() {
        login("agent1");
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> users.getUIOptions("102"));
        assertEquals(403L, e.getErrorCode());
    }

    @Test
    void uiConfigTakesTheDomainsCustomizationExceptForPlusAgent() {
        login("supervisor1");
        // For the supervisor application, the domain's custom script and stylesheet URLs and the
        // CLASSIC mode are returned.
        UiConfigInfo supervisor = users.getUiConfig("102", WebApplication.PLUS_SUPERVISOR);
        assertEquals("https://cdn.localhost/custom/supervisor.js", supervisor.getCustomJsUrl());
        assertEquals("https://cdn.localhost/custom/supervisor.css", supervisor.getCustomCssUrl());
        assertEquals("CLASSIC", supervisor.getUiMode());

        UiConfigInfo agent = users.getUiConfig("102", WebApplication.PLUS_AGENT);
        // For PLUS_AGENT the custom script URL is an empty string rather than the domain's URL.
        assertEquals("", agent.getCustomJsUrl());
    }

    @Test
    void broadcastGoesToAFreedomRoleOnly() {
        login("supervisor1");
        // Agent is an accepted target role; DomainAdmin is refused with a message naming an
        // unsupported target role.
        users.sendBroadcast("102", message("Agent"));
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> users.sendBroadcast("102", message("DomainAdmin")));
        assertTrue(e.getMessage().contains("Unsupported target's role"), e.getMessage());
    }

    private static BroadcastMessageInfo message(String role) {
        BroadcastMessageInfo message = new BroadcastMessageInfo();
        message.setRole(role);
        message.setMessage("Team meeting at 3");
        return message;
    }
}
