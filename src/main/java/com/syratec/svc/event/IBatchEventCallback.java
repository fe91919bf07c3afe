package com.syratec.svc.event;

/**
 * Interface for receiving callback with batch events
 *
 */
public interface IBatchEventCallback {

    /**
     * Process batch event
     */

    void processBatchEvent(BatchEvent delayedBatchEvent);
}
