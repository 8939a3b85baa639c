/*
 * Binds Java to the native library "Common", loaded when the class is first initialised, and
 * publishes result codes and card, transaction and online-result constants. Native entry points
 * cover CAPK records, IPK revocation entries, blacklist entries, TLV tags, terminal parameters and
 * a debug log. The private GetDateTime, ReadSN and GetUnknowTLV forward to the CommonCB stored by
 * setCallback, so setCallback must run before any of them is reached. GetCurrentPath and
 * SetPiccCancelStatus are answered in Java from GlobalConstants.CurAppDir and the static nCanStop
 * field.
 */
package com.melmerio.l2;

import com.melmerio.trans.api.constants.GlobalConstants;

public class Common {
    static {
		// Runs once, when Common is first initialised; if the library cannot be found,
		// UnsatisfiedLinkError is raised and no native method below can be used.
		System.loadLibrary("Common");	
	}
	
	public static final byte FULL_MATCH = 0x01;
	public static final byte PART_MATCH = 0x00;
	public static final byte MAX_APPNAME_LEN = 0x21;
	/**
	 * These values differ from EMV.TYPE_ constants of the same name, e.g. payment is 0x50 here but
	 * 0x14 in EMV, and transfer is 0x40 here but 0x50 there, so the two sets cannot be swapped.
	 */
	public static final byte  TRAN_TYPE_GOODS	              = 0x00;
	public static final byte  TRAN_TYPE_CASH	              = 0x01;
	public static final byte  TRAN_TYPE_DEBITS_ADJUST         = 0x02;
	public static final byte  TRAN_TYPE_PAYMENT               = 0x50;
	public static final byte  TRAN_TYPE_INQUIRY               = 0x31;
	public static final byte  TRAN_TYPE_TRANSFER              = 0x40;
	public static final byte  TRAN_TYPE_DEPOSITS              = 0x21;
	public static final byte  TRAN_TYPE_RETURNS               = 0x20;
	public static final byte  TRAN_TYPE_CASHBACK              = 0x09;
	
	public static final byte  PEDICCARD		= 0x01;
	public static final byte  EXICCARD		= 0x02;
	public static final byte  PEDPICCCARD	= 0x03;
	public static final byte  EXPICCCARD	= 0x04;
	public static final byte  ONLINE_APPROVE            = 0x00;
	public static final byte  ONLINE_FAILED             = 0x01; 
	public static final byte  ONLINE_REFER              = 0x02;   
	public static final byte  ONLINE_DENIAL             = 0x03; 
	public static final byte  ONLINE_ABORT              = 0x04; 
	/**
	 * The REFER_ results are positive, EMV_OK is 0 and every ERR_ code is negative and distinct,
	 * so one int can carry any of them without clash.
	 */
	public static final int REFER_APPROVE                 = 1;
	public static final int REFER_DENIAL                  = 2;
	public static final int EMV_OK                        = 0;
	public static final int ERR_EMVRSP                    = -2;
	public static final int ERR_APPBLOCK                  = -3;
	public static final int ERR_NOAPP                     = -4;
	public static final int ERR_USERCANCEL                = -5;
	public static final int ERR_TIMEOUT                   = -6;
	public static final int ERR_EMVDATA                   = -7;
	public static final int ERR_NOTACCEPT                 = -8;
	public static final int ERR_EMVDENIAL                 = -9;	
	public static final int ERR_KEYEXP                    = -10;
	public static final int ERR_NOPINPAD                  = -11;
	public static final int ERR_NOPIN                     = -12;
	public static final int ERR_CAPKCHECKSUM              = -13;
	public static final int ERR_NOTFOUND                  = -14;
	public static final int ERR_NODATA                    = -15;
    public static final int ERR_OVERFLOW                  = -16;
	public static final int ERR_ICCCMD                    = -21;
	public static final int ERR_ICCBLOCK                  = -22;
	public static final int ERR_USECONTACT                = -25;
	public static final int ERR_APPEXP                    = -26;
	public static final int ERR_BLACKLIST                 = -27;
	public static final int ERR_USEOTHERCARD              = -28;
	public static final int ERR_FILE                      = -101;
	public static final int ERR_PARAM                     = -102;
	public static final int ERR_PINBLOCK                  = -103;
	public static final int ERR_DATA_EXIST                = -104;
	public static final int ERR_AGAIN                     = -105;
	public static final int ERR_ICCINSERTED               = -111;
	public static final int ERR_READ_LAST_REC             = -201;
	public static final int ERR_DENIALFORECC              = -202;
	public static final int ERR_LOADDLL                   = -203;
	public static final int ERR_UNSUPPORTED               = -32;
	public static final int ERR_SEEPHONE                  =-112;
	public static final int ERR_CLNOTALLOWED              =-113;
	public static final int ERR_SELECTNEXT                =-114;
	public static final int ERR_NOAMOUNT                  =-115;
	public static final int ERR_APPEXPOL                  =-116;


	/**
	 * Shared by all three forwarding methods; null until setCallback runs, and each later call
	 * replaces it.
	 */
	private static CommonCB cb = null;
	public static void setCallback(CommonCB newCB){
		cb = newCB;
	}
	
	/**
	 * Private and not called from Java within Common; passes dateTime to cb and returns its
	 * result, throwing NullPointerException if no callback is set. ReadSN and GetUnknowTLV follow
	 * the same pattern.
	 */
	private static int GetDateTime(byte[] dateTime){
		return cb.GetDateTime(dateTime);
	}
	
	/**
	 * Answers from Java state instead of the native library, printing marker lines and the path to
	 * standard output first.
	 */
	public static int GetCurrentPath(byte[] appDir){
	     System.out.println("jnimsg-111");
	     System.out.println(GlobalConstants.CurAppDir);  
	     System.out.println("jnimsg-222");
		
		// Copies CurAppDir.length() bytes from index 0; appDir needs at least that many, or
		// arraycopy throws, and bytes past the copy are left as they were, so no terminator is
		// written.
		System.arraycopy(GlobalConstants.CurAppDir.getBytes(), 0, appDir, 0, GlobalConstants.CurAppDir.length());
		return 1;
	}
	
	private static int ReadSN(byte sn[]){
		return cb.ReadSN(sn);
	}
	
	private static int GetUnknowTLV(int tag, byte[] val, int index){
		return cb.GetUnknowTLV(tag, val, index);
	}
	
	/**
	 * Public and static, so one value is shared by all callers; it starts at 1 and changes through
	 * SetPiccCancelStatus or direct assignment.
	 */
	public static int nCanStop = 1;
	public static void SetPiccCancelStatus(int status){
		nCanStop = status;
	}

	
	public native static int Init_Api();
	
	    
	public native static int DelIPKRevoke_Api(byte RID[],byte CA_PKIndex,byte CertSn[]);
	public native static void DbgEN_Api(int val);
	public native static int DbgGetFileLen_Api();
	/**
	 * The one-element int arrays give the native side a way to hand a length back, since a plain
	 * int argument is passed by value.
	 */
	public native static int DbgReadLog_Api(byte[] buf,int buf_len_io[]);
	public native static int DbgReadLogByPosLen_Api(int pos, byte[] buf,int buf_len_io[]);
	public native static void DbgDelLog_Api();
	
    public native static int GetCapk_Api(int index, EMV_CAPK capk);
	public native static int AddCapk_Api(EMV_CAPK capk);
	public native static int DelCapk_Api(byte bIndex,byte[] sRid);
	public native static void ClearCapk_Api();

	public native static int GetIPKRevoke_Api(int index, byte RID[],byte CA_PKIndex[],byte CertSn[]);
	public native static int AddIPKRevoke_Api(byte RID[],byte CA_PKIndex,byte CertSn[]);
	public native static int SearchCapk_Api(EMV_CAPK capk,byte PucRID[],byte CA_PKIndex);
	public native static int CheckCapk_Api(byte[] rid, byte[] index);
	
	public native static int SetTLV_Api(int tag,byte[] value,int len);
	public native static int GetTLV_Api(int tag,byte[] value,int len[]);
	public native static int GetTagAttr_Api(int tag);

	public native static String GetVersion_Api();
	public native static void GetParam_Api(COMMON_TERMINAL_PARAM param);
	public native static void SaveParam_Api(COMMON_TERMINAL_PARAM param);
	public native static void ClearIPKRevoke_Api();
	public native static int SelectPPSE_Api(COMMON_PPSE_STATUS status);
	public native static void SetParam_Api(COMMON_TERMINAL_PARAM param);
	public native static int SetIcCardType_Api(byte CardMode, byte SlotNo);
	public native static int GetIcCardType_Api();
	public native static int AddBlackList_Api(String szCardNo, byte AppIndex);
	public native static int DelBlackList_Api(String szCardNo, byte AppIndex);
	public native static void ClearBlackList_Api();
	public native static int GetBlackList_Api(int index, byte[] CardNo, byte[] AppIndex);
	
}
