/*
 * Static adapters that take only primitives and byte arrays and forward to IcApi, PiccApi,
 * PiccExApi, FileApi, Rs232Api, SystemApi and ExComm. APDU calls decode the raw request into an
 * ApduSend with toBean, run the command into a new ApduResp, then copy ar.toBytes() into the
 * caller's output array. File calls decode names from GBK bytes and turn any exception into a
 * fixed return code instead of throwing. The other methods pass their arguments straight through.
 */
package com.melmerio.trans.api.jni;

import com.melmerio.trans.api.ExComm;
import com.melmerio.trans.api.FileApi;
import com.melmerio.trans.api.IcApi;
import com.melmerio.trans.api.PiccApi;
import com.melmerio.trans.api.PiccExApi;
import com.melmerio.trans.api.Rs232Api;
import com.melmerio.trans.api.SystemApi;
import com.melmerio.trans.api.struct.ApduResp;
import com.melmerio.trans.api.struct.ApduSend;
import com.melmerio.utils.ByteUtils;

public class JCallback {

    public static int IccDetect_Api(int icSlot){
        return IcApi.IccDetect_Api(icSlot);
    }

    public static int IccInit_Api(int icSlot,int times,byte[] atrData,byte[] atrLen){
        return IcApi.IccInit_Api(icSlot,times,atrData,atrLen);
    }

    /**
     * The caller must allocate apduResp. A Java method cannot replace the caller's reference, so
     * the response reaches the caller only through ByteUtils.memcpy into that array.
     */
    public static void IccIsoCommand_Api(byte icSlot,byte[] apduSend,byte[] apduResp){
        ApduSend as = new ApduSend();
        ApduResp ar = new ApduResp();

        // toBean has to run before the command so the request fields are filled from the raw
        // bytes.
        as.toBean(apduSend);
        IcApi.IccIsoCommand_Api(icSlot,as,ar);
        ByteUtils.memcpy(apduResp, ar.toBytes());
    }

    public static void PiccIsoCommand_Api(byte[] apduSend,byte[] apduResp){
        ApduSend as = new ApduSend();
        ApduResp ar = new ApduResp();

        as.toBean(apduSend);
        PiccApi.PiccIsoCommand_Api(as,ar);
        ByteUtils.memcpy(apduResp, ar.toBytes());
    }

    public static void PiccIsoCommandEx_Api(byte[] inData,byte[] outData){
        ApduSend as = new ApduSend();
        ApduResp ar = new ApduResp();

        as.toBean(inData);
        PiccExApi.PiccIsoCommandEx_Api(as,ar);
        ByteUtils.memcpy(outData, ar.toBytes());
    }

    public static int ReNameFile_Api(byte[] oldfile,byte[] newfile){
        try {
            // The catch also covers exceptions thrown inside FileApi, not just decoding errors, so
            // every failure returns 1. The whole oldfile and newfile arrays are decoded, so they
            // must hold exactly the name bytes.
            return FileApi.ReNameFile_Api(new String(oldfile, "GBK"), new String(newfile, "GBK"));
        }catch (Exception e){
            return 1;
        }
    }

    public static int ReadFile_Api(byte[] file, byte[] data, int Offset, byte[] iReadLen){
        try{
            return FileApi.ReadFile_Api(new String(file, "GBK"), data, Offset, iReadLen);
        }catch (Exception e){
            return 1;
        }
    }

    public static int WriteFile_Api(byte[] file,byte[] flag,int Offset,int data_len){
        try{
            return FileApi.WriteFile_Api(new String(file, "GBK"), flag, Offset, data_len);
        }catch (Exception e){
            return 1;
        }
    }

    public static int SaveWholeFile_Api(byte[] file,byte[] data,int dataLen){
        try{
            return FileApi.SaveWholeFile_Api(new String(file, "GBK"),data, dataLen);
        }catch (Exception e){
            return 1;
        }
    }

    /**
     * Returns 0 when decoding or FileApi throws, so the result alone cannot tell a failure from a
     * zero-length file.
     */
    public static int GetFileSize_Api(byte[] file){
        try {
            return FileApi.GetFileSize_Api(new String(file, "GBK"));
        }catch (Exception e){
            return 0;
        }
    }

    public static int DelFile_Api(byte[] file){
        try {
            return FileApi.DelFile_Api(new String(file, "GBK"));
        }catch (Exception e){
            return 1;
        }
    }

    public static int PortSends_Api(int iPort,byte[] psSendData,int iSendLen) {
        return Rs232Api.PortSends_Api( iPort, psSendData, iSendLen);
    }

    public static void GetSysTime_Api(byte[] time){
        SystemApi.GetSysTime_Api(time);
    }
    public static void Delay_Api(int ms){
        SystemApi.Delay_Api(ms);
    }

    public static int Rs232WriteC(byte[] sendStr, int len){
        return ExComm.Rs232Write(sendStr, len);
    }
    public static int Rs232ReadC(int waittime, byte[] outStr, byte[] slen, int type){
        return ExComm.Rs232Read(waittime, outStr, slen, type);
    }

    public static int SigPadCommandC(int cmd, byte[] input, byte[] slen, int inlen){
        return ExComm.SigPadCommand(cmd, input, slen, inlen);
    }
    public static int PPPortSetBaudC(int mode,int cfg,int type,int speed){
        return ExComm.PPPortSetBaud(mode, cfg, type, speed);
    }
}
