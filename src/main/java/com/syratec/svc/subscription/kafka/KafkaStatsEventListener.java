/*
 * Turns statistics and interaction-state protobuf messages from Kafka into JSON and pushes them to
 * one user's open WebSocket sessions. Each handler first checks the message's statistic type and
 * drops types it does not accept. It then serializes the message to a Jackson tree, wraps it in a
 * WebSocketMessage tagged with the domain, and passes it to sendEvents. sendEvents maps the user
 * id to a user name in the domain, then sends to every session under every URL registered for that
 * name. A failed serialization yields null at each step, so nothing is sent.
 */
package com.syratec.svc.subscription.kafka;

import com.syratec.event.state.StateUpdate;
import com.syratec.event.statistic.StatisticsInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.statistic.StatisticType;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.websocket.WebSocketBridge;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;
import com.syratec.svc.base.websocket.WebSocketSessionManager;
import com.syratec.svc.base.websocket.WebSocketSessionMap;
import com.syratec.svc.subscription.websocket.UserMultiKeyMap;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;

import java.io.IOException;
import java.util.Set;

import javax.annotation.Resource;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

class KafkaStatsEventListener implements IKafkaEventHandler {
	private static final ILogger LOG = Log4jLogger.build(KafkaStatsEventListener.class);

	private static final ObjectMapper MAPPER = new ObjectMapper();

    @Resource(name = "webSocketBridge")
    private WebSocketBridge webSocketBridge;

    @Override
	public void handleEvents(StatisticsInfo statsItem, long domainId, long userId) {
    	LOG.info("handleEvents(statsItem='<>', domainId='<>', userId='<>')", statsItem, domainId, userId);

        // Publish the event to UI
        StatisticType statisticType = statsItem.getStatisticType();
        // UNKNOWN and UNRECOGNIZED carry no usable statistic, so they are logged and dropped
        // instead of being sent to the UI.
        if(statisticType.equals(StatisticType.UNKNOWN) ||  statisticType.equals(StatisticType.UNRECOGNIZED)) {
            LOG.warn("Kafka unknown statistic type: {}", statisticType);
            return;
        }

        // serialize returns null on an IOException; createWebSocketMessage passes that null on,
        // and sendEvents then returns without sending.
        JsonNode statsEventInfoObject = serialize(statsItem);
        WebSocketMessage wsMsg = createWebSocketMessage(domainId, statsEventInfoObject);
        sendEvents(wsMsg, domainId, userId);
	}

    public void sendEvents(WebSocketMessage wsMsg, long domainId, long userId) {
    	LOG.info("sendEvents(wsMsg='<>', domainId='<>', userId='<>')", wsMsg, domainId, userId);
        if (wsMsg == null)
            return;

        // Lookups are scoped per domain, so the same user id in two domains resolves to separate
        // session sets.
        WebSocketSessionManager wsManager = WebSocketSessionManager.getInstance(domainId);
        String userName = UserMultiKeyMap.getInstance(domainId).get(userId);
        // A user with no name mapping has no live session in this domain, so the event is dropped
        // rather than queued.
        if (userName == null) {
            LOG.warn("No Session found for userId " + userId);
            return;
        }

        WebSocketSessionMap wsMap = wsManager.getSessionMap().getUsernameMap().get(userName);
        if (wsMap == null) {
            LOG.warn("WebSocketSessionMap is null for user " + userName);
            return;
        }

        Set<String> wsUrls = wsMap.keySet();
        // A user may hold sessions on several URLs and several sessions per URL; every one
        // receives the same message object.
        for (String wsUrl : wsUrls) {
            Set<WebSocketSession> wsSessions = wsMap.get(wsUrl);
            if (wsSessions == null) {
                LOG.warn("No Session found for URL " + wsUrl);
                continue;
            }
            for (WebSocketSession wsSession : wsSessions) {
                wsSession.sendMessage(wsMsg);
            }
        }
    }

	@Override
    /**
     * Handles and publishes interaction state notifications to UI
     */
	public void handleEvents(StateUpdate stateUpdate, long domainId, long userId) {
    	LOG.info("handleEvents(stateUpdate='<>', domainId='<>', userId='<>')", stateUpdate, domainId, userId);

        StatisticType statisticType = stateUpdate.getStatisticType();
        // Only INTERACTION_STATE is forwarded from this overload; any other type is logged and
        // discarded.
        if (!statisticType.equals(StatisticType.INTERACTION_STATE)) {
            LOG.warn("Kafka unknown statistic type: {}", statisticType);
            return;
        }

        JsonNode statsEventInfoObject = serialize(stateUpdate);
        WebSocketMessage wsMsg = createWebSocketMessage(domainId, statsEventInfoObject);
        sendEvents(wsMsg, domainId, userId);
    }

	/** This will serialize a protocol buffer message to JSON Object node.
     * @param statisticsInfo protocol buffer message
     * @return JSON node or null if serialization failed
    */
    private JsonNode serialize(Message statisticsInfo) {
    	LOG.debug("serialize(statisticsInfo='<>')", statisticsInfo);
        JsonNode statsEventInfoObject = null;
        try {
            // The protobuf is printed to a JSON string and then parsed back, so the payload is a
            // Jackson node rather than text.
            String statsEventInfo = JsonFormat.printToString(statisticsInfo);
            statsEventInfoObject =  MAPPER.readValue(statsEventInfo, JsonNode.class);
        } catch (IOException e) {
        	// The exception is logged, not rethrown, so one bad message does not stop the caller.
        	LOG.error("Could not serialize the message {} , {} ", statisticsInfo, e);
        }
        return LOG.debugExit("serialize returns '<>'", statsEventInfoObject);
    }
    
    private WebSocketMessage createWebSocketMessage(long domainId, JsonNode statsEventInfo) {
        LOG.debug("createWebSocketMessage(domainId='<>', statsEventInfo='<>')", domainId, statsEventInfo);

        if (statsEventInfo == null) {
            return LOG.debugExit("createWebSocketMessage returns '<>'", null);
        }

        // eventId for interaction notifications is hardcoded.
        EventContext eventContext = new EventContext();
        // The tenant id is the domain id in decimal, e.g. domain 42 gives "42".
        eventContext.setTenantId(String.valueOf(domainId));
        eventContext.setEventId(String.valueOf(6007L));
        WebSocketMessage wsMsg = new WebSocketMessage();
        wsMsg.setContext(eventContext);
        wsMsg.setPayLoad(statsEventInfo);

        return LOG.debugExit("createWebSocketMessage returns '<>'", wsMsg);
    }

}
