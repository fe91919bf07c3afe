package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Id of a topic, returned when one is created. */
@XmlRootElement
public class TopicIdBody {
    private String topicId;

    /**
     * JAXB needs this no-argument constructor to create the body when reading.
     */
    public TopicIdBody() {
    }

    public TopicIdBody(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
}
