/*
 * Wraps the magnetic-card handler obtained from SdkApi and forwards each call and its result
 * unchanged. On RemoteException the stack trace is printed and a fixed fallback takes the place of
 * the remote result. The fallback is 1 for open, close, swipe check and LRC setting; 0 for read
 * and trade code; null for track data; and nothing for reset.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

public class MagCardApi {
	static final String TAG = "MAGAPI";
	
	/**第一磁道*/
	public static final int FIRST_TRACK = 1;
	/**第二磁道*/
	public static final int SECOND_TRACK = 2;
	/**第三磁道*/
	public static final int THIRD_TRACK = 3;
	
	
	public static int MagOpen_Api(){
		try {
			return SdkApi.getInstance().getMagHandler().MagOpen_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public static int MagClose_Api(){
		try {
			return SdkApi.getInstance().getMagHandler().MagClose_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public static void MagReset_Api(){
		try {
			SdkApi.getInstance().getMagHandler().MagReset_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static int MagSwiped_Api(){
		try {
			return SdkApi.getInstance().getMagHandler().MagSwiped_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public static int MagRead_Api(byte[] pbtTrack1, byte[] pbtTrack2){
		try {
			// Both track buffers are handed to the remote handler as given.
			return SdkApi.getInstance().getMagHandler().MagRead_Api(pbtTrack1, pbtTrack2);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The fallback here is 0, unlike the 1 used by open, close and swipe.
		return 0;
	}
	
	public static int MagGetTradCode_Api(int tradcode){
		try {
			return SdkApi.getInstance().getMagHandler().MagGetTradCode_Api(tradcode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static int MagSetCheckLrc_Api(boolean blCheckLrc){
		try {
			return SdkApi.getInstance().getMagHandler().MagSetCheckLrc_Api(blCheckLrc);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	/**
	 * if trackNum ==1 ,then return byte[] : Trackdata1;
	 * if trackNum ==2 ,then return byte[] : Trackdata2;
	 * if trackNum ==3 ,then return byte[] : Trackdata3;
	 * 
	 * 
	 */
	public static byte[] getTrackData_Api(int trackNum){
		try {
			// trackNum is expected to be FIRST_TRACK, SECOND_TRACK or THIRD_TRACK (1 to 3), as the
			// method doc states.
			return SdkApi.getInstance().getMagHandler().getTrackData_Api(trackNum);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Returns null on remote failure, so callers must check for null before reading the bytes.
		return null;
	}
	
	
	
	
	
	
}
