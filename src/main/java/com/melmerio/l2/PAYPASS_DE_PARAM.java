/*
 * Pairs each data field with a has-prefixed byte that marks whether the field is present, and
 * preallocates every array at its largest size. clear() resets only the markers, so a caller that
 * fills a field must also set its marker.
 */
package com.melmerio.l2;

public class PAYPASS_DE_PARAM {
	public byte   hasTagsToRead;
	public byte[] TagsToRead = new byte[256];

	public byte   hasTagsToWriteBeforeGenAC;
	public byte[] TagsToWriteBeforeGenAC = new byte[256];

	public byte   hasTagsToWriteAfterGenAC;
	public byte[] TagsToWriteAfterGenAC = new byte[256];

	public byte   hasProceedToFirstWriteFlag;
	public byte[] ProceedToFirstWriteFlag = new byte[2];

	public byte   hasDSVNTerm;
	public byte[] DSVNTerm = new byte[256];

	public byte   hasDSRequestedOperatorID;
	public byte[] DSRequestedOperatorID = new byte[9];

	public byte   hasDSACType;
	public byte[] DSACType = new byte[2];

	public byte   hasDSInputCard;
	public byte[] DSInputCard = new byte[9];

	public byte   hasDSInputTerm;
	public byte[] DSInputTerm = new byte[9];

	public byte   hasDSODSInfo;
	public byte[] DSODSInfo = new byte[2];

	public byte   hasDSODSInfoForReader;
	public byte[] DSODSInfoForReader = new byte[2];

	public byte   hasDSODSTerm;
	public byte[] DSODSTerm = new byte[161];

	/**
	 * Zeroes all twelve markers but leaves every array's bytes in place, so only the markers tell
	 * whether a field holds current data.
	 */
	public void clear(){
		hasTagsToRead = 0;

		hasTagsToWriteBeforeGenAC = 0;

		hasTagsToWriteAfterGenAC = 0;

		hasProceedToFirstWriteFlag = 0;

		hasDSVNTerm = 0;

		hasDSRequestedOperatorID = 0;

		hasDSACType = 0;

		hasDSInputCard = 0;

		hasDSInputTerm = 0;

		hasDSODSInfo = 0;

		hasDSODSInfoForReader = 0;

		hasDSODSTerm = 0;
	}
	
}
