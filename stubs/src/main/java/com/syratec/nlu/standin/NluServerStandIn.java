// Stand-in for the NLU server (outside this program) that NlpServiceImpl posts to at
// http://<host>:<port>/nlp/v1.0/tag (the tenant's resource of type 40). It tags each item's text,
// keyed by the item's id: every distinct word (letters and digits, lower case) becomes a tag.
package com.syratec.nlu.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.syratec.standin.HttpStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class NluServerStandIn extends HttpStandIn {

    private final ObjectMapper mapper = new ObjectMapper();

    public NluServerStandIn(String host, int port) {
        super(host, port, "/nlp/v1.0/tag");
    }

    @Override
    protected HttpHandler handler() {
        return this::tag;
    }

    private void tag(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        try {
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            JsonNode items = request.path("items");
            if (!"POST".equals(exchange.getRequestMethod()) || !items.isArray() || items.size() == 0) {
                throw new IllegalArgumentException("no items to tag");
            }
            ObjectNode tags = mapper.createObjectNode();
            for (JsonNode item : items) {
                Set<String> words = new LinkedHashSet<>();
                for (String word : item.path("interactionText").asText("").toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                    if (!word.isEmpty()) {
                        words.add(word);
                    }
                }
                tags.putObject(item.path("interactionID").asText()).set("tags", mapper.valueToTree(words));
            }
            ObjectNode response = mapper.createObjectNode();
            response.put("correlationID", request.path("correlationID").asLong());
            response.put("tenantID", request.path("tenantID").asLong());
            response.put("status", 200);
            response.set("nlpTags", tags);
            status = 200;
            body = mapper.writeValueAsBytes(response);
        } catch (IOException | IllegalArgumentException e) {
            status = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
