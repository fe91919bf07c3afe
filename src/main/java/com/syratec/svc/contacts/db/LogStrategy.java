/*
 * Package-level annotation, kept only in source, that sets automatic logging for this package:
 * DEBUG for public methods, TRACE for the others, logged exits for void methods, and methods
 * inherited from Object left out.
 */
package com.syratec.svc.contacts.db;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
@Retention(RetentionPolicy.SOURCE)
@StrategyAutoLog(
		publicMethods = AutoLogLevel.DEBUG,
		nonPublicMethods = AutoLogLevel.TRACE,
		voidExit = LogVoidExit.YES,
		excludedParents = Object.class
)
@interface LogStrategy{}
