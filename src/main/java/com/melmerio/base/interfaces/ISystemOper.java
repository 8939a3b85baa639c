/*
 * Callback reporting an update result given a file name and length.
 */
package com.melmerio.base.interfaces;

/**
 * 类功能描述：系统操作 接口
 */
public interface ISystemOper {
	
	public void updateAndroidResult(String FileName,int FileLen);
}
