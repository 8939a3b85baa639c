package com.melmerio.transex.ped;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Result of a DUKPT PIN entry on the PED.
 */
public interface IGetDukptPinListener extends IInterface {
    abstract class Stub extends Binder implements IGetDukptPinListener {
        private static final String DESCRIPTOR = "com.melmerio.transex.ped.IGetDukptPinListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IGetDukptPinListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IGetDukptPinListener) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
