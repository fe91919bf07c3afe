package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.stats.info.IncrementalInteractionsInfo;
import com.syratec.svc.stats.interfaces.ISupervisorMonitoringManager;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /supervisors: supervisor2's monitoring of service1's e-mail, started on the SCC server once the statistics name the
 * e-mail's agent and stopped when the supervisor unsubscribes, and its transfers of an agent's e-mails.
 */
class SupervisorSccMonitoringTest extends AppTestBase {

    private final SupervisorServiceHttpClient supervisors = new SupervisorServiceHttpClient();
    /**
     * A fresh id per test instance keeps each run's e-mail row apart, and the after-each delete
     * removes only that row.
     */
    private final String email = "it-" + UUID.randomUUID();
    private Token token;

    /** service1 works a new e-mail. */
    @BeforeEach
    void supervisor() {
        // The e-mail starts out worked by 104, so the first transfer names 104 as the agent it
        // comes from.
        socialItem(email, 2000, "Walt", "104");
        // The token is kept because its id opens the server-side session that the monitoring
        // manager needs in the first test.
        token = login("supervisor2");
        supervisorClient();
    }

    @AfterEach
    void restore() {
        sql("DELETE FROM socialitems WHERE id = :[id]", email);
    }

    @Test
    @SuppressWarnings("unchecked")
    void theSupervisorMonitorsTheAgentsEmailUntilItUnsubscribesAChatIsRefused() {
        supervisors.subscribeInteraction("105", email);
        // the statistics of the subscription name the e-mail's agent: the program starts the monitoring on the SCC
        // server as it processes them (a refusal would fail the processing)
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(token.getTokenId()));
        // This holds the subscription just made, keyed by "1" and supervisor 105. Its first key
        // seeds the statistics, so it must not be empty or next() throws NoSuchElementException.
        Map<String, ?> monitors = (Map<String, ?>) bean("supervisorInteractionsMonitoring", IComboKeyDataStore.class).get("1", "105");
        IncrementalInteractionsInfo statistics = new IncrementalInteractionsInfo(monitors.keySet().iterator().next());
        // The entry is a HashMap copy because Map.of is immutable and rejects any change made
        // while the entry is processed.
        statistics.addAddedInteraction(new HashMap<>(Map.of("id", email, "agentId", "104")));
        bean("supervisorMonitoringManager", ISupervisorMonitoringManager.class).processInteractionEvent(statistics);
        // The session is cleared so it does not carry over into the HTTP calls that follow or into
        // later tests on this thread.
        SessionHolder.clearSession();
        supervisors.unsubscribeInteraction("105", email);
        // After the unsubscribe, subscribing to a chat is refused with code -1.
        assertEquals(-1L, errorCode(() -> supervisors.subscribeInteraction("105", "chat-demo-1")));
    }

    @Test
    void theSupervisorTransfersAnAgentsEmailToAnAgentThenToAGroupAnotherAgentsIsRefused() {
        SupervisorTransferToAgentBody toAgent = new SupervisorTransferToAgentBody();
        toAgent.setFromUserId("104");
        toAgent.setToUserId("101");
        toAgent.setInteractions(List.of(email));
        supervisors.transferToAgent("105", toAgent);
        assertEquals("101", workedBy());
        SupervisorTransferToGroupBody toGroup = new SupervisorTransferToGroupBody();
        // The transfer comes from 101, which works the e-mail after the first transfer.
        toGroup.setFromUserId("101");
        toGroup.setToGroupId("22");
        toGroup.setInteractions(List.of(email));
        supervisors.transferToGroup("105", toGroup);
        // Once a group holds the e-mail, no agent works it.
        assertEquals("-", workedBy());
        // 101 no longer works the e-mail, so repeating the same transfer is refused with code 6.
        assertEquals(6L, errorCode(() -> supervisors.transferToGroup("105", toGroup)));
    }

    /** The agent that works the e-mail, as the SCC server left it ("-" for none). */
    private String workedBy() {
        // IFNULL turns a null worker into "-", so an e-mail held by a group still compares as a
        // string.
        return value("SELECT IFNULL(workedById, '-') FROM socialitems WHERE id = :[id]", email);
    }
}
