/*
 * Packs two single-byte fields into a four-byte record whose last two bytes are zero padding, and
 * reads them back from the first two bytes.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class MemCardInfo implements StructInterface{
	
	public byte CardNo;
	public byte CardType;
	public byte getCardNo() {
		return CardNo;
	}
	public void setCardNo(byte cardNo) {
		CardNo = cardNo;
	}
	public byte getCardType() {
		return CardType;
	}
	public void setCardType(byte cardType) {
		CardType = cardType;
	}
	@Override
	public byte[] toBytes() {
		byte b_arr[] = new byte[this.size()];
		int i = 0;
		byte tmp_CardNo[] = new byte[]{this.CardNo};
		System.arraycopy(tmp_CardNo, 0, b_arr, i, tmp_CardNo.length);
		i += tmp_CardNo.length;
		
		byte tmp_CardType[] = new byte[]{this.CardType};
		System.arraycopy(tmp_CardType, 0, b_arr, i, tmp_CardType.length);
		i += tmp_CardType.length;
		
		// i is 2 here, so two zero bytes pad the record to the 4 that size() returns.
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			System.arraycopy(temp, 0, b_arr, i, temp.length);
			i += temp.length; 
		}	
		return b_arr;
	}
	@Override
	public int size() {
		int i = 0;
		i += 2;
		if (i % 4 != 0){
			byte temp[] = new byte[4-(i%4)];
			i += temp.length;
		}
		return i;
	}
	@Override
	public void toBean(byte[] b_arr) {
		int i = 0; 
		
		byte tmp_CardNo[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_CardNo, 0, tmp_CardNo.length);
		this.CardNo = tmp_CardNo[0];
		i += tmp_CardNo.length;
		
		byte tmp_CardType[] = new byte[1];
		System.arraycopy(b_arr, i, tmp_CardType, 0, tmp_CardType.length);
		this.CardType = tmp_CardType[0];
		i += tmp_CardType.length;
		
	}

}
