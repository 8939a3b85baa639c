/*
 * Callbacks to read text-box values by id or first and last, send a message code, show a title and
 * repaint.
 */
package com.melmerio.base.interfaces;

import java.util.Vector;

public interface EventCallback {
	public String getTextBoxValue(int TextBoxId);

	public String getFirstTextBoxValue();
	public String getLastTextBoxValue();
	public void sendMessage(String msgCode);
	public void DispTitle(String title);

	public void pageRepaint(Vector vec);
	public void pageRepaint();
}
