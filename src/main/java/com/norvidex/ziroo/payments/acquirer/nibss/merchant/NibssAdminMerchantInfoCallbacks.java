/*
 * Receives a checked NibssMerchantInfo, or a readable message when the fetch fails.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

public interface NibssAdminMerchantInfoCallbacks {
    void onReceived(NibssMerchantInfo nibssMerchantInfo);
    void onError(String message);
}
