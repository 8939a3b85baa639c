/*
 * Holds WiFi settings in public fields and maps them to a flat layout: SSID 32 bytes,
 * SecurityType, EncryptType, WpaPsk 35 bytes, then Dhcp. That is 70 bytes, padded to 72. toBytes,
 * size and toBean take array lengths from the current SSID and WpaPsk arrays. An array assigned
 * through a setter or directly to a public field therefore changes the layout for all three.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

/**
 * WIFI设置
 *
 */
public class WifiSet implements StructInterface{
	 /*
     *网络名
     */
    public byte[] SSID = new byte[32];
    /*
     *安全类型
     */
    public byte SecurityType;
    /*
     *加密方式
     */
    public byte EncryptType;
    /*
     *wpa密码
     */
    public byte[] WpaPsk = new byte[35];
    /*
     *DHCP选择
     */
    public byte Dhcp;

	public byte[] getSSID() {
		return SSID;
	}

	public void setSSID(byte[] sSID) {
		SSID = sSID;
	}

	public byte getSecurityType() {
		return SecurityType;
	}

	public void setSecurityType(byte securityType) {
		SecurityType = securityType;
	}

	public byte getEncryptType() {
		return EncryptType;
	}

	public void setEncryptType(byte encryptType) {
		EncryptType = encryptType;
	}

	public byte[] getWpaPsk() {
		return WpaPsk;
	}

	public void setWpaPsk(byte[] wpaPsk) {
		WpaPsk = wpaPsk;
	}

	public byte getDhcp() {
		return Dhcp;
	}

	public void setDhcp(byte dhcp) {
		Dhcp = dhcp;
	}

	/**
	 * Offsets with the default arrays are SSID 0, SecurityType 32, EncryptType 33, WpaPsk 34 and
	 * Dhcp 69, followed by zero bytes at 70 and 71.
	 */
	public byte[] toBytes() {
		byte[] iReturn = new byte[size()];
		byte[] buf = null;
		int offset = 0;
		do{
			buf = new byte[SSID.length];
			buf = SSID;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = SecurityType;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = EncryptType;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[WpaPsk.length];
			buf = WpaPsk;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[1];
			buf[0] = Dhcp;
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			// 70 bytes written leaves mod 2, so two zero bytes are appended, giving the 72 that
			// size() allocated.
			int mod = offset % 4;
		    if (mod != 0){
		        buf = new byte[4 - mod];
		        System.arraycopy(buf, 0, iReturn, offset, buf.length);
		        offset += buf.length;
		    }
		    offset = 0;
		}while(false);
		return iReturn;
	}

	public int size() {
		int iReturn = 0;
		iReturn +=SSID.length;
		iReturn +=1;
		iReturn +=1;
		iReturn +=WpaPsk.length;
		iReturn +=1;
		int mod = iReturn % 4;
	    if (mod != 0) {
	    	iReturn += (4 - mod);
	    }
		return iReturn;
	}

	/**
	 * Needs at least 70 input bytes with the default arrays, or System.arraycopy throws
	 * IndexOutOfBoundsException. The two padding bytes are not read. SSID and WpaPsk are replaced
	 * by new arrays rather than filled in place.
	 */
	public void toBean(byte[] bytes) {
		byte[] buf = null;
		int offset = 0;
		
			buf = new byte[SSID.length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SSID = buf;
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SecurityType = buf[0];
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			EncryptType = buf[0];
			offset +=buf.length;
			
			buf = new byte[WpaPsk.length];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			WpaPsk = buf;
			offset +=buf.length;
			
			buf = new byte[1];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			Dhcp = buf[0];
			offset +=buf.length;
	}

}
