package com.dorvovan.oaf.apiv3.device.led;

/**
 * Declares no methods; it serves only as the type that getLEDDriver returns.
 */
public interface LEDDriver {
}
