/*
 * Declares a package-level annotation whose auto-log strategy logs public methods at DEBUG and
 * non-public ones at TRACE, skips void exits and excludes Object as a parent.
 */
package com.syratec.svc.vcc.subscriptions;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(excludedParents = Object.class, voidExit = LogVoidExit.NO, publicMethods = AutoLogLevel.DEBUG, nonPublicMethods = AutoLogLevel.TRACE)
@interface LogStrategy {
}
