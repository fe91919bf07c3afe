package com.syratec.svc.worksheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syratec.app.AppTestBase;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The worksheet of an interaction: saved with its answers in the customer database, read back, updated by version. */
class WorksheetServiceTest extends AppTestBase {

    @AfterEach
    void clear() {
        SessionHolder.setSession(null);
    }

    private static WorksheetData worksheet(Long id, long version, Map<Long, String> answers) {
        WorksheetData data = new WorksheetData();
        data.setId(id);
        data.setVersion(version);
        data.setCampaignId(5L);
        data.setDuration(30L);
        data.setAnswers(new HashMap<>(answers));
        return data;
    }

    @Test
    void answersAreSavedReadAndUpdatedOnlyFromTheLatestVersion() {
        SessionHolder.setSession(bean("securityService", ISecurityService.class).getSession(login("agent1").getTokenId()));
        IWorksheetService service = bean("worksheetServiceImpl", IWorksheetService.class);
        String interaction = UUID.randomUUID().toString();
        long id = service.createWorksheet(interaction, worksheet(null, 1L, Map.of(1L, "yes", 2L, "no"))).getId();

        WorksheetData updated = service.updateWorksheet(interaction, worksheet(id, 1L, Map.of(1L, "maybe")));
        assertEquals(2L, updated.getVersion());
        // read from the database, not the cache
        bean("orgInteractionWorksheetDataStore", IDataStore.class).remove(
                SessionHolder.getSession().getOrgId() + "." + interaction + ".5");
        WorksheetData read = service.getWorksheet(interaction, 5L).orElseThrow();
        assertEquals(Map.of(1L, "maybe"), read.getAnswers());
        assertEquals(2L, read.getVersion());

        assertEquals(13027L, assertThrows(F9NoCauseException.class,
                () -> service.updateWorksheet(interaction, worksheet(id, 1L, Map.of(1L, "late")))).getErrorCode());
    }
}
