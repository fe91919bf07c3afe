package com.syratec.svc.im.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.im.interfaces.IIMService;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Instant messages between the users of an organization, kept on the database. A message of type
 * 37005 sent with a message id marks that message read.
 */
public class SqlIMService implements IIMService {

    private static final int MARK_READ = 37005;

    private static final RowMapper<ExchangeMessage> MESSAGE = (rs, i) -> new ExchangeMessage(rs.getString("message_id"),
            rs.getString("user_id"), rs.getString("conversation_id"), rs.getLong("org_id"), rs.getLong("creation_time"),
            rs.getBoolean("message_read"), rs.getString("sender_id"),
            rs.getString("user_ids").isEmpty() ? new ArrayList<>() : Arrays.asList(rs.getString("user_ids").split(",")),
            rs.getString("type"), rs.getString("body"), rs.getString("sender_id"));

    private final JdbcTemplate jdbc;

    public SqlIMService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public Collection<ExchangeMessage> getMessages(String agentId, String conversationId, Integer pageSize, Long creationTime) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        long before = creationTime == null ? System.currentTimeMillis() + 1 : creationTime;
        int size = pageSize == null ? 50 : pageSize;
        String like = "%," + user.getId() + ",%";
        if (conversationId != null && !conversationId.isEmpty()) {
            return jdbc.query("SELECT * FROM im_message WHERE org_id = ? AND conversation_id = ? AND creation_time < ?"
                    + " AND (sender_id = ? OR CONCAT(',', user_ids, ',') LIKE ?) ORDER BY creation_time DESC, id DESC LIMIT ?",
                    MESSAGE, user.getOrgId(), conversationId, before, user.getId(), like, size);
        }
        return jdbc.query("SELECT * FROM im_message WHERE org_id = ? AND creation_time < ?"
                + " AND (sender_id = ? OR CONCAT(',', user_ids, ',') LIKE ?) ORDER BY creation_time DESC, id DESC LIMIT ?",
                MESSAGE, user.getOrgId(), before, user.getId(), like, size);
    }

    @Override
    public void sendMessage(String agentId, ExchangeMessageBody messageBody) {
        send(null, messageBody);
    }

    @Override
    public void sendMessageWithId(String agentId, String messageId, ExchangeMessageBody messageBody) {
        send(messageId, messageBody);
    }

    private void send(String messageId, ExchangeMessageBody messageBody) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        try {
            JSONObject bodyPart = new JSONObject(messageBody.getJsonString());
            JSONObject context = bodyPart.getJSONObject("context");
            JSONObject payLoad = bodyPart.getJSONObject("payLoad");
            int messageType = context.optInt("msgType", 0);
            String userId = context.optString("userId");
            if (!userId.equalsIgnoreCase(payLoad.optString("senderId"))) {
                throw new F9RuntimeException(1L, "Invalid senderId!");
            }
            if (context.has("tenantId") && context.optLong("tenantId") != user.getOrgId()) {
                throw new F9RuntimeException(1L, "Invalid tenantId!");
            }
            if (!userId.isEmpty() && !userId.equalsIgnoreCase(user.getId())) {
                throw new F9RuntimeException(1L, "Invalid userId!");
            }
            if (messageType == MARK_READ && messageId != null) {
                jdbc.update("UPDATE im_message SET message_read = TRUE WHERE message_id = ? AND org_id = ?"
                        + " AND CONCAT(',', user_ids, ',') LIKE ?", messageId, user.getOrgId(), "%," + user.getId() + ",%");
                return;
            }
            if (messageType < 37000 || messageType > 37007 || messageType == 37001 || messageType == 37006) {
                throw new F9RuntimeException(11L, "Invalid msgType! (37000, 37002, 37003, 37004, 37005, 37007)");
            }
            String type = payLoad.optString("type", "");
            if ("broadcast".equals(type) && !user.hasPermission(PermissionEnum.CAN_SEND_MESSAGES)) {
                throw new F9RuntimeException(1L, "User not authorized to send Broadcast Messages.");
            }
            JSONArray users = payLoad.optJSONArray(payLoad.has("users") ? "users" : "recipients");
            List<String> recipients = new ArrayList<>();
            for (int i = 0; users != null && i < users.length(); i++) {
                recipients.add(users.getString(i));
            }
            String guuid = payLoad.optString("guuid", "");
            jdbc.update("INSERT INTO im_message (message_id, org_id, conversation_id, sender_id, user_id, user_ids, type, body,"
                    + " creation_time, message_read) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, FALSE)",
                    messageId != null ? messageId : UUID.randomUUID().toString(), user.getOrgId(), guuid, user.getId(),
                    user.getId(), String.join(",", recipients), type, payLoad.optString("message", payLoad.toString()),
                    System.currentTimeMillis());
        } catch (JSONException | NullPointerException e) {
            throw new F9RuntimeException(4L, "Unable to parse message.");
        }
    }
}
