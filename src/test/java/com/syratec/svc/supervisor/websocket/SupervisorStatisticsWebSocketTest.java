package com.syratec.svc.supervisor.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syratec.app.AppTestBase;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationType;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.websocket.TestSocket;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** A supervisor with its socket open and its session started gets its statistics and an agent's state change. */
class SupervisorStatisticsWebSocketTest extends AppTestBase {

    @Test
    void supervisorGetsStatisticsAndAgentStateChangeOnTheSocket() throws Exception {
        StationInfo station = new StationInfo();
        station.setStationType(StationType.EMPTY);
        Token token = login("supervisor1");
        supervisorClient();
        ClientContext supervisor = ClientContext.getClientContext();
        TestSocket socket = TestSocket.open(app().getAddress() + "/supsvcs/sws", token.getTokenId());
        SupervisorServiceHttpClient supervisors = new SupervisorServiceHttpClient();
        supervisors.sessionStart("102", station, true);
        newClient();
        login("agent1");
        AgentServiceHttpClient agents = new AgentServiceHttpClient();
        agents.createSession("101", station, true, null, 0);
        try {
            JSONObject statistics = socket.next("5000", 20);
            assertNotNull(statistics);
            agents.setActiveSkills("101", new ArrayList<>(List.of("1")));
            agents.setPresence("101", new PresenceInfo(EnumSet.of(ChannelType.VOICE_MAIL), "0"));
            JSONObject agentState = agentState(socket.next("5012", 20), "101");
            assertEquals("READY", agentState.getString("state"));
        } finally {
            ReasonCodeInfo logout = new ReasonCodeInfo();
            logout.setId("0");
            agents.sessionStop("101", logout, true);
            ClientContext.setClientContext(supervisor);
            supervisors.sessionStop("102", true);
            socket.close();
        }
    }

    /** The agent's row added to the agent states by an incremental statistics event. */
    private static JSONObject agentState(JSONObject event, String agentId) {
        JSONArray entries = event.getJSONArray("payLoad");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONArray added = "AGENT_STATE".equals(entry.getString("dataSource")) ? entry.getJSONArray("added") : new JSONArray();
            for (int j = 0; j < added.length(); j++) {
                if (agentId.equals(added.getJSONObject(j).getString("id"))) {
                    return added.getJSONObject(j);
                }
            }
        }
        return null;
    }
}
