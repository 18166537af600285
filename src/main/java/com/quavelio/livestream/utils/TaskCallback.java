/*
 * Callback interface with one no-argument method that signals a task has completed.
 */
package com.quavelio.livestream.utils;

public interface TaskCallback {

    void onComplete();
}
