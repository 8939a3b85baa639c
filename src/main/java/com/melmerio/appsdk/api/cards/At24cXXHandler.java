/*
 * Declares the Binder interface of an AT24Cxx memory card reader, with open, close, read, write
 * and type-check calls that each return an int. Its Stub attaches itself under DESCRIPTOR, so
 * asInterface hands the object back only when it lives in this process.
 */
package com.melmerio.appsdk.api.cards;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's AT24Cxx memory card reader.
 */
public interface At24cXXHandler extends IInterface {
    int open_Api() throws RemoteException;

    int close_Api() throws RemoteException;

    int read_Api(int offset, byte[] data, int len) throws RemoteException;

    int write_Api(int offset, byte[] data, int len) throws RemoteException;

    int checkType_Api() throws RemoteException;

    abstract class Stub extends Binder implements At24cXXHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.cards.At24cXXHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static At24cXXHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder from another process or for one
            // attached under another descriptor, so a non-null obj can still give null here.
            return (At24cXXHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
