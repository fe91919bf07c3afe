/*
 * Stores and reads session text records through two injected SQL queries. A write fills in a
 * missing record id and session id and inserts one row. It then returns an object built from its
 * inputs, not one reread from the database. A read returns the first row that matches a session
 * id.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.interfaces.ISessionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SessionServiceImpl implements ISessionService {

    private static final Logger log = LogManager.getLogger(SessionServiceImpl.class.getName());

    // ********************************* Fields **********************************

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "selectSessionTextQuery")
    private Query selectSessionTextQuery;

    @Resource(name = "insertSessionTextQuery")
    private Query insertSessionTextQuery;

    // ******************************* ISessionService *******************************

    @Override
    public SessionTextInfo setSessionText(Long sessionId, SessionTextBody body) {
        if (log.isDebugEnabled()) {
            log.entry(sessionId, body);
        }

        // A null or empty id from the body is replaced by a random UUID string, so every insert
        // carries an id. A null body fails here.
        String id = body.getSessionId();
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString();
        }

        // A null, zero or negative session id becomes the current epoch time in seconds; for
        // example, 5,500 ms gives 5.
        if (sessionId == null || sessionId <= 0) {
            sessionId = System.currentTimeMillis() / 1000;
        }

        // Built from the same inputs as the insert and not reread from the database.
        SessionTextInfo sessionTextInfo = new SessionTextInfo();
        sessionTextInfo.setId(id);
        sessionTextInfo.setSessionId(sessionId);
        sessionTextInfo.setSessionType(body.getSessionType());
        sessionTextInfo.setCreationTime(System.currentTimeMillis() / 1000);
        sessionTextInfo.setParameters(body.getParameters());
        sessionTextInfo.setTenant(body.getTenant());
        sessionTextInfo.setProfileName(body.getProfileName());
        sessionTextInfo.setGroupId(body.getGroupId());

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("id", id);
        paramValues.put("sessionId", sessionId);
        paramValues.put("sessionType", body.getSessionType());
        paramValues.put("creationTime", System.currentTimeMillis() / 1000);
        paramValues.put("parameters", body.getParameters());
        paramValues.put("tenant", body.getTenant());
        paramValues.put("profileName", body.getProfileName());
        paramValues.put("groupId", body.getGroupId());

        // The updated row count is only logged, so the built object is returned whatever the
        // count.
        SQLResult result = sqlDataEntity.update(insertSessionTextQuery, paramValues);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));

        return sessionTextInfo;
    }
    
    @Override
    public SessionTextInfo setSessionText(SessionTextBody body) {
        // Passes the current epoch second, which is positive, so the two-argument form keeps it
        // instead of applying its default.
        Long sessionId = System.currentTimeMillis() / 1000;
        return setSessionText(sessionId, body);
    }

    @Override
    public SessionTextInfo getSessionText(Long sessionId) {
        if (log.isDebugEnabled()) {
            log.entry(sessionId);
        }
        // A null id returns null without running the query.
        if (sessionId == null) {
            return null;
        }
        final List<SessionTextInfo> items = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("sessionId", sessionId);

        sqlDataEntity.select(selectSessionTextQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                SessionTextInfo item = new SessionTextInfo();
                item.setId(row.getString("id"));
                item.setSessionId(row.getLong("sessionId"));
                item.setSessionType(row.getInt("sessionType"));
                item.setCreationTime(row.getLong("creationTime"));
                item.setParameters(row.getString("parameters"));
                item.setTenant(row.getString("tenant"));
                item.setProfileName(row.getString("profileName"));
                item.setGroupId(row.getLong("groupId"));
                items.add(item);
            }
        });

        // Only the first matching row is returned, or null when nothing matches.
        SessionTextInfo result = (items.size() > 0 ? items.get(0) : null);

        return log.isDebugEnabled() ? log.exit(result) : result;
    }

}
