package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of adding an APN.
 */
public interface IAPNOperSer extends IInterface {
    void setDefaultAPNResult(boolean result) throws RemoteException;

    /**
     * An app implements this and passes it to CommHandler.addApn. Because asBinder returns this,
     * the object itself is what the call carries.
     */
    abstract class Stub extends Binder implements IAPNOperSer {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IAPNOperSer";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IAPNOperSer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null for a proxy from another process as well as for a null binder.
            return (IAPNOperSer) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
