/*
 * Receives a byte array through a single processing callback.
 */
package com.melmerio.base.interfaces;

public interface PedListener {
	public void processCallback(byte[] date);
}
