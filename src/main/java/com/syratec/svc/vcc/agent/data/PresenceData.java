/*
 * Pairs the set of channels an agent is ready on with a numeric not-ready reason code, and
 * compares objects by both values.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.svc.agent.info.ChannelType;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public class PresenceData implements Serializable {

    private static final long serialVersionUID = 1L;


    public PresenceData() {
    }


    /**
     * Goes through setReadyChannels so that a null set becomes an empty one; the default
     * constructor skips this step and leaves readyChannels null.
     */
    public PresenceData(Set<ChannelType> readyChannels, long notReadyReasonCode) {
        setReadyChannels(readyChannels);
        this.notReadyReasonCode = notReadyReasonCode;
    }


    public long getNotReadyReasonCode() {
        return notReadyReasonCode;
    }


    public void setNotReadyReasonCode(long reasonCode) {
        this.notReadyReasonCode = reasonCode;
    }


    public Set<ChannelType> getReadyChannels() {
        return readyChannels;
    }


    public void setReadyChannels(Set<ChannelType> readyChannels) {
        // Wraps the argument in an unmodifiable view, so callers of getReadyChannels cannot add or
        // remove channels, but later changes to the set passed in still show through.
        this.readyChannels = Collections.unmodifiableSet((readyChannels == null)
            ? EnumSet.noneOf(ChannelType.class)
            : readyChannels);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        PresenceData that = (PresenceData) o;

        if (notReadyReasonCode != that.notReadyReasonCode) {
            return false;
        }
        return Objects.equals(readyChannels, that.readyChannels);
    }


    @Override
    public int hashCode() {
        // This null check matters only after the default constructor, because the setter never
        // stores null.
        int result = (readyChannels != null) ? readyChannels.hashCode() : 0;
        result = 31 * result + (int) (notReadyReasonCode ^ (notReadyReasonCode >>> 32));
        return result;
    }


    @Override
    public String toString() {
        return "PresenceData{" +
                "readyChannels=" + readyChannels +
                ", notReadyReasonCode=" + notReadyReasonCode +
                '}';
    }



    private long notReadyReasonCode;

    private Set<ChannelType> readyChannels;
}
