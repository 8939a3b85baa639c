/*
 * Failure reasons: terminal rejected as not authentic, or anything else.
 */
package com.norvidex.ziroo.payments.terminal;

public enum CardPaymentSettingsManagerError {
    TERMINAL_IS_NOT_AUTHENTIC,
    GENERAL_ERROR
}
