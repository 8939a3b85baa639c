/*
 * Runs single DES and triple DES in ECB mode without padding through the standard javax.crypto
 * Cipher API, writing the result into an output array that the caller supplies. It also converts
 * strings to GBK bytes with a zero byte on the end and passes them to the JFun routines for CSR
 * generation, PKCS#7 signing and certificate saving. The cipher methods keep no state and return
 * nothing: if an argument is rejected or the cipher fails, the output array is not changed.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.ByteUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypto
{
	/**
	 * flag 0 decrypts and 1 encrypts, and any other value returns at once; the same happens unless
	 * data is a non-empty multiple of 8 bytes, text is at least as long and key is exactly 8
	 * bytes. Example: 16 data bytes are processed as two blocks and land in text[0..15], and any
	 * later bytes of text are left alone.
	 */
	public static void DesCalc_Api(byte[] data, byte[] text, byte[] key, int flag)
	{
		try
		{
			int totallen = data.length;
			if (totallen == 0 || totallen % 8 != 0)
				return;
			if (text.length < totallen)
				return;
			if (key.length != 8)
				return;
			int mode = 0;
			if (flag == 0)
				mode = Cipher.DECRYPT_MODE;
			else if (flag == 1)
				mode = Cipher.ENCRYPT_MODE;
			else
				return;
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			byte[] rsp = cipher.doFinal(data);
			// ECB without padding gives output exactly as long as the input, so the length check
			// on text above guarantees the copy fits.
			System.arraycopy(rsp, 0, text, 0, rsp.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same contract as DesCalc_Api, except that the key may be 16 bytes (expanded below) or 24
	 * bytes, and an exception is caught with no output, so text stays as it was.
	 */
	public static void Des3Calc_Api(byte[] data, byte[] text, byte[] key, int flag)
	{
		try
		{
			int totallen = data.length;
			if (totallen == 0 || totallen % 8 != 0)
				return;
			if (text.length < totallen)
				return;
			if (key.length == 16)
			{
				// 双倍长密钥扩展为 K1K2K1
				byte newkey[] = new byte[24];
				System.arraycopy(key, 0, newkey, 0, 16);
				System.arraycopy(key, 0, newkey, 16, 8);
				key = newkey;
			}
			else if (key.length != 24)
				return;
			int mode = 0;
			if (flag == 0)
				mode = Cipher.DECRYPT_MODE;
			else if (flag == 1)
				mode = Cipher.ENCRYPT_MODE;
			else
				return;
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DESede"));
			byte[] rsp = cipher.doFinal(data);
			System.arraycopy(rsp, 0, text, 0, rsp.length);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns 1 only when GBK encoding is unavailable; otherwise it calls JFun.SslGenCSR_jni and
	 * returns 0 without reading any result from that call.
	 */
	public static int SslGenCSR_Api(String src, int flag, long filesize, int keysize, byte[] keypwd, byte[] keylocalname)
	{
		byte[] src_bcd = null;
		try
		{
			src_bcd = src.getBytes("GBK");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
			return 1;
		}
		// The extra byte stays zero and ends the string: "CN=a" gives 4 GBK bytes in a 5-byte
		// buffer.
		byte in_Dn[] = new byte[src_bcd.length + 1];
		ByteUtils.memset(in_Dn, 0, in_Dn.length);
		ByteUtils.memcpy(in_Dn, src_bcd);
		JFun.SslGenCSR_jni(in_Dn, flag, filesize, keysize, keypwd, keylocalname);
		return 0;
	}

	/**
	 * Converts src the same way as SslGenCSR_Api; returns 1 on an encoding failure, otherwise the
	 * JFun result.
	 */
	public static int SslSignPKCS7_Api(String src, byte[] keypwd, int sig_level, byte[] IN_PKCS7, byte[] OUT_PKCS7)
	{
		byte[] src_bcd = null;
		try
		{
			src_bcd = src.getBytes("GBK");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
			return 1;
		}
		byte in_Dn[] = new byte[src_bcd.length + 1];
		ByteUtils.memset(in_Dn, 0, in_Dn.length);
		ByteUtils.memcpy(in_Dn, src_bcd);
		return JFun.SslSignPKCS7_Api(in_Dn, keypwd, sig_level, IN_PKCS7, OUT_PKCS7);
	}

	public static int SslParsePKCS7_Api(byte[] inPkcs7, int arglen)
	{
		return JFun.SslParsePKCS7_Api(inPkcs7, arglen);
	}

	/**
	 * Converts the string the same way and returns 1 on an encoding failure, otherwise the JFun
	 * result.
	 */
	public static int SslSaveCertS_Api(String src)
	{
		byte[] src_bcd = null;
		try
		{
			src_bcd = src.getBytes("GBK");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
			return 1;
		}
		byte in_Fn[] = new byte[src_bcd.length + 1];
		ByteUtils.memset(in_Fn, 0, in_Fn.length);
		ByteUtils.memcpy(in_Fn, src_bcd);
		return JFun.SslSaveCertS_Api(in_Fn);
	}

}
