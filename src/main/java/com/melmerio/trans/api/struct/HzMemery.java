/*
 * Serializes a byte array followed by a single length byte, pads the result with zeros to a
 * multiple of four bytes, and reads the same shape back.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class HzMemery implements StructInterface {
	/**
	 * Starts as null, so setPoint must be called before size(), toBytes or toBean. All three read
	 * Point.length and would throw NullPointerException.
	 */
	private byte[] Point = null;
	private byte Len;
	public byte[] getPoint() {
		return Point;
	}
	public void setPoint(byte[] point) {
		Point = point;
	}
	public byte getLen() {
		return Len;
	}
	public void setLen(byte len) {
		Len = len;
	}
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte b_arr[] = new byte[this.size()];
		
		byte tmp_Point[] = new byte[this.Point.length];
		System.arraycopy(Point, 0, b_arr, i, tmp_Point.length);
		i += tmp_Point.length;
		
		byte tmp_Len[] = new byte[]{this.Len};
		System.arraycopy(tmp_Len, 0, b_arr, i, tmp_Len.length);
		i += tmp_Len.length;
		
		// For example, a four-byte Point plus Len gives i = 5, so three zero bytes pad the record
		// to 8, matching size().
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
		i += this.Point.length;
		i += 1;
		
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		
		return i;
	}

	@Override
	public void toBean(byte[] b_arr) {
		int i = 0;
		// Reads as many bytes as the current Point holds, then one byte for Len. The stored Len
		// value is not used to size Point.
		byte tmp_Point[] = new byte[this.Point.length];
		System.arraycopy(b_arr, i, tmp_Point, 0, tmp_Point.length);
		this.Point = tmp_Point;
		i += tmp_Point.length;
		
		byte tmp_Len[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_Len, 0, tmp_Len.length);
		this.Len = tmp_Len[0];
		i += tmp_Len.length;
		
	}

}
