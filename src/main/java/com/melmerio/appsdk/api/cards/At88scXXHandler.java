/*
 * Carries calls on a set of int- and byte[]-returning operations between processes through Android
 * Binder. A client gets a Proxy from Stub.asInterface, or the service object itself when it lives
 * in the same process. Each Proxy method writes the interface token and its arguments into a
 * Parcel, sends them under a numbered transaction code, and reads back the result. Stub.onTransact
 * reads the arguments in the same order, calls the abstract method a service subclass supplies,
 * and writes the result. Every byte[] parameter travels both ways, so what the implementation puts
 * in its copy is copied back into the caller's array. Both ends must agree on the descriptor, the
 * codes and the argument order of every call.
 */
package com.melmerio.appsdk.api.cards;

public interface At88scXXHandler extends android.os.IInterface 
{
	public abstract static class Stub extends android.os.Binder implements com.melmerio.appsdk.api.cards.At88scXXHandler
	{
		/**
		 * Interface token that every Proxy method writes and every method case in onTransact
		 * checks. It is also the key under which the stub registers itself for
		 * queryLocalInterface, so builds that disagree on this string cannot call each other.
		 */
		private static final java.lang.String DESCRIPTOR = "com.melmerio.appsdk.api.cards.At88scXXHandler";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registering this object under DESCRIPTOR is what lets asInterface, given this same
			// binder inside its own process, return the object directly instead of wrapping it in
			// a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.melmerio.appsdk.api.cards.At88scXXHandler interface,
		 * generating a proxy if needed.
		 */
		public static com.melmerio.appsdk.api.cards.At88scXXHandler asInterface(android.os.IBinder obj) {
			// A null binder yields null rather than a proxy, so callers of asInterface must check
			// the result before calling through it.
			if((obj == null)) {
				return null;
			}
			// queryLocalInterface returns the attached object only when the binder belongs to this
			// process. Calls then go straight to the implementation with no Parcel, so byte[]
			// arguments are the caller's own arrays rather than copies.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(((iin != null) && (iin instanceof com.melmerio.appsdk.api.cards.At88scXXHandler))) {
				return ((com.melmerio.appsdk.api.cards.At88scXXHandler)iin);
			}
			// A remote binder gets a new Proxy on each call; nothing is cached, so two calls
			// return two wrappers around the same binder.
			return new com.melmerio.appsdk.api.cards.At88scXXHandler.Stub.Proxy(obj);
		}

		/**
		 * The stub is itself the binder, so handing it to another process hands over this object's
		 * transaction endpoint.
		 */
		@Override public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming transaction by its code. Each method case checks the token,
		 * reads arguments in exactly the order the matching Proxy method wrote them, and calls the
		 * abstract method. It then writes the no-exception marker, the result and any byte[]
		 * argument, and returns true to mark the code as handled.
		 */
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch(code) {
				// Answers a descriptor query without a token check; the reply holds only the
				// descriptor string.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_powerOn_Api: {
					// enforceInterface throws SecurityException when the parcel's token is not
					// DESCRIPTOR, so a parcel built for another interface under this code never
					// reaches the implementation.
					data.enforceInterface(DESCRIPTOR);
					int retVal = this.powerOn_Api();
					// The no-exception marker must come before the int because the proxy calls
					// readException before it reads the result.
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_IccDetect_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_mode;
					// The single int is read right after the token, matching the only writeInt in
					// Proxy.IccDetect_Api.
					_arg0_mode = data.readInt();
					int retVal = this.IccDetect_Api(_arg0_mode);
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_powerDown_Api: {
					data.enforceInterface(DESCRIPTOR);
					int retVal = this.powerDown_Api();
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_icc102ReadMfrsShortCode_Api: {
					data.enforceInterface(DESCRIPTOR);
					// The result may be null; writeByteArray encodes null as length -1, and the
					// proxy's createByteArray turns that back into null.
					byte[] _result = this.icc102ReadMfrsShortCode_Api();
					reply.writeNoException();
					reply.writeByteArray(_result);
					return true;
				}
				case TRANSACTION_icc102ReadMfrsLoneCode_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _result = this.icc102ReadMfrsLoneCode_Api();
					reply.writeNoException();
					reply.writeByteArray(_result);
					return true;
				}
				case TRANSACTION_icc102ReadPwdErrorCount_Api: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments; the reply is the marker followed by one int, the layout
					// Proxy.icc102ReadPwdErrorCount_Api expects.
					int retVal = this.icc102ReadPwdErrorCount_Api();
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_icc102ReadCodeProtectedBlock_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_offset;
					int _arg1_len;
					byte[] _arg2_buf;
					_arg0_offset = data.readInt();
					_arg1_len = data.readInt();
					// createByteArray makes a fresh copy of the caller's buffer, with its contents
					// and length. The implementation fills this copy, which is written after the
					// int so the proxy can copy it back.
					_arg2_buf = data.createByteArray();
					int retVal = this.icc102ReadCodeProtectedBlock_Api(_arg0_offset, _arg1_len, _arg2_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					// The implementation cannot replace the array it was given, so the array
					// written here always has the length the caller sent. Proxy's readByteArray
					// depends on that.
					reply.writeByteArray(_arg2_buf);
					return true;
				}
				case TRANSACTION_icc102ReadTestBlock_Api: {
					data.enforceInterface(DESCRIPTOR);
					// Like the other no-argument array reads, the returned array's size is
					// whatever the implementation chose, not something the caller fixes.
					byte[] _result = this.icc102ReadTestBlock_Api();
					reply.writeNoException();
					reply.writeByteArray(_result);
					return true;
				}
				case TRANSACTION_icc102ReadAppArea_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_addr;
					int _arg1_len;
					int _arg2_area;
					byte[] _arg3_buf;
					// The three ints arrive as addr, len, area, then the buffer. Since all three
					// are ints, swapping two reads would pass one value as another with no error
					// at run time.
					_arg0_addr = data.readInt();
					_arg1_len = data.readInt();
					_arg2_area = data.readInt();
					_arg3_buf = data.createByteArray();
					int retVal = this.icc102ReadAppArea_Api(_arg0_addr, _arg1_len, _arg2_area, _arg3_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg3_buf);
					return true;
				}
				case TRANSACTION_icc102WriteCardMfrsData_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_mfrs_data;
					// The data is also sent back after the call, so any change the implementation
					// makes to it shows up in the caller's array.
					_arg0_mfrs_data = data.createByteArray();
					int retVal = this.icc102WriteCardMfrsData_Api(_arg0_mfrs_data);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_mfrs_data);
					return true;
				}
				case TRANSACTION_icc102WriteTestBlock_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_buf;
					// Same one-array layout as the data write above: the array goes in, the int
					// result and the array come back.
					_arg0_buf = data.createByteArray();
					int retVal = this.icc102WriteTestBlock_Api(_arg0_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_buf);
					return true;
				}
				case TRANSACTION_icc102WriteCodeProtectedBlock_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_offset;
					int _arg1_len;
					byte[] _arg2_buf;
					_arg0_offset = data.readInt();
					_arg1_len = data.readInt();
					// Offset and length are ints here, unlike icc102WriteAppArea_Api below, where
					// they are single bytes.
					_arg2_buf = data.createByteArray();
					int retVal = this.icc102WriteCodeProtectedBlock_Api(_arg0_offset, _arg1_len, _arg2_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_buf);
					return true;
				}
				case TRANSACTION_icc102WriteAppArea_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0_offset;
					byte _arg1_len;
					byte[] _arg2_buf;
					// Offset and length arrive as bytes, so values above 127 come in negative. An
					// offset of 200 cast to byte on the client is read here as -56.
					_arg0_offset = data.readByte();
					_arg1_len = data.readByte();
					_arg2_buf = data.createByteArray();
					int retVal = this.icc102WriteAppArea_Api(_arg0_offset, _arg1_len, _arg2_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_buf);
					return true;
				}
				case TRANSACTION_icc102VerifyPwd_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_pwd;
					// The pwd array is written back after the int even though it is input to the
					// call, because every byte[] parameter in this interface is returned.
					_arg0_pwd = data.createByteArray();
					int retVal = this.icc102VerifyPwd_Api(_arg0_pwd);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_pwd);
					return true;
				}
				case TRANSACTION_icc102UpdatePwd_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_pwd;
					// Same layout as the password check above; only the transaction code and the
					// method called differ.
					_arg0_pwd = data.createByteArray();
					int retVal = this.icc102UpdatePwd_Api(_arg0_pwd);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_pwd);
					return true;
				}
				case TRANSACTION_icc102CheckCardType_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_respData;
					// respData goes in with the caller's length, so the implementation can fill at
					// most that many bytes.
					_arg0_respData = data.createByteArray();
					int retVal = this.icc102CheckCardType_Api(_arg0_respData);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_respData);
					return true;
				}
				case TRANSACTION_icc1608Read_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0_addr;
					byte _arg1_len;
					byte[] _arg2_result;
					// Address and length are single bytes. The result array keeps the length the
					// caller allocated, so a len larger than that array cannot be honoured through
					// this buffer.
					_arg0_addr = data.readByte();
					_arg1_len = data.readByte();
					_arg2_result = data.createByteArray();
					int retVal = this.icc1608Read_Api(_arg0_addr, _arg1_len, _arg2_result);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_result);
					return true;
				}
				case TRANSACTION_icc1608Write: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0_addr;
					byte _arg1_len;
					byte[] _arg2_result;
					// Same layout as icc1608Read_Api: two bytes, then the array, which also comes
					// back after the call.
					_arg0_addr = data.readByte();
					_arg1_len = data.readByte();
					_arg2_result = data.createByteArray();
					int retVal = this.icc1608Write(_arg0_addr, _arg1_len, _arg2_result);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_result);
					return true;
				}
				case TRANSACTION_icc1608VerifyKey_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0_WriteKey;
					byte[] _arg1_pwd;
					byte _arg2_Type;
					// The order is byte, array, byte: the type byte is read after the pwd array,
					// so the proxy must write it last as well.
					_arg0_WriteKey = data.readByte();
					_arg1_pwd = data.createByteArray();
					_arg2_Type = data.readByte();
					int retVal = this.icc1608VerifyKey_Api(_arg0_WriteKey, _arg1_pwd, _arg2_Type);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg1_pwd);
					return true;
				}
				case TRANSACTION_icc1608SelectUserArea_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0_UserArea;
					// One byte in and one int out, with no array to return.
					_arg0_UserArea = data.readByte();
					int retVal = this.icc1608SelectUserArea_Api(_arg0_UserArea);
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_icc1608Certify_Api: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments; only the int is returned.
					int retVal = this.icc1608Certify_Api();
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_icc1608CheckCardType_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_result;
					// Same one-array layout as icc102CheckCardType_Api, under its own transaction
					// code.
					_arg0_result = data.createByteArray();
					int retVal = this.icc1608CheckCardType_Api(_arg0_result);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_result);
					return true;
				}
				case TRANSACTION_Get1608ConfigZoneData: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_addr;
					int _arg1_len;
					byte[] _arg2_buf;
					// Address and length are ints here, unlike the byte-sized address and length
					// of icc1608Read_Api.
					_arg0_addr = data.readInt();
					_arg1_len = data.readInt();
					_arg2_buf = data.createByteArray();
					int retVal = this.Get1608ConfigZoneData(_arg0_addr, _arg1_len, _arg2_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_buf);
					return true;
				}
				case TRANSACTION_GetEzKey: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_addr;
					int _arg1_keynum;
					byte[] _arg2_buf;
					_arg0_addr = data.readInt();
					// The second int is keynum, not a length; the size of what comes back is fixed
					// by the buffer the caller allocated.
					_arg1_keynum = data.readInt();
					_arg2_buf = data.createByteArray();
					int retVal = this.GetEzKey(_arg0_addr, _arg1_keynum, _arg2_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_buf);
					return true;
				}
				case TRANSACTION_Verify102EzKey_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_keynum;
					int _arg1_type;
					byte[] _arg2_key;
					// keynum, then type, then the key bytes; the key array is returned like every
					// other byte[] argument.
					_arg0_keynum = data.readInt();
					_arg1_type = data.readInt();
					_arg2_key = data.createByteArray();
					int retVal = this.Verify102EzKey_Api(_arg0_keynum, _arg1_type, _arg2_key);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg2_key);
					return true;
				}
				case TRANSACTION_EarseEzData_Api: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0_offset;
					int _arg1_len;
					int _arg2_flag;
					// Three ints and no array, so the reply carries only the int result.
					_arg0_offset = data.readInt();
					_arg1_len = data.readInt();
					_arg2_flag = data.readInt();
					int retVal = this.EarseEzData_Api(_arg0_offset, _arg1_len, _arg2_flag);
					reply.writeNoException();
					reply.writeInt(retVal);
					return true;
				}
				case TRANSACTION_icc102ReadErrorCountBlock_Api: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0_buf;
					_arg0_buf = data.createByteArray();
					// Unlike icc102ReadPwdErrorCount_Api, which returns a bare int, this call
					// fills a caller-supplied array and also returns an int.
					int retVal = this.icc102ReadErrorCountBlock_Api(_arg0_buf);
					reply.writeNoException();
					reply.writeInt(retVal);
					reply.writeByteArray(_arg0_buf);
					return true;
				}
			}
			// Codes not handled above fall through to Binder's default handling, which covers a
			// few system codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
		/**
		 * Client-side implementation. It turns each interface call into one two-way transaction on
		 * mRemote and keeps no state besides that binder.
		 */
		private static class Proxy implements com.melmerio.appsdk.api.cards.At88scXXHandler
		{
			/**
			 * Binder of the remote stub; every method sends its transaction here.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override public android.os.IBinder asBinder()
			{
				// Returns the remote binder, not this wrapper, so it can be passed to another
				// process or back into asInterface.
				return mRemote;
			}

			/**
			 * Not part of the interface; reports the token this proxy writes into every call.
			 */
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override public int powerOn_Api() throws android.os.RemoteException
			{
				// Parcels come from a shared pool and are recycled in finally even when transact
				// or readException throws, so neither parcel may be used once the method returns.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call two-way: this thread blocks until the stub's reply
					// arrives.
					mRemote.transact(Stub.TRANSACTION_powerOn_Api, _data, _reply, 0);
					// Rethrows an exception the remote side recorded in the reply. It must run
					// before readInt because the reply starts with that exception header.
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int IccDetect_Api(int _arg0_mode) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// mode is the only value after the token, matching the single readInt in the
					// stub.
					_data.writeInt(_arg0_mode);
					mRemote.transact(Stub.TRANSACTION_IccDetect_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int powerDown_Api() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// No arguments beyond the token; the int read back is whatever powerDown_Api
					// returned on the remote side.
					mRemote.transact(Stub.TRANSACTION_powerDown_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public byte[] icc102ReadMfrsShortCode_Api() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_icc102ReadMfrsShortCode_Api, _data, _reply, 0);
					_reply.readException();
					// Builds a new array from the reply, or null if the implementation returned
					// null; the caller owns the result.
					_result = _reply.createByteArray();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public byte[] icc102ReadMfrsLoneCode_Api() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_icc102ReadMfrsLoneCode_Api, _data, _reply, 0);
					_reply.readException();
					// Same no-argument array read as the call above, under its own transaction
					// code.
					_result = _reply.createByteArray();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102ReadPwdErrorCount_Api() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_icc102ReadPwdErrorCount_Api, _data, _reply, 0);
					_reply.readException();
					// Only the int follows the exception header in this reply.
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102ReadCodeProtectedBlock_Api(int _arg0_offset, int _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_offset);
					_data.writeInt(_arg1_len);
					// The buffer is sent with its current contents, so the remote side sees both
					// its length and whatever the caller left in it.
					_data.writeByteArray(_arg2_buf);
					mRemote.transact(Stub.TRANSACTION_icc102ReadCodeProtectedBlock_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// Copies the reply's array into the caller's buffer in place and throws if the
					// lengths differ. With the stub above they match, since it returns the array
					// it received.
					_reply.readByteArray(_arg2_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public byte[] icc102ReadTestBlock_Api() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_icc102ReadTestBlock_Api, _data, _reply, 0);
					_reply.readException();
					// Returns a fresh array whose length the remote side decides, unlike the
					// buffer-filling calls.
					_result = _reply.createByteArray();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102ReadAppArea_Api(int _arg0_addr, int _arg1_len, int _arg2_area, byte[] _arg3_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_addr);
					_data.writeInt(_arg1_len);
					_data.writeInt(_arg2_area);
					// Written after the three ints, so the stub's createByteArray sees it fourth.
					_data.writeByteArray(_arg3_buf);
					mRemote.transact(Stub.TRANSACTION_icc102ReadAppArea_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The caller's buffer is overwritten with what the implementation left in its
					// copy, including any bytes it did not change.
					_reply.readByteArray(_arg3_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102WriteCardMfrsData_Api(byte[] _arg0_mfrs_data) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The data goes out, and after the call it is refreshed from the reply, so
					// callers that reuse the array afterwards see the implementation's version.
					_data.writeByteArray(_arg0_mfrs_data);
					mRemote.transact(Stub.TRANSACTION_icc102WriteCardMfrsData_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg0_mfrs_data);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102WriteTestBlock_Api(byte[] _arg0_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(_arg0_buf);
					mRemote.transact(Stub.TRANSACTION_icc102WriteTestBlock_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The caller's array is updated in place; no new array is returned.
					_reply.readByteArray(_arg0_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102WriteCodeProtectedBlock_Api(int _arg0_offset, int _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_offset);
					_data.writeInt(_arg1_len);
					// Offset and length go as full ints before the buffer.
					_data.writeByteArray(_arg2_buf);
					mRemote.transact(Stub.TRANSACTION_icc102WriteCodeProtectedBlock_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg2_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102WriteAppArea_Api(byte _arg0_offset, byte _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeByte sends one byte each. A caller holding 200 in an int must cast it,
					// and the stub receives -56.
					_data.writeByte(_arg0_offset);
					_data.writeByte(_arg1_len);
					_data.writeByteArray(_arg2_buf);
					mRemote.transact(Stub.TRANSACTION_icc102WriteAppArea_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The reply array has the same length as the one sent, so this in-place copy
					// succeeds.
					_reply.readByteArray(_arg2_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102VerifyPwd_Api(byte[] _arg0_pwd) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The password bytes are written into the parcel and then copied back from the
					// reply into the same array.
					_data.writeByteArray(_arg0_pwd);
					mRemote.transact(Stub.TRANSACTION_icc102VerifyPwd_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg0_pwd);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102UpdatePwd_Api(byte[] _arg0_pwd) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same two-way handling of the array as the password check, under the update
					// code.
					_data.writeByteArray(_arg0_pwd);
					mRemote.transact(Stub.TRANSACTION_icc102UpdatePwd_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg0_pwd);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102CheckCardType_Api(byte[] _arg0_respData) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The caller must size respData; the stub can only fill the length it
					// receives.
					_data.writeByteArray(_arg0_respData);
					mRemote.transact(Stub.TRANSACTION_icc102CheckCardType_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg0_respData);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc1608Read_Api(byte _arg0_addr, byte _arg1_len, byte[] _arg2_result) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Address and length are single bytes, so each ranges from -128 to 127 on the
					// wire.
					_data.writeByte(_arg0_addr);
					_data.writeByte(_arg1_len);
					_data.writeByteArray(_arg2_result);
					mRemote.transact(Stub.TRANSACTION_icc1608Read_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg2_result);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc1608Write(byte _arg0_addr, byte _arg1_len, byte[] _arg2_result) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(_arg0_addr);
					_data.writeByte(_arg1_len);
					// The array goes out after the two bytes and is refreshed from the reply like
					// the read call.
					_data.writeByteArray(_arg2_result);
					mRemote.transact(Stub.TRANSACTION_icc1608Write, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg2_result);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc1608VerifyKey_Api(byte _arg0_WriteKey, byte[] _arg1_pwd, byte _arg2_Type) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(_arg0_WriteKey);
					_data.writeByteArray(_arg1_pwd);
					// The type byte is written after the array, matching the stub's read order of
					// byte, array, byte.
					_data.writeByte(_arg2_Type);
					mRemote.transact(Stub.TRANSACTION_icc1608VerifyKey_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// Only the pwd array is refreshed; the two byte arguments are values and
					// cannot carry anything back.
					_reply.readByteArray(_arg1_pwd);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc1608SelectUserArea_Api(byte _arg0_UserArea) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// One byte in and one int back; no array is exchanged.
					_data.writeByte(_arg0_UserArea);
					mRemote.transact(Stub.TRANSACTION_icc1608SelectUserArea_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc1608Certify_Api() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent, and only the int is read back.
					mRemote.transact(Stub.TRANSACTION_icc1608Certify_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc1608CheckCardType_Api(byte[] _arg0_result) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(_arg0_result);
					mRemote.transact(Stub.TRANSACTION_icc1608CheckCardType_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The result array is refreshed in place from the reply.
					_reply.readByteArray(_arg0_result);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int Get1608ConfigZoneData(int _arg0_addr, int _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_addr);
					_data.writeInt(_arg1_len);
					// Address and length are ints, written before the buffer in the order the stub
					// reads them.
					_data.writeByteArray(_arg2_buf);
					mRemote.transact(Stub.TRANSACTION_Get1608ConfigZoneData, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg2_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int GetEzKey(int _arg0_addr, int _arg1_keynum, byte[] _arg2_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_addr);
					_data.writeInt(_arg1_keynum);
					// keynum is sent as an int and does not set the buffer size; the caller's
					// array length does.
					_data.writeByteArray(_arg2_buf);
					mRemote.transact(Stub.TRANSACTION_GetEzKey, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg2_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int Verify102EzKey_Api(int _arg0_keynum, int _arg1_type, byte[] _arg2_key) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_keynum);
					_data.writeInt(_arg1_type);
					// The key array follows keynum and type and is refreshed from the reply after
					// the call.
					_data.writeByteArray(_arg2_key);
					mRemote.transact(Stub.TRANSACTION_Verify102EzKey_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readByteArray(_arg2_key);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int EarseEzData_Api(int _arg0_offset, int _arg1_len, int _arg2_flag) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(_arg0_offset);
					_data.writeInt(_arg1_len);
					// Three ints and no array; the int read back is the only output.
					_data.writeInt(_arg2_flag);
					mRemote.transact(Stub.TRANSACTION_EarseEzData_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public int icc102ReadErrorCountBlock_Api(byte[] _arg0_buf) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(_arg0_buf);
					mRemote.transact(Stub.TRANSACTION_icc102ReadErrorCountBlock_Api, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The buffer is filled in place from the reply, so the caller allocates it
					// before the call.
					_reply.readByteArray(_arg0_buf);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Inserting a method
		 * would shift every later code, e.g. TRANSACTION_icc102ReadErrorCountBlock_Api would move
		 * from FIRST_CALL_TRANSACTION + 26 to + 27, so both ends must be built from the same
		 * numbering.
		 */
		static final int TRANSACTION_powerOn_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_IccDetect_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_powerDown_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_icc102ReadMfrsShortCode_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_icc102ReadMfrsLoneCode_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_icc102ReadPwdErrorCount_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_icc102ReadCodeProtectedBlock_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_icc102ReadTestBlock_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_icc102ReadAppArea_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_icc102WriteCardMfrsData_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_icc102WriteTestBlock_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_icc102WriteCodeProtectedBlock_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_icc102WriteAppArea_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_icc102VerifyPwd_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_icc102UpdatePwd_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_icc102CheckCardType_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_icc1608Read_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_icc1608Write = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_icc1608VerifyKey_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_icc1608SelectUserArea_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_icc1608Certify_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_icc1608CheckCardType_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_Get1608ConfigZoneData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_GetEzKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_Verify102EzKey_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_EarseEzData_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_icc102ReadErrorCountBlock_Api = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
	}
	/**
	 * A Stub subclass in the service implements these methods. Through a Proxy, any of them can
	 * throw RemoteException when the transaction fails or the remote process is gone.
	 */
	public abstract int powerOn_Api() throws android.os.RemoteException;
	public abstract int IccDetect_Api(int _arg0_mode) throws android.os.RemoteException;
	public abstract int powerDown_Api() throws android.os.RemoteException;
	public abstract byte[] icc102ReadMfrsShortCode_Api() throws android.os.RemoteException;
	public abstract byte[] icc102ReadMfrsLoneCode_Api() throws android.os.RemoteException;
	public abstract int icc102ReadPwdErrorCount_Api() throws android.os.RemoteException;
	/**
	 * Fills buf and returns an int; the buffer's length is fixed across the call, so the caller
	 * sizes it.
	 */
	public abstract int icc102ReadCodeProtectedBlock_Api(int _arg0_offset, int _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException;
	public abstract byte[] icc102ReadTestBlock_Api() throws android.os.RemoteException;
	public abstract int icc102ReadAppArea_Api(int _arg0_addr, int _arg1_len, int _arg2_area, byte[] _arg3_buf) throws android.os.RemoteException;
	public abstract int icc102WriteCardMfrsData_Api(byte[] _arg0_mfrs_data) throws android.os.RemoteException;
	public abstract int icc102WriteTestBlock_Api(byte[] _arg0_buf) throws android.os.RemoteException;
	public abstract int icc102WriteCodeProtectedBlock_Api(int _arg0_offset, int _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException;
	/**
	 * Offset and length are bytes here, while the other offset-and-length methods of the icc102
	 * group take ints.
	 */
	public abstract int icc102WriteAppArea_Api(byte _arg0_offset, byte _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException;
	public abstract int icc102VerifyPwd_Api(byte[] _arg0_pwd) throws android.os.RemoteException;
	public abstract int icc102UpdatePwd_Api(byte[] _arg0_pwd) throws android.os.RemoteException;
	public abstract int icc102CheckCardType_Api(byte[] _arg0_respData) throws android.os.RemoteException;
	public abstract int icc1608Read_Api(byte _arg0_addr, byte _arg1_len, byte[] _arg2_result) throws android.os.RemoteException;
	public abstract int icc1608Write(byte _arg0_addr, byte _arg1_len, byte[] _arg2_result) throws android.os.RemoteException;
	/**
	 * The type byte follows the pwd array on the wire, so argument order here matches the parcel
	 * order.
	 */
	public abstract int icc1608VerifyKey_Api(byte _arg0_WriteKey, byte[] _arg1_pwd, byte _arg2_Type) throws android.os.RemoteException;
	public abstract int icc1608SelectUserArea_Api(byte _arg0_UserArea) throws android.os.RemoteException;
	public abstract int icc1608Certify_Api() throws android.os.RemoteException;
	public abstract int icc1608CheckCardType_Api(byte[] _arg0_result) throws android.os.RemoteException;
	public abstract int Get1608ConfigZoneData(int _arg0_addr, int _arg1_len, byte[] _arg2_buf) throws android.os.RemoteException;
	public abstract int GetEzKey(int _arg0_addr, int _arg1_keynum, byte[] _arg2_buf) throws android.os.RemoteException;
	public abstract int Verify102EzKey_Api(int _arg0_keynum, int _arg1_type, byte[] _arg2_key) throws android.os.RemoteException;
	public abstract int EarseEzData_Api(int _arg0_offset, int _arg1_len, int _arg2_flag) throws android.os.RemoteException;
	/**
	 * Fills the caller's array and returns an int; the array must be allocated before the call.
	 */
	public abstract int icc102ReadErrorCountBlock_Api(byte[] _arg0_buf) throws android.os.RemoteException;
}
