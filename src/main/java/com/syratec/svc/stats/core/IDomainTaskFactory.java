/*
 * Package-private factory that builds Runnable tasks to manage, unmanage, remanage or prepare
 * migration for one domain id.
 */
package com.syratec.svc.stats.core;

interface IDomainTaskFactory {

    Runnable createManageDomainTask(long domainId);

    Runnable createUnmanageDomainTask(long domainId);

    Runnable createRemanageDomainTask(long domainId);

    Runnable createPrepareToMigrateDomainTask(long domainId);

}
