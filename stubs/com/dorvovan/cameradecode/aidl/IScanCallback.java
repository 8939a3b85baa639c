// A plain stand-in for the AIDL interface of the N5 camera scanner service (com.dorvovan.cameradecode),
// which no package registry serves. Only an in-process Stub is supported; this terminal has no such service.
package com.dorvovan.cameradecode.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScanCallback extends IInterface {

    void onScanResult(int resultCode, String resultContent) throws RemoteException;

    abstract class Stub extends Binder implements IScanCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
