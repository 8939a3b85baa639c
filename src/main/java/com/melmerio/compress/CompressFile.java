/*
 * Command-line tool that gzip-compresses one file into another. main checks that a source path is
 * given, exists and is a regular file. It then chooses the output path: the second argument, or
 * else the source path with ".jz" appended. compress streams the source through a GZIPOutputStream
 * in 4096-byte chunks. Errors are logged, printed and reported on the console rather than
 * propagated to main.
 */
package com.melmerio.compress;

import com.melmerio.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public class CompressFile {
	private static void usage(){
		System.out.println("compress.bat SrcFile [OutFile]");
	}
	/**
	 * Writes a gzip copy of SrcFileName to OutFileName, overwriting any existing output file.
	 */
	private static void compress(File SrcFileName,File OutFileName){
		 
	        FileInputStream in = null;
	        FileOutputStream out = null;
	 
	        try {
	            in = new FileInputStream(SrcFileName);
	            out = new FileOutputStream(OutFileName);

	            GZIPOutputStream gout = new GZIPOutputStream(out);
	 
	            byte[] buf = new byte[4096];
	            int len;
	            // read returns -1 at end of file, so the loop stops on any non-positive count.
	            while ((len = in.read(buf, 0, buf.length)) > 0) {
	                gout.write(buf, 0, len);
	            }
	            // Closing gout finishes the deflate data and writes the gzip trailer; without this
	            // step the output file would be incomplete.
	            gout.close();
	            System.out.println("压缩文件"+SrcFileName.getPath()+"成功");
	            System.out.println("输出文件"+OutFileName.getPath());
	            System.out.println("可用UE以16进制模式打开查看内容");
	        } catch (Exception e) {
	        	Log.writeLog(e);
	        	e.printStackTrace(); 
	            System.out.println("压缩文件失败");
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (Exception e) {
	                    Log.writeLog(e);
	                }
	            }
 
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (Exception e) {
	                	Log.writeLog(e);
	                }
	            }
	        }
	}
	public static void main(String args[]){
		// Without a source argument, main prints usage and exits with status 1.
		if (args==null||args.length<1){
			usage();
			System.exit(1);
		}
		File SrcName = new File(args[0]);
		if (!SrcName.exists()){
			System.out.println("文件"+SrcName.getName()+"不存在");
			System.exit(1);
		}
		if (!SrcName.isFile()){
			System.out.println(SrcName.getName()+"不是文件");
			System.exit(1);
		}
		File OutName;
		if (args.length>1){
			OutName = new File(args[1]);
		}else{
			// For example, "data.bin" becomes "data.bin.jz".
			OutName = new File(args[0]+".jz");
		}
		compress(SrcName,OutName);
	}
}
