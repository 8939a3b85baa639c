/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte with the
 * high nibble first. Decoding treats odd-length input as if it had a leading zero.
 */
package com.solab.iso8583.util;

/**
 *
 * Routines for hex encoding.
 */
public final class HexCodec {
  static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private HexCodec() {
  }

  /**
   *
   * Byte array to hex string.
   */
  public static String hexEncode(final byte[] data, final int offset, final int length) {
    if (data.length == 0) {
      return "";
    }
    final char[] ret = new char[length * 2];
    // idx starts at -1 and is pre-incremented, so byte 0x3C at data[offset] fills ret[0] with '3'
    // and ret[1] with 'C'.
    int idx = -1;
    for (int x = offset; x < offset + length; x++) {
      ret[++idx * 2] = HEX[(data[x] & 0xF0) >> 4];
      ret[idx * 2 + 1] = HEX[data[x] & 0x0F];
    }
    return new String(ret);
  }

  /**
   *
   * Hex string to byte array.
   */
  public static byte[] hexDecode(final String hex) {
    if (hex == null || hex.length() == 0) {
      return new byte[0];
    }

    // One or two characters parse as a single byte, so "A" gives {0x0A} and "FF" gives {0xFF}.
    if (hex.length() < 3) {
      byte[] ret = new byte[1];
      ret[0] = (byte) (Integer.parseInt(hex, 16) & 0xFF);
      return ret;
    }

    // Did user forget to pad numbers?
    int multiplier = 0;
    int tempLength = hex.length();
    if (tempLength % 2 != 0) {
      multiplier = 1;
      tempLength++;
    }
    byte[] ret = new byte[tempLength / 2];
    int idx = 0;
    int currByte = 0;
    for (int x = 0; x < ret.length; x++) {
      for (int j = 0; j < 2; j++) {
        if (idx < hex.length()) {
          int i = hex.charAt(idx++);
          if (i >= 'A' && i <= 'F') {
            i -= ('A' - 10);
          } else if (i >= '0' && i <= '9') {
            i -= '0';
          } else if (i >= 'a' && i <= 'f') {
            i -= ('a' - 10);
          }
          // With an odd length the first character fills a low nibble, so "ABC" yields {0x0A,
          // 0xBC}.
          if ((j + multiplier) % 2 == 0) {
            currByte = (i << 4);
          } else {
            currByte = currByte | i;
            ret[x] = (byte) currByte;
          }
        }
      }
    }
    return ret;
  }

}
