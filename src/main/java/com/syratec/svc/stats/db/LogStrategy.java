/*
 * Package annotation setting the automatic logging policy: DEBUG for public methods, TRACE for
 * non-public ones, logged void exits, and Object listed as an excluded parent.
 */
package com.syratec.svc.stats.db;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StrategyAutoLog(
	publicMethods = AutoLogLevel.DEBUG,
	nonPublicMethods = AutoLogLevel.TRACE,
	voidExit = LogVoidExit.YES,
	excludedParents = {Object.class}
)
@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@interface LogStrategy {
}
