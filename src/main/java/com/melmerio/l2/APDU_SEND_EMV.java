/*
 * Holds a card command: a four-byte header, up to 512 data bytes counted by Lc, and Le.
 */
package com.melmerio.l2;

public class APDU_SEND_EMV {
	public byte[] Command = new byte[4];
	public short  Lc;
	public byte[] DataIn = new byte[512];
	public short  Le;
}
