/*
 * Packs file metadata, two single bytes, a 17-byte name and a length, into a block padded to a
 * multiple of 4, and reads it back. The length is a long in memory but takes only a 4-byte slot in
 * the block, both in size and in toBean, which converts exactly 4 bytes with bytesToLong.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class FileInfo implements StructInterface
{
	private byte attr;
	private byte type;
	private byte[] name = new byte[17];
	private long length;

	public byte getAttr() {
		return attr;
	}

	public void setAttr(byte attr) {
		this.attr = attr;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte[] getName() {
		return name;
	}

	public void setName(byte[] name) {
		this.name = name;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	@Override
	public byte[] toBytes() {
		byte[] data = new byte[size()];
		int pos = 0;

		byte[] item = new byte[]{attr};
		int len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		item = new byte[]{type};
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		item = name;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		item = CommonConvert.longToBytes(length);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		// pos moves by 4 whatever len is, which keeps the length slot at offsets 19 to 22, as
		// size() counts it.
		pos += 4;

		// pos is 23 here, so rem is 3 and one zero byte pads the block to 24.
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
		int pos = 0;
		byte[] tmp = null;
		byte[] item = null;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.attr = tmp[0];
		pos += item.length;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.type = tmp[0];
		pos += item.length;
		// The name length comes from the current array, 17 by default, which places the length
		// slot at offsets 19 to 22 when read.
		item = new byte[this.name.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.name = tmp;
		pos += item.length;
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.length = CommonConvert.bytesToLong(tmp);
		pos += item.length;
	}

	@Override
	public int size() {
		int Datasize = 0;
		Datasize += 1;
		Datasize += 1;
		Datasize += name.length;
		Datasize += 4;
		// 1+1+17+4 = 23, rounded up to 24.
		int rem = Datasize % 4;
		return rem == 0 ? Datasize : Datasize + (4 - rem);
	}
}
