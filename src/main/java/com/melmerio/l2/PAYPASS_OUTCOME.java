/*
 * Holds a contactless result: status byte arrays, put-data statuses, track data with used lengths,
 * and balance values.
 */
package com.melmerio.l2;

public class PAYPASS_OUTCOME {
	
	public   byte   DDType;
	public   byte[] UIRD = new byte[22];
	public   byte[] OPS = new byte[8];
	public   byte[] EI = new byte[6];
	
	/**
	 * Not allocated here, so it stays null until assigned.
	 */
	public PAYPASS_TORN_RECORD tornRecord;
	
	public   byte PreGenACPutDataStatus;
	public   byte PostGenACPutDataStatus;
	public   byte  DDCard_Track1[] = new byte[56];
	public   byte  DDCard_Track2[] = new byte[16];
	/**
	 * These give how many bytes of the 56- and 16-byte track buffers are used.
	 */
	public   int  DDCardLen_Track1;
	public   int  DDCardLen_Track2;
	
	public   byte balance_pg[] = new byte[6];
	public   byte balance_ag[] = new byte[6];
	public   byte DS_Summary_Status;
	public   byte DSSummary3[] = new byte[16];
	public   int DSSummary3Len;
	
}
