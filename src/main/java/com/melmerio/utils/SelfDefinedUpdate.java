/*
 * Updates a PIN pad from a packaged file: PinPadUpdate_V10pa copies it in 2048-byte chunks into
 * the device file "app.bin", registers that name in "TmsHead" and "TmsUpdateTable", then either
 * asks for a power cycle or calls PPUpdate.UpdatePinPadEx, depending on the version the pad
 * reports. getTmsHead and putTmsHeadToBytes decode and encode the 2808-byte TmsHead image at the
 * same offsets, so the two must change together. Messages go both to PPUpdate's display callback
 * and to the local screen.
 */
package com.melmerio.utils;

import com.melmerio.trans.api.FileExApi;
import com.melmerio.trans.api.LcdExApi;
import com.melmerio.trans.api.jni.C;

class SelfDefinedUpdate {
	protected static int PinPadUpdate_V10pa(String sFileName){//更新实现函数
		
		final String sFilePath = sFileName;
		
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback("PINPAD UPDATE\r\n");

		int totallen = 0;
		String sMsgShow = "";
		
		// getFileSize also returns 0 when the source cannot be opened, so that case is reported
		// here as "no application" and returns 3.
		int len = UpdateFileReader.getFileSize(sFilePath);
		if(len==0){
			sMsgShow = "无应用"+"\r\n";
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
			return 3;
		}
		LcdExApi.ScrClsEx_Api();
		
		sMsgShow = ("开始更新"+"\r\n");
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
		
		sMsgShow = ("应用更新,勿断电");
		LcdExApi.ScrDispEx_Api(0, 0, sMsgShow, 8);

		sMsgShow = Integer.toString(len)+"\r\n";
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
		LcdExApi.ScrDispEx_Api(2, 0, Integer.toString(len), 8);
		
		// DelFileEx_Api is called on the target before the chunked writes below fill it at offsets
		// 0, 2048, 4096 and so on.
		com.melmerio.trans.api.FileExApi.DelFileEx_Api("app.bin");
		int nRet = -1;
		while(totallen < len)
		{
			int nReadSize =0;
			// The last chunk takes only the remainder: for len 5000 the chunks are 2048, 2048 and
			// 904 bytes.
			if(totallen+2048 > len)
				nReadSize = len-totallen;
			else
				nReadSize = 2048;
			byte[] bTemp = new byte[2048];
			// The four-argument readFile takes the file offset, so every chunk lands at bTemp[0];
			// a result of zero or less ends the loop early.
			if(UpdateFileReader.readFile(sFilePath, bTemp, totallen, nReadSize) <= 0)
				break;
			nRet = com.melmerio.trans.api.FileExApi.WriteFileEx_Api("app.bin", bTemp, totallen, nReadSize);
			if(nRet !=0)
				break;
			totallen+=nReadSize;
			
			PPUpdate.updateSerialPortAndShowOper.downloadProgressCallback("Progress", len, totallen);

			LcdExApi.ScrDispEx_Api(2, 0, totallen+"//"+len, 8);
		}

		// Any early break leaves totallen short of len, so the method returns 3 before TmsHead or
		// the update table are touched.
		if(totallen != len)
		{
			sMsgShow = ("更新失败");
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
			
			return 3;
		}
		
		PreAddHeadBinEx("app.bin".getBytes(), 1);
		AppUpdateEx("app.bin".getBytes());
    	byte[] pVerBuf = new byte[15];
    	PPUpdate.GetPPVersion(pVerBuf);
		
		sMsgShow = ("更新完成");
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
		// Only a pad reporting exactly this version is told to be power-cycled; any other version
		// goes through PPUpdate.UpdatePinPadEx.
		if(ByteUtils.strcmp(pVerBuf, "V1000A015092500".getBytes()) == 0){
			sMsgShow = ("请把密码键盘断电重启");
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
			sMsgShow = ("重启后请按任意键");
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback(sMsgShow);
			
			LcdExApi.ScrDispEx_Api( 0, 0, "准备完成", 8);
			LcdExApi.ScrDispEx_Api( 2, 0, "请拔串口线重启", 8);
			
		}
		else{
			PPUpdate.UpdatePinPadEx("app.bin".getBytes());
		}
		return 0;
	}
	
	/**
	 * Returns 0xee for null and 1 for an empty string or a failed save. Each '|'-separated item,
	 * cut at its first ',', fills one of 20 records, and all 20 (480 bytes) are saved;
	 * "a.bin,1|b.bin" gives "a.bin" and "b.bin", with 18 zeroed records.
	 */
	private static int AppUpdateEx(byte[] pFileList){
		if(pFileList==null) {
			return 0xee;
		}
		if(ByteUtils.strlen(pFileList)==0) {
			return 1;
		}
		TMSINFOUPFILESTR[] TmsInfoUpFileStrData=new TMSINFOUPFILESTR[20];	
		
		for(int i=0;i<20;i++){
			TmsInfoUpFileStrData[i]=new TMSINFOUPFILESTR();
		}
		byte[] sFileList=new byte[pFileList.length];
		System.arraycopy(pFileList, 0, sFileList, 0, pFileList.length);
		
		int i=0;
		while(sFileList.length != 0)
		{
			byte[] pFirst = null;
			byte[] pSecond = null;
			// strchr is used as returning the tail that starts at the separator: the item is
			// everything before it, and the rest of the list is the tail minus its first byte.
			pFirst = ByteUtils.strchr(sFileList,'|');
			if(pFirst == null)
			{
				pSecond = new byte[sFileList.length];
				System.arraycopy(sFileList, 0, pSecond, 0, sFileList.length);				
				sFileList = new byte[0];
			}
			else
			{
				pSecond = new byte[sFileList.length - pFirst.length];
				
				System.arraycopy(sFileList, 0, pSecond, 0, sFileList.length - pFirst.length);				
				sFileList = new byte[pFirst.length-1];
				
				System.arraycopy(pFirst, 1, sFileList, 0, pFirst.length - 1);
				
			}
				
			//pSecond 为'|'分隔出的一项，FileName 只保留其中','之前的文件名
			byte[] pFirst2 = ByteUtils.strchr(pSecond,',');//取到","及之后的所有字节
			
			if(pFirst2 == null)
			{
				//如果没有 全部复制到FileName
				System.arraycopy(pSecond, 0, TmsInfoUpFileStrData[i].FileName, 0, pSecond.length);
			}
			else
			{//实际有,
				System.arraycopy(pSecond, 0, TmsInfoUpFileStrData[i].FileName, 0, pSecond.length - pFirst2.length);
				
			}
			i++;
		}
		
		byte[] TmsInfoUpFileStrDatasBuffer = new byte[24*20];
		sendTmsInfoUpFileStrDatasToBytes(TmsInfoUpFileStrDatasBuffer,TmsInfoUpFileStrData,20);
		if(com.melmerio.trans.api.FileExApi.SaveWholeFileEx_Api("TmsUpdateTable", TmsInfoUpFileStrDatasBuffer, TmsInfoUpFileStrDatasBuffer.length)!=0){
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Returns 1 for null or when an entry with the same name and type exists; otherwise it fills
	 * the slot at BinfileNum, raises the count and rewrites TmsHead.
	 */
	private static int PreAddHeadBinEx(byte[] pFileName, int nType){
		if(pFileName == null) {
			return 1;
		}
		//读取TmsHead
		byte[] tmsBuffer=new byte[TMSHEAD.StructSize];
		byte[] tmslength=new byte[4];
		C.int2lArry(tmslength, tmsBuffer.length);
		com.melmerio.trans.api.FileExApi.ReadFileEx_Api("TmsHead", tmsBuffer, 0, tmslength);
		TMSHEAD pTmsHead = getTmsHead(tmsBuffer);
		int i=0;
		for(i=0;i<pTmsHead.BinfileNum;i++){
			String yFileName = new String(pFileName);
			String i_FileName = new String(pTmsHead.BinFile[i].BinFileName, 0, ByteUtils.strlen(pTmsHead.BinFile[i].BinFileName));
			if(yFileName.equals(i_FileName) && nType == pTmsHead.BinFile[i].BinFileType) {
				break;
			}
		}
	
		if(i < pTmsHead.BinfileNum) return 1;
	
		ByteUtils.strcpy(pTmsHead.BinFile[i].BinFileName, pFileName);
		pTmsHead.BinFile[i].BinFileType = nType;
		pTmsHead.BinfileNum++;
		// The check value is recomputed after the count changes; the new entry's length keeps
		// whatever value was read.
		pTmsHead.CrcFlag = SetTmsCrc(pTmsHead);
		
		//写TmsHead
		putTmsHeadToBytes(tmsBuffer, pTmsHead);
		com.melmerio.trans.api.FileExApi.SaveWholeFileEx_Api("TmsHead", tmsBuffer, TMSHEAD.StructSize);
	
	return 0;
	}
	
	/**
	 * XOR of the count with each slot's length and type, unused slots included; count 1 and one
	 * entry of length 0, type 1 gives 1 ^ 0 ^ 1 = 0.
	 */
	private static int SetTmsCrc(TMSHEAD TmsHead)
	{
		int crc = 0, i;
		crc ^= TmsHead.BinfileNum;
		for(i = 0; i < PPUpdateConstant.MAXBINFIENUM; i++)
		{
			crc ^= TmsHead.BinFile[i].BinFileLen;
			crc ^= TmsHead.BinFile[i].BinFileType;
		}
		return crc;
	}
	
	
	
	/**
	 * Each record takes 24 bytes: the 20 name bytes and then the flag; a buffer smaller than 24 ×
	 * nCount is left unchanged.
	 */
	private static void sendTmsInfoUpFileStrDatasToBytes(byte[] buffer,TMSINFOUPFILESTR[] pTmsInfoUpFileStr,int nCount){
		if(buffer.length < TMSINFOUPFILESTR.StructSize * nCount){
			return;
		}
		
		int index = 0;
		for(int i = 0; i < nCount; i ++)
		{	
			System.arraycopy(pTmsInfoUpFileStr[i].FileName, 0, buffer, index, pTmsInfoUpFileStr[i].FileName.length);
			
			index += pTmsInfoUpFileStr[i].FileName.length;
			
			byte[] bTemp = new byte[4];
			C.int2lArry(bTemp, pTmsInfoUpFileStr[i].IsUpdateDoen);
			System.arraycopy(bTemp, 0, buffer, index, 4);
			
			index += 4;
		}
	}
	
	/**
	 * Layout: count at 0, entry i at 4 + i × 28 (name, then length and type), check value at 2804;
	 * entry 2 starts at 60, with its length at 80 and type at 84. A count of 0 returns an empty
	 * head without reading the check value.
	 */
	protected static TMSHEAD getTmsHead(byte[] buffer){
		
		byte[] temp1=new byte[4];
		System.arraycopy(buffer, 0, temp1, 0, 4);
		TMSHEAD tmsHead=new TMSHEAD();
		
		tmsHead.BinfileNum =C.lArry2int(temp1);
		
		if(tmsHead.BinfileNum == 0){
			tmsHead.BinfileNum = 0;
			return tmsHead;
		}
		
		
		//取其余的数据
		
		byte[] temp2=new byte[4];
		System.arraycopy(buffer, 2804,temp2  , 0, 4);
		tmsHead.CrcFlag = C.lArry2int(temp2);
		
		final int NameLen = tmsHead.BinFile[0].BinFileName.length;
		
		//按出现的顺序，取出每个bin文件的信息的
		for (int i = 0; i < tmsHead.BinfileNum; i++) {
			int nOffset = 4 + i * (NameLen + 4 + 4);
			
			System.arraycopy(buffer, nOffset, tmsHead.BinFile[i].BinFileName, 0, tmsHead.BinFile[i].BinFileName.length);
			
			nOffset += tmsHead.BinFile[i].BinFileName.length;
			
			byte[] temp3=new byte[4];
			System.arraycopy(buffer, nOffset, temp3, 0, 4);
			tmsHead.BinFile[i].BinFileLen = C.lArry2int(temp3);
			
			byte[] temp4=new byte[4];
			System.arraycopy(buffer, nOffset+4, temp4, 0, 4);
			
			tmsHead.BinFile[i].BinFileType = C.lArry2int(temp4);
		}
		
		return tmsHead;
		
	}
	
	
	
	
	
	/**
	 * Writes the count, the first BinfileNum entries and the check value at the offsets getTmsHead
	 * reads; the buffer needs at least TMSHEAD.StructSize bytes.
	 */
	protected static void putTmsHeadToBytes(byte[] buffer,TMSHEAD tmsHead){
		int index = 0;
		
		byte[] binfileNum=new byte[4];
		C.int2lArry(binfileNum, tmsHead.BinfileNum);
		System.arraycopy(binfileNum, 0, buffer, index, 4);
		index+=4;
		
		
		for (int i = 0; i < tmsHead.BinfileNum; i++) {
			System.arraycopy(tmsHead.BinFile[i].BinFileName, 0, buffer, index, tmsHead.BinFile[i].BinFileName.length);
			index+=tmsHead.BinFile[i].BinFileName.length;
			
			byte[] binFileLen=new byte[4];
			C.int2lArry(binFileLen, tmsHead.BinFile[i].BinFileLen);
			System.arraycopy(binFileLen, 0, buffer, index, 4);
			index+=4;
			
			byte[] binFileType=new byte[4];
			C.int2lArry(binFileType, tmsHead.BinFile[i].BinFileType);
			System.arraycopy(binFileType, 0, buffer, index, 4);
			index+=4;
		
		}
		
		byte[] crcFlag=new byte[4];
		C.int2lArry(crcFlag, tmsHead.CrcFlag);
		System.arraycopy(crcFlag, 0, buffer, 2804, 4);
	    
		return;
	}
	
	private static void  DebugputDataToTmsData(byte[] buffer){
		TMSHEAD tmsHead = new TMSHEAD();
		
		tmsHead.BinfileNum = 2;
		byte[] name=new byte[20];
		
		byte[] temp1=new String("file1.txt").getBytes();
		
		System.arraycopy(temp1, 0, name, 0, temp1.length);
		
		System.arraycopy(name, 0, tmsHead.BinFile[0].BinFileName , 0 , name.length);
		tmsHead.BinFile[0].BinFileLen = 0X60;
		tmsHead.BinFile[0].BinFileType = 0X1;
		
		tmsHead.CrcFlag = 0XFF;
		
		byte[] name2=new byte[20];
		byte[] temp2=new String("file2.txt").getBytes();
		System.arraycopy(temp2, 0, name2, 0, temp2.length);
		
		System.arraycopy(name2, 0, tmsHead.BinFile[1].BinFileName , 0 , name2.length);
		tmsHead.BinFile[1].BinFileLen = 0X61;
		tmsHead.BinFile[1].BinFileType = 0X2;
		putTmsHeadToBytes(buffer, tmsHead);
		
		return;
	}
	
	
	
	
	/**
	 * Encodes the fixed two-entry sample, decodes it again and shows every field, so a mismatch
	 * between the two layouts shows up as wrong values.
	 */
	public static void debugPutAndGetTmsHead(){
		byte[] buffer = new byte[TMSHEAD.StructSize];
		DebugputDataToTmsData(buffer);
		TMSHEAD tmsHead = new TMSHEAD();
		tmsHead = getTmsHead(buffer);
		if(tmsHead.BinfileNum == 0){
			return;
		}
		String outstring = new String();
		outstring = "tmsHead.BinfileNum= "+tmsHead.BinfileNum+"\r\n";
		outstring = outstring+"tmsHead.CrcFlag= "+tmsHead.CrcFlag+"\r\n";
		for (int i = 0; i < tmsHead.BinfileNum; i++) {
			outstring = outstring+"tmsHead.BinFile["+i+"].BinFileName= "+ new String(tmsHead.BinFile[i].BinFileName)+"\r\n";
			outstring = outstring+"tmsHead.BinFile["+i+"].BinFileLen= "+tmsHead.BinFile[i].BinFileLen+"\r\n";
			outstring = outstring+"tmsHead.BinFile["+i+"].BinFileType= "+tmsHead.BinFile[i].BinFileType+"\r\n"; 
		}
		
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback(outstring);
		
	}
	
	
	
	
}
