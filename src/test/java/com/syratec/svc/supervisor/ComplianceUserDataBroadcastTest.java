package com.syratec.svc.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.im.rs.client.IMServiceHttpClient;
import com.syratec.svc.mgmt.rs.client.MgmtServiceHttpClient;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceInteractionInfo;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResultItem;
import com.syratec.svc.supervisor.rs.client.SupervisorOrganizationServiceHttpClient;
import com.syratec.svc.supervisor.rs.client.SupervisorServiceHttpClient;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * admin1's compliance requests on a seed contact (Dan Customer, p-1002, in Solr's core tenant_1 by scripts/solr.sh),
 * a farm's data of a logged-in user, and broadcasts to an agent group (Day shift, 8, of agent1) on the two bases.
 */
class ComplianceUserDataBroadcastTest extends AppTestBase {

    @Test
    void adminSearchesDeletesAndReadsAContactsInteraction() throws Exception {
        String id = "ccpa-" + UUID.randomUUID();
        sql("INSERT INTO socialitems (id, tenantId, profileId, datePublished, mediatype, personId) VALUES (:[id], 1, 11, 1700000400, 1000, 'p-1002')", id);
        SupervisorOrganizationServiceHttpClient org = new SupervisorOrganizationServiceHttpClient();
        ComplianceSearchFilter filter = new ComplianceSearchFilter();
        filter.setDateRangeEnd(System.currentTimeMillis() / 1000);
        filter.setCustomerLastName("Customer");
        filter.setSessionIds(List.of(id));
        try (AutoCloseable vcc = vccSession(login("admin1"), true)) {
            supervisorClient();
            ComplianceInteractionInfo found = org.search("1", filter).getItems().get(0).getInteractionInfo().get(0);
            assertEquals("p-1002", found.getAuthorId());
            assertEquals("Chat", found.getMediaTypeName());
            ComplianceDeleteRequest request = new ComplianceDeleteRequest();
            request.getItems().add(id);
            assertEquals("SUCCESS", org.delete("1", request).getStatus());
            assertTrue(org.search("1", filter).getItems().isEmpty());
            ComplianceStatusFilter status = new ComplianceStatusFilter();
            status.setDateRangeEnd(System.currentTimeMillis() / 1000 + 1);
            status.setSessionId(id);
            ComplianceStatusResultItem item = org.status("1", status).getItems().iterator().next();
            assertEquals("DELETED", item.getStatus());
            assertEquals("Ada Admin", item.getAgentName());
        }
        newClient();
        try (AutoCloseable vcc = vccSession(login("supervisor1"), true)) {
            supervisorClient();
            assertThrows(F9RuntimeException.class, () -> org.search("1", filter));
        }
    }

    @Test
    void adminReadsALoggedInUsersFarmData() {
        String token = login("supervisor2").getTokenId();
        newClient();
        login("admin1");
        MgmtServiceHttpClient mgmt = new MgmtServiceHttpClient();
        assertTrue(mgmt.getAllUserData("1", "supervisor2").stream().anyMatch(
                d -> "memory.usernameTokenIdDataStore".equals(d.getStoreName()) && String.valueOf(d.getValue()).contains(token)));
        assertThrows(F9RuntimeException.class, () -> mgmt.getAllUserData("9", "supervisor2"));
    }

    private static ExchangeMessageBody broadcast(String userId, String guuid) {
        JSONObject json = new JSONObject().put("context", new JSONObject().put("msgType", 37000).put("tenantId", 1).put("userId", userId))
                .put("payLoad", new JSONObject().put("senderId", userId).put("guuid", guuid).put("type", "broadcastAgentGroups")
                        .put("message", "Team meeting").put("recipients", new JSONArray().put("1")));
        ExchangeMessageBody body = new ExchangeMessageBody();
        body.setExchangeName("im");
        body.setJsonString(json.toString());
        return body;
    }

    @Test
    void agentGroupBroadcastRefusedForAnAgentDeliveredForItsSupervisor() throws Exception {
        IMServiceHttpClient im = new IMServiceHttpClient();
        String guuid = UUID.randomUUID().toString();
        login("agent1");
        assertEquals(1L, errorCode(() -> im.sendMessage("101", broadcast("101", guuid))));

        // supervisor1 holds the seed's group Team A (1) of agent1
        newClient();
        try (AutoCloseable vcc = vccSession(login("supervisor1"), true)) {
            supervisorClient();
            new SupervisorServiceHttpClient().sendMessage("102", broadcast("102", guuid));
        }
        newClient();
        login("agent1");
        assertEquals("Team meeting", im.getMessages("101", guuid, 10, System.currentTimeMillis() + 1000).iterator().next().getMsgBody());
    }
}
