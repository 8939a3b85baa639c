/*
 * Implements CardReader on top of the Ddi native calls, covering the contact and PSAM slots and
 * the contactless RF field. Card search is handed to the CardReaderImpl singleton, which also
 * turns slot enums into slot numbers and SAK bytes into card types; the other methods call Ddi
 * directly. open powers up a slot, and isCardExist and setETU call it first. getRfCardType and
 * both getRfCardInfo overloads query the RF reader without opening it. Each native call is wrapped
 * so that exceptions and the NoSuchMethodError and UnsatisfiedLinkError errors become printed
 * stack traces and error results instead of propagating.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.device.reader.CardReader;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.OnCardInfoListener;
import com.dorvovan.oaf.apiv3.device.reader.RfCardTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.TypeAInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.TypeBInfoEntity;
import com.xinguodu.ddiinterface.Ddi;
import com.xinguodu.ddiinterface.struct.StrPiccAInfo;
import com.xinguodu.ddiinterface.struct.StrPiccBInfo;

import java.util.Arrays;
import java.util.HashSet;

class DdiCardReader implements CardReader {

    @Override
    public int searchCard(final HashSet<CardSlotTypeEnum> slotCards, final int timeout,
                          final OnCardInfoListener listener) {

        try {
            // Bad arguments are rejected with -2 before any native work: a null or empty slot set,
            // a negative timeout (zero passes) or a null listener. A result of -1 means starting
            // the search threw. A result of 0 only says the search was handed to CardReaderImpl;
            // card details reach the caller through the listener, not the return value.
            if (null == slotCards || 0 == slotCards.size() || timeout < 0 || null == listener)
                return -2;
            CardReaderImpl.getInstance().startSearch(slotCards, timeout, listener);
            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void stopSearch() {
        try {
            CardReaderImpl.getInstance().stopSearch();
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open(CardSlotTypeEnum slot) {
        if (null == slot)
            return;

        try {
            // Contact and PSAM slots share one open call, keyed by the number from
            // CardReaderImpl.getSlotNo. Any enum value not listed falls through the switch and
            // nothing is opened.
            switch (slot) {
                case ICC1:
                case ICC2:
                case ICC3:
                case PSAM1:
                case PSAM2:
                case PSAM3:
                    Ddi.ddi_iccpsam_open(CardReaderImpl.getSlotNo(slot));
                    break;
                case RF: {
                    // RF protocol mask bits
                    byte type = 0;
                    type |= 0x01;
                    type |= 0x02;
                    type |= 0x04;
                    // The field is opened before it is powered on, and the three bits above
                    // combine to the mask 0x07 that is passed to ddi_rf_poweron.
                    Ddi.ddi_rf_open();
                    Ddi.ddi_rf_poweron(type);
                }
                break;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close(CardSlotTypeEnum slot) {
        if (null == slot)
            return;

        try {
            switch (slot) {
                case ICC1:
                case ICC2:
                case ICC3:
                case PSAM1:
                case PSAM2:
                case PSAM3:
                    Ddi.ddi_iccpsam_close(CardReaderImpl.getSlotNo(slot));
                    break;
                case RF:
                    Ddi.ddi_rf_close();
                    break;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCardExist(CardSlotTypeEnum slot) {
        if (null == slot)
            return false;

        try {
            switch (slot) {
                case ICC1:
                case ICC2:
                case ICC3:
                case PSAM1:
                case PSAM2:
                case PSAM3: {
                    // The slot is opened, then its status is polled up to five times with no delay
                    // between polls, and a status above 1 counts as a card being present. On a hit
                    // the method returns at once and leaves the slot open; the slot is closed only
                    // after all five polls fail.
                    open(slot);
                    for (int i = 0; i < 5; i++) {
                        int status = Ddi.ddi_iccpsam_get_status(CardReaderImpl.getSlotNo(slot));
                        LogUtils.debug("",status);
                        if (status > 1)
                            return true;
                    }
                    close(slot);
                }
                break;
                case RF: {
                    // The RF field uses the same five-poll scheme, after open has powered it on
                    // with the 0x07 mask.
                    open(slot);
                    for (int i = 0; i < 5; i++) {
                        int status = Ddi.ddi_rf_get_status();
                        LogUtils.debug("ddi_rf_get_status {}", status);
                        if (status > 1)
                            return true;
                    }
                    close(slot);
                }
                break;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // This is reached when every poll returned 1 or less, or when a native call threw.
        return false;
    }

    @Override
    public RfCardTypeEnum getRfCardType(CardSlotTypeEnum slot) {
        // Only the RF slot yields a card type. Unlike isCardExist, this method never calls open.
        if (null == slot || slot != CardSlotTypeEnum.RF)
            return null;

        try {
            for (int i = 0; i < 5; i++) {
                int status = Ddi.ddi_rf_get_status();
                LogUtils.debug("ddi_rf_get_status {}", status);
                // Status 2 gives null, and statuses 3, 4 and 7 map directly to a type. Any other
                // status above 1 is resolved from the card's SAK byte through
                // CardReaderImpl.getRfCardType. If reading the SAK fails, the null after the
                // switch is returned, so only the first status above 1 is ever examined.
                if (status > 1) {
                    switch (status) {
                        case 2:
                            return null;
                        case 3:
                            return RfCardTypeEnum.TYPE_A_CPU;
                        case 4:
                            return RfCardTypeEnum.TYPE_B_CPU;
                        case 7:
                            return RfCardTypeEnum.FELICA;
                        default: {
                            byte[] sak = new byte[1];
                            if (0 == Ddi.ddi_rf_ioctl_Sak(sak))
                                return CardReaderImpl.getRfCardType(sak[0]);
                        }
                    }
                    return null;
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getRfCardInfo(TypeAInfoEntity info) {
        try {
            StrPiccAInfo piccAInfo = new StrPiccAInfo();
            // UID and ATS are trimmed to their reported lengths; for example, a uid_len of 4
            // copies bytes 0 to 3. A zero length leaves that field of info unset. The method
            // returns 0 when the native query succeeds and -1 when it fails or throws.
            if (0 == Ddi.ddi_rf_ioctl_picc_info(piccAInfo)) {
                if (piccAInfo.getUid_len() > 0)
                    info.setUid(Arrays.copyOfRange(piccAInfo.getUid(), 0, piccAInfo.getUid_len()));

                info.setSak(piccAInfo.getSak());
                info.setAtqa(piccAInfo.getAtqa());
                if (piccAInfo.getAts_len() > 0)
                    info.setAts(Arrays.copyOfRange(piccAInfo.getAts(), 0, piccAInfo.getAts_len()));

                return 0;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int getRfCardInfo(TypeBInfoEntity info) {
        try {
            StrPiccBInfo piccBInfo = new StrPiccBInfo();
            // This is the Type B counterpart. Atqb and attr_rsp are trimmed to their reported
            // lengths and left unset when empty, with the same 0 or -1 result.
            if (0 == Ddi.ddi_rf_ioctl_picc_info(piccBInfo)) {
                if (piccBInfo.getAtqb_len() > 0)
                    info.setAtqb(Arrays.copyOfRange(piccBInfo.getAtqb(), 0, piccBInfo.getAtqb_len()));

                if (piccBInfo.getAttr_rsp_len() > 0)
                    info.setAttrResp(Arrays.copyOfRange(piccBInfo.getAttr_rsp(), 0,
                            piccBInfo.getAttr_rsp_len()));

                return 0;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void setETU(CardSlotTypeEnum slot, int etu) {
        if (null == slot || etu < 0)
            return;

        try {
            // The slot is opened before its ETU is set. A negative etu was rejected above; values
            // over 255 are cut to their low byte by the cast, so 372 becomes 116.
            open(slot);
            Ddi.ddi_iccpsam_ioctl_etud((byte) CardReaderImpl.getSlotNo(slot), (byte) etu);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
