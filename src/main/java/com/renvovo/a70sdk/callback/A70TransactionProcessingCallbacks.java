package com.renvovo.a70sdk.callback;

import android.widget.Button;

import java.util.concurrent.CountDownLatch;

/**
 * The latch returned by onStarted is what the flow waits on, and the cancel button comes from the
 * app.
 */
public interface A70TransactionProcessingCallbacks {
    /**
     * Provides a CountDownLatch to handle waits like online authorization wait
     */
    public CountDownLatch onStarted();

    /**
     * Indicates that flow is finished
     */
    public void onFinished();

    /**
     * Requires the button to be provided by app
     * It is used to cancel the transaction during flow
     */
    public Button onTransactionCancelButtonRequired();
}
