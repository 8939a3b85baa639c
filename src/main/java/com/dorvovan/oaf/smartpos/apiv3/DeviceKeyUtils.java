package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.common.ByteUtils;
import com.xinguodu.ddiinterface.Ddi;

class DeviceKeyUtils {

    /**
     * @return the KSN of the DUKPT key of the PIN (dukpt 1, index 0), or "" when none is injected
     */
    static String getKsn() {
        int[] len = new int[1];
        byte[] ksn = new byte[10];
        // The dukpt module is opened only for this read and closed before the result is checked.
        Ddi.ddi_dukpt_open();
        int ret = Ddi.ddi_dukpt_getksn(1, 0, len, ksn);
        Ddi.ddi_dukpt_close();
        // Encodes the whole 10-byte buffer as 20 hex digits; any nonzero return gives "".
        return ret == 0 ? ByteUtils.byteArray2HexString(ksn) : "";
    }
}
