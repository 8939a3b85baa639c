/*
 * Exposes the terminal service's scanner as a binder interface. ScanOpen_Api takes a Bundle and an
 * IScanResult callback, ScanClose_Api takes nothing, and both return an int. Stub binds an
 * implementation in this process to its binder under one descriptor, so that asInterface can
 * return it.
 */
package com.melmerio.appsdk.api.scan;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IScanResult;

/**
 * The terminal service's barcode scanner.
 */
public interface ScanHandler extends IInterface {
    int ScanOpen_Api(Bundle state, IScanResult callback) throws RemoteException;

    int ScanClose_Api() throws RemoteException;

    abstract class Stub extends Binder implements ScanHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.scan.ScanHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static ScanHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process answers queryLocalInterface with null, so the result
            // here is null too.
            return (ScanHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
