package com.melmerio.trans.api;

public class Manage {
	/**
	 * @param appname 对应app 程序的名字
	 * @param newParam  app的参数
	 * @param callReturn  调用app结束后返回到自己的activity
	 */
	public static void SwitchApp_Api(byte[] appname,byte[] newParam,int callReturn)
	{
		
		
		
	}
	
	/**
	 * Always returns 1 and leaves outAppname untouched. The same holds for the two methods below.
	 */
	public static int GetBeforAppName_Api(byte[] outAppname)
	{
		
		return 1;
	}
	
	public static int GetNextAppNamelib(byte[] outAppname)
	{
		
		return 1;
	}
	
	public static int GetMulAppInfo_Api(byte[] outAppname,byte[] appinfo)
	{
		
		return 1;
	}
	
	
	
}
