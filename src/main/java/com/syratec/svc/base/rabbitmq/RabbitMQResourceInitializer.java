package com.syratec.svc.base.rabbitmq;

/**
 * Whether a RabbitMQ resource (publisher, listener) that fails to set up at start may fail
 * quietly and be set up again later (setting rabbitmq.resourceRetry), or fails the start.
 */
public class RabbitMQResourceInitializer {

    /**
     * False unless set, so by default a resource that fails to set up fails the start.
     */
    private boolean rmqResourceRetryEnabled;

    public boolean isRMQResourceRetryEnabled() {
        return rmqResourceRetryEnabled;
    }

    public void setRmqResourceRetryEnabled(boolean rmqResourceRetryEnabled) {
        this.rmqResourceRetryEnabled = rmqResourceRetryEnabled;
    }
}
