/*
 * Telephone, speaker and hook entry points whose bodies do no work. The void methods return at
 * once, and the int methods return fixed values: 0 for TelephoneEvent_Api, and 1 for dialling and
 * the status query.
 */
package com.melmerio.trans.api;

public class PhoneFunApi {
	
	
	
	/**电话事件
	 * 0电话响铃
	 * 1电话挂起
	 * **/
	public static int TelephoneEvent_Api(int iType)
	{
		return 0;
	}//电话事件
	
	public static void SpkOpen_Api()
	{
		
	}
	
	public static void SpkClose_Api()
	{}
	
	public static void SpkSoundSet_Api(int iLouderSet)
	{}
	
	public static void PhoneMicSet_Api(int iDiatongSet)
	{}
	
	public static void PhoneHookEnable_Api()
	{}
	
	public static void CloseSound_Api()
	{}
	
	public static void PhoneHookDisable_Api()
	{}
	public static void PhoneHookDeal_Api()
	{}
	/**
	 * 留空!
	 * int
	 * param @return
	 * PhoneTelDail_Api
	 */
	public static int PhoneTelDail_Api(int telAction)
	{
		return 1;
	}
	/**
	 * Neither buffer is read or written; the result is always 1.
	 */
	public static int PhoneStaQurry_Api(byte[] inbuf, byte[] outbuf)
	{
		return 1;
	}
	
	
	public static void DispPhoneIcon_Api(int iLine, int byttype)
	{}
	
	
	
	
	
}
