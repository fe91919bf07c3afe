package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLDataEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

/** OAuth2 scope names and their ids (queries set in the Spring file). */
public class ScopeDao {

    /** A scope row: id and name. */
    public static class NamedScope {
        private final long id;
        private final String name;

        NamedScope(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() { return id; }
        public String getName() { return name; }
    }

    @Resource(name = "sqlDataEntity")
    private SQLDataEntity sqlDataEntity;

    private Query getAllScopesQuery;
    private Query findScopeQuery;
    private Query insertScopeQuery;

    public void setGetAllScopesQuery(Query query) { this.getAllScopesQuery = query; }
    public void setFindScopeQuery(Query query) { this.findScopeQuery = query; }
    public void setInsertScopeQuery(Query query) { this.insertScopeQuery = query; }

    public Collection<NamedScope> getAllScopes() {
        Collection<NamedScope> result = new ArrayList<>();
        sqlDataEntity.select(getAllScopesQuery, Collections.emptyMap(), row -> result.add(new NamedScope(row.getLong("id"), row.getString("name"))));
        return result;
    }

    public Long findScope(String name) {
        return sqlDataEntity.singletonSelect(findScopeQuery, Collections.singletonMap("name", name), row -> row.getLong("id"));
    }

    public Long insertScope(String name) {
        Long[] id = new Long[1];
        sqlDataEntity.insert(insertScopeQuery, Collections.singletonMap("name", name), row -> {
            if (row.getResultType() == RowData.ResultType.GeneratedKeys) {
                id[0] = row.getLong(1);
            }
        });
        return id[0];
    }

    private Query addScopeToTokenQuery;

    public void setAddScopeToTokenQuery(Query query) { this.addScopeToTokenQuery = query; }

    public void addScopeToToken(Long tokenId, long scopeId, Long tenantId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("scopeId", scopeId);
        params.put("tenantId", tenantId);
        sqlDataEntity.insert(addScopeToTokenQuery, params);
    }
}
