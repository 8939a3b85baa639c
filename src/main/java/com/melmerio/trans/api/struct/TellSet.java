/*
 * Holds a telephone settings record as fixed-width byte arrays and single bytes, and maps it to
 * and from a flat layout. The layout is OutLine 7, LocalCode 7, IP1 20 and IP2 20, then six
 * one-byte settings, 60 bytes in all. Since 60 is already a multiple of four, the default arrays
 * get no padding. toBytes, size and toBean all take array lengths from the current field arrays,
 * so an array replaced through a setter changes the layout for all three.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

/**
 * 电话设置
 *
 */
public class TellSet implements StructInterface {
	/*
     *外线编号
     */
    private byte[] OutLine = new byte[7];
    /*
     *本地区号
     */
    private byte[] LocalCode = new byte[7];
    /*
     *服务器IP1
     */
    private byte[] IP1 = new byte[20];
    /*
     *服务器IP2
     */
    private byte[] IP2 = new byte[20];
    /*
     *按键音标志
     */
    private byte KeyVoice;
    /*
     *LCD对比度
     */
    private byte LcdContract;
    /*
     *铃声选择
     */
    private byte RingNum;
    /*
     *音量
     */
    private byte VOLUME;
    /*
     *本地收号格式选择
     */
    private byte CidFormat;
    /*
     *扬声器音量
     */
    private byte SpkVoi;


	public byte[] getOutLine() {
		return OutLine;
	}

	/**
	 * Stores the caller's array itself, and its length becomes the OutLine width used by size,
	 * toBytes and toBean.
	 */
	public void setOutLine(byte[] outLine) {
		OutLine = outLine;
	}

	public byte[] getLocalCode() {
		return LocalCode;
	}

	public void setLocalCode(byte[] localCode) {
		LocalCode = localCode;
	}

	public byte[] getIP1() {
		return IP1;
	}

	public void setIP1(byte[] iP1) {
		IP1 = iP1;
	}

	public byte[] getIP2() {
		return IP2;
	}

	public void setIP2(byte[] iP2) {
		IP2 = iP2;
	}

	public byte getKeyVoice() {
		return KeyVoice;
	}

	public void setKeyVoice(byte keyVoice) {
		KeyVoice = keyVoice;
	}

	public byte getLcdContract() {
		return LcdContract;
	}

	public void setLcdContract(byte lcdContract) {
		LcdContract = lcdContract;
	}

	public byte getRingNum() {
		return RingNum;
	}

	public void setRingNum(byte ringNum) {
		RingNum = ringNum;
	}

	public byte getVOLUME() {
		return VOLUME;
	}

	public void setVOLUME(byte vOLUME) {
		VOLUME = vOLUME;
	}

	public byte getCidFormat() {
		return CidFormat;
	}

	public void setCidFormat(byte cidFormat) {
		CidFormat = cidFormat;
	}

	public byte getSpkVoi() {
		return SpkVoi;
	}

	public void setSpkVoi(byte spkVoi) {
		SpkVoi = spkVoi;
	}

	/**
	 * Copies the arrays byte for byte in declaration order, then the six single bytes. With the
	 * default arrays the offsets are OutLine 0, LocalCode 7, IP1 14, IP2 34, KeyVoice 54,
	 * LcdContract 55, RingNum 56, VOLUME 57, CidFormat 58 and SpkVoi 59.
	 */
	public byte[] toBytes() {
		byte[] iReturn = new byte[size()];
		byte[] buf = null;
		int offset = 0;
		do{
			buf = new byte[OutLine.length];
			// buf now refers to the field's own array, not a copy, and arraycopy only reads from
			// it.
			buf = OutLine;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[LocalCode.length];
			buf = LocalCode;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[IP1.length];
			buf = IP1;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[IP2.length];
			buf = IP2;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = KeyVoice;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = LcdContract;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = RingNum;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = VOLUME;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = CidFormat;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = SpkVoi;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			// Rounds the written length up to a multiple of four. If OutLine were set to a 9-byte
			// array, the total would be 62, mod 2, and two zero bytes would follow for a length of
			// 64.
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
	 * Must mirror toBytes field by field: a field added to one and not the other makes the
	 * allocated buffer length differ from what is written.
	 */
	public int size() {
		int iReturn = 0;
		iReturn +=OutLine.length;
		iReturn +=LocalCode.length;
		iReturn +=IP1.length;
		iReturn +=IP2.length;
		iReturn +=1;
		iReturn +=1;
		iReturn +=1;
		iReturn +=1;
		iReturn +=1;
		iReturn +=1;
		int mod = iReturn % 4;
	    if (mod != 0) {
	    	iReturn += (4 - mod);
	    }
		return iReturn;
	}

	/**
	 * Reads the same layout as toBytes, so with the default arrays the input must hold at least 60
	 * bytes; any trailing padding is not read.
	 */
	public void toBean(byte[] bytes) {
		byte[] buf = null;
		int offset = 0;
		
			buf = new byte[OutLine.length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			// The field is replaced by the new array rather than filled in place. An array a
			// caller obtained earlier from getOutLine therefore no longer reflects the field.
			OutLine = buf;
			offset +=buf.length;
			
			buf = new byte[LocalCode.length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			LocalCode = buf;
			offset +=buf.length;
			
			buf = new byte[IP1.length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			IP1 = buf;
			offset +=buf.length;
			
			buf = new byte[IP2.length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			IP2 = buf;
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			KeyVoice = buf[0];
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			LcdContract = buf[0];
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			RingNum = buf[0];
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			VOLUME = buf[0];
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			CidFormat = buf[0];
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SpkVoi = buf[0];
			offset +=buf.length;
	}

}
