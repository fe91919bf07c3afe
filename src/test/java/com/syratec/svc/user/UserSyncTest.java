/*
 * Tests that a user sync through the HTTP client reaches the VCC's users for the org admin
 * ucadmin1. It checks that a second sync of the same record updates the user the first created,
 * that a created user's "NewPassword" attribute differs from its email, and that a sync with "103"
 * as its first argument is refused with error 403 while "201" succeeds. The positive tests open
 * the admin's VCC session in try-with-resources and read the user list from the agent session
 * factory bean's current VCC session.
 */
package com.syratec.svc.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.UserValue;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncRecordInfo;
import com.syratec.svc.org.info.UserSyncResponseStatus;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

/** /users user sync: the org admin's records reach the VCC's users (UserSyncVCCServiceImpl on the admin's agent session). */
class UserSyncTest extends AppTestBase {

    @Test
    void syncCreatesThenUpdatesTheVccUser() throws Exception {
        // vccSession returns an AutoCloseable, so the admin's VCC session is closed even when an
        // assertion inside the block fails.
        try (AutoCloseable vcc = vccSession(login("ucadmin1"), false)) {
            UserSyncRecordInfo record = new UserSyncRecordInfo();
            // System.nanoTime makes the ucid new on each run, so the first sync has to create a
            // user rather than find one left by an earlier run.
            record.setUcid("uc-" + System.nanoTime());
            record.setEmail(record.getUcid() + "@example.com");
            record.setActive(true);
            UserSyncInfo info = new UserSyncInfo();
            info.setRecords(List.of(record));
            UserServiceHttpClient client = new UserServiceHttpClient();
            assertEquals(UserSyncResponseStatus.SUCCESS, client.userSync("201", info).getStatus());
            // Only the phone changes, and the same info object is sent again, so the second sync
            // must update the user created by the first one.
            record.setPhonenumber("555-0101");
            assertEquals(UserSyncResponseStatus.SUCCESS, client.userSync("201", info).getStatus());
            // One VCC user must match on all three values: the ucid as unified id, the email, and
            // the phone sent only in the second sync.
            assertTrue(((CCExtendedAgentSession) bean("agentSessionFactoryImpl", IVccSessionFactory.class).getVccSession()).getUserAttributes().stream().anyMatch(u -> record.getUcid()
                    .equals(u.getUnifiedId()) && record.getEmail().equals(u.getEMail()) && "555-0101".equals(u.getPhoneNumber())));
        }
    }

    @Test
    void aCreatedUsersPasswordIsNotItsEmail() throws Exception {
        try (AutoCloseable vcc = vccSession(login("ucadmin1"), false)) {
            UserSyncRecordInfo record = new UserSyncRecordInfo();
            record.setUcid("uc-" + System.nanoTime());
            record.setEmail(record.getUcid() + "@example.com");
            record.setActive(true);
            UserSyncInfo info = new UserSyncInfo();
            info.setRecords(List.of(record));
            assertEquals(UserSyncResponseStatus.SUCCESS, new UserServiceHttpClient().userSync("201", info).getStatus());
            // the VCC getters' results are kept for the thread's context: read afresh, and leave none for another test
            ExecutionContext.clearContext();
            UserValue user = ((CCExtendedAgentSession) bean("agentSessionFactoryImpl", IVccSessionFactory.class).getVccSession())
                    .getUserAttributes().stream().filter(u -> record.getUcid().equals(u.getUnifiedId())).findFirst().orElseThrow();
            ExecutionContext.clearContext();
            // The password attribute is read from the raw attribute map of the user found by its
            // unified id.
            assertNotEquals(record.getEmail(), user.attributes.get("NewPassword"));
        }
    }

    @Test
    void syncForAnotherUserIsRefused() {
        login("ucadmin1");
        UserSyncInfo info = new UserSyncInfo();
        info.setRecords(List.of(new UserSyncRecordInfo()));
        // The record is left empty because the refusal is expected whatever it holds; assertThrows
        // returns the exception, so its error code can be compared with 403.
        assertEquals(403L, assertThrows(F9RuntimeException.class, () -> new UserServiceHttpClient().userSync("103", info)).getErrorCode());
    }
}
