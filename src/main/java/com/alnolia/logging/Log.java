/*
 * Static entry point that forwards short level-named calls, plus isEnabled and print, to the
 * logger returned by LoggerManager.getLogger(). The logger is fetched on every call rather than
 * kept in a field, so this class holds no state of its own.
 */
package com.alnolia.logging;

public final class Log {

    /**
     * Throwing here also stops instantiation through reflection, which a private constructor alone
     * would not.
     */
    private Log() {
        throw new UnsupportedOperationException();
    }

    /**
     * A Throwable second argument selects this overload over a(String, Object...), so it is
     * forwarded as the cause, not as a format argument.
     */
    public static void a(String message, Throwable t) {
        LoggerManager.getLogger().a(message, t);
    }

    /**
     * The args array is forwarded as one array, so the logger's matching varargs overload receives
     * the same elements.
     */
    public static void a(String message, Object... args) {
        LoggerManager.getLogger().a(message, args);
    }

    public static void a(Throwable t) {
        LoggerManager.getLogger().a(t);
    }

    public static void a(Throwable t, String message, Object... args) {
        LoggerManager.getLogger().a(t, message, args);
    }

    public static void d(String message, Throwable t) {
        LoggerManager.getLogger().d(message, t);
    }

    public static void d(String message, Object... args) {
        LoggerManager.getLogger().d(message, args);
    }

    public static void d(Throwable t) {
        LoggerManager.getLogger().d(t);
    }

    public static void d(Throwable t, String message, Object... args) {
        LoggerManager.getLogger().d(t, message, args);
    }

    public static void e(String message, Throwable t) {
        LoggerManager.getLogger().e(message, t);
    }

    public static void e(String message, Object... args) {
        LoggerManager.getLogger().e(message, args);
    }

    public static void e(Throwable t) {
        LoggerManager.getLogger().e(t);
    }

    public static void e(Throwable t, String message, Object... args) {
        LoggerManager.getLogger().e(t, message, args);
    }

    public static void i(String message, Throwable t) {
        LoggerManager.getLogger().i(message, t);
    }

    public static void i(String message, Object... args) {
        LoggerManager.getLogger().i(message, args);
    }

    public static void i(Throwable t) {
        LoggerManager.getLogger().i(t);
    }

    public static void i(Throwable t, String message, Object... args) {
        LoggerManager.getLogger().i(t, message, args);
    }

    /**
     * Reports the current logger's check for level, without sending any message.
     */
    public static boolean isEnabled(Logger.Level level) {
        return LoggerManager.getLogger().isEnabled(level);
    }

    /**
     * Takes the level as a parameter instead of fixing it, for callers that choose the level at
     * run time.
     */
    public static void print(Logger.Level level, String message, Throwable t) {
        LoggerManager.getLogger().print(level, message, t);
    }

    public static void print(Logger.Level level, Throwable t, String message,
                             Object... args) {
        LoggerManager.getLogger().print(level, t, message, args);
    }

    public static void v(String message, Throwable t) {
        LoggerManager.getLogger().v(message, t);
    }

    public static void v(String message, Object... args) {
        LoggerManager.getLogger().v(message, args);
    }

    public static void v(Throwable t) {
        LoggerManager.getLogger().v(t);
    }

    public static void v(Throwable t, String message, Object... args) {
        LoggerManager.getLogger().v(t, message, args);
    }

    public static void w(String message, Throwable t) {
        LoggerManager.getLogger().w(message, t);
    }

    public static void w(String message, Object... args) {
        LoggerManager.getLogger().w(message, args);
    }

    public static void w(Throwable t) {
        LoggerManager.getLogger().w(t);
    }

    /**
     * The throwable-first form keeps its argument order when forwarded, so cause and format
     * arguments stay distinct.
     */
    public static void w(Throwable t, String message, Object... args) {
        LoggerManager.getLogger().w(t, message, args);
    }
    
    
}
