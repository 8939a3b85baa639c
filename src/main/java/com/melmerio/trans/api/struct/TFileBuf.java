/*
 * Packs a file buffer's state into one byte array in field order: rwOff, bufOffInFile and
 * bytesInBuf as ints from CommonConvert.intToBytes, then the 33-byte fname, the modifiedFlag byte
 * and the 8192-byte buf, followed by zero padding to a multiple of 4. With the default arrays the
 * total is 12 + 33 + 1 + 8192 = 8238, padded by 2 to 8240. toBean reads the fields back at the
 * same offsets and replaces fname and buf with new arrays of the lengths held before the call.
 * Arrays passed to the setters therefore change both the layout and how much is read.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class TFileBuf implements StructInterface {

	private int rwOff = 0;


	private int bufOffInFile = 0;


	private int bytesInBuf = 0;


	/**
	 * Serialised in full. Its length fixes where modifiedFlag and buf begin.
	 */
	private byte[] fname = new byte[33];
	

	private byte modifiedFlag = 0;
	

	/**
	 * All 8192 bytes are copied by toBytes, whatever the value of bytesInBuf.
	 */
	private byte buf[] = new byte[8192];//8*1024


	public int getRwOff() {
		return rwOff;
	}


	public void setRwOff(int rwOff) {
		this.rwOff = rwOff;
	}


	public int getBufOffInFile() {
		return bufOffInFile;
	}


	public void setBufOffInFile(int bufOffInFile) {
		this.bufOffInFile = bufOffInFile;
	}


	public int getBytesInBuf() {
		return bytesInBuf;
	}


	public void setBytesInBuf(int bytesInBuf) {
		this.bytesInBuf = bytesInBuf;
	}


	public byte[] getFname() {
		return fname;
	}


	public void setFname(byte[] fname) {
		this.fname = fname;
	}


	public byte getModifiedFlag() {
		return modifiedFlag;
	}


	public void setModifiedFlag(byte modifiedFlag) {
		this.modifiedFlag = modifiedFlag;
	}


	public byte[] getBuf() {
		return buf;
	}


	public void setBuf(byte[] buf) {
		this.buf = buf;
	}


	@Override
	public byte[] toBytes() {
		byte[] bytes=new byte[size()];
		
		//冲数据开始复制
		int desPos=0;
		int srcPos=0;
		int length=0;
		
		byte[] rwOffTo=CommonConvert.intToBytes(this.rwOff);
		desPos=0+length;
		srcPos=0;
		length=rwOffTo.length;
		System.arraycopy(rwOffTo, srcPos, bytes, desPos, length);
		
		byte[] bufOffInFileTo=CommonConvert.intToBytes(this.bufOffInFile);
		desPos=desPos+length;
		srcPos=0;
		length=bufOffInFileTo.length;
		System.arraycopy(bufOffInFileTo, srcPos, bytes, desPos, length);

		byte[] bytesInBufTo=CommonConvert.intToBytes(this.bytesInBuf);
		desPos=desPos+length;
		srcPos=0;
		length=bytesInBufTo.length;
		System.arraycopy(bytesInBufTo, srcPos, bytes, desPos, length);
		
		byte[] fnameTo=new byte[fname.length];
		desPos=desPos+length;
		srcPos=0;
		length=fname.length;
		// fname is copied at offset 12, right after the three four-byte ints.
		System.arraycopy(this.fname, srcPos, bytes, desPos, length);
		
		byte[] modifiedFlagTo=new byte[]{modifiedFlag};
		desPos=desPos+length;
		srcPos=0;
		length=modifiedFlagTo.length;
		System.arraycopy(modifiedFlagTo, srcPos, bytes, desPos, length);
		
		byte[] bufTo=new byte[buf.length];
		desPos=desPos+length;
		srcPos=0;
		length=buf.length;
		// With the default fname, buf starts at offset 12 + 33 + 1 = 46.
		System.arraycopy(buf, srcPos, bytes, desPos, length);
		
		//#pragma align
		int align=4;
		desPos=desPos+length;
		// The padding depends on the fname and buf lengths. With a 32-byte fname the total would
		// be 8237, and 8237 % 4 = 1 would call for 3 pad bytes.
		if(desPos%align!=0){
			byte[] alignTo=new byte[align-desPos%align];
			srcPos=0;
			length=alignTo.length;
			System.arraycopy(alignTo, srcPos, bytes, desPos, length);
			desPos=desPos+length;
		}
		//复制结束
		return bytes;
	}
	

	@Override
	public int size() {
		int size=0;
		// 12 is three 4-byte ints and 1 is modifiedFlag. The ints are counted as 4 bytes each,
		// matching the four-byte reads in toBean.
		size+= 12+fname.length+1+ this.buf.length;
			if(size%4!=0){
				size+=4-size%4;
			}
		return size;
	}

	@Override
	public void toBean(byte[] bytes) {
				
		// Each int is rebuilt from four bytes with CommonConvert.bytesToInt, at offsets 0, 4 and
		// 8.
		byte[] rwOffBytes =new byte[4];
		System.arraycopy(bytes, 0, rwOffBytes, 0, rwOffBytes.length);
		this.rwOff=CommonConvert.bytesToInt(rwOffBytes);
		
		byte[] bufOffInFileBytes =new byte[4];
		int bufOffInFileOff = 0 + rwOffBytes.length;
		System.arraycopy(bytes, bufOffInFileOff, bufOffInFileBytes, 0, bufOffInFileBytes.length);
		this.bufOffInFile=CommonConvert.bytesToInt(bufOffInFileBytes);
		
		byte[] bytesInBufBytes =new byte[4];
		int bytesInBufOff = bufOffInFileOff + bufOffInFileBytes.length;
		System.arraycopy(bytes, bytesInBufOff, bytesInBufBytes, 0, bytesInBufBytes.length);
		this.bytesInBuf=CommonConvert.bytesToInt(bytesInBufBytes);
		
		byte[] fnameBytes =new byte[fname.length];
		int fnameOff = bytesInBufOff + bytesInBufBytes.length;
		System.arraycopy(bytes, fnameOff, fnameBytes, 0, fnameBytes.length);
		this.fname=fnameBytes;
		
		byte[] modifiedFlagBytes =new byte[1];
		int modifiedFlagOff = fnameOff + fnameBytes.length;
		System.arraycopy(bytes, modifiedFlagOff, modifiedFlagBytes, 0, modifiedFlagBytes.length);
		this.modifiedFlag=modifiedFlagBytes[0];
		
		byte[] bufBytes =new byte[buf.length];
		int bufOff = modifiedFlagOff + modifiedFlagBytes.length;
		// The input must hold at least bufOff plus buf's current length, 8238 bytes with the
		// defaults. A shorter array makes System.arraycopy throw after the earlier fields are
		// already set.
		System.arraycopy(bytes, bufOff, bufBytes, 0, bufBytes.length);
		this.buf=bufBytes;

	}

}
