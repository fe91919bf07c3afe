package com.syratec.svc.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.rs.client.UserServiceHttpClient;

import org.junit.jupiter.api.Test;

class UserResourceTest extends AppTestBase {

    private final UserServiceHttpClient users = new UserServiceHttpClient();

    @Test
    void ownUserPermissionsRolesAndUiOptions() {
        login("supervisor1");
        UserInfo user = users.getUser("102");
        assertEquals("supervisor1", user.getLogin());
        assertEquals("Sam", user.getFirstName());
        assertTrue(users.getRoles("102").contains("DomainSupervisor"));
        assertTrue(users.getPermissions("102").contains(PermissionEnum.CAN_SILENT_MONITOR));

        users.setUIOptions("102", "{\"theme\":\"dark\"}");
        assertEquals("{\"theme\":\"dark\"}", users.getUIOptions("102"));
    }

    @Test
    void anotherUsersDataIsRefused() {
        login("agent1");
        F9RuntimeException e = assertThrows(F9RuntimeException.class, () -> users.getUIOptions("102"));
        assertEquals(403L, e.getErrorCode());
    }
}
