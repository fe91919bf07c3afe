package com.syratec.scc.server;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Envelope;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.DatabaseContextUtils;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.serialize.ISerializer;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.Utilities;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SCC server's message and profile services (outside code, not part of this program):
 * answers the instant-message calls that MessageServiceClient sends over RabbitMQ, and the profile
 * look-ups of ProfileServiceClient (a tenant's profiles with their groups, one by id, VCC campaign id or name, whether
 * it uses the VCC's dispositions only, from the table profiles); an agent's log-in, with its active skills, is kept
 * among its tenant's active logins (scc_active_logins, through the SCC user service) until its log-out. A sent IM (msgType 37000)
 * is stored once for its sender and once for each recipient (the payload's users, else the
 * conversation's members; a broadcast to agent groups or skills goes to their users) in the table
 * InternalMessagingServiceImpl writes; history reads it back.
 * An agent's user filter (setUserFilter) is saved in its SCC user settings row (scc_user_settings, through the user
 * filter service that reads the same row). Only a conversation's added members carry its originator (its owner). A chat is terminated once its
 * social item is closed (wasResponded). The notices of an agent's e-mail drafts and of contacts' changes are taken; other
 * operations are refused.
 * It also carries the VCC chats that the chat bridge hands on (JSON on its publish queue, taken in order):
 * the users added become the conversation's members (the chat id), with the chat's leader as its originator,
 * its messages are stored as instant messages of the conversation, and its end (37004) as a message of type
 * "end" to each member; an agent's help request (37006) as a message of type "helpRequest" to its recipient. A
 * member's instant message (37000) or end (37004) of an open VCC chat is published
 * to the bridge's consume exchange, as the bridge reads it. An ended conversation takes no more messages; which
 * conversations are VCC chats, or ended, is kept in memory.
 * An anonymous customer's chat (its social item, made by the program before it requests the chat) gets its profile
 * (campaign), the customer as its author and is left open for an agent; the customer's and the agents' messages are
 * added to the chat's data (socialitemsdata, comma-joined JSON objects) while it is open, and getFullData gives them
 * back as a JSON array; an agent's lock (accept) assigns it to the agent (workedById) unless another works it; a
 * terminate from either side closes it (wasResponded). Typing and acknowledgements are notices
 * taken. The header of a caller (createAgentHeader) is that of the session its call carries. A profile's survey
 * (getProfileSurvey by name) is off: the profiles keep no survey template, nor business hours.
 * An agent's request for its items (getSocialItems, a page of them; getNonPagedSocialItems, all of them less the ids
 * it holds) is answered on the agent's user exchange, as the SCC bridge reads a user's messages: the agent's open
 * social items (of a media type, 0 for all), read by the program's interaction service.
 * Other operations go to the SccOperations beans that serve them.
 */
public class SccMessageServiceStandIn implements IRabbitMQProcessor {

    /**
     * The notices the SCC server passes on to the user's other clients or the chat's other party (no such client or party
     * is served here): an agent's e-mail drafts, an item's contact or a contact changed, an item's details changed (its
     * topic), typing and acknowledgements.
     */
    private static final Set<String> NOTICES = Set.of("createEmailDraft", "updateEmailDraft", "deleteEmailDraft",
            "createOrUpdateDraftContent", "changeInteractionContact", "updateContact", "alertAgentContactChanged",
            "interactionDetailsUpdated", "clientChatTyping", "clientChatAcknowledge", "chatTyping", "chatAcknowledge");

    /** The IM types of a broadcast to agent groups or skills, whose recipients are the groups' or skills' ids. */
    private static final Set<String> GROUP_BROADCASTS = Set.of("broadcastAgentGroups", "broadcastSkills");

    @Resource(name = "kryoSerializer")
    private ISerializer serializer;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "imAgentUpsertQuery")
    private Query insertQuery;

    @Resource(name = "imConversationMembersQuery")
    private Query membersQuery;

    @Resource(name = "imGroupUsersQuery")
    private Query groupUsersQuery;

    @Resource(name = "imConversationHistoryQuery")
    private Query conversationQuery;

    @Resource(name = "imConversationsHistoryQuery")
    private Query conversationsQuery;

    @Resource(name = "sccProfilesQuery")
    private Query profilesQuery;

    @Resource(name = "chatTerminatedQuery")
    private Query chatTerminatedQuery;

    @Resource(name = "sccProfileQuery")
    private Query profileQuery;

    @Resource(name = "sccRequestChatQuery")
    private Query requestChatQuery;

    @Resource(name = "sccChatMessageQuery")
    private Query chatMessageQuery;

    @Resource(name = "sccChatDataQuery")
    private Query chatDataQuery;

    @Resource(name = "sccLockItemQuery")
    private Query lockItemQuery;

    @Resource(name = "sccCloseChatQuery")
    private Query closeChatQuery;

    @Resource(name = "userFilterServiceImpl")
    private IUserFilterService userFilterService;

    @Resource(name = "interactionServiceImpl")
    private IInteractionService interactionService;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userService;

    @Resource(name = "sccRabbitMQConnectionFactory")
    private RabbitMQConnectionFactory factory;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    /** The stand-ins of the server's further operations. */
    @org.springframework.beans.factory.annotation.Autowired(required = false)
    private List<SccOperations> further = List.of();

    /** tenant/conversation: true while a VCC chat is open, false once the conversation has ended */
    private final Map<String, Boolean> conversations = new ConcurrentHashMap<>();

    private String toVccExchange;

    private Channel channel;

    /** The exchanges declared on the channel. */
    private final Set<String> declared = new HashSet<>();

    public void setToVccExchange(String toVccExchange) {
        this.toVccExchange = toVccExchange;
    }

    @Override
    public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        Object op = properties.getHeaders() == null ? null : properties.getHeaders().get("opName");
        if (op == null) {
            // the chat bridge's messages name no operation
            fromVcc(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            return null;
        }
        String operation = String.valueOf(op);
        Object[] args = (Object[]) serializer.deserialize(body);
        Object result;
        if ("sendMessage".equals(operation) && args.length == 3) {
            sendMessage((MessageHeader) args[0], (JSONObject) args[2]);
            result = null;
        } else if ("historicalExchangeMessagesConversation".equals(operation)) {
            result = history(conversationQuery, (Long) args[0], (String) args[1], (String) args[2], (Integer) args[3], (Long) args[4]);
        } else if ("historicalExchangeMessagesConversations".equals(operation)) {
            result = history(conversationsQuery, (Long) args[0], (String) args[1], null, (Integer) args[2], (Long) args[3]);
        } else if ("setUserFilter".equals(operation)) {
            SetSettingsBody settings = (SetSettingsBody) args[1];
            userFilterService.saveUserFilter(((MessageHeader) args[0]).getSccTenantId(), settings.getForUserId(), settings);
            result = null;
        } else if ("login".equals(operation)) {
            // the agent is logged in with its active skills (their SCC groups) until it logs out
            MessageHeader header = (MessageHeader) args[0];
            userService.updateActiveLogins(header.getSccTenantId(), Long.valueOf(header.getSccUserId()), (Collection<Long>) args[1]);
            result = null;
        } else if ("sendLogout".equals(operation)) {
            MessageHeader header = (MessageHeader) args[0];
            userService.deleteActiveLogins(header.getSccTenantId(), Long.valueOf(header.getSccUserId()));
            result = null;
        } else if (NOTICES.contains(operation)) {
            result = null;
        } else if ("isChatAlreadyTerminated".equals(operation)) {
            result = Boolean.TRUE.equals(sqlDataEntity.singletonSelect(chatTerminatedQuery, item(args[0], args[1]), row -> row.getInt(1) > 0));
        } else if ("getProfileByVccId".equals(operation)) {
            result = profile(sqlDataEntity, profileQuery, args[0], "five9ProfileId", args[1]);
        } else if ("getProfile".equals(operation)) {
            result = profile(sqlDataEntity, profileQuery, args[0], args[1] instanceof String ? "name" : "id", args[1]);
        } else if ("getProfiles".equals(operation)) {
            ArrayList<Profile> profiles = new ArrayList<>();
            sqlDataEntity.select(profilesQuery, Map.of("tenantId", args[0]), row -> profiles.add(toProfile(row)));
            result = profiles;
        } else if ("useVCCDispositionsOnly".equals(operation)) {
            result = Boolean.TRUE.equals(sqlDataEntity.singletonSelect(profileQuery, byTenant(args[0], "five9ProfileId", args[1]),
                    row -> row.getInt("vccDispositionsOnly") == 1));
        } else if ("getProfileSurvey".equals(operation) && args[1] instanceof String) {
            Profile profile = profile(sqlDataEntity, profileQuery, args[0], "name", args[1]);
            // the profiles here keep no survey template: a profile's survey is off
            result = profile == null ? null : new ProfileSurvey((Long) args[0], Long.valueOf(profile.getId()), null, null, null, 0);
        } else if ("getBusinessHours".equals(operation)) {
            // the profiles here keep no business hours
            result = null;
        } else if ("createAgentHeader".equals(operation)) {
            // the caller, known by the session its call carries
            result = new MessageHeader(SessionHolder.getSession().getUser());
        } else if ("requestChat".equals(operation)) {
            requestChat((MessageHeader) args[0], (String) args[1], args);
            result = null;
        } else if ("clientChatMessage".equals(operation) || "chatMessage".equals(operation)) {
            chatMessage((MessageHeader) args[0], (String) args[1], args);
            result = null;
        } else if ("lockSocialItem".equals(operation)) {
            lockItem((MessageHeader) args[0], (String) args[1]);
            result = null;
        } else if ("clientChatTerminate".equals(operation) || "chatTerminate".equals(operation)) {
            // the customer's terminate names the chat fourth, the agent's second
            MessageHeader header = (MessageHeader) args[0];
            Map<String, Object> params = item(header.getSccTenantId(), "chatTerminate".equals(operation) ? args[1] : args[3]);
            params.put("now", System.currentTimeMillis() / 1000L);
            sqlDataEntity.update(closeChatQuery, params);
            result = null;
        } else if ("getSocialItems".equals(operation)) {
            MessageHeader header = (MessageHeader) args[0];
            toUser(header, 1100, interactionService.getInteractions(header, (Integer) args[3], (Integer) args[2], null, (Integer) args[1], false));
            result = null;
        } else if ("getNonPagedSocialItems".equals(operation)) {
            MessageHeader header = (MessageHeader) args[0];
            toUser(header, 1199, interactionService.getInteractions(header, 0, Integer.MAX_VALUE, (String[]) args[1], (Integer) args[2], false));
            result = null;
        } else if ("getFullData".equals(operation)) {
            result = sqlDataEntity.singletonSelect(chatDataQuery, item(args[0], args[1]),
                    row -> "[" + (row.getString("fullData") == null ? "" : row.getString("fullData")) + "]");
        } else {
            result = further.stream().filter(f -> f.serves(operation)).findFirst()
                    .orElseThrow(() -> new F9RuntimeException("Operation " + op + " is not served by the SCC stand-in")).serve(operation, args);
        }
        return result == null ? new byte[0] : serializer.serialize(result);
    }

    /** A customer's chat (its social item made by the program) gets its profile and the customer as its author. */
    private void requestChat(MessageHeader header, String interactionId, Object[] args) {
        Map<String, Object> params = item(header.getSccTenantId(), interactionId);
        params.put("name", args[2]);
        params.put("email", args[3]);
        params.put("profileName", args[8]);
        params.put("previewChat", Boolean.TRUE.equals(args[13]) ? 1 : 0);
        params.put("subMediaType", args[17] == null ? 0 : args[17]);
        params.put("now", System.currentTimeMillis() / 1000L);
        sqlDataEntity.update(requestChatQuery, params);
    }

    /** A message of the customer or of the agent, added to the chat's data while the chat is open. */
    private void chatMessage(MessageHeader header, String interactionId, Object[] args) {
        // with the caller's message id, the sender's name, the content's type and the attachments
        JSONObject message = newChatMessage(header.getVccUserId(), args[2], System.currentTimeMillis() / 1000L).put("messageId", args[5])
                .put("displayName", args[7]).put("contentType", args[3]).put("attachments", args[8]);
        Map<String, Object> params = item(header.getSccTenantId(), interactionId);
        params.put("message", message.toString());
        if (sqlDataEntity.insert(chatMessageQuery, params).getUpdatedCount() == 0) {
            throw new F9RuntimeException(6L, "The chat " + interactionId + " is not open");
        }
    }

    /** The agent takes an open chat that no other agent works. */
    private void lockItem(MessageHeader header, String interactionId) {
        Map<String, Object> params = item(header.getSccTenantId(), interactionId);
        params.put("userId", header.getSccUserId());
        params.put("now", System.currentTimeMillis() / 1000L);
        if (sqlDataEntity.update(lockItemQuery, params).getUpdatedCount() == 0) {
            throw new F9RuntimeException(6L, "The interaction " + interactionId + " is not open to the agent");
        }
    }

    private void sendMessage(MessageHeader header, JSONObject json) {
        JSONObject payLoad = json.getJSONObject("payLoad");
        int msgType = json.getJSONObject("context").optInt("msgType");
        if (msgType != 37000 && msgType != 37004) {
            return;
        }
        Boolean open = conversations.get(header.getSccTenantId() + "/" + payLoad.optString("guuid", ""));
        if (Boolean.FALSE.equals(open)) {
            throw new F9RuntimeException("The conversation " + payLoad.optString("guuid") + " has ended");
        }
        if (Boolean.TRUE.equals(open)) {
            toVcc(header.getSccTenantId(), msgType, payLoad);
        }
        store(header.getSccTenantId(), msgType, payLoad);
    }

    private void fromVcc(JSONObject json) {
        JSONObject payLoad = json.getJSONObject("payLoad");
        long tenantId = json.getJSONObject("context").getLong("tenantId");
        int msgType = json.getJSONObject("context").getInt("msgType");
        // no user's session here: the tenant's customer database is named in the execution context
        ExecutionContext.put(DatabaseContextUtils.DATASOURCE_NAME, securityService.getOrgMetadata(tenantId, false).getDataSourceName());
        try {
            fromVcc(tenantId, msgType, payLoad);
        } finally {
            ExecutionContext.clearContext(DatabaseContextUtils.DATASOURCE_NAME);
        }
    }

    private void fromVcc(long tenantId, int msgType, JSONObject payLoad) {
        if (msgType == 37002) {
            conversations.put(tenantId + "/" + payLoad.optString("guuid", ""), true);
            Map<String, Object> params = byTenant(tenantId, "guuid", payLoad.optString("guuid", ""));
            params.put("senderId", payLoad.optString("senderId"));
            params.put("originatorId", payLoad.optString("senderId"));
            params.put("users", "[]");
            params.put("type", "add");
            params.put("msgBody", "");
            params.put("creationTime", System.currentTimeMillis() / 1000L);
            params.put("messageRead", 0);
            JSONArray added = payLoad.getJSONArray("added_users");
            for (int i = 0; i < added.length(); i++) {
                params.put("messageId", UUID.randomUUID().toString());
                params.put("userId", added.getString(i));
                sqlDataEntity.insert(insertQuery, params);
            }
        } else if (msgType == 37000 || msgType == 37004 || msgType == 37006) {
            store(tenantId, msgType, payLoad);
        }
    }

    /** A list of the agent's items to the agent, in one pack, on its user exchange (TO_USER_TENANT.{tenant}, its key). */
    private void toUser(MessageHeader header, int messageType, InteractionListWithTotals list) {
        JSONArray items = new JSONArray();
        list.getInteractionList().forEach(item -> items.put(item.toJSON()));
        JSONObject message = Utilities.buildGetItemsResponse(header, Utilities.itemsListJSON(items, list), 1, 1, 1, messageType, list.isFiltered());
        publish("TO_USER_TENANT." + header.getSccTenantId(), "direct",
                "tenant." + header.getSccTenantId() + "_user." + header.getSccUserId(), message);
    }

    /** A message of the conversation to the VCC side, in the form the chat bridge reads. */
    private void toVcc(Long tenantId, int msgType, JSONObject payLoad) {
        String senderId = payLoad.optString("senderId");
        JSONObject json = new JSONObject()
                .put("context", new JSONObject().put("tenantId", tenantId).put("userId", senderId).put("msgType", msgType))
                .put("payLoad", new JSONObject().put("guuid", payLoad.optString("guuid")).put("senderId", senderId)
                        .put("type", "im").put("message", payLoad.optString("message", payLoad.optString("msgBody", ""))));
        publish(toVccExchange, "fanout", "", json);
    }

    private synchronized void publish(String exchange, String type, String routingKey, JSONObject json) {
        try {
            if (channel == null) {
                channel = factory.createChannel(factory.getPublishConnection(RabbitMQListenerType.EVENT, exchange));
            }
            if (declared.add(exchange)) {
                channel.exchangeDeclare(exchange, type);
            }
            channel.basicPublish(exchange, routingKey, null, json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new F9RuntimeException(e);
        }
    }

    private void store(Long tenantId, int msgType, JSONObject payLoad) {
        String guuid = payLoad.optString("guuid", "");
        if (msgType == 37004) {
            conversations.put(tenantId + "/" + guuid, false);
        }
        String senderId = payLoad.optString("senderId");
        Set<String> users = new LinkedHashSet<>();
        JSONArray listed = payLoad.optJSONArray(payLoad.has("users") ? "users" : "recipients");
        for (int i = 0; listed != null && i < listed.length(); i++) {
            users.add(listed.getString(i));
        }
        Map<String, Object> params = byTenant(tenantId, "guuid", guuid);
        if (GROUP_BROADCASTS.contains(payLoad.optString("type")) && !users.isEmpty()) {
            // a broadcast names agent groups or skills: it goes to their users
            params.put("type", payLoad.optString("type"));
            params.put("ids", new ArrayList<>(users));
            users.clear();
            sqlDataEntity.select(groupUsersQuery, params, row -> users.add(row.getString("user_id")));
        } else if (users.isEmpty()) {
            sqlDataEntity.select(membersQuery, params, row -> users.add(row.getString("user_id")));
        }
        users.remove(senderId);
        params.put("senderId", senderId);
        params.put("originatorId", null);
        params.put("users", new JSONArray(users).toString());
        params.put("type", msgType == 37004 ? "end" : msgType == 37006 ? "helpRequest" : payLoad.optString("type", ""));
        params.put("msgBody", msgType == 37004 ? "" : payLoad.optString("message", payLoad.optString("msgBody", "")));
        params.put("creationTime", System.currentTimeMillis() / 1000L);
        List<String> copies = new ArrayList<>(users);
        copies.add(0, senderId);
        for (String userId : copies) {
            params.put("messageId", UUID.randomUUID().toString());
            params.put("userId", userId);
            params.put("messageRead", userId.equals(senderId) ? 1 : 0);
            sqlDataEntity.insert(insertQuery, params);
        }
    }

    /** The tenant's profile by a column (id, VCC id or name), read with the profile query; null when it has none such. */
    static Profile profile(ISQLDataEntity sqlDataEntity, Query profileQuery, Object tenantId, String column, Object value) {
        return sqlDataEntity.singletonSelect(profileQuery, byTenant(tenantId, column, value), SccMessageServiceStandIn::toProfile);
    }

    /** A message of the user in a chat's data (socialitemsdata): a new id, the user, the content and its time. */
    static JSONObject newChatMessage(Object userId, Object content, Object creationTime) {
        return new JSONObject().put("messageId", UUID.randomUUID().toString()).put("userId", userId).put("content", content)
                .put("creationTime", creationTime);
    }

    /** The parameters naming an item of the tenant. */
    static Map<String, Object> item(Object tenantId, Object interactionId) {
        return byTenant(tenantId, "interactionId", interactionId);
    }

    /** The parameters naming the tenant's rows by one more column. */
    static Map<String, Object> byTenant(Object tenantId, String column, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put(column, value);
        return params;
    }

    private static Profile toProfile(RowData row) {
        Profile profile = new Profile();
        profile.setId(row.getString("id"));
        profile.setName(row.getString("name"));
        profile.setFive9ProfileId(row.getLongObject("five9ProfileId"));
        profile.setGroupId(row.getLongObject("groupId"));
        return profile;
    }

    private ArrayList<ExchangeMessage> history(Query query, Long tenantId, String userId, String guuid, Integer pageSize, Long before) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("userId", userId);
        params.put("guuid", guuid);
        params.put("creationTime", before);
        params.put("pageSize", pageSize);
        ArrayList<ExchangeMessage> messages = new ArrayList<>();
        sqlDataEntity.select(query, params, row -> messages.add(toMessage(row)));
        return messages;
    }

    private static ExchangeMessage toMessage(RowData row) {
        JSONArray users = new JSONArray(row.getString("users"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            ids.add(users.getString(i));
        }
        return new ExchangeMessage(row.getString("message_id"), row.getString("user_id"), row.getString("guuid"),
                row.getLong("tenant_id"), row.getLong("creation_time"), row.getBoolean("message_read"),
                row.getString("sender_id"), ids, row.getString("type"), row.getString("msg_body"), row.getString("originator_id"));
    }
}
