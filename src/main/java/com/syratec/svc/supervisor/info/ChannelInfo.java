/*
 * Serializable holder for a channel's maxAllowed count and acdMode flag, both final.
 */
package com.syratec.svc.supervisor.info;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class ChannelInfo implements java.io.Serializable {
    private final int maxAllowed;
    private final boolean acdMode;

    /**
     * Jackson builds the object through this constructor, mapping the JSON properties maxAllowed
     * and acdMode to its parameters, as there is neither a default constructor nor setters.
     */
    @JsonCreator
    public ChannelInfo(@JsonProperty("maxAllowed") int maxAllowed, @JsonProperty("acdMode") boolean acdMode) {
        this.maxAllowed = maxAllowed;
        this.acdMode = acdMode;
    }

    public int getMaxAllowed() {
        return maxAllowed;
    }

    public boolean isAcdMode() {
        return acdMode;
    }
}
