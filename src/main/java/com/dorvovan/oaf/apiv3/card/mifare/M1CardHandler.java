package com.dorvovan.oaf.apiv3.card.mifare;

/**
 * Declares no methods; it serves only as the type that getM1CardHandler returns.
 */
public interface M1CardHandler {
}
