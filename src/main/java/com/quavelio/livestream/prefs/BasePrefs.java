package com.quavelio.livestream.prefs;

/**
 * Base of the engine's preference stores. Each subclass keeps its values in its own
 * SharedPreferences file through static accessors.
 */
public abstract class BasePrefs {

    protected BasePrefs() {
    }
}
