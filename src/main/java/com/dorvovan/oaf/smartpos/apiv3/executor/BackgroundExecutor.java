/*
 * Runs submitted tasks on a thread pool whose threads are named with a running counter; execute
 * only forwards to the pool, and the class offers no way to shut it down.
 */
package com.dorvovan.oaf.smartpos.apiv3.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor implements Executor {

    private final ThreadPoolExecutor pool;

    public BackgroundExecutor() {
        // Because the work queue is unbounded, extra tasks wait in it behind the three core
        // threads and the pool does not grow toward five.
        pool = new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory());
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private int counter = 0;

        @Override
        public Thread newThread(Runnable r) {
            // Names threads android_0, android_1 and so on, in creation order.
            return new Thread(r, "android_" + counter++);
        }
    }
}
