/*
 * Forwards tax-control device calls to the handle from the SdkApi singleton and returns that
 * handle's result code. Each method starts ret at 1 and only overwrites it when the remote call
 * returns, so a RemoteException is printed and reported to the caller as 1, the same value a
 * failing device call could give.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

public class TaxControlApi {


	public static int TaxControlOpendev_Api(){
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getTaxControlHandle().TaxControlOpendev_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static int TaxControlClosedev_Api(){
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getTaxControlHandle().TaxControlClosedev_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static int TaxControlSenddev_Api(byte[] data_in,byte[] data_out){
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getTaxControlHandle().TaxControlSenddev_Api(data_in, data_out);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	public static int TaxControlSenddevWithTimeOut_Api(byte[] dataIn,byte[] dataOut,int timeout) {
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getTaxControlHandle().TaxControlSenddevWithTimeOut_Api(dataIn, dataOut, timeout);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
