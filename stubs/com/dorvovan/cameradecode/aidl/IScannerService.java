// A plain stand-in for the AIDL interface of the N5 camera scanner service (com.dorvovan.cameradecode),
// which no package registry serves. Only an in-process Stub is supported; this terminal has no such service.
package com.dorvovan.cameradecode.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScannerService extends IInterface {

    String DESCRIPTOR = "com.dorvovan.cameradecode.aidl.IScannerService";

    void init(Bundle config) throws RemoteException;

    int startScan(int timeoutSec, IScanCallback callback) throws RemoteException;

    void stopScan() throws RemoteException;

    abstract class Stub extends Binder implements IScannerService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScannerService asInterface(IBinder binder) {
            return binder == null ? null : (IScannerService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
