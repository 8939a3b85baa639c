package com.norvidex.ziroo.provider.carddetails;

/**
 * Cardholder verification method.
 */
public enum CardholderVerificationMethod {

    /**
     * Offline PIN verification with encrypted PIN.
     */
    ENC_PIN_OFFLINE,

    /**
     * Offline PIN verification with plain text PIN.
     */
    PLAIN_PIN_OFFLINE,

    /**
     * Online PIN verification.
     */
    ENC_PIN_ONLINE,

    /**
     * Signature verification.
     */
    SIGNATURE,

    /**
     * No cardholder verification method.
     */
    NONE
}
