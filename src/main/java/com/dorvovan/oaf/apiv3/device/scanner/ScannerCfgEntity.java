package com.dorvovan.oaf.apiv3.device.scanner;

/**
 * Unset fields default to false and 0, which gives the stated back-camera and single-scan
 * defaults. Auto focus also starts off.
 */
public class ScannerCfgEntity {
    private boolean isUsedFrontCcd; //Whether to use the front camera for cis，default false to back camera

    private boolean isBulkMode;//Whether to scan continuously：true is continuous scanning, false is single scanning,default false

    /**
     * Defaults to 0 and is not checked here, so a negative value passes through unchanged.
     */
    private int interval; //Interval of continuous scanning

    private boolean isAutoFocus;//Auto focus

    public boolean isUsedFrontCcd() {
        return isUsedFrontCcd;
    }

    public void setUsedFrontCcd(boolean usedFrontCcd) {
        isUsedFrontCcd = usedFrontCcd;
    }

    public boolean isBulkMode() {
        return isBulkMode;
    }

    public void setBulkMode(boolean bulkMode) {
        isBulkMode = bulkMode;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isAutoFocus() {
        return isAutoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        isAutoFocus = autoFocus;
    }
}
