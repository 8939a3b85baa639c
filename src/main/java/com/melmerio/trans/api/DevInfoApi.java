/*
 * Reads device details and sets the system time, each through a single call on the handler
 * returned by SdkApi.getInstance().getDevinformHandler(). The details are the serial number, IMSI,
 * ICCID, manufacturer, model, OS version, kernel, ROM, firmware and hardware versions, and the SE
 * time. Every method catches RemoteException, prints its trace and returns a default instead: null
 * for the strings, -1 for the time and false for the update. This class keeps no state between
 * calls, so the methods can be called in any order.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

public class DevInfoApi
{
	/**
	 * Returns null when the remote call fails; every string getter below follows this same
	 * pattern.
	 */
	public static String DevInfoGetSerialNo_Api()
	{
		String szSysNo = null;
		try
		{
			szSysNo = SdkApi.getInstance().getDevinformHandler().DevInfoGetSerialNo_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szSysNo;
	}
	
	public static String DevInfoGetIMSI_Api()
	{
		String szSysIMSI = null;
		try
		{
			szSysIMSI = SdkApi.getInstance().getDevinformHandler().DevInfoGetIMSI_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szSysIMSI;
	}
	
	public static String DevInfoGetICCID_Api()
	{
		String szICCID = null;
		try
		{
			szICCID = SdkApi.getInstance().getDevinformHandler().DevInfoGetICCID_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szICCID;
	}
	
	public static String DevInfoGetManufacture_Api()
	{
		String szManufacture = null;
		try
		{
			szManufacture = SdkApi.getInstance().getDevinformHandler().DevInfoGetManufacture_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szManufacture;
	}
	
	public static String DevInfoGetModel_Api()
	{
		String szModel = null;
		try
		{
			szModel = SdkApi.getInstance().getDevinformHandler().DevInfoGetModel_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szModel;
	}

	public static String DevInfoGetAndroidOSVersion_Api()
	{
		String szAndroidOSVersion = null;
		try
		{
			szAndroidOSVersion = SdkApi.getInstance().getDevinformHandler().DevInfoGetAndroidOSVersion_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szAndroidOSVersion;
	}
	
	public static String DevInfoGetAndroidKernelVersion_Api()
	{
		String szAndroidKernelVersion = null;
		try
		{
			szAndroidKernelVersion = SdkApi.getInstance().getDevinformHandler().DevInfoGetAndroidKernelVersion_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szAndroidKernelVersion;
	}
	
	public static String DevInfoGetROMVerion_Api()
	{
		String szROMVerion = null;
		try
		{
			szROMVerion = SdkApi.getInstance().getDevinformHandler().DevInfoGetROMVerion_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szROMVerion;
	}
	
	public static String DevInfoGetFirmwareVersion_Api()
	{
		String szFirmwareVersion = null;
		try
		{
			szFirmwareVersion = SdkApi.getInstance().getDevinformHandler().DevInfoGetFirmwareVersion_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szFirmwareVersion;
	}
	
	public static String DevInfoGetHardwareVersion_Api()
	{
		String szHardwareVersion = null;
		try
		{
			szHardwareVersion = SdkApi.getInstance().getDevinformHandler().DevInfoGetHardwareVersion_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return szHardwareVersion;
	}	
	
	/**
	 * The primitive long is boxed on return, so the Long is never null; a failed remote call
	 * leaves it at -1.
	 */
	public static Long DevInfoGetSETime_Api()
	{
		long timeLong = -1;
		try
		{
			timeLong = SdkApi.getInstance().getDevinformHandler().DevInfoGetSETime_Api();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return timeLong;
	}	

	/**
	 * date and time go to the handler unchanged; false comes back either from the handler itself
	 * or when the remote call throws.
	 */
	public static Boolean DevInfoUpdateSystemTime_Api(String date, String time)
	{
		boolean b = false;
		try
		{
			b = SdkApi.getInstance().getDevinformHandler().DevInfoUpdateSystemTime_Api(date, time);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return b;
	}	
	
}
