/*
 * Packs a print command as PrnType, steps and the PrnTxt bytes, then pads with zeros to a multiple
 * of 4, and toBean reads the same layout back. PrnTxt starts as null, so setPrnTxt must be called
 * before size, toBytes or toBean, because each of them reads its length.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class StrPrnData implements StructInterface {

	private byte PrnType;
	private byte steps;
	
	/**
	 * Its length sets both the serialised size and the number of text bytes toBean reads.
	 */
	private byte[] PrnTxt=null;

	public byte getPrnType() {
		return PrnType;
	}
	public void setPrnType(byte prnType) {
		PrnType = prnType;
	}
	public byte getSteps() {
		return steps;
	}
	public void setSteps(byte steps) {
		this.steps = steps;
	}
	public byte[] getPrnTxt() {
		return PrnTxt;
	}
	public void setPrnTxt(byte[] prnTxt) {
		PrnTxt = prnTxt;
	}
	
	@Override
	public byte[] toBytes() {
		byte[] bytes=new byte[size()];
		
		int desPos=0;
		int srcPos=0;
		int length=0;
		
		byte[] PrnTypeTo=new byte[]{PrnType};
		desPos=0+length;
		srcPos=0;
		length=PrnTypeTo.length;
		System.arraycopy(PrnTypeTo, srcPos, bytes, desPos, length);
		
		byte[] stepsTo=new byte[]{steps};
		desPos=desPos+length;
		srcPos=0;
		length=stepsTo.length;
		System.arraycopy(stepsTo, srcPos, bytes, desPos, length);
		
		byte[] PrnTxtTo=new byte[PrnTxt.length];
		desPos=desPos+length;
		srcPos=0;
		length=PrnTxt.length;
		// The text starts at offset 2, after the two header bytes.
		System.arraycopy(PrnTxt, srcPos, bytes, desPos, length);
		//#pragma align
		int align=4;
		desPos=desPos+length;
		if(desPos%align!=0){
			byte[] alignTo=new byte[align-desPos%align];
			srcPos=0;
			length=alignTo.length;
			System.arraycopy(alignTo, srcPos, bytes, desPos, length);
			desPos=desPos+length;
		}
		return bytes;
	}
	@Override
	public int size() {
		int reqSize=0;
		// 2 covers PrnType and steps. A 5-byte text gives 7, which is rounded up to 8.
		reqSize+=2+PrnTxt.length;
		if(reqSize%4!=0){
			reqSize+=4-reqSize%4;
		}
		return reqSize;
	}
	
	@Override
	public void toBean(byte[] bytes) {
		//拆数据开始
		byte [] PrnTypeBytes =new byte[1];
		System.arraycopy(bytes, 0, PrnTypeBytes, 0, PrnTypeBytes.length);
		PrnType=PrnTypeBytes[0];
		
		byte [] stepsBytes =new byte[1];
		int stepsOff = 0 + PrnTypeBytes.length;
		System.arraycopy(bytes, stepsOff, stepsBytes, 0, stepsBytes.length);
		steps=stepsBytes[0];
		
		// Reads exactly as many bytes as the PrnTxt array held before the call, starting at offset
		// 2.
		byte [] PrnTxtBytes =new byte[PrnTxt.length];
		int PrnTxtOff = stepsOff + stepsBytes.length;
		System.arraycopy(bytes, PrnTxtOff, PrnTxtBytes, 0, PrnTxtBytes.length);
		PrnTxt = PrnTxtBytes;		
		//拆数据结束
	}

}
