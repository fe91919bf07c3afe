/*
 * Holds one disposition: its id, name, description, flags, type, timeout, transfer and conference
 * number, and per-channel filter settings. It is a plain serializable bean with getters and
 * setters.
 */
package com.syratec.svc.org.info;

public class DispositionInfo implements java.io.Serializable {

    private String id;
    private String name;
    private String description;
    /**
     * Null until set; there is no empty default, unlike channelTypes.
     */
    private java.util.Set<DispositionFlag> flags;
    private DispositionType type;
    /**
     * A primitive, so an unset timeout reads as 0.
     */
    private long timeout;
    private String numberForTransfersAndConferences;
    /**
     * Starts as an empty HashMap, so getChannelTypes is non-null until a setter replaces it. Each
     * channel type maps to the filter names that offer this disposition there.
     */
    private java.util.Map<com.syratec.svc.agent.info.ChannelType, DispositionFilterInfo> channelTypes = new java.util.HashMap<>();
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public java.util.Set<DispositionFlag> getFlags() { return flags; }
    public void setFlags(java.util.Set<DispositionFlag> flags) { this.flags = flags; }
    public DispositionType getType() { return type; }
    public void setType(DispositionType type) { this.type = type; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public String getNumberForTransfersAndConferences() { return numberForTransfersAndConferences; }
    public void setNumberForTransfersAndConferences(String numberForTransfersAndConferences) { this.numberForTransfersAndConferences = numberForTransfersAndConferences; }
    /**
     * Returns the held map itself, so changes a caller makes to it change this object.
     */
    public java.util.Map<com.syratec.svc.agent.info.ChannelType, DispositionFilterInfo> getChannelTypes() { return channelTypes; }
    public void setChannelTypes(java.util.Map<com.syratec.svc.agent.info.ChannelType, DispositionFilterInfo> channelTypes) { this.channelTypes = channelTypes; }
}
