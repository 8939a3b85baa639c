/*
 * Carries merchant, terminal and currency settings to and from Common's GetParam_Api, SetParam_Api
 * and SaveParam_Api as fixed-length byte arrays and single bytes.
 */
package com.melmerio.l2;

public class COMMON_TERMINAL_PARAM {
	
	public byte[]	MerchName	= new byte[128];
	public byte[]	MerchCateCode = new byte[2];
	public byte[]	MerchId	= new byte[15];
	public byte[]	TermId	= new byte[8];
	public byte[]	ReferCurrCode = new byte[2];
	public byte		ReferCurrExp;
	public byte[]	CountryCode = new byte[2];
	public byte[]	TransCurrCode = new byte[2];
	public byte		TransCurrExp;
	public byte[]	AcquierId = new byte[12];
	public byte		TerminalType;
	public byte		TransType;
	/**
	 * The only field wider than a byte.
	 */
	public long	ReferCurrCon; 
}
