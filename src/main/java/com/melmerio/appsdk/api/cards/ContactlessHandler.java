package com.melmerio.appsdk.api.cards;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's contactless kernel.
 */
public interface ContactlessHandler extends IInterface {
    /**
     * Implementations attach themselves under DESCRIPTOR. Changing that string makes asInterface
     * return null for every existing object.
     */
    abstract class Stub extends Binder implements ContactlessHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.cards.ContactlessHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static ContactlessHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Yields null for a remote proxy, so callers must check the result even when the
            // binder was not null.
            return (ContactlessHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
