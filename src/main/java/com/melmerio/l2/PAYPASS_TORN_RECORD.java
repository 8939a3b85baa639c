/*
 * Snapshot of one contactless transaction held in fixed buffers, most paired with a byte giving
 * how many of their bytes are filled. termType, transType, transCategory and panSequence are
 * single bytes whose lengths are kept in separate Len fields.
 */
package com.melmerio.l2;

public class PAYPASS_TORN_RECORD {
	public byte termType; 	   
	public byte transType;	 
	public byte transCategory;	 
	/**
	 * amount1Len and amount2Len give the used bytes of the six-byte amount arrays.
	 */
	public byte amount1Len;	
	public byte amount1[] = new byte[6];	
	public byte amount2Len;	
	public byte amount2[] = new byte[6];	
	public byte panSequence;	
	public byte panSequenceLen;	
	public byte panLen;	
	public byte pan[] = new byte[10];	

	public byte balanceBeforeGAC[] = new byte[6];	
	public byte CVMResultLen; 	
	public byte CVMResult[] = new byte[3];	
	public byte DSSummary1Len;	
	public byte DSSummary1[] = new byte[16];	
	public byte IDSStatus;		 
	public byte IDSNLen;			
	public byte IDSN[] = new byte[8];
	public byte capabilitiesLen;	
	public byte capabilities[] = new byte[3];		
	public byte countryCodeLen; 	
	public byte countryCode[] = new byte[2];		
	public byte TVResultLen;	
	public byte TVResult[] = new byte[5];	
	public byte transCurrencyLen;     
	public byte transCurrency[] = new byte[2];		 
	public byte transDateLen; 	 
	public byte transDate[] = new byte[3];	
		 
	public byte transTimeLen; 	 
	public byte transTime[] = new byte[3];	
	public byte unpreNumberLen; 	 
	public byte unpreNumber[] = new byte[4];	
	public byte transTypeLen;		 
	public byte termTypeLen;  	 
	public byte transCategoryLen; 	
	/**
	 * Length bytes are signed, so read PDOLDataLen, CDOL1DataLen and DRDOLDataLen with & 0xFF to
	 * get 0 to 255 for the 256-byte buffers; a raw 200 otherwise reads as -56.
	 */
	public byte PDOLDataLen;
	public byte PDOLData[] = new byte[256];
	public byte RCP;
	public byte RRPCounter;	
	/**
	 * The entropy and time arrays have no length fields; their sizes are fixed at four and two
	 * bytes.
	 */
	public byte termRREntropy[] = new byte[4];
	public byte devRREntropy[] = new byte[4];
		    
	public byte   minRRTime[] = new byte[2];
	public byte   maxRRTime[] = new byte[2];
	public byte   devRRTime[] = new byte[2];
	public byte   termRRTime[] = new byte[2];                
								
	public byte   readBalanceBeforeGAC;
	public byte CDOL1DataLen;
	public byte CDOL1Data[] = new byte[256];	
	public byte DRDOLDataLen;
	public byte DRDOLData[] = new byte[256];		
}
