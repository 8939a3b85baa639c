/*
 * Declares the Binder callback passed to FingerHandler's verify and image-grab calls; its single
 * method, putFinger, takes no arguments, so it carries no data beyond the event itself.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress of a fingerprint capture.
 */
public interface IFingerGrapImgProcessAIDL extends IInterface {
    void putFinger() throws RemoteException;

    abstract class Stub extends Binder implements IFingerGrapImgProcessAIDL {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IFingerGrapImgProcessAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder gives null here, since queryLocalInterface finds only objects
            // attached in this process.
            return (IFingerGrapImgProcessAIDL) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
