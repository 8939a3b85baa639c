/*
 * Declares a remote interface of card-slot operations and carries each call between processes over
 * Binder. A caller gets an ICHandler from Stub.asInterface. In the service's own process that is
 * the Stub itself; elsewhere it is a Proxy that writes DESCRIPTOR and the arguments into a Parcel,
 * sends them under a numbered transaction code and unpacks the reply. On the service side
 * Stub.onTransact switches on that code, reads the arguments back in the same order, calls the
 * concrete method and writes the result and any output arrays. Each Proxy method's write order
 * must match its onTransact case's read order, and both sides must use the same transaction
 * numbers.
 */
package com.melmerio.appsdk.api.cards;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.Apdu;

/**
 * Each array parameter has a fixed direction, set by how the Proxy and Stub move it: some arrays
 * only go to the service, some only come back, and some do both.
 */
public interface ICHandler extends IInterface {
    int IccDetect_Api(int port) throws RemoteException;

    int IccDetectOut_Api(int port) throws RemoteException;

    /**
     * Across processes atr and history are output-only. Only their lengths reach the service, and
     * the bytes it returns overwrite the caller's arrays.
     */
    int IccInit_Api(int port, int vcc, byte[] atr, byte[] history) throws RemoteException;

    void IccPowerOff_Api(int port) throws RemoteException;

    /**
     * g_stApdu may be null. Otherwise it is sent to the service, and the state it has after the
     * call is read back into this same object.
     */
    void IccIsoCommand_Api(int port, Apdu g_stApdu) throws RemoteException;

    int IccGetCardType_Api() throws RemoteException;

    int MemIccPowerOff_Api(byte slot, byte vcc) throws RemoteException;

    int MemIccPowerOn_Api(byte slot, byte vcc) throws RemoteException;

    /**
     * buf travels both ways: its contents are sent, then replaced by what the service leaves in
     * its copy.
     */
    int MemIccCheck_Api(byte slot, byte type, int type_para, byte[] buf, int len) throws RemoteException;

    int MemIccReadData_Api(byte slot, byte type, int offset, int len, byte[] buf, int type_para) throws RemoteException;

    /**
     * buf only goes to the service and return_buf only comes back, while m_retbuf_len is sent as a
     * plain int.
     */
    int MemIccWriteData_Api(byte slot, byte type_para, byte[] buf, int type, int protect_bit, byte[] return_buf, int m_retbuf_len) throws RemoteException;

    /**
     * buf and return_buf only go to the service. m_retbuf_len is the one array filled from the
     * reply.
     */
    int MemIccPwdProc_Api(byte slot, byte type, int type_para, byte[] buf, byte[] return_buf, byte[] m_retbuf_len, int protect_bit) throws RemoteException;

    int Mem4442IccGetPwdCount_Api(byte[] buf, int len) throws RemoteException;

    /**
     * Service implementations extend Stub and supply the ICHandler methods. The constructor
     * registers the object so that local lookups find it and remote requests are dispatched to it
     * through onTransact.
     */
    abstract class Stub extends Binder implements ICHandler {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival. Both sides must use the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.cards.ICHandler";
        /**
         * These codes tell onTransact which method a request targets. They follow declaration
         * order from 1, and the Proxy and the Stub must agree on each number.
         */
        static final int TRANSACTION_IccDetect_Api = 1;
        static final int TRANSACTION_IccDetectOut_Api = 2;
        static final int TRANSACTION_IccInit_Api = 3;
        static final int TRANSACTION_IccPowerOff_Api = 4;
        static final int TRANSACTION_IccIsoCommand_Api = 5;
        static final int TRANSACTION_IccGetCardType_Api = 6;
        static final int TRANSACTION_MemIccPowerOff_Api = 7;
        static final int TRANSACTION_MemIccPowerOn_Api = 8;
        static final int TRANSACTION_MemIccCheck_Api = 9;
        static final int TRANSACTION_MemIccReadData_Api = 10;
        static final int TRANSACTION_MemIccWriteData_Api = 11;
        static final int TRANSACTION_MemIccPwdProc_Api = 12;
        static final int TRANSACTION_Mem4442IccGetPwdCount_Api = 13;

        private static class Proxy implements ICHandler {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return ICHandler.Stub.Proxy.this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ICHandler.Stub.DESCRIPTOR;
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int IccDetect_Api(int port) throws RemoteException {
                // Parcels come from a shared pool. The finally block recycles both even when
                // transact or readException throws, so none are lost.
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    // The token must come before the arguments because the Stub checks it before
                    // reading anything else.
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeInt(port);
                    // Flags 0 makes the call synchronous: this thread waits until the service's
                    // onTransact has filled _reply_1.
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_IccDetect_Api, _data_1, _reply_1, 0);
                    // readException rethrows any exception the service recorded in the reply. Only
                    // then is the int read, matching the Stub's writeNoException followed by the
                    // result.
                    _reply_1.readException();
                    return _reply_1.readInt();
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int IccDetectOut_Api(int port) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeInt(port);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_IccDetectOut_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    return _reply_1.readInt();
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int IccInit_Api(int port, int vcc, byte[] atr, byte[] history) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeInt(port);
                    _data_1.writeInt(vcc);
                    // Only the lengths of atr and history are sent, with -1 standing for null. The
                    // service then allocates its own arrays of those sizes; for example, a 33-byte
                    // atr arrives there as new byte[33] of zeros.
                    if (atr == null) {
                        _data_1.writeInt(-1);
                    } else {
                        _data_1.writeInt(atr.length);
                    }
                    if (history == null) {
                        _data_1.writeInt(-1);
                    } else {
                        _data_1.writeInt(history.length);
                    }
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_IccInit_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    // The reply holds the result first, then the two arrays in parameter order.
                    // readByteArray copies each one into the caller's array and throws a
                    // RuntimeException if the returned length differs from that array's length.
                    int _result = _reply_1.readInt();
                    _reply_1.readByteArray(atr);
                    _reply_1.readByteArray(history);
                    return _result;
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public void IccPowerOff_Api(int port) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeInt(port);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_IccPowerOff_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public void IccIsoCommand_Api(int port, Apdu g_stApdu) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeInt(port);
                    // The leading 1 or 0 tells the Stub whether Apdu fields follow, so a null Apdu
                    // is sent as a single int.
                    if (g_stApdu != null) {
                        _data_1.writeInt(1);
                        g_stApdu.writeToParcel(_data_1, 0);
                    } else {
                        _data_1.writeInt(0);
                    }
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_IccIsoCommand_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    // The service writes a nonzero flag only when it received an Apdu. The
                    // returned fields are then read into the caller's own object, not into a new
                    // instance.
                    if (_reply_1.readInt() != 0) {
                        g_stApdu.readFromParcel(_reply_1);
                    }
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int IccGetCardType_Api() throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    // No argument follows the token, so the request carries nothing the service
                    // could use to pick a port.
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_IccGetCardType_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    return _reply_1.readInt();
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int MemIccPowerOff_Api(byte slot, byte vcc) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    // slot and vcc travel as single bytes, and the Stub reads them back with
                    // readByte in this same order.
                    _data_1.writeByte(slot);
                    _data_1.writeByte(vcc);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_MemIccPowerOff_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    return _reply_1.readInt();
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int MemIccPowerOn_Api(byte slot, byte vcc) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeByte(slot);
                    _data_1.writeByte(vcc);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_MemIccPowerOn_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    return _reply_1.readInt();
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int MemIccCheck_Api(byte slot, byte type, int type_para, byte[] buf, int len) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeByte(slot);
                    _data_1.writeByte(type);
                    _data_1.writeInt(type_para);
                    // writeByteArray sends buf's length (-1 for null) followed by its bytes. len
                    // is written separately and is not compared with buf.length here.
                    _data_1.writeByteArray(buf);
                    _data_1.writeInt(len);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_MemIccCheck_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    int _result = _reply_1.readInt();
                    // The bytes the service leaves in its copy of buf overwrite the caller's buf,
                    // so the array sent must have the length that comes back.
                    _reply_1.readByteArray(buf);
                    return _result;
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int MemIccReadData_Api(byte slot, byte type, int offset, int len, byte[] buf, int type_para) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeByte(slot);
                    _data_1.writeByte(type);
                    _data_1.writeInt(offset);
                    _data_1.writeInt(len);
                    // buf's current contents are sent even though the reply overwrites them. A
                    // 16-byte buf sends 16 bytes and receives 16 back.
                    _data_1.writeByteArray(buf);
                    _data_1.writeInt(type_para);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_MemIccReadData_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    int _result = _reply_1.readInt();
                    _reply_1.readByteArray(buf);
                    return _result;
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int MemIccWriteData_Api(byte slot, byte type_para, byte[] buf, int type, int protect_bit, byte[] return_buf, int m_retbuf_len) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeByte(slot);
                    _data_1.writeByte(type_para);
                    // buf carries its full contents to the service but is not updated from the
                    // reply.
                    _data_1.writeByteArray(buf);
                    _data_1.writeInt(type);
                    _data_1.writeInt(protect_bit);
                    // return_buf contributes only its length, or -1 for null, and the service
                    // allocates a zeroed array of that size. m_retbuf_len reaches the service as
                    // an unrelated int.
                    if (return_buf == null) {
                        _data_1.writeInt(-1);
                    } else {
                        _data_1.writeInt(return_buf.length);
                    }
                    _data_1.writeInt(m_retbuf_len);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_MemIccWriteData_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    int _result = _reply_1.readInt();
                    // Only return_buf is refreshed from the reply.
                    _reply_1.readByteArray(return_buf);
                    return _result;
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int MemIccPwdProc_Api(byte slot, byte type, int type_para, byte[] buf, byte[] return_buf, byte[] m_retbuf_len, int protect_bit) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    _data_1.writeByte(slot);
                    _data_1.writeByte(type);
                    _data_1.writeInt(type_para);
                    // Both buf and return_buf are sent in full, and neither is read back
                    // afterwards.
                    _data_1.writeByteArray(buf);
                    _data_1.writeByteArray(return_buf);
                    // m_retbuf_len sends only its length, or -1, and its bytes are replaced from
                    // the reply after the result is read.
                    if (m_retbuf_len == null) {
                        _data_1.writeInt(-1);
                    } else {
                        _data_1.writeInt(m_retbuf_len.length);
                    }
                    _data_1.writeInt(protect_bit);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_MemIccPwdProc_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    int _result = _reply_1.readInt();
                    _reply_1.readByteArray(m_retbuf_len);
                    return _result;
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }

            @Override // com.melmerio.appsdk.api.cards.ICHandler
            public int Mem4442IccGetPwdCount_Api(byte[] buf, int len) throws RemoteException {
                Parcel _data_1 = Parcel.obtain();
                Parcel _reply_1 = Parcel.obtain();
                try {
                    _data_1.writeInterfaceToken(ICHandler.Stub.DESCRIPTOR);
                    // buf is output-only. A caller passing new byte[4] and len 4 sends the value 4
                    // twice and receives four bytes back in buf.
                    if (buf == null) {
                        _data_1.writeInt(-1);
                    } else {
                        _data_1.writeInt(buf.length);
                    }
                    _data_1.writeInt(len);
                    ICHandler.Stub.Proxy.this.mRemote.transact(ICHandler.Stub.TRANSACTION_Mem4442IccGetPwdCount_Api, _data_1, _reply_1, 0);
                    _reply_1.readException();
                    int _result = _reply_1.readInt();
                    _reply_1.readByteArray(buf);
                    return _result;
                } finally {
                    _reply_1.recycle();
                    _data_1.recycle();
                }
            }
        }

        /**
         * attachInterface lets queryLocalInterface find this object under DESCRIPTOR, which is
         * what lets asInterface skip the Proxy inside the service's own process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder's registered local object implements
         * ICHandler, it is returned as is, and calls skip Parcels entirely, so arrays pass by
         * reference without copying. Otherwise every call to asInterface wraps the binder in a new
         * Proxy.
         */
        public static ICHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ICHandler)) {
                return new Proxy(obj);
            }
            return (ICHandler) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // These two locals are declared outside the switch because cases 5 and 3 assign them
            // in separate branches.
            Apdu _arg1;
            byte[] _arg12;
            switch (code) {
                case TRANSACTION_IccDetect_Api /* 1 */:
                    // enforceInterface throws a SecurityException when the request's token differs
                    // from DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = IccDetect_Api(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_IccDetectOut_Api /* 2 */:
                    data.enforceInterface(DESCRIPTOR);
                    int _result3 = IccDetectOut_Api(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                // The literal 3 equals TRANSACTION_IccInit_Api. Where the arrays would be, the
                // Proxy sent only lengths: a negative length becomes null and any other becomes a
                // zeroed array for the implementation to fill.
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg13 = data.readInt();
                    int _arg2 = data.readInt();
                    byte[] _arg4 = _arg2 < 0 ? null : new byte[_arg2];
                    int _arg3 = data.readInt();
                    if (_arg3 < 0) {
                        _arg12 = null;
                    } else {
                        _arg12 = new byte[_arg3];
                    }
                    int _result4 = IccInit_Api(_arg0, _arg13, _arg4, _arg12);
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    // Both arrays go back after the result, in the order the Proxy reads them.
                    reply.writeByteArray(_arg4);
                    reply.writeByteArray(_arg12);
                    return true;
                case TRANSACTION_IccPowerOff_Api /* 4 */:
                    data.enforceInterface(DESCRIPTOR);
                    IccPowerOff_Api(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_IccIsoCommand_Api /* 5 */:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg02 = data.readInt();
                    // A 0 flag means the caller passed null. In that case no Apdu fields follow,
                    // and the implementation receives null.
                    if (data.readInt() != 0) {
                        _arg1 = Apdu.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IccIsoCommand_Api(_arg02, _arg1);
                    reply.writeNoException();
                    if (_arg1 != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. The fields are
                        // written after the int 1 that tells the Proxy to read them.
                        _arg1.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_IccGetCardType_Api /* 6 */:
                    data.enforceInterface(DESCRIPTOR);
                    int _result5 = IccGetCardType_Api();
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case TRANSACTION_MemIccPowerOff_Api /* 7 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first byte read is slot and
                    // the second is vcc, matching the Proxy's write order.
                    int _result6 = MemIccPowerOff_Api(data.readByte(), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case TRANSACTION_MemIccPowerOn_Api /* 8 */:
                    data.enforceInterface(DESCRIPTOR);
                    int _result7 = MemIccPowerOn_Api(data.readByte(), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                // The literal 9 equals TRANSACTION_MemIccCheck_Api. createByteArray rebuilds buf
                // with the caller's bytes, or gives null for -1. That same array is written back
                // after the implementation may have changed it.
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg03 = data.readByte();
                    byte _arg14 = data.readByte();
                    int _arg22 = data.readInt();
                    byte[] _arg32 = data.createByteArray();
                    // len is read last, inside the argument list, because it is the last value the
                    // Proxy wrote.
                    int _result8 = MemIccCheck_Api(_arg03, _arg14, _arg22, _arg32, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result8);
                    reply.writeByteArray(_arg32);
                    return true;
                // The literal 10 equals TRANSACTION_MemIccReadData_Api. type_para is read after
                // buf because that is its position in the request.
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg04 = data.readByte();
                    byte _arg15 = data.readByte();
                    int _arg23 = data.readInt();
                    int _arg33 = data.readInt();
                    byte[] _arg42 = data.createByteArray();
                    int _result9 = MemIccReadData_Api(_arg04, _arg15, _arg23, _arg33, _arg42, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result9);
                    reply.writeByteArray(_arg42);
                    return true;
                // The literal 11 equals TRANSACTION_MemIccWriteData_Api. _arg24 arrives with buf's
                // contents, while _arg6 is created empty from return_buf's length; only _arg6 goes
                // back.
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg05 = data.readByte();
                    byte _arg16 = data.readByte();
                    byte[] _arg24 = data.createByteArray();
                    int _arg34 = data.readInt();
                    int _arg43 = data.readInt();
                    int _arg5 = data.readInt();
                    byte[] _arg6 = _arg5 < 0 ? null : new byte[_arg5];
                    int _result10 = MemIccWriteData_Api(_arg05, _arg16, _arg24, _arg34, _arg43, _arg6, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result10);
                    reply.writeByteArray(_arg6);
                    return true;
                // The literal 12 equals TRANSACTION_MemIccPwdProc_Api. buf and return_buf arrive
                // with their contents, m_retbuf_len is allocated from its length, and only that
                // last array is returned.
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg06 = data.readByte();
                    byte _arg17 = data.readByte();
                    int _arg25 = data.readInt();
                    byte[] _arg35 = data.createByteArray();
                    byte[] _arg44 = data.createByteArray();
                    int _arg52 = data.readInt();
                    byte[] _arg62 = _arg52 < 0 ? null : new byte[_arg52];
                    int _result11 = MemIccPwdProc_Api(_arg06, _arg17, _arg25, _arg35, _arg44, _arg62, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result11);
                    reply.writeByteArray(_arg62);
                    return true;
                // The literal 13 equals TRANSACTION_Mem4442IccGetPwdCount_Api. The sent length
                // becomes a fresh array; for example, 4 becomes new byte[4], which is returned
                // after the result.
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg07 = data.readInt();
                    byte[] _arg18 = _arg07 < 0 ? null : new byte[_arg07];
                    int _result12 = Mem4442IccGetPwdCount_Api(_arg18, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result12);
                    reply.writeByteArray(_arg18);
                    return true;
                // The framework's descriptor query is answered with DESCRIPTOR and needs no token
                // check.
                case IBinder.INTERFACE_TRANSACTION /* 1598968902 */:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
