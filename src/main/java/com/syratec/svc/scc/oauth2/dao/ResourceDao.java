/*
 * Lists, finds and adds OAuth2 resource names by handing each call to the inherited name-table
 * helpers, each with its own query set through a setter.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;

import java.util.Collection;

/** OAuth2 resource names and their ids (queries set in the Spring file). */
public class ResourceDao extends NamedRowDao {

    /** A resource row: id and name. */
    public static class NamedResource {
        private final long id;
        private final String name;

        /**
         * Package-private, so rows are built here through the NamedResource::new factory.
         */
        NamedResource(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() { return id; }
        public String getName() { return name; }
    }

    private Query getAllResourcesQuery;
    private Query findResourceQuery;
    private Query insertResourceQuery;

    public void setGetAllResourcesQuery(Query query) { this.getAllResourcesQuery = query; }
    public void setFindResourceQuery(Query query) { this.findResourceQuery = query; }
    public void setInsertResourceQuery(Query query) { this.insertResourceQuery = query; }

    public Collection<NamedResource> getAllResources() {
        // Each row becomes a NamedResource with its long id and name.
        return selectAll(getAllResourcesQuery, NamedResource::new);
    }

    public Long findResource(String name) {
        return selectId(findResourceQuery, name);
    }

    /**
     * Returns the generated id, or null if the insert returned no generated key.
     */
    public Long insertResource(String name) {
        return insertName(insertResourceQuery, name);
    }
}
