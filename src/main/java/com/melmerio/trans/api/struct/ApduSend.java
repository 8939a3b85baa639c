/*
 * Serializes a command record into a byte array padded to a multiple of 4, and parses it back. The
 * record holds a command block, a 16-bit Lc, a data buffer, a 16-bit Le and a cancel flag byte.
 * size() follows the current lengths of Command and DataIn, so toBytes and toBean stay in step
 * only while those arrays keep their lengths between calls.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ApduSend implements StructInterface{
	public byte[] getCommand() {
		return Command;
	}
	public void setCommand(byte[] command) {
		Command = command;
	}
	public short getLc() {
		return Lc;
	}
	public void setLc(short lc) {
		Lc = lc;
	}
	public byte[] getDataIn() {
		return DataIn;
	}
	public void setDataIn(byte[] dataIn) {
		DataIn = dataIn;
	}
	public short getLe() {
		return Le;
	}
	public void setLe(short le) {
		Le = le;
	}
	public byte getEnableCancel() {
		return EnableCancel;
	}
	public void setEnableCancel(byte enableCancel) {
		EnableCancel = enableCancel;
	}
	/**
	 * Command defaults to 4 bytes and DataIn to 300. Both lengths feed into size() and into every
	 * offset after them.
	 */
	public byte[] Command = new byte[4];
	public short Lc;
	public byte[] DataIn = new byte[300];
	public short Le;
	public byte EnableCancel;
	@Override
	public byte[] toBytes() {
		// Layout with the defaults: Command at 0-3, Lc at 4-5, DataIn at 6-305, Le at 306-307 and
		// EnableCancel at 308.
		byte[] ret = new byte[size()];
		int offset = 0;
		byte[] Command = this.Command;
		System.arraycopy(Command, 0, ret, offset, Command.length);
		offset += Command.length;
		byte[] Lc = CommonConvert.shortToBytes(this.Lc);
		System.arraycopy(Lc, 0, ret, offset, Lc.length);
		offset += 2;
		byte[] DataIn = this.DataIn;
		System.arraycopy(DataIn, 0, ret, offset, DataIn.length);
		offset += DataIn.length;
		byte[] Le = CommonConvert.shortToBytes(this.Le);
		System.arraycopy(Le, 0, ret, offset, Le.length);
		offset += 2;
		byte[] EnableCancel = new byte[1];
		EnableCancel[0] = this.EnableCancel;
		System.arraycopy(EnableCancel, 0, ret, offset, EnableCancel.length);
		offset += EnableCancel.length;
		//对齐
		int mod = offset%4;
		// The defaults give an offset of 309, so mod is 1 and three zero bytes pad the record to
		// 312.
		if( mod!=0 ){
			byte[] align = new byte[4-mod];
			System.arraycopy(align, 0, ret, offset, align.length);
			offset+=align.length;
		}
		return ret;
	}

	@Override
	public int size() {
		int size = 0;
		size += Command.length;
		size += 2;
		size += DataIn.length;
		size += 2;
		size += 1;
		//对齐
		int mod = size%4;
		// The same rounding as toBytes: 309 becomes 312.
		if( mod!=0 ){
			size+=4-mod;
		}
		return size;
	}

	@Override
	public void toBean(byte[] src) {
		// With the defaults src needs at least 309 bytes or System.arraycopy throws. Command and
		// DataIn are replaced by new arrays whose lengths are copied from the current fields.
		int offset = 0;
		byte[] Command = new byte[this.Command.length];
		System.arraycopy(src, offset, Command, 0, Command.length);
		this.Command = Command;
		offset += Command.length;
		byte[] Lc = new byte[2];
		System.arraycopy(src, offset, Lc, 0, Lc.length);
		this.Lc = CommonConvert.bytesToShort(Lc);
		offset += Lc.length;
		byte[] DataIn = new byte[this.DataIn.length];
		System.arraycopy(src, offset, DataIn, 0, DataIn.length);
		this.DataIn = DataIn;
		offset += DataIn.length;
		byte[] Le = new byte[2];
		System.arraycopy(src, offset, Le, 0, Le.length);
		this.Le = CommonConvert.bytesToShort(Le);
		offset += Le.length;
		byte[] EnableCancel = new byte[1];
		System.arraycopy(src, offset, EnableCancel, 0, EnableCancel.length);
		this.EnableCancel = EnableCancel[0];
		offset += EnableCancel.length;
	}
	
	
}
