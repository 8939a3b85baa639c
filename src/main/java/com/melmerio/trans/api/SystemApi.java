/*
 * Gives an app one static entry point to the terminal's system functions: start-up, clock,
 * millisecond timers, beeps, version reporting, a key=value parameter file, a serial-port
 * serial-number download, and many thin calls to the remote system handler obtained from SdkApi.
 * SystemInit_Api must run first, because it initialises SdkApi and sets GlobalConstants.CurAppDir
 * and the shared static context that SetContext and FormatFileSystem_Api rely on. Remote calls
 * catch RemoteException, print it and return a per-method fallback value instead of throwing. The
 * parameter methods share the file names EnvName/EnvNameBk, the section POSPARAMCONTENT and the
 * flag G_IsUseEnvParam.
 */
package com.melmerio.trans.api;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IApkInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.IApkUnInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.ISystemUpdate;
import com.melmerio.appsdk.client.ISdkStatue;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.base.interfaces.EventCallback;
import com.melmerio.base.interfaces.ISystemOper;
import com.melmerio.trans.api.constants.GlobalConstants;
import com.melmerio.trans.api.jni.C;
import com.melmerio.trans.api.jni.JFun;
import com.melmerio.trans.api.struct.DateUser;
import com.melmerio.trans.api.struct.TCpoint;
import com.melmerio.trans.api.struct.TimeUser;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Holds no instance state; every member is static, so all callers in the process share the
 * context, the working directory and the parameter flag.
 */
public class SystemApi {
    public static final String SYS_SN ="sn";
    public static final String SYS_HARDWARE ="hardware";
    public static final String SYS_FIRMWARE ="firmware";
    public static final String SYS_OTAVERSION = "otaVersion";
    public static final String SYS_ICCID = "ICCID";
    public static final String SYS_IMEI = "IMEI";
    public static final String SYS_IMSI = "IMSI";
    public static final String SYS_BANKNAME = "bankName";
    public static final String SYS_MANUFACTURER = "manufacturer";
    public static final String SYS_MODEL = "model";
    public static final String SYS_ANDROID_OSVERSION = "androidOsVersion";
    public static final String SYS_ANDROID_KERNELVERSION = "androidKernelVersion";
    public static final String SYS_MANUFACTURENAME = "ManufactureName";
    public static final String SYS_TERMTYPE = "termType";
    /**
     * The status values -1, 0 and 1 overlap the module numbers below (MODULE_PRINTER is also 1),
     * so a status and a module number must never be stored in the same field.
     */
    public static final int MODULE_NOT_SUPPORT = -1;
    public static final int MODULE_STATUS_NORMAL = 0;
    public static final int MODULE_STATUS_ERROR = 1;
    /**
     * Module numbers 1 to 24 form one numbering, each value used once, for identifying a module to
     * calls such as CheckModuleStatue_Api.
     */
    public static final int MODULE_PRINTER = 1;
    public static final int MODULE_MSCR = 2;
    public static final int MODULE_PINPAD = 3;
    public static final int MODULE_RFCARD = 4;
    public static final int MODULE_ICCARD = 5;
    public static final int MODULE_BUZZER = 6;
    public static final int MODULE_PSAM = 7;
    public static final int MODULE_BACKSRC = 8;
    public static final int MODULE_SCREEN = 9;
    public static final int MODULE_MIC = 10;
    public static final int MODULE_SDCARD = 11;
    public static final int MODULE_USB = 12;
    public static final int MODULE_3G = 13;
    public static final int MODULE_WIFI = 14;
    public static final int MODULE_ETHERNET = 15;
    public static final int MODULE_COM = 16;
    public static final int MODULE_HDMI = 17;
    public static final int MODULE_CAMERA = 18;
    public static final int MODULE_OS = 19;
    public static final int MODULE_STORAGE = 20;
    public static final int MODULE_POWERON = 21;
    public static final int MODULE_POWEROFF = 22;
    public static final int MODULE_HIBERNATE = 23;
    public static final int MODULE_WAKEUP = 24;

    /**
     * Written by both SystemInit_Api and SetContext; the later call wins, and SetContext also
     * hands it to the file log.
     */
    private static Context mContext;

    /**
     * This 15-character string is what GetVersion_Api copies into the caller's buffer and what
     * GetAllVersion_Api puts under the key APICORE_VER.
     */
    private static final String APICORE_VERSION = "V0000C219032600";
    /**
     * Only SetBackParamFile_Api writes this value.
     */
    private static String BACK_PARAM_FILE = "";
    /**
     * PutEnv_Api writes entries into this file, and a RECOVERENV request renames it over EnvName.
     */
    private static final String EnvNameBk = "paramBk.env";
    /**
     * GetEnv_Api reads entries from this file, IsEnvParam_Api checks it and ClearEnvParam_Api
     * deletes it.
     */
    private static final String EnvName = "param.env";
    public static final String APKINSTALL_RESULT_ACTION = "com.melmerio.system.apkinstall.result";
    public static final String BASE_BOARD_ACTION = "com.melmerio.system.base.state";
    public static final String HARD_BTH = "bth";
    public static final String HARD_PICC = "picc";
    public static final String HARD_MAG = "mag";
    public static final String HARD_LAN = "lan";
    public static final String HARD_WIFI = "wifi";
    public static final String HARD_CDMA = "cdma";
    public static final String HARD_GPRS = "gprs";
    public static final String HARD_WCDMA = "wcdma";
    public static final String HARD_GM = "gm";
    public static final String HARD_PRINTER = "printer";
    public static final String HARD_IC = "ic";
    public static final String HARD_LOCATION = "location";
    public static final String HARD_MODEM = "modem";
    public static final String HARD_LED = "led";
    public static final String HARD_BEEP = "beep";

    /**
     * GetEnv_Api returns 0 at once while this is 0; IsEnvParam_Api sets it back to 1 on every
     * call.
     */
    private static int G_IsUseEnvParam = 1;

    /**
     * The section name used both for INI reads and writes and for the "[POSPARAMCONTENT]" header
     * that IsEnvParam_Api looks for.
     */
    private static String POSPARAMCONTENT = "POSPARAMCONTENT";

    static int mTimeOut = 0;

    static int mbeepOpen = 0;

    static int mbuzzTimer = 0;

    public static int getSmartPosID(byte[] mSmartPosID) {
        // -2 is returned when the remote call throws, so the caller can tell a transport failure
        // apart from the handler's own result.
        int setParams = -2;
        try {
            setParams = SdkApi.getInstance().getSystemHandler().getSmartPosID(mSmartPosID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setParams;
    }

    public static int setSmartPosID(byte[] mSmartPosID) {
        int setParams = -2;
        try {
            setParams = SdkApi.getInstance().getSystemHandler().setSmartPosID(mSmartPosID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setParams;
    }

    /********************************************************************************
     *	函数名称:	int SystemInit_Api(int iprnTimes)
     *	输	入:	int iprnTimes 打印次数
     *	输	出:
     *	调用函数:	JFun.SystemInit_jni(iprnTimes);
     *	功能描述:	系统初始化函数，完成系统的启动初始化操作
     ********************************************************************************/
    private static int SystemInit_Api(int iprnTimes, byte [] appdir)
    {
        // Converts the caller's byte path again, so CurAppDir here matches what the public
        // overload set before calling in.
        GlobalConstants.CurAppDir = CommonConvert.BytesToString(appdir);
        if(GlobalConstants.CurAppDir != null || !"".equals(GlobalConstants.CurAppDir)) {
            GlobalConstants.CurAppDir = GlobalConstants.CurAppDir.trim();
        }
        // Native initialisation gets the raw bytes, not the trimmed string; the method returns 0
        // whatever the native call does.
        JFun.SystemInit_jni(iprnTimes, appdir);
        return 0;
    }

    /********************************************************************************
     *	函数名称:	int SystemInit_Api(int iprnTimes)
     *	输	入:	int iprnTimes 打印次数
     *	输	出:
     *	调用函数:	JFun.SystemInit_jni(iprnTimes);
     *	功能描述:	系统初始化函数，完成系统的启动初始化操作
     ********************************************************************************/
    public static int SystemInit_Api(int iprnTimes, byte [] appdir, Context context)
    {
        // Same start-up with no SDK status listener.
        return SystemInit_Api(iprnTimes, appdir, context, null);
    }

    /********************************************************************************
     *	函数名称:	int SystemInit_Api(int iprnTimes)
     *	输	入:	int iprnTimes 打印次数
     *	输	出:
     *	调用函数:	JFun.SystemInit_jni(iprnTimes);
     *	功能描述:	系统初始化函数，完成系统的启动初始化操作
     ********************************************************************************/
    public static int SystemInit_Api(int iprnTimes, byte [] appdir, Context context, ISdkStatue sdkStatue)
    {
        // The SDK receives the application context, while AppContext.Context and mContext keep the
        // context exactly as passed.
        SdkApi.getInstance().init(context.getApplicationContext(), sdkStatue);
        AppContext.Context = context;
        mContext = context;
        GlobalConstants.CurAppDir = CommonConvert.BytesToString(appdir);
        if(GlobalConstants.CurAppDir != null || !"".equals(GlobalConstants.CurAppDir)) {
            GlobalConstants.CurAppDir = GlobalConstants.CurAppDir.trim();
        }
        // The event callback is only replaced when the context implements EventCallback; otherwise
        // AppContext.EventCall keeps whatever value it had.
        if(context instanceof EventCallback) {
            AppContext.EventCall = (EventCallback) context;
        }
        CommApi.initWlsComm();
        // SetContext passes GlobalConstants.CurAppDir to the file log, so CurAppDir has to be set
        // above before this call.
        SystemApi.SetContext(context);
        // Finishes with the private overload, which runs the native start-up and returns its 0.
        return SystemInit_Api(iprnTimes, appdir);
    }

    /********************************************************************************
     *	函数名称:	SetTime_Api(DateUser dateuser,TimeUser timeuser)
     *	输	入:	DateUser(),TimeUser()
     *	输	出:	0 成功， 1 参数错误， 238 参数为空
     *	调用函数:	none
     *	功能描述:	设置系统时间
     ********************************************************************************/
    public static int SetTime_Api(DateUser dateuser,TimeUser timeuser)
    {
        // Return codes: 238 when either argument is null, 1 for any field out of range or a failed
        // remote call, otherwise the handler's own result.
        int iRet = 1;
        byte[] bysysbcdtime;
        byte[] bytmpbuf;

        bysysbcdtime = new byte[7];
        bytmpbuf = new byte[2];

        if((dateuser == null) || (timeuser == null)) {
            return 238;
        }

        // Only years 2000 to 2049 are accepted, so the year always fits the two BCD bytes built
        // below.
        if((dateuser.getYear()< 2000) || (dateuser.getYear() > 2049)) {
            iRet = 1;
            return iRet;
        }

        if((dateuser.getMon() > 12) || (dateuser.getMon() <= 0)) {
            iRet = 1;
            return iRet;
        }

        // The day is checked only against 1..31 and not against the month's length, so a day of 31
        // passes for every month.
        if( (dateuser.getDay() > 31) || (dateuser.getDay() <= 0)) {
            iRet = 1;
            return iRet;
        }

        // Day of week 0..7 is validated here, but it is not part of the time string sent below.
        if( (dateuser.getDow() > 7) || (dateuser.getDow() < 0)) {
            iRet = 1;
            return iRet;
        }

        if( (timeuser.getHour() > 23) || (timeuser.getHour() < 0)) {
            iRet = 1;
            return iRet;
        }

        if( (timeuser.getMin() > 59) || (timeuser.getMin() < 0)) {
            iRet = 1;
            return iRet;
        }

        if( (timeuser.getSec() > 59 ) || (timeuser.getSec() < 0)) {
            iRet = 1;
            return iRet;
        }

        /************************************************
         *转化日期时间为bcd码
         * ***********************************************
         */
        MathsApi. LongToBcd_Api(bytmpbuf,dateuser.getYear(),2);
        // Builds a 7-byte array of year (2 bytes), month, day, hour, minute and second, reusing
        // bytmpbuf for each field; for example a minute of 45 becomes the byte 0x45 at index 5.
        ByteUtils.memcpy(bysysbcdtime,0,bytmpbuf, 0,2);
        MathsApi. LongToBcd_Api(bytmpbuf,dateuser.getMon(),1);
        ByteUtils.memcpy(bysysbcdtime,2,bytmpbuf, 0,1);
        MathsApi. LongToBcd_Api(bytmpbuf,dateuser.getDay(),1);
        ByteUtils.memcpy(bysysbcdtime, 3,bytmpbuf, 0,1);
        MathsApi. LongToBcd_Api(bytmpbuf,timeuser.getHour(),1);
        ByteUtils.memcpy(bysysbcdtime, 4,bytmpbuf, 0,1);
        MathsApi. LongToBcd_Api(bytmpbuf,timeuser.getMin(),1);
        ByteUtils.memcpy(bysysbcdtime, 5,bytmpbuf, 0,1);
        MathsApi. LongToBcd_Api(bytmpbuf,timeuser.getSec(),1);
        ByteUtils.memcpy(bysysbcdtime, 6,bytmpbuf, 0,1);

        // Turns the 7 BCD bytes into 14 digits in the same yyyyMMddHHmmss order that
        // GetSysTime_Api produces.
        String sTime = CommonConvert.bcdToASCString(bysysbcdtime);
        try {
            // A RemoteException falls through to the catch, which sets the result to 1, the same
            // as a range error.
            iRet = SdkApi.getInstance().getSystemHandler().SetTime_Api(sTime);
        } catch (RemoteException e) {
            e.printStackTrace();
            iRet = 1;
        }
        return iRet;
    }

    /**
     *	函数名称:	GetTime_Api(DateUser dateuser, TimeUser timeuser)
     *	输	入:
     *	输	出:
     *	调用函数:	GetSysTime_Api(bysysbcdtime);
     *	功能描述:	获取系统时间
     */
    public static int GetTime_Api(DateUser dateuser, TimeUser timeuser)
    {
        // Oversized buffer; GetSysTime_Api fills only bytes 0 to 7.
        byte[] bysysbcdtime=new byte[30];

        // Reads the app's local clock through Date and Calendar, not the remote handler that
        // SetTime_Api writes to.
        GetSysTime_Api(bysysbcdtime);

        byte[]		bytmpbuf=new byte[10];
        long        ltmpres;
        // Bytes 0 and 1 hold the four BCD year digits, which are decoded together into the year.
        ByteUtils.memcpy(bytmpbuf, ByteUtils.subBytes(bysysbcdtime,0,2));
        ltmpres = MathsApi.BcdToLong_Api(bytmpbuf,2);
        dateuser.setYear((short) ltmpres);

        ByteUtils.memcpy(bytmpbuf, ByteUtils.subBytes(bysysbcdtime,2,1));
        ltmpres = MathsApi.BcdToLong_Api(bytmpbuf,1);
        dateuser.setMon((byte) ltmpres);

        ByteUtils.memcpy(bytmpbuf, ByteUtils.subBytes(bysysbcdtime,3,1));
        ltmpres = MathsApi.BcdToLong_Api(bytmpbuf,1);
        dateuser.setDay((byte) ltmpres);

        ByteUtils.memcpy(bytmpbuf, ByteUtils.subBytes(bysysbcdtime,4,1));
        ltmpres = MathsApi.BcdToLong_Api(bytmpbuf,1);
        timeuser.setHour((byte)ltmpres);
        ByteUtils.memcpy(bytmpbuf, ByteUtils.subBytes(bysysbcdtime,5,1));
        ltmpres = (byte) MathsApi.BcdToLong_Api(bytmpbuf,1);
        timeuser.setMin((byte)ltmpres);
        ByteUtils.memcpy(bytmpbuf, ByteUtils.subBytes(bysysbcdtime,6,1));
        ltmpres = MathsApi.BcdToLong_Api(bytmpbuf,1);
        timeuser.setSec((byte)ltmpres);
        // Byte 7 is copied as-is, a plain 0..6 value with Sunday as 0, not BCD.
        dateuser.setDow(bysysbcdtime[7]);
        return 0;
    }

    /**
     * Replaces the shared context and restarts the file log under GlobalConstants.CurAppDir, which
     * must already be set.
     */
    public static void SetContext(Context context) {
        mContext = context;
        FileSer.initFileLogBroard(mContext, GlobalConstants.CurAppDir);
    }

    /**
     *	函数名称:
     *	输	入:
     *	输	出:	前7字节为BCD格式的年月日时分秒，第8字节为星期
     *	功能描述:	获取系统时间
     */
    public static void GetSysTime_Api(byte[] status) {
        // A null buffer is ignored; otherwise it must hold at least 8 bytes.
        if (status == null) {
            return;
        }
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        // The 14-digit yyyyMMddHHmmss string packs two digits per byte into bytes 0 to 6; for
        // example hour 09 and minute 45 give bytes 0x09 and 0x45 at indexes 4 and 5.
        ByteUtils.memcpy(status, CommonConvert.ascStringToBCD(format.format(date)));
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6.
        status[7] =(byte) (calendar.get(Calendar.DAY_OF_WEEK)-1);
    }

    /********************************************************************************
     *	函数名称:	int TimerSet_Api()
     *	输	入:
     *	输	出:	timer 时间参数
     *	调用函数:	none
     *	功能描述:	获取当前计时起点（毫秒）
     ********************************************************************************/
    public static int TimerSet_Api()
    {
        int  timer = 0;
        // Keeping only the low 31 bits of the epoch milliseconds always gives a non-negative int
        // that TimerCheck_Api can subtract from.
        timer =  (int) (System.currentTimeMillis()&0x7fffffff);
        return timer;
    }

    /********************************************************************************
     *	函数名称:	int TimerCheck_Api(int timer, int second)
     *	输	入:	int timer 时间参数，int second 超时时间（毫秒）
     *	输	出:	0 未超时， 1 超时
     *	调用函数:	none
     *	功能描述:	系统检测
     ********************************************************************************/
    public static int TimerCheck_Api(int timer, int second)
    {
        // Uses the same 31-bit masking as TimerSet_Api, so both values come from the same clock
        // range.
        long now = System.currentTimeMillis()&0x7fffffff;
        // Elapsed time is now minus the start value; for example a start of 1000, a now of 31000
        // and a limit of 30000 gives 30000 >= 30000, so it returns 1.
        if((int)now-timer>=(second&0x7fffffff))
        {
            return 1;
        }else
        {
            return 0;
        }
    }

    /**
     * Beep failures are only printed; the caller gets no result from this method or from
     * stopBeep_api and Beef_Api.
     */
    public static void Beep_Api(int n) {
        try {
            SdkApi.getInstance().getSystemHandler().Beep_Api(n);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static  void stopBeep_api(){
        try {
            SdkApi.getInstance().getSystemHandler().stopBeep_api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static  void Beef_Api(int n1, int n2){
        try {
            SdkApi.getInstance().getSystemHandler().Beef_Api(n1, n2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static SoundPool soundPool;

    /**
     * Takes a sound id and priority but plays nothing.
     */
    public static void PlaySound_Api(int id,int priority) {}

    /**
     *	功能描述:	延时，单位毫秒
     */
    public static void Delay_Api(int itimer)
    {
        try {
            // An interrupt ends the wait early; the exception is printed and the method returns
            // normally.
            Thread.sleep(itimer);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /********************************************************************************
     *	函数名称:	int FormatFileSystem_Api(int imode);
     *	输	入:	int imode
     *	输	出:	0 成功  1 不支持的模式  -1 删除失败
     *	调用函数:	none
     *	功能描述:	格式化目录
     ********************************************************************************/
    public static int FormatFileSystem_Api(int imode) {
        // Starts at 1, so any mode other than 1 is reported as not supported.
        int es = 1;
        switch(imode) {
            case 1:// APP目录
                // Mode 1 deletes everything up to the last '/' in CurAppDir; for "/a/b/c" that is
                // "/a/b", and for "/a/b/" it is "/a/b" itself.
                int pos = GlobalConstants.CurAppDir.lastIndexOf('/');
                String appdir = GlobalConstants.CurAppDir.substring(0,pos);
                if(deleteDir(new File(appdir))) {
                    es = 0;
                }else {
                    es = -1;
                }
                break;
            default:
                break;
        }
        return es;
    }

    /**
     *	功能描述:	递归删除文件或目录
     */
    public static boolean deleteDir(File dir) {
        // A path that does not exist counts as deleted, so repeating the call succeeds.
        if (dir.exists() == false) {
            return true;
        }
        // Children are deleted depth first, so a directory is empty by the time its own delete
        // runs.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The first child that cannot be deleted stops the walk, leaving later siblings
                // and every parent in place.
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /********************************************************************************
     *	函数名称:	int GetVersion_Api(byte[] VerInfo,byte[] Len)
     *	输	入:	byte[] VerInfo 版本信息，byte[] Len 长度
     *	输	出:	0 成功
     *	调用函数:	C.int2lArry()
     *	功能描述:	获取版本信息
     ********************************************************************************/
    public static int GetVersion_Api(byte[] VerInfo,byte[] Len)
    {
        // VerInfo needs at least 36 bytes: the 11-byte tag at 0, the length byte at 20, and the 15
        // version bytes from 21; bytes 11 to 19 are left untouched.
        byte[] version = new byte[]{0};
        ByteUtils.memcpy(VerInfo , 0, CommonConvert.StringToBytes("APICORE_VER"), 0, 11);
        version= CommonConvert.StringToBytes(APICORE_VERSION);
        // The length byte is counted with ByteUtils.strlen on the version bytes, and the same
        // count sets how many bytes are copied below.
        VerInfo[20] =(byte) ByteUtils.strlen(version);
        ByteUtils.memcpy(VerInfo , 21 ,version, 0,ByteUtils.strlen(version));
        // Len is passed with the value 1 to C.int2lArry, whatever the version's length.
        C.int2lArry(Len, 1);
        return 0;
    }

    public static Bundle GetAllVersion_Api() {
        Bundle bundle = new Bundle();
        // The local version is added first, so if the handler's bundle also has APICORE_VER,
        // putAll replaces it.
        bundle.putString("APICORE_VER", APICORE_VERSION);
        try {
            bundle.putAll(SdkApi.getInstance().getSystemHandler().GetAllVersion_Api());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * @brief 返回机器类型
     *
     * @return 机器类型，失败时为null
     */
    public static String getMachineType_Api()
    {
        try {
            // Returns null when the remote call throws.
            return SdkApi.getInstance().getSystemHandler().getMachineType_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static int DealData(int iport, byte cmd,byte[] outdata, int len)
    {
        // Frame layout: 0x02, cmd, length high byte, length low byte, data, then one check byte,
        // len + 5 bytes in all; the 100-byte buffer therefore takes at most 95 data bytes.
        byte[] buf = new byte[100];
        int  buflen = len+5;
        int  ii=0;
        byte chktmp = 0;
        int  rvt=0;
        buf[ii++] = 2;
        buf[ii++] = cmd;
        buf[ii] = (byte)(len/256);
        // The check byte XORs cmd, both length bytes and every data byte, but not the leading
        // 0x02; for cmd 0x55 and data {0x00} it is 0x55^0x00^0x01^0x00 = 0x54, giving the frame 02
        // 55 00 01 00 54.
        chktmp = (byte) (cmd ^ buf[ii]);
        buf[ii+1] =(byte) (len%256);
        chktmp = (byte) (chktmp ^ buf[ii+1]);
        for(int i=0;i<len;i++)
        {
            buf[ii+2+i] = outdata[i];
            chktmp = (byte) (chktmp ^ outdata[i]);
        }
        buf[ii+2+len] = chktmp;
        // A failed send closes the port here, so callers that receive -1 must not close it again.
        rvt = Rs232Api.PortSends_Api(iport, buf, buflen);
        if(rvt != 0)
        {
            Rs232Api.PortClose_Api(iport);
            return -1;
        }
        return 0;
    }

    /**
     * @brief 下载POS终端的SN号
     *
     * @param[in] iport 串口的标识
     *
     * @return
     * @see
     */public static int DownLoadSn_Api(int iport)
    {
        int timer = 0;
        int rvt=0;
        byte[] ret = new byte[100];
        byte[] save2 = new byte[10];
        byte[] pSN = new byte[40];
        byte[] recv = new byte[100];
        int size = 0;
        // Only ports 0 and 1 are accepted; any other value returns -3 before the port is opened.
        if(iport !=0 && iport!= 1)
        {
            return -3;
        }
        Rs232Api.PortOpen_Api(iport);
        Rs232Api.PortReset_Api(iport);
        // Fixed line settings: 115200 baud with 8, 0 and 1 for the remaining arguments.
        Rs232Api.PortSetBaud_Api(iport, 115200, 8, 0, 1);
        timer = TimerSet_Api();
        // Polls for at most 30000 ms measured with TimerSet_Api/TimerCheck_Api; reaching the limit
        // falls out to the -2 return.
        while(TimerCheck_Api(timer,30000) != 1)
        {
            // A key value of 123 ends the wait at once, closes the port and is returned as the
            // result.
            if(KeyApi.GetKey_Api() == 123)
            {
                Rs232Api.PortClose_Api(iport);
                return 123;
            }
            ByteUtils.memset(recv,0, 100);
            // The buffer is cleared before each read, so stale bytes from an earlier message
            // cannot be mistaken for a new header.
            rvt = Rs232Api.PortRecv_Api(iport, recv, 100, 100);
            if(rvt > 0)
            {
                switch(recv[0])
                {
                    // A single 0x51 byte is answered with a single unframed 0x52 byte, and the
                    // loop keeps waiting.
                    case 0x51:
                        ret[0] = 0x52;
                        rvt = Rs232Api.PortSends_Api(iport, ret, 1);
                        if(rvt != 0)
                        {
                            Rs232Api.PortClose_Api(iport);
                            return -1;
                        }
                        break;
                    // A leading 0x02 starts a frame; its second byte picks the request, 0x54 for
                    // the version reply or 0x55 to store a serial number.
                    case 2:
                        //返回版本号
                        if(recv[1] == 0x54)
                        {
                            // Replies with a framed 6-byte version string built by DealData; a
                            // send failure returns -1 with the port already closed.
                            rvt = DealData(iport,(byte) 0x54, "V32G00".getBytes(), 6);
                            if(rvt !=0 )
                            {
                                return rvt;
                            }
                        }
                        else if(recv[1] == 0x55)
                        {
                            ByteUtils.memset(save2, 0, 10);
                            // The length comes from two bytes taken as tens and units; for example
                            // recv[2]=1 and recv[3]=6 give 16.
                            size  = recv[2]*10 + recv[3];
                            // Frames whose length would overrun pSN (38 data bytes after the
                            // 2-digit prefix) or the receive buffer (96 bytes from offset 4) are
                            // ignored and the wait goes on.
                            if(size < 0 || size > pSN.length - 2 || size > recv.length - 4)
                            {
                                break;
                            }
                            // pSN starts with the length as two ASCII digits, for example '1','6'
                            // for 16, followed by the serial bytes.
                            pSN[0] = (byte) ((size/10)+0x30);
                            pSN[1] = (byte) ((size%10)+0x30);
                            ByteUtils.memcpy(pSN, 2, recv, 4, size);
                            // The host gets a framed one-byte status, 0 when the PED stores the
                            // number and 1 when it does not; that same value is returned, and the
                            // port is left open.
                            if(PedApi.PEDSavePinPadSn_Api(pSN)== 0)
                            {
                                save2[0] = 0;
                                rvt = DealData(iport,(byte) 0x55, save2, 1);
                                if(rvt !=0 )
                                {
                                    return rvt;
                                }
                                return 0;
                            }else
                            {
                                save2[0] = 1;
                                rvt = DealData(iport,(byte) 0x55, save2, 1);
                                if(rvt !=0 )
                                {
                                    return rvt;
                                }
                                return 1;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Reached only after 30000 ms pass without a completed exchange.
        Rs232Api.PortClose_Api(iport);
        return -2;
    }

    public static void ClearEnvParam_Api() {
        String filkevar = "";
        // Deletes only param.env; paramBk.env is kept, so a later RECOVERENV can still restore it.
        filkevar = FileApi.getAppPath()+File.separator + EnvName;
        FileApi.DelFile_Api(filkevar);
        return;
    }

    public static boolean IsEnvParam_Api()
    {
        int filelen = 0;
        String filkevar="";
        // Re-enables GetEnv_Api lookups whatever this call returns.
        G_IsUseEnvParam = 1;
        filkevar = FileApi.getAppPath()+File.separator + EnvName;
        filelen = FileApi.GetFileSize_Api(filkevar);
        // An empty or absent file means there are no parameters.
        if(filelen == 0)
        {
            return false;
        }
        byte[] content = new byte[filelen];
        byte[] flen = new byte[4];
        C.int2lArry(flen, filelen);
        FileApi.ReadFile_Api(filkevar, content,0,flen);
        try {
            // The whole file is decoded as GBK and only checked for the section header; a decoding
            // failure reports false.
            String str = new String(content, "GBK");
            if (str.indexOf("[" + POSPARAMCONTENT + "]") != -1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static int GetEnv_Api(String EnvName,byte[] EnvValue, int MinLen, int MaxLen,int iSrc_Or_Ste,int Dig_Or_Asc)
    {
        String dirName = "";
        String filename = "";
        int ReadLen = 0;
        byte[] tmpbuf = new byte[1024];
        byte[] tmpbuf2 = null;
        // Every failure, including null arguments, a disabled flag or an empty name, returns 0, so
        // 0 cannot be told apart from a missing entry.
        if(EnvName == null || EnvValue == null)
        {
            return 0;
        }

        if(G_IsUseEnvParam == 0) {
            return 0;
        }

        if(EnvName.length() == 0) {
            return 0;
        }
        dirName = FileApi.getAppPath();
        // Adds a separator only when the app path lacks a trailing '/', so the file path never
        // gets a doubled slash.
        if(!dirName.endsWith("/")) {
            dirName = new StringBuilder(String.valueOf(dirName)).append( File.separator).toString();
        }
        filename = new StringBuilder(String.valueOf(dirName)).append( SystemApi.EnvName).toString();
        ByteUtils. memset(tmpbuf, 0, tmpbuf.length);
        // Looks the name up in the POSPARAMCONTENT section of param.env; the "" default leaves
        // tmpbuf all zero, which the strlen check below treats as missing.
        FileApi.GetPrivateProfileString_Api(POSPARAMCONTENT, EnvName, "", tmpbuf, filename);
        ReadLen = ByteUtils.strlen(tmpbuf);
        if(ReadLen == 0) {
            return 0;
        }

        try {
            String readBuf = new String(tmpbuf, "GBK").trim();
            // 去掉值后面的注释
            int pos = readBuf.indexOf("/*");
            if(pos != -1) {
                readBuf = readBuf.substring(0, pos).trim();
            }else {
                pos = readBuf.indexOf("//");
                if(pos != -1) {
                    readBuf = readBuf.substring(0, pos).trim();
                }
            }
            // Low bit of MinLen set: the value is accepted when its byte length is at most MaxLen.
            // Bit clear: the number parsed by MathsApi.AscToLong_Api must lie within
            // iSrc_Or_Ste..Dig_Or_Asc; for example with bounds 1 and 99, "150" is rejected.
            tmpbuf2 = readBuf.getBytes("GBK");

            // 第三个参数最低位为1时校验长度，否则校验数值范围
            if((MinLen & 0x00000001) != 0) {
                if(ByteUtils.strlen(tmpbuf2) > MaxLen)
                {
                    return 0;
                }
            }else {
                if(MathsApi.AscToLong_Api(tmpbuf2,ByteUtils.strlen(tmpbuf2)) < iSrc_Or_Ste)
                {
                    return 0;
                }

                if(MathsApi.AscToLong_Api(tmpbuf2,ByteUtils.strlen(tmpbuf2)) > Dig_Or_Asc)
                {
                    return 0;
                }
            }
            // EnvValue is cleared and then gets as many bytes as fit; a longer value is cut
            // silently and still returns 1.
            ByteUtils.memset(EnvValue, 0, EnvValue.length);
            ByteUtils.memcpy(EnvValue, 0, tmpbuf2, 0, Math.min(tmpbuf2.length, EnvValue.length));
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }


    public static int PutEnv_Api(String Name, String Value, int Len)
    {
        String dirname = "";
        String filename="";
        String filename01="";
        // Return codes: 1 for a null name or negative length, 2 for a null value, 3 when there is
        // no backup to recover, 0 otherwise.
        if(Name == null || Len < 0) {
            return 1;
        }

        if(Value == null) {
            return 2;
        }

        dirname = FileApi.getAppPath();
        if(!dirname.endsWith("/")) {
            dirname = new StringBuilder(String.valueOf(dirname)).append( File.separator).toString();
        }
        filename=new StringBuilder(String.valueOf(dirname)).append( EnvName).toString();
        filename01=new StringBuilder(String.valueOf(dirname)).append( EnvNameBk).toString();
        // The name RECOVERENV is not stored as an entry; it deletes param.env and renames a
        // non-empty paramBk.env into its place.
        if(Name.contentEquals("RECOVERENV"))
        {
            if(FileApi.GetFileSize_Api(filename01) <= 0 )
            {
                return 3;
            }else
            {
                FileApi.DelFile_Api(filename);
                FileApi.ReNameFile_Api(filename01, filename);
                return 0;
            }
        }
        String nameTemp;
        try {
            // A name whose GBK encoding is longer than 20 bytes is cut to its first 20 characters;
            // for example a 25-letter ASCII name keeps 20. If the encoding throws, the name is
            // kept whole.
            nameTemp = ByteUtils.strlen(Name.getBytes("GBK")) > 20 ? Name.substring(0, 20) : String.valueOf(Name);
        } catch (Exception e) {
            nameTemp = String.valueOf(Name);
        }
        // The value is cut to its first Len characters, and Len is capped at 120.
        Len = Len > 120 ? 120: Len;
        Value = Value.substring(0,Len);

        // Writes to paramBk.env, not param.env, so GetEnv_Api only sees the entry after a
        // RECOVERENV request.
        FileApi.WritePrivateProfileString_Api(POSPARAMCONTENT, nameTemp, Value,filename01);
        return 0;
    }

    public static int SetBackParamFile_Api(String filename) {
        // Stores the name and always returns 0; nothing is checked or opened.
        BACK_PARAM_FILE = filename;
        return 0;
    }

    public static  String ReadPosSn(){
        String sn = null;
        try {
            // Returns null when the remote call throws.
            sn = SdkApi.getInstance().getSystemHandler().ReadPosSn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sn;
    }

    public static String ReadPosTUSN(){
        byte[] snMac = new byte[16];
        byte[] snenc = new byte[8];
        // Returns null unless the PED call returns 0; only that success check matters here, as its
        // output buffers are not used afterwards.
        if(PedApi.PEDSnMacOnly_Api(snMac, 16, snenc, 2) != 0) {
            return null;
        }

        String snTmp = ReadPosSn();
        if(snTmp == null) {
            return null;
        }

        StringBuffer tuSn = new StringBuffer();
        // The result is the fixed prefixes "000014" and "04" followed by the serial number from
        // ReadPosSn.
        tuSn.append("000014").append("04").append(snTmp);

        return tuSn.toString();
    }

    public static int writeNvRamFile_Api(int filetype, byte[] fileid, int filelen) {
        try {
            // -1 is returned when the remote call throws; readNvRamFile_Api below does the same.
            return SdkApi.getInstance().getSystemHandler().writeNvRamFile_Api(filetype, fileid, filelen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static  byte[] GetPciRand(int len){
        len = (len + 7) / 8 * 8;
        int i = 0;
        for (i = 0; i < len / 8; i++) {
        }
        return null;
    }

    public static int CheckModuleStatue_Api(int type) {
        int iRet = 0;
        try {
            // -1 on a remote failure, the same value as MODULE_NOT_SUPPORT.
            iRet = SdkApi.getInstance().getSystemHandler().CheckModuleStatue_Api(type);
        } catch (RemoteException e) {
            e.printStackTrace();
            iRet = -1;
        }
        return iRet;
    }

    public static String getRootCertName_Api() {
        String rootName = null;
        try {
            rootName = SdkApi.getInstance().getSystemHandler().getRootCertName_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rootName;
    }

    public static String getRootCertVersion_Api() {
        String rootVersion = null;
        try {
            rootVersion = SdkApi.getInstance().getSystemHandler().getRootCertVersion_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rootVersion;
    }


    public static int readNvRamFile_Api(int filetype, byte[] fileid, int filelen) {
        try {
            return SdkApi.getInstance().getSystemHandler().readNvRamFile_Api(filetype, fileid, filelen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static Intent getSysHWMaintainIntent() {
        Intent intent = null;
        try {
            // This and the other object-returning wrappers that follow return null when the remote
            // call throws.
            intent = SdkApi.getInstance().getSystemHandler().getSysHWMaintainIntent();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static Intent getSysgHWDetectionIntent() {
        Intent intent = null;
        try {
            intent = SdkApi.getInstance().getSystemHandler().getSysgHWDetectionIntent();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static String getSysOTAVerison_Api() {
        String otaVersion = null;
        try {
            otaVersion = SdkApi.getInstance().getSystemHandler().getSysOTAVerison_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return otaVersion;
    }

    public static String getImei(Context context) {
        String imei = null;
        try {
            imei = SdkApi.getInstance().getSystemHandler().getImei();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static Bundle getSystemInform_Api(Context context) {
        Bundle bundle = null;
        try {
            bundle = SdkApi.getInstance().getSystemHandler().getSystemInform_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static Bundle getModuleSupport_Api(Context context) {
        Bundle bundle = null;
        try {
            bundle = SdkApi.getInstance().getSystemHandler().getModuleSupport_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static int updateSystem_Api(Context context, String filename, ISystemOper systemOper) {
        int re = 1;
        try {
            // The callback passes on the filename given to this method instead of the string the
            // handler supplies, and skips the call when systemOper is null; a remote failure
            // returns 1.
            re = SdkApi.getInstance().getSystemHandler().updateSystem_Api(filename, new ISystemUpdate.Stub() {
                @Override
                public void updateAndroidResult(String s, int i) throws RemoteException {
                    if(systemOper != null) {
                        systemOper.updateAndroidResult(filename,i);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int IsHandleOnBase_Api() {
        // 1 is returned when the remote call throws.
        int re = 1;
        try {
            re = SdkApi.getInstance().getSystemHandler().IsHandleOnBase_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static void SetBaseBroadcast_Api(boolean enable) {
        try {
            SdkApi.getInstance().getSystemHandler().SetBaseBroadcast_Api(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static String getHardwareVersion() {
        String hardVersion = null;
        try {
            hardVersion = SdkApi.getInstance().getSystemHandler().getHardwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return hardVersion;
    }

    public static String getAndroidKernelVersion() {
        String kernelVersion = null;
        try {
            kernelVersion = SdkApi.getInstance().getSystemHandler().getAndroidKernelVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    public static String getROMVersion() {
        String romVersion = null;
        try {
            romVersion = SdkApi.getInstance().getSystemHandler().getROMVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return romVersion;
    }

    public static String getFirmwareVersion() {
        String firmwareVersion = null;
        try {
            firmwareVersion = SdkApi.getInstance().getSystemHandler().getFirmwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return firmwareVersion;
    }

    public static String getCSN() {
        String csn = null;
        try {
            csn = SdkApi.getInstance().getSystemHandler().getCSN();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return csn;
    }

    public static boolean setSystemFunction(Bundle bundle) {
        boolean re = false;
        try {
            // false when the remote call throws.
            re = SdkApi.getInstance().getSystemHandler().setSystemFunction(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int writeFileToSE_Api(String seFileName, byte[] content, int offset, int length) {
        // The SE file methods and the flash methods below all default to -1 when the remote call
        // throws.
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().writeFileToSE_Api(seFileName, content,offset, length);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int readFileFromSE_Api(String seFileName, byte[] content, int offset, int length) {
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().readFileFromSE_Api(seFileName, content,offset, length);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int deleteFileInSe_Api(String seFileName) {
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().deleteFileInSe_Api(seFileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int getFileListInSe_Api(ArrayList<String> files) {
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().getFileListInSe_Api(files);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int readFlashData_Api(int offSet, byte[] data) {
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().readFlashData_Api(offSet, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int writeFlashData_Api(int offSet, byte[] data) {
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().writeFlashData_Api(offSet, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static int deleteFlashData_Api(int offSet, int length) {
        int re = -1;
        try {
            re = SdkApi.getInstance().getSystemHandler().deleteFlashData_Api(offSet, length);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * 系统关闭
     */
    public static void SystemExit_Api()
    {
        // Closes the file log before SdkApi shuts down.
        FileSer.exitFileLog();
        SdkApi.getInstance().exit();
        return;
    }

    public static void silentInstallApk_Api(String apkFileName, String location, final IAppInstallResult installResult) {
        try {
            // Results go to installResult only when it is not null; if the remote call itself
            // throws, no callback is made.
            SdkApi.getInstance().getSystemHandler().silentInstallApk_Api(apkFileName, location, new IApkInstallResultAIDL.Stub() {
                @Override
                public void onInstallFinished(String s, int status, String type) throws RemoteException {
                    if(installResult != null) {
                        installResult.onInstallFinished(s, status, type);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void silentUnInstallApk_Api(String packageName) {
        try {
            // Passes no callback, so the uninstall result is not reported.
            SdkApi.getInstance().getSystemHandler().silentUnInstallApk_Api(packageName, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void silentUnInstallApk_Api(final String pkgName, final IAppUninstallResult iAppUninstallResult) {
        try {
            SdkApi.getInstance().getSystemHandler().silentUnInstallApk_Api(pkgName, new IApkUnInstallResultAIDL.Stub() {
                @Override
                public void onDeleteFinished(String packagename, int returnCode, String msg) throws RemoteException {
                    if(iAppUninstallResult != null) {
                        // Reports the package name given to this method, not the one supplied by
                        // the handler.
                        iAppUninstallResult.onUnInstallFinished(pkgName, returnCode, msg);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void SystemReboot_Api() {
        try {
            SdkApi.getInstance().getSystemHandler().SystemReboot_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void SystemPowerOff_Api() {
        try {
            SdkApi.getInstance().getSystemHandler().SystemPowerOff_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static byte[] getRandom_Api(int length) {
        // Produces length ASCII digits '0' to '9', one byte each, from SecureRandom; a length of 0
        // or less gives an empty array.
        Random random = new SecureRandom();
        String buf = "";
        for (int i = 0; i < length; i++) {
            buf += random.nextInt(10);
        }
        return buf.getBytes();
    }

    public static int StartJumpSec_Api(){
        // Always returns 0 and does nothing; StopJumpSec_Api likewise has no body.
        return 0;
    }

    public static void StopJumpSec_Api(){

    }


    /**
     * Callback for silentInstallApk_Api, called with the handler's package string, status and
     * type.
     */
    public interface IAppInstallResult {
        void onInstallFinished(String packageName, int returnCode, String msg);
    }

    /**
     * Callback for the two-argument silentUnInstallApk_Api.
     */
    public interface IAppUninstallResult {
        void onUnInstallFinished(String packageName, int returnCode, String msg);
    }

    /**
     * Takes a context and does nothing.
     */
    public static void ClearTouchPoint(Context context){}

    /********************************************************************************
     *	函数名称:	DownLoadSn_Api()
     *	输	入:
     *	输	出:
     *	调用函数:	none
     *	功能描述:	下载终端SN号
     ********************************************************************************/
    public static boolean DownLoadSn_Api()
    {
        // Always returns false without touching any port; the serial download is done by the int
        // overload.
        return false;
    }

    /********************************************************************************
     *	函数名称:	GetHandPinPadVer()
     *	输	入:
     *	输	出:
     *	调用函数:	none
     *	功能描述:	获取手持密码键盘版本号
     ********************************************************************************/
    public static int GetHandPinPadVer(byte[] buf)
    {
        // Returns 1 and leaves buf unchanged.
        return 1;
    }

    /********************************************************************************
     *	函数名称:	int RunApp_Api(int Flag)
     *	输	入:
     *	输	出:
     *	调用函数:
     *	功能描述:
     ********************************************************************************/
    public static int RunApp_Api(int Flag)
    {
        // Returns 1 for every Flag.
        return 1;
    }

    public static TCpoint GetTouchPoint(Context context) {
        // Always returns null.
        return null;
    }

    public static int ReadAppInfo_Api(int appdata,byte[] pAppInfo) {
        // Returns 1 and leaves pAppInfo unchanged.
        return 1;
    }

}
