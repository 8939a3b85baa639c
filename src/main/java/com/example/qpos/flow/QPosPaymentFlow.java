package com.example.qpos.flow;

import com.example.qpos.QPosDeviceService;

/**
 * Interface for communication with QPosDeviceService during initiated payment flow.
 */
public interface QPosPaymentFlow {
    /**
     * Initializes and starts current payment flow.
     *
     * @param qPosDeviceService device service delegate. See QPosDeviceService for details.
     */
    void start(QPosDeviceService qPosDeviceService);
}
