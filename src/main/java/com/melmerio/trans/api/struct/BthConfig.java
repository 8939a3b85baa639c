/*
 * Keeps a Bluetooth name, PIN, MAC and a reserved block in fixed zero-filled byte arrays, and
 * converts them to and from a 104-byte record with no padding. The Set methods zero a field and
 * then copy in at most the field's length of the caller's bytes, with an int status result. The
 * Get methods return a new array of the field's length instead of the field itself.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.ByteUtils;
import java.util.Arrays;

public class BthConfig implements StructInterface{
	/**
	 * The lengths are 64 + 16 + 16 + 8 = 104, the value size() returns. The fields are never
	 * reassigned, so the layout cannot shift.
	 */
	private byte[] name = new byte[64];
	private byte[] pin = new byte[16];
	private byte[] mac = new byte[16];
	private byte[] RFU = new byte[8];
	@Override
	public byte[] toBytes() {
		byte[] ret = new byte[size()];
		int offset = 0;
		ByteUtils.memcpy(ret, offset, name, 0, name.length);
		offset += name.length;
		ByteUtils.memcpy(ret, offset, pin, 0, pin.length);
		offset += pin.length;
		ByteUtils.memcpy(ret, offset, mac, 0, mac.length);
		offset += mac.length;
		ByteUtils.memcpy(ret, offset, RFU, 0, RFU.length);
		offset += RFU.length;
		return ret;
	}

	@Override
	public int size() {
		return name.length + pin.length + mac.length + RFU.length;
	}

	@Override
	public void toBean(byte[] src) {
		// A null or short input is ignored without any error, and the fields keep their previous
		// values.
		if( src == null ) return;
		if( src.length < size() ) return;
		int offset = 0;
		ByteUtils.memcpy(this.name, 0, src, offset, this.name.length);
		offset += this.name.length;
		ByteUtils.memcpy(this.pin, 0, src, offset, this.pin.length);
		offset += this.pin.length;
		ByteUtils.memcpy(this.mac, 0, src, offset, this.mac.length);
		offset += this.mac.length;
		ByteUtils.memcpy(this.RFU, 0, src, offset, this.RFU.length);
		offset += this.RFU.length;
	}	
	/**
	 * Returns 1 for null and 2 when strlen reports 0, leaving the stored name untouched in both
	 * cases; it returns 0 on success. A source longer than 64 is cut to 64, and then no
	 * terminating zero remains in the field.
	 */
	public int SetName(byte[] name){
		if(name == null) return  1;
		if(ByteUtils.strlen(name)==0) return 2;
		int clen = ByteUtils.strlen(name)>this.name.length ? this.name.length : ByteUtils.strlen(name); 
		// Clearing first wipes the tail of a longer earlier value. For example, a 10-byte name
		// followed by "AB" leaves only 2 non-zero bytes.
		Arrays.fill(this.name, (byte)0);
		ByteUtils.memcpy(this.name, 0, name, 0, clen);
		return 0;
	}					
	public byte[] GetName(){
		// A new array is returned, not the field itself.
		byte[] tmp = new byte[this.name.length];
		ByteUtils.memcpy(tmp, this.name);
		return tmp;
	}					
	/**
	 * Follows the same status codes and clearing rule as SetName, with a 16-byte limit.
	 */
	public int SetPin(byte[] pin){
		if(pin == null) return  1;
		if(ByteUtils.strlen(pin)==0) return 2;
		int clen = ByteUtils.strlen(pin)>this.pin.length ? this.pin.length : ByteUtils.strlen(pin); 
		Arrays.fill(this.pin, (byte)0);
		ByteUtils.memcpy(this.pin, 0, pin, 0, clen);
		return 0;
	}					
	public byte[] GetPin(){
		byte[] tmp = new byte[this.pin.length];
		ByteUtils.memcpy(tmp, this.pin);
		return tmp;
	}					
	/**
	 * Follows the same status codes and clearing rule, also capped at 16 bytes.
	 */
	public int SetMac(byte[] mac){
		if(mac == null) return  1;
		if(ByteUtils.strlen(mac)==0) return 2;
		int clen = ByteUtils.strlen(mac)>this.mac.length ? this.mac.length : ByteUtils.strlen(mac); 
		Arrays.fill(this.mac, (byte)0);
		ByteUtils.memcpy(this.mac, 0, mac, 0, clen);
		return 0;
	}					
	public byte[] GetMac(){
		byte[] tmp = new byte[this.mac.length];
		ByteUtils.memcpy(tmp, this.mac);
		return tmp;
	}					
}
