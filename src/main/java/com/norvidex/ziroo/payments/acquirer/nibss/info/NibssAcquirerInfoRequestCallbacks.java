/*
 * Callbacks reporting whether an acquirer-info request succeeded, with no payload either way.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.info;

public interface NibssAcquirerInfoRequestCallbacks {
    void onReceived();
    void onError();
}
