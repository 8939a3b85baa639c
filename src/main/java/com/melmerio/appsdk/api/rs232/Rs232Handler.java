/*
 * Defines a Binder remote-call contract for numbered serial ports: open, close, reset, line
 * settings, sending bytes, receiving bytes and an emptiness check, each returning an int. A
 * service subclasses Stub and implements the methods, and clients obtain a handler through
 * Stub.asInterface, which returns either the local Stub or a Proxy. Each Proxy method writes the
 * descriptor token and its arguments into a Parcel in a fixed order, and the matching onTransact
 * case reads them back in that same order before calling the implementation. Sending copies the
 * caller's whole byte array to the service. Receiving sends only a buffer length; the service
 * allocates the buffer, fills it, and returns it after the result, and the Proxy then copies it
 * into the caller's array.
 */
package com.melmerio.appsdk.api.rs232;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Rs232Handler extends IInterface {
	int PortOpen_Api(int iCom) throws RemoteException;
	int PortClose_Api(int iCom) throws RemoteException;
	int PortReset_Api(int iCom) throws RemoteException;
	int PortSetBaud_Api(int iCom,int iBaud, int iData, int iParity, int iStop) throws RemoteException;
	int PortSends_Api(int iCom, byte[] psSendbuff, int iSendLen) throws RemoteException;
	int PortRecv_Api(int iCom, byte[] psRecvBuff, int iTTL, int iRecvLen) throws RemoteException;
	int PortIsEmpty(int iCom) throws RemoteException;

	abstract class Stub extends Binder implements Rs232Handler {
		/**
		 * Token written by every Proxy call and checked by each onTransact case; it must match on
		 * both sides.
		 */
		private static final String DESCRIPTOR = "com.melmerio.appsdk.api.rs232.Rs232Handler";
		/**
		 * Codes 1 to 7 each tie one Proxy method to one onTransact case, so both sides must use
		 * the same numbers.
		 */
		static final int TRANSACTION_PortOpen_Api = 1;
		static final int TRANSACTION_PortClose_Api = 2;
		static final int TRANSACTION_PortReset_Api = 3;
		static final int TRANSACTION_PortSetBaud_Api = 4;
		static final int TRANSACTION_PortSends_Api = 5;
		static final int TRANSACTION_PortRecv_Api = 6;
		static final int TRANSACTION_PortIsEmpty = 7;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static Rs232Handler asInterface(IBinder obj) {
			// A null binder gives a null handler.
			if (obj == null) {
				return null;
			}
			// In-process this returns the Stub itself, avoiding parceling; a remote binder yields
			// null here and gets a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof Rs232Handler) {
				return (Rs232Handler) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_PortOpen_Api: {
					// Throws unless the request starts with DESCRIPTOR, so it must run before the
					// arguments are read.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int iResult = this.PortOpen_Api(_arg0);
					// The header has to come first, because the Proxy calls readException before
					// readInt.
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_PortClose_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int iResult = this.PortClose_Api(_arg0);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_PortReset_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int iResult = this.PortReset_Api(_arg0);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_PortSetBaud_Api: {
					data.enforceInterface(DESCRIPTOR);
					int iCom = data.readInt();
					int iBaud = data.readInt();
					int iData = data.readInt();
					// The locals named iStop and iParity hold the fourth and fifth ints, which the
					// Proxy writes as iParity then iStop. Passing them as (iData, iStop, iParity)
					// puts each value back in its declared position. Example: a parity of 2 and a
					// stop of 1 from the Proxy arrive as iStop=2 and iParity=1, and the
					// implementation receives iParity=2 and iStop=1.
					int iStop = data.readInt();
					int iParity = data.readInt();
					int iResult = this.PortSetBaud_Api(iCom,iBaud,iData,iStop,iParity);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_PortSends_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
                    // Rebuilds the array the Proxy wrote, or null if it wrote null. The separate
                    // iSendLen is passed on without being compared with the array's length.
                    byte[] psBuff = data.createByteArray();
					int iSendLen = data.readInt();
					int iResult = this.PortSends_Api(_arg0, psBuff, iSendLen);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_PortRecv_Api: {
					data.enforceInterface(DESCRIPTOR);
					int iCom = data.readInt();
					// The first int after the port is the caller's buffer length, or -1 when the
					// caller had no buffer.
					int iRecvLen = data.readInt();
                    // The sign-bit test treats any negative length as no buffer. For example, -1
                    // gives null, while 64 gives a zeroed 64-byte array for the implementation to
                    // fill.
                    byte[] psBuff =(iRecvLen&0x80000000)!=0?null:new byte[iRecvLen];
					int iTTL = data.readInt();
					// The fourth int is the requested receive length and replaces the buffer
					// length read earlier; the buffer's size is already fixed by then.
					iRecvLen = data.readInt();
					int iResult = this.PortRecv_Api(iCom, psBuff, iTTL, iRecvLen);
					reply.writeNoException();
					reply.writeInt(iResult);
					// The buffer follows the result, which is the order in which the Proxy reads
					// them.
					reply.writeByteArray(psBuff);
					return true;
				}
				case TRANSACTION_PortIsEmpty: {
					data.enforceInterface(DESCRIPTOR);
					int iCom = data.readInt();
					int iResult = this.PortIsEmpty(iCom);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Client side: each method sends a fixed code and its arguments in the order the matching
		 * onTransact case reads them, then unpacks the int result.
		 */
		private static class Proxy implements Rs232Handler {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public int PortOpen_Api(int iCom) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					mRemote.transact(Stub.TRANSACTION_PortOpen_Api, _data,
							_reply, 0);
					_reply.readException();
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int PortClose_Api(int iCom) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					mRemote.transact(Stub.TRANSACTION_PortClose_Api, _data,
							_reply, 0);
					_reply.readException();
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int PortReset_Api(int iCom) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					mRemote.transact(Stub.TRANSACTION_PortReset_Api, _data,
							_reply, 0);
					_reply.readException();
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int PortSetBaud_Api(int iCom, int iBaud, int iData, int iParity, int iStop) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					_data.writeInt(iBaud);
					_data.writeInt(iData);
					_data.writeInt(iParity);
					_data.writeInt(iStop);
					// Flag 0 blocks until the service has written the reply.
					mRemote.transact(Stub.TRANSACTION_PortSetBaud_Api, _data,
							_reply, 0);
					// Rethrows an exception recorded by the service; otherwise it skips the header
					// so readInt gets the result.
					_reply.readException();
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int PortSends_Api(int iCom, byte[] psSendbuff, int iSendLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					// The whole array is sent with its length and bytes, even when iSendLen is
					// smaller.
					_data.writeByteArray(psSendbuff);
					_data.writeInt(iSendLen);
					mRemote.transact(Stub.TRANSACTION_PortSends_Api, _data, _reply, 0);
					_reply.readException();
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int PortRecv_Api(int iCom, byte[] psRecvBuff, int iTTL, int iRecvLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					// Only the buffer's length crosses to the service, not its contents. The
					// service allocates an array of that size, and -1 signals that there is no
					// buffer.
					if(psRecvBuff == null)_data.writeInt(-1);
					else _data.writeInt(psRecvBuff.length);
					_data.writeInt(iTTL);
					_data.writeInt(iRecvLen);
					mRemote.transact(Stub.TRANSACTION_PortRecv_Api, _data, _reply, 0);
					_reply.readException();
					iResult = _reply.readInt();
					// Copies the returned bytes into psRecvBuff in place, which is how received
					// data reaches the caller. Parcel requires the incoming length to equal
					// psRecvBuff.length, and the service allocated exactly that many bytes.
					_reply.readByteArray(psRecvBuff);
				} finally {
					// Recycling in finally returns both parcels to the pool even when the call
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int PortIsEmpty(int iCom) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iCom);
					mRemote.transact(Stub.TRANSACTION_PortIsEmpty, _data,
							_reply, 0);
					_reply.readException();
					// The service's int reply is returned unchanged.
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}
		}

	}
}
