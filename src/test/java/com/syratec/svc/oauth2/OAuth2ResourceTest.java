/*
 * Checks the OAuth2 authorization-code step. A state row is inserted straight into the database
 * and the code and state are PUT to the resource. The stored token is then read back by joining
 * the token table to the vault secret. Reusing the same state fails, so a state serves a single
 * exchange.
 */
package com.syratec.svc.oauth2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.svc.base.context.ClientContext;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/** /oauth2 has no *HttpClient: its PUT goes through the client context's HTTP client. */
class OAuth2ResourceTest extends AppTestBase {

    /**
     * The SQL bean used to seed states and to read stored tokens back.
     */
    private static ISQLDataEntity db() {
        return bean("sqlDataEntity", ISQLDataEntity.class);
    }

    /** A new authorization state of the seed's client profile, valid for ten minutes. */
    private static String newState() {
        String state = UUID.randomUUID().toString();
        // The state is bound as a named parameter; the other columns hold fixed seed ids, a
        // callback url and an expiry ten minutes ahead.
        db().update(new Query.Builder("t").sql("INSERT INTO oauth2_authorization_state (value, tenant_id, profile_id,"
                + " client_profile_id, redirect_url, expires) VALUES (:[value], 1, 1, 1, 'http://localhost/callback',"
                + " NOW() + INTERVAL 10 MINUTE)").build(), Collections.singletonMap("value", state));
        return state;
    }

    private static HttpResponse process(String code, String state) throws Exception {
        HttpPut put = new HttpPut(ClientContext.getClientContext().getUrl() + "/oauth2/process_authorization_code");
        // The JSON is built by concatenation, which holds only because code and state are UUID
        // strings with no quotes or backslashes.
        put.setEntity(new StringEntity("{\"code\":\"" + code + "\",\"state\":\"" + state + "\"}", ContentType.APPLICATION_JSON));
        return ClientContext.getClientContext().getClient().execute(put);
    }

    @Test
    void codeIsExchangedAndTheTokenStoredOnce() throws Exception {
        login("agent1");
        String state = newState();
        HttpResponse response = process(UUID.randomUUID().toString(), state);
        // 204: the exchange succeeded and returned no body.
        assertEquals(204, response.getStatusLine().getStatusCode());
        // Reads the newest token row by id as its username and the decoded secret; the seed
        // client's username and a secret beginning "ey" are expected.
        String stored = db().singletonSelect(new Query.Builder("t").sql("SELECT t.username, v.secret FROM oauth2_token t"
                + " JOIN vault_secret v ON v.id = t.access_token_vault_id ORDER BY t.id DESC LIMIT 1").build(),
                Collections.emptyMap(), row -> row.getString("username") + " " + new String(row.getBytes("secret"), StandardCharsets.UTF_8));
        assertTrue(stored.startsWith("demo-client ey"), stored);

        HttpResponse again = process(UUID.randomUUID().toString(), state);
        // The state was used up by the first exchange, so a new code sent with it is refused.
        assertEquals(435, again.getStatusLine().getStatusCode());
        assertTrue(EntityUtils.toString(again.getEntity()).contains("13042"));
    }
}
