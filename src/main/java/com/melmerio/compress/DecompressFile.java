/*
 * Command-line tool that reverses CompressFile. main checks the source path in the same way, and
 * defaults the output to the source path with ".txt" appended. decompress inflates the gzip input
 * into the output file in 4096-byte chunks. Input that is not gzip data makes the GZIPInputStream
 * constructor throw. That exception is logged, printed and reported on the console instead of
 * propagated.
 */
package com.melmerio.compress;

import com.melmerio.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

public class DecompressFile {
	private static void usage(){
		System.out.println("decompress.bat SrcFile [OutFile]");
	}
	private static void decompress(File SrcFileName,File OutFileName){
		 
        FileInputStream in = null;
        FileOutputStream out = null;
 
        try {
            in = new FileInputStream(SrcFileName);
            // The output file is created or truncated before the input is read as gzip. Input that
            // is not gzip therefore still leaves an empty output file.
            out = new FileOutputStream(OutFileName);

            GZIPInputStream gin = new GZIPInputStream(in);
 
            byte[] buf = new byte[4096];
            int len;
            // gin.read inflates up to buf.length bytes per call and returns -1 at the end of the
            // gzip stream.
            while ((len = gin.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            System.out.println("解压文件"+SrcFileName.getPath()+"成功");
            System.out.println("输出文件"+OutFileName.getPath());
            System.out.println("可用UE打开查看内容");
        } catch (Exception e) {
        	Log.writeLog(e);
        	e.printStackTrace(); 
            System.out.println("解压缩文件失败");
        } finally {
            // The raw file streams are closed here; errors on close are only logged.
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
			// For example, "data.bin.jz" becomes "data.bin.jz.txt", because the ".jz" suffix is
			// not stripped.
			OutName = new File(args[0]+".txt");
		}
		decompress(SrcName,OutName);
	}
}
