/*
 * Small file helpers: one serializes an object with a length prefix into a file under the app
 * directory, and the others read a text file into a list of lines or append one line to it. Errors
 * become return codes, null or a printed stack trace rather than being thrown.
 */
package com.melmerio.utils;

import com.melmerio.trans.api.constants.GlobalConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    
	/**
	 * Writes a 4-byte big-endian length followed by the Java-serialized bytes of o. Returns 0 on
	 * success and 1 on any exception, such as o not being Serializable.
	 */
	public static int SaveFile(Object o, String fileName){
		try{
			File f = new File(GlobalConstants.CurAppDir+"/"+fileName);
			if(!f.exists())
				f.createNewFile();
			RandomAccessFile ioFile = new RandomAccessFile(f, "rw");
			ByteArrayOutputStream bo=new ByteArrayOutputStream();
		    ObjectOutputStream oo=new ObjectOutputStream(bo);
		    oo.writeObject(o);
		    oo.flush();
		    byte[] objTmpBuf = bo.toByteArray();
		    ioFile.writeInt(objTmpBuf.length);
		    ioFile.write(objTmpBuf);
		    ioFile.close();
		    oo.close();
		}catch(Exception e){
			return 1;
		}
		return 0;
	}
	
    /**
     * Returns every line without its terminator, an empty list for an empty file, or null if the
     * file can't be opened or read.
     */
    public static List ReadFileLine(String fileName){
    	try{
	        BufferedReader input =new BufferedReader(new FileReader(new File(fileName)));
	        StringBuffer buffer = new StringBuffer();
	        String text;
	        List list = new ArrayList();
	        while((text=input.readLine()) != null ){
	        	list.add(text);
	        }
	        input.close();
	        return list;
    	}catch(Exception e){
    		return null;
    	}
    }
    
    /**
     * Opens the file in append mode and adds text plus a newline; an IOException is only printed.
     */
    public static void WriteFileLine(String fileName, String text){
    	try {
			text += "\n";
			FileWriter fw = new FileWriter(fileName, true);
			fw.write(text);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
}
