package com.syratec.svc.base.rabbitmq;

import com.syratec.svc.base.counter.RmqMessagesStatisticService;

import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/** Makes the RabbitMQ listeners of the bridges (a bean, so that the listener creation can be replaced), started on the broker. */
public class RabbitMQListenerFactory {

    @Resource
    private AutowireCapableBeanFactory beanFactory;

    // the bridges take the listener as open: its resources are set and it is started as a listener bean would be
    private RabbitMQListener started(RabbitMQListener listener) {
        // Fields are injected before rmqInit, so rmqInit already sees them. The listener is built
        // with new rather than by the container, so nothing else would inject it.
        beanFactory.autowireBean(listener);
        listener.rmqInit();
        return listener;
    }

    public RabbitMQListener create(RabbitMQConnectionFactory factory, IRabbitMQProcessor processor,
            RabbitMQQueueConfiguration configuration) {
        return started(new RabbitMQListener(factory, processor, configuration, ""));
    }

    public RabbitMQListener create(RabbitMQConnectionFactory factory, IRabbitMQProcessor processor,
            RabbitMQQueueConfiguration configuration, int taskExecutorThreadCount, String routingKey, boolean autoAck) {
        return started(new RabbitMQListener(factory, processor, configuration, taskExecutorThreadCount, routingKey, autoAck));
    }

    public RabbitMQListener create(RabbitMQConnectionFactory factory, IRabbitMQProcessor processor,
            RabbitMQQueueConfiguration configuration, int taskExecutorThreadCount, String routingKey, boolean autoAck,
            ExecutorService service, IConsumerTaskFactory taskFactory, RmqMessagesStatisticService counter) {
        return started(new RabbitMQListener(factory, processor, configuration, taskExecutorThreadCount, routingKey, autoAck, true,
                service, taskFactory, counter));
    }
}
