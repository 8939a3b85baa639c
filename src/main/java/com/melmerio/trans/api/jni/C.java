/*
 * Converts between little-endian 4- or 2-byte arrays and int or short, and reads bytes as signed
 * or unsigned. Array errors are swallowed, so a null or short array gives 0 or a partial write
 * instead of an exception.
 */
package com.melmerio.trans.api.jni;

public class C {

    public static int lArry2int(byte[] tmp){//转换LittleEndian到Int
        int i = 0;
        try{
            // Byte 0 is least significant, so {0x78,0x56,0x34,0x12} gives 0x12345678. Masking with
            // 0xff stops bytes above 0x7f from sign-extending.
            i= ((tmp[0] & 0xff)) + ((tmp[1] & 0xff)<<8) + ((tmp[2] & 0xff)<<16) + ((tmp[3] & 0xff)<<24);
        }catch(Exception e){
        }
        return i;
    }

    /**
     * The inverse of lArry2int; it writes indexes 0 to 3 only and leaves any later bytes of rc
     * untouched.
     */
    public static void int2lArry(byte[] rc,int num){
        try{
            rc[0] = (byte)num ;
            rc[1] = (byte)(num >> 8) ;
            rc[2] = (byte)(num >> 16) ;
            rc[3] = (byte)(num >> 24) ;
        }catch(Exception e){
        }
    }

    public static short lArry2short(byte[] tmp){//转换LittleEndian到short
        short i = 0;
        try{
            i = (short) ((tmp[1] & 0xff) << 8 | (tmp[0] & 0xff));
        }catch (Exception e){}

        return i;
    }

    public static void short2lArry(byte[] rc,short num){
        try {
            rc[0] = (byte) num;
            rc[1] = (byte) (num >> 8);
        }catch (Exception e){}
    }

    public static int sizeof(byte[] b){
        if(b==null){
            return 0;
        }else{
            return b.length;
        }
    }

    //最大值：127
    public static int s8(byte b){
        return (int)b;
    }

    //最大值：255
    public static int u8(byte b){
        // Adds 256 to negative values, so byte -1 (0xFF) becomes 255.
        int i=(int)b;
        if(i < 0){
            i += 256;
        }
        return i;
    }
}
