package com.syratec.svc.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationType;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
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

import org.junit.jupiter.api.Test;

/** The VCC's statistics of domain 1 reach the statistics stores: an agent's state change, for the window its supervisor watches. */
class AgentStateStatisticsTest extends AppTestBase {

    @Test
    void agentStateChangeReachesTheSubscribedSupervisorsStatistics() throws InterruptedException {
        StationInfo station = new StationInfo();
        station.setStationType(StationType.EMPTY);
        login("supervisor1");
        supervisorClient();
        ClientContext supervisor = ClientContext.getClientContext();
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
        } finally {
            ReasonCodeInfo logout = new ReasonCodeInfo();
            logout.setId("0");
            agents.sessionStop("101", logout, true);
            ClientContext.setClientContext(supervisor);
            supervisors.sessionStop("102", true);
        }
    }
}
