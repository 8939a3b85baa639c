/*
 * Reverses CompressString.compress in memory. CommonConvert.hexStringToByte decodes the hex
 * string, the gzip bytes are inflated, and the result is decoded with charset enc. Any failure,
 * such as data that is not gzip, is rethrown unchanged without logging.
 */
package com.melmerio.compress;

import com.melmerio.utils.CommonConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class DecompressString {
	public static String decompress(String str,String enc) throws Exception {
        try{
	        byte[] bytes=CommonConvert.hexStringToByte(str);
	        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        GZIPInputStream is = new GZIPInputStream(bis);
	        byte[] buf = new byte[4096];
	        int len;
	        // Reads until read returns -1.
	        while ((len = is.read(buf, 0, buf.length)) > 0) {
	                bos.write(buf, 0, len);
	        }
	        bos.close();
	        return new String(bos.toByteArray(), enc);
       }
       catch(Exception e){
    	   throw e;
       }
   }
}
