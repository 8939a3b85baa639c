package com.renvovo.n5sdk.flow;

import com.dorvovan.oaf.apiv3.DeviceEngine;

/**
 * Payment flow processor definition. Processes particular transaction.
 */

public interface N5PaymentFlow {
    /**
     * Runs one transaction on the given engine. The result is reported through the flow's
     * callbacks.
     */
    void start(DeviceEngine deviceEngine);
}
