/*
 * Per-application settings passed to EMV.GetApp_Api and AddApp_Api, with every array preallocated
 * to a fixed size.
 */
package com.melmerio.l2;

public class EMV_APPLIST
{
	
	public byte[] AID = new byte[16];
	/**
	 * Tells how many of AID's 16 bytes are used.
	 */
	public byte   AidLen;
	public byte   SelFlag;
	public byte   priority;
	public byte[] TACDenial = new byte[6];
	public byte[] TACOnline = new byte[6];
	public byte[] TACDefault= new byte[6];
	public byte[] dDOL = new byte[128];
	
	public byte   FloorLimitCheck;
	public byte   VelocityCheck;
	
	public byte[] Version = new byte[2];
	public byte   RandTransSel;
	public byte   TargetPer;
	public byte   MaxTargetPer;
	/**
	 * FloorLimit and Threshold are the only int fields; all others are single bytes or fixed
	 * arrays.
	 */
	public int    FloorLimit;
	public int    Threshold;
	
	public byte   tDOL[] = new byte[128];
	public byte   RiskManData[] = new byte[9];
	public byte[] reserved = new byte[127];
}
