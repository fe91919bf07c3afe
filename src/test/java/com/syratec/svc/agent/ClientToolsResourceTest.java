/*
 * Checks the client tools service's per-user key/value stash: putting, reading, filtering by
 * category, removing, posting client failures, keeping characters intact and refusing values that
 * are too long. Entries belong to the logged-in user, so a supervisor on a new client sees none of
 * agent1's.
 */
package com.syratec.svc.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.StashItemInfo;
import com.syratec.svc.agent.rs.client.ClientToolsServiceHttpClient;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ClientToolsResourceTest extends AppTestBase {

    private final ClientToolsServiceHttpClient tools = new ClientToolsServiceHttpClient();

    private static StashItemInfo item(String category, String value) {
        StashItemInfo info = new StashItemInfo();
        info.setCategory(category);
        info.setValue(value);
        return info;
    }

    @Test
    void keyStorePutReadFilterRemove() {
        login("agent1");
        // The two entries fall in different categories, so filtering by "notes" returns only
        // "note". A null category lists every entry.
        tools.putKeyValue("note", item("notes", "call back"));
        tools.putKeyValue("zoom", item("view", "120"));
        assertEquals("call back", tools.getKeyValue("note").getValue());
        Map<String, StashItemInfo> notes = tools.getValues("notes");
        assertEquals(1, notes.size());
        assertTrue(notes.containsKey("note"));
        tools.removeKeyValue("note");
        assertNull(tools.getValues(null).get("note"));
        // One client failure with code 7 is posted. The test only expects the call not to throw.
        Five9ExceptionDetailWrapper failures = new Five9ExceptionDetailWrapper();
        failures.setExceptions(Collections.singletonList(new Five9ExceptionDetail(7L, "client failure")));
        tools.putExceptions(failures);

        newClient();
        login("supervisor1");
        // supervisor1 sees an empty map even though agent1's "zoom" entry is still stored.
        assertTrue(tools.getValues(null).isEmpty());
    }

    @Test
    void keysCategoriesAndValuesKeepTheirCharacters() {
        login("agent1");
        // The key has a space, a slash and a question mark, the category has an ampersand, and the
        // value is non-ASCII. All of them must round-trip unchanged.
        tools.putKeyValue("my note/1?", item("calls & chats", "\u4f60\u597d"));
        assertEquals("\u4f60\u597d", tools.getKeyValue("my note/1?").getValue());
        assertTrue(tools.getValues("calls & chats").containsKey("my note/1?"));
        tools.removeKeyValue("my note/1?");
    }

    @Test
    void tooLongValueIsRefused() {
        login("agent1");
        // A 1025-character value is refused with code 4.
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> tools.putKeyValue("big", item("notes", "x".repeat(1025))));
        assertEquals(4L, e.getErrorCode());
    }
}
