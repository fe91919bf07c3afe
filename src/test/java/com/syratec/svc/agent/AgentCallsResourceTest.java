/*
 * Opens agent 101's session by hand with an EMPTY station, gets a talking call to the agent, and
 * checks that hold and unhold change its state. Disconnecting must leave the agent with no calls.
 * The finally block stops the session with reason "0" and logs out whatever the assertions do.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syratec.app.AppTestBase;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallState;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationType;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;


import org.junit.jupiter.api.Test;

/** /agents call endpoints of the seed's agent, run by CallVCCServiceImpl on the VCC stand-in. */
class AgentCallsResourceTest extends AppTestBase {

    private final AgentServiceHttpClient agents = new AgentServiceHttpClient();

    @Test
    void agentCallsHoldsAndResumes() throws Exception {
        login("agent1");
        StationInfo station = new StationInfo();
        station.setStationType(StationType.EMPTY);
        agents.createSession("101", station, true, "test", 0);
        // The try starts only after the session exists, so the finally block never stops a session
        // that was not created.
        try {
            CallInfo call = talkingCallToAgent(agents);
            assertEquals(CallState.ON_HOLD, agents.holdCall("101", call.getId()).getState());
            assertEquals(CallState.TALKING, agents.unholdCall("101", call.getId()).getState());
            agents.disconnectCall("101", call.getId());
            // Once disconnected, the call no longer counts among the agent's calls.
            assertEquals(0, agents.getCalls("101").size());
        } finally {
            ReasonCodeInfo reason = new ReasonCodeInfo();
            reason.setId("0");
            agents.sessionStop("101", reason, true);
            // Logging out after stopping the session leaves the client as it was before login.
            new LoginServiceHttpClient().logout();
        }
    }
}
