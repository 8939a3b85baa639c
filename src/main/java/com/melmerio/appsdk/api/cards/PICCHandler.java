/*
 * Defines a Binder remote interface for contactless card operations, split into a service-side
 * Stub and a client-side Proxy that must agree exactly on transaction codes and on the order of
 * values in each Parcel. A client turns an IBinder into a PICCHandler with Stub.asInterface and
 * calls a method on the Proxy. The Proxy writes the interface token and the arguments into a
 * Parcel and makes a synchronous transact call. The Stub's onTransact checks the token, rebuilds
 * the arguments, calls the abstract method the service implements, and writes the int result and
 * any output buffers into the reply. Output-only byte arrays travel as a length alone and are
 * copied back into the caller's arrays, while input arrays travel with their contents.
 */
package com.melmerio.appsdk.api.cards;

import android.os.Binder;
import android.os.IInterface;

import com.melmerio.appsdk.api.struct.Apdu;

/**
 * Each int-returning method passes the service's int result through unchanged. Any method may
 * throw RemoteException when the Binder call itself fails.
 */
public interface PICCHandler extends IInterface {
    /**
     * Service-side base class: a service extends Stub, implements the abstract methods, and hands
     * this object out as its IBinder, which Binder then routes incoming transactions through
     * onTransact.
     */
    abstract class Stub extends Binder implements PICCHandler {
        /**
         * Every Proxy call writes this token first, and every Stub case checks it with
         * enforceInterface. Both sides must use the same string, or enforceInterface throws a
         * SecurityException before the implementation runs.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.cards.PICCHandler";
        /**
         * These codes identify methods on the wire and are not declared in numeric order; the
         * values 1 to 16 are each used exactly once. A client and a service built with different
         * numbers would call the wrong method with misparsed arguments, so existing values must
         * stay fixed and a new method needs an unused code.
         */
        static final int
            TRANSACTION_CommCardCommand_Api = 14,
            TRANSACTION_M1Authority_Api = 6,
            TRANSACTION_M1DecreaseValue_Api = 10,
            TRANSACTION_M1IncreaseValue_Api = 9,
            TRANSACTION_M1ReadBlock_Api = 7,
            TRANSACTION_M1WriteBlock_Api = 8,
            TRANSACTION_PiccCheck_Api = 3,
            TRANSACTION_PiccClose_Api = 2,
            TRANSACTION_PiccGetCardInfo_Api = 15,
            TRANSACTION_PiccHalt_Api = 11,
            TRANSACTION_PiccIsoCommandType_Api = 16,
            TRANSACTION_PiccIsoCommand_Api = 4,
            TRANSACTION_PiccOpen_Api = 1,
            TRANSACTION_PiccRemove_Api = 5,
            TRANSACTION_PiccRest_Api = 12,
            TRANSACTION_SidCardCommand_Api = 13;

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, so that
            // queryLocalInterface in asInterface finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts an IBinder, typically from a service connection, into a PICCHandler; a null
         * IBinder yields null rather than a Proxy.
         */
        public static PICCHandler asInterface(android.os.IBinder android_os_IBinder) {
            if (android_os_IBinder == null) return null;
            // In the same process this returns the Stub registered in the constructor, so calls go
            // straight to the implementation on the caller's thread with no Parcel copying; for a
            // remote Binder it returns null.
            IInterface iInterface = android_os_IBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof PICCHandler) return (PICCHandler) iInterface;
            // Remote case: every call through the returned object is marshalled into Parcels, and
            // each asInterface call creates a new Proxy.
            return new Proxy(android_os_IBinder);
        }

        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder object handed to clients.
            return this;
        }

        /**
         * Runs on the service side for each incoming call. Each case reads the arguments in
         * exactly the order the matching Proxy method wrote them and calls the implementation. It
         * then writes a no-exception header, the int result and any output buffers, in the order
         * the Proxy reads them back. Returning true marks the code as handled. An exception thrown
         * by the implementation leaves onTransact before writeNoException is reached.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Locals shared across cases; each case assigns the ones it uses before reading them.
            int _result;
            byte[] _arg0, _arg1, _arg2;
            Apdu _arg3;
            switch (code) {
                // Answers the framework's descriptor query; this is the only case that does not
                // check the token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_PiccOpen_Api:
                    // The token precedes the arguments in the Parcel, so this check must come
                    // first in every case.
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.PiccOpen_Api();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_PiccClose_Api:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.PiccClose_Api();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_PiccCheck_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // An int, then two lengths standing for caller-owned output arrays; no array
                    // contents are sent for this call.
                    int _arg0x = data.readInt();
                    _arg1 = null;
                    _arg2 = null;
                    int len = data.readInt();
                    // A length of -1 means the caller passed null, and then the implementation
                    // receives null. For example, lengths 10 and -1 give a zero-filled new
                    // byte[10] and null.
                    if (len >= 0) _arg1 = new byte[len];
                    len = data.readInt();
                    if (len >= 0) _arg2 = new byte[len];
                    _result = this.PiccCheck_Api(_arg0x, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Writes both buffers back in argument order. writeByteArray writes -1 for
                    // null, and otherwise the length followed by the bytes, which the Proxy copies
                    // into the caller's arrays.
                    reply.writeByteArray(_arg1);
                    reply.writeByteArray(_arg2);
                    return true;
                case TRANSACTION_PiccIsoCommand_Api:
                    data.enforceInterface(DESCRIPTOR);
                    _arg3 = null;
                    // Presence flag: 0 means the client sent a null Apdu, so the implementation is
                    // called with null and nothing more is read.
                    if ((0 != data.readInt())) {
                        // Apdu.CREATOR rebuilds the object from the bytes Apdu.writeToParcel
                        // produced on the client, so both must handle the fields in the same
                        // order.
                        _arg3 = Apdu.CREATOR.createFromParcel(data);
                    }
                    this.PiccIsoCommand_Api(_arg3);
                    reply.writeNoException();
                    // The Apdu is sent back after the call, so changes the implementation makes to
                    // it reach the caller's object. The flag 1 passed to writeToParcel is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if (_arg3 != null) {
                        reply.writeInt(1);
                        _arg3.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_PiccRemove_Api:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.PiccRemove_Api();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_M1Authority_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints and an array whose contents are sent. The array is input only and
                    // is not written back; createByteArray yields null when the sender wrote null.
                    int _arg0x2 = data.readInt();
                    int _arg1x = data.readInt();
                    _arg2 = data.createByteArray();
                    _result = this.M1Authority_Api(_arg0x2, _arg1x, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_M1ReadBlock_Api:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0x3 = data.readInt();
                    _arg2 = null;
                    // Same length-only pattern as PiccCheck_Api, for one output array. For
                    // example, a length of 16 gives the implementation a zeroed byte[16] to fill,
                    // and that array is written back after the result.
                    int data4 = data.readInt();
                    if (data4 >= 0) _arg2 = new byte[data4];
                    _result = this.M1ReadBlock_Api(_arg0x3, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                case TRANSACTION_M1WriteBlock_Api:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0x4 = data.readInt();
                    // Input-only array sent with its contents; the reply carries nothing but the
                    // result.
                    _arg2 = data.createByteArray();
                    _result = this.M1WriteBlock_Api(_arg0x4, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_M1IncreaseValue_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints passed straight through in order; only the result is returned.
                    int _arg0x5 = data.readInt();
                    int _arg1x2 = data.readInt();
                    int _arg2x = data.readInt();
                    _result = this.M1IncreaseValue_Api(_arg0x5, _arg1x2, _arg2x);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_M1DecreaseValue_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // Same wire layout as the increase case; the two cases differ only in their
                    // code and in the method they call.
                    int _arg0x6 = data.readInt();
                    int _arg1x3 = data.readInt();
                    int _arg2x2 = data.readInt();
                    _result = this.M1DecreaseValue_Api(_arg0x6, _arg1x3, _arg2x2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_PiccHalt_Api:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.PiccHalt_Api();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_PiccRest_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // An int plus one output-only buffer sized by the caller.
                    int _arg0x7 = data.readInt();
                    _arg2 = null;
                    int len2 = data.readInt();
                    if (len2 >= 0) _arg2 = new byte[len2];
                    _result = this.PiccRest_Api(_arg0x7, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                case TRANSACTION_SidCardCommand_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // Command bytes arrive with their contents, then an int, then the length of
                    // the response buffer. Only the response buffer is returned, so changes to the
                    // first array stay on the service side.
                    _arg0 = data.createByteArray();
                    int _arg1y = data.readInt();
                    _arg2 = null;
                    int len3 = data.readInt();
                    if (len3 >= 0) _arg2 = new byte[len3];
                    _result = this.SidCardCommand_Api(_arg0, _arg1y, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                case TRANSACTION_CommCardCommand_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // Same wire layout as SidCardCommand_Api; the two cases differ only in which
                    // implementation method they call.
                    _arg0 = data.createByteArray();
                    int _arg1z = data.readInt();
                    _arg2 = null;
                    int len4 = data.readInt();
                    if (len4 >= 0) _arg2 = new byte[len4];
                    _result = this.CommCardCommand_Api(_arg0, _arg1z, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                case TRANSACTION_PiccGetCardInfo_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // All four arrays are both input and output: their contents are sent and,
                    // after the call, all four are written back in the same order. An
                    // implementation that fills them in place therefore returns that data to the
                    // caller. The locals _arg0 and _arg2 hold the first and second arguments here.
                    _arg0 = data.createByteArray();
                    _arg2 = data.createByteArray();
                    byte[] _arg2y = data.createByteArray();
                    byte[] _arg3x = data.createByteArray();
                    _result = this.PiccGetCardInfo_Api(_arg0, _arg2, _arg2y, _arg3x);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    reply.writeByteArray(_arg2);
                    reply.writeByteArray(_arg2y);
                    reply.writeByteArray(_arg3x);
                    return true;
                case TRANSACTION_PiccIsoCommandType_Api:
                    data.enforceInterface(DESCRIPTOR);
                    // Mixed layout: an int, an input array with contents, an int, then the length
                    // of an output array. Only that last array is returned.
                    int _arg0xx = data.readInt();
                    _arg0 = data.createByteArray();
                    int _arg1t = data.readInt();
                    _arg2 = null;
                    int len5 = data.readInt();
                    if (len5 >= 0) _arg2 = new byte[len5];
                    _result = this.PiccIsoCommandType_Api(_arg0xx, _arg0, _arg1t, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
            }
            // Codes not matched above, including Binder's own reserved ones, go to the Binder
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that marshals each call into Parcels. Each call obtains its
         * own Parcels, so calls share only mRemote.
         */
        private static class Proxy implements PICCHandler {
            /**
             * Remote Binder received from asInterface; it is never reassigned.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that each method writes first.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Pattern used by every method here: obtain request and reply Parcels, write the token
             * and the arguments, and transact synchronously (flag 0 waits for the reply). Then
             * check for a remote exception and read the results in the order the Stub wrote them.
             */
            public int PiccOpen_Api() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Throws RemoteException, for example DeadObjectException when the service
                    // process has died; the finally block still recycles both Parcels.
                    this.mRemote.transact(Stub.TRANSACTION_PiccOpen_Api, data, reply, 0);
                    // Rethrows an exception that the reply reports before any result is read;
                    // reading the int first would misparse such a reply.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    // Returns both Parcels to the pool even when transact or readException throws;
                    // neither may be used afterwards.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int PiccClose_Api() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_PiccClose_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int PiccCheck_Api(int _arg0, byte[] _arg1, byte[] _arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    // Output arrays are announced by length only, or -1 for null, and the service
                    // allocates its own arrays of those sizes.
                    data.writeInt(_arg1 == null ? -1 : _arg1.length);
                    data.writeInt(_arg2 == null ? -1 : _arg2.length);
                    this.mRemote.transact(Stub.TRANSACTION_PiccCheck_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Copies the returned bytes into the caller's array, so the caller must read
                    // results from the same array objects after the call. Parcel.readByteArray
                    // requires the returned length to equal the array's length and throws
                    // otherwise.
                    reply.readByteArray(_arg1);
                    reply.readByteArray(_arg2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public void PiccIsoCommand_Api(Apdu _arg0) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes flag 1 followed by the Apdu's fields, or flag 0 for null, matching
                    // the Stub's presence check.
                    if (_arg0 != null) {
                        data.writeInt(1);
                        _arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_PiccIsoCommand_Api, data, reply, 0);
                    reply.readException();
                    // Updates the caller's Apdu in place from the service's copy. The Stub writes
                    // a nonzero flag only when it received an Apdu, which requires that the caller
                    // passed one.
                    if (0 != reply.readInt()) {
                        _arg0.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int PiccRemove_Api() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_PiccRemove_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int M1Authority_Api(int _arg0, int _arg1, byte[] _arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    data.writeInt(_arg1);
                    // The array's contents are sent, and nothing is copied back into it.
                    data.writeByteArray(_arg2);
                    this.mRemote.transact(Stub.TRANSACTION_M1Authority_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int M1ReadBlock_Api(int _arg0, byte[] _arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    // The caller must supply an array sized for the expected data. For example, a
                    // byte[16] goes on the wire as length 16 and then receives the 16 bytes the
                    // service writes back.
                    data.writeInt(_arg1 == null ? -1 : _arg1.length);
                    this.mRemote.transact(Stub.TRANSACTION_M1ReadBlock_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(_arg1);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int M1WriteBlock_Api(int _arg0, byte[] _arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    data.writeByteArray(_arg1);
                    this.mRemote.transact(Stub.TRANSACTION_M1WriteBlock_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int M1IncreaseValue_Api(int _arg0, int _arg1, int _arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    data.writeInt(_arg1);
                    // The order of the three ints must match the Stub's reads, since the ints
                    // carry no labels on the wire.
                    data.writeInt(_arg2);
                    this.mRemote.transact(Stub.TRANSACTION_M1IncreaseValue_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int M1DecreaseValue_Api(int _arg0, int _arg1, int _arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    data.writeInt(_arg1);
                    data.writeInt(_arg2);
                    this.mRemote.transact(Stub.TRANSACTION_M1DecreaseValue_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int PiccHalt_Api() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_PiccHalt_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int PiccRest_Api(int _arg0, byte[] _arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    // Only the buffer's length is sent; after the result, the service's bytes are
                    // copied into this same array.
                    data.writeInt(_arg1 == null ? -1 : _arg1.length);
                    this.mRemote.transact(Stub.TRANSACTION_PiccRest_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(_arg1);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int SidCardCommand_Api(byte[] _arg0, int _arg1, byte[] _arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The first array is sent with its contents and the response array only by its
                    // length; only the response array is updated.
                    data.writeByteArray(_arg0);
                    data.writeInt(_arg1);
                    data.writeInt(_arg2 == null ? -1 : _arg2.length);
                    this.mRemote.transact(Stub.TRANSACTION_SidCardCommand_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(_arg2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int CommCardCommand_Api(byte[] _arg0, int _arg1, byte[] _arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(_arg0);
                    data.writeInt(_arg1);
                    data.writeInt(_arg2 == null ? -1 : _arg2.length);
                    this.mRemote.transact(Stub.TRANSACTION_CommCardCommand_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(_arg2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int PiccGetCardInfo_Api(byte[] _arg0, byte[] _arg1, byte[] _arg2, byte[] _arg3) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The contents of all four arrays are sent. After the result, all four are
                    // overwritten in order from the reply, and each returned length must match the
                    // length of the caller's array.
                    data.writeByteArray(_arg0);
                    data.writeByteArray(_arg1);
                    data.writeByteArray(_arg2);
                    data.writeByteArray(_arg3);
                    this.mRemote.transact(Stub.TRANSACTION_PiccGetCardInfo_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    reply.readByteArray(_arg0);
                    reply.readByteArray(_arg1);
                    reply.readByteArray(_arg2);
                    reply.readByteArray(_arg3);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int PiccIsoCommandType_Api(int _arg0, byte[] _arg1, int _arg2, byte[] _arg3) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(_arg0);
                    data.writeByteArray(_arg1);
                    data.writeInt(_arg2);
                    // The output array is announced by length only, after the two inputs, matching
                    // the Stub's read order.
                    data.writeInt(_arg3 == null ? -1 : _arg3.length);
                    this.mRemote.transact(Stub.TRANSACTION_PiccIsoCommandType_Api, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                    // Only the output array is refilled; the input array passed as _arg1 keeps its
                    // contents.
                    reply.readByteArray(_arg3);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    int PiccOpen_Api() throws android.os.RemoteException;

    int PiccClose_Api() throws android.os.RemoteException;

    /**
     * Both arrays are output buffers the caller allocates; their lengths fix the sizes the service
     * receives.
     */
    int PiccCheck_Api(int _arg0, byte[] _arg1, byte[] _arg2) throws android.os.RemoteException;

    /**
     * The Apdu is passed both ways: changes made by the service are copied back into the caller's
     * object when it is non-null.
     */
    void PiccIsoCommand_Api(Apdu apdu) throws android.os.RemoteException;

    int PiccRemove_Api() throws android.os.RemoteException;

    int M1Authority_Api(int _arg0, int _arg1, byte[] _arg2) throws android.os.RemoteException;

    int M1ReadBlock_Api(int _arg0, byte[] _arg1) throws android.os.RemoteException;

    int M1WriteBlock_Api(int _arg0, byte[] _arg1) throws android.os.RemoteException;

    int M1IncreaseValue_Api(int _arg0, int _arg1, int _arg2) throws android.os.RemoteException;

    int M1DecreaseValue_Api(int _arg0, int _arg1, int _arg2) throws android.os.RemoteException;

    int PiccHalt_Api() throws android.os.RemoteException;

    int PiccRest_Api(int _arg0, byte[] _arg1) throws android.os.RemoteException;

    int SidCardCommand_Api(byte[] _arg0, int _arg1, byte[] _arg2) throws android.os.RemoteException;

    int CommCardCommand_Api(byte[] _arg0, int _arg1, byte[] _arg2) throws android.os.RemoteException;

    /**
     * All four arrays are sent with their contents and also refilled from the reply, so each must
     * already have the length the service writes back.
     */
    int PiccGetCardInfo_Api(byte[] buffer, byte[] slen, byte[] sak, byte[] atqa) throws android.os.RemoteException;

    /**
     * sendbuf is input only and recbuf is output only; recbuf's length sets the size of the array
     * the service receives.
     */
    int PiccIsoCommandType_Api(int cardtype, byte[] sendbuf, int sendlen, byte[] recbuf) throws android.os.RemoteException;
}
