package com.syratec.svc.base.rabbitmq;

/**
 * The calling side of a service over RabbitMQ: sends an operation with its positional arguments
 * to the service's exchange and, for a synchronous call, waits for the answer.
 */
public class RabbitMQServiceInvoker {

    public Object synchronousInvoke(Object[] args, String operation, String routingKey, boolean flag) {
        throw new UnsupportedOperationException("RabbitMQ invoker not configured");
    }

    public void asynchronousInvoke(Object[] args, String operation, String routingKey) {
        asynchronousInvoke(args, operation, routingKey, false);
    }

    public void asynchronousInvoke(Object[] args, String operation, String routingKey, boolean flag) {
        throw new UnsupportedOperationException("RabbitMQ invoker not configured");
    }
}
