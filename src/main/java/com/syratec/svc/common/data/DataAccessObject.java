/*
 * Shared base for data access classes. It fixes the parameter and column names of the common id,
 * audit and version fields, fills those fields from a result row, and hands out ids for objects
 * not yet stored. Id allocation goes through a factory taken from an injected registry: either the
 * customer database factory or the partition factory. Each freshly allocated id is reported to the
 * caller's IIdRegister, so the caller learns which objects got new ids.
 */
package com.syratec.svc.common.data;

import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLDataEntity;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.id.EntityIdFactory;
import com.syratec.core.db.id.EntityIdFactoryRegistry;

import javax.annotation.Resource;

public abstract class DataAccessObject {

    public static final String PARAM_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PARAM_MODIFIED_BY_USER_ID = "modifiedByUserId";
    public static final String PARAM_CREATION_TIMESTAMP = "creationTimestamp";
    public static final String PARAM_MODIFICATION_TIMESTAMP = "modificationTimestamp";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_NEW_VERSION = "newVersion";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CREATED_BY_USER_FK = "created_by_user_fk";
    public static final String COLUMN_MODIFIED_BY_USER_FK = "modified_by_user_fk";
    public static final String COLUMN_CREATION_TIMESTAMP = "creation_timestamp";
    public static final String COLUMN_MODIFICATION_TIMESTAMP = "modification_timestamp";
    public static final String COLUMN_VERSION = "version";

    @Resource(name="entityIdFactoryRegistry")
    private EntityIdFactoryRegistry entityIdFactoryRegistry;

    public static void setIdentificationAndVersionData(IdentificationAndVersionData<?> dataObject, RowData rowData) {
        dataObject.setId(rowData.getLong(COLUMN_ID));

        dataObject.setCreatedByUserId(rowData.getLong(COLUMN_CREATED_BY_USER_FK));

        // The wasNull check comes directly after its own getLong, so a NULL column leaves the
        // modifier null; the same pattern applies to the modification timestamp below.
        Long modifiedByUserId = rowData.getLong(COLUMN_MODIFIED_BY_USER_FK);
        dataObject.setModifiedByUserId(rowData.wasNull() ? null : modifiedByUserId);

        dataObject.setCreationTimestamp(rowData.getLong(COLUMN_CREATION_TIMESTAMP));

        Long modificationTimestamp = rowData.getLong(COLUMN_MODIFICATION_TIMESTAMP);
        dataObject.setModificationTimestamp(rowData.wasNull() ? null : modificationTimestamp);

        dataObject.setVersion(rowData.getLong(COLUMN_VERSION));
    }

    public Long retrieveIdAndRegisterIfNew(IdentificationAndVersionData<?> dataObject, String tableName, IIdRegister methodContext) {
        return retrieveIdAndRegisterIfNew(
                dataObject, tableName,
                entityIdFactoryRegistry.getFactoryForDB(EntityType.CUSTOMER_DB),
                methodContext);
    }

    /**
     * Same as the customer-database variant, except the table name first has its local-object
     * pattern replaced and the partition factory supplies the id.
     */
    public Long retrievePartitionIdAndRegisterIfNew(IdentificationAndVersionData<?> dataObject, String tableName, IIdRegister methodContext) {
        return retrieveIdAndRegisterIfNew(
                dataObject, SQLDataEntity.replaceLocalObjectPattern(tableName),
                entityIdFactoryRegistry.getFactoryForPartition(),
                methodContext);
    }

    /**
     * An object that already has an id keeps it and nothing is registered. Only a null id triggers
     * allocation, so calling this twice on one object allocates and registers once.
     */
    private static Long retrieveIdAndRegisterIfNew(
            IdentificationAndVersionData<?> dataObject, String tableName,
            EntityIdFactory entityIdFactory, IIdRegister methodContext
    ) {
        Long id = dataObject.getId();
        if(id != null) {
            return id;
        }

        id = entityIdFactory.getIdFor(tableName);
        methodContext.registerNewId(dataObject, id);
        return id;
    }

}
