package com.dorvovan.oaf.apiv3;

import com.dorvovan.oaf.smartpos.apiv3.DeviceEngineImpl;

/**
 * Hands out one shared DeviceEngine and creates a DeviceEngineImpl lazily on the first call.
 */
public class APIProxy {

    private static DeviceEngine deviceEngine;

    /**
     * Get the device engine of the terminal
     */
    public static synchronized DeviceEngine getDeviceEngine() {
        // The method is synchronized, so concurrent first calls create only one instance, and
        // every later call returns that same instance.
        if (deviceEngine == null) {
            deviceEngine = new DeviceEngineImpl();
        }
        return deviceEngine;
    }
}
