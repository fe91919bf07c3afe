package com.syratec.svc.supervisor;

import static com.syratec.svc.agent.StreamingResourceTest.files;
import static com.syratec.svc.attachment.AttachmentResourceTest.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.rs.client.SupervisorOrganizationServiceHttpClient;

import java.io.File;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** admin1's compliance deletion of an e-mail with its attachment and of an outbound SMS, through the SCC cloud services' stand-ins. */
class ComplianceDeletionTest extends AppTestBase {

    @Test
    void anEmailsAttachmentAndCloudCopyAndAnSmsAreDeletedAndAnUnknownInteractionFails() throws Exception {
        login("service1");
        SendEmailBody email = new SendEmailBody();
        email.setProfileId(12L);
        email.setTitle("Your form");
        email.setToAddresses("dan@example.com");
        email.setAuthorId("p-1002");
        email.setFilenames(new String[] {upload("104", "form.txt", "sign here").getUploadId()});
        String emailId = new AgentServiceHttpClient().sendEmail("104", email).getInteractionId();
        File attachment = files("tenants/1/emailAttachments/"
                + value("SELECT disk_file_name FROM scc_email_attachment WHERE socialitem_id = :[id]", emailId));
        File cloudCopy = files("tenants/1/emails/" + value("SELECT email_id FROM email_threads WHERE interaction_id = :[id]", emailId) + ".eml");
        assertTrue(attachment.exists() && cloudCopy.exists());
        String smsId = "sms-" + UUID.randomUUID();
        sql("INSERT INTO socialitems (id, tenantId, mediatype, submediaType, personId) VALUES (:[id], 1, 1000, 3, 'p-1002')", smsId);
        sql("INSERT INTO socialitems_ext (socialitems_id, tenantId, direction) VALUES (:[id], 1, 2)", smsId);
        sql("INSERT INTO sms_messages (domain_id, interaction_id, number, message) VALUES (1, :[id], '19255550123', 'Your form is sent')", smsId);

        newClient();
        login("admin1");
        supervisorClient();
        SupervisorOrganizationServiceHttpClient org = new SupervisorOrganizationServiceHttpClient();
        ComplianceDeleteRequest request = new ComplianceDeleteRequest();
        request.getItems().add(emailId);
        request.getItems().add(smsId);
        assertEquals("SUCCESS", org.delete("1", request).getStatus());
        assertFalse(attachment.exists() || cloudCopy.exists());
        assertNull(value("SELECT upload_id FROM scc_email_attachment WHERE socialitem_id = :[id]", emailId));
        assertNull(value("SELECT id FROM sms_messages WHERE interaction_id = :[id]", smsId));
        assertEquals("DELETED", value("SELECT status FROM compliance_action_log WHERE socialitem_id = :[id]", smsId));
        request.getItems().clear();
        request.getItems().add("no-such-item");
        assertEquals("FAILED", org.delete("1", request).getStatus());
    }

    @Test
    void theUploadsLinkedToAChatAreDeletedThoughAnUploadItsDataNamesIsGone() {
        String chatId = "chat-" + UUID.randomUUID();
        String kept = "up-" + UUID.randomUUID();
        String linked = "up-" + UUID.randomUUID();
        sql("INSERT INTO socialitems (id, tenantId, mediatype, personId) VALUES (:[id], 1, 1000, 'p-1002')", chatId);
        sql("INSERT INTO socialitemsdata (id, tenantId, fullData) VALUES (:[id], 1, '[{\"bodyType\":4,\"uploadId\":\"up-gone\"},{\"bodyType\":4,\"uploadId\":\"" + kept + "\"}]')", chatId);
        sql("INSERT INTO file_uploads (upload_id, tenant_id, socialitem_id) VALUES ('" + kept + "', 1, :[id])", chatId);
        sql("INSERT INTO file_uploads (upload_id, tenant_id, socialitem_id) VALUES ('" + linked + "', 1, :[id])", chatId);

        login("admin1");
        supervisorClient();
        ComplianceDeleteRequest request = new ComplianceDeleteRequest();
        request.getItems().add(chatId);
        assertEquals("SUCCESS", new SupervisorOrganizationServiceHttpClient().delete("1", request).getStatus());
        assertNull(value("SELECT upload_id FROM file_uploads WHERE socialitem_id = :[id]", chatId));
        assertEquals("DELETED", value("SELECT status FROM compliance_action_log WHERE socialitem_id = :[id]", chatId));
    }
}
