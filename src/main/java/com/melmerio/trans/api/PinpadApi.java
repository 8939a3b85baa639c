/*
 * Static facade over a pinpad: each command method forwards its arguments straight to the native
 * JFun layer and returns the native status code unchanged. The offline-PIN method reads a PIN
 * through PPGetExpress_Api and passes it to the EMV callback only on success. The update methods
 * read update-file metadata through UpdateFileReader and drive a serial port through the shared
 * static driver. PPInitUpdate_Api must run before any port method, since those dereference driver
 * directly.
 */
package com.melmerio.trans.api;

import android.app.Activity;

import com.melmerio.emvcb.EmvCallBackImpl;
import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.PPUpdate;
import com.melmerio.utils.UpdateFileReader;
import com.melmerio.utils.UpdatePPWithUartDriver;

public class PinpadApi {

    /**
     * Null until PPInitUpdate_Api assigns it; each later call to that method replaces it with a
     * new driver bound to the given Activity.
     */
    public static UpdatePPWithUartDriver driver; // 串口操作对象

    public static void PPPowerOn_Api() {
        JFun.PPPowerOn_jni();
    }

    public static void PPPowerOff_Api() {
        JFun.PPPowerOff_jni();
    }

    public static void PPScrCls_Api() {
        JFun.PPScrCls_jni();
    }

    public static int CoveDispAmt(byte[] input, byte[] output) {
        return JFun.CoveDispAmt(input, output);
    }

    public static int PPDisAmt_Api(byte[] strbuf, int attr) {
        return JFun.PPDisAmt_jni(strbuf, attr);
    }

    public static int PPGetPwd_Api(int waittime, int option, int len, byte[] pan, byte[] oldpwd, int max_pin_len) {
        return JFun.PPGetPwd_jni(waittime, option, len, pan, oldpwd, max_pin_len);
    }

    public static int PPGetExpress_Api(byte[] oldpwd) {
        return JFun.PPGetExpress_jni(oldpwd);
    }

    public static int PPWriteMKey_Api(int kid, int datalen, byte[] key) {
        return JFun.PPWriteMKey_jni(kid, datalen, key);
    }

    public static int PPWriteWKey_Api(int mode, int mkid, int kid, byte[] key) {
        return JFun.PPWriteWKey_jni(mode, mkid, kid, key);
    }

    public static int PPMac_Api(int mode, int mkid, byte[] mac_in, int inlen, byte[] macout, int tag) {
        return JFun.PPMac_jni(mode, mkid, mac_in, inlen, macout, tag);
    }

    public static int PPWriteIcBcKey_Api(byte[] inbuf, int enckeyid, int krid, int appid, int kra, int kid, byte[] OutMSG) {
        return JFun.PPWriteIcBcKey_jni(inbuf, enckeyid, krid, appid, kra, kid, OutMSG);
    }

    public static int PPDes_Api(int mode, int mkid, int kid, byte[] data, int len, byte[] tdata) {
        return JFun.PPDes_jni(mode, mkid, kid, data, len, tdata);
    }

    public static int PPSavePinPadSn_Api(byte[] ppid) {
        return JFun.PPSavePinPadSn_jni(ppid);
    }

    public static int PPReadPinPadSn_Api(byte[] ppid) {
        return JFun.PPReadPinPadSn_jni(ppid);
    }

    public static int PPGetVersion_Api(byte[] ppverion, byte[] appverion) {
        return JFun.PPGetVersion_jni(ppverion,appverion);
    }

    public static int PPWriteKey_Api(int source_keyid, int mkeyid, byte[] inalgo, int alago_mode, int keyid, byte[] outalgo) {
        return JFun.PPWriteKey_jni(source_keyid, mkeyid, inalgo, alago_mode, keyid, outalgo);
    }

    public static int PPSetBaude_Api(int baud) {
        return JFun.PPSetBaude_jni(baud);
    }

    public static int PPPreGetPwd_Api(byte[] pin_block, byte pin_len, byte[] pan, byte max_pin_len) {
        return JFun.PPPreGetPwd_jni(pin_block, pin_len, pan, max_pin_len);
    }

    /**
     * 获取EMV离线明文PIN
     */
    public static int PPGetEMVOfflinePin_Api(int amount, int timeout, int pinConifg) {
        // The 12-byte buffer is zeroed so any bytes the native call leaves unwritten read as zero.
        byte[] emvPin = new byte[12];
        ByteUtils.memset(emvPin, 0, emvPin.length);
        int ret = PPGetExpress_Api(emvPin);

        // The PIN reaches EmvCallBackImpl only when the native call returns 0; any other code is
        // returned as-is and no PIN is set.
        if (ret == 0) {
            EmvCallBackImpl.setOfflinePin(emvPin);
        }
        return ret;
    }

    /**
     * 以下为升级pinpad接口函数
     */
    public static void PPInitUpdate_Api(Activity act) { // 初始化，进入APP后调用，仅需调用一次
        driver = new UpdatePPWithUartDriver(act);
    }

    /**
     * Delegates the whole update to PPUpdate.PPAutoUpdate, with the caller-supplied port/display
     * interface and asset reader, and returns its result.
     */
    public static int PPAutoUpdate_Api(PPUpdate.UpdateSerialPortAndShowOper updateSerialPortAndSetupOperInter,
            UpdateFileReader.AssetsFileReader.AssetsReader assetsReader) { // 自动下载
        return PPUpdate.PPAutoUpdate(updateSerialPortAndSetupOperInter, assetsReader);
    }

    public static int PPGetFileSize_Api(String fileName) { // 获取文件大小
        return UpdateFileReader.getFileSize(fileName);
    }

    public static String PPGetAppNum_Api(String fileName) { // 获取升级文件中的APP个数
        UpdateFileReader.IniReader iniReader = new UpdateFileReader.IniReader(fileName);
        // A new IniReader is built for each call; the count comes back as the raw string value of
        // key appnum in section APPNUM.
        return iniReader.getValue("APPNUM", "appnum");
    }

    public static String PPGetAppName_Api(String fileName, int num) { // 获取升级文件中的第num个app的名字
        // num is zero-based and the section name is "APP0" plus num+1, so num 0 reads section
        // APP01 and num 2 reads APP03.
        String appname = "APP0" + (num + 1);
        UpdateFileReader.IniReader iniReader = new UpdateFileReader.IniReader(fileName);
        return iniReader.getValue(appname, "appname");
    }

    public static String PPGetAppVersion_Api(String fileName, int num) { // 获取升级文件中的第num个app的版本
        // Uses the same section naming as PPGetAppName_Api, so equal num values read the name and
        // the version from the same section.
        String appname = "APP0" + (num + 1);
        UpdateFileReader.IniReader iniReader = new UpdateFileReader.IniReader(fileName);
        return iniReader.getValue(appname, "version");
    }

    public static void PPSetConfigPort_Api() { // 选择配置串口号
        // Delegates port selection to the driver's single-choice dialog; driver must already be
        // set by PPInitUpdate_Api.
        driver.AlertDialogSetSingleChoiceItems();
    }

    public static int PPPortOpen_Api() { // 打开串口
        return driver.PortOpen();
    }

    public static void PPPortClose_Api() { // 关闭串口
        driver.PortClose();
    }

    public static int PPPortSend_Api(byte[] Outdata, int Outlen) {
        // Returns the driver's send result directly, with no retry.
        return driver.uartPortSend(Outdata, Outlen);
    }

    public static int PPPortRecv_Api(byte[] Indata, int Outlen) {
        int ret = 0;
        // Zero and negative results are retried at once with no delay or limit, so this returns
        // only a positive value and blocks until the driver reports one.
        while (true) {
            ret = driver.uartPortRecv(Indata, Outlen);
            if (ret == 0 || ret <= 0) {
                continue;
            } else {
                return ret;
            }
        }
    }
}
