/*
 * Spring factory that builds the ILongLockManager bean by asking the injected distributed lock
 * factory for a long lock manager.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.foundation.lock.distributed.ILongLockManager;

import javax.annotation.Resource;

import org.springframework.beans.factory.FactoryBean;

public class LongLockManagerFactoryBean implements FactoryBean<ILongLockManager> {

    @Resource
    private IDistributedLockFactory distributedLockFactory;

    @Override
    public ILongLockManager getObject() throws Exception {
        // Because isSingleton returns true, Spring calls this once and hands the same manager to
        // every injection point.
        return distributedLockFactory.createLongLockManager();
    }

    @Override
    public Class<?> getObjectType() {
        return ILongLockManager.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

}
