// Stand-in for the chatbot server (the chat proxy, outside this program) that the chatbot invoker calls at
// http://<host>:<port>/chat-proxy/api/v1/domains/<domain>/bot-interactions (the domain's cloud_config service
// URI), where SccCloudGatewayStandIn's server hands it the requests. It keeps each bot session in memory: a session
// is created for an interaction, answers each message with its bot's name and the message's text (an event with the
// event's name), says "bye" back and finishes the conversation on "bye", gives the transcript of its messages and is
// deleted; an unknown session is 404.
package com.syratec.chatbot.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatbotServerStandIn implements HttpHandler {

    private static final String PATH = "/chat-proxy/api/v1/domains/";

    private final ObjectMapper mapper = new ObjectMapper();
    /** Bot sessions by domain and interaction id: the bot's name and the transcript. */
    private final Map<String, ObjectNode> sessions = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // <domain>/bot-interactions[/<id>[/message|/transcripts]]
        String[] parts = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        String method = exchange.getRequestMethod();
        JsonNode answer = null;
        int status = 200;
        if (parts.length == 2 && "POST".equals(method)) {
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            String id = request.path("interactionId").asText("");
            if (id.isEmpty() || !request.hasNonNull("botName")) {
                status = 400;
            } else {
                ObjectNode session = mapper.createObjectNode();
                session.put("botName", request.get("botName").asText());
                session.putArray("transcript");
                sessions.put(parts[0] + "/" + id, session);
                answer = mapper.createObjectNode().put("interactionId", id);
            }
        } else if (parts.length >= 3 && sessions.containsKey(parts[0] + "/" + parts[2])) {
            String key = parts[0] + "/" + parts[2];
            ObjectNode session = sessions.get(key);
            if (parts.length == 4 && "message".equals(parts[3]) && "POST".equals(method)) {
                answer = reply(session, mapper.readTree(exchange.getRequestBody()).path("input"));
            } else if (parts.length == 4 && "transcripts".equals(parts[3]) && "GET".equals(method)) {
                answer = session.get("transcript");
            } else if (parts.length == 3 && "DELETE".equals(method)) {
                sessions.remove(key);
                status = 204;
            } else {
                status = 405;
            }
        } else {
            status = 404;
        }
        byte[] body = answer == null ? new byte[0] : mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private ObjectNode reply(ObjectNode session, JsonNode input) {
        String botName = session.get("botName").asText();
        String text = input.hasNonNull("eventName") ? "event " + input.get("eventName").asText()
                : input.path("text").asText("");
        boolean bye = "bye".equalsIgnoreCase(text.trim());
        String answer = bye ? "bye" : botName + " got: " + text;
        ArrayNode transcript = (ArrayNode) session.get("transcript");
        transcript.addObject().put("text", text);
        transcript.addObject().put("text", answer);
        ObjectNode response = mapper.createObjectNode();
        response.put("conversationState", bye ? "FINISHED" : "ACTIVE");
        response.put("botName", botName);
        response.putObject("output").put("text", answer).put("messageType", "TEXT");
        response.set("fullTranscript", transcript.deepCopy());
        return response;
    }
}
