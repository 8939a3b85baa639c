/*
 * Combines communication parameters into one byte record. It holds a 4-byte curCommMode, then the
 * bytes of eight nested blocks in a fixed order (DialSet, FskDialSet, HdlcSet, NetCdmaGprsSet,
 * GprsSet, CdmaSet, NetSet, WifiSet), then a 4-byte UseSSL and the ExParam bytes, zero-padded to a
 * multiple of 4. Each nested block's size() sets how many bytes it gets, so toBytes, size and
 * toBean must list the blocks in the same order. toBean decodes into the existing nested objects
 * rather than creating new ones.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class CommParaStruc implements StructInterface{
	/**
	 * Written after all nested blocks, although it is declared first.
	 */
	public int UseSSL;
	/**
	 * Held as a long, but it takes only 4 bytes in the record.
	 */
	public long curCommMode;
	public DialSet dialSet = new DialSet();
	public FskDialSet fskDialSet = new FskDialSet();
	public HdlcSet hdlcSet = new HdlcSet();
	public NetCdmaGprsSet netCdmaGprsSet = new NetCdmaGprsSet();
	public GprsSet gprsSet = new GprsSet();
	public CdmaSet cdmaSet = new CdmaSet();
	public NetSet netSet = new NetSet();
	public WifiSet wifiSet = new WifiSet();
	/**
	 * Starts at 30 bytes; replacing it through setExParam with another length changes size() and
	 * the padding.
	 */
	public byte[] ExParam = new byte[30];
	public int getUseSSL() {
		return UseSSL;
	}
	public void setUseSSL(int useSSL) {
		UseSSL = useSSL;
	}
	public long getCurCommMode() {
		return curCommMode;
	}
	public void setCurCommMode(long curCommMode) {
		this.curCommMode = curCommMode;
	}
	public DialSet getDialSet() {
		return dialSet;
	}
	/**
	 * Replacing a nested block changes the record size if the new block's size() differs, and
	 * toBean later fills whatever object is set here.
	 */
	public void setDialSet(DialSet dialSet) {
		this.dialSet = dialSet;
	}
	public FskDialSet getFskDialSet() {
		return fskDialSet;
	}
	public void setFskDialSet(FskDialSet fskDialSet) {
		this.fskDialSet = fskDialSet;
	}
	public HdlcSet getHdlcSet() {
		return hdlcSet;
	}
	public void setHdlcSet(HdlcSet hdlcSet) {
		this.hdlcSet = hdlcSet;
	}
	public NetCdmaGprsSet getNetCdmaGprsSet() {
		return netCdmaGprsSet;
	}
	public void setNetCdmaGprsSet(NetCdmaGprsSet netCdmaGprsSet) {
		this.netCdmaGprsSet = netCdmaGprsSet;
	}
	public GprsSet getGprsSet() {
		return gprsSet;
	}
	public void setGprsSet(GprsSet gprsSet) {
		this.gprsSet = gprsSet;
	}
	public CdmaSet getCdmaSet() {
		return cdmaSet;
	}
	public void setCdmaSet(CdmaSet cdmaSet) {
		this.cdmaSet = cdmaSet;
	}
	public NetSet getNetSet() {
		return netSet;
	}
	public void setNetSet(NetSet netSet) {
		this.netSet = netSet;
	}
	public WifiSet getWifiSet() {
		return wifiSet;
	}
	public void setWifiSet(WifiSet wifiSet) {
		this.wifiSet = wifiSet;
	}
	public byte[] getExParam() {
		return ExParam;
	}
	public void setExParam(byte[] exParam) {
		ExParam = exParam;
	}
	@Override
	public byte[] toBytes() {
		int offset = 0;
		byte[] buf = new byte[size()];
		
		// toBean reads these 4 bytes back through CommonConvert.bytesToLong.
		byte[] b_curCommMode = CommonConvert.longToBytes(curCommMode);
		System.arraycopy(b_curCommMode, 0, buf, offset, b_curCommMode.length);
		// the comm mode occupies a 4-byte slot
		offset +=4;

		
		// Each nested block is placed at the running offset and advances it by the length of its
		// own toBytes output.
		byte[] b_dialSet = new byte[dialSet.size()];
		b_dialSet = dialSet.toBytes();
		System.arraycopy(b_dialSet, 0, buf, offset, b_dialSet.length);
		offset +=b_dialSet.length;

		byte[] b_fskDialSet = new byte[fskDialSet.size()];
		b_fskDialSet = fskDialSet.toBytes();
		System.arraycopy(b_fskDialSet, 0, buf, offset, b_fskDialSet.length);
		offset +=b_fskDialSet.length;
		
		byte[] b_hdlcSet= new byte[hdlcSet.size()];
		b_hdlcSet = hdlcSet.toBytes();
		System.arraycopy(b_hdlcSet, 0, buf, offset, b_hdlcSet.length);
		offset +=b_hdlcSet.length;

		byte[] b_netCdmaGprsSet= new byte[netCdmaGprsSet.size()];
		b_netCdmaGprsSet = netCdmaGprsSet.toBytes();
		System.arraycopy(b_netCdmaGprsSet, 0, buf, offset, b_netCdmaGprsSet.length);
		offset +=b_netCdmaGprsSet.length;
		
		byte[] b_gprsSet= new byte[gprsSet.size()];
		b_gprsSet = gprsSet.toBytes();
		System.arraycopy(b_gprsSet, 0, buf, offset, b_gprsSet.length);
		offset +=b_gprsSet.length;

		byte[] b_cdmaSet= new byte[cdmaSet.size()];
		b_cdmaSet = cdmaSet.toBytes();
		System.arraycopy(b_cdmaSet, 0, buf, offset, b_cdmaSet.length);
		offset +=b_cdmaSet.length;
		
		byte[] b_netSet= new byte[netSet.size()];
		b_netSet = netSet.toBytes();
		System.arraycopy(b_netSet, 0, buf, offset, b_netSet.length);
		offset +=b_netSet.length;
		
		byte[] b_wifiSet= new byte[wifiSet.size()];
		b_wifiSet = wifiSet.toBytes();
		System.arraycopy(b_wifiSet, 0, buf, offset, b_wifiSet.length);
		offset +=b_wifiSet.length;
		
		// UseSSL sits between WifiSet and ExParam, and toBean reads it from the same spot with
		// CommonConvert.bytesToInt.
		byte[] b_UseSSL = CommonConvert.intToBytes(UseSSL);
		System.arraycopy(b_UseSSL, 0, buf, offset, b_UseSSL.length);
		offset +=4;
		
		byte[] b_ExParam = new byte[ExParam.length];
		System.arraycopy(ExParam, 0, buf, offset, b_ExParam.length);
		offset +=b_ExParam.length;
		
				// Worked example: if the bytes before ExParam total 200, adding 30 gives 230; 230
				// % 4 = 2, so 2 zero bytes bring the record to 232.
				int left = offset % 4;
				if(left != 0) {
					byte[] reserv = new byte[4 - left];
					System.arraycopy(reserv, 0, buf, offset, reserv.length);
					offset += reserv.length;
				}	
		return buf;
	}
	@Override
	public int size() {
		// With its default lengths CdmaSet contributes 148 bytes; the other blocks add whatever
		// their own size() returns.
		int i=0;
		i+=4;
		i += dialSet.size();
		i += fskDialSet.size();
		i += hdlcSet.size();
		i += netCdmaGprsSet.size();
		i += gprsSet.size();
		i += cdmaSet.size();
		i += netSet.size();
		i += wifiSet.size();
		i+=4;
		i += ExParam.length;
		// Uses the same rounding as toBytes, and the two must agree because buf is allocated from
		// this value.
		int left = i % 4;
		if(left != 0) {
			i += (4 - left);
		}	
		return i;
	}
	@Override
	public void toBean(byte[] data) {
		// There is no null or length check: data shorter than the fields it reads makes
		// System.arraycopy throw, with the blocks decoded before that point already changed.
		int offset = 0;
		
		byte[] b_curCommMode = new byte[4];
		System.arraycopy(data, offset, b_curCommMode, 0, b_curCommMode.length);
		curCommMode = CommonConvert.bytesToLong(b_curCommMode);
		offset +=b_curCommMode.length;

		
		// Each nested block gets exactly its size() bytes, and that block's toBean fills the
		// existing object in place.
		byte[] b_dialSet = new byte[dialSet.size()];
		System.arraycopy(data, offset, b_dialSet, 0, b_dialSet.length);
		dialSet.toBean(b_dialSet);
		offset +=b_dialSet.length;
		
		byte[] b_fskDialSet = new byte[fskDialSet.size()];
		System.arraycopy(data, offset, b_fskDialSet, 0, b_fskDialSet.length);
		fskDialSet.toBean(b_fskDialSet);
		offset +=b_fskDialSet.length;
		
		byte[] b_hdlcSet= new byte[hdlcSet.size()];
		System.arraycopy(data, offset, b_hdlcSet, 0, b_hdlcSet.length);
		hdlcSet.toBean(b_hdlcSet);
		offset +=b_hdlcSet.length;
		
		byte[] b_netCdmaGprsSet= new byte[netCdmaGprsSet.size()];
		System.arraycopy(data, offset, b_netCdmaGprsSet, 0, b_netCdmaGprsSet.length);
		netCdmaGprsSet.toBean(b_netCdmaGprsSet);
		offset +=b_netCdmaGprsSet.length;
		
		byte[] b_gprsSet= new byte[gprsSet.size()];
		System.arraycopy(data, offset, b_gprsSet, 0, b_gprsSet.length);
		gprsSet.toBean(b_gprsSet);
		offset +=b_gprsSet.length;
		
		byte[] b_cdmaSet= new byte[cdmaSet.size()];
		System.arraycopy(data, offset, b_cdmaSet, 0, b_cdmaSet.length);
		cdmaSet.toBean(b_cdmaSet);
		offset +=b_cdmaSet.length;
		
		byte[] b_netSet= new byte[netSet.size()];
		System.arraycopy(data, offset, b_netSet, 0, b_netSet.length);
		netSet.toBean(b_netSet);
		offset +=b_netSet.length;
		
		byte[] b_wifiSet= new byte[wifiSet.size()];
		System.arraycopy(data, offset, b_wifiSet, 0, b_wifiSet.length);
		wifiSet.toBean(b_wifiSet);
		offset +=b_wifiSet.length;
		
		byte[] b_UseSSL = new byte[4];
		System.arraycopy(data, offset, b_UseSSL, 0, b_UseSSL.length);
		UseSSL=CommonConvert.bytesToInt(b_UseSSL);
		offset +=b_UseSSL.length;
		
		// ExParam is replaced by a new array of its current length, and the trailing pad bytes are
		// not read.
		byte[] b_ExParam = new byte[ExParam.length];
		System.arraycopy(data, offset, b_ExParam, 0, b_ExParam.length);
		ExParam=b_ExParam;
		offset +=b_ExParam.length;
	}
	
	
}
