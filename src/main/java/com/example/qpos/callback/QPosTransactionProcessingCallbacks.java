package com.example.qpos.callback;

import java.util.concurrent.CountDownLatch;

/**
 * The ICC flow calls onFinished after delivering a result and after every error.
 */
public interface QPosTransactionProcessingCallbacks {
    /**
     * Indicates that transaction has started.
     *
     * @return CountDownLatch instance to sync process external calls.
     */
    CountDownLatch onStarted();

    /**
     * Indicates that transaction is finished.
     */
    void onFinished();
}
