/*
 * Declares the Binder callback that FingerHandler's enrolment call takes, with one method per
 * event: putFinger, entryFinger with a count, removeFinger, failed with three counters, success
 * with an id, and upImg.
 */
package com.melmerio.appsdk.api.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress of a fingerprint enrolment.
 */
public interface IFingerEntryProcessAIDL extends IInterface {
    void putFinger() throws RemoteException;

    void entryFinger(int times) throws RemoteException;

    void removeFinger() throws RemoteException;

    /**
     * failed carries three ints in the order times, code, total, so an implementation must read
     * them by position.
     */
    void failed(int times, int code, int total) throws RemoteException;

    void success(int id) throws RemoteException;

    void upImg() throws RemoteException;

    abstract class Stub extends Binder implements IFingerEntryProcessAIDL {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static IFingerEntryProcessAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IFingerEntryProcessAIDL) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
