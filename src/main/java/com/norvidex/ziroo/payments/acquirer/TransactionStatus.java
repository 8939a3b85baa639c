/*
 * Result of a transaction as one of three fixed states.
 */
package com.norvidex.ziroo.payments.acquirer;

public enum TransactionStatus {

    APPROVED, DECLINED, ERROR
}
