/*
 * Wraps two PED calls of the terminal service in static methods. Each method fetches the PED
 * handler from the SdkApi singleton and forwards its arguments unchanged.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

/**
 * The terminal's PED, through the terminal service's PedHandler.
 */
public class PedApi {

    public static int PEDSavePinPadSn_Api(byte[] psSn) {
        // Stays 1 when the binder call throws RemoteException, because the exception is only
        // printed and not passed on.
        int iRet = 1;
        try {
            iRet = SdkApi.getInstance().getPedHandler().PEDSavePinPadSn_Api(psSn);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iRet;
    }

    public static int PEDSnMacOnly_Api(byte[] pucSN, int iKeyNo, byte[] pucSnMac, int iLen) {
        int iRet = 1;
        try {
            iRet = SdkApi.getInstance().getPedHandler().PEDSnMacOnly_Api(pucSN, iKeyNo, pucSnMac, iLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iRet;
    }
}
