/*
 * Exposes the printer functions of the SDK service as static calls; each one fetches the printer
 * handler from the SdkApi singleton and forwards its arguments unchanged. A RemoteException is
 * printed and swallowed, and the method returns its preset default: -1 for the int-returning
 * print-prefixed calls, 0 for GetLang_Api and 1 for the rest. A failed binder call therefore looks
 * the same as a service reply of that value. Settings such as text size, alignment and gray level
 * are sent to the service, not kept here. Only SetLang_Api, the byte[] overload of PrnStr_Api and
 * the asset overload of PrnFontSet_Api do local work before forwarding.
 */
package com.melmerio.trans.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.utils.CommonConvert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrinterApi {

	/**
	 * Language codes passed as the lang argument of SetLang_Api, which forwards them to the
	 * service unchanged.
	 */
	public static final int LANG_CH = 0;
	public static final int LANG_PERSIAN         = 1;    //波斯语
	public static final int LANG_ENGLISH         = 2;    //英语
	public static final int LANG_FRENCH          = 3;    //法语
	public static final int LANG_RUSSIAN         = 4;    //俄语
	public static final int LANG_SPANISH         = 5;    //西班牙语
	public static final int LANG_PORTUGUESE      = 6;    //葡萄牙语
	
	/**
	 * Encoding codes checked by SetLang_Api to choose the CommonConvert charset; any other value
	 * is still forwarded but leaves the local charset as it was.
	 */
	public static final int ENCODING_UTF8       = 3; 	//UTF8编码
	public static final int ENCODING_GBK        = 4; 	//GBK编码

	public static StringBuffer strSb = new StringBuffer();

	public static int printEnd_Api() {
		int iRet = -1;

		try {
			// If the binder call throws, iRet keeps -1, so -1 covers both a service result and a
			// failed call.
			iRet = SdkApi.getInstance().getPrinterHandler().printEnd_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * 打印状态查询
	 * @return
	 */
	public static int printQueryStatus_Api() {
		int status = -1;

		try {
			status = SdkApi.getInstance().getPrinterHandler().printQueryStatus_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * This six-argument overload goes to printerAddBarCode_Api, a different handler method from
	 * the one the four- and five-argument overloads call, and it alone carries the isLabel flag
	 * and a path.
	 */
	public static void printAddBarCode_Api(int x, int y, int type, boolean isLabel, String data, String path) {
		try {
			SdkApi.getInstance().getPrinterHandler().printerAddBarCode_Api(x, y,type, isLabel, data, path);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 行间距设定
	 *
	 * @param lineSpace	单位：微米(um)
	 * @return
	 */

	public static int printPaperFeed_Api(int lineSpace) {
		int ret = -1;
		try {
			// lineSpace is passed through as is; no unit conversion or range check happens here.
			ret = SdkApi.getInstance().getPrinterHandler().printPaperFeed_Api(lineSpace);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 字体大小设定
	 *
	 * @param fontSize 1 ~ 5，其他值默认按false 处理
	 * 1,小号字体，适合不需突出打印内容，如联系未次，地址，等提示信息
	 * 2,正常字体，适合常规打印产生，如交易时间，卡号等
	 * 3,正常字体，用于需要注意的信息
	 * 4,较大字号，突出打印内容，如交易金额，备注等
	 * 5,加宽加大开度，最尾要恢复为正常字号（默认）
	 * 0,正常字体（默认）
	 * @return
	 */

	public static int printSetTextSize_Api(int fontSize) {
		int ret = -1;
		try {
			// fontSize is not clamped here, so values outside the documented range reach the
			// service unchanged.
			ret = SdkApi.getInstance().getPrinterHandler().printSetTextSize_Api(fontSize);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void printSetBlodText_Api(boolean bBlod) {
		try {
			SdkApi.getInstance().getPrinterHandler().printSetBlodText_Api(bBlod);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static int printGetTextSize_Api() {
		int ret = -1;
		try {
			ret = SdkApi.getInstance().getPrinterHandler().printGetTextSize_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 设置删除线
	 * @param bLineThrough
	 */
	public static void printSetLineThrough_Api(boolean bLineThrough) {
		try {
			SdkApi.getInstance().getPrinterHandler().printSetLineThrough_Api(bLineThrough);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	/**
	 * 设置斜体字
	 * 无斜体传0.0，其它参数可自行设定
	 * @param fSkew  小于0为后倾，大于0为前倾
	 * 0为正常字体
	 */
	public static void printSetItalic_Api(float fSkew) {
		try {
			SdkApi.getInstance().getPrinterHandler().printSetItalic_Api(fSkew);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	/**
	 * 打印内容对齐方式(全局有效)
	 * @param nAlignMode 0为居左（默认），1居中，2居右
	 */
	public static void printSetAlign_Api(int nAlignMode) {
		try {
			SdkApi.getInstance().getPrinterHandler().printSetAlign_Api(nAlignMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	/**
	 * 设置打印灰度
	 *
	 * @param nGray 1 ~ 9
	 */
	public static void printSetGray_Api(int nGray) {
		try {
			SdkApi.getInstance().getPrinterHandler().printSetGray_Api(nGray);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 画文本内容
	 *
	 * @param x  要打印字符串的X坐标
	 * @param y  要打印字符串的Y坐标
	 * @param sTextline 需要打印的字符串buff
	 */
	public static void printAddText_Api(int x, int y, String sTextline) {
		try {
			SdkApi.getInstance().getPrinterHandler().printAddText_Api(x, y, sTextline);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 画一维条码
	 *
	 * @param x                   要打印条形码的X坐标
	 * @param y                   要打印条形码的Y坐标
	 * @param type                条形码类型（范围与打印纸大小有关）
	 *                            0——CODE39
	 *                            1——CODE128A
	 *                            2——CODE128B
	 *                            3——CODE128C
	 *                            4——CODE25
	 *                            5——CODABAR
	 *                            6——EAN13
	 *                            7——EAN8
	 *                            8——UPCA
	 * @param iOutputHrIdx        条形码下面是否带有文本（cPutRefer 为0：条码下面不带文本，为1：带有文本）
	 * @param sBarcode            Barcode字符串
	 */
	public static void printAddBarCode_Api(int x, int y, int type, boolean iOutputHrIdx, String sBarcode) {
		try {
			SdkApi.getInstance().getPrinterHandler().printAddBarCode_Api(x, y, type, iOutputHrIdx, sBarcode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画一维条码，条码下面不带文本
	 *
	 * @param x             要打印条形码的X坐标
	 * @param y             要打印条形码的Y坐标
	 * @param cType         条形码类型（范围与打印纸大小有关）
	 *                        0——CODE39
	 *                        1——CODE128A
	 *                        2——CODE128B
	 *                        3——CODE128C
	 *                        4——CODE25
	 *                        5——CODABAR
	 *                        6——EAN13
	 *                        7——EAN8
	 *                        8——UPCA
	 * @param sBarcode      Barcode字符串
	 */
	public static void printAddBarCode_Api(int x, int y, int cType, String sBarcode) {
		try {
			// Same call as the five-argument overload with the human-readable text flag fixed to
			// false, so no text is printed under the bars.
			SdkApi.getInstance().getPrinterHandler().printAddBarCode_Api(x, y, cType, false, sBarcode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画二维条码
	 *
	 * @param x              要打印条形码的X坐标
	 * @param y              要打印条形码的Y坐标
	 * @param sQRCode        二维码字符串
	 */
	public static void printAddQrCode_Api(int x, int y, String sQRCode) {
		try {
			SdkApi.getInstance().getPrinterHandler().printAddQrCode_Api(x, y, sQRCode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入图片
	 * 图片格式仅限于带调试功能的BMP格式
	 *
	 * @param x      要打印图片的左上角X坐标
	 * @param y      要打印图片的左上角Y坐标
	 * @param xl     要打印图片的宽度
	 * @param bitmap 要打印图片的BMP数据
	 */
	public static void printAddImage_Api(int x, int y, int xl, byte[] bitmap) {
		try {
			SdkApi.getInstance().getPrinterHandler().printAddImage_Api(x, y, xl, bitmap);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 走纸
	 *
	 * @param lines 要走纸的行数（范围与打印纸大小有关）
	 */
	public static void printFeedLine_Api(int lines) {
		try {
			SdkApi.getInstance().getPrinterHandler().printFeedLine_Api(lines);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始打印，加入打印队列
	 */
	public static void printStartPrint_Api() {
		try {
			SdkApi.getInstance().getPrinterHandler().printStartPrint_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static int PrnStep_Api(int pixel) {
		// From here on the Prn-style calls default to 1 instead of -1, so on a binder failure they
		// return 1.
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnStep_Api(pixel);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/*
 * 	0	正常状态
		1	缺纸
		2	FLASH 错误
		3	无 FLASH 错误
		4	打印头缺失
		5	打印头缺失
		6	打印机未安装驱动川 xx.drv
		7	打印机忙
		8	打印机通讯错误
		9	打印机缺少控制功能
 * */
	public static int PrnStatus_Api(Context context) {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnStatus_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnStatus_Api() {
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnStatus_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void PrnClrBuff_Api() {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnClrBuff_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static void PrnLeftIndSet_Api(short leftInd) {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnLeftIndSet_Api(leftInd);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static void PrnLineSpaceSet_Api(short mode, int ld) {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnLineSpaceSet_Api(mode, ld);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static void PrnSpeedSet_Api(int speed) {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnSpeedSet_Api(speed);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static void PrnFontSet_Api(int  asc_mode, int chn_mode, int spaceset) {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnFontSet_Api(asc_mode, chn_mode, spaceset);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static void PrnHTSet_Api(int Offset) {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnHTSet_Api(Offset);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ;
	}

	public static int PrnStr_Api(String printContent) {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnStr_Api(printContent);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnCheckPrnData_Api() {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnCheckPrnData_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnStart_Api() {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnStart_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int GetPrintState() {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().GetPrintState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnLogo_Api(byte[] pLogo, int Len) {
		int ret = 1;

		try {
			// The byte[] overload goes to the handler's PrnLogoBuf_Api with an explicit length,
			// while the Bitmap overload below goes to PrnLogo_Api.
			ret = SdkApi.getInstance().getPrinterHandler().PrnLogoBuf_Api(pLogo, Len);

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnLogo_Api(Bitmap bm) {
		int ret = 1;

		try {

			ret = SdkApi.getInstance().getPrinterHandler().PrnLogo_Api(bm);
		} catch (RemoteException e) {

			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnSetGray_Api(int Setting) {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnSetGray_Api(Setting);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void SetLang_Api(int lang, int encoding) {
		// The local charset is set before the remote call, so it changes even when the service
		// call then throws; UTF-8 for 3, GBK for 4, nothing for other codes.
		if(ENCODING_UTF8 == encoding) {
			CommonConvert.setEncoding("UTF-8");
		}else if(ENCODING_GBK == encoding) {
			CommonConvert.setEncoding("GBK");
		}

		try {
			SdkApi.getInstance().getPrinterHandler().SetLang_Api(lang, encoding);	
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ;
	}

	public static int GetLang_Api() {
		// The default 0 equals LANG_CH, so a failed call reads as the Chinese setting.
		int ret = 0;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().GetLang_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnSetFont_Api(int fonttype, int modechn) {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnSetFont_Api(fonttype, modechn);
		} catch (RemoteException e) {

			e.printStackTrace();
		}

		return ret;
	}

	public static int PrnOpen_Api(String printvalue, Context context) {
		int ret = 1;

		try {
			ret = SdkApi.getInstance().getPrinterHandler().PrnOpen_Api();

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void PrnClose_Api() {

		try {
			SdkApi.getInstance().getPrinterHandler().PrnClose_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ;
	}

	public static void PrnCut_Api() {
		try {
			SdkApi.getInstance().getPrinterHandler().PrnCut_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static int PrnStr_Api(final byte[] content) {
		// Converts the bytes with CommonConvert.BytesToString and reuses the String overload, so
		// it returns the same codes, including 1 on failure.
		return PrnStr_Api(CommonConvert.BytesToString(content));

	}

	public static int setFontName_Api(String path) {
		int ret = 1;
		try {
			ret = SdkApi.getInstance().getPrinterHandler().setFontName_Api(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Copies a font from the app assets to /sdcard/fonts and registers the copied path with
	 * setFontName_Api. For lib "/fonts/a.ttf" the leading slash is dropped, giving asset path
	 * "fonts/a.ttf", file name "a.ttf" and target "/sdcard/fonts/a.ttf".
	 */
	public static void PrnFontSet_Api(AssetManager am,String lib){
		InputStream reader = null;//内存输入字节流
		OutputStream out = null;//内存输出字节流
		String temp;
		
		try {
			String file;
			// Asset paths are relative, so a leading slash must go before am.open; an empty lib
			// throws StringIndexOutOfBoundsException here, which the IOException handler does not
			// catch.
			if(lib.charAt(0) == '/') {
				lib = lib.substring(1, lib.length());
 			}
			int index = lib.lastIndexOf("/");
			// A name without a slash, or with the only slash at index 0, is used whole as the file
			// name.
			if (index > 0) {
				file = lib.substring(index + 1, lib.length());// 截取出字库名称
			} else {
				file = lib;
			}
			File fonts = new File("/sdcard/fonts/");
			if (!fonts.exists()) {
				// mkdir creates only the last directory; if it fails, createNewFile throws an
				// IOException that lands in the catch below, and setFontName_Api is then skipped.
				fonts.mkdir();
			}
			temp = "/sdcard/fonts/" + file;// 加上SD卡的根路径
			File f = new File(temp);// 创建文件实例
			// An existing file is reused without comparing contents, so a changed asset with the
			// same name is not copied again.
			if(!f.exists()) {
				f.createNewFile();//创建文件
				out = new FileOutputStream(f);//创建文件内存输出字节流
				reader = am.open(lib);//asset 内部有效读文件

				byte[] buffer = new byte[1024]; //建立字节数组，用来存储
				int len;             //对内存如果使用内存输出后，需要一个字节变量存储len
				// Copies in 1024-byte chunks, writing only the len bytes each read returned, until
				// read gives -1 at end of stream.
				while ((len =reader.read(buffer)) != -1) {    //read是将内存文件读完
					out.write(buffer,0,len);  //write是将字节数组输出
				}
			}

			// Runs whether the file was just copied or already present, but not after an
			// IOException, which jumps past it.
			setFontName_Api(temp);
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one does not stop the
			// other from being closed.
			if(reader != null) {
				try {
					reader.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	public static void setContext(Context context){
		
	}

    public static void PrnHTSet_Api(boolean isLeft) {}
	
	public static void PrnLessen_Api(boolean isLeft) {}


	public static void PrnZoom_Api(boolean isLeft) {}

}
