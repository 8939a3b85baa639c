/*
 * Converts between Java values, byte arrays and text for byte-level data: little-endian integers,
 * uppercase hex strings, packed BCD digits, fixed-width and zero-terminated strings, and cent
 * amounts. Text conversions that take no charset argument use the shared static encoding field,
 * default GBK, so setEncoding changes the result of BytesToString, StringToBytes, FillStr, Gbk2Utf
 * and bytesToIntValue for every caller. BCD encoding reads the input as hex digit pairs and
 * decoding renders each nibble as one hex character, so decoding an encoded digit string gives the
 * digits back. The String alignment constants select which end gets padded or kept.
 */
package com.melmerio.utils;

import java.io.UnsupportedEncodingException;

public class CommonConvert {
	/**
	 * Shared mutable charset name; there is no synchronization, so a change from one thread is
	 * seen by conversions running in any other.
	 */
	private static String encoding="GBK";
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/**
	 * Compared with equalsIgnoreCase; any align value other than ALIGN_RIGHT, including null, is
	 * treated as left alignment.
	 */
	public static String ALIGN_LEFT = "left";
	public static String ALIGN_RIGHT = "right";
	
	
	public static String getEncoding() {
		return encoding;
	}

	public static void setEncoding(String encoding) {
		CommonConvert.encoding = encoding;
	}

	public static short bytesToShort(byte[] b){
        // b[0] is the low byte, so {0x34, 0x12} gives 0x1234. Null or any length other than 2
        // returns 0, which cannot be told apart from a real zero.
        if (b != null && b.length == 2) {
            int i = 0;
            i |= b[1] & 0xFF;
            i <<= 8;
            i |= b[0] & 0xFF;
            return (short) i;
        } else {
            return 0;
        }
    }
	
	/**
	 * Write Short Little Endian
	 */
    public static byte[] shortToBytes(short s){
    	byte[] b = new byte[2];
		b[1] = (byte) (s >> 8 & 0xFF);
		b[0] = (byte) (s & 0xFF);
		return b;
    }
	
	/**
	 * Write Int Little Endian
	 */
    public static byte[] intToBytes(int x) {
		byte[] b = new byte[4];
		b[0] = (byte) (x & 0xFF);
		b[1] = (byte) (x >> 8 & 0xFF);
		b[2] = (byte) (x >> 16 & 0xFF);
		b[3] = (byte) (x >> 24 & 0xFF);
		return b;
    }
    
	public static int bytesToInt(byte[] b) {
		if (b != null && b.length == 4){
			int i = 0;
			i |= b[0] & 0xFF;
			i |= (b[1] & 0xFF) << 8;
			i |= (b[2] & 0xFF) << 16;
			i |= (b[3] & 0xFF) << 24;
			return i;
		} else {
			return 0;
		}
	}
	
	public static int bytesToIntValue(byte[] b){
		return (int)Integer.valueOf(CommonConvert.BytesToString(b));
	}
	
	/**
	 * Write the low 4 bytes of a Long, Little Endian
	 */
    public static byte[] longToBytes(long x) {
		byte[] b = new byte[4];
		b[0] = (byte) (x & 0xFF);
		b[1] = (byte) (x >> 8 & 0xFF);
		b[2] = (byte) (x >> 16 & 0xFF);
		b[3] = (byte) (x >> 24 & 0xFF);
		return b;
    }
    
	/**
	 * Same byte order as bytesToInt, but the result is masked to an unsigned value, so {FF, FF,
	 * FF, FF} gives 4294967295 rather than -1.
	 */
	public static long bytesToLong(byte[] b) {
		if (b != null && b.length == 4){
			int i = 0;
			i |= b[0] & 0xFF;
			i |= (b[1] & 0xFF) << 8;
			i |= (b[2] & 0xFF) << 16;
			i |= (b[3] & 0xFF) << 24;
			return i & 0xFFFFFFFFL;
		} else {
			return 0;
		}
	}
	
	/**
	 * Each byte becomes exactly two uppercase hex digits, padded with a leading 0, so {0x0A, 0xFF}
	 * gives "0AFF". This matches bytes2HexString and hexDump.
	 */
	public static String bytesToHexString(byte[] bytes){
		StringBuffer sb = new StringBuffer(bytes.length);
		String item;
		for (int i = 0; i < bytes.length; i++) {
			item = Integer.toHexString(bytes[i] & 0xFF);
			if (item.length() < 2){
				sb.append(0);
			}
			sb.append(item.toUpperCase());
		}
		return sb.toString();
	}
	

	public static byte[] buildByteArray(byte[] buff,byte[] sec){
		int i=0;
		i=buff.length;
		// Copies min(buff.length, sec.length) bytes into the start of sec. Bytes of sec beyond
		// that are left as they were, and sec itself is returned.
		System.arraycopy(buff, 0, sec, 0, buff.length>sec.length?sec.length:i);
		return sec;
	}
	
	/**
	 * 
	 * 将ACSII字符转换成16进制字符
	 * 
	 */
	public static String bytes2HexString(byte[] b) {		
		String hexstring = "";
		for (int i = 0; i < b.length; i++) {
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() == 1) {
				plainText = '0' + plainText;
			}
			hexstring += plainText.toUpperCase();
		}
		return hexstring;
	}

	public static String byte2HexString(byte b) {	
		String hexstring = "";
			//将com的byte转换成java的byte
			String plainText = Integer.toHexString(0xff & b);
			if (plainText.length() == 1) {
				plainText = '0' + plainText;
			}
			hexstring += plainText.toUpperCase();
		
		return hexstring;
	}

	/**
	 * 字符串转换为BCD码,左对齐不足右补0
	 * @param ASCString  待转换的字符串
	 * @return 转换成的BCD码
	 */
	public static byte[] ascStringToBCD(String ASCString) {
		return ascStringToBCD(ASCString,ALIGN_LEFT);
	}

	/**
	 * 利用左补0的方式上每段剩余的空间补成从左向右对齐的形式
	 * @param ASCString
	 * @param size
	 */
	public static byte[] ascStringToBCD(String ASCString,int size) {
		// Each BCD byte holds two digits, so size bytes need size*2 characters before packing.
		return ascStringToBCD(StringUtils.FillStr(ASCString,'0',size*2),ALIGN_LEFT);
	}
	
	/**
	 * 方法 : ascStringToBCD<br/>
	 * 用途 : 将不规则字符串转换为BCD码字符串<br/>
	 * 参数 : 
	 * @param ASCString  不规则字符串
	 * @param align 对齐方式 <br/>
	 * ALIGN_LEFT 左对齐,不足部分右补0
	 * ALIGN_RIGHT 右对齐,不足部分左补0
	 */
	public static byte[] ascStringToBCD(String ASCString,String align) {
        int i, j, k;
        // An odd-length string gains one '0': "123" becomes "1230" for left alignment, giving
        // {0x12, 0x30}, and "0123" for right alignment, giving {0x01, 0x23}.
        if((ASCString.length() % 2)==1)
        {
			if(ALIGN_RIGHT.equalsIgnoreCase(align)){
				ASCString = '0'+ASCString;
			}else{
				ASCString = ASCString+'0';
			}
        }
        int tmp = ASCString.length();
        byte[] intByte = new byte[tmp / 2];
        for (i = 0; i < tmp; i++) {
        	if(i % 2 == 1) {
        		// Each character pair is parsed as hex, so "1A" packs to 0x1A and a non-hex
        		// character throws NumberFormatException.
        		j = Integer.parseInt(ASCString.substring(i - 1, i + 1),16);
        		if(j <= 127)
        		{
        			intByte[i/2] = (byte) j;
        		}
        		else
        		{
        			k = j-256;
        			intByte[i/2] = (byte)k;
        		}
        	}
        }
        return intByte;
    }

	public static String bcdToASCString(byte[] value) {
		byte[] tmp = new byte[value.length * 2];
		int i;
		for (i = 0; i < value.length; i++) {
			tmp[i * 2] = (byte) (((value[i] & 0xf0) >> 4) & 0x0f);
			// A nibble of 10 to 15 maps to 'A' to 'F' (0x41 + n - 10), and 0 to 9 maps to '0' to
			// '9', so 0x9C becomes "9C".
			if (tmp[i * 2] > 0x09) {
				tmp[i * 2] += 0x41;
				tmp[i * 2] -= 10;
			} else {
				tmp[i * 2] += 0x30;
			}
			tmp[i * 2 + 1] = (byte) ((value[i]) & 0x0f);
			if (tmp[i * 2 + 1] > 0x09) {
				tmp[i * 2 + 1] += 0x41;
				tmp[i * 2 + 1] -= 10;
			} else {
				tmp[i * 2 + 1] += 0x30;
			}
		}
		return new String(tmp);
	}
	
	public static String bcdToASCString(byte[] value,int offset,int length) {
		byte[] tmp;
		int i;
		// A negative offset is moved to 0 and length is cut to the bytes available from offset, so
		// asking past the end returns a shorter string.
		if(offset < 0) offset = 0;
		if(length > value.length-offset) length = value.length-offset;
		tmp = new byte[length * 2];
		for (i = offset; i < offset+length; i++) {
			int pos = (i - offset) * 2;
			tmp[pos] = (byte) (((value[i] & 0xf0) >> 4) & 0x0f);
			if (tmp[pos] > 0x09) {
				tmp[pos] += 0x41;
				tmp[pos] -= 10;
			} else {
				tmp[pos] += 0x30;
			}
			tmp[pos + 1] = (byte) ((value[i]) & 0x0f);
			if (tmp[pos + 1] > 0x09) {
				tmp[pos + 1] += 0x41;
				tmp[pos + 1] -= 10;
			} else {
				tmp[pos + 1] += 0x30;
			}
		}
		return new String(tmp);
	}
	
	public static String bcdToASCString(byte[] value,int offset,int length,int charnum,String align) {
		String tmp = bcdToASCString(value,offset,length);
		// Keeps charnum characters from the chosen end: for "01234" with charnum 3, right
		// alignment gives "234" and left gives "012". Unlike the overload below, there is no check
		// that charnum fits the string.
		if(ALIGN_RIGHT.equalsIgnoreCase(align)){
			return  tmp.substring(tmp.length()-charnum);
		}else{
			return tmp.substring(0,charnum);
		}
	}
	public static String bcdToASCString(byte[] value,int charnum,String align) {
		String tmp = bcdToASCString(value);
		// If the decoded string is no longer than charnum, it is returned whole.
		if(tmp.length() <= charnum){
			return tmp;
		}
		if(ALIGN_RIGHT.equalsIgnoreCase(align)){
			return  tmp.substring(tmp.length()-charnum);
		}else{
			return tmp.substring(0,charnum);
		}
	}

	
	/**
	 * binaryString转byte数组
	 * @param str binaryString(字符串)
	 * @return byte数组
	 */
	public static byte[] binaryStringToBytes(String str) {
		// The input length must be a multiple of 8; otherwise the last substring runs past the end
		// and throws StringIndexOutOfBoundsException.
		byte[] bytes = new byte[str.length() / 8];
		int i = 0;
		while (i < str.length()) {
			String s = str.substring(i, i + 8);// 每8 位一整理
			int result = Integer.parseInt(s, 2);// 2进制> 10 进制
			// byteValue keeps the low 8 bits, so "11111111" (255) is stored as -1.
			bytes[i / 8] = new Integer(result).byteValue();// int >byte
			i += 8;
		}
		return bytes;
	}
	
	public static String bytesToString(byte[] b,String encoding){
		if (b == null){
			return null;
		}
		return bytesToString(b,0,b.length,encoding);
	}

	/**
	 * With no charset argument, bytes are decoded with the platform default charset, not the
	 * encoding field.
	 */
	public static String bytesToString(byte[] b,int start,int length){
		return new String(b,start,length);
	}
	public static String bytesToString(byte[] b,int start,int length,String encoding){
		return bytesToString(b,start,length,encoding,"");
	}
	/**
	 * Any exception, whether an unknown charset or out-of-range bounds, returns defaultString
	 * instead. The four-argument overload passes "".
	 */
	public static String bytesToString(byte[] b,int start,int length,String encoding,String defaultString){
		try {
			return new String(b, start, length,encoding);
		} catch (Exception e) {
			return defaultString;
		}
	}
	public static String bytesToStringTerminalByZero(byte[] b,int offset,int maxLen){
		if (b[offset] == 0) return "";
		String tempString;
		int Start = offset;
		int End = Start + maxLen;
		// offset is reused as the scan cursor and stops at the first zero byte or after maxLen
		// bytes. For {'A','B',0,'C'} with offset 0 and maxLen 4 the result is "AB". The bytes are
		// decoded with the platform default charset.
		for (offset = Start; offset < End; offset++){
			if (b[offset] == 0){
				break;
			}
		}
		tempString = new String(b, Start, offset-Start);
		return tempString;
	}

	public static String getFirstLine(String text){
		if(text == null || text.length() == 0) return "";
		int offset = text.indexOf("\n");
		// The check uses > 0, so text that starts with "\n" is returned whole rather than as "".
		if(offset > 0 ){
			return text.substring(0, offset);
		}
		return text;
	}
	public static String trimToEmpty(String text){
		if(text == null || text.length() == 0) return "";
		return text.trim();
	}
	/**
	 * return the first line string of the text
	 * @param text
	 * @param maxLength
	 */
	public static String getFirstLine(String text,int maxLength){
		if(text == null || text.length() == 0 || maxLength <= 0) return "";
		int offset = text.indexOf("\n");
		// Cuts at the first newline or at maxLength, whichever comes first: "abc\ndef" with
		// maxLength 2 gives "ab", and with maxLength 10 gives "abc".
		if(offset < 0) offset = text.length();
		return text.substring(0, maxLength >= offset ? offset : maxLength);
	}
	
	public static boolean containsSeparator(String path){
		return path.indexOf('\\') >= 0 || path.indexOf('/') >= 0;
	}

	public static String getCanonicalPath(String path){
		return path.replace('\\', '/');
	}

	public static String hexDump(byte b){
		int value = 0xFF&b;
		int zg = value >> 4;
		char tzg = Character.toUpperCase(Character.forDigit(zg, 16));
		// The low nibble is value minus the high nibble times 16, so 0xAB gives 'A' and 'B'.
		int tdi = value - (zg << 4);
		char tzd = Character.toUpperCase(Character.forDigit(tdi, 16));
		char[] tmp = {tzg,tzd};
		return new String(tmp);		
	}
	public static String hexDump(byte[] bytes){
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			result += hexDump(bytes[i]);
		}
		return result.toString();
	}
	public static String hexDump(byte[] bytes,int offset,int len){
		String result = "";
		// Clamped like the offset overload of bcdToASCString: a negative offset becomes 0 and len
		// is cut to the bytes remaining.
		if(offset < 0) offset = 0;
		if(len > bytes.length - offset){
			len = bytes.length-offset;
		}
		for (int i = offset; i < offset+len; i++) {
			result += hexDump(bytes[i]);
		}
		return result.toString();
	}
	public static String trim(String text){
		return text == null ? "" : text.trim();
	}
	public static String trim(String text,char trimchart){
		if(text == null) return "";
		int i = 0;
		for (i = 0; i < text.length(); i++) {
			if(text.charAt(i) != trimchart) break;
		}
		int j = text.length();
		for (j = text.length(); j>0 ; j--) {
			if(text.charAt(j-1) != trimchart) break;
		}
		// i is the first non-matching index from the left and j is one past the last from the
		// right. When every character matches, i reaches the length and j reaches 0, giving "".
		// For "00120" trimmed of '0' the result is "12".
		if(i >= j ) return "";
		return text.substring(i, j);
	}
	public static String trimLeft(String text,char trimchart){
		if(text == null) return "";
		int i = 0;
		int l = text.length();
		for ( i = 0; i < l; i++) {
			if(text.charAt(i) != trimchart) break;
		}
		if(i >= l ) return "";
		return text.substring(i, l);
	}

	public static String trimRight(String text,char trimchart){
		if(text == null) return "";
		int i = text.length();
		for (i = text.length(); i > 0; i--) {
			if(text.charAt(i-1) != trimchart) break;
		}
		if(i <= 0) return "";
		return text.substring(0, i);
	}

	public static String mac(byte[] data,int startIndex, int endIndex){
		byte[] B8=new byte[8];
		for (int i=startIndex ;i<endIndex;i++ ){
			// XORs every byte in [startIndex, endIndex) into an 8-byte block. The slot is chosen
			// by the absolute index mod 8, so data[3] always lands in B8[3] whatever startIndex
			// is. The block is returned as 16 hex characters.
			B8[i%8]^=data[i];
		}
		return hexDump(B8).toUpperCase();
	}
	
	public static byte[] intToBCD(int i) {
		String a = String.valueOf(i);
		// The decimal digits are packed with left alignment, so 123 gives {0x12, 0x30}.
		return ascStringToBCD(a);
	}
	public static byte[] intToBCD(int i,int length) {
		return ascStringToBCD(StringUtils.FillStr(i,'0',length*2));
	}
	
	public static int bcdToINT(byte[] value) {
		String dataStr = bcdToASCString(value);
		// The BCD bytes are rendered as hex characters and then parsed as a decimal number, so
		// {0x12, 0x34} gives 1234.
		return Integer.parseInt(dataStr);
	}
	public static byte[] hexStringToByte(String hex) {  
	    // Each pair of characters becomes one byte. For an odd length, the final character is
	    // ignored.
	    byte[] ret = new byte[hex.length()/2];  
	    byte[] tmp = hex.getBytes();  
	    for( int i = 0; i < hex.length()/2; i++ ) {  
	        ret[i] = uniteBytes(tmp[i*2], tmp[i*2+1]);  
	    }  
	    return ret;  
	} 
	private static byte uniteBytes(byte src0, byte src1) {  
	    // The high digit is decoded alone and shifted left by 4, then ORed with the low digit, so
	    // '1' and 'A' give 0x1A.
	    byte _b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();  
	    _b0 = (byte)(_b0 << 4);  
	    byte _b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();  
	    return (byte)(_b0 | _b1);
	} 
	// 十六进制字符转换为对应的数值
	    private static byte toByte(char c) {
		return (byte)"0123456789ABCDEFabcdef".indexOf(c);
	    }
	    
	    public static byte[] FillStr(String str,char c,int size){
	    	  // Left-pads with c up to size characters: "7" with '0' and size 3 becomes "007". A
	    	  // longer string is not truncated. The result is encoded with the shared encoding
	    	  // field.
	    	  if(size > str.length())
	    	  {
	    		  int count = size-str.length();
	    		  for(int i=0;i<count;i++)
	    		      str = c+str;
	    	  }
	    	  return StringToBytes(str);  
	    }
	    
	    public static byte[] FillStr(int strtmp,char c,int size){
	    	  String str = String.valueOf(strtmp);
	    	  if(size > str.length())
	    	  {
	    		  int count = size-str.length();
	    		  for(int i=0;i<count;i++)
	    		      str = c+str;
	    	  }
	    	  return StringToBytes(str);  
	    }
	    

	    public static String StringFToAmtConvert(String s){
			// Parsing to int drops leading zeros. The value is then padded to at least 3 digits
			// and a point is put before the last two, so "000123" gives "1.23" and "5" gives
			// "0.05".
			String temp = String.valueOf( Integer.parseInt(s));
			if(temp.length() < 3)
			{
				int count = 3 - temp.length();
				for(int i =0;i< count;i++)
				{
				temp = 0+temp;
				}
			}
			return temp.substring(0,temp.length()-2)+"."+temp.substring(temp.length()-2,temp.length());
	     }
	    
		public static String BCDFToAmtConvert(byte[] b){
			// Same amount formatting as StringFToAmtConvert, applied to the decimal digits decoded
			// from BCD bytes.
			String temp = String.valueOf( Integer.parseInt(bcdToASCString(b)));
			if(temp.length() < 3)
			{
				int count = 3 - temp.length();
				for(int i =0;i< count;i++)
				{
				temp = 0+temp;
				}
			}
			return temp.substring(0,temp.length()-2)+"."+temp.substring(temp.length()-2,temp.length());
		}    
	    
		/**
		 * 按照当前编码(默认gbk)把字节数组转换成字符串
		 * @param b 待转换字节数组
		 * @return 返回转换后的字符串
		 */
		public static String BytesToString(byte[] b) {
			String result = null;
			try {
				// If the current encoding name is unsupported, the stack trace is printed and null
				// is returned.
				result = new String(b, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * 按照当前编码集(默认gbk)进行字符串转 字节数组
		 * @param S待转换字符串
		 * @return 返回字节数组
		 */
		
		public static byte[] StringToBytes(String S) {
			byte[] b = null;
			try {
				// Same failure rule as BytesToString: an unsupported encoding prints the stack
				// trace and returns null.
				b = S.getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return b;
		}
		/**
		 * 按照指定的编码集进行字符串转 字节数组
		 * @param S待转换字符串
		 * @return 返回字节数组
		 */
		
		public static byte[] StringToBytes(String S,String Soure) {
			byte[] b = null;
			try {
				b = S.getBytes(Soure);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return b;
		}
		
		/**
		 * 将GBK的字节码数据变成UTF8的字节码数组,转换前去除首尾空白
		 * @param a
		 */
		public static byte[] Gbk2Utf(byte[] a) {
			// Decodes with the shared encoding field (GBK unless changed), trims leading and
			// trailing whitespace, then re-encodes as UTF-8.
			String temp = BytesToString(a).trim();
			
			byte[] buf = null;
			try {
				buf = temp.getBytes("UTF8");
				
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
			return buf;
		}
		
		/**
		 * 将UTF8的字节码数组变成字符串
		 * @param a
		 */
		public static String Utf2Gbk(byte[] a) {
			String result = null;
			try {
				result = new String(a, "UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
		public static String getNull(){
    		return null;
    	}
		
};
