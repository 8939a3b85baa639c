/*
 * Holds a set of dial and link settings as single-byte fields, a baud value and a trailing byte
 * array, and converts them to and from a fixed byte layout through the StructInterface methods.
 * toBytes writes the fields in declaration order into an array sized by size(), and toBean reads
 * them back in the same order. Both depend on size() and the current length of sunny agreeing, so
 * any change to field order or width must be made in all three methods at once.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class HdlcSet implements StructInterface{
	/**
	 * Offsets 0 through 10 of the layout hold the eleven single-byte fields from dialMode to
	 * sendLevel, one byte each in declaration order.
	 */
	public byte dialMode;
	public byte linkType;
	public byte ifCheckPhone;
	public byte ifCheckDialTone;
	public byte checkToneTime;
	public byte delayBeforeDial;
	public byte dtmfOnTime;
	public byte dtmfOffTime;
	public byte waveLostTime;
	public byte idleTime;
	public byte sendLevel;
	/**
	 * Although declared as a long, it takes four bytes in the layout, at offsets 11 to 14; size()
	 * and toBean both count it as four bytes.
	 */
	public long baud;
	/**
	 * asyncFormat and holdHandTime follow baud at offsets 15 and 16.
	 */
	public byte asyncFormat;
	public byte holdHandTime;
	/**
	 * The layout does not fix its length. size(), toBytes and toBean all use the current array
	 * length, so replacing it through setSunny with a longer or shorter array changes the record
	 * size.
	 */
	public byte sunny[];
	public byte getDialMode() {
		return dialMode;
	}
	public void setDialMode(byte dialMode) {
		this.dialMode = dialMode;
	}
	public byte getLinkType() {
		return linkType;
	}
	public void setLinkType(byte linkType) {
		this.linkType = linkType;
	}
	public byte getIfCheckPhone() {
		return ifCheckPhone;
	}
	public void setIfCheckPhone(byte ifCheckPhone) {
		this.ifCheckPhone = ifCheckPhone;
	}
	public byte getIfCheckDialTone() {
		return ifCheckDialTone;
	}
	public void setIfCheckDialTone(byte ifCheckDialTone) {
		this.ifCheckDialTone = ifCheckDialTone;
	}
	public byte getCheckToneTime() {
		return checkToneTime;
	}
	public void setCheckToneTime(byte checkToneTime) {
		this.checkToneTime = checkToneTime;
	}
	public byte getDelayBeforeDial() {
		return delayBeforeDial;
	}
	public void setDelayBeforeDial(byte delayBeforeDial) {
		this.delayBeforeDial = delayBeforeDial;
	}
	public byte getDtmfOnTime() {
		return dtmfOnTime;
	}
	public void setDtmfOnTime(byte dtmfOnTime) {
		this.dtmfOnTime = dtmfOnTime;
	}
	public byte getDtmfOffTime() {
		return dtmfOffTime;
	}
	public void setDtmfOffTime(byte dtmfOffTime) {
		this.dtmfOffTime = dtmfOffTime;
	}
	public byte getWaveLostTime() {
		return waveLostTime;
	}
	public void setWaveLostTime(byte waveLostTime) {
		this.waveLostTime = waveLostTime;
	}
	public byte getIdleTime() {
		return idleTime;
	}
	public void setIdleTime(byte idleTime) {
		this.idleTime = idleTime;
	}
	public byte getSendLevel() {
		return sendLevel;
	}
	public void setSendLevel(byte sendLevel) {
		this.sendLevel = sendLevel;
	}
	public long getBaud() {
		return baud;
	}
	public void setBaud(long baud) {
		this.baud = baud;
	}
	public byte getAsyncFormat() {
		return asyncFormat;
	}
	public void setAsyncFormat(byte asyncFormat) {
		this.asyncFormat = asyncFormat;
	}
	public byte getHoldHandTime() {
		return holdHandTime;
	}
	public void setHoldHandTime(byte holdHandTime) {
		this.holdHandTime = holdHandTime;
	}
	public byte[] getSunny() {
		return sunny;
	}
	/**
	 * Accepts any length. A null array makes size(), toBytes and toBean throw NullPointerException
	 * when they read its length.
	 */
	public void setSunny(byte[] sunny) {
		this.sunny = sunny;
	}
	/**
	 * Three bytes of sunny bring the record to 17 + 3 = 20 bytes, already a multiple of four, so
	 * by default no padding is added.
	 */
	public HdlcSet(){
		this.sunny = new byte[3];
	}
	
	@Override
	public byte[] toBytes() {
		int i = 0;
		// The buffer is allocated from size(), so it already has its padded length and every later
		// copy must land within it.
		byte b_arr[] = new byte[this.size()];
		
		byte tmp_dialMode[] = new byte[]{this.dialMode};
		System.arraycopy(tmp_dialMode, 0, b_arr, i, tmp_dialMode.length);
		i += tmp_dialMode.length;
		
		byte tmp_linkType[] = new byte[]{this.linkType};
		System.arraycopy(tmp_linkType, 0, b_arr, i, tmp_linkType.length);
		i += tmp_linkType.length;
		
		byte tmp_ifCheckPhone[] = new byte[]{this.ifCheckPhone};
		System.arraycopy(tmp_ifCheckPhone, 0, b_arr, i, tmp_ifCheckPhone.length);
		i += tmp_ifCheckPhone.length;
		
		byte tmp_ifCheckDialTone[] = new byte[]{this.ifCheckDialTone};
		System.arraycopy(tmp_ifCheckDialTone, 0, b_arr, i, tmp_ifCheckDialTone.length);
		i += tmp_ifCheckDialTone.length;
		
		byte tmp_checkToneTime[] = new byte[]{this.checkToneTime};
		System.arraycopy(tmp_checkToneTime, 0, b_arr, i, tmp_checkToneTime.length);
		i += tmp_checkToneTime.length;
		
		byte tmp_delayBeforeDial[] = new byte[]{this.delayBeforeDial};
		System.arraycopy(tmp_delayBeforeDial, 0, b_arr, i, tmp_delayBeforeDial.length);
		i += tmp_delayBeforeDial.length;
		
		byte tmp_dtmfOnTime[] = new byte[]{this.dtmfOnTime};
		System.arraycopy(tmp_dtmfOnTime, 0, b_arr, i, tmp_dtmfOnTime.length);
		i += tmp_dtmfOnTime.length;
		
		byte tmp_dtmfOffTime[] = new byte[]{this.dtmfOffTime};
		System.arraycopy(tmp_dtmfOffTime, 0, b_arr, i, tmp_dtmfOffTime.length);
		i += tmp_dtmfOffTime.length;
		
		byte tmp_waveLostTime[] = new byte[]{this.waveLostTime};
		System.arraycopy(tmp_waveLostTime, 0, b_arr, i, tmp_waveLostTime.length);
		i += tmp_waveLostTime.length;
		
		byte tmp_idleTime[] = new byte[]{this.idleTime};
		System.arraycopy(tmp_idleTime, 0, b_arr, i, tmp_idleTime.length);
		i += tmp_idleTime.length;
		
		byte tmp_sendLevel[] = new byte[]{this.sendLevel};
		System.arraycopy(tmp_sendLevel, 0, b_arr, i, tmp_sendLevel.length);
		i += tmp_sendLevel.length;
		
		// The offset advances by a fixed 4 rather than by tmp_baud.length, matching the four bytes
		// that size() counts and toBean reads for baud.
		byte tmp_baud[] = CommonConvert.longToBytes(this.baud);
		System.arraycopy(tmp_baud, 0, b_arr, i, tmp_baud.length);
		i += 4;
		
		byte tmp_asyncFormat[] = new byte[]{this.asyncFormat};
		System.arraycopy(tmp_asyncFormat, 0, b_arr, i, tmp_asyncFormat.length);
		i += tmp_asyncFormat.length;
		
		byte tmp_holdHandTime[] = new byte[]{this.holdHandTime};
		System.arraycopy(tmp_holdHandTime, 0, b_arr, i, tmp_holdHandTime.length);
		i += tmp_holdHandTime.length;
		
		byte tmp_sunny[] = new byte[sunny.length];
		// sunny fills the record from offset 17 onward, three bytes by default.
		System.arraycopy(sunny, 0, b_arr, i, sunny.length);
		i += sunny.length;
		
		// Pads with zero bytes to the next multiple of four. For example, a five-byte sunny gives
		// i = 22, so 4 - 22 % 4 = 2 zero bytes bring it to 24. The new array is zero-filled and
		// b_arr already ends in zeros, so the copy only moves the offset forward.
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			System.arraycopy(temp, 0, b_arr, i, temp.length);
			i += temp.length; 
		}	
		
		return b_arr;
	}

	@Override
	public int size() {
		int i = 0;
		// 17 is the fixed part: eleven single-byte fields, four bytes for baud, and one byte each
		// for asyncFormat and holdHandTime.
		i += 17;
		i += sunny.length;
		// Rounds up to a multiple of four by the same rule as toBytes, which keeps the two in
		// step; with the default 17 + 3 = 20, nothing is added.
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		return i;
	}

	@Override
	public void toBean(byte[] b_arr) {
		int i = 0;
		byte tmp_dialMode[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_dialMode, 0, tmp_dialMode.length);
		this.dialMode = tmp_dialMode[0];
		i += tmp_dialMode.length;
		
		byte tmp_linkType[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_linkType, 0, tmp_linkType.length);
		this.linkType = tmp_linkType[0];
		i += tmp_linkType.length;
		
		byte tmp_ifCheckPhone[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_ifCheckPhone, 0, tmp_ifCheckPhone.length);
		this.ifCheckPhone = tmp_ifCheckPhone[0];
		i += tmp_ifCheckPhone.length;
		
		byte tmp_ifCheckDialTone[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_ifCheckDialTone, 0, tmp_ifCheckDialTone.length);
		this.ifCheckDialTone = tmp_ifCheckDialTone[0];
		i += tmp_ifCheckDialTone.length;
		
		byte tmp_checkToneTime[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_checkToneTime, 0, tmp_checkToneTime.length);
		this.checkToneTime = tmp_checkToneTime[0];
		i += tmp_checkToneTime.length;
		
		byte tmp_delayBeforeDial[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_delayBeforeDial, 0, tmp_delayBeforeDial.length);
		this.delayBeforeDial = tmp_delayBeforeDial[0];
		i += tmp_delayBeforeDial.length;
		
		byte tmp_dtmfOnTime[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_dtmfOnTime, 0, tmp_dtmfOnTime.length);
		this.dtmfOnTime = tmp_dtmfOnTime[0];
		i += tmp_dtmfOnTime.length;
		
		byte tmp_dtmfOffTime[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_dtmfOffTime, 0, tmp_dtmfOffTime.length);
		this.dtmfOffTime = tmp_dtmfOffTime[0];
		i += tmp_dtmfOffTime.length;
		
		byte tmp_waveLostTime[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_waveLostTime, 0, tmp_waveLostTime.length);
		this.waveLostTime = tmp_waveLostTime[0];
		i += tmp_waveLostTime.length;
		
		byte tmp_idleTime[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_idleTime, 0, tmp_idleTime.length);
		this.idleTime = tmp_idleTime[0];
		i += tmp_idleTime.length;
		
		byte tmp_sendLevel[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_sendLevel, 0, tmp_sendLevel.length);
		this.sendLevel = tmp_sendLevel[0];
		i += tmp_sendLevel.length;
		
		// Reads exactly four bytes at offset 11 and widens them to a long through CommonConvert.
		byte tmp_baud[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_baud, 0, tmp_baud.length);
		this.baud = CommonConvert.bytesToLong(tmp_baud);
		i += tmp_baud.length;
		
		byte tmp_asyncFormat[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_asyncFormat, 0, tmp_asyncFormat.length);
		this.asyncFormat = tmp_asyncFormat[0];
		i += tmp_asyncFormat.length;
		
		byte tmp_holdHandTime[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_holdHandTime, 0, tmp_holdHandTime.length);
		this.holdHandTime = tmp_holdHandTime[0];
		i += tmp_holdHandTime.length;
		
		// The number of bytes read for sunny comes from the length of the array the object already
		// holds, not from anything in b_arr, so that length must be right before this call; the
		// result replaces the old array.
		byte tmp_sunny[] = new byte[this.sunny.length];
		System.arraycopy(b_arr, i, tmp_sunny, 0, tmp_sunny.length);
		this.sunny = tmp_sunny;
		i += tmp_sunny.length;
	}
	
}
