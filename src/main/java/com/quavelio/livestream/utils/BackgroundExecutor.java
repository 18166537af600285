/*
 * Runs submitted Runnables on one static thread pool whose threads come from PriorityThreadFactory
 * with background priority. Callers only use execute(); the pool is built once when the class
 * loads.
 */
package com.quavelio.livestream.utils;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the engine's network and report work off the main thread, on a small pool of background
 * priority threads.
 */
public class BackgroundExecutor {

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ThreadPoolExecutor pool;

    private BackgroundExecutor() {
        // With an unbounded LinkedBlockingQueue the pool never finds the queue full, so it keeps
        // at most CORE_POOL_SIZE threads and extra tasks wait; the 30 s keep-alive applies only to
        // threads beyond that core.
        pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND),
                new ThreadPoolDiscardPolicy(this));
    }

    public static void execute(Runnable task) {
        INSTANCE.pool.execute(task);
    }

    public interface ManagedTask {
        void run();
    }

    public interface ResultCallback {
        void onResult(Object result);
    }

    static class PriorityThreadFactory implements ThreadFactory {
        final int priority;
        private final AtomicInteger count = new AtomicInteger();

        PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // incrementAndGet starts at 1, so threads are named BackgroundExecutor-1,
            // BackgroundExecutor-2 and so on.
            return new PriorityThread(this, r, "BackgroundExecutor-" + count.incrementAndGet());
        }
    }
}
