/*
 * Serialises a print request into a byte array in this order: Font as the bytes from
 * CommonConvert.intToBytes, then LineSpace, Offset and the PrnTxt bytes, padded with zeros to a
 * multiple of 4. size() computes the same total from PrnTxt's current length. toBean reads the
 * fields back at the matching offsets and takes PrnTxt's length from the array it currently holds.
 * With the default 65-byte text the layout is 4 + 1 + 1 + 65 = 71 bytes plus one pad byte, 72 in
 * total.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class PrinterStruct implements StructInterface {

	private int Font;

	private byte LineSpace;

	private byte Offset;

	/**
	 * Its length drives size(), toBytes and the number of bytes toBean reads, so passing a
	 * different array to setPrnTxt changes the whole layout.
	 */
	private byte PrnTxt[] = new byte[65];

	
	public int getFont() {
		return Font;
	}

	public void setFont(int font) {
		Font = font;
	}

	public byte getLineSpace() {
		return LineSpace;
	}

	public void setLineSpace(byte lineSpace) {
		LineSpace = lineSpace;
	}

	public byte getOffset() {
		return Offset;
	}

	public void setOffset(byte offset) {
		Offset = offset;
	}

	public byte[] getPrnTxt() {
		return PrnTxt;
	}

	public void setPrnTxt(byte[] prnTxt) {
		PrnTxt = prnTxt;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes = new byte[size()];

		// 冲数据开始复制
		int desPos = 0;
		int srcPos = 0;
		int length = 0;

		byte[] FontTo = CommonConvert.intToBytes(Font);
		desPos = 0 + length;
		srcPos = 0;
		length = FontTo.length;
		System.arraycopy(FontTo, srcPos, bytes, desPos, length);

		byte[] LineSpaceTo = new byte[] { LineSpace };
		desPos = desPos + length;
		srcPos = 0;
		length = LineSpaceTo.length;
		System.arraycopy(LineSpaceTo, srcPos, bytes, desPos, length);

		byte[] OffsetTo = new byte[] { Offset };
		desPos = desPos + length;
		srcPos = 0;
		length = OffsetTo.length;
		System.arraycopy(OffsetTo, srcPos, bytes, desPos, length);

		byte[] PrnTxtTo = new byte[PrnTxt.length];
		desPos = desPos + length;
		srcPos = 0;
		length = PrnTxt.length;
		// PrnTxt is copied straight into the output, starting at offset 6.
		System.arraycopy(PrnTxt, srcPos, bytes, desPos, length);

		// #pragma align
		int align = 4;
		desPos = desPos + length;
		if (desPos % align != 0) {
			byte[] alignTo = new byte[align - desPos % align];
			srcPos = 0;
			length = alignTo.length;
			System.arraycopy(alignTo, srcPos, bytes, desPos, length);
			desPos = desPos + length;
		}
		// 复制结束
		return bytes;
	}


	@Override
	public int size() {
		int reqSize=0;
		// 6 counts the four Font bytes plus LineSpace and Offset. A 10-byte text would give 16,
		// already a multiple of 4, so no padding would be added.
		reqSize+=6+PrnTxt.length;
		if(reqSize%4!=0){
			reqSize+=4-reqSize%4;
		}
		return reqSize;
	}
	@Override
	public void toBean(byte[] bytes) {
		// 拆数据开始
		byte[] FontBytes = new byte[4];
		System.arraycopy(bytes, 0, FontBytes, 0, FontBytes.length);
		Font = CommonConvert.bytesToInt(FontBytes);

		byte[] LineSpaceBytes = new byte[1];
		int LineSpaceOff = 0 + FontBytes.length;
		System.arraycopy(bytes, LineSpaceOff, LineSpaceBytes, 0,
				LineSpaceBytes.length);
		LineSpace = LineSpaceBytes[0];

		byte[] OffsetBytes = new byte[1];
		int OffsetOff = LineSpaceOff + LineSpaceBytes.length;
		System.arraycopy(bytes, OffsetOff, OffsetBytes, 0, OffsetBytes.length);
		Offset = OffsetBytes[0];

		// The number of bytes read is the length of the PrnTxt array held before this call, so the
		// input must hold at least 6 plus that many bytes.
		byte[] PrnTxtBytes = new byte[PrnTxt.length];
		int PrnTxtOff = OffsetOff + OffsetBytes.length;
		System.arraycopy(bytes, PrnTxtOff, PrnTxtBytes, 0, PrnTxtBytes.length);
		// The held text array is replaced by the new array read from the input, not filled in
		// place.
		PrnTxt = PrnTxtBytes;

		// 拆数据结束
	}

}
