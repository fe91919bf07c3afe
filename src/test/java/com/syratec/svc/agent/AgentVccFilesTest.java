/*
 * Covers agent 101's voicemails, personal greeting, station restart, echo call, skill prompts and
 * event sounds on its session. Uploads go through putFile, which builds the multipart body by
 * hand. Audio downloads go through the static get helper after switching to a streaming client,
 * and the agent's client context is put back before any later client call. Each upload reuses the
 * tone that wav() rewrites on every call.
 */
package com.syratec.svc.agent;

import static com.syratec.svc.agent.StreamingResourceTest.assertMp3;
import static com.syratec.svc.agent.StreamingResourceTest.files;
import static com.syratec.svc.agent.StreamingResourceTest.get;
import static com.syratec.svc.agent.StreamingResourceTest.writeWav;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/** The agent's voicemails, callbacks, greeting, station, echo call, prompts and event sounds on its VCC session. */
public class AgentVccFilesTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /** PUTs a file as multipart form data (the client sends an attachment as JSON); gives the status and body. */
    static String putFile(String path, String name, byte[] data) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        body.write(data);
        body.write("\r\n--part--\r\n".getBytes(StandardCharsets.US_ASCII));
        HttpPut put = new HttpPut(ClientContext.getClientContext().getUrl() + path);
        put.setHeader("Content-Type", "multipart/form-data; boundary=part");
        put.setEntity(new ByteArrayEntity(body.toByteArray()));
        HttpResponse response = ClientContext.getClientContext().getClient().execute(put);
        return response.getStatusLine().getStatusCode() + " " + (response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity()));
    }

    /**
     * writeWav writes the tone to uploads/tone.wav on each call. The bytes are read back so they
     * can be uploaded and compared.
     */
    static byte[] wav() throws IOException {
        File file = files("uploads/tone.wav");
        writeWav(file);
        return Files.readAllBytes(file.toPath());
    }

    @Test
    void voicemailsListedCountedAndRead() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // the client sends a cursor "null"
            assertTrue(new String(get("/agents/101/interactions/voicemails")).contains("\"id\":\"2\""));
            // The seed gives agent 101 one new personal voicemail.
            assertEquals(1, agents.getPersonalVoicemailCount("101").getNewItems());
            assertEquals("Please call back", agents.getVoicemail("101", "2").getComment());
            assertTrue(agents.getInteractions("101").stream().anyMatch(i -> i.getChannelType() == ChannelType.VOICE_MAIL));
            // the skill's voicemail is no personal one of the agent
            assertEquals(2, errorCode(() -> agents.getVoicemail("101", "1")));
        }
    }

    @Test
    void greetingUploadedReadAndDeleted() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // A WAV named .wav is stored with 200, can be read, and can be reset. The same bytes
            // named .mp3 are refused with 12026.
            assertTrue(putFile("/agents/101/personal_greeting", "hello.wav", wav()).startsWith("200"));
            assertTrue(agents.getAgentGreetingInfo("101").isHasGreeting());
            assertFalse(agents.resetGreeting("101").isHasGreeting());
            assertTrue(putFile("/agents/101/personal_greeting", "hello.mp3", wav()).contains("12026"));
        }
    }

    @Test
    void greetingStoredAsUploaded() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // shorter than one 8 KiB block: the VCC gets the file's own bytes, no padding
            byte[] wav = wav();
            assertTrue(putFile("/agents/101/personal_greeting", "hello.wav", wav).startsWith("200"));
            // The greeting stored under users/101 must equal the upload byte for byte.
            assertArrayEquals(wav, Files.readAllBytes(files("users/101/greeting.wav").toPath()));
            // Resetting leaves no greeting for later tests.
            agents.resetGreeting("101");
        }
    }

    @Test
    void stationRestartedOnceChosen() throws Exception {
        // A login without an agent session cannot restart the station; after newClient and a
        // session, the restart is allowed.
        login("agent1");
        assertThrows(F9RuntimeException.class, () -> agents.restartStation("101"));
        newClient();
        try (AutoCloseable session = agentSession(agents)) {
            agents.restartStation("101");
        }
    }

    @Test
    void echoCallStartedAndCancelledThenSessionStops() throws Exception {
        AutoCloseable session = agentSession(agents);
        // An echo call is refused until the station has been restarted on this session.
        assertThrows(F9RuntimeException.class, () -> agents.makeEchoCall("101"));
        agents.restartStation("101");
        assertTrue(agents.makeEchoCall("101").isEchoCall());
        agents.cancelEchoCall("101");
        assertFalse(agents.getEchoCall("101").isEchoCall());
        session.close();
    }

    @Test
    void promptsListedAndOneStreamed() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // The first prompt of the agent's active skills gives the id to stream.
            String id = agents.getActiveSkillsPrompts("101").iterator().next().getId();
            ClientContext agent = ClientContext.getClientContext();
            // The raw GET needs the streaming client. The agent context is restored before the
            // client call for agent 102, which fails on 101's session.
            streamingClient();
            assertMp3(get("/agents/101/prompts/" + id + "/stream"));
            ClientContext.setClientContext(agent);
            assertThrows(F9RuntimeException.class, () -> agents.getActiveSkillsPrompts("102"));
        }
    }

    @Test
    void eventSoundUploadedAndReadBack() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // An event sound upload answers 204 and reads back as MP3, while an .ogg name is
            // refused with 12026.
            assertTrue(putFile("/agents/101/sounds/INCOMING_MESSAGE/file", "ring.wav", wav()).startsWith("204"));
            ClientContext agent = ClientContext.getClientContext();
            streamingClient();
            assertMp3(get("/agents/101/sounds/INCOMING_MESSAGE/file"));
            ClientContext.setClientContext(agent);
            assertTrue(putFile("/agents/101/sounds/INCOMING_MESSAGE/file", "ring.ogg", wav()).contains("12026"));
        }
    }
}
