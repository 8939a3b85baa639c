/*
 * Exposes the terminal service's tax control device as a binder interface. It has open and close
 * calls plus two exchange calls that pass a send buffer and a receive buffer, one of them with an
 * extra int timeout. All four calls return an int.
 */
package com.melmerio.appsdk.api.taxcontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's tax control device.
 */
public interface TaxControlHandle extends IInterface {
    int TaxControlOpendev_Api() throws RemoteException;

    int TaxControlClosedev_Api() throws RemoteException;

    int TaxControlSenddev_Api(byte[] send, byte[] receive) throws RemoteException;

    int TaxControlSenddevWithTimeOut_Api(byte[] send, byte[] receive, int timeout) throws RemoteException;

    abstract class Stub extends Binder implements TaxControlHandle {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.taxcontrol.TaxControlHandle";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static TaxControlHandle asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Yields null for a binder from another process, since only a local Stub answers
            // queryLocalInterface.
            return (TaxControlHandle) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
