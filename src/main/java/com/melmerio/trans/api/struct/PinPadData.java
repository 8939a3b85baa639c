/*
 * Packs four single-byte fields into a fixed 4-byte array and reads them back, in the order
 * InputStep, RamDomData, read_cnt, ifPadOK. toBytes writes each byte at a running offset and then
 * pads to a 4-byte boundary. The four bytes already fill 4, so no padding is added and the result
 * matches size(). toBean reads the same offsets, 0 to 3, so it needs an array of at least 4 bytes.
 * A shorter array makes System.arraycopy throw, leaving the fields read before that point already
 * overwritten.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class PinPadData implements StructInterface {

	private byte InputStep;
	
	private byte RamDomData;
	
	private byte read_cnt;
	
	private byte ifPadOK;
	


	public byte getInputStep() {
		return InputStep;
	}

	public void setInputStep(byte inputStep) {
		InputStep = inputStep;
	}

	public byte getRamDomData() {
		return RamDomData;
	}

	public void setRamDomData(byte ramDomData) {
		RamDomData = ramDomData;
	}

	public byte getRead_cnt() {
		return read_cnt;
	}

	public void setRead_cnt(byte read_cnt) {
		this.read_cnt = read_cnt;
	}

	public byte getIfPadOK() {
		return ifPadOK;
	}

	public void setIfPadOK(byte ifPadOK) {
		this.ifPadOK = ifPadOK;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes=new byte[size()];
		
		//冲数据开始复制
		int desPos=0;
		// desPos is the write offset for the current field. Each block adds the previous field's
		// length before copying, so the order of the blocks sets the byte layout.
		int srcPos=0;
		int length=0;
		
		byte[] InputStepTo=new byte[]{InputStep};
		desPos=0+length;
		srcPos=0;
		length=InputStepTo.length;
		System.arraycopy(InputStepTo, srcPos, bytes, desPos, length);
		
		byte[] RamDomDataTo=new byte[]{RamDomData};
		desPos=desPos+length;
		srcPos=0;
		length=RamDomDataTo.length;
		System.arraycopy(RamDomDataTo, srcPos, bytes, desPos, length);
		
		byte[] read_cntTo=new byte[]{read_cnt};
		desPos=desPos+length;
		srcPos=0;
		length=read_cntTo.length;
		System.arraycopy(read_cntTo, srcPos, bytes, desPos, length);
		
		byte[] ifPadOKTo=new byte[]{ifPadOK};
		desPos=desPos+length;
		srcPos=0;
		length=ifPadOKTo.length;
		System.arraycopy(ifPadOKTo, srcPos, bytes, desPos, length);
		
		//#pragma align
		int align=4;
		desPos=desPos+length;
		// Here desPos is 4 and 4 % 4 is 0, so this branch is skipped for this struct.
		if(desPos%align!=0){
			byte[] alignTo=new byte[align-desPos%align];
			srcPos=0;
			length=alignTo.length;
			System.arraycopy(alignTo, srcPos, bytes, desPos, length);
			desPos=desPos+length;
		}
		//复制结束
		return bytes;
	}

	@Override
	public void toBean(byte[] bytes) {
		//拆数据开始
		byte [] InputStepBytes =new byte[1];
		System.arraycopy(bytes, 0, InputStepBytes, 0, InputStepBytes.length);
		InputStep=InputStepBytes[0];
		
		byte [] RamDomDataBytes =new byte[1];
		// Offsets chain from the previous field's length: 0, 1, 2, 3.
		int RamDomDataOff = 0 + InputStepBytes.length;
		System.arraycopy(bytes, RamDomDataOff, RamDomDataBytes, 0, RamDomDataBytes.length);
		RamDomData=RamDomDataBytes[0];
		
		byte [] read_cntBytes =new byte[1];
		int read_cntOff = RamDomDataOff + RamDomDataBytes.length;
		System.arraycopy(bytes, read_cntOff, read_cntBytes, 0, read_cntBytes.length);
		read_cnt=read_cntBytes[0];
		
		byte [] ifPadOKBytes =new byte[1];
		int ifPadOKOff = read_cntOff + read_cntBytes.length;
		System.arraycopy(bytes, ifPadOKOff, ifPadOKBytes, 0, ifPadOKBytes.length);
		ifPadOK=ifPadOKBytes[0];
		
		
		//拆数据结束
	}

	@Override
	public int size() {
		// Fixed at 4 because the four byte fields already end on a 4-byte boundary.
		return 4;
	}

}
