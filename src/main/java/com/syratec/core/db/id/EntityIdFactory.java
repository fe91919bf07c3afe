/*
 * Hands out ids per table name from a counter row in entity_id_sequence, using MySQL's
 * LAST_INSERT_ID(expr). One statement inserts or increments the row, and a second reads
 * LAST_INSERT_ID() back. Both run on one primary connection because LAST_INSERT_ID is kept per
 * connection.
 */
package com.syratec.core.db.id;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLUtil;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;

import java.sql.Connection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

/** Gives new row ids for the tables of one database, from its entity_id_sequence table. */
public class EntityIdFactory {

    private final ISQLDataEntity sqlDataEntity;
    private final EntityType entityType;
    private final Query nextIdQuery;
    private final Query lastIdQuery;

    public EntityIdFactory(ISQLDataEntity sqlDataEntity, EntityType entityType) {
        this.sqlDataEntity = sqlDataEntity;
        this.entityType = entityType;
        // The first call for a table inserts next_id 1 and yields 1. Later calls raise the stored
        // value by one, so a stored 7 becomes 8 and 8 is returned.
        this.nextIdQuery = new Query.Builder("nextEntityIdQuery").entityType(entityType)
                .sql("INSERT INTO entity_id_sequence (table_name, next_id) VALUES (:[tableName], LAST_INSERT_ID(1))"
                        + " ON DUPLICATE KEY UPDATE next_id = LAST_INSERT_ID(next_id + 1)").build();
        this.lastIdQuery = new Query.Builder("lastEntityIdQuery").entityType(entityType)
                .sql("SELECT LAST_INSERT_ID() AS id").build();
    }

    public Long getIdFor(String tableName) {
        // The counter write needs the primary, and the read that follows must use this same
        // connection.
        Connection conn = sqlDataEntity.getConnection(entityType, ReadPreference.PRIMARY);
        try {
            sqlDataEntity.execute(conn, nextIdQuery, Collections.singletonMap("tableName", tableName));
            AtomicLong id = new AtomicLong();
            // The row callback stores the id in the holder. If no row comes back, the holder keeps
            // its initial 0.
            sqlDataEntity.execute(conn, lastIdQuery, null, row -> id.set(row.getLong("id")));
            return id.get();
        } finally {
            // Runs whether or not either query throws.
            SQLUtil.safelyClose(conn);
        }
    }
}
