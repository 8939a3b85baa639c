package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of MAC algorithms
 */
public enum MacAlgorithmModeEnum {
    /**
     * Ordinals run ECB 0, CBC 1, X919 2 and MAC9606 3. Reordering changes them.
     */
    ECB,
    CBC,
    X919,
    MAC9606,
}
