/*
 * Checks the security service directly through its bean. It covers password checks of the seeded
 * users, a session's life from creation through lookups by token and by username to its
 * invalidation, and the admin account's lockout after repeated failures. After each test admin1's
 * failure count and lockout are reset in the database, so a lockout cannot carry into the next
 * test.
 */
package com.syratec.core.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.Session;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.login.LogoutMode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SecurityServiceTest extends AppTestBase {
    private static final String PASSWORD = "Passw0rd!";

    private final ISecurityService security = bean("securityService", ISecurityService.class);

    @AfterEach
    void unlockAdmin() {
        // The named parameter :[name] is bound to admin1 below.
        Query reset = new Query.Builder("resetLockout")
                .sql("UPDATE users SET failed_login_count = 0, lockout_expiration = NULL WHERE name = :[name]").build();
        bean("sqlDataEntity", ISQLDataEntity.class).update(reset, java.util.Collections.singletonMap("name", "admin1"));
    }

    @Test
    void checksSeededPassword() {
        // agent1 verifies as user 101. A wrong password and an unknown user both give 401, so the
        // code does not tell the two cases apart.
        assertEquals(101L, security.verifyCredentials(new PasswordCredentials("agent1", PASSWORD)).getUserId());
        assertEquals(401L, errorCode(() -> security.verifyCredentials(new PasswordCredentials("agent1", "wrong"))));
        assertEquals(401L, errorCode(() -> security.verifyCredentials(new PasswordCredentials("nobody", PASSWORD))));
    }

    @Test
    void sessionLivesFromLoginToLogout() {
        // The token id returned by createSession is the key that finds the session.
        Token token = security.createSession(new Auth(new PasswordCredentials("supervisor1", PASSWORD)));
        Session session = security.getSession(token.getTokenId());
        assertTrue(session.getUser().hasSupervisorRole());
        assertFalse(session.getUser().hasAgentRole());
        assertTrue(session.getUser().hasPermission(PermissionEnum.CAN_RUN_WEB_SUPERVISOR));
        // The session is also found by username, and user 102 under id "1" gives supervisor1's
        // name.
        assertEquals(token.getTokenId(), security.getSessionByUsername("supervisor1").getTokenId());
        assertEquals("supervisor1", security.getUsernameById("1", "102"));

        // Invalidation succeeds once, after which lookups by token and by username both give null.
        // A second invalidation by token id gives false.
        assertTrue(security.invalidateSession(session, LogoutMode.NORMAL, null));
        assertNull(security.getSession(token.getTokenId()));
        assertNull(security.getSessionByUsername("supervisor1"));
        assertFalse(security.invalidateSession(token.getTokenId(), LogoutMode.NORMAL, null));
    }

    @Test
    void adminIsLockedAfterItsOwnLimit() {
        Auth wrong = new Auth(new PasswordCredentials("admin1", "wrong"));
        // The first two wrong passwords are plain refusals (401).
        assertEquals(401L, errorCode(() -> security.createSession(wrong)));
        assertEquals(401L, errorCode(() -> security.createSession(wrong)));
        // the third failure reaches the admin limit (3, below the users' 5) and locks the account
        assertEquals(2021L, errorCode(() -> security.createSession(wrong)));
        // Once locked, even the right password is refused with 2021.
        assertEquals(2021L, errorCode(() -> security.createSession(new Auth(new PasswordCredentials("admin1", PASSWORD)))));
    }
}
