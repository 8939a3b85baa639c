package com.dorvovan.oaf.smartpos.apiv3.thread;

import com.dorvovan.oaf.smartpos.apiv3.executor.BackgroundExecutor;

import java.util.concurrent.Executor;

/**
 * Executor of the EMV kernel jobs, so that they can be cancelled from the caller's thread
 */
public class ThreadPoolManager {

    /**
     * A separate instance from PrintExecutor's, created when the class loads.
     */
    private static final Executor instance = new BackgroundExecutor();

    public static Executor getInstance() {
        return instance;
    }
}
