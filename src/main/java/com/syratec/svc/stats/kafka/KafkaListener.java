package com.syratec.svc.stats.kafka;

import com.syratec.event.envelope.Five9Event;
import com.syratec.event.statistic.StatisticsInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.StatsKey;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;

/**
 * Class to manage a KafkaConsumer thread for a group of managed domains.
 */
public class KafkaListener {
	private static final ILogger LOG = Log4jLogger.build(KafkaListener.class);

	private final KafkaConfigurationGroup kafkaConfigGroup;
	private final IKafkaEventHandler eventHandler;
	private List<ConsumerThread> consumerThreads = new ArrayList<>();
	private final Set<Long> domains = new HashSet<>();
	private int partitionCount = 1;

	/**
	 * Consumer threads are created lazily by addDomain, up to partitionCount.
	 */
	public KafkaListener(KafkaConfigurationGroup kafkaConfigGroup, IKafkaEventHandler eventHandler) {
		this.kafkaConfigGroup = kafkaConfigGroup;
		this.eventHandler = eventHandler;
	}

	/**
	 * Add a domain to the monitored set, subscribe to the KafkaConsumer, starting a new consumer thread if needed.
	 * @param domainId
	 */
	public void addDomain(long domainId) {
		LOG.info("addDomain(domainId='<>')", domainId);
		ConsumerThread consumerThread = null;
		synchronized (domains) {
			if (!domains.add(domainId)) {
				// this domain is already managed
				return;
			}
			try {
				// Only adds a consumer while there are fewer threads than the largest partition
				// count seen, so extra consumers in the group do not sit idle; partitionCount
				// starts at 1 and only grows through rebalances.
				if (consumerThreads.size() < partitionCount) {
					consumerThread = new ConsumerThread(new KafkaConsumer<>(kafkaConfigGroup.getConsumerConfig(domainId)));
					consumerThreads.add(consumerThread);
				}

				// Every thread, new or old, gets the full topic list for all domains, including
				// the one just added.
				resetSubscribeTopics();
			}
			catch (Exception e) {
				LOG.error("Unable to create ConsumerThread for domain={}, e={}", domainId, e);
				// Rolls back the add so a later call can retry this domain.
				domains.remove(domainId);
				return;
			}
		}
		// Started outside the lock so the thread's startup does not hold up other callers on
		// domains.
		if (consumerThread != null) {
			// only need to start it when added to consumerThreads
			consumerThread.start();
		}
	}

	/**
	 * Wait for domain to be allocated to a consumer thread (and Kafka partition) in order to receive events.
	 * @param domainId
	 */
	public void waitForDomainReady(long domainId) {
		LOG.info("waitForDomainReady(domainId='<>')", domainId);

		boolean isReady = false;
		try {
			int waitCount = 0;
			// Polls readiness once a second, about 30 checks in all; on timeout or interrupt it
			// only logs and returns, so callers may proceed before events arrive.
			while (!isReady && (waitCount++) < 30) {
				// wait for up to 30 seconds to be able to receive events for the added domain
				synchronized (domains) {
					isReady = consumerThreads.stream().anyMatch(t -> t.isDomainReady(domainId));
				}
				if (!isReady) {
					Thread.sleep(1000);
				}
			}
		}
		catch (InterruptedException e) {
			LOG.error("Thread unexpectedly interrupted, e={}", e);
		}
		if (!isReady) {
			LOG.warn("Timeout waiting for Kafka consumer to become ready for domainId={}", domainId);
		}
	}

	/**
	 * Remove a domain from the monitored set of domains.  If it is the last domain being monitored by this
	 * listener, shut down the underlying KafkaConsumer threads.
	 * @param domainId
	 */
	public void removeDomain(long domainId) {
		LOG.info("removeDomain(domainId='<>')", domainId);

		synchronized (domains) {
			if (domains.remove(domainId)) {
				if (domains.isEmpty()) {
					// With no domains left every thread is stopped and dropped; the next addDomain
					// starts a new thread.
					consumerThreads.stream().forEach(t -> t.setRunning(false));
					consumerThreads.clear();
				} else
					resetSubscribeTopics();
			}
		}
	}

	/**
	 * Caller must hold the domains lock, because the stream reads the domains set.
	 */
	private void resetSubscribeTopics() {
		LOG.debug("resetSubscribeTopics()");
		// each consumer thread picks up the new topics on its next loop
		List<String> topics = domains.stream().map(d -> kafkaConfigGroup.getTopic(d)).collect(Collectors.toList());
		consumerThreads.stream().forEach(t -> t.setTopics(topics));
	}

	/**
	 * Drops a consumer thread that has stopped on its own and starts a new one for the remaining domains.
	 */
	private void replaceConsumerThread(ConsumerThread stopped) {
		ConsumerThread replacement = null;
		synchronized (domains) {
			if (!consumerThreads.remove(stopped) || domains.isEmpty()) {
				return;
			}
			try {
				replacement = new ConsumerThread(new KafkaConsumer<>(kafkaConfigGroup.getConsumerConfig(domains.iterator().next())));
				consumerThreads.add(replacement);
				resetSubscribeTopics();
			}
			catch (Exception e) {
				LOG.error("Unable to replace ConsumerThread, e={}", e);
				return;
			}
		}
		replacement.start();
	}

	/**
	 * Returns the configuration group for this Kafka listener.
	 */
	public KafkaConfigurationGroup getConfigGroup() {
		LOG.info("getConfigGroup()");
		return LOG.infoExit("getConfigGroup returns '<>'", kafkaConfigGroup);
	}

	@Override
	public String toString() {
		return "KafkaListener groupId:" + this.kafkaConfigGroup.getGroupId() + ", domains:" + domains;
	}

	private class ConsumerThread extends Thread {
		private final KafkaConsumer<String, byte[]> consumer;
		volatile boolean isRunning = true;
		volatile boolean topicsChanged = true;
		volatile List<String> topics = null;
		private final List<String> topicAssignments = new ArrayList<>();

		public ConsumerThread(KafkaConsumer<String, byte[]> consumer) {
			this.consumer = consumer;
			// Named from the list size before this thread is added, so threads are numbered 0, 1,
			// 2 and so on.
			this.setName("KafkaConsumer-" + consumerThreads.size());
		}

		@Override
		public void run() {
			LOG.info("ConsumerThread.run() for " + this.getName());

			while (isRunning) {
				try {
					synchronized (this) {
						// Resubscribes under the thread's monitor so a concurrent setTopics cannot
						// change the list between the subscribe call and the flag reset.
						if (topicsChanged && topics != null) {
							consumer.subscribe(topics, new RebalanceListener());
							topicsChanged = false;
						}
					}
					// Waits up to 5000 ms; wakeup() from setRunning(false) breaks this wait so the
					// loop can see isRunning and exit.
					ConsumerRecords<String, byte[]> records = consumer.poll(5000);
					if(records.isEmpty()) continue;

					processStatistics(records);
				} catch (WakeupException ex) {
					continue;
				} catch (KafkaException ex) {
					LOG.catching(ex);
					isRunning = false;
					replaceConsumerThread(this);
				} catch (Exception ex) {
					if (isRunning) { // only log if never stopped-in-flight
						LOG.catching(ex);
					}
				}
			}
			// Closed on the consumer's own thread, since KafkaConsumer is not safe for use from
			// more than one thread.
			consumer.close();
		}

		private void processStatistics(ConsumerRecords<String, byte[]> records) {
			// Items sharing a stats key are batched so the handler gets one call per key per poll;
			// user-keyed items go out one at a time as they arrive.
			ListMultimap<StatsKey, StatisticsInfo> statsItems = ArrayListMultimap.create();
			records.forEach(record -> {
				try {
					Five9Event event = Five9Event.parseFrom(record.value());
					if (event.getBody().is(StatisticsInfo.class)) {
						StatisticsInfo statsItem = event.getBody().unpack(StatisticsInfo.class);
						KafkaSubscriptionKey key = new KafkaSubscriptionKey(statsItem.getSubscriptionId());
						if (key.getStatsKey() != null) {
							statsItems.put(key.getStatsKey(), statsItem);
						} else if (key.getUserId() != null) {
							// A domain id in the subscription key wins; otherwise the org id from
							// the event header is used.
							long domainId = key.getDomainId() != null? key.getDomainId() : event.getHeader().getOrgId();
							eventHandler.handleEvents(statsItem, domainId, key.getUserId());
						}
					} else {
						LOG.warn("Unexpected kafka event: {}", event.toString());
					}
				} catch (InvalidProtocolBufferException e) {
					// A record that cannot be parsed is skipped; the rest of the batch still goes
					// through.
					LOG.error("Unable to parse event: {}", e);
				}
			});
			statsItems.asMap().entrySet().forEach(entry -> eventHandler.handleEvents(entry.getValue(), entry.getKey()));
		}

		public void setRunning(boolean running) {
			this.isRunning = running;
			if (!running)
				consumer.wakeup();
		}

		public synchronized void setTopics(List<String> topics) {
			this.topics = topics;
			topicsChanged = true;
		}

		/**
		 * A domain counts as ready only once this consumer holds at least one partition of that
		 * domain's topic.
		 */
		public boolean isDomainReady(long domainId) {
			synchronized(topicAssignments) {
				return topicAssignments.contains(kafkaConfigGroup.getTopic(domainId));
			}
		}

		private class RebalanceListener implements ConsumerRebalanceListener {
			public void onPartitionsAssigned(Collection<TopicPartition> partitions) {
				LOG.info("Rebalanced partitions, added={}", partitions);
				updateTopicAssignments(partitions);
				// calculate the partitionCount for topics we are assigned partitions in
				synchronized (topicAssignments) {
					// Uses the largest partition count among assigned topics, or 1 if none are
					// assigned; partitionCount only ever grows, so addDomain may add more threads.
					int count = topicAssignments.stream().mapToInt(t -> consumer.partitionsFor(t).size()).max().orElse(1);
					if (count > partitionCount) {
						partitionCount = count;
						LOG.info("New partitionCount={}", partitionCount);
					}
				}
			}

			/**
			 * Revocation also replaces the tracked set, here with the revoked partitions' topics.
			 */
			public void onPartitionsRevoked(Collection<TopicPartition> partitions) {
				LOG.info("Rebalanced partitions, removed={}", partitions);
				updateTopicAssignments(partitions);
			}

			private void updateTopicAssignments(Collection<TopicPartition> partitions) {
				// just keep track of the distinct topics that we are assigned partitions in
				synchronized(topicAssignments) {
					// Replaces the set rather than merging it, so it reflects only the last
					// callback's partitions.
					topicAssignments.clear();
					topicAssignments.addAll(partitions.stream().map(p -> p.topic()).collect(Collectors.toSet()));
				}
			}
		}
	}
}
