/*
 * Failure kinds for onError: the terminal is not authentic, or any other failure.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

public enum NibssMerchantInfoRequestError {
    TERMINAL_NOT_AUTHENTIC,
    GENERAL_ERROR
}
