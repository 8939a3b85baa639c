/*
 * Packs an income record into a fixed byte layout and reads it back. The layout is the nested flag
 * struct, one signature-type byte, two 50-byte fields and an 8-byte field, in that order, padded
 * with zero bytes to a multiple of four. size() gives the total that toBytes() allocates, and
 * toBean() reads at the same offsets, so all three follow the current array lengths.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class IncomeRec implements StructInterface{
	/**
	 * Written first, so its own size() sets where every later field starts.
	 */
	private IncomeFlag s_iFlag = new IncomeFlag();
	private byte sigType;
	/**
	 * These default lengths define the layout; a setter given an array of another length shifts
	 * every later offset and the total size.
	 */
	private byte[] numStr = new byte[50];
	private byte[] nameStr = new byte[50];
	private byte[] curDate = new byte[8];
	public IncomeFlag getS_iFlag() {
		return s_iFlag;
	}
	public void setS_iFlag(IncomeFlag iFlag) {
		s_iFlag = iFlag;
	}
	public byte getSigType() {
		return sigType;
	}
	public void setSigType(byte sigType) {
		this.sigType = sigType;
	}
	public byte[] getNumStr() {
		return numStr;
	}
	public void setNumStr(byte[] numStr) {
		this.numStr = numStr;
	}
	public byte[] getNameStr() {
		return nameStr;
	}
	public void setNameStr(byte[] nameStr) {
		this.nameStr = nameStr;
	}
	public byte[] getCurDate() {
		return curDate;
	}
	public void setCurDate(byte[] curDate) {
		this.curDate = curDate;
	}
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte[] b_arr = new byte[this.size()];
		
		System.arraycopy(s_iFlag.toBytes(), 0, b_arr, i, s_iFlag.size());
		i += s_iFlag.size();
		
		byte tmp_sigType[] = new byte[1];
		tmp_sigType[0] = this.sigType;
		System.arraycopy(tmp_sigType, 0, b_arr, i, tmp_sigType.length);
		i += tmp_sigType.length;
		
		byte tmp_numStr[] = new byte[numStr.length];
		System.arraycopy(numStr, 0, b_arr, i, numStr.length);
		i += numStr.length;
		
		byte tmp_nameStr[] = new byte[nameStr.length];
		System.arraycopy(nameStr, 0, b_arr, i, nameStr.length);
		i += nameStr.length;
		
		byte tmp_curDate[] = new byte[curDate.length];
		System.arraycopy(curDate, 0, b_arr, i, curDate.length);
		i += curDate.length;
		
		// A running total of 113 gets 4-(113%4)=3 padding bytes and reaches 116; the buffer is
		// newly allocated, so those bytes stay zero.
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
		i += s_iFlag.size();
		i += 1;
		i += numStr.length;
		i += nameStr.length;
		i += curDate.length;
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		
		return i;
	}

	/**
	 * b_arr must hold at least the unpadded length, or System.arraycopy throws
	 * IndexOutOfBoundsException; trailing padding is never read. Each field gets a new array sized
	 * from the current one.
	 */
	@Override
	public void toBean(byte[] b_arr) {
		int i = 0;
		
		byte tmp_s_iFlag[] = new byte[s_iFlag.size()];
		System.arraycopy(b_arr, i, tmp_s_iFlag, 0, tmp_s_iFlag.length);
		s_iFlag.toBean(tmp_s_iFlag);
		i += tmp_s_iFlag.length;
		
		byte tmp_sigType[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_sigType, 0, tmp_sigType.length);
		this.sigType = tmp_sigType[0];
		i += tmp_sigType.length;
		
		byte tmp_numStr[] = new byte[numStr.length];
		System.arraycopy(b_arr, i, tmp_numStr, 0, numStr.length);
		this.numStr = tmp_numStr;
		i += numStr.length;
		
		byte tmp_nameStr[] = new byte[nameStr.length];
		System.arraycopy(b_arr, i, tmp_nameStr, 0, nameStr.length);
		this.nameStr = tmp_nameStr;
		i += nameStr.length;
		
		byte tmp_curDate[] = new byte[curDate.length];
		System.arraycopy(b_arr, i, tmp_curDate, 0, curDate.length);
		this.curDate = tmp_curDate;
		i += curDate.length;
		
	}
}
