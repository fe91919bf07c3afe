package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.rec.RecordingField;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationType;
import com.syratec.svc.supervisor.info.PersonalVoicemailSortingField;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * /supervisors through SupervisorServiceImpl on the VCC stand-in, as the seed's supervisor (102) of org demo (1),
 * with the agent 101 and the skills and agent group of both in the seed.
 */
class SupervisorResourceTest extends AppTestBase {

    private final SupervisorServiceHttpClient client = new SupervisorServiceHttpClient();
    private boolean started;

    /** Logs in the supervisor and opens its VCC session (forced, so a session left by another test is replaced). */
    private void sessionStart() {
        login("supervisor1");
        supervisorClient();
        StationInfo station = new StationInfo();
        station.setStationType(StationType.EMPTY);
        client.sessionStart("102", station, true);
        started = true;
    }

    @AfterEach
    void sessionStop() {
        if (started) {
            client.sessionStop("102", true);
        }
    }

    @Test
    void readsMonitoredAgentsAndSkills() {
        sessionStart();
        assertTrue(client.getAgents("102", "skills").stream().anyMatch(a -> "101".equals(a.getId())));
        assertEquals("agent1", client.getAgent("102", "101", "skills").getUserName());
        assertTrue(client.getSkills("102").stream().anyMatch(s -> "1".equals(s.getId()) && "Sales".equals(s.getName())));
        assertEquals("Team A", client.getAgentGroups("102").iterator().next().getName());
        // a supervisor is no agent
        assertEquals(2L, errorCode(() -> client.getAgent("102", "102", "skills")));
    }

    @Test
    void changesAgentsSkillsAndState() {
        sessionStart();
        SupervisorAgentInfo info = new SupervisorAgentInfo();
        info.setSkills(List.of(new SupervisorAgentSkillInfo("1", "Sales", 3, true), new SupervisorAgentSkillInfo("2", "Support", 1, true)));
        client.updateAgent("102", "101", info);
        assertTrue(client.getAgent("102", "101", "skills").getSkills().stream().anyMatch(s -> "1".equals(s.getId()) && s.getLevel() == 3));

        // agent1 has no session here: a Java agent not logged in on the VCC
        assertEquals(12042L, errorCode(() -> client.setPresence("102", "101", new PresenceInfo(EnumSet.of(ChannelType.CALL), null))));
        // a Java agent takes calls and voicemails only
        F9RuntimeException refused = assertThrows(F9RuntimeException.class,
                () -> client.setPresence("102", "101", new PresenceInfo(EnumSet.of(ChannelType.CHAT), null)));
        assertEquals(12046L, refused.getErrorCode());
    }

    @Test
    void listsVoicemailsAndRecordings() {
        sessionStart();
        String vmView = client.createPersonalVoicemailsView("102", "101",
                new PersonalVoicemailViewOptions(10, PersonalVoicemailSortingField.CREATED, true)).getId();
        assertTrue(client.getPersonalVoicemailsViewList("102", "101").contains(vmView));
        RecordingsViewOptions options = new RecordingsViewOptions();
        options.setLimit(10);
        options.setSortField(RecordingField.CREATED);
        String recView = client.createRecordingsView("102", "101", options).getId();
        assertTrue(client.getRecordingsViewList("102", "101").contains(recView));
        assertEquals(0, client.refreshRecordingsView("102", "101", recView).getRecords().size());
    }

    @Test
    void agentSessionIsRefused() {
        login("agent1");
        supervisorClient();
        F9RuntimeException refused = assertThrows(F9RuntimeException.class, () -> client.getAgents("102", "skills"));
        assertEquals(403L, refused.getErrorCode());
    }
}
