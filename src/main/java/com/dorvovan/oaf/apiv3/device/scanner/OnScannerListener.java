package com.dorvovan.oaf.apiv3.device.scanner;

/**
 * Callback for the scanner's init result and for each scan result with its data string.
 */
public interface OnScannerListener {

    void onInitResult(int retCode);

    void onScannerResult(int retCode, String data);
}
