/*
 * Stores one phone entry as an 11-byte name followed by a 100-byte number, and converts it to and
 * from bytes. 11+100 = 111 is not a multiple of 4, so toBytes and size() add one zero byte, making
 * a 112-byte record. Both widths come from the current arrays, so replacing either through a
 * setter changes the layout.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

/**
*电话列表数据结构
*/
public class NoteData implements StructInterface{
    private byte[] TelName= new byte[11];
    private byte[] TelNum= new byte[100];
    @Override
    public byte[] toBytes() {
        int pos=0;
        byte[]ret=new byte[size()];
        byte[]b=new byte[TelName.length];
        System.arraycopy(TelName,0,ret,pos,b.length);
        pos+=b.length;
        b= new byte[TelNum.length];
        System.arraycopy(TelNum,0,ret,pos,b.length);
        pos+=b.length;
        // pos is 111 with default widths, 111%4 = 3, so 4-3 = 1 padding byte is written.
        if(pos%4!=0){
            b= new byte[4-pos%4];
            System.arraycopy(b, 0, ret, pos,b.length);
            pos+=b.length;
        }
        return ret;
    }
    /**
    * 取得电话名称
    */
    public byte[] getTelName(){
        return this.TelName;
    }
    /**
    * 设置电话名称
    */
    public void setTelName(byte[] tname){
        TelName=tname;
    }
    /**
    * 取得电话号码
    */
    public byte[] getTelNum(){
        return TelNum;
    }
    /**
    * 设置电话号码
    */
    public void setTelNum(byte[] tnum){
        TelNum=tnum;
    }
    @Override
    public void toBean(byte[] b) {
        // Reads the name and then the number using the current array widths. b needs at least 111
        // bytes by default, and the padding byte is not read.
        int pos=0;
        byte[]b2=new byte[TelName.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.TelName=b2;
        pos+=b2.length;
        b2=new byte[TelNum.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.TelNum=b2;
        pos+=b2.length;
    }

    @Override
    public int size() {
        int ret=0;
        ret=ret+this.TelName.length+this.TelNum.length;
        if(ret%4!=0){
            return ret+(4-ret%4);
        }
        return ret;
    }
}
