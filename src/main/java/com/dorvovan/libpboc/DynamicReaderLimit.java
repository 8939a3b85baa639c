package com.dorvovan.libpboc;

/**
 * Dynamic reader limit (payWave DRL) as handed to the kernel
 */
public class DynamicReaderLimit {
    /**
     * These public fields are preallocated at fixed sizes. Each of the three limits takes 6 bytes.
     */
    public byte appProgIDlen;
    public byte[] appProgID = new byte[17];
    public byte[] paywaveRCP = new byte[1];
    public byte[] paywaveTransLimit = new byte[6];
    public byte[] paywaveCVMLimit = new byte[6];
    public byte[] paywaveFloorLimit = new byte[6];
}
