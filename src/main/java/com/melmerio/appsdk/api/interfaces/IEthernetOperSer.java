package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of an Ethernet operation.
 */
public interface IEthernetOperSer extends IInterface {
    /**
     * Implementations are passed to the CommHandler Ethernet calls. asBinder returns the object
     * itself.
     */
    abstract class Stub extends Binder implements IEthernetOperSer {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IEthernetOperSer";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IEthernetOperSer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns null unless the binder was attached in this process under DESCRIPTOR.
            return (IEthernetOperSer) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
