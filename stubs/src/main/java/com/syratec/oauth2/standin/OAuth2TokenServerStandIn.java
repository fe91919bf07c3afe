// Stand-in for an OAuth2 token server (outside this program), which ServiceClient posts an authorization code to
// (the client profile's token URL, http://<host>:<port>/oauth2/token). It takes a client's Basic credentials and a code,
// each code once (a used code is an invalid_grant), and answers a JWT access token signed with its own key, a refresh
// token and an unsigned id token naming the client.
package com.syratec.oauth2.standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.standin.HttpStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OAuth2TokenServerStandIn extends HttpStandIn {

    private static final long EXPIRES_IN = 3600;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Key key = Keys.secretKeyFor(SignatureAlgorithm.HS256);
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();

    public OAuth2TokenServerStandIn(String host, int port) {
        super(host, port, "/oauth2/token");
    }

    @Override
    protected HttpHandler handler() {
        return this::token;
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        // Only the id of the Basic credentials is used: any non-empty secret passes, where a real
        // token server checks it against the client.
        String clientId = basicClientId(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> body = new LinkedHashMap<>();
        int status;
        if (clientId == null) {
            status = 401;
            body.put("error", "invalid_client");
        } else if (!"authorization_code".equals(form.get("grant_type")) || form.get("code") == null) {
            status = 400;
            body.put("error", "invalid_request");
        } else if (!usedCodes.add(form.get("code"))) {
            status = 400;
            body.put("error", "invalid_grant");
        } else {
            // The answer carries no token_type, which OAuth2 requires in a token response.
            status = 200;
            Date now = new Date();
            body.put("access_token", Jwts.builder().setSubject(clientId).setId(UUID.randomUUID().toString())
                    .setIssuedAt(now).setExpiration(new Date(now.getTime() + EXPIRES_IN * 1000)).signWith(key).compact());
            body.put("refresh_token", UUID.randomUUID().toString());
            body.put("id_token", Jwts.builder().claim("upn", clientId).claim("email", clientId + "@" + host).compact());
            body.put("expires_in", EXPIRES_IN);
            body.put("scope", "openid email");
        }
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The client id of Basic credentials "id:secret", or null when there are none. */
    private static String basicClientId(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.ISO_8859_1);
        int colon = credentials.indexOf(':');
        return colon > 0 && colon < credentials.length() - 1 ? credentials.substring(0, colon) : null;
    }
}
