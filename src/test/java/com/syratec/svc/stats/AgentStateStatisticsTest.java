package com.syratec.svc.stats;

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
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.SupervisorsSubscriptionState;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;
import com.syratec.svc.vcc.agent.data.AgentState;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.AgentStateInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStateMetadata;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The VCC's statistics of domain 1 reach the statistics stores: an agent's state change, for the window its supervisor watches;
 * the supervisor's socket gets its statistics and the change.
 */
class AgentStateStatisticsTest extends AppTestBase {

    @Test
    void agentStateChangeReachesTheSubscribedSupervisorsStatisticsAndSocket() throws Exception {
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
            agents.setActiveSkills("101", new ArrayList<>(List.of("1")));
            agents.setPresence("101", new PresenceInfo(EnumSet.of(ChannelType.VOICE_MAIL), "0"));
            StatsKey key = new StatsKey(1, bean("supervisorsSubscriptionState", SupervisorsSubscriptionState.class)
                    .getSubscriptionInfo("102").getFilter().getStatsWindowSettings());
            StatsCollector stats = bean("statsCollector", StatsCollector.class);
            for (int i = 0; i < 100 && stats.getStatsInfo(key, StatisticType.AGENT_STATE, 101L) == null; i++) {
                Thread.sleep(100);
            }
            AgentStateInfo state = (AgentStateInfo) stats.getStatsInfo(key, StatisticType.AGENT_STATE, 101L);
            assertNotNull(state);
            assertEquals(AgentState.READY, state.get(AgentStateMetadata.state));
            assertNotNull(socket.next("5000", 20));
            assertEquals("READY", agentState(socket.next("5012", 20), "101").getString("state"));
        } finally {
            ReasonCodeInfo logout = new ReasonCodeInfo();
            logout.setId("0");
            agents.sessionStop("101", logout, true);
            ClientContext.setClientContext(supervisor);
            supervisors.sessionStop("102", true);
            socket.close();
        }
    }

    /** The agent's row added to the agent states (or updated, when an earlier test left one) by an incremental statistics event. */
    private static JSONObject agentState(JSONObject event, String agentId) {
        JSONArray entries = event.getJSONArray("payLoad");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONArray added = new JSONArray();
            if ("AGENT_STATE".equals(entry.getString("dataSource"))) {
                added.putAll(entry.getJSONArray("added")).putAll(entry.getJSONArray("updated"));
            }
            for (int j = 0; j < added.length(); j++) {
                if (agentId.equals(added.getJSONObject(j).getString("id"))) {
                    return added.getJSONObject(j);
                }
            }
        }
        return null;
    }
}
