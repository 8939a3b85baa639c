/*
 * Offers a second set of contactless card calls that go straight to native methods in JFun instead
 * of through the SdkApi handler. Each returns the native result unchanged and adds no exception
 * handling.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.trans.api.struct.ApduResp;
import com.melmerio.trans.api.struct.ApduSend;

public class PiccExApi {
    public static int PiccOpenEx_Api() {
        return JFun.PiccOpenEx_jni();
    }

    public static int PiccCloseEx_Api() {
        return JFun.PiccCloseEx_jni();
    }

    public static int PiccCheckEx_Api(int type, byte[] uid, byte[] ATSDatalen) {
        return JFun.PiccCheckEx_jni(type, uid, ATSDatalen);
    }
    public static int PiccRemoveEx_Api(){
        return JFun.PiccRemoveEx_jni();
    }

    public static int PiccQPBOCSaleEx_Api(int emv_trans, byte[] emv_result){
        return JFun.PiccQPBOCSaleEx_jni(emv_trans,emv_result);
    }
    public static int PiccQPBOCBalanceEx_Api(byte[] balance){
        return JFun.PiccQPBOCBalanceEx_jni(balance);
    }
    public static int PiccQPBOCDetailEx_Api(byte[] detail){
        return JFun.PiccQPBOCDetailEx_jni(detail);
    }
    public static void PiccIsoCommandEx_Api(ApduSend sSendApdu, ApduResp sApduResp){
        // The response buffer is sized by sApduResp.size(). The request is serialized with
        // toBytes, and the native output is decoded back into sApduResp by toBean.
        byte[] buf = new byte[sApduResp.size()];
        JFun.PiccIsoCommandEx_jni(sSendApdu.toBytes(), buf);
        sApduResp.toBean(buf);
    }
}
