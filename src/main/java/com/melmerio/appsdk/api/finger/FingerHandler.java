/*
 * Declares the Binder interface of a fingerprint reader. It covers open and close and templates
 * held by int id: delete, delete all, count, next empty id, check and export. Verification, image
 * capture and upload, device info and serial number, and enrolment are also included. Verification
 * and image capture take an IFingerGrapImgProcessAIDL callback, and enrolment takes an
 * IFingerEntryProcessAIDL callback. Several calls take a caller byte array for their data.
 */
package com.melmerio.appsdk.api.finger;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL;
import com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL;

/**
 * The terminal service's fingerprint reader.
 */
public interface FingerHandler extends IInterface {
    int FingerOpen_Api() throws RemoteException;

    int FingerClose_Api() throws RemoteException;

    int FingerDelete_Api(int id) throws RemoteException;

    int FingerDeleteAll_Api() throws RemoteException;

    int FingerGetCount_Api() throws RemoteException;

    int FingerGetNextEmptyID_Api() throws RemoteException;

    int FingerCheckIDTemplate_Api(int id) throws RemoteException;

    int FingerVerify_Api(int id, IFingerGrapImgProcessAIDL callback) throws RemoteException;

    int FingerVerifyAll_Api(IFingerGrapImgProcessAIDL callback) throws RemoteException;

    int FingerUpImage_Api(byte[] image) throws RemoteException;

    int FingerGetDevInfo_Api(byte[] info) throws RemoteException;

    int FingerGetDevSN_Api(byte[] sn) throws RemoteException;

    int FingerGrabImg_Api(int timeout, IFingerGrapImgProcessAIDL callback) throws RemoteException;

    /**
     * Enrolment takes an id, a counts value and a timeout, and its steps are reported through the
     * IFingerEntryProcessAIDL callback besides the int result.
     */
    int FingerEnterFp_Api(int id, int counts, int timeout, IFingerEntryProcessAIDL callback) throws RemoteException;

    int FingerExportChar_Api(int id, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements FingerHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.finger.FingerHandler";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static FingerHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (FingerHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
