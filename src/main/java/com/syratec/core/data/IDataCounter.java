package com.syratec.core.data;

/** A stored value with counter fields that are added to, not overwritten. */
public interface IDataCounter {

    int getTimeToLiveSeconds();

    /** The increment gathered since the counter was last stored. */
    long getDelta();

    /**
     * Called after the delta reaches the stored total, so it is not added twice.
     */
    void clearDelta();
}
