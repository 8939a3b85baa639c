package com.dorvovan.oaf.smartpos.apiv3;

/**
 * Key download over the serial port. The N5 has no key loader port, so loading fails.
 */
class ComKeyLoader {

    /**
     * Always -1, whatever the port and baud rate; cancel has nothing to stop.
     */
    int load(int port, int baudRate) {
        return -1;
    }

    void cancel() {
    }
}
