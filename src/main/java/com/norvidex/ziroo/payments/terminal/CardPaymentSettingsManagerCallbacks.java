/*
 * Callbacks through which CardPaymentSettingsManager reports success, or failure with a reason.
 */
package com.norvidex.ziroo.payments.terminal;

public interface CardPaymentSettingsManagerCallbacks {
    void onSuccess();
    void onFailed(CardPaymentSettingsManagerError cardPaymentSettingsManagerError);
}
