/*
 * Static helpers that shift key load indexes, decide from the firmware version whether the device
 * counts as new, and map keypad codes to byte values.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.os.Build;

import com.dorvovan.common.LogUtils;
import com.xinguodu.ddiinterface.Ddi;

import java.util.Arrays;

class DeviceUtils {
    /**
     * Computed once when the class loads, so the first use of DeviceUtils queries the firmware.
     */
    public static final int defaultKeyLimit = (isNewFirmware() ? 100 : 20);

    /**
     * Only keyLength 1 shifts the index: by 102 for keyType 0 and by 128 for any other type, e.g.
     * type 0, length 1, index 5 gives 107.
     */
    static int getRealIndex(int keyType, int keyLength, int loadIndex) {
        int realIndex = loadIndex;
        if (keyType == 0) {
            if (keyLength == 1) {
                realIndex = loadIndex + 102;
            }
        } else if (keyLength == 1) {
            realIndex = loadIndex + 128;
        }
        LogUtils.debug("getRealIndex keyType is {},keyLength is {},in index = {},out index = {}", keyType == 0 ? "mkey" : "wkey", keyLength == 0 ? "DES" : "3DES", loadIndex, realIndex);
        return realIndex;
    }

    /**
     * N3 models skip the query; a failed query gives false, and otherwise the six characters at
     * bytes 8 to 13 are parsed as a number and compared with 170306.
     */
    public static boolean isNewFirmware() {
        byte[] verbuf = new byte[64];
        if (Build.MODEL.equalsIgnoreCase("N3")) {
            return true;
        }
        if (Ddi.ddi_sys_get_firmwarever( verbuf,  (2)) != 0) {
            return false ;
        }
        // 版本信息第 8~13 字节为版本日期
        verbuf = Arrays.copyOf(verbuf, 17);
        int date = Integer.parseInt(new String(Arrays.copyOfRange(verbuf,8,14)));
        return date < 170306 ? false : true;
    }

    public static byte getKeypadChar(int keyCode) {
        switch (keyCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // E.g. code 5 gives 53; codes 10 to 15 have fixed values and any other code gives
                // 0.
                return (byte) (keyCode + 48);
            case 10:
                return 42;
            case 11:
                return 48;
            case 12:
                return 35;
            case 13:
                return 24;
            case 14:
                return -2;
            case 15:
                return 13;
            default:
                return 0 ;
        }
    }

}
