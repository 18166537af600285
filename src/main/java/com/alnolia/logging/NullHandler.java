package com.alnolia.logging;

/**
 * This handler does nothing; it disables all logging output.
 *
 */
public class NullHandler implements Handler {
    /**
     * Every level reports disabled, and print discards everything, throwables included.
     */
    @Override
    public boolean isEnabled(Logger.Level level) {
        return false;
    }

    @Override
    public void print(String name, Logger.Level level, Throwable t, String message, Object... args) {
    }
}
