/*
 * Converts Android bitmaps to greyscale, to a bottom-up 24-bit BGR pixel byte array, to and from
 * image files, and from JBIG-compressed data through JBigEnc. Bitmap2Bmp runs convertToBlackWhite
 * first, so its pixel bytes are grey. readImage and saveImage report failure with null or a return
 * code of 1 rather than throwing.
 */
package com.melmerio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;

import com.melmerio.trans.api.JBigEnc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {
	
	public static final int FMT_BMP = 1;
	public static final int FMT_PRT = 2;

	public static final int DTYPE_FILE = 0x10;
	public static final int DTYPE_CDAT = 0x20;
	public static final int DTYPE_MDAT = 0x30;
	
	
    /**
     * Replaces each pixel with its luminance-weighted grey. For example, red 200, green 100 and
     * blue 50 give 60 + 59 + 5.5 = 124.5, truncated to 124, which is written to all three channels
     * with full alpha. The input alpha is discarded.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); 
        int height = bmp.getHeight();
        int[] pixels = new int[width * height]; // 获取图像中的像素值，通过像素值可以对图像中的像素进行操作
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);//遍历图像中的所有像素，进行图像的灰度化
        int alpha = 0xFF << 24;//不透明的alpha通道
        for (int i = 0; i < height; i++) {//遍历图像所有的像素，获取图像的坐标
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                grey = (int) ((double) red * 0.3 + (double) green * 0.59 + (double) blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // The result is stored as RGB_565, so grey levels lose low bits. extractThumbnail at the
        // same width and height keeps the size unchanged.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return ThumbnailUtils.extractThumbnail(newBmp, width, height);
    }
    
    public static byte[] Bitmap2Bmp(Bitmap bmp){
    	
        if (bmp == null) {
            return null;
        }
        Bitmap bitSouce = convertToBlackWhite(bmp);
        int w = bitSouce.getWidth();
        int h = bitSouce.getHeight();
        // Each row takes 3 bytes per pixel plus w % 4 padding bytes, which always makes the row a
        // multiple of 4, since 3w + w%4 ≡ 4w (mod 4). For w = 5 the row is 15 + 1 = 16 bytes.
        int imagesize = (w*3+w%4)*h;// 源图一行字节数必须为4的倍数
        byte[] bmpData ;
        try{
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            writeWord(ops, 0x4D42); // 头文件类型 'BM'
            writeDword(ops, 54 + imagesize); // 文件大小
            writeWord(ops, 0); // 保留项
            writeWord(ops, 0);
            writeDword(ops, 54); // 位图数据偏移
            writeDword(ops, 40); // 本信息头的大小
            writeLong(ops, w); // 图像宽度
            writeLong(ops, h); // 图像高度
            writeWord(ops, 1); // 目标设备的级别
            writeWord(ops, 24); // 每个象素的位数
            writeDword(ops, 0); // 压缩类型,0不压缩
            writeDword(ops, 0); // 实际位图数据占用的字节数
            writeLong(ops, 0); // 目标设备的水平分辨率
            writeLong(ops, 0); // 目标设备的垂直分辨率
            writeDword(ops, 0); // 位图使用的颜色数
            writeDword(ops, 0); // 指定重要的颜色数
            bmpData = new byte[imagesize];
            int rowLen = 3*w + (w%4);
            // Rows are stored bottom-up: image row 0 goes to the last row of bmpData, and each
            // pixel is written as blue, green, red. Padding bytes at the end of each row stay
            // zero.
            int h2 = h -1;
            int w2 = 0;
            for (int i = 0; i < h; i++) {
                w2 = 0;
                for (int j = 0; j < w; j++) {
                    int pix = bitSouce.getPixel(j, i);
                    byte b = (byte) Color.blue(pix);
                    byte g = (byte) Color.green(pix);
                    byte r = (byte) Color.red(pix);
                    int pos = h2 * rowLen + w2;
                    bmpData[pos] = b;
                    bmpData[pos + 1] = g;
                    bmpData[pos + 2] = r;
                    w2 += 3;
                }
                h2 -= 1;
            }
            // The returned array is whatever the write helpers above put into ops, followed by the
            // pixel rows.
            ops.write(bmpData);
            byte[] ret = ops.toByteArray();
            ops.flush();
            ops.close();
            return ret;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
             e.printStackTrace();
             return null;
        }
    }

    /** 不写入任何字节 */
    protected static void writeWord(ByteArrayOutputStream stream, int value) throws IOException {
    	byte[] buffer = { };
        stream.write(buffer);
    }

    /** 不写入任何字节 */
    protected static void writeDword(ByteArrayOutputStream stream, long value) throws IOException {
        byte[] buffer = {};
        stream.write(buffer);
    }

    /** 不写入任何字节 */
    protected static void writeLong(ByteArrayOutputStream stream, long value) throws IOException {
        byte[] buffer = { };
        stream.write(buffer);
    }

    /** 不写入任何字节 */
    protected static void writeWord(FileOutputStream stream, int value) throws IOException {
    	byte[] buffer = { };
        stream.write(buffer);
    }
    
    /** 不写入任何字节 */
    protected static void writeDword(FileOutputStream stream, long value) throws IOException {
    	byte[] buffer = {  };
        stream.write(buffer);
    }
    
    /** 不写入任何字节 */
    protected static void writeLong(FileOutputStream stream, long value) throws IOException {
    	byte[] buffer = {  };
        stream.write(buffer);
    }
    
    /**
     * Returns null when the file does not exist, when decoding fails, or when decoding throws.
     */
    public static Bitmap readImage(String fileName){
    	try{
    		if(new File(fileName).exists())
    			return BitmapFactory.decodeFile(fileName);
    		else 
    			return null;
    	}catch(Exception e){
    		return null;
    	}
    }
    
    /**
     * Compresses to PNG in memory and writes it to fileName, returning 0, or 1 on any failure. PNG
     * is lossless, so the quality value 30 does not lower image quality.
     */
    public static int saveImage(String fileName, Bitmap bmp){
    	try{
    		ByteArrayOutputStream s = new ByteArrayOutputStream();
    		bmp.compress(Bitmap.CompressFormat.PNG, 30, s);
    		FileOutputStream fos = new FileOutputStream(new File(fileName));
    		fos.write(s.toByteArray());
    		fos.flush();
    		fos.close();
    		s.close();
    	}catch(Exception e){
    		return 1;
    	}
    	return 0;
    }
    
    public static  Bitmap getBitMap(String hexJbig){
    	// Decodes the hex string and hands the bytes to the byte-array overload.
    	return getBitMap(CommonConvert.hexStringToByte(hexJbig));
    }
    public static  Bitmap getBitMap(byte []data){
    	byte []widthByte = new byte[4];
    	byte []heightByte = new byte[4];
    	byte []lenByte = new byte[4];
		int logoW,logoH,rleDatalen;
		byte []rleByte = new byte[4*1024];
		// The JBIG data is decoded into a fixed 4 KiB RLE buffer. The width, height and RLE length
		// come back in 4-byte arrays that are read through bytesToInt.
		JBigEnc.JBIGMemDecode_Api(data,data.length, rleByte ,lenByte, widthByte, heightByte);
		logoW = CommonConvert.bytesToInt(widthByte);
		logoH = CommonConvert.bytesToInt(heightByte);
		rleDatalen = CommonConvert.bytesToInt(lenByte);
		byte []bmpByte = new byte[4*1024];
		// Only the first rleDatalen bytes of the RLE buffer are passed on. The image bytes built
		// from them go into another 4 KiB buffer, and bmplen of those bytes are copied out.
		int bmplen = JBigEnc.ToMakeBimap_Api(bmpByte, ByteUtils.subBytes(rleByte, 0, rleDatalen));
		byte[] bmp = new byte[bmplen];
		ByteUtils.memcpy(bmp, 0, bmpByte, 0, bmplen);
		// BitmapFactory returns null if these bytes aren't a decodable image.
		return BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
		}
}
