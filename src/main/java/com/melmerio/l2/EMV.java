/*
 * Binds Java to the native library "EMV" and routes its private callback methods to the EMVCB
 * stored by setCallback, which must run before any of them is reached. GetHolderPwd chooses among
 * EMVCB's PIN methods by the blSafeModeOfPinInput flag, and copies the offline PIN from a 16-byte
 * buffer filled through setOfflinePin. memset, memcpy, strcpy and strlen copy zero-terminated byte
 * strings between fixed arrays.
 */
package com.melmerio.l2;

public class EMV {
	static {
		System.loadLibrary("EMV");
	}
	
	
	public static final byte  TYPE_CASH           = 0x01;
	public static final byte  TYPE_PAYMENT        = 0x14;
	
	public static final byte  TYPE_CASHBACK       = 0x08;
	public static final byte  TYPE_TRANSFER       = 0x50;
	
	public static final byte  TYPE_GOODS          = 0x02;
	public static final byte  TYPE_SERVICE        = 0x04;
	public static final byte  TYPE_ADMINISTRATIVE = 0x28;
	public static final byte  TYPE_INQUIRY        = 0x0A;
	
	
	public static final int EMV_GET_POSENTRYMODE				= 0;
	public static final int EMV_GET_BATCHCAPTUREINFO			= 1;
	public static final int EMV_GET_ADVICESUPPORTINFO			= 2;
	
	
    /**
     * All three are static, so one registration and one stored PIN serve every caller in the
     * process.
     */
    private static EMVCB cb = null;
    private static byte[]        offlinePin = new byte[16];
    private static boolean       blSafeModeOfPinInput = false;

    public static void  setSafeModeOfPinInput(boolean safePin) {
    	blSafeModeOfPinInput = safePin;
	}
    
    public static void setCallback(EMVCB cb){
    	EMV.cb = cb;
    }
    
    /**
     * No Java code in EMV calls these private forwarders; each passes its arguments to cb
     * unchanged and throws NullPointerException if no callback is set.
     */
    private static int WaitAppSel(int tryCnt, byte tryList[], int listNum){
    	return cb.WaitAppSel( tryCnt, tryList, listNum);
    }
	
    private static void  IoCtrl(int type, byte[] tag91) {
    	cb.IoCtrl(type, tag91);
    }
	private static int HandleBeforeGPO() {
		return 	cb.HandleBeforeGPO();
	}
	
	private static int InputAmt(byte[] amount,byte[] Amt_cash) {
		return cb.InputAmt(amount, Amt_cash);	
	}
	 private static void VerifyPINOK() {
		 cb.VerifyPINOK();

	}
	public static int GetSignature(){
		return cb.GetSignature();
	}
	public static int GetHolderPwd(int isOnline, int tryTime, byte[] RandNum) {
		int rslt;
		// With the flag clear, the callback gets the raw arguments, RandNum included.
		if (!blSafeModeOfPinInput)
		{
			rslt = cb.GetHolderPwd(isOnline, tryTime, RandNum);
		} else {
			// In safe mode the offline PIN is supplied separately through setOfflinePin.
			if (RandNum != null) {
				// The offline callback runs before the copy below, so it can store the PIN with
				// setOfflinePin in time for the copy to read it.
				rslt = cb.GetOfflineHolderPwd(isOnline, tryTime);   
				// Copies offlinePin up to its first zero, leaving RandNum's later bytes as they
				// were; after setOfflinePin(null), strlen gives 0 and nothing is copied.
				strcpy(RandNum, offlinePin);
			} else {
				// Reached only when RandNum is null, so the online callback receives null as its
				// buffer.
				rslt = cb.GetOnlineHolderPwd(isOnline, tryTime, RandNum); 
			}
		}
		return rslt;
	}
	
	private static void GetAllAmt(byte[] authnum,int value1,byte[] value2,byte[] value3) {
		cb.GetAllAmt(authnum, value1, value2, value3);
	}
	
	
	private static void AdviceProc() {
		cb.AdviceProc();
	}
	
	private static int ReferProc() {
	    return cb.ReferProc();
	}
	
	/**
	 * Stores num's low eight bits, e.g. 0x1FF stores 0xFF; a len beyond the array length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void memset(byte[] pOutLogItem, int num, int len)
	{
		for(int i=0; i< len; i++)
		{
			pOutLogItem[i] = (byte)num;
		}
	}
	
	/**
	 * A null array makes it return without copying; a size larger than either array throws
	 * IndexOutOfBoundsException.
	 */
	public static void memcpy(byte[] dest, byte[] src, int size) { 
    	if (dest == null) return;
    	if (src == null) return;

		int end = size; 
		System.arraycopy(src, 0, dest, 0, end);
	} 
	
	public static void memcpy(byte[] dest, byte[] src) {
		if (dest == null || src == null) {
			return;
		}
		memcpy(dest, src, src.length);
	}
	
	/**
	 * Counts bytes before the first zero, stopping at the array end: {0x31,0x32,0} gives 2, a
	 * four-byte array with no zero gives 4, and null gives 0.
	 */
	private static int strlen(byte[] str) {
		if (str == null) return 0;
		int end = 0; 
		while (str[end] != 0) { 
			end++; 
			if (end >= str.length) { 
				break; 
			} 
		} 
		
		return end;
	}
	
	/**
	 * Copies only the bytes before src's first zero, so any terminator in dest must already be
	 * there.
	 */
	public static void strcpy(byte[] dest, byte[] src) {
    	if (dest == null || src == null) {
			return;
		}
		memcpy(dest, src, strlen(src));
    }
	
	public static void setOfflinePin(byte[] pin){
		if (pin == null)
		{
			// One zero byte is enough for strlen to read the stored PIN as empty.
			offlinePin[0] = 0x00;
		}
		else
		{
			strlen(pin);
			// Clearing all 16 bytes first keeps the result zero-terminated for shorter pins, e.g.
			// "1234" leaves bytes 4 to 15 zero; pin text longer than 16 bytes makes arraycopy
			// throw.
			memset(offlinePin, 0x00, offlinePin.length);
			strcpy(offlinePin, pin);
		}
	}

	
	public native static int Init_Api();
	
	
    public native static int GetApp_Api(int bIndex, EMV_APPLIST info);
    public native static int AddApp_Api(EMV_APPLIST info);
    public native static int DelApp_Api(byte[] sAppName,int nAppLen);
    public native static void ClearApp_Api();
    
   
    public native static void GetParam_Api(EMV_TERM_PARAM pstParm);
	public native static void SetParam_Api(EMV_TERM_PARAM pstParm); 
	public native static void SaveParam_Api(EMV_TERM_PARAM pstParm);
	
	
    public native static void Clear_Api();

	public native static int GetScriptResult_Api(byte scriptResult[],int scriptResult_len[]);

    

	public native static int InitApp_Api();
	public native static int SelectApp_Api(int tryCnt, int tryList);	
	public native static int ReadAppData_Api();	
	public native static int OfflineDataAuth_Api();	
    public native static int Complete_Api(byte onlineResult,byte  pin[],byte script71[],int script71_len,byte script72[],int script72_len,byte adviceData[],int adviceData_len);
    public native static int VerifyCardholder_Api();
    public native static int ProcRestrictions_Api();
    public native static int RiskManagement_Api();
    public native static int TermActAnalyse_Api(int[] tagvalue);
    public native static void SetTradeAmt_Api(byte authnum[],byte otherAmt[]);
  
    public native static int ReadLogRecord_Api (int log_index); 
    public native static int SelectAppForLog_Api(); 
    public native static int GetLogItem_Api (int Index, byte pOutLogItem[], int pOutLogItem_len[]); 

	public native static byte[]  GetKernelCheckSum_Api();			
	public native static byte[]  GetConfigCheckSum_Api();	
	public native static String  GetVersion_Api();	
}
