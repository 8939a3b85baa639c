/*
 * Callback receiving a numbered command together with an arbitrary payload object.
 */
package com.melmerio.base.interfaces;

public interface CmdListener {
	public void cmdAction(int what, Object object);
}
