/*
 * Checks whether a tenant has a feature by running one lookup query with the tenant id and the
 * feature's enum name. A matching row means the feature is on.
 */
package com.syratec.core.db.providers;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.inf.acct.interfaces.TenantFeature;

import java.util.HashMap;
import java.util.Map;

/** The features switched on for a tenant, from the database. */
public class TenantFeaturesProvider {
    private ISQLDataEntity sqlDataEntity;
    private Query loadTenantFeatureQuery;

    public boolean hasFeature(Long tenantId, TenantFeature feature) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("feature", feature.name());
        // The mapper returns TRUE for any row and reads no columns. The result is therefore true
        // exactly when singletonSelect returns a non-null value.
        return sqlDataEntity.singletonSelect(loadTenantFeatureQuery, params, row -> Boolean.TRUE) != null;
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadTenantFeatureQuery(Query loadTenantFeatureQuery) { this.loadTenantFeatureQuery = loadTenantFeatureQuery; }
}
