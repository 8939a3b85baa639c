/*
 * Carries the key material returned for remote key injection and derives the file names under
 * which each part is stored. A Builder collects the byte arrays and an acquirer id, and build()
 * hands itself to the private constructor, which copies each reference into a field with a
 * different name. The filename getters use only acquirerId, which stays 1 when withAcquirerId is
 * never called.
 */
package com.torvevia.miura.core;

import com.torvevia.miura.controller.enums.RkiBdkType;

public class RkiResponse {

    private int acquirerId = 1;

    private byte[] hsmCertificate;
    private byte[] encryptedTmk;
    private byte[] encryptedTmkSig;
    private byte[] encryptedKey;
    private byte[] iksn;

    /**
     * Builder names map to different field names: kbpkRsa becomes encryptedTmk, kbpkRsaSig becomes
     * encryptedTmkSig, dukptTr31 becomes encryptedKey and dukptIksn becomes iksn; the arrays are
     * kept by reference, not copied.
     */
    private RkiResponse(Builder builder) {
        this.hsmCertificate = builder.hsmCertificate;
        this.encryptedTmk = builder.kbpkRsa;
        this.encryptedTmkSig = builder.kbpkRsaSig;
        this.encryptedKey = builder.dukptTr31;
        this.iksn = builder.dukptIksn;
        this.acquirerId = builder.acquirerId;

    }

    public byte[] getHsmCertificate() {
        return hsmCertificate;
    }

    public byte[] getEncryptedTmk() {
        return encryptedTmk;
    }

    public byte[] getEncryptedTmkSig() {
        return encryptedTmkSig;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getIksn() {
        return iksn;
    }

    public static final class Builder {

        private byte[] hsmCertificate;
        private byte[] kbpkRsa;
        private byte[] kbpkRsaSig;
        private byte[] dukptTr31;
        private byte[] dukptIksn;
        private int acquirerId = 1;

        public Builder withHsmCertificate(byte[] hsmCertificate) {
            this.hsmCertificate = hsmCertificate;
            return this;
        }

        public Builder withKbpkRsa(byte[] kbpkRsa) {
            this.kbpkRsa = kbpkRsa;
            return this;
        }

        public Builder withKbpkRsaSig(byte[] kbpkRsaSig) {
            this.kbpkRsaSig = kbpkRsaSig;
            return this;
        }

        public Builder withDukptTr31(byte[] dukptTr31) {
            this.dukptTr31 = dukptTr31;
            return this;
        }

        public Builder withDukptIksn(byte[] dukptIksn) {
            this.dukptIksn = dukptIksn;
            return this;
        }

        public Builder withAcquirerId(int acquirerId) {
            this.acquirerId = acquirerId;
            return this;
        }

        public RkiResponse build() {
            return new RkiResponse(this);
        }
    }

    // Names of the RKI files, numbered by the acquirer id

    public String getTmkFilename() {
        // %04d zero-pads to at least four digits: acquirer id 7 gives kbpk-0007.rsa, while 12345
        // gives kbpk-12345.rsa without truncation.
        return String.format("kbpk-%04d.rsa", acquirerId);
    }

    public String getTmkSigFilename() {
        return String.format("kbpk-%04d.rsa.sig", acquirerId);
    }

    public String getPinKeyFilename() {
        return String.format("dukpt-pin-%04d.tr31", acquirerId);
    }

    public String getPinIksnFilename() {
        return String.format("dukpt-pin-iksn-%04d.txt", acquirerId);
    }

    public String getKeyFilename(RkiBdkType keyType) {
        // The key type's enum name is lowercased and placed between dukpt- and the padded id, so
        // with the default id 1 the name ends in -0001.tr31.
        return String.format("dukpt-%s-%04d.tr31", keyType.name().toLowerCase(), acquirerId);
    }

    public String getIksnFilename(RkiBdkType keyType) {
        return String.format("dukpt-%s-iksn-%04d.txt", keyType.name().toLowerCase(), acquirerId);
    }
}
