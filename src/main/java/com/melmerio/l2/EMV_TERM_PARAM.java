/*
 * Terminal options exchanged with EMV.GetParam_Api, SetParam_Api and SaveParam_Api: single-byte
 * flags, two capability arrays and 127 reserved bytes.
 */
package com.melmerio.l2;

public class EMV_TERM_PARAM {
	
	public byte   bCheckBlacklist;
	public byte   EnAutoSel;
	public byte   SupportPSESel;
	public byte   bSupportAccTypeSel;
	public byte[] Capability = new byte[3];
	public byte[] ExCapability = new byte[5];
	public byte   ForceOnline;
	public byte   GetDataPIN;
	public byte 	reserved[] = new byte[127];
}
