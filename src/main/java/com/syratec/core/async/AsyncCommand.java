package com.syratec.core.async;

/** A task for AsyncExecutor; with a timeout set, a run still going after that many seconds is interrupted. */
public abstract class AsyncCommand {
    /**
     * Zero or less means no timeout: the command may run as long as it takes.
     */
    private int timeoutInSeconds;

    public abstract void execute();

    public int getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public void setTimeoutInSeconds(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }
}
