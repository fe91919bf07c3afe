/*
 * Declares a source-only package annotation whose StrategyAutoLog settings log public methods at
 * INFO, non-public ones at TRACE, log void method exits too, and exclude Object as a parent.
 */
package com.syratec.svc.vcc.db;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StrategyAutoLog(publicMethods = AutoLogLevel.INFO, nonPublicMethods = AutoLogLevel.TRACE, voidExit = LogVoidExit.YES, excludedParents = {Object.class})
@Target(ElementType.PACKAGE)
@Retention(RetentionPolicy.SOURCE)
@interface LogStrategy {}
