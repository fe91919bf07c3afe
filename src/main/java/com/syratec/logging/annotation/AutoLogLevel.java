package com.syratec.logging.annotation;

/** Level at which automatic method logging writes. */
public enum AutoLogLevel {
	/**
	 * NONE writes nothing for the methods it applies to.
	 */
	NONE, TRACE, DEBUG, INFO
}
