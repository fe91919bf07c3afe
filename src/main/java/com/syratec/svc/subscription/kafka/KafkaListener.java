/*
 * Runs Kafka consumer threads that follow the topics of a changing set of domains and pass decoded
 * events to an IKafkaEventHandler. addDomain and removeDomain change the domain set, and every
 * thread is then subscribed to all domain topics. All threads share one group id, so Kafka divides
 * the partitions among them, and the thread count grows toward the largest partition count seen in
 * an assignment. Callers add a domain and can then call waitForDomainReady until some thread has
 * been assigned that domain's topic. The domain set, the thread list and the topic rebuild are
 * guarded by the lock on domains.
 */
package com.syratec.svc.subscription.kafka;

import com.syratec.event.envelope.Five9Event;
import com.syratec.event.state.StateUpdate;
import com.syratec.event.statistic.StatisticsInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;

public class KafkaListener {
    private final static ILogger LOG = Log4jLogger.build(KafkaListener.class);
    /**
     * Events whose subscription id starts with this prefix are skipped and never reach the
     * handler.
     */
    private static final String STATSVCS_SUBSCRIPTION = "FDM-";
    private final KafkaConfigurationGroup kafkaConfigGroup;
    private final IKafkaEventHandler eventHandler;
    private List<ConsumerThread> consumerThreads = new ArrayList<>();
    private final Set<Long> domains = new HashSet<>();
    /**
     * Starts at 1, so the first domain creates one thread, and it is only ever raised by the
     * rebalance listener. Because addDomain adds at most one thread per new domain, the number of
     * threads catches up only as further domains are added.
     */
    private int partitionCount = 1;
    
    public KafkaListener(KafkaConfigurationGroup kafkaConfigGroup, IKafkaEventHandler eventHandler) {
        this.kafkaConfigGroup = kafkaConfigGroup;
        this.eventHandler = eventHandler;
    }
    public void addDomain(long domainId) {
        LOG.info("addDomain(domainId='<>')", domainId);
        ConsumerThread consumerThread = null;
        synchronized (domains) {
            // Adding a domain that is already present returns at once without touching any thread.
            if (!domains.add(domainId)) {
                return;
            }
            try {
                if (consumerThreads.size() < partitionCount) {
                    // The consumer config uses this domain's id for substitution, but the group id
                    // is shared with the existing threads.
                    consumerThread = new ConsumerThread(new KafkaConsumer<>(kafkaConfigGroup.getConsumerConfig(domainId)));
                    consumerThreads.add(consumerThread);
                }
                // Every thread, including the new one, gets the full topic list of all domains.
                resetSubscribeTopics();
            } catch (Exception e) {
                LOG.error("Unable to create ConsumerThread for domain={}, e={}", domainId, e);
                // The domain is dropped again on failure, so a later addDomain call for it is not
                // treated as a duplicate.
                domains.remove(domainId);
                return;
            }
        }
        if (consumerThread != null) {
            // The thread is started after the lock is released, once the domain and thread are
            // registered.
            consumerThread.start();
        }
    }
    public void waitForDomainReady(long domainId) {
        LOG.info("waitForDomainReady(domainId='<>')", domainId);
        boolean isReady = false;
        try {
            int waitCount = 0;
            // This checks up to 30 times, one second apart, so it waits about 30 seconds. The
            // domain is ready when any thread's latest assignment contains its topic. An interrupt
            // ends the wait early and then falls through to the timeout warning.
            while (!isReady && waitCount++ < 30) {
                synchronized (domains) {
                    isReady = consumerThreads.stream().anyMatch(t -> t.isDomainReady(domainId));
                }
                if (!isReady) {
                    Thread.sleep(1000);
                }
            }
        } catch (InterruptedException e) {
            LOG.error("Thread unexpectedly interrupted, e={}", e);
        }
        if (!isReady) {
            LOG.warn("Timeout waiting for Kafka consumer to become ready for domainId={}", domainId);
        }
    }
    public void removeDomain(long domainId) {
        LOG.info("removeDomain(domainId='<>')", domainId);
        synchronized (domains) {
            if (domains.remove(domainId)) {
                // When the last domain is removed, every thread is told to stop and the list is
                // emptied. Each thread closes its own consumer after it leaves its loop. Otherwise
                // the remaining threads resubscribe without the removed topic.
                if (domains.isEmpty()) {
                    consumerThreads.stream().forEach(t -> t.setRunning(false));
                    consumerThreads.clear();
                } else {
                    resetSubscribeTopics();
                }
            }
        }
    }
    private void resetSubscribeTopics() {
        LOG.debug("resetSubscribeTopics()");
        // getTopic writes into the shared property copy; every caller of this method holds the
        // domains lock.
        List<String> topics = domains.stream().map(d -> kafkaConfigGroup.getTopic(d)).collect(Collectors.toList());
        consumerThreads.stream().forEach(t -> t.setTopics(topics));
    }
    /**
     * Drops a consumer thread that has stopped on its own and starts a new one for the remaining
     * domains.
     */
    private void replaceConsumerThread(ConsumerThread stopped) {
        ConsumerThread replacement = null;
        synchronized (domains) {
            // No replacement is made if removeDomain already cleared the list or if no domains are
            // left.
            if (!consumerThreads.remove(stopped) || domains.isEmpty()) {
                return;
            }
            try {
                // The config is built from whichever domain the set's iterator returns first.
                replacement = new ConsumerThread(new KafkaConsumer<>(kafkaConfigGroup.getConsumerConfig(domains.iterator().next())));
                consumerThreads.add(replacement);
                resetSubscribeTopics();
            } catch (Exception e) {
                LOG.error("Unable to replace ConsumerThread, e={}", e);
                return;
            }
        }
        replacement.start();
    }
    public KafkaConfigurationGroup getConfigGroup() {
        LOG.info("getConfigGroup()");
        return LOG.infoExit("getConfigGroup returns '<>'",kafkaConfigGroup);
    }
    // The user id is the last dash-separated segment of the subscription key
    public String getUserId(String subscriptionKey) {
        LOG.info("getUserId(subscriptionKey='<>')", subscriptionKey);
        // For example, "abc-12-345" gives "345", while "345" with no dash gives null. Long.valueOf
        // then throws NumberFormatException, which processStatistics catches.
        String[] keys = subscriptionKey.split("-");
        String usrId = null;
        if (keys.length >= 2) {
            usrId = keys[keys.length - 1];
        }
        return LOG.infoExit("getUserId returns '<>'", usrId);
    }
    @Override
    public String toString() {
        return "KafkaListener groupId:" + kafkaConfigGroup.getGroupId() + ", domains:" + domains;
    }
    /**
     * Each thread owns one KafkaConsumer, used and closed only on this thread. It is named from
     * the list size at creation, so the first thread is KafkaConsumer-0.
     */
    private class ConsumerThread extends Thread {
        private final KafkaConsumer<String, byte[]> consumer;
        volatile boolean isRunning = true;
        /**
         * Starts true, but the first subscribe waits until setTopics has supplied a non-null list.
         */
        volatile boolean topicsChanged = true;
        volatile List<String> topics = null;
        /**
         * Holds the topic names of the latest rebalance. Other threads read it through
         * isDomainReady, and access goes through its own lock.
         */
        private final List<String> topicAssignments = new ArrayList<>();
        public ConsumerThread(KafkaConsumer<String, byte[]> consumer) {
            this.consumer = consumer;
            setName("KafkaConsumer-" + consumerThreads.size());
        }
        public void run() {
            LOG.info("ConsumerThread.run() for " + getName());
            while (isRunning) {
                try {
                    // This locks the same monitor as setTopics, so the list and the flag are read
                    // together. A change made during a poll takes effect on the next pass.
                    synchronized(this) {
                        if (topicsChanged && topics != null) {
                            consumer.subscribe(topics, new RebalanceListener());
                            topicsChanged = false;
                        }
                    }
                    // poll blocks for up to 5 seconds, and a 500 ms pause follows each pass.
                    final ConsumerRecords<String, byte[]> records = consumer.poll(5000L);
                    if (!records.isEmpty()) {
                        processStatistics(records);
                    }
                    Thread.sleep(500);
                } catch (WakeupException e) {
                } catch (KafkaException e) {
                    LOG.info("kafka_consumer_exception " + e.getMessage());
                    LOG.catching(e);
                    // A Kafka error ends this thread; a new thread takes its place for the
                    // remaining domains.
                    isRunning = false;
                    // isRunning is cleared first, so this thread leaves its loop and closes its
                    // consumer after handing its topics to the replacement.
                    replaceConsumerThread(this);
                } catch (Exception e) {
                    // Other errors are logged only while the thread is meant to run, and the loop
                    // keeps polling.
                    if(isRunning) {
                        LOG.info("Thread_exception " + e.getMessage());
                        LOG.catching(e);
                    }
                }
            }
            consumer.close();
        }
        private void processStatistics(ConsumerRecords<String, byte[]> records) {
            for (ConsumerRecord<String, byte[]> record : records) {
                try {
                    // Each record is parsed on its own, so a bad record is logged and the rest of
                    // the batch still runs. Bodies that are neither StatisticsInfo nor StateUpdate
                    // are ignored.
                    Five9Event event = Five9Event.parseFrom(record.value());
                    if(event.getBody().is(StatisticsInfo.class)) {
                        final StatisticsInfo statsItem = event.getBody().unpack(StatisticsInfo.class);
                        String subscriptionId = statsItem.getSubscriptionId();
                        if(!subscriptionId.startsWith(STATSVCS_SUBSCRIPTION)) {
                            String userId = getUserId(subscriptionId);
                            // The header's organization id is passed as the domain id.
                            eventHandler.handleEvents(statsItem, event.getHeader().getOrgId(), Long.valueOf(userId));
                        }
                    }else if(event.getBody().is(StateUpdate.class)) {
                        final StateUpdate stateUpdate = event.getBody().unpack(StateUpdate.class);
                        String subscriptionId = stateUpdate.getSubscriptionId();
                        if(!subscriptionId.startsWith(STATSVCS_SUBSCRIPTION)) {
                            String userId = getUserId(subscriptionId);
                            eventHandler.handleEvents(stateUpdate, event.getHeader().getOrgId(), Long.valueOf(userId));
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    LOG.error("Unable to parse event: {}", e);
                } catch (NumberFormatException e) {
                    LOG.info("wrongSubscriptionFormat: {}  ",e);
                }
            }
        }
        public void setRunning(boolean running) {
            isRunning = running;
            if (!running) {
                // wakeup makes a blocked poll throw WakeupException, so the thread sees the stop
                // flag without waiting out the 5-second poll.
                consumer.wakeup();
            }
        }
        public synchronized void setTopics(List<String>topics) {
            this.topics = topics;
            topicsChanged = true;
        }
        public boolean isDomainReady(long domainId) {
            synchronized (topicAssignments) {
                // The domain is mapped to its topic name, which is then looked up among this
                // thread's assigned topics.
                return topicAssignments.contains(kafkaConfigGroup.getTopic(domainId));
            }
        }
        private class RebalanceListener implements ConsumerRebalanceListener {
            @Override
            public void onPartitionsAssigned(Collection<TopicPartition> partitions) {
                LOG.info("Rebalanced partitions, added={}", partitions);
                updateTopicAssignments(partitions);
                synchronized (topicAssignments) {
                    // This takes the largest partition count among the assigned topics, or 1 when
                    // none are assigned. For example, if a topic has 3 partitions, partitionCount
                    // becomes 3, and the next two new domains each add a thread.
                    int count = topicAssignments.stream().mapToInt(t -> consumer.partitionsFor(t).size()).max().orElse(1);
                    if (count > partitionCount) {
                        partitionCount = count;
                        LOG.info("New partitionCount={}",partitionCount);
                    }
                }
            }
            @Override
            public void onPartitionsRevoked(Collection<TopicPartition> partitions) {
                LOG.info("Rebalanced partitions, removed={}", partitions);
                updateTopicAssignments(partitions);
            }
            /**
             * This replaces the list with the distinct topic names of the given partitions. Both
             * callbacks run on the consumer thread during poll.
             */
            private void updateTopicAssignments(Collection<TopicPartition> partitions) {
                synchronized (topicAssignments) {
                    topicAssignments.clear();
                    topicAssignments.addAll(partitions.stream().map(p -> p.topic()).collect(Collectors.<String>toSet()));
                }
            }
        }
    }
}
