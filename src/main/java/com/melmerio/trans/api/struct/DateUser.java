/*
 * Packs a date, a 2-byte year and one byte each for mon, day and dow, into a block rounded up to a
 * multiple of 4 bytes, and unpacks it again. size counts 5 raw bytes and rounds to 8, toBytes
 * fills that buffer and zero-fills the tail, and toBean reads only the first 5 bytes.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class DateUser implements StructInterface {
	private short year;
	private byte mon;
	private byte day;
	private byte dow;

	public short getYear() {
		return year;
	}

	public void setYear(short year) {
		this.year = year;
	}

	public byte getMon() {
		return mon;
	}

	public void setMon(byte mon) {
		this.mon = mon;
	}

	public byte getDay() {
		return day;
	}

	public void setDay(byte day) {
		this.day = day;
	}

	public byte getDow() {
		return dow;
	}

	public void setDow(byte dow) {
		this.dow = dow;
	}

	@Override
	public byte[] toBytes() {
		byte[] data = new byte[size()];
		int pos = 0;
		byte[] item = CommonConvert.shortToBytes(year);
		int len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		// The fixed step of 2 assumes shortToBytes returns two bytes, which puts mon at offset 2,
		// day at 3 and dow at 4.
		pos += 2;
		item = new byte[] { mon };
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = new byte[] { day };
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = new byte[] { dow };
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		// pos is 5 here, so rem is 1 and 3 zero bytes go to offsets 5 to 7; the new array is
		// already zeroed, so this step mainly brings pos to 8.
		int rem = pos % 4;
		if (rem != 0) {
			int padding = 4 - rem;
			byte[] temp = new byte[padding];
			len = temp.length;
			System.arraycopy(temp, 0, data, pos, len);
			pos += len;
		}
		return data;
	}

	@Override
	public void toBean(byte[] data) {
		// data needs at least 5 bytes; the padding bytes at offsets 5 to 7 are never read.
		int pos = 0;
		byte[] tmp = null;
		byte[] item = new byte[2];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.year = CommonConvert.bytesToShort(tmp);
		pos += item.length;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.mon = tmp[0];
		pos += item.length;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.day = tmp[0];
		pos += item.length;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.dow = tmp[0];
		pos += item.length;
	}

	@Override
	public int size() {
		int Datasize = 0;
		Datasize += 2;
		Datasize += 1;
		Datasize += 1;
		Datasize += 1;
		// Rounds 5 up to the next multiple of 4: rem is 1, so the result is 5 + 3 = 8.
		int rem = Datasize % 4;
		return rem == 0 ? Datasize : Datasize + (4 - rem);
	}
}
