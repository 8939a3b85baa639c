/*
 * Purchase classifications, stored by ordinal, so constant order fixes their stored meaning.
 */
package com.norvidex.ziroo.provider.purchase;

public enum PurchaseClassification {
    PURCHASE_WITHOUT_REFUND,
    REFUND,
    PURCHASE_WITH_REFUND,

}
