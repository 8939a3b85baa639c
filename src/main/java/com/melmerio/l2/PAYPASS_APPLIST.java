/*
 * Per-application contactless settings as public fields: single-byte options and CVM capabilities,
 * int amount limits, and fixed arrays for the AID, action codes, UDOL and risk data.
 */
package com.melmerio.l2;

public class PAYPASS_APPLIST {
	public byte   priority;
	
	public byte   KernelID;
	public byte   KernelConfig;
	public byte[] Version = new byte[2];
	public byte[] AID = new byte[16];
	/**
	 * Gives how many of AID's 16 bytes are used.
	 */
	public byte   AidLen;

	public byte   MagCVMCapabilityCVM;
	public int    CVMLimit;

	public byte   CVMCapabilityCVM;
	public byte   CVMCapabilityNoCVM;
	public byte   MagCVMCapabilityNoCVM;
	public byte[] TACDenial = new byte[6];
	public byte[] TACOnline = new byte[6];
	public byte[] TACDefault = new byte[6];

	public int    FloorLimit;
	public int    TransLimitODCVM;
	public int    TransLimitNoODCVM;
	
	public byte[] uDOL = new byte[128];
	public byte[] MagStripeAVN = new byte[2];
	public byte[] RiskManData = new byte[9];

}
