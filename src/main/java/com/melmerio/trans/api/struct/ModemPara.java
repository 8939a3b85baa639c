/*
 * Holds thirteen one-byte modem settings and converts them to and from a 16-byte record. toBytes
 * writes the fields one byte each in declaration order, from SetPT at offset 0 to TransLevel at
 * offset 12, then zero-fills up to the next multiple of 4. toBean reads the same offsets back.
 * size() returns the constant 16, which equals 13 bytes plus 3 padding bytes. Adding, removing or
 * reordering a field therefore means changing toBytes, toBean and size together.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class ModemPara implements StructInterface {
    /**
     * Each setting is a raw byte that is written unchanged, and no range check is made here.
     */
    private byte SetPT;
    private byte SetTone;
    private byte SetLine;
    private byte SetCallee;
    private byte DialWaitTime;
    private byte OutLineTime;
    private byte DTMFHoldTime;
    private byte DTMFSpaceTime;
    private byte DialTimes;
    private byte IdleTime;
    private byte SetModemMode;
    private byte SetModemSpeed;
    private byte TransLevel;

    public byte getSetPT() {
        return SetPT;
    }

    public void setSetPT(byte aSetPT) {
        SetPT = aSetPT;
    }

    public byte getSetTone() {
        return SetTone;
    }

    public void setSetTone(byte aSetTone) {
        SetTone = aSetTone;
    }

    public byte getSetLine() {
        return SetLine;
    }

    public void setSetLine(byte aSetLine) {
        SetLine = aSetLine;
    }

    public byte getSetCallee() {
        return SetCallee;
    }

    public void setSetCallee(byte aSetCallee) {
        SetCallee = aSetCallee;
    }

    public byte getDialWaitTime() {
        return DialWaitTime;
    }

    public void setDialWaitTime(byte aDialWaitTime) {
        DialWaitTime = aDialWaitTime;
    }

    public byte getOutLineTime() {
        return OutLineTime;
    }

    public void setOutLineTime(byte aOutLineTime) {
        OutLineTime = aOutLineTime;
    }

    public byte getDTMFHoldTime() {
        return DTMFHoldTime;
    }

    public void setDTMFHoldTime(byte aDTMFHoldTime) {
        DTMFHoldTime = aDTMFHoldTime;
    }

    public byte getDTMFSpaceTime() {
        return DTMFSpaceTime;
    }

    public void setDTMFSpaceTime(byte aDTMFSpaceTime) {
        DTMFSpaceTime = aDTMFSpaceTime;
    }

    public byte getDialTimes() {
        return DialTimes;
    }

    public void setDialTimes(byte aDialTimes) {
        DialTimes = aDialTimes;
    }

    public byte getIdleTime() {
        return IdleTime;
    }

    public void setIdleTime(byte aIdleTime) {
        IdleTime = aIdleTime;
    }

    public byte getSetModemMode() {
        return SetModemMode;
    }

    public void setSetModemMode(byte aSetModemMode) {
        SetModemMode = aSetModemMode;
    }

    public byte getSetModemSpeed() {
        return SetModemSpeed;
    }

    public void setSetModemSpeed(byte aSetModemSpeed) {
        SetModemSpeed = aSetModemSpeed;
    }

    public byte getTransLevel() {
        return TransLevel;
    }

    public void setTransLevel(byte aTransLevel) {
        TransLevel = aTransLevel;
    }

    @Override
    public byte[] toBytes() {
        // ret is sized from size(), so it is 16 bytes. Each field below goes through a one-byte
        // scratch array at the running offset pos.
        byte[]ret=new byte[this.size()];
        int pos=0;

        // The order of these blocks is the wire order that toBean relies on, so swapping two
        // blocks here without swapping them in toBean would mix up those two fields.
        byte[] b=new byte[1];
        b[0]=SetPT;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=SetTone;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=SetLine;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=SetCallee;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=DialWaitTime;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=OutLineTime;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=DTMFHoldTime;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=DTMFSpaceTime;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=DialTimes;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=IdleTime;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=SetModemMode;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=SetModemSpeed;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=new byte[1];
        b[0]=TransLevel;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        // After 13 fields pos is 13, so 13%4 = 1 and 4-1 = 3 zero bytes are written, leaving pos
        // at 16, which equals ret.length.
        if(pos%4!=0){
            b= new byte[4-pos%4];
            System.arraycopy(b, 0, ret, pos,b.length);
            pos+=b.length;
        }
        return ret;
    }

    @Override
    public void toBean(byte[] b) {
        // Reads offsets 0 through 12 in the order toBytes writes them and ignores the trailing
        // padding. b needs at least 13 bytes, or arraycopy throws IndexOutOfBoundsException.
        int pos= 0;
        // One scratch array is reused for every field. This works because each value is copied out
        // of b2[0] before the next read overwrites it.
        byte[] b2=new byte[1];

        System.arraycopy(b,pos,b2,0,b2.length);
        SetPT =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        SetTone =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        SetLine =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        SetCallee =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        DialWaitTime =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        OutLineTime =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        DTMFHoldTime =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        DTMFSpaceTime =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        DialTimes =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        IdleTime =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        SetModemMode =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        SetModemSpeed =b2[0];
        pos+=b2.length;

        System.arraycopy(b,pos,b2,0,b2.length);
        TransLevel =b2[0];
        pos+=b2.length;
    }

    /**
     * The fixed 16 must stay equal to the field count rounded up to a multiple of 4. toBytes
     * allocates ret from it, so a smaller value would make the later writes run past the end of
     * ret.
     */
    @Override
    public int size() {
        return 16;
    }
}
