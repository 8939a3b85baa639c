/*
 * One key record used with Common's CAPK calls, with every array preallocated to a fixed size.
 */
package com.melmerio.l2;

public class EMV_CAPK {
	public byte   KeyID;
	public byte[]  RID = new byte[5];
	public byte   ArithInd;
	public byte   HashInd;
	/**
	 * A byte is signed, so a length such as 248 reads as -8 unless masked with & 0xFF.
	 */
	public byte   ModulLen;
	public byte[]  Modul = new byte[248];
	public byte   ExponentLen;
	public byte[]  Exponent = new byte[3];
	public byte[] ExpDate = new byte[3];
	public byte[]  CheckSum = new byte[20];
}
