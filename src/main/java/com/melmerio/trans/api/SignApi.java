/*
 * Forwards signature-pad requests to the sign handler taken from the SdkApi singleton, a remote
 * interface whose calls can throw RemoteException. Every method catches that exception, prints it
 * and carries on, so callers get a default rather than an error: null from the data and bitmap
 * getters, 0 from the length getter, and 0 from both startSign_Api overloads whether or not the
 * remote call went through.
 */
package com.melmerio.trans.api;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.sign.IStartSignListenner;

public class SignApi {
	private static final  String TAG = "SignApi";
	
	public static byte[] getSignatureCompressData_Api(){
		byte[] sigData = null;
		try {
			sigData = SdkApi.getInstance().getSignHandler().getSignatureCompressData();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Null here can mean the remote call threw; callers cannot tell that apart from a handler
		// that itself returned null.
		return sigData;
	}
	
	public static Bitmap getSignBmp_Api(){
		Bitmap bmp = null;
		try {
			bmp = SdkApi.getInstance().getSignHandler().getSignBmp();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return bmp;
	}
	
	public static int getSignatureLength_Api(){
		int sigLength = 0;
		try {
			sigLength = SdkApi.getInstance().getSignHandler().getSignatureLength();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return sigLength;
	}
	
	 public static int startSign_Api(int cmd,String title,IStartSignListenner startSignListenner){
		 try {
			SdkApi.getInstance().getSignHandler().startSign(cmd, title, startSignListenner);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		 return 0;
	 }
	
	 public static int startSign_Api(int cmd,String title) { 
		 // Passes a null listener to the remote startSign, and the three-argument result is
		 // ignored since both overloads return 0.
		 startSign_Api(cmd, title, null);
		 return 0;
	 }
	 
	public static void stopSign_Api(){
		try {
				SdkApi.getInstance().getSignHandler().stopSign();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
	
	public static void setSignBoardStyle(int iStyle){
		try {
			SdkApi.getInstance().getSignHandler().setSignBoardStyle(iStyle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void setResignCount(int iCount){
		try {
			SdkApi.getInstance().getSignHandler().setResignCount(iCount);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void isToastConfirm(boolean isToastConfirm){
		
		try {
			SdkApi.getInstance().getSignHandler().isToastConfirm(isToastConfirm);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}
	
}
