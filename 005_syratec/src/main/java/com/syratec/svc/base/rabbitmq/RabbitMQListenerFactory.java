package com.syratec.svc.base.rabbitmq;

import com.syratec.svc.base.counter.RmqMessagesStatisticService;

import java.util.concurrent.ExecutorService;

/** Makes the RabbitMQ listeners of the bridges (a bean, so that the listener creation can be replaced). */
public class RabbitMQListenerFactory {

    public RabbitMQListener create(RabbitMQConnectionFactory factory, IRabbitMQProcessor processor,
            RabbitMQQueueConfiguration configuration) {
        return new RabbitMQListener(factory, processor, configuration, "");
    }

    public RabbitMQListener create(RabbitMQConnectionFactory factory, IRabbitMQProcessor processor,
            RabbitMQQueueConfiguration configuration, int taskExecutorThreadCount, String routingKey, boolean autoAck) {
        return new RabbitMQListener(factory, processor, configuration, taskExecutorThreadCount, routingKey, autoAck);
    }

    public RabbitMQListener create(RabbitMQConnectionFactory factory, IRabbitMQProcessor processor,
            RabbitMQQueueConfiguration configuration, int taskExecutorThreadCount, String routingKey, boolean autoAck,
            ExecutorService service, IConsumerTaskFactory taskFactory, RmqMessagesStatisticService counter) {
        return new RabbitMQListener(factory, processor, configuration, taskExecutorThreadCount, routingKey, autoAck, true,
                service, taskFactory, counter);
    }
}
