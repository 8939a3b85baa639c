/*
 * Declares the Binder callback that receives a system update result, with the message first and
 * the int return code second, the reverse of the order used by the APK install and uninstall
 * callbacks.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of a system update.
 */
public interface ISystemUpdate extends IInterface {
    void updateAndroidResult(String message, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements ISystemUpdate {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.ISystemUpdate";

        /**
         * attachInterface pairs this object with DESCRIPTOR so that asInterface can return it for
         * its own binder.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static ISystemUpdate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (ISystemUpdate) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
