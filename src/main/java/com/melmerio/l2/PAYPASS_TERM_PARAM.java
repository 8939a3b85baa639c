/*
 * Contactless terminal options as public fields: single-byte settings, and fixed-length byte
 * arrays for multi-byte values such as hold times, grace periods and balances.
 */
package com.melmerio.l2;

public class PAYPASS_TERM_PARAM {
	public byte   EnAutoSel;
	public byte   AccountType;
	public byte CardDataInputCapability;
	public byte TransCategoryCode;
	public byte SecurityCapability;
	public byte MaxTornTransNum;
	public byte[] ExCapability = new byte[5];
	public byte[] MaxTornTransTime = new byte[2];
	public byte[] MessageHoldTime = new byte[3];
	public byte ReadBalanceBeforeGenAC;  
	public byte ReadBalanceAfterGenAC;  



	public byte MerchantCustomData[] = new byte[21];

	/**
	 * RRTThresholdM is one byte, while the other RRT fields below are two-byte arrays.
	 */
	public byte RRTThresholdM;
	public byte ExpRRTCAPDU[] = new byte[2];
	public byte ExpRRTRAPDU[] = new byte[2];
	public byte MinRRTGrace[] = new byte[2];
	public byte MaxRRTGrace[] = new byte[2]; 
	public byte RRTThresholdA[] = new byte[2]; 	
	public byte BalanceBG[] = new byte[6]; 
	public byte BalanceAG[] = new byte[6];  	
}
