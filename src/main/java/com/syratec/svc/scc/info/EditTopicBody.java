/*
 * JAXB-bindable bean carrying a single string, topicName, which its accessors store and return
 * unchanged.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** New name of a topic. */
@XmlRootElement
public class EditTopicBody {
    private String topicName;

    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
}
