/*
 * Checks what agent 101 can look up and request in org 1 over an agent session: changing its
 * password, reading and dialing a speed dial, adding a skill to a conference, returning voicemails
 * addressed to an agent or skill name, listing reason codes, and logging an issue. Sessions are
 * opened with try-with-resources, so each one ends even when an assertion inside it fails. Tests
 * that change seed rows (the password, voicemail rows, the issue row) restore or delete them with
 * SQL afterwards, so later tests see the seed as it was.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

/** The seed agent's (101) look-ups of its org's skills, users, speed dials and reason codes, and its own requests, on the VCC session. */
class AgentVccDirectoryTest extends AppTestBase {

    private static final String AGENT = "101";
    /** agent1's password hash in the seed ("Passw0rd!"). */
    private static final String SEED_HASH = "pbkdf2$10000$Wq96oPm4dP2iEPSqAffuTQ==$LfYocM1x3sReAtT4IBDQzMcS55fSgNAiKbWY/604RX8=";

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    /**
     * Builds the body for changePassword from the old and new passwords.
     */
    private static ChangePasswordInfo passwords(String oldPassword, String newPassword) {
        ChangePasswordInfo info = new ChangePasswordInfo();
        info.setOldPassword(oldPassword);
        info.setNewPassword(newPassword);
        return info;
    }

    @Test
    void changedPasswordLogsInInsteadOfTheOldOne() throws Exception {
        // The outer try restores the seed hash even if a step fails, so agent1's seed password
        // keeps working for other tests.
        try {
            try (AutoCloseable session = agentSession(agents)) {
                // A wrong old password gives 12018, even though the new password would be
                // acceptable.
                assertEquals(12018, errorCode(() -> agents.changePassword(AGENT, passwords("wrong", "N3wPassw0rd!"))));
                // the org's policy asks for 8 characters at least
                assertEquals(12010, errorCode(() -> agents.changePassword(AGENT, passwords(PASSWORD, "Sh0rt!"))));
                // PASSWORD is agent1's seed password, so this change succeeds.
                agents.changePassword(AGENT, passwords(PASSWORD, "N3wPassw0rd!"));
            }
            // The fresh client shows that login with the seed password now fails while the new
            // password is accepted.
            newClient();
            assertThrows(F9RuntimeException.class, () -> login("agent1"));
            new LoginServiceHttpClient().login(new Auth(new PasswordCredentials("agent1", "N3wPassw0rd!")));
        } finally {
            // The stored hash is written straight back into the users table, which undoes the
            // change without going through the password rules.
            sql("UPDATE users SET password = '" + SEED_HASH + "' WHERE id = 101");
        }
    }

    @Test
    void speedDialIsReadById() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // (an unknown id is refused in speedDialCallDialsItsNumber, through the same look-up)
            assertEquals("4155550100", new OrganizationServiceHttpClient().getSpeedDial("1", "1").getNumber());
        }
    }

    @Test
    void speedDialCallDialsItsNumber() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            SpeedDialCallDestinationInfo to = new SpeedDialCallDestinationInfo();
            to.setSpeedDialId("99");
            // An unknown speed dial id gives error 4.
            assertEquals(4, errorCode(() -> agents.makeCallToSpeedDial(AGENT, to)));
            to.setSpeedDialId("1");
            agents.makeCallToSpeedDial(AGENT, to);
            CallInfo call = talkingCall(agents);
            // The dialed number gains a leading 1: speed dial 1's 4155550100 is reached as
            // 14155550100.
            assertEquals("14155550100", call.getRemoteNumber());
            agents.disconnectCall(AGENT, call.getId());
        }
    }

    @Test
    void skillConferenceParticipantIsNamedBySkill() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // Adding skill 1 makes a new call whose remote number is "skill:Sales". That call
            // appears asynchronously, so await polls the agent's calls until it shows up.
            CallInfo call = talkingCallToAgent(agents);
            ConferenceInternalParticipantInfo skill = new ConferenceInternalParticipantInfo();
            skill.setId("1");
            agents.addConferenceSkillParticipant(AGENT, call.getId(), skill);
            await(() -> agents.getCalls(AGENT).stream().anyMatch(c -> "skill:Sales".equals(c.getRemoteNumber())));
            agents.disconnectCall(AGENT, call.getId());
        }
    }

    @Test
    void voicemailReturnCallFindsTheAgentOrSkillByName() throws Exception {
        // Three voicemail rows for user 101 whose numbers name an unknown agent (91), an unknown
        // skill (92) and the skill Support (93).
        sql("INSERT INTO partition_1_voicemail (id, user_fk, number, created, length) VALUES (91, 101, 'agent:nobody', 1700000200000, 5),"
                + " (92, 101, 'skill:Nobody', 1700000200000, 5), (93, 101, 'skill:Support', 1700000200000, 5)");
        try (AutoCloseable session = agentSession(agents)) {
            ReturnCallExternalOptionInfo options = new ReturnCallExternalOptionInfo();
            // Returning a voicemail whose name finds no agent or skill fails with -1.
            assertEquals(-1, errorCode(() -> agents.returnCall(AGENT, "91", options)));
            assertEquals(-1, errorCode(() -> agents.returnCall(AGENT, "92", options)));
            agents.returnCall(AGENT, "93", options);
            CallInfo call = talkingCall(agents);
            // the call goes to the skill Support (2)
            assertEquals("2", call.getRemoteNumber());
            agents.disconnectCall(AGENT, call.getId());
        } finally {
            sql("DELETE FROM partition_1_voicemail WHERE id IN (91, 92, 93)");
        }
    }

    /**
     * Collecting into a set drops order and duplicate names, which is enough for membership
     * checks.
     */
    private static Set<String> names(Collection<ReasonCodeInfo> codes) {
        return codes.stream().map(ReasonCodeInfo::getName).collect(Collectors.toSet());
    }

    @Test
    void enabledReasonCodesOfTheOrgAreOffered() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            OrganizationServiceHttpClient org = new OrganizationServiceHttpClient();
            Set<String> notReady = names(org.getNotReadyReasonCodes("1"));
            // Enabled not-ready codes such as Break and Lunch are offered, while Training is left
            // out.
            assertTrue(notReady.containsAll(List.of("Break", "Lunch")) && !notReady.contains("Training"));
            assertTrue(names(org.getLogoutReasonCodes("1")).contains("End of shift"));
            // Choosing not-ready reason 1 with no states shows up as the agent's current reason.
            assertEquals("1", agents.setPresence(AGENT, new PresenceInfo(Collections.emptySet(), "1")).getCurrentState().getNotReadyReasonCodeId());
            // Training (3) is disabled
            assertEquals(2, errorCode(() -> agents.setPresence(AGENT, new PresenceInfo(Collections.emptySet(), "3"))));
        }
    }

    @Test
    void reportedIssueIsKept() throws Exception {
        try (AutoCloseable session = agentSession(agents)) {
            // logIssue returns nothing, so the stored row is checked through SQL at the end.
            agents.logIssue(AGENT, new NonEmptyStringValue("Caller hears an echo"));
            // the client does not read the answer: an empty description through plain HTTP
            HttpPost post = new HttpPost(ClientContext.getClientContext().getUrl() + "/agents/101/log_issue");
            post.setEntity(new StringEntity("{\"value\":\"\"}"));
            post.setHeader("Content-Type", "application/json");
            HttpResponse response = ClientContext.getClientContext().getClient().execute(post);
            // An empty description is answered with status 435, and the JSON body carries error
            // code 4.
            assertEquals(435, response.getStatusLine().getStatusCode());
            assertTrue(EntityUtils.toString(response.getEntity()).contains("\"errorCode\":4"));
        }
        // The delete count proves that exactly one row was stored with this description, and the
        // delete also cleans that row up.
        assertEquals(1, sql("DELETE FROM vcc_issue WHERE user_fk = 101 AND description = 'Caller hears an echo'"));
    }
}
