/*
 * Holds ten string settings and packs them into one byte array, in field order from OutLine to
 * SpkVoi, with no length prefixes or separators, then pads with zeros to a multiple of 4. Every
 * field starts null and each conversion method dereferences all ten. All of them must therefore be
 * set before size, toBytes or toBean, or a NullPointerException results. size() sums the
 * String.length() values and toBytes sizes its buffer from that sum, while each field's bytes come
 * from CommonConvert.StringToBytes. toBean walks the input in fixed 4-byte steps and reads, for
 * each field, as many bytes as its current value's getBytes() length.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class SetTell implements StructInterface {

	private String OutLine;

	private String LocalCode;

	private String IP1;

	private String IP2;

	private String KeyVoice;

	private String LcdContract;

	private String RingNum;

	private String VOLUME;

	private String CidFormat;
	private String SpkVoi;
	

	/**
	 * Leaves all ten fields null, so callers fill them through the setters before converting.
	 */
	public SetTell() {

	}


	public String getOutLine() {
		return OutLine;
	}


	public void setOutLine(String outLine) {
		OutLine = outLine;
	}


	public String getLocalCode() {
		return LocalCode;
	}


	public void setLocalCode(String localCode) {
		LocalCode = localCode;
	}


	public String getIP1() {
		return IP1;
	}


	public void setIP1(String iP1) {
		IP1 = iP1;
	}


	public String getIP2() {
		return IP2;
	}


	public void setIP2(String iP2) {
		IP2 = iP2;
	}


	public String getKeyVoice() {
		return KeyVoice;
	}


	public void setKeyVoice(String keyVoice) {
		KeyVoice = keyVoice;
	}


	public String getLcdContract() {
		return LcdContract;
	}


	public void setLcdContract(String lcdContract) {
		LcdContract = lcdContract;
	}


	public String getRingNum() {
		return RingNum;
	}


	public void setRingNum(String ringNum) {
		RingNum = ringNum;
	}


	public String getVOLUME() {
		return VOLUME;
	}


	public void setVOLUME(String vOLUME) {
		VOLUME = vOLUME;
	}


	public String getCidFormat() {
		return CidFormat;
	}


	public void setCidFormat(String cidFormat) {
		CidFormat = cidFormat;
	}


	public String getSpkVoi() {
		return SpkVoi;
	}


	public void setSpkVoi(String spkVoi) {
		SpkVoi = spkVoi;
	}


	@Override
	public byte[] toBytes() {

		byte[] bytes = new byte[size()];

		// 冲数据开始复制
		int desPos = 0;
		int srcPos = 0;
		int length = 0;

		byte[] OutLineTo = new byte[OutLine.getBytes().length];
		// The number of bytes this field occupies in the output is the length of the array
		// StringToBytes returns.
		OutLineTo = CommonConvert.StringToBytes(OutLine);
		// desPos starts at 0 for the first field. Each later block adds the previous field's
		// length, so the fields sit back to back.
		desPos = 0 + length;
		srcPos = 0;
		length = OutLineTo.length;
		System.arraycopy(OutLineTo, srcPos, bytes, desPos, length);

		byte[] LocalCodeTo = new byte[LocalCode.getBytes().length];
		LocalCodeTo = CommonConvert.StringToBytes(LocalCode);
		desPos = desPos + length;
		srcPos = 0;
		length = LocalCodeTo.length;
		System.arraycopy(LocalCodeTo, srcPos, bytes, desPos, length);

		byte[] IP1To = new byte[IP1.getBytes().length];
		IP1To = CommonConvert.StringToBytes(IP1);
		desPos = desPos + length;
		srcPos = 0;
		length = IP1To.length;
		System.arraycopy(IP1To, srcPos, bytes, desPos, length);

		byte[] IP2To = new byte[IP2.getBytes().length];
		IP2To = CommonConvert.StringToBytes(IP2);
		desPos = desPos + length;
		srcPos = 0;
		length = IP2To.length;
		System.arraycopy(IP2To, srcPos, bytes, desPos, length);

		byte[] KeyVoiceTo = new byte[KeyVoice.getBytes().length];
		KeyVoiceTo = CommonConvert.StringToBytes(KeyVoice);
		desPos = desPos + length;
		srcPos = 0;
		length = KeyVoiceTo.length;
		System.arraycopy(KeyVoiceTo, srcPos, bytes, desPos, length);

		byte[] LcdContractTo = new byte[LcdContract.getBytes().length];
		LcdContractTo = CommonConvert.StringToBytes(LcdContract);
		desPos = desPos + length;
		srcPos = 0;
		length = LcdContractTo.length;
		System.arraycopy(LcdContractTo, srcPos, bytes, desPos, length);
		
		byte[] RingNumTo = new byte[RingNum.getBytes().length];
		RingNumTo = CommonConvert.StringToBytes(RingNum);
		desPos = desPos + length;
		srcPos = 0;
		length = RingNumTo.length;
		System.arraycopy(RingNumTo, srcPos, bytes, desPos, length);

		byte[] VOLUMETo = new byte[VOLUME.getBytes().length];
		VOLUMETo = CommonConvert.StringToBytes(VOLUME);
		desPos = desPos + length;
		srcPos = 0;
		length = VOLUMETo.length;
		System.arraycopy(VOLUMETo, srcPos, bytes, desPos, length);

		byte[] CidFormatTo = new byte[CidFormat.getBytes().length];
		CidFormatTo = CommonConvert.StringToBytes(CidFormat);
		desPos = desPos + length;
		srcPos = 0;
		length = CidFormatTo.length;
		System.arraycopy(CidFormatTo, srcPos, bytes, desPos, length);
		
		byte[] SpkVoiTo = new byte[SpkVoi.getBytes().length];
		SpkVoiTo = CommonConvert.StringToBytes(SpkVoi);
		desPos = desPos + length;
		srcPos = 0;
		length = SpkVoiTo.length;
		System.arraycopy(SpkVoiTo, srcPos, bytes, desPos, length);

		// #pragma align
		int align = 4;
		desPos = desPos + length;
		// If the fields end at offset 30, then 4 - 30 % 4 = 2, so zero bytes fill offsets 30 and
		// 31.
		if (desPos % align != 0) {
			byte[] alignTo = new byte[align - desPos % align];
			srcPos = 0;
			length = alignTo.length;
			System.arraycopy(alignTo, srcPos, bytes, desPos, length);
			desPos = desPos + length;
		}
		// 复制结束
		return bytes;
	}

	@Override
	public int size() {
		int reqSize=0;
		 // Counts characters with String.length(). For example, ten 3-character values give 30,
		 // which is rounded up to 32 below. If every value is empty the sum is 0, no padding is
		 // added and toBytes returns an empty array.
		 reqSize = 0 + OutLine.length() + LocalCode.length()
				+ IP1.length() + IP2.length() + KeyVoice.length()
				+ LcdContract.length() + RingNum.length() + VOLUME.length()
				+ CidFormat.length() + SpkVoi.length();
		if(reqSize%4!=0){
			reqSize+=4-reqSize%4;
		}
		

		return reqSize;
	}

	@Override
	public void toBean(byte[] bytes) {
		// 拆数据开始
		byte[] OutLineBytes = new byte[OutLine.getBytes().length];
		System.arraycopy(bytes, 0, OutLineBytes, 0, OutLineBytes.length);
		OutLine = CommonConvert.BytesToString(OutLineBytes);

		byte[] LocalCodeBytes = new byte[LocalCode.getBytes().length];
		// Offsets advance by a constant 4 per field whatever each field's length. This gives
		// LocalCode 4, IP1 8, IP2 12 and so on, up to SpkVoi at 36.
		int LocalCodeOff = 0 + 4;
		System.arraycopy(bytes, LocalCodeOff, LocalCodeBytes, 0,
				LocalCodeBytes.length);
		LocalCode = CommonConvert.BytesToString(LocalCodeBytes);

		byte[] IP1Bytes = new byte[IP1.getBytes().length];
		int IP1Off = LocalCodeOff + 4;
		System.arraycopy(bytes, IP1Off, IP1Bytes, 0, IP1Bytes.length);
		IP1 = CommonConvert.BytesToString(IP1Bytes);
		
		

		byte[] IP2Bytes = new byte[IP2.getBytes().length];
		int IP2Off = IP1Off + 4;
		System.arraycopy(bytes, IP2Off, IP2Bytes, 0, IP2Bytes.length);
		IP2 = CommonConvert.BytesToString(IP2Bytes);

		byte[] KeyVoiceBytes = new byte[KeyVoice.getBytes().length];
		int KeyVoiceOff = IP2Off + 4;
		System.arraycopy(bytes,KeyVoiceOff, KeyVoiceBytes, 0, KeyVoiceBytes.length);
		KeyVoice = CommonConvert.BytesToString(KeyVoiceBytes);

		byte[] LcdContractBytes = new byte[LcdContract.getBytes().length];
		int LcdContractOff = KeyVoiceOff + 4;
		System.arraycopy(bytes, LcdContractOff, LcdContractBytes, 0,
				LcdContractBytes.length);
		LcdContract = CommonConvert.BytesToString(LcdContractBytes);
		
        // RingNum is read from offset 24, six steps of 4 past OutLine.
        byte[] RingNumBytes = new byte[RingNum.getBytes().length];
        int RingNumOff = LcdContractOff + 4;
		System.arraycopy(bytes, RingNumOff, RingNumBytes, 0,RingNumBytes.length);
		RingNum = CommonConvert.BytesToString(RingNumBytes);
		
		byte[] VOLUMEBytes = new byte[VOLUME.getBytes().length];
		int VOLUMEOff = RingNumOff + 4;
		System.arraycopy(bytes, VOLUMEOff, VOLUMEBytes, 0, VOLUMEBytes.length);
		VOLUME = CommonConvert.BytesToString(VOLUMEBytes);

		byte[] CidFormatBytes = new byte[CidFormat.getBytes().length];
		int CidFormatOff = VOLUMEOff + 4;
		System.arraycopy(bytes, CidFormatOff, CidFormatBytes, 0,CidFormatBytes.length);
		CidFormat = CommonConvert.BytesToString(CidFormatBytes);
		
		byte[] SpkVoiBytes = new byte[SpkVoi.getBytes().length];
		// SpkVoi is read from offset 36, so the input must hold at least 36 plus SpkVoi's current
		// byte count. Otherwise System.arraycopy throws, with the earlier fields already replaced.
		int SpkVoiOff = CidFormatOff + 4;
		System.arraycopy(bytes, SpkVoiOff, SpkVoiBytes, 0,SpkVoiBytes.length);
		SpkVoi= CommonConvert.BytesToString(SpkVoiBytes);
		

		// 拆数据结束
	}

}
