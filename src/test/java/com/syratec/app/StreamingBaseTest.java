/*
 * Checks that the streaming URLs the program hands out answer their files. A user's avatar URL is
 * read from the organization client while a VCC session for agent1 is open, and an e-mail
 * attachment URL is fetched for a file written just before.
 */
package com.syratec.app;

import static com.syratec.svc.agent.StreamingResourceTest.files;
import static com.syratec.svc.agent.StreamingResourceTest.getUrl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/** The streaming URLs that the code hands out (under /strsvcs/rs/svc) answer their files. */
class StreamingBaseTest extends AppTestBase {

    @Test
    void usersAvatarUrlAndEmailAttachmentUrlAnswerTheirFiles() throws Exception {
        // The try-with-resources closes the VCC session before the attachment check, which runs
        // without it.
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            String avatarUrl = new OrganizationServiceHttpClient().getUsers("1").stream()
                    .filter(u -> "101".equals(u.getId())).findFirst().get().getAvatarUrl();
            // ImageIO.read gives null for bytes it cannot read as an image, so a non-null result
            // shows an image came back.
            assertNotNull(ImageIO.read(new ByteArrayInputStream(getUrl(avatarUrl))));
        }
        // The file goes under tenant 1, id 8, as note.txt; the URL below names the same id and
        // file name.
        FileUtils.writeStringToFile(files("tenants/1/emailAttachments/8/note.txt"), "see you", StandardCharsets.UTF_8);
        assertEquals("see you", new String(getUrl(app().getAddress() + "/strsvcs/rs/svc/attachments/interactions/email/8/attachment/note.txt"),
                StandardCharsets.UTF_8));
    }
}
