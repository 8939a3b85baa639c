/*
 * Holds twelve telephone settings as strings and converts them to and from a byte array through
 * the StructInterface methods. toBytes allocates exactly size() bytes, writes each field's
 * CommonConvert.StringToBytes output in declaration order, and leaves zero bytes up to a multiple
 * of four. toBean reads back into the same fields and takes each read length from the field's
 * current value. All three conversion methods dereference every field, and fields start out null,
 * so each must be set to a string before any of them is called.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

/**
 * 电话属性结构
 *
 */
public class TelList implements StructInterface {
	 /*
     *外线编号
     */
    private String OutLine;
    /*
     *本地区号
     */
    private String LocalCode;
    /*
     *服务器IP1
     */
    private String IP1;
    /*
     *服务器IP2
     */
    private String IP2;
    /*
     *按键音标志
     */
    private String KeyVoice;
    /*
     *LCD对比度
     */
    private String LcdContract;
    /*
     *铃声选择
     */
    private String RingNum;
    /*
     *音量
     */
    private String VOLUME;
    /*
     *本地收号格式选择
     */
    private String CidFormat;
    /*
     *扬声器音量
     */
    private String SpkVoi;
    /*
     *护听电话号码
     */
    private String SpeakTelNum;
    /*
     *设置标志
     */
    private String SETFLAG;


	public String getOutLine() {
		return OutLine;
	}

	public void setOutLine(String outLine) {
		OutLine = outLine;
	}

	public String getLocalCode() {
		return LocalCode;
	}

	public void setLocalCode(String localCode) {
		LocalCode = localCode;
	}

	public String getIP1() {
		return IP1;
	}

	public void setIP1(String iP1) {
		IP1 = iP1;
	}

	public String getIP2() {
		return IP2;
	}

	public void setIP2(String iP2) {
		IP2 = iP2;
	}

	public String getKeyVoice() {
		return KeyVoice;
	}

	public void setKeyVoice(String keyVoice) {
		KeyVoice = keyVoice;
	}

	public String getLcdContract() {
		return LcdContract;
	}

	public void setLcdContract(String lcdContract) {
		LcdContract = lcdContract;
	}

	public String getRingNum() {
		return RingNum;
	}

	public void setRingNum(String ringNum) {
		RingNum = ringNum;
	}

	public String getVOLUME() {
		return VOLUME;
	}

	public void setVOLUME(String vOLUME) {
		VOLUME = vOLUME;
	}

	public String getCidFormat() {
		return CidFormat;
	}

	public void setCidFormat(String cidFormat) {
		CidFormat = cidFormat;
	}

	public String getSpkVoi() {
		return SpkVoi;
	}

	public void setSpkVoi(String spkVoi) {
		SpkVoi = spkVoi;
	}

	public String getSpeakTelNum() {
		return SpeakTelNum;
	}

	public void setSpeakTelNum(String speakTelNum) {
		SpeakTelNum = speakTelNum;
	}

	public String getSETFLAG() {
		return SETFLAG;
	}

	public void setSETFLAG(String sETFLAG) {
		SETFLAG = sETFLAG;
	}

	/**
	 * Fields are written back to back with no separators or length prefixes, so a reader must know
	 * each field's length in advance. offset advances by each field's converted byte count.
	 */
	public byte[] toBytes() {
		byte[] iReturn = new byte[size()];
		byte[] buf = null;
		int offset = 0;
		do{
			buf = new byte[OutLine.getBytes().length];
			buf = CommonConvert.StringToBytes(OutLine);
			// Copies at the running offset. If the converted bytes of all fields together exceed
			// the character count that size() allocated, System.arraycopy throws
			// IndexOutOfBoundsException.
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[LocalCode.getBytes().length];
			buf = CommonConvert.StringToBytes(LocalCode);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[IP1.getBytes().length];
			buf = CommonConvert.StringToBytes(IP1);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[IP2.getBytes().length];
			buf = CommonConvert.StringToBytes(IP2);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[KeyVoice.getBytes().length];
			buf = CommonConvert.StringToBytes(KeyVoice);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[LcdContract.getBytes().length];
			buf = CommonConvert.StringToBytes(LcdContract);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[RingNum.getBytes().length];
			buf = CommonConvert.StringToBytes(RingNum);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[VOLUME.getBytes().length];
			buf = CommonConvert.StringToBytes(VOLUME);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[CidFormat.getBytes().length];
			buf = CommonConvert.StringToBytes(CidFormat);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[SpkVoi.getBytes().length];
			buf = CommonConvert.StringToBytes(SpkVoi);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[SpeakTelNum.getBytes().length];
			buf = CommonConvert.StringToBytes(SpeakTelNum);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[SETFLAG.getBytes().length];
			buf = CommonConvert.StringToBytes(SETFLAG);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			// Pads to a four-byte boundary. With 45 bytes written, mod is 1 and three zero bytes
			// follow, giving 48, the same total size() returns for that content.
			int mod = offset % 4;
		    if (mod != 0){
		        buf = new byte[4 - mod];
		        System.arraycopy(buf, 0, iReturn, offset, buf.length);
		        offset += buf.length;
		    }
		    offset = 0;
		}while(false);
		return iReturn;
	}

	/**
	 * Counts characters with String.length(), not encoded bytes, and any null field throws
	 * NullPointerException.
	 */
	public int size() {
		int iReturn = 0;
		iReturn +=OutLine.length();
		iReturn +=LocalCode.length();
		iReturn +=IP1.length();
		iReturn +=IP2.length();
		iReturn +=KeyVoice.length();
		iReturn +=LcdContract.length();
		iReturn +=RingNum.length();
		iReturn +=VOLUME.length();
		iReturn +=CidFormat.length();
		iReturn +=SpkVoi.length();
		iReturn +=SpeakTelNum.length();
		iReturn +=SETFLAG.length();
		// Rounds up to a multiple of four. Field lengths summing to 30 give mod 2 and a size of
		// 32, while a sum of 32 gives mod 0 and stays 32.
		int mod = iReturn % 4;
	    if (mod != 0) {
	    	iReturn += (4 - mod);
	    }
		return iReturn;
	}

	/**
	 * Overwrites each field with a string decoded from the input. The number of bytes read is the
	 * field's current getBytes() length, so a field holding "010" reads three bytes, and a field
	 * still null throws NullPointerException. Because the read length comes from the old value,
	 * toBean is meant for a bean already filled with values of the expected widths.
	 */
	public void toBean(byte[] bytes) {
		byte[] buf = null;
		int offset = 0;
		
			// each field is read from its own 4-byte slot
			buf = new byte[OutLine.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			OutLine = CommonConvert.BytesToString(buf);
			// The advance is a fixed four whatever length was just read, so the twelve fields
			// start at offsets 0, 4, 8 and so on up to 44.
			offset +=4;
			
			buf = new byte[LocalCode.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			LocalCode = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[IP1.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			IP1 = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[IP2.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			IP2 = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[KeyVoice.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			KeyVoice = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[LcdContract.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			LcdContract = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[RingNum.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			RingNum = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[VOLUME.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			VOLUME = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[CidFormat.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			CidFormat = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[SpkVoi.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SpkVoi = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[SpeakTelNum.getBytes().length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SpeakTelNum = CommonConvert.BytesToString(buf);
			offset +=4;
			
			buf = new byte[SETFLAG.getBytes().length];
			// SETFLAG is read from offset 44 and nothing follows it, so offset is not advanced.
			// The input must hold at least 44 plus SETFLAG's byte length entries, or
			// System.arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SETFLAG = CommonConvert.BytesToString(buf);
		
	}

}
