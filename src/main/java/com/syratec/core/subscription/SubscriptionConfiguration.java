/*
 * Mutable settings bean. Subscription reads its id and name from it, and toString lists all four
 * fields.
 */
package com.syratec.core.subscription;

/** Settings of a subscription bean: id, name, poll interval and whether events are built per user. */
public class SubscriptionConfiguration {
    private String id;
    private String name;
    /**
     * Interval in seconds.
     */
    private long updateIntervalSeconds;
    private boolean individual;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getUpdateIntervalSeconds() { return updateIntervalSeconds; }
    public void setUpdateIntervalSeconds(long updateIntervalSeconds) { this.updateIntervalSeconds = updateIntervalSeconds; }
    public boolean isIndividual() { return individual; }
    public void setIndividual(boolean individual) { this.individual = individual; }

    @Override
    public String toString() {
        return "SubscriptionConfiguration[id=" + id + ", name=" + name + ", updateIntervalSeconds="
                + updateIntervalSeconds + ", individual=" + individual + "]";
    }
}
