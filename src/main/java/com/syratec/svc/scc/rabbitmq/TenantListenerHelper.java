/*
 * Keeps RabbitMQ listeners per tenant: one shared tenant listener, plus one listener per user and
 * one per supervisor, all built through the injected Builder. Each tenant id maps to a Descriptor
 * holding these listeners and to its own ReentrantLock. The lock serializes creating and
 * destroying the tenant listener. The tenant listener is built when a user listener is added and
 * it is null, and destroyed when the last user listener is removed; supervisor listeners never
 * touch it. Destruction is done by a consumer the caller supplies; if it throws, the listener
 * stays registered so a later removal can retry.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class TenantListenerHelper {
    /**
     * Factory callbacks; the per-user and per-supervisor ones run only when no listener is already
     * stored under that user id.
     */
    interface Builder {
        RabbitMQListener userListener(long tenantId, String userId);
        RabbitMQListener tenantListener(long tenantId);
        RabbitMQListener supervisorListener(long tenantId, String userId);
    }

    private static final ILogger LOG = Log4jLogger.build(TenantListenerHelper.class);

    /**
     * Entries are never removed, so each tenant id ever seen keeps its lock for the life of this
     * helper.
     */
    private final ConcurrentHashMap<Long, ReentrantLock> tenantLocks = new ConcurrentHashMap<>();

    private final Builder builder;
    public TenantListenerHelper(Builder builder) {
        this.builder = builder;
    }

    private Lock getLock(long tenantId) {
        // computeIfAbsent makes concurrent callers for the same tenant share one lock instance.
        return tenantLocks.computeIfAbsent(tenantId, t -> new ReentrantLock());
    }

    private static class Descriptor {
        /**
         * Null while no tenant listener exists.
         */
        private volatile RabbitMQListener tenant;
        private final ConcurrentHashMap<String, RabbitMQListener> users = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, RabbitMQListener> supervisors = new ConcurrentHashMap<>();

        private boolean doUnderLock(Lock lock, Supplier<Boolean> func) {
            lock.lock();
            try {
                return func.get();
            } finally {
                lock.unlock();
            }
        }

        /**
         * The null check runs under the tenant lock, so two first users arriving together build
         * only one tenant listener.
         */
        private void buildTenantListener(Builder builder, long tenantId, Lock lock) {
            doUnderLock(lock, () -> {
                if (tenant == null) {
                    tenant = builder.tenantListener(tenantId);
                }
                return true;
            });
        }

        public void createListener(Builder builder, long tenantId, String userId, Lock lock,
                                   boolean isSupervisor) {
            if (isSupervisor) {
                // A repeated create for the same supervisor id keeps the existing listener and
                // does not call the builder again.
                supervisors.computeIfAbsent(userId, sl -> builder.supervisorListener(tenantId, userId));
            } else {
                // Every user create also calls buildTenantListener, which rebuilds the tenant
                // listener if an earlier removal destroyed it.
                users.computeIfAbsent(userId, ul -> builder.userListener(tenantId, userId));
                // don't take action on a tenant listener when opening or closing a supervisor one
                buildTenantListener(builder, tenantId, lock);
            }
        }

        public void removeListener(String userId, Lock lock, boolean isSupervisor,
                                   Consumer<RabbitMQListener> listenerDestroyer) {
            RabbitMQListener listener;
            if (isSupervisor) {
                // The listener is taken out of the map before it is destroyed; if nothing was
                // stored under this id, the method returns without side effects.
                listener = supervisors.remove(userId);
            } else {
                listener = users.remove(userId);
            }
            if (listener == null) {
                return;
            }
            try {
                listenerDestroyer.accept(listener);
            } catch (Exception e) {
                LOG.error("Couldn't destroy " + (isSupervisor ? "supervisor" : "user") + " listener", e);
                // keep this one in the map to try later
                if (isSupervisor) {
                    // Putting the listener back lets a later removeListener call retry the
                    // destroy.
                    supervisors.put(userId, listener);
                } else {
                    users.put(userId, listener);
                }
                return;
            }

            // don't take action on a tenant listener when opening or closing a supervisor one
            if (!isSupervisor) {
                // Emptiness is checked under the lock. With users {a, b}, removing a leaves the
                // tenant listener in place; removing b empties the map and destroys it. A failed
                // destroy leaves tenant non-null, so the next user removal tries again.
                doUnderLock(lock, () -> {
                    if (tenant != null && users.isEmpty()) {
                        LOG.info("no more user listeners, removing tenant listener");
                        try {
                            listenerDestroyer.accept(tenant);
                        } catch (Exception e) {
                            LOG.error("Couldn't destroy tenant listener", e);
                            // keep the tenant listener to try later
                            return false;
                        }
                        tenant = null;
                    }
                    return true;
                });
            }
        }
    }

    private final ConcurrentHashMap<Long, Descriptor> descriptors = new ConcurrentHashMap<>();

    /**
     * Returns false instead of throwing when the builder or the destroy path raises, and logs the
     * exception at debug level.
     */
    public boolean createListener(long tenantId, String userId, boolean isSupervisor) {
        LOG.debug("createListener(tenantId='<>', userId='<>', isSupervisor='<>')", tenantId, userId, isSupervisor);
        try {
            descriptor(tenantId).createListener(builder, tenantId, userId, getLock(tenantId), isSupervisor);
            return LOG.debugExit("createListener returns '<>'", true);
        } catch (Exception e) {
            LOG.debug("Exception during creation of tenant listener [tenantId:{}, userId:{}]: {}", tenantId, userId, e, e);
            return LOG.debugExit("createListener returns '<>'", false);
        }
    }

    public void removeListener(long tenantId, String userId, boolean isSupervisor,
                               Consumer<RabbitMQListener> listenerDestroyer) {
        LOG.debug("removeListener(tenantId='<>', userId='<>', isSupervisor='<>', listenerDestroyer='<>')",
                tenantId, userId, isSupervisor, listenerDestroyer);
        try {
            // Uses get rather than descriptor(), so removing from an unknown tenant creates no
            // entries.
            Descriptor descriptor = descriptors.get(tenantId);
            if (descriptor != null) {
                descriptor.removeListener(userId, getLock(tenantId), isSupervisor, listenerDestroyer);
            }
        } catch (Exception e) {
            // don't let the exception leak upward
            LOG.error("Exception cleaning up maps for tenantId:{}, userId:{}", tenantId, userId, e);
        }
    }

    /**
     * When two threads race, putIfAbsent keeps the first Descriptor and the loser adopts it, so
     * all callers share one instance per tenant.
     */
    private Descriptor descriptor(long tenantId) {
        Descriptor descriptor = descriptors.get(tenantId);
        if (descriptor == null) {
            descriptor = new Descriptor();
            Descriptor old = descriptors.putIfAbsent(tenantId, descriptor);
            if (old != null) {
                descriptor = old;
            }
        }
        return descriptor;
    }
}
