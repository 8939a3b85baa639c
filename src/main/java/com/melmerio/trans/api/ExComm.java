/*
 * Exchanges framed commands with a peripheral over a serial link. MakeRs232SendPack wraps a
 * payload with a length, a BCD command ID, an LRC and start and end bytes. Rs232Write sends the
 * frame, and Rs232Read waits for a reply that carries the same ID. SigPadCommand builds its own
 * shorter frame and handles both the send and the reply itself. All bytes pass through SendDatas
 * and RecvDatas, which use the IRs232Oper set by setRs232Oper, or UartOper when none is set. In
 * the IRs232Oper case, incoming bytes wait in a static buffer shared by all callers, and every
 * send empties it.
 */
package com.melmerio.trans.api;

import android.util.Log;

import com.melmerio.trans.api.jni.C;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

public class ExComm {
	
	public final static int MAXSENDRECVLEN = 600;
	//下面是上位机与平台直接通讯的一些定义
	public static final int RS232WRITEFAIL = 0x00ff;
	public static final int RS232READFAIL = 0x00fe;
	/**
	 * When this is passed as sndcmd, rRs232Read sends "QQQ" to the device if GetKey_Api returns
	 * 123 while it waits.
	 */
	public static final int SPADCAL_0xE0 = 0x002a;
	public static final int NOUSEDATALEN=7;// STX+LENGTH+ID+LRC+ETX 的长度
	
	public static final int SOH_LEN=1;	

	/**
	 * When a reply carries this ID, rRs232Read returns 1 instead of dropping the frame, whatever
	 * command was sent.
	 */
	public static final int ERRORCMD_API = 255;

	/**
	 * Command IDs: MakeRs232SendPack writes them as 2-byte BCD, and rRs232Read compares each
	 * reply's BCD ID with the one that was sent.
	 */
	public static final int PICCOPENEX_API = 0;
	public static final int PICCCLOSEEX_API = 1;
	public static final int PICCCHECKEX_API = 2;
	public static final int PICCISOCOMMANDEX_API = 3;
	public static final int PICCREMOVEEX_API = 4;
	public static final int ICCDETECTEX_API = 5;
	public static final int ICCINITEX_API = 6;
	public static final int ICCPOWEROFFEX_API = 7;
	public static final int ICCISOCOMMANDEX_API = 8;

	// ---------------------------------------------------------------------------------
	// SCR
	public static final int SCRCLSEX_API = 9;
	public static final int SCRCLRLINEEX_API = 10;
	public static final int SCRGRAYEC_API = 11;
	public static final int SCRBACKLIGHTEX_API = 12;
	public static final int SCRFONTSETEX_API = 13;
	public static final int SCRDISPEX_API = 14;

	// ----------------------------------------------------------------------------------
	// PP
	public static final int PPGETPWDEX_API = 15;
	public static final int PPGETEXPRESSEX_API = 16;
	public static final int PPWRITEMKEYEX_API = 17;
	public static final int PPWRITEWKEYEX_API = 18;
	public static final int PPMACEX_API = 19;
	public static final int PPWRITEICBCKEYEX_API =20;
	public static final int PPDESEX_API = 21;
	public static final int PPSAVEPINPADSNEX_API = 22;
	public static final int PPREADPINPADSNEX_API = 23;
	// -------------------------------------------------------------------------------
	// QPBOC
	public static final int QPBOCSALEEX_API = 24;
	public static final int QPBOCBALANCEEX_API = 25;
	public static final int QPBOCDETAILEX_API = 26;

	// ---------------------------------------------------------------------------
	// OTHER
	public static final int PLAYSOUNDEX_API = 27;
	// ---------------------------------------------------------------------------
	public static final int PPWRITEMKEYMODE = 28;

	// ------------------------------------------------------------------------
	public static final int FILERENAMEEX_API = 29;
	public static final int FILEREADEX_API = 30;
	public static final int FILEWRITEEX_API = 31;
	public static final int FILEGETSIZEEX_API = 32;
	public static final int FILEDELEX_API = 33;
	public static final int FILESAVEWHOLEFILEEX_API = 34;
	// --------------------------------------------------------------------
	public static final int PPPOWERON_API = 35;
	public static final int PPPOWEROFF_API = 36;
	public static final int PPGETVERSION_API = 37;
	public static final int SM2INITEX = 38;
	public static final int SM3EX = 39;
	public static final int SM2VERIFYEX = 40;
	// ------------------------------------------------------------------------
	public final static int PPWRITEKEY_API = 43;
	public final static int PPGETSCANFEX_API = 44;
	public final static int PPGETTERMINFOREX_API = 45;
	public final static int LEDLIGHTONEX_API = 49;
	public final static int LEDLIGHTOFFEX_API = 50;
	public final static int SETBAUDEEX_API = 51;
	public static final int PPPREGETPWD_API = 53;

	public static final int SCANOPENEX_API = 54;
	public static final int SCANGETDATAEX_API = 55;
	public static final int SCANCLOSEEX_API = 56;
	
	public static final int SCRDISPSETEX_API = 58;
	public static final int SCRFRAMESETCOLOR_API = 59;

	public static final int APPUPDATEEX_API = 47;
	public static final int SYSCONFIGEX_API = 46;
	// ---------------------------------------------------------------------------------------------------
	private static byte[] mRecvBuf = new byte[4 * 1024];
	private static int mRecvlen = 0;
	private static int mStartPos = 0;
	private static IRs232Oper mRs232Oper = null;
	public static void setRs232Oper(IRs232Oper oper){
		mRs232Oper = oper;
	}
	/**
	 * Replacement for UartOper in all I/O; RecvDatas treats only a positive portRecvs result as a
	 * count of bytes received.
	 */
	public interface IRs232Oper{
		public int portSetBaud(int baude,int data, int parity,int stop);
		public int portRecvs(byte[] data,int len);
		public int portSends(byte[] data,int len);
	}

	/**
	 * With an IRs232Oper the call is forwarded; otherwise the UART is closed and reopened at the
	 * new rate, and stop is passed before parity in the OpenUartPort call.
	 */
	public static int PPPortSetBaud(int baude,int data,int parity, int  stop){
		if(mRs232Oper != null){
			return mRs232Oper.portSetBaud(baude, data, parity, stop);
		}else{
			UartOper.CloseUartPort();
			UartOper.baude = baude;
			return UartOper.OpenUartPort(baude,data,stop,parity,0);
		}		
	}
	
	/**
	 * Returns 238 for a null buffer and 1 for more than 2104 bytes, which is the buffer size
	 * MakeRs232SendPack uses; otherwise it returns whatever SendDatas returns.
	 */
	public static int Rs232Write(byte[] sndbuf, int sndlen) {
		if (sndbuf == null)
			return 238;
		if (sndlen > 2104) { // 单包长度上限
			return 1;
		} else {
			return SendDatas(sndbuf, sndlen);
		}
	}
	
	/**
	 * Returns 0 with the payload in rcvbuf, 1 when the reply ID is 255, 255 on a bad LRC, 238 for
	 * null buffers, or -2 when timeout passes with no byte. The timer restarts on every byte, so
	 * timeout limits the gap between bytes, not the whole read. A frame with any other ID is
	 * dropped, and reading starts again.
	 */
	private static int rRs232Read(int sndcmd, byte[] rcvbuf, byte[] rcvlen,int timeout) {
		byte[] pData = new byte[4208];// 最大允许的长度
		byte[] Data = new byte[1];
		ByteUtils.memset(pData, 0, C.sizeof(pData));

		if (rcvbuf == null || rcvlen == null)
			return 238;
		int timCnt = 0;
		timCnt = SystemApi.TimerSet_Api();// 设置时间
		int ret;
		int totallen = 0;
		int len = 0;
		int chartmp = 0;
		int STATE = 0;
		while (true) {
			ByteUtils.memset(pData, 0, C.sizeof(pData));
			len = 0;
			STATE = 0;
			databack: while (true) {
			
				// For these two commands, key 123 or 0x1d sends "CANCELTOQUIT"; SendDatas also
				// empties the IRs232Oper receive buffer.
				if (sndcmd == PPGETPWDEX_API || sndcmd == PPGETEXPRESSEX_API) {
					int key = KeyApi.GetKey_Api();
					if (key == 123 || key == 0x1d) {
						SendDatas(CommonConvert.StringToBytes("CANCELTOQUIT", "GBK"), 12);
					}
				}
				if (sndcmd == SPADCAL_0xE0) {
					if (KeyApi.GetKey_Api() == 123) {
						SendDatas(CommonConvert.StringToBytes("QQQ", "GBK"), 3);
					}
				}
				chartmp = SystemApi.TimerCheck_Api(timCnt, timeout);
				if (chartmp != 0) {
					return -2;
				}

				if (RecvDatas(Data, 1, 120) > 0) {
					timCnt = SystemApi.TimerSet_Api();// 设置时间
					if (Data[0] == 0x02 && STATE == 0) {
						STATE = 1;
						pData[len++] = Data[0];
						continue;
					}
					if (STATE == 1) {
						// len is 3 once the 0x02 and both length bytes are stored, so the
						// big-endian length is read just before the fourth byte: 0x00 0x07 gives
						// 7.
						if (len == 3) {// 当接收到关键长度时
							totallen = C.u8(pData[1]) * 256 + C.u8(pData[2]);
						}
						len++;
						pData[len - 1] = Data[0];
						if (len > 3) {// 设置结束阶段
							
							// The frame ends only at a 0x03 in the expected position, where the
							// length field + 1 equals len − 3; a 0x03 inside the payload does not
							// end it. Example: a 4-byte payload has a field of 7 and an 11-byte
							// frame, and 7 + 1 = 11 − 3.
							if (Data[0]==0x03 && totallen+SOH_LEN==len-3) {
								// 收到结束标识，并且总长度为所接收长度的时候，同时ETX也接收了
								// 校验LRC
								if (MathsApi.XorCalc_Api(pData, 1, len-2) != 0) {
									Log.i("rRs232Read", "接收的校验位不对");
									return 255;
								}
								int backId = (int) MathsApi.BcdToLong_Api(ByteUtils.subBytes(pData, 3, 2), 2);
								if (sndcmd != backId) {
									Log.i("rRs232Read", "返因的ID不对");
									if (backId != 255) {
										// 丢弃本包，继续接收
										Log.i("rRs232Read", "接收的校验位不对,funId=" + sndcmd + ";BackId="
												+ backId);
										// The outer loop clears pData and waits for the next 0x02,
										// and the timer keeps running from the last byte received.
										break databack;
									}
									ret = 1;
								} else {
									// Example: an 11-byte frame minus 7 gives 4 payload bytes,
									// copied from offset 5, just after the ID.
									len = len - NOUSEDATALEN ;
									Log.i("rRs232Read","OK,len="+len);
									
									if (len != 0){
										ByteUtils.memcpy(rcvbuf,0, pData, 5, len);
									}
									C.int2lArry(rcvlen, len);
									
									ret = 0;
								}
								return ret;
							}// 判断接收的最后一个字符是否为ETX,是就进行处理
						}
					} else {
						ByteUtils.memset(pData, 0, C.sizeof(pData));
						len = 0;
						STATE = 0;
					}
				}
			}
		}
	}
	
	public static int Rs232Read(int sndcmd, byte[] rcvbuf, byte[] rcvlen,int timeout) {
		return rRs232Read(sndcmd, rcvbuf, rcvlen,timeout);
	}
	/**
	 * Rebuilds sndbuf[0..sndlen) as a frame in place and returns its length, sndlen + 7, or 0 for
	 * a null buffer, so sndbuf must hold that many bytes. The length field counts the ID, the
	 * payload and one more byte: a 4-byte payload gives 0x00 0x07 and an 11-byte frame.
	 */
	public static int MakeRs232SendPack(int sndcmd, byte[] sndbuf, int sndlen){
		byte[] pData = new byte[2104];
		byte[] idBcd = new byte[2];
		ByteUtils.memset(pData, 0, C.sizeof(pData));
		if (sndbuf == null)
			return 0;
		pData[0] = 0x02;
		int totallen = sndlen + 1 + 2;
		pData[1] = (byte) (totallen / 256);// 信息长度
		pData[2] = (byte) (totallen % 256);
		MathsApi.LongToBcd_Api(idBcd, sndcmd, 2);
		ByteUtils.memcpy(pData, 3, idBcd, 0, 2);
		
		ByteUtils.memcpy(pData, 5, sndbuf, 0, sndlen);
		int sInt = 5 + sndlen;
		// The LRC from MathsApi.XorCalc_Api starts at the length bytes and sits before the ETX;
		// rRs232Read verifies it with the same routine.
		pData[sInt] = (byte) MathsApi.XorCalc_Api(pData, 1,sInt- 1);
		pData[sInt+1] = 0x03;// ETX
		int wlen = sInt + 2;
		ByteUtils.memcpy(sndbuf, pData, wlen);
		return wlen;
	}

	/**
	 * Sends the payload pData[0..n), where n is read from rcvlen, as 0x02, 0x00, n + 2, the
	 * command byte, the payload, 0x03 and an XOR of every byte after the 0x02. It then overwrites
	 * pData from offset 0 with the whole reply. Returns 0 with the reply length in rcvlen, 2 when
	 * reply bytes 3 and 4 are 0xb0 0x00 (checked before ETX and checksum), -1 on a bad ETX or
	 * checksum, and -2 when timeoutSec * 1000 passes on a timer that is never restarted.
	 * sendCommand fits at most 58 payload bytes.
	 */
	public static int SigPadCommand(int sndcmd, byte[] pData, byte[] rcvlen, int timeoutSec) {
		byte[] chartmp = new byte[1];
		byte crc = 0x00;
		int totalLen =  C.lArry2int(rcvlen);
		
		byte[] sendCommand = new byte[64];
		sendCommand[0] = 0x02;
		sendCommand[1] = 0x00;
		// Example: a 3-byte payload gives length 5, the ETX at index 7, the checksum at 8, and 9
		// bytes sent.
		sendCommand[2] = (byte) (totalLen + 1 + 1);
		sendCommand[3] = (byte) (sndcmd);
		ByteUtils.memcpy(sendCommand, 4, pData, 0, totalLen);
		sendCommand[4 + totalLen] = 0x03;
		int sInt = 4 + totalLen + 1;
		crc = 0x00;
		for (int i = 1; i < sInt; i++)
			crc ^= sendCommand[i];
		sendCommand[sInt] = crc;
		sInt++;

		int rspLen = 0;

		Log.i("rRs232Read", "sendCommand:totallen=" + sInt);
		Rs232Write(sendCommand, sInt);

		int jlen = 0;

		int timCnt = 0;
		timCnt = SystemApi.TimerSet_Api();// 设置时间
		int chart2 = 0;
		while (true) {
			if (RecvDatas(chartmp, 1, 120) == 1) {
				
				pData[jlen] = chartmp[0];
				if (rspLen == 0) {
					if (jlen == 0) {
						if (chartmp[0] == 0x02)
							jlen++;
					} else if (jlen == 1) {
						jlen++;
					} else if (jlen == 2) {
						jlen++;
						// The whole frame is the length field + 4 (the 0x02, two length bytes and
						// the checksum), so a field of 5 means 9 bytes.
						rspLen = (C.u8(pData[1]) << 8) + C.u8(pData[2]) + 4;
					}
				}
				else {
					jlen++;
					if (jlen >= rspLen) {// 长度已经足够
						byte chartmp2 = 0;
						for (int i = 1; i < rspLen - 1; i++) {
							chartmp2 ^= pData[i];
						}
						Log.i("rRs232Read", "check crc");
						if (pData[3] == (byte)0xb0 && pData[4] == 0x00) {
							return 2;
						} else if (pData[rspLen - 2] == 0x03 && pData[rspLen - 1] == chartmp2) {
							// A 0xd1 reply is dropped and the next frame is read while the same
							// timer keeps running.
							if ((pData[3] & 0xff) == 0xd1) {
								// 丢弃本包，重新接收下一包
								Log.i("rRs232Read", "pData[3] == 0xd1");
								jlen = 0;
								rspLen = 0;
								continue;
							} else {
								C.int2lArry(rcvlen, rspLen);
								Log.i("rRs232Read", "success:totallen=" + rspLen);
								return 0;// 成功
							}
						} else {
							Log.i("rRs232Read", "接收校验失败");
							return -1;
						}
					}
				}
			}
			// Sending "QQQ" also empties the IRs232Oper receive buffer.
			if (KeyApi.GetKey_Api() == 123) {
				Log.i("SigPadCommand", "ESC");
				SendDatas(CommonConvert.StringToBytes("QQQ", "GBK"), 3);
			}
			
			chart2 = SystemApi.TimerCheck_Api(timCnt, timeoutSec * 1000);
			if (chart2 != 0) {
				Log.i("SigPadCommand", "手写板无应答");
				return -2;
			}
		}
	}

	
	/**
	 * Returns how many bytes were copied into rt1, which may be fewer than size, or 0 when nothing
	 * arrives within waitTime. With an IRs232Oper, the port is polled only once the buffer is used
	 * up, the first positive chunk is kept, and later calls read from that chunk. Example: with 10
	 * bytes buffered, mStartPos at 8 and size 5, the call returns 2.
	 */
	public static int RecvDatas(byte[] rt1, int size, int waitTime) {
		if (rt1 == null)
			return 0;
		if (size <= 0)
			return 0;
		if (mRs232Oper == null) {
			return UartOper.RecvDatas(rt1, size, waitTime);
		}else{
			if (mRecvlen - mStartPos == 0) {
				mRecvlen = 0;
				mStartPos = 0;
				int timCnt = SystemApi.TimerSet_Api();// 设置时间
				while (SystemApi.TimerCheck_Api(timCnt, waitTime) == 0) {
					int count = mRs232Oper.portRecvs(mRecvBuf, mRecvBuf.length);
					if (count > 0) {
						Log.e("IRs232Oper","portRecvs="+count);
						mRecvlen = count;
						break;
					}
				}
			}
			int available = mRecvlen - mStartPos;
			if (size > available) {
				size = available;
			}
			if (size > 0) {
				ByteUtils.memcpy(rt1, 0, mRecvBuf, mStartPos, size);
				mStartPos += size;
			}
			return size;
		}
	}

	public static int SendDatas(byte[] chartmp, int sndlen) {
		// Resetting the positions before sending makes a later RecvDatas poll the port again
		// instead of returning bytes buffered before this send.
		mRecvlen = 0;
		mStartPos = 0;
		if (mRs232Oper == null) {
			return UartOper.SendDatas(chartmp, sndlen);
		}else{
			int count = mRs232Oper.portSends(chartmp, sndlen);
			Log.e("IRs232Oper","portSends="+count);
			return count;
		}	
	}
	
}
