/*
 * Gathers every Spring bean of a given type once the application reaches STARTED and exposes them
 * as an unmodifiable list. Until then getServices returns an empty list. init and getServices are
 * both synchronized on the holder, so a reader sees either the old list or the complete new one.
 * The holder reports priority 0 and asynchronous handling for state change events.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.lifecycle.AppState;
import com.syratec.core.lifecycle.IAppStateChangeListener;
import com.syratec.core.lifecycle.StateChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ServicesHolder<T> implements IAppStateChangeListener {

    private static final Logger LOG = LogManager.getLogger(ServicesHolder.class);
    private final Class<T> clazz;
    /**
     * This stays the empty list until init finds at least one bean.
     */
    private Collection<T> services = Collections.emptyList();

    ServicesHolder(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected synchronized Collection<T> getServices() {
        return services;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void stateChanged(StateChangeEvent event) {
        if (event.getState() == AppState.STARTED) {
            init();
        }
    }

    private synchronized void init() {
        LOG.entry(getClass().getName());
        List<T> services = new ArrayList<>();
        String[] beans = SpringApplicationContext.getBeanNamesForType(clazz);
        // When no bean names are found, the current list is left as it is.
        if (beans != null && beans.length > 0) {
            for (String bean : beans) {
                // The cast is unchecked; it is valid because the names come from a lookup by the
                // same type.
                T b = (T) SpringApplicationContext.getBean(bean);
                // The holder skips itself in case it is one of the beans of the requested type.
                if (b != null && b != this) {
                    LOG.trace("+ {}", b.getClass().getName());
                    services.add(b);
                }
            }

            // The list is built fully first and then published in one assignment, as an
            // unmodifiable list.
            this.services = Collections.unmodifiableList(services);
        }
        LOG.exit(getClass().getName());
    }
}
