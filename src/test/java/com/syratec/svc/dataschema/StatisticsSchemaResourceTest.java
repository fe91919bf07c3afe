/*
 * Reads the statistics data schema over REST as different users. A supervisor gets one definition
 * per statistic type, along with type descriptions and events. Chat text fields are absent from
 * that supervisor's campaign definition, and an agent is refused.
 */
package com.syratec.svc.dataschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsField;
import com.syratec.svc.dataschema.data.StatisticsFieldType;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.rs.client.StatisticsSchemaServiceHttpClient;

import org.junit.jupiter.api.Test;

class StatisticsSchemaResourceTest extends AppTestBase {

    private final StatisticsSchemaServiceHttpClient client = new StatisticsSchemaServiceHttpClient();

    /**
     * Picks the definition of one statistic type; get() throws NoSuchElementException when the
     * schema lacks that type, which fails the test.
     */
    private static StatisticsSchemaDefinition definition(StatisticsSchema schema, StatisticTypeData type) {
        return schema.getStatisticsSchemaDefinitions().stream().filter(d -> d.getStatisticType() == type).findFirst().get();
    }

    @Test
    void supervisorGetsTheSchemaOfEveryStatisticType() {
        login("supervisor1");
        StatisticsSchema schema = client.getDataSchema();
        // The expected count of eight assumes one definition for each statistic type.
        assertEquals(8, schema.getStatisticsSchemaDefinitions().size());
        assertEquals("Object ID", schema.getTypeDefinitions().get(StatisticsFieldType.ID).getDescription());
        assertTrue(definition(schema, StatisticTypeData.INTERACTION_STATE).getEvents().containsKey("CALL_CREATED"));
    }

    @Test
    void textChannelFieldsNeedTheTextDataPermission() {
        login("supervisor1");
        StatisticsSchemaDefinition campaign = definition(client.getDataSchema(), StatisticTypeData.CAMPAIGN);
        // The test expects supervisor1 to see no campaign field ending in ForChat, the text
        // channel fields that the test name ties to the text data permission.
        assertFalse(campaign.getFields().stream().map(StatisticsField::getName).anyMatch(n -> n.endsWith("ForChat")));
    }

    @Test
    void agentMayNotReadTheSchema() {
        login("agent1");
        // The refusal reaches the caller as an F9RuntimeException thrown by the HTTP client.
        assertThrows(F9RuntimeException.class, client::getDataSchema);
    }
}
