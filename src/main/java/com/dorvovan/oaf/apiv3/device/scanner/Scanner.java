package com.dorvovan.oaf.apiv3.device.scanner;

/**
 * startScan takes its own listener besides the one given to initScanner. In decode, imageWidth is
 * a byte count, not a pixel count, so pass the row length in bytes.
 */
public interface Scanner {

    /**
     * init scanner
     * @param config The entity is used to set the scanner configuration.
     * @param onScannerListener Callback event for event notification.
     */
    void initScanner(ScannerCfgEntity config, OnScannerListener onScannerListener);

    /**
     * Start scan
     * @param timeout Scan timeout(unit:s)
     * @param listener If startScan is successful, it will be notified by this listener
     * @return See {@link SdkResult}.
     */
    int startScan(int timeout, OnScannerListener listener);

    /**
     * Stop scan
     */
    void stopScan();

    /**
     * Decode the original image to string
     * @param imageData The original image data information
     * @param imageWidth The width(unit:byte) of original image data
     * @param imageHeight The height of original image data
     * @return
     */
    String decode(byte[] imageData, int imageWidth, int imageHeight);

}
