/*
 * Thread that applies its factory's priority through android.os.Process inside run. It has to
 * happen there because setThreadPriority acts on the calling thread.
 */
package com.quavelio.livestream.utils;

class PriorityThread extends Thread{
    final BackgroundExecutor.PriorityThreadFactory owner;
    PriorityThread(BackgroundExecutor.PriorityThreadFactory factory, Runnable r, String name) {
        super(r, name);
        this.owner = factory;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(owner.priority);
        super.run();
    }
}
