/*
 * Telephone settings: MIDI volume and ring index ranges, call states, dial and phone modes,
 * phonebook file names and record limits, beep kinds and contrast bounds. The state, dial and
 * phone mode groups are plain enumerated values, not bit flags, so compare them for equality.
 */
package com.melmerio.trans.api.constants;

public final class PhoneFunApiConstants {
    public static final int MIDI_EVENT_NUM				= 32;
    /**
     * Volume runs from 0 to 5 inclusive, and the default sits at the top of that range.
     */
    public static final int  PHONE_MIN_MIDI_VOL 		= 0;
    public static final int  PHONE_MAX_MIDI_VOL         = 5;
    public static final int  PHONE_DEFAULT_MIDI_VOL     = 5;
    /**
     * Indexes 0 to 11 give twelve selectable entries, and the default is 2.
     */
    public static final int  PHONE_MIN_MIDI_INDEX		= 0;
    public static final int  PHONE_MAX_MIDI_INDEX		= 11;
    public static final int  PHONE_DEFAULT_MIDI_INDEX	= 2;

    public final static int  PHONE_STATE_FREE			= 0;    //电话机空闲
    public final static int  PHONE_STATE_DIAL			= 1;    //正在拨号
    public final static int  PHONE_STATE_TALK			= 2;    //正在通话
    public final static int  PHONE_STATE_INCOME			= 3;    //有来电

    public final static int  DIAL_MODE_FREE				= 0;    		//手柄拨号，拨号方式 :手柄从挂机到摘机为一次拨号
    public final static int  DIAL_MODE_HOOKOFF			= 1;    		//脱机拨号，拨号方式 :手柄上一个电话号码，走开一个，拨号过程中手柄不能拿掉，可使前一个电话留在PC中继续拨号   
    public final static int  DIAL_MODE_HANDSFREE		= 2;    		//免提模式
    //电话机模式
    public final static int  PHONE_MODE_WLS				= 1;    //无绳电话机
    public final static int  PHONE_MODE_TEL				= 2;    //普通电话机
    
    public final static int TIMEOUT						= -2;		//超时，手柄长时间挂在电话机上处于忙状态
    
    /**
     * Neither file name carries a directory part.
     */
    public final static String TELNUMFILE               = "TelNumFile.dat";        //号码簿文件名
    public final static String PHONENOTEFILE            = "PhoneNote.dat";        //留言簿文件名
    public final static int TELNUMLEN					= 20;                    //电话号码长度
    public final static int PHONENOTENUMBER				= 100;                    //留言簿记录数
    public final static int TELNUMBER					= 100;                    //电话本号码数
    public final static int BEEPNORMAL					= 0;    				//普通提示音
    public final static int BEEPERROR					= 1;    				//错误提示音
    /**
     * Evaluates to 4400 at compile time.
     */
    public final static int MAXTELFILELEN				= 44 * 100;            //电话簿文件最大长度
    public final static int LCDCONTRACTMIM				= 0;					//屏幕对比度最小
    public final static int LCDCONTRACTMAX				= 7;                    //屏幕对比度最大
}
