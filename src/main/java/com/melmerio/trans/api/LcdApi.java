/*
 * Static screen and LED facade for this app. LED calls go to the remote LCD handler returned by
 * SdkApi, and screen calls build a page in the shared AppContext.BODYTEXTLIST. Each drawing call
 * appends one BodyTextProperty entry describing a widget and then passes the whole list to
 * AppContext.EventCall.pageRepaint. LcdInit must run first so EventCall is set, and the drawing
 * calls need BODYTEXTLIST to be non-null, which ScrCls_Api guarantees. Plain-text and text-field
 * entries replace an earlier entry of the same style on the same row through delRepeatRow. Most
 * entries carry the current SAMEPAGETEXTBOX tag, which TextBoxSameRandom_Api renews.
 */
package com.melmerio.trans.api;

import android.app.Activity;
import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.base.interfaces.EventCallback;
import com.melmerio.page.widget.body.custom.RadioBtn;
import com.melmerio.trans.api.body.BodyTextProperty;
import com.melmerio.trans.api.constants.Config;
import com.melmerio.trans.api.constants.LcdApiConstants;
import com.melmerio.utils.CommonConvert;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * 屏幕显示接口
 */
public class LcdApi {
	
	
	private static int LED_OPENFlAG = 0;
	private static final int LED_RED = 1;		//红色
	private static final int LED_BLUE = 2;		//蓝色
	private static final int LED_GREEN = 3;		//绿色
	private static final int LED_YELLOW = 4;	//黄色
	
	//Led 返回状态
	private static final int LED_DEV_IS_OCCUPIED = -111;
	private static final int LED_ALREADY_OPENED = -112;
	private static final int LED_DEV_ERROR = -113;
	private static final int LED_DEV_NOT_OPEN = -114;
	private static boolean LED_ISLIGHT=false;
	
	
	/**
	 * LED灯亮灯操作
	 * @param ledNo 灯号1~4
	 * @return 0：成功,1：失败
	 */
	public static int LedLightOn_Api(int ledNo)
	{
		try {
			// The handler's return value is passed through unchanged, so 0 or 1 comes from the
			// remote side.
			return SdkApi.getInstance().getLcdHandler().LedLightOn_Api(ledNo);
		} catch (RemoteException e) {
			e.printStackTrace();
			// A RemoteException is mapped to 1, the documented failure value, so a lost remote
			// call looks the same as a failed LED operation.
			return 1;
		}
	}
	
	/**
	 * LED灯灭灯操作
	 * @param ledNo 灯号1~4
	 * @return 0：成功,1：失败
	 */
	public static int LedLightOff_Api(int ledNo)
	{
		try {
			return SdkApi.getInstance().getLcdHandler().LedLightOff_Api(ledNo);
		} catch (RemoteException e) {
			e.printStackTrace();
			// Same failure mapping as LedLightOn_Api: 1 on RemoteException.
			return 1;
		}
	}
	
	/**
	 * LED灯操作
	 * @param ledNo 灯号1~4
	 * @param action 1：亮,0：灭 
	 * @return 0：成功,1：失败
	 */
	public static int LedOper_Api(int ledNo ,int action)
	{
		try {
			return SdkApi.getInstance().getLcdHandler().LedOper_Api(ledNo, action);
		} catch (RemoteException e) {
			e.printStackTrace();
			// action is forwarded as given. A remote failure returns 1.
			return 1;
		}
	}
	
	/**
	 * LED灯灯状态
	 * @param ledNo LED灯号
	 * @return false：灭，True：亮
	 */
	public static boolean Led_GetStatus_Api(int ledNo)
	{
		try {
			return SdkApi.getInstance().getLcdHandler().Led_GetStatus_Api(ledNo);
		} catch (RemoteException e) {
			e.printStackTrace();
			// A failed remote call reports the LED as off, so false alone does not tell "off" from
			// "unreachable".
			return false;
		}
	}
	
	
	/**
	 * 初始化lcd
	 */
	public static void LcdInit(Activity activity)
	{
		/*
		 * activity 必须为EventCallback子类
		 */
		AppContext.EventCall =  (EventCallback) activity;
		
		
	}
	
	/**
	 * Accepts a title but draws nothing and leaves the page list unchanged.
	 */
	public static void DispTitleLib(String msg)
	{
		
	}
	
	/**
	 * 获取行高
	 */
	public static int GetRowHeight()
	{
		// Returns a fixed 0 rather than a measured height.
		return 0;
	}
	/**
	 * 屏幕清空
	 */
	public static void ScrCls_Api()
	{
		// Clearing also empties the pending temp string. It swaps in a new empty Vector rather
		// than emptying the old one, so any reference to the previous list still sees its entries.
		// The repaint then receives the empty list.
		AppContext.TEMPSTR = "";
		AppContext.BODYTEXTLIST = new Vector();
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	public static void ScrClrLine_Api(int uiStartLine, int uiEndLine)//清除指定行
	{
		AppContext.TEMPSTR = "";
		// With no list yet, this returns without repainting. ScrCls_Api, by contrast, creates a
		// new list first.
		if(AppContext.BODYTEXTLIST == null)
			return;
		for(int i=0;i< AppContext.BODYTEXTLIST.size();i++)
		{
			BodyTextProperty btp =( BodyTextProperty) AppContext.BODYTEXTLIST.get(i);
			if(btp.getRow() >= uiStartLine && btp.getRow()<=uiEndLine)
			{
				AppContext.BODYTEXTLIST.removeElementAt(i);
				// The range is inclusive. Stepping i back after removeElementAt keeps the index on
				// the element that shifted into the freed slot. Example: rows [1,2,3] with range
				// 2..3 removes row 2 at i=1, and i returns to 1 where row 3 now sits, so it is
				// removed too.
				i--;
			}
		}
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	/**
	 * The RAM-buffer variants have empty bodies and leave the page list untouched.
	 */
	public static void ScrClsRam_Api(){}
	public static void ScrClrLineRam_Api(int uiStartLine, int uiEndLine){}
	public static void ScrDrawLine_Api(short startx,short startY, short endx, short endY,short DrawStatus)
	{
		// Draws through the RAM variant and then flushes with ScrBrush_Api. Both bodies are empty,
		// so no page entry results.
		ScrDrawLineRam_Api(startx,startY, endx, endY, DrawStatus);
		ScrBrush_Api();
	}
	public static void ScrDrawLineRam_Api(int startx,int startY, int endx, int endY,int DrawStatus){}
	public static void ScrDispRam_Api(int iLine,int aiColumn, String lpDataBuf, int aiClrMode ){}
	public static void ScrDispRam_Api(int iLine,int aiColumn, byte[] lpDataBuf, int aiClrMode ){}
	/**
	 * 重复的行去掉原来行的显示
	 * @param row
	 * @param style 
	 */
	public static void delRepeatRow(int row, int style)
	{
		// Only the first entry matching both row and style is removed, and no repaint happens
		// here; the callers repaint after appending. Every shown path that adds a text or
		// text-field entry calls this first, so each row holds at most one entry of each of those
		// two styles. Entries of other styles on the row are kept.
		if(AppContext.BODYTEXTLIST != null)
		{
			for(int i =0;i< AppContext.BODYTEXTLIST.size();i++)
			{
				BodyTextProperty btp = (BodyTextProperty) AppContext.BODYTEXTLIST.get(i);
				if(btp.getRow() == row && btp.getStyle() == style)
				{
					AppContext.BODYTEXTLIST.remove(i);
					return;
				}
				
			}
			
		}else
		{
			return;
		}
		
	}
	/**
	 * 画文本输入框
	 * @param row
	 * @param col
	 * @param width
	 * @param height
	 * @param maxlen
	 * @param minlen
	 * @param textStyle
	 * @param attr
	 */
	public static void DrawRect_Api(int row, int col, int width, int height, int maxlen, int minlen, int textStyle, int attr,boolean linesFlag)
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setCol(col);
		btp.setStyle(Config.STYLE_TEXTFIELD);
		btp.setWidth(width);
		btp.setHeight(height);
		btp.setMaxlen(maxlen);
		btp.setMinlen(minlen);
		btp.setTextStyle(textStyle);
		btp.setAtr(attr);
		btp.setLinesFlag(linesFlag);
		// The entry takes the current page tag, so it groups with every entry created since the
		// last TextBoxSameRandom_Api call.
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		// Removing the old text field before appending makes a redraw of a row replace rather than
		// stack. The repaint comes last so the renderer sees the final list.
		delRepeatRow(row, Config.STYLE_TEXTFIELD);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	
	/**
	 * 画文本输入框
	 * @param row
	 * @param col
	 * @param width
	 * @param height
	 * @param maxlen
	 * @param minlen
	 * @param textStyle
	 * @param attr
	 */
	public static void DrawRect_Api(int row, int col, int width, int height, int maxlen, int minlen, int textStyle, int attr,String defaultStr,boolean linesFlag)
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setCol(col);
		btp.setStyle(Config.STYLE_TEXTFIELD);
		btp.setWidth(width);
		btp.setHeight(height);
		btp.setMaxlen(maxlen);
		btp.setMinlen(minlen);
		btp.setTextStyle(textStyle);
		btp.setAtr(attr);
		// Same as the other overload, except the box starts with defaultStr as its text.
		btp.setStr(defaultStr);
		btp.setLinesFlag(linesFlag);
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		delRepeatRow(row, Config.STYLE_TEXTFIELD);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	
	/**
	 * 画radio按钮
	 * @param row
	 * @param col
	 * @param width
	 * @param height
	 * @param text
	 * @param value
	 * @param attr
	 * @param defaultVal
	 */
	public static void DrawRadioButton_Api(int row , int col, int width, int height , String [] text ,int []value, int attr,int defaultVal ,int orientation)
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setOrientation(orientation);
		btp.setCol(col);
		btp.setStyle(Config.STYLE_RADIOBUTTON);
		btp.setWidth(width);
		btp.setHeight(height);
		ArrayList<RadioBtn> list = new ArrayList<RadioBtn>();
		// Builds one RadioBtn per label, pairing text[i] with value[i]. value must be at least as
		// long as text, or an ArrayIndexOutOfBoundsException is thrown; extra values are ignored.
		// Example: text {"A","B"} with value {10,20} gives A→10 and B→20.
		for(int i =0; i < text.length; i++)
		{
			 RadioBtn rb  = new RadioBtn();
			 rb.setText(text[i]);
			 rb.setValue(value[i]);
			 list.add(rb);
		}
		btp.setList(list);
		btp.setIsCheck(defaultVal);
		btp.setAtr(attr);
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		// There is no delRepeatRow call, so drawing a radio group twice on one row adds a second
		// entry.
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	
	/**
	 * 显示字符串
	 * @param uiRow
	 * @param aiColumn
	 * @param szBuffer
	 * @param aiClrMode
	 */
	public static void ScrDisp_Api( int uiRow
                       , int aiColumn
                       , String szBuffer
                       , int aiClrMode)//显示字符串
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(uiRow);
		btp.setCol( aiColumn);
		btp.setStr(szBuffer);
		btp.setStyle(Config.STYLE_TEXT);
		btp.setAtr(aiClrMode);
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		// Only an earlier plain-text entry on this row is replaced. A text field on the same row
		// survives because its style differs.
		delRepeatRow(uiRow, Config.STYLE_TEXT);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	/**
	 * 显示字节数据
	 * @param uiRow
	 * @param aiColumn
	 * @param aszBytes
	 * @param aiClrMode
	 */
	public static void ScrDisp_Api(int uiRow, int aiColumn, byte[] aszBytes,int aiClrMode)//显示字节数据
	{
		// trim() strips leading and trailing characters up to U+0020, which covers spaces and any
		// NUL characters the conversion keeps.
		String str = CommonConvert.BytesToString(aszBytes).trim();
		// Unlike the String overload, this entry gets no page tag.
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(uiRow);
		btp.setCol( aiColumn);
		btp.setStr(str);
		btp.setStyle(Config.STYLE_TEXT);
		btp.setAtr(aiClrMode);
		delRepeatRow(uiRow, Config.STYLE_TEXT);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	
	/**
	 * 画进度条
	 * @param row
	 * @param col
	 * @param attr
	 * @param orientation
	 */
	public static void DrawProgressBar_Api(int row, int col, int attr, int orientation)
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setCol(col);
		btp.setAtr(attr);
		// Appended without removing anything, so each call adds another bar entry.
		btp.setStyle(Config.STYLE_PROGRESSBAR);
		btp.setOrientation(orientation);
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	/**
	 * 使本页面中的textbox 显示一致
	 */
	public static void TextBoxSameRandom_Api()
	{
		//构造r对象
		Random r = new Random();
		// Entries created after this call share one new tag that differs from earlier entries'
		// tags unless the random ints collide.
		LcdApiConstants.SAMEPAGETEXTBOX = r.nextInt();
	}
	/**
	 * 下拉表
	 * @param row
	 * @param col
	 * @param width
	 * @param height
	 * @param text
	 * @param value
	 * @param attr
	 * @param defaultVal
	 * @param orientation
	 */
	public static void DrawSpinner_Api(int row , int col, int width, int height , String [] text ,int []value, int attr,int defaultVal ,int orientation)
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setOrientation(orientation);
		btp.setCol(col);
		btp.setStyle(Config.STYLE_SPINNER);
		btp.setWidth(width);
		btp.setHeight(height);
		ArrayList<RadioBtn> list = new ArrayList<RadioBtn>();
		// Same label/value pairing and length rule as DrawRadioButton_Api; only the style differs.
		for(int i =0; i < text.length; i++)
		{
			 RadioBtn rb  = new RadioBtn();
			 rb.setText(text[i]);
			 rb.setValue(value[i]);
			 list.add(rb);
		}
		btp.setList(list);
		btp.setIsCheck(defaultVal);
		btp.setAtr(attr);
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	/**
	 * 显示按钮
	 * @param row
	 * @param col
	 * @param string
	 * @param defaultVal
	 * @param attr
	 */
	public static void DrawButton_Api(int row, int col, String string, int defaultVal, int attr)
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setCol( col);
		btp.setStr(string);
		btp.setStyle(Config.STYLE_BUTTON);
		btp.setAtr(attr);
		// defaultVal is stored as its decimal string; for example, 3 becomes "3".
		btp.setDefaultVal(defaultVal+"");
		btp.setRandom(LcdApiConstants.SAMEPAGETEXTBOX);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	public static void ShowQrCode_Api(int row, int col, byte[] aszQrCode,int attr)
	{
		// The QR bytes become a trimmed string stored as the entry text under the image style. The
		// entry gets no row replacement and no page tag.
		String str = CommonConvert.BytesToString(aszQrCode).trim();
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setCol( col);
		btp.setStr(str);
		btp.setStyle(Config.STYLE_IMAGE);
		btp.setAtr(attr);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	
	/**
	 * 显示密码控件
	 */
	public static void ShowPassWd(int row, int col,KeyListener listener, String defaultText )
	{
		BodyTextProperty btp = new BodyTextProperty();
		btp.setRow(row);
		btp.setCol( col);
		btp.setStr(defaultText);
		btp.setStyle(Config.STYLE_PASSWD);
		// The listener is kept on the entry through setObj, and nothing in this method calls it.
		btp.setObj(listener);
		AppContext.BODYTEXTLIST.addElement(btp);
		AppContext.EventCall.pageRepaint(AppContext.BODYTEXTLIST);
	}
	/**
	 * 获取当前字体宽度
	 */
	public static int GetCurFontWidth(){
		
		// Returns a fixed 0 whatever font is set.
		return 0;
		
	}
	
	public static int GetMaxCharShowInLine(){
		
		// Returns a fixed 0.
		return 0;
		
	}
	public static int GetLineEx(byte[] pszString, int uiStringLen, byte[] lpLineData, int uiCharNumPerLine){
		
		// Ignores every argument, leaves lpLineData untouched and returns 0.
		return 0;
		
	}
	
	/**
	 * The font, contrast and backlight setters here have empty bodies. LcdExApi provides
	 * native-backed counterparts.
	 */
	public static void ScrFontSet_Api(int uiFontLib){}//设置屏幕字体
	public static void ScrGray_Api  (int uiDegree){}//设置屏幕对比度
	public static void ScrBackLight_Api(int aiOnflag){}//设置屏幕背光
	
	/**
	 * Empty, so the flush in ScrDrawLine_Api does nothing.
	 */
	public static void ScrBrush_Api()
	{
	}
	
	/**
	 * The pixel and logo routines have empty bodies and do not touch the page list.
	 */
	public static void ScrPlotRam_Api	(int auiX, int auiY,int aiOnOff){}
	public static void ScrDrLogoxyRam_Api(int aiStartX, int aiStartY, int  aiHeigh, int  aiWidth, byte[] pbtLogo){}
	public static void ScrDrLogoxy_Api (int aiStartX, int aiStartY, int  aiHeigh, int  aiWidth, byte[] pbtLogo){}
	public static void ScrPlot_Api	  (int auiX, int auiY,int aiOnOff){}

}
