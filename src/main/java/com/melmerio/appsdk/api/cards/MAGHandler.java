/*
 * Declares the Binder interface of a magnetic stripe reader: open, close, reset, a swipe check, a
 * read that takes two track byte arrays, per-track queries and a switch for LRC checking. As with
 * the other handlers, its Stub resolves only to an object in the same process.
 */
package com.melmerio.appsdk.api.cards;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's magnetic stripe reader.
 */
public interface MAGHandler extends IInterface {
    int MagOpen_Api() throws RemoteException;

    int MagClose_Api() throws RemoteException;

    void MagReset_Api() throws RemoteException;

    int MagSwiped_Api() throws RemoteException;

    int MagRead_Api(byte[] track1, byte[] track2) throws RemoteException;

    int MagGetTradCode_Api(int track) throws RemoteException;

    int MagSetCheckLrc_Api(boolean check) throws RemoteException;

    byte[] getTrackData_Api(int track) throws RemoteException;

    abstract class Stub extends Binder implements MAGHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.cards.MAGHandler";

        public Stub() {
            // attachInterface stores this object together with DESCRIPTOR, and that pair is what
            // queryLocalInterface matches in asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static MAGHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (MAGHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
