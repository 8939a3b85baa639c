/*
 * Packs network settings held as fixed-width byte fields into one record and reads them back. The
 * fields are the main and backup server address and port, the local address, the gateway and the
 * mask. They are laid end to end in declaration order at offsets 0, 16, 22, 38, 44, 60 and 76, for
 * 92 bytes in total, which is a multiple of 4, so default widths get no padding. size(), toBytes()
 * and toBean() all take widths from the current arrays. A setter given an array of another length
 * therefore shifts every later offset.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class NetSet implements StructInterface {
    /**
     * The widths (16 per address field, 6 per port field) define the layout. The bytes are copied
     * as they are, with no text or number conversion here.
     */
    public byte[] NetServerIp=new byte[16];
    public byte[] NetServerPort=new byte[6];
    public byte[] NetServer2Ip=new byte[16];
    public byte[] NetServer2Port=new byte[6];
    public byte[] NetClientIp=new byte[16];
    public byte[] NetGate=new byte[16];
    public byte[] NetMask=new byte[16];


    @Override
    public byte[] toBytes() {
        // ret comes from size(), so it already has room for any padding written at the end.
        int pos=0;
        byte[]ret=new byte[size()];
        byte[]b=new byte[NetServerIp.length];
        System.arraycopy(NetServerIp,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[NetServerPort.length];
        System.arraycopy(NetServerPort,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[NetServer2Ip.length];
        System.arraycopy(NetServer2Ip,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[NetServer2Port.length];
        System.arraycopy(NetServer2Port,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[NetClientIp.length];
        System.arraycopy(NetClientIp,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[NetGate.length];
        System.arraycopy(NetGate,0,ret,pos,b.length);
        pos+=b.length;
        b=new byte[NetMask.length];
        System.arraycopy(NetMask,0,ret,pos,b.length);
        pos+=b.length;
        // With default widths pos is 92 here and 92%4 = 0, so nothing is added. With, say, a
        // 5-byte port field the total would be 91, giving 91%4 = 3 and one zero byte appended.
        if(pos%4!=0){
            b= new byte[4-pos%4];
            System.arraycopy(b, 0, ret, pos,b.length);
            pos+=b.length;
        }
        return ret;
    }
    /**
    * 获取主服务器的ip
    */
    public byte[] getNetServerIp(){
        return this.NetServerIp;
    }
    /**
    * 设置主服务器的ip
    */
    public void setNetServerIp(byte[] nsip){
        // The caller's array is stored rather than copied, so later changes to it appear in
        // toBytes output. A different length also moves every field after this one.
        this.NetServerIp=nsip;
    }
    /**
    *获取端口号
    */
    public byte[] getNetServerPort(){
        return this.NetServerPort;
    }
    /**
    * 设置端口号
    */
    public void setNetServerPort(byte[] nsport){
        this.NetServerPort=nsport;
    }
    /**
    * 获取备份服务器的ip
    */
    public byte[] getNetServer2Ip(){
        return this.NetServer2Ip;
    }
    /**
    * 设置备份服务器的ip
    */
    public void setNetServer2Ip(byte[] ns2ip){
        this.NetServer2Ip=ns2ip;
    }
    /**
    * 获取备份服务器的端口
    */
    public byte[] getNetServer2Port(){
        return this.NetServer2Port;
    }
    /**
    * 设置备份服务器的端口
    */
    public void setNetServer2Port(byte[] ns2port){
        this.NetServer2Port=ns2port;
    }
    /**
    * 获取本地的ip
    */
    public byte[] getNetClientIp(){
        return this.NetClientIp;
    }
    /**
     * 设置本地的ip
     */
    public void setNetClientIp(byte[] ncip){
        this.NetClientIp=ncip;
    }
    /**
    * 获取当前网关
    */
    public byte[] getNetGate(){
        return this.NetGate;
    }
    /**
    * 设置当前网关
    */
    public void setNetGate(byte[] nggate){
        this.NetGate=nggate;
    }
    /**
    * 获取子网掩码
    */
    public byte[] getNetMask(){
        return this.NetMask;
    }
    /**
     * 设置子网掩码
     */
    public void setNetMask(byte[] nmask){
        this.NetMask=nmask;
    }

    @Override
    public void toBean(byte[] b) {
        // Each field is read into a fresh array sized from that field's current length. b must be
        // at least the unpadded total (92 bytes by default), or arraycopy throws
        // IndexOutOfBoundsException. Trailing padding is not read.
        int pos=0;
        byte[]b2=new byte[NetServerIp.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetServerIp=b2;
        pos+=b2.length;
        b2=new byte[NetServerPort.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetServerPort=b2;
        pos+=b2.length;
        b2=new byte[NetServer2Ip.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetServer2Ip=b2;
        pos+=b2.length;
        b2=new byte[NetServer2Port.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetServer2Port=b2;
        pos+=b2.length;
        b2=new byte[NetClientIp.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetClientIp=b2;
        pos+=b2.length;
        b2=new byte[NetGate.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetGate=b2;
        pos+=b2.length;
        b2=new byte[NetMask.length];
        System.arraycopy(b, pos, b2, 0, b2.length);
        this.NetMask=b2;
        pos+=b2.length;
    }

    @Override
    public int size() {
        // Sums the seven widths and rounds up to a multiple of 4, so 92 stays 92 and 93 becomes
        // 96.
        int ret=0;
        ret=ret+this.NetServerIp.length
                +this.NetServerPort.length
                +this.NetServer2Ip.length
                +this.NetServer2Port.length
                +this.NetClientIp.length
                +this.NetGate.length
                +this.NetMask.length;
        if(ret%4!=0){
            return ret+(4-ret%4);
        }
        return ret;
    }
}
