/*
 * Reads assistance entries from SQL through injected named queries. getAssistance fills one
 * Assistance from loadAssistQuery, and getAssistances builds a list from loadAssistsQuery; both
 * map the same five columns per row. Only getAssistance puts the tenant id into ExecutionContext
 * under scc-tenantId during its query and removes it afterwards. The put, post and delete methods
 * return null and touch no storage.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.interfaces.IAssistService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AssistServiceImpl implements IAssistService {
    private static final Logger logger = LogManager.getLogger(AssistServiceImpl.class.getName());
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "loadAssistQuery")
    private Query loadAssistQuery;
    @Resource(name = "loadAssistsQuery")
    private Query loadAssistsQuery;

    @Override
    public Assistance getAssistance(Long tenantId, Long assistId) {
        logger.debug(String.format("getAssist: assistId=%s", assistId));
        if (assistId == null) {
            // A null id yields null, whereas an id with no matching row yields an empty
            // Assistance, so callers see two different "not found" results.
            return (null);
        }
        // Created before the query so that the row callback can fill it. If several rows come
        // back, each overwrites the fields and the last row's values remain. With no rows it is
        // returned with none of its fields set.
        Assistance assist = new Assistance();
        try {
            Map<String, Object> paramValues = new HashMap<String, Object>();
            paramValues.put("id", assistId);
            paramValues.put("tenantId", tenantId);
            // The tenant id is visible under scc-tenantId only while the select runs. The finally
            // block clears it even when the select throws, so it does not stay in the context
            // after this call.
            ExecutionContext.put("scc-tenantId", tenantId);
            sqlDataEntity.select(loadAssistQuery, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    assist.setId(data.getLong("id"));
                    assist.setValue(data.getString("assist"));
                    assist.setResponse(data.getString("response"));
                    assist.setRichTextEmail(data.getBoolean("isRichText"));
                    assist.setRichControlChat(data.getBoolean("isRichControls"));
                }
            });
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
        return (assist);
    }

    @Override
    public Assistance putAssistance(Long tenantId, Long assistId, String value, String response) {
        return (null);
    }

    @Override
    public Assistance postAssistance(Long tenantId, Long assistId, String value, String response) {
        return (null);
    }

    @Override
    public Assistance deleteAssistance(Long tenantId, Long assistId) {
        return (null);
    }

    @Override
    public List<Assistance> getAssistances(Long tenantId, boolean isVcc) {
        // A null tenant yields null, while a tenant with no rows yields an empty list.
        if (tenantId == null) {
            return (null);
        }
        // Declared final so that the anonymous row processor can capture it and append each row as
        // it is received.
        final List<Assistance> assists = new ArrayList<Assistance>();
        Map<String, Object> paramValues = new HashMap<String, Object>();
        paramValues.put("tenantId", tenantId);
        sqlDataEntity.select(loadAssistsQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                Assistance assist = new Assistance();
                assist.setId(data.getLong("id"));
                assist.setValue(data.getString("assist"));
                assist.setResponse(data.getString("response"));
                assist.setRichTextEmail(data.getBoolean("isRichText"));
                assist.setRichControlChat(data.getBoolean("isRichControls"));
                assists.add(assist);
            }
        });
        return (assists);
    }

}
