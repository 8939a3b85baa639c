/*
 * Holds a card reply: up to 512 data bytes, LenOut of them used, and two status bytes.
 */
package com.melmerio.l2;

public class APDU_RESP_EMV {
	public byte[] DataOut = new byte[512];
	public short  LenOut;
	public byte   SWA;
	public byte   SWB;
}
