/*
 * Builds a company's property map from two runs of one query: company 0's rows first, then the
 * company's own rows. Each put replaces a default of the same name. Each of the three getters
 * rebuilds the whole map and reads one key, so every call costs one or two queries.
 */
package com.syratec.core.db.providers;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

import java.util.HashMap;
import java.util.Map;

/**
 * Company properties (login and client URLs, web header values) from the database. Company 0 holds
 * the defaults; a company's own values override them.
 */
public class CompanyPropertiesProvider {
    public static final String LOGIN_URL = "web.header.login_URL";
    public static final String CLIENT_URL = "web.client_URL";
    public static final String CLOUD_SERVICE_BASE_URL = "cloud.service.base_URL";

    private ISQLDataEntity sqlDataEntity;
    private Query loadCompanyPropertiesQuery;

    public Map<String, String> getCompanyProperties(Long companyId) {
        Map<String, String> result = new HashMap<>();
        // Defaults load first so that the company's rows, put afterwards, win.
        load(0L, result);
        // A null or 0 id returns only the defaults. For example, with default login_URL A and
        // company 5's value B, id 5 gives B and null gives A.
        if (companyId != null && companyId != 0L) {
            load(companyId, result);
        }
        return result;
    }

    private void load(long companyId, Map<String, String> into) {
        // Maps each row's name to its value. If a name repeats, the last row read wins.
        sqlDataEntity.select(loadCompanyPropertiesQuery, "companyId", companyId,
                row -> into.put(row.getString("name"), row.getString("value")));
    }

    public String getLoginURL(Long companyId) { return getCompanyProperties(companyId).get(LOGIN_URL); }
    public String getClientURL(Long companyId) { return getCompanyProperties(companyId).get(CLIENT_URL); }
    public String getDefaultCloudServiceBaseUrl(Long companyId) { return getCompanyProperties(companyId).get(CLOUD_SERVICE_BASE_URL); }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadCompanyPropertiesQuery(Query loadCompanyPropertiesQuery) { this.loadCompanyPropertiesQuery = loadCompanyPropertiesQuery; }
}
