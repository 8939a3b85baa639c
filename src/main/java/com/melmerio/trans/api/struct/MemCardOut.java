/*
 * Packs a four-byte length field and a byte buffer into one record and reads them back. The
 * buffer's current length, 512 by default, sets the record size.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class MemCardOut implements StructInterface{
	public int OutLen;
	public byte OutBufHex[];
	public MemCardOut(){
		// 4 + 512 = 516 bytes, a multiple of four, so the default buffer gets no padding.
		this.OutBufHex = new byte[512]; 
	}
	public int getOutLen() {
		return OutLen;
	}
	public void setOutLen(int outLen) {
		OutLen = outLen;
	}
	public byte[] getOutBufHex() {
		return OutBufHex;
	}
	public void setOutBufHex(byte[] outBufHex) {
		OutBufHex = outBufHex;
	}
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte b_arr[] = new byte[this.size()];
		
		byte tmp_OutLen[] = CommonConvert.intToBytes(this.OutLen);
		System.arraycopy(tmp_OutLen, 0, b_arr, i, tmp_OutLen.length);
		i += 4;
		
		byte tmp_OutBufHex[] = new byte[OutBufHex.length];
		System.arraycopy(OutBufHex, 0, b_arr, i, tmp_OutBufHex.length);
		i += tmp_OutBufHex.length;
		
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
		i += 4;
		i += OutBufHex.length;
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		return i;
	}

	@Override
	public void toBean(byte[] b_arr) {
		int i = 0;
		
		byte tmp_OutLen[] = new byte[4];
		System.arraycopy(b_arr, i, tmp_OutLen, 0, tmp_OutLen.length);
		this.OutLen = CommonConvert.bytesToInt(tmp_OutLen);
		i += tmp_OutLen.length;
		
		byte tmp_OutBufHex[] = new byte[OutBufHex.length];
		System.arraycopy(b_arr, i, tmp_OutBufHex, 0, tmp_OutBufHex.length);
		this.OutBufHex = tmp_OutBufHex;
		i += tmp_OutBufHex.length;
		
	}

}
