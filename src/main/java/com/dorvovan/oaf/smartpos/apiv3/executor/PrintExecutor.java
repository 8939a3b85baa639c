package com.dorvovan.oaf.smartpos.apiv3.executor;

import java.util.concurrent.Executor;

/**
 * Executor of the printer and app install jobs
 */
public class PrintExecutor {

    /**
     * One executor for the whole process, created when the class loads.
     */
    private static final Executor instance = new BackgroundExecutor();

    public static Executor getInstance() {
        return instance;
    }
}
