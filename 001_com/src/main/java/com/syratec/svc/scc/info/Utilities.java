/*
 * Static helpers for the info package: they wrap item arrays into JSON responses (itemsListJSON
 * adds totals and paging, buildGetItemsResponse nests that result under payLoad beside a header
 * from getNoBroadcastHeader), read loosely formatted lists and agent-group arrays, and turn stored
 * interaction data into readable text. sanitizeFullData drives the last part, parsing the data
 * with the one shared ObjectMapper and passing arrays to the chat or email helper by media type.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Utilities {

    private static final Logger LOG = LogManager.getLogger(ClusterWord.class);

    /**
     * Default for optLong when reading group ids, so a real id of -1 is treated as missing.
     */
    private static final Long NON_EXISTING_GROUP = -1L;

    private Utilities() {
    }
    
    /**
     * Ids go into JSON as decimal strings; null stays null.
     */
    public static String convertToJSONString(Long value) {
        return value == null ? null : value.toString();
    }

    /**
     * Deletes brackets and all whitespace, splits on commas and dedupes: "[a, b, a]" becomes
     * "a,b,a", then {a, b} in no fixed order. Blank input and "[]", which leaves one empty token,
     * give an empty array; the empty token in "a,,b" is kept.
     */
    public static String[] cleanStringsFromString(String string) {
        if (string == null || string.trim().length() == 0) {
            return new String[0];
        }
        String[] dirty = string.replaceAll("(\\[|\\]|\\s)", "").split(",");
        if (dirty.length == 1 && dirty[0].isEmpty()) {
            return new String[0];
        }
        return cleanStringsFromArray(dirty);
    }

    public static String[] cleanStringsFromArray(String[] dirty) {
        Set<String> set = new HashSet<String>(Arrays.asList(dirty));
        return set.toArray(new String[set.size()]);
    }

    /**
     * Whatever Double.parseDouble accepts counts, e.g. "-3.5" or "1e3"; null and empty give false,
     * and each rejected value is logged as an error.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }

        try {
            Double.parseDouble(str);
        } catch (Exception e) {
            LOG.error("Utilities::isNumeric() - Exception: ", e);
            return false;
        }

        return true;
    }

    /**
     * total counts only this array's items, while totalItemCounts comes from the totals object.
     * Any failure, such as a null argument, is logged and gives null.
     */
    public static JSONObject itemsListJSON(JSONArray pItems, InteractionListWithTotals interactionListWithTotals) {
        try {
            JSONObject lvJSON = new JSONObject();

            lvJSON.put("total", pItems.length());
            lvJSON.put("items", pItems);
            lvJSON.put("totalItemCounts", interactionListWithTotals.getInteractionTotalsAsJSON());
            lvJSON.put("mediaType", interactionListWithTotals.getMediaType());
            lvJSON.put("pageSize", interactionListWithTotals.getPageSize());
            lvJSON.put("pageStart", interactionListWithTotals.getPageStart());
            return lvJSON;
        } catch (Exception e) {
            LOG.error("Utilities::itemsListJSON() - Exception: ", e);
            return null;
        }
    }

    /**
     * The context is a non-broadcast header with fixed event id and reason, plus the paging flags;
     * payLoad repeats the message type as messageId. Returns null if anything throws, e.g. for a
     * null user.
     */
    public static JSONObject buildGetItemsResponse(MessageHeader user, JSONObject pItemsList,
            int first, int packNumber, int last, int messageType, boolean filtered) {
        try {
            JSONObject message = new JSONObject();
            JSONObject context = getNoBroadcastHeader(user.getSccTenantId(), 10000, messageType, user.getSccUserId(), user.getEmail(), 1, "");
            context.put("first", first);
            context.put("number", packNumber);
            context.put("last", last);
            context.put("filtered", filtered);
            context.put("freedom", true);

            JSONObject payLoad = new JSONObject();
            payLoad.put("messageId", messageType);
            payLoad.put("body", pItemsList);

            message.put("context", context);
            message.put("payLoad", payLoad);

            return message;
        } catch (Exception e) {
            LOG.error("Utilities::buildGetItemsResponse() - Exception: ", e);
            return null;
        }
    }

    /**
     * A null interactionId becomes an empty correlation id, and the timestamp is taken at call
     * time. Failures are logged and rethrown, not turned into null.
     */
    public static JSONObject getNoBroadcastHeader(Long tenantId, int eventId, int messageId,
            String userId, String userName, int eventReason, String interactionId) {
        JSONObject header = new JSONObject();
        try {
            header.put(SCCConstants.TENANT_ID, convertToJSONString(tenantId));
            header.put(SCCConstants.EVENT_ID, eventId);
            header.put(SCCConstants.MESSAGE_ID, messageId);
            header.put(SCCConstants.USER_ID, userId);
            header.put(SCCConstants.USER_NAME, userName);
            header.put(SCCConstants.TIME_STAMP, System.currentTimeMillis());
            header.put(SCCConstants.EVENT_REASON, eventReason);
            header.put(SCCConstants.CORRELATION_ID, (interactionId == null) ? "" : interactionId);
            header.put(SCCConstants.BROADCAST, false);
        } catch (Exception e) {
            LOG.error("Utilities::getHeader() - Exception: ", e);
            throw e;
        }
        return header;
    }

    /**
     * Reads bare numbers such as [5, 7] or objects such as [{"id": 5}]. At the first element
     * optLong cannot read, it switches to objects for good, so [5, {"id": 7}, 9] gives [5, 7] and
     * the 9 is logged as a parse failure. Null gives an empty list.
     */
    public static List<Long> extractAgentGroups(JSONArray jsonGroupArray) {
        boolean useNewFormat = true;

        List<Long> groupsArray = new ArrayList<>();

        if (jsonGroupArray == null) {
            return groupsArray;
        }

        for (int i = 0; i < jsonGroupArray.length(); i++) {
            if (useNewFormat) {
                Long groupId = jsonGroupArray.optLong(i, NON_EXISTING_GROUP);
                if (!NON_EXISTING_GROUP.equals(groupId)) {
                    LOG.debug("extractAgentGroups: Adding GroupId[{}]", groupId);
                    groupsArray.add(groupId);
                } else {
                    useNewFormat = false;
                }
            }

            if (!useNewFormat) {
                try {
                    JSONObject item = jsonGroupArray.getJSONObject(i);
                    Long groupId = item.optLong("id", NON_EXISTING_GROUP);
                    if (!NON_EXISTING_GROUP.equals(groupId)) {
                        LOG.debug("extractAgentGroups: Adding GroupId[{}]", groupId);
                        groupsArray.add(groupId);
                    } else {
                        LOG.warn("extractAgentGroups: encountered non-numeric GroupId[{}]", item);
                    }
                } catch (JSONException ex) {
                    LOG.error("Failed to parse agent groups", ex);
                }
            }
        }
        return groupsArray;
    }

    private static final String TEXTBODYTYPE = "bodyType";
    private static final String TEXTBODYPART = "textBodyPart";
    private static final String CONTENTTYPE = "contentType";
    private static final String CONTENT = "content";
    private static final int BODY_TYPE_PLAIN_TEXT = 1;
    private static final int BODY_TYPE_HTML = 2;
    public static final int SUMMARY_DATA_LENGTH = 80;
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Keeps only the HTML body's visible text, drops U+200C and trims the ends: "<p> Hello
     * <b>world</b></p>" gives "Hello world".
     */
    private static String sanitizeText(String text) {
        Document doc = Jsoup.parse(text);
        String sanitizedString = doc.body().text();
        sanitizedString = sanitizedString.replaceAll("[\\u200C]", "");
        return StringUtils.strip(sanitizedString);
    }

    /**
     * Looks only at the first element: bodyType 2 has its textBodyPart reduced from HTML to text,
     * bodyType 1 returns it as is, and anything missing or any other type gives null.
     */
    public static String sanitizeEmailFullData(JsonNode rootNode) {
        JsonNode node = rootNode.get(0);
        if (node == null || !node.has(TEXTBODYTYPE)) {
            return null;
        }
        int bodyType = node.findValue(TEXTBODYTYPE).asInt();
        if (node.has(TEXTBODYPART)) {
            if (bodyType == BODY_TYPE_HTML) {
                LOG.debug("Remove HTML metadata from body");
                return sanitizeText(node.findValue(TEXTBODYPART).asText());
            } else if (bodyType == BODY_TYPE_PLAIN_TEXT) {
                return node.findValue(TEXTBODYPART).asText();
            }
        }
        return null;
    }

    /**
     * Walks from the end, so the last element with contentType 1 and a content field wins; null
     * means none matched.
     */
    public static String sanitizeChatFullData(JsonNode rootNode) {
        for (int i = rootNode.size(); i >= 0; i--) {
            JsonNode node = rootNode.get(i);
            if (node == null || !node.has(CONTENTTYPE)) {
                continue;
            }
            int contentType = node.findValue(CONTENTTYPE).asInt();
            if (contentType == 1 && node.has(CONTENT)) {
                return node.findValue(CONTENT).asText();
            }
        }
        return null;
    }

    /**
     * The result is parsed text only for a JSON array with a chat, agent chat or email media type
     * where the helper finds text; otherwise, parse failures included, the data comes back
     * unchanged.
     */
    public static String sanitizeFullData(int mediaType, String data) {
        String text = null;
        try {

            if (data == null || data.isEmpty()) {
                return data;
            }
            JsonNode rootNode = objectMapper.readTree(data);
            if (rootNode.isArray()) {
                if (mediaType == SCCMediaType.AGENTCHAT.getId() || (mediaType == SCCMediaType.CHAT.getId())) {
                    text = sanitizeChatFullData(rootNode);
                }
                if (mediaType == SCCMediaType.EMAIL.getId()) {
                    text = sanitizeEmailFullData(rootNode);
                }
            }

        } catch (Exception ex) {
            LOG.error("Exception:", ex);
        }
        return text != null ? text : data;
    }

}
