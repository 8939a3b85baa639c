/*
 * Callbacks that Common's private GetDateTime, ReadSN and GetUnknowTLV forward to once registered
 * with Common.setCallback.
 */
package com.melmerio.l2;

public interface CommonCB {
	public int GetDateTime(byte[] time);	
	
	public int GetUnknowTLV(int tag,byte[] value,int len);
	
	public int ReadSN(byte[] sn);
}
