/*
 * 24-byte update-table record: a 20-byte file name and then a 4-byte flag.
 */
package com.melmerio.utils;

class TMSINFOUPFILESTR {
	byte[] FileName = new byte[20];//文件名
	int IsUpdateDoen;//是否更新
	
	public static final int StructSize = 24;//20+4
}
