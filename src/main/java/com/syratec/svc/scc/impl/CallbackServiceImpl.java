/*
 * Reads a tenant's callbacks from SQL with the injected loadCallbacksQuery, mapping each row to a
 * Callback and appending it in the order the rows are received. The single-callback get, put, post
 * and delete methods return null and touch no storage.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.interfaces.ICallbackService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class CallbackServiceImpl implements ICallbackService {
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "loadCallbacksQuery")
    private Query loadCallbacksQuery;

    @Override
    public Callback getCallback(Long tenantId, Long callbackId) {
        return (null);
    }

    @Override
    public Callback putCallback(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {
        return (null);
    }

    @Override
    public Callback postCallback(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {
        return (null);
    }

    @Override
    public Callback deleteCallback(Long tenantId, Long callbackId) {
        return (null);
    }

    @Override
    public List<Callback> getCallbacks(Long tenantId) {
        // A null tenant yields null, while a tenant with no callbacks yields an empty list, so
        // callers must handle both results.
        if (tenantId == null) {
            return (null);
        }
        // Declared final so that the anonymous row processor below can capture it. The list is
        // returned only after select has passed every row to that processor.
        final List<Callback> callbacks = new ArrayList<Callback>();
        Map<String, Object> paramValues = new HashMap<String, Object>();
        paramValues.put("tenantId", tenantId);
        // The same parameter map carries the tenant id as the only query parameter; each processed
        // row adds exactly one Callback.
        sqlDataEntity.select(loadCallbacksQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                Callback callback = new Callback();
                callback.setId(data.getLong("id"));
                callback.setTenantId(data.getLong("tenantId"));
                callback.setRequestCode(data.getString("requestCode"));
                callback.setRedirectURL(data.getString("redirectURL"));
                callback.setItemId(data.getString("itemId"));
                callback.setCreationTime(data.getLong("creationTime"));
                callbacks.add(callback);
            }
        });
        return (callbacks);
    }

}
