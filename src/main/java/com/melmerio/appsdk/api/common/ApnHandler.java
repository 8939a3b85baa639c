/*
 * Declares the Binder interface for APN settings: adding, updating, selecting, deleting and
 * listing entries described by ApnInfo, plus setting a default APN and reading the preferred one.
 * APN ids are typed as String in some calls and as int in others, so a caller moving an id between
 * them has to convert it.
 */
package com.melmerio.appsdk.api.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.ApnInfo;
import java.util.List;

/**
 * The terminal service's APN settings.
 */
public interface ApnHandler extends IInterface {
    void ApnOpen() throws RemoteException;

    int AddApn_Api(ApnInfo apn) throws RemoteException;

    boolean getGprsAPNId(String name, String apn) throws RemoteException;

    int updateGprsAPN(String apnId, ApnInfo apn) throws RemoteException;

    int SelectedApn_Api(String apnId) throws RemoteException;

    int DeleteApn(String name, String apn) throws RemoteException;

    /**
     * Deletion by id takes an int and returns boolean, while DeleteApn takes a name and an apn
     * string and returns int.
     */
    boolean DeleteApn_Api(int apnId) throws RemoteException;

    int setDefaultApn(int apnId) throws RemoteException;

    ApnInfo getPreferApn_Api() throws RemoteException;

    List<ApnInfo> getAllApnList() throws RemoteException;

    abstract class Stub extends Binder implements ApnHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.common.ApnHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static ApnHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The cast holds because the only object attached under this descriptor is a Stub,
            // which implements ApnHandler.
            return (ApnHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
