/*
 * Does for scope names what ResourceDao does for resources, through the same inherited helpers,
 * and also links a scope to a token by inserting a row with the token, scope and tenant ids.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** OAuth2 scope names and their ids (queries set in the Spring file). */
public class ScopeDao extends NamedRowDao {

    /** A scope row: id and name. */
    public static class NamedScope {
        private final long id;
        private final String name;

        /**
         * Package-private; rows become NamedScope objects through the NamedScope::new factory in
         * getAllScopes.
         */
        NamedScope(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() { return id; }
        public String getName() { return name; }
    }

    private Query getAllScopesQuery;
    private Query findScopeQuery;
    private Query insertScopeQuery;

    public void setGetAllScopesQuery(Query query) { this.getAllScopesQuery = query; }
    public void setFindScopeQuery(Query query) { this.findScopeQuery = query; }
    public void setInsertScopeQuery(Query query) { this.insertScopeQuery = query; }

    public Collection<NamedScope> getAllScopes() {
        return selectAll(getAllScopesQuery, NamedScope::new);
    }

    public Long findScope(String name) {
        return selectId(findScopeQuery, name);
    }

    /**
     * Returns the generated id, or null if no generated key came back.
     */
    public Long insertScope(String name) {
        return insertName(insertScopeQuery, name);
    }

    private Query addScopeToTokenQuery;

    public void setAddScopeToTokenQuery(Query query) { this.addScopeToTokenQuery = query; }

    public void addScopeToToken(Long tokenId, long scopeId, Long tenantId) {
        // There are three named parameters, so a HashMap takes the place of the singleton map used
        // elsewhere; the keys must match the parameter names of the add-scope query.
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("scopeId", scopeId);
        params.put("tenantId", tenantId);
        sqlDataEntity.insert(addScopeToTokenQuery, params);
    }
}
