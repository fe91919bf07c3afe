/*
 * Swaps the security service's session change listeners for one recording listener, then changes
 * user 101's profile flags and chat settings in the database. After each change it reads the
 * permissions again. The original listeners are put back in a finally block. The test also checks
 * that the sessionChangeListener bean is registered by default.
 */
package com.syratec.core.security.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.service.SecurityService;
import com.syratec.core.security.service.interfaces.ISessionChangeListener;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** A permission or channel change, read again by /auth/permissions, reaches the session change listeners. */
class SessionChangeTest extends AppTestBase {

    @Test
    void permissionAndChannelChangeReachListener() {
        List<String> told = new ArrayList<>();
        SecurityService security = bean("securityService", SecurityService.class);
        // The current listeners are kept so the finally block can restore them and later tests see
        // the usual set.
        List<ISessionChangeListener> listeners = security.getSessionChangeListeners();
        // Replacing the whole list means only this recording listener is told of changes while the
        // test runs.
        security.setSessionChangeListeners(List.of(new ISessionChangeListener() {
            public void onPermissionsUpdated(Long domainId, Long userId, Set<PermissionEnum> diff) {
                told.add("permissions " + domainId + " " + userId + " " + diff);
            }

            public void onChannelsUpdated(Long domainId, Long userId) {
                told.add("channels " + domainId + " " + userId);
            }
        }));
        login("agent1");
        LoginServiceHttpClient client = new LoginServiceHttpClient();
        // The first read happens before any data changes, so nothing differs and the listener must
        // stay silent, as the next line checks.
        client.getPermissions();
        assertEquals(List.of(), told);
        try {
            // Appends CAN_DIAL_DNC to user 101's comma-separated flags; the finally block removes
            // exactly this suffix again.
            sql("UPDATE users SET profile_flags = CONCAT(profile_flags, ',CAN_DIAL_DNC') WHERE id = 101");
            // Changes the chat limit from the seed's 3 to 2, which the listener should report as a
            // channel change.
            sql("UPDATE user_scc_settings SET max_chats = 2 WHERE user_fk = 101");
            assertTrue(client.getPermissions().contains(PermissionEnum.CAN_DIAL_DNC));
            // The expected entries are domain 1 and user 101, with a diff holding only the added
            // permission, and the permission entry comes before the channel entry.
            assertEquals(List.of("permissions 1 101 [CAN_DIAL_DNC]", "channels 1 101"), told);
        } finally {
            sql("UPDATE users SET profile_flags = REPLACE(profile_flags, ',CAN_DIAL_DNC', '') WHERE id = 101");
            sql("UPDATE user_scc_settings SET max_chats = 3 WHERE user_fk = 101");
            security.setSessionChangeListeners(listeners);
        }
    }

    @Test
    void vccSessionChangeListenerIsTold() {
        assertTrue(bean("securityService", SecurityService.class).getSessionChangeListeners()
                .contains(bean("sessionChangeListener", ISessionChangeListener.class)));
    }
}
