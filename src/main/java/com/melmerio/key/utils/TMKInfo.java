/*
 * Contract for records that are serialised to and loaded from a byte array.
 */
package com.melmerio.key.utils;

public abstract class TMKInfo {
	public abstract byte[] getByteArray();
	public abstract boolean setByteArray(byte[] qTMKInfoData);
}
