/*
 * Keeps the NIBSS acquirer connection settings (IP address, port, last-modified value and the ctmk
 * string) in preferences as one Gson JSON string. A server response goes through the Builder into
 * an instance, which serialize turns into JSON and setAcquirerInfo stores. getStoredInfo reads the
 * string back and create parses it. isAcquirerInfoDefined uses that same read path to check that
 * IP, ctmk and port are all set.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.info;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.payments.acquirer.core.info.AcquirerInfo;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class NibssAcquirerInfo extends AcquirerInfo {

    protected String ctmk;

    public NibssAcquirerInfo() {
    }

    /**
     * Copies every Builder value; a setter left uncalled leaves its string null or its int 0.
     */
    private NibssAcquirerInfo(Builder builder) {
        this.ipAddress = builder.ipAddress;
        this.port = builder.port;
        this.ctmk = builder.ctmk;
        this.lastModified = builder.lastModified;
    }

    public static NibssAcquirerInfo create(String serialized) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(serialized, NibssAcquirerInfo.class);
    }

    /**
     * An empty stored string gives a blank instance with null strings and port 0 instead of a
     * parse, so isAcquirerInfoDefined returns false for it.
     */
    public static NibssAcquirerInfo getStoredInfo() {
        String acquirerInfo = PreferencesStorage.getAcquirerInfo();
        if (acquirerInfo.length() == 0) {
            return new NibssAcquirerInfo();
        } else {
            return create(acquirerInfo);
        }
    }

    /**
     * Maps the response's ip field to ipAddress, copies the other three values, and stores the
     * result, replacing what was saved before.
     */
    public static void setAcquirerInfo(NibssAcquirerInfoResponse acquirerInfo) {
        setAcquirerInfo(new Builder()
                .ipAddress(acquirerInfo.ip)
                .port(acquirerInfo.port)
                .lastModified(acquirerInfo.lastModified)
                .ctmk(acquirerInfo.ctmk)
                .build());
    }

    public static void setAcquirerInfo(NibssAcquirerInfo acquirerInfo) {
        PreferencesStorage.setAcquirerInfo(acquirerInfo.serialize());
    }

    /**
     * The null checks come first so the short-circuit && never calls isEmpty on null; for example,
     * a stored IP and ctmk with port 0 still returns false.
     */
    public static boolean isAcquirerInfoDefined() {
        final NibssAcquirerInfo storedInfo = NibssAcquirerInfo.getStoredInfo();
        return storedInfo.getIpAddress() != null &&
                storedInfo.getCtmk() != null &&
                !storedInfo.getIpAddress().isEmpty() &&
                !storedInfo.getCtmk().isEmpty() &&
                storedInfo.getPort() > 0;
    }


    /**
     * Gson also writes the inherited fields, so create can rebuild the whole object from this
     * string.
     */
    public String serialize() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    public String getCtmk() {
        return this.ctmk;
    }

    public void setCtmk(String ctmk) {
        this.ctmk = ctmk;
    }

    public static final class Builder {
        private String ipAddress;
        private int port;//server port
        private int lastModified;//timestamp for last modification
        private String ctmk;

        public Builder() {
        }

        public Builder ipAddress(String val) {
            this.ipAddress = val;
            return this;
        }

        public Builder port(int val) {
            this.port = val;
            return this;
        }

        public Builder lastModified(int val) {
            this.lastModified = val;
            return this;
        }

        public Builder ctmk(String val) {
            this.ctmk = val;
            return this;
        }

        public NibssAcquirerInfo build() {
            return new NibssAcquirerInfo(this);
        }
    }
}
