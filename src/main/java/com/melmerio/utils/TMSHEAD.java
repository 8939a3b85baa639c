/*
 * Decoded TmsHead: 2808 bytes = a 4-byte count + 100 × 28-byte entries + a 4-byte check value.
 */
package com.melmerio.utils;

/**
 * TMS 返回的数据定义，此文件存与POS  TmsHead.bin 中，记录各个bin的信息。如Bin的个数，名称，长度，升级的位置
 */

class TMSHEAD {
	public static final int StructSize=2808;
	public int BinfileNum=0;//bin的个数
	public TMSBINFILE[] BinFile=new TMSBINFILE[100];//记录每个bin的信息
	public int CrcFlag=0;//校验值
	
	public TMSHEAD(){
	BinfileNum=0;
	for(int i=0;i<100;i++){
		BinFile[i]= new TMSBINFILE();
	}
	CrcFlag=0;	
	}
}
