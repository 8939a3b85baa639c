/*
 * Declares a Binder callback that receives the outcome of a silent uninstall as package name, int
 * return code and message, in the same shape as the install result callback but named
 * onDeleteFinished.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of a silent APK uninstall.
 */
public interface IApkUnInstallResultAIDL extends IInterface {
    void onDeleteFinished(String packageName, int returnCode, String message) throws RemoteException;

    abstract class Stub extends Binder implements IApkUnInstallResultAIDL {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IApkUnInstallResultAIDL";

        /**
         * Registering under DESCRIPTOR here is what lets asInterface find this object again from
         * its IBinder.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IApkUnInstallResultAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IApkUnInstallResultAIDL) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
