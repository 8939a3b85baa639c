/*
 * Packs an on-hook flag byte, a 9-byte DateAndTime array and a 20-byte TelNum array back to back,
 * then pads with zeros to a multiple of 4. With the default arrays that is 1 + 9 + 20 = 30 bytes
 * plus 2 pad bytes, 32 in all, and size() computes the same way. toBean reads the same offsets and
 * replaces both arrays with new ones whose lengths match the arrays held before the call.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class TelData implements StructInterface{

	private byte IsOnHook;
	private byte[] DateAndTime=new byte[9];
	private byte[] TelNum=new byte[20];
	
	
	public byte getIsOnHook() {
		return IsOnHook;
	}
	public void setIsOnHook(byte isOnHook) {
		IsOnHook = isOnHook;
	}
	public byte[] getDateAndTime() {
		return DateAndTime;
	}
	public void setDateAndTime(byte[] dateAndTime) {
		DateAndTime = dateAndTime;
	}
	public byte[] getTelNum() {
		return TelNum;
	}
	public void setTelNum(byte[] telNum) {
		TelNum = telNum;
	}
	
	@Override
	public byte[] toBytes() {
		byte[] bytes=new byte[size()];
		
		int desPos=0;
		int srcPos=0;
		int length=0;
		
		byte[] IsOnHookTo=new byte[]{IsOnHook};
		desPos=0+length;
		srcPos=0;
		length=IsOnHookTo.length;
		System.arraycopy(IsOnHookTo, srcPos, bytes, desPos, length);
		
		byte[] DateAndTimeTo=new byte[DateAndTime.length];
		desPos=desPos+length;
		srcPos=0;
		length=DateAndTime.length;
		// With the default length, DateAndTime occupies offsets 1 to 9.
		System.arraycopy(DateAndTime, srcPos, bytes, desPos, length);

		byte[] TelNumTo=new byte[TelNum.length];
		desPos=desPos+length;
		srcPos=0;
		length=TelNum.length;
		// TelNum starts at offset 1 + DateAndTime.length, which is 10 by default.
		System.arraycopy(TelNum, srcPos, bytes, desPos, length);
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
		// Both array lengths are read live, so arrays set with a different length change the size
		// and the padding.
		reqSize+=1+DateAndTime.length+TelNum.length;
		if(reqSize%4!=0){
			reqSize+=4-reqSize%4;
		}
		return reqSize;
	}
	
	@Override
	public void toBean(byte[] bytes) {
		//拆数据开始
		byte [] IsOnHookBytes =new byte[1];
		System.arraycopy(bytes, 0, IsOnHookBytes, 0, IsOnHookBytes.length);
		IsOnHook=IsOnHookBytes[0];
		
		byte [] DateAndTimeBytes =new byte[DateAndTime.length];
		int DateAndTimeOff = 0 + IsOnHookBytes.length;
		// The input must hold at least 1 + DateAndTime.length + TelNum.length bytes, 30 with the
		// defaults. The padding bytes are not read.
		System.arraycopy(bytes, DateAndTimeOff, DateAndTimeBytes, 0, DateAndTimeBytes.length);
		DateAndTime = DateAndTimeBytes;
		
		byte [] TelNumBytes =new byte[TelNum.length];
		int TelNumOff = DateAndTimeOff + DateAndTimeBytes.length;
		System.arraycopy(bytes, TelNumOff, TelNumBytes, 0, TelNumBytes.length);
		TelNum=TelNumBytes;				
		//拆数据结束
	}
	
	
}
