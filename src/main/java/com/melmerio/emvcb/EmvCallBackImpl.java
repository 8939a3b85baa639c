/*
 * Static callback that forwards an offline PIN buffer to EMV.setOfflinePin.
 */
package com.melmerio.emvcb;

import com.melmerio.l2.EMV;

public class EmvCallBackImpl {
	public static void setOfflinePin(byte[] offlinePinbuf){
		EMV.setOfflinePin(offlinePinbuf);
	}

}
