/*
 * Holds FSK dialing parameters as byte and short fields and maps them to and from one flat byte
 * buffer through StructInterface. toBytes writes the fields in declaration order into a buffer
 * whose length comes from size(). toBean reads them back in the same order and widths. Single
 * bytes are copied directly. Each short goes through CommonConvert.shortToBytes or bytesToShort,
 * so the byte order within a short is set there. The total is 17 bytes plus the sunny array,
 * rounded up to a multiple of 4. The length of sunny at call time therefore decides both the
 * buffer size and where toBean stops reading.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

/**
 * Fsk拨号设置
 */
public class FskDialSet implements StructInterface
{

	/**
	 * The eight single-byte fields from here through fskSendLevel occupy offsets 0 to 7 of the
	 * serialized form, in declaration order.
	 */
	private byte fskIfCheckPhone;
	private byte fskIfCheckDialTone;
	private byte fskCheckToneTime;
	private byte fskDelayBeforeDial;
	private byte fskDtmfOnTime;
	private byte fskDtmfOffTime;
	private byte fskWaveLostTime;
	private byte fskSendLevel;
	/**
	 * Each of the three shorts takes two bytes, at offsets 8, 10 and 12, and is converted by
	 * CommonConvert in both directions.
	 */
	private short fskFreHight;
	private short fskFreLow;
	private short fskConfig;
	/**
	 * These three bytes land at offsets 14, 15 and 16 and close the 17-byte body that size()
	 * counts before sunny.
	 */
	private byte fskSynSymbols;
	private byte fskMarkSymbols;
	private byte fskSigStandard;
	/**
	 * With these three filler bytes the default layout is 17 + 3 = 20 bytes, already a multiple of
	 * 4. An array of another length changes both size() and how far toBean reads.
	 */
	private byte[] sunny = new byte[3];

	public FskDialSet()
	{	
	}
	
	/**
	 * fsk拨号前是否检测是否有电话：0 不检测 其他 检测（目前默认检测）
	 */
	public byte getFskIfCheckPhone()
	{
		return fskIfCheckPhone;
	}

	/**
	 * fsk拨号前是否检测是否有电话：0 不检测 其他 检测（目前默认检测）
	 */
	public void setFskIfCheckPhone(byte fskIfCheckPhone)
	{
		this.fskIfCheckPhone = fskIfCheckPhone;
	}

	/**
	 * fsk拨号前是否检测拨号音：0 不检测 其他 检测（目前默认检测）
	 */
	public byte getFskIfCheckDialTone()
	{
		return fskIfCheckDialTone;
	}

	/**
	 * fsk拨号前是否检测拨号音：0 不检测 其他 检测（目前默认检测）
	 */
	public void setFskIfCheckDialTone(byte fskIfCheckDialTone)
	{
		this.fskIfCheckDialTone = fskIfCheckDialTone;
	}

	/**
	 * 侦听拨号音时间：0 不侦听，直接拨号
	 */
	public byte getFskCheckToneTime()
	{
		return fskCheckToneTime;
	}

	/**
	 * 侦听拨号音时间：0 不侦听，直接拨号
	 */
	public void setFskCheckToneTime(byte fskCheckToneTime)
	{
		this.fskCheckToneTime = fskCheckToneTime;
	}

	/**
	 * 拨号前延时：0默认 100ms
	 */
	public byte getFskDelayBeforeDial()
	{
		return fskDelayBeforeDial;
	}

	/**
	 * 拨号前延时：0默认 100ms
	 */
	public void setFskDelayBeforeDial(byte fskDelayBeforeDial)
	{
		this.fskDelayBeforeDial = fskDelayBeforeDial;
	}

	/**
	 * DTMF音频时间：0默认 100ms
	 */
	public byte getFskDtmfOnTime()
	{
		return fskDtmfOnTime;
	}

	/**
	 * DTMF音频时间：0默认 100ms
	 */
	public void setFskDtmfOnTime(byte fskDtmfOnTime)
	{
		this.fskDtmfOnTime = fskDtmfOnTime;
	}

	/**
	 * DMTF静音时间：0默认 100ms
	 */
	public byte getFskDtmfOffTime()
	{
		return fskDtmfOffTime;
	}

	/**
	 * DMTF静音时间：0默认 100ms
	 */
	public void setFskDtmfOffTime(byte fskDtmfOffTime)
	{
		this.fskDtmfOffTime = fskDtmfOffTime;
	}

	/**
	 * 拨号侦听到拨号音后，音频消失时间方式拨错：目前不用,默认500ms
	 */
	public byte getFskWaveLostTime()
	{
		return fskWaveLostTime;
	}

	/**
	 * 拨号侦听到拨号音后，音频消失时间方式拨错：目前不用,默认500ms
	 */
	public void setFskWaveLostTime(byte fskWaveLostTime)
	{
		this.fskWaveLostTime = fskWaveLostTime;
	}

	/**
	 * fsk信号发送电平：默认0
	 */
	public byte getFskSendLevel()
	{
		return fskSendLevel;
	}

	/**
	 * fsk信号发送电平：默认0
	 */
	public void setFskSendLevel(byte fskSendLevel)
	{
		this.fskSendLevel = fskSendLevel;
	}

	/**
	 * 1200 (mark)
	 */
	public short getFskFreHight()
	{
		return fskFreHight;
	}

	/**
	 * 1200 (mark)
	 */
	public void setFskFreHight(short fskFreHight)
	{
		this.fskFreHight = fskFreHight;
	}

	/**
	 * 2200 (space)
	 */
	public short getFskFreLow()
	{
		return fskFreLow;
	}

	/**
	 * 2200 (space)
	 */
	public void setFskFreLow(short fskFreLow)
	{
		this.fskFreLow = fskFreLow;
	}

	/**
	 * 零电平发送： eCrcBasic-0; eErcAddition-1; eErcUncheck-2; eErcExclusive - 3;
	 */
	public short getFskConfig()
	{
		return fskConfig;
	}

	/**
	 * 零电平发送： eCrcBasic-0; eErcAddition-1; eErcUncheck-2; eErcExclusive - 3;
	 */
	public void setFskConfig(short fskConfig)
	{
		this.fskConfig = fskConfig;
	}

	/**
	 * 同步码个数：一般为6个
	 */
	public byte getFskSynSymbols()
	{
		return fskSynSymbols;
	}

	/**
	 * 同步码个数：一般为6个
	 */
	public void setFskSynSymbols(byte fskSynSymbols)
	{
		this.fskSynSymbols = fskSynSymbols;
	}

	/**
	 * mark符数：一般为16个
	 */
	public byte getFskMarkSymbols()
	{
		return fskMarkSymbols;
	}

	/**
	 * mark符数：一般为16个
	 */
	public void setFskMarkSymbols(byte fskMarkSymbols)
	{
		this.fskMarkSymbols = fskMarkSymbols;
	}

	/**
	 * fsk拨号的拨号方式：特殊电话才用，地方给每家申请过的那种,0 未申请 1已经申请了
	 */
	public byte getFskSigStandard()
	{
		return fskSigStandard;
	}

	/**
	 * fsk拨号的拨号方式：特殊电话才用，地方给每家申请过的那种,0 未申请 1已经申请了
	 */
	public void setFskSigStandard(byte fskSigStandard)
	{
		this.fskSigStandard = fskSigStandard;
	}

	/**
	 * 对齐
	 */
	public byte[] getSunny()
	{
		return sunny;
	}

	/**
	 * 对齐
	 */
	public void setSunny(byte[] sunny)
	{
		// Stores the caller's array itself, so its length sets the tail length used by size(),
		// toBytes and toBean. A null here makes all three throw NullPointerException when they
		// read its length.
		this.sunny = sunny;
	}

	@Override
	public byte[] toBytes()
	{
		// The buffer length comes from size(), so it already includes any padding and starts out
		// all zero.
		byte[] buf = new byte[size()];
		byte[] part = null;
		int dealLen = 0;
		
		part = new byte[]{fskIfCheckPhone};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskIfCheckDialTone};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskCheckToneTime};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskDelayBeforeDial};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskDtmfOnTime};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskDtmfOffTime};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskWaveLostTime};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskSendLevel};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		// The offset moves by a fixed 2 to stay in step with the two bytes per short that size()
		// and toBean assume.
		part = CommonConvert.shortToBytes(fskFreHight);
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += 2;
		
		part = CommonConvert.shortToBytes(fskFreLow);
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += 2;
		
		part = CommonConvert.shortToBytes(fskConfig);
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += 2;
		
		part = new byte[]{fskSynSymbols};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskMarkSymbols};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		part = new byte[]{fskSigStandard};
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;
		
		// Sunny is written at offset 17; with the default three bytes the write ends at offset 20.
		part = sunny;
		byte[] tmp = new byte[part.length];
		System.arraycopy(part, 0, buf, dealLen, part.length);
		dealLen += part.length;

		// pad to a 4-byte boundary
		int less = dealLen % 4;
		// With dealLen 20 the remainder is 0 and nothing is added. With a 4-byte sunny, dealLen is
		// 21, so 3 zero bytes fill up to the 24 that size() allocated.
		if(less != 0)
		{
			tmp = new byte[4 - less];
			System.arraycopy(tmp, 0, buf, dealLen, tmp.length);
		}
		
		return buf;
	}

	@Override
	public int size() 
	{
		// The 17 counts the eight single bytes, the three two-byte shorts and the three later
		// single bytes. The sum is rounded up to the next multiple of 4: 17 + 3 = 20 stays 20,
		// while 17 + 5 = 22 becomes 24.
		int temp = 17 + sunny.length;
		int less = temp % 4;
		if(less != 0)
		{
			temp += (4 - less);
		}
		return temp;
	}

	@Override
	public void toBean(byte[] buf)
	{
		// Fields are read in the same order and widths as toBytes. buf needs at least 17 +
		// sunny.length bytes, or System.arraycopy throws IndexOutOfBoundsException. Any bytes
		// after that, such as padding, are ignored.
		int dealLen = 0;
		byte[] tmp = null;
		byte[] part = null;
		
		part = new byte[1];
		System.arraycopy(buf, 0, part, 0, part.length);
		fskIfCheckPhone = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskIfCheckDialTone = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskCheckToneTime = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskDelayBeforeDial = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskDtmfOnTime = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskDtmfOffTime = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskWaveLostTime = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskSendLevel = part[0];
		dealLen += part.length;
		
		// The two bytes at offset 8 become the short through CommonConvert, the reverse of the
		// shortToBytes step in toBytes.
		part = new byte[2];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskFreHight = CommonConvert.bytesToShort(part);
		dealLen += 2;
		
		part = new byte[2];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskFreLow = CommonConvert.bytesToShort(part);
		dealLen += 2;
		
		part = new byte[2];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskConfig = CommonConvert.bytesToShort(part);
		dealLen += 2;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskSynSymbols = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskMarkSymbols = part[0];
		dealLen += part.length;
		
		part = new byte[1];
		System.arraycopy(buf, dealLen, part, 0, part.length);
		fskSigStandard = part[0];
		dealLen += part.length;
		
		// The tail length comes from the current sunny array, not from buf. A new array replaces
		// the old one, so an array handed out earlier by getSunny no longer reflects this object.
		tmp = new byte[sunny.length];
		System.arraycopy(buf, dealLen, tmp, 0, tmp.length);
		sunny = tmp;
	}
}
