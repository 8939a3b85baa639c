/*
 * Declares two notifications marking when transaction processing starts and finishes.
 */
package com.torvevia.miura.callbacks;

public interface MiuraTransactionProcessingCallbacks {
    public void onStarted();
    public void onFinished();
}
