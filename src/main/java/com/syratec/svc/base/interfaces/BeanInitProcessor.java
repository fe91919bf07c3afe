package com.syratec.svc.base.interfaces;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Calls initialize() on every IBeanInitProcessor bean once the context is refreshed, when every
 * bean that they look up exists.
 */
public class BeanInitProcessor implements ApplicationListener<ContextRefreshedEvent> {

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // ContextRefreshedEvent comes again on each refresh and from child contexts, so initialize
        // may run more than once.
        event.getApplicationContext().getBeansOfType(IBeanInitProcessor.class)
                .values().forEach(IBeanInitProcessor::initialize);
    }
}
