package com.syratec.scc.server;

import static com.syratec.scc.server.SccMessageServiceStandIn.byTenant;
import static com.syratec.scc.server.SccMessageServiceStandIn.newChatMessage;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.scc.cloud.standin.SccCloudGatewayStandIn;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SCC server's operations on the e-mail, SMS and social messages that agents send and the profiles'
 * further look-ups (outside code, not part of this program), on the social tables; no mail or SMS leaves the machine.
 * An e-mail or social message that an agent sends is an outbound item of its profile (socialitems, direction 2 in
 * socialitems_ext, its text in socialitemsdata), done at once; an agent's reply to an item (e-mail, social, from
 * history) is a reply of the item (socialitemsreplies), of the profile given or else the item's. The uploads an e-mail
 * names become the item's attachments (scc_email_attachment). A sent e-mail is handed to the SCC cloud e-mail service,
 * whose copy is a file on the NAS named in email_threads (SccCloudGatewayStandIn). A customer's e-mail request is an
 * inbound e-mail item of the profile its field Campaign names, left open for an agent. An agent's SMS is an outbound
 * SMS chat (media type 1000, sub-media type 3) that it works, its message also kept by the send-sms service
 * (sms_messages); an SMS interaction that a service makes is an inbound one, open until its disposition (a VCC
 * disposition of the campaign named) closes it. The chat transcript that a customer asks for by e-mail (the chat's
 * field customerEmail) is sent as an outbound e-mail of the chat's profile if the chat is closed. An e-mail downloaded
 * to a file is written among the e-mail's attachments on the NAS (its id and ".eml"), dated in the time zone asked.
 * Survey answers (surveyresults), an agent's third-party configuration (its scc_user_settings row), the profiles'
 * chat offers (chatoffers) and the web visitors' page histories (chatwebhistory) are kept in MariaDB.
 */
public class SccMediaStandIn implements SccOperations {

    private static final Set<String> OPERATIONS = Set.of("requestEmail", "sendEmail", "replyToEmail", "replyToHistory",
            "replyToSocial", "sendSocial", "downloadEmail", "sendSMS", "createSmsInteraction", "updateSmsDisposition",
            "requestSurvey", "requestTranscriptIfChatAlreadyTerminated", "sendThirdPartyConfig", "getChatOffers",
            "getChatWebHistory", "getChatWebHistoryBySocialItemId", "saveChatWebHistory");

    /** Media types, the SMS chat's sub-media type and the items' directions. */
    private static final int SOCIAL = 1, CHAT = 1000, EMAIL = 2000, SMS_CHAT = 3, INBOUND = 1, OUTBOUND = 2;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name = "sccProfileQuery")
    private Query profileQuery;

    @Resource(name = "sccMediaItemQuery")
    private Query itemQuery;

    @Resource(name = "sccMediaNewItemQuery")
    private Query newItemQuery;

    @Resource(name = "sccMediaItemExtQuery")
    private Query itemExtQuery;

    @Resource(name = "sccMediaItemDataQuery")
    private Query itemDataQuery;

    @Resource(name = "sccMediaReplyQuery")
    private Query replyQuery;

    @Resource(name = "sccMediaUploadsQuery")
    private Query uploadsQuery;

    @Resource(name = "sccMediaAttachQuery")
    private Query attachQuery;

    @Resource(name = "sccMediaEmailThreadQuery")
    private Query emailThreadQuery;

    @Resource(name = "sccMediaSmsQuery")
    private Query smsQuery;

    @Resource(name = "sccMediaVccDispositionQuery")
    private Query vccDispositionQuery;

    @Resource(name = "sccMediaCloseSmsQuery")
    private Query closeSmsQuery;

    @Resource(name = "sccMediaSurveyQuery")
    private Query surveyQuery;

    @Resource(name = "sccMediaThirdPartyConfigQuery")
    private Query thirdPartyConfigQuery;

    @Resource(name = "sccMediaChatOffersQuery")
    private Query chatOffersQuery;

    @Resource(name = "sccMediaWebHistoryQuery")
    private Query webHistoryQuery;

    @Resource(name = "sccMediaSaveWebHistoryQuery")
    private Query saveWebHistoryQuery;

    /** An item as the operations read it. */
    private record Item(String title, String author, String authorAccount, String personId,
                        Long profileId, String profileName, int mediaType, int direction, boolean closed, long published,
                        String fullData, String customerEmail) {
    }

    @Override
    public boolean serves(String operation) {
        return OPERATIONS.contains(operation);
    }

    @Override
    public Object serve(String operation, Object[] args) {
        switch (operation) {
            case "requestEmail":
                return requestEmail((RequestEmailBody) args[0]);
            case "sendEmail":
                return sendEmail((MessageHeader) args[0], (SendEmailBody) args[1]);
            case "replyToEmail":
                replyToEmail(args);
                return null;
            case "replyToHistory":
                reply((MessageHeader) args[0], (String) args[1], (String) args[2], (String) args[3], Map.of());
                return null;
            case "replyToSocial":
                // the customer's author id is ninth
                reply((MessageHeader) args[0], (String) args[1], (String) args[2], (String) args[3], Collections.singletonMap("personId", args[8]));
                return null;
            case "sendSocial":
                sendSocial((MessageHeader) args[0], (SendSocialBody) args[1]);
                return null;
            case "downloadEmail":
                downloadEmail((MessageHeader) args[0], (String) args[1], (String) args[2]);
                return null;
            case "sendSMS":
                return sendSms((SendSMSBody) args[0], (String) args[1]);
            case "createSmsInteraction":
                createSmsInteraction((String) args[0]);
                return null;
            case "updateSmsDisposition":
                updateSmsDisposition((String) args[0], (UpdateDispositionSmsBody) args[1]);
                return null;
            case "requestSurvey":
                return requestSurvey((SurveyBody) args[0]);
            case "requestTranscriptIfChatAlreadyTerminated":
                sendTranscript((Long) args[0], (String) args[1]);
                return null;
            case "sendThirdPartyConfig":
                saveThirdPartyConfig((MessageHeader) args[0], (ThirdPartyConfig) args[1]);
                return null;
            case "getChatOffers":
                return chatOffers((Long) args[0]);
            case "getChatWebHistory":
                return webHistory("sessionId", args[0]);
            case "getChatWebHistoryBySocialItemId":
                return webHistory("socialItemId", args[0]);
            case "saveChatWebHistory":
                saveWebHistory((Long) args[0], (ChatWebHistoryBody) args[1]);
                return null;
            default:
                throw new UnsupportedOperationException(operation);
        }
    }

    /** A customer's e-mail request: an inbound e-mail item of the profile that its field Campaign names, left open. */
    private EmailRequestInfo requestEmail(RequestEmailBody body) {
        Long tenantId = SessionHolder.getSession().getUser().getSccTenantId();
        JSONObject fields = new JSONObject();
        for (MessageBodyItem field : body.getCustomFields() == null ? new MessageBodyItem[0] : body.getCustomFields()) {
            fields.put(field.getKey(), field.getValue());
        }
        Map<String, Object> item = item(tenantId, EMAIL, profile(tenantId, "name", fields.optString("Campaign", null)), INBOUND, "email");
        item.put("title", body.getSubject());
        item.put("author", fields.optString("Name", null));
        item.put("authorAccount", fields.optString("Email", null));
        newItem(item, new JSONArray().put(message(body.getBody()).put("customFields", fields)));
        return new EmailRequestInfo();
    }

    /** An agent's new e-mail: an outbound item of its profile, handed to the cloud e-mail service. */
    private InteractionIdInfo sendEmail(MessageHeader header, SendEmailBody body) {
        Profile profile = profile(header.getSccTenantId(), "id", body.getProfileId());
        Map<String, Object> item = item(header.getSccTenantId(), EMAIL, profile, OUTBOUND, "email");
        String id = (String) item.get("interactionId");
        item.put("title", body.getTitle());
        item.put("author", body.getAuthorName());
        item.put("authorAccount", body.getToAddresses());
        item.put("personId", body.getAuthorId());
        item.put("workedById", header.getSccUserId());
        item.put("dispositionId", body.getDispositionId());
        JSONArray uploads = uploads(header.getSccTenantId(), body.getFilenames());
        newItem(item, new JSONArray().put(message(body.getReplyMsg()).put("ccAddresses", body.getCcAddresses())
                .put("bccAddresses", body.getBccAddresses()).put("attachments", ids(uploads))));
        attach(header.getSccTenantId(), id, null, uploads);
        toEmailService(header.getSccTenantId(), id, profile.getName(), body.getToAddresses(), body.getTitle(), body.getReplyMsg());
        return new InteractionIdInfo(id);
    }

    /**
     * An agent's reply to an e-mail (header, id, text, profile, author, to, cc, bcc, title, uploads, author id), its uploads
     * as attachments, handed to the cloud e-mail service.
     */
    private void replyToEmail(Object[] args) {
        MessageHeader header = (MessageHeader) args[0];
        String interactionId = (String) args[1];
        Long tenantId = header.getSccTenantId();
        JSONArray uploads = uploads(tenantId, (String[]) args[9]);
        Map<String, Object> reply = new HashMap<>();
        reply.put("toAddresses", args[5]);
        reply.put("ccAddresses", args[6]);
        reply.put("bccAddresses", args[7]);
        reply.put("title", args[8]);
        reply.put("personId", args[10]);
        reply.put("attachments", uploads.toString());
        attach(tenantId, interactionId, reply(header, interactionId, (String) args[2], (String) args[3], reply), uploads);
        toEmailService(tenantId, interactionId, find(tenantId, interactionId).profileName(), (String) args[5], (String) args[8], (String) args[2]);
    }

    /** A reply of the agent to the tenant's item (its further columns given), of the profile named or the item's; gives its id. */
    private long reply(MessageHeader header, String interactionId, String text, String profileId, Map<String, Object> columns) {
        Map<String, Object> reply = new HashMap<>(columns);
        reply.put("tenantId", header.getSccTenantId());
        reply.put("interactionId", interactionId);
        reply.put("userId", header.getSccUserId());
        reply.put("replyText", text);
        reply.put("profileId", profileId);
        reply.put("now", now());
        long[] id = {0};
        sqlDataEntity.insert(replyQuery, reply, row -> {
            if (row.getResultType() == RowData.ResultType.GeneratedKeys) {
                id[0] = row.getLong(1);
            }
        });
        if (id[0] == 0) {
            throw new F9RuntimeException(2L, "Interaction " + interactionId + " was not found");
        }
        return id[0];
    }

    /** An agent's social message: an outbound social item of its profile. */
    private void sendSocial(MessageHeader header, SendSocialBody body) {
        Map<String, Object> item = item(header.getSccTenantId(), SOCIAL, profile(header.getSccTenantId(), "id", body.getProfileId()), OUTBOUND, "social");
        item.put("author", body.getAuthorName());
        item.put("authorAccount", body.getAuthorHandle());
        item.put("personId", body.getAuthorId());
        item.put("workedById", header.getSccUserId());
        newItem(item, new JSONArray().put(message(body.getReplyMsg()).put("msgType", body.getMsgType())));
    }

    /** The tenant's e-mail written as a file among its attachments on the NAS (its id and ".eml"), dated in the zone. */
    private void downloadEmail(MessageHeader header, String interactionId, String timezoneId) {
        ZoneId zone;
        try {
            zone = ZoneId.of(timezoneId, ZoneId.SHORT_IDS);
        } catch (DateTimeException e) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Unknown time zone " + timezoneId);
        }
        Item email = find(header.getSccTenantId(), interactionId);
        if (email.mediaType() != EMAIL) {
            throw new F9RuntimeException(2L, "Interaction " + interactionId + " is not an e-mail");
        }
        String customer = email.author() + " <" + email.authorAccount() + ">";
        boolean outbound = email.direction() == OUTBOUND;
        write(SccCloudGatewayStandIn.emailAttachments(entityUtil.getProperty("nas.path"), header.getSccTenantId(), interactionId,
                interactionId + ".eml"), eml(email.published(), zone,
                outbound ? email.profileName() : customer, outbound ? customer : email.profileName(), email.title(), text(email.fullData())));
    }

    /** An agent's SMS: an outbound SMS chat that it works, its message also kept by the send-sms service. */
    private InteractionIdInfo sendSms(SendSMSBody sms, String number) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        Map<String, Object> item = item(user.getSccTenantId(), CHAT, null, OUTBOUND, "sms");
        String id = (String) item.get("interactionId");
        item.put("submediaType", SMS_CHAT);
        item.put("wasResponded", 0);
        item.put("authorAccount", number);
        item.put("workedById", user.getSccUserId());
        newItem(item, newChatMessage(user.getId(), sms.getMessage(), item.get("now")));
        Map<String, Object> message = new HashMap<>();
        message.put("domainId", user.getOrgId());
        message.put("interactionId", id);
        message.put("number", number);
        message.put("message", sms.getMessage());
        message.put("now", item.get("now"));
        sqlDataEntity.insert(smsQuery, message);
        return new InteractionIdInfo(id);
    }

    /** A service's SMS interaction: an inbound SMS chat of the id given, open. */
    private void createSmsInteraction(String interactionId) {
        Map<String, Object> item = item(SessionHolder.getSession().getUser().getSccTenantId(), CHAT, null, INBOUND, "sms");
        item.put("interactionId", interactionId);
        item.put("submediaType", SMS_CHAT);
        newItem(item, null);
    }

    /** The open SMS interaction closed with a VCC disposition of the campaign (and the campaign's profile). */
    private void updateSmsDisposition(String interactionId, UpdateDispositionSmsBody body) {
        Map<String, Object> params = byTenant(SessionHolder.getSession().getUser().getSccTenantId(), "interactionId", interactionId);
        params.put("name", body.getDispositionName());
        params.put("campaignId", body.getCampaignId());
        params.put("dispositionId", sqlDataEntity.singletonSelect(vccDispositionQuery, params, row -> row.getLong(1)));
        if (params.get("dispositionId") == null) {
            throw new F9RuntimeException(2L, "Campaign " + body.getCampaignId() + " has no disposition " + body.getDispositionName());
        }
        params.put("unified", 1);
        params.put("now", now());
        if (sqlDataEntity.update(closeSmsQuery, params).getUpdatedCount() == 0) {
            throw new F9RuntimeException(2L, "Interaction " + interactionId + " is not an open SMS interaction");
        }
        sqlDataEntity.update(itemExtQuery, params);
    }

    /** A customer's survey answers about an item of the tenant (its id or name). */
    private SurveyRequestInfo requestSurvey(SurveyBody survey) {
        Map<String, Object> params = byTenant(survey.getTenantId(), "interactionId", survey.getItemId());
        params.put("tenantName", survey.getTenantName());
        params.put("profileId", survey.getProfileId());
        params.put("profileName", survey.getProfileName());
        params.put("fromMedia", survey.getFromMedia());
        params.put("templateId", survey.getTemplateId());
        params.put("score", survey.getScore());
        params.put("question", survey.getTemplateQuestion());
        params.put("answer", survey.getTemplateAnswer());
        params.put("now", now());
        if (sqlDataEntity.insert(surveyQuery, params).getUpdatedCount() == 0) {
            throw new F9RuntimeException(2L, "Interaction " + survey.getItemId() + " was not found");
        }
        return new SurveyRequestInfo();
    }

    /** The transcript of a closed chat, to the e-mail address its customer gave: an outbound e-mail of its profile. */
    private void sendTranscript(Long tenantId, String interactionId) {
        Item chat = find(tenantId, interactionId);
        if (!chat.closed() || chat.customerEmail() == null) {
            return;
        }
        Map<String, Object> item = item(tenantId, EMAIL, null, OUTBOUND, "email");
        String title = "Chat transcript: " + chat.title();
        String text = text(chat.fullData());
        item.put("profileId", chat.profileId());
        item.put("title", title);
        item.put("author", chat.author());
        item.put("authorAccount", chat.customerEmail());
        item.put("personId", chat.personId());
        newItem(item, new JSONArray().put(message(text)));
        toEmailService(tenantId, (String) item.get("interactionId"), chat.profileName(), chat.customerEmail(), title, text);
    }

    /** An agent's third-party configuration, a JSON object in its SCC user settings. */
    private void saveThirdPartyConfig(MessageHeader header, ThirdPartyConfig config) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", header.getSccTenantId());
        params.put("userId", header.getSccUserId());
        params.put("config", new JSONObject(config.getMap()).toString());
        sqlDataEntity.update(thirdPartyConfigQuery, params);
    }

    private ArrayList<ChatOffer> chatOffers(Long tenantId) {
        ArrayList<ChatOffer> offers = new ArrayList<>();
        sqlDataEntity.select(chatOffersQuery, Map.of("tenantId", tenantId), row -> offers.add(new ChatOffer(row.getString("name"),
                row.getInt("profileId"), tenantId, row.getLongObject("groupId"), row.getInt("consecutivePagesOnly"),
                row.getString("chatOfferCondition"), row.getString("proactiveChatQuestion"), row.getInt("proactiveChatTimeSpent"),
                row.getInt("proactiveChatHoverDuration"), row.getInt("proactiveChatNumberOfPages"),
                row.getInt("proactiveChatOfferTimeout"), row.getInt("proactiveChatNumberOfOffer"),
                row.getInt("proactiveEstimatedWaitTime"), row.getInt("enablePreviewChat"), row.getInt("previewContactEditAllowed"))));
        return offers;
    }

    /** The web histories of a visitor's session or of an item, oldest first. */
    private ArrayList<ChatWebHistory> webHistory(String column, Object value) {
        ArrayList<ChatWebHistory> histories = new ArrayList<>();
        sqlDataEntity.select(webHistoryQuery, Map.of(column, value), row -> histories.add(new ChatWebHistory(row.getString("sessionId"),
                row.getLongObject("tenantId"), row.getString("profile"), row.getString("history"), row.getLongObject("creationTime"),
                row.getInt("offerNumber"), row.getString("socialItemId").isEmpty() ? null : row.getString("socialItemId"))));
        return histories;
    }

    private void saveWebHistory(Long tenantId, ChatWebHistoryBody body) {
        Map<String, Object> params = byTenant(tenantId, "interactionId", body.getSocialItemId() == null ? "" : body.getSocialItemId());
        params.put("sessionId", body.getSessionId());
        params.put("profile", body.getProfile());
        params.put("history", body.getHistory());
        params.put("offerNumber", body.getOfferNumber());
        params.put("now", now());
        sqlDataEntity.insert(saveWebHistoryQuery, params);
    }

    /** The tenant's profile by a column (id or name); refused when it has none such. */
    private Profile profile(Long tenantId, String column, Object value) {
        Profile profile = SccMessageServiceStandIn.profile(sqlDataEntity, profileQuery, tenantId, column, value);
        if (profile == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Provided profile does not exists!");
        }
        return profile;
    }

    /** The columns of a new item of the tenant, made now with a new id: its media type, profile, direction and source. */
    private static Map<String, Object> item(Long tenantId, int mediaType, Profile profile, int direction, String source) {
        Map<String, Object> item = byTenant(tenantId, "interactionId", UUID.randomUUID().toString());
        item.put("mediatype", mediaType);
        item.put("submediaType", 0);
        item.put("profileId", profile == null ? null : Long.valueOf(profile.getId()));
        item.put("direction", direction);
        item.put("wasResponded", direction == OUTBOUND ? 1 : 0);
        item.put("source", source);
        item.put("now", now());
        return item;
    }

    /** The item's row, its direction and its data (none, or its message); refused when the tenant has the id already. */
    private void newItem(Map<String, Object> item, Object data) {
        if (sqlDataEntity.insert(newItemQuery, item).getUpdatedCount() == 0) {
            throw new F9RuntimeException(11012L, "Interaction " + item.get("interactionId") + " already exists");
        }
        sqlDataEntity.insert(itemExtQuery, item);
        if (data != null) {
            Map<String, Object> params = byTenant(item.get("tenantId"), "interactionId", item.get("interactionId"));
            params.put("fullData", data.toString());
            sqlDataEntity.insert(itemDataQuery, params);
        }
    }

    private Item find(Long tenantId, String interactionId) {
        Item item = sqlDataEntity.singletonSelect(itemQuery, byTenant(tenantId, "interactionId", interactionId), row -> new Item(row.getString("title"),
                row.getString("author"), row.getString("authorAccount"), row.getString("personId"),
                row.getLongObject("profileId"), row.getString("profileName"), row.getInt("mediatype"), row.getInt("direction"),
                row.getInt("wasResponded") == 1, row.getLong("datePublished"), row.getString("fullData"), row.getString("customerEmail")));
        if (item == null) {
            throw new F9RuntimeException(2L, "Interaction " + interactionId + " was not found");
        }
        return item;
    }

    /** The tenant's uploads of the ids, as a reply lists its attachments. */
    private JSONArray uploads(Long tenantId, String[] uploadIds) {
        JSONArray uploads = new JSONArray();
        if (uploadIds != null && uploadIds.length > 0) {
            Map<String, Object> params = byTenant(tenantId, "interactionId", null);
            params.put("uploadIds", List.of(uploadIds));
            Path root = SccCloudGatewayStandIn.emailAttachments(entityUtil.getProperty("nas.path"), tenantId);
            sqlDataEntity.select(uploadsQuery, params, row -> uploads.put(new JSONObject().put("uploadId", row.getString("upload_id"))
                    .put("filename", row.getString("orig_file_name")).put("size", row.getLong("file_size"))
                    .put("validFile", Files.exists(root.resolve(row.getString("disk_file_name"))) ? 1 : 0)));
        }
        return uploads;
    }

    /** The uploads become attachments of the item (and of its reply). */
    private void attach(Long tenantId, String interactionId, Long replyId, JSONArray uploads) {
        if (!uploads.isEmpty()) {
            Map<String, Object> params = byTenant(tenantId, "interactionId", interactionId);
            params.put("replyId", replyId);
            params.put("uploadIds", ids(uploads));
            sqlDataEntity.update(attachQuery, params);
        }
    }

    private static List<Object> ids(JSONArray uploads) {
        List<Object> ids = new ArrayList<>();
        uploads.forEach(upload -> ids.add(((JSONObject) upload).get("uploadId")));
        return ids;
    }

    /** The e-mail handed to the SCC cloud e-mail service: its copy on the NAS, named in email_threads for the item. */
    private void toEmailService(Long tenantId, String interactionId, String from, String to, String subject, String text) {
        Map<String, Object> params = byTenant(tenantId, "interactionId", interactionId);
        params.put("emailId", UUID.randomUUID().toString());
        write(SccCloudGatewayStandIn.emailFile(entityUtil.getProperty("nas.path"), tenantId, (String) params.get("emailId")),
                eml(now(), ZoneId.of("UTC"), from, to, subject, text));
        sqlDataEntity.insert(emailThreadQuery, params);
    }

    private static String eml(long time, ZoneId zone, String from, String to, String subject, String text) {
        return "Date: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(time).atZone(zone)) + "\nFrom: " + from
                + "\nTo: " + to + "\nSubject: " + subject + "\n\n" + text;
    }

    private static void write(Path file, String content) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
        } catch (IOException e) {
            throw new F9RuntimeException(e);
        }
    }

    /** A text message of an item's data. */
    private static JSONObject message(String text) {
        return new JSONObject().put("bodyType", 1).put("id", 1).put("textBodyPart", text);
    }

    /** The text of an item's data (a JSON array, or comma-joined chat messages), a line a message. */
    private static String text(String fullData) {
        StringBuilder text = new StringBuilder();
        if (fullData != null) {
            new JSONArray(fullData.startsWith("[") ? fullData : "[" + fullData + "]").forEach(data -> {
                JSONObject message = (JSONObject) data;
                text.append(message.has("displayName") ? message.optString("displayName") + ": " : "")
                        .append(message.optString("content", message.optString("textBodyPart"))).append("\n");
            });
        }
        return text.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
