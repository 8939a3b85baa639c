/*
 * Static wrappers over JFun native signature-pad calls, each returning the native result code
 * unchanged.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.CommonConvert;

public class SignPadExApi {
	
	public static int SPadCalEx_Api(){
		return JFun.SPadCalEx_jni();
	}
	
	public static int SPadOpenEx_Api(int Port,int Rate){
		return JFun.SPadOpenEx_jni(Port, Rate);
	}
	
	public static int SPadCloseEx_Api(){
		return JFun.SPadCloseEx_jni();
	}
	
	public static int SPadStatusEx_Api(byte[] username,byte[] password){
		return JFun.SPadStatusEx_jni(username, password);
}
	
	public static int SPadMakeSignEx_Api(String fileName,int nSign,byte[] str,int iTimeOutSeconds){
		// Only fileName gets a NUL terminator added here; str is passed through as given, so any
		// terminator it needs must already be in it.
		return JFun.SPadMakeSignEx_jni(CommonConvert.StringToBytes(fileName+'\0'), nSign, str, iTimeOutSeconds);
	}

}
