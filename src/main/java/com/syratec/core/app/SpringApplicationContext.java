package com.syratec.core.app;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Gives code that Spring does not build access to the program's beans. Defined as a bean in the
 * main context, so Spring hands it the context at start.
 */
public class SpringApplicationContext implements ApplicationContextAware {

    /**
     * Static so the static lookups reach it; volatile so threads other than the one Spring starts
     * on see it once set.
     */
    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    /**
     * Null until Spring has called setApplicationContext.
     */
    public static ApplicationContext getApplicationContext() {
        return context;
    }

    /** The bean of that name, or null when there is none. */
    public static Object getBean(String name) {
        return containsBean(name) ? context.getBean(name) : null;
    }

    public static boolean containsBean(String name) {
        return context != null && context.containsBean(name);
    }

    public static String[] getBeanNamesForType(Class<?> type) {
        // Before the context is set, the lookups give empty results instead of failing.
        return context == null ? new String[0] : context.getBeanNamesForType(type);
    }

    public static <T> Map<String, T> getBeansOfType(Class<T> type) {
        return context == null ? java.util.Collections.emptyMap() : context.getBeansOfType(type);
    }
}
