/*
 * Three purchase states, the only values PurchaseSelection's status filters accept.
 */
package com.norvidex.ziroo.provider.purchase;

public enum PurchaseStatus {
    APPROVED, DECLINED, REGISTERED
}
