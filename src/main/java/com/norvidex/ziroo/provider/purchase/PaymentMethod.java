/*
 * Payment methods for a purchase, saved in the purchase table by ordinal.
 */
package com.norvidex.ziroo.provider.purchase;

public enum PaymentMethod {
    /**
     * Order matters, because stored rows hold the ordinal: CASH 0, CARD 1, INVOICE 2.
     */
    CASH, CARD, INVOICE
}
