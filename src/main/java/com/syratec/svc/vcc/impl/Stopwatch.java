package com.syratec.svc.vcc.impl;

import com.syratec.core.app.Clock;
import com.syratec.svc.vcc.data.StopwatchData;
import com.google.common.base.Preconditions;

/**
 * Utility class for calculating elapsed time.
 * Supports two modes: stateless and stateful.
 * <p>
 * In stateless mode the state is kept in StopwatchData passed to the static methods.
 * <p>
 * For a stateful use, an instance of this class should be created and state changes
 * should be implemented by calling methods on this class.
 */
public final class Stopwatch {

    /**
     * Creates a stopped stopwatch with the given elapsed time.
     */
    public static StopwatchData create(long elapsed) {
        // Start is 0 for a stopped stopwatch and is ignored until start sets it.
        return new StopwatchData(false, elapsed, 0);
    }

    /**
     * Creates a running stopwatch with the given elapsed time and start time.
     */
    public static StopwatchData createStarted(long elapsed, long start) {
        return new StopwatchData(true, elapsed, start);
    }

    /**
     * Starts the stopwatch.
     *
     * @param data stopwatch state.
     * @param clock clock to read the start time from.
     * @return Changed data.
     * @throws IllegalStateException if the stopwatch is already running.
     */
    public static StopwatchData start(StopwatchData data, Clock clock) {
        return start(data, clock.read());
    }

    /**
     * Starts the stopwatch.
     *
     * @param data stopwatch state.
     * @param start Time to set start time.
     * @return Changed data.
     * @throws IllegalStateException if the stopwatch is already running.
     */
    public static StopwatchData start(StopwatchData data, long start) {
        // Starting a running stopwatch would discard the time of the running interval, so it is
        // rejected.
        Preconditions.checkState(!data.isRunning(), "stopwatch is already running");
        data.setRunning(true);
        data.setStart(start);
        return data;
    }

    /**
     * Stops the stopwatch. Future reads will return the fixed duration that had elapsed up to this
     * point.
     *
     * @param data stopwatch state.
     * @param clock clock to read the stop time from.
     * @return Changed data.
     * @throws IllegalStateException if the stopwatch is already stopped.
     */
    public static StopwatchData stop(StopwatchData data, Clock clock) {
        Preconditions.checkState(data.isRunning(), "stopwatch is already stopped");
        data.setRunning(false);
        // Accumulates the interval: elapsed 100, start 1000, stop read 1250 gives 350.
        data.setElapsed(data.getElapsed() + clock.read() - data.getStart());
        return data;
    }

    /**
     * Returns the current elapsed time shown on this stopwatch.
     *
     * @param data stopwatch data.
     * @param clock clock to read the current time from.
     * @return elapsed time.
     */
    public static long elapsed(StopwatchData data, Clock clock) {
        Preconditions.checkNotNull(data, "stopwatch data");
        // While running, the live interval is added to the stored total: elapsed 100, start 1000,
        // now 1250 gives 350. The stored data is not changed.
        return data.isRunning() ? clock.read() - data.getStart() + data.getElapsed() : data.getElapsed();
    }

    // for instance mode
    private final Clock clock;

    /**
     * The clock is fixed per instance; the instance methods delegate to the static ones using it.
     */
    public Stopwatch(Clock clock) {
        this.clock = clock;
    }

    public StopwatchData start(StopwatchData data) {
        return start(data, clock);
    }

    public StopwatchData stop(StopwatchData data) {
        return stop(data, clock);
    }

    public long elapsed(StopwatchData data) {
        return elapsed(data, clock);
    }

}
