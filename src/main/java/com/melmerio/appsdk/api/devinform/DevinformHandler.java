/*
 * Defines a Binder contract for reading device identity and version strings and a time value, and
 * for setting the system time from another process. Stub is the service side: a subclass supplies
 * the twelve methods, and onTransact decodes each incoming code, calls the matching method and
 * writes its result into the reply. Proxy is the client side: each method writes the interface
 * token and any arguments into a Parcel, sends them under the same code, rethrows any exception
 * the service reported and reads the result back. Both sides must agree on DESCRIPTOR, the code
 * numbers and the order of values in each Parcel.
 */
package com.melmerio.appsdk.api.devinform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DevinformHandler extends IInterface
{
	/**
	 * Callers holding a Proxy get RemoteException when the transaction fails. A same-process Stub
	 * subclass returned by asInterface is called directly, with no Parcel involved.
	 */
	public String DevInfoGetSerialNo_Api() throws RemoteException;
	public String DevInfoGetIMSI_Api() throws RemoteException;
	public String DevInfoGetICCID_Api() throws RemoteException;
	public String DevInfoGetManufacture_Api() throws RemoteException;
	public String DevInfoGetModel_Api() throws RemoteException;
	public String DevInfoGetAndroidOSVersion_Api() throws RemoteException;
	public String DevInfoGetAndroidKernelVersion_Api() throws RemoteException;
	public String DevInfoGetROMVerion_Api()throws RemoteException;
	public String DevInfoGetFirmwareVersion_Api()throws RemoteException;
	public String DevInfoGetHardwareVersion_Api()throws RemoteException;
	/**
	 * The only getter that returns a long. It travels with writeLong on the service side and
	 * readLong in the Proxy, not as a string.
	 */
	public long DevInfoGetSETime_Api()throws RemoteException;
	/**
	 * The two strings cross the process boundary in the order szTime then szDate. The boolean
	 * result is carried as an int.
	 */
	public boolean DevInfoUpdateSystemTime_Api(String szTime, String szDate) throws RemoteException;
	public static abstract class Stub extends Binder implements DevinformHandler
	{
		/**
		 * Serves three purposes: the token the Proxy writes at the head of every request, the
		 * value enforceInterface checks it against, and the key asInterface uses to find a local
		 * implementation. Changing it on only one side makes every call fail the check.
		 */
		private static final String DESCRIPTOR = "com.melmerio.appsdk.api.devinform.DevinformHandler";
		/**
		 * These codes identify each method on the wire. The Stub switch and every Proxy method
		 * must use the same number for the same method, so renumbering needs both sides rebuilt
		 * together.
		 */
		static final int TRANSACTION_DevInfoGetSerialNo_Api = 1;
		static final int TRANSACTION_DevInfoGetIMSI_Api = 2;
		static final int TRANSACTION_DevInfoGetICCID_Api = 3;
        static final int TRANSACTION_DevInfoGetManufacture_Api = 4;
        static final int TRANSACTION_DevInfoGetModel_Api = 5;
        static final int TRANSACTION_DevInfoGetAndroidOSVersion_Api = 6;
        static final int TRANSACTION_DevInfoGetAndroidKernelVersion_Api = 7;
        static final int TRANSACTION_DevInfoGetROMVerion_Api = 8;
        static final int TRANSACTION_DevInfoGetFirmwareVersion_Api = 9;
        static final int TRANSACTION_DevInfoGetHardwareVersion_Api = 10;
        static final int TRANSACTION_DevInfoGetSETime_Api = 11;
        static final int TRANSACTION_DevInfoUpdateSystemTime_Api = 12;
        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself. asInterface relies on that to skip the Proxy for callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a DevinformHandler interface,
         * generating a proxy if needed.
         */
        public static DevinformHandler asInterface(IBinder obj)
        {
            // A null binder yields null rather than a Proxy around nothing.
            if ((obj == null))
                return null;
            // A non-null result only comes back when the binder lives in this process and was
            // attached under DESCRIPTOR. The instanceof test guards the cast below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DevinformHandler)))
                return (DevinformHandler)iin;
            // Any other binder is treated as remote and wrapped. Each call builds a new Proxy;
            // none is cached.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            // The Stub is itself the Binder, so it returns this, while Proxy returns the remote
            // binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
        	// These result holders are shared by all the cases; each case assigns before it
        	// writes, so nothing leaks between transactions.
        	String szResult;
        	long lResult;
            switch (code)
            {
                // Answers the framework's descriptor query with DESCRIPTOR. No token is read here,
                // because the request carries none.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_DevInfoGetSerialNo_Api:
                {
                	// Consumes the token the Proxy wrote first and throws SecurityException if it
                	// is not DESCRIPTOR. It must run before any argument is read, or the read
                	// position would be wrong.
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetSerialNo_Api();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before reading the value. If the implementation throws, this
                    // line is not reached.
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetIMSI_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetIMSI_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetICCID_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetICCID_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetManufacture_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetManufacture_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetModel_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetModel_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetAndroidOSVersion_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetAndroidOSVersion_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetAndroidKernelVersion_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetAndroidKernelVersion_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetROMVerion_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetROMVerion_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetFirmwareVersion_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetFirmwareVersion_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetHardwareVersion_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	szResult = DevInfoGetHardwareVersion_Api();
                    reply.writeNoException();
                    reply.writeString(szResult);
                    return true;
                }
                case TRANSACTION_DevInfoGetSETime_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// Same pattern as the string cases, but the long is written with writeLong to
                	// match readLong in the Proxy.
                	lResult = DevInfoGetSETime_Api();
                    reply.writeNoException();
                    reply.writeLong(lResult);
                    return true;
                } 
                case TRANSACTION_DevInfoUpdateSystemTime_Api:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// Arguments are read in the order the Proxy wrote them: szTime first, then
                	// szDate. Swapping either side would silently exchange the two values.
                	String szTime = data.readString();
                	String szDate = data.readString();
                	boolean bResult = DevInfoUpdateSystemTime_Api(szTime, szDate);
                    reply.writeNoException();
                    // Booleans are sent as 1 or 0. The Proxy treats any nonzero int as true.
                    reply.writeInt(bResult ? 1 : 0);
                    return true;
                } 
            }
            // Codes not matched above, including any this interface does not define, go to
            // Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DevinformHandler
        {
            /**
             * Set once by the constructor and used by every call. All methods of one Proxy go to
             * the same remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Answered locally from the constant, with no transaction.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public String DevInfoGetSerialNo_Api() throws RemoteException
            {
            	// Both parcels come from the shared pool and are returned in the finally block,
            	// even when transact or readException throws.
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	// The token goes first so enforceInterface on the service side reads it before
                	// anything else.
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetSerialNo_Api, lData, lReply, 0);
                	// Rethrows an exception the service wrote. Otherwise it consumes the
                	// no-exception marker, so the following read starts at the result.
                	lReply.readException();
                	// May be null if the implementation returned null, since writeString and
                	// readString carry null through.
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	// The result is already copied into a local, so recycling here is safe for the
	            	// return below. Neither parcel may be touched after this.
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            /**
             * Same sequence as DevInfoGetSerialNo_Api; only the transaction code differs.
             */
            public String DevInfoGetIMSI_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetIMSI_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public String DevInfoGetICCID_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetICCID_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public String DevInfoGetManufacture_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetManufacture_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public String DevInfoGetModel_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetModel_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            /**
             * Same request and reply shape as the other string getters, under code 6.
             */
            public String DevInfoGetAndroidOSVersion_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetAndroidOSVersion_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public String DevInfoGetAndroidKernelVersion_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetAndroidKernelVersion_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            /**
             * Same sequence, under the code for DevInfoGetROMVerion_Api (8), which matches the
             * case in onTransact.
             */
            public String DevInfoGetROMVerion_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetROMVerion_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public String DevInfoGetFirmwareVersion_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetFirmwareVersion_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            /**
             * Last of the string getters, under code 10, with the same token, exception check and
             * readString.
             */
            public String DevInfoGetHardwareVersion_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                String lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetHardwareVersion_Api, lData, lReply, 0);
                	lReply.readException();
                	lResult = lReply.readString();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public long DevInfoGetSETime_Api() throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                long lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	mRemote.transact(Stub.TRANSACTION_DevInfoGetSETime_Api, lData, lReply, 0);
                	lReply.readException();
                	// Reads a long to match writeLong in the Stub. Reading a string or int here
                	// would misread the reply.
                	lResult = lReply.readLong();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
            
            public boolean DevInfoUpdateSystemTime_Api(String szTime, String szDate) throws RemoteException
            {
            	Parcel lData = Parcel.obtain();
                Parcel lReply = Parcel.obtain();
                boolean lResult;
                try
                {
                	lData.writeInterfaceToken(DESCRIPTOR);
                	// Written after the token and in the same order the Stub reads them: szTime,
                	// then szDate.
                	lData.writeString(szTime);
                	lData.writeString(szDate);
                	mRemote.transact(Stub.TRANSACTION_DevInfoUpdateSystemTime_Api, lData, lReply, 0);
                	lReply.readException();
                	// Decodes the 1 or 0 the Stub wrote. Any nonzero value maps to true, so a 1
                	// gives true and a 0 gives false.
                	lResult = 0 != lReply.readInt();
                }
            	finally
            	{
	            	lReply.recycle();
	            	lData.recycle();
            	}
            	return lResult;
            }
        }

    }

}
