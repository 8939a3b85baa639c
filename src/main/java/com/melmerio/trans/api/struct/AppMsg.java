/*
 * Maps a fixed-layout application record to and from bytes. It has six fixed-width byte-array text
 * fields, two entry values, a count byte and a reserved block. The constructor sets every array
 * length, and size(), toBytes and toBean derive all offsets from those lengths. The default total
 * is 256 bytes, which is already 4-aligned. Replacing an array through a setter with one of
 * another length shifts every later field. toBean then expects the new layout, while older
 * serialized data keeps the old one.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class AppMsg implements StructInterface{
	private byte[] name;
	private byte[] aID;
	private byte[] version;
	private byte[] provider;
	private byte[] descript;
	private byte[] loadTime;
	/**
	 * Held as a long, but the record gives each entry value a 4-byte slot.
	 */
	private long	mainEntry;
	private long	eventEntry;
	private byte 	num;
	private byte[] reserve;
	/**
	 * The default lengths add up to 32+16+16+32+64+14 = 174 bytes of text. That is followed by
	 * 4+4+1 bytes of scalars and a 73-byte reserve, making 256 in total.
	 */
	public AppMsg(){
		name = new byte[32];
		aID = new byte[16];
		version = new byte[16];
		provider = new byte[32];
		descript = new byte[64];
		loadTime = new byte[14];
		reserve = new byte[73];
	}
	public byte[] getName() {
		return name;
	}
	public void setName(byte[] name) {
		this.name = name;
	}
	public byte[] getaID() {
		return aID;
	}
	public void setaID(byte[] aID) {
		this.aID = aID;
	}
	public byte[] getVersion() {
		return version;
	}
	public void setVersion(byte[] version) {
		this.version = version;
	}
	public byte[] getProvider() {
		return provider;
	}
	public void setProvider(byte[] provider) {
		this.provider = provider;
	}
	public byte[] getDescript() {
		return descript;
	}
	public void setDescript(byte[] descript) {
		this.descript = descript;
	}
	public byte[] getLoadTime() {
		return loadTime;
	}
	public void setLoadTime(byte[] loadTime) {
		this.loadTime = loadTime;
	}
	public long getMainEntry() {
		return mainEntry;
	}
	public void setMainEntry(long mainEntry) {
		this.mainEntry = mainEntry;
	}
	public long getEventEntry() {
		return eventEntry;
	}
	public void setEventEntry(long eventEntry) {
		this.eventEntry = eventEntry;
	}
	public byte getNum() {
		return num;
	}
	public void setNum(byte num) {
		this.num = num;
	}
	public byte[] getReserve() {
		return reserve;
	}
	public void setReserve(byte[] reserve) {
		this.reserve = reserve;
	}
	@Override
	public byte[] toBytes() {
		// Layout with the defaults: name at 0, aID at 32, version at 48, provider at 64, descript
		// at 96, loadTime at 160, mainEntry at 174, eventEntry at 178, num at 182, and reserve
		// from 183 to 255.
		byte[] buf = new byte[size()];
		int offset = 0;
		byte[] name = this.name;
		System.arraycopy(name, 0, buf, offset, name.length);
		offset += name.length;
		byte[] aID = this.aID;
		System.arraycopy(aID, 0, buf, offset, aID.length);
		offset += aID.length;
		byte[] version = this.version;
		System.arraycopy(version, 0, buf, offset, version.length);
		offset += version.length;
		byte[] provider = this.provider;
		System.arraycopy(provider, 0, buf, offset, provider.length);
		offset += provider.length;
		byte[] descript = this.descript;
		System.arraycopy(descript, 0, buf, offset, descript.length);
		offset += descript.length;
		byte[] loadTime = this.loadTime;
		System.arraycopy(loadTime, 0, buf, offset, loadTime.length);
		offset += loadTime.length;
		byte[] mainEntry = CommonConvert.longToBytes(this.mainEntry);
		System.arraycopy(mainEntry, 0, buf, offset, mainEntry.length);
		// The cursor moves by 4 regardless of the converted array's length, matching the 4-byte
		// slot size() reserves.
		offset += 4;
		byte[] eventEntry = CommonConvert.longToBytes(this.eventEntry);
		System.arraycopy(eventEntry, 0, buf, offset, eventEntry.length);
		offset += 4;
		byte[] num = new byte[1];
		num[0] = this.num;
		System.arraycopy(num, 0, buf, offset, num.length);
		offset += num.length;
		byte[] reserve = this.reserve;
		System.arraycopy(reserve, 0, buf, offset, reserve.length);
		offset += reserve.length;
		//对齐
		int mod = offset%4;
		// With the defaults the offset ends at 256, so mod is 0 and no padding is written.
		if( mod!=0 ){
			byte[] align = new byte[4-mod];
			System.arraycopy(align, 0, buf, offset, align.length);
			offset+=align.length;
		}
		return buf;
	}

	@Override
	public int size() {
		// Sums current array lengths plus 4 bytes for each entry value and 1 for num. The defaults
		// give 256 before rounding, and rounding leaves it unchanged.
		int len = 0;
		len += name.length;
		len += aID.length;
		len += version.length;
		len += provider.length;
		len += descript.length;
		len += loadTime.length;
		len += 4;
		len += 4;
		len += 1;
		len += reserve.length;
		//对齐
		int mod = len%4;
		len += (mod!=0?4-mod:0);
		return len;
	}

	@Override
	public void toBean(byte[] src) {
		// src must hold at least size() bytes, 256 by default, or System.arraycopy throws. Each
		// array field is swapped for a new array of the old field's length, so the lengths act as
		// the schema.
		int offset = 0;
		byte[] name = new byte[this.name.length];
		System.arraycopy(src, offset, name, 0, name.length);
		this.name = name;
		offset += name.length;
		byte[] aID = new byte[this.aID.length];
		System.arraycopy(src, offset, aID, 0, aID.length);
		this.aID = aID;
		offset += aID.length;
		byte[] version = new byte[this.version.length];
		System.arraycopy(src, offset, version, 0, version.length);
		this.version = version;
		offset += version.length;
		byte[] provider = new byte[this.provider.length];
		System.arraycopy(src, offset, provider, 0, provider.length);
		this.provider = provider;
		offset += provider.length;
		byte[] descript = new byte[this.descript.length];
		System.arraycopy(src, offset, descript, 0, descript.length);
		this.descript = descript;
		offset += descript.length;
		byte[] loadTime = new byte[this.loadTime.length];
		System.arraycopy(src, offset, loadTime, 0, loadTime.length);
		this.loadTime = loadTime;
		offset += loadTime.length;
		// Only 4 bytes are taken for each entry value; bytesToLong turns that slot into the long
		// field.
		byte[] mainEntry = new byte[4];
		System.arraycopy(src, offset, mainEntry, 0, mainEntry.length);
		this.mainEntry = CommonConvert.bytesToLong(mainEntry);
		offset += 4;
		byte[] eventEntry = new byte[4];
		System.arraycopy(src, offset, eventEntry, 0, eventEntry.length);
		this.eventEntry = CommonConvert.bytesToLong(eventEntry);
		offset += 4;
		byte[] num = new byte[1];
		System.arraycopy(src, offset, num, 0, num.length);
		this.num = num[0];
		offset += num.length;
		// Copied through so the reserved bytes survive a toBean/toBytes round trip.
		byte[] reserve = new byte[this.reserve.length];
		System.arraycopy(src, offset, reserve, 0, reserve.length);
		this.reserve = reserve;
		offset += reserve.length;
	}
	
	
}
