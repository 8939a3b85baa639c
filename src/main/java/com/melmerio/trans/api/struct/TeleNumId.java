/*
 * Carries two int identifiers and packs them into eight bytes: MainId first, then SubId, each as
 * CommonConvert.intToBytes produces it. toBean reverses this with bytesToInt on bytes 0–3 and then
 * 4–7. size() returns a fixed 8, so toBytes fits only when intToBytes yields four bytes per value.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

/**
 * 拨号标识符ID
 *
 */
public class TeleNumId implements StructInterface {
	 /*
     *拨号ID
     */
    private int MainId;
    /*
     *拨的号码码号
     */
    private int SubId;


	public int getMainId() {
		return MainId;
	}

	public void setMainId(int mainId) {
		MainId = mainId;
	}

	public int getSubId() {
		return SubId;
	}

	public void setSubId(int subId) {
		SubId = subId;
	}

	public byte[] toBytes() {
		byte[] iReturn = new byte[size()];
		byte[] buf = null;
		int offset = 0;
		do{
			buf = new byte[CommonConvert.intToBytes(MainId).length];
			buf = CommonConvert.intToBytes(MainId);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
			
			buf = new byte[CommonConvert.intToBytes(SubId).length];
			buf = CommonConvert.intToBytes(SubId);
			System.arraycopy(buf, 0, iReturn, offset, buf.length);
			offset +=buf.length;
		}while(false);
		return iReturn;
	}

	/**
	 * Input shorter than eight bytes makes System.arraycopy throw IndexOutOfBoundsException, and
	 * any bytes past the eighth are ignored.
	 */
	public void toBean(byte[] bytes) {
			byte[] buf = null;
			int offset = 0;
			
			buf = new byte[4];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			MainId = CommonConvert.bytesToInt(buf);
			offset +=4;
			
			buf = new byte[4];
			System.arraycopy(bytes, offset, buf, 0, buf.length);
			SubId = CommonConvert.bytesToInt(buf);
	}

	public int size() {
		return 8;
	}

}
