/*
 * Holds ten int settings and converts them to and from a fixed 40-byte block, with one 4-byte slot
 * per field in declaration order from gWaveLoseTime to gFskSendLevel. size gives the block length
 * that toBytes allocates, and toBean reads the slots back in the same order, so the field order in
 * toBytes, toBean and size must stay in step. Each int is turned into bytes and back by
 * CommonConvert, so its byte order fixes the wire format.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ConfingPara implements StructInterface
{
	private int gWaveLoseTime;//丢波时间gWaveLoseTime
    private int gDailTime;//拨号等待拨号时间gDailTime
    private int gIntervalTime;//消息等待拨打拨号时间gIntervalTime
    private int gCidFormat;//格式　ＦＳＫ格式或ＤＴＭＦ格式gCidFormat
    private int gDailFailTime;//拨号失败后等待时间gDailFailTime
    private int gFskFreHight;//ＦＳＫ幅度ＨＩＧＨgFskFreHight
    private int gFskFreLow;//ＦＳＫ幅度ＬＯＷgFskFreLow
    private int gLightOnTime;//灯亮时间gLightOnTime
    private int gFskConfig;//FSK 送检信号
    /**
     * Last slot of the block, bytes 36 to 39.
     */
    private int gFskSendLevel;
    
    
	public int getgWaveLoseTime() {
		return gWaveLoseTime;
	}
	public void setgWaveLoseTime(int gWaveLoseTime) {
		this.gWaveLoseTime = gWaveLoseTime;
	}
	public int getgDailTime() {
		return gDailTime;
	}
	public void setgDailTime(int gDailTime) {
		this.gDailTime = gDailTime;
	}
	public int getgIntervalTime() {
		return gIntervalTime;
	}
	public void setgIntervalTime(int gIntervalTime) {
		this.gIntervalTime = gIntervalTime;
	}
	public int getgCidFormat() {
		return gCidFormat;
	}
	public void setgCidFormat(int gCidFormat) {
		this.gCidFormat = gCidFormat;
	}
	public int getgDailFailTime() {
		return gDailFailTime;
	}
	public void setgDailFailTime(int gDailFailTime) {
		this.gDailFailTime = gDailFailTime;
	}
	public int getgFskFreHight() {
		return gFskFreHight;
	}
	public void setgFskFreHight(int gFskFreHight) {
		this.gFskFreHight = gFskFreHight;
	}
	public int getgFskFreLow() {
		return gFskFreLow;
	}
	public void setgFskFreLow(int gFskFreLow) {
		this.gFskFreLow = gFskFreLow;
	}
	public int getgLightOnTime() {
		return gLightOnTime;
	}
	public void setgLightOnTime(int gLightOnTime) {
		this.gLightOnTime = gLightOnTime;
	}
	public int getgFskConfig() {
		return gFskConfig;
	}
	public void setgFskConfig(int gFskConfig) {
		this.gFskConfig = gFskConfig;
	}
	
	
	public int getgFskSendLevel() {
		return gFskSendLevel;
	}
	public void setgFskSendLevel(int gFskSendLevel) {
		this.gFskSendLevel = gFskSendLevel;
	}
	
	@Override
	public byte[] toBytes() {
		// The buffer is sized by size() before any field is written, so adding a field means
		// adding 4 to size() as well, or the last arraycopy runs past the end of data.
		byte[] data = new byte[size()];
		int pos = 0;
		byte[] item = CommonConvert.intToBytes(gWaveLoseTime);
		int len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		// pos moves by a fixed 4 rather than by len, so slot offsets are 0, 4, 8 and so on up to
		// 36; this layout relies on intToBytes returning exactly 4 bytes.
		pos += 4;
		item = CommonConvert.intToBytes(gDailTime);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gIntervalTime);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gCidFormat);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gDailFailTime);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gFskFreHight);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gFskFreLow);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gLightOnTime);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gFskConfig);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		pos += 4;
		item = CommonConvert.intToBytes(gFskSendLevel);
		len = item.length;
		System.arraycopy(item, 0, data, pos, len);
		// Final pos is 40, equal to size(), so unlike the other structs here no padding step is
		// needed.
		pos += 4;
		return data;
	}

	@Override
	public void toBean(byte[] data) {
		// Reads the slots in the order toBytes writes them; data must hold at least 40 bytes,
		// otherwise System.arraycopy throws an IndexOutOfBoundsException part way through, after
		// the earlier fields have already been overwritten, and bytes past offset 40 are ignored.
		int pos = 0;
		byte[] tmp = null;
		// Each field gets its own fresh 4-byte array, so bytesToInt always sees exactly one slot.
		byte[] item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gWaveLoseTime = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gDailTime = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gIntervalTime = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gCidFormat = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gDailFailTime = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gFskFreHight = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gFskFreLow = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gLightOnTime = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gFskConfig = CommonConvert.bytesToInt(tmp);
		pos += item.length;
		
		
		item = new byte[4];
		System.arraycopy(data, pos, item, 0, item.length);
		tmp = item;
		this.gFskSendLevel = CommonConvert.bytesToInt(tmp);
		pos += item.length;
	}
	@Override
	public int size() {
		// Ten fields of 4 bytes each give 40, which is already a multiple of 4, so no rounding is
		// applied here.
		int Datasize = 0;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		Datasize += 4;
		return Datasize;
			}
}
