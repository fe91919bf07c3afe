/*
 * Holds a config's active and removed flags; both are volatile, so a change made on one thread is
 * seen on others.
 */
package com.syratec.core.db.data;

public class EntityStatus {
    private volatile boolean active = true;
    private volatile boolean removed;

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }

    @Override
    public String toString() { return "EntityStatus{active=" + active + ", removed=" + removed + '}'; }
}
