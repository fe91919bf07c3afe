package com.syratec.core.throttle.concurrency;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose calls must not run at the same time within the given scope and name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Synchronize {
    String value() default "";

    /**
     * By default each user has their own lock.
     */
    ConcurrencyLevel level() default ConcurrencyLevel.USER;

    /**
     * SynchronizeManager's distributed locks are process-wide.
     */
    boolean distributed() default true;
}
