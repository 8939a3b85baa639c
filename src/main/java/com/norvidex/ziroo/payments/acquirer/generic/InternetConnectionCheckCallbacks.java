/*
 * Callbacks reporting whether an Internet connection check found connectivity.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

public interface InternetConnectionCheckCallbacks {
    void onConnectionEnabled();
    void onConnectionDisabled();
}
