/*
 * Turns Spring context events of the root context into STARTED and STOPPED notices for
 * IAppStateChangeListener beans. Listeners are sorted by descending priority. Synchronous ones are
 * called in that order on the event thread, and the rest follow in the same order on one new
 * daemon thread. A listener's RuntimeException is logged and does not stop the others.
 */
package com.syratec.core.lifecycle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

/** Tells every IAppStateChangeListener bean that the program started (context ready) or stopped (context closing). */
public class AppStateNotifier implements ApplicationListener<ApplicationContextEvent> {
    private static final Logger LOG = LogManager.getLogger(AppStateNotifier.class);

    @Override
    public void onApplicationEvent(ApplicationContextEvent event) {
        ApplicationContext context = event.getApplicationContext();
        // Events from child contexts are skipped, so their refreshes and closes send no notices.
        if (context.getParent() != null) {
            return;
        }
        if (event instanceof ContextRefreshedEvent) {
            notify(context, AppState.STARTED);
        } else if (event instanceof ContextClosedEvent) {
            notify(context, AppState.STOPPED);
        }
    }

    private static void notify(ApplicationContext context, AppState state) {
        StateChangeEvent change = new StateChangeEvent(state);
        List<IAppStateChangeListener> listeners = new ArrayList<>(context.getBeansOfType(IAppStateChangeListener.class).values());
        // Sorts higher priority first, for example 10, 5, 0. The sort is stable, so equal
        // priorities keep the order the bean map gave.
        listeners.sort(Comparator.comparingInt(IAppStateChangeListener::getPriority).reversed());
        List<IAppStateChangeListener> async = new ArrayList<>();
        for (IAppStateChangeListener listener : listeners) {
            if (listener.isSynchronous()) {
                tell(listener, change);
            } else {
                async.add(listener);
            }
        }
        if (!async.isEmpty()) {
            // All asynchronous listeners share this one thread, which starts after every
            // synchronous listener has been called. It is a daemon thread, so it does not keep the
            // JVM alive.
            Thread t = new Thread(() -> async.forEach(l -> tell(l, change)), "app-state-" + state);
            t.setDaemon(true);
            t.start();
        }
    }

    private static void tell(IAppStateChangeListener listener, StateChangeEvent change) {
        try {
            listener.stateChanged(change);
        } catch (RuntimeException e) {
            LOG.error("{} failed on {}", listener, change, e);
        }
    }
}
