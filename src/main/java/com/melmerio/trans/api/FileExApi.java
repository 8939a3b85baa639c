/*
 * Forwards each file operation straight to a matching JFun native call, passing names as
 * NUL-terminated byte arrays from CommonConvert.StringToBytes without an encoding argument. Unlike
 * FileApi, names here are not mapped by ChangDir, and every return code comes from the native
 * side.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.CommonConvert;

// 文件扩展接口
public class FileExApi {	
	// 文件重命名
	public static int ReNameFileEx_Api(String oldName, String newName){
		// Java string concatenation turns a null name into the text "null" before the terminator
		// is added.
		return JFun.ReNameFileEx_jni(CommonConvert.StringToBytes(oldName+"\0"), CommonConvert.StringToBytes(newName+"\0"));
	}
	
	// 读文件
    public static int ReadFileEx_Api(String filename, byte[] data, int offset, byte[] length){
		return JFun.ReadFileEx_jni(CommonConvert.StringToBytes(filename+"\0"), data,offset, length);
	}
	
	// 写文件
    public static int WriteFileEx_Api(String filename, byte[] data, int offset, int length){
		return JFun.WriteFileEx_jni(CommonConvert.StringToBytes(filename+"\0"), data,offset, length);
	}
	
	// 得到文件大小
    public static int GetFileSizeEx_Api(String filename){
		return JFun.GetFileSizeEx_jni(CommonConvert.StringToBytes(filename+"\0"));	
	}
	
	// 删除文件
	public static int DelFileEx_Api(String filename){
		return JFun.DelFileEx_jni(CommonConvert.StringToBytes(filename+"\0"));
	}
	
	// 保存整个文件
    public static int SaveWholeFileEx_Api(String filename, byte[] data, int length){
		return JFun.SaveWholeFileEx_jni(CommonConvert.StringToBytes(filename+"\0"), data,length);
	}
}
