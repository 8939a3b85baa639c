/*
 * Carries a received modem data block and converts it to and from bytes. The layout is a 1-byte
 * DataType, a 4-byte ReceiveLen and then the whole ReceiveBuf. With the default 1024-byte buffer
 * the body is 1+4+1024 = 1029 bytes, padded with 3 zero bytes to 1032. The int sits at offset 1,
 * with no alignment before it.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ModemRxdFormat implements StructInterface {
    private byte DataType;
    private int ReceiveLen;
    private byte[] ReceiveBuf = new byte[1024];

    @Override
    public byte[] toBytes() {
        int pos=0;
        byte[]ret=new byte[size()];
        byte[] b=new byte[1];

        b[0]=DataType;
        System.arraycopy(b,0,ret,pos,b.length);
        pos+=b.length;

        b=CommonConvert.intToBytes(ReceiveLen);
        System.arraycopy(b,0,ret,pos,b.length);
        // pos advances by a fixed 4 here rather than by b.length, so the buffer always starts at
        // offset 5.
        pos+=4;

        // All of ReceiveBuf is copied regardless of ReceiveLen, so bytes past ReceiveLen are sent
        // as they are.
        b=new byte[ReceiveBuf.length];
        System.arraycopy(ReceiveBuf,0,ret,pos,b.length);
        pos+=b.length;

        if(pos%4!=0){
            b= new byte[4-pos%4];
            System.arraycopy(b, 0, ret, pos,b.length);
            pos+=b.length;
        }
        return ret;
    }

    public byte getDataType(){
        return this.DataType;
    }

    public void  setDataType(byte dataType){
        this.DataType = dataType;
    }

    @Override
    public void toBean(byte[] b) {
        int pos = 0;

        byte[] b2 = new byte[1];
        System.arraycopy(b,pos,b2,0,b2.length);
        this.DataType = b2[0];
        pos+=b2.length;

        b2=new byte[4];
        System.arraycopy(b,pos,b2,0,b2.length);
        this.ReceiveLen = CommonConvert.bytesToInt(b2);
        pos+=b2.length;

        // The buffer width comes from the current ReceiveBuf, so b must hold at least
        // 5+ReceiveBuf.length bytes. The buffer is then replaced by a fresh copy.
        b2 = new byte[this.ReceiveBuf.length];
        System.arraycopy(b,pos,b2,0,b2.length);
        this.ReceiveBuf = b2;
        pos+=b2.length;
    }

    public int getReceiveLen(){
        return this.ReceiveLen;
    }

    public void setReceiveLen(int rcLen){
        this.ReceiveLen = rcLen;
    }

    public byte[] getReceiveBuf(){
        return ReceiveBuf;
    }

    public void setReceiveBuf(byte[] bs){
        this.ReceiveBuf = bs;
    }

    @Override
    public int size() {
        int ret = 0;
        ret = 1+4+ ReceiveBuf.length;
        if(ret%4!=0){
            return ret+(4-ret%4);
        }
        return ret;
    }
}
