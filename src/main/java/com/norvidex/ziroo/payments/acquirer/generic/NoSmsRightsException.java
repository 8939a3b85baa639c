/*
 * Unchecked exception thrown when an SMS transaction is attempted without SMS permission.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

public class NoSmsRightsException extends RuntimeException {
}
