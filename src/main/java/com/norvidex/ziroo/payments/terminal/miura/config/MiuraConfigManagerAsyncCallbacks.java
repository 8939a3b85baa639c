/*
 * Lets the caller learn whether the background terminal configuration check succeeded.
 */
package com.norvidex.ziroo.payments.terminal.miura.config;

public interface MiuraConfigManagerAsyncCallbacks {

    void onCompleted();

    void onError();

}
