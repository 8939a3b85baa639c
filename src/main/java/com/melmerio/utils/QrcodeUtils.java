/*
 * Turns text into QR-code and barcode bitmaps and reads a code back out of a bitmap, using ZXing.
 * The encoders produce a BitMatrix in which each dark module becomes an opaque black pixel and
 * each light one opaque white. These pixels go into a row-major int array that is copied into an
 * ARGB_8888 bitmap. creatBarcode can stack a caption under the barcode by rendering a TextView
 * through creatCodeBitmap and joining both images with mixtureBitmap. decode works the other way,
 * binarizing the bitmap's pixels and letting MultiFormatReader find a code.
 */
package com.melmerio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码类
 */
public class QrcodeUtils {
	private static ImageView sweepIV;

	/**
	 * 创建二维码
	 * @param content 创建二维码内容
	 * @param width
	 * @param height
	 * @return Bitmap类型的二维码图片
	 */
	public static Bitmap createQRImage(String content, int width, int height) { 
	    try { 
	        // 判断内容合法性 
	        if (content == null || "".equals(content) || content.length() < 1) { 
	            return null; 
	        } 
	        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>(); 
	        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); 
	        // 图像数据转换，使用了矩阵转换 
	        BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
	        // The pixel index is y*width+x, so with width 200 the module at x=5, y=2 lands at
	        // index 405.
	        int[] pixels = new int[width * height]; 
	        // 按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果 
	        for (int y = 0; y < height; y++) { 
	            for (int x = 0; x < width; x++) { 
	                if (bitMatrix.get(x, y)) 
	                    pixels[y * width + x] = 0xff000000; 
	                else 
	                    pixels[y * width + x] = 0xffffffff; 
	            } 
	        } 
	        // 生成二维码图片的格式，使用ARGB_8888 
	        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
	        return bitmap; 
	    } catch (WriterException e) { 
	        e.printStackTrace(); 
	    } 
	    return null; 
	} 

	/**
	 * 创建条形码
	 * @param context
	 * @param content 创建二维码内容
	 * @param desiredWidth
	 * @param desiredHeight
	 * @param format 类型
	 * @param isShowText 是否显示条形码下方的字符串
	 * @return 
	 */
	public static Bitmap creatBarcode(Context context, String content,
			int desiredWidth, int desiredHeight, BarcodeFormat format, boolean isShowText) {
		Bitmap ruseltBitmap = null;
		// 生成条形码的Bitmap
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		// The hints ask the writer to encode the content as UTF-8.
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = null;
		try {
			matrix = new MultiFormatWriter().encode(content, // 要编码的内容
					format, // 编码类型
					desiredWidth,// 条形码的宽度
					desiredHeight,// 条形码的高度
					hst);// 生成条形码时的一些配置
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (isShowText) {
			// The caption is desiredWidth wide and half the barcode height, drawn at
			// y=desiredHeight. For a 300 by 100 request it is 50 high and sits just under the
			// 100-pixel barcode.
			ruseltBitmap = mixtureBitmap(QrcodeUtils.toBitmap(matrix),
					QrcodeUtils.creatCodeBitmap(content, desiredWidth,
							desiredHeight / 2, context), new PointF(0,
							desiredHeight));
		} else {
			ruseltBitmap = QrcodeUtils.toBitmap(matrix);
		}

		return ruseltBitmap;
	}

	/**
	 * 将条码转换为bitmap
	 * @param matrix
	 * @return
	 */
	private static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			int offset = y * width;    
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);     
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
     * 将两个Bitmap合并
     * 
     * @param first
     * @param second
     * @param fromPoint
     *            第二个Bitmap开始绘制的起始位置（相对于第一个Bitmap）
     * @return
     */
	protected static Bitmap mixtureBitmap(Bitmap first, Bitmap second,
			PointF fromPoint) {
		// Any null input returns null instead of a merged image.
		if (first == null || second == null || fromPoint == null) {
			return null;
		}

		// The canvas takes the first image's width and the sum of both heights, so a caption wider
		// than the barcode is clipped. ARGB_4444 stores fewer bits per channel than the ARGB_8888
		// sources.
		Bitmap newBitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_4444);
		
		Canvas cv = new Canvas(newBitmap);
		cv.drawBitmap(first, 0, 0, null);
		cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		return newBitmap;
	}
    
	/**
     * 生成条形码下方的相应字符串
     * @param content 生成条形码的字符串 
     * @param width
     * @param height
     * @param context
     * @return
     */
	protected static Bitmap creatCodeBitmap(String content, int width,
			int height, Context context) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutParams);
		tv.setText(content);
		tv.setHeight(height);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setWidth(width);
		tv.setDrawingCacheEnabled(true);
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(Color.WHITE);
		// Measuring with UNSPECIFIED specs lets the view size itself from its text and fixed width
		// and height. layout must follow, so the drawing cache has bounds to draw into.
		tv.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

		tv.buildDrawingCache();
		// The returned bitmap is the TextView's drawing cache, built just above.
		return tv.getDrawingCache();
	}

	/**
     * 生成条形码
     * @param contents 条形码的内容
     * @param format 编码格式
     * @param img_width
     * @param img_height
     * @return
     */
	protected static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
			int img_width, int img_height) {
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = null;
		try {
			// Passing null hints leaves the character set and margins at the writer's defaults.
			result = writer.encode(contents, format, img_width, img_height, null);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// 生成条形码
		int width = result.getWidth();  
		int height = result.getHeight();  
		int[] pixels = new int[width * height];
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		for (int y = 0; y < height; y++) {
			// Each row starts at y*width in the flat array, the same row-major layout that
			// setPixels reads with stride width.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK
						: Color.WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * 解码条码
	 * @return
	 */
    public static String decode(Bitmap bMap){
        String contents ="";

        //这里是获取到条码图片的像素值
        int[] pixels = new int[bMap.getWidth() * bMap.getHeight()];
        bMap.getPixels(pixels, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        // Luminance is computed from the ARGB pixels, and HybridBinarizer thresholds it into black
        // and white before decoding.
        RGBLuminanceSource source = new RGBLuminanceSource(bMap.getWidth(),bMap.getHeight(), pixels);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        DataMatrixReader reader = new DataMatrixReader();
        MultiFormatReader formatReader = new MultiFormatReader();

        try {
            // Any failure, such as no code being found, is printed and the empty string is
            // returned. On success, result.toString gives the decoded text.
            Result result = formatReader.decodeWithState(bitmap);
            contents = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contents;

    }
}
