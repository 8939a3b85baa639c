/*
 * Static pass-throughs to native JFun routines, each turning an input image byte buffer into a
 * caller-supplied output buffer and returning the native result.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;

public class BmpOper {
	public static int BmpTurn240To80(final byte[] pInput, byte[] pOutput){
		return JFun.BmpTurn240To80_jni(pInput, pOutput);
	}
	public static int ImageLower_Api(final byte[] pInBuff, byte[] pOutBuff)
	{
		return JFun.ImageLower_jni(pInBuff, pOutBuff);
	}
}
