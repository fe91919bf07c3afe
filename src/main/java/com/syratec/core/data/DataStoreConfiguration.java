package com.syratec.core.data;

/** Name, time to live and TTL reset on read of one data store. */
public class DataStoreConfiguration {
    private String name;
    private int timeToLiveSeconds;
    private boolean resetTTLOnGet;

    /**
     * For setter-based setup; fields start null, 0 and false until set.
     */
    public DataStoreConfiguration() {
    }

    /**
     * Persistent, store type and loader are not set here and stay false and null.
     */
    public DataStoreConfiguration(String name, int timeToLiveSeconds, boolean resetTTLOnGet) {
        this.name = name;
        this.timeToLiveSeconds = timeToLiveSeconds;
        this.resetTTLOnGet = resetTTLOnGet;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getTimeToLiveSeconds() { return timeToLiveSeconds; }

    public void setTimeToLiveSeconds(int timeToLiveSeconds) { this.timeToLiveSeconds = timeToLiveSeconds; }

    public boolean isResetTTLOnGet() { return resetTTLOnGet; }

    public void setResetTTLOnGet(boolean resetTTLOnGet) { this.resetTTLOnGet = resetTTLOnGet; }

    // used by the VCC data store accessors: a persistent store keeps data past the session
    private boolean persistent;

    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }

    // Used by AgentSessionDataManager: the kind of server the store keeps records in.
    private StoreType storeType;

    public StoreType getStoreType() { return storeType; }
    public void setStoreType(StoreType storeType) { this.storeType = storeType; }

    // used by the VCC data stores: gives the value of a key that the store does not hold (AgentOptionsDataLoader)
    private IDataLoader loader;

    public IDataLoader getLoader() { return loader; }
    public void setLoader(IDataLoader loader) { this.loader = loader; }
}
