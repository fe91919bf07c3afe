/*
 * Inserts an e-mail worked by agent 104 under a random id before each test and deletes it
 * afterwards, so runs never share the row. After supervisor2 logs in, the test calls as supervisor
 * 105. It moves the e-mail from 104 to agent 101, then from 101 to group 22, checking workedById
 * in the database after each step. A second group transfer, once nobody works the e-mail, fails
 * with error code 6.
 */
package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syratec.app.AppTestBase;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /supervisors/{id}/interactions/{id}/transfer_to_agent and transfer_to_group: supervisor2 transfers one e-mail of an agent. */
class SupervisorSccTransferTest extends AppTestBase {

    private final SupervisorServiceHttpClient supervisors = new SupervisorServiceHttpClient();
    private final String email = "it-" + UUID.randomUUID();

    /** service1 works a new e-mail. */
    @BeforeEach
    void supervisor() {
        // The row carries mediatype 2000 and workedById 104, matching the fromUserId of the first
        // transfer.
        sql("INSERT INTO socialitems (id, tenantId, profileId, mediatype, author, workedById) VALUES (:[id], 1, 12, 2000, 'Walt', '104')", email);
        login("supervisor2");
        supervisorClient();
    }

    @AfterEach
    void restore() {
        sql("DELETE FROM socialitems WHERE id = :[id]", email);
    }

    @Test
    void theSupervisorTransfersTheAgentsEmailToAnAgentThenToAGroupAnotherAgentsIsRefused() {
        SupervisorTransferToAgentBody toAgent = new SupervisorTransferToAgentBody();
        toAgent.setFromUserId("104");
        toAgent.setToUserId("101");
        // The e-mail's id goes in the path rather than in the body.
        supervisors.transferToAgent("105", email, toAgent);
        assertEquals("101", workedBy());
        SupervisorTransferToGroupBody toGroup = new SupervisorTransferToGroupBody();
        toGroup.setFromUserId("101");
        toGroup.setToGroupId("22");
        supervisors.transferToGroup("105", email, toGroup);
        assertEquals("-", workedBy());
        // The body still names 101 as the sender, but the first group transfer left the e-mail
        // with no worker, so the repeat is refused.
        assertEquals(6L, errorCode(() -> supervisors.transferToGroup("105", email, toGroup)));
    }

    /** The agent that works the e-mail ("-" for none). */
    private String workedBy() {
        // IFNULL turns a null workedById into "-" so that the assertions can compare strings.
        return value("SELECT IFNULL(workedById, '-') FROM socialitems WHERE id = :[id]", email);
    }
}
