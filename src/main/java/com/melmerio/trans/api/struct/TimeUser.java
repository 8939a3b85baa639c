/*
 * Holds an hour, minute and second as single bytes and converts them to and from a four-byte
 * array. Bytes 0–2 carry hour, min and sec, and byte 3 is zero padding. toBean reads only bytes
 * 0–2, so any input of three or more bytes is accepted.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class TimeUser implements StructInterface {
	private byte hour;
	private byte min;
	private byte sec;
	public byte getHour() {
		return hour;
	}
	public void setHour(byte hour) {
		this.hour = hour;
	}
	public byte getMin() {
		return min;
	}
	public void setMin(byte min) {
		this.min = min;
	}
	public byte getSec() {
		return sec;
	}
	public void setSec(byte sec) {
		this.sec = sec;
	}
	@Override
	public byte[] toBytes() {
		byte[] iReturn = new byte[size()];
		byte[] buf = null;
		int offset = 0;
		do{
			buf = new byte[1];
			buf[0] = hour;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = min;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = sec;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			
			// Three bytes written leaves mod 3, so one zero byte is appended, matching the 4 that
			// size() returns.
			int mod = offset % 4;
		    if (mod != 0){
		        buf = new byte[4 - mod];
		        System.arraycopy(buf, 0, iReturn, offset, buf.length);
		        offset += buf.length;
		    }
		    offset = 0;
		}while(false);
		return iReturn;
	}
	@Override
	public void toBean(byte[] bytes) {
		byte[] buf = null;
		int offset = 0;
		
		buf = new byte[1];
		System.arraycopy(bytes, offset, buf, 0, buf.length);
		hour = buf[0];
		offset +=buf.length;
		
		buf = new byte[1];
		System.arraycopy(bytes, offset, buf, 0, buf.length);
		min = buf[0];
		offset +=buf.length;
		
		buf = new byte[1];
		System.arraycopy(bytes, offset, buf, 0, buf.length);
		sec = buf[0];
		offset +=buf.length;
		
		
		
		
	}
	@Override
	public int size() {
		int iReturn = 0;
		iReturn +=1;
		iReturn +=1;
		iReturn +=1;
		int mod = iReturn % 4;
	    if (mod != 0) {
	    	iReturn += (4 - mod);
	    }
		return iReturn;
	}
	

}
