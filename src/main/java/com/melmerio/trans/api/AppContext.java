/*
 * Holds shared static page state for the process: title, menu entries and icons, body text, page
 * and display strings, key code, event callback and an Android Context. The fields are plain
 * public fields with no accessors, so any code may read or replace them.
 */
package com.melmerio.trans.api;

import android.content.Context;

import com.melmerio.base.interfaces.EventCallback;

import java.util.Vector;

public class AppContext {
	
	public static Vector BODYTEXTLIST = new Vector();
	public static String PAGETITLE;
	public static String[] PAGEMENU;
	public static int[] PAGEMENUICON;
	public static EventCallback EventCall;
	public static int KEYCODE;
	public static String PAGESTATUSLIST = "";
	public static String LCDCONTENTLIST = "";
	public static String TEMPSTR = "";
	public static Context Context;
}
