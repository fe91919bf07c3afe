/*
 * Serializable recording descriptor: id, creation time, length and name, set only through the
 * four-argument constructor.
 */
package com.syratec.svc.vcc.agent.data;

public class RecordingData implements java.io.Serializable {
    // members called by the VCC and agent converters
    private long id, created, length;
    private String name;
    /**
     * Leaves the numbers at 0 and the name null; no setters exist to fill them later.
     */
    public RecordingData() {}
    public RecordingData(long id, long created, long length, String name) { this.id = id; this.created = created; this.length = length; this.name = name; }
    public long getId() { return id; }
    public long getCreated() { return created; }
    public long getLength() { return length; }
    public String getName() { return name; }
}
