/*
 * Schedules delayed tasks by id, and the latest signature stored for an id in a shared data store
 * decides whether a queued run still executes. Each scheduling call creates a random signature and
 * records it through updateSignature. If that reports a change, a runnable is queued on the
 * executor. When the runnable fires, taskCancelled checks that its signature is still the stored
 * one and removes the entry, so rescheduling or cancelling an id makes earlier queued runs skip.
 * The two store methods are called through selfPrivate, the bean taken from the Spring context,
 * rather than on this. Both init and setApplicationContext must run before any task is scheduled.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.concurrent.SessionAwareRunnable;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.svc.vcc.impl.data.DataStoreAccessor;
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ScheduledTaskVCCServiceImpl extends BaseVCCService
        implements IScheduledTaskVCCService, IScheduledTaskVCCServicePrivate, ApplicationContextAware {
    private static final Logger LOG = LogManager.getLogger(ScheduledTaskVCCServiceImpl.class);

    private static final String DS_SCHEDULED_TASKS = "scheduled_tasks";
    private static final int DEFAULT_POOL_SIZE = 20;
    private static final String PROP_SCHEDULED_TASK_SVC_POOL_SIZE = "freedom.scheduled_task_svc.exec_pool_size";

    @Resource private IAsyncMonitor asyncMonitor;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Holds a map from task id to the signature of its latest scheduling; a null map means no task
     * has been stored yet.
     */
    private final DataStoreAccessor<HashMap<String, String>> tasksDataStore =
            createDataStoreAccessor(DS_SCHEDULED_TASKS);

    private IScheduledTaskVCCServicePrivate selfPrivate;
    @Resource(name = "entityUtil") EntityUtil entityUtil;

    @PostConstruct
    public void init() {
        // The pool size comes from the named property and falls back to 20 when the property is
        // not set.
        int poolSize = entityUtil.getInt(PROP_SCHEDULED_TASK_SVC_POOL_SIZE, DEFAULT_POOL_SIZE);
        scheduledExecutorService = asyncMonitor.createScheduledExecutorService(poolSize, DS_SCHEDULED_TASKS);
        LOG.info("Init: pool size = {}", poolSize);
    }

    @Override
    public void updateTask(String taskId, Runnable task, long delayMillis) {
        // Always stores a new signature and queues a new run. For example, scheduling id "x" twice
        // leaves two queued runs, and only the second still matches the stored signature, so the
        // first skips.
        scheduleTask(false, taskId, task, delayMillis);
    }

    @Override
    public void uniqueTask(String taskId, Runnable task, long delayMillis) {
        // Queues a run only when the id had no stored signature; if one exists, updateSignature
        // returns false and nothing new is queued.
        scheduleTask(true, taskId, task, delayMillis);
    }

    @Override
    public void cancelTask(String taskId) {
        LOG.entry(taskId);
        // Unschedule specified task, if any.
        selfPrivate.updateSignature(taskId, null, false);
    }

    private void scheduleTask(boolean unique, String taskId, Runnable task, long delayMillis) {
        // The fresh signature ties the queued run to this particular scheduling of the id.
        String signature = UUID.randomUUID().toString();
        LOG.trace("updateTask " + taskId + " signature " + signature);
        if (selfPrivate.updateSignature(taskId, signature, unique)) {
            // Put task to internal queue
            scheduledExecutorService.schedule(new SessionAwareRunnable() {
                @Override
                public void execute() throws Exception {
                    // The task runs only while its signature is still the stored one.
                    // taskCancelled also removes the entry, so each signature runs at most once.
                    if (!selfPrivate.taskCancelled(taskId, signature)) {
                        task.run();
                    }
                }

                @Override
                public void onError(Exception e) {
                    LOG.error("Failed to process scheduled task id=" + taskId + " with signature=" + signature, e);
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    @Synchronize
    @Override
    public boolean taskCancelled(String taskId, String signature) {
        HashMap<String, String> tasks = tasksDataStore.get();
        // A missing map, a missing id or a different signature all count as cancelled.
        if ((tasks == null) || (!signature.equals(tasks.get(taskId)))) {
            // Current task was cancelled or registered with another signature
            return true;
        } else {
            tasks.remove(taskId);
            tasksDataStore.set(tasks);
            return false;
        }
    }

    @Synchronize
    @Override
    public boolean updateSignature(String taskId, String signature, boolean unique) {
        boolean changed = false;
        HashMap<String, String> tasks = tasksDataStore.get();
        if (signature == null) {
            // No signature given: cancel the task
            if (tasks != null) {
                // A cancel counts as a change only when an entry was actually removed.
                changed = (tasks.remove(taskId) != null);
            }
        } else {
            if (tasks == null) {
                tasks = new HashMap<>();
            }
            String oldSignature = tasks.put(taskId, signature);
            // For example: with no earlier signature the result is true; with an earlier one,
            // unique=false gives true and unique=true gives false.
            changed = (oldSignature == null) || (!unique);
        }
        // The store is written only on a change, and the return value tells scheduleTask whether
        // to queue.
        if (changed) {
            tasksDataStore.set(tasks);
            return true;
        } else {
            return false;
        }
    }

    // Self reference taken from the Spring context
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        selfPrivate = applicationContext.getBean(IScheduledTaskVCCServicePrivate.class);
    }
}
