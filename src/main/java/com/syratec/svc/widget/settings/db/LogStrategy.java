package com.syratec.svc.widget.settings.db;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation sets the default logging policy for all the methods in the package where applied:
 * <ul>
 *     <li>All public methods will be logged (Entry, Exit) with DEBUG level</li>
 *     <li>All non-public methods will be logged (Entry, Exit) with TRACE level</li>
 *     <li>All void methods will be logged (Entry, Exit) without return value</li>
 *     <li>Methods inherited from java.lang.Object won't be logged</li>
 * </ul>
 */
@StrategyAutoLog(
        publicMethods = AutoLogLevel.DEBUG,
        nonPublicMethods = AutoLogLevel.TRACE,
        voidExit = LogVoidExit.YES,
        excludedParents = {Object.class})
@Target(ElementType.PACKAGE)
@Retention(RetentionPolicy.SOURCE)
@interface LogStrategy {
}
