/*
 * Gzip-compresses a string's bytes in memory, encoded with charset enc. compress returns the
 * result as a hex string through CommonConvert.bytes2HexString, and compressBytes returns the raw
 * gzip bytes. Errors are logged and rethrown.
 */
package com.melmerio.compress;

import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class CompressString {
	public static String compress(String str,String enc) throws Exception {
        try{
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        GZIPOutputStream os = new GZIPOutputStream(bos);
	        // An unknown charset name in enc makes getBytes throw; the exception is logged and
	        // rethrown.
	        os.write(str.getBytes(enc));
	        // os must be closed before toByteArray so that the gzip trailer is already in bos.
	        os.close();
	        bos.close();
	        return CommonConvert.bytes2HexString(bos.toByteArray());
        }
        catch(Exception e){
        	Log.writeLog(e);
        	throw e;
        }
   }
	public static byte[] compressBytes(String str,String enc) throws Exception {
        try{
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        GZIPOutputStream os = new GZIPOutputStream(bos);
	        os.write(str.getBytes(enc));
	        os.close();
	        bos.close();
	        return bos.toByteArray();
        }
        catch(Exception e){
        	Log.writeLog(e);
        	throw e;
        }
   }
	
}
