/*
 * Tests for agent 104's outbound and reply traffic (e-mail, SMS, social), plus its e-mail download
 * and third-party settings, through the /agents and /attachments endpoints. item() inserts a
 * socialitems row worked by 104. Each test then calls the HTTP client and checks the outcome
 * either through the item JSON that socialItem() reads back from /agents or with direct SQL.
 * Refusals are checked by error code: 2 for another agent's item, 4 for an unknown profile,
 * campaign or zone, and 403 for acting as a different agent. Every test first logs in as service1.
 */
package com.syratec.svc.agent;

import static com.syratec.svc.agent.StreamingResourceTest.get;
import static com.syratec.svc.attachment.AttachmentResourceTest.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.attachment.rs.client.AttachmentServiceHttpClient;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToHistory;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TimezoneInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /agents: service1's e-mails, SMS and social messages through the SCC server's stand-in, on its own items. */
public class AgentSccMediaTest extends AppTestBase {

    /**
     * Path id of the agent under test; item() writes the same id as the worker.
     */
    private static final String AGENT = "104";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /** A new open item of the media type (2000 e-mail, 1 social) from Carla Customer, worked by service1. */
    static String item(int mediaType) {
        // The "media-" prefix and the random UUID keep each test's item apart; nothing in this
        // class deletes these rows.
        String id = "media-" + UUID.randomUUID();
        // The profile follows the media type: 12 for e-mail (2000) and 11 for anything else.
        // mediaType is spliced into the SQL as a number.
        sql("INSERT INTO socialitems (id, tenantId, profileId, title, authorAccount, mediatype, author, workedById) VALUES (:[id], 1, "
                + (mediaType == 2000 ? 12 : 11) + ", 'Invoice copy', 'carla@example.com', " + mediaType + ", 'Carla Customer', '104')", id);
        return id;
    }

    /** The agent's item with its replies, as /agents gives it. */
    private static JSONObject socialItem(String id) throws IOException {
        // Fetches the raw bytes through the streaming helper and parses them as UTF-8 JSON.
        return new JSONObject(new String(get("/agents/104/interactions/" + id), StandardCharsets.UTF_8));
    }

    @BeforeEach
    void service() {
        login("service1");
    }

    @Test
    void anEmailIsSentWithItsAttachmentAndAnUnknownProfileRefused() throws Exception {
        SendEmailBody body = new SendEmailBody();
        body.setProfileId(12L);
        body.setTitle("Your form");
        body.setReplyMsg("Form attached.");
        body.setToAddresses("carla@example.com");
        // The upload id returned for the file is what the body carries as its filename.
        body.setFilenames(new String[] {upload(AGENT, "form.txt", "sign here").getUploadId()});
        String id = agents.sendEmail(AGENT, body).getInteractionId();
        JSONObject sent = socialItem(id);
        assertEquals("Email Support", sent.getString("profileName"));
        // fullData is a JSON array held inside a string field, so it is parsed a second time
        // before the attachment is compared with the upload id.
        assertEquals(body.getFilenames()[0], new JSONArray(sent.getString("fullData")).getJSONObject(0).getJSONArray("attachments").get(0));
        // Sending also records an e-mail thread row for the new interaction.
        assertTrue(value("SELECT email_id FROM email_threads WHERE interaction_id = :[id]", id) != null);
        body.setProfileId(99L);
        // The same body with profile 99 is refused with code 4.
        assertEquals(4L, errorCode(() -> agents.sendEmail(AGENT, body)));
    }

    @Test
    void anEmailIsAnsweredWithAnAttachmentAndAnotherAgentsRefused() throws Exception {
        String id = item(2000);
        ReplyToEmailBody reply = new ReplyToEmailBody();
        reply.setReplyMsg("Invoice attached.");
        reply.setTitle("Re: Invoice copy");
        reply.setToAddresses("carla@example.com");
        reply.setFilenames(new String[] {upload(AGENT, "invoice.txt", "total 12").getUploadId()});
        agents.replyToEmail(AGENT, id, reply);
        // The first reply of the item is the one just sent; its attachment is listed by the
        // original file name.
        JSONObject sent = socialItem(id).getJSONArray("replies").getJSONObject(0);
        assertEquals("Invoice attached.", sent.getString("replyText"));
        assertEquals("invoice.txt", sent.getJSONArray("attachments").getJSONObject(0).getString("name"));
        // email-demo-1 is not worked by 104, so the reply is refused with code 2.
        assertEquals(2L, errorCode(() -> agents.replyToEmail(AGENT, "email-demo-1", reply)));
    }

    @Test
    void aCustomersEmailRequestIsAnOpenItemOfItsCampaignAndAnUnknownCampaignRefused() {
        RequestEmailBody request = new RequestEmailBody();
        // The random subject lets the SELECT below find exactly this request's row.
        request.setSubject("Parcel " + UUID.randomUUID());
        request.setBody("Where is my parcel?");
        MessageBodyItem campaign = new MessageBodyItem();
        campaign.setKey("Campaign");
        campaign.setValue("Email Support");
        request.setCustomFields(new MessageBodyItem[] {campaign});
        // AGENT is passed as both path arguments.
        agents.requestEmail(AGENT, AGENT, request);
        // The "Campaign" custom field picks the campaign, whose profile 12 the new open item gets.
        assertEquals("12", value("SELECT profileId FROM socialitems WHERE title = :[id] AND wasResponded = 0", request.getSubject()));
        campaign.setValue("No such campaign");
        assertEquals(4L, errorCode(() -> agents.requestEmail(AGENT, AGENT, request)));
    }

    @Test
    void anEmailsPlainTextKeepsItsQuotes() throws Exception {
        String id = item(2000);
        // The Java escapes put literal double quotes inside the single-quoted SQL string.
        sql("INSERT INTO socialitemsdata (id, tenantId, fullData) VALUES (:[id], 1, 'Please send \"Invoice 12\" again.')", id);
        // textBodyPart is itself a JSON-encoded array within the already nested fullData, so it is
        // parsed again to reach the plain text and check that the quotes survive both layers.
        JSONObject body = new JSONArray(socialItem(id).getString("fullData")).getJSONObject(0);
        assertEquals("Please send \"Invoice 12\" again.",
                new JSONArray(body.getString("textBodyPart")).getJSONObject(0).getString("textBodyPart"));
    }

    @Test
    void anEmailIsDownloadedInTheAgentsTimeZoneAndAnUnknownZoneRefused() throws Exception {
        String id = item(2000);
        // datePublished is in epoch seconds. The download renders it as a Date header in the
        // requested zone's offset.
        sql("UPDATE socialitems SET datePublished = 1700000000 WHERE id = :[id]", id);
        streamingClient();
        AttachmentServiceHttpClient attachments = new AttachmentServiceHttpClient();
        TimezoneInfo zone = new TimezoneInfo();
        zone.setTimezoneId("America/New_York");
        // Download prepares the .eml, which is then fetched as a streamed attachment named after
        // the item id.
        attachments.downloadEmail(AGENT, id, zone);
        String eml = new String(get("/attachments/104/interactions/email/" + id + "/attachment/" + id + ".eml"), StandardCharsets.UTF_8);
        assertTrue(eml.startsWith("Date: Tue, 14 Nov 2023 17:13:20 -0500\nFrom: Carla Customer <carla@example.com>"), eml);
        zone.setTimezoneId("Mars/Olympus");
        // An unrecognized zone id is refused with code 4.
        assertEquals(4L, errorCode(() -> attachments.downloadEmail(AGENT, id, zone)));
    }

    @Test
    void aSocialItemIsAnsweredAndRepliedFromHistoryAndAnotherAgentsRefused() throws Exception {
        // Media type 1 gives the item profile 11.
        String id = item(1);
        ReplyToSocialBody reply = new ReplyToSocialBody();
        reply.setReplyMsg("It ships today.");
        reply.setAuthorId("p-7");
        agents.replyToSocial(AGENT, id, reply);
        ReplyToHistory history = new ReplyToHistory();
        history.setReplyMsg("Did it arrive?");
        agents.replyToHistory(AGENT, id, history);
        JSONArray replies = socialItem(id).getJSONArray("replies");
        assertEquals("It ships today.", replies.getJSONObject(0).getString("replyText"));
        // The history reply is the second entry and carries the item's profile 11.
        assertEquals("11", replies.getJSONObject(1).getString("profileId"));
        assertEquals(2L, errorCode(() -> agents.replyToSocial(AGENT, "chat-demo-1", reply)));
    }

    @Test
    void aSocialMessageIsSentAndAnUnknownProfileRefused() {
        SendSocialBody body = new SendSocialBody();
        body.setProfileId(11L);
        // A random handle lets the SELECT below find only this message's item.
        body.setAuthorHandle("@carla" + UUID.randomUUID());
        body.setReplyMsg("New offer!");
        agents.sendSocial(AGENT, body);
        // Sending creates an item of media type 1 worked by 104.
        assertEquals("104", value("SELECT workedById FROM socialitems WHERE mediatype = 1 AND authorAccount = :[id]", body.getAuthorHandle()));
        body.setProfileId(99L);
        assertEquals(4L, errorCode(() -> agents.sendSocial(AGENT, body)));
    }

    @Test
    void anSmsIsSentFromTheAgentsSession() throws Exception {
        SendSMSBody sms = new SendSMSBody();
        sms.setMessage("Your order shipped.");
        // A 10-digit number is stored with a leading 1, as 11 digits.
        sms.setNumber("9255550123");
        newClient();
        // SMS needs the VCC session opened for a fresh service1 login; try-with-resources closes
        // it even if an assertion fails.
        try (AutoCloseable vcc = vccSession(login("service1"), false)) {
            String id = agents.sendSMS(AGENT, sms).getInteractionId();
            assertEquals("19255550123", value("SELECT number FROM sms_messages WHERE interaction_id = :[id]", id));
            // The SMS item is worked by 104 and stored with submedia type 3.
            assertEquals("3", value("SELECT submediaType FROM socialitems WHERE workedById = '104' AND id = :[id]", id));
        }
    }

    @Test
    void theAgentsThirdPartyConfigurationIsKeptAndAnotherAgentsRefused() {
        ThirdPartyConfig config = new ThirdPartyConfig();
        // A single entry keeps the stored JSON deterministic, since Map.of gives no iteration
        // order.
        config.setMap(Map.of("crm", "salesforce"));
        agents.configureThirdParty(AGENT, config);
        assertEquals("{\"crm\":\"salesforce\"}", value("SELECT thirdPartyConfig FROM scc_user_settings WHERE tenantId = 1 AND userId = :[id]", AGENT));
        // Acting as agent 101 while logged in as service1 is refused with 403.
        assertEquals(403L, errorCode(() -> agents.configureThirdParty("101", config)));
    }
}
