package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Topic;

import java.util.Collection;

public interface ITopicService {

    Collection<Topic> getTopics(Long sccTenantId, String interactionId);

    /**
     * Scoped by sccTenantId, while checkExists takes only a category id.
     */
    String insertTopic(Long sccTenantId, String topicName);

    void updateTopic(Long sccTenantId, String interactionId, String topicId) ;

    void checkExists(String topicCategoryId);
}
