package com.syratec.logging;

import org.apache.logging.log4j.Level;

/**
 * The program's logging interface. Patterns take the placeholders that {@link Log4jLogger}
 * describes; the *Exit and *Unitary forms log and return the value they are given.
 */
public interface ILogger {

	/**
	 * Patterns use the three placeholder kinds of Log4jLogger, not only log4j's {}.
	 */
	void log(Level level, String pattern, Object... args);

	void trace(String pattern, Object... args);

	void debug(String pattern, Object... args);

	void info(String pattern, Object... args);

	void warn(String pattern, Object... args);

	void error(String pattern, Object... args);

	void fatal(String pattern, Object... args);

	/** Logs the entry of a method with its arguments, at trace level. */
	void entry(Object... args);

	<T extends Throwable> T throwing(T t);

	/**
	 * The catching forms log a caught throwable; the one-argument form leaves the level to the
	 * implementation.
	 */
	void catching(Throwable t);

	void catching(Level level, Throwable t);

	<R> R exit(String pattern, R val);

	<R> R traceExit(String pattern, R val);

	<R> R debugExit(String pattern, R val);

	<R> R infoExit(String pattern, R val);

	<R> R traceUnitary(String pattern, R val, Object... args);

	<R> R debugUnitary(String pattern, R val, Object... args);

	<R> R infoUnitary(String pattern, R val, Object... args);

	/**
	 * Lets callers skip building costly arguments when a level is off.
	 */
	boolean isTraceEnabled();

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	boolean isWarnEnabled();

	// used by DataServicesQueryHelper: the logger of classes that name none of their own
	ILogger STUB_LOGGER = Log4jLogger.build("stub");

	// one-argument exits, as SessionHistoryVCCServiceClient calls them
	default void traceExit(String message) { traceExit(message, null); }

	/**
	 * Logs with a null value and drops the result.
	 */
	default void infoExit(String message) { infoExit(message, null); }

	// Used by VccSessionFactoryImpl: a debug exit with no value.
	default void debugExit(String message) { debugExit(message, null); }
}
