/*
 * Forwards serial port operations, each keyed by the port number nCom, to the RS-232 handler of
 * the SdkApi singleton. A RemoteException is printed and swallowed, and every method then returns
 * -1.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

public class Rs232Api {
    private static final String TAG = "rs232api";

	public static int PortOpen_Api(int nCom) {
		int ret = -1;

		try {
			ret = SdkApi.getInstance().getRs232Handler().PortOpen_Api(nCom);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}

	public static int PortClose_Api(int nCom) {
		int ret = -1;

		try {
			ret = SdkApi.getInstance().getRs232Handler().PortClose_Api(nCom);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}

	public static int PortReset_Api(int nCom) {
		int ret = -1;

		try {
			ret = SdkApi.getInstance().getRs232Handler().PortReset_Api(nCom);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}

	/**
	 * Baud rate, data bits, stop bits and parity are forwarded as given; no values are checked
	 * here.
	 */
	public static int PortSetBaud_Api(int nCom,int uiBaud, int nDataBits, int nStopBits,	int uiParity) {
		int ret = -1;

		try {
			ret = SdkApi.getInstance().getRs232Handler().PortSetBaud_Api(nCom, uiBaud, nDataBits, nStopBits, uiParity);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}

	public static int PortSends_Api(int nCom,byte[] psz, int size) {
		int ret = -1;

		try {
			ret = SdkApi.getInstance().getRs232Handler().PortSends_Api(nCom, psz, size);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}

	public static int PortRecv_Api(int nCom, byte[] psz, int size, int siMsec) {
		int ret = -1;

		try {
			// siMsec is handed to the service as the receive wait in milliseconds; size bounds how
			// much is asked for into psz.
			ret = SdkApi.getInstance().getRs232Handler().PortRecv_Api(nCom, psz, size, siMsec);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}

	public static int PortIsEmpty(int nCom) {
		int ret = -1;

		try {
			ret = SdkApi.getInstance().getRs232Handler().PortIsEmpty(nCom);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;        
	}
}
