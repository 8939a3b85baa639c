/*
 * Turns the MemCardInfo, MemCardPwd and MemCardOut structures into byte arrays and back around
 * private native methods of the same names. Each public method that takes an out structure
 * allocates a buffer of out.size() bytes and lets the native call fill it. It then decodes the
 * buffer into out with toBean and returns the native status unchanged. Overloads differ only in
 * parameter types, so passing structures selects a public wrapper and passing byte arrays selects
 * the native.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.struct.MemCardInfo;
import com.melmerio.trans.api.struct.MemCardOut;
import com.melmerio.trans.api.struct.MemCardPwd;

public class MemCardApi {
	/**
	 * MemIccPowerOn_Api
	 * @param info MemCardInfo结构体
	 * 
	typedef struct
	{
	ERR_SAM_SEAT    eSamSeat;//设备号，int型
	}PACK ST_MEM_CARD_INFO;//二口卡座定义:
	enum	ERR_SAM_SEAT //用于选择操作哪个模块卡座
	{
	LINKSAM1=1,		//主模块接口
	LINKSAM2=2		//子模块接口
	};
	 * @return INT 
	 */
	public static int MemIccPowerOn_Api(MemCardInfo info)
	{
		
		
		// info.toBytes() produces a byte[], which makes this call resolve to the private native
		// overload rather than recurse.
		return MemIccPowerOn_Api(info.toBytes());
	}
	public static int MemIccPowerOff_Api(MemCardInfo info)
	{
		return MemIccPowerOff_Api(info.toBytes());
	}
	
	/**
	 * <p>Description: 	iMode 用来标明物理接口类型
						0	4418/4428 物理卡
						1	3C 虚拟卡</p> 
	 * MemIccCheck_Api
	 * param @param info
	 * param @param iMode
	 * param @param cMemCardOut
	 * return int 
	 */
	public static int MemIccCheck_Api(MemCardInfo info, int iMode, MemCardOut out)
	{
		
		// The buffer length comes from out.size(), which bounds what the native side can return.
		byte[] b = new byte[out.size()];
		int i = MemIccCheck_Api(info.toBytes(), iMode, b);
		// toBean runs even when the native status signals an error, so out is then decoded from
		// whatever the buffer holds, all zeros if untouched.
		out.toBean(b);
		return i;
	}
	private native static int MemIccCheck_Api(byte[] info, int iMode, byte[] out);
	private native static int MemIccReadData_Api(byte[] info,int address,int len,byte[] out);
	private native static int MemIccWriteData_Api(byte[] info, byte[] data, int address, int len, byte[] out);
	private native static int MemIccPwdProc_Api(byte[] info,byte[] pwd, byte[] out);
	private native static int MemIccPowerOff_Api(final byte[] param);
	private native static int MemIccPowerOn_Api(final byte[] param);
	
	
	
	public static int MemIccReadData_Api(MemCardInfo info,int address,int len, MemCardOut out)
	{
		byte[] b = new byte[out.size()];
		int i = MemIccReadData_Api(info.toBytes(), address, len, b);
		out.toBean(b);
		return i;
	}
	
	
	public static int MemIccWriteData_Api(MemCardInfo info, byte[] data, int address, int len, MemCardOut out)
	{
		byte[] b = new byte[out.size()];
		int i = MemIccWriteData_Api(info.toBytes(),data, address, len, b);
		out.toBean(b);
		return i;
	}
	 
	public static int MemIccPwdProc_Api(MemCardInfo info,MemCardPwd pwd, MemCardOut out)
	{
		byte[] b = new byte[out.size()];
		// Both info and pwd are serialized before the call.
		int i = MemIccPwdProc_Api(info.toBytes(), pwd.toBytes(), b);
		out.toBean(b);
		return i;
		
	}
	
	/**
	 * 获取密码剩余次数
	 * int
	 * param @return
	 */
	private native static int Mem4442IccGetPwdCount_Api(byte[] out);
	/**
	 * Shares its name with the private native that takes byte[]; the MemCardOut parameter alone
	 * selects this wrapper.
	 */
	public static int Mem4442IccGetPwdCount_Api( MemCardOut out)
	{
		byte[] b = new byte[out.size()];
		int i = Mem4442IccGetPwdCount_Api(b);
		out.toBean(b);
		return i;
	}
	
}
