/*
 * Exposes contactless card operations (open, detect, APDU exchange, removal, M1 block reads,
 * writes and value changes, halt, reset and card commands) as static wrappers around the handler
 * that the SdkApi singleton provides. Each method fetches the handler anew, forwards its arguments
 * unchanged and returns the handler's code. A RemoteException from the remote call is caught,
 * printed, and replaced by a fixed fallback code. That code differs between methods, so callers
 * must check each method's own value.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.Apdu;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.trans.api.struct.ApduResp;
import com.melmerio.trans.api.struct.ApduSend;

public class PiccApi {
    private static final String TAG = "PICCAPI";
    /**
     * Like every other wrapper here, it fetches the handler from SdkApi on each call rather than
     * caching it; a RemoteException is printed and turned into 1.
     */
    public static int PiccOpen_Api() {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccOpen_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int PiccClose_Api() {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccClose_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns 0xff rather than 1 when the remote call throws, so callers that test for failure
     * need this method's own value; type, uid and ATSDatalen go to the handler unchanged.
     */
    public static int PiccCheck_Api(int type, byte[] uid, byte[] ATSDatalen) {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccCheck_Api(type, uid, ATSDatalen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0xff;
        }
    }

    /**
     * Has no return value, so results reach the caller only through sApduRecv.
     */
    public static void PiccIsoCommand_Api(ApduSend sApduSend, ApduResp sApduRecv) {
        try {
            // The handler takes the SDK's own Apdu type, so the request is copied field by field;
            // DataIn is assigned by reference, so the handler sees the caller's own array.
            Apdu sApduSend1 = new Apdu();
            sApduSend1.Command = sApduSend.Command;
            sApduSend1.Lc = sApduSend.Lc;
            sApduSend1.DataIn = sApduSend.DataIn;
            sApduSend1.Le = sApduSend.Le;
            sApduSend1.EnableCancel = sApduSend.EnableCancel;
            SdkApi.getInstance().getPiccHandler().PiccIsoCommand_Api(sApduSend1);
            // Results are read back from the same Apdu instance that was sent, after the handler
            // call returns; if the call throws, none of these assignments run and sApduRecv keeps
            // what it held before.
            sApduRecv.readCardDataOk=sApduSend1.readCardDataOk;
            sApduRecv.lenOut=sApduSend1.lenOut;
            sApduRecv.dataOut=sApduSend1.dataOut;
            sApduRecv.sWA=sApduSend1.sWA;
            sApduRecv.sWB=sApduSend1.sWB;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that forwards raw buffers to PiccIsoCommandType_Api; a RemoteException yields -1
     * here.
     */
    public static int PiccIsoCommand_Api(int protocol,byte[] apducommand,int lencommand,byte[] apduout) {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccIsoCommandType_Api(protocol,apducommand,lencommand,apduout);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A RemoteException yields 0 here, unlike the 1 that open, close and halt return.
     */
    public static int PiccRemove_Api() {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccRemove_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The M1 authority, block read, write, increase and decrease methods, and halt and reset, all
     * fall back to 1 when the remote call throws.
     */
    public static int M1Authority_Api(int type, int block, byte[] key) {
        try {
            return SdkApi.getInstance().getPiccHandler().M1Authority_Api(type, block, key);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int M1ReadBlock_Api(int block, byte[] RBdata) {
        try {
            return SdkApi.getInstance().getPiccHandler().M1ReadBlock_Api(block, RBdata);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int M1WriteBlock_Api(int block, byte[] WBdata) {
        try {
            return SdkApi.getInstance().getPiccHandler().M1WriteBlock_Api(block, WBdata);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int M1IncreaseValue_Api(int block, int value, int block_t) {
        try {
            return SdkApi.getInstance().getPiccHandler().M1IncreaseValue_Api(block, value, block_t);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int M1DecreaseValue_Api(int block, int value, int block_t) {
        try {
            return SdkApi.getInstance().getPiccHandler().M1DecreaseValue_Api(block, value, block_t);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int PiccHalt_Api() {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccHalt_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int PiccRest_Api(int timeout, byte[] ATR) {
        try {
            return SdkApi.getInstance().getPiccHandler().PiccRest_Api(timeout, ATR);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }
    /**
     * SidCardCommand_Api, CommCardCommand_Api and PiccGetCardInfo_Api all fall back to 0 when the
     * remote call throws.
     */
    public static int SidCardCommand_Api(byte[] DataIn, int DataInLen,byte[] DataOut){
        try {
            return SdkApi.getInstance().getPiccHandler().SidCardCommand_Api(DataIn, DataInLen,DataOut);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }
    public static int CommCardCommand_Api(byte[] DataIn, int DataInLen,byte[] DataOut){
        try {
            return SdkApi.getInstance().getPiccHandler().CommCardCommand_Api(DataIn, DataInLen,DataOut);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int PiccGetCardInfo_Api(byte[] product, byte[] chip, byte[] type, byte[] confirm){
        try {
            return SdkApi.getInstance().getPiccHandler().PiccGetCardInfo_Api(product, chip,type,confirm);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
