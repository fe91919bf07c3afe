/*
 * Opens supervisor web sockets against the running app and checks which events reach them: a
 * broadcast that admin1 sends to the supervisor role, skill updates filtered by the socket's
 * active skills, and a connection made without a token. Delivery is observed through
 * TestSocket.next, which takes an event type and a wait bound and returns null when no event of
 * that type arrives.
 */
package com.syratec.svc.supervisor.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syratec.app.AppTestBase;
import com.syratec.core.data.DataStoreManager;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.base.websocket.TestSocket;
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.org.info.ResourcesUpdateInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;
import com.syratec.svc.vcc.agent.data.ActiveSkillsData;

import java.util.List;
import java.util.Set;

import javax.websocket.CloseReason;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class SupervisorWebSocketTest extends AppTestBase {

    @Test
    void supervisorsGetABroadcastOnTheirSocketButNotTheSender() throws Exception {
        TestSocket supervisor = TestSocket.open(app().getAddress() + "/supsvcs/sws", login("supervisor1").getTokenId());
        // newClient gives admin1 a client context of its own, so its login does not replace
        // supervisor1's.
        newClient();
        // The sender's socket is opened on a separate tab path.
        TestSocket sender = TestSocket.open(app().getAddress() + "/supsvcs/sws/tab2", login("admin1").getTokenId());
        BroadcastMessageInfo message = new BroadcastMessageInfo();
        message.setRole("DomainSupervisor");
        message.setMessage("Team meeting at 3");
        // Sent as admin1 (user 103) to the DomainSupervisor role.
        new UserServiceHttpClient().sendBroadcast("103", message);

        JSONObject event = supervisor.next("1031", 10);
        assertNotNull(event);
        assertEquals("Team meeting at 3", event.getString("payLoad"));
        // The sender's own socket must see no 1031 event within the shorter bound of 2.
        assertNull(sender.next("1031", 2));
        supervisor.close();
        sender.close();
    }

    @Test
    void skillUpdateReachesOnlySocketsWhoseActiveSkillsItNames() throws Exception {
        String tokenId = login("supervisor1").getTokenId();
        TestSocket socket = TestSocket.open(app().getAddress() + "/supsvcs/sws", tokenId);
        // Stores active skill 5 under the socket's token id directly in the agent_active_skills
        // store, giving the filter something to match.
        bean("dataStoreManager", DataStoreManager.class).getDataStore("agent_active_skills").put(tokenId, new ActiveSkillsData(Set.of(5L)));
        EventPublisher publisher = bean("eventPublisher", EventPublisher.class);
        // Two SUPERVISOR broadcasts of type 57 for org 1: skill 6 goes first and must be dropped,
        // so the first 57 event the socket receives names skill 5.
        publisher.sendBroadcastEvent("SUPERVISOR", 1L, 57L, "UPDATED", skillUpdate("6"));
        publisher.sendBroadcastEvent("SUPERVISOR", 1L, 57L, "UPDATED", skillUpdate("5"));

        JSONObject event = socket.next("57", 10);
        assertEquals("5", event.getJSONObject("payLoad").getJSONArray("causeObjectIds").getString(0));
        socket.close();
    }

    /**
     * Builds an update whose cause is a single skill id.
     */
    private static ResourcesUpdateInfo skillUpdate(String skillId) {
        ResourcesUpdateInfo update = new ResourcesUpdateInfo();
        update.setCauseObjectType(ObjectType.SKILL);
        update.setCauseObjectIds(List.of(skillId));
        return update;
    }

    @Test
    void socketWithoutSessionIsRefused() throws Exception {
        // A null token opens the socket without a session, and the server closes it with
        // VIOLATED_POLICY.
        TestSocket socket = TestSocket.open(app().getAddress() + "/supsvcs/sws", null);
        CloseReason reason = socket.closed(10);
        assertEquals(CloseReason.CloseCodes.VIOLATED_POLICY.getCode(), reason.getCloseCode().getCode());
    }
}
