/*
 * Lists terminal transaction failures, each tied to a string resource so the message shown is
 * localised when printed.
 */
package com.norvidex.ziroo.payments.terminal;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;

public enum TransactionError {

  UNDEFINED_ERROR(R.string.undefined_transaction_error),
  USER_CANCELLED(R.string.miura_error_user_cancelled),
  CARD_REMOVED(R.string.miura_error_card_removed),
  SMS_NOT_ALLOWED(R.string.sms_is_not_allowed_error),
  BLUETOOTH_CONNECTION_FAILED(R.string.bluetooth_connection_failed),
  CANNOT_READ_CARD(R.string.miura_card_read_error),
  TERMINAL_BATTERY_LOW(R.string.terminal_battery_low_error),
  TRANSACTION_INTERRUPTED(R.string.transaction_interrupted),
  TERMINATED(R.string.transaction_terminated),
  MISSING_RKI_DATA(R.string.miura_error_rki_failed),
  ONLINE_AUTHORISATION_FAILURE(R.string.online_authorization_failure);

  /**
   * Holds an Android string resource id, not the message itself; the text is resolved only in
   * toString.
   */
  private int resourceId;

  TransactionError(int resourceId) {
    this.resourceId = resourceId;
  }

  /**
   * Resolves the text through the application context on every call, so it follows the current
   * locale and needs App's context to be available.
   */
  @Override
  public String toString() {
    return App.getAppContext().getResources().getString(resourceId);
  }

}
