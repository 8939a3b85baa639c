/*
 * Serves log requests for this app. A JSON request file named after the package is read from the
 * log directory and dispatched by its type field. Type "F" replies with a JSON listing of a
 * directory. Type "L" zips a path into the log directory on a new thread and replies with the
 * zip's path. initFileLogBroard must run first: it sets the shared static context and package,
 * registers the receiver and handles any pending request. A later broadcast naming this package
 * repeats that handling.
 */
package com.melmerio.trans.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.melmerio.trans.api.jni.C;
import com.melmerio.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用于提供上载日志的功能
 */
class FileSer {
	static final String TAG = "FileSer";
	static private final String ACTION = "com.melmerio.ota.app.log";
	static private final String ACTION_DOWN = "com.melmerio.ota.app.done";
	static private final String CMD_TYPE = "type";
	static private final String CMD_ID = "id";
	static private final String CMD_BODY = "body";
	static private final String CMD_PKG = "pkg";
	static private final String PATH_LOG = "/storage/sdcard0/log";
	static private Context mContext;
	static private String mParamPath = "";
	static private String mPkg = "";
	static private final boolean SUPPORT = true;

	/**
	 * The receiver is registered on the application context, and exitFileLog unregisters that same
	 * static receiver.
	 */
	public static void initFileLogBroard(Context c, String paramPath) {
		mContext = c.getApplicationContext();
		mPkg = mContext.getPackageName();
		mParamPath = paramPath;
		IntentFilter iF = new IntentFilter(ACTION);
		mContext.registerReceiver(mBroard, iF);
		firstRun();
	}

	/**
	 * mContext is null until initFileLogBroard has run, so calling this earlier throws.
	 */
	public static void exitFileLog(){
		mContext.unregisterReceiver(mBroard);
	}
	
	private static void firstRun() {
		try {
			File dir = new File(PATH_LOG);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request file is "<package>.req.bin"; a reported size of 0 means there is nothing to
		// handle.
		String path = PATH_LOG + File.separator + mPkg + ".req.bin";
		int fileLen = FileApi.GetFileSize_Api(path);
		if (fileLen == 0) {
			return;
		}
		byte[] buf = new byte[fileLen];
		byte[] lenByte = new byte[4];
		C.int2lArry(lenByte, fileLen);
		int res = FileApi.ReadFile_Api(path, buf, 0, lenByte);
		// The file is deleted before the read result is checked, so a failed or malformed request
		// is consumed and never retried.
		FileApi.DelFile_Api(path);
		if (res != 0) {
			return;
		}
		int resLen = C.lArry2int(lenByte);
		// Continues only when the length written back into lenByte equals the file size.
		if(resLen != fileLen){
			return;
		}
		String s = new String(buf);
		JSONObject data = null;
		try {
			data = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// A missing type or id becomes an empty string, and a missing body stays null. Any type
		// other than "F" or "L" is ignored.
		String type = "";
		try {
			type = data.getString(CMD_TYPE);
		} catch (JSONException e) {
		}
		String id = "";
		try {
			id = data.getString(CMD_ID);
		} catch (JSONException e) {
		}
		String body = null;
		try {
			body = data.getString(CMD_BODY);
		} catch (JSONException e) {
		}
		if (type.contentEquals("F")) {
			getFileList(body, id);
		} else if (type.contentEquals("L")) {
			zipFile(body, id);
		}
	}

	private static BroadcastReceiver mBroard = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast only triggers a re-read; the request itself always comes from the
			// file.
			String pkg = intent.getStringExtra(CMD_PKG);
			if (pkg == null) {
				return;
			}
			if (!pkg.contentEquals(mPkg)) {
				return;
			}
			firstRun();

		}
	};

	/**
	 * A null or empty path maps to the parent of getFilesDir, and a relative one is resolved under
	 * it. The canonical prefix check adds a trailing separator on both sides, so with base
	 * "/data/data/pkg", "../x" and "/data/data/pkg2" both return "".
	 */
	static String changePath(String source) {
		File app = mContext.getApplicationContext().getFilesDir();
		String defPath = app.getParent();
		if (source == null || source.length() == 0) {
			source = defPath;
		} else {
			if (!source.startsWith("/")) {
				source = defPath + File.separator + source;
			}
		}
		try {
			if (!(new File(source).getCanonicalPath() + File.separator).startsWith(new File(defPath).getCanonicalPath() + File.separator)) {
				return "";
			}
		} catch (IOException e) {
			return "";
		}
		return source;
	}

	// F 文件列表
	static void getFileList(String source, String id) {
		// A rejected path becomes "", and new File("") does not exist, so no reply is sent.
		source = changePath(source);
		File f = new File(source);
		if (!f.exists()) {
			return;
		}
		if (f.isFile()) {
			return;
		}
		File[] files = f.listFiles();
		if (files == null) {
			return;
		}
		JSONArray array = new JSONArray();
		JSONObject obj;
		try {
			for (int i = 0; i < files.length; i++) {
				obj = new JSONObject();
				File ff = files[i];
				// Each entry gives the absolute path, the modification time in epoch milliseconds
				// and the size, all as strings. fileFlag is "1" for files and "0" otherwise.
				obj.put("fileName", ff.getAbsolutePath());
				obj.put("fileTimes", "" + ff.lastModified());
				obj.put("length", "" + ff.length());
				if (ff.isFile()) {
					obj.put("fileFlag", "1");
				} else {
					obj.put("fileFlag", "0");
				}
				array.put(obj);
			}
			snedDownIntent("F", id, array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// L 打包日志
	static void zipFile(final  String source, final String cmdId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String oldPath = changePath(source);
				ArrayList<File> file = new ArrayList<File>();
				File oldFile = new File(oldPath);
				if (!oldFile.exists()) {
					Log.e(TAG, "source = " + source + " ,文件不存在");
					return;
				}
				file.add(oldFile);
				// 以当前时间作为文件名称
				String time;
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				time = sdf.format(date);
				// The name joins the device serial, a yyyyMMddHHmmss timestamp and the package.
				String dest = PATH_LOG + File.separator + 
						SystemApi.ReadPosSn() + "_" + time + "_" + mPkg + ".zip";
				File newFile = new File(dest);
				if (newFile.exists() && !newFile.mkdirs()) {
					Log.e(TAG, "dest = " + dest + " ,mkdir failed");
					return;
				}
				try {
					ZipUtils.zipFiles(file, newFile, "for ota log");
					ZipUtils.getEntriesNames(newFile);
					snedDownIntent("L", cmdId, dest);
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the partial zip is deleted and no reply is broadcast.
					FileApi.DelFile_Api(dest);
				}

			}
		}).start();

	}

	/**
	 * Replies carry type, id, body and the package, and are skipped while no context is set.
	 */
	private static void snedDownIntent(String s1, String s2, String s3) {
		Intent i = new Intent();
		i.putExtra(CMD_TYPE, s1);
		i.putExtra(CMD_ID, s2);
		i.putExtra(CMD_BODY, s3);
		i.putExtra(CMD_PKG, mPkg);
		i.setAction(ACTION_DOWN);
		if (mContext != null) {
			mContext.sendBroadcast(i);
		}
	}

}
