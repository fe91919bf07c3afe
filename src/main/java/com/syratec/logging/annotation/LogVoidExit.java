package com.syratec.logging.annotation;

/** Whether automatic method logging writes the exit of void methods. */
public enum LogVoidExit {
	/**
	 * NO leaves out the exit line of methods returning void.
	 */
	YES, NO
}
