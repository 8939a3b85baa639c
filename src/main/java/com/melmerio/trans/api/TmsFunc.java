/*
 * Writes a fixed 14-character version string into header_out, padded with spaces to 32 bytes, and
 * always returns 0.
 */
package com.melmerio.trans.api;

import com.melmerio.utils.ByteUtils;

public class TmsFunc {

	public static int GetAppVerForTMS_Api(byte[] header_out){
		final String ver = "00001001000000";			
		byte[] tmp = new byte[32];

		ByteUtils.memcpy(tmp, ver.getBytes());
		ByteUtils.memset(tmp, ByteUtils.strlen(tmp), ' ', 32 - ByteUtils.strlen(tmp));
		ByteUtils.memcpy(header_out, tmp);

		return 0;
	}
}
