package com.quavelio.starspace.app;

/**
 * Told when the app comes to the foreground (its first activity starts) or goes to the
 * background (its last started activity stops).
 */
public interface FrontChangedListener {
    void onForegroundStatus();

    void onBackgroundStatus();
}
