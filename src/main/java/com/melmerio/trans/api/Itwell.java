/*
 * Static helpers for transaction data: packed-BCD and digit conversions, date and month checks,
 * amount formatting from cents, bit maps of numbered fields, and a message prompt. Byte buffers
 * are handled as zero-terminated strings, measured with ByteUtils.strlen and copied with
 * ByteUtils.strcpy or memcpy. Most methods catch exceptions and return an error code, or return
 * quietly, instead of throwing.
 */
package com.melmerio.trans.api;

import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.utils.StringUtils;

public class Itwell {
    public static void AssertPrint(byte[] srcFname, int srcLine, byte[] apiName) {

    }

    /**
     * Logs the text, sends it through EventCall, then blocks until any key is pressed or timeOut
     * seconds pass; the key result is discarded.
     */
    public static void ErrorPrompt(String strMsg, int timeOut) {
        Log.writeLog(strMsg);
        AppContext.EventCall.sendMessage(strMsg);
        KeyApi.WaitAnyKey_Api(timeOut);
    }

    /**
     * Adds the low nibble to ASCII '0', so 0x27 gives '7'; nibbles 10 to 15 give ':' through '?'.
     */
    public static byte aabcd_to_asc(byte nData) {
        return (byte) ((byte) (nData & 0x0f) + 0x30);
    }

    public static int ReadPosNo(byte[] buff) {
        return 1;
    }

    public static void SetMagRecvTime(int mode) {

    }

    public static int IntToBcd(byte[] bcd, int Data, int nLen) {
        return MathsApi.LongToBcd_Api(bcd,Data,nLen);
    }

    /**
     * Keeps only u8 % 100 and packs its two digits into one byte: 123 becomes 23, stored as 2*16+3
     * = 0x23.
     */
    public static void U8ToBcd_ITWELL(byte[] Bcd, int u8) {
        Bcd[0] = (byte) ((u8 % 100) / 10 * 16 + (u8 % 100) % 10);
    }

    /**
     * Unpacks iLen digits, high nibble first; for an odd iLen the last digit is the high nibble of
     * the next byte, so {0x12,0x30} with iLen 3 gives "123". No terminator is written.
     */
    public static void FormBcdToAsc(byte[] sBuff, byte[] cBUff, int iLen) {
        int i = 0, j = 0;
        for (i = 0; i < iLen / 2; i++) {
            sBuff[j] = (byte) ((cBUff[i] & 0xf0) >> 4);
            sBuff[j] = aabcd_to_asc(sBuff[j]);
            j++;
            sBuff[j] = (byte) ((cBUff[i] & 0xf));
            sBuff[j] = aabcd_to_asc(sBuff[j]);
            j++;
        }
        if (iLen % 2 != 0) {
            sBuff[j] = (byte) ((cBUff[i] & 0xf0) >> 4);
            sBuff[j] = aabcd_to_asc(sBuff[j]);
        }
    }

    // 检查YYYYMMDD格式日期，合法返回0，否则返回1
    public static int CheckDate(byte[] sDate) {
        try {
            // Non-digits are rejected before parsing; an array shorter than 8 bytes throws and is
            // caught, returning 1.
            for (int i = 0; i < 8; i++) {
                if (sDate[i] < '0' || sDate[i] > '9') {
                    return 1;
                }
            }
            String date = new String(sDate, 0, 8);
            int year = Integer.valueOf(date.substring(0, 4));
            int month = Integer.valueOf(date.substring(4, 6));
            int day = Integer.valueOf(date.substring(6, 8));
            if (month > 12 || month <= 0) {
                return 1;
            }
            if (day > 31 || day <= 0) {
                return 1;
            }
            // The 30-day months reject day 31.
            if ((month == 4 || month == 6 || month == 9 || month == 11) && day == 31) {
                return 1;
            }
            if (month == 2) {
                // Gregorian rule: 2000 is leap and 1900 is not, so 19000229 returns 1 and 20000229
                // returns 0.
                boolean leap = year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
                if (!leap && day > 28) {
                    return 1;
                }
                if (leap && day > 29) {
                    return 1;
                }
            }
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    // 检查YYMM格式，合法返回0，否则返回1
    public static int CheckYYMM(byte[] sYYMM) {
        try {
            // Only the month digits at offsets 2 and 3 are range-checked; any two-digit year
            // passes, while "2513" fails on month 13.
            for (int i = 0; i < 4; i++) {
                if (sYYMM[i] < '0' || sYYMM[i] > '9') {
                    return 1;
                }
            }
            int month = Integer.valueOf(new String(sYYMM, 2, 2));
            if (month <= 12 && month > 0) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return 1;
        }
    }

    // 检查MMYY格式中的月份，合法返回0，否则返回1
    public static int CheckMMYY(byte[] sMMYY) {
        int month;
        try {
            // Parses the first two characters without a digit check, so "1a" throws and returns 1.
            month = Integer.valueOf(new String(sMMYY).substring(0, 2));
        } catch (Exception e) {
            return 1;
        }
        if (month <= 12 && month > 0) {
            return 0;
        }
        return 1;
    }

    // 把以分为单位的金额格式化为 "RMB:元.分"，iFlag非0时加负号
    public static void format_amt(byte[] sAmt, int amount, int iFlag) {
        try {
            // Amount is in cents: 12345 becomes "RMB:123.45", and a trailing zero byte is appended
            // before copying into sAmt.
            String s = iFlag != 0
                    ? String.format("-RMB:%d.%02d", amount / 100, amount % 100)
                    : String.format("RMB:%d.%02d", amount / 100, amount % 100);
            ByteUtils.memcpy(sAmt, (s + "\0").getBytes());
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    public static void RemoveField(int index, byte[] used_map) {
        try {
            // Fields are 1-based, and field 1 is bit 0x80 of byte 0. Index 10 becomes 9, which
            // selects byte 1 with mask 0x80>>1 = 0x40; an out-of-range index is silently ignored.
            index--;
            used_map[index / 8] &= (byte) (~(1 << 7 >> (index % 8)));
        } catch (Exception e) {
        }
    }

    public static int map_test(byte[] iso_map, int index) {
        try {
            index--;
            // Shifts the field bit up to 0x80, so the result is 128 if the field is set and 0
            // otherwise. For example, index 3 on byte 0x20 gives 0x20<<2 & 0x80 = 128.
            return iso_map[index / 8] << (index % 8) & 0x80;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void AddField(int index, byte[] iso_map) {
        try {
            index--;
            // Sets the same bit that RemoveField clears, using the same 1-based index.
            int n = iso_map[index / 8];
            iso_map[index / 8] = (byte) ((n) | (1 << 7 >> (index % 8)));
        } catch (Exception e) {
        }
    }

    /**
     * Rewrites a zero-terminated string of cent digits in place as "units.cents" and returns the
     * new length. Inputs of zero to two digits are padded into "0.00", so "5" becomes "0.05";
     * longer input grows by one byte plus a terminator, so psSrc needs that room.
     */
    private static int LongToDec(byte[] psSrc) {
        try {

            int iLen = 0;
            byte[] sBuff = new byte[16];
            ByteUtils.memset(sBuff, 0, sBuff.length);
            ByteUtils.memcpy(sBuff, "0.00", 4);
            sBuff[4] = 0x00;
            iLen = ByteUtils.strlen(psSrc);
            if (iLen == 0) {
                ByteUtils.memcpy(psSrc, sBuff, 4);
                psSrc[4] = 0;
                return 4;
            } else if (iLen == 1) {
                sBuff[3] = psSrc[0];
                ByteUtils.memcpy(psSrc, sBuff, 4);
                psSrc[4] = 0;
                return 4;
            } else if (iLen == 2) {
                sBuff[2] = psSrc[0];
                sBuff[3] = psSrc[1];
                ByteUtils.memcpy(psSrc, sBuff, 4);
                psSrc[4] = 0;
                return 4;
            }
            // 整数部分 + '.' + 两位小数
            ByteUtils.memcpy(sBuff, psSrc, iLen - 2);
            sBuff[iLen - 2] = '.';
            ByteUtils.memcpy(sBuff, iLen - 1, psSrc, iLen - 2, 2);
            iLen++;
            sBuff[iLen] = 0x00;
            ByteUtils.memcpy(psSrc, sBuff, iLen);
            psSrc[iLen] = 0x00;
            return iLen;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void FormatAMT(byte[] sPath, byte[] sSrc, int iFlag, int iLen) {
        int nIndx = 0;
        try {
            // 跳过前导0，至少保留一位整数和两位小数
            while (nIndx < iLen - 3 && sSrc[nIndx] == '0') {
                nIndx++;
            }
            int k = 0;
            // 0x31 is ASCII '1'; only that flag adds the minus sign.
            if (iFlag == 0x31) {
                sPath[k++] = '-';
            }
            ByteUtils.memcpy(sPath, k, sSrc, nIndx, iLen - 2 - nIndx);
            k += iLen - 2 - nIndx;
            sPath[k++] = '.';
            sPath[k++] = sSrc[iLen - 2];
            sPath[k++] = sSrc[iLen - 1];
            sPath[k++] = 0x00;
        } catch (Exception ex) {
        }
    }

    public static void ModemParamDown(byte[] sSrc, int iLen) {

    }

    public static int RcvFileSysOrder() {
        return 0;
    }

    public static void PrintFormat(String s, byte[] srcLen, int pattern) {

    }

    // 功能描述：金额格式转换
    // 参数说明：[out]pCharAmount;输出金额：例如：123.45
    //          [in] pBcdAmount:输入BCD码金额
    // 返 回 值：转换后的金额长度
    public static int ConvBcdAmount(byte[] pCharAmount, byte[] pBcdAmount) {
        // Expands 6 BCD bytes into 12 digits, drops leading '0's and formats the rest through
        // LongToDec. For example 00 00 00 01 23 45 gives "12345", then "123.45", and returns 6;
        // all zeros give "0.00" and return 4.
        try {
            byte[] sBuff = new byte[16];
            ByteUtils.memset(sBuff, 0, 16);
            MathsApi.BcdToAsc_Api(sBuff, pBcdAmount, 12);

            sBuff[12] = 0x00;
            for (int j = 0; j < 12; j++) {
                if (sBuff[j] != 0x30) {
                    byte[] sTemp = ByteUtils.subBytes(sBuff, j);
                    int iLen = LongToDec(sTemp);
                    ByteUtils.strcpy(pCharAmount, sTemp);
                    return iLen;
                }

            }

            ByteUtils.strcpy(pCharAmount, "0.00");
            return 4;
        } catch (Exception e) {
            return 0;
        }
    }

    // 把以分为单位的数字串转换为带小数点的金额，空输入时输出"0.00"并返回-1
    public static int ConvertAmountFormat(byte[] sOut, byte[] sIn, int iLen) {
        try {
            byte[] sBuff = new byte[30];
            // Length is taken from the terminating zero in sIn, not from iLen.
            int len = ByteUtils.strlen(sIn);
            if (len <= 0) {
                ByteUtils.strcpy(sOut, "0.00");
                return -1;
            }
            if (len <= 2) {
                // Right-aligns the digits over "0.00": "5" is copied to offset 3 for "0.05", and
                // "45" to offset 2 for "0.45".
                ByteUtils.strcpy(sBuff, "0.00");
                ByteUtils.memcpy(sBuff, 4 - len, sIn, 0, len);
            } else {
                // "12345" becomes "123.45". The zero-filled 30-byte sBuff supplies the terminator
                // and limits input to 28 digits; longer input throws and returns -1.
                ByteUtils.memcpy(sBuff, sIn, len - 2);
                sBuff[len - 2] = '.';
                ByteUtils.memcpy(sBuff, len - 1, sIn, len - 2, 2);
            }
            ByteUtils.strcpy(sOut, sBuff);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    // 把以分为单位的余额转换为带小数点的金额，追加到sOut已有内容之后
    public static int ConvertDisBalanceFormat(byte[] sOut, byte[] sBalance) {
        try {
            // Parsing as a long drops surrounding spaces and leading zeros, so " 000507" becomes
            // "507" and then "5.07". Non-numeric input is logged and returns -1.
            String s = String.valueOf(Long.parseLong(new String(sBalance).trim()));
            if (s.length() <= 2) {
                s = StringUtils.FillStr(s, '0', 3);
            }
            byte[] bytes = (s.substring(0, s.length() - 2) + "." + s.substring(s.length() - 2)).getBytes();
            // Writes at sOut's first zero byte and adds no terminator of its own.
            ByteUtils.memcpy(sOut, ByteUtils.strlen(sOut), bytes, 0, bytes.length);
            return 0;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    public static int DbgSet_Api(int debug) {
        return 0;
    }

    public static int DbgOut_Api(byte[] srcFname, String s, int srcLine,
                                 int datalen, int datatype, byte[] data) {
        return 0;
    }

    public static int CommPrintHex(byte[] s, byte[] tmp, int tmplen) {

        return 0;
    }

    public static void copyData(byte[] buff, byte[] data, int TYPE, int iLen) {
        try {
            int i = 0;
            // 复制到遇到TYPE或复制满iLen个字节为止
            do {
                if (buff[i] == TYPE) {
                    return;
                }
                data[i] = buff[i];
            } while (++i < iLen);
        } catch (Exception ex) {
        }
    }

    public static int ProFastKey_Api(int index) {
        return -2;
    }

    /**
     * Maps '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15 (for example 'c' gives 12); any other
     * character also returns 0, the same as '0'.
     */
    public static int Hex2Bin(int ch) {
        if (ch >= 0x30 && ch <= 0x39) {
            ch -= 0x30;
            return ch;
        } else if (ch >= 0x41 && ch <= 0x46) {
            ch -= 0x41;
            ch += 10;
            return ch;
        } else if (ch >= 0x61 && ch <= 0x66) {
            ch -= 0x61;
            ch += 10;
            return ch;
        }
        return 0;
    }

}
