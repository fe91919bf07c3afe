/*
 * Logs in as agent1 and creates the worksheet of chat-demo-1 through the agents HTTP client. It
 * then updates the worksheet at the version it was saved with and evicts the cached copy so the
 * next read comes from the database. Last, it checks that a write with a stale version is refused.
 * The finally block deletes the worksheet and logs out even when an assertion fails, so a rerun
 * starts without it.
 */
package com.syratec.svc.worksheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.rs.client.AgentServiceHttpClient;
import com.syratec.svc.login.rs.client.LoginServiceHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * /agents: the worksheet of the seed agent's chat (chat-demo-1), saved with its answers in the customer database by
 * WorksheetServiceImpl, read back, updated by version.
 */
class WorksheetServiceTest extends AppTestBase {

    private static final String CHAT = "chat-demo-1";

    private static WorksheetInfo worksheet(String id, long version, Map<String, String> answers) {
        WorksheetInfo info = new WorksheetInfo();
        info.setId(id);
        info.setVersion(version);
        info.setDuration(30L);
        info.setAnswers(new HashMap<>(answers));
        return info;
    }

    @Test
    void answersAreSavedReadAndUpdatedOnlyFromTheLatestVersion() {
        login("agent1");
        AgentServiceHttpClient agents = new AgentServiceHttpClient();
        try {
            // A null id creates the worksheet, and the returned id makes every later call address
            // that same one.
            String id = agents.setWorksheet("101", CHAT, worksheet(null, 1L, Map.of("1", "yes", "2", "no"))).getId();
            // Writing at the current version 1 gives version 2 and replaces the whole answer map,
            // so answer "2" is absent from the read below.
            assertEquals(2L, agents.setWorksheet("101", CHAT, worksheet(id, 1L, Map.of("1", "maybe"))).getVersion());
            // read from the database, not the cache (the chat has no campaign: 0)
            bean("orgInteractionWorksheetDataStore", IDataStore.class).remove("1." + CHAT + ".0");
            WorksheetInfo read = agents.getWorksheet("101", CHAT);
            assertEquals(Map.of("1", "maybe"), read.getAnswers());
            assertEquals(2L, read.getVersion());

            // Version 1 is now older than the stored 2, so this write must fail, and the test
            // expects error code 13027.
            assertEquals(13027L, assertThrows(F9RuntimeException.class,
                    () -> agents.setWorksheet("101", CHAT, worksheet(id, 1L, Map.of("1", "late")))).getErrorCode());
        } finally {
            agents.removeWorksheet("101", CHAT);
            new LoginServiceHttpClient().logout();
        }
    }
}
