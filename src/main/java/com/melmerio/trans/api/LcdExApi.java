/*
 * Forwards extended screen and LED calls straight to JFun native methods and passes numbers
 * unchanged. Strings get "\0" appended before byte conversion, so the native side receives
 * NUL-terminated text.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.CommonConvert;

public class LcdExApi {
	public static void ScrClsEx_Api()//清屏
	{
		// Only the native screen is cleared. Unlike LcdApi.ScrCls_Api, the shared page list is not
		// reset.
		JFun.ScrClsEx_jni();
	}
	public static void ScrClrLineEx_Api(int uiStartLine, int uiEndLine)//清除指定行
	{
		JFun.ScrClrLineEx_jni(uiStartLine, uiEndLine);
	}
	public static void ScrGrayEx_Api  (int uiDegree)//设置屏幕对比度
	{
		JFun.ScrGrayEx_jni(uiDegree);
	}
	public static void ScrBackLightEx_Api(int aiOnflag)
	{
		JFun.ScrBackLightEx_jni(aiOnflag);
	}
	/**
	 * 0 指定大字体 16 点阵，8 个汉字/行
	 * 1 指定小字体 12 点阵，每行可显示 12 个汉字或 24 个英文字符.
	 * 2 Font16x32LCD 16*32标准字体库
	 * @param uiFontLib
	 */
	public static void ScrFontSetEx_Api(int uiFontLib){
		
		JFun.ScrFontSetEx_jni(uiFontLib);
		
	}
	public static void ScrDispEx_Api(int uiRow,int uiColumn, String lpDataBuf, int aiClrMode )
	{
		// Example: "OK" is converted as "OK\0", three characters. A null lpDataBuf becomes the
		// text "null" through string concatenation.
		JFun.ScrDispEx_jni(uiRow, uiColumn, CommonConvert.StringToBytes(lpDataBuf+"\0"), aiClrMode);
	}
	
	public static int LedLightOnEx_Api(int uiLedNo)
	{
		return JFun.LedLightOnEx_jni(uiLedNo);
	}
	public static int LedLightOffEx_Api(int uiLedNo)
	{
		return JFun.LedLightOffEx_jni(uiLedNo);
	}
	
	public static int ScrDispSetEx_Api(int attribute,
            String text,
             String text1 )
	{
		// Each text gets its own terminator, and the native status is returned as is.
		return JFun.ScrDispSetEx_jni( attribute , CommonConvert.StringToBytes(text+"\0"), CommonConvert.StringToBytes(text1+"\0")) ;
	}
	
	public static void ScrFrameSetColorEx_Api(int color, int attr, int style)
	{
		JFun.ScrFrameSetColorEx_jni(color , attr, style);
	}
	
	
	
	
	
	
	
}
