package com.syratec.svc.base.rabbitmq;

/** Told when a listener has closed, with the queue configuration it had. */
public interface IRabbitMQListenerCloseEventListener {

    /**
     * Called from RabbitMQListener.close with a copy of the configuration.
     */
    void onClose(RabbitMQListener listener, RabbitMQQueueConfiguration configuration);
}
