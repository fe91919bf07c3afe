/*
 * Exercises supervisor campaign control through the supervisor org client, with supervisor1 logged
 * in, a VCC session opened in start and the supervisor client selected for every test. The stop
 * method closes that session and then writes state 1 back to campaign 1's row, so a test that
 * stopped the campaign, or failed midway, leaves nothing behind. Campaign state is read back
 * through getCampaigns, either as the supervisor or, in one test, as an agent on a second client
 * context. Another test watches the supervisor web socket for change events. Within each test the
 * order of calls matters, because stopping an already stopped campaign and resetting a running one
 * are expected to fail.
 */
package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syratec.app.AppTestBase;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.websocket.TestSocket;
import com.syratec.svc.org.rs.client.OrganizationServiceHttpClient;
import com.syratec.svc.org.info.CampaignStateType;
import com.syratec.svc.supervisor.info.CampaignResetInfo;
import com.syratec.svc.supervisor.info.CampaignResetType;
import com.syratec.svc.supervisor.rs.client.SupervisorOrganizationServiceHttpClient;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** supervisor1 (102) starts, stops and resets the org's campaign on the VCC stand-in. */
class SupervisorVccCampaignsTest extends AppTestBase {

    /**
     * One client instance serves every test; its calls run under whichever ClientContext is
     * current, which is why the agent test swaps contexts around them.
     */
    private final SupervisorOrganizationServiceHttpClient org = new SupervisorOrganizationServiceHttpClient();
    /**
     * The VCC session opened in start and closed in stop.
     */
    private AutoCloseable vcc;
    /**
     * Kept so the socket test can open the supervisor socket with the same login's token id.
     */
    private Token token;

    @BeforeEach
    void start() {
        token = login("supervisor1");
        vcc = vccSession(token, true);
        supervisorClient();
    }

    /** The seed's campaign runs again. */
    @AfterEach
    void stop() throws Exception {
        vcc.close();
        // Runs after the VCC session is closed and sets the row directly in the database, whatever
        // state the test left the campaign in.
        sql("UPDATE vcc_campaign SET state = 1 WHERE id = 1");
    }

    private CampaignStateType state() {
        // Takes only the first campaign of org 1, so the tests rely on campaign 1 being that first
        // entry.
        return org.getCampaigns("1").iterator().next().getState();
    }

    @Test
    void campaignIsStoppedAndStarted() {
        // Stop, stop again, start, stop: the repeated stop must fail with -1 because the campaign
        // is already not running, and the last stop passes true as its third argument instead of
        // false.
        org.stopCampaign("1", "1", false);
        assertEquals(CampaignStateType.NOT_RUNNING, state());
        assertEquals(-1, errorCode(() -> org.stopCampaign("1", "1", false)));
        org.startCampaign("1", "1");
        assertEquals(CampaignStateType.RUNNING, state());
        org.stopCampaign("1", "1", true);
        assertEquals(CampaignStateType.NOT_RUNNING, state());
        // Campaign 999 yields error 2 for both start and stop.
        assertEquals(2, errorCode(() -> org.startCampaign("1", "999")));
        assertEquals(2, errorCode(() -> org.stopCampaign("1", "999", true)));
    }

    /** The org's logged-in agent reads its campaigns on the agent base before and after supervisor1 stops and starts one. */
    @Test
    void agentSeesTheCampaignStoppedAndStarted() throws Exception {
        // Saves the supervisor's context before newClient replaces the current one, so both
        // identities can be swapped in and out below.
        ClientContext supervisor = ClientContext.getClientContext();
        newClient();
        ClientContext agent = ClientContext.getClientContext();
        try (AutoCloseable session = agentSession(new AgentServiceHttpClient())) {
            // The list stops the campaign first and then starts it, so each change flips the state
            // the agent read just before it.
            for (Runnable change : List.<Runnable>of(() -> org.stopCampaign("1", "1", false), () -> org.startCampaign("1", "1"))) {
                CampaignStateType before = agentState();
                // Changes are sent as the supervisor and reads are made as the agent; restoring
                // the agent context before await keeps agentState on the agent's session.
                ClientContext.setClientContext(supervisor);
                change.run();
                ClientContext.setClientContext(agent);
                await(() -> agentState() != before);
            }
        }
    }

    /** The org's supervisors' sockets are told of the campaign stopped and started (event 5005). */
    @Test
    void supervisorSocketIsToldOfTheCampaignStoppedAndStarted() throws Exception {
        // Opened before any change so the socket can receive both events; the token ties it to
        // supervisor1.
        TestSocket socket = TestSocket.open(app().getAddress() + "/supsvcs/sws", token.getTokenId());
        for (Runnable change : List.<Runnable>of(() -> org.stopCampaign("1", "1", false), () -> org.startCampaign("1", "1"))) {
            change.run();
            // Waits for the next event of type 5005 with a bound of 10; the first entry of the
            // payload's modified array must be campaign 1.
            JSONObject event = socket.next("5005", 10);
            assertEquals("1", event.getJSONObject("payLoad").getJSONArray("modified").getJSONObject(0).getString("id"));
        }
        socket.close();
    }

    private static CampaignStateType agentState() {
        // Reads org 1's campaigns through the plain organization client under the current context
        // and picks campaign 1; get throws if it is absent.
        return new OrganizationServiceHttpClient().getCampaigns("1").stream().filter(c -> c.getId().equals("1")).findFirst().get().getState();
    }

    @Test
    void stoppedCampaignIsReset() {
        // Only the dispositions reset carries a time window, from 1 to now, and a list of
        // disposition ids; the other reset types are built without them.
        CampaignResetInfo dispositions = reset(CampaignResetType.DISPOSITIONS);
        dispositions.setStartTime(1L);
        dispositions.setEndTime(System.currentTimeMillis());
        dispositions.setDispositions(List.of("1"));
        // Resetting while the campaign runs must fail with -1, so this check comes before the
        // stop.
        assertEquals(-1, errorCode(() -> org.resetCampaign("1", "1", reset(CampaignResetType.CAMPAIGNS))));
        org.stopCampaign("1", "1", false);
        // Each reset type is applied to the stopped campaign, and the same request against
        // campaign 999 must fail with error 2.
        for (CampaignResetInfo reset : List.of(reset(CampaignResetType.CAMPAIGNS), reset(CampaignResetType.LIST_POSITION),
                reset(CampaignResetType.ABANDON_CALL_RATE), dispositions)) {
            org.resetCampaign("1", "1", reset);
            assertEquals(2, errorCode(() -> org.resetCampaign("1", "999", reset)));
        }
        // Resetting must not restart the campaign.
        assertEquals(CampaignStateType.NOT_RUNNING, state());
    }

    /**
     * Builds a reset request that carries only its type.
     */
    private static CampaignResetInfo reset(CampaignResetType type) {
        CampaignResetInfo reset = new CampaignResetInfo();
        reset.setType(type);
        return reset;
    }
}
