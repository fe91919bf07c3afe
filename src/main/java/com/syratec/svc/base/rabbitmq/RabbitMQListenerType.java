package com.syratec.svc.base.rabbitmq;

/** The kind of traffic a listener carries; event listeners get their own connections. */
public enum RabbitMQListenerType {
    /**
     * The only constant. A configuration that never sets its listener type holds null.
     */
    EVENT
}
