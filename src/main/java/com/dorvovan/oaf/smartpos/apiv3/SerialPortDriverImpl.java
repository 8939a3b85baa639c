/*
 * Implements SerialPortDriver for one port number, fixed at construction in a final field; no
 * other members.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.oaf.apiv3.device.serialport.SerialPortDriver;

class SerialPortDriverImpl implements SerialPortDriver {

    private final int port;

    SerialPortDriverImpl(int port) {
        this.port = port;
    }
}
