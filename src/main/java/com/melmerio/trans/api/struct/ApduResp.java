/*
 * Packs a response record into a byte array padded to a multiple of 4, and unpacks it again. The
 * record holds a flag byte, a 16-bit length, a data buffer and two trailing status bytes. size()
 * fixes both the buffer toBytes allocates and the span toBean reads. All three methods walk the
 * fields in the same order, so adding or reordering a field means changing all three together.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ApduResp implements StructInterface{
	public byte getReadCardDataOk() {
		return readCardDataOk;
	}
	public void setReadCardDataOk(byte readCardDataOk) {
		this.readCardDataOk = readCardDataOk;
	}
	public short getLenOut() {
		return lenOut;
	}
	public void setLenOut(short lenOut) {
		this.lenOut = lenOut;
	}
	public byte[] getDataOut() {
		return dataOut;
	}
	public void setDataOut(byte[] dataOut) {
		this.dataOut = dataOut;
	}
	public byte getsWA() {
		return sWA;
	}
	public void setsWA(byte sWA) {
		this.sWA = sWA;
	}
	public byte getsWB() {
		return sWB;
	}
	public void setsWB(byte sWB) {
		this.sWB = sWB;
	}
	public byte readCardDataOk;
	public short lenOut;
	/**
	 * Defaults to 300 bytes. toBytes, size and toBean all use dataOut.length, so assigning a
	 * different-length array through setDataOut changes the record length.
	 */
	public byte[] dataOut = new byte[300];
	public byte sWA;
	public byte sWB;
	@Override
	public byte[] toBytes() {
		// Layout with the default buffer: the flag at 0, lenOut at 1-2, dataOut at 3-302, sWA at
		// 303 and sWB at 304, then padding.
		byte[] ret = new byte[size()];
		int offset = 0;
		byte[] readCardDataOk = new byte[1];
		readCardDataOk[0] = this.readCardDataOk;
		System.arraycopy(readCardDataOk, 0, ret, offset, readCardDataOk.length);
		offset += readCardDataOk.length;
		byte[] lenOut = CommonConvert.shortToBytes(this.lenOut);
		System.arraycopy(lenOut, 0, ret, offset, lenOut.length);
		offset += 2;
		byte[] dataOut = this.dataOut;
		System.arraycopy(dataOut, 0, ret, offset, dataOut.length);
		offset += dataOut.length;
		byte[] sWA = new byte[1];
		sWA[0] = this.sWA;
		System.arraycopy(sWA, 0, ret, offset, sWA.length);
		offset += sWA.length;
		byte[] sWB = new byte[1];
		sWB[0] = this.sWB;
		System.arraycopy(sWB, 0, ret, offset, sWB.length);
		offset += sWB.length;
		//对齐
		int mod = offset%4;
		// With the default buffer the offset ends at 305, so mod is 1 and three zero bytes are
		// added, giving 308. This matches what size() reserved.
		if( mod!=0 ){
			byte[] align = new byte[4-mod];
			System.arraycopy(align, 0, ret, offset, align.length);
			offset+=align.length;
		}
		return ret;
	}

	@Override
	public int size() {
		int size = 0;
		size += 1;
		size += 2;
		size += dataOut.length;
		size += 1;
		size += 1;
		//对齐
		int mod = size%4;
		// Rounds up the same way toBytes pads: 305 becomes 308, and a total already divisible by 4
		// is left unchanged.
		if( mod!=0 ){
			size+=4-mod;
		}
		return size;
	}

	@Override
	public void toBean(byte[] src) {
		// Reads fields in write order and ignores the padding. With the default buffer src needs
		// at least 305 bytes, or System.arraycopy throws IndexOutOfBoundsException. dataOut is
		// replaced by a new array, so an array obtained earlier from getDataOut keeps its old
		// contents.
		int offset = 0;
		byte[] readCardDataOk = new byte[1];
		System.arraycopy(src, offset, readCardDataOk, 0, readCardDataOk.length);
		this.readCardDataOk = readCardDataOk[0];
		offset += readCardDataOk.length;
		byte[] lenOut = new byte[2];
		System.arraycopy(src, offset, lenOut, 0, lenOut.length);
		this.lenOut = CommonConvert.bytesToShort(lenOut);
		offset += lenOut.length;
		byte[] dataOut = new byte[this.dataOut.length];
		System.arraycopy(src, offset, dataOut, 0, dataOut.length);
		this.dataOut = dataOut;
		offset += dataOut.length;
		byte[] sWA = new byte[1];
		System.arraycopy(src, offset, sWA, 0, sWA.length);
		this.sWA = sWA[0];
		offset += sWA.length;
		byte[] sWB = new byte[1];
		System.arraycopy(src, offset, sWB, 0, sWB.length);
		this.sWB = sWB[0];
		offset += sWB.length;
	}
	
	
}
