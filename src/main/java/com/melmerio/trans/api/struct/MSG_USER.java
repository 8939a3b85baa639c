/*
 * Packs a message record of two single bytes and four ints into a 20-byte array and unpacks it
 * again. toBytes writes Priority and Status first, then WParam, LParam, cbWParam and cbLParam as
 * four-byte values from CommonConvert, and ends with zero padding. toBean reads the same offsets
 * back, and size() gives the fixed length both depend on.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class MSG_USER implements StructInterface{
	private byte Priority;
	private byte Status;
	/**
	 * The four int fields sit at offsets 2, 6, 10 and 14, so within the record they are not on
	 * four-byte boundaries.
	 */
	private int WParam;
	private int LParam;
	private int cbWParam;
	private int cbLParam;
	public byte getPriority() {
		return Priority;
	}
	public void setPriority(byte priority) {
		Priority = priority;
	}
	public byte getStatus() {
		return Status;
	}
	public void setStatus(byte status) {
		Status = status;
	}
	public int getWParam() {
		return WParam;
	}
	public void setWParam(int param) {
		WParam = param;
	}
	public int getLParam() {
		return LParam;
	}
	public void setLParam(int param) {
		LParam = param;
	}
	public int getCbWParam() {
		return cbWParam;
	}
	public void setCbWParam(int cbWParam) {
		this.cbWParam = cbWParam;
	}
	public int getCbLParam() {
		return cbLParam;
	}
	public void setCbLParam(int cbLParam) {
		this.cbLParam = cbLParam;
	}
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte b_arr[] = new byte[this.size()];
		
		byte tmp_Priority[] = new byte[]{this.Priority};
		System.arraycopy(tmp_Priority, 0, b_arr, i, tmp_Priority.length);
		i += tmp_Priority.length;
		
		byte tmp_Status[] = new byte[]{this.Status};
		System.arraycopy(tmp_Status, 0, b_arr, i, tmp_Status.length);
		i += tmp_Status.length;
		
		byte tmp_WParam[] = CommonConvert.intToBytes(this.WParam);
		System.arraycopy(tmp_WParam, 0, b_arr, i, tmp_WParam.length);
		// Offsets advance by a fixed 4 per int, matching the 4 that size() counts for each.
		i += 4;
		
		byte tmp_LParam[] = CommonConvert.intToBytes(this.LParam);
		System.arraycopy(tmp_LParam, 0, b_arr, i, tmp_LParam.length);
		i += 4;
		
		byte tmp_cbWParam[] = CommonConvert.intToBytes(this.cbWParam);
		System.arraycopy(tmp_cbWParam, 0, b_arr, i, tmp_cbWParam.length);
		i += 4;
		
		byte tmp_cbLParam[] = CommonConvert.intToBytes(this.cbLParam);
		System.arraycopy(tmp_cbLParam, 0, b_arr, i, tmp_cbLParam.length);
		i += 4;
		
		// After the last int, i is 18, so 4 - 18 % 4 = 2 zero bytes bring the record to 20.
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
		// The 2 covers Priority and Status and the four 4s cover the ints; the total of 18 rounds
		// up to 20 below.
		i += 2;
		i += 4;
		i += 4;
		i += 4;
		i += 4;
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		return i;
	}

	@Override
	public void toBean(byte[] b_arr) {
		int i = 0;
		byte tmp_Priority[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_Priority, 0, tmp_Priority.length);
		this.Priority = tmp_Priority[0];
		i += tmp_Priority.length;
		
		byte tmp_Status[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_Status, 0, tmp_Status.length);
		this.Status = tmp_Status[0];
		i += tmp_Status.length;
		
		byte tmp_WParam[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_WParam, 0, tmp_WParam.length);
		this.WParam = CommonConvert.bytesToInt(tmp_WParam);
		i += tmp_WParam.length;
		
		byte tmp_LParam[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_LParam, 0, tmp_LParam.length);
		this.LParam = CommonConvert.bytesToInt(tmp_LParam);
		i += tmp_LParam.length;
		
		byte tmp_cbWParam[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_cbWParam, 0, tmp_cbWParam.length);
		this.cbWParam = CommonConvert.bytesToInt(tmp_cbWParam);
		i += tmp_cbWParam.length;
		
		byte tmp_cbLParam[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_cbLParam, 0, tmp_cbLParam.length);
		this.cbLParam = CommonConvert.bytesToInt(tmp_cbLParam);
		i += tmp_cbLParam.length;
		
		
	}

}
