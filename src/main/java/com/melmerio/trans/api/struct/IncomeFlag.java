/*
 * Holds four int flags, each defaulting to 1, and converts them to and from a 16-byte record of
 * four consecutive four-byte values through CommonConvert. toBytes and toBean walk the fields in
 * the same order: cid, num, date, name. size() reports the fixed length that both rely on.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class IncomeFlag implements StructInterface{
	private int haveCid;
	private int haveNum;
	private int haveDate;
	private int haveName;
	/**
	 * Because of these defaults, a fresh instance serializes with all four flags set to 1 rather
	 * than 0.
	 */
	public IncomeFlag(){
	    this.haveCid = 1; 
	    this.haveNum = 1; 
	    this.haveDate = 1;  
	    this.haveName = 1;
	}
	public int getHaveCid() {
		return haveCid;
	}
	public void setHaveCid(int haveCid) {
		this.haveCid = haveCid;
	}
	public int getHaveNum() {
		return haveNum;
	}
	public void setHaveNum(int haveNum) {
		this.haveNum = haveNum;
	}
	public int getHaveDate() {
		return haveDate;
	}
	public void setHaveDate(int haveDate) {
		this.haveDate = haveDate;
	}
	public int getHaveName() {
		return haveName;
	}
	public void setHaveName(int haveName) {
		this.haveName = haveName;
	}
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte b_arr[] = new byte[this.size()];
		
		byte tmp_haveCid[] = CommonConvert.intToBytes(this.haveCid);
		System.arraycopy(tmp_haveCid, 0, b_arr, i, tmp_haveCid.length);
		// Offsets advance by a fixed 4 per field, the width that size() and toBean assume for
		// every int.
		i += 4;
		
		byte tmp_haveNum[] = CommonConvert.intToBytes(this.haveNum);
		System.arraycopy(tmp_haveNum, 0, b_arr, i, tmp_haveNum.length);
		i += 4;
		
		byte tmp_haveDate[] = CommonConvert.intToBytes(this.haveDate);
		System.arraycopy(tmp_haveDate, 0, b_arr, i, tmp_haveDate.length);
		i += 4;
		
		byte tmp_haveName[] = CommonConvert.intToBytes(this.haveName);
		System.arraycopy(tmp_haveName, 0, b_arr, i, tmp_haveName.length);
		i += 4;
		
		return b_arr;
	}

	@Override
	public void toBean(byte[] b_arr) {
		// Needs at least 16 bytes. Each four-byte slice, at offsets 0, 4, 8 and 12, is turned back
		// into an int with CommonConvert.bytesToInt.
		int i = 0;
		byte tmp_haveCid[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_haveCid, 0, tmp_haveCid.length);
		this.haveCid = CommonConvert.bytesToInt(tmp_haveCid);
		i += tmp_haveCid.length;
		
		byte tmp_haveNum[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_haveNum, 0, tmp_haveNum.length);
		this.haveNum = CommonConvert.bytesToInt(tmp_haveNum);
		i += tmp_haveNum.length;
		
		byte tmp_haveDate[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_haveDate, 0, tmp_haveDate.length);
		this.haveDate = CommonConvert.bytesToInt(tmp_haveDate);
		i += tmp_haveDate.length;
		
		byte tmp_haveName[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_haveName, 0, tmp_haveName.length);
		this.haveName = CommonConvert.bytesToInt(tmp_haveName);
		i += tmp_haveName.length;
	}

	@Override
	public int size() {
		int i = 0;
		i += 4;
		i += 4;
		i += 4;
		i += 4;
		// Four ints total 16, already a multiple of four, so this padding branch is never taken
		// here.
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		return i;
	}
}
