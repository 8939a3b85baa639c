/*
 * Defines a Binder remote interface whose calls, judging by their argument shapes, write and erase
 * keys, run cipher and MAC calculations over byte buffers, start PIN prompts that report back
 * through listener binders, and set display styles. A client passes a service IBinder to
 * Stub.asInterface. In the service's own process it gets the Stub subclass and calls run directly.
 * In another process it gets a Proxy that packs the arguments into a Parcel headed by the
 * interface token and sends them under a fixed transaction code. On the service side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the matching
 * abstract method, and writes the result and any output arrays into the reply, which the Proxy
 * copies back into the caller's arrays. Proxy and onTransact must agree on each call's code, field
 * order and field types.
 */
package com.melmerio.appsdk.api.ped;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmerio.transex.ped.IGetDukptPinListener;
import com.melmerio.transex.ped.IGetPinResultListenner;

/**
 * Every method declares RemoteException because a call may cross processes through the Proxy. Only
 * in that case can a transport failure or an exception from the service side surface here.
 */
public interface PedHandler extends IInterface {

	/**
	 * Void calls produce a reply that holds only the no-exception marker, so the caller learns
	 * only that the call completed.
	 */
	public void PEDSetKeyType_Api(int ikeyType) throws RemoteException;

	/**
	 * The int result crosses unchanged as the first value after the exception marker. This layer
	 * attaches no meaning to its value.
	 */
	public int PEDWriteMKey_Api(int iGroupIdx, int iKeyIdx, byte[] pKey)
			throws RemoteException;

	public int PEDWriteWKey_Api(int iGroupIdx, int iKeyIdx, int iKeyLen,
			byte[] pKey) throws RemoteException;

	/**
	 * pszOut is output-only. Only its length is sent, the service fills a fresh array of that
	 * size, and the bytes are then copied into this same array. A null pszOut is sent as length
	 * -1.
	 */
	public int PEDMac_Api(int iGroupIdx, int iKeyIdx, byte[] pszIn, int nIn,
			byte[] pszOut, int nMode) throws RemoteException;

	/**
	 * Both arrays are input-only. They are sent in full, and nothing but the int result comes
	 * back.
	 */
	public int PEDWriteIcBcKey_Api(byte[] pKey, int iGroupIdx, int iKeyIdx,
			int iKeyLen, int iCertify, int iMode, byte[] pszCheckValue)
			throws RemoteException;

	public int PEDWriteIcBcKeyWithType_Api(byte[] pKey, int iGroupIdx,
			int iKeyIdx, int iKeyLen, int iCertify) throws RemoteException;

	/**
	 * psz64Out uses the same length-only output convention as PEDMac_Api, while psz64In is sent
	 * with its contents.
	 */
	public int PEDDes_Api(int iGroupIdx, int iKeyIdx, int iMode, byte[] psz64In,
			int iWorkMode, byte[] psz64Out) throws RemoteException;

	public int PEDSavePinPadSn_Api(byte[] psSn) throws RemoteException;

	/**
	 * psSN is an output buffer. Its contents are never sent, only its length, and the service's
	 * bytes are copied back into it.
	 */
	public int PEDReadPinPadSn_Api(byte[] psSN) throws RemoteException;

	public int PEDWriteKey_Api(int iGroupIdx, int iKeyIdx, byte[] psKey,
			int iKeyLen, int iMode, byte[] psCheckValue) throws RemoteException;

	/**
	 * iOutLen and the length of pszOut travel as separate ints. The service-side buffer is sized
	 * from pszOut.length alone, and iOutLen is passed through as a plain value.
	 */
	public int PEDDesCBC_Api(int iGroupIdx, int iKeyIdx, int iSelect,
			byte[] pszIn, int iInLen, byte[] psIV, int iOutLen, byte[] pszOut)
			throws RemoteException;

	public int PedSelectPlace_Api(String pszFileName) throws RemoteException;

	/**
	 * pucSnMac is output-only, following the length convention, and iLen is sent as its own int
	 * after that length.
	 */
	public int PEDSnMacOnly_Api(byte[] pucSN, int iKeyNo, byte[] pucSnMac,
			int iLen) throws RemoteException;

	public int PEDWrite21Key_Api(int iType, byte[] pSrcBuf)
			throws RemoteException;

	public int PEDSetHdSoft_Api(int ikeyType) throws RemoteException;

	public int PEDGetHdSoft_Api() throws RemoteException;

	public int PEDSetDesSmHdSoft_Api(int desFlag, int smFlag)
			throws RemoteException;

	/**
	 * Booleans cross the wire as int 1 or 0, and the Proxy treats any non-zero reply as true.
	 */
	public boolean isKeyExist_Api(int ikeyType, int ikeyLen)
			throws RemoteException;

	public boolean PedEraseAll_Api() throws RemoteException;

	public boolean PedErase_Api(int iGroupIdx, int iKeyIdx)
			throws RemoteException;

	public String PEDGetLastError_Api() throws RemoteException;

	/**
	 * The listener is sent as its binder so the service can call back into the client after this
	 * call returns. A null listener is sent as a null binder, and the int result arrives as soon
	 * as the remote method returns.
	 */
	public int PEDGetPwd_Api(String pszTitle, byte[] pszInfo, int bPwdLen,
			byte[] pszCardNo, int timeOut, int timeoutMs,
			IGetPinResultListenner listener) throws RemoteException;

	public int PEDGetExpress_Api(String pszTitle, byte[] pszInfo, int timeOut,
			IGetPinResultListenner listener) throws RemoteException;
	
	/**
	 * Carries no arguments; the request holds only the interface token.
	 */
	public int PEDStopPin()throws RemoteException;
	
	public void setPinBoardStyle(int style) throws RemoteException;
	
	public void setDispAmt(String amount) throws RemoteException;
	
	/**
	 * Unlike PEDGetPwd_Api, both byte arrays go both ways. After the remote method returns,
	 * whatever the service left in its copies is copied into pszInfo and pszCardNo.
	 */
	public int PEDGetDukpt_Api(String pszTitle, byte[] pszInfo, int bPwdLen, byte[] pszCardNo,int timeOut, int timeoutMs, IGetDukptPinListener listener)throws RemoteException;
	
	/**
	 * Every byte array here is in-out: its full contents are sent and the reply is copied back
	 * into the same array. The service can change the contents but not the length, so the caller's
	 * array length bounds what can come back.
	 */
	public int PedDukptWriteTIK_Api(byte bKeyIdx, byte bKeyType, byte bIncreaseFlag, byte[] tik,byte[] sIv, byte isUpdateKsn,byte[] pszCheckValue)throws RemoteException;
	/**
	 * psz64Out and psIV are sent with their present contents and then overwritten in place. They
	 * must already be at the size the output needs before the call.
	 */
	public int PedCalcDESDukpt_Api(byte bKeyIdx, byte bGrpRule,byte[] psz64In, byte[] sIv,byte bMode, byte[] psz64Out, byte[] psIV)throws RemoteException;
	
	/**
	 * pksn is in-out, and its caller-chosen length bounds the bytes that can be returned in it.
	 */
	public int PedGetDukptKSN_Api(byte bKeyIdx, byte[] pksn)throws RemoteException;
	/**
	 * Only the key index byte is sent and only the int comes back.
	 */
	public int PedDukptIncreaseKsn_Api(byte bKeyIdx)throws RemoteException;
    /**
     * psIn, psOut and psIV all come back in place. iInLen is forwarded as a value and does not
     * size any array.
     */
    public int PedGetMacDukpt_Api(byte bKeyIdx,byte bGrpRule,byte[] psIn,
	                           int iInLen,byte[] psOut,byte[] psIV,
	                           byte bMode)throws RemoteException;
	/**
	 * No listener is involved. The result lands in pbPan and psPinBlock before this call returns.
	 */
	public int getPinDukptEx_Api(byte bInputMode, byte bKeyIdx, String pszTitle, String pszInfo, byte[] pbPan, byte[] psPinBlock)throws RemoteException;
    /**
     * pSrcBuf is sent and then overwritten with the service's copy, so the service may rewrite its
     * contents.
     */
    public int writeRSAKey_Api(byte iKeyIdx,byte[] pSrcBuf)throws RemoteException;
	
	/**
	 * All three arrays are in-out, using the same send-then-copy-back scheme as calcRSAEx_Api.
	 */
	public int calcRSA_Api(byte iKeyIdx, byte[] pSrcBuf, byte[] pOutMod,byte[] pIndex) throws RemoteException;
	/**
	 * Sends one String and expects only the no-exception marker back.
	 */
	public void setCardNo(String cardNo)throws RemoteException;
	
	/**
	 * Uses int key type and index where writeRSAKey_Api uses a byte index. All three arrays come
	 * back in place.
	 */
	public int writeRSAKeyEx_Api(int iKeyType, int iKeyIdx, byte[] pSrcBuf, int iKeyLen, byte[] pucCheckValue,byte[] psCrc) throws RemoteException;
		
	/**
	 * Same array handling as calcRSA_Api, but key type and index are sent as ints.
	 */
	public int calcRSAEx_Api(int iKeyType, int iKeyIdx, byte[] pSrcBuf, byte[] pOutMod,byte[] pIndex) throws RemoteException;
	
	
    /**
     * These display setters each send a single String, float, boolean or String[] and read back
     * only the exception marker.
     */
    public void setTitleBackGroundColor(String color)throws RemoteException;
    /**
     * The float is sent as is; this layer applies no range check.
     */
    public void setAmountSize(float size)throws RemoteException;
    public void setAmountColor(String color)throws RemoteException;
    public void setAmountFont(String font)throws RemoteException;
    public void setTextSize(float size)throws RemoteException;
    public void setTextColor(String color)throws RemoteException;
    public void setTextFont(String font)throws RemoteException;
    public void setNumSize(float size)throws RemoteException;
    public void setNumColor(String color)throws RemoteException;
    public void setNumFont(String font)throws RemoteException;
    public void setBottomTextSize(float size)throws RemoteException;
    public void setBottomTextColor(String color)throws RemoteException;
    public void setBottomFont(String font)throws RemoteException;
    /**
     * Sent as 1 or 0, and the Stub turns any non-zero int into true.
     */
    public void setPinBoardFixed(boolean isFixed)throws RemoteException;
    /**
     * The Stub rebuilds the array with createStringArray, so the service gets its own copy of the
     * strings.
     */
    public void setBottomBtnText(String[] texts)throws RemoteException;

	/**
	 * Base class for the service side. A concrete subclass implements the PedHandler methods, and
	 * the constructor attaches it under DESCRIPTOR so asInterface in the same process can hand it
	 * back directly.
	 */
	public abstract static class Stub extends Binder implements PedHandler {
		private static final String DESCRIPTOR = "com.melmerio.appsdk.api.ped.PedHandler";			//描述符

		/**
		 * Transaction codes are offsets 0 through 52 from FIRST_CALL_TRANSACTION, one per method.
		 * Proxy sends and onTransact switches on these same constants, so a client and a service
		 * built with different values would dispatch calls to the wrong method.
		 */
		static final int TRANSACTION_PEDSetKeyType_Api = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_PEDWriteMKey_Api = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_PEDWriteWKey_Api = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_PEDMac_Api = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_PEDWriteIcBcKey_Api = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_PEDWriteIcBcKeyWithType_Api = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_PEDDes_Api = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_PEDSavePinPadSn_Api = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_PEDReadPinPadSn_Api = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_PEDWriteKey_Api = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_PEDDesCBC_Api = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_PedSelectPlace_Api = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_PEDSnMacOnly_Api = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_PEDWrite21Key_Api = (IBinder.FIRST_CALL_TRANSACTION + 13);

		/**
		 * Numbering runs on without gaps across these groups; for example, PEDSetHdSoft_Api is
		 * FIRST_CALL_TRANSACTION + 14, right after PEDWrite21Key_Api at + 13.
		 */
		static final int TRANSACTION_PEDSetHdSoft_Api = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_PEDGetHdSoft_Api = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_PEDSetDesSmHdSoft_Api = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_isKeyExist_Api = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_PedEraseAll_Api = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_PedErase_Api = (IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_PEDGetLastError_Api = (IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_PEDGetPwd_Api = (IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_PEDGetExpress_Api = (IBinder.FIRST_CALL_TRANSACTION + 22);
		
		
		static final int TRANSACTION_PEDStopPin = (IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_setPinBoardStyle = (IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_setDispAmt = (IBinder.FIRST_CALL_TRANSACTION + 25);
		
		/**
		 * Written without parentheses, but the value is the same offset form as the lines above.
		 */
		static final int TRANSACTION_PEDGetDukpt_Api = IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_PedDukptWriteTIK_Api = (IBinder.FIRST_CALL_TRANSACTION + 27);
		static final int TRANSACTION_PedCalcDESDukpt_Api = (IBinder.FIRST_CALL_TRANSACTION + 28);
		
		static final int TRANSACTION_PedGetDukptKSN_Api = (IBinder.FIRST_CALL_TRANSACTION + 29);
	    static final int TRANSACTION_PedDukptIncreaseKsn_Api = (IBinder.FIRST_CALL_TRANSACTION + 30);
	    static final int TRANSACTION_PedGetMacDukpt_Api = (IBinder.FIRST_CALL_TRANSACTION + 31);
	    static final int TRANSACTION_getPinDukptEx_Api = IBinder.FIRST_CALL_TRANSACTION + 32;
	    
	    
		 static final int TRANSACTION_writeRSAKey_Api = IBinder.FIRST_CALL_TRANSACTION + 33;
	     static final int TRANSACTION_calcRSA_Api = IBinder.FIRST_CALL_TRANSACTION + 34;
				
		 static final int TRANSACTION_setCardNo = IBinder.FIRST_CALL_TRANSACTION + 35;
		 
		 static final int TRANSACTION_writeRSAKeyEx_Api = IBinder.FIRST_CALL_TRANSACTION + 36;
		 static final int TRANSACTION_calcRSAEx_Api = IBinder.FIRST_CALL_TRANSACTION + 37;
		 
		 
	     /**
	      * The styling codes run from 38 to 52. onTransact lists their cases in another order,
	      * which is harmless because the switch matches by value.
	      */
	     static final int TRANSACTION_setTitleBackGroundColor = IBinder.FIRST_CALL_TRANSACTION + 38;
	     static final int TRANSACTION_setAmountSize = IBinder.FIRST_CALL_TRANSACTION + 39;
	     static final int TRANSACTION_setAmountColor = IBinder.FIRST_CALL_TRANSACTION + 40;
	     static final int TRANSACTION_setAmountFont = IBinder.FIRST_CALL_TRANSACTION + 41;
         static final int TRANSACTION_setTextSize = IBinder.FIRST_CALL_TRANSACTION + 42;
	     static final int TRANSACTION_setTextColor = IBinder.FIRST_CALL_TRANSACTION + 43;
	     static final int TRANSACTION_setTextFont = IBinder.FIRST_CALL_TRANSACTION + 44;
	     static final int TRANSACTION_setNumSize = IBinder.FIRST_CALL_TRANSACTION + 45;
		 static final int TRANSACTION_setNumColor = IBinder.FIRST_CALL_TRANSACTION + 46;
	     static final int TRANSACTION_setNumFont = IBinder.FIRST_CALL_TRANSACTION + 47;
	     static final int TRANSACTION_setBottomTextSize = IBinder.FIRST_CALL_TRANSACTION + 48;
	     static final int TRANSACTION_setBottomTextColor = IBinder.FIRST_CALL_TRANSACTION + 49;
	     static final int TRANSACTION_setBottomFont = IBinder.FIRST_CALL_TRANSACTION + 50;
	     static final int TRANSACTION_setPinBoardFixed = IBinder.FIRST_CALL_TRANSACTION + 51;
	     static final int TRANSACTION_setBottomBtnText = IBinder.FIRST_CALL_TRANSACTION + 52;
	     
		/**
		 * attachInterface records this object with DESCRIPTOR, and that pair is what
		 * queryLocalInterface matches in asInterface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null. When the binder belongs to this process and carries
		 * DESCRIPTOR, the local object is returned and calls skip parcels entirely. Otherwise a
		 * Proxy wraps the binder and every call becomes a transaction.
		 */
		public static PedHandler asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test keeps a local object registered under the same descriptor but of
			// another type from being cast here.
			if (((iin != null) && (iin instanceof PedHandler))) {
				return ((PedHandler) iin);
			}
			// A new Proxy is made on each call; it holds only the binder, so creating several is
			// harmless.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// The system's descriptor query is answered without enforceInterface, since that
			// request carries no token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_PEDSetKeyType_Api: {
				data.enforceInterface(DESCRIPTOR);
				int ikeyType = data.readInt();
				this.PEDSetKeyType_Api(ikeyType);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_PEDWriteMKey_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				// createByteArray returns a new array of the sent length, or null if the sender
				// wrote a null array.
				byte[] pKey = data.createByteArray();
				int result = this.PEDWriteMKey_Api(iGroupIdx, iKeyIdx, pKey);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case TRANSACTION_PEDWriteWKey_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				int iKeyLen = data.readInt();
				byte[] pKey = data.createByteArray();
				int result = this.PEDWriteWKey_Api(iGroupIdx, iKeyIdx, iKeyLen,
						pKey);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDMac_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				byte[] pszIn = data.createByteArray();
				int nIn = data.readInt();
				// a negative length means the caller passed no output buffer
				int pszOutLen = data.readInt();
				// Allocating here is what makes pszOut output-only: the implementation writes into
				// a zeroed array of the caller's size. For example, a caller's 8-byte buffer
				// arrives as pszOutLen 8 and an 8-byte zero array is passed in.
				byte pszOut[] = pszOutLen >= 0 ? new byte[pszOutLen] : null;
				int nMode = data.readInt();

				int result = this.PEDMac_Api(iGroupIdx, iKeyIdx, pszIn, nIn,
						pszOut, nMode);
				reply.writeNoException();
				reply.writeInt(result);
				// Written after the result, matching the Proxy, which reads the int first and then
				// the array.
				reply.writeByteArray(pszOut);
				return true;
			}
			case TRANSACTION_PEDWriteIcBcKey_Api: {
				data.enforceInterface(DESCRIPTOR);
				byte[] pKey = data.createByteArray();
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				int iKeyLen = data.readInt();
				int iCertify = data.readInt();
				int iMode = data.readInt();
				// The check value travels in full as input only and is not echoed in the reply.
				byte[] pszCheckValue = data.createByteArray();
				int result = this.PEDWriteIcBcKey_Api(pKey, iGroupIdx, iKeyIdx,
						iKeyLen, iCertify, iMode, pszCheckValue);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDWriteIcBcKeyWithType_Api: {
				data.enforceInterface(DESCRIPTOR);
				byte[] pKey = data.createByteArray();
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				int iKeyLen = data.readInt();
				int iCertify = data.readInt();
				int result = this.PEDWriteIcBcKeyWithType_Api(pKey, iGroupIdx,
						iKeyIdx, iKeyLen, iCertify);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDDes_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				int iMode = data.readInt();
				byte[] psz64In = data.createByteArray();
				int iWorkMode = data.readInt();
				int pszOutLen = data.readInt();
				// Same length-only sizing as the MAC case, so psz64Out on the client never leaves
				// that process.
				byte pszOut[] = pszOutLen >= 0 ? new byte[pszOutLen] : null;
				int result = this.PEDDes_Api(iGroupIdx, iKeyIdx, iMode, psz64In,
						iWorkMode, pszOut);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(pszOut);
				return true;
			}
			case TRANSACTION_PEDSavePinPadSn_Api: {
				data.enforceInterface(DESCRIPTOR);
				byte[] psSn = data.createByteArray();
				int result = PEDSavePinPadSn_Api(psSn);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDReadPinPadSn_Api: {
				data.enforceInterface(DESCRIPTOR);
				int psSNLen = data.readInt();
				// Same length-only allocation as the MAC case; nothing from the caller's serial
				// buffer is read.
				byte psSN[] = psSNLen >= 0 ? new byte[psSNLen] : null;
				int result = PEDReadPinPadSn_Api(psSN);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(psSN);
				return true;
			}
			case TRANSACTION_PEDWriteKey_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				byte[] psKey = data.createByteArray();
				int iKeyLen = data.readInt();
				int iMode = data.readInt();
				byte[] psCheckValue = data.createByteArray();
				// Two arrays, key then check value, are separated by two ints, and the read order
				// here mirrors the Proxy's write order.
				int result = PEDWriteKey_Api(iGroupIdx, iKeyIdx, psKey, iKeyLen,
						iMode, psCheckValue);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDDesCBC_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iGroupIdx = data.readInt();
				int iKeyIdx = data.readInt();
				int iSelect = data.readInt();
				byte[] pszIn = data.createByteArray();
				int iInLen = data.readInt();
				byte[] psIV = data.createByteArray();
				int iOutLen = data.readInt();
				int pszOutLen = data.readInt();
				// iOutLen was read just before this and is only forwarded; the buffer size comes
				// solely from pszOutLen.
				byte[] pszOut = pszOutLen >= 0 ? new byte[pszOutLen] : null;

				int result = PEDDesCBC_Api(iGroupIdx, iKeyIdx, iSelect, pszIn,
						iInLen, psIV, iOutLen, pszOut);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(pszOut);
				return true;
			}

			case TRANSACTION_PedSelectPlace_Api: {
				data.enforceInterface(DESCRIPTOR);
				// readString returns null when the Proxy wrote a null string.
				String fileName = data.readString();
				int result = PedSelectPlace_Api(fileName);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDSnMacOnly_Api: {
				data.enforceInterface(DESCRIPTOR);

				byte[] sn = data.createByteArray();
				int iKeyNo = data.readInt();
				int macLen = data.readInt();
				// macLen comes before iLen on the wire. Reading the two ints in the other order
				// would size the buffer from iLen instead.
				byte[] mac = macLen >= 0 ? new byte[macLen] : null;
				int iLen = data.readInt();
				int result = this.PEDSnMacOnly_Api(sn, iKeyNo, mac, iLen);
				reply.writeNoException();
				reply.writeInt(result);
				reply.writeByteArray(mac);
				return true;
			}

			case TRANSACTION_PEDWrite21Key_Api: {
				data.enforceInterface(DESCRIPTOR);
				int iKeyIdx = data.readInt();
				byte[] pKey = data.createByteArray();
				// The first int is forwarded as the implementation's first argument.
				int result = PEDWrite21Key_Api(iKeyIdx, pKey);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDSetHdSoft_Api: {
				data.enforceInterface(DESCRIPTOR);
				int keyType = data.readInt();
				int result = PEDSetHdSoft_Api(keyType);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDGetHdSoft_Api: {
				data.enforceInterface(DESCRIPTOR);
				// No arguments are read after the token check.
				int result = PEDGetHdSoft_Api();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_PEDSetDesSmHdSoft_Api: {
				data.enforceInterface(DESCRIPTOR);
				int desFlag = data.readInt();
				int smFlag = data.readInt();
				int result = PEDSetDesSmHdSoft_Api(desFlag, smFlag);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_isKeyExist_Api: {
				data.enforceInterface(DESCRIPTOR);
				int keyType = data.readInt();
				int keyLen = data.readInt();
				boolean result = isKeyExist_Api(keyType, keyLen);
				reply.writeNoException();
				// Booleans are written as 1 or 0 for the Proxy's non-zero test.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_PedEraseAll_Api: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = PedEraseAll_Api();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_PedErase_Api: {
				data.enforceInterface(DESCRIPTOR);
				int platType = data.readInt();
				int keyType = data.readInt();
				// The two ints are forwarded by position, first then second.
				boolean result = PedErase_Api(platType, keyType);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_PEDGetLastError_Api: {
				data.enforceInterface(DESCRIPTOR);
				String errCode = PEDGetLastError_Api();
				reply.writeNoException();
				// writeString accepts null, so a null error string reaches the Proxy as null.
				reply.writeString(errCode);
				return true;
			}
			case TRANSACTION_PEDGetPwd_Api:{
				data.enforceInterface(DESCRIPTOR);
				String title = data.readString();
				byte[] info = data.createByteArray();
				int pwdLen = data.readInt();
				byte[] cardNo = data.createByteArray();
				int cardNoLen = data.readInt();
				int maxTimeOut = data.readInt();
				// readStrongBinder yields the client's listener binder, and the listener's own
				// Stub.asInterface wraps it for calling back. A null binder gives a null listener.
				IGetPinResultListenner listener = IGetPinResultListenner.Stub.asInterface(data.readStrongBinder());
				// Wire fields map by position: the two ints after the card-number array go to the
				// implementation's fifth and sixth parameters.
				int isOk = PEDGetPwd_Api(title, info, pwdLen, cardNo, cardNoLen, maxTimeOut, listener);
				reply.writeNoException();
				reply.writeInt(isOk);
				return true;
			}
			case TRANSACTION_PEDGetExpress_Api:{
				data.enforceInterface(DESCRIPTOR);
				String title = data.readString();
				byte[] info = data.createByteArray();
				int maxTimeOut = data.readInt();
				// The listener is unmarshalled the same way as in the password case, from the last
				// field of the request.
				IGetPinResultListenner listener = IGetPinResultListenner.Stub.asInterface(data.readStrongBinder());
				int result = PEDGetExpress_Api(title, info, maxTimeOut, listener);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			
			case TRANSACTION_PEDStopPin: {
				data.enforceInterface(DESCRIPTOR);
				// Returns an int even though it takes no input, so the Proxy reads one int back.
				int result = PEDStopPin();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			
			case TRANSACTION_setPinBoardStyle:{
				data.enforceInterface(DESCRIPTOR);
				// The int is read inline and passed straight through.
				setPinBoardStyle(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setDispAmt:{
				data.enforceInterface(DESCRIPTOR);
				// The amount string is forwarded as is, null included.
				setDispAmt(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_PEDGetDukpt_Api:{
				data.enforceInterface(DESCRIPTOR);
				String title = data.readString();
				// The two arrays are interleaved with ints in the order title, array, int, array,
				// int, int, listener, which is the Proxy's write order.
				byte pbPan[] = data.createByteArray();
				int bPanLen = data.readInt();
				byte sIv[] = data.createByteArray();
				int sPinLen = data.readInt();
				int timeOut = data.readInt();
				IGetDukptPinListener listener = IGetDukptPinListener.Stub.asInterface(data.readStrongBinder());
				int isOk = PEDGetDukpt_Api(title, pbPan, bPanLen, sIv, sPinLen, timeOut, listener);
				reply.writeNoException();
				reply.writeInt(isOk);
				// Both arrays are written back after the result. Since the implementation got
				// these exact arrays, any changes it made reach the client's arrays.
				reply.writeByteArray(pbPan);
				reply.writeByteArray(sIv);
				return true;
			}
			case TRANSACTION_PedDukptWriteTIK_Api:{
				data.enforceInterface(DESCRIPTOR);
				// The order must mirror the Proxy: three bytes, two arrays, one byte, one array.
				byte KeyIdx = data.readByte();
				byte KeyType = data.readByte();
				byte IncreaseFlag = data.readByte();
				byte[] pTIK = data.createByteArray();
				byte[] psCrc = data.createByteArray();
				byte InitKsn = data.readByte();
				byte[] psKSN = data.createByteArray();
				
				
				int isOk = PedDukptWriteTIK_Api(KeyIdx, KeyType, IncreaseFlag,
						pTIK, psCrc, InitKsn, psKSN);
				
				reply.writeNoException();
				reply.writeInt(isOk);
				// All three arrays are echoed in order so the Proxy can copy any changes into the
				// caller's arrays.
				reply.writeByteArray(pTIK);
				reply.writeByteArray(psCrc);
				reply.writeByteArray(psKSN);
				
				return true; 
			}
			case TRANSACTION_PedCalcDESDukpt_Api:{
				data.enforceInterface(DESCRIPTOR);
				byte KeyIdx = data.readByte();
				byte GrpRule = data.readByte();
				byte[] inbuff = data.createByteArray();
			    byte[] psKSN = data.createByteArray();
				byte Mode = data.readByte();
				// outbuff arrives holding the caller's contents and length, and the implementation
				// writes its output into it.
				byte[] outbuff = data.createByteArray();
				byte[] psIV = data.createByteArray();
				
				int isOk = PedCalcDESDukpt_Api(KeyIdx,GrpRule,inbuff,
						psKSN,Mode,outbuff,psIV);
				
				reply.writeNoException();
				reply.writeInt(isOk);
				// The four arrays go back in the order the Proxy reads them: input, KSN, output,
				// IV.
				reply.writeByteArray(inbuff);
				reply.writeByteArray(psKSN);
				reply.writeByteArray(outbuff);
				reply.writeByteArray(psIV);
				
				return true; 
				
			}
			case TRANSACTION_PedGetDukptKSN_Api:{
				data.enforceInterface(DESCRIPTOR);
				byte KeyIdx = data.readByte();
				byte[] psKSN = data.createByteArray();
				
				
				// psKSN holds whatever the client sent, and the implementation overwrites it in
				// place.
				int isOk = PedGetDukptKSN_Api(KeyIdx,psKSN);
				
				reply.writeNoException();
				reply.writeInt(isOk);
				reply.writeByteArray(psKSN);
				return true; 
			} 
			
			case TRANSACTION_PedDukptIncreaseKsn_Api:{
				data.enforceInterface(DESCRIPTOR);
				byte KeyIdx = data.readByte();
				
				
				
				// Only the key index is read, and only the int result is written back.
				int isOk = PedDukptIncreaseKsn_Api(KeyIdx);
				
				reply.writeNoException();
				reply.writeInt(isOk);
				
				return true; 
			} 
			case TRANSACTION_PedGetMacDukpt_Api:{
				data.enforceInterface(DESCRIPTOR);
				byte KeyIdx = data.readByte();
				byte GrpRule = data.readByte();
				byte[] inbuff = data.createByteArray();
				int inbuffLen = data.readInt();
			    byte[] outbuff = data.createByteArray();
				byte[] psKSN = data.createByteArray();
				byte Mode = data.readByte();
				
				// inbuffLen is forwarded as given. The arrays keep the lengths the client gave
				// them, since nothing here resizes them.
				int isOk = PedGetMacDukpt_Api(KeyIdx,GrpRule,inbuff,inbuffLen,
													outbuff,psKSN,Mode);
				
				reply.writeNoException();
				reply.writeInt(isOk);
				// Three arrays come back in the order input, output, IV.
				reply.writeByteArray(inbuff);
				reply.writeByteArray(outbuff);
				reply.writeByteArray(psKSN);
				return true; 
			} 
			case TRANSACTION_getPinDukptEx_Api:{
				data.enforceInterface(DESCRIPTOR);
				byte InputType = data.readByte();
				byte GrpRule = data.readByte();
				String title = data.readString();
				String pszInfo = data.readString();
			    byte[] outbuff = data.createByteArray();
				byte[] psKSN = data.createByteArray();
				
				
				// The two strings are read between the two bytes and the two arrays, the same
				// order the Proxy writes.
				int isOk = getPinDukptEx_Api(InputType,GrpRule,title,pszInfo,outbuff,psKSN);
				
				reply.writeNoException();
				reply.writeInt(isOk);
				reply.writeByteArray(outbuff);
				reply.writeByteArray(psKSN);
				return true; 
			} 
			case TRANSACTION_writeRSAKey_Api: {
				data.enforceInterface(DESCRIPTOR);
				byte iKeyIdx = data.readByte();
			    byte[] psKey = data.createByteArray();
			   
				int isOk =  writeRSAKey_Api(iKeyIdx, psKey);
				reply.writeNoException();
				
				reply.writeInt(isOk);  
				// The key buffer is echoed so the client sees any in-place change.
				reply.writeByteArray(psKey);	
				return true;
			} 
			case TRANSACTION_calcRSA_Api: {
				data.enforceInterface(DESCRIPTOR);
			  
			    byte iKeyIdx = data.readByte(); 
				byte[] pSrcBuf = data.createByteArray();
				byte[] pOutMod = data.createByteArray();
				byte[] pIndex = data.createByteArray();
				// All three arrays are passed by reference, so their changes are what the reply
				// carries.
				int isOk =  calcRSA_Api(iKeyIdx, pSrcBuf, pOutMod, pIndex);
				reply.writeNoException();
				reply.writeInt(isOk);	
				reply.writeByteArray(pSrcBuf);	
				reply.writeByteArray(pOutMod);
				reply.writeByteArray(pIndex);
				
				return true;
			} 
			case TRANSACTION_setCardNo: {
				data.enforceInterface(DESCRIPTOR);
				String cardNo = data.readString(); 
				// Void call: only the exception marker is written back.
				setCardNo(cardNo);	
				reply.writeNoException();
				return true;
			} 
			case TRANSACTION_writeRSAKeyEx_Api: {
				data.enforceInterface(DESCRIPTOR);
				
				int iKeyType = data.readInt(); 
				int iKeyIdx = data.readInt();
				byte[] pSrcBuf = data.createByteArray(); 
				int iKeyLen = data.readInt();
				byte[] pucCheckValue = data.createByteArray();
				byte[] psCrc = data.createByteArray();
				
				// The int type and index precede the arrays here, unlike the byte-indexed
				// writeRSAKey_Api case.
				int isOk = writeRSAKeyEx_Api(iKeyType, 
						iKeyIdx, pSrcBuf, iKeyLen , pucCheckValue, psCrc); 
				
				reply.writeNoException();
				reply.writeInt(isOk);
				reply.writeByteArray(pSrcBuf);	
				reply.writeByteArray(pucCheckValue);
				reply.writeByteArray(psCrc);
				return true; 
				
			} 
			case TRANSACTION_calcRSAEx_Api: {
				data.enforceInterface(DESCRIPTOR);
				
				int iKeyType = data.readInt(); 
				int iKeyIdx = data.readInt();
				byte[] pSrcBuf = data.createByteArray(); 
				byte[] pOutMod = data.createByteArray();
				byte[] pIndex = data.createByteArray();
			
				
				// Same echo of all three arrays as in calcRSA_Api, after the int result.
				int isOk = calcRSAEx_Api(iKeyType, 
						iKeyIdx, pSrcBuf, pOutMod, pIndex ); 
				
				reply.writeNoException();
				reply.writeInt(isOk);
				reply.writeByteArray(pSrcBuf);	
				reply.writeByteArray(pOutMod);
				reply.writeByteArray(pIndex);
				return true; 
				
			} 
			// The styling cases below each read exactly one value and forward it, with no result
			// beyond the exception marker.
			case TRANSACTION_setAmountSize:{
				data.enforceInterface(DESCRIPTOR);
				float size = data.readFloat();
				setAmountSize(size);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setNumSize:{
				data.enforceInterface(DESCRIPTOR);
				float size = data.readFloat();
				setNumSize(size);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTextSize:{
				data.enforceInterface(DESCRIPTOR);
				float size = data.readFloat();
				setTextSize(size);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setBottomTextSize :{
				data.enforceInterface(DESCRIPTOR);
				float size = data.readFloat();
				setBottomTextSize(size);
				reply.writeNoException();
				return true;
			}
			// Color strings are passed through unparsed.
			case TRANSACTION_setTitleBackGroundColor:{
				data.enforceInterface(DESCRIPTOR);
				String color = data.readString();
				setTitleBackGroundColor(color);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setAmountColor:{
				data.enforceInterface(DESCRIPTOR);
				String color = data.readString();
				setAmountColor(color);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setAmountFont:{
				data.enforceInterface(DESCRIPTOR);
				String font = data.readString();
				setAmountFont(font);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setNumColor:{
				data.enforceInterface(DESCRIPTOR);
				String color = data.readString();
				setNumColor(color);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setNumFont:{
				data.enforceInterface(DESCRIPTOR);
				String font = data.readString();
				setNumFont(font);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTextColor:{
				data.enforceInterface(DESCRIPTOR);
				String color = data.readString();
				setTextColor(color);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTextFont:{
				data.enforceInterface(DESCRIPTOR);
				String font = data.readString();
				setTextFont(font);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setBottomTextColor:{
				data.enforceInterface(DESCRIPTOR);
				String color = data.readString();
				setBottomTextColor(color);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setBottomFont:{
				data.enforceInterface(DESCRIPTOR);
				String font = data.readString();
				setBottomFont(font);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setPinBoardFixed:{
				data.enforceInterface(DESCRIPTOR);
				boolean isFixed = false;
				// Any non-zero int counts as true, mirroring the 1 or 0 the Proxy writes.
				int param = data.readInt();
				if(param!=0){
					isFixed = true;
				}
				setPinBoardFixed(isFixed);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setBottomBtnText:{
				data.enforceInterface(DESCRIPTOR);
				// createStringArray returns null when the Proxy wrote a null array.
				String[] texts = data.createStringArray();
				setBottomBtnText(texts);
				reply.writeNoException();
				return true;
			}
			}
			// Unmatched codes go to Binder's default handling, which serves its own system codes
			// and returns false for anything else.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation used when the service binder is in another process. Each
		 * method packs its arguments, makes a blocking transact, and unpacks the reply. It holds
		 * no per-call state beyond the binder, since each call obtains its own parcels.
		 */
		private static class Proxy implements PedHandler {
			/**
			 * The remote binder every call is sent through, also returned by asBinder.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Not a PedHandler method; it reports the same DESCRIPTOR that every request carries.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void PEDSetKeyType_Api(int ikeyType) throws RemoteException {
				// Both parcels come from the Parcel pool. The finally block recycles them even
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token must be written first, because the Stub's enforceInterface checks
					// it before reading anything else.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(ikeyType);
					// Flags 0 makes this a blocking call: transact returns only after the service
					// has filled the reply.
					mRemote.transact(Stub.TRANSACTION_PEDSetKeyType_Api, _data,
							_reply, 0);
					// Throws if the service side reported an exception instead of the no-exception
					// marker. For a void call nothing else is read.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int PEDWriteMKey_Api(int iGroupIdx, int iKeyIdx, byte[] pKey)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					// The array goes after the two ints, as the Stub reads it.
					_data.writeByteArray(pKey);
					mRemote.transact(Stub.TRANSACTION_PEDWriteMKey_Api, _data,
							_reply, 0);
					_reply.readException();
					// The int result follows the exception marker, so readException has to run
					// first.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDWriteWKey_Api(int iGroupIdx, int iKeyIdx, int iKeyLen,
					byte[] pKey) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeInt(iKeyLen);
					_data.writeByteArray(pKey);
					mRemote.transact(Stub.TRANSACTION_PEDWriteWKey_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDMac_Api(int iGroupIdx, int iKeyIdx, byte[] pszIn,
					int nIn, byte[] pszOut, int nMode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeByteArray(pszIn);
					_data.writeInt(nIn);
					// Only the length goes out, or -1 for null, so the buffer's current bytes
					// never leave this process.
					if (pszOut == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(pszOut.length);
					}

					_data.writeInt(nMode);
					mRemote.transact(Stub.TRANSACTION_PEDMac_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// Copies the service's bytes into pszOut in place. The lengths always agree
					// because the Stub sized its array from the length sent above; for example, an
					// 8-byte pszOut gets exactly 8 bytes back.
					_reply.readByteArray(pszOut);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDWriteIcBcKey_Api(byte[] pKey, int iGroupIdx,
					int iKeyIdx, int iKeyLen, int iCertify, int iMode,
					byte[] pszCheckValue) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Here the key array comes first, ahead of the ints, matching this method's
					// parameter order and the Stub's reads.
					_data.writeByteArray(pKey);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeInt(iKeyLen);
					_data.writeInt(iCertify);
					_data.writeInt(iMode);
					_data.writeByteArray(pszCheckValue);

					mRemote.transact(Stub.TRANSACTION_PEDWriteIcBcKey_Api,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDWriteIcBcKeyWithType_Api(byte[] pKey, int iGroupIdx,
					int iKeyIdx, int iKeyLen, int iCertify)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pKey);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeInt(iKeyLen);
					_data.writeInt(iCertify);

					mRemote.transact(
							Stub.TRANSACTION_PEDWriteIcBcKeyWithType_Api,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDDes_Api(int iGroupIdx, int iKeyIdx, int iMode,
					byte[] psz64In, int iWorkMode, byte[] psz64Out)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeInt(iMode);
					_data.writeByteArray(psz64In);
					_data.writeInt(iWorkMode);
					// The same length-only encoding as PEDMac_Api, with -1 standing for a null
					// output buffer.
					if (psz64Out == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(psz64Out.length);
					}

					mRemote.transact(Stub.TRANSACTION_PEDDes_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// Fills psz64Out in place with the service's bytes after the result has been
					// read.
					_reply.readByteArray(psz64Out);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDSavePinPadSn_Api(byte[] psSn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The serial array is sent in full as input only.
					_data.writeByteArray(psSn);
					mRemote.transact(Stub.TRANSACTION_PEDSavePinPadSn_Api,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDReadPinPadSn_Api(byte[] psSN) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the buffer length is sent; the serial number comes back in the reply.
					if (psSN == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(psSN.length);
					}

					mRemote.transact(Stub.TRANSACTION_PEDReadPinPadSn_Api,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// Copies the returned bytes into psSN, whose length the Stub matched when
					// allocating.
					_reply.readByteArray(psSN);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDWriteKey_Api(int iGroupIdx, int iKeyIdx,
					byte[] psKey, int iKeyLen, int iMode, byte[] psCheckValue)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeByteArray(psKey);
					_data.writeInt(iKeyLen);
					_data.writeInt(iMode);
					// The check value is the last field, after the two ints that follow the key
					// array.
					_data.writeByteArray(psCheckValue);
					mRemote.transact(Stub.TRANSACTION_PEDWriteKey_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDDesCBC_Api(int iGroupIdx, int iKeyIdx, int iSelect,
					byte[] pszIn, int iInLen, byte[] psIV, int iOutLen,
					byte[] pszOut) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iGroupIdx);
					_data.writeInt(iKeyIdx);
					_data.writeInt(iSelect);
					_data.writeByteArray(pszIn);
					_data.writeInt(iInLen);
					_data.writeByteArray(psIV);
					_data.writeInt(iOutLen);
					// The length goes after iOutLen, which is the order the Stub reads the two
					// ints.
					if (pszOut == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(pszOut.length);
					}

					mRemote.transact(Stub.TRANSACTION_PEDDesCBC_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The output comes back into pszOut, sized by its own length and not by
					// iOutLen.
					_reply.readByteArray(pszOut);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PedSelectPlace_Api(String str) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null string is allowed and arrives at the service as null.
					_data.writeString(str);
					mRemote.transact(Stub.TRANSACTION_PedSelectPlace_Api,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDSnMacOnly_Api(byte[] pucSN, int iKeyNo,
					byte[] pucSnMac, int iLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(pucSN);
					_data.writeInt(iKeyNo);

					// The MAC buffer length is sent between iKeyNo and iLen, matching the Stub's
					// three consecutive reads.
					if (pucSnMac == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(pucSnMac.length);
					}

					_data.writeInt(iLen);

					mRemote.transact(Stub.TRANSACTION_PEDSnMacOnly_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();

					// pucSnMac receives the service's bytes in place once the result int is
					// consumed.
					_reply.readByteArray(pucSnMac);

				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDWrite21Key_Api(int iKeyIdx, byte[] pKey)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// An int then the array, in the order the Stub reads them.
					_data.writeInt(iKeyIdx);
					_data.writeByteArray(pKey);

					mRemote.transact(Stub.TRANSACTION_PEDWrite21Key_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDSetHdSoft_Api(int ikeyType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(ikeyType);

					mRemote.transact(Stub.TRANSACTION_PEDSetHdSoft_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDGetHdSoft_Api() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					// Only the token is sent; the call is a plain query for one int.
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(Stub.TRANSACTION_PEDGetHdSoft_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDSetDesSmHdSoft_Api(int desFlag, int smFlag)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(desFlag);
					_data.writeInt(smFlag);

					mRemote.transact(Stub.TRANSACTION_PEDSetDesSmHdSoft_Api,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isKeyExist_Api(int keyGroup, int keyIdx)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyGroup);
					_data.writeInt(keyIdx);

					mRemote.transact(Stub.TRANSACTION_isKeyExist_Api, _data,
							_reply, 0);
					_reply.readException();
					// Decodes the 1 or 0 the Stub writes; any non-zero value would also read as
					// true.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean PedEraseAll_Api() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(Stub.TRANSACTION_PedEraseAll_Api, _data,
							_reply, 0);
					_reply.readException();
					// Same non-zero decoding as isKeyExist_Api.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean PedErase_Api(int keyGroup, int keyIdx)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(keyGroup);
					_data.writeInt(keyIdx);

					mRemote.transact(Stub.TRANSACTION_PedErase_Api, _data,
							_reply, 0);
					_reply.readException();
					// Same int-to-boolean decoding as the other boolean calls.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String PEDGetLastError_Api() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(Stub.TRANSACTION_PEDGetLastError_Api,
							_data, _reply, 0);
					_reply.readException();
					// May return null if the service returned a null string.
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDGetPwd_Api(String title, byte[] data, int dataLen,
					byte[] extra, int extraLen, int timeOut,
					IGetPinResultListenner listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(title);
					_data.writeByteArray(data);
					// Each array is followed by an int, and timeOut goes last before the listener,
					// in the order the Stub reads them.
					_data.writeInt(dataLen);
					_data.writeByteArray(extra);
					_data.writeInt(extraLen);
					_data.writeInt(timeOut);
					// Sends the listener's own binder so callbacks reach the client object
					// directly. A null listener goes out as a null binder, which the Stub turns
					// back into null.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);

					mRemote.transact(Stub.TRANSACTION_PEDGetPwd_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDGetExpress_Api(String title, byte[] data,
					int timeOut, IGetPinResultListenner listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(title);
					_data.writeByteArray(data);
					_data.writeInt(timeOut);
					// The listener binder is the last field, as in the password call.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);

					mRemote.transact(Stub.TRANSACTION_PEDGetExpress_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int PEDStopPin() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A parameterless call that still reads an int result after the marker.
					mRemote.transact(Stub.TRANSACTION_PEDStopPin, _data,_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setPinBoardStyle(int style) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A single int and no result, so only readException follows transact.
					_data.writeInt(style);
					mRemote.transact(Stub.TRANSACTION_setPinBoardStyle, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void setDispAmt(String amount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The amount is sent as text; no formatting is applied here.
					_data.writeString(amount);
					mRemote.transact(Stub.TRANSACTION_setDispAmt, _data,_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public int PEDGetDukpt_Api(String title, byte[] data, int dataLen,
					byte[] extra, int extraLen, int timeOut,
					IGetDukptPinListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(title);
					_data.writeByteArray(data);
					_data.writeInt(dataLen);
					_data.writeByteArray(extra);
					_data.writeInt(extraLen);
					_data.writeInt(timeOut);
					// The listener binder is sent the same way as in PEDGetPwd_Api, so callbacks
					// bypass this Proxy.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_PEDGetDukpt_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// The two arrays come back after the int, in the order the Stub wrote them,
					// and overwrite data and extra in place.
					_reply.readByteArray(data);
					_reply.readByteArray(extra);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			
			@Override
			public int PedDukptWriteTIK_Api(byte bKeyIdx, byte bKeyType,
					byte bIncreaseFlag, byte[] pTIK, byte[] psCrc,
					byte InitKsn, byte[] psKSN) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The three leading bytes are written one by one with writeByte, matching the
					// Stub's readByte calls.
					_data.writeByte(bKeyIdx);
					_data.writeByte(bKeyType);
					_data.writeByte(bIncreaseFlag);
					
					// Arrays are sent with their full contents, because in this call the service
					// both reads and may rewrite them.
					_data.writeByteArray(pTIK);
					_data.writeByteArray(psCrc);
					_data.writeByte(InitKsn);
					_data.writeByteArray(psKSN);
					
				    mRemote.transact(Stub.TRANSACTION_PedDukptWriteTIK_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					
					// The three arrays are read back in send order, each into the caller's array
					// of unchanged length.
					_reply.readByteArray(pTIK);
					_reply.readByteArray(psCrc);
					_reply.readByteArray(psKSN);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
				
			}
			

			@Override
			public int PedCalcDESDukpt_Api(byte bKeyIdx, byte bGrpRule,	byte[] psz64In,
					byte[] sIv, byte bMode,	byte[] psz64Out, byte[] psIV) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeByte(bKeyIdx);
					_data.writeByte(bGrpRule);
					// The input buffer is also echoed back at the end, in first position.
					_data.writeByteArray(psz64In);
					
					_data.writeByteArray(sIv);
					_data.writeByte(bMode);
					// psz64Out is sent with its present contents. It must arrive already at output
					// size, because the service can fill it but cannot enlarge it.
					_data.writeByteArray(psz64Out);
					_data.writeByteArray(psIV);
					
				    mRemote.transact(Stub.TRANSACTION_PedCalcDESDukpt_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					 
					// The four read-backs follow the Stub's write order exactly; a mismatch would
					// put one array's bytes into another.
					_reply.readByteArray(psz64In);
					_reply.readByteArray(sIv);
					_reply.readByteArray(psz64Out);
					_reply.readByteArray(psIV);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}

			@Override
			public int PedGetDukptKSN_Api(byte bKeyIdx, byte[] pksn)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeByte(bKeyIdx);
					// The KSN array is sent as is, and its length fixes how many bytes the service
					// can return.
					_data.writeByteArray(pksn);
					
					
				    mRemote.transact(Stub.TRANSACTION_PedGetDukptKSN_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					
					// Overwrites pksn in place with the service's copy.
					_reply.readByteArray(pksn);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			           
			}

			@Override
			public int PedDukptIncreaseKsn_Api(byte bKeyIdx)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// Only the index byte travels; no array is involved.
					_data.writeByte(bKeyIdx);

					
				    mRemote.transact(Stub.TRANSACTION_PedDukptIncreaseKsn_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}
			

			@Override
			public int PedGetMacDukpt_Api(byte bKeyIdx,byte bGrpRule,byte[] psIn,
	                           int iInLen,byte[] psOut,byte[] psIV,
	                           byte bMode) throws RemoteException{
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeByte(bKeyIdx);
					_data.writeByte(bGrpRule);
					_data.writeByteArray(psIn);
					_data.writeInt(iInLen);
					// psOut is sent with its contents between iInLen and psIV, the order the Stub
					// uses.
					_data.writeByteArray(psOut);
					_data.writeByteArray(psIV);
					// bMode is last on the wire as well as in the parameter list.
					_data.writeByte(bMode);
					
				    mRemote.transact(Stub.TRANSACTION_PedGetMacDukpt_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					
					// Input, output and IV arrays are copied back in that order.
					_reply.readByteArray(psIn);
					_reply.readByteArray(psOut);
					_reply.readByteArray(psIV);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
	
			}
			
			@Override
			public int getPinDukptEx_Api( byte bInputMode,byte bKeyIdx,String pszTitle, String pszInfo,byte[] pbPan, byte[] psPinBlock) 
										throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeByte(bInputMode);
					_data.writeByte(bKeyIdx);
					
					// Both strings are written between the bytes and the arrays; either may be
					// null.
					_data.writeString(pszTitle);
					_data.writeString(pszInfo);
					_data.writeByteArray(pbPan);
					_data.writeByteArray(psPinBlock);
					
				    mRemote.transact(Stub.TRANSACTION_getPinDukptEx_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					
					// pbPan and psPinBlock are filled in place after the result.
					_reply.readByteArray(pbPan);
					_reply.readByteArray(psPinBlock);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}
			
			

			@Override
			public int writeRSAKey_Api(byte iKeyIdx, byte[] pSrcBuf)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					
					_data.writeByte(iKeyIdx);
					// The source buffer travels both ways, so its length limits what the service
					// can write back.
					_data.writeByteArray(pSrcBuf);
					
					
				    mRemote.transact(Stub.TRANSACTION_writeRSAKey_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					 
					// Copies the service's version of the buffer into pSrcBuf.
					_reply.readByteArray(pSrcBuf);
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}

			@Override
			public int calcRSA_Api(byte iKeyIdx, byte[] pSrcBuf, 
					byte[] pOutMod,byte[] pIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					
					_data.writeByte(iKeyIdx);
					// The three arrays are sent with their contents, and the caller pre-sizes any
					// it expects output in.
					_data.writeByteArray(pSrcBuf);	
					_data.writeByteArray(pOutMod);
                    _data.writeByteArray(pIndex);
					
				    mRemote.transact(Stub.TRANSACTION_calcRSA_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					 
					// Read back in send order: source, modulus buffer, index buffer.
					_reply.readByteArray(pSrcBuf);
					_reply.readByteArray(pOutMod);
					_reply.readByteArray(pIndex);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}

			@Override
			public void setCardNo(String cardNo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The card number is sent as a String, and null passes through unchanged.
					_data.writeString(cardNo);
					mRemote.transact(Stub.TRANSACTION_setCardNo, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public int writeRSAKeyEx_Api(int iKeyType, 
					int iKeyIdx, byte[] pSrcBuf,  int iKeyLen, byte[] pucCheckValue, byte[] psCrc)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// Type and index are sent as ints here, unlike the byte index of
					// writeRSAKey_Api.
					_data.writeInt(iKeyType);
					_data.writeInt(iKeyIdx);
					_data.writeByteArray(pSrcBuf);
					_data.writeInt(iKeyLen);
					_data.writeByteArray(pucCheckValue);
					_data.writeByteArray(psCrc);
					
				    mRemote.transact(Stub.TRANSACTION_writeRSAKeyEx_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					 
					// The three arrays come back in the order source, check value, CRC.
					_reply.readByteArray(pSrcBuf);
					_reply.readByteArray(pucCheckValue);
					_reply.readByteArray(psCrc);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}

			@Override
			public int calcRSAEx_Api(int iKeyType, 
					int iKeyIdx, byte[] pSrcBuf, byte[] pOutMod,byte[] pIndex)
					throws RemoteException {
				
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					
					// Same int header as writeRSAKeyEx_Api, then three in-out arrays.
					_data.writeInt(iKeyType);
					_data.writeInt(iKeyIdx);
					_data.writeByteArray(pSrcBuf);	
					_data.writeByteArray(pOutMod);
                    _data.writeByteArray(pIndex);
					
				    mRemote.transact(Stub.TRANSACTION_calcRSAEx_Api, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					 
					// Each returned array overwrites the caller's array of the same length.
					_reply.readByteArray(pSrcBuf);
					_reply.readByteArray(pOutMod);
					_reply.readByteArray(pIndex);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
				
			}
			
			@Override
			public void setTitleBackGroundColor(String color)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The color string is passed through unparsed.
					_data.writeString(color);
					mRemote.transact(Stub.TRANSACTION_setTitleBackGroundColor, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setAmountSize(float size) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeFloat pairs with the Stub's readFloat. Sizes are not range-checked
					// here.
					_data.writeFloat(size);
					mRemote.transact(Stub.TRANSACTION_setAmountSize, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setAmountColor(String color) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(color);
					mRemote.transact(Stub.TRANSACTION_setAmountColor, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setAmountFont(String font) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The font name is sent as a string and interpreted only by the service.
					_data.writeString(font);
					mRemote.transact(Stub.TRANSACTION_setAmountFont, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setTextSize(float size) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeFloat(size);
					mRemote.transact(Stub.TRANSACTION_setTextSize, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setTextColor(String color) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(color);
					mRemote.transact(Stub.TRANSACTION_setTextColor, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setTextFont(String font) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(font);
					mRemote.transact(Stub.TRANSACTION_setTextFont, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setNumSize(float size) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The same float encoding as the other size setters.
					_data.writeFloat(size);
					mRemote.transact(Stub.TRANSACTION_setNumSize, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setNumColor(String color) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(color);
					mRemote.transact(Stub.TRANSACTION_setNumColor, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setNumFont(String font) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(font);
					mRemote.transact(Stub.TRANSACTION_setNumFont, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setBottomTextSize(float size) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent as a float; the service decides how it is applied.
					_data.writeFloat(size);
					mRemote.transact(Stub.TRANSACTION_setBottomTextSize, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setBottomTextColor(String color) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(color);
					mRemote.transact(Stub.TRANSACTION_setBottomTextColor, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setBottomFont(String font) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(font);
					mRemote.transact(Stub.TRANSACTION_setBottomFont, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setPinBoardFixed(boolean isFixed) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes the flag as 1 or 0 for the Stub's non-zero test.
					_data.writeInt(isFixed?1:0);
					mRemote.transact(Stub.TRANSACTION_setPinBoardFixed, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setBottomBtnText(String[] texts) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeStringArray sends the count and then each string, and the Stub rebuilds
					// the array with createStringArray.
					_data.writeStringArray(texts);
					mRemote.transact(Stub.TRANSACTION_setBottomBtnText, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

}

}
