/*
 * Lists a domain's web customizations in row order. It runs one query with the numeric domain id
 * and maps each row's app id, enabled flag, JS URL and CSS URL to a WebCustomizationValue.
 */
package com.syratec.core.db.providers;

import com.syratec.cc.interfaces.WebCustomizationValue;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

import java.util.ArrayList;
import java.util.Collection;

/** A domain's custom JS and CSS for its web applications, from the database. */
public class WebCustomizationsProvider {
    private ISQLDataEntity sqlDataEntity;
    private Query loadWebCustomizationsQuery;

    public Collection<WebCustomizationValue> getWebCustomizations(String domainId) {
        Collection<WebCustomizationValue> result = new ArrayList<>();
        // Long.valueOf throws NumberFormatException for a null or non-numeric domain id before any
        // query runs. A query with no rows gives an empty list.
        sqlDataEntity.select(loadWebCustomizationsQuery, "domainId", Long.valueOf(domainId),
                row -> result.add(new WebCustomizationValue(row.getInt("app_id"), row.getBoolean("enabled"),
                        row.getString("js_url"), row.getString("css_url"))));
        return result;
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadWebCustomizationsQuery(Query loadWebCustomizationsQuery) { this.loadWebCustomizationsQuery = loadWebCustomizationsQuery; }
}
