/*
 * Reads packaged files through an AssetsReader installed with setAssetsReader, which must run
 * before any size query, read or IniReader construction. Sizes come from available() on a freshly
 * opened stream. Each read loads the whole file into memory and then copies the requested window.
 * IniReader parses such a file into a map from section name to Properties.
 */
package com.melmerio.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class UpdateFileReader{
	public static int getFileSize(String abspath){
        return AssetsFileReader.getFileSize(abspath);  
    }  

    /**
     * Reads into a scratch array the size of buffer, then copies the bytes read to bufOffset;
     * nothing is copied on failure.
     */
    public static int readFile(String file, byte[] buffer,  
            int bufOffset, int fileOffset, int len){  
    	byte[] buffertemp = new byte[buffer.length];
        int ret = readFile(file, buffertemp, fileOffset, len);
        if(ret > 0) {
        	System.arraycopy(buffertemp, 0, buffer, bufOffset, ret);
        }
        return ret;
    }
    
    public static int readFile(String file, byte []buffer, int fileOffset,  
            int len){  
        	return AssetsFileReader.readAssetsFile(file, buffer, fileOffset, len);  
    }  
       
   
    
    
    
    /**
     * Assets文件读取方法
     *
     */
    public static class AssetsFileReader{
    	protected static AssetsReader mAssetsFileReader =null;

        protected static int readAssetsFile(String file, byte []buffer, int nOffset,  
                int nReadSize){  
        	// Returns 0 for a zero-length request, -1 if the size cannot be read, -2 if reading
        	// fails, and otherwise the number of bytes copied to buffer[0].
        	if (nReadSize == 0) {
                return 0;
            }
        	java.io.InputStream pis = mAssetsFileReader.openAssetsFile(file);
              
            int assfilesz = 0;  
            try  
            {  
                assfilesz = pis.available();  
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                closeStream(pis);
                return -1;
            }
            //从nOffset起最多读取到文件末尾
            if ((assfilesz-nOffset) <= nReadSize){
            	nReadSize = assfilesz-nOffset;
            }
            
            byte[] filedata = new byte[assfilesz];  
            try
            {  
            	int got = 0, n;
            	// read may return fewer bytes than asked, so the loop keeps reading until the
            	// whole file is in filedata or the stream ends.
            	while (got < assfilesz && (n = pis.read(filedata, got, assfilesz - got)) > 0) {
            		got += n;
            	}
            } 
            catch (IOException e) 
            {  
                e.printStackTrace();  
                closeStream(pis);
                return -2;  
            }  
            closeStream(pis);
          
            System.arraycopy(filedata, nOffset, buffer, 0, nReadSize);  
            return nReadSize;  
        }  
        private static void closeStream(java.io.InputStream in){
        	try {
        		in.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        /**
         * An IOException yields 0, which callers cannot tell apart from an empty file.
         */
        protected static int getFileSize(String fileName){  
			
			try {
				java.io.InputStream inputStream = mAssetsFileReader.openAssetsFile(fileName);
				int size = inputStream.available();
				closeStream(inputStream);
				return size;
	        } catch (IOException e) {
	            e.printStackTrace();
	            return 0;   
	        }  
		}  
        
        protected static java.io.InputStream openFile(String file){
        	return mAssetsFileReader.openAssetsFile(file); 
        }
         public interface AssetsReader{
        	public InputStream openAssetsFile(String file);
        }
         
        public static void setAssetsReader (AssetsReader inReader){
        	mAssetsFileReader = inReader;
        }
  }
    
    public static class IniReader
    {

        /**
         * An IOException is logged, and any sections parsed before it are kept.
         */
        public IniReader(String filename)
        {
            sections = new HashMap();
            InputStream pis = AssetsFileReader.openFile(filename);
           
            try
            {
            	InputStreamReader isr = new InputStreamReader(pis);
            	BufferedReader bReader = new BufferedReader(isr);
            	
                read(bReader);
            }
            catch(IOException e)
            {
                e.printStackTrace();
                android.util.Log.i("IniReader()", e.toString());
            }

        }

        protected void read(BufferedReader reader)
            throws IOException
        {
            
            String line = null;
            while((line = reader.readLine()) != null)
            {
                parseLine(line);
            }
        }

        protected void parseLine(String line)
        {
            
            line = line.trim();
            // A trimmed "[name]" line opens a new section; a repeated name replaces the earlier
            // section in the map.
            if(line.matches("\\[.*\\]"))
            {
                currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
                current = new Properties();
                sections.put(currentSection, current);
            } else
            if(line.matches(".*=.*") && current != null)
            {
                int i = line.indexOf('=');
                String name = line.substring(0, i);
                String value = line.substring(i + 1);
                current.setProperty(name, value);
            }
        }

        /**
         * Returns null when the section or the key is absent.
         */
        public String getValue(String section, String key)
        {
            Properties p = (Properties)sections.get(section);
            if(p == null)
                return null;
            else
                return p.getProperty(key);
        }
        
        public boolean containsKey(String section,String key){
        	Properties p = (Properties)sections.get(section);
        	return p != null && p.containsKey(key);
        }

        protected HashMap sections;
        private transient String currentSection;
        private transient Properties current;
    }
   
}
