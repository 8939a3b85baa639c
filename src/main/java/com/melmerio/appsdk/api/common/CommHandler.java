/*
 * Declares the Binder interface for mobile data and Ethernet settings. Every method returns void.
 * The Ethernet calls and addApn take a callback, IEthernetOperSer or IAPNOperSer, through which
 * the service can report back. openGPRS takes only a boolean.
 */
package com.melmerio.appsdk.api.common;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IAPNOperSer;
import com.melmerio.appsdk.api.interfaces.IEthernetOperSer;

/**
 * The terminal service's GPRS and Ethernet settings.
 */
public interface CommHandler extends IInterface {
    void addApn(ContentValues values, IAPNOperSer callback) throws RemoteException;

    void openGPRS(boolean open) throws RemoteException;

    void EthernetOpen(IEthernetOperSer callback) throws RemoteException;

    void EthernetClose(IEthernetOperSer callback) throws RemoteException;

    void EthernetGetIpConfig(IEthernetOperSer callback) throws RemoteException;

    void EthernetSaveDhcpConfig(IEthernetOperSer callback) throws RemoteException;

    /**
     * The static configuration is passed as four separate strings for address, mask, gateway and
     * DNS; nothing in this interface checks their format.
     */
    void EthernetSaveStaticConfig(IEthernetOperSer callback, String ip, String mask, String gateway, String dns) throws RemoteException;

    abstract class Stub extends Binder implements CommHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.common.CommHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static CommHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder gives null from queryLocalInterface, so this returns an object only
            // when the service runs in the same process.
            return (CommHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
