/*
 * Packs two fixed byte fields into an 80-byte record and back: toBytes writes the 64-byte name and
 * then the 16-byte mac, and toBean reads them in that order. The setters copy caller bytes into
 * these fixed buffers, and the getters hand out copies.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.ByteUtils;

import java.util.Arrays;

public class BthConnectInf implements StructInterface {
	private byte[] name = new byte[64];
	private byte[] mac = new byte[16];
	@Override
	public byte[] toBytes() {
		byte[] buf = new byte[size()];
		int offset = 0;
		ByteUtils.memcpy(buf, offset, name, 0, name.length);
		offset=offset + name.length;
		ByteUtils.memcpy(buf, offset, mac, 0, mac.length);
		offset=offset + mac.length;
		return buf;
	}

	@Override
	public int size() {
		return name.length + mac.length;
	}

	@Override
	public void toBean(byte[] data) {
		if(data == null)
			return;
		// Null input, or input shorter than 80 bytes, is ignored silently and leaves both fields
		// unchanged.
		if(data.length < size())
			return;
		int offset = 0;
		ByteUtils.memcpy(name, 0, data, offset, name.length);
		offset=offset + name.length;
		ByteUtils.memcpy(mac, 0, data, offset, mac.length);
		offset=offset + mac.length;

	}
	
	public int SetName(byte[] value)
	{
		if(value == null)
			return 1;
		// Returns 1 for null, 2 when ByteUtils.strlen reports zero, and 0 on success; longer
		// values are cut to 64 bytes.
		if(ByteUtils.strlen(value) == 0)
			return 2;
		int len = ByteUtils.strlen(value);
		if(len > name.length)
		{
			len = name.length;
		}
		// Zeroing first clears bytes left over from a longer earlier name.
		Arrays.fill(name, (byte) 0);
		ByteUtils.memcpy(name, 0, value, 0, len);
		return 0;	
	}
	public byte[] GetName()
	{
		// Returns a new 64-byte array filled from name, so callers never hold the stored buffer.
		byte[] data = new byte[name.length];
		ByteUtils.memcpy(data, name);
		return data;
	}
	
	/**
	 * Uses the same return codes and truncation as SetName, capped at the 16-byte mac field.
	 */
	public int SetMac(byte[] value)
	{
		if(value == null)
			return 1;
		if(ByteUtils.strlen(value) == 0)
			return 2;
		int len = ByteUtils.strlen(value);
		if(len > mac.length)
		{
			len = mac.length;
		}
		Arrays.fill(mac, (byte) 0);
		ByteUtils.memcpy(mac, 0, value, 0, len);
		return 0;	
	}
	
	public byte[] GetMac()
	{
		byte[] data = new byte[mac.length];
		ByteUtils.memcpy(data, mac);
		return data;
	}

}
