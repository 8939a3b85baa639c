/*
 * Converts a response record to and from bytes: an int length, a data buffer and two status bytes,
 * padded to a multiple of 4. The constructor's 512-byte buffer sets the default record length.
 * size() sizes the output of toBytes, and toBean reads the fields back in the same order.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ApduRespUser implements StructInterface{

	public int getLenOut() {
		return LenOut;
	}
	public void setLenOut(int lenOut) {
		LenOut = lenOut;
	}
	public byte[] getDataOut() {
		return DataOut;
	}
	public void setDataOut(byte[] dataOut) {
		DataOut = dataOut;
	}
	public byte getSWA() {
		return SWA;
	}
	public void setSWA(byte sWA) {
		SWA = sWA;
	}
	public byte getSWB() {
		return SWB;
	}
	public void setSWB(byte sWB) {
		SWB = sWB;
	}
	private int LenOut;
	private byte[] DataOut;
	private byte SWA;
	private byte SWB;
	public ApduRespUser(){
		// The length of this array, not LenOut, decides how many data bytes are written and read.
		DataOut = new byte[512];
	}
	@Override
	public byte[] toBytes() {
		// Layout with the default buffer: LenOut at 0-3, DataOut at 4-515, SWA at 516 and SWB at
		// 517.
		byte[] buf = new byte[size()];
		int offset = 0;
		byte[] LenOut = CommonConvert.intToBytes(this.LenOut);
		System.arraycopy(LenOut, 0, buf, offset, LenOut.length);
		offset += 4;
		byte[] DataOut = this.DataOut;
		System.arraycopy(DataOut, 0, buf, offset, DataOut.length);
		offset += DataOut.length;
		byte[] SWA = new byte[1];
		SWA[0] = this.SWA;
		System.arraycopy(SWA, 0, buf, offset, SWA.length);
		offset += SWA.length;
		byte[] SWB = new byte[1];
		SWB[0] = this.SWB;
		System.arraycopy(SWB, 0, buf, offset, SWB.length);
		offset += SWB.length;
		//对齐
		int mod = offset%4;
		// The offset reaches 518, so mod is 2 and two zero bytes bring the record to 520, the same
		// total size() gives.
		if( mod!=0 ){
			byte[] align = new byte[4-mod];
			System.arraycopy(align, 0, buf, offset, align.length);
			offset+=align.length;
		}
		return buf;
	}

	@Override
	public int size() {
		int len = 0;
		len += 4;
		len += DataOut.length;
		len += 1;
		len += 1;
		//对齐
		int mod = len%4;
		len += (mod!=0?4-mod:0);
		return len;
	}

	@Override
	public void toBean(byte[] src) {
		// With the default buffer src needs at least 518 bytes. The padding is not read, and
		// DataOut's length before the call sets how many bytes are taken.
		int offset = 0;
		byte[] LenOut = new byte[4];
		System.arraycopy(src, offset, LenOut, 0, LenOut.length);
		this.LenOut = CommonConvert.bytesToInt(LenOut);
		offset += LenOut.length;
		byte[] DataOut = new byte[this.DataOut.length];
		System.arraycopy(src, offset, DataOut, 0, DataOut.length);
		this.DataOut = DataOut;
		offset += DataOut.length;
		byte[] SWA = new byte[1];
		System.arraycopy(src, offset, SWA, 0, SWA.length);
		this.SWA = SWA[0];
		offset += SWA.length;
		byte[] SWB = new byte[1];
		System.arraycopy(src, offset, SWB, 0, SWB.length);
		this.SWB = SWB[0];
		offset += SWB.length;
	}

}
