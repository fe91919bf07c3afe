package com.syratec.svc.base.rabbitmq;

/** A bean that sets up its RabbitMQ queues and channels once. */
public interface IRabbitMQResourceInitializer {

    /**
     * Returns whether setup is done. RabbitMQListener does the work once, and later calls only
     * report the result.
     */
    boolean rmqInit();
}
