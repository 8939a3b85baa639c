/*
 * Packs a card password check-or-change request into bytes and reads it back: a 4-byte
 * CheckOrModify from CommonConvert.intToBytes, then all of OldPwd, then all of NewPwd. size() and
 * toBytes() both take their widths from the current arrays. With the default 32-byte arrays the
 * record is 4+32+32 = 68 bytes, which is already a multiple of 4, so no padding is added.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class MemCardPwd implements StructInterface{
	
	public int CheckOrModify;
	public byte[] OldPwd = new byte[32];
	public byte[] NewPwd = new byte[32];
	
	public int getCheckOrModify() {
		return CheckOrModify;
	}
	public void setCheckOrModify(int checkOrModify) {
		CheckOrModify = checkOrModify;
	}
	public byte[] getOldPwd() {
		return OldPwd;
	}
	/**
	 * The caller's array is stored rather than copied, and its length sets where NewPwd starts in
	 * toBytes output.
	 */
	public void setOldPwd(byte[] oldPwd) {
		OldPwd = oldPwd;
	}
	public byte[] getNewPwd() {
		return NewPwd;
	}
	public void setNewPwd(byte[] newPwd) {
		NewPwd = newPwd;
	}
	@Override
	public byte[] toBytes() {

		byte[] ret = new byte[this.size()];
		int pos = 0;
		byte[] b= new byte[4];
		b=CommonConvert.intToBytes(CheckOrModify);
		System.arraycopy(b,0,ret, pos, b.length);
		pos+=b.length;
		// The whole OldPwd array is copied, so its current length decides the offset of NewPwd.
		b=new byte[OldPwd.length];
		System.arraycopy(OldPwd, 0, ret, pos,b.length);
		pos+=b.length;
		b=new byte[NewPwd.length];
		System.arraycopy(NewPwd, 0, ret, pos,b.length);
		pos+=b.length;
		if(pos%4!=0){
			b= new byte[4-pos%4];
			System.arraycopy(b, 0, ret, pos,b.length);
			pos+=b.length;

		}
		return ret;
	}
	@Override
	public int size() {
		int pos=0;
		pos+=4;
		pos+=OldPwd.length;
		pos+=NewPwd.length;
		if((pos)%4!=0){
			pos+=(4-(pos)%4);
		}
		return pos;
	}
	@Override
	public void toBean(byte[] b) {
		int pos = 0;
        byte[] b2 = new byte[4];
		System.arraycopy(b, pos, b2, 0, b2.length);
		CheckOrModify = CommonConvert.bytesToInt(b2);
		pos += b2.length;

		// toBean reads as many bytes as the current OldPwd and NewPwd hold, so b must be at least
		// 4+OldPwd.length+NewPwd.length bytes long or arraycopy throws IndexOutOfBoundsException.
		// Each field gets a fresh array, so none of them shares storage with b.
		b2 = new byte[OldPwd.length];
		System.arraycopy(b, pos, b2, 0, b2.length);
		OldPwd = b2;
		pos += b2.length;

		b2 = new byte[NewPwd.length];
		System.arraycopy(b, pos, b2, 0, b2.length);
		NewPwd = b2;
		pos += b2.length;
		
	}

}
