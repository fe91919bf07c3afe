package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Name of a topic to create. */
@XmlRootElement
public class CreateTopicBody {
    /**
     * This stays null when the request body carries no topicName.
     */
    private String topicName;

    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
}
