package com.syratec.svc.stats.core;

/**
 * A listener that receives calls to start or stop handling individual domains.
 */
public interface IDomainControllerListener {

    /**
     * Use this method to stop processing domain data and stop requests for getting domain
     */
    void unmanageDomain(long domainId);

    /**
     * Use this method to perform any action with the domain is switched over.
     */
    void manageDomain(long domainId);

    /**
     * Prepare to migrate domain.
     * This method is called before migrating domain to another farm.
     */
    default void prepareToMigrateDomain(long domainId) {

    }
}
