package com.syratec.svc.base.util;

public class FutureResult<T> {

    // A result handed from the thread that computes it to the threads that wait for it.
    private final java.util.concurrent.CompletableFuture<T> result = new java.util.concurrent.CompletableFuture<>();

    /**
     * Only the first set or exception counts. Later calls are ignored.
     */
    public void set(T value) { result.complete(value); }

    public void exception(Throwable t) { result.completeExceptionally(t); }

    public T get(long timeout, java.util.concurrent.TimeUnit unit)
            throws InterruptedException, java.util.concurrent.ExecutionException, java.util.concurrent.TimeoutException {
        return result.get(timeout, unit);
    }
}
