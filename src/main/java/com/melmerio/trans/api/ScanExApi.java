/*
 * Thin static front for a scanner and barcode-bitmap native library: each method forwards to its
 * JFun native counterpart and returns that code unchanged, except ScanSetTypeEx_Api, which returns
 * nothing.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.CommonConvert;

public class ScanExApi {

	public static int ScanOpenEx_Api(){
		return JFun.ScanOpenEx_jni();
	}
	public static int ScanCloseEx_Api(){
		return JFun.ScanCloseEx_jni();
	}
	public static int ScanGetDataEx_Api(byte[] pbBuffer,int iTimeOutMs){
		return JFun.ScanGetDataEx_jni(pbBuffer, iTimeOutMs);
	}
	public static void ScanSetTypeEx_Api(int ScanDecType){
		JFun.ScanSetTypeEx_jni(ScanDecType);
	}
	public static int ScanBcr39BmpEx_Api(String FileName,String Scanbar){
		// A NUL byte is appended to both strings before conversion, so the native side receives
		// terminated byte arrays.
		return JFun.ScanBcr39BmpEx_jni(CommonConvert.StringToBytes(FileName+'\0'), CommonConvert.StringToBytes(Scanbar+'\0'));
	}
	
	public static int ScanBcr128BmpEx_Api(String FileName,String Scanbar){
		return JFun.ScanBcr128BmpEx_jni(CommonConvert.StringToBytes(FileName+'\0'), CommonConvert.StringToBytes(Scanbar+'\0'));
	}
}
