package com.syratec.core.db.providers;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;

import java.sql.Connection;

/** Gives a connection to the database of an entity type; null when none can be had. */
public interface IDataSourceProvider {
    /**
     * Callers must check for null before use; a missing connection is reported as null here, not
     * thrown.
     */
    Connection getConnection(EntityType entityType, ReadPreference preference, ISQLDataEntity sqlDataEntity);

    Connection getConnection(EntityType entityType, ReadPreference preference, ISQLDataEntity sqlDataEntity, boolean infoLogLevel);
}
