package com.syratec.svc.vcc.interfaces;

/**
 * Delay-based tasks keyed by String id; one id holds at most one pending task.
 */
public interface IScheduledTaskVCCService {
    /**
     * Set (create or replace existing) delayed task identified by id
     */
    public void updateTask(String id, Runnable task, long delay);

    /**
     * Atomic operation: create task delayed for specified delay if task with such id does not exists. Operation is
     * guaranteed to be executed at most once
     */
    public void uniqueTask(String id, Runnable task, long delay);

    /**
     * Cancel the task and atomically removes it from scheduled tasks map
     */
    public void cancelTask(String id);
}
