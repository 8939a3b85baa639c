/*
 * Wraps an EMV level-2 kernel reached through native methods and bridges its interactive prompts
 * to the app. Configuration, query and log calls go straight to native code. The Java startEmv and
 * emvProcess overloads first store the OnEmvL2Listener in a static field (startEmv also registers
 * the card I/O handler with FetchDataDeal) and then call the native entry points. Each jni* method
 * packs its arguments into an info object, clears the shared result, arms a one-shot
 * CountDownLatch, calls the listener and blocks. The matching onSet*Response method writes result
 * and releases the latch, and the jni* method returns that string or "-1".
 */
package com.dorvovan.libpboc;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.callback.AppInfo;
import com.dorvovan.libpboc.callback.CandidateAppInfo;
import com.dorvovan.libpboc.callback.CerInfo;
import com.dorvovan.libpboc.callback.ConfirmCardNoInfo;
import com.dorvovan.libpboc.callback.InputPwdInfo;
import com.dorvovan.libpboc.callback.ReadCardAgainInfo;
import com.dorvovan.libpboc.fetchdata.FetchDataDeal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EmvL2 {

    private EmvL2() {
    }

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static EmvL2 instance = new EmvL2();
    /**
     * Non-null only while a jni* method is waiting; every onSet*Response method returns without
     * writing when it is null, so a response with no pending prompt is dropped.
     */
    private static CountDownLatch latch;
    /**
     * Shared by all jni* methods and replaced on each startEmv or emvProcess call; while it is
     * null every jni* method returns "-1" at once without prompting.
     */
    private static OnEmvL2Listener listener;

    public static EmvL2 getInstance() {
        return instance;
    }

    public native void setAppId(String appId);

    public native int setCapk(byte[] capk, int capkLen);

    public native int setAid(byte[] aid, int aidLen);

    public native int setTerminalAttribute(byte[] attribute, int attributeLen);

    /**
     * Reached only through the public overload below, which sets the listener and fetch handler
     * first.
     */
    private native byte[] startEmv(byte[] input, int inputLen, boolean flag, byte[] extra);

    private static native int emvProcess(byte[] input, int inputLen, boolean flag);

    public native byte[] getIccReadTLV(byte[] tags, boolean flag);

    public native byte[] secondAuthorize(byte[] onlineData, int onlineDataLen);

    public native void emvDebugLog(boolean enable);

    public native void clearLog();

    public native int setIccConfigTLV(byte[] tag, byte[] value, int valueLen);

    public native int getEmvContectLessMode();

    public native List<byte[]> readEcLoadLog(boolean flag, byte[] data);

    public native List<byte[]> readEcLog(boolean flag, byte[] data);

    public native int setDrl(DynamicReaderLimit[] limits);

    public native int getAidNum();

    public native int getCapkNum();

    public native List<byte[]> getAidList();

    public native List<byte[]> getCapkList();

    public native void delAllCapk();

    public native void delAllAid();

    public native int delOneCapk(byte[] capk, int capkLen);

    public native int delOneAid(byte[] aid, int aidLen);

    public native int getQPBOCErrCode();

    /**
     * Stores the listener and hands fetchDataHandler to FetchDataDeal before the native call, so
     * the jni* prompt methods, which read the static listener, see the new one rather than one
     * left from an earlier transaction.
     */
    public byte[] startEmv(byte[] input, int inputLen, boolean flag, byte[] extra, EmvL2.EmvFetchDataHandler fetchDataHandler, EmvL2.OnEmvL2Listener emvListener) {
        listener = emvListener;
        FetchDataDeal.getInstance().setEmvFetchDataHandler(fetchDataHandler);
        return this.startEmv(input, inputLen, flag, extra);
    }

    /**
     * Resolves to the static native emvProcess, since the argument list matches that
     * three-parameter signature.
     */
    public int emvProcess(byte[] input, int inputLen, boolean flag, EmvL2.OnEmvL2Listener emvListener) {
        listener = emvListener;
        return emvProcess(input, inputLen, flag);
    }

    /**
     * Stores the amount string unchanged; a null amount makes jniInputAmount return "-1".
     */
    public void onSetRequestAmountResponse(String requestAmount){
        // Reads the field once into a local so the null check and countDown act on the same latch
        // even if the waiting method clears the field meanwhile.
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        result = requestAmount;
        waiting.countDown();
    }

    public  void onSetSelAppResponse(int index){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        // The index becomes a decimal string, e.g. index 2 gives "2", which jniSelApp returns as
        // is.
        result = String.valueOf(index);
        waiting.countDown();
    }

    public void onSetConfirmEcSwitchResponse(boolean confirmed){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        // true maps to "1" and false to "-1", the same values jniConfirmEcSwitch documents.
        result = confirmed?SEL:CANCEL;
        waiting.countDown();
    }

    public void onSetConfirmCardNoResponse(boolean confirmed){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        result = confirmed?SEL:CANCEL;
        waiting.countDown();
    }

    public void onSetCertVerifyResponse(boolean confirmed){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        result = confirmed?SEL:CANCEL;
        waiting.countDown();
    }

    /**
     * Only confirmed answers write result: bypass gives "0", entry gives "1"; with confirmed false
     * result stays null and jniInputPwd returns "-1".
     */
    public void onSetPinInputResponse(boolean confirmed, boolean isByPass){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        if(confirmed){
            result = isByPass?BY_PASS:ENTER;
        }
        waiting.countDown();
    }

    public void onSetReadCardAgainResponse(boolean confirmed){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        result = confirmed?SEL:CANCEL;
        waiting.countDown();
    }

    public void onSetAfterFinalSelectedAppResponse(boolean confirmed){
        CountDownLatch waiting = latch;
        if(waiting == null)
            return;

        result = confirmed?SEL:CANCEL;
        waiting.countDown();
    }

    /**
     * SEL and ENTER share the value "1", and CANCEL "-1" doubles as the failure return of every
     * jni* method.
     */
    private static final String SEL = "1";
    private static final String CANCEL = "-1";
    private static final String BY_PASS = "0";
    private static final String ENTER = "1";

    // 上层通过 onSetXxxResponse 写入的结果，回调线程在 latch 上等待该结果
    private static String result = "";


    /**
     * 应用选择回调
     * @param firstAppSelect 首次选择应用
     * @param br_RAIDquence 卡中候选 AID 组成的序列(包括复合命令 TLV 数据对象列表返回的序列和 AID 终端支持表中相应的AID序列)；
     *                      br_RAIDquence[i] 卡中候选 AID [AID 终端支持表中相应的AID序列]
     * */
    public String jniSelApp(boolean firstAppSelect, byte br_RAIDquence[][]) {
        LogUtils.debug("call jniSelApp");
        // A null candidate array or absent listener cancels selection without building any list.
        if(br_RAIDquence == null || listener == null){
            return CANCEL;
        }

        List<CandidateAppInfo> candidateAppInfoList = new ArrayList<>();
        List<String> appNameList = new ArrayList<>();
        AppInfo appInfo = new AppInfo();
        appInfo.setIsFirstSelect(firstAppSelect);  //首次选择应用
        // Each entry is converted to hex and searched for six tags separately; a tag that decodes
        // to an empty or null string leaves that field unset.
        for (byte[] aBr_RAIDquence : br_RAIDquence) {
            CandidateAppInfo candidateAppInfo = new CandidateAppInfo();
            String tempTlv = ByteUtils.decodingTLV(ByteUtils.byteArray2HexString(aBr_RAIDquence), "9f06");    //AID
            if (!TextUtils.isEmpty(tempTlv))
                candidateAppInfo.setAid(ByteUtils.hexString2ByteArray(tempTlv));
            tempTlv = ByteUtils.decodingTLV(ByteUtils.byteArray2HexString(aBr_RAIDquence), "50");   //应用标签
            if (!TextUtils.isEmpty(tempTlv))
                candidateAppInfo.setAppLabel(ByteUtils.hexString2ByteArray(tempTlv));
            tempTlv = ByteUtils.decodingTLV(ByteUtils.byteArray2HexString(aBr_RAIDquence), "9f12");   //偏好名称
            if (!TextUtils.isEmpty(tempTlv))
                candidateAppInfo.setPreferName(ByteUtils.hexString2ByteArray(tempTlv));
            tempTlv = ByteUtils.decodingTLV(ByteUtils.byteArray2HexString(aBr_RAIDquence), "87");     //应用优先指示器
            // Only the first byte of the priority value is kept; setIcti below does the same.
            if (!TextUtils.isEmpty(tempTlv))
                candidateAppInfo.setPriority(ByteUtils.hexString2ByteArray(tempTlv)[0]);
            tempTlv = ByteUtils.decodingTLV(ByteUtils.byteArray2HexString(aBr_RAIDquence), "5f2d");   //语言偏好
            if (!TextUtils.isEmpty(tempTlv))
                candidateAppInfo.setLangPrefer(ByteUtils.hexString2ByteArray(tempTlv));
            tempTlv = ByteUtils.decodingTLV(ByteUtils.byteArray2HexString(aBr_RAIDquence), "9f11");   //发卡行代码表索引
            if (!TextUtils.isEmpty(tempTlv))
                candidateAppInfo.setIcti(ByteUtils.hexString2ByteArray(tempTlv)[0]);
            candidateAppInfoList.add(candidateAppInfo);
            String appName;

            // Display name fallback: preferred name when present and the code-table index equals
            // 1, else the label, else the AID bytes read as ASCII. An entry with label and
            // preferred name but index 0 shows the label.
            if(candidateAppInfo.getPreferName() != null && candidateAppInfo.getIcti() == 1){
                appName = ByteUtils.asciiByteArray2String(candidateAppInfo.getPreferName());
            }
            else if(candidateAppInfo.getAppLabel() != null){
                appName = ByteUtils.asciiByteArray2String(candidateAppInfo.getAppLabel());
            }
            else{
                appName = ByteUtils.asciiByteArray2String(candidateAppInfo.getAid());
            }

            // appNameList is filled in step with candidateAppInfoList, so position i in both lists
            // describes the same entry and the index answered via onSetSelAppResponse refers to
            // it.
            appNameList.add(appName);
        }
        appInfo.setAppNameList(appNameList);
        appInfo.setAppInfoList(candidateAppInfoList);

        // Clearing result before arming keeps an answer from an earlier prompt from being
        // returned.
        result = null;
        // The latch exists before the listener runs, so a listener that answers synchronously
        // inside onSelApp still counts it down and await returns at once.
        latch = new CountDownLatch(1);
        listener.onSelApp(appInfo);
        try {
            // Waits with no timeout; an interrupt falls through and returns whatever result holds,
            // "-1" if nothing was written.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Clearing the latch turns any late onSet*Response call into a no-op.
        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 证件认证回调
     * @Returns:
     *      string: 确认：1
     *            取消或失败：-1
     *
     * */
    public String jniCerVerify(int certNameIndex, String certNo){
        LogUtils.debug("call jniCerVerify");
        // certNameIndex must lie in 0..5; any other index throws ArrayIndexOutOfBoundsException
        // before the listener is called.
        String[] certName = new String[]{"身份证", "军官证", "护照", "入境证" , "临时身份证", "其它"};

        if(listener == null){
            return CANCEL;
        }

        CerInfo cerInfo = new CerInfo();
        cerInfo.setCerName(certName[certNameIndex]);
        cerInfo.setCerNo(certNo);

        result = null;
        latch = new CountDownLatch(1);
        listener.onCertVerify(cerInfo);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 支持bypass PIN 回调
     * @Returns:
     *         string: "0" bypass; "1" 输入密码; 未确认时 -1
     *
     */
    public String jniInputPwd(String amount, int pinTryCount, int iccEncryptWay){
        LogUtils.debug("call jniInputPwd");
        if(listener == null){
            return CANCEL;
        }

        InputPwdInfo inputPwdInfo = new InputPwdInfo();
        inputPwdInfo.setAmount(amount);
        inputPwdInfo.setPinTryCount(pinTryCount);
        inputPwdInfo.setIccEncryptWay(iccEncryptWay);

        // Same arm-call-wait sequence as jniSelApp; a declined PIN prompt leaves result null and
        // yields "-1".
        result = null;
        latch = new CountDownLatch(1);
        listener.onCardHolderInputPin(inputPwdInfo);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 确认卡号回调
     * @Returns:
     *      string: 1(Y); -1(N)
     *
     * */
    public String jniConfirmCardNo(String cardNo){
        LogUtils.debug("call jniConfirmCardNo");
        if(listener == null){
            return CANCEL;
        }

        ConfirmCardNoInfo cardNoInfo = new ConfirmCardNoInfo();
        cardNoInfo.setCardNo(cardNo);

        result = null;
        latch = new CountDownLatch(1);
        listener.onConfirmCardNo(cardNoInfo);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 让用户输入金额信息回调
     *
     * @return
     *   成功，返回用户输入的金额
     *   失败，返回-1
     *
     * */
    public String jniInputAmount(){
        LogUtils.debug("call jniInputAmount");
        if(listener == null){
            return CANCEL;
        }

        // No info object is built; the listener only learns that an amount is wanted and answers
        // through onSetRequestAmountResponse.
        result = null;
        latch = new CountDownLatch(1);
        listener.onRequestAmount();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 电子现金二次确认回调
     * @Returns:
     *         string: "1", 确认选中电子现金
     *                 "-1", 未选中或失败
     *
     */
    public String jniConfirmEcSwitch(){
        LogUtils.debug("call jniConfirmEcSwitch");
        if(listener == null){
            return CANCEL;
        }

        result = null;
        latch = new CountDownLatch(1);
        listener.onConfirmEcSwitch();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 重新读卡回调
     *  return:
     *          确认：1
     *          取消或失败：-1
     *
     */
    public String jniReadCardAgain(byte cardAgainMode){
        LogUtils.debug("call jniReadCardAgain");
        if (listener == null){
            return CANCEL;
        }

        ReadCardAgainInfo readCardAgainInfo = new ReadCardAgainInfo();
        readCardAgainInfo.setMode(cardAgainMode);
        // The mode byte reaches the listener unchanged inside ReadCardAgainInfo.
        result = null;
        latch = new CountDownLatch(1);
        listener.onReadCardAgain(readCardAgainInfo);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return (result == null?CANCEL:""+result);
    }

    /**
     * 在成功选择应用之后, 通知客户是否继续交易
     *  return:
     *      string: 继续：1
     *            取消或失败：-1
     *
     */
    public String jniAfterFinalSelectedApp(){
        LogUtils.debug("call jniAfterFinalSelectedApp");
        if(listener == null){
            return CANCEL;
        }

        result = null;
        latch = new CountDownLatch(1);
        listener.onAfterFinalSelectedApp();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        latch = null;
        return result == null?CANCEL:(result+"");
    }

    /**
     * 发送命令数据给IC卡
     * */
    public interface EmvFetchDataHandler {
        /**
         * Implementations exchange raw APDU byte arrays with the card; FetchDataDeal holds the
         * instance passed to startEmv.
         */
        byte[] sendApdu(byte[] apdu);

        byte[] fetchIcTrackInfo();
    }

     /**
     * EMV 流程回调接口
      * */
    public interface OnEmvL2Listener {

        /**
         * Each callback leaves a jni* method blocked until its matching onSet*Response is called,
         * e.g. onSelApp is answered by onSetSelAppResponse.
         */
        void onSelApp(AppInfo appInfo);

        void onCardHolderInputPin(InputPwdInfo inputPwdInfo);

        void onConfirmCardNo(ConfirmCardNoInfo confirmCardNoInfo);

        void onRequestAmount();

        void onConfirmEcSwitch();

        void onReadCardAgain(ReadCardAgainInfo readCardAgainInfo);

        void onCertVerify(CerInfo cerInfo);

        void onAfterFinalSelectedApp();
    }

}
