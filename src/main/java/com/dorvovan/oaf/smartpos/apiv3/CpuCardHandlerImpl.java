/*
 * Drives a CPU card in one slot through the Ddi native calls: an RF slot uses the ddi_rf_* calls,
 * and any other slot uses the ddi_iccpsam_* calls with the number from CardReaderImpl.getSlotNo.
 * Power-on, power-off, activation and removal record the slot's state in the shared
 * CardSlotRegistry singleton. APDUs are sent either from a structured APDUEntity, with the status
 * words split off, or as raw bytes. Every method catches Exception, NoSuchMethodError and
 * UnsatisfiedLinkError, prints the trace and returns a failure value instead of throwing.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.card.cpu.APDUEntity;
import com.dorvovan.oaf.apiv3.card.cpu.CPUCardHandler;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.xinguodu.ddiinterface.Ddi;
import com.xinguodu.ddiinterface.struct.StrRfIdcApdu;

import java.util.Arrays;

class CpuCardHandlerImpl implements CPUCardHandler {

    /**
     * Chosen at construction. RF selects the RF call family and anything else selects the contact
     * calls. It is also the key updated in CardSlotRegistry.
     */
    private CardSlotTypeEnum slotType;

    CpuCardHandlerImpl(CardSlotTypeEnum slotType) {
        this.slotType = slotType;
    }

    @Override
    public String readUid() {
        try {
            // Byte 0 is treated as the UID length n via bcdByteArray2Int, and bytes 1..n are
            // hex-encoded, so n = 4 gives 8 hex characters. A nonzero driver return gives null.
            byte[] puid = new byte[10];
            int ret = Ddi.ddi_rf_ioctl_Uid(puid);
            return ret == 0 ? ByteUtils.byteArray2HexString(Arrays.copyOfRange(puid, 1,
                    ByteUtils.bcdByteArray2Int((byte) 0, puid[0]) + 1)) : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean powerOn(byte[] pAtrOut) {
        if (pAtrOut == null) {
            return false;
        }
        try {
            // RF needs no power-on here: it reports success without touching the card or pAtrOut.
            if (slotType == CardSlotTypeEnum.RF) {
                return true;
            }
            byte[] bAtr = new byte[64];
            int ret = Ddi.ddi_iccpsam_poweron(CardReaderImpl.getSlotNo(slotType), bAtr);
            LogUtils.debug("ddi_iccpsam_poweron return:{}", ret);
            if (ret == 0) {
                CardSlotRegistry.getInstance().setSlotEnabled(slotType, true);
                LogUtils.debug("atr:{}", ByteUtils.byteArray2HexStringWithSpace(bAtr));
                // Byte 0 of the ATR buffer is taken as the ATR length, and that byte plus the ATR
                // are copied. pAtrOut must therefore hold bAtr[0] + 1 bytes; a shorter array
                // throws, and the method returns false.
                System.arraycopy(bAtr, 0, pAtrOut, 0, bAtr[0] + 1);
                return true;
            }
            LogUtils.debug("poweron fail");
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void powerOff() {
        try {
            // The slot is powered off and then closed. The registry is cleared only after both
            // calls return, so a throwing call leaves it unchanged.
            if (slotType == CardSlotTypeEnum.RF) {
                Ddi.ddi_rf_poweroff();
                Ddi.ddi_rf_close();
            } else {
                Ddi.ddi_iccpsam_poweroff(CardReaderImpl.getSlotNo(slotType));
                Ddi.ddi_iccpsam_close(CardReaderImpl.getSlotNo(slotType));
            }
            CardSlotRegistry.getInstance().setSlotEnabled(slotType, false);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public int exchangeAPDUCmd(APDUEntity apduInOut) {
        // Returns 0 on success and -2 for a null entity. It returns -1 for a driver error, a reply
        // shorter than the two status bytes, or any caught throwable, including a null data array
        // hit in the log below.
        if (null == apduInOut) {
            return -2;
        }
        try {
            LogUtils.debug("APDU数据\ngetCla:" + ByteUtils.byteArray2HexStringWithSpace(new byte[]{apduInOut
                    .getCla()})
                    + "\ngetIns:" + ByteUtils.byteArray2HexStringWithSpace(new byte[]{apduInOut
                    .getIns()})
                    + "\ngetLc:" + apduInOut
                    .getLc()
                    + "\ngetLe:" + apduInOut.getLe()
                    + "\ngetDataInLen:" + apduInOut.getDataIn().length
                    + "\ngetP1:" + ByteUtils.byteArray2HexStringWithSpace(new byte[]{apduInOut
                    .getP1()})
                    + "\ngetP2:" + ByteUtils.byteArray2HexStringWithSpace(new byte[]{apduInOut
                    .getP2()})
                    + "\ngetDataIn:" + ByteUtils.byteArray2HexStringWithSpace(apduInOut.getDataIn()));
            // Sized for the longest short APDU: 4 header bytes, an Lc byte, Lc data bytes and an
            // Le byte. local counts the bytes actually filled.
            byte[] cApdu = new byte[apduInOut.getLc() + 6];
            byte[] rApdu = new byte[1024];
            int[] pcRecvLen = new int[1];
            int local = 4;
            cApdu[0] = apduInOut.getCla();
            cApdu[1] = apduInOut.getIns();
            cApdu[2] = apduInOut.getP1();
            cApdu[3] = apduInOut.getP2();
            // Lc and its data are included only when Lc is positive; for Lc = 2 the command
            // becomes CLA INS P1 P2 02 d0 d1, and local becomes 7.
            if ((apduInOut.getLc() & 0xFF) > 0) {
                cApdu[4] = (byte) (apduInOut.getLc() & 0xFF);
                System.arraycopy(apduInOut.getDataIn(), 0, cApdu, 5, apduInOut.getLc());
                local = 5 + apduInOut.getLc();
            }
            // Le is appended whenever getLe() is not -1; with Lc = 0 and Le = 0 the command is CLA
            // INS P1 P2 00, five bytes.
            if (apduInOut.getLe() != -1 && (apduInOut.getLe() & 0xFF) >= 0) {
                cApdu[local] = (byte) (apduInOut.getLe() & 0xFF);
                local++;
            }
            LogUtils.debug("cApdu:{},length:{}", ByteUtils.byteArray2HexStringWithSpace(cApdu), local);
            int ret;
            if (slotType == CardSlotTypeEnum.RF) {
                ret = Ddi.ddi_rf_exchange_apdu(cApdu, local, rApdu, pcRecvLen, rApdu.length - 1);
                LogUtils.debug("ddi_rf_exchange_apdu return:{}", ret);
            } else {
                ret = Ddi.ddi_iccpsam_exchange_apdu(CardReaderImpl.getSlotNo(slotType), cApdu, local, rApdu,
                        pcRecvLen, rApdu.length - 1);
                LogUtils.debug("ddi_iccpsam_exchange_apdu return:{}", ret);
            }

            if (ret == 0) {
                LogUtils.debug("rApdu:{}", ByteUtils.byteArray2HexStringWithSpace(Arrays.copyOfRange(rApdu, 0, pcRecvLen[0])));
                // The last two received bytes become SWA and SWB and everything before them
                // becomes DataOut, so a 10-byte reply yields 8 data bytes.
                if (pcRecvLen[0] >= 2) {
                    byte swa = rApdu[pcRecvLen[0] - 2];
                    byte swb = rApdu[pcRecvLen[0] - 1];
                    apduInOut.setSwa(swa);
                    apduInOut.setSwb(swb);
                    apduInOut.setDataOut(Arrays.copyOfRange(rApdu, 0, pcRecvLen[0] - 2));
                    apduInOut.setDataOutLen(pcRecvLen[0] - 2);
                    return 0;
                }
            } else {
                LogUtils.debug("exchangeAPDUCmd fail");
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public byte[] exchangeAPDUCmd(byte[] pApduIn) {
        try {
            // The caller's bytes are sent unchanged and must include at least the 4 header bytes.
            // The reply is returned with its status words, trimmed to the received length, and at
            // most 255 bytes are accepted.
            if ((pApduIn == null) || (pApduIn.length < 4)) {
                return null;
            }
            byte[] rApdu = new byte[256];
            int[] pcRecvLen = new int[1];
            int ret;
            if (slotType == CardSlotTypeEnum.RF) {
                ret = Ddi.ddi_rf_exchange_apdu(pApduIn, pApduIn.length, rApdu, pcRecvLen, rApdu.length - 1);
                LogUtils.debug("ddi_rf_exchange_apdu return:{}", ret);
            } else {
                ret = Ddi.ddi_iccpsam_exchange_apdu(CardReaderImpl.getSlotNo(slotType), pApduIn,
                        pApduIn.length, rApdu, pcRecvLen, rApdu.length - 1);
                LogUtils.debug("ddi_iccpsam_exchange_apdu return:{}", ret);
            }
            if (ret == 0) {
                LogUtils.debug("rApdu:{}", ByteUtils.byteArray2HexStringWithSpace(Arrays.copyOfRange(rApdu, 0, pcRecvLen[0])));
                return Arrays.copyOfRange(rApdu, 0, pcRecvLen[0]);
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] exchangeAPDUCmdForIdentityCard(byte[] pApduIn) {
        byte[] pApduOut = null;
        if (pApduIn == null) {
            return pApduOut;
        }
        try {
            LogUtils.debug("in apdu:{}", ByteUtils.byteArray2HexString(pApduIn));
            // The command is wrapped with its length in StrRfIdcApdu and sent through
            // ddi_innerkey_ioctl_identity_card regardless of slotType. The reply's apdu array is
            // returned as-is rather than cut to getLen(), and null means null input or failure.
            StrRfIdcApdu strCApdu = new StrRfIdcApdu();
            StrRfIdcApdu pstrRApdu = new StrRfIdcApdu();
            strCApdu.setLen(pApduIn.length);
            strCApdu.setApdu(pApduIn);
            int ret = Ddi.ddi_innerkey_ioctl_identity_card(strCApdu, pstrRApdu);
            LogUtils.debug("result:{}", ret);
            if (ret == 0) {
                LogUtils.debug("out len:{}", pstrRApdu.getLen());
                LogUtils.debug("out apdu:{}", ByteUtils.byteArray2HexString(pstrRApdu.getApdu()));
                return pstrRApdu.getApdu();
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return pApduOut;
    }

    @Override
    public boolean active() {
        try {
            // Uses the RF activation call whatever slotType is, and marks this slot enabled only
            // on a 0 return.
            int ret = Ddi.ddi_rf_activate();
            LogUtils.debug("activate return:{}", ret);
            if (ret == 0) {
                CardSlotRegistry.getInstance().setSlotEnabled(slotType, true);
                return true;
            }
            return false;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.debug("active fail");
        }
        return false;
    }

    @Override
    public boolean remove() {
        try {
            // Mirrors active(): the slot is marked disabled only when ddi_rf_remove returns 0.
            int ret = Ddi.ddi_rf_remove();
            LogUtils.debug("remove return:{}", ret);
            if (ret == 0) {
                CardSlotRegistry.getInstance().setSlotEnabled(slotType, false);
                return true;
            }
            return false;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtils.debug("remove fail");
        }
        return false;
    }
}
