/*
 * Helpers for id and name tables, used by the resource and scope DAOs: list all rows through a
 * factory, find one id by name, and insert a name and return its generated key.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLDataEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.function.BiFunction;

import javax.annotation.Resource;

/** Rows of an OAuth2 name table (id and name): all of them, one id by name, a new name with its generated id. */
abstract class NamedRowDao {

    @Resource(name = "sqlDataEntity")
    protected SQLDataEntity sqlDataEntity;

    <T> Collection<T> selectAll(Query query, BiFunction<Long, String, T> row) {
        Collection<T> result = new ArrayList<>();
        // Each row goes to the factory as its id and name, and the results keep the order in which
        // the rows arrive.
        sqlDataEntity.select(query, Collections.emptyMap(), r -> result.add(row.apply(r.getLong("id"), r.getString("name"))));
        return result;
    }

    Long selectId(Query query, String name) {
        return sqlDataEntity.singletonSelect(query, Collections.singletonMap("name", name), row -> row.getLong("id"));
    }

    Long insertName(Query query, String name) {
        // A one-element array lets the callback pass the key back out, because a lambda cannot
        // assign a local variable; if no generated-key row comes back, null is returned.
        Long[] id = new Long[1];
        sqlDataEntity.insert(query, Collections.singletonMap("name", name), row -> {
            if (row.getResultType() == RowData.ResultType.GeneratedKeys) {
                id[0] = row.getLong(1);
            }
        });
        return id[0];
    }
}
