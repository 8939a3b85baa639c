/*
 * Holds a pair of int bounds and converts them to and from a fixed 8-byte record through
 * StructInterface. The maximum is written before the minimum, and toBytes, toBean and size must
 * all agree on that order.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class Addr implements StructInterface{
	public int getMaxAddr() {
		return MaxAddr;
	}
	public void setMaxAddr(int maxAddr) {
		MaxAddr = maxAddr;
	}
	public int getMinAddr() {
		return MinAddr;
	}
	public void setMinAddr(int minAddr) {
		MinAddr = minAddr;
	}
	private int MaxAddr;
	private int MinAddr;
	@Override
	public byte[] toBytes() {
		// The maximum fills bytes 0-3 and the minimum bytes 4-7; the cursor moves by a fixed 4,
		// not by the converted array's length.
		byte[] ret = new byte[size()];
		int offset = 0;
		byte[] MaxAddr = CommonConvert.intToBytes(this.MaxAddr);
		System.arraycopy(MaxAddr, 0, ret, offset, MaxAddr.length);
		offset += 4;
		byte[] MinAddr = CommonConvert.intToBytes(this.MinAddr);
		System.arraycopy(MinAddr, 0, ret, offset, MinAddr.length);
		offset += 4;
		return ret;
	}

	@Override
	public void toBean(byte[] src) {
		// src must hold at least 8 bytes, or System.arraycopy throws IndexOutOfBoundsException.
		int offset = 0;
		byte[] MaxAddr = new byte[4];
		System.arraycopy(src, offset, MaxAddr, 0, MaxAddr.length);
		this.MaxAddr = CommonConvert.bytesToInt(MaxAddr);
		offset += MaxAddr.length;
		byte[] MinAddr = new byte[4];
		System.arraycopy(src, offset, MinAddr, 0, MinAddr.length);
		this.MinAddr = CommonConvert.bytesToInt(MinAddr);
		offset += MinAddr.length;
	}
	@Override
	public int size() {
		return 8;
	}

}
