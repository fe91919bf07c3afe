package com.syratec.svc.base.util;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

/** Helpers around the program's named queries. */
public final class QueryUtils {
    /**
     * Property queries must name their parameter with this, as :[name].
     */
    public static final String PROPERTY_NAME_PARAM = "name";

    private QueryUtils() {
    }

    /** The value of a stored property, read with a query taking the property name as :[name]; null when absent. */
    public static String loadPropertyValue(String name, ISQLDataEntity sqlDataEntity, Query loadPropertyValueQuery) {
        // Reads column 1 of the single matching row, so the query must select the value as its
        // first column.
        return sqlDataEntity.singletonSelect(loadPropertyValueQuery, PROPERTY_NAME_PARAM, name, row -> row.getString(1));
    }
}
