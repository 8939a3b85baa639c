package com.dorvovan.oaf.apiv3;

public class DeviceInfo {

    /**
     * Plain holder for the terminal's identity and version strings: sn, ksn, osVer, model,
     * firmWareVer, kernelVer, sdkVer and vendor, plus the supportGM flag. The setters do no
     * validation or trimming, and every string starts null, so callers must handle null from any
     * getter.
     */
    private String sn;
    private String ksn;
    private String osVer;
    private String model;
    private String firmWareVer;
    private String kernelVer;
    private String sdkVer;
    private String vendor;
    /**
     * Defaults to false until setSupportGM is called.
     */
    private boolean supportGM;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmWareVer() {
        return firmWareVer;
    }

    public void setFirmWareVer(String firmWareVer) {
        this.firmWareVer = firmWareVer;
    }

    public String getKernelVer() {
        return kernelVer;
    }

    public void setKernelVer(String kernelVer) {
        this.kernelVer = kernelVer;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setSupportGM(boolean supportGM) {
        this.supportGM = supportGM;
    }
}
