/*
 * Covers supervisor1's /supervisors calls that read or change live state: a skill's ACD snapshot,
 * filter settings, silent monitoring, monitored campaigns and softphone registration. As in the
 * mailbox tests, start keeps the current client context for agent1 and lets supervisorSession
 * enter a new one for supervisor1. Tests swap between the two with setClientContext so that each
 * call runs under the intended login. Tests that need agent1 online wrap its work in agentSession
 * and restore the agent context before that session closes.
 */
package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentMonitorMode;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;
import com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /supervisors on the VCC stand-in as supervisor1 (102): agent1's (101) state in a skill's ACD snapshot, a view of the
 * org's skills, silent monitoring of agent1's call, monitored campaigns and the softphone config of its station.
 */
class SupervisorVccStandInTest extends AppTestBase {

    private final SupervisorServiceHttpClient supervisors = new SupervisorServiceHttpClient();
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();
    private ClientContext supervisor;
    private ClientContext agent;
    /**
     * Closed in stop after every test.
     */
    private AutoCloseable supervisorSession;

    /** Logs supervisor1 in on a client of its own (the current one) and starts its session on no station; agent1 keeps the first. */
    @BeforeEach
    void start() {
        agent = ClientContext.getClientContext();
        supervisorSession = supervisorSession(supervisors, emptyStation());
        supervisor = ClientContext.getClientContext();
    }

    @AfterEach
    void stop() throws Exception {
        supervisorSession.close();
    }

    @Test
    void agentsStateShowsInTheSkillsSnapshot() throws Exception {
        ClientContext.setClientContext(agent);
        try (AutoCloseable session = agentSession(agents)) {
            // Activating skill 1 puts agent1 among that skill's not-ready-for-call agents.
            agents.setActiveSkills("101", new ArrayList<>(List.of("1")));
            ClientContext.setClientContext(supervisor);
            assertTrue(supervisors.getDetailedACDSnapshot("102", "1").getNotReadyForCallAgentsIds().contains("101"));
            ClientContext.setClientContext(agent);
            // A presence limited to the voicemail channel moves 101 into the ready-for-voicemail
            // set, which must then hold 101 alone.
            agents.setPresence("101", new PresenceInfo(EnumSet.of(ChannelType.VOICE_MAIL), "0"));
            ClientContext.setClientContext(supervisor);
            assertEquals(Set.of("101"), supervisors.getDetailedACDSnapshot("102", "1").getReadyForVoicemailAgentsIds());
            // Skill 999 yields error 2, compared as a long.
            assertEquals(2L, errorCode(() -> supervisors.getDetailedACDSnapshot("102", "999")));
            // Back to the agent context so the session closes as agent1.
            ClientContext.setClientContext(agent);
        }
    }

    @Test
    void specifiedViewKeepsTheOrgsSkills() {
        StatsFilterSettingsInfo view = supervisors.getFilterSettings("102");
        // With SPECIFY the skills list takes effect; the save keeps 1 and 2 in the order given and
        // drops 999.
        view.setSkillsSelectionType(FilterSettingsSelectionType.SPECIFY);
        view.setSkills(new ArrayList<>(List.of("1", "2", "999")));
        supervisors.setFilterSettings("102", view);
        assertEquals(List.of("1", "2"), supervisors.getFilterSettings("102").getSkills());
        // Switches the view back to ALL, sending the same object with its skills list still set,
        // so later tests start from an unfiltered view.
        view.setSkillsSelectionType(FilterSettingsSelectionType.ALL);
        supervisors.setFilterSettings("102", view);
    }

    @Test
    void silentlyMonitorsTheAgentsCall() throws Exception {
        AgentMonitorInfo silent = new AgentMonitorInfo();
        silent.setMonitorMode(AgentMonitorMode.SILENT);
        ClientContext.setClientContext(agent);
        try (AutoCloseable session = agentSession(agents)) {
            ClientContext.setClientContext(supervisor);
            // Before agent1 has a call, monitoring yields 13006.
            assertEquals(13006L, errorCode(() -> supervisors.monitorAgent("102", "101", silent)));
            ClientContext.setClientContext(agent);
            // Run under the agent context; the returned call's id is used later to hang up.
            CallInfo call = talkingCallToAgent(agents);
            ClientContext.setClientContext(supervisor);
            supervisors.monitorAgent("102", "101", silent);
            // getAgent with "monitor" gives monitors keyed by supervisor id, and 102 must appear
            // in SILENT mode.
            assertEquals(AgentMonitorMode.SILENT, supervisors.getAgent("102", "101", "monitor").getMonitors().get("102"));
            ClientContext.setClientContext(agent);
            // Hangs up as agent1 so the call does not outlive the test.
            agents.disconnectCall("101", call.getId());
        }
    }

    @Test
    void monitorsTheOrgsCampaigns() {
        // Campaign 999 is dropped from the monitored set, both in the reply to the set call and on
        // the next read.
        assertEquals(Set.of("1"), supervisors.setMonitoredCampaigns("102", new MonitoredCampaignsInfo(List.of("1", "999"))).getCampaignIds());
        assertEquals(Set.of("1"), supervisors.getMonitoredCampaigns("102").getCampaignIds());
    }

    @Test
    void givesTheSoftphoneConfigOfItsStation() {
        // The session opened in start has no station, so the registration lookup fails with -1.
        assertEquals(-1L, errorCode(() -> supervisors.getSoftphoneRegistrationInfo("102")));
        // Restarts the session on softphone station sp-102 so that a registration exists.
        supervisors.sessionStop("102", true);
        supervisors.sessionStart("102", softphone("sp-102"), true);
        // The codec and proxy lists are compared in order.
        assertEquals(List.of("PCMU/8000/1", "G722/16000/1"), supervisors.getSoftphoneRegistrationInfo("102").getCodecs());
        assertEquals(List.of("localhost:5060"), supervisors.getSoftphoneRegistrationInfo("102").getSipProxyServers());
    }
}
