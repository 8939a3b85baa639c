package com.norvidex.ziroo.payments.acquirer.core.info;

/**
 * Where the acquirer's host is, and when that was last changed; stored with Gson.
 */
public abstract class AcquirerInfo {

    protected String ipAddress;
    protected int port;
    /**
     * There is no getter, so only subclasses or reflective deserialization read or set this field.
     */
    protected int lastModified;

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }
}
