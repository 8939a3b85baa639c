package com.melmerio.appsdk.api.sm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's SM (national cipher) functions.
 */
public interface SmHandler extends IInterface {
    /**
     * The interface declares no methods; the stub only carries the descriptor for attaching and
     * lookup.
     */
    abstract class Stub extends Binder implements SmHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.sm.SmHandler";

        public Stub() {
            // Attaching under DESCRIPTOR is what makes the lookup in asInterface succeed.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static SmHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null unless the binder is an in-process object attached under this DESCRIPTOR.
            return (SmHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
