/*
 * Holds GPRS connection settings as one flag byte and several fixed-size byte arrays, and maps
 * them to and from one flat byte buffer through StructInterface. toBytes lays the fields out in
 * declaration order into a buffer sized by size(). toBean reads them back in the same order,
 * taking each width from the current length of the matching array. Setters store the given array
 * directly, so a setter that changes an array's length changes size() and the offset of every
 * later field.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

/**
 * Gprs配置信息
 */
public class GprsSet implements StructInterface
{
	
	/** 是否要验证用户名密码 */
	private byte GprsNeedUser;
	/** gprs Apn1下载中心apn 要求字符串结尾设置为0,后面驱动会补0,长度为APNSIZE(50)+结尾的\0,共51 */
	private byte[] GprsApn1 = new byte[51];
	/** gprs Apn1下载中心用户 要求字符串结尾设置为0,长度为USERSIZE(50)+结尾的\0,一共51 */
	private byte[] GprsUser1 = new byte[51];
	/** gprs Apn1下载中心用户密码 要求字符串结尾设置为0,51个字节 */
	private byte[] GprsUserPwd1 = new byte[51];
	/** gprs Ip1下载中心ip */
	private byte[] GprsIp1 = new byte[16];
	/** gprs Port1下载中心端口 */
	private byte[] GprsPort1 = new byte[6];
	/** gprs Apn2下载中心apn 要求字符串结尾设置为0,长度为APNSIZE(50)+结尾的\0,共51 */
	private byte[] GprsApn2 = new byte[51];
	/** gprs Ip2下载中心ip */
	private byte[] GprsIp2 = new byte[16];
	/** gprs Port2下载中心端口 */
	private byte[] GprsPort2 = new byte[6];
	/** 对齐 */
	private byte[] Sunny = new byte[3];

	
	public GprsSet()
	{
		
	}

	public byte getGprsNeedUser()
	{
		return GprsNeedUser;
	}

	public void setGprsNeedUser(byte gprsNeedUser)
	{
		GprsNeedUser = gprsNeedUser;
	}

	public byte[] getGprsApn1()
	{
		return GprsApn1;
	}

	/**
	 * Stores the given array itself; its length replaces 51 in size() and in how many bytes toBean
	 * takes for this field.
	 */
	public void setGprsApn1(byte[] gprsApn1)
	{
		GprsApn1 = gprsApn1;
	}

	public byte[] getGprsUser1()
	{
		return GprsUser1;
	}

	public void setGprsUser1(byte[] gprsUser1)
	{
		GprsUser1 = gprsUser1;
	}

	public byte[] getGprsUserPwd1()
	{
		return GprsUserPwd1;
	}

	public void setGprsUserPwd1(byte[] gprsUserPwd1)
	{
		GprsUserPwd1 = gprsUserPwd1;
	}

	public byte[] getGprsIp1()
	{
		return GprsIp1;
	}

	public void setGprsIp1(byte[] gprsIp1)
	{
		GprsIp1 = gprsIp1;
	}

	public byte[] getGprsPort1()
	{
		return GprsPort1;
	}

	public void setGprsPort1(byte[] gprsPort1)
	{
		GprsPort1 = gprsPort1;
	}

	public byte[] getGprsApn2()
	{
		return GprsApn2;
	}

	public void setGprsApn2(byte[] gprsApn2)
	{
		GprsApn2 = gprsApn2;
	}

	public byte[] getGprsIp2()
	{
		return GprsIp2;
	}

	public void setGprsIp2(byte[] gprsIp2)
	{
		GprsIp2 = gprsIp2;
	}

	public byte[] getGprsPort2()
	{
		return GprsPort2;
	}

	public void setGprsPort2(byte[] gprsPort2)
	{
		GprsPort2 = gprsPort2;
	}

	public byte[] getSunny()
	{
		return Sunny;
	}

	public void setSunny(byte[] sunny)
	{
		Sunny = sunny;
	}

	@Override
	public byte[] toBytes() 
	{
		byte[] bs = null;
		byte[] tmp = null;
		int dealLen = 0;
		// The buffer is zero-filled and sized by size(). With default lengths the fields total
		// 1+51+51+51+16+6+51+16+6+3 = 252 bytes, a multiple of 4, so no padding is added.
		byte[] buf = new byte[size()];
		bs = new byte[]{GprsNeedUser};
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		// Each array is copied in full at the running offset; for example, GprsApn1 fills offsets
		// 1 to 51 and GprsUser1 starts at 52.
		bs = GprsApn1;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsUser1;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsUserPwd1;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsIp1;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsPort1;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsApn2;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsIp2;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = GprsPort2;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		bs = Sunny;
		tmp = new byte[bs.length];
		System.arraycopy(bs, 0, buf, dealLen, bs.length);
		dealLen += bs.length;
		
		// pad to a 4-byte boundary
		int less = dealLen % 4;
		// This branch runs only when the array lengths sum to something other than a multiple of
		// 4. The copied block is all zeros, the same as what buf already holds.
		if(less != 0)
		{
			bs = new byte[4-less];
			System.arraycopy(bs, 0, buf, dealLen, bs.length);
		}
		
		
		return buf;
	}

	@Override
	public int size() 
	{
		// The leading 1 counts GprsNeedUser. The sum is rounded up to a multiple of 4: 252 stays
		// 252, while 253 would become 256.
		int temp = 1+GprsApn1.length+GprsUser1.length+GprsUserPwd1.length
				+GprsIp1.length+GprsPort1.length+GprsApn2.length+GprsIp2.length+GprsPort2.length+Sunny.length;
		int less = temp % 4;
		if(less != 0)
		{
			temp += (4-less);
		}
		return temp;
	}

	@Override
	public void toBean(byte[] buf)
	{
		// buf must hold at least the unpadded total, 252 bytes by default, or System.arraycopy
		// throws IndexOutOfBoundsException. Trailing padding bytes are not read.
		int dealLen = 0;
		byte[] tmp = null;
		byte[] part = null;
		
		part = new byte[1];
		System.arraycopy(buf, 0, part, 0, part.length);
		GprsNeedUser = part[0];
		dealLen += part.length;
		
		// Each field gets a fresh array of the current length, so arrays obtained earlier from
		// getters are detached from this object after the call.
		part = new byte[GprsApn1.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsApn1 = part;
		dealLen += part.length;
		
		part = new byte[GprsUser1.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsUser1 = part;
		dealLen += part.length;
		
		part = new byte[GprsUserPwd1.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsUserPwd1 = part;
		dealLen += part.length;
		
		part = new byte[GprsIp1.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsIp1 = part;
		dealLen += part.length;
		
		part = new byte[GprsPort1.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsPort1 = part;
		dealLen += part.length;
		
		part = new byte[GprsApn2.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsApn2 = part;
		dealLen += part.length;
		
		part = new byte[GprsIp2.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsIp2 = part;
		dealLen += part.length;
		
		part = new byte[GprsPort2.length];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		GprsPort2 = part;
		dealLen += part.length;
		
		tmp = new byte[Sunny.length];
		System.arraycopy(buf, dealLen, tmp, 0, tmp.length);
		Sunny = tmp;
	}
}
