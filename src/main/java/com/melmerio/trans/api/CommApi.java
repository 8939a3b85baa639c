/*
 * Provides one static communication layer that opens, uses and closes a single link to a host. The
 * link runs over mobile data (GPRS/CDMA), Wi-Fi, Ethernet or Bluetooth, chosen by the current mode
 * in StructConstants.G_CommPara. Callers run InitComm_Api first. CommCheck_Api then brings the
 * network up and connects a TCP, SSL or RFCOMM socket, CommTxd_Api and CommRxd_Api exchange data,
 * and CommClose_Api tears the link down. All link state is held in static fields (sockets,
 * streams, the chosen server address, the main/backup selector), so every call shares one
 * connection and depends on earlier calls. Data format 0 frames each message with a two-byte
 * length header, and format 1 sends raw bytes. The class also forwards APN, mobile data and
 * Ethernet settings to the SDK comm handler, and stores SSL certificates as files that a CertInfo
 * later opens for the SSL connect.
 */
package com.melmerio.trans.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.melmerio.appsdk.api.interfaces.IAPNOperSer;
import com.melmerio.appsdk.api.interfaces.IEthernetOperSer;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.trans.api.constants.GlobalConstants;
import com.melmerio.trans.api.constants.StructConstants;
import com.melmerio.trans.api.struct.CommParaStruc;
import com.melmerio.trans.ssl.SSLconnect;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Set;
import java.util.UUID;

/** 所有和comm相关的接口函数放在此类中 */
public class CommApi {

	/**
	 * Channel codes stored as the current mode in G_CommPara; the check, send, receive and close
	 * paths all branch on them, and getOperator returns GPRS, CDMA or WIFI.
	 */
	public static final int MODEM = 0;
	public static final int CDMA = 1;
	public static final int GPRS = 2;
	public static final int LAN = 3;
	public static final int PPP = 4;
	public static final int COM = 5;
	public static final int FSK = 6;
	public static final int WIFI = 7;
	public static final int BLUETOOTH = 8;
	public static final int SSL = 1;
	// socket连接
	private static Socket socket;
	/**
	 * TCP streams taken from socket in Wls_TcpConnect and nulled in CommClose_Api; Wls_TcpSend and
	 * Wls_TcpRecv use them directly, so a connect must come first.
	 */
	private static InputStream in;
	private static OutputStream out;
	/**
	 * Service record UUID passed to createRfcommSocketToServiceRecord when Wls_BlueConnect builds
	 * the Bluetooth socket.
	 */
	private static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	// 蓝牙
	private static BluetoothSocket bluesocket = null;
	/**
	 * Bluetooth streams are fetched from bluesocket on each Wls_BluetoothSend; Wls_BluetoothRecv
	 * reads bluein and never sets it, so a send must happen before the first receive on a new
	 * socket.
	 */
	private static OutputStream blueout = null;
	private static InputStream bluein = null;
	/**
	 * Filled by Wls_CheckNetLink, Wls_Dial or CommClose_Api; Wls_BlueConnect returns 1 while it is
	 * still null.
	 */
	private static BluetoothAdapter mBluetoothAdapter = null;

	public static CommParaStruc G_CommParam = new CommParaStruc();
	public static short g_datLen = 0;
	/**
	 * Carriers table that getGprsAPNId queries by APN name.
	 */
	public static Uri ApnUri = Uri.parse("content://telephony/carriers");
	public static Uri MainApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * System services cached here: initWlsComm fills wifimanager and cmanager, and the other paths
	 * fill them on first use when they are null.
	 */
	private static WifiManager wifimanager = null;
	private static ConnectivityManager cmanager = null;
	private static TelephonyManager telephonyManager = null;
	/**
	 * Subscriber id cached by getOperator; CommModuleInit_Api and CommParamSet_Api clear it and
	 * telephonyManager so the next auto-detect reads it again.
	 */
	private static String IMSI = null;
	/**
	 * Passed to SSLconnect when UseSSL is 1; set through setSSLcert, directly or by
	 * SslSelCerts_Api.
	 */
	public static CertInfo certInfo = null;
	/**
	 * Fixed-size buffers that CommCheck fills from the main or backup server settings;
	 * Wls_TcpConnect turns them into trimmed strings, and CommGetCurIpPort_Api copies them out.
	 */
	public static byte[] CurIp = new byte[16];
	public static byte[] CurPort = new byte[6];
	/** (0:主IP，1:备IP) */
	public static int G_TelSel = 0;
	/** (0:不是;1:是) */
	private static int g_isAutoCommType = 0;
	public static int G_WLSIsCheckFlag = 0;
	/**
	 * Certificate files are stored here as "s<type>.<source>"; for example, type 3 with source
	 * LOCAL_CERT_ROOT becomes ".../security/s3.1".
	 */
	public static String SSL_CERT_FOLDER = GlobalConstants.CurAppDir + "security";
	// 0x01-根证书；0x02-子证书；
	public static int g_CertLabel = 0;
	public static int g_CertIndx = 0;
	/**
	 * Bit flags tested against SslSelCerts_Api's mask, and also used as the file name suffix.
	 */
	public static int LOCAL_CERT_ROOT = 1;
	public static int LOCAL_CERT_SUB = 2;
	public static int LOCAL_CRL = 256;

	/**
	 * 初始化comm_api
	 * 
	 * @param context
	 */
	public static void InitComm_Api(Context context) {
		// The context is stored globally before initWlsComm, because every getSystemService,
		// content query and activity start in this class reads AppContext.Context.
		AppContext.Context = context;
		initWlsComm();
	}

	/**
	 * Caches the Wi-Fi and connectivity services; Wls_CheckNetLink and ApnEnabled use cmanager
	 * without a null check, so this must run before a link check.
	 */
	public static void initWlsComm() {
		wifimanager = (WifiManager) AppContext.Context
				.getSystemService(Context.WIFI_SERVICE);
		cmanager = (ConnectivityManager) AppContext.Context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Returns 0, and only drops the cached telephony manager and subscriber id so that auto mode
	 * detection queries them again.
	 */
	public static int CommModuleInit_Api(CommParaStruc CommPara) {
		telephonyManager = null;
		IMSI = null;
		return 0;
	}

	public static void PreDial_Api() {

	}

	public static int CommStart_Api() {
		return 0;
	}

	/**
	 * Same reset as CommModuleInit_Api, which forces the next getOperator call to read the
	 * subscriber id afresh.
	 */
	public static void CommParamSet_Api(CommParaStruc CommPara) {
		telephonyManager = null;
		IMSI = null;
	}

	/**
	 * 自动链接 <br/>
	 * 
	 * @param TimeOut
	 *            (连接超时时间)<br/>
	 * @return 0-成功 6-需要拨号成功后链接 8-超时<br/>
	 */
	public static int CommCheck(int TimeOut) {
		// When the network for the current mode is up, connects to the server chosen by G_TelSel
		// and maps any connect failure to 8. Otherwise it starts bringing the network up through
		// Wls_Dial, discards that result, and returns 6 so that CommCheck_Api calls again once the
		// link may be ready.
		if (Wls_CheckNetLink() == 0) {
			int ret;
			// GPRS
			if (StructConstants.G_CommPara.getCurCommMode() == GPRS) {
				if (wifimanager == null) {
					wifimanager = (WifiManager) AppContext.Context
							.getSystemService(Context.WIFI_SERVICE);
				}
				// Outside auto mode, Wi-Fi is turned off before a mobile connection so the socket
				// is not made over Wi-Fi.
				if (g_isAutoCommType != 1)
					wifimanager.setWifiEnabled(false);
				/* 根据G_TelSel选择主用或备用IP */
				if (0 == G_TelSel) {
					ByteUtils.memcpy(CurIp,
							StructConstants.G_CommPara.gprsSet.getGprsIp1());
					ByteUtils.memcpy(CurPort,
							StructConstants.G_CommPara.gprsSet.getGprsPort1());
				} else {
					ByteUtils.memcpy(CurIp,
							StructConstants.G_CommPara.gprsSet.getGprsIp2());
					ByteUtils.memcpy(CurPort,
							StructConstants.G_CommPara.gprsSet.getGprsPort2());
				}
				// Wls_TcpConnect returns 0 straight away when a socket is already open, so
				// repeated checks reuse the current connection.
				ret = Wls_TcpConnect(CurIp, CurPort);
			}
			// CDMA
			else if (StructConstants.G_CommPara.getCurCommMode() == CDMA) {
				if (wifimanager == null) {
					wifimanager = (WifiManager) AppContext.Context
							.getSystemService(Context.WIFI_SERVICE);
				}
				if (g_isAutoCommType != 1)
					wifimanager.setWifiEnabled(false);

				if (0 == G_TelSel) {
					ByteUtils.memcpy(CurIp,
							StructConstants.G_CommPara.cdmaSet.getCdmaIp1());
					ByteUtils.memcpy(CurPort,
							StructConstants.G_CommPara.cdmaSet.getCdmaPort1());
				} else {
					ByteUtils.memcpy(CurIp,
							StructConstants.G_CommPara.cdmaSet.getCdmaIp2());
					ByteUtils.memcpy(CurPort,
							StructConstants.G_CommPara.cdmaSet.getCdmaPort2());
				}
				ret = Wls_TcpConnect(CurIp, CurPort);
			} else if (StructConstants.G_CommPara.getCurCommMode() == WIFI
					|| StructConstants.G_CommPara.getCurCommMode() == LAN) {
				// Wi-Fi and Ethernet share the netSet server pair and leave the Wi-Fi state alone.
				if (0 == G_TelSel) {
					ByteUtils.memcpy(CurIp,
							StructConstants.G_CommPara.netSet
									.getNetServerIp());
					ByteUtils.memcpy(CurPort,
							StructConstants.G_CommPara.netSet
									.getNetServerPort());
				} else {
					ByteUtils.memcpy(CurIp,
							StructConstants.G_CommPara.netSet
									.getNetServer2Ip());
					ByteUtils.memcpy(CurPort,
							StructConstants.G_CommPara.netSet
									.getNetServer2Port());
				}
				ret = Wls_TcpConnect(CurIp, CurPort);
			} else if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {
				// Bluetooth ignores the server addresses and connects to a bonded device instead.
				ret = Wls_BlueConnect();
			} else {
				return 8;
			}

			if (0 == ret)
				return 0;
			else
				return 8;

		} else {
			// GPRS dials the name in gprsSet APN 1, and CDMA uses the ExParam bytes as the APN
			// name; other modes pass null, which Wls_Dial reads only on the mobile branch.
			if (StructConstants.G_CommPara.getCurCommMode() == GPRS) {
				Wls_Dial(StructConstants.G_CommPara.gprsSet.getGprsApn1());
			} else if (StructConstants.G_CommPara.getCurCommMode() == CDMA) {
				Wls_Dial(StructConstants.G_CommPara.ExParam);
			} else {
				Wls_Dial(null);
			}
			return 6;
		}
	}

	// 关闭链接
	public static void CommClose_Api() {

		// A modem with link type 0 has nothing to close here. The stream and socket fields are
		// nulled after closing so that the next Wls_TcpConnect builds a fresh socket.
		if (StructConstants.G_CommPara.getCurCommMode() == MODEM
				&& StructConstants.G_CommPara.getHdlcSet().getLinkType() == 0) {

		} else if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA
				|| StructConstants.G_CommPara.getCurCommMode() == WIFI
				|| StructConstants.G_CommPara.getCurCommMode() == LAN) {

			try {

				if (null != in) {
					in.close();
					in = null;
				}

				if (null != out) {
					out.close();
					out = null;
				}

				if (null != socket) {
					socket.close();
					socket = null;
				}
			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
			}

			// 断开后关闭数据网络
			if (StructConstants.G_CommPara.getCurCommMode() == GPRS
					|| StructConstants.G_CommPara.getCurCommMode() == CDMA) {
				// With connectMode 1, mobile data is switched off after each session;
				// ApnEnabled(false) also draws a "closing" screen and waits up to 30 s for the
				// data link to drop.
				if (StructConstants.G_CommPara.netCdmaGprsSet.connectMode == 1) {
					ApnEnabled(false, 30);
				}
			}

		} else if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {
			try {

				if (null != bluein) {
					bluein.close();
					bluein = null;
				}

				if (null != blueout) {
					blueout.close();
					blueout = null;
				}
				if (null != bluesocket) {
					bluesocket.close();
					bluesocket = null;
				}
			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
			}

			// 断开蓝牙模块
			if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {
				// With connectMode 1, the Bluetooth adapter is also switched off after closing the
				// RFCOMM socket.
				if (StructConstants.G_CommPara.netCdmaGprsSet.connectMode == 1) {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					mBluetoothAdapter.disable();
				}
			}
		}

	}

	/**
	 * 通讯发送接口函数
	 * 
	 * @param buf
	 * @param datLen
	 * @param DataFormat
	 * @return 255-发送失败 254-数据长度非法 252-数据格式非法 0-发送成功<br/>
	 */
	public static int CommTxd_Api(byte[] buf, int datLen, int DataFormat) {

		byte[] tempbBuffer = new byte[2048];
		int ret;

		// Accepts 1 to 2048 bytes that fit in buf, and only format 0 (length header) or 1 (raw).
		// Any nonzero result from the lower sender is reported as 255.
		if (datLen > 2048 || datLen <= 0) {
			return 254;
		}

		if (buf.length < datLen)
			return 254;

		if ((DataFormat != 0) && (DataFormat != 1))
			return 252;

		ByteUtils.memcpy(tempbBuffer, buf, datLen);

		/* 发送数据 */
		if (StructConstants.G_CommPara.getCurCommMode() == MODEM
				&& StructConstants.G_CommPara.getHdlcSet().getLinkType() == 0) {
			// A modem with link type 0 cannot send here; FSK below reports success without sending
			// anything.
			ret = 255;
		} else if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA
				|| StructConstants.G_CommPara.getCurCommMode() == WIFI
				|| StructConstants.G_CommPara.getCurCommMode() == LAN) {
			ret = Wls_TcpSend(buf, datLen, DataFormat);
		} else if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {
			ret = Wls_BluetoothSend(buf, datLen, DataFormat);
		} else if (StructConstants.G_CommPara.getCurCommMode() == FSK) {
			ret = 0;
		} else {
			/* 无效的通信方式 */
			ret = 255;
		}

		if (0 == ret) {
			return 0;
		} else {
			return 255;
		}

	}

	/**
	 * 通讯接收接口函数
	 * 
	 * @param buf
	 * @param datLen
	 * @param DataFormat
	 * @param EscFlag
	 * @param TimeOut
	 * @return 255-接收超时或失败 252-数据格式非法 123-按键取消 8-无效的通信方式
	 *         0-接收成功<br/>
	 */
	public static int CommRxd_Api(byte[] buf, byte[] datLen, int DataFormat,
			int EscFlag, int TimeOut) {

		int start_time;
		int flag, MutiCount, ptrCount;
		// Holds each format-0 chunk before its header is stripped; it is sized above the 2048-byte
		// send limit plus header.
		byte[] tempRxBuffer = new byte[5000];

		flag = 0;
		MutiCount = 0;
		ptrCount = 0;

		if ((DataFormat != 0) && (DataFormat != 1)) {
			return 252;
		}

		/* 超时自动识别 */
		start_time = SystemApi.TimerSet_Api();

		int i = 0;
		// Masking the top bit turns a negative TimeOut into a large positive limit; for example,
		// -1 becomes 0x7fffffff. Up to 1000 gives single-shot mode, and anything more loops until
		// TimerCheck_Api reports the limit passed.
		int timecnt = TimeOut & 0x7fffffff;
		if (timecnt <= 1000) {
			flag = 0;
		} else {
			flag = 1;
		}

		while (true) {

			// With EscFlag nonzero, the keypad is polled once per pass, and key code 123 cancels
			// with 123.
			if ((EscFlag == 0) || (KeyApi.GetKey_Api() != 123)) {
			} else {
				return 123;
			}

			if (flag == 1) {
				if (1 == SystemApi.TimerCheck_Api(start_time, timecnt)) {// 接收超时
					return 255;
				}
			} else {
				// 单查询一次
				if (i != 0) {
					return 255;
				}

			}
			i++;

			/* 数据接收 */
			if (StructConstants.G_CommPara.getCurCommMode() == MODEM) {
				continue;
			} else if (StructConstants.G_CommPara.getCurCommMode() == GPRS
					|| StructConstants.G_CommPara.getCurCommMode() == CDMA
					|| StructConstants.G_CommPara.getCurCommMode() == WIFI
					|| StructConstants.G_CommPara.getCurCommMode() == LAN) {

				// Raw format: one read straight into buf. It succeeds only when bytes arrived; an
				// empty read loops to try again.
				if (DataFormat == 1) {

					int ret = Wls_TcpRecv(buf, datLen, 1000);
					int len = CommonConvert.bytesToInt(datLen);

					if (ret == 0 && len != 0) {
						return 0;
					}

				} else {

					// datLen is a 4-byte in/out length. Two is added so the first read has room
					// for the header; for example, a request of 300 reads up to 302. After each
					// read datLen holds the count just read, so the next request is that count
					// plus 2.
					ByteUtils
							.memcpy(datLen,
									CommonConvert.intToBytes(CommonConvert
											.bytesToInt(datLen) + 2));

					int ret = Wls_TcpRecv(tempRxBuffer, datLen, 1000);

					int len = CommonConvert.bytesToInt(datLen);
					if (ret == 0 && len != 0) {

						// The first chunk's two leading bytes, parsed through their hex string as
						// a base-16 number, give the total payload length. For example, 0x01 0x2C
						// followed by 298 bytes gives MutiCount 300 and len 298; ptrCount 298 is
						// below 300, so the loop reads the next chunk and appends it at offset 298
						// without a header.
						if (MutiCount == 0) {

							// 分包
							if (len >= 2) {

								len -= 2;
								MutiCount = Integer
										.parseInt(CommonConvert
												.bytes2HexString(ByteUtils
														.subBytes(
																tempRxBuffer,
																0, 2)), 16);
								ByteUtils
										.memcpy(buf,
												ByteUtils
														.subBytes(tempRxBuffer,
																2), len);
								ByteUtils.memcpy(tempRxBuffer, 0,
										tempRxBuffer, 2, len);

							} else {
								// A first chunk shorter than the two-byte header cannot be framed,
								// so it fails.
								return 255;
							}
						}

						ByteUtils.memcpy(buf, ptrCount, tempRxBuffer, 0, len);
						ptrCount += len;

						if (ptrCount < MutiCount) {
							continue;
						} else {
							// On completion, datLen is overwritten with the total bytes assembled
							// in buf, which may exceed the header count if the last chunk overran.
							ByteUtils.memcpy(datLen,
									CommonConvert.intToBytes(ptrCount));
							return 0;
						}

					} else if (ret == 1) {// 断开连接
						return 255;
					}
				}

			} else if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {

				// Bluetooth uses the same framing, but without the +2 adjustment, and
				// Wls_BluetoothRecv reports no disconnect, so only the timer or a key ends the
				// wait.
				if (DataFormat == 1) {

					int ret = Wls_BluetoothRecv(buf, datLen, 1000);
					int len = CommonConvert.bytesToInt(datLen);

					if (ret == 0 && len != 0) {
						return 0;
					}

				} else {

					int ret = Wls_BluetoothRecv(tempRxBuffer, datLen, 1000);
					int len = CommonConvert.bytesToInt(datLen);

					if (ret == 0 && len != 0) {

						if (MutiCount == 0) {

							// 分包
							if (len >= 2) {

								len -= 2;
								MutiCount = Integer
										.parseInt(CommonConvert
												.bytes2HexString(ByteUtils
														.subBytes(
																tempRxBuffer,
																0, 2)), 16);
								ByteUtils
										.memcpy(buf,
												ByteUtils
														.subBytes(tempRxBuffer,
																2), len);
								ByteUtils.memcpy(tempRxBuffer, 0,
										tempRxBuffer, 2, len);

							} else {
								return 255;
							}
						}

						ByteUtils.memcpy(buf, ptrCount, tempRxBuffer, 0, len);
						ptrCount += len;

						if (ptrCount < MutiCount) {
							continue;
						} else {
							ByteUtils.memcpy(datLen,
									CommonConvert.intToBytes(ptrCount));
							return 0;
						}
					}

				}

			} else if (StructConstants.G_CommPara.getCurCommMode() == FSK) {
				// FSK reports success without data; any other unknown mode returns 8.
				return 0;
			} else {
				return 8;
			}
		}
	}

	// 发送数据
	private static int Wls_TcpSend(byte[] buf, int datLen, int DataFormat) {

		// Format 0 prefixes a big-endian length; for example, 300 bytes get 0x01 0x2C in front. On
		// failure the socket is closed but the field is kept, and Wls_TcpConnect sees isClosed and
		// reconnects on the next check.
		try {

			byte[] sendBuf;
			if (DataFormat == 0) {
				sendBuf = new byte[datLen + 2];
				ByteUtils.memcpy(sendBuf, 2, buf, 0, datLen);
				sendBuf[0] = (byte) (datLen / 256);
				sendBuf[1] = (byte) (datLen % 256);
			} else {
				sendBuf = new byte[datLen];
				ByteUtils.memcpy(sendBuf, 0, buf, 0, datLen);
			}

			out.write(sendBuf);
			out.flush();
		} catch (Exception e) {
			Log.writeLog(e);
			try {
				if (null != out) {
					out.close();
				}
				socket.close();
			} catch (Exception e1) {
				Log.writeLog(e1);
				return 255;
			}
			return 255;
		}

		return 0;

	}

	private static int Wls_TcpRecv(byte[] buf, byte[] datLen, int TimeOut) {

		// datLen gives the maximum to read, and 0 means 1024.
		int momeLen = CommonConvert.bytesToInt(datLen);
		if (momeLen == 0) {
			momeLen = 1024;
		}

		int temLen = 0;
		byte[] temBuf = new byte[5000];

		try {
			socket.setSoTimeout(TimeOut);
			// Plain TCP checks available() first, so read never blocks: with nothing buffered it
			// returns 255 and sets datLen to 0, otherwise it reads min(requested, available). The
			// SSL path skips available() and blocks in read until the socket timeout.
			if (1 != StructConstants.G_CommPara.UseSSL) {
				temLen = in.available();
				if (temLen <= 0) {
					ByteUtils.memcpy(datLen, CommonConvert.intToBytes(0));
					return 255;
				}
				if (momeLen <= temLen)
					temLen = momeLen;
			} else {
				temLen = momeLen;
			}
			// Capped at the 5000-byte scratch buffer.
			if (temLen > temBuf.length) {
				temLen = temBuf.length;
			}
			temLen = in.read(temBuf, 0, temLen);
			// A read of -1 means the host closed the connection; it returns 1, which CommRxd_Api
			// treats differently from 255 (no data).
			if (temLen == -1) {
				Log.writeLog("主机断开连接");
				ByteUtils.memcpy(datLen, CommonConvert.intToBytes(0));
				return 1;
			}
			ByteUtils.memcpy(buf, 0, temBuf, 0, temLen);
			ByteUtils.memcpy(datLen, 0, CommonConvert.intToBytes(temLen), 0, 4);
		} catch (Exception e) {
			Log.writeLog(e);
			ByteUtils.memcpy(datLen, CommonConvert.intToBytes(0));
			return 255;
		}

		return 0;
	}

	// 链接通讯
	private static int Wls_TcpConnect(byte[] ip, byte[] port) {

		try {

			// The IP and port buffers are fixed-size, so the strings are trimmed before use; a
			// port that does not parse as a number throws and gives result 1.
			String tempIp = CommonConvert.BytesToString(ip);
			String tempPort = CommonConvert.BytesToString(port);

			if ((socket != null) && !socket.isClosed()) {
				return 0;
			}

			if (1 == StructConstants.G_CommPara.UseSSL) {
				SSLconnect sSLconnect = new SSLconnect(certInfo);
				socket = sSLconnect.connect(tempIp.trim(),
						Integer.parseInt(tempPort.trim()));
			} else {
				socket = new Socket(tempIp.trim(), Integer.parseInt(tempPort
						.trim()));
			}
			// Default read timeout of 10 s; Wls_TcpRecv replaces it with its own timeout on each
			// call.
			socket.setSoTimeout(10000);
			in = socket.getInputStream();
			out = socket.getOutputStream();
		} catch (Exception e) {
			Log.writeLog(e);
			return 1;
		}
		return 0;
	}

	/**
	 * @return 0-已连接 1-未连接
	 * */
	private static int Wls_CheckTcpLink() {

		// Returns 0 only for an existing socket that has not been closed.
		if (socket == null) {
			return 1;
		} else if (socket.isClosed()) {
			return 1;
		} else {
			return 0;
		}

	}

	/**
	 * Returns 0 when the current mode's link is usable. Mobile needs the mobile network available,
	 * Wi-Fi needs it connected, Ethernet needs it available, and Bluetooth needs the adapter
	 * enabled. Every other mode returns 1, which CommCheck treats as needing a dial.
	 */
	private static int Wls_CheckNetLink() {

		boolean status;

		if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA) {
			try {
				NetworkInfo info = cmanager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (null == info)
					return 1;
				status = info.isAvailable();
			} catch (Exception e) {
				Log.writeLog(e);
				return 1;
			}
			if (status) {
				return 0;
			} else {
				return 1;
			}
		}

		/* wifi */
		if (StructConstants.G_CommPara.getCurCommMode() == WIFI) {
			try {
				NetworkInfo info = cmanager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (null == info) {
					return 1;
				}
				status = info.isConnected();
			} catch (Exception e) {
				Log.writeLog(e);
				e.printStackTrace();
				return 1;
			}
			if (status) {
				return 0;
			} else {
				return 1;
			}
		}

		/* ethernet */
		if (StructConstants.G_CommPara.getCurCommMode() == LAN) {
			NetworkInfo info = cmanager
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (null == info) {
				return 1;
			}
			status = info.isAvailable();
			if (status) {
				return 0;
			} else {
				return 1;
			}
		}

		/* bluetooth */
		if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {

			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if (!(mBluetoothAdapter.isEnabled())) {
				return 1;
			} else {
				return 0;
			}
		} else
			return 1;

	}

	/**
	 * Brings up the link for the current mode, returning 0 when done or started and 1 on failure.
	 * Ethernet and other modes fall through with result 1.
	 */
	private static int Wls_Dial(byte[] apn) {

		int result = 1;

		if (StructConstants.G_CommPara.getCurCommMode() == GPRS
				|| StructConstants.G_CommPara.getCurCommMode() == CDMA) {

			if (wifimanager == null) {
				wifimanager = (WifiManager) AppContext.Context
						.getSystemService(Context.WIFI_SERVICE);
			}

			if (g_isAutoCommType != 1)
				wifimanager.setWifiEnabled(false);

			// An old socket is closed but, on success, the field is kept; a closed socket makes
			// the next Wls_TcpConnect create a new one.
			try {
				if (null != socket) {
					try {
						socket.close();
					} catch (IOException e) {
						Log.writeLog(e);
						socket = null;
					}
				}
				NetworkInfo info = cmanager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (null == info)
					return 1;
				boolean isAva = info.isAvailable();
				if (!isAva) {
					return 1;
				}
				// The APN is selected by name through the ApnApi open, select, close sequence
				// before mobile data is enabled and awaited for up to 30 s.
				ApnApi.ApnOpen(AppContext.Context);
				ApnApi.SelectedApn_Api(CommonConvert.BytesToString(apn).trim());
				ApnApi.ApnClose();

				result = ApnEnabled(true, 30);

			} catch (Exception e) {
				try {
					// Waits one second before returning 1, which spaces out CommCheck_Api's
					// retries after an error.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Log.writeLog(e);
				return 1;
			}

		} else if (StructConstants.G_CommPara.getCurCommMode() == WIFI) {
			// Open Wifi mode
			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
					Log.writeLog(e);
					socket = null;
				}
			}
			// Switches Wi-Fi on and returns without waiting; the next CommCheck pass checks
			// whether it connected.
			wifimanager.setWifiEnabled(true);
			return 0;

		} else if (StructConstants.G_CommPara.getCurCommMode() == BLUETOOTH) {

			try {

				if (bluesocket != null) {

					try {
						bluesocket.close();
					} catch (IOException e) {
						Log.writeLog(e);
						bluesocket = null;
					}
				}

				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

				// Shows the system enable request and also calls enable directly; the caller's
				// next check sees whether the adapter came on.
				if (!(mBluetoothAdapter.isEnabled())) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					AppContext.Context.startActivity(enableIntent);
					mBluetoothAdapter.enable();
				}

			} catch (Exception e) {
				Log.writeLog(e);
				return 1;
			}

			return 0;

		}

		// ApnEnabled's 1 (error) and 8 (timeout) both become 1 here.
		return result != 0 ? 1 : 0;

	}

	/**
	 * Toggles mobile data through the ConnectivityManager's hidden setMobileDataEnabled by
	 * reflection. The getMobileDataEnabled lookup throws if the method is missing, which returns
	 * 1. The loop then polls without sleeping until the state matches (0) or dSec seconds pass
	 * (8); for example, dSec 30 gives a 30000 ms limit.
	 */
	public static int ApnEnabled(boolean enable, int dSec) {
		Class<?> cmClass = cmanager.getClass();

		try {
			// getMobileDataEnabled (hide)
			if (false == enable) {
				LcdApi.ScrCls_Api();
				LcdApi.DrawProgressBar_Api(0, 0, 8, 0);
				LcdApi.ScrDisp_Api(1, 0, "关闭连接...", 8);
			}
			cmClass.getMethod("getMobileDataEnabled");
			Method method = cmClass.getMethod("setMobileDataEnabled",
					boolean.class);
			method.invoke(cmanager, enable);
			// waiting for mobile data state change
			int start_time = SystemApi.TimerSet_Api();
			do {
				NetworkInfo info = cmanager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (enable) {
					if (info.isAvailable() && info.isConnected()) {
						return 0;
					}
				} else {
					if (!info.isAvailable() || !info.isConnected()) {
						return 0;
					}
				}
			} while (1 != SystemApi.TimerCheck_Api(start_time, dSec * 1000));

		} catch (Exception e) {
			Log.writeLog(e);
			return 1;
		}

		return 8;

	}

	/**
	 * 自动链接<br/>
	 * 
	 * @param TimeOut
	 *            (连接超时时间)<br/>
	 * @return 0-成功 6-需要拨号成功后链接 8-超时<br/>
	 */
	public static int CommCheck_Api(int TimeOut) {
		// Same as CommCheck_Api(TimeOut, 0), which keeps the configured mode.
		return CommCheck_Api(TimeOut, 0);
	}

	/**
	 * @param TimeOut
	 *            (连接超时时间)<br/>
	 * @param auto
	 *            (0:默认;1:自动识别通讯方式)<br/>
	 * @return 0-成功 6-需要拨号成功后链接 8-超时<br/>
	 */
	public static int CommCheck_Api(int TimeOut, int auto) {
		// Auto mode sets g_isAutoCommType for good and picks the mode from the active network.
		// TimeOut is in seconds, with the top bit masked. A value of 0 or 1 makes a single
		// CommCheck call whose 0, 6 or 8 is returned as is; larger values loop with key cancel
		// (123) and timeout (8).
		int startT, dSec, un;

		if (auto == 1) {
			g_isAutoCommType = auto;
			setCurComm();
		}

		boolean retry_flag = false;
		startT = SystemApi.TimerSet_Api();
		dSec = TimeOut & 0x7FFFFFFF;
		if (dSec <= 1) {
			un = 0;
		} else {
			un = 1;
		}

		while (true) {
			if (un == 1) {
				if (KeyApi.GetKey_Api() == 123) {
					return 123;
				}
				if (1 == SystemApi.TimerCheck_Api(startT, dSec * 1000))
					return 8;// 链接超时
			}

			int ret;
			/* 先看下有没有查询到基带 */
			if (StructConstants.G_CommPara.getCurCommMode() == MODEM)
				if (un == 0)
					return 255;
				else {
					return 255;
				}
			else if (StructConstants.G_CommPara.getCurCommMode() != CDMA
					&& StructConstants.G_CommPara.getCurCommMode() != GPRS
					&& StructConstants.G_CommPara.getCurCommMode() != LAN
					&& StructConstants.G_CommPara.getCurCommMode() != WIFI
					&& StructConstants.G_CommPara.getCurCommMode() != BLUETOOTH) {
				return 8;
			}
			/* 调用CommCheck 执行TCP或者GPRS,CDMA等链接 */
			ret = CommCheck(dSec);
			if (un == 0) {// 是函数调用
				return ret;
			}

			/* 轮询执行 */
			if (ret == 0) {// 成功
				return ret;
			} else if (ret == 6) {// 需要拔号后重新执行链接
				// Result 6 retries straight away, so the loop keeps checking until the dialled
				// network comes up or the timer runs out.
				continue;
			}

			// 是否执行过备IP
			if ((ret != 0) && retry_flag == true) {
				return 8;
			}

			/* 执行备IP */
			G_TelSel++;
			G_TelSel %= 2;

			retry_flag = true;
		}
	}

	/**
	 * 根据APN名,得到APN _id.
	 */
	public static String getGprsAPNId(String mAPNID) {

		Cursor cursor = null;
		String mAPId = null;

		try {

			// Returns the _id of the first carriers row whose apn column equals the given name, or
			// null if there is no match or the query fails.
			cursor = AppContext.Context.getContentResolver().query(
					ApnUri,
					new String[] { "_id,name,apn,type,current,user,password" },
					"apn = ? ", new String[] { mAPNID }, null);

			if (cursor != null && cursor.moveToNext()) {
				mAPId = cursor.getString(cursor.getColumnIndex("_id"));
			} else {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

		} catch (Exception e) {
			Log.writeLog(e);
			return null;
		}

		return mAPId;

	}

	public static int Wls_BlueConnect() {
		try {
			// The adapter must already have been fetched by a link check or dial; otherwise this
			// returns 1.
			if (mBluetoothAdapter == null)
				return 1;

			// An existing bluesocket is taken as connected without checking it.
			if (bluesocket == null) {
				// Get bluesocket
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
						.getBondedDevices();
				String address = "";
				String deviceName = "";
				if (pairedDevices.size() > 0) {
					// Walks every bonded device and keeps the address of the last one the set
					// yields; with none bonded it returns 1.
					for (BluetoothDevice device : pairedDevices) {
						address = device.getAddress();
						deviceName = device.getName();
					}
				} else
					return 1;
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				bluesocket = device.createRfcommSocketToServiceRecord(MY_UUID);
				// Blocking RFCOMM connect; any failure clears bluesocket so that the next attempt
				// rebuilds it.
				bluesocket.connect();
			}
		} catch (Exception e) {
			Log.writeLog(e);
			bluesocket = null;
			return 1;
		}
		return 0;
	}

	// 发送数据
	public static int Wls_BluetoothSend(byte[] buf, int datLen, int DataFormat) {

		// Uses the same two-byte length framing as Wls_TcpSend. It also fetches both streams from
		// bluesocket each time, which is what gives Wls_BluetoothRecv its input stream. On failure
		// it nulls bluesocket so that the next CommCheck reconnects.
		try {

			byte[] sendBuf;
			if (DataFormat == 0) {
				sendBuf = new byte[datLen + 2];
				ByteUtils.memcpy(sendBuf, 2, buf, 0, datLen);
				sendBuf[0] = (byte) (datLen / 256);
				sendBuf[1] = (byte) (datLen % 256);
			} else {
				sendBuf = new byte[datLen];
				ByteUtils.memcpy(sendBuf, 0, buf, 0, datLen);
			}

			bluein = bluesocket.getInputStream();
			blueout = bluesocket.getOutputStream();

			blueout.write(sendBuf);
			blueout.flush();
		} catch (Exception e) {
			Log.writeLog(e);
			try {
				blueout.close();
				bluesocket.close();
			} catch (Exception e1) {
				Log.writeLog(e1);
				bluesocket = null;
				return 255;
			}
			bluesocket = null;
			return 255;

		}

		return 0;

	}

	// 接收数据
	public static int Wls_BluetoothRecv(byte[] buf, byte[] datLen, int TimeOut) {

		// The incoming datLen is overwritten by the bytes available, so the read takes whatever is
		// buffered, up to 2050 bytes. With nothing buffered it returns 255 and leaves datLen
		// unchanged; a null stream is caught as a Throwable and also gives 255.
		int temLen = 0;

		try {

			temLen = CommonConvert.bytesToInt(datLen);

			byte[] temBuf = new byte[2048 + 2];
			temLen = bluein.available();
			if (temLen <= 0) {
				return 255;
			}
			if (temLen > temBuf.length) {
				temLen = temBuf.length;
			}
			temLen = bluein.read(temBuf, 0, temLen);
			ByteUtils.memcpy(buf, 0, temBuf, 0, temLen);
			ByteUtils.memcpy(datLen, 0, CommonConvert.intToBytes(temLen), 0, 4);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.writeLog(e);
			return 255;
		}
		return 0;
	}

	/* wlsapi */
	/**
	 * 用此接口新增APN;
	 * 
	 * @param context
	 * @param values
	 *            待增加的APN; ContentValues values = new ContentValues();
	 *            values.put("name", "ceshi"); values.put("apn", "cmnet");
	 *            values.put("numeric", "46000"); values.put("mcc", "460");
	 *            values.put("mnc", "00"); values.put("type", "default,supl");
	 * @param oper
	 *            可不传，不传时表示，不获取新增是否successful值；回调中返回true successful ，false failed.
	 * */
	public static void addApn(Context context, ContentValues values,
			final IAPNOper oper) {
		// Forwards to the SDK comm handler, wrapping oper in an IAPNOperSer.Stub; with a null oper
		// the result is dropped, and a RemoteException is only printed.
		try {
			SdkApi.getInstance().getCommHandler()
					.addApn(values, new IAPNOperSer.Stub() {

						@Override
						public void setDefaultAPNResult(boolean result)
								throws RemoteException {
							if (null != oper)
								oper.setDefaultAPNResult(result);
						}
					});

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback that receives addApn's success flag.
	 */
	public static interface IAPNOper {
		public void setDefaultAPNResult(boolean success);
	}

	/**
	 * 用此接口打开或关闭gprs;
	 * 
	 * @param enable
	 *            true,打开；false,关闭；
	 * 
	 * */
	public static void openGPRS(Context context, boolean enable) {
		try {
			// Forwards to the SDK comm handler; this and the Ethernet wrappers below only print a
			// RemoteException, so callers receive no failure signal.
			SdkApi.getInstance().getCommHandler().openGPRS(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用此接口打开以太网
	 * */
	public static void EthernetOpen(Context context,
			final IEthernetOperSer iEthernetOperSer) {

		try {
			SdkApi.getInstance().getCommHandler().EthernetOpen(iEthernetOperSer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用此接口关闭以太网设备
	 * */
	public static void EthernetClose(Context context,
			final IEthernetOperSer iEthernetOperSer) {

		try {
			SdkApi.getInstance().getCommHandler().EthernetClose(iEthernetOperSer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备网络配置 参数IEthernetOperSer，不可为空；
	 * */
	public static void EthernetGetIpConfig(Context context,
			final IEthernetOperSer iEthernetOperSer) {
		try {
			SdkApi.getInstance().getCommHandler().EthernetGetIpConfig(iEthernetOperSer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该接口用以设置以太网为动态ip;
	 * 
	 * @param iEthernetOperSer
	 *            参数不能为空；
	 * */
	public static void EthernetSaveDhcpConfig(Context context,
			final IEthernetOperSer iEthernetOperSer) {
		try {
			SdkApi.getInstance().getCommHandler().EthernetSaveDhcpConfig(iEthernetOperSer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该接口用以设置以太网为静态ip;
	 * 
	 * @param ipAddress
	 *            传ip地址；
	 * @param netMask
	 *            传子网掩码；
	 * @param gateWay
	 *            传网关；
	 * @param dnsAddress
	 *            传dns；
	 * */
	public static void EthernetSaveStaticConfig(Context context,
			final IEthernetOperSer iEthernetOperSer, String ipAddress,
			String netMask, String gateWay, String dnsAddress) {
		try {
			SdkApi.getInstance().getCommHandler()
					.EthernetSaveStaticConfig(iEthernetOperSer, ipAddress, netMask, gateWay, dnsAddress);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public static void setSSLcert(CertInfo info) {
		// Replaces the certificate source used by the next SSL connect; a socket that is already
		// open keeps its old setup.
		certInfo = info;
	}

	/**
	 * Supplies certificate streams to SSLconnect. Only the CA stream is required; the password,
	 * client stream and client key default to null.
	 */
	public static abstract class CertInfo {
		public abstract InputStream getCAInputStream();

		public String getCAPassword() {
			return null;
		}

		public InputStream getClientInputStream() {
			return null;
		}

		public String getClientKey() {
			return null;
		}

	}

	// SSLconnect for the systems interface
	public static int SslSaveCertBuf_Api(int CertType, int CertSrc,
			byte[] CertBuf, int BufLen) {
		// Builds the path "s<CertType>.<CertSrc>" for source 1 or 2; for example, type 2 with
		// source 2 becomes ".../security/s2.2". It deletes any old file first so the write
		// replaces it, and returns WriteFile_Api's result.
		String file_name = SSL_CERT_FOLDER + "/";

		if (CertSrc == LOCAL_CERT_ROOT)
			file_name = file_name + "s" + CertType + "." + LOCAL_CERT_ROOT;
		if (CertSrc == LOCAL_CERT_SUB)
			file_name = file_name + "s" + CertType + "." + LOCAL_CERT_SUB;
		FileApi.DelFile_Api(file_name);
		return FileApi.WriteFile_Api(file_name, CertBuf, 0, BufLen);

	}

	public static void SslGetVer_Api(byte[] Ver_info) {

	}

	public static int SslSelCerts_Api(int CertType, int LocalOrCrl) {
		String file_name = SSL_CERT_FOLDER + "/";
		// Both sizes start at 1 so that a part not requested never counts as missing.
		int size1 = 1;
		int size2 = 1;
		// LocalOrCrl is a bit mask: bit 1 requires the root file and bit 2 the sub file. For
		// example, 3 checks both s<T>.1 and s<T>.2, and a zero-size file returns 2.
		if ((LOCAL_CERT_ROOT & LocalOrCrl) != 0) {
			file_name = SSL_CERT_FOLDER + "/" + "s" + CertType + "."
					+ LOCAL_CERT_ROOT;
			size1 = FileApi.GetFileSize_Api(file_name);
			if (size1 == 0)
				return 2;
		}
		if ((LOCAL_CERT_SUB & LocalOrCrl) != 0) {
			file_name = SSL_CERT_FOLDER + "/" + "s" + CertType + "."
					+ LOCAL_CERT_SUB;
			size2 = FileApi.GetFileSize_Api(file_name);
			if (size2 == 0)
				return 2;
		}
		g_CertLabel = LocalOrCrl;
		g_CertIndx = CertType;
		// The installed CertInfo opens only the root file as its CA stream, returning null if that
		// file is missing; its client stream stays null.
		CertInfo certinfo = new CertInfo() {
			@Override
			public InputStream getCAInputStream() {
				InputStream is = null;
				try {
					String strFileName = SSL_CERT_FOLDER + "/" + "s"
							+ g_CertIndx + "." + LOCAL_CERT_ROOT;
					File file = new File(strFileName);
					if (!file.exists()) {
						return null;
					}
					is = new FileInputStream(file);
				} catch (Exception e) {
					Log.writeLog(e);
					e.printStackTrace();
				}
				return is;
			}
		};
		CommApi.setSSLcert(certinfo);
		return 0;
	}

	/**
	 * 得到当前连接的IP和端口
	 * 
	 * @param ip
	 * @param port
	 */
	public static void CommGetCurIpPort_Api(byte[] ip, byte[] port) {
		// Copies the server most recently chosen by CommCheck, even when that connect failed.
		ByteUtils.memcpy(ip, CurIp);
		ByteUtils.memcpy(port, CurPort);
	}

	public static void SendModemCfgEx() {

	}

	public static void setCurComm() {

		// Auto-detect order is active Wi-Fi, then active Ethernet, then a mode taken from the
		// SIM's subscriber id; any exception falls back to WIFI.
		try {

			if (isWifi()) {
				StructConstants.G_CommPara.setCurCommMode(CommApi.WIFI);
			} else {
				if (isLan()) {
					StructConstants.G_CommPara.setCurCommMode(CommApi.LAN);
				} else {
					StructConstants.G_CommPara.setCurCommMode(getOperator());
				}
			}
		} catch (Exception e) {
			Log.writeLog(e);
			StructConstants.G_CommPara.setCurCommMode(CommApi.WIFI);
		}

	}

	/**
	 * True only when the active network is Wi-Fi; with no active network, info is null and this
	 * returns false.
	 */
	private static boolean isWifi() {
		if (cmanager == null) {
			cmanager = (ConnectivityManager) AppContext.Context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = cmanager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when the active network is Ethernet.
	 */
	private static boolean isLan() {
		if (cmanager == null) {
			cmanager = (ConnectivityManager) AppContext.Context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = cmanager.getActiveNetworkInfo();
		if (info != null
				&& info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 2 移动/联通(GPRS) 1 电信(CDMA) 7 其他(WIFI)
	 * 
	 * @return operatorId
	 */
	private static int getOperator() {

		// The subscriber id is read once and cached until a reset. A null id gives WIFI; the
		// listed prefixes map to GPRS or CDMA, and any other id gives WIFI.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) AppContext.Context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		if (IMSI == null) {
			IMSI = telephonyManager.getSubscriberId();
		}

		Log.writeLog("IMSI = " + IMSI);

		if (IMSI == null) {
			return WIFI;
		}
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46004") || IMSI.startsWith("46007")) {

			return GPRS;

		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			return GPRS;
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
				|| IMSI.startsWith("46011")) {
			return CDMA;
		} else {
			return WIFI;
		}

	}

}
