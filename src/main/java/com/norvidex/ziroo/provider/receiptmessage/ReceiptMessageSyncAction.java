/*
 * Pending sync step for a receipt message row, stored by ordinal.
 */
package com.norvidex.ziroo.provider.receiptmessage;

public enum ReceiptMessageSyncAction {
    NO_OP,

    UPDATE,

    REMOVE;
}
