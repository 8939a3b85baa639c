package com.dorvovan.oaf.apiv3.device.serialport;

/**
 * Declares no methods; it serves only as the type that getSerialPortDriver returns.
 */
public interface SerialPortDriver {
}
