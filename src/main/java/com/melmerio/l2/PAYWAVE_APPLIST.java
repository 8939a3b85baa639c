/*
 * Per-application contactless settings: an AID with its used length, four TTQ bytes, single-byte
 * check flags, int amount limits and 127 reserved bytes.
 */
package com.melmerio.l2;

public class PAYWAVE_APPLIST {
	public byte	  priority;
	public byte   AID[] = new byte[16];
	public byte   AidLen;
	public byte   SelFlag; 
	public byte   TTQ[] = new byte[4];
	public byte   ZeroAmtCheckOpt;
	public byte   bZeroAmtCheck;
	public byte   bCVMLimitCheck;
	public byte   bFloorLimitCheck;
	public byte   bTransLimitCheck;
	public byte   bStatusCheck;
	public byte   bHasFloorLimit;
	public byte   bCLAppNotAllowed;
	/**
	 * The four limits are the only int fields.
	 */
	public int    TransLimit;
	public int    FloorLimit;
	public int    TermFloorLimit;
	public int    CVMLimit;

	public byte[] reserved = new byte[127];
}
