package com.syratec.app;

import static com.syratec.svc.agent.StreamingResourceTest.files;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/** The streaming URLs that the code hands out (under /strsvcs/rs/svc) answer their files. */
class StreamingBaseTest extends AppTestBase {

    private static byte[] get(String url) throws IOException {
        HttpResponse response = ClientContext.getClientContext().getClient().execute(new HttpGet(url));
        byte[] body = EntityUtils.toByteArray(response.getEntity());
        assertEquals(200, response.getStatusLine().getStatusCode(), url);
        return body;
    }

    @Test
    void usersAvatarUrlAndEmailAttachmentUrlAnswerTheirFiles() throws Exception {
        try (AutoCloseable vcc = vccSession(login("agent1"), false)) {
            String avatarUrl = new OrganizationServiceHttpClient().getUsers("1").stream()
                    .filter(u -> "101".equals(u.getId())).findFirst().get().getAvatarUrl();
            assertNotNull(ImageIO.read(new ByteArrayInputStream(get(avatarUrl))));
        }
        FileUtils.writeStringToFile(files("tenants/1/emailAttachments/8/note.txt"), "see you", StandardCharsets.UTF_8);
        assertEquals("see you", new String(get(app().getAddress() + "/strsvcs/rs/svc/attachments/interactions/email/8/attachment/note.txt"),
                StandardCharsets.UTF_8));
    }
}
