/*
 * Declares three statistic timer callbacks, each with an empty default, so implementors override
 * only those they need.
 */
package com.syratec.svc.stats.interfaces;

public interface IStatisticTimerListener {

    default void onIncrementalStatisticTimer() {

    }

    default void onFullStatisticTimer() {

    }

    default void onStatisticTimer() {

    }

}
