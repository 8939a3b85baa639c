/*
 * Two sync actions, the only values PurchaseSelection's sync_action filters accept.
 */
package com.norvidex.ziroo.provider.purchase;

public enum PurchaseSyncAction {
    NO_OP, UPDATE
}
