/*
 * Implements the level-named logging methods of Logger by fixing a level and forwarding to one of
 * two print overloads, leaving the actual output to print. Message-and-throwable calls go to
 * print(level, message, t); calls with format arguments go to print(level, t, message, args), with
 * null as the throwable when none is given. The short methods a, d, e, i, v and w and the long
 * names debug, error, info, verbose and warn map to ASSERT, DEBUG, ERROR, INFO, VERBOSE and WARN;
 * only the long names add single-message and one- or two-argument forms.
 */
package com.alnolia.logging;

/**
 * 日志实现结构类
 *
 */
public abstract class AbstractLogger extends Logger {
	/**
	 * Returned by getName and never reassigned after the constructor.
	 */
	private final String name; // 日志名称

	public AbstractLogger(String name) {
		this.name = name;
	}
	/**
	 * Message plus throwable uses the three-argument print overload, which has no format
	 * arguments.
	 */
	@Override
	public void a(String message, Throwable t) {
		print(Level.ASSERT, message, t);
	}

	@Override
	public void a(String message, Object... args) {
		print(Level.ASSERT, null, message, args);
	}

	/**
	 * With a null message and a Throwable, only print(Level, String, Throwable) accepts these
	 * types, so this resolves to that overload with message null.
	 */
	@Override
	public void a(Throwable t) {
		print(Level.ASSERT, null, t);
	}

	@Override
	public void a(Throwable t, String message, Object... args) {
		print(Level.ASSERT, t, message, args);
	}

	@Override
	public void d(String message, Throwable t) {
		print(Level.DEBUG, message, t);
	}

	@Override
	public void d(String message, Object... args) {
		print(Level.DEBUG, null, message, args);
	}

	@Override
	public void d(Throwable t) {
		print(Level.DEBUG, null, t);
	}

	@Override
	public void d(Throwable t, String message, Object... args) {
		print(Level.DEBUG, t, message, args);
	}

	/**
	 * A lone message goes through the three-argument overload with a null throwable.
	 */
	@Override
	public void debug(String message) {
		print(Level.DEBUG, message, null);
	}

	/**
	 * A single argument is packed into a one-element varargs array: debug("m", 5) passes throwable
	 * null and args {5}.
	 */
	@Override
	public void debug(String message, Object arg) {
		print(Level.DEBUG, null, message, arg);
	}

	/**
	 * Two arguments become a two-element array in call order.
	 */
	@Override
	public void debug(String message, Object arg1, Object arg2) {
		print(Level.DEBUG, null, message, arg1, arg2);
	}

	/**
	 * A caller passing a Throwable as the second argument binds here rather than to debug(String,
	 * Object), since Throwable is the more specific parameter type, so it is treated as the cause,
	 * not a format argument.
	 */
	@Override
	public void debug(String message, Throwable t) {
		print(Level.DEBUG, message, t);
	}

	/**
	 * Three or more arguments, or an explicit Object array, arrive here; an Object[] beats
	 * debug(String, Object) as the more specific type, and the array is handed on as args.
	 */
	@Override
	public void debug(String message, Object... args) {
		print(Level.DEBUG, null, message, args);
	}

	@Override
	public void debug(Throwable t) {
		print(Level.DEBUG, null, t);
	}

	@Override
	public void debug(Throwable t, String message, Object... args) {
		print(Level.DEBUG, t, message, args);
	}

	@Override
	public void e(String message, Throwable t) {
		print(Level.ERROR, message, t);
	}

	@Override
	public void e(String message, Object... args) {
		print(Level.ERROR, null, message, args);
	}

	@Override
	public void e(Throwable t) {
		print(Level.ERROR, null, t);
	}

	@Override
	public void e(Throwable t, String message, Object... args) {
		print(Level.ERROR, t, message, args);
	}

	/**
	 * Error forms mirror the debug forms, differing only in Level.ERROR.
	 */
	@Override
	public void error(String message) {
		print(Level.ERROR, message, null);
	}

	@Override
	public void error(String message, Object arg) {
		print(Level.ERROR, null, message, arg);
	}

	@Override
	public void error(String message, Object arg1, Object arg2) {
		print(Level.ERROR, null, message, arg1, arg2);
	}

	@Override
	public void error(String message, Throwable t) {
		print(Level.ERROR, message, t);
	}

	@Override
	public void error(String message, Object... args) {
		print(Level.ERROR, null, message, args);
	}

	@Override
	public void error(Throwable t) {
		print(Level.ERROR, null, t);
	}

	@Override
	public void error(Throwable t, String message, Object... args) {
		print(Level.ERROR, t, message, args);
	}

	/**
	 * Whatever was passed to the constructor, null included.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void i(String message, Throwable t) {
		print(Level.INFO, message, t);
	}

	@Override
	public void i(String message, Object... args) {
		print(Level.INFO, null, message, args);
	}

	@Override
	public void i(Throwable t) {
		print(Level.INFO, null, t);
	}

	@Override
	public void i(Throwable t, String message, Object... args) {
		print(Level.INFO, t, message, args);
	}

	@Override
	public void info(String message) {
		print(Level.INFO, message, null);
	}

	@Override
	public void info(String message, Object arg) {
		print(Level.INFO, null, message, arg);
	}

	@Override
	public void info(String message, Object arg1, Object arg2) {
		print(Level.INFO, null, message, arg1, arg2);
	}

	@Override
	public void info(String message, Throwable t) {
		print(Level.INFO, message, t);
	}

	@Override
	public void info(String message, Object... args) {
		print(Level.INFO, null, message, args);
	}

	@Override
	public void info(Throwable t) {
		print(Level.INFO, null, t);
	}

	@Override
	public void info(Throwable t, String message, Object... args) {
		print(Level.INFO, t, message, args);
	}

	/**
	 * VERBOSE short forms follow the same four shapes as a, d, e, i and w.
	 */
	@Override
	public void v(String message, Throwable t) {
		print(Level.VERBOSE, message, t);
	}

	@Override
	public void v(String message, Object... args) {
		print(Level.VERBOSE, null, message, args);
	}

	@Override
	public void v(Throwable t) {
		print(Level.VERBOSE, null, t);
	}

	@Override
	public void v(Throwable t, String message, Object... args) {
		print(Level.VERBOSE, t, message, args);
	}

	@Override
	public void verbose(String message) {
		print(Level.VERBOSE, message, null);
	}

	@Override
	public void verbose(String message, Object arg) {
		print(Level.VERBOSE, null, message, arg);
	}

	@Override
	public void verbose(String message, Object arg1, Object arg2) {
		print(Level.VERBOSE, null, message, arg1, arg2);
	}

	@Override
	public void verbose(String message, Throwable t) {
		print(Level.VERBOSE, message, t);
	}

	@Override
	public void verbose(String message, Object... args) {
		print(Level.VERBOSE, null, message, args);
	}

	@Override
	public void verbose(Throwable t) {
		print(Level.VERBOSE, null, t);
	}

	@Override
	public void verbose(Throwable t, String message, Object... args) {
		print(Level.VERBOSE, t, message, args);
	}

	@Override
	public void w(String message, Throwable t) {
		print(Level.WARN, message, t);
	}

	@Override
	public void w(String message, Object... args) {
		print(Level.WARN, null, message, args);
	}

	@Override
	public void w(Throwable t) {
		print(Level.WARN, null, t);
	}

	@Override
	public void w(Throwable t, String message, Object... args) {
		print(Level.WARN, t, message, args);
	}

	/**
	 * Single-message warnings pass a null throwable, like debug(String).
	 */
	@Override
	public void warn(String message) {
		print(Level.WARN, message, null);
	}

	@Override
	public void warn(String message, Object arg) {
		print(Level.WARN, null, message, arg);
	}

	@Override
	public void warn(String message, Object arg1, Object arg2) {
		print(Level.WARN, null, message, arg1, arg2);
	}

	@Override
	public void warn(String message, Throwable t) {
		print(Level.WARN, message, t);
	}

	@Override
	public void warn(String message, Object... args) {
		print(Level.WARN, null, message, args);
	}

	@Override
	public void warn(Throwable t) {
		print(Level.WARN, null, t);
	}

	/**
	 * Throwable-first forms forward the throwable and args unchanged, so print receives both cause
	 * and format arguments.
	 */
	@Override
	public void warn(Throwable t, String message, Object... args) {
		print(Level.WARN, t, message, args);
	}
}
