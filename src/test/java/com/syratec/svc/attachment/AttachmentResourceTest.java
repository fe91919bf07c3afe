/*
 * Tests e-mail attachment uploads and downloads for agents and supervisors in SCC tenant 1.
 * upload() hands a file straight to the upload service bean, the way the agent resource does.
 * Downloads go over HTTP with the streaming client, either by upload id or by a file name under a
 * tenant folder. Access is expected to be limited to the agent's own files, or to agents the
 * supervisor monitors, and is otherwise refused with 403.
 */
package com.syratec.svc.attachment;

import static com.syratec.svc.agent.StreamingResourceTest.files;
import static com.syratec.svc.agent.StreamingResourceTest.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.attachment.rs.client.AttachmentServiceHttpClient;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.interfaces.IUploadService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.commons.io.FileUtils;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.impl.MetadataMap;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class AttachmentResourceTest extends AppTestBase {

    /** The SCC tenant of the seed's organization. */
    private static final long TENANT = 1L;

    private final AttachmentServiceHttpClient attachments = new AttachmentServiceHttpClient();

    /** An agent's upload, as the agent resource's upload hands it to the upload service. */
    public static EmailAttachmentInfo upload(String agentId, String name, String content) throws IOException {
        File file = files("uploads/" + name);
        FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
        Attachment attachment = new Attachment("file", new DataHandler(new FileDataSource(file)), new MetadataMap<>());
        return bean("uploadServiceImpl", IUploadService.class).uploadFile(TENANT, agentId, attachment);
    }

    @Test
    void uploadedAttachmentIsListedWithItsOwnerAndDownloaded() throws IOException {
        // The login gives agent1's id, and the streaming client is used for the downloads.
        String agentId = login("agent1").getUserId();
        streamingClient();
        EmailAttachmentInfo uploaded = upload(agentId, "notes.txt", "call back at 5");
        // Reading one upload id gives a JSON array whose first entry holds the original file name
        // and the uploader's id as a long.
        JSONObject listed = bean("uploadServiceImpl", IUploadService.class)
                .getFileUploads(TENANT, new String[] {uploaded.getUploadId()}).getJSONObject(0);
        assertEquals("notes.txt", listed.getString("origFileName"));
        assertEquals(agentId, String.valueOf(listed.getLong("userId")));
        // The by-id download under e-mail 7 returns the uploaded text.
        assertEquals("call back at 5", new String(get("/attachments/interactions/email/7/attachment_by_id/"
                + uploaded.getUploadId() + "/notes.txt"), StandardCharsets.UTF_8));

        // A file written straight into tenant 1's folder for e-mail 7 is served by name through
        // the agent's own path.
        FileUtils.writeStringToFile(files("tenants/1/emailAttachments/7/invoice.txt"), "total 12", StandardCharsets.UTF_8);
        assertEquals("total 12", new String(get("/attachments/" + agentId + "/interactions/email/7/attachment/invoice.txt"),
                StandardCharsets.UTF_8));
    }

    @Test
    void supervisorDownloadsAttachmentsOfTheAgentsItMonitorsOnly() throws IOException {
        login("supervisor2");
        streamingClient();
        // The seed's att-demo-1 is readable by supervisor2, while att-demo-2 on the same e-mail is
        // refused with 403.
        assertEquals("terms", new String(get("/attachments/interactions/email/email-demo-1/attachment_by_id/att-demo-1/terms.txt"),
                StandardCharsets.UTF_8));
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> attachments.downloadAttachmentById("email-demo-1", "att-demo-2", "refund.txt"));
        assertEquals(403, e.getErrorCode());
    }

    @Test
    void anotherAgentsAndMissingAttachmentsAreRefused() {
        String agentId = login("agent1").getUserId();
        streamingClient();
        // agent1 gets 403 for agent 104's path. For its own missing file, the error message names
        // the file.
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> attachments.downloadAttachment("104", "7", "invoice.txt"));
        assertEquals(403, e.getErrorCode());
        e = assertThrows(F9RuntimeException.class, () -> attachments.downloadAttachment(agentId, "7", "missing.txt"));
        assertTrue(e.getMessage().contains("missing.txt"), e.getMessage());
    }

    @Test
    void aFileNameWithASpaceReachesTheServerAsOneSegment() {
        String agentId = login("agent1").getUserId();
        streamingClient();
        // The error names "missing invoice.txt" whole, which shows the space reached the server
        // inside one path segment.
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> attachments.downloadAttachment(agentId, "7", "missing invoice.txt"));
        assertTrue(e.getMessage().contains("missing invoice.txt"), e.getMessage());
    }
}
