/*
 * Each test gets a fresh session for agent 101, opened before it and closed after it. The tests
 * cover login state and presence, the station chosen at login, active skills limited to the
 * agent's own, options that outlast a session, the agent's groups, and refusal of another agent's
 * id. The options test also stops and restarts the session itself.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentOptions;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.info.StationType;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /agents: the seed's agent (id 101) starts its session on the VCC stand-in and works with it through AgentServiceImpl. */
class AgentResourceTest extends AppTestBase {

    private static final String AGENT = "101";
    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    private AutoCloseable session;

    @BeforeEach
    void startSession() {
        session = agentSession(agents);
    }

    @AfterEach
    void stopSession() throws Exception {
        session.close();
    }

    @Test
    void stateIsSetAndReadBackButCallsNeedAStation() {
        // Before any skill is chosen the state is SELECT_SKILLS; activating skill "1" moves it to
        // WORKING.
        assertEquals(LoginState.SELECT_SKILLS, agents.getLoginState(AGENT));
        agents.setActiveSkills(AGENT, new ArrayList<>(List.of("1")));
        assertEquals(LoginState.WORKING, agents.getLoginState(AGENT));
        // A voice-mail-only presence works without a station, so it is accepted and read back.
        agents.setPresence(AGENT, new PresenceInfo(EnumSet.of(ChannelType.VOICE_MAIL), "0"));
        assertEquals(EnumSet.of(ChannelType.VOICE_MAIL), agents.getPresence(AGENT).getCurrentState().getReadyChannels());

        // The session's station is EMPTY, so asking for the CALL channel is refused with a message
        // about the "None" station.
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> agents.setPresence(AGENT, new PresenceInfo(EnumSet.of(ChannelType.CALL), "0")));
        assertTrue(e.getMessage().contains("\"None\" station"), e.getMessage());
        // An empty channel set with a null reason is refused too.
        assertThrows(F9RuntimeException.class, () -> agents.setPresence(AGENT, new PresenceInfo(EnumSet.noneOf(ChannelType.class), null)));
    }

    @Test
    void stationIsTheOneChosenAtLogin() {
        assertEquals(StationType.EMPTY, agents.getStation(AGENT).getStationType());
        assertEquals(StationState.DISCONNECTED, agents.getStationState(AGENT));
    }

    @Test
    void onlyTheAgentsOwnSkillsBecomeActive() {
        assertEquals(List.of("Sales", "Support"), agents.getSkills(AGENT).stream().map(AgentSkillInfo::getName).collect(Collectors.toList()));
        // Of the requested skills "2" and "9", only "2" is kept, both in the answer and in the
        // active skills read afterwards.
        assertEquals(List.of("2"), new ArrayList<>(agents.setActiveSkills(AGENT, new ArrayList<>(List.of("2", "9")))));
        assertEquals(List.of("2"), new ArrayList<>(agents.getActiveSkills(AGENT)));
    }

    @Test
    void optionsStartAsTheDefaultsAndAreKeptForTheNextSession() throws Exception {
        AgentOptionsInfo defaults = agents.getOptions(AGENT);
        assertTrue(defaults.getOptions().contains(AgentOptions.SHOW_SELECT_SKILLS));
        agents.setOptions(AGENT, new AgentOptionsInfo(EnumSet.of(AgentOptions.SHOW_SEARCH_CONTENT, AgentOptions.AUTO_ANSWER_OUTBOUND_CALLS)));
        // Stops and restarts the session on a new client inside the test, so the options read next
        // come from storage and not from the first session.
        stopSession();
        newClient();
        startSession();
        try {
            assertEquals(EnumSet.of(AgentOptions.SHOW_SEARCH_CONTENT, AgentOptions.AUTO_ANSWER_OUTBOUND_CALLS), agents.getOptions(AGENT).getOptions());
        } finally {
            // Options outlast the session, so the defaults are restored for later tests even if
            // the assertion fails.
            agents.setOptions(AGENT, defaults);
        }
    }

    @Test
    void listsOfferTheAgentsGroups() {
        assertEquals(List.of("Team A"), agents.getAgentGroups(AGENT).stream().map(g -> g.getName()).collect(Collectors.toList()));
    }

    @Test
    void anotherAgentsIdIsRefused() {
        // Agent 102 is not the logged-in agent, so reading its login state is refused.
        assertThrows(F9RuntimeException.class, () -> agents.getLoginState("102"));
    }
}
