/*
 * Two overloads of safeCreateBean do the same lookup and differ only in the logger type they
 * report to. Each turns an absent bean or a failed creation into null.
 */
package com.syratec.core.app;

import com.syratec.logging.ILogger;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/** Looks up optional beans: a bean that is not defined or fails to start gives null, logged. */
public final class SpringBeansHelper {

    private SpringBeansHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T safeCreateBean(ApplicationContext applicationContext, String beanName, ILogger log) {
        try {
            // A null context takes the same path as an undefined bean: a warning and null.
            if (applicationContext != null && applicationContext.containsBean(beanName)) {
                // The cast is unchecked, so a bean of the wrong type fails with ClassCastException
                // where the caller assigns it, not here.
                return (T) applicationContext.getBean(beanName);
            }
            log.warn("Bean '" + beanName + "' is not defined");
        } catch (BeansException e) {
            log.error("Unable to create bean '" + beanName + "'", e);
        }
        return null;
    }

    // used by SocialServiceImpl, which passes a log4j Logger
    @SuppressWarnings("unchecked")
    public static <T> T safeCreateBean(ApplicationContext applicationContext, String beanName, org.apache.logging.log4j.Logger log) {
        try {
            if (applicationContext != null && applicationContext.containsBean(beanName)) {
                return (T) applicationContext.getBean(beanName);
            }
            log.warn("Bean '" + beanName + "' is not defined");
        } catch (BeansException e) {
            log.error("Unable to create bean '" + beanName + "'", e);
        }
        return null;
    }
}
