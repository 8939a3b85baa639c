/*
 * Exposes the terminal service's signature pad as a binder interface. startSign takes a timeout, a
 * code string and an IStartSignListenner, and stopSign ends the capture. The captured signature is
 * read back as compressed bytes, as a Bitmap or as a length, and three setters take a board style,
 * a re-sign count and a toast flag.
 */
package com.melmerio.appsdk.api.sign;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melmerio.sign.IStartSignListenner;

/**
 * The terminal service's signature pad.
 */
public interface SignHandler extends IInterface {
    byte[] getSignatureCompressData() throws RemoteException;

    Bitmap getSignBmp() throws RemoteException;

    int getSignatureLength() throws RemoteException;

    void startSign(int timeout, String code, IStartSignListenner listener) throws RemoteException;

    void stopSign() throws RemoteException;

    void setSignBoardStyle(int style) throws RemoteException;

    void setResignCount(int count) throws RemoteException;

    void isToastConfirm(boolean confirm) throws RemoteException;

    abstract class Stub extends Binder implements SignHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.sign.SignHandler";

        public Stub() {
            // Registering under DESCRIPTOR is the only way asInterface can find this object again.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static SignHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (SignHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
