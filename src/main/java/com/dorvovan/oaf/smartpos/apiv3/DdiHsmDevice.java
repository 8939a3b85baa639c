/*
 * Fills a TusnData with a terminal type, a serial number and, when clear data is given, a hex MAC,
 * all taken from the Ddi PCI terminal-info and cipher calls. The serial comes from the
 * terminal-info record when that call succeeds. Otherwise it comes from the device DSN, with the
 * terminal type fixed to "04", and the same DSN fallback runs if anything throws.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.hsm.HSMDevice;
import com.dorvovan.oaf.apiv3.hsm.TusnData;
import com.xinguodu.ddiinterface.Ddi;

import java.util.Arrays;

public class DdiHsmDevice implements HSMDevice {

    @Override
    public TusnData getTUSN(int type, byte[] clearData) {
        TusnData tuSnData = new TusnData();

        try {
            byte[] termInfo = new byte[256];
            int ret = Ddi.ddi_get_pci_unipay_terminfo(termInfo, type);
            LogUtils.debug("ddi_get_pci_unipay_terminfo {}", ByteUtils.byteArray2HexString(termInfo));
            if (0 == ret) {
                // Each field is length-prefixed: the byte at 39 gives the terminal-type length,
                // with data starting at 40, and the byte at 44 gives the serial length, starting
                // at 45. For example, termInfo[44]=16 copies bytes 45 to 60.
                byte[] terminalType = Arrays.copyOfRange(termInfo, 40, 40 + termInfo[39]);
                byte[] tusn = Arrays.copyOfRange(termInfo, 45, 45 + termInfo[44]);

                if (terminalType.length > 0)
                    tuSnData.setTerminalType(new String(terminalType));
                else
                    tuSnData.setTerminalType("04");

                tuSnData.setTusn(new String(tusn));
            } else {
                tuSnData.setTerminalType("04");
                byte[] dsnBuffer = new byte[64];
                ret = Ddi.ddi_sys_read_dsn(dsnBuffer);
                if (0 == ret)
                    tuSnData.setTusn(ByteUtils.asciiByteArray2String(dsnBuffer));
            }

            if (null != clearData) {
                // Type 0 needs 6 bytes of clear data and gets an 8-byte cipher buffer; type 1
                // needs 16 bytes and gets 16. A wrong length returns null instead of the partly
                // filled result. Other types skip the length check and use the 16-byte buffer.
                byte[] cipherText = new byte[type == 0 ? 8 : 16];
                byte[] rand = new byte[4];
                if (0 == type) {
                    if (clearData.length != 6)
                        return null;
                } else if (1 == type) {
                    if (clearData.length != 16)
                        return null;
                }

                ret = Ddi.ddi_get_pci_unipay_cipher_info(clearData, clearData.length, cipherText, rand, type);
                LogUtils.debug("{}", ret);
                if (0 == ret)
                    tuSnData.setMac(ByteUtils.byteArray2HexString(cipherText));
            }

            return tuSnData;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            tuSnData.setTerminalType("04");
            byte[] dsnBuffer = new byte[64];
            int ret = Ddi.ddi_sys_read_dsn(dsnBuffer);
            if (0 == ret)
                tuSnData.setTusn(ByteUtils.asciiByteArray2String(dsnBuffer));
            return tuSnData;
        }
    }
}
