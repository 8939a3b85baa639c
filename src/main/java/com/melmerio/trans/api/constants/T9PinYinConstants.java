/*
 * A display width limit and two line flags with the same values as LcdApiConstants.OVERLINE and
 * DOWNLINE.
 */
package com.melmerio.trans.api.constants;

public class T9PinYinConstants {

    public static final int LCDMAXDISP		= 20;					//lcd最大显示数
    public static final int OVERLINE     	= 0x00000020;    //在括号内的字符上划一条线，从p3取出划位的实际高度
    public static final int DOWNLINE     	= 0x00000040;    //在括号内的字符下划一条线，从p3取到划位后的实际高度
}
