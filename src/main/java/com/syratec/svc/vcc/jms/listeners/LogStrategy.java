package com.syratec.svc.vcc.jms.listeners;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A way of injecting Logging code to each method in the current package. Removes the need of referencing the Logger in every single method.
 * <ul>
 *     <li><strong>INFO</strong> level logging on public methods, TRACE for non-public.</li>
 * </ul>
 */
@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(
        nonPublicMethods = AutoLogLevel.TRACE,
        publicMethods = AutoLogLevel.INFO,
        voidExit = LogVoidExit.YES,
        excludedParents = Object.class
)
@interface LogStrategy {
}
