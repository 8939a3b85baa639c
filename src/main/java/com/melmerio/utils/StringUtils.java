/*
 * Static string helpers: first-line extraction, trimming of whitespace or a given character, hex
 * dumps, padding to a width (optionally counting CJK ideographs as two columns), substring
 * replacement, and an ASCII-digit check and filter.
 */
package com.melmerio.utils;

import java.util.regex.Pattern;

public class StringUtils {

	public static String getFirstLine(String str) {
		if(str ==null ||str.length() ==0) return "";
		int index =str.indexOf("\n");
		// Only a newline after index 0 cuts the string; "\nabc" is returned whole.
		if(index >0) return  str.substring(0,index);
		else return str;
	}
	
	public static String trimToEmpty(String str) {
		if(str==null ||str.length() ==0) return "";
		return str.trim();
	}


	/**
	 * Cuts at the first newline or at len, whichever comes first: "abc\ndef" gives "ab" for len 2
	 * and "abc" for len 10.
	 */
	public static String getFirstLine(String str, int len) {
		if(str==null ||str.length() ==0|| len <=0) return "";
		int index =str.indexOf("\n");
		if(index<0) index=str.length();
		if(len<index) index = len;
		
		return str.substring(0,index);
	}

	static public boolean containsSeparator(String s) {
		return s.indexOf('\\') >= 0 || s.indexOf('/') >= 0;
	}
	
	static public String getCanonicalPath(String s) {
		return s.replace('\\','/');
	}
	
	static public String hexDump(byte b) {
		// UPPERCASE
		char[] symbols = new char[2];
		// Masking gives 0–255, so byte -85 is 171: high nibble 10 and low nibble 171 − 160 = 11,
		// giving "AB".
		int value = b&0xFF;
		int high_nibble = value >> 4;
		symbols[0] = Character.toUpperCase(Character.forDigit(high_nibble, 16));
		symbols[1] = Character.toUpperCase(Character.forDigit(value - (high_nibble << 4), 16));
		return new String(symbols);
	}

	/**
	 * hexDump - convert a byte[] into Hex String
	 *
	 * @param b - data
	 * @return String - hexDump
	 */
	static public String hexDump(byte b[]) {
		String hexDump="";
		for (int i=0; i< b.length; ++i) {
			hexDump+=hexDump(b[i]);
		}
		return hexDump.toString();
	}
	
	static public String hexDump(byte b[], int offset, int length) {
		// Negative offsets become 0 and the length is clamped to the bytes left: for 4 bytes,
		// offset 1 and length 10 dump 3 bytes.
		if(offset < 0)
			offset = 0;
		if(length>(b.length-offset))
			length = b.length-offset;
		String hexDump = "";
		for (int i=offset; i< offset+length; ++i) {
			hexDump+=hexDump(b[i]);
		}
		return hexDump.toString();
	}
	
	static  public String trim(String s) {
		return (s != null ? s.trim() : "");
	}
	
	/*trim all the characters as 'c' on both sides of the specified string*/
	static  public String trim(String s, char c){
		// "xxabxx" with 'x' gives "ab"; a string made only of c gives "".
		if(s==null) return "";
		int startIndex=0; 
		int endIndex = s.length();
		
		while(startIndex<s.length() && s.charAt(startIndex)==c)
			startIndex++;
		
		while(endIndex>0 && s.charAt(endIndex-1)==c)
			endIndex--;
		
		if(startIndex>=endIndex) return "";
		
		return s.substring(startIndex, endIndex);
	}
	
	static public String trimLeft(String s, char c){
		if(s==null) return "";
		int startIndex=0; 
		int endIndex = s.length();
		
		while(startIndex<s.length() && s.charAt(startIndex)==c)
			startIndex++;
		
		if(startIndex>=endIndex) return "";
		
		return s.substring(startIndex, endIndex);
	}

	static public String trimRight(String s, char c){
		if(s==null) return "";
		int startIndex=0; 
		int endIndex = s.length();
		
		while(endIndex>0 && s.charAt(endIndex-1)==c)
			endIndex--;
		
		if(endIndex<=0) return "";
		
		return s.substring(startIndex, endIndex);
	}
	
	/*left-pad the specified string with character c up to length len*/
	public static String FillStr(String str, char c, int  len){
		int i=0;
		if(len>str.length()){
			i=len-str.length();
			
			for(int j=0; j<i;j++){
				str=c+str;
			}
			return str;
		}
		else {
			return str;
		}
	}
	public static String FillStr(int  iStr, char c, int  len){
		String str = String.valueOf(iStr);
		int i=0;
		if(len>str.length()){
			i=len-str.length();
			
			for(int j=0; j<i;j++){
				str=c+str;
			}
			return str;
		}
		else {
			return str;
		}

	}
	
	/*pad the specified string with character c up to length len, in front if pos is 0, else at the end*/
	public static String FillStr(String str, char c, int  len, int pos){
		int i=0;
		if(len>str.length()){
			i=len-str.length();
			
			for(int j=0; j<i ;j++){
				if(pos == 0){
					str=c+str;
				}else{
					str=str+c;
				}
			}
			return str;
		}
		else {
			return str;
		}
	}
	public static String FillStr(int iStr, char c, int  len, int pos){
		String str = String.valueOf(iStr);
		int i=0;
		if(len>str.length()){
			i=len-str.length();
			
			for(int j=0; j<i ;j++){
				if(pos == 0){
					str=c+str;
				}else{
					str=str+c;
				}
			}
			return str;
		}
		else {
			return str;
		}

	}
	
    /**
     * With isCh non-zero, characters from U+4E00 to U+9FA5 count as width 2, so "中a" has width 3
     * and padding to 5 adds two c; a width above len adds nothing.
     */
    public static String FillStr(String str, char c, int  len, int pos, int isCh)
    {
        if(len > str.length())
        {
        	int i = 0;
    		if (isCh != 0)
    		{
    			int strlen = 0;
    			
    			int j = 0;
    			while(j<(str.length()))
    	        {
    				String str2  = String.valueOf(str.charAt(j));
    	            if (isChineseChar(str2))
    	            {
    	                strlen += 2;
    	            }
    	            else
    	            {
    	                strlen++;
    	            }
    	            j++;
    	        }
    			
                i = len - strlen;
    		}
    		else
    		{
                i = len - str.length();
    		}
    		
            for(int j = 0; j < i; j++)
            {
                if(pos == 0)
                    str = c + str;
                else
                    str = str + c;
            }
            return str;
        } else
        {
            return str;
        }
    }
	/**
	 * 判断是否是汉字
	 * @param str
	 */
	public static boolean isChineseChar(String str){  
        // The pattern is compiled on every call, and find() is true if any character in the string
        // falls in the range.
        Pattern pattern  =  Pattern.compile("[\u4E00-\u9FA5]");  
        return pattern.matcher(str).find();  
    }  
	
	 public static String replace(String srcString, String srcStr ,String desStr)
	 {
		 int lengSrcStr=srcStr.length();
		 int tempIndex;
		 int fromIndex=0;
		 String tempString=srcString;
		 while(lengSrcStr>0 && tempString.indexOf(srcStr,fromIndex)>=0)
		 {
			 tempIndex=tempString.indexOf(srcStr,fromIndex);
			 // The search resumes after the inserted text, so a replacement that contains srcStr
			 // is not scanned again: replace("aXbX","X","YY") gives "aYYbYY". An empty srcStr
			 // leaves the string unchanged.
			 fromIndex=tempIndex+desStr.length();
			 if(tempIndex==0)
			 {
				 tempString=desStr+tempString.substring(tempIndex+lengSrcStr);
			 }
			 else
			 tempString=tempString.substring(0,tempIndex)+desStr+tempString.substring(tempIndex+lengSrcStr);
		 }
		 
		return tempString; 
	 }
	 
	/**
	 * 校验字符串完全由数字组成 是数字返回0，不是数字返回1
	 * @param str
	 * @return
	 */
	public static int isNum(String str){ 
		int num=1;//校验不通过返回1
		if(str.equals("")){ 
			return num; 
		} 
		for(int i=0;i<str.length();i++){ 
			// 48–57 are the ASCII codes for '0'–'9', so other Unicode digits fail the check.
			if(!(str.charAt(i)>=48&&str.charAt(i)<=57)){ 
				return num; 
			} 
		}
		//校验通过，返回0
		return 0; 
	} 
	
	public static String getNull()
	{
		return null;
    }
		
	public static String getNumber(String str)
	{
		str = str.trim();
		String str2 = "";
        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                // Keeps ASCII digits only: " 12-3a " gives "123".
                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                    str2 += str.charAt(i);
                }
            }
        }
        return str2;
 
	}
}
