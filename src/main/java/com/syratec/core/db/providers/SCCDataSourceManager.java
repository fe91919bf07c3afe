package com.syratec.core.db.providers;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.data.EntityType;

/**
 * Resolves the SCC tenant database. Tenants share the SCC data source and schema from the
 * settings.
 */
public class SCCDataSourceManager {
    private String datasourceName = "scc";
    /**
     * Stays null until setSchemaName is called, and tenant data then carries a null schema.
     */
    private String schemaName;

    /**
     * A null tenant id gives null. Any other id gives the same shared data source and schema,
     * whatever its value.
     */
    public SCCTenantData getTenantData(ISQLDataEntity sqlDataEntity, Long sccTenantId) {
        if (sccTenantId == null) {
            return null;
        }
        return new SCCTenantData(EntityType.SCC_CUSTOMER_DB, datasourceName, schemaName);
    }

    public void setDatasourceName(String datasourceName) { this.datasourceName = datasourceName; }
    public void setSchemaName(String schemaName) { this.schemaName = schemaName; }
}
