/*
 * Rejection handler that behaves like its DiscardPolicy parent. Any task the pool refuses is
 * dropped silently, and the submitter sees no exception.
 */
package com.quavelio.livestream.utils;

import java.util.concurrent.ThreadPoolExecutor;

class ThreadPoolRejectPolicy extends ThreadPoolExecutor.DiscardPolicy {
    final BackgroundExecutor owner;
    ThreadPoolRejectPolicy(BackgroundExecutor executor) {
        super();
        this.owner = executor;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        super.rejectedExecution(r, e);
    }
}
