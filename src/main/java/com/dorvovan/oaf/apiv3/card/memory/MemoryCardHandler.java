package com.dorvovan.oaf.apiv3.card.memory;

/**
 * Declares no methods; it serves only as the type that getMemoryCardHandler returns.
 */
public interface MemoryCardHandler {
}
