/*
 * Reads and writes topic rows for a tenant through named SQL queries run by sqlDataEntity. Each
 * method fills a parameter map keyed tenantId, topicId, topicName or regEx for its query.
 * getTopics maps result rows to Topic objects, and insertTopic generates the topic id itself.
 * checkExists takes the tenant from the current session and throws when no topic matches.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.interfaces.ITopicService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TopicServiceImpl implements ITopicService {

    private static final Logger log = LogManager.getLogger(TopicServiceImpl.class.getName());
    
    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name="selectTopicsQuery")
    private Query selectTopicsQuery;

    @Resource(name="insertTopicQuery")
    private Query insertTopicQuery;

    @Resource(name="updateTopicQuery")
    private Query updateTopicQuery;
    
    @Resource(name="topicExistsQuery")
    private Query topicExistsQuery;

    /**
     * Throws F9RuntimeException code 6 for a null or empty id and code 2 when the count query
     * reports no match; the tenant comes from the session user's SCC tenant id, not from a
     * parameter.
     */
    @Override
    public void checkExists(String topicId) {
        
        if (topicId == null || topicId.length() == 0)
            throw new F9RuntimeException(6L, "Invalid input when looking for topic!.");
        
        UserPrincipal user = SessionHolder.getSession().getUser();
        
        // A holder is needed because the row callback is a lambda; it stays false if the query
        // returns no rows, which counts as not existing.
        AtomicBoolean exists = new AtomicBoolean();
       
        Long tenantId = user.getSccTenantId();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("topicId", topicId);
        sqlDataEntity.select(topicExistsQuery, params, data -> {
            exists.set(data.getInt(1) > 0);
        });
        
        if (!exists.get()) {
            throw new F9RuntimeException(2L, "Topic does not exist!.");
        }
    }

    @Override
    public Collection<Topic> getTopics(Long tenantId, String regEx) {
        
        if (log.isDebugEnabled())
            log.entry(tenantId);

        List<Topic> items = new ArrayList<Topic>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("regEx", regEx);
        sqlDataEntity.select(selectTopicsQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                items.add(new Topic(data.getString("topicId"),
                        data.getLong("tenantId"),
                        data.getString("topicName"),
                        data.getLong("creationTime"),
                        data.getLong("deletionTime"),
                        data.getLong("modificationTime")));
            }
        });
        
        return log.isDebugEnabled() ? (Collection<Topic>) log.exit(items) : items;
    }

    @Override
    public String insertTopic(Long tenantId, String topicName) {
        if (log.isDebugEnabled())
            log.entry(topicName);
        
        String topicId = UUID.randomUUID().toString();
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("topicName", topicName);
        params.put("topicId", topicId);
        SQLResult result = sqlDataEntity.insert(insertTopicQuery, params);
        result.getUpdatedCount();
        
        // Logs the insert count and then every parameter, including tenant, name and the new id,
        // at debug level.
        log.debug(String.format("Inserted %s rows.", result.getUpdatedCount()));
        for (Map.Entry<String, Object> param : params.entrySet()) {
            log.debug(String.format("%s = %s", param.getKey(), param.getValue()));
        }
        
        if (log.isDebugEnabled())
            log.exit();
        
        return topicId;
    }

    @Override
    public void updateTopic(Long tenantId, String topicId, String topicName) {
        if (log.isDebugEnabled())
            log.entry(tenantId, topicId, topicName);
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("topicId", topicId);
        params.put("topicName", topicName);
        SQLResult result = sqlDataEntity.update(updateTopicQuery, params);
        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        
        if (log.isDebugEnabled())
            log.exit();
    }
}
