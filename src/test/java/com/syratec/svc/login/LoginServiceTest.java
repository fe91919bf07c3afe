/*
 * Tests the login REST resource through LoginServiceHttpClient and raw HTTP calls. It covers
 * password, token and anonymous log-in, roles, permissions, metadata, client settings, error
 * upload, log-out, and the service-to-service calls on an org. Each login sets the session that
 * the client's later calls run under. newClient drops that session, so tests create a new client
 * before switching user or calling without a session. Refusals are checked as the status or error
 * code the calls fail with.
 */
package com.syratec.svc.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.Metrics;
import com.syratec.core.stat.rs.client.StatServiceHttpClient;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.auth.data.UserIdData;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;

import java.util.Collections;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

class LoginServiceTest extends AppTestBase {

    /**
     * Seed password from AppTestBase, which the credential checks accept for agent1.
     */
    static final String PWD = PASSWORD;
    static final String ORG = "demo";

    final LoginServiceHttpClient auth = new LoginServiceHttpClient();

    /**
     * GETs a path with the current client context's HTTP client and returns the status; the body
     * is consumed so the pooled connection is released for later requests.
     */
    static int getStatus(String path) throws Exception {
        ClientContext c = ClientContext.getClientContext();
        return c.getClient().execute(new HttpGet(c.getUrl() + path), r -> {
            EntityUtils.consume(r.getEntity());
            return r.getStatusLine().getStatusCode();
        });
    }

    @Test
    void passwordLoginStartsTheSessionOfLaterCallsAndWrongPasswordIsRefused() {
        Token token = login("agent1");
        assertNotNull(token.getTokenId());
        assertEquals(Collections.singleton("Agent"), auth.getRoles());
        // New client so the following log-ins start without agent1's session.
        newClient();
        // A wrong password and an unknown user both give 401, while an Auth without credentials
        // gives 400.
        assertEquals(401L, errorCode(() -> auth.login(new Auth(new PasswordCredentials("agent1", "wrong")))));
        assertEquals(401L, errorCode(() -> login("nobody")));
        assertEquals(400L, errorCode(() -> auth.login(new Auth())));
    }

    @Test
    void loginByTokenUsesTheSessionOfTheClient() {
        Token token = login("supervisor1");
        // Logging in again by the session's token returns the same org; a new client has no token,
        // so the call fails.
        Token again = auth.loginByToken();
        assertEquals(token.getOrgId(), again.getOrgId());
        newClient();
        assertThrows(F9RuntimeException.class, auth::loginByToken);
    }

    @Test
    void anonymousLoginNeedsATenant() throws Exception {
        AnonUser anon = new AnonUser();
        anon.setTenantName(ORG);
        // A tenant name alone is enough for an anonymous token, whose only role is CHAT_CLIENT.
        assertNotNull(auth.login(anon, false, "").getTokenId());
        assertEquals(Collections.singleton("CHAT_CLIENT"), auth.getRoles());
        newClient();
        // The token from this second anonymous log-in is then sent by hand as an Authorization
        // header, showing that it works apart from the client's stored session.
        String tokenId = auth.login(anon, true, "chat").getTokenId();
        HttpGet roles = new HttpGet(ClientContext.getClientContext().getUrl() + "/auth/roles");
        roles.setHeader("Authorization", "Bearer-" + tokenId);
        assertEquals("[\"CHAT_CLIENT\"]", ClientContext.getClientContext().getClient().execute(roles,
                r -> EntityUtils.toString(r.getEntity())));
        newClient();
        // Without a tenant name the anonymous log-in fails.
        assertThrows(F9RuntimeException.class, () -> auth.login(new AnonUser(), false, ""));
    }

    @Test
    void metadataOfTheUsersRoleOnly() {
        login("agent1");
        // Metadata is given for the user's own role and for an empty role name; another existing
        // role gives 400, and an unknown one gives error 4.
        assertNotNull(auth.metadata("Agent").getMetadata());
        assertNotNull(auth.metadata("").getMetadata());
        assertEquals(400L, errorCode(() -> auth.metadata("DomainSupervisor")));
        assertEquals(4L, errorCode(() -> auth.metadata("Janitor")));
    }

    @Test
    void clientSettingsCarryTheLogLevel() {
        login("agent1");
        assertTrue(auth.getClientSettings().containsKey("logLevel"));
    }

    @Test
    void loginPageInfoWithoutSession() {
        assertNotNull(auth.info());
    }

    @Test
    void rolesAndPermissionsOfTheUser() {
        login("supervisor1");
        assertTrue(auth.getRoles().contains("DomainSupervisor"));
        assertFalse(auth.getPermissions().isEmpty());
    }

    @Test
    void putExceptionsAcceptsClientErrors() {
        Five9ExceptionDetailWrapper wrapper = new Five9ExceptionDetailWrapper();
        // The upload is accepted with one detail and with none, and no log-in precedes it.
        wrapper.getExceptions().add(new Five9ExceptionDetail(7L, "client failure"));
        auth.putExceptions(wrapper);
        auth.putExceptions(new Five9ExceptionDetailWrapper());
    }

    /** A refusal outside status 435 leaves its connection open in the client, so each one gets a new client. */
    @Test
    void serviceCallsNeedAService2ServiceSession() throws Exception {
        String org = String.valueOf(login("admin1").getOrgId());
        assertEquals(403, getStatus("/auth/orgs/" + org + "/customer_portal"));
        // admin1 is refused with 403 both on the portal path and on the org token, and the org
        // token gives 401 once there is no session at all.
        assertEquals(403L, errorCode(() -> auth.getToken(org)));
        newClient();
        login("admin1");
        assertEquals(403L, errorCode(() -> auth.verifyCredentials(org, new PasswordCredentials("agent1", PWD))));
        newClient();
        assertEquals(401L, errorCode(() -> auth.getToken(org)));
    }

    @Test
    void service2ServiceSessionGetsOrgTokenPortalAndVerifiedCredentials() throws Exception {
        String org = String.valueOf(login("service1").getOrgId());
        // service1 gets a token for its own org that carries metadata, has agent1's password
        // verified to a user id, and reads the portal with 200, while a wrong password gives 401.
        Token token = auth.getToken(org);
        assertEquals(Long.valueOf(org), token.getOrgId());
        assertNotNull(token.getMetadata());
        UserIdData ids = auth.verifyCredentials(org, new PasswordCredentials("agent1", PWD));
        assertNotNull(ids.getUserId());
        assertEquals(200, getStatus("/auth/orgs/" + org + "/customer_portal"));
        assertEquals(401L, errorCode(() -> auth.verifyCredentials(org, new PasswordCredentials("agent1", "wrong"))));
    }

    @Test
    void service2ServiceSessionReadsTheCustomerPortal() {
        String org = String.valueOf(login("service1").getOrgId());
        // The portal url expected is the one stored for the seed org.
        assertEquals("http://localhost:8080/portal", auth.getCustomerPortalUrl(org).getCustomerPortalUrl());
    }

    @Test
    void preAuthorizeRulesOfOtherResourcesReadTheSessionUser() {
        StatServiceHttpClient stats = new StatServiceHttpClient();
        Metrics metrics = new Metrics();
        metrics.setMetrics(Collections.singletonList(new Metrics.Metric("login.test", 1, 5, false)));
        // The metric is refused with 401 without a session and accepted once agent1 is logged in.
        assertEquals(401L, errorCode(() -> stats.addMetrics(metrics)));
        newClient();
        login("agent1");
        stats.addMetrics(metrics);
    }

    @Test
    void logoutEndsTheSession() {
        login("agent1");
        auth.logout();
        // After logout the same client's token no longer works for roles or for log-in by token.
        assertThrows(F9RuntimeException.class, auth::getRoles);
        assertThrows(F9RuntimeException.class, auth::loginByToken);
    }
}
