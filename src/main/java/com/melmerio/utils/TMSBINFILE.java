/*
 * Fixed 28-byte TmsHead entry: a 20-byte name, a length and a type.
 */
package com.melmerio.utils;

class TMSBINFILE {
	public static final int StructSize=28;//20+4+4
	public byte[] BinFileName=new byte[20];//文件名
	public int BinFileLen=0;//文件长度
	public int BinFileType=0;//升级时载入POS的位置
}
