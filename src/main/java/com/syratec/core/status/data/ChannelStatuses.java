/*
 * add sorts each channel name into one of two lists by its state. The setters replace a list
 * outright.
 */
package com.syratec.core.status.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/** The channels (servers this program is set to use) that are connected, and those that are not. */
public class ChannelStatuses implements Serializable {
    private static final long serialVersionUID = 1L;
    private Collection<String> availableChannelsCollection = new ArrayList<>();
    private Collection<String> unavailableChannelsCollection = new ArrayList<>();

    public Collection<String> getAvailableChannelsCollection() { return availableChannelsCollection; }
    public void setAvailableChannelsCollection(Collection<String> c) { this.availableChannelsCollection = c; }
    public Collection<String> getUnavailableChannelsCollection() { return unavailableChannelsCollection; }
    public void setUnavailableChannelsCollection(Collection<String> c) { this.unavailableChannelsCollection = c; }

    /**
     * Names are not checked for duplicates, so adding a name twice lists it twice.
     */
    public void add(String channel, boolean available) {
        (available ? availableChannelsCollection : unavailableChannelsCollection).add(channel);
    }
}
