/*
 * Defines a Binder remote-call contract with four integer-keyed LED operations: switching on,
 * switching off, setting a mode, and reading a status flag. A service subclasses Stub and
 * implements the methods, and clients pass the IBinder they receive to Stub.asInterface. In the
 * same process that returns the service object itself. Across processes it returns a Proxy that
 * packs each call into a Parcel tagged with a transaction code. Stub.onTransact reads the values
 * back in the same order, calls the implementation and writes the result into the reply.
 */
package com.melmerio.appsdk.api.lcd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LcdHandler extends IInterface {
	int LedLightOn_Api(int iLed) throws RemoteException;
	int LedLightOff_Api(int iLed) throws RemoteException;
	int LedOper_Api(int iLed, int iMode) throws RemoteException;
	boolean Led_GetStatus_Api(int iLed) throws RemoteException;

	abstract class Stub extends Binder implements LcdHandler {
		/**
		 * Token that the Proxy writes into every request and onTransact checks; client and service
		 * must carry the same string or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.melmerio.appsdk.api.lcd.LcdHandler";
		/**
		 * Each code pairs one Proxy method with one onTransact case, so changing a number on only
		 * one side routes calls to the wrong method.
		 */
		static final int TRANSACTION_LedLightOn_Api = 1;
		static final int TRANSACTION_LedLightOff_Api = 2;
		static final int TRANSACTION_LedOper_Api = 3;
		static final int TRANSACTION_Led_GetStatus_Api = 4;

		public Stub() {
			// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
			// this object for callers in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static LcdHandler asInterface(IBinder obj) {
			// A null binder gives a null handler, so callers must check the result.
			if (obj == null) {
				return null;
			}
			// In-process this yields the Stub itself, so calls skip parceling entirely; for a
			// remote binder it is null and a Proxy wraps the binder instead.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof LcdHandler) {
				return (LcdHandler) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Framework query for the interface name; the reply holds only the descriptor,
				// with no exception header.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_LedLightOn_Api: {
					// Reads the token from writeInterfaceToken and throws if it differs, so it
					// must come before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int iResult = this.LedLightOn_Api(_arg0);
					// The no-exception header must precede the result because the Proxy calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_LedLightOff_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int iResult = this.LedLightOff_Api(_arg0);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}

				case TRANSACTION_LedOper_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int iResult = this.LedOper_Api(_arg0,_arg1);
					reply.writeNoException();
					reply.writeInt(iResult);
					return true;
				}
				case TRANSACTION_Led_GetStatus_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					boolean bResult = this.Led_GetStatus_Api(_arg0);
					reply.writeNoException();
					// The boolean travels as an int, with true sent as 1 and false as 0.
					reply.writeInt(((bResult)?1:0));
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements LcdHandler {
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
			public int LedLightOn_Api(int iLed) throws RemoteException {
				// Parcels come from a pool, and the finally block recycles both even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iLed);
					// Flag 0 makes the call synchronous, so transact returns only after the
					// service has filled _reply.
					mRemote.transact(Stub.TRANSACTION_LedLightOn_Api, _data,
							_reply, 0);
					// Rethrows an exception the service recorded in the reply; otherwise it
					// consumes the header so readInt lands on the result.
					_reply.readException();
					iResult = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return iResult;
			}

			@Override
			public int LedLightOff_Api(int iLed) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iLed);
					mRemote.transact(Stub.TRANSACTION_LedLightOff_Api, _data,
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
			public int LedOper_Api(int iLed,int iMode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int iResult=0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Write order must match the LedOper_Api case, which reads iLed first and
					// iMode second.
					_data.writeInt(iLed);
					_data.writeInt(iMode);
					mRemote.transact(Stub.TRANSACTION_LedOper_Api, _data,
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
			public boolean Led_GetStatus_Api(int iLed) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean bResult = false;;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iLed);
					mRemote.transact(Stub.TRANSACTION_Led_GetStatus_Api, _data,
							_reply, 0);
					_reply.readException();
					// Any non-zero int reads as true, so 1 gives true and 0 gives false.
					bResult = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return bResult;
			}
		}

	}
}
