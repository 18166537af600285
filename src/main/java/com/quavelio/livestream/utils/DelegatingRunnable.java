/*
 * Wraps a BackgroundExecutor.ManagedTask as a plain Runnable and forwards run to the task on
 * whatever thread executes it.
 */
package com.quavelio.livestream.utils;

class DelegatingRunnable implements Runnable {
    final BackgroundExecutor owner;
    private final BackgroundExecutor.ManagedTask task;

    DelegatingRunnable(BackgroundExecutor executor, BackgroundExecutor.ManagedTask task) {
        this.owner = executor;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
