/*
 * Serializes a command record with int-sized Lc and Le, a 4-byte command block and a 512-byte data
 * buffer, and parses it back. It has no status or flag bytes. size() drives the allocation in
 * toBytes and the padding rule.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ApduSendUser implements StructInterface{

	public byte[] getCommand() {
		return Command;
	}
	public void setCommand(byte[] command) {
		Command = command;
	}
	public int getLc() {
		return Lc;
	}
	public void setLc(int lc) {
		Lc = lc;
	}
	public byte[] getDataIn() {
		return DataIn;
	}
	public void setDataIn(byte[] dataIn) {
		DataIn = dataIn;
	}
	public int getLe() {
		return Le;
	}
	public void setLe(int le) {
		Le = le;
	}
	private byte[] Command;
	private int Lc;
	private byte[] DataIn;
	private int Le;
	public ApduSendUser(){
		Command = new byte[4];
		DataIn = new byte[512];
	}
	@Override
	public byte[] toBytes() {
		// Layout with the constructor's arrays: Command at 0-3, Lc at 4-7, DataIn at 8-519 and Le
		// at 520-523.
		byte[] buf = new byte[size()];
		int offset = 0;
		byte[] Command = this.Command;
		System.arraycopy(Command, 0, buf, offset, Command.length);
		offset += Command.length;
		byte[] Lc = CommonConvert.intToBytes(this.Lc);
		System.arraycopy(Lc, 0, buf, offset, Lc.length);
		offset += 4;
		byte[] DataIn = this.DataIn;
		System.arraycopy(DataIn, 0, buf, offset, DataIn.length);
		offset += DataIn.length;
		byte[] Le = CommonConvert.intToBytes(this.Le);
		System.arraycopy(Le, 0, buf, offset, Le.length);
		offset += 4;
		//对齐
		int mod = offset%4;
		// The defaults total 524, which divides by 4, so no padding is added. Padding appears only
		// if Command or DataIn get lengths that break this.
		if( mod!=0 ){
			byte[] align = new byte[4-mod];
			System.arraycopy(align, 0, buf, offset, align.length);
			offset+=align.length;
		}
		return buf;
	}

	@Override
	public int size() {
		int len = 0;
		len += Command.length;
		len += 4;
		len += DataIn.length;
		len += 4;
		//对齐
		int mod = len%4;
		len += (mod!=0?4-mod:0);
		return len;
	}

	@Override
	public void toBean(byte[] src) {
		// With the defaults src needs at least 524 bytes. The lengths of the existing Command and
		// DataIn arrays decide how many bytes each one takes.
		int offset = 0;
		byte[] Command = new byte[this.Command.length];
		System.arraycopy(src, offset, Command, 0, Command.length);
		this.Command = Command;
		offset += Command.length;
		byte[] Lc = new byte[4];
		System.arraycopy(src, offset, Lc, 0, Lc.length);
		this.Lc = CommonConvert.bytesToInt(Lc);
		offset += Lc.length;
		byte[] DataIn = new byte[this.DataIn.length];
		System.arraycopy(src, offset, DataIn, 0, DataIn.length);
		this.DataIn = DataIn;
		offset += DataIn.length;
		byte[] Le = new byte[4];
		System.arraycopy(src, offset, Le, 0, Le.length);
		this.Le = CommonConvert.bytesToInt(Le);
		offset += Le.length;
	}

}
