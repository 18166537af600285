/*
 * Holds the one process-wide handler behind every logger. Loggers read sHandler on each call, so
 * setHandler takes effect at once, even for loggers already handed out. getLogger without a name
 * returns one shared default logger; with a name it returns a fresh one. format turns a message
 * and its arguments into the text that handlers print.
 */
package com.alnolia.logging;

/**
 * 日志管理：保存当前的 Handler，所有 Logger 都把输出交给它。默认输出到 logcat。
 */
public final class LoggerManager {

	private static final String DEFAULT_NAME = "kankan";

	/**
	 * volatile, so a handler set on one thread is seen by loggers running on others.
	 */
	private static volatile Handler sHandler = new LogcatHandler();

	private static Logger sDefaultLogger;

	private LoggerManager() {
	}

	public static Handler getHandler() {
		return sHandler;
	}

	/**
	 * A null handler turns all output off.
	 */
	public static void setHandler(Handler handler) {
		sHandler = handler != null ? handler : new NullHandler();
	}

	public static synchronized Logger getLogger() {
		if (sDefaultLogger == null) {
			sDefaultLogger = new HandlerLogger(DEFAULT_NAME);
		}
		return sDefaultLogger;
	}

	public static Logger getLogger(String name) {
		return new HandlerLogger(name == null ? DEFAULT_NAME : name);
	}

	/**
	 * Builds the text of one log line: "{}" placeholders are filled in order, otherwise the
	 * arguments go through String.format.
	 */
	static String format(String message, Object... args) {
		if (message == null) {
			return "";
		}
		if (args == null || args.length == 0) {
			return message;
		}
		if (message.contains("{}")) {
			StringBuilder sb = new StringBuilder();
			int start = 0;
			int argIndex = 0;
			int pos;
			// Stops when either the arguments or the placeholders run out. "a {} b {}" with one
			// argument 1 gives "a 1 b {}", and extra arguments are dropped.
			while (argIndex < args.length && (pos = message.indexOf("{}", start)) >= 0) {
				sb.append(message, start, pos).append(String.valueOf(args[argIndex++]));
				start = pos + 2;
			}
			sb.append(message.substring(start));
			return sb.toString();
		}
		// A message without {} that String.format rejects, such as "100%" with an argument, is
		// returned unformatted instead of throwing.
		try {
			return String.format(message, args);
		} catch (RuntimeException e) {
			return message;
		}
	}

	/**
	 * Logger that sends every line to the manager's current handler.
	 */
	private static final class HandlerLogger extends AbstractLogger {

		HandlerLogger(String name) {
			super(name);
		}

		@Override
		public boolean isEnabled(Level level) {
			return sHandler.isEnabled(level);
		}

		@Override
		public void print(Level level, String message, Throwable t) {
			// The handler is read once, so the isEnabled check and the print go to the same
			// handler even if setHandler runs in between.
			Handler handler = sHandler;
			if (handler.isEnabled(level)) {
				handler.print(getName(), level, t, message);
			}
		}

		@Override
		public void print(Level level, Throwable t, String message, Object... args) {
			Handler handler = sHandler;
			if (handler.isEnabled(level)) {
				handler.print(getName(), level, t, message, args);
			}
		}
	}

	/**
	 * Default handler: android.util.Log, every level enabled.
	 */
	static class LogcatHandler implements Handler {

		@Override
		public boolean isEnabled(Logger.Level level) {
			return true;
		}

		@Override
		public void print(String name, Logger.Level level, Throwable t, String message, Object... args) {
			String text = format(message, args);
			switch (level) {
			case VERBOSE:
				android.util.Log.v(name, text, t);
				break;
			case DEBUG:
				android.util.Log.d(name, text, t);
				break;
			case INFO:
				android.util.Log.i(name, text, t);
				break;
			case WARN:
				android.util.Log.w(name, text, t);
				break;
			case ERROR:
				android.util.Log.e(name, text, t);
				break;
			default:
				// Only ASSERT reaches this branch. println takes no throwable, so the stack trace
				// is appended to the text instead.
				android.util.Log.println(android.util.Log.ASSERT, name,
						t == null ? text : text + '\n' + android.util.Log.getStackTraceString(t));
				break;
			}
		}
	}
}
