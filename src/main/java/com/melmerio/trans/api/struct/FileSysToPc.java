/*
 * Frames a packet as fixed byte fields: a 4-byte head, a 4-byte length, a 2-byte list length, a
 * 4-byte CRC and a 4-byte end marker. toBytes writes these back to back into a buffer sized by
 * size(), and toBean slices them out in the same order, taking each slice length from the array
 * the field holds at that moment.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class FileSysToPc implements StructInterface
{
	/**
	 * Each field starts at its default length; the setters store the caller's array as is, so a
	 * different length moves every later offset and changes size().
	 */
	private byte[] PackHead = new byte[4];
	private byte[] PackLen = new byte[4];

	private byte[] FileListLen = new byte[2];
	/**
	 * 50 rows of 20 bytes each, allocated with the object and replaced by reference through
	 * setFileSysData.
	 */
	private byte[][] FileSysData = new byte[50][20];

	private byte[] FileSysCRC = new byte[4];
	private byte[] PackEnd = new byte[4];

	public byte[] getPackHead() {
		return PackHead;
	}

	public void setPackHead(byte[] PackHead) {
		this.PackHead = PackHead;
	}

	public byte[] getPackLen() {
		return PackLen;
	}

	public void setPackLen(byte[] PackLen) {
		this.PackLen = PackLen;
	}

	public byte[] getFileListLen() {
		return FileListLen;
	}

	public void setFileListLen(byte[] FileListLen) {
		this.FileListLen = FileListLen;
	}

	public byte[][] getFileSysData() {
		return FileSysData;
	}

	public void setFileSysData(byte[][] FileSysData) {
		this.FileSysData = FileSysData;
	}

	public byte[] getFileSysCRC() {
		return FileSysCRC;
	}

	public void setFileSysCRC(byte[] FileSysCRC) {
		this.FileSysCRC = FileSysCRC;
	}

	public byte[] getPackEnd() {
		return PackEnd;
	}

	public void setPackEnd(byte[] PackEnd) {
		this.PackEnd = PackEnd;
	}

	@Override
	public byte[] toBytes() {
		byte[] data = new byte[size()];
		int pos = 0;
		byte[] item = PackHead;
		int len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = PackLen;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = FileListLen;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		item = FileSysCRC;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = PackEnd;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;

		// 4+4+2+4+4 = 18 bytes have been written, rem is 2, so two zero bytes pad the block to 20.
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
		// data must hold at least 18 bytes with the default lengths; the two padding bytes at the
		// end are not read, and each field is replaced by a new array.
		int pos = 0;
		byte[] tmp = null;
		byte[] item = new byte[this.PackHead.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.PackHead = tmp;
		pos += item.length;
		item = new byte[this.PackLen.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.PackLen = tmp;
		pos += item.length;
		item = new byte[this.FileListLen.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.FileListLen = tmp;
		pos += item.length;

		item = new byte[this.FileSysCRC.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.FileSysCRC = tmp;
		pos += item.length;
		item = new byte[this.PackEnd.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.PackEnd = tmp;
		pos += item.length;
	}

	@Override
	public int size() {
		int Datasize = 0;
		Datasize += PackHead.length;
		Datasize += PackLen.length;
		Datasize += FileListLen.length;

		Datasize += FileSysCRC.length;
		Datasize += PackEnd.length;
		// 18 rounds up to 20 because rem is 2.
		int rem = Datasize % 4;
		return rem == 0 ? Datasize : Datasize + (4 - rem);
	}
}
