/*
 * Static helpers that mimic C string and memory routines on Java byte arrays, treating a zero byte
 * as the end of a string. The copy, fill, compare and append methods write in place into an array
 * the caller supplies, and many of them return silently when a required array is null. The hex
 * variants turn text into bytes with CommonConvert.hexStringToByte before copying. The struct
 * helpers pack and unpack StructInterface arrays as back-to-back fixed-size records. strtok keeps
 * its unread input in the shared static TOKBUF between calls, so a tokenizing run starts with a
 * non-null source and continues with null.
 */
package com.melmerio.utils;

import com.melmerio.base.interfaces.StructInterface;

public class ByteUtils {
	/**
	 * Marker that puts the offset forms of memcpy and strcpy into hex mode; every occurrence is
	 * removed before the rest is decoded.
	 */
	public static String HEXTAG = "/x";
	/**
	 * Holds strtok's unread input between calls; it is reset to null once the last token is
	 * returned.
	 */
	public static byte[] TOKBUF = null;

	/**
	 * Copies each tail from its offset, then compares the first n bytes of the two tails.
	 */
	public static int memcmp(byte[] s1, int off1, byte[] s2, int off2, int n) {
		return memcmp(subBytes(s1, off1), subBytes(s2, off2), n);
	}

	/**
	 * Compares bytes as unsigned values, so 0x80 ranks above 0x7F: {0x80} against {0x7F} gives 1.
	 * Any n of zero or less returns 0. Only the case where both arrays are null is handled here.
	 */
	public static int memcmp(byte[] s1, byte[] s2, int n) {
		if (s1 == null && s2 == null) {
			return 0;
		}

		int i = 0;
		for (i = 0; i < n; i++) {
			if ((s1[i] & 0xff) > (s2[i] & 0xff)) {
				return 1;
			}
			if ((s1[i] & 0xff) < (s2[i] & 0xff)) {
				return -1;
			}
		}
		return 0;
	}

	public static int memcmpHex(byte[] s1, String hexStr2, int n) {
		if (s1 == null && hexStr2 == null) {
			return 0;
		}
		// The second operand comes from hex text; after that the comparison is the same unsigned,
		// byte-by-byte one as memcmp.
		byte[] s2 = CommonConvert.hexStringToByte(hexStr2);

		for (int i = 0; i < n; i++) {
			if ((s1[i] & 0xff) > (s2[i] & 0xff)) {
				return 1;
			}
			if ((s1[i] & 0xff) < (s2[i] & 0xff)) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * True for null, for a zero-length array (count 0 equals length 0) and for an array that holds
	 * only zero bytes.
	 */
	public static boolean isByteEmpty(byte[] bytes) {
		if (bytes == null)
			return true;
		int count = 0;
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 0x00) {
				count++;
			}
		}
		if (count == bytes.length) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the index of the first zero byte, or the full length when there is none; e.g.
	 * {'a','b',0,'c'} gives 2.
	 */
	public static int strlen(byte[] bytes) {
		if (isByteEmpty(bytes))
			return 0;

		int i = 0;
		for (i = 0; i < bytes.length; i++) {
			if (bytes[i] == 0) {
				return i;
			}
		}
		return bytes.length;
	}

	public static int strlen(byte[] bytes, int off1) {
		if (bytes == null)
			return 0;
		// Measures a copy of the tail that starts at off1, so the result counts from off1.
		byte[] tmpBytes = subBytes(bytes, off1);
		if (isByteEmpty(tmpBytes))
			return 0;
		int i = 0;
		for (i = 0; i < tmpBytes.length; i++) {
			if (tmpBytes[i] == 0) {
				return i;
			}
		}
		return tmpBytes.length;
	}

	public static void memcpyHex(byte[] s1, String hexStr2, int n) {
		if (s1 == null || hexStr2 == null)
			return;
		byte[] s2 = CommonConvert.hexStringToByte(hexStr2);
		// Copies the smaller of the decoded length and n, so a short hex string leaves the rest of
		// s1 unchanged.
		System.arraycopy(s2, 0, s1, 0, s2.length < n ? s2.length : n);
	}

	public static void memcpyHex(byte[] s1, String hexStr2, String format, String rep, int n) {
		if (s1 == null || hexStr2 == null)
			return;
		// Replaces format with rep in the text before it is decoded as hex.
		hexStr2 = StringUtils.replace(hexStr2, format, rep);
		byte[] s2 = CommonConvert.hexStringToByte(hexStr2);
		System.arraycopy(s2, 0, s1, 0, s2.length < n ? s2.length : n);
	}

	public static byte[] subBytes(byte[] bytes, int off1, int len) {
		if (bytes == null)
			return null;

		// The range off1 to off1+len must lie inside bytes; the result is a new array.
		byte[] temp = new byte[len];
		for (int i = off1; i < off1 + len; i++) {
			temp[i - off1] = bytes[i];
		}
		return temp;
	}

	public static byte[] subBytes(byte[] bytes, int off1) {
		if (bytes == null)
			return null;

		// Returns the tail from off1 to the end; an off1 equal to the length gives an empty array.
		return subBytes(bytes, off1, bytes.length - off1);
	}

	public static String subBytesToString(byte[] bytes, int off1, int len) {
		if (bytes == null)
			return null;

		byte[] temp = new byte[len];
		for (int i = off1; i < off1 + len; i++) {
			temp[i - off1] = bytes[i];
		}
		// Decodes with the platform default charset, including any zero bytes inside the range.
		return new String(temp);
	}

	public static String subBytesToString(byte[] bytes, int off1) {
		// Unlike the three-argument form, this one needs a non-null array, because its length is
		// read first.
		return subBytesToString(bytes, off1, bytes.length - off1);
	}

	public static int strcmp(byte[] s1, byte[] s2) {
		if (s1 == null && s2 == null)
			return 0;
		if (s1 == null && s2 != null)
			return -1;
		if (s1 != null && s2 == null)
			return 1;
		int len1 = strlen(s1);
		int len2 = strlen(s2);
		// Compares signed bytes up to the longer terminated length. If the shorter array runs out
		// first, the index exception lands in the catch and the longer string wins: s1={'a','b'}
		// and s2={'a'} give lengths 2 and 1, reading s2[1] throws, and the result is 1.
		int maxLen = len1 > len2 ? len1 : len2;
		try {
			for (int i = 0; i < maxLen; i++) {
				if (s1[i] > s2[i]) {
					return 1;
				} else if (s1[i] < s2[i]) {
					return -1;
				}
			}
		} catch (Exception e) {
			if (len1 > len2) {
				return 1;
			} else
				return -1;
		}
		return 0;
	}

	public static int strcmp(byte[] s1, String s2) {
		return strcmp(s1, CommonConvert.StringToBytes(s2));
	}

	public static void memcpy(byte[] byte1, byte[] byte2, int n) {
		if (byte1 == null || byte2 == null)
			return;
		// Copies exactly n bytes from the start of byte2 to the start of byte1.
		System.arraycopy(byte2, 0, byte1, 0, n);
	}

	public static void memcpy(byte[] byte1, byte[] byte2) {
		if (byte1 == null || byte2 == null)
			return;
		byte[] temp = byte2;
		// Copies all of byte2, so byte1 must be at least as long as byte2.
		memcpy(byte1, temp, temp.length);
	}

	public static void memcpy(byte[] byte1, String str1) {
		if (byte1 == null || str1 == null)
			return;
		byte[] byte2 = CommonConvert.StringToBytes(str1);
		// Copies the whole converted string and writes no terminator after it.
		System.arraycopy(byte2, 0, byte1, 0, byte2.length);
	}

	public static void memcpy(byte[] byte1, String str1, int n) {
		if (byte1 == null || str1 == null)
			return;

		byte[] byte2 = CommonConvert.StringToBytes(str1);
		System.arraycopy(byte2, 0, byte1, 0, n);
	}

	public static void memcpy(byte[] bytes1, int leftOffset, byte[] bytes2, int rightOffset, int length) {
		if (bytes1 == null || bytes2 == null)
			return;
		// The same array may be passed on both sides, because System.arraycopy copies overlapping
		// ranges as if through a temporary buffer.
		System.arraycopy(bytes2, rightOffset, bytes1, leftOffset, length);
	}

	public static void memcpy(byte[] byte1, int leftOffset, String str1, int rightOffset, int length) {
		if (byte1 == null || str1 == null)
			return;
		// If HEXTAG appears anywhere in the text, every occurrence is removed and the rest is
		// decoded as hex, and rightOffset then indexes the decoded bytes. Otherwise the raw text
		// bytes in the platform charset are used.
		if (str1.indexOf(HEXTAG) >= 0) {
			str1 = StringUtils.replace(str1, HEXTAG, "");
			byte[] byte2 = CommonConvert.hexStringToByte(str1);
			System.arraycopy(byte2, rightOffset, byte1, leftOffset, length);
		} else {
			System.arraycopy(str1.getBytes(), rightOffset, byte1, leftOffset, length);
		}

	}

	public static void memset(byte[] byte1, int index, char byte2, int length) {
		if (byte1 == null)
			return;
		// Fills length bytes starting at index with the low 8 bits of the char.
		for (int i = index; i < length + index; i++) {
			byte1[i] = (byte) byte2;
		}
	}

	public static void memset(byte[] byte1, int index, int byte2, int length) {
		if (byte1 == null)
			return;
		for (int i = index; i < length + index; i++) {
			// The int value is cut to its low 8 bits, so 0x141 stores 0x41.
			byte1[i] = (byte) byte2;
		}
	}

	public static void memset(byte[] byte1, char byte2, int length) {
		if (byte1 == null)
			return;
		for (int i = 0; i < length; i++) {
			byte1[i] = (byte) byte2;
		}
	}

	public static void memset(byte[] byte1, int byte2, int length) {
		if (byte1 == null)
			return;
		for (int i = 0; i < length; i++) {
			byte1[i] = (byte) byte2;
		}
	}

	public static void memmove(byte[] byte1, int destIndex, int srcIndex, int length) {
		if (byte1 == null)
			return;
		// Negative arguments, or a range that runs past the end, leave the array unchanged. Only
		// the larger index is checked against the length, which covers both ranges because they
		// share the same length.
		if (destIndex < 0 || srcIndex < 0 || length < 0)
			return;
		if (destIndex > srcIndex) {
			if (destIndex + length > byte1.length)
				return;
		} else {
			if (srcIndex + length > byte1.length)
				return;
		}
		// Goes through a temporary copy, so overlapping source and destination ranges still come
		// out right.
		byte[] tempBuffer = new byte[length];
		memcpy(tempBuffer, 0, byte1, srcIndex, length);
		memcpy(byte1, destIndex, tempBuffer, 0, length);
	}

	public static void strcpy(byte[] bytes1, byte[] bytes2, int length) {
		if (bytes1 == null || bytes2 == null)
			return;
		// Copies a fixed count of bytes with no terminator handling.
		System.arraycopy(bytes2, 0, bytes1, 0, length);
	}

	public static void strcpy(byte[] bytes1, byte[] bytes2) {
		if (bytes1 == null || bytes2 == null)
			return;
		// 取得长度
		int length = strlen(bytes2);
		// Copies the content bytes and writes a terminator only when space remains. bytes2 "abc\0"
		// copied into a 3-byte bytes1 gets no terminator.
		memcpy(bytes1, bytes2, length);
		if (length < bytes1.length)
			bytes1[length] = 0;
	}

	public static void strcpy(byte[] bytes1, String bytes2, int length) {
		if (bytes1 == null || bytes2 == null)
			return;
		byte[] temp = CommonConvert.StringToBytes(bytes2);
		System.arraycopy(temp, 0, bytes1, 0, length);
	}

	public static void strcpy(byte[] bytes1, String bytes2) {
		if (bytes1 == null || bytes2 == null)
			return;
		byte[] temp = CommonConvert.StringToBytes(bytes2);
		System.arraycopy(temp, 0, bytes1, 0, temp.length);
		// As with the byte form, a zero byte is written only if bytes1 is longer than the
		// converted text.
		if (temp.length < bytes1.length)
			bytes1[temp.length] = 0;
	}

	public static void strcpy(byte[] bytes1, int leftOffset, byte[] bytes2, int rightOffset, int length) {
		if (bytes1 == null || bytes2 == null)
			return;
		System.arraycopy(bytes2, rightOffset, bytes1, leftOffset, length);
	}

	public static void strcpy(byte[] bytes1, int leftOffset, String str1, int rightOffset, int length) {
		if (bytes1 == null || str1 == null)
			return;
		// Uses the same hex-or-text rule as the matching memcpy overload.
		if (str1.indexOf(HEXTAG) >= 0) {
			str1 = StringUtils.replace(str1, HEXTAG, "");
			byte[] byte2 = CommonConvert.hexStringToByte(str1);
			System.arraycopy(byte2, rightOffset, bytes1, leftOffset, length);
		} else {
			System.arraycopy(str1.getBytes(), rightOffset, bytes1, leftOffset, length);
		}

	}

	public static void strcat(byte[] bytes1, byte[] bytes2) {
		if (bytes1 == null || bytes2 == null)
			return;
		// Appends bytes2's terminated content at bytes1's first zero byte. No terminator is
		// written after it, so the result ends at the first zero already in bytes1 after the
		// joined text.
		int src_len = strlen(bytes1);
		System.arraycopy(bytes2, 0, bytes1, src_len, strlen(bytes2));
	}

	public static void strcat(byte[] bytes1, String bytes2) {
		if (bytes1 == null || bytes2 == null)
			return;
		int src_len = strlen(bytes1);
		// The string is converted twice: once for the data and once for the copy length.
		System.arraycopy(CommonConvert.StringToBytes(bytes2), 0, bytes1, src_len,
				CommonConvert.StringToBytes(bytes2).length);
	}

	public static int initStructs(StructInterface[] structs) {
		if (structs == null)
			return 1;
		for (int i = 0; i < structs.length; i++) {
			try {
				// Each slot gets a new object of the array's declared element type, made with its
				// no-argument constructor. The first failure returns 1 and leaves the earlier
				// slots filled, and an element type that is an interface or abstract class fails
				// this way.
				structs[i] = (StructInterface) Class.forName(structs.getClass().getComponentType().getName())
						.newInstance();
			} catch (Exception e) {
				return 1;
			}
		}
		return 0;
	}

	public static byte[] structsToBytes(StructInterface[] structs) {
		if (structs == null)
			return null;
		// The output size assumes every element has the size of structs[0]; each element's toBytes
		// result is placed at a stride of its own size().
		byte[] temp = new byte[structs[0].size() * structs.length];
		int index = 0;
		for (int i = 0; i < structs.length; i++) {
			StructInterface lRet = structs[i];
			byte[] tempByte = lRet.toBytes();
			ByteUtils.memcpy(temp, index, tempByte, 0, tempByte.length);
			index += lRet.size();
		}
		return temp;
	}

	public static int bytesToStructs(byte[] bytesStream, StructInterface[] structs) {
		if (bytesStream == null || structs == null)
			return 1;
		// The record count is the stream length divided by the first element's size, and leftover
		// bytes are ignored: 25 bytes of 8-byte records gives 3. Each slot must already hold an
		// object, such as one from initStructs, because its runtime class is used to build the new
		// object that replaces it.
		int num = bytesStream.length / structs[0].size();
		int index = 0;
		for (int i = 0; i < num; i++) {
			StructInterface lRet = null;
			try {
				lRet = (StructInterface) structs[i].getClass().newInstance();
			} catch (Exception e) {
				return 1;
			}
			byte[] temp = new byte[lRet.size()];
			memcpy(temp, 0, bytesStream, index, lRet.size());
			lRet.toBean(temp);
			structs[i] = lRet;
			index += lRet.size();
		}
		return 0;
	}

	/***
	 * 返回 与 ch 第一次相同的字符 开始 的字节数组
	 * 
	 * @param bytes  对象
	 * @param ch   要寻找的字符
	 * @return  返回找到的字符 开始 的字节数组 , 如果没找到,则返回 null
	 */
	public static byte[] strchr(byte[] bytes, char ch) {
		if (bytes == null) {
			return null;
		}

		for (int i = 0; i < bytes.length; i++) {
			// The byte is widened with its sign before being compared to the char, so byte 0xE9
			// becomes -23 and never equals char 0xE9.
			if (bytes[i] == ch) {
				return ByteUtils.subBytes(bytes, i);
			}
		}
		return null;
	}

	/***
	 * 返回 与 ch 第一次相同的字符 开始 的字节数组 并且将开始位置得到
	 * 
	 * @param bytes  对象
	 * @param ch   要寻找的字符
	 * @param index   对象第一次碰到ch的位置
	 * @return  返回找到的字符 开始 的字节数组 , 如果没找到,则返回 null
	 */
	public static byte[] strchr(byte[] bytes, char ch, byte[] index) {
		if (bytes == null) {
			return null;
		}

		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == ch) {
				// index receives, from its start, the byte form of the position as made by
				// CommonConvert.intToBytes.
				ByteUtils.memcpy(index, CommonConvert.intToBytes(i));
				return ByteUtils.subBytes(bytes, i);
			}
		}
		return null;
	}

	/**
	 * 分配 和 直接复制
	 * 
	 * @param bytes1
	 * @param bytes2
	 */
	public static byte[] mergeByte(byte[] bytes1, byte[] bytes2) {
		// When one argument is null the other array itself is returned, not a copy.
		if (bytes1 == null) {
			return bytes2;
		}
		if (bytes2 == null) {
			return bytes1;
		}
		byte[] tempBytes = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, tempBytes, 0, bytes1.length);
		System.arraycopy(bytes2, 0, tempBytes, bytes1.length, bytes2.length);
		return tempBytes;
	}

	/**
	 * 复制 src 的前 n 个字节到 dst, 遇到 0 后其余位置补 0
	 * 
	 * @param dst  目标
	 * @param src  源对象
	 * @param n    字节数
	 * @return  dst, 参数为 null 或 n 超过 dst 长度时返回 null
	 */
	public static byte[] strncpy(byte[] dst, byte[] src, int n) {
		if (dst == null || src == null)
			return null;
		int srcLen = src.length;
		if (n > dst.length)
			return null;
		boolean terminated = false;
		// Once a zero byte or the end of src is reached, terminated stays true and every later
		// position up to n is set to zero. src "ab\0x" with n=4 gives a, b, 0, 0.
		for (int i = 0; i < n; i++) {
			if (!terminated && i < srcLen && src[i] != 0) {
				dst[i] = src[i];
			} else {
				dst[i] = 0;
				terminated = true;
			}
		}
		return dst;
	}

	/**
	 * 得到最大值
	 */
	public static int getMax(byte[] bytes) {
		// Uses signed comparison and needs at least one element.
		int max = bytes[0];
		for (int i = 1; i < bytes.length; i++) {
			if (bytes[i] > max) {
				max = bytes[i];
			}
		}
		return max;
	}

	/**
	 * 是否是数字
	 */
	public static boolean isdigit(byte b) {
		// Matches only the ASCII digits '0' to '9'.
		return b >= 0x30 && b <= 0x39;
	}

	/**
	 * 按分隔符取下一个标记, source 为 null 时继续处理上次剩余的缓冲
	 * 
	 * @param source   源对象
	 * @param delim 寻找的字符
	 */
	public static byte[] strtok(byte[] source, String delim) {
		byte[] temp = null;
		int i = 0;
		if (source != null) {
			TOKBUF = source;
		}
		// A null source continues from the earlier remainder; once that remainder is used up,
		// TOKBUF is null and the call returns null.
		if (source == null && TOKBUF == null) {
			return null;
		}
		boolean finished = false;
		for (i = 0; i < TOKBUF.length; i++) {
			for (int j = 0; j < delim.length(); j++) {
				int pos = 0;
				if (TOKBUF[i] == delim.charAt(j)) {
					// A delimiter at position 0 is cut off on its own, while a delimiter later on
					// ends the token and stays at the front of TOKBUF for the next call to strip.
					if (i == 0) {
						pos = 1;
					} else {
						pos = i;
					}
					finished = true;
					temp = subBytes(TOKBUF, 0, pos);
					TOKBUF = subBytes(TOKBUF, pos);
					// When the cut piece starts with a delimiter, it was a leading one. Setting i
					// back to -1 makes the loop rescan the shortened TOKBUF from 0. For "ab,,c"
					// with ",", the calls return "ab", then "c", then null.
					for (int k = 0; k < delim.length(); k++) {
						if (temp[0] == delim.charAt(k)) {
							i--;
							finished = false;
							break;
						}
					}
					break;
				}
			}
			if (finished) {
				break;
			}
		}
		if (!finished) {
			// Either no delimiter was left, so the whole remainder is the last token, or a
			// trailing delimiter was stripped and left an empty remainder, which gives null.
			temp = TOKBUF.length > 0 ? TOKBUF : null;
			TOKBUF = null;
		}
		return temp;
	}
}
