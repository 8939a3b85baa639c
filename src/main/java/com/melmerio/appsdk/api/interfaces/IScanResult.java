/*
 * Declares the Binder callback for a barcode scan, with separate methods for a result string, a
 * failure with code and message, and a button press named by a string.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of a barcode scan.
 */
public interface IScanResult extends IInterface {
    void onScanSuccessed(String result) throws RemoteException;

    /**
     * A failure arrives here with a code and a message instead of through onScanSuccessed.
     */
    void onScanFailed(int code, String message) throws RemoteException;

    void onButtonClick(String button) throws RemoteException;

    abstract class Stub extends Binder implements IScanResult {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IScanResult";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IScanResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IScanResult) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
