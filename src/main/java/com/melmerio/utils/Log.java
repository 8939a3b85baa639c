/*
 * Writes timestamped text lines to a per-day file under LOG_PATH and to the Android log, and
 * clears out old day files. The byte-array, Throwable and hex overloads all turn their input into
 * a String and pass it to writeLog(String), which names the file from LOG_FILE_TITLE plus today's
 * date. logFlag gates every write. delFlag lets delBeforeLog start its background cleanup until
 * one pass completes, and getDaySub supplies the day gap that cleanup compares against 30.
 */
package com.melmerio.utils;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  日志文件操作类
 */

public class Log {
	
	public static final String LOG_FILE_TITLE = "Debug";
	public static String LOG_PATH= "/mnt/sdcard/mispos/log";
	public static boolean delFlag=true;
	public static boolean logFlag = true;
	
	public static String getLOG_PATH() {
		return LOG_PATH;
	}
	public static void setLOG_PATH(String path) {
		LOG_PATH = path;
	}
	public static boolean isLogFlag() {
		return logFlag;
	}
	public static void setLogFlag(boolean flag) {
		logFlag = flag;
	}
	public static void ByteLog(String msg, Throwable tr, String sname, int nlevel, int TYPE){
	}
	
	/**
	 * 输出日志参数为byte[]
	 * @param buff
	 */
	public static void writeLog(byte[] buff){
		writeLog(CommonConvert.BytesToString(buff));
	}
	
	/**
	 * 输出错误日志
	 * @param tr
	 */
	public static void writeLog(Throwable tr){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The stack trace is rendered into the in-memory writer so it reaches the log file as one
		// message.
		tr.printStackTrace(pw);
		writeLog(sw.toString());
	}
	
	/**
	 * 输出日志参数为String
	 * @param msg
	 */
	public static void writeLog(String msg){
		if(logFlag){
			//文件名
			String sname = LOG_FILE_TITLE + new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(
					new Date(System.currentTimeMillis()));
			// Each line starts with a bracketed timestamp and ends with CRLF, while the date in
			// sname moves output to a new file each day.
			String logstr = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS", Locale.CHINESE).format(
					new Date(System.currentTimeMillis()))+"]"+msg + "\r\n";
			android.util.Log.i("INFO", logstr);
			try {
				File file_path = new File(LOG_PATH);
				if (!file_path.exists()) {
					file_path.mkdirs();
				}
				File file_name = new File(LOG_PATH+"/" +sname );
				if (!file_name.exists()) {
					file_name.createNewFile();
				}
				
				RandomAccessFile os = new RandomAccessFile(file_name, "rw");
				// Seeking to the current length turns each write into an append, so earlier lines
				// of the same day stay intact.
				os.seek(file_name.length());
				os.write(CommonConvert.StringToBytes(logstr));
				os.close();
				}catch(Exception e){
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 16进制输出数据
	 * @param obj
	 */
	public static void print(byte[] obj){
		String ds = "";
		writeLog("输出数据:");
		writeLog(CommonConvert.bytes2HexString(obj));
		for(int i=0; i<obj.length; i++){
			if(i%16 == 0){
				ds = "";
				System.out.println("");
			}
			@SuppressWarnings("unused")
			String ss = new String();
			// A negative byte widens to a negative int, so 0x80 gives FFFFFF80 and substring(6)
			// keeps the last two digits. A small value such as 0x0A gives A and is padded to 0A.
			ss = Integer.toHexString(obj[i]).toUpperCase();
			if(ss.length()>3){
				System.out.print(ss.substring(6));
				ds = ds+ss.substring(6);
			}else{
				if(ss.length()<2){
					System.out.print("0" + ss);
					ds = ds+"0"+ss;
				}else{
					System.out.print(ss);
					ds = ds+ss;
				}
			}
			ds = ds+" ";
			System.out.print(" ");
		}
	}
	
	/**
	 * 补充:清除超过30天的日志文件
	 */
	public static void delBeforeLog(){
		if(delFlag){
			new Thread(){
				public void run() {
					try{
					writeLog("delete log start");
					String now_date = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(
							new Date(System.currentTimeMillis()));
					String log_date = "";
					File del_file = null;
					File[] binfiles = new File(LOG_PATH).listFiles();
					if (binfiles != null) {
						for (File binfile : binfiles) {
							String path_name = binfile.getAbsolutePath();
							log_date = path_name.substring(path_name.lastIndexOf("/")+1);
							if(log_date.indexOf(LOG_FILE_TITLE)==0){
								// The eight characters after the title are read as the file's
								// date. Files without the title prefix are left alone.
								log_date = log_date.substring(LOG_FILE_TITLE.length(),LOG_FILE_TITLE.length()+8);				
								// Only a gap above 30 deletes a file: one 31 days old is removed,
								// one 30 days old stays.
								if(getDaySub(log_date,now_date)>30){
									del_file = binfile;
									del_file.delete();
								}
							}
						}
					}
					// Cleared only after a pass finishes without an exception, so later calls
					// start no new thread. A failed pass leaves the flag set for another try.
					delFlag=false;
					writeLog("delete log end");
					}catch(Exception e){
					}
				}
			}.start();
		}
	}
	/**
	 * 补充:比较两个时间的差距（相隔天数）
	 * @param date1
	 * @param date2
	 * @return
	 */
	private static long getDaySub(String date1,String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Long day1=(long) 0;
		try {
			java.util.Date ds1=sdf.parse(date1);
			java.util.Date ds2=sdf.parse(date2);
			// The millisecond difference is divided by 86,400,000 to get whole days. If either
			// string fails to parse, the result stays 0, so cleanup keeps that file.
			day1 = (ds2.getTime() - ds1.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(day1);
		
	}
}
