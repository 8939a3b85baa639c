/*
 * Holds four one-byte network options and converts them to and from a 4-byte record in the order
 * connectMode, commAuto, showIp, sunny. Four single bytes already fill one 4-byte unit, so size()
 * is the constant 4 and the padding step in toBytes adds nothing. The fields are public as well as
 * having accessors, so a change made either way shows up in what toBytes writes.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class NetCdmaGprsSet implements StructInterface {
    public byte connectMode;
    public byte commAuto;
    public byte showIp;
    public byte sunny;

    public byte getConnectMode() {
        return this.connectMode;
    }

    public void setConnectMode(byte aConnectMode) {
        this.connectMode = aConnectMode;
    }

    public byte getCommAuto() {
        return this.commAuto;
    }

    public void setCommAuto(byte aCommAuto) {
        this.commAuto = aCommAuto;
    }

    public byte getShowIp() {
        return this.showIp;
    }

    public void setShowIp(byte aShowIp) {
        this.showIp = aShowIp;
    }

    public byte getSunny() {
        return this.sunny;
    }

    public void setSunny(byte aSunny) {
        this.sunny = aSunny;
    }

    @Override
    public byte[] toBytes() {
        int pos=0;
        byte[]ret=new byte[size()];
        byte[] b=new byte[1];
        b[0]=connectMode;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[1];
        b[0]=commAuto;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[1];
        b[0]=showIp;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[1];
        b[0]=sunny;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;
        // pos is 4 here, so 4%4 is 0 and this branch is skipped. It only matters if fields are
        // added.
        if(pos%4!=0){
            b= new byte[4-pos%4];
            System.arraycopy(b, 0, ret, pos,b.length);
            pos+=b.length;
        }
        return ret;
    }

    @Override
    public void toBean(byte[] b) {
        // Reads offsets 0 to 3 in the order toBytes writes them, reusing one scratch array. If b
        // is shorter than 4 bytes, arraycopy throws IndexOutOfBoundsException.
        int pos= 0;
        byte[] b2=new byte[1];
        System.arraycopy(b,pos,b2,0,b2.length);
        this.connectMode = b2[0];
        pos+=b2.length;
        System.arraycopy(b,pos,b2,0,b2.length);
        this.commAuto = b2[0];
        pos+=b2.length;
        System.arraycopy(b,pos,b2,0,b2.length);
        this.showIp = b2[0];
        pos+=b2.length;
        System.arraycopy(b,pos,b2,0,b2.length);
        this.sunny = b2[0];
        pos+=b2.length;
    }

    /**
     * The constant must equal the field count rounded up to a multiple of 4, because toBytes
     * allocates ret from it.
     */
    @Override
    public int size() {
        return 4;
    }
}
