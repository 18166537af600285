/*
 * Rejection handler for a BackgroundExecutor pool that defers to ThreadPoolExecutor.DiscardPolicy.
 * A task the pool refuses is dropped silently, and no exception reaches the caller.
 */
package com.quavelio.livestream.utils;

import java.util.concurrent.ThreadPoolExecutor;

class ThreadPoolDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy{
    final BackgroundExecutor owner;
    ThreadPoolDiscardPolicy(BackgroundExecutor executor) {
        super();
        this.owner = executor;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        super.rejectedExecution(r, e);
    }
}
