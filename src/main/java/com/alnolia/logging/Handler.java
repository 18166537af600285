package com.alnolia.logging;

/**
 * Implementations decide both per-level filtering and where output goes.
 */
public interface Handler {

	/**
	 * True if the handler is enabled at the given level.
	 */
	public boolean isEnabled(Logger.Level level);

	/**
	 * Tries to log the given messages.
	 *
	 * <p>When <code>t</code> is not <code>null</code> it probably will be
	 * printed along with <code>message</code>.
	 */
	public void print(String name, Logger.Level level, Throwable t, String message,
			Object... args);
}
