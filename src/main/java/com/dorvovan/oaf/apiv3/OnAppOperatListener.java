package com.dorvovan.oaf.apiv3;

/**
 * Receives the outcome of DeviceEngine.installApp or uninstallApp.
 */
public interface OnAppOperatListener {

    /**
     * @param retCode: 0 success, otherwise failure
     */
    void onOperatResult(int retCode);
}
