package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.freedom.supervisor.InMemoryVccSupervisorService;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.rec.RecordingField;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.FullStateInfo;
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
 * /supervisors through 016's SupervisorServiceImpl on the VCC stand-in, as the seed's supervisor (102) of org demo (1),
 * with the agent 101 and the skill 7001 of both on the stand-in.
 */
class SupervisorResourceTest extends AppTestBase {

    private final SupervisorServiceHttpClient client = new SupervisorServiceHttpClient();
    private boolean started;

    /** Logs in the supervisor and opens its VCC session (forced, so a session left by another test is replaced). */
    private void sessionStart() {
        InMemoryVccSupervisorService vcc = bean("vccSupervisorStandIn", InMemoryVccSupervisorService.class);
        vcc.addAgent(1, new FdmSupervisorAgentValue(101, "agent1"));
        vcc.addSkill(1, new SupervisorUserGroupValue(7001, "Sales"), 102, 101);
        login("supervisor1");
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
        assertTrue(client.getSkills("102").stream().anyMatch(s -> "7001".equals(s.getId()) && "Sales".equals(s.getName())));
    }

    @Test
    void changesAgentsSkillsAndState() {
        sessionStart();
        SupervisorAgentInfo info = new SupervisorAgentInfo();
        info.setSkills(List.of(new SupervisorAgentSkillInfo("7001", "Sales", 3, true)));
        client.updateAgent("102", "101", info);
        SupervisorAgentSkillInfo skill = client.getAgent("102", "101", "skills").getSkills().iterator().next();
        assertEquals("7001", skill.getId());
        assertEquals(3, skill.getLevel());

        // agent1 has no web session here: the Java agent's presence is set on the VCC
        FullStateInfo state = client.setPresence("102", "101", new PresenceInfo(EnumSet.of(ChannelType.CALL), null));
        assertEquals(EnumSet.of(ChannelType.CALL), state.getCurrentState().getReadyChannels());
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
        F9RuntimeException refused = assertThrows(F9RuntimeException.class, () -> client.getAgents("102", "skills"));
        assertEquals(403L, refused.getErrorCode());
    }
}
