/*
 * Runs DES and triple-DES (DESede) in ECB mode with no padding, on hex strings or byte arrays, and
 * adds two XOR helpers. The encrypt methods widen a 16-byte key to 24 bytes before use. The plain
 * decrypt methods take the key unchanged. The encryptTDes/decryptTDes and encryptDes/decryptDes
 * pairs transform only a middle run of whole 8-byte blocks in a hex-encoded message and leave a
 * leading header and the trailing bytes as they were. Failures inside the cipher calls are caught,
 * printed and turned into a null return.
 */
package com.melmerio.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
	
	/**
	 * Used both as the transformation and as the key algorithm name. With NoPadding every input
	 * must be a whole number of 8-byte blocks; otherwise doFinal throws and the caller gets null.
	 */
	private static final String Algorithm = "DESede/ECB/NoPadding";
	/**
	 * Takes message and key as hex strings and returns the ciphertext as hex. The key must decode
	 * to at least 16 bytes; a shorter key makes the array copy throw, which ends in null.
	 */
	public static String encrypt(String message, String key){
		String ret = null;
		try {
			byte[] keyByte = CommonConvert.hexStringToByte(key);
			byte[] b = new byte[24];
			// Builds a 24-byte key laid out K1 K2 K1: bytes 0-15 of the key, then bytes 0-7 again,
			// so a 16-byte two-key value becomes the three-key form.
			System.arraycopy(keyByte, 0, b, 0, 16);
			System.arraycopy(keyByte, 0, b, 16, 8);
			SecretKey deskey = new SecretKeySpec(b, Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] encryptByte = c1.doFinal(CommonConvert.hexStringToByte(message));
			ret = CommonConvert.bytes2HexString(encryptByte);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Byte-array form of the hex encrypt above, with the same key widening; returns null on any
	 * failure.
	 */
	public static byte[] encrypt(byte[] src, byte[] key){
		try {
			byte[] b = new byte[24];
			System.arraycopy(key, 0, b, 0, 16);
			System.arraycopy(key, 0, b, 16, 8);
			SecretKey deskey = new SecretKeySpec(b, Algorithm);
			Cipher c1 = Cipher.getInstance(Algorithm);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Unlike encrypt, this method does not widen the key, so the key must already be in a form the
	 * DESede cipher accepts, such as the 24-byte K1 K2 K1 layout that encrypt builds. A key that
	 * init rejects yields null.
	 */
	public static byte[] decrypt(byte[] message, byte[] key ){
	    byte[] bytesK = key;
	    try {
	        SecretKey deskey= new SecretKeySpec(bytesK, Algorithm);
	        Cipher c1=Cipher.getInstance(Algorithm);
	        c1.init(Cipher.DECRYPT_MODE, deskey);
	        return c1.doFinal(message);
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    } catch (NoSuchPaddingException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Hex counterpart of the byte-array decrypt: decodes message and key from hex, decrypts with
	 * the key as given and returns hex, or null on failure.
	 */
	public static String decrypt(String message, String key){
	    String txt_c;
	    try {
	        byte[] bytesK = CommonConvert.hexStringToByte(key);
	        SecretKey deskey= new SecretKeySpec(bytesK, Algorithm);
	        Cipher c1=Cipher.getInstance(Algorithm);
	        c1.init(Cipher.DECRYPT_MODE, deskey);
	        byte[] decryptByte = c1.doFinal(CommonConvert.hexStringToByte(message));
	        txt_c = CommonConvert.bytes2HexString(decryptByte);
	        return txt_c;
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    } catch (NoSuchPaddingException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	

	/**
	 * Folds the first keyLen bytes together with XOR, each masked to 0..255, so the result is a
	 * one-byte check value. For {0x12, 0x34} it gives 0x26, and keyLen 0 gives 0. A keyLen above
	 * key.length throws ArrayIndexOutOfBoundsException.
	 */
	public static int XorCalc_Api(byte[] key, int keyLen) {
		int	ret;
		int	i;

		ret = 0;
		for (i = 0; i < keyLen; i++) {
			ret = ret ^ (key[i] & 0xFF);
		}
		return ret;
	}

	/**
	 * TDes加密
	 * @param key
	 * @param data
	 * @return
	 */
	public static byte[] encryptTDes(byte[]key, String data) {

		// The hex data is decoded before the key check, and the key must be exactly 16 bytes.
		byte[] src = CommonConvert.hexStringToByte(data);
		if(key == null || key.length != 16){
			return null;
		}
		// A message under 13 bytes is returned as decoded, with nothing encrypted.
		if(src.length < 13){
			return src;
		}
		// dest starts as a full copy, so the 10-byte header and every byte after the encrypted run
		// pass through unchanged.
		byte[] dest = new byte[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		//不足8字节的剩余长度
		int other = (src.length - 10 - 2 ) % 8;
		System.err.println("src.length=["+src.length+"]");
		System.err.println("other====="+other);
		
		//运算字段实际长度
		byte[] encData = new byte[src.length - 10 - 2 - other];
		// Encrypts from byte 10 up to the largest multiple of 8 that still leaves at least 2 bytes
		// at the end. For a 30-byte message, other = (30 - 12) % 8 = 2, so bytes 10..25 (16 bytes)
		// are encrypted and bytes 26..29 stay as they were. A 13-byte message gives an empty run,
		// so dest equals the input.
		System.arraycopy(src, 10, encData, 0, src.length - 10 - 2 - other);
		System.err.println("encData.lenth====="+encData.length);
		try {
			SecretKey deskey = new SecretKeySpec(key, "DESede");
			Cipher c1 = Cipher.getInstance("DESede/ECB/NoPadding");
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] encryptByte = c1.doFinal(encData);
			// Writes the ciphertext back over the same range it was read from; ECB without padding
			// keeps the length equal.
			System.arraycopy(encryptByte, 0, dest, 10, encryptByte.length);
			return dest;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * TDes解密
	 * @param data
	 * @param key
	 * @return
	 */
	public static byte[] decryptTDes(byte[] key, String data) {

		// Mirror of encryptTDes, with the same 16-byte key rule, 13-byte minimum and block range,
		// decrypting from byte 10 instead of encrypting.
		byte[] src = CommonConvert.hexStringToByte(data);
		if(key == null || key.length != 16){
			return null;
		}
		if(src.length < 13){
			return src;
		}
		byte[] dest = new byte[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		//不足8字节的剩余长度
		int other = (src.length - 10 - 2 ) % 8;
		//运算字段实际长度
		byte[] encData = new byte[src.length - 10 - 2 - other];
		System.arraycopy(src, 10, encData, 0, src.length - 10 - 2 - other);
		try {
			SecretKey deskey = new SecretKeySpec(key, "DESede");
			Cipher c1 = Cipher.getInstance("DESede/ECB/NoPadding");
			c1.init(Cipher.DECRYPT_MODE, deskey);
			byte[] encryptByte = c1.doFinal(encData);
			System.arraycopy(encryptByte, 0, dest, 10, encryptByte.length);
			return dest;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * DES加密
	 * @param key
	 * @param data
	 * @return
	 */
	public static byte[] encryptDes(byte[]key, String data) {

		// The encrypted run starts at byte 10 unless byte 5 (hex characters 10-11) is 0x30; in
		// that case bytes 3-4 are read as a 16-bit hex number and 7 is added. For data whose
		// characters 6-9 are "0012", offset is 0x12 + 7 = 25. The data string must have at least
		// 12 characters, because this runs outside the try block.
		int offset = 10;
		if(data.substring(10, 12).equals("30")){
			offset = Integer.valueOf(data.substring(6, 10), 16) + 7;
		}
		byte[] src = CommonConvert.hexStringToByte(data);
		if(key == null || key.length != 8){
			return null;
		}
		if(src.length < 13){
			return src;
		}
		byte[] dest = new byte[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		//不足8字节的剩余长度
		int other = (src.length - offset - 2 ) % 8;
		System.err.println("src.length=["+src.length+"]");
		System.err.println("other====="+other);
		
		//运算字段实际长度
		byte[] encData = new byte[src.length - offset - 2 - other];
		// Same block rule as encryptTDes, but starting at offset. With 40 bytes and offset 25,
		// other = (40 - 27) % 8 = 5, so bytes 25..32 are encrypted. An offset that leaves fewer
		// than 2 bytes makes the size negative, and the allocation throws outside the try.
		System.arraycopy(src, offset, encData, 0, src.length - offset - 2 - other);
		System.err.println("encData.lenth====="+encData.length);
		try {
			// Single DES: the 8-byte key is turned into a DES key through the key factory rather
			// than a raw SecretKeySpec.
			DESKeySpec dks = new DESKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(dks);
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			byte[] encryptByte = c1.doFinal(encData);
			System.arraycopy(encryptByte, 0, dest, offset, encryptByte.length);
			return dest;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * DES解密
	 * @param data
	 * @param key
	 * @return
	 */
	public static byte[] decryptDes(byte[] key, String data) {

		// Same offset rule as encryptDes, so a message encrypted there is decrypted over the same
		// byte range.
		int offset = 10;
		if(data.substring(10, 12).equals("30")){
			offset = Integer.valueOf(data.substring(6, 10), 16) + 7;
		}
		
		byte[] src = CommonConvert.hexStringToByte(data);
		if(key == null || key.length != 8){
			return null;
		}
		if(src.length < 13){
			return src;
		}
		byte[] dest = new byte[src.length];
		System.arraycopy(src, 0, dest, 0, src.length);
		//不足8字节的剩余长度
		int other = (src.length - offset - 2 ) % 8;
		//运算字段实际长度
		byte[] encData = new byte[src.length - offset - 2 - other];
		System.arraycopy(src, offset, encData, 0, src.length - offset - 2 - other);
		try {
			DESKeySpec dks = new DESKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(dks);
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");
			c1.init(Cipher.DECRYPT_MODE, deskey);
			byte[] encryptByte = c1.doFinal(encData);
			System.arraycopy(encryptByte, 0, dest, offset, encryptByte.length);
			return dest;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * XORs two equal-length arrays byte by byte into a new array; for example {0x0F, 0xF0} with
	 * {0xFF, 0xFF} gives {0xF0, 0x0F}. Arrays of different lengths return null.
	 */
	public static byte[] Xor(byte[] data1, byte[] data2){
		if(data1.length != data2.length){
			return null;
		}
		byte[] result = new byte[data1.length];
		for(int i = 0; i < data1.length; i++){
			byte temp = data1[i];
			result[i] = (byte)(temp ^ data2[i]);
		}
		return result;
	}
}
