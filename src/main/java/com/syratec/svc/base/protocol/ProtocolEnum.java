package com.syratec.svc.base.protocol;

/**
 * How a client reaches its service: in the same process, or over RabbitMQ.
 */
public enum ProtocolEnum {
    /**
     * Renaming a constant changes its name() and the string valueOf() accepts.
     */
    LOCAL,
    RMQ
}
