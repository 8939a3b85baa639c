/*
 * Screen sizes, display mode bit flags and LED masks. Display flags combine with OR, so CDISP |
 * DOWNLINE gives 0x48. FDISP is zero, meaning no flag is set, so compare it for equality rather
 * than testing it with AND.
 */
package com.melmerio.trans.api.constants;

public class LcdApiConstants {
	public static final int V32_MAXLINE = 64;
	public static final int V32_MAXCOL = 128;
	public static final int V10_MAXLINE = 32;
	public static final int V10_MAXCOL = 120;
	/**
	 * Neither final nor initialised, so it holds 0 until some code assigns it.
	 */
	public static int SAMEPAGETEXTBOX;				//区分液晶图形与文字界面
	
	public static final int FDISP       	= 0x00000000;    //正常显示
	public static final int NOFDISP     	= 0x00000001;    //不取反，否则取反
	public static final int INCOL			= 0x00000002;	//画反显色彩区（凸起效果）
	public static final int LDISP       	= 0x00000004;    //右对齐，否则左对齐
	public static final int CDISP       	= 0x00000008;    //居中显示，否则左对齐
	public static final int RDISP       	= 0x00000010;    //左对齐，左右对齐需要在左对齐无效的情况下该对齐方式才有效
	public static final int OVERLINE     	= 0x00000020;    //在括号内的字符上划一条线，从p3取出划位的实际高度
	public static final int DOWNLINE     	= 0x00000040;    //在括号内的字符下划一条线，从p3取到划位后的实际高度
	public static final int SIDELINE	 	= 0x00000080;	//在括号内画反色

	public final static int LEDBLUE      = 0x00000001;
	public final static int LEDYELLOW    = 0x00000002;
	public final static int LEDGREEN     = 0x00000004;
	public final static int LEDRED       = 0x00000008;
	/**
	 * Equals LEDBLUE | LEDYELLOW | LEDGREEN | LEDRED, that is 0x1 | 0x2 | 0x4 | 0x8.
	 */
	public final static int LEDALL       = 0x0000000F;
}
