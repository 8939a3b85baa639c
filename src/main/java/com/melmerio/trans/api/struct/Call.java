/*
 * Serializes a call record as a flat byte layout: a flag byte, PhoneNumDis (61), PhoneNum (61),
 * PhoneName (20), DataTime (10), then the nested TellSet bytes, padded with zeros to a multiple of
 * 4. size, toBytes and toBean must walk the fields in this same order. The nested TellSet's size()
 * decides how many bytes it takes.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class Call implements StructInterface {
	private byte Flag;
	private byte[] PhoneNumDis = new byte[61];
	private byte[] PhoneNum = new byte[61];
	private byte[] PhoneName = new byte[20];
	private byte[] DataTime = new byte[10];
	private TellSet SetTell = new TellSet();
	public byte getFlag() {
		return Flag;
	}
	public void setFlag(byte value) {
		this.Flag = value;
	}
	/**
	 * The getters return the stored arrays themselves, so edits by callers change what toBytes
	 * writes.
	 */
	public byte[] getPhoneNumDis() {
		return PhoneNumDis;
	}
	/**
	 * The setters keep the caller's array as given; size() and the layout follow its length, so an
	 * array of another length shifts every later field.
	 */
	public void setPhoneNumDis(byte[] value) {
		this.PhoneNumDis = value;
	}
	public byte[] getPhoneNum() {
		return PhoneNum;
	}
	public void setPhoneNum(byte[] value) {
		this.PhoneNum = value;
	}
	public byte[] getPhoneName() {
		return PhoneName;
	}
	public void setPhoneName(byte[] value) {
		this.PhoneName = value;
	}
	public byte[] getDataTime() {
		return DataTime;
	}
	public void setDataTime(byte[] value) {
		this.DataTime = value;
	}
	public TellSet getSetTell() {
		return SetTell;
	}
	public void setSetTell(TellSet value) {
		this.SetTell = value;
	}
	
	@Override
	public byte[] toBytes() {
		byte[] buf = new byte[size()];
		int offset = 0;
		
		byte[] b_Flag = new byte[]{Flag};
		System.arraycopy(b_Flag, 0, buf, offset, b_Flag.length);
		offset += b_Flag.length;
		
		byte[] b_PhoneNumDis = new byte[PhoneNumDis.length];
		System.arraycopy(PhoneNumDis, 0, buf, offset, b_PhoneNumDis.length);
		offset += b_PhoneNumDis.length;
		
		byte[] b_PhoneNum = new byte[PhoneNum.length];
		System.arraycopy(PhoneNum, 0, buf, offset, b_PhoneNum.length);
		offset += b_PhoneNum.length;
		
		byte[] b_PhoneName = new byte[PhoneName.length];
		System.arraycopy(PhoneName, 0, buf, offset, b_PhoneName.length);
		offset += b_PhoneName.length;
		
		byte[] b_DataTime = new byte[DataTime.length];
		System.arraycopy(DataTime, 0, buf, offset, b_DataTime.length);
		offset += b_DataTime.length;
		
		// The pre-sized array is replaced by what toBytes returns, and the length of that result
		// sets how far offset moves.
		byte[] b_SetTell = new byte[SetTell.size()];
		b_SetTell = SetTell.toBytes();
		System.arraycopy(b_SetTell, 0, buf, offset, b_SetTell.length);
		offset += b_SetTell.length;

		// Worked example: the fixed fields take 153 bytes, so with a 12-byte TellSet the total is
		// 165, which leaves 1, and 3 zero bytes bring it to 168.
		int left = offset % 4;
		if(left != 0) {
			byte[] reserv = new byte[4 - left];
			System.arraycopy(reserv, 0, buf, offset, reserv.length);
			offset += reserv.length;
		}	
		return buf;
	}

	@Override
	public int size() {
		int i = 0;
		i += 1;
		i += PhoneNumDis.length;
		i += PhoneNum.length;
		i += PhoneName.length;
		i += DataTime.length;
		i += SetTell.size();
		// Must match the padding in toBytes, because buf is allocated from this value.
		int left = i % 4;
		if(left != 0) {
			i += (4 - left);
		}	
		return i;
	}

	@Override
	public void toBean(byte[] data) {
		// There is no null or length check: data shorter than 153 plus SetTell.size() bytes makes
		// System.arraycopy throw, after the earlier fields have already been replaced.
		int offset = 0;
		
		byte[] b_Flag = new byte[1];
		System.arraycopy(data, offset, b_Flag, 0, b_Flag.length);
		Flag = b_Flag[0];
		offset += b_Flag.length;
		
		// Each array field is replaced by a new array of its current length, not filled in place.
		byte[] b_PhoneNumDis = new byte[PhoneNumDis.length];
		System.arraycopy(data, offset, b_PhoneNumDis, 0, b_PhoneNumDis.length);
		PhoneNumDis = b_PhoneNumDis;
		offset += b_PhoneNumDis.length;
		
		byte[] b_PhoneNum = new byte[PhoneNum.length];
		System.arraycopy(data, offset, b_PhoneNum, 0, b_PhoneNum.length);
		PhoneNum = b_PhoneNum;
		offset += b_PhoneNum.length;
		
		byte[] b_PhoneName = new byte[PhoneName.length];
		System.arraycopy(data, offset, b_PhoneName, 0, b_PhoneName.length);
		PhoneName = b_PhoneName;
		offset += b_PhoneName.length;
		
		byte[] b_DataTime = new byte[DataTime.length];
		System.arraycopy(data, offset, b_DataTime, 0, b_DataTime.length);
		DataTime = b_DataTime;
		offset += b_DataTime.length;
		
		// The nested TellSet is decoded in place, and trailing pad bytes are never read.
		byte[] b_SetTell = new byte[SetTell.size()];
		System.arraycopy(data, offset, b_SetTell, 0, b_SetTell.length);
		SetTell.toBean(b_SetTell);
		offset += b_SetTell.length;
	}

	
}
