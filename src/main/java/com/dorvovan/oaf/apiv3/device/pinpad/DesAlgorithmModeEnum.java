package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * The enumeration of DES block modes
 */
public enum DesAlgorithmModeEnum {
    /**
     * ECB and CBC also exist in MacAlgorithmModeEnum. That is a separate type and the two are not
     * interchangeable.
     */
    ECB,
    CBC,
}
