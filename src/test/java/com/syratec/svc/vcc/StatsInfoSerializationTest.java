/*
 * Checks how statistics rows are carried. The AGENT_STATE metadata must list an "id" field of ID
 * type. An AGENT_STATISTIC row written by Jackson puts its id as a JSON string and its text
 * session count as a number, and leaves out textSessions once "ignoreTextData" is in the execution
 * context. The same row must also survive a Kryo round trip unchanged.
 */
package com.syratec.svc.vcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.core.app.ExecutionContext;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.syratec.app.AppTestBase;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.StatMetadataManager;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.syratec.svc.vcc.supervisor.stats.StatsInfoFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Statistics rows as the stats clients carry them: metadata, JSON and the broker's serializer. */
class StatsInfoSerializationTest extends AppTestBase {

    @AfterEach
    void clearContext() {
        // Removes the flag the test put in the thread's context, so later serialization on this
        // thread writes text fields again.
        ExecutionContext.clearContext("ignoreTextData");
    }

    @Test
    void statsRowsSerializeWithTheirMetadata() throws Exception {
        StatsMetadataInfo metadata = StatMetadataManager.getMetadata(StatisticType.AGENT_STATE);
        assertEquals(StatisticType.AGENT_STATE, metadata.getDataSource());
        assertTrue(metadata.getFields().stream().anyMatch(f -> f.getName().equals("id") && f.getType() == StatsFieldType.ID));

        StatsInfo<?> row = StatsInfoFactory.create(StatisticType.AGENT_STATISTIC);
        row.put("id", 12L);
        row.put("textSessions", 3);
        String json = new ObjectMapper().writeValueAsString(row);
        // The long 12 comes out as the quoted string "12", while textSessions stays the bare
        // number 3; the JSON is used as the failure message.
        assertTrue(json.contains("\"id\":\"12\"") && json.contains("\"textSessions\":3"), json);

        // With the flag set, writing the same row again must drop the textSessions field.
        ExecutionContext.put("ignoreTextData", true);
        json = new ObjectMapper().writeValueAsString(row);
        assertFalse(json.contains("textSessions"), json);

        KryoSerializer kryo = bean("kryoSerializer", KryoSerializer.class);
        // The row read back from Kryo's bytes must be equal to the original row.
        assertEquals(row, kryo.deserialize(kryo.serialize(row)));
    }
}
