/*
 * Checks an agent's e-mail draft on the seed's interaction email-demo-1: creating it with an
 * uploaded attachment, storing and reading its HTML content, updating and deleting it, keeping
 * non-Latin-1 text intact in the subject and the content, and refusing another agent's upload. The
 * draft's fields go through the draft client, while its content goes through /draft_content by a
 * raw PUT, by the content client, or by the get helper from StreamingResourceTest. Tests that
 * create a draft first delete any draft left on the interaction, so they start with none.
 */
package com.syratec.svc.draft;

import static com.syratec.svc.agent.StreamingResourceTest.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.app.F9ExceptionMapper;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.attachment.AttachmentResourceTest;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.draft.info.DraftInfo;
import com.syratec.svc.draft.info.EmailDraft;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.draft.info.EmailDraftType;
import com.syratec.svc.draft.rs.client.DraftContentServiceHttpClient;
import com.syratec.svc.draft.rs.client.DraftServiceHttpClient;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.junit.jupiter.api.Test;

class DraftResourceTest extends AppTestBase {

    /** The seed's e-mail interaction, worked by agent1. */
    private static final String EMAIL = "email-demo-1";

    private final DraftServiceHttpClient drafts = new DraftServiceHttpClient();

    private static EmailDraft draft(String subject, String... uploadIds) {
        EmailDraft draft = new EmailDraft();
        draft.setSubject(subject);
        draft.setToAddresses("carla@example.com");
        draft.setDraftType(EmailDraftType.RESPOND);
        // Arrays.asList is copied into an ArrayList so the draft gets its own modifiable list;
        // with no upload ids the list is empty, which an update uses to drop earlier attachments.
        draft.setAttachments(new ArrayList<>(Arrays.asList(uploadIds)));
        return draft;
    }

    /** Puts the draft's content as a raw body, without the draft content client; the status. */
    private static int putContent(String agentId, String content) throws IOException {
        // The raw PUT returns the status instead of throwing, so a refusal can be asserted as a
        // number.
        HttpPut put = new HttpPut(ClientContext.getClientContext().getUrl() + "/draft_content/agents/" + agentId + "/interactions/" + EMAIL);
        put.setEntity(new StringEntity(content, StandardCharsets.UTF_8));
        put.setHeader("Content-Type", "application/json");
        return ClientContext.getClientContext().getClient().execute(put).getStatusLine().getStatusCode();
    }

    @Test
    void draftCreatedReadUpdatedAndDeletedWithItsContent() throws IOException {
        String agentId = login("agent1").getUserId();
        drafts.deleteEmailDraft(agentId, EMAIL);
        // The upload belongs to agent1, so the draft may attach it, and the created draft reports
        // the upload's file name.
        String uploadId = AttachmentResourceTest.upload(agentId, "quote.txt", "quote 12").getUploadId();

        EmailDraftData created = drafts.createOrUpdateEmailDraft(agentId, EMAIL, draft("Re: Refund request", uploadId));
        assertEquals("quote.txt", created.getAttachments().get(0).getName());
        assertEquals(Collections.singletonList(EMAIL),
                drafts.getDrafts(agentId).stream().map(DraftInfo::getInteractionId).collect(Collectors.toList()));
        // 204 answers a stored content with no body.
        assertEquals(204, putContent(agentId, "<p>Your refund is on its way.</p>"));
        assertEquals("<p>Your refund is on its way.</p>",
                new String(get("/draft_content/agents/" + agentId + "/interactions/" + EMAIL), StandardCharsets.UTF_8));

        // The update carries no upload ids; the read below shows the attachment removed while the
        // creation time is kept from the first create.
        drafts.createOrUpdateEmailDraft(agentId, EMAIL, draft("Re: Refund sent"));
        EmailDraftData updated = drafts.getEmailDraft(agentId, EMAIL);
        assertEquals("Re: Refund sent", updated.getSubject());
        assertEquals(created.getCreationTime(), updated.getCreationTime());
        assertTrue(updated.getAttachments().isEmpty());

        drafts.deleteEmailDraft(agentId, EMAIL);
        assertTrue(drafts.getDrafts(agentId).isEmpty());
        // After deletion the draft read still answers, but with no subject.
        assertNull(drafts.getEmailDraft(agentId, EMAIL).getSubject());
        // With no draft left, putting content is refused with F9ExceptionMapper's status.
        assertEquals(F9ExceptionMapper.STATUS, putContent(agentId, "<p>Too late.</p>"));
    }

    @Test
    void draftSubjectOutsideLatin1IsSavedIntact() {
        String agentId = login("agent1").getUserId();
        drafts.deleteEmailDraft(agentId, EMAIL);
        try {
            // The subject holds two CJK characters outside Latin-1 and is checked straight in the
            // title column of scc_email_draft for user 101.
            drafts.createOrUpdateEmailDraft(agentId, EMAIL, draft("Re: \u8fd4\u91d1"));
            assertEquals("Re: \u8fd4\u91d1",
                    value("SELECT title FROM scc_email_draft WHERE parent_id = :[id] AND user_id = 101", EMAIL));
        } finally {
            drafts.deleteEmailDraft(agentId, EMAIL);
        }
    }

    @Test
    void draftContentSentByTheClientIsStoredAsWritten() throws IOException {
        String agentId = login("agent1").getUserId();
        drafts.deleteEmailDraft(agentId, EMAIL);
        try {
            drafts.createOrUpdateEmailDraft(agentId, EMAIL, draft("Re: Refund request"));
            DraftContentServiceHttpClient content = new DraftContentServiceHttpClient();
            // The content mixes an accented Latin-1 letter, CJK characters and a newline; it must
            // come back equal both as raw bytes decoded as UTF-8 and through the content client.
            content.upsertDraftContent(agentId, EMAIL, new StringReader("<p>Le remboursement \u8fd4\u91d1 est envoy\u00e9.</p>\n<p>Carla</p>"));
            assertEquals("<p>Le remboursement \u8fd4\u91d1 est envoy\u00e9.</p>\n<p>Carla</p>",
                    new String(get("/draft_content/agents/" + agentId + "/interactions/" + EMAIL), StandardCharsets.UTF_8));
            assertEquals("<p>Le remboursement \u8fd4\u91d1 est envoy\u00e9.</p>\n<p>Carla</p>", content.getDraftContent(agentId, EMAIL).getEntity());
        } finally {
            drafts.deleteEmailDraft(agentId, EMAIL);
        }
    }

    @Test
    void anotherAgentsAttachmentIsRefused() throws IOException {
        String agentId = login("agent1").getUserId();
        // The upload is made for agent 104 while agent1 is logged in, so attaching it to agent1's
        // draft fails with 13036.
        String othersUpload = AttachmentResourceTest.upload("104", "contract.txt", "signed").getUploadId();
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> drafts.createOrUpdateEmailDraft(agentId, EMAIL, draft("Re: Refund", othersUpload)));
        assertEquals(13036, e.getErrorCode());
    }
}
