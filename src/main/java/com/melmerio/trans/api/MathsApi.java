/*
 * Static helpers for the numeric encodings used around transaction data: packed BCD, ASCII digit
 * strings, big- and little-endian integers, a leap-year test, the second difference between two
 * 7-byte BCD timestamps, a byte XOR check value, and single and triple DES on 8-byte blocks, with
 * SM4 handed to native code. The ASCII arithmetic routines first call dat_asc_pack_right so the
 * digit run sits right-aligned, then walk from the last byte toward the first, carrying or
 * borrowing. BcdSubDataTime_Api passes each timestamp through TurnBcdTimeToStry and SecondCount
 * before subtracting. Des3Calc_Api chains three DesCalc_Api calls. No state is shared between
 * calls, and bad arguments either return PARAMNULL (238) or return without writing.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.trans.api.struct.DateUser;
import com.melmerio.trans.api.struct.TimeUser;
import com.melmerio.utils.ByteUtils;

public class MathsApi {

    /**
     * Writes uiSrc as iLen bytes of packed BCD, filling from the last byte backward with two
     * decimal digits per byte; digits beyond 2*iLen are dropped. Example: uiSrc 1234 with iLen 3
     * gives 0x00 0x12 0x34.
     */
    public static  void U32ToBcd(byte[] pvData, int uiSrc,int iLen)
    {
        int ii;
        int Tmp;
        for(ii=iLen;ii>0;ii--)
        {
            Tmp=uiSrc%100;
            pvData[ii-1]=(byte)(((Tmp/10)<<4)|(Tmp%10));
            uiSrc=uiSrc/100;
        }
    }

    /**
     * Packs uiLen ASCII characters into (uiLen+1)/2 bytes, the first character in the high nibble,
     * each one mapped through aasc_to_bcd so 'A'..'F' and 'a'..'f' become 10..15. For an odd
     * length the last low nibble is 0: "123" gives 0x12 0x30.
     */
    public static void AscToBcd_Api(byte[] sOut,byte[] sIn,int uiLen){

        int ii=0,j=0;
        if(sOut==null||sIn==null||uiLen<0)
        {
            return;
        }
        for(ii=0;ii<(uiLen+1)/2;ii++)
        {
            sOut[ii]=(byte)( (aasc_to_bcd(0xff&sIn[j++])<<4) );
            // The j>=uiLen test keeps the odd final byte from reading one character past uiLen.
            sOut[ii] |= (byte) (j>=uiLen?(0):(aasc_to_bcd(0xff&sIn[j++])));
        }
    }

    /**
     * Expands uiLen nibbles from sIn into one ASCII character each, high nibble first; nibbles
     * above 9 become 'A'..'F'. No terminator is written. Example: 0x12 0xAB with uiLen 3 gives
     * "12A".
     */
    public static void BcdToAsc_Api(byte[] sOut,byte[] sIn,int uiLen) {
        int ii=0,j=0;
        if(sIn==null||sOut==null||uiLen<0)
        {
            return;
        }
        for(ii=0;ii<(uiLen/2);ii++)
        {
            sOut[j]  = (byte) (((0xf0&sIn[ii])>>4));
            sOut[j]= (byte) (abcd_to_asc(0xff&sOut[j]));
            j++;
            sOut[j]  = (byte) ((0x0f&sIn[ii]));
            sOut[j]= (byte) (abcd_to_asc(0xff&sOut[j]));
            j++;
        }
        // An odd length takes only the high nibble of the next byte.
        if(uiLen%2!=0)
        {
            sOut[j] =(byte)  (((0xf0&sIn[ii])>>4));
            sOut[j]= (byte) (abcd_to_asc(0xff&sOut[j]));
        }
    }

    /**
     * Produces exactly uiLen BCD bytes from ulSrc by printing it in decimal, left-padding with '0'
     * to 2*uiLen characters and packing. Returns uiLen, or 0 for a null output or negative length.
     */
    public static int LongToBcd_Api(byte[] sOut,long ulSrc,int uiLen)
    {
        byte[] caBuff = new byte[100];
        byte[] caTmp;
        int uiTmp=0;
        if( sOut==null||uiLen<0)
        {
            return 0;
        }
        uiTmp = 2*uiLen;
        caTmp = new byte[uiTmp+1];
        ByteUtils.memset(caBuff,0,caBuff.length);
        // caTmp is the '0'-filled field the digits are copied into; its extra last slot is the
        // terminator.
        ByteUtils.memset(caTmp,0x30,uiTmp);
        caTmp[uiTmp]=0;
        LongToAsc_Api(ulSrc,caBuff);
        uiTmp = ByteUtils.strlen(caBuff);
        // When the number has at least 2*uiLen digits only the leading 2*uiLen are packed, so
        // low-order digits are lost: 123456 with uiLen 2 gives 0x12 0x34.
        if(uiTmp >= 2*uiLen)
        {
            AscToBcd_Api(sOut,caBuff,2*uiLen);
            return uiLen;
        }
        // Copies the digits to the right end of the '0'-filled field: 42 with uiLen 2 becomes
        // "0042" and then 0x00 0x42.
        ByteUtils.strcpy(caTmp,2*uiLen-uiTmp,caBuff,0,uiTmp);
        AscToBcd_Api(sOut,caTmp,2*uiLen);
        return uiLen;
    }

    /**
     * Reads uiLen BCD bytes big-endian as decimal, two digits per byte: 0x12 0x34 gives 1234. Nine
     * bytes of 99 still fit in a long; a non-positive length or null input gives 0.
     */
    public static long  BcdToLong_Api(byte[] sIn,int uiLen)
    {
        int ii=0;
        long ulRet=0;
        if((uiLen<=0)||(sIn==null))
        {
            return 0;
        }
        for(ii=0;uiLen>0;uiLen--,ii++)
        {
            ulRet = ulRet * 100 + bcd_to_byte(0xff&sIn[ii]);
        }
        return ulRet;
    }

    /**
     * Writes ulSrc as decimal ASCII followed by a 0 byte, so sOut needs room for every digit plus
     * the terminator; zero gives "0".
     */
    public static void LongToAsc_Api(long ulSrc,byte[] sOut)
    {
        byte[] uInt8Buff = new byte[20];
        int iii=0;
        if( sOut==null)
        {
            return;
        }
        // digits are produced least significant first
        for(iii=0;;iii++)
        {
            uInt8Buff[iii] = (byte) (0x30|(ulSrc%10));
            ulSrc=ulSrc/10;
            if(ulSrc==0)
            {
                uInt8Buff[iii+1]=0;
                break;
            }
        }
        // iii becomes the digit count, and the digits are copied back reversed so the most
        // significant comes first.
        iii++;
        for (int jjj = 0; jjj < iii; jjj++)
        {
            sOut[jjj] = uInt8Buff[iii - 1 - jjj];
        }
        sOut[iii+0]=0;
    }

    /**
     * Parses only the leading run of '0'..'9' within the first uiLenOfBuff bytes: "12A4" gives 12,
     * and a buffer starting with a non-digit gives 0.
     */
    public static long AscToLong_Api(byte[] sIn,int uiLenOfBuff) {
        int ii=0;
        long ulRet=0;
        if(sIn==null)
        {
            return 0;
        }
        uiLenOfBuff = dat_asclen(sIn,uiLenOfBuff);
        for(ii=0;ii<uiLenOfBuff;ii++)
        {
            ulRet=ulRet *10+dat_low4bit(0xff&sIn[ii]);
        }
        return ulRet;
    }

    /**
     * Adds one to a decimal ASCII counter of iLen bytes in place. The digit run is right-aligned
     * and zero-filled first, then the last digit is incremented; a digit passing '9' becomes '0'
     * and the carry moves left. Returns 0 when the carry stops, 1 when it runs off the front
     * ("999" becomes "000"), PARAMNULL for bad input.
     */
    public static int AscInc_Api(byte[] gPDat, int iLen)
    {
        int iRet=0;
        if(gPDat==null||iLen<=0){iRet = PARAMNULL; return iRet;}
        dat_asc_pack_right(gPDat,iLen);
        while (iLen-- != 0)
        {
            gPDat[iLen]++;
            if ((0xff&gPDat[iLen]) > '9')
                gPDat[iLen] = '0';
            else
                return 0;
        }
        return 1;
    }

    /**
     * Subtracts one the same way: a digit falling below '0' becomes '9' and the borrow moves left,
     * so "000" becomes "999" and the result is 1.
     */
    public static int AscDec_Api(byte []gPDat, int iLen)
    {	int iRet=0;
        if( gPDat==null|| iLen<=0){iRet = PARAMNULL;return iRet;}
        dat_asc_pack_right(gPDat,iLen);
        while (iLen-- != 0)
        {
            gPDat[iLen]--;
            if ((0xff&gPDat[iLen]) < '0')
                gPDat[iLen] = '9';
            else return 0;
        }
        return 1;
    }

    /**
     * Adds one to an iLen-byte packed BCD number whose last byte is least significant. A low
     * nibble reaching 0xA gets +6 to carry into the high nibble; a high nibble past 9 loses 0xA0
     * and the carry moves to the previous byte. Example: 0x99 becomes 0x9A, 0xA0, then 0x00 with
     * carry; 0x09 becomes 0x10 and stops. Returns 1 only when every byte overflowed.
     */
    public static int BcdInc_Api(byte[] gPDat, int iLen)
    {
        int iRet=0;
        if( gPDat==null||iLen<=0){iRet = PARAMNULL; return iRet;}
        while (iLen-- != 0)
        {
            gPDat[iLen]++;
            if( (0x0f&gPDat[iLen]) > 0x09	)
                gPDat[iLen] +=0x06;
            if( (0xf0&gPDat[iLen]) > 0x90	)
                gPDat[iLen] -=0xa0;
            else return 0;
        }
        return 1;
    }

    /**
     * Decrements packed BCD in place. A borrow out of the low nibble leaves 0xF, and subtracting 6
     * turns it into 9; a borrowed high nibble is corrected by subtracting 0x60. Example: 0x00
     * becomes 0xFF, 0xF9, then 0x99 with the borrow passed left; 0x10 becomes 0x0F then 0x09 and
     * stops. Returns 1 when the borrow passes the first byte.
     */
    public static int BcdDec_Api(byte[] gPDat, int iLen) {
        int iRet = 0;
        if (gPDat == null || iLen <= 0) {
            iRet = PARAMNULL;
            return iRet;
        }
        while (iLen-- != 0) {
            gPDat[iLen]--;
            if ((0x0f & gPDat[iLen]) > 0x09)
                gPDat[iLen] -= 0x06;
            if ((0xf0 & gPDat[iLen]) > 0x90)
                gPDat[iLen] -= 0x60;
            else return 0;
        }
        return 1;
    }

    /**
     * Adds the digit string sTwo into sOne over uiLen places. sOne is right-aligned first, and
     * sTwo's leading digit run is consumed from its end, counting as '0' once used up. Returns the
     * final carry, 0 or 1.
     */
    public static int AscAdd_Api(byte[] sOne, byte[] sTwo, int uiLen) {
        int iLen = 0;
        int iOne = 0;
        int iTwo = 0;
        // The bias 0xa0 plus the two 0x30 digit offsets totals 0x100, so after masking with 0xff
        // only the digit sum remains; 0xa1 adds an incoming carry of one.
        int iCarry = 0xa0;
        if (sOne == null || sTwo == null) {
            return PARAMNULL;
        }

        if (uiLen <= 0) {
            return PARAMNULL;
        }

        dat_asc_pack_right(sOne, uiLen);
        iLen = uiLen;
        iTwo = dat_asclen(sTwo, uiLen);

        while (iLen-- != 0) {
            int iDigit = (iTwo != 0) ? (0xff & sTwo[--iTwo]) : 0x30;
            iOne = (0xff & sOne[iLen]) + iCarry + iDigit;
            iOne = iOne & 0xff;
            // A sum above 9 gets +6 so its low nibble is the decimal digit: 7+5 gives 12, then 18
            // = 0x12, which ORed with 0x30 is '2' with the carry set.
            if (iOne > 9) {
                iOne += 6;
                iCarry = 0xa1;
            } else {
                iCarry = 0xa0;
            }
            sOne[iLen] = (byte) (iOne | 0x30);
        }
        return (iCarry - 0xa0);
    }

    /**
     * Subtracts sTwo from sOne digit by digit in the same layout as AscAdd_Api and returns the
     * final borrow.
     */
    public static int AscSub_Api(byte[] sOne, byte[] sTwo, int uiLen) {
        int iLen;
        int iOne, iTwo;
        int iCarry = 0x00;

        if (sOne == null || sTwo == null) {
            return PARAMNULL;
        }

        if (uiLen <= 0) {
            return PARAMNULL;
        }

        dat_asc_pack_right(sOne, uiLen);
        iLen = uiLen;
        iTwo = dat_asclen(sTwo, uiLen);

        while (iLen-- != 0) {
            int iDigit = (iTwo != 0) ? (0xff & sTwo[--iTwo]) : 0x30;
            iOne = (0xff & sOne[iLen]) - iDigit - iCarry;
            // A negative difference wraps into 0xF6..0xFF after masking, and subtracting 0xf6
            // leaves the digit plus ten: 3 minus 5 gives 0xFE, then 8 with a borrow of 1.
            iOne = iOne & 0xff;
            if (iOne > (0xff & sTwo[iTwo])) {
                iOne -= 0xf6;
                iCarry = 0x01;
            } else
                iCarry = 0x00;
            sOne[iLen] = (byte) ((iOne) | 0x30);
        }
        return iCarry;
    }

    /**
     * Adds packed BCD sTwo into sOne over uiLen bytes, last byte first, and returns the final
     * carry. The starting bias 0x66 adds 6 to each nibble so a decimal overflow shows up as a
     * binary carry; 0x67 also adds the carry from the byte to the right.
     */
    public static int BcdAdd_Api( byte[] sOne, byte[]sTwo, int uiLen) {
        int iOne = 0;
        int iCarry = 0x66;

        if (sOne == null || sTwo == null) {
            return PARAMNULL;
        }

        if (uiLen <= 0) {
            return PARAMNULL;
        }
        while (uiLen-- > 0) {
            iOne = (0xff & sOne[uiLen]) + (0xff & sTwo[uiLen]) + iCarry;
            iOne = iOne & 0xff;
            iCarry = 0x67;
            // A low nibble that ends above sOne's own did not wrap, so no decimal carry left it
            // and its extra 6 is taken back: 0x12+0x13 gives 0x8B, then 0x85.
            if (dat_low4bit(iOne) > dat_low4bit((0xff & sOne[uiLen])))
                iOne -= 0x06;

            // A high nibble that did not wrap gets 0xA0, which cancels its 0x60 bias modulo 256,
            // and the outgoing carry is cleared. Example: 0x15+0x27 gives 0xA2; A exceeds 1, so
            // 0xA2+0xA0 is stored as 0x42.
            if (dat_high4bit(iOne) > dat_high4bit((0xff & sOne[uiLen]))) {
                iOne += 0xa0;
                iCarry = 0x66;
            }
            sOne[uiLen] = (byte) iOne;
        }
        return (iCarry - 0x66);
    }

    /**
     * Subtracts packed BCD sTwo from sOne in place, last byte first, returning the final borrow.
     * The decimal correction is folded into iCarry before subtracting: 6 when the low nibble must
     * borrow, plus 0x60 when the whole byte must.
     */
    public static  int BcdSub_Api(byte[] sOne, byte[] sTwo, int uiLen)
    {
        int iOne = 0;
        int iCarry = 0x00;
        if(sOne==null || sTwo==null)
            return PARAMNULL;
        if(uiLen<=0)	return PARAMNULL;
        while(uiLen-->0)
        {
            if((0x0f&sOne[uiLen])<(0x0f&sTwo[uiLen])+iCarry)
                iCarry+=0x06;
            if( (0xff&sOne[uiLen] )<(0xff&sTwo[uiLen])+iCarry)
                iCarry+=0x60;
            // Example: 0x42 minus 0x15 sets iCarry to 6 and stores 0x27; 0x15 minus 0x27 sets
            // iCarry to 0x66 and stores 0x88 with a borrow of 1.
            iOne = (0xff & sOne[uiLen])- (0xff & sTwo[uiLen])-iCarry;
            sOne[uiLen] = (byte) iOne;
            // Any 0x60 part means this byte borrowed, which is passed on as 1.
            if(iCarry>=0x60)iCarry = 001;
            else iCarry = 000;
        }
        return iCarry;
    }

    /**
     * XOR of the first iLen bytes as a value 0..255; iLen 0 gives 0.
     */
    public static  int XorCalc_Api(byte[] pvdata,int iLen)
    {
        int iRet = 0;
        if(pvdata==null){return PARAMNULL;}
        int ii=0;
        for(ii=0;ii<iLen;ii++)
        {
            iRet^=pvdata[ii];
        }
        return iRet&0xff;
    }

    /**
     * Same XOR over iLen bytes starting at iOffset.
     */
    public static  int XorCalc_Api(byte[] pvdata,int iOffset,int iLen)
    {
        int iRet = 0;
        if(pvdata==null){return PARAMNULL;}
        int ii=0;
        for(ii=iOffset;ii<iLen+iOffset;ii++)
        {
            iRet^=pvdata[ii];
        }
        return iRet&0xff;
    }

    /**
     * Runs one 8-byte block through DesCalc_Api with both offsets 0.
     */
    public static  void DesCalc_Api(byte []pDat8,byte pDst8[],byte[] Key,int iMod)
    {
        DesCalc_Api(pDat8,0,pDst8,0,Key,iMod);
    }

    /**
     * Single-block DES computed one bit per array element. Data and key bytes are split into bits
     * MSB-first, permuted into R (left half 0..31, right half 32..63) and C (key halves 0..27 and
     * 28..55), run through 16 rounds and the final permutation, and repacked into pDst8 at
     * iOffSetOfDst. iMod 1 rotates the key halves left before each round; iMod 0 rotates them
     * right after the first round, giving the subkeys in reverse order. Other iMod values or null
     * arrays return without writing.
     */
    public static  void DesCalc_Api(byte[] pDat8,int iOffSet,byte[] pDst8,int iOffSetOfDst,byte[] Key,int iMod)
    {
        byte[] R = new byte[64];
        byte[] C = new byte[56];
        byte[] iter = new byte[48];
        byte[] ekey = new byte[48];
        byte[] pbuff = new byte[64];
        byte[] rkey = new byte[64];
        int i, j, m, t1, t2;
        int Row;
        int iii;

        // Rotations per round; the sixteen counts total 28, so each key half comes back to its
        // start over a full run.
        byte[] ModiIter= {	1,1,2,2, 2,2,2,2,
                1,2,2,2, 2,2,2,1	};

        byte[][] S1=
                {	{14, 4,13, 1, 2,15,11, 8, 3,10, 6,12, 5, 9, 0, 7},
                    { 0,15, 7, 4,14, 2,13, 1,10, 6,12,11, 9, 5, 3, 8},
                    { 4, 1,14, 8,13, 6, 2,11,15,12, 9, 7, 3,10, 5, 0},
                    {15,12, 8, 2, 4, 9, 1, 7, 5,11, 3,14,10, 0, 6,13}	};

        byte[][] S2= {
                {15, 1, 8,14, 6,11, 3, 4, 9, 7, 2,13,12, 0, 5,10},
                { 3,13, 4, 7,15, 2, 8,14,12, 0, 1,10, 6, 9,11, 5},
                { 0,14, 7,11,10, 4,13, 1, 5, 8,12, 6, 9, 3, 2,15},
                {13, 8,10, 1, 3,15, 4, 2,11, 6, 7,12, 0, 5,14, 9	}};

        byte[][] S3= {
                {10, 0, 9,14, 6, 3,15, 5, 1,13,12, 7,11, 4, 2, 8},
                {13, 7, 0, 9, 3, 4, 6,10, 2, 8, 5,14,12,11,15, 1},
                {13, 6, 4, 9, 8,15, 3, 0,11, 1, 2,12, 5,10,14, 7},
                { 1,10,13, 0, 6, 9, 8, 7, 4,15,14, 3,11, 5, 2,12	}	};

        byte[][] S4= {
                { 7,13,14, 3, 0, 6, 9,10, 1, 2, 8, 5,11,12, 4,15},
                {13, 8,11, 5, 6,15, 0, 3, 4, 7, 2,12, 1,10,14, 9},
                {10, 6, 9, 0,12,11, 7,13,15, 1, 3,14, 5, 2, 8, 4},
                { 3,15, 0, 6,10, 1,13, 8, 9, 4, 5,11,12, 7, 2,14	}};

        byte[][] S5= {
                { 2,12, 4, 1, 7,10,11, 6, 8, 5, 3,15,13, 0,14, 9},
                {14,11, 2,12, 4, 7,13, 1, 5, 0,15,10, 3, 9, 8, 6},
                { 4, 2, 1,11,10,13, 7, 8,15, 9,12, 5, 6, 3, 0,14},
                {11, 8,12, 7, 1,14, 2,13, 6,15, 0, 9,10, 4, 5, 3	}};

        byte[][] S6=	{	{12, 1,10,15, 9, 2, 6, 8, 0,13, 3, 4,14, 7, 5,11},
                {10,15, 4, 2, 7,12, 9, 5, 6, 1,13,14, 0,11, 3, 8},
                { 9,14,15, 5, 2, 8,12, 3, 7, 0, 4,10, 1,13,11, 6},
                { 4, 3, 2,12, 9, 5,15,10,11,14, 1, 7, 6, 0, 8,13	}		};

        byte[][] S7=	{	{ 4,11, 2,14,15, 0, 8,13, 3,12, 9, 7, 5,10, 6, 1},
                {13, 0,11, 7, 4, 9, 1,10,14, 3, 5,12, 2,15, 8, 6},
                { 1, 4,11,13,12, 3, 7,14,10,15, 6, 8, 0, 5, 9, 2},
                { 6,11,13, 8, 1, 4,10, 7, 9, 5, 0,15,14, 2, 3,12	}		};

        byte[][] S8=	{	{13, 2, 8, 4, 6,15,11, 1,10, 9, 3,14, 5, 0,12, 7},
                { 1,15,13, 8,10, 3, 7, 4,12, 5, 6,11, 0,14, 9, 2},
                { 7,11, 4, 1, 9,12,14, 2, 0, 6,10,13,15, 3, 5, 8},
                { 2, 1,14, 7, 4,10, 8,13,15,12, 9, 0, 3, 5, 6,11	}		};

        // bits of the values 0..15, four entries per value, most significant bit first
        byte[] NibbleBits= {
                0,0,0,0, 0,0,0,1, 0,0,1,0, 0,0,1,1,
                0,1,0,0, 0,1,0,1, 0,1,1,0, 0,1,1,1,
                1,0,0,0, 1,0,0,1, 1,0,1,0, 1,0,1,1,
                1,1,0,0, 1,1,0,1, 1,1,1,0, 1,1,1,1	};

        if((pDat8==null)||(pDst8==null)||(Key==null)||(iMod<0||iMod>1))
            return;
        for (iii = 0; iii < 8; iii++) {
            m = iii * 8;
            int value = Key[iii] & 0xff;
            rkey[m + 0] = (byte) ((value / 128) % 2);
            rkey[m + 1] = (byte) ((value / 64) % 2);
            rkey[m + 2] = (byte) ((value / 32) % 2);
            rkey[m + 3] = (byte) ((value / 16) % 2);
            rkey[m + 4] = (byte) ((value / 8) % 2);
            rkey[m + 5] = (byte) ((value / 4) % 2);
            rkey[m + 6] = (byte) ((value / 2) % 2);
            rkey[m + 7] = (byte) ((value % 2));
        }
        for(iii=0; iii<8; iii++)
        {
            m=iii<<3;
            int value = pDat8[iii+iOffSet]&0xff;
            pbuff[m+0] = (byte) ((value/128)%2);
            pbuff[m+1] = (byte) ((value/64)%2);
            pbuff[m+2] = (byte) ((value/32 )%2);
            pbuff[m+3] = (byte) ((value/16 )%2);
            pbuff[m+4] = (byte) ((value/8 )%2);
            pbuff[m+5] = (byte) ((value/4 )%2);
            pbuff[m+6] = (byte) ((value/2)%2);
            pbuff[m+7] = (byte) ((value%2));
        }
        // Initial permutation of the data bits into the two halves.
        R[0]=pbuff[57];   R[1]=pbuff[49];   R[2]=pbuff[41];  R[3]=pbuff[33];
        R[4]=pbuff[25];   R[5]=pbuff[17];   R[6]=pbuff[ 9];  R[7]=pbuff[ 1];
        R[8]=pbuff[59];   R[9]=pbuff[51];   R[10]=pbuff[43]; R[11]=pbuff[35];
        R[12]=pbuff[27];  R[13]=pbuff[19];  R[14]=pbuff[11]; R[15]=pbuff[ 3];
        R[16]=pbuff[61];  R[17]=pbuff[53];  R[18]=pbuff[45]; R[19]=pbuff[37];
        R[20]=pbuff[29];  R[21]=pbuff[21];  R[22]=pbuff[13]; R[23]=pbuff[ 5];
        R[24]=pbuff[63];  R[25]=pbuff[55];  R[26]=pbuff[47]; R[27]=pbuff[39];
        R[28]=pbuff[31];  R[29]=pbuff[23];  R[30]=pbuff[15]; R[31]=pbuff[7];
        R[32]=pbuff[56];  R[33]=pbuff[48];  R[34]=pbuff[40]; R[35]=pbuff[32];
        R[36]=pbuff[24];  R[37]=pbuff[16];  R[38]=pbuff[8];  R[39]=pbuff[0];
        R[40]=pbuff[58];  R[41]=pbuff[50];  R[42]=pbuff[42]; R[43]=pbuff[34];
        R[44]=pbuff[26];  R[45]=pbuff[18];  R[46]=pbuff[10]; R[47]=pbuff[2];
        R[48]=pbuff[60];  R[49]=pbuff[52];  R[50]=pbuff[44]; R[51]=pbuff[36];
        R[52]=pbuff[28];  R[53]=pbuff[20];  R[54]=pbuff[12]; R[55]=pbuff[4];
        R[56]=pbuff[62];  R[57]=pbuff[54];  R[58]=pbuff[46]; R[59]=pbuff[38];
        R[60]=pbuff[30];  R[61]=pbuff[22];  R[62]=pbuff[14]; R[63]=pbuff[6];
        // Key permutation that keeps 56 bits; the last bit of each key byte is never read.
        C[0]=rkey[56];   C[1] =rkey[48];   C[2] =rkey[40];    C[3] =rkey[32];
        C[4] =rkey[24];   C[5] =rkey[16];   C[6] =rkey[8];     C[7] =rkey[0];
        C[8]=rkey[57];   C[9] =rkey[49];   C[10]=rkey[41];   C[11]=rkey[33];
        C[12]=rkey[25];  C[13]=rkey[17];  C[14]=rkey[9];    C[15]=rkey[1];
        C[16]=rkey[58];  C[17]=rkey[50];  C[18]=rkey[42];   C[19]=rkey[34];
        C[20]=rkey[26];  C[21]=rkey[18];  C[22]=rkey[10];   C[23]=rkey[2];
        C[24]=rkey[59];  C[25]=rkey[51];  C[26]=rkey[43];   C[27]=rkey[35];
        C[28]=rkey[62];  C[29]=rkey[54];  C[30]=rkey[46];   C[31]=rkey[38];
        C[32]=rkey[30];  C[33]=rkey[22];  C[34]=rkey[14];   C[35]=rkey[6];
        C[36]=rkey[61];  C[37]=rkey[53];  C[38]=rkey[45];   C[39]=rkey[37];
        C[40]=rkey[29];  C[41]=rkey[21];  C[42]=rkey[13];   C[43]=rkey[5];
        C[44]=rkey[60];  C[45]=rkey[52];  C[46]=rkey[44];   C[47]=rkey[36];
        C[48]=rkey[28];  C[49]=rkey[20];  C[50]=rkey[12];   C[51]=rkey[4];
        C[52]=rkey[27];  C[53]=rkey[19];  C[54]=rkey[11];   C[55]=rkey[3];
        for(Row=1;Row<17;Row++)
        {
            // Saves the right half, which becomes the next left half at the end of the round.
            for(i=0;i<32;i++)
                pbuff[i]=R[i+32];
            // Expands the 32 right-half bits to 48 by repeating the edge bits of each 4-bit group.
            iter[0]=pbuff[31];    iter[1]=pbuff[0];    iter[2]=pbuff[1];    iter[3]=pbuff[2];
            iter[4]=pbuff[3];     iter[5]=pbuff[4];    iter[6]=pbuff[3];    iter[7]=pbuff[4];
            iter[8]=pbuff[5];     iter[9]=pbuff[6];    iter[10]=pbuff[7];   iter[11]=pbuff[8];
            iter[12]=pbuff[7];    iter[13]=pbuff[8];   iter[14]=pbuff[9];   iter[15]=pbuff[10];
            iter[16]=pbuff[11];   iter[17]=pbuff[12];  iter[18]=pbuff[11];  iter[19]=pbuff[12];
            iter[20]=pbuff[13];   iter[21]=pbuff[14];  iter[22]=pbuff[15];  iter[23]=pbuff[16];
            iter[24]=pbuff[15];   iter[25]=pbuff[16];  iter[26]=pbuff[17];  iter[27]=pbuff[18];
            iter[28]=pbuff[19];   iter[29]=pbuff[20];  iter[30]=pbuff[19];  iter[31]=pbuff[20];
            iter[32]=pbuff[21];   iter[33]=pbuff[22];  iter[34]=pbuff[23];  iter[35]=pbuff[24];
            iter[36]=pbuff[23];   iter[37]=pbuff[24];  iter[38]=pbuff[25];  iter[39]=pbuff[26];
            iter[40]=pbuff[27];   iter[41]=pbuff[28];  iter[42]=pbuff[27];  iter[43]=pbuff[28];
            iter[44]=pbuff[29];   iter[45]=pbuff[30];  iter[46]=pbuff[31];  iter[47]=pbuff[0];
            // Encryption rotates both key halves left by this round's count before the subkey is
            // taken.
            if(iMod!=0)
            {
                j = ModiIter[Row-1];
                while(j-->0)
                {
                    t1=C[0];
                    t2=C[28];
                    for(i=0;i<27;i++)
                    {
                        C[i]=C[i+1];
                        C[i+28]=C[i+29];
                    }
                    C[27] = (byte)t1;
                    C[55] = (byte)t2;
                }
            }
            else if(Row>1)
            {
                // Decryption uses the unrotated key in round 1, which equals the last encryption
                // subkey because the total rotation is 28, then rotates right by the counts in
                // reverse: round 2 uses ModiIter[15], which is 1.
                j = ModiIter[17-Row];
                while(j-->0)
                {
                    t1 = C[27];
                    t2 = C[55];
                    for(i=27;i>0;i--)
                    {
                        C[i]=C[i-1];
                        C[i+28]=C[i+27];
                    }
                    C[0] =(byte) t1;
                    C[28] =(byte) t2;
                }

            }
            // Selects the 48-bit round subkey from the 56 key bits.
            ekey[0]=C[13];  ekey[1]=C[16];  ekey[2]=C[10];  ekey[3]=C[23];   ekey[4]=C[0];
            ekey[5]=C[4]; ekey[6]=C[2];   ekey[7]=C[27];  ekey[8]=C[14];   ekey[9]=C[5];
            ekey[10]=C[20];ekey[11]=C[9];  ekey[12]=C[22]; ekey[13]=C[18];  ekey[14]=C[11];
            ekey[15]=C[3]; ekey[16]=C[25];  ekey[17]=C[7];  ekey[18]=C[15];  ekey[19]=C[6];
            ekey[20]=C[26];ekey[21]=C[19];  ekey[22]=C[12]; ekey[23]=C[1];   ekey[24]=C[40];
            ekey[25]=C[51];ekey[26]=C[30];  ekey[27]=C[36]; ekey[28]=C[46];  ekey[29]=C[54];
            ekey[30]=C[29];ekey[31]=C[39];  ekey[32]=C[50]; ekey[33]=C[44];  ekey[34]=C[32];
            ekey[35]=C[47];ekey[36]=C[43];  ekey[37]=C[48]; ekey[38]=C[38];  ekey[39]=C[55];
            ekey[40]=C[33];ekey[41]=C[52];  ekey[42]=C[45]; ekey[43]=C[41];  ekey[44]=C[49];
            ekey[45]=C[35];ekey[46]=C[28];  ekey[47]=C[31];
            for(i=0;i<48;i++)
                iter[i]= (byte)(iter[i]^ekey[i]);
            int ff;
            // Each 6-bit group picks a row from its outer bits and a column from its middle four;
            // the table value times 4 indexes its four bits in NibbleBits. Example: bits
            // 1,0,1,1,0,1 give row 3 and column 6.
            ff=S1[iter[0]*2+iter[5]][iter[1]*2*2*2+iter[2]*2*2+iter[3]*2+iter[4]]*4;
            ekey[0]=NibbleBits[ff];ekey[1]=NibbleBits[ff+1];ekey[2]=NibbleBits[ff+2];ekey[3]=NibbleBits[ff+3];

            ff=S2[iter[6]*2+iter[11]][iter[7] *2*2*2+iter[8] *2*2+iter[9] *2+iter[10]]*4;
            ekey[4]=NibbleBits[ff];ekey[5]=NibbleBits[ff+1];ekey[6]=NibbleBits[ff+2];ekey[7]=NibbleBits[ff+3];

            ff=S3[iter[12]*2+iter[17]][iter[13]*2*2*2+iter[14]*2*2+iter[15]*2+iter[16]]*4;
            ekey[8]=NibbleBits[ff];ekey[9]=NibbleBits[ff+1];ekey[10]=NibbleBits[ff+2];ekey[11]=NibbleBits[ff+3];

            ff=S4[iter[18]*2+iter[23]][iter[19] *2*2*2+iter[20] *2*2+iter[21] *2+iter[22]]*4;
            ekey[12]=NibbleBits[ff];ekey[13]=NibbleBits[ff+1];ekey[14]=NibbleBits[ff+2];ekey[15]=NibbleBits[ff+3];

            ff=S5[iter[24]*2+iter[29]][iter[25] *2*2*2+iter[26] *2*2+iter[27] *2+iter[28]]*4;
            ekey[16]=NibbleBits[ff];ekey[17]=NibbleBits[ff+1];ekey[18]=NibbleBits[ff+2];ekey[19]=NibbleBits[ff+3];

            ff=S6[iter[30]*2+iter[35]][iter[31]*2*2*2+iter[32]*2*2+iter[33]*2+iter[34]]*4;
            ekey[20]=NibbleBits[ff];ekey[21]=NibbleBits[ff+1];ekey[22]=NibbleBits[ff+2];ekey[23]=NibbleBits[ff+3];

            ff=S7[iter[36]*2+iter[41]][iter[37] *2*2*2+iter[38] *2*2+iter[39] *2+iter[40]]*4;
            ekey[24]=NibbleBits[ff];ekey[25]=NibbleBits[ff+1];ekey[26]=NibbleBits[ff+2];ekey[27]=NibbleBits[ff+3];

            ff=S8[iter[42]*2+iter[47]][iter[43]*2*2*2+iter[44]*2*2+iter[45]*2+iter[46]]*4;
            ekey[28]=NibbleBits[ff];ekey[29]=NibbleBits[ff+1];ekey[30]=NibbleBits[ff+2];ekey[31]=NibbleBits[ff+3];

            // Permutes the 32 substitution output bits.
            iter[0]=ekey[15];  iter[1]=ekey[6];   iter[2]=ekey[19];  iter[3]=ekey[20];
            iter[4]=ekey[28];  iter[5]=ekey[11];  iter[6]=ekey[27];  iter[7]=ekey[16];
            iter[8]=ekey[0];   iter[9]=ekey[14];  iter[10]=ekey[22]; iter[11]=ekey[25];
            iter[12]=ekey[4];  iter[13]=ekey[17]; iter[14]=ekey[30]; iter[15]=ekey[9];
            iter[16]=ekey[1];  iter[17]=ekey[7];  iter[18]=ekey[23]; iter[19]=ekey[13];
            iter[20]=ekey[31]; iter[21]=ekey[26]; iter[22]=ekey[2];  iter[23]=ekey[8];
            iter[24]=ekey[18]; iter[25]=ekey[12]; iter[26]=ekey[29]; iter[27]=ekey[5];
            iter[28]=ekey[21]; iter[29]=ekey[10]; iter[30]=ekey[3];  iter[31]=ekey[24];
            // Feistel step: the new right half is the old left half XOR the round output, and the
            // new left half is the saved old right half.
            for(i=0;i<32;i++)
            {
                R[i+32]=(byte)(R[i]^iter[i]);
                R[i]=pbuff[i];
            }
        }
        // The halves are swapped once more after round 16 to undo that round's exchange before the
        // final permutation.
        for(int k=0;k<32;k++)
        {
            t1   =    R[k];
            R[k] =    R[k+32];
            R[k+32] = (byte)t1;
        }

        // Final permutation, the inverse of the initial one.
        pbuff[0]=R[39];   pbuff[1]=R[7];    pbuff[2]=R[47];   pbuff[3]=R[15];
        pbuff[4]=R[55];   pbuff[5]=R[23];   pbuff[6]=R[63];   pbuff[7]=R[31];
        pbuff[8]=R[38];   pbuff[9]=R[6];    pbuff[10]=R[46];  pbuff[11]=R[14];
        pbuff[12]=R[54];  pbuff[13]=R[22];  pbuff[14]=R[62];  pbuff[15]=R[30];
        pbuff[16]=R[37];  pbuff[17]=R[5];   pbuff[18]=R[45];  pbuff[19]=R[13];
        pbuff[20]=R[53];  pbuff[21]=R[21];  pbuff[22]=R[61];  pbuff[23]=R[29];
        pbuff[24]=R[36];  pbuff[25]=R[4];   pbuff[26]=R[44];  pbuff[27]=R[12];
        pbuff[28]=R[52];  pbuff[29]=R[20];  pbuff[30]=R[60];  pbuff[31]=R[28];
        pbuff[32]=R[35];  pbuff[33]=R[3];   pbuff[34]=R[43];  pbuff[35]=R[11];
        pbuff[36]=R[51];  pbuff[37]=R[19];  pbuff[38]=R[59];  pbuff[39]=R[27];
        pbuff[40]=R[34];  pbuff[41]=R[2];   pbuff[42]=R[42];  pbuff[43]=R[10];
        pbuff[44]=R[50];  pbuff[45]=R[18];  pbuff[46]=R[58];  pbuff[47]=R[26];
        pbuff[48]=R[33];  pbuff[49]=R[1];   pbuff[50]=R[41];  pbuff[51]=R[9];
        pbuff[52]=R[49];  pbuff[53]=R[17];  pbuff[54]=R[57];  pbuff[55]=R[25];
        pbuff[56]=R[32];  pbuff[57]=R[0];   pbuff[58]=R[40];  pbuff[59]=R[8];
        pbuff[60]=R[48];  pbuff[61]=R[16];  pbuff[62]=R[56];  pbuff[63]=R[24];
        // Rebuilds each byte from 8 bits MSB-first by doubling and adding.
        for(iii=0; iii<8;iii++)
        {
            int value1 =iii+iOffSetOfDst;
            pDst8[value1]=0;
            for(int jjj = 0; jjj <7;jjj++)
            {
                pDst8[value1] += pbuff[iii*8+jjj  ];
                pDst8[value1]=(byte)(pDst8[value1]*2);
            }
            pDst8[value1] += pbuff[iii*8+7];
        }
        return;
    }

    /**
     * Triple DES over one block with both offsets 0.
     */
    public static  void Des3Calc_Api(byte[] pDat8,byte[] pDst8,byte[] Key,int iMod)
    {
        Des3Calc_Api(pDat8,0,pDst8,0,Key,iMod);
    }

    /**
     * Two-key triple DES: Key[0..7] is K1 and Key[8..15] is K2, zero-filled when Key has fewer
     * than 16 bytes. With iMod 1 the block is encrypted under K1, decrypted under K2 and encrypted
     * under K1; iMod 0 swaps each direction. The second and third steps work in place on pDst8.
     */
    public static  void Des3Calc_Api(byte[] pDat8,int iOffSet,byte[] pDst8,int iOffSetOfDst,byte[] Key,int iMod)
    {
        int j=0;
        byte[] TmpDat16 = new byte[8];
        byte[] TmpDat8  = new byte[8];
        if((pDat8==null)||(pDst8==null)||(Key==null)||(iMod<0||iMod>1))
            return;
        for(j=0;j<8;j++)    TmpDat16[j]=Key[j];
        for(j=0;j<(Key.length-8>=8?(8):(Key.length-8));j++)
            TmpDat8[j]=Key[8+j];
        DesCalc_Api(pDat8,iOffSet,pDst8,iOffSetOfDst,TmpDat16,iMod);
        DesCalc_Api(pDst8,iOffSetOfDst,pDst8,iOffSetOfDst,TmpDat8,(iMod>0)?(000):(001));
        DesCalc_Api(pDst8,iOffSetOfDst,pDst8,iOffSetOfDst,TmpDat16,iMod);
    }

    /**
     * Counts leading bytes in '0'..'9' within len: "12A" with len 3 gives 2, and len 0 gives 0.
     */
    private static  int dat_asclen(byte[] str,int len)
    {
        int i = 0;
        do
        {
            if (i>=len) break;				if ((0xff&str[i])>'9') break;
            if ((0xff&str[i])<'0') break;	    i++;
        }
        while (true);
        return (i);
    }

    /**
     * Right-aligns the leading digit run in a field of len bytes and fills the freed front with
     * '0': "12AB" becomes "0012", so anything after the run is overwritten. A field that is all
     * digits is left unchanged.
     */
    private static  void dat_asc_pack_right(byte[]str,int len)
    {	int iTemp=0,iTemp1=0;
        iTemp=dat_asclen(str,len);
        if (len == iTemp)return;
        iTemp1=(len - iTemp);
        ByteUtils.memmove(str,iTemp1,0,iTemp);
        ByteUtils.memset(str,'0',iTemp1);
    }

    /**
     * Reads two bytes big-endian as a signed short: 0x12 0x34 gives 0x1234.
     */
    public static short byte2short(byte[] data)
    {
        return (short) ((short) ((0xff&data[0])<<8) +(0xff&data[1]));
    }

    /**
     * Writes the low 16 bits of src big-endian into data[0..1].
     */
    public static void short2byte(byte[] data,int src)
    {
        data[1] = (byte) (src&0x00FF);
        data[0] = (byte) ((src&0xFF00)>>8 );
    }

    /**
     * High nibble of a value 0..255.
     */
    private static int dat_high4bit(int ucdat){
        return(ucdat/16);
    }

    /**
     * Gregorian leap-year test: 2000 is leap, 1900 is not.
     */
    public static boolean LeepYear(int year)
    {
        return((year%4==0&&year%100!=0) || year%400==0);
    }

    /**
     * Same test returned as 0 or 1, used as the row index into the month-length tables of
     * SecondCount.
     */
    public static  int leapyear(int year)
    {
        if((year%4==0&&year%100!=0) || year%400==0)
            return 1;
        else
            return 0;
    }

    /**
     * Counts seconds from a fixed origin: year*365 plus leap days in earlier years, plus this
     * year's earlier months from the common or leap table, plus the day, times 86400, plus the
     * time of day. Callers here use only the difference of two results.
     */
    private static int SecondCount(DateUser date, TimeUser time)
    {
        int[] mday = new int[13];
        int[][] plmonth = new int[2][];
        int ii;
        int years;

        plmonth[0] = new int[13];
        plmonth[1] = new int[13];
        mday[0]=0;
        mday[1]=31;

        mday[2]=28;  mday[3]=31;  mday[4]=30;
        mday[5]=31;  mday[6]=30;  mday[7]=31;
        mday[8]=31;  mday[9]=30;  mday[10]=31;
        mday[11]=30;  mday[12]=31;

        // Row 0 holds common-year month lengths; row 1 is the same with February set to 29.
        System.arraycopy(mday, 0, plmonth[0], 0, 13);
        mday[2]=29;
        System.arraycopy(mday, 0, plmonth[1], 0, 13);

        if(date.getYear()>=001)years=date.getYear()-001;else years=0;
        // Leap days in the years before this one: for year 2024, years is 2023 and 505-20+5 gives
        // 490.
        ii=years/4-years/100+years/400+date.getYear()*365;
        // Adds the lengths of months 1..mon-1; the variable years is reused as the month counter.
        for(ii+=date.getDay(),years=0001;years<date.getMon();years++)
        {	ii+=plmonth[leapyear(date.getYear())][years];
        }
        return(24*3600*ii+time.getHour()*3600+time.getMin()*60+time.getSec());
    }

    /**
     * Decodes a 7-byte BCD timestamp: a two-byte year, then one byte each for month, day, hour,
     * minute and second.
     */
    private static void TurnBcdTimeToStry(byte[] timebcd,DateUser date,TimeUser time)
    {
        date.setYear((short) BcdToLong_Api(timebcd,2));
        date.setMon((byte) BcdToLong_Api(ByteUtils.subBytes(timebcd,2,1),1));
        date.setDay((byte) BcdToLong_Api(ByteUtils.subBytes(timebcd,3,1),1));
        time.setHour((byte) BcdToLong_Api(ByteUtils.subBytes(timebcd,4,1),1));
        time.setMin((byte) BcdToLong_Api(ByteUtils.subBytes(timebcd,5,1),1));
        time.setSec((byte) BcdToLong_Api(ByteUtils.subBytes(timebcd,6,1),1));
    }

    /**
     * Puts the absolute difference of two 7-byte BCD timestamps in seconds into result as four
     * little-endian bytes and returns 1 when maxtime is later, -1 when earlier, 0 when all seven
     * bytes match. Comparing raw bytes orders the timestamps because the fields run big-endian
     * from year down to second.
     */
    public static  int BcdSubDataTime_Api(byte[] maxtime, byte[] mintime, byte[] result)
    {
        DateUser maxdate = new DateUser();
        TimeUser maxclock = new TimeUser();
        DateUser mindate = new DateUser();
        TimeUser minclock = new TimeUser();
        int ret;
        if(maxtime==null||mintime==null||result==null)
            return PARAMNULL;
        // Only the sign of this comparison is used, to choose the direction of the subtraction.
        ret=ByteUtils.memcmp(maxtime,mintime,7);
        if(0==ret)
        {
            s32ToArry(result,0);
            return 0;
        }
        TurnBcdTimeToStry(maxtime,maxdate,maxclock);
        int s1 = SecondCount(maxdate,maxclock);
        TurnBcdTimeToStry(mintime,mindate,minclock);
        int s2 = SecondCount(mindate,minclock);
        // When mintime is the later one the subtraction is reversed so result stays non-negative.
        if(ret<0){
            s32ToArry(result,s2-s1);
            return -1;
        }
        s32ToArry(result,s1-s2);
        return 1;
    }

    /**
     * Stores iValue little-endian in sp_data8[0..3]; a null array or one shorter than 4 is left
     * untouched. Example: 0x01020304 gives 04 03 02 01.
     */
    public static void s32ToArry(byte[] sp_data8,int iValue)
    {
        if(sp_data8==null || sp_data8.length<4)
            return;
        sp_data8[0] = (byte) (iValue);
        sp_data8[1] = (byte) (iValue>>8);
        sp_data8[2] = (byte) (iValue>>16);
        sp_data8[3] = (byte) (iValue>>24);
    }

    /**
     * Maps one ASCII character to a nibble: '0'..'9' to 0..9, 'A'..'F' and 'a'..'f' to 10..15,
     * ':'..'?' to 10..15 by their offset from '0', and anything else to 0x0F.
     */
    private static int aasc_to_bcd(int a){
        return((a)>='0'&&(a)<='9') ?
                (a)-'0' :
                (((a)>='A'&&(a)<='F') ?	(a)-'A'+10 :
                        (((a)>='a'&&(a)<='f') ?	(a)-'a'+10 :
                                (((a)>'9'&&(a)<='?') ?	(a)-0x30 : 0x0f)) );
    }

    /**
     * Maps a nibble back to a character, with 10..15 becoming upper-case 'A'..'F'.
     */
    private static int abcd_to_asc(int a){
        a&=0x0f;		return(a > 9 ? a + 'A' - 10 : a + '0');
    }

    /**
     * Reads one BCD byte as 0..99: 0x47 gives 47.
     */
    private static int bcd_to_byte(int dat){
        return((0xF & (dat>>4))*10+ (dat&0x0F));
    }

    private static int dat_low4bit(int str){
        return (str & 0x0f);
    }

    /**
     * Delegates to the native JFun binding and returns its result unchanged, passing every
     * argument through as given.
     */
    public static int Sm4Calc_Api(byte[] sp_indata, int in_datalen, byte[] sp_outdata8, byte[] Key,int iMod)
    {
        return JFun.Sm4Calc_jni(sp_indata,in_datalen,sp_outdata8,Key,iMod);
    }

    /**
     * Error code returned for null arrays and, in the increment, decrement, add and subtract
     * helpers, for non-positive lengths.
     */
    final static private int PARAMNULL = 238;
    final static private int PARAMERROR= 0xed;
}
