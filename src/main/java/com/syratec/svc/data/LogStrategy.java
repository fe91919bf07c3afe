/*
 * Declares a source-only package annotation that applies StrategyAutoLog settings: DEBUG for
 * public methods, TRACE for non-public ones, void exits logged, and Object's methods excluded.
 */
package com.syratec.svc.data;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PACKAGE)
@StrategyAutoLog(
 publicMethods = AutoLogLevel.DEBUG,
 nonPublicMethods = AutoLogLevel.TRACE,
 voidExit = LogVoidExit.YES,
 excludedParents = {Object.class}
)
@interface LogStrategy {
}
