package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.Apdu;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.trans.api.struct.ApduResp;
import com.melmerio.trans.api.struct.ApduSend;
import com.melmerio.trans.api.struct.MemCardInfo;
import com.melmerio.trans.api.struct.MemCardOut;
import com.melmerio.trans.api.struct.MemCardPwd;

public class IcApi {
	static final String TAG = "ICAPI";
	/**
	 * Card type codes run from 1 to 9, and 0 is not assigned to any type.
	 */
	public static final int AT24C02 = 1;
	public static final int AT24C08 = 2;
	public static final int AT24C16 = 3;
	public static final int AT88SC102 = 4;
	public static final int AT88SC1604 = 5;
	public static final int AT88C1608 = 6;
	public static final int CPUCARD = 7;	// "接触"式 APDU 协议 CPU 卡
	public static final int SLE44X2 = 8;
	public static final int SLE44X8 = 9;

	/**
	 * IC 卡检测函数
	 * 
	 * @param Slot
	 *        卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 * @return 0 成功 -1 没有卡 -4 失败 
	 */
	public static int IccDetect_Api(int Slot) {
		// This starts at 1, which is outside the documented 0, -1 and -4. A RemoteException is
		// therefore reported as its own code rather than as "no card".
		int res = 1;
		try {
			res = SdkApi.getInstance().getIcHandler().IccDetect_Api(Slot);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 插卡返回状态检查
	 * 
	 * @param Slot
	 *        卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 * @return 0：插卡  -1：拔卡 -2：Error状态
	 */
	public static int IccDetectOut_Api(int Slot) {
		// This uses the same default of 1 as IccDetect_Api, which is outside the 0, -1 and -2
		// documented here.
		int res = 1;
		try {
			res = SdkApi.getInstance().getIcHandler().IccDetectOut_Api(Slot);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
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
	 * @return
	 */
	public static int IccInit_Api(int Slot, int Vcc, byte[] Atr, byte[] pbtAtrLen) {
		// The result stays 1 when the service cannot be reached, so it must not be read as a
		// successful reset.
		int res = 1;
		try {
			res = SdkApi.getInstance().getIcHandler().IccInit_Api(Slot, Vcc, Atr, pbtAtrLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 下电
	 * 
	 * @param Slot
	 *        卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 */
	public static void IccPowerOff_Api(int Slot) {
		try {
			SdkApi.getInstance().getIcHandler().IccPowerOff_Api(Slot);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * CPU处理APDU指令
	 * 
	 * @param Slot
	 *            接触式 CPU 卡槽号 0-主卡槽 1-SAM1 卡槽 2-SAM2 卡槽 3-SAM3 卡槽 4-SAM4 卡槽
	 * @param ApduSend
	 * @param ApduResp
	 */
	public static void IccIsoCommand_Api(int Slot, ApduSend ApduSend, ApduResp ApduResp) {
		// Only RemoteException is caught. A null ApduSend or ApduResp throws NullPointerException
		// to the caller.
		try {
			// The caller's request is copied field by field into the SDK's Apdu type before the
			// call.
			Apdu send = new Apdu();
			send.Command = ApduSend.Command;
			send.Lc = ApduSend.Lc;
			send.DataIn = ApduSend.DataIn;
			send.Le = ApduSend.Le;
			send.EnableCancel = ApduSend.EnableCancel;
			// the response fields are filled into the same Apdu object
			SdkApi.getInstance().getIcHandler().IccIsoCommand_Api(Slot, send);
			// These copies are skipped when the call throws, so ApduResp keeps its previous
			// contents after a RemoteException.
			ApduResp.readCardDataOk = send.readCardDataOk;
			ApduResp.lenOut = send.lenOut;
			ApduResp.dataOut = send.dataOut;
			ApduResp.sWA = send.sWA;
			ApduResp.sWB = send.sWB;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Icc卡类型
	 * 
	 * @return -1出错 ,具体类型查看const_def里的卡类型定义
	 */
	public static int IccGetCardType_Api() {
		int res = -1;
		try {
			res = SdkApi.getInstance().getIcHandler().IccGetCardType_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 下电
	 * 
	 * @param pCardInfo
	 * @return
	 */
	public static int MemIccPowerOff_Api(MemCardInfo pCardInfo) {
		// pCardInfo is dereferenced inside the try, but only RemoteException is caught. A null
		// argument throws NullPointerException to the caller.
		int res = -1;
		try {
			byte CardNo = pCardInfo.getCardNo();
			byte CardType = pCardInfo.getCardType();
			res = SdkApi.getInstance().getIcHandler().MemIccPowerOff_Api(CardNo, CardType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 上电复位
	 * 
	 * @param pCardInfo
	 * @return
	 */
	public static int MemIccPowerOn_Api(MemCardInfo pCardInfo) {
		int res = -1;
		try {
			byte CardNo = pCardInfo.getCardNo();
			byte CardType = pCardInfo.getCardType();
			res = SdkApi.getInstance().getIcHandler().MemIccPowerOn_Api(CardNo, CardType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 读写前卡检查函数
	 * 
	 * @param pCardInfo
	 * @return 见<CardRet.txt>文件
	 */
	public static int MemIccCheck_Api(MemCardInfo pCardInfo, int OutBufferSize, MemCardOut pCardOut) {
		int res = -1;
		try {
			byte CardNo = pCardInfo.getCardNo();
			byte CardType = pCardInfo.getCardType();
			byte[] OutBuffer = pCardOut.getOutBufHex();
			int OutLen = pCardOut.getOutLen();
			// OutBufferSize is passed separately from OutBuffer, and the buffer's actual length is
			// not checked against it here.
			res = SdkApi.getInstance().getIcHandler().MemIccCheck_Api(CardNo, CardType, OutBufferSize, OutBuffer, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 卡读写接口
	 * 
	 * @param pCardInfo
	 * @param StartAddr
	 * @param Len
	 * @param pCardOut
	 * @return
	 */
	public static int MemIccReadData_Api(MemCardInfo pCardInfo, int StartAddr, int Len, MemCardOut pCardOut) {
		int res = -1;
		try {
			byte CardNo = pCardInfo.getCardNo();
			byte CardType = pCardInfo.getCardType();
			byte[] OutBuffer = pCardOut.getOutBufHex();
			int OutLen = pCardOut.getOutLen();
			// Both pCardInfo and pCardOut are read before the call, so neither may be null.
			res = SdkApi.getInstance().getIcHandler().MemIccReadData_Api(CardNo, CardType, StartAddr, Len, OutBuffer, OutLen);
			pCardOut.setOutBufHex(OutBuffer);
			pCardOut.setOutLen(OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 卡读写接口
	 * 
	 * @param pCardInfo
	 * @param InBuffer
	 * @param StartAddr
	 * @param Len
	 * @param pCardOut
	 * @return
	 */
	public static int MemIccWriteData_Api(MemCardInfo pCardInfo, byte[] InBuffer, int StartAddr, int Len, MemCardOut pCardOut) {
		int res = -1;
		try {
			byte CardNo = pCardInfo.getCardNo();
			byte CardType = pCardInfo.getCardType();
			byte[] OutBuffer = pCardOut.getOutBufHex();
			int OutLen = pCardOut.getOutLen();
			res = SdkApi.getInstance().getIcHandler().MemIccWriteData_Api(CardNo, CardType, InBuffer, StartAddr, Len, OutBuffer, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 密码校验及修改
	 * 
	 * @param pCardInfo
	 * @param pCardPwd
	 * @param pCardOut
	 * @return 如果是密码检验， 并成功，则返回值为卡内密码错误次数；如果是密码修改，且成功，返回值大于0 错误，返回errcode 成功
	 *         定义：如果出错时，OutBuffer返回为空，OutLen为0 如果密码检验 则错误码为： 0x9200+卡内错误次数 =0，
	 *         密码锁死 =其它值，出错 如果密码修改，则错误码为： 1，密码错误 =0，修改密码通过 =其他值，出错
	 */
	public static int MemIccPwdProc_Api(MemCardInfo pCardInfo, MemCardPwd pCardPwd, MemCardOut pCardOut) {
		int res = -1;
		try {
			byte CardNo = pCardInfo.getCardNo();
			byte CardType = pCardInfo.getCardType();
			byte[] OutBuffer = pCardOut.getOutBufHex();
			int OutLen = pCardOut.getOutLen();
			int Check_Modify = pCardPwd.getCheckOrModify();
			byte[] OldPwd = pCardPwd.getOldPwd();
			byte[] NewPwd = pCardPwd.getNewPwd();
			res = SdkApi.getInstance().getIcHandler().MemIccPwdProc_Api(CardNo, CardType, Check_Modify, OldPwd, NewPwd, OutBuffer, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取4442剩余密码错误次数
	 * 
	 * @param pCardOut
	 * @return
	 */
	public static int Mem4442IccGetPwdCount_Api(MemCardOut pCardOut) {

		int res = -1;
		try {
			byte[] OutBuffer = pCardOut.getOutBufHex();
			int OutLen = pCardOut.getOutLen();
			res = SdkApi.getInstance().getIcHandler().Mem4442IccGetPwdCount_Api(OutBuffer, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}
}
