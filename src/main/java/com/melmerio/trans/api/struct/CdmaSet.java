/*
 * Serializes a group of settings into a fixed byte layout and back: CdmaNeedUser (1), CdmaUser1
 * (51), CdmaUserPwd1 (51), CdmaIp1 (16), CdmaPort1 (6), CdmaIp2 (16), CdmaPort2 (6), Sunny (1),
 * padded with zeros to a multiple of 4. toBytes and toBean walk the fields in the same order.
 * size() must agree with both, since toBytes allocates its buffer from it. The byte arrays are
 * shared by reference through the getters and setters, so their current lengths define the layout.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class CdmaSet implements StructInterface {
	private byte CdmaNeedUser;
	private byte[] CdmaUser1 = new byte[51];
	private byte[] CdmaUserPwd1 = new byte[51];
	private byte[] CdmaIp1 = new byte[16];
	private byte[] CdmaPort1 = new byte[6];
	private byte[] CdmaIp2 = new byte[16];
	private byte[] CdmaPort2 = new byte[6];
	private byte Sunny;
	public byte getCdmaNeedUser() {
		return CdmaNeedUser;
	}
	public void setCdmaNeedUser(byte value) {
		this.CdmaNeedUser = value;
	}
	/**
	 * The returned array is the stored one, so writing into it changes the next toBytes output.
	 */
	public byte[] getCdmaUser1() {
		return CdmaUser1;
	}
	/**
	 * The array is stored as given; any length other than 51 changes size() and moves every later
	 * field.
	 */
	public void setCdmaUser1(byte[] value) {
		this.CdmaUser1 = value;
	}
	public byte[] getCdmaUserPwd1() {
		return CdmaUserPwd1;
	}
	public void setCdmaUserPwd1(byte[] value) {
		this.CdmaUserPwd1 = value;
	}
	public byte[] getCdmaIp1() {
		return CdmaIp1;
	}
	public void setCdmaIp1(byte[] value) {
		this.CdmaIp1 = value;
	}
	public byte[] getCdmaPort1() {
		return CdmaPort1;
	}
	public void setCdmaPort1(byte[] value) {
		this.CdmaPort1 = value;
	}
	public byte[] getCdmaIp2() {
		return CdmaIp2;
	}
	public void setCdmaIp2(byte[] value) {
		this.CdmaIp2 = value;
	}
	public byte[] getCdmaPort2() {
		return CdmaPort2;
	}
	public void setCdmaPort2(byte[] value) {
		this.CdmaPort2 = value;
	}
	public byte getSunny() {
		return Sunny;
	}
	public void setSunny(byte value) {
		this.Sunny = value;
	}
	@Override
	public byte[] toBytes() {
		// Fields are copied straight from the stored arrays; each b_ array serves only to supply a
		// length.
		byte[] buf = new byte[size()];
		int offset = 0;
		
		byte[] b_CdmaNeedUser = new byte[]{CdmaNeedUser};
		System.arraycopy(b_CdmaNeedUser, 0, buf, offset, b_CdmaNeedUser.length);
		offset += b_CdmaNeedUser.length;

		byte[] b_CdmaUser1 = new byte[CdmaUser1.length];
		System.arraycopy(CdmaUser1, 0, buf, offset, b_CdmaUser1.length);
		offset += b_CdmaUser1.length;

		byte[] b_CdmaUserPwd1 = new byte[CdmaUserPwd1.length];
		System.arraycopy(CdmaUserPwd1, 0, buf, offset, b_CdmaUserPwd1.length);
		offset += b_CdmaUserPwd1.length;

		byte[] b_CdmaIp1 = new byte[CdmaIp1.length];
		System.arraycopy(CdmaIp1, 0, buf, offset, b_CdmaIp1.length);
		offset += b_CdmaIp1.length;

		byte[] b_CdmaPort1 = new byte[CdmaPort1.length];
		System.arraycopy(CdmaPort1, 0, buf, offset, b_CdmaPort1.length);
		offset += b_CdmaPort1.length;

		byte[] b_CdmaIp2 = new byte[CdmaIp2.length];
		System.arraycopy(CdmaIp2, 0, buf, offset, b_CdmaIp2.length);
		offset += b_CdmaIp2.length;

		byte[] b_CdmaPort2 = new byte[CdmaPort2.length];
		System.arraycopy(CdmaPort2, 0, buf, offset, b_CdmaPort2.length);
		offset += b_CdmaPort2.length;

		byte[] b_Sunny = new byte[]{Sunny};
		System.arraycopy(b_Sunny, 0, buf, offset, b_Sunny.length);
		offset += b_Sunny.length;
		// With the default lengths the fields sum to 148, and 148 % 4 is 0, so no padding is
		// added. Padding appears only if a setter changes a length; for example, 147 bytes would
		// get 1 zero byte.
		int left = offset % 4;
		if(left != 0) {
			byte[] reserv = new byte[4 - left];
			System.arraycopy(reserv, 0, buf, offset, reserv.length);
			offset += reserv.length;
		}	
		return buf;
	}

	@Override
	public int size() {
		int i = 0;
		// Each 1 stands for a single-byte field, CdmaNeedUser first and Sunny last:
		// 1+51+51+16+6+16+6+1 = 148.
		i += 1 + CdmaUser1.length+CdmaUserPwd1.length+CdmaIp1.length+CdmaPort1.length+CdmaIp2.length+CdmaPort2.length+1;
		int left = i % 4;
		if(left != 0) {
			i += (4 - left);
		}	
		return i;
	}

	@Override
	public void toBean(byte[] data) {
		// Reads the fields in the same order toBytes writes them. There is no null check, and data
		// shorter than the unpadded field total makes System.arraycopy throw after the earlier
		// fields have been replaced.
		int offset = 0;
		
		byte[] b_CdmaNeedUser = new byte[1];
		System.arraycopy(data, offset, b_CdmaNeedUser, 0, b_CdmaNeedUser.length);
		CdmaNeedUser = b_CdmaNeedUser[0];
		offset += b_CdmaNeedUser.length;

		// Each array field gets a new array sized from its current length, so a length set earlier
		// through a setter carries over.
		byte[] b_CdmaUser1 = new byte[CdmaUser1.length];
		System.arraycopy(data, offset, b_CdmaUser1, 0, b_CdmaUser1.length);
		CdmaUser1 = b_CdmaUser1;
		offset += b_CdmaUser1.length;

		byte[] b_CdmaUserPwd1 = new byte[CdmaUserPwd1.length];
		System.arraycopy(data, offset, b_CdmaUserPwd1, 0, b_CdmaUserPwd1.length);
		CdmaUserPwd1 = b_CdmaUserPwd1;
		offset += b_CdmaUserPwd1.length;

		byte[] b_CdmaIp1 = new byte[CdmaIp1.length];
		System.arraycopy(data, offset, b_CdmaIp1, 0, b_CdmaIp1.length);
		CdmaIp1 = b_CdmaIp1;
		offset += b_CdmaIp1.length;

		byte[] b_CdmaPort1 = new byte[CdmaPort1.length];
		System.arraycopy(data, offset, b_CdmaPort1, 0, b_CdmaPort1.length);
		CdmaPort1 = b_CdmaPort1;
		offset += b_CdmaPort1.length;

		byte[] b_CdmaIp2 = new byte[CdmaIp2.length];
		System.arraycopy(data, offset, b_CdmaIp2, 0, b_CdmaIp2.length);
		CdmaIp2 = b_CdmaIp2;
		offset += b_CdmaIp2.length;
		
		byte[] b_CdmaPort2 = new byte[CdmaPort2.length];
		System.arraycopy(data, offset, b_CdmaPort2, 0, b_CdmaPort2.length);
		CdmaPort2 = b_CdmaPort2;
		offset += b_CdmaPort2.length;

		// Sunny is the last field, and any padding after it is not read.
		byte[] b_Sunny = new byte[1];
		System.arraycopy(data, offset, b_Sunny, 0, b_Sunny.length);
		Sunny = b_Sunny[0];
		offset += b_Sunny.length;
		
	}
	
}
