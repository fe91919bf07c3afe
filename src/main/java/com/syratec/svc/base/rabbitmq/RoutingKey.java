package com.syratec.svc.base.rabbitmq;

/**
 * Builds the routing key of a RabbitMQ service call. A call with no qualifier goes to the
 * service's default key; a qualifier (an organization id, say) routes it to that key's queue.
 */
public final class RoutingKey {

    public static final String DEFAULT_KEY = "default";

    private RoutingKey() {
    }

    public static String buildRouitingKey(String qualifier) {
        // Both null and "" give "default".
        return qualifier == null || qualifier.isEmpty() ? DEFAULT_KEY : qualifier;
    }

    // the key of an organization's queue, for callers that hold its id as a number
    public static String buildRouitingKey(long qualifier) {
        // No default mapping for numbers: 0 gives "0" and 42 gives "42".
        return String.valueOf(qualifier);
    }
}
