/*
 * Maps drive-style and relative paths onto the app directory or an external card, then runs file
 * read, write, rename, delete and size calls that report status as small integer codes instead of
 * throwing. The rename, read, write, size, delete and profile calls first pass their path through
 * ChangDir, so callers may write forms such as "C:/x" or "x". A second group parses INI-style
 * profile files in GBK into the shared iniFile map under the FileApi.class lock. In that group,
 * load fills the cache, setValue or changeSection edits it, and write saves the file through
 * SaveWholeFile_Api and then clears the cache.
 */
package com.melmerio.trans.api;

import android.os.Environment;
import android.util.Log;

import com.melmerio.trans.api.constants.GlobalConstants;
import com.melmerio.trans.api.jni.C;
import com.melmerio.trans.api.jni.JFun;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileApi {
	/****************文件***************/
	private static String iniPath;
	/**
	 * Cache of the profile named by iniPath, mapping each section name to its key/value map;
	 * values read from disk are Strings. It is null until load runs, and write resets it to null.
	 */
	private static Map<String,Map<String,Object>> iniFile;
	/**
	 * Base for the "S:" drive. The static block sets it to the last extSdCard mount found, and it
	 * stays null when none is found.
	 */
	private static String gSdPath = null;
	/**
	 * Base for the "C:" drive, fixed once at class initialization.
	 */
	private static String gCurPath = getInnerSDCardPath();
	/**
	 * Only FileCRC32 uses this encoding, to turn the file name into bytes for the native call.
	 */
	private static String FileNameEncoding = "UTF-8";
     	
     	 //得到内存路径 
	private static String getInnerSDCardPath() { 		
		return GlobalConstants.CurAppDir; 
	} 
	
    	//得到外置SDCard路径 
	private static List<String> getExtSDCardPath() { 
		 // Runs the shell "mount" command and keeps the second space-separated field of each line
		 // that mentions extSdCard, but only when that field is an existing directory. Any
		 // exception returns whatever was collected so far, possibly an empty list.
		 List<String> lResult = new ArrayList<String>(); 
		 try { 			
			 Runtime rt = Runtime.getRuntime(); 
			 Process proc = rt.exec("mount"); 
			 InputStream is = proc.getInputStream(); 
			 InputStreamReader isr = new InputStreamReader(is);
			 BufferedReader br = new BufferedReader(isr); 
			 String line;
			 while ((line = br.readLine()) != null) { 
				  if (line.contains("extSdCard")) { 
					   String []arr = line.split(" "); 					   
					   String path = arr[1]; 					   
					   File file = new File(path); 					   
					   if (file.isDirectory()) {
						    lResult.add(path); 
					   } 
				  } 
			 } 
			 isr.close();
		 } catch (Exception e) {
			  return lResult;
		 }
		return lResult;
	} 

	static {
		// The loop leaves gSdPath at the last entry, so with several cards only the final one is
		// reachable as "S:".
		List<String> lResult = getExtSDCardPath();
		for ( String s : lResult) {
			gSdPath = s;
		}
		iniFile = null;
		iniPath = null;
	}
	
	//得到当前路径 
	public static String getAppPath() { 
	  // All three path getters return the same GlobalConstants.CurAppDir.
	  return GlobalConstants.CurAppDir;
	} 
	public static String getAppDataPath() { 
      return GlobalConstants.CurAppDir;
	} 
	public static String getPublicPath() { 
		return GlobalConstants.CurAppDir;
	} 
	public static String getFileNameEncoding() {
		return FileNameEncoding;
	}
	public static void setFileNameEncoding(String fileNameEncoding) {
		FileNameEncoding = fileNameEncoding;
	}
	
	
	/**
	 * Normalizes a caller path: it trims the path and turns backslashes into '/'. Then "S:" maps
	 * onto gSdPath and "C:" onto gCurPath, relative names go under getAppDataPath, and names
	 * starting with '/' pass unchanged. Null input, the "U:" drive, any other drive letter, or
	 * "S:" with no card found all give null. For example "C:\logs\a.txt" becomes gCurPath +
	 * "/logs/a.txt", and "C:a.txt" gets a separator inserted to give gCurPath + "/a.txt". A name
	 * shorter than two characters makes charAt(1) throw.
	 */
	private static String ChangDir(String filename) 
	{	
		int filenameNameLen;
		String ext_state = Environment.getExternalStorageState();
		ext_state.equals(Environment.MEDIA_MOUNTED);
		File sdCardDir = Environment.getExternalStorageDirectory();
		String sdpath = sdCardDir.getPath() ;
			
		if (filename == null)
		{
			return null;
		}	
		filename = filename.trim();
		filename = filename.replace('\\', '/');

		filenameNameLen = filename.length();
		if (filename.charAt(1) == ':') {
			char drive = filename.charAt(0);

			if (drive == 'u' || drive == 'U' || drive == 's' || drive == 'S') {
				if (drive == 'u' || drive == 'U') {
					return null;
				}
				String tmpstr = filename;
				filename = gSdPath;
				if (filename == null) {
					return null;
				}
				if (tmpstr.charAt(2) != '/') {
					filename += "/";
				}
				// substring(2) keeps everything after the colon, including a leading '/' when
				// present, so exactly one separator joins base and rest.
				filename += tmpstr.substring(2, filenameNameLen);
			} else if (drive == 'c' || drive == 'C') {
				String tmpstr = filename;
				filename = gCurPath;
				if (tmpstr.charAt(2) != '/') {
					filename += File.separator;
				}

				filename += tmpstr.substring(2, tmpstr.length());
			} else {
				return null;
			}
		} else {
			// 相对路径放在应用数据目录下
			if (filename.charAt(0) != '/') {
				filename = getAppDataPath() + File.separator + filename;
			}
		}

		return filename;
	}
	
	/**
	 * Any exception, such as one from a null path, is logged and treated as "does not exist".
	 */
	private static boolean fileIsExists(String path)
	{
		try{
			
			File f=new File(path);
			if(!f.exists())
			{
				return false;
			}
			return true;
			
		}catch (Exception e) {
			Log.e("123456", e.toString());
			return false;
		}

	}

	//文件重命名
	public static int ReNameFile_Api(String oldName,String newName)
	{
		// Returns 1 for a null name and 2 if either name cannot be mapped. It returns 3 if the
		// source is missing or the target already exists, 4 when renameTo fails, 10 on an
		// exception, and 0 once renamed.
		if (oldName == null || newName == null)
		{
			return 1;
		}
		try{
			oldName = ChangDir(oldName);
			newName = ChangDir(newName);
			if (oldName == null || newName == null)
			{
				return 2;
			}
			if (fileIsExists(oldName) == false
					|| fileIsExists(newName) != false)
			{
				return 3;
			}
			File mFile=new File(oldName);
			Boolean mState=mFile.renameTo(new File(newName));
			if (mState == false)
			{
				return 4;
			}
			return 0;

		}catch (Exception e) {
			com.melmerio.utils.Log.writeLog(e);
			return 10;
		}

	}

	//读取数据
	public static int ReadFile_Api(String filename, byte[] data, int offset, byte[] length)
	{
		// Returns 1 for a null or unmappable name, a negative offset or any exception; 3 when the
		// file is missing; 2 when offset is at or past the end; and 0 on success. length is
		// in/out: it is read with C.lArry2int as the requested count and, on success, overwritten
		// through C.int2lArry with the count actually read.
		if (filename == null)
		{
			return 1;
		}
		try{
			RandomAccessFile mFileAcess;
			filename = ChangDir(filename);
			if (filename == null)
			{
				return 1;
			}
			if (fileIsExists(filename) == false)
			{
				return 3;
			}
			if (offset < 0)
			{
				return 1;
			}

			File mFile=new File(filename);
			mFileAcess = new RandomAccessFile(mFile,"r");
			if (offset >= mFileAcess.length())
			{
				return 2;
			}
			int len = C.lArry2int(length);
			// Clamps the request to the bytes left after offset. With a 100-byte file, offset 90
			// and a request of 20, 110 >= 100, so len becomes 10. data must hold len bytes from
			// index 0, or the read throws and 1 is returned.
			if (len + offset >= mFileAcess.length())
			{
				len = (int)mFileAcess.length() - offset;
			}
			mFileAcess.seek(offset);
			int rlen = mFileAcess.read(data, 0, len);
			mFileAcess.close();
			C.int2lArry(length, rlen);
			return 0;

		}catch (Exception mErr) {
			com.melmerio.utils.Log.writeLog(mErr);
			return 1;
		}

	}

	//写数据
	public static int WriteFile_Api(String filename, byte[] data, int offset, int length)
	{
		if (filename == null)
		{
			return 1;
		}
		try{
			RandomAccessFile mFileAcess;
			filename = ChangDir(filename);
			if (filename == null)
			{
				return 1;
			}
			// A non-positive length returns 0 before the file is created or opened.
			if (length <= 0)
			{
				return 0;
			}
			// Creates missing parent directories and an empty file first, so the "rw" open and the
			// offset check work on a real file.
			CreateAppFolder(filename);
			File mFile=new File(filename);
			mFileAcess = new RandomAccessFile(mFile,"rw");
			// The offset may equal the current length, which appends. A negative offset or one
			// past the end returns 2 without writing, even though the file may just have been
			// created empty.
			if (offset < 0 || offset > mFileAcess.length())
			{
				mFileAcess.close();
				return 2;
			}
			mFileAcess.seek(offset);
			mFileAcess.write(data, 0, length);
			// Syncing before close forces the bytes onto the storage device before 0 is returned.
			mFileAcess.getFD().sync();
			mFileAcess.close();
			return 0;
		}catch (Exception mErr) {
			com.melmerio.utils.Log.writeLog(mErr);
			return 1;
		}


	}

	//保存全部文件
	public static int SaveWholeFile_Api(String filename, byte[] sData, int length)
	{
		// The delete result is ignored, so a missing file is fine. The fresh write at offset 0
		// then recreates the file, dropping any old bytes past length.
		DelFile_Api(filename);
		return WriteFile_Api(filename, sData, 0, length);
	}

	//获取文件长度 
	public static int GetFileSize_Api(String filename)
	{
		// 0 is returned for a null, unmappable or missing name and on exceptions, as well as for
		// an empty file, so callers cannot tell these cases apart.
		if (filename == null)
		{
			return 0;
		}
		try{
			int mfilesize=0;
			filename = ChangDir(filename);
			if (filename == null)
			{
				return 0;
			}
			if (fileIsExists(filename) == false)
			{
				return 0;
			}
			File file = new File(filename);
			// The long length is cast to int, so files of 2 GiB or more do not report their true
			// size.
			mfilesize=(int)file.length();
			return mfilesize;			
		} 
		catch (Exception mErr) {
			com.melmerio.utils.Log.writeLog(mErr);
			return 0;
		}
	}

	//删除文件
	public static int DelFile_Api(String filename)
	{
		// Returns 1 for a null name, 2 if unmappable, 3 if missing, 10 on an exception, and
		// otherwise 0; the result of file.delete itself is not checked.
		if (filename == null)
		{
			return 1;
		}
		try{
			RandomAccessFile mFileAcess;
			filename = ChangDir(filename);
			if (filename == null)
			{
				return 2;
			}
			if (fileIsExists(filename) == false)
			{
				return 3;
			}
			File file = new File(filename);
			mFileAcess = new RandomAccessFile(file,"rw");
			file.delete();
			mFileAcess.getFD().sync();
			mFileAcess.close();
			return 0;
		} 
		catch (Exception mErr) {

			return 10;
		}


	}

 	//删除Debug日志记录
 	public static int DeleteDebug_Api(String path)
 	{
 		// Deletes a plain file, or a directory with no entries. In a non-empty directory only
 		// entries whose names contain "Debug" are removed, recursing into them, and the directory
 		// itself stays. Returns 0 in these cases and when path does not exist, and 1 on an
 		// exception. The path is not mapped by ChangDir.
 		File file = null;
 		try{
	 		file = new File(path);
	 		if(file.isFile())
	 		{
	 			file.delete();
	 			return 0;
	 		}
	 		else if(file.isDirectory())
	 		{
	 			File[] filelist;
	 				filelist = file.listFiles();
	 			  if(filelist==null||filelist.length==0)
	 			  {
	 				 file.delete();
	 			  }else{
	 				for(int i=0;i<filelist.length;i++)
	 				{
	 					String logdir= "/";
	 					String FileName= filelist[i].getName();
	 						
	 			   		if(FileName.contains("Debug"))
	 			   			{
	 				  		 // Children are addressed under Log.LOG_PATH rather than under path,
	 				  		 // so the recursion reaches them only when path is that log directory.
	 				  		 DeleteDebug_Api(com.melmerio.utils.Log.LOG_PATH+logdir+FileName);
	 			   			}
	 				}
	 		   }
	 			return 0;
	 		}
 		}catch(Exception e){
 			com.melmerio.utils.Log.writeLog(e);
 			return 1;
 		}
 		return 0;
 	}

	//按行读取文件内容
 	public static List ReadFileLine(String LogCodes)
 	{
 		// Reads the file at the given path, without ChangDir mapping, as GBK text and returns its
 		// lines without terminators. Any error returns null rather than a partial list.
 		List lList = new ArrayList();
 		try {
            String encoding="GBK";
            InputStreamReader read = new InputStreamReader(new FileInputStream(LogCodes),encoding);//考虑到编码格式
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = null;
            while((lineTxt = bufferedReader.readLine()) != null){
            	lList.add(lineTxt);
            }
            bufferedReader.close();
			}catch (Exception e) {
                 com.melmerio.utils.Log.writeLog(e);
                 return null;
			 	}
 		return lList;
 	}

 
	 //创建文件目录
    public static void CreateAppFolder(String path)
	{
		try{
			// An existing path is left alone. A path with no '/' is skipped, since there is no
			// parent directory to create.
			if(fileIsExists(path))
			{
				return;
			}
			int ipos = path.lastIndexOf("/");
			if(ipos == -1)
			{
				return;
			}
			String filepath = path.substring(0,ipos);
			String filename = path.substring(ipos+1,path.length());
			// The results of mkdirs and createNewFile are not checked.
			Boolean bOk = new File(filepath).mkdirs();
			bOk = new File(path).createNewFile();

			return ;
		}catch (Exception mErr) {
			com.melmerio.utils.Log.writeLog(mErr);
			return ;
		}
	

	}  
    
    
	/**
	 * Edits the cached profile under the FileApi.class lock, the same monitor the static
	 * synchronized helpers use. A null section does nothing, a null key drops the whole section,
	 * and a null value removes that key; any other value is stored, creating the section if
	 * needed. load must have set iniFile first.
	 */
	private static void setValue(String section,String key,Object value)
	{
		Map<String,Object> sectionMap =null;
		synchronized(FileApi.class)
		{
			if (section!=null)
			{
				sectionMap = iniFile.get(section);
				if (key==null){
					if (sectionMap==null)
						return;
					else
						iniFile.remove(section);
				}
				else
				{
					if (value==null)
					{
						if (sectionMap==null)
							return;
						Set<String> keySet = sectionMap.keySet();
						Iterator<String> iter = keySet.iterator();
						while(iter.hasNext()){
							String keytmp=iter.next();
							if(keytmp.contentEquals(key))
								iter.remove();
						}
					}
					else
					{
						if(sectionMap== null){
							sectionMap = new HashMap<String,Object>();
							iniFile.put(section, sectionMap);
						}
						sectionMap.put(key, value);
					}
				}
			}
		}
		}
	
	
	/**
	 * Returns null when either the section or the key is absent.
	 */
	private synchronized static Object getValue(String section,String key){
		Map<String,Object> sectionMap = iniFile.get(section);
		if(sectionMap!=null){
			return sectionMap.get(key);
		}else
			return null;
	}
		
	private synchronized static Map<String,Object> getKeySet(String section){
		return iniFile.get(section);
	}
	/**
	 * Moves the same key map to the new name. An existing section under that name is replaced, and
	 * a missing old section leaves the cache unchanged.
	 */
	private synchronized static void changeSection(String oldName,String name){
		Map<String,Object> sectionMap = iniFile.get(oldName);
		if(sectionMap==null)return;
		iniFile.remove(oldName);
		iniFile.put(name, sectionMap);
	}
	/**
	 * The cached map is discarded only when path is a different String object from iniPath, since
	 * != compares references. Otherwise the file is read again into the existing map, overwriting
	 * the keys it contains. A missing file still leaves a non-null map, so a later write can
	 * create the profile.
	 */
	private synchronized static void  load(String path){
		
		if (iniPath!=null){
			if (path!=iniPath){
				
				iniPath=path;
				iniFile = null;
			}
		}else 
		{
			iniPath = path;
			iniFile = null;
		}
		
		try{
			if (iniFile == null)
			{
				iniFile = new HashMap<String,Map<String,Object>>();
			}
			File file = new File(iniPath);
			InputStreamReader inputStreamReader = new InputStreamReader(
					new FileInputStream(file),"GBK");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line = null;
			Map<String,Object> sectionMap = null;
			String section = null;
			String key=null;
			String value = null;
			line = bufferedReader.readLine();
			while (line!=null)
			{
				line = line.trim();
				// The section name is the text between '[' and the first ']'. A header without ']'
				// throws, which ends parsing but keeps the sections read so far.
				if (line.startsWith("[")){
					sectionMap = new HashMap<String,Object>();
					section = line.substring(1, line.indexOf("]"));
					if(section!=null)
						iniFile.put(section, sectionMap);
				}else
				{
					// Lines before the first header, and lines without '=', are skipped.
					if(sectionMap==null||section==null)
					{
						line = bufferedReader.readLine();
						continue;
					}
					
					sectionMap = iniFile.get(section);
					if (line.indexOf("=") < 0)
					{
						line = bufferedReader.readLine();
						continue;
					}
					// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c", both
					// trimmed. A later duplicate key overwrites the earlier one.
					key = line.substring(0, line.indexOf("="));
					if(key!=null)
					{
						key = key.trim();
						value = line.substring(line.indexOf("=")+1);
						if(value!=null)
						{
							value = value.trim();
						}
						sectionMap.put(key, value);
					}
				}				
				line = bufferedReader.readLine();
			}
			
			bufferedReader.close();
		}catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Writes every section as "[name]" followed by key=value lines with CRLF endings, encodes the
	 * text as GBK and saves it through SaveWholeFile_Api. HashMap iteration means the old section
	 * and key order, comments and skipped lines are not kept. Returns that call's code, or 5 if
	 * building the text fails.
	 */
	private synchronized static int write(String path){
		int ret=1;
		try{
			StringBuilder content=new StringBuilder("");
			Set<String> sectionSet=iniFile.keySet();
			for(String section : sectionSet){
				content.append("[");
				content.append(section);
				content.append("]");
				content.append("\r\n");
				Map<String,Object> sectionMap = iniFile.get(section);
				Set<String> keySet = sectionMap.keySet();
				for(String key : keySet){					
					content.append(key);
					content.append("=");
					content.append(sectionMap.get(key));
					content.append("\r\n");
				}
			}
			byte[] data= content.toString().getBytes("GBK");
			ret = SaveWholeFile_Api(path, data, data.length);
		}catch (Exception e) {
			e.printStackTrace();
			ret=5;
		}
		// Clearing the cache makes the next profile call reload from disk.
		iniFile=null;
		iniPath=null;
		return ret;
		}
	
	/**
	 * Returns 1 for an unmappable path or an encoding failure, 2 when the key is absent and
	 * defValue is null, and 0 otherwise.
	 */
	public static int GetPrivateProfileString_Api(String section,String key,String defValue,byte[] pszkeyValue,String path){
		path = ChangDir(path);
		if(path==null)return 1;
		load(path);
		String value = (String)getValue(section, key);
		if (value==null){
			if(defValue==null)
				return 2;
			else
			{
				value  = defValue;	
			}
		}
						
		// The buffer is zeroed and at most length-1 GBK bytes are copied, so a 0 byte follows the
		// text. With an 8-byte buffer and a 10-byte value, 7 bytes are copied and the last byte
		// stays 0.
		ByteUtils.memset(pszkeyValue,0,pszkeyValue.length);
		try{
			byte[] buf = value.getBytes("GBK");
			ByteUtils.memcpy(pszkeyValue, buf, buf.length<=pszkeyValue.length-1?buf.length:pszkeyValue.length-1);
			}catch (Exception e) {e.printStackTrace();return 1;}
		return 0;
	}
	
	/**
	 * Returns 2 for a missing section and 3 on an encoding failure. The section is flattened into
	 * key=value lines ending in '\n', not CRLF, then truncated like GetPrivateProfileString_Api.
	 */
	public static int GetPrivateProfileSection_Api(String section,byte[] section_key_value,String path){
		path = ChangDir(path);
		if(path==null)return 1;
		load(path);
		Map<String,Object> sectionMap=getKeySet(section);
		if(sectionMap==null)
				return 2;
		StringBuilder rst=new StringBuilder("");
		Set<String> keySet = sectionMap.keySet();
		for(String key : keySet){					
			rst.append(key);
			rst.append("=");
			rst.append(sectionMap.get(key));
			rst.append("\n");
		}
		ByteUtils.memset(section_key_value,0,section_key_value.length);
		try{
			byte[] buf = rst.toString().getBytes("GBK");
			ByteUtils.memcpy(section_key_value, buf, buf.length<=section_key_value.length-1?buf.length:section_key_value.length-1);
		}catch (Exception e) {e.printStackTrace();return 3;}
		return 0;
	}
	
	/**
	 * Each call reloads, edits one entry and rewrites the whole file. setValue's null rules apply,
	 * so a null keyValue deletes the key and a null key deletes the section.
	 */
	public static int WritePrivateProfileString_Api(String section,String key,String keyValue,String path){
		path = ChangDir(path);
		if(path==null)return 1;
		load(path);
		setValue(section, key, keyValue);
		return write(path);
	}
	
	/**
	 * The file is rewritten even when oldSectionName is absent.
	 */
	public static int ChangePrivateProfileSectionName_Api(String oldSectionName,String newSectionName,String path){
		path = ChangDir(path);
		if(path==null)return 1;
		load(path);
		changeSection(oldSectionName, newSectionName);
		return write(path);
	}
	
	/**
	 * The name is not mapped by ChangDir. It gets a trailing NUL, is encoded with
	 * FileNameEncoding, and is passed with crc and result to FileCRC32_jni, whose return value is
	 * passed back.
	 */
	public static int FileCRC32(String filename,int crc,byte[] result){
		byte[] szFilename = CommonConvert.StringToBytes(filename + "\0",FileNameEncoding);
		return JFun.FileCRC32_jni(szFilename, crc, result);
	}

	//读应用共享数据
	public static int ReadAppShare_Api(int offset,byte[] data,int length){
		// Both app-share calls ignore their arguments and return 1.
		return 1;
	}
	
	//写应用共享数据
	public static int WriteAppShare_Api(int offset,byte[] data,int length){
		return 1;
	}
}
