/*
 * JAXB root-element bean; duration is a primitive long, so an unset duration reads as 0 rather
 * than null, while id, name and description stay null until set.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** One audio file (skill prompt or recording) offered to the agent. */
@XmlRootElement
public class AudioFileInfo {
    private String id;
    private String name;
    private long duration;
    private String description;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
