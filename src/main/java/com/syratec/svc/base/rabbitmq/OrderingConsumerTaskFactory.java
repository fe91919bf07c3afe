/*
 * Runs the messages of each user one after another. Each delivery is wrapped in the default ack
 * task and queued under its user. Only the first message for an idle user yields a runnable to
 * submit, and that runnable drains the user's queue until it is empty. An array of monitors,
 * picked by user, guards each user's queue and flag, and the map holds a task only while that user
 * has work.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Envelope;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/** Runs the messages of one user in the order they came, one at a time; users run side by side. */
public abstract class OrderingConsumerTaskFactory implements IConsumerTaskFactory {
    private final Object[] locks;
    private final int lockTimeout;
    private final Map<String, OrderingConsumerTask> tasks = new ConcurrentHashMap<>();

    public OrderingConsumerTaskFactory(int numLocks, int lockTimeout) {
        // There is at least one lock even for a zero or negative numLocks, so the modulo below
        // never divides by zero.
        this.locks = new Object[Math.max(1, numLocks)];
        for (int i = 0; i < locks.length; i++) {
            locks[i] = new Object();
        }
        this.lockTimeout = lockTimeout;
    }

    protected abstract String extractUserId(Envelope envelope);

    public int getLockTimeout() {
        return lockTimeout;
    }

    private Object lockFor(String userId) {
        // floorMod keeps the index in range for negative hash codes: hash -7 with 4 locks gives 1.
        // extractUserId must not return null, or hashCode throws.
        return locks[Math.floorMod(userId.hashCode(), locks.length)];
    }

    @Override
    public Runnable getTaskForSubmit(Channel channel, String consumerTag, Envelope envelope,
                                     AMQP.BasicProperties properties, byte[] body, boolean sccQueue,
                                     RabbitMQListener.IProcessor processor, boolean autoAck, ExecutorService executor) {
        String userId = extractUserId(envelope);
        Runnable work = IConsumerTaskFactory.super.getTaskForSubmit(channel, consumerTag, envelope, properties, body,
                sccQueue, processor, autoAck, executor);
        synchronized (lockFor(userId)) {
            OrderingConsumerTask task = tasks.computeIfAbsent(userId, OrderingConsumerTask::new);
            task.queue.add(work);
            // A run is already draining this user's queue and will reach the new work, so nothing
            // is submitted.
            if (task.inProgress) {
                return null;
            }
            task.inProgress = true;
            return task;
        }
    }

    public class OrderingConsumerTask implements Runnable {
        private final String userId;
        private final Queue<Runnable> queue = new ArrayDeque<>();
        private boolean inProgress;

        OrderingConsumerTask(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            while (true) {
                Runnable next;
                synchronized (lockFor(userId)) {
                    next = queue.poll();
                    if (next == null) {
                        inProgress = false;
                        // The task is removed under the same lock as the empty poll, so a
                        // concurrent submit either queues its work before the poll or creates a
                        // fresh task after the removal.
                        tasks.remove(userId);
                        return;
                    }
                }
                try {
                    // Runs outside the lock, so other users who share the same lock are not held
                    // up during processing.
                    next.run();
                } catch (RuntimeException e) {
                    // a failed message must not hold back the later messages of this user
                }
            }
        }

        /** After a failed submit: sets whether a run is in progress, and drops the queued messages if ignore. */
        public void resetQueueAndTaskState(boolean inProgress, boolean ignore) {
            synchronized (lockFor(userId)) {
                this.inProgress = inProgress;
                if (ignore) {
                    queue.clear();
                    tasks.remove(userId);
                }
            }
        }
    }
}
