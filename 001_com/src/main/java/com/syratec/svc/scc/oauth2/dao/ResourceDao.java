package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLDataEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Resource;

/** OAuth2 resource names and their ids (queries set in the Spring file). */
public class ResourceDao {

    /** A resource row: id and name. */
    public static class NamedResource {
        private final long id;
        private final String name;

        NamedResource(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() { return id; }
        public String getName() { return name; }
    }

    @Resource(name = "sqlDataEntity")
    private SQLDataEntity sqlDataEntity;

    private Query getAllResourcesQuery;
    private Query findResourceQuery;
    private Query insertResourceQuery;

    public void setGetAllResourcesQuery(Query query) { this.getAllResourcesQuery = query; }
    public void setFindResourceQuery(Query query) { this.findResourceQuery = query; }
    public void setInsertResourceQuery(Query query) { this.insertResourceQuery = query; }

    public Collection<NamedResource> getAllResources() {
        Collection<NamedResource> result = new ArrayList<>();
        sqlDataEntity.select(getAllResourcesQuery, Collections.emptyMap(), row -> result.add(new NamedResource(row.getLong("id"), row.getString("name"))));
        return result;
    }

    public Long findResource(String name) {
        return sqlDataEntity.singletonSelect(findResourceQuery, Collections.singletonMap("name", name), row -> row.getLong("id"));
    }

    public Long insertResource(String name) {
        Long[] id = new Long[1];
        sqlDataEntity.insert(insertResourceQuery, Collections.singletonMap("name", name), row -> {
            if (row.getResultType() == RowData.ResultType.GeneratedKeys) {
                id[0] = row.getLong(1);
            }
        });
        return id[0];
    }
}
