package com.syratec.svc.supervisor.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syratec.app.AppTestBase;
import com.syratec.svc.base.websocket.TestSocket;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;

import javax.websocket.CloseReason;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class SupervisorWebSocketTest extends AppTestBase {

    @Test
    void supervisorsGetABroadcastOnTheirSocketButNotTheSender() throws Exception {
        TestSocket supervisor = TestSocket.open(app().getAddress() + "/supsvcs/sws", login("supervisor1").getTokenId());
        newClient();
        TestSocket sender = TestSocket.open(app().getAddress() + "/supsvcs/sws/tab2", login("admin1").getTokenId());
        BroadcastMessageInfo message = new BroadcastMessageInfo();
        message.setRole("DomainSupervisor");
        message.setMessage("Team meeting at 3");
        new UserServiceHttpClient().sendBroadcast("103", message);

        JSONObject event = supervisor.next("1031", 10);
        assertNotNull(event);
        assertEquals("Team meeting at 3", event.getString("payLoad"));
        assertNull(sender.next("1031", 2));
        supervisor.close();
        sender.close();
    }

    @Test
    void socketWithoutSessionIsRefused() throws Exception {
        TestSocket socket = TestSocket.open(app().getAddress() + "/supsvcs/sws", null);
        CloseReason reason = socket.closed(10);
        assertEquals(CloseReason.CloseCodes.VIOLATED_POLICY.getCode(), reason.getCloseCode().getCode());
    }
}
