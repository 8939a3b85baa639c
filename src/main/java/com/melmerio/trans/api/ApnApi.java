/*
 * Static wrappers send APN management calls (open, add, update, select, delete, set default and
 * query) to the APN handler reached through SdkApi's singleton. Adding and updating copy the
 * caller's ApnInfo into the SDK's own ApnInfo type one field at a time, and queries copy the other
 * way, including apnId. Each remote call catches RemoteException, prints it and returns a fixed
 * fallback: 1 for int results except ApnOpen, which returns 0, false for booleans and null for
 * objects.
 */
package com.melmerio.trans.api;

import android.content.Context;
import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.trans.api.struct.ApnInfo;

import java.util.ArrayList;
import java.util.List;

public class ApnApi {

	private static final String TAG = "ApnApi";
	
	/**
	 * 功能:使能APN（初始化）
	 * @param context 参数上下文
	 * @return 0：成功
	 */
	public static int ApnOpen(Context context){
		// The context argument is ignored, and this overload only delegates to the no-argument
		// ApnOpen.
		return ApnOpen();
	}
	public static int ApnOpen(){
		try{
			 SdkApi.getInstance().getApnHandler().ApnOpen();
		}catch(RemoteException e){
			e.printStackTrace();
		}
		// Returns 0 whether or not the remote call succeeded, because a RemoteException is only
		// printed, so this value cannot show a failed open.
		return 0;
	}
	
	@Deprecated
	public static int ApnClose(){
		// Makes no remote call and returns 0 every time.
		return 0;
	}
	
	/**
	 * 添加APN
	 * @param ApnInfo 参数APN信息结构体
	 * @return 错误码
	 */
	public static int AddApn_Api(ApnInfo ApnInfo){
		// Stays 1 if the remote call throws, so 1 is the code a caller sees when the service call
		// fails.
		int iRet = 1;
		// The SDK struct is a separate type, so fields are copied one by one, and apnId is not
		// among them. A null argument throws NullPointerException on the first copy, which is
		// outside the try block.
		com.melmerio.appsdk.api.struct.ApnInfo apnBase = new com.melmerio.appsdk.api.struct.ApnInfo();
		apnBase.name = ApnInfo.name;
	 	apnBase.apn = ApnInfo.apn;
	 	apnBase.mcc = ApnInfo.mcc;
	 	apnBase.mnc = ApnInfo.mnc;
	 	apnBase.proxy = ApnInfo.proxy;
	 	apnBase.port = ApnInfo.port;
	 	apnBase.MMSProxy = ApnInfo.MMSProxy;
	 	apnBase.MMSPort = ApnInfo.MMSPort;
	 	apnBase.userName = ApnInfo.userName;
	 	apnBase.server = ApnInfo.server;
	 	apnBase.password = ApnInfo.password;
	 	apnBase.MMSC = ApnInfo.MMSC;
	 	apnBase.authType = ApnInfo.authType;
	 	apnBase.protocol = ApnInfo.protocol;
	 	apnBase.roamingProtocol = ApnInfo.roamingProtocol;
	 	apnBase.type = ApnInfo.type;
	 	apnBase.bearer = ApnInfo.bearer;
	 	apnBase.MVNOType = ApnInfo.MVNOType;
	 	apnBase.MVNOMatchData = ApnInfo.MVNOMatchData;
		try {
			iRet = SdkApi.getInstance().getApnHandler().AddApn_Api(apnBase);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return iRet;
	}
	
	/**
	 * 获取APN id
	 * @param mcc 参数
	 * @param mnc 参数
	 * @return 结果
	 */
	public boolean getGprsAPNId(String mcc,String mnc){
		// Unlike the other methods this one is not static, so callers need an ApnApi instance; if
		// the call throws, false is returned.
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getApnHandler().getGprsAPNId(mcc, mnc);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * 更新APN信息
	 * @param apnId 参数APN信息ID
	 * @param ApnInfo 参数APN信息结构体
	 * @return 错误码
	 */
	public static int updateGprsAPN(String apnId,ApnInfo ApnInfo){
		// The id goes to the handler as its own argument, and the struct's apnId is not copied. A
		// null ApnInfo throws before any remote call is made.
		int iRet = 1;
		com.melmerio.appsdk.api.struct.ApnInfo apnBase = new com.melmerio.appsdk.api.struct.ApnInfo();
		apnBase.name = ApnInfo.name;
	 	apnBase.apn = ApnInfo.apn;
	 	apnBase.mcc = ApnInfo.mcc;
	 	apnBase.mnc = ApnInfo.mnc;
	 	apnBase.proxy = ApnInfo.proxy;
	 	apnBase.port = ApnInfo.port;
	 	apnBase.MMSProxy = ApnInfo.MMSProxy;
	 	apnBase.MMSPort = ApnInfo.MMSPort;
	 	apnBase.userName = ApnInfo.userName;
	 	apnBase.server = ApnInfo.server;
	 	apnBase.password = ApnInfo.password;
	 	apnBase.MMSC = ApnInfo.MMSC;
	 	apnBase.authType = ApnInfo.authType;
	 	apnBase.protocol = ApnInfo.protocol;
	 	apnBase.roamingProtocol = ApnInfo.roamingProtocol;
	 	apnBase.type = ApnInfo.type;
	 	apnBase.bearer = ApnInfo.bearer;
	 	apnBase.MVNOType = ApnInfo.MVNOType;
	 	apnBase.MVNOMatchData = ApnInfo.MVNOMatchData;
		try {
			iRet = SdkApi.getInstance().getApnHandler().updateGprsAPN(apnId,apnBase);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return iRet;
	}
	
	/**
	 * 由ID选择APN
	 * @param apnId 参数APN信息ID
	 * @return 错误码
	 */
	public static int SelectedApn_Api(String apnId){
		// Selection is by string id, while setDefaultApn and the boolean DeleteApn take an int id.
		int iRet = 1;
		try {
			iRet = SdkApi.getInstance().getApnHandler().SelectedApn_Api(apnId);
		} catch (RemoteException e) {
			e.printStackTrace();
			iRet = 1;
		}
		return iRet;
	}
	/**
	 * 由名称删除APN信息
	 * @param Apn名字 参数APN信息名字
	 * @return 错误码
	 */
	public static int DeleteApn(String Apn名字,String Apn连接点){
		// This overload deletes by name and access-point string and returns an int code, while the
		// int overload below deletes by id and returns a boolean.
		int iRet = 1;
		try {
			iRet = SdkApi.getInstance().getApnHandler().DeleteApn(Apn名字, Apn连接点);
		} catch (RemoteException e) {
			e.printStackTrace();
			iRet = 1;
		}
		return iRet;
	}
	
	/**
	 * 删除APN信息
	 * @param ApnId 参数APN信息ID
	 * @return true:成功, false：失败
	 */
	public static boolean DeleteApn(int ApnId) {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getApnHandler().DeleteApn_Api(ApnId);
		} catch (RemoteException e) {
			e.printStackTrace();
			// The method returns false both when the handler reports failure and when the call
			// throws.
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * 设置默认APN
	 * @param ApnId 参数APN信息ID
	 * @return 错误码
	 */
	public static int setDefaultApn(int ApnId){
		int iRet = 1;
		try {
			iRet = SdkApi.getInstance().getApnHandler().setDefaultApn(ApnId);
		} catch (RemoteException e) {
			e.printStackTrace();
			iRet = 1;
		}
		return iRet;
	}
	
	/**
	 * 获取首选APN信息
	 * @return APN信息 成功, null：失败
	 */
	public static ApnInfo getPreferApn_Api(){
		ApnInfo pApnInfo = null;
		try {
			// A RemoteException can only come from this call, before pApnInfo is created, so the
			// method returns null on that failure.
			com.melmerio.appsdk.api.struct.ApnInfo apnBase =  SdkApi.getInstance().getApnHandler().getPreferApn_Api();
			pApnInfo = new ApnInfo();
			// A null reply from the service also yields null, and the ApnInfo just allocated is
			// dropped.
			if(apnBase == null)
				return null;
			// The copy back includes apnId, so the caller gets the id that the id-based methods
			// take.
			pApnInfo.apnId = apnBase.apnId;
			pApnInfo.name = apnBase.name;
			pApnInfo.apn = apnBase.apn;
			pApnInfo.mcc = apnBase.mcc;
			pApnInfo.mnc = apnBase.mnc;
			pApnInfo.proxy = apnBase.proxy;
			pApnInfo.port = apnBase.port;
			pApnInfo.MMSProxy = apnBase.MMSProxy;
			pApnInfo.MMSPort = apnBase.MMSPort;
			pApnInfo.userName = apnBase.userName;
			pApnInfo.server = apnBase.server;
			pApnInfo.password = apnBase.password;
			pApnInfo.MMSC = apnBase.MMSC;
			pApnInfo.authType = apnBase.authType;
			pApnInfo.protocol = apnBase.protocol;
			pApnInfo.roamingProtocol = apnBase.roamingProtocol;
			pApnInfo.type = apnBase.type;
			pApnInfo.bearer = apnBase.bearer;
			pApnInfo.MVNOType = apnBase.MVNOType;
			pApnInfo.MVNOMatchData = apnBase.MVNOMatchData;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return pApnInfo;
	}
	/**
	 * 获取所有APN列表
	 * @return APN列表 成功, null：失败
	 */
	public static List<ApnInfo> getAllApnList(){
		List<ApnInfo> ApnList = null;
		try {
			List<com.melmerio.appsdk.api.struct.ApnInfo> list =  SdkApi.getInstance().getApnHandler().getAllApnList();
			// A null or empty reply, or a thrown RemoteException, leaves ApnList null, so null
			// stands for both "no entries" and "call failed". A reply of three entries yields
			// three new ApnInfo objects in the same order.
			if(list != null && list.size() > 0){
				ApnList = new ArrayList<ApnInfo>();
				for(int i=0;i<list.size();i++){
					ApnInfo pApnInfo = new ApnInfo();
					pApnInfo.apnId = list.get(i).apnId;
					pApnInfo.name = list.get(i).name;
					pApnInfo.apn = list.get(i).apn;
					pApnInfo.mcc = list.get(i).mcc;
					pApnInfo.mnc = list.get(i).mnc;
					pApnInfo.proxy = list.get(i).proxy;
					pApnInfo.port = list.get(i).port;
					pApnInfo.MMSProxy = list.get(i).MMSProxy;
					pApnInfo.MMSPort = list.get(i).MMSPort;
					pApnInfo.userName = list.get(i).userName;
					pApnInfo.server = list.get(i).server;
					pApnInfo.password = list.get(i).password;
					pApnInfo.MMSC = list.get(i).MMSC;
					pApnInfo.authType = list.get(i).authType;
					pApnInfo.protocol = list.get(i).protocol;
					pApnInfo.roamingProtocol = list.get(i).roamingProtocol;
					pApnInfo.type = list.get(i).type;
					pApnInfo.bearer = list.get(i).bearer;
					pApnInfo.MVNOType = list.get(i).MVNOType;
					pApnInfo.MVNOMatchData = list.get(i).MVNOMatchData;
					ApnList.add(pApnInfo);
				}
			}	
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ApnList;
	}
	
	/**
	 * 获取SIM数据信息
	 * @return SIM信息 成功, null：失败
	 */
	@Deprecated
	public static String getSIMInfo()
	{		
		// Returns null every time without contacting the service.
		return null;
	}
	
}
