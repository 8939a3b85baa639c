/*
 * Declares native entry points grouped by device area: system, PIN pad, screen, contact and
 * contactless cards, scanner, files, image and LED helpers, signature pad, SSL and barcode
 * bitmaps. The static block loads the native library and then calls InitJFun_jni, which has to
 * come second because it is native itself. Every method is static native, so callers need no JFun
 * instance, and data moves through int results and byte arrays.
 */
package com.melmerio.trans.api.jni;

import android.util.Log;

public class JFun {

    static {
        // Any Exception from loading or initialising is printed and logged under the JFUN tag
        // instead of being rethrown. If loadLibrary throws one, InitJFun_jni is never reached.
        try {
            System.loadLibrary("A90JavahCore");
            InitJFun_jni();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("JFUN", "System.loadLibrary(A90JavahCore) failed");
        }
    }

    //System***********************************************
    public static native void        InitJFun_jni            ();
    /**
     * Data comes back through byte[] arguments such as sVersion. Java passes array references by
     * value, so native code can only write into arrays the caller has already allocated, at sizes
     * the caller must get right.
     */
    public static native void        GetJFunVersion_jni      (byte[] sVersion);
    public static native int         SystemInit_jni	        (int iMode, byte[] psInfo);

    //Ped*************************************************
    public static native int         Sm4Calc_jni             (byte[] psMkey, int iKeyLen, byte[] psDataIn, byte[] psDataOut, int iDataLen);
    public static native int         PPReadPinPadSn_jni      (byte[] sSnTemp);
    public static native int         PPSavePinPadSn_jni      (byte[] sSnTemp);
    public static native int         PPSetBaude_jni          (int iBaudCnt);
    public static native int         PPGetVersion_jni        (byte[] sDispVer, byte[] sKernelVer);
    public static native void        PPPowerOff_jni          ();
    public static native void        PPPowerOn_jni           ();
    public static native void        PPScrCls_jni            ();
    public static native int         PPWriteMKey_jni         (int sIdx,  int sType, byte[]KeyData);
    public static native int         PPGetPwd_jni            (int iPwdlen,int sCardNo,int sCardLen,byte[]sPinPwd,byte[]sWaitTime,int CntrlFlag);
    public static native int         PPDes_jni               (int Type,int sType,int sIdx,byte[]iSrcData,int len,byte[]sResData);
    public static native int         PPWriteWKey_jni         (int sType,int sIdx,int iKeyLen,byte[]sKey);
    public static native int         PPWriteKey_jni          (int iKeyType,int iGroupIdx,byte[]sWorkKey,int iWKeyIdx,int WkeyLen,byte[]iKCV);
    public static native int         PPWriteIcBcKey_jni      (byte[]sKey,int KeyIdx,int KeyType,int DelKeyIdx,int DelKeyType,int ReturnMode,byte[]iKCV);
    public static native int         PPMac_jni               (int iMacType,int iType,byte[]isData,int iMacLen,byte[]res,int iKeyType);
    public static native int         PPDisAmt_jni            (byte[] amount, int pos);
    public static native int         PPGetExpress_jni        (byte[] amount);
    public static native int         PPPreGetPwd_jni         (byte[] amount, int amt_len, byte[] cardNo, int card_no_len);
    //Lcd*************************************************
    public static native void		 ScrClsEx_jni				();
    /**
     * psStr is raw bytes, so the caller chooses the text encoding; nothing here converts it.
     */
    public static native void	     ScrDispEx_jni				(int iRow, int iColumn, byte[] psStr, int iMode);
    public static native void		 ScrGrayEx_jni				(int iGray);
    public static native void		 ScrBackLightEx_jni			(int iLightEnable);
    public static native void		 ScrFontSetEx_jni			(int iFontSize);
    public static native void		 ScrClrLineEx_jni			(int iStartLine, int iLines);
    public static native void		 ScrFrameSetColorEx_jni		(int iMainColor, int iSubColor, int iFlag);
    public static native int		 ScrDispSetEx_jni			(int iStartX, byte[] psCurBitMap, byte[] psPreBitMap);
    //Icc*************************************************
    public static native int		 IccDetectEx_jni			(int iCardPos);
    public static native int		 IccInitEx_jni				(int iCardPos, int iVoltage, byte[] psReset, byte[] psRstLen);
    /**
     * Has the same raw byte-in, byte-out APDU shape that JCallback.IccIsoCommand_Api exposes, with
     * no ApduSend or ApduResp conversion at this layer.
     */
    public static native void		 IccIsoCommandEx_jni		(int iCardPos, byte[] psApduC, byte[] psApduR);
    public static native void		 IccPowerOffEx_jni			(int iCardPos);
    //Picc*************************************************
    public static native int         PiccOpenEx_jni              ();
    /**
     * Matches JCallback.PiccIsoCommandEx_Api in shape: one raw input array and one
     * caller-allocated output array.
     */
    public static native void        PiccIsoCommandEx_jni        (byte[] inData,  byte[] outData);
    public static native int         PiccCheckEx_jni             (int iCardType, byte[] sAtr, byte[] iAtrLen);
    public static native int         PiccQPBOCSaleEx_jni         (int iTotalLen , byte[]  sCardInfo);
    public static native int         PiccQPBOCDetailEx_jni       (byte[] sCardInfo);
    public static native int         PiccQPBOCBalanceEx_jni      (byte[] sCardInfo);
    public static native int         PiccRemoveEx_jni            ();
    public static native int         PiccCloseEx_jni             ();
    //Scan*************************************************
    public static native int 		 ScanOpenEx_jni          	();
    public static native int 		 ScanCloseEx_jni         	();
    public static native void 		 ScanSetTypeEx_jni        	(int modelType);
    public static native int         ScanGetDataEx_jni          (byte[] data, int timeout);
    //File************************************************
    public static native int         ReadFileEx_jni          	(byte[] file, byte[] data, int Offset, byte[] iReadLen);
    public static native int         ReNameFileEx_jni  			(byte[] oldfile,byte[] newfile);
    public static native int         WriteFileEx_jni        	(byte[] file, byte[] data, int Offset, int data_len);
    public static native int         SaveWholeFileEx_jni    	(byte[] file, byte[] data, int dataLen);
    public static native int         GetFileSizeEx_jni         	(byte[] file);
    public static native int         DelFileEx_jni            	(byte[] file);
    //Sspl*************************************************
    public static native int 		 ToMakeBimap_jni			(byte[] infilename, byte[] bitmap);
    public static native int 		 BmpTurn240To80_jni			(byte[] SrcBuf, byte[] DesBuf);
    public static native int 		 ImageLower_jni				(byte[] SrcBuf, byte[] DesBuf);
    public static native int 		 LedLightOffEx_jni			(int ON);
    public static native int 		 LedLightOnEx_jni			(int OFF);
    public static native int CoveDispAmt(byte[] data,byte[] dispamt);

    public static native int      	 SPadStatusEx_jni	        (byte[] sign, byte[] status);
    public static native int      	 SPadOpenEx_jni	            (int iTimeOut, int return_mode);
    public static native int         SPadCloseEx_jni            ();
    public static native int         SPadMakeSignEx_jni         (byte[] file, int key_len, byte[] sign, int Index);
    public static native int         SPadCalEx_jni              ();

    //SSL*************************************************
    public static native int         SslSaveCertS_Api           (byte[] sCert);
    public static native int         SslSignPKCS7_Api           (byte[] in, byte[] out, int iLen, byte[] sCert, byte[] iOutLen);
    public static native int         SslParsePKCS7_Api          (byte[] sLen, int iLen);
    /**
     * iBits is a Java long, which JNI passes as a 64-bit jlong, unlike the int parameters around
     * it.
     */
    public static native int         SslGenCSR_jni              (byte[] sDomain, int iMode, long iBits, int iDomainLen, byte[] sCSR, byte[] sRes);

    //绘点************************************************
    public static native int         JBIGEncode_jni             (byte[] sBitMap, int iType, byte[] sFileName, byte[] sRes);
    public static native int         JBIGMemDecode_jni          (byte[] sFileName, int iFlag, byte[] sWidth, byte[] sHeight, byte[] pDisp, byte[] iShowEnable);
    public static native int         FileCRC32_jni               (byte[] sFileName, int iFlag, byte[] sRes);

    //扫描************************************************
    public static native int         ScanBcr39BmpEx_jni          (byte[] sData, byte[] sBitMap);
    public static native int         ScanBcr128BmpEx_jni         (byte[] sData, byte[] sBitMap);
}
