/*
 * Keeps the selected module slot in static state shared by every caller and routes SM4 calculation
 * to MathsApi.Sm4Calc_Api.
 */
package com.melmerio.trans.api;

public class SmApi {

	private static final int SMSLOT_NULL = 255;
	private static final int SMSLOT_SOFT = 251;
	private static final int SMSLOT_PP = 252;
	private static final int SMSLOT_PED = 253;
	private static final int SMSLOT_INBOARD = 254;
	private static final int CURVE_TYPE_SM = 1;
	private static int gPinpadSmMode = SMSLOT_INBOARD;      // 密码键盘国密模式选择
	private static int g_smpsam_slot = SMSLOT_NULL;         // 设置内置卡槽号
	private static byte[] PvKey = new byte[128];
	private static byte[] puKey = new byte[128];
	private static int Sm2KeyGen = 0;
	
	public static int SMSetSlot_Api(int slot) {
	    // atr and atridx are local scratch buffers; whatever IccInit_Api writes into them is
	    // dropped on return.
	    byte[] atr = new byte[256];
	    byte[] atridx = new byte[4];

	    // The slot is stored before initialisation is tried, so it stays recorded even when the
	    // call below fails and 1 is returned.
	    g_smpsam_slot = slot;
	    // Only slots below 0xCF (207) go through IcApi.IccInit_Api; the SMSLOT_ constants, 251 to
	    // 255, all fall above it and return 0 with no init call.
	    if (g_smpsam_slot < 0xCF) {
	        if (IcApi.IccInit_Api(g_smpsam_slot, 2, atr, atridx) != 0) {
	            return 1;
	        }
	    }

	    return 0;
	}
	public static int Sm4_Api(byte[] inData, int dataLen, byte[] key, byte[] outData, int mode){
		// Returns MathsApi's result unchanged; mode is passed through without checks.
		return MathsApi.Sm4Calc_Api(inData, dataLen, key, outData, mode);
	}
	
	public static int SM2Init_Api(int format){		
		return 0;
	}
	
	public static int SM2Verify_Api(byte[] data, int dataLen, byte[] puKey, byte[] userId, byte[] R, int R_Len) {		
		return 1;
	}

	public static int SM3Hash_Api(byte[] data, int dataLen, byte[] dataHash) {		
	    return 1;
	}

	public static int Sm1_Api(byte[] in, int beLength, byte[] key, byte[] out, int inSel) {		
	    return 1;
	}

	public static int Sm2ExportPK_Api(int keyType, byte[] keyInfo) {		
	    if (keyType == 1) {
	       
	    } else if (keyType == 2) {
	       
	    } else if (keyType == 3) {
	        
	    } else {
	        return 1;
	    }

	    return 1;
	}

	public static int Sm2Sign_Api(byte[] userId, int userIdLen, byte[] data, int len, byte[] signature, byte[] sessionKey, int sessionKeyLen) {
	
	    return 1;
	}
	
	public static int SmGetRand_Api(int mode, byte[] rand){
		return 1;
	}
}
