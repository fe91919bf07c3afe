package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Topic to put on an interaction. */
@XmlRootElement
public class AssignTopicBody {
    /**
     * The topic id is a String and stays null until set.
     */
    private String topicId;

    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
}
