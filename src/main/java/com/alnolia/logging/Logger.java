/*
 * Abstract logging API. The static getLogger methods hand out instances built by LoggerManager,
 * and each concrete logger answers isEnabled and print for a Level. The level methods come in
 * short and long spellings, each with message, throwable and argument variants, and a has no long
 * form. When arguments are given, the handler turns them into text through LoggerManager.format,
 * using {} placeholders or String.format.
 */
package com.alnolia.logging;

/**
 * 日志接口：每个级别有短写（a, d, e, i, v, w）和长写（debug, error, info, verbose, warn）两组方法，
 * 具体输出由 print 决定。
 */
public abstract class Logger {

	/**
	 * 日志级别，按严重程度从低到高排列。
	 */
	public enum Level {
		/**
		 * Declaration order is severity order. ASSERT, the last, reaches LogcatHandler's default
		 * branch, since the switch has no case for it.
		 */
		VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
	}

	/**
	 * 以类的简单名取得日志对象。
	 */
	public static Logger getLogger(Class<?> clazz) {
		// A null class gives a null name, which LoggerManager replaces with its default name.
		// Otherwise the simple name, such as BaseDao, becomes the tag.
		return getLogger(clazz == null ? null : clazz.getSimpleName());
	}

	/**
	 * 取得指定名称的日志对象，输出交给 LoggerManager 当前的 Handler。
	 */
	public static Logger getLogger(String name) {
		// Each call builds a new logger. Loggers keep no handler of their own, so one fetched
		// before setHandler still prints through the later handler.
		return LoggerManager.getLogger(name);
	}

	public abstract String getName();

	/**
	 * Lets callers skip building costly messages when the current handler would drop them.
	 */
	public abstract boolean isEnabled(Level level);

	/**
	 * Passes no arguments, so format returns the message unchanged, with braces and percent signs
	 * printed literally.
	 */
	public abstract void print(Level level, String message, Throwable t);

	/**
	 * The arguments are filled in later by LoggerManager.format. With the message "id={} name={}"
	 * and the args 7 and x, the line reads id=7 name=x; a message without {} goes through
	 * String.format instead.
	 */
	public abstract void print(Level level, Throwable t, String message, Object... args);

	public abstract void a(String message, Throwable t);

	public abstract void a(String message, Object... args);

	public abstract void a(Throwable t);

	public abstract void a(Throwable t, String message, Object... args);

	public abstract void d(String message, Throwable t);

	public abstract void d(String message, Object... args);

	public abstract void d(Throwable t);

	public abstract void d(Throwable t, String message, Object... args);

	public abstract void debug(String message);

	public abstract void debug(String message, Object arg);

	public abstract void debug(String message, Object arg1, Object arg2);

	public abstract void debug(String message, Throwable t);

	public abstract void debug(String message, Object... args);

	public abstract void debug(Throwable t);

	public abstract void debug(Throwable t, String message, Object... args);

	public abstract void e(String message, Throwable t);

	public abstract void e(String message, Object... args);

	public abstract void e(Throwable t);

	public abstract void e(Throwable t, String message, Object... args);

	public abstract void error(String message);

	public abstract void error(String message, Object arg);

	public abstract void error(String message, Object arg1, Object arg2);

	public abstract void error(String message, Throwable t);

	public abstract void error(String message, Object... args);

	public abstract void error(Throwable t);

	public abstract void error(Throwable t, String message, Object... args);

	public abstract void i(String message, Throwable t);

	public abstract void i(String message, Object... args);

	public abstract void i(Throwable t);

	public abstract void i(Throwable t, String message, Object... args);

	public abstract void info(String message);

	public abstract void info(String message, Object arg);

	public abstract void info(String message, Object arg1, Object arg2);

	public abstract void info(String message, Throwable t);

	public abstract void info(String message, Object... args);

	public abstract void info(Throwable t);

	public abstract void info(Throwable t, String message, Object... args);

	public abstract void v(String message, Throwable t);

	public abstract void v(String message, Object... args);

	public abstract void v(Throwable t);

	public abstract void v(Throwable t, String message, Object... args);

	public abstract void verbose(String message);

	public abstract void verbose(String message, Object arg);

	public abstract void verbose(String message, Object arg1, Object arg2);

	public abstract void verbose(String message, Throwable t);

	public abstract void verbose(String message, Object... args);

	public abstract void verbose(Throwable t);

	public abstract void verbose(Throwable t, String message, Object... args);

	public abstract void w(String message, Throwable t);

	public abstract void w(String message, Object... args);

	public abstract void w(Throwable t);

	public abstract void w(Throwable t, String message, Object... args);

	public abstract void warn(String message);

	public abstract void warn(String message, Object arg);

	public abstract void warn(String message, Object arg1, Object arg2);

	public abstract void warn(String message, Throwable t);

	public abstract void warn(String message, Object... args);

	public abstract void warn(Throwable t);

	public abstract void warn(Throwable t, String message, Object... args);
}
