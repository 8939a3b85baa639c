package com.dorvovan.oaf.apiv3.emv;

/**
 * Read-only view of one dynamic reader limit entry: appProgID selects the entry, the boolean flags
 * turn each check on or off, and three byte arrays hold the limit amounts. Only getters are
 * declared.
 */
public class DynamicReaderLimitEntity {

    private byte[] appProgID;
    /**
     * Each boolean flag starts false.
     */
    private boolean statusCheck;
    private boolean authOfZeroCheck;
    /**
     * authOfZeroCheckOption is an int kept beside the authOfZeroCheck flag and starts 0.
     */
    private int authOfZeroCheckOption;
    private boolean readerContactlessTransLimitCheck;
    private boolean readerCVMReqLimitCheck;
    private boolean readerContactlessFloorLimitCheck;
    private boolean drlSupport;
    /**
     * Copying these into libpboc's DynamicReaderLimit means fitting them into its fixed 6-byte
     * limit arrays, with appProgID going into its 17-byte array and length byte.
     */
    private byte[] readerContactlessTransLimit;
    private byte[] readerCVMReqLimit;
    private byte[] readerContactlessFloorLimit;

    public byte[] getAppProgID() {
        return appProgID;
    }

    public boolean isStatusCheck() {
        return statusCheck;
    }

    public boolean isAuthOfZeroCheck() {
        return authOfZeroCheck;
    }

    public int getAuthOfZeroCheckOption() {
        return authOfZeroCheckOption;
    }

    public boolean isReaderContactlessTransLimitCheck() {
        return readerContactlessTransLimitCheck;
    }

    public boolean isReaderCVMReqLimitCheck() {
        return readerCVMReqLimitCheck;
    }

    public boolean isReaderContactlessFloorLimitCheck() {
        return readerContactlessFloorLimitCheck;
    }

    public boolean isDrlSupport() {
        return drlSupport;
    }

    public byte[] getReaderContactlessTransLimit() {
        return readerContactlessTransLimit;
    }

    public byte[] getReaderCVMReqLimit() {
        return readerCVMReqLimit;
    }

    public byte[] getReaderContactlessFloorLimit() {
        return readerContactlessFloorLimit;
    }
}
