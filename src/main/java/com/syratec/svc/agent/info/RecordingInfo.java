package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside voicemail and call data; its fields come in with the code that fills them.
 */
@XmlRootElement
public class RecordingInfo {
    // members set by RecordingConverter
    private String id, name;
    /**
     * Both default to 0 when unset, so 0 cannot tell a missing value from a real one. Their units
     * are not fixed here.
     */
    private long length, created;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getLength() { return length; }
    public void setLength(long length) { this.length = length; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
}
