package com.syratec.svc.irc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of an application controller that may be called across the cluster; broadcast calls go to every node. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AppMethod {
    /**
     * False by default, so a marked method is not sent to every node unless set.
     */
    boolean broadcast() default false;
}
