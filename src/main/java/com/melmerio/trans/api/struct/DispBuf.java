/*
 * Serializes a record made of a 1-byte flag, three int addresses, a 1-byte column and a 21-byte
 * buffer into one packed block. Fields sit back to back with no alignment between them, so the
 * three ints start at offsets 1, 5 and 9, and only the total is padded to a multiple of 4. toBean
 * reads the fields back from offset 0 in the same order toBytes writes them.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class DispBuf implements StructInterface
{
	private byte Update;
	private int CurrentAddr;
	private int NextAddr;
	private int PreAddr;
	private byte col;
	/**
	 * Its current length sets both the layout and size(), so a different-length array passed to
	 * setChinese changes the block size.
	 */
	private byte[] Chinese = new byte[21];

	public byte getUpdate() {
		return Update;
	}

	public void setUpdate(byte Update) {
		this.Update = Update;
	}

	public int getCurrentAddr() {
		return CurrentAddr;
	}

	public void setCurrentAddr(int CurrentAddr) {
		this.CurrentAddr = CurrentAddr;
	}

	public int getNextAddr() {
		return NextAddr;
	}

	public void setNextAddr(int NextAddr) {
		this.NextAddr = NextAddr;
	}

	public int getPreAddr() {
		return PreAddr;
	}

	public void setPreAddr(int PreAddr) {
		this.PreAddr = PreAddr;
	}

	public byte getCol() {
		return col;
	}

	public void setCol(byte col) {
		this.col = col;
	}

	public byte[] getChinese() {
		return Chinese;
	}

	public void setChinese(byte[] Chinese) {
		this.Chinese = Chinese;
	}

	@Override
	public byte[] toBytes() {
		byte[] data = new byte[size()];
		int pos = 0;
		byte[] item = new byte[] { Update };
		int len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		item = CommonConvert.intToBytes(CurrentAddr);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		// The fixed 4-byte step relies on intToBytes returning 4 bytes; the same holds for
		// NextAddr and PreAddr below.
		pos += 4;

		item = CommonConvert.intToBytes(NextAddr);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;

		item = CommonConvert.intToBytes(PreAddr);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;

		item = new byte[] { col };
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		item = Chinese;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		// pos is 1+4+4+4+1+21 = 35 here, so rem is 3 and one zero byte brings the block to 36.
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
		// data must hold at least 14 + Chinese.length bytes (35 by default); the trailing pad byte
		// is not read, and Chinese is replaced with a new array rather than filled in place.
		int pos = 0;
		byte[] tmp = null;
		byte[] item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.Update = tmp[0];
		pos += item.length;
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.CurrentAddr = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.NextAddr = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.PreAddr = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.col = tmp[0];
		pos += item.length;
		item = new byte[this.Chinese.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.Chinese = tmp;
		pos += item.length;
	}

	@Override
	public int size() {
		int Datasize = 0;
		Datasize += 1;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 1;
		Datasize += Chinese.length;
		// 35 rounds up to 36: rem is 3, so one byte is added.
		int rem = Datasize % 4;
		return rem == 0 ? Datasize : Datasize + (4 - rem);
	}
}
