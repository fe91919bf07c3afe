package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Topic;

import java.util.Collection;

public interface ITopicService {

    Collection<Topic> getTopics(Long tenantId, String regEx);

    /**
     * Scoped by tenantId, while checkExists takes only a topic id.
     */
    String insertTopic(Long sccTenantId, String topicName);

    void updateTopic(Long tenantId, String topicId, String topicName) ;

    void checkExists(String topicId);
}
