/*
 * Holds dialing settings, two single-byte values followed by five byte buffers, and serializes
 * them back to back with no gaps, padding the total to a multiple of 4. The layout follows the
 * current array lengths, so size, toBytes and toBean all depend on whichever arrays the fields
 * point to at the time of the call. The arrays are public fields and are also passed by reference
 * through the getters and setters, so a caller's edits change what toBytes writes.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class DialSet implements StructInterface
{
	public byte reDialTimes;
	public byte dialTime;
	/**
	 * Default lengths 1+1+5+20+27+27+27 give 108 bytes, already a multiple of 4, so by default
	 * toBytes adds no padding.
	 */
	public byte[] tpdu=new byte[5];
	public byte[] predialNum=new byte[20];
	public byte[] inputCenterNum1=new byte[27];
	public byte[] inputCenterNum2=new byte[27];
	public byte[] inputCenterNum=new byte[27];


	public byte getReDialTimes()
	{
		return this.reDialTimes;
	}
	public void setReDialTimes(byte reDialTimes) {
		this.reDialTimes = reDialTimes;
	}
	public byte getDialTime()
	{
		return this.dialTime;
	}
	public void setDialTime(byte dialTime) {
		this.dialTime = dialTime;
	}
	public byte[] getTpdu()
	{
		return this.tpdu;
	}
	/**
	 * Stores the given array itself; a length other than 5 shifts every later field and changes
	 * size().
	 */
	public void setTpdu(byte[] tpdu) {
		this.tpdu = tpdu;
	}
	public byte[] getPredialNum()
	{
		return this.predialNum;
	}
	public void setPredialNum(byte[] predialNum) {
		this.predialNum = predialNum;
	}
	public byte[] getInputCenterNum1()
	{
		return this.inputCenterNum1;
	}
	public void setInputCenterNum1(byte[] inputCenterNum1) {
		this.inputCenterNum1 = inputCenterNum1;
	}
	public byte[] getInputCenterNum2()
	{
		return this.inputCenterNum2;
	}
	public void setInputCenterNum2(byte[] inputCenterNum2) {
		this.inputCenterNum2 = inputCenterNum2;
	}
	public byte[] getInputCenterNum()
	{
		return this.inputCenterNum;
	}
	public void setInputCenterNum(byte[] inputCenterNum) {
		this.inputCenterNum = inputCenterNum;
	}
	
	@Override
	public byte[] toBytes()
	{
		byte[] item = null;
		byte[] data = new byte[size()];
		int pos = 0;

		item = new byte[] { reDialTimes };
		int len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = new byte[] { dialTime };
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		// Each array is copied whole and its length decides where the next field starts; a null
		// array here throws a NullPointerException on item.length.
		item = tpdu;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = predialNum;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = inputCenterNum1;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = inputCenterNum2;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		item = inputCenterNum;
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += len;
		
		// With default lengths pos is 108 and rem is 0; if predialNum were 21 bytes, pos would be
		// 109, rem 1, and 3 zero bytes would bring the block to 112, matching size().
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
		// Read lengths come from the arrays held now, so the decoding object must have the same
		// array lengths as the encoder; each field is replaced by a new array instead of filled in
		// place, so arrays handed out earlier by getters are no longer the ones in use.
		byte[] item = null;
		byte[] tmp = null;

		int pos = 0;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.reDialTimes = tmp[0];
		pos += item.length;
		item = new byte[1];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.dialTime = tmp[0];
		pos += item.length;
		item = new byte[this.tpdu.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.tpdu = tmp;
		pos += item.length;
		item = new byte[this.predialNum.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.predialNum = tmp;
		pos += item.length;
		item = new byte[this.inputCenterNum1.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.inputCenterNum1 = tmp;
		pos += item.length;
		item = new byte[this.inputCenterNum2.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.inputCenterNum2 = tmp;
		pos += item.length;
		item = new byte[this.inputCenterNum.length];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.inputCenterNum = tmp;
		pos += item.length;
	}

	@Override
	public int size() {
		int Datasize = 0;
		Datasize += 1;
		Datasize += 1;
		Datasize += tpdu.length;
		Datasize += predialNum.length;
		Datasize += inputCenterNum1.length;
		Datasize += inputCenterNum2.length;
		Datasize += inputCenterNum.length;
		
		// Rounds up to a multiple of 4, e.g. 109 becomes 109 + (4 - 1) = 112.
		int rem = Datasize % 4;
		return rem == 0 ? Datasize : Datasize + (4 - rem);
	}
}
