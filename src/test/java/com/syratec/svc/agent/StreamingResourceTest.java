/*
 * Checks the agent streaming resources over HTTP: a skill prompt, an agent avatar, an event sound
 * and a skill voicemail recording are fetched as raw bytes and judged by their format (an MP3
 * frame or ID3 tag, an image's size), with files placed under the nas.path folder to change what
 * the server returns. The static helpers files, get and getUrl are also used by other tests, which
 * import get. getUrl fails the test on any status but 200, so get only suits paths expected to
 * succeed, and refusals are checked with a raw execute or through the client's exception.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.rs.client.StreamingServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

public class StreamingResourceTest extends AppTestBase {

    private final StreamingServiceHttpClient streaming = new StreamingServiceHttpClient();

    /** The folder of the program's files (the setting nas.path). */
    public static File files(String path) throws IOException {
        // The path is resolved against the nas.path property read from the entityUtil bean, so the
        // test writes into the folder the server reads; forceMkdirParent creates missing parent
        // folders but not the file itself.
        File file = new File(bean("entityUtil", EntityUtil.class).getProperty("nas.path"), path);
        FileUtils.forceMkdirParent(file);
        return file;
    }

    /** Writes half a second of silence as a .wav file. */
    static void writeWav(File file) throws IOException {
        // 8000 Hz, 16-bit, mono, signed, little-endian: each frame is 2 bytes, so the 8000 zero
        // bytes below hold 4000 frames, the length passed, giving 4000 / 8000 = 0.5 s.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), format, 4000),
                AudioFileFormat.Type.WAVE, file);
    }

    /** The body of a GET on a resource's path: a file, which the parts' clients, but for the avatar's, cannot read. */
    public static byte[] get(String path) throws IOException {
        return getUrl(ClientContext.getClientContext().getUrl() + path);
    }

    /** The body of a GET on the URL, which answers 200. */
    public static byte[] getUrl(String url) throws IOException {
        HttpResponse response = ClientContext.getClientContext().getClient().execute(new HttpGet(url));
        byte[] body = EntityUtils.toByteArray(response.getEntity());
        // The body is read before the status is checked so that a failing status shows the
        // server's answer in the assertion message.
        assertEquals(200, response.getStatusLine().getStatusCode(), url + " " + new String(body));
        return body;
    }

    static void assertMp3(byte[] data) {
        // An MPEG audio frame starts with 11 set sync bits, all 8 of the first byte (0xff) and the
        // top 3 of the second (mask 0xe0); failing that, the data must begin with an ID3 tag.
        boolean frame = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xe0) == 0xe0;
        assertTrue(frame || new String(data, 0, 3).equals("ID3"));
    }

    @Test
    void skillPromptAvatarAndEventSoundStreamAsFiles() throws IOException {
        String agentId = login("agent1").getUserId();
        streamingClient();
        // With the agent's folder deleted there is no avatar.png, and the server still answers an
        // image 64 pixels wide.
        FileUtils.deleteDirectory(files("users/" + agentId));
        assertMp3(get("/agents/" + agentId + "/prompts/1/stream"));

        assertEquals(64, ImageIO.read(new ByteArrayInputStream(get("/agents/" + agentId + "/avatar"))).getWidth());
        // The 10x12 PNG written into the agent's folder is told apart from the 64-pixel image by
        // its height 12, not its width 10.
        ImageIO.write(new BufferedImage(10, 12, BufferedImage.TYPE_INT_RGB), "png", files("users/" + agentId + "/avatar.png"));
        assertEquals(12, ImageIO.read(new ByteArrayInputStream(get("/agents/" + agentId + "/avatar"))).getHeight());
        ByteArrayOutputStream avatar = new ByteArrayOutputStream();
        // The same avatar is also read through the streaming client, which writes it into the
        // buffer, and must give the same height.
        streaming.getAvatar(agentId).write(avatar);
        assertEquals(12, ImageIO.read(new ByteArrayInputStream(avatar.toByteArray())).getHeight());

        // Only a WAV file is written, yet the download is checked as MP3, so the server must
        // answer in MP3 for a WAV source.
        writeWav(files("users/" + agentId + "/sounds/INCOMING_CALL.wav"));
        assertMp3(get("/agents/" + agentId + "/sounds/INCOMING_CALL/file?download=true"));
    }

    @Test
    void skillVoicemailStreamsToSupervisorsOnly() throws IOException {
        login("supervisor1");
        streamingClient();
        assertMp3(get("/skills/201/voicemails/1/recordings/1"));

        newClient();
        login("agent1");
        streamingClient();
        // A raw execute is used instead of get, because get would fail the test on the expected
        // 403 status.
        HttpResponse response = ClientContext.getClientContext().getClient()
                .execute(new HttpGet(ClientContext.getClientContext().getUrl() + "/skills/201/voicemails/1/recordings/1"));
        assertEquals(403, response.getStatusLine().getStatusCode());
    }

    @Test
    void missingPromptAndSoundAreRefused() {
        String agentId = login("agent1").getUserId();
        streamingClient();
        // Prompt 999 does not exist; the refusal's message must name the id.
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> streaming.getSkillPromptStream(agentId, "999"));
        assertTrue(e.getMessage().contains("999"), e.getMessage());
        // No sound file exists for INCOMING_CHAT and null is passed, so the refusal must report an
        // empty filename.
        e = assertThrows(F9RuntimeException.class, () -> streaming.getEventSound(agentId, AgentEventSoundType.INCOMING_CHAT, null, false));
        assertTrue(e.getMessage().contains("Empty filename"), e.getMessage());
    }
}
