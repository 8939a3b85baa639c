/*
 * Outcome of a merchant or terminal bank id request: success has no data, failure carries the
 * error kind.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

public interface NibssMerchantInfoRequestCallbacks {
    void onReceived();
    void onError(NibssMerchantInfoRequestError nibssMerchantInfoRequestError);
}
