/*
 * Drives a USB serial adapter through one static CH34xUARTDriver shared by every caller.
 * initUartDriver must run first, since the other methods use driver with no null check;
 * OpenUartPort then sets up the port, SendDatas and RecvDatas move bytes, and CloseUartPort
 * releases it and restores baude to 38400.
 */
package com.melmerio.trans.api;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.util.Log;

import cn.wch.ch34xuartdriver.CH34xUARTDriver;

public class UartOper extends Application {
	private static final String TAG = "UartOper";
	private static final String  ACTION_USB_PERMISSION = "cn.wch.wchusbdriver.USB_PERMISSION";
	private static boolean isOpen;
	public static CH34xUARTDriver driver;
	private static Context context;
	public static int baude = 38400;
	
	public static void initUartDriver(Context c) {
	     context = c;
	     driver = new CH34xUARTDriver(
	     (UsbManager) context.getSystemService(Context.USB_SERVICE), context, ACTION_USB_PERMISSION);
	}
	    
	/*
	 * 打开驱动设备
	 * */
	public static int OpenUartPort(int baudRate,int byteSize,int stopBits,int parity,int flowControl){
		 // Any earlier session is closed first; on the 1 and 2 failure returns that close is not
		 // undone and isOpen is left as it was.
		 driver.CloseDevice();
	    if (!driver.ResumeUsbList()) {
	    	Log.i(TAG, "设备未连接");
	    	return 1;
	    }
	    else {
	        if (!driver.UartInit()) {//对串口设备进行初始化操作
	        	Log.i(TAG, "设备初始化失败");
	        	return 2;
	        }
	        
	        // The byte-sized settings are narrowed from int, so values outside -128..127 wrap;
	        // baudRate goes through as an int.
	        driver.SetConfig(baudRate, (byte)byteSize, (byte)stopBits, (byte)parity, (byte)flowControl);//配置串口波特率，函数说明可参照编程手册
	        isOpen = true;
        }
        Log.i(TAG, "OpenUartPort");
	    return 0;
	}
	 
	/*
	 * 关闭驱动设备
	 * */
	public static int CloseUartPort(){
		Log.i(TAG, "CloseUartPort");
	    driver.CloseDevice();
	    isOpen = false;
	    baude = 38400;
	    return 0;
	}
	 
	/**
	 * send datas
	 * @param datas
	 * @param length
	 * @return 0 sussess other err;
	 */
	public static int SendDatas(byte[] datas,int length){
	    int size = driver.WriteData(datas, length);
	    // A short write, with fewer than length bytes sent, is reported as -1 with no retry.
	    if (size != length) {
	    	return -1;
	    }
	    
	    return 0;
	}
	 
	/**
	 * receive datas
	 * @param buf
	 * @param size
	 * @param timeoutMs
	 * @return number of bytes read, 0 on timeout
	 */
	public static int RecvDatas(byte[] buf,int size,int timeoutMs){
		if (buf == null) return 0;
		if (size <= 0) return 0;
		int iTime = SystemApi.TimerSet_Api();
		// Polls ReadData until the timer check turns non-zero and returns the first positive
		// count, which may be fewer than size bytes; 0 means nothing arrived in time.
		while (SystemApi.TimerCheck_Api(iTime, timeoutMs) == 0) {
			int len = driver.ReadData(buf, size);
				if(len > 0){
					return len;
				}
			continue;
		}
	
		return 0;
	}

}
