/*
 * Fixed 28-byte key record. Byte 0 holds the key type, byte 1 the index, byte 2 the key length,
 * byte 3 is reserved and bytes 4–27 hold the key. getByteArray packs the fields into a new array
 * in that order, and setByteArray unpacks them in the same order.
 */
package com.melmerio.key.utils;

public class TMKInfoMaster extends TMKInfo {
	/**
	 * 3 header bytes + 1 reserved byte + 24 key bytes = 28.
	 */
	public static final int DATA_LEN = 28;
	public static final int MAX_RESERVED_LEN = 1;
	public static final int MAX_KEY_LEN = 24;
	private byte 		keyType;
	private byte 		keyIndex = 0x00;
	private byte 		keyLen;
	private byte[]  	reserved = new byte[MAX_RESERVED_LEN];
	private byte[]  	key = new byte[MAX_KEY_LEN];
	
	public byte[] getByteArray() {
		byte[] qTMKInfoData = new byte[DATA_LEN];
		qTMKInfoData[0] = keyType;
		qTMKInfoData[1] = keyIndex;
		qTMKInfoData[2] = keyLen;
		System.arraycopy(reserved, 0, qTMKInfoData, 3, MAX_RESERVED_LEN);
		System.arraycopy(key, 0, qTMKInfoData, 3 + MAX_RESERVED_LEN, MAX_KEY_LEN);
		return qTMKInfoData;
	}
	public boolean setByteArray(byte[] qTMKInfoData) {
		// Any other length is rejected with false, and every field stays unchanged.
		if (qTMKInfoData.length != DATA_LEN){
			return false;
		}
		keyType = qTMKInfoData[0];
		keyIndex = qTMKInfoData[1];
		keyLen = qTMKInfoData[2];
		System.arraycopy(qTMKInfoData, 3, reserved, 0, MAX_RESERVED_LEN);
		System.arraycopy(qTMKInfoData, 3 + MAX_RESERVED_LEN, key, 0, MAX_KEY_LEN);
		return true;
	}
	public byte getKeyType() {
		return keyType;
	}
	public void setKeyType(byte keyType) {
		this.keyType = keyType;
	}
	public byte getKeyIndex() {
		return keyIndex;
	}
	public void setKeyIndex(byte keyIndex) {
		this.keyIndex = keyIndex;
	}
	public byte getKeyLen() {
		return keyLen;
	}
	public void setKeyLen(byte keyLen) {
		this.keyLen = keyLen;
	}
	/**
	 * Returns the internal array itself, so changes made by the caller alter the record.
	 */
	public byte[] getReserved() {
		return reserved;
	}
	public void setReserved(byte[] reserved) {
		// Copies into the fixed one-byte buffer. Longer input throws
		// ArrayIndexOutOfBoundsException.
		System.arraycopy(reserved, 0, this.reserved, 0, reserved.length);
	}
	public byte[] getKey() {
		return key;
	}
	public void setKey(byte[] key) {
		// Copies up to 24 bytes. With shorter input the remaining bytes keep their old contents,
		// and keyLen is not updated.
		System.arraycopy(key, 0, this.key, 0, key.length);
	}
}
