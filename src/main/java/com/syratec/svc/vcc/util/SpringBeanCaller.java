/*
 * Runs a callback against a Spring bean looked up by type when executed as a Runnable. Subclasses
 * supply invoke, and a failed lookup is logged as an error instead of thrown.
 */
package com.syratec.svc.vcc.util;

import com.syratec.core.app.SpringApplicationContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class SpringBeanCaller<T> implements Runnable {
    private static final Logger LOG = LogManager.getLogger(SpringBeanCaller.class);

    Class<T> serviceInterface;

    public SpringBeanCaller(Class<T> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    @Override
    public void run() {
        String[] beanNames = SpringApplicationContext.getBeanNamesForType(serviceInterface);
        if (beanNames != null && beanNames.length > 0) {
            // If several beans match, only the first name is used. cast throws ClassCastException
            // if that bean is not of the requested type.
            T service = serviceInterface.cast(SpringApplicationContext.getBean(beanNames[0]));

            if (service != null) {
                invoke(service);
            } else {
                LOG.error("Failed to get bean for name " + beanNames[0]);
            }
        } else {
            LOG.error("Failed to find bean for type " + serviceInterface);
        }
    }

    public abstract void invoke(T service);
}
