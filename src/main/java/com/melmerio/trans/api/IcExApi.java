package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.trans.api.struct.ApduResp;
import com.melmerio.trans.api.struct.ApduSend;

/**
 * These calls go straight to native code through JFun instead of the SDK service. There is no
 * RemoteException handling and no substituted default result, so callers get whatever the native
 * side returns.
 */
public class IcExApi {
	/**
	 * IC 卡检测函数
	 * 
	 * @param Slot
	 *        卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 * @return 0 成功 -1 没有卡 -4 失败 
	 */
	public static int IccDetectEx_Api(int Slot) {
		return JFun.IccDetectEx_jni(Slot);
	}

	/**
	 * 接触式CPU卡上电复位
	 * 
	 * @param Slot
	 *            接触式 CPU 卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 * @param Vcc
	 *            CPU接触式卡的供电选择，有效取值1=5V,2=3V,3=1.8V(仅限于接触式 CPU 卡)
	 * @param Atr
	 *            CPU 卡 ATR 返回数据，最大长度 40 个字节
	 * @param pbtAtrLen
	 *            Atr 的字节长度
	 * @return 0 --执行成功 其他 --失败
	 */
	public static int IccInitEx_Api(int Slot, int Vcc, byte[] Atr, byte[] pbtAtrLen) {
		return JFun.IccInitEx_jni(Slot, Vcc, Atr, pbtAtrLen);
	}

	/**
	 * 下电
	 * 
	 * @param Slot
	 *        卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 */
	public static void IccPowerOffEx_Api(int Slot) {
		JFun.IccPowerOffEx_jni(Slot);
	}

	/**
	 * CPU处理APDU指令
	 * 
	 * @param Slot
	 *            接触式 CPU 卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 * @param ApduSend
	 * @param ApduResp
	 */
	public static void IccIsoCommandEx_Api(int Slot, ApduSend ApduSend, ApduResp ApduResp) {
		// The response buffer is sized by ApduResp.size() so that toBean can parse it after the
		// native call writes into it.
		byte[] pbtApdu = new byte[ApduResp.size()];
		JFun.IccIsoCommandEx_jni(Slot, ApduSend.toBytes(), pbtApdu);
		ApduResp.toBean(pbtApdu);
	}
}
