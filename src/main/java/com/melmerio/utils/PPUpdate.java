/*
 * Decides whether the pin pad needs new firmware and drives the update over the serial link.
 * PPAutoUpdate reads the pad's version through GetPPVersion and walks the APP entries of
 * pp_update.ini to pick a file. PinPadUpdate then queries terminal info to choose the V10P or the
 * V10pa path. The static updateSerialPortAndShowOper callback, set by the two-argument
 * PPAutoUpdate or by setiUpdateShowOper, must be in place before the V10P path runs, because that
 * path shows status through it and switches the port baud rate. Results are integer codes: 1 when
 * no version is read, 2 when no usable file is found, 3 or 4 when a date check blocks the update,
 * and otherwise the update path's own code.
 */
package com.melmerio.utils;

import com.melmerio.trans.api.ExComm;
import com.melmerio.trans.api.PinpadApi;
import com.melmerio.trans.api.SystemApi;
import com.melmerio.trans.api.jni.C;

/**
 * 密码键盘升级
 */
public class PPUpdate {
	public interface UpdateSerialPortAndShowOper {

		int displayContentCallback(String content);

		/**
		 * 根据主应用显示的进度
		 *
		 * @param filePath 下载的文件名
		 * @param leftSize 当前的字节数
		 * @param totalSize 总字节数
		 * @return
		 */
		int downloadProgressCallback(String filePath, int leftSize, int totalSize);


		void setPortBauds(int nBauds, byte bDataBits, byte bParity,
		                  byte bMode, byte bFlowCtrl);

		int getTheOriginalBaud();
	}

	protected static UpdateSerialPortAndShowOper updateSerialPortAndShowOper = null;
	
	/**
	 * 密码键盘自动升级
	 * @param updateSerialPortAndShowOper
	 * @param assetsReader
	 * @return
	 */
	public static int PPAutoUpdate(UpdateSerialPortAndShowOper updateSerialPortAndShowOper,
			UpdateFileReader.AssetsFileReader.AssetsReader assetsReader) {
		PPUpdate.updateSerialPortAndShowOper = updateSerialPortAndShowOper;
		UpdateFileReader.AssetsFileReader.setAssetsReader(assetsReader);
		return PPAutoUpdate();
	}
	
	/**
	 * 密码键盘自动升级
	 * 1、读取密码键盘版本
	 * 2、按pp_update.ini的配置项比较机型与日期，无匹配的升级文件返回2
	 * 3、比较结束之后如条件满足，则升级对应的文件
	 * @return
	 */
	public static int PPAutoUpdate(){
		/**
		 * 读取密码键盘版本
		 */
		byte[] data = new byte[15];
		int rs = GetPPVersion(data);
		if (rs != 0) {
			return rs;
		}

		byte[] debugV = "V1000A015092500".getBytes();
		// When the pad reports exactly this string, its first five bytes are rewritten to V10PA,
		// so the model comparisons below treat it as that model.
		if (ByteUtils.strcmp(debugV, data) == 0) {
			ByteUtils.memcpy(data, "V10PA", 5);
		}
		/**
		 * 读取文件配置项
		 */
		UpdateFileReader.IniReader fileReader = new UpdateFileReader.IniReader("pp_update.ini");
		int appNum = Integer.parseInt(fileReader.getValue("APPNUM", "appnum"));
		String fileName = new String();
		int i;
		for (i = 0; i < appNum; i++) {
			// Sections are named APP01, APP02 and so on, so a tenth entry would be looked up as
			// APP010.
			String field = "APP0" + (i + 1);
			String ppVersion = fileReader.getValue(field, "version");
			
			// Entries whose first five bytes sort above the pad's are skipped. The first entry
			// that is not skipped decides the outcome, because the date checks below return
			// instead of continuing.
			if(ByteUtils.memcmp(ppVersion.getBytes(),data,5)>0){ //版本信息高于密码键盘
				continue;
			}
			// Bytes 7 to 12 of the version hold a six-digit date. A pad whose date is not after
			// 150925 returns 4 before any file is chosen.
			if(ByteUtils.memcmp(data,7,"150925".getBytes(),0,6)<=0){	//密码键盘日期不晚于150925
				return 4;
			}

			// Returns 3 when the file's date bytes are not later than the pad's, so equal dates do
			// not update.
			if(ByteUtils.memcmp(ppVersion.getBytes(),7,data,7,6)<=0){	//升级文件日期不晚于密码键盘

				return 3;
			}
			// 升级文件号
			fileName = fileReader.getValue(field, "appname");
			// 判断升级文件是否存在
			if (fileName == null) {
	            return 2;
	        }	
	        if(UpdateFileReader.getFileSize(fileName)==0){
	            return 2;
	        }
			break;
		}
		// i reaches appNum only when every entry was skipped, which also covers an appNum of 0.
		if (i == appNum) {
			return 2;
		} else {
			return PinPadUpdate(fileName);
		}
	}

	private static int GetTermInforEx(byte[] pheInfo, int nType) {
		byte[] bCmdPack = new byte[PPUpdateConstant.MAXSENDRECVLEN];
		byte[] bRcvPack = new byte[PPUpdateConstant.MAXSENDRECVLEN];

		if (pheInfo == null)
			return 0xEE;
		bCmdPack[0] = (byte) nType;
		bRcvPack[0] = (byte) 0xFF;
		if (ExComm.Rs232Write(bCmdPack, ExComm.MakeRs232SendPack(0x002D, bCmdPack, 1)) != 0)
			return 0xFF;
		if (ExComm.Rs232Read(0x002D, bRcvPack, new byte[4], 2000) != 0)
			return 0xFE;

		// Copies nType bytes that follow the leading status byte, so the caller's buffer must hold
		// at least nType bytes. The status byte is returned as a signed value.
		System.arraycopy(bRcvPack, 1, pheInfo, 0, nType);
		return bRcvPack[0];
	}
	
	/**
	 * @param fileName 密码键盘升级文件名
	 * @return
	 */
	private static int PinPadUpdate(String fileName){
        byte[] bTermVer = new byte[32];
        // Requests 0x1E, that is 30 bytes, into a 32-byte buffer. The return code is not checked,
        // so a failed query leaves zeros and falls through to the V10pa path.
        GetTermInforEx(bTermVer, 0x001E);
        if(ByteUtils.memcmp(bTermVer,"V10P0".getBytes(),5)==0 || ByteUtils.memcmp(bTermVer,"V10X0".getBytes(),5)==0){
            return PinPadUpdate_V10P(fileName);
        }else{
        	return PinPadUpdate_V10pa(fileName);
        }
    }
	
	/**
	 * 获取密码键盘版本号
	 * @param Version
	 * @return
	 */
	protected static int GetPPVersion(byte[] Version) {
		int rs;
		byte[] RecvBuffer = new byte[2048];

		int num = 0;
		int Value_len = 0;
		byte[] rsbytes = new byte[0x0004];

		rs = PinpadApi.PPGetVersion_Api(RecvBuffer, rsbytes);
		int LeftLen = C.lArry2int(rsbytes);
		
		if (rs == 0x00) {
			for(int i=0;i<LeftLen;i++){
				byte[] Name = new byte[32];
				// Each record is a 20-byte name, one length byte, then that many value bytes. num
				// advances past each part so the next record is read in place.
				System.arraycopy(RecvBuffer, num, Name, 0, 20);
				num += 20;
				Value_len = (int) RecvBuffer[num++];
				byte[] Value = new byte[32];
				System.arraycopy(RecvBuffer, num, Value, 0, Value_len);
				num += Value_len;
				if (ByteUtils.strcmp(Name, "PINPAD_APPVER") == 0) {
					ByteUtils.strcpy(Version, Value);
					return 0;
				}
			}
			return 1;
		}else {
			return 1;
		}

	}

	/**
	 * 密码键盘升级
	 * @param fileName 密码键盘文件名
	 * @return
	 */
	public static int PinPadUpdate_V10pa(String fileName) {
		return SelfDefinedUpdate.PinPadUpdate_V10pa(fileName);
	}

	public static int PinPadUpdate_V10P(String fileName) {
		String bootFileName = "v10app.bin";
		int rs = UpdatePinPadEx(bootFileName.getBytes());
		if (rs != 0x00) {
			String text = "UpdatePinPadEx=" + rs;
			updateSerialPortAndShowOper.displayContentCallback(text);
			return rs;
		}
		// The V10P transfer runs at 115200 baud, and setTheOriginalBaud afterwards restores the
		// rate reported by the callback.
		updateSerialPortAndShowOper.setPortBauds(115200, (byte) 8, (byte) 1, (byte) 0, (byte) 0);
		rs = V10PUpdate.PinPadUpdate(fileName);
		String text = "PinPadUpdate_V10P=" + rs;
		updateSerialPortAndShowOper.displayContentCallback(text);
		setTheOriginalBaud();
		return rs;
	}
	
	protected static int UpdatePinPadEx(byte[] fileName){
		int filenamelen;
		byte[] SendBuf = new byte[PPUpdateConstant.MAXSENDRECVLEN];
		SendBuf[0] = (byte) 0x01;
		filenamelen = ByteUtils.strlen(fileName);
		// The packet is 0x01, the name length, then the name. For v10app.bin that is 10 name bytes
		// and 12 bytes in all.
		SendBuf[1] = (byte) filenamelen;
		System.arraycopy(fileName, 0, SendBuf, 2, filenamelen);
		if(ExComm.Rs232Write(SendBuf, ExComm.MakeRs232SendPack(0x002F, SendBuf, filenamelen + 2))!=0){
			return 0xFF;
		}
		else{
			SystemApi.Delay_Api(500);
		}
		return 0;
	}

	private static void setTheOriginalBaud() {
		int originalBaud = updateSerialPortAndShowOper.getTheOriginalBaud();
		updateSerialPortAndShowOper.setPortBauds(originalBaud, (byte) 8, (byte) 1, (byte) 0, (byte) 0);
	}
	public static void setiUpdateShowOper(UpdateSerialPortAndShowOper updateSerialPortAndShowOper){
		PPUpdate.updateSerialPortAndShowOper = updateSerialPortAndShowOper;
    }

}
