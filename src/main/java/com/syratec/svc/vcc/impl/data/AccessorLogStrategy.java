package com.syratec.svc.vcc.impl.data;

import com.syratec.logging.annotation.AutoLogLevel;
import com.syratec.logging.annotation.LogVoidExit;
import com.syratec.logging.annotation.StrategyAutoLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Logging strategy for data accessor classes that logs entries and exits of
 * public methods at level TRACE, without logging non-public methods or exits of void methods.
 */
@Target( ElementType.PACKAGE )
@Retention( RetentionPolicy.SOURCE )
@StrategyAutoLog( 
        publicMethods = AutoLogLevel.TRACE,
        nonPublicMethods = AutoLogLevel.NONE,
        voidExit = LogVoidExit.NO, 
        excludedParents = {Object.class}
 )
@interface AccessorLogStrategy {
}
