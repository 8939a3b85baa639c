/*
 * Declares the Binder interface of a hardware security module that keeps certificates and key
 * pairs under string aliases. Certificates are injected, read, deleted and listed by an int type
 * plus alias. Private keys and key pairs are generated, injected or deleted, and encrypt and
 * decrypt take an algorithm id and an alias. Further calls give random bytes, a CSR built from a
 * Bundle subject, free space, a tamper check and a key store reset.
 */
package com.melmerio.appsdk.api.hsm;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's hardware security module.
 */
public interface HsmHandler extends IInterface {
    boolean injectRootCertificate_Api(int type, String alias, byte[] cert, int format) throws RemoteException;

    boolean deleteCertificate_Api(int type, String alias) throws RemoteException;

    byte[] getCertificate_Api(int type, String alias, int format) throws RemoteException;

    /**
     * A public key certificate is tied to a private key by passing that key's alias in
     * privateKeyAlias.
     */
    boolean injectPublicKeyCertificate_Api(String alias, String privateKeyAlias, byte[] cert, int format) throws RemoteException;

    boolean deleteKeyPair_Api(String alias) throws RemoteException;

    void resetKeyStore_Api() throws RemoteException;

    boolean injectPrivateKey_Api(byte[] key, int format) throws RemoteException;

    boolean isTampered_Api() throws RemoteException;

    byte[] generateRandom_Api(int len) throws RemoteException;

    boolean generateKeyPair_Api(String alias, int type, int bits) throws RemoteException;

    byte[] encrypt_Api(int algorithm, String alias, byte[] data) throws RemoteException;

    byte[] decrypt_Api(int algorithm, String alias, byte[] data) throws RemoteException;

    byte[] generateCSR_Api(String alias, Bundle subject) throws RemoteException;

    String[] queryCertificates_Api(int type) throws RemoteException;

    long getFreeSpace_Api() throws RemoteException;

    abstract class Stub extends Binder implements HsmHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.hsm.HsmHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static HsmHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (HsmHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
