/*
 * Polls magnetic-stripe, contact/PSAM and contactless card slots on one background thread until a
 * card is found, a swipe error occurs, the timeout passes or the search is stopped, and then
 * reports the result to a listener. startSearch queues one entry per requested slot and starts the
 * CardSearchTask thread only when none exists, so later calls add slots to the running search.
 * Each 100 ms pass walks the queued entries, opens the reader for each entry's type through the
 * Ddi calls and probes it, while shared flags record what was opened and what was found. When the
 * loop ends, stopSearch and closeDevices release the readers but leave a found contact or
 * contactless card's slot open. The slot list is then cleared, so the next startSearch resets all
 * state.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.os.Build;
import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.OnCardInfoListener;
import com.dorvovan.oaf.apiv3.device.reader.RfCardTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.TrackErrorEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton whose fields hold all search state, read and written by both the caller's
 * thread and the search thread.
 */
class CardReaderImpl {
    /**
     * Search timeout in seconds, set again on every startSearch call; zero or less turns off the
     * timeout check in the search loop.
     */
    private int timeoutSec;
    /**
     * Slot number from getSlotNo for the most recent contact entry polled; closeDevices closes
     * that number.
     */
    private int slotNo;

    /**
     * Entry currently being polled; after the loop these still hold the last entry visited, so the
     * final callback goes to that entry's listener.
     */
    private CardSlotTypeEnum currentSlot;
    private OnCardInfoListener cardListener;

    /**
     * Per-entry type flags, cleared by resetSlotFlags before each entry, so at most one is set at
     * a time and closeDevices sees those of the last entry visited.
     */
    private boolean hasRf = false;
    private boolean hasIcc = false;
    private boolean hasMag = false;
    private boolean swipeError = false; //磁道错误信息标识位有错时置位
    private boolean timedOut = false;   //是否超时结束
    private boolean interrupted = false;    //是否为线程取消时标志
    private boolean foundMag = false;   //是否找到磁卡
    private boolean foundIc = false; //是否找到接触卡
    private boolean foundRf = false;    //是否找到感应卡

    /**
     * These persist across entries and passes, so the stripe reader is opened once per search and
     * the RF field powered once (except on G870); closeDevices checks them as well as the
     * per-entry flags.
     */
    private boolean magOpened = false;
    private boolean rfPowered = false;

    /**
     * Start of the timeout window, reset on every startSearch call, so adding slots to a running
     * search restarts the window for all of them.
     */
    private long startTime;
    /**
     * Set when a search thread is created and cleared only by resetState.
     */
    private Thread searchThread;

    /**
     * One map per requested slot, with the slot type under "soltType" and its listener under
     * "listener"; the copy-on-write list lets the search thread iterate while startSearch appends,
     * and each pass iterates a snapshot, so new entries show up from the next pass.
     */
    private List<HashMap> searchSlots = new CopyOnWriteArrayList<HashMap>();
    private static CardReaderImpl instance;

    private CardReaderImpl() {
    }
    /**
     * Creation runs under the class lock so concurrent first calls share one instance.
     */
    public static CardReaderImpl getInstance() {
        synchronized (CardReaderImpl.class) {
            if (instance == null) {
                instance = new CardReaderImpl();
            }
        }
        return instance;
    }

    /**
     * Returns every search field to its idle value, including searchThread, so the startSearch
     * that calls it launches a fresh thread.
     */
    private void resetState() {
        LogUtils.debug("init");

        slotNo = 0;
        cardListener = null;
        timeoutSec = 0;
        currentSlot = null;
        swipeError = false;
        interrupted = false;
        timedOut = false;
        magOpened = false;
        rfPowered = false;
        foundMag = false;
        foundIc = false;
        foundRf = false;
        searchSlots.clear();
        searchThread = null;
        resetSlotFlags();
    }

    private void resetSlotFlags() {
        hasRf = false;
        hasIcc = false;
        hasMag = false;
    }

    /**
     * PSAM1 to PSAM3 map to 1 to 3; every other slot type gives 0.
     */
    static int getSlotNo(CardSlotTypeEnum slotType) {
        int slotNo = 0;
        switch (slotType) {
            case PSAM1:
                slotNo = 1;
                break;
            case PSAM2:
                slotNo = 2;
                break;
            case PSAM3:
                slotNo = 3;
                break;
            default:
                break;
        }
        return slotNo;
    }

    public void startSearch(HashSet<CardSlotTypeEnum> cardSlotTypes, int timeout, OnCardInfoListener listener) {
        LogUtils.debug("start to search card");

        // An empty list means no search is running, so flags left from the previous search are
        // cleared; otherwise the new slots join the running search with its flags kept.
        if (searchSlots.size() == 0) {
            resetState();
        }

        startTime = System.currentTimeMillis();
        timeoutSec = timeout;

        for (CardSlotTypeEnum slot : cardSlotTypes) {
            // Each searched slot is marked disabled in CardSlotRegistry, which removes its entry
            // there.
            CardSlotRegistry.getInstance().setSlotEnabled(slot, false);

            HashMap m = new HashMap();
            m.put("soltType", slot);
            m.put("listener", listener);
            searchSlots.add(m);
        }

        // A thread that already exists picks up the appended entries on its next pass.
        if (searchThread == null) {
            LogUtils.debug("start thread");
            searchThread = new Thread(new CardSearchTask());
            searchThread.start();
        } else {
            LogUtils.debug("search thread exist");
        }
    }

    /**
     * The interrupt makes the search thread's next sleep throw, which sets interrupted and ends
     * its loop; closeDevices runs at once on the calling thread without waiting for that thread to
     * finish.
     */
    void stopSearch() {
        LogUtils.debug("end to search card");

        if (searchThread != null) {
            LogUtils.debug("interrupt thread {},{}", searchThread.isInterrupted(), searchThread.isAlive());
            searchThread.interrupt();
        }

        closeDevices();
    }

    private void closeDevices() {
        LogUtils.debug("close device");

        // After a swipe error, timeout or interrupt, every reader recorded by the flags is powered
        // off and closed.
        if (swipeError || timedOut || interrupted) {
            LogUtils.debug("close all");
            if (hasMag || magOpened) {
                com.xinguodu.ddiinterface.Ddi.ddi_mag_close();
            }
            if (hasIcc) {
                com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_poweroff(slotNo);
                com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_close(slotNo);
            }
            if (hasRf || rfPowered) {
                com.xinguodu.ddiinterface.Ddi.ddi_rf_poweroff();
                com.xinguodu.ddiinterface.Ddi.ddi_rf_close();
            }
        } else {
            // With a card found, or nothing yet ending the search, the stripe reader is closed,
            // while a contact slot or RF field that found the card stays open.
            LogUtils.debug("close mag");

            if (hasMag || magOpened) {
                com.xinguodu.ddiinterface.Ddi.ddi_mag_close();
            }
            if (hasIcc && !foundIc) {
                LogUtils.debug("close iccpsam {}", slotNo);
                com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_close(slotNo);
            }
            if ((hasRf || rfPowered) && !foundRf) {
                LogUtils.debug("close rf");
                com.xinguodu.ddiinterface.Ddi.ddi_rf_close();
            }
        }
    }

    /**
     * Maps the SAK byte read through ddi_rf_ioctl_Sak to a card type, e.g. 0x08 gives S50; any
     * unlisted value, such as 0x10, gives MEMORY_OTHER.
     */
    static RfCardTypeEnum getRfCardType(byte sak) {
        RfCardTypeEnum cardType;
        switch (sak) {
            case 0x00:
                cardType = RfCardTypeEnum.ULTRALIGHT;
                break;
            case 0x08:
                cardType = RfCardTypeEnum.S50;
                break;
            case 0x18:
                cardType = RfCardTypeEnum.S70;
                break;
            case 0x20:
                cardType = RfCardTypeEnum.TYPE_A_CPU;
                break;
            case 0x28:
                cardType = RfCardTypeEnum.S50_PRO;
                break;
            case 0x38:
                cardType = RfCardTypeEnum.S70_PRO;
                break;
            default:
                cardType = RfCardTypeEnum.MEMORY_OTHER;
                break;
        }
        return cardType;
    }

    /**
     * Polling loop run on the search thread; it ends with one onCardInfo call after a swipe error,
     * timeout or found card, and with no callback when interrupted before anything was found.
     */
    private class CardSearchTask implements Runnable {
        @Override
        public void run() {
            // The track buffers and the result entity are reused across passes, so a field set on
            // the entity stays set until the search ends.
            byte[] data1 = new byte[128];
            byte[] data2 = new byte[128];
            byte[] data3 = new byte[128];
            CardInfoEntity cardEntity = new CardInfoEntity();

            while (true) {
                try {
                    // An interrupt raised while a pass is running stays pending, so this sleep
                    // throws at the start of the next pass.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtils.debug("InterruptedException");
                    interrupted = true;
                    break;
                }

                //切割成100ms,check timeout
                if (timeoutSec > 0) {
                    long currentTime = System.currentTimeMillis();
                    // E.g. a 30 s timeout ends the search on the first pass at least 30000 ms
                    // after startTime.
                    if (currentTime - startTime >= timeoutSec * 1000) {
                        LogUtils.debug("search timeout");
                        timedOut = true;
                        break;
                    }
                }

                for (HashMap m : searchSlots) {
                    currentSlot = (CardSlotTypeEnum) m.get("soltType");
                    cardListener = (OnCardInfoListener) m.get("listener");

                    // Exactly one type flag is set per entry; any type other than RF and SWIPE
                    // counts as a contact slot and gets its slot number.
                    resetSlotFlags();

                    if (currentSlot != null) {
                        if (currentSlot == CardSlotTypeEnum.RF) {
                            hasRf = true;
                        } else if (currentSlot == CardSlotTypeEnum.SWIPE) {
                            hasMag = true;
                        } else {
                            hasIcc = true;
                            slotNo = getSlotNo(currentSlot);
                        }
                    }

                    // The entity records the slot being polled, so after a break it names the slot
                    // where the card was found.
                    cardEntity.setCardExistslot(currentSlot);

                    //open and power on
                    if (hasMag && !magOpened) {
                        // Runs once per search, guarded by magOpened, and clears the reader's
                        // buffer after opening.
                        LogUtils.debug("ddi_mag_open {}", com.xinguodu.ddiinterface.Ddi.ddi_mag_open());
                        com.xinguodu.ddiinterface.Ddi.ddi_mag_clear();
                        magOpened = true;
                    }
                    if (hasIcc) {
                        // The contact slot is opened on every pass, since an entry that finds no
                        // card powers it off and closes it again below.
                        int retCode = com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_open(slotNo);
                        LogUtils.debug("ddi_iccpsam_open slotNo {} return {}", slotNo, retCode);
                    }

                    if (hasRf && !rfPowered) {
                        int rfRet = com.xinguodu.ddiinterface.Ddi.ddi_rf_open();
                        LogUtils.debug("ddi_rf_open {}", rfRet);
                        // Power-on follows an open result of zero or more, or -3; rfPowered is set
                        // below whatever the results were.
                        if (rfRet >= 0 || rfRet == -3) {
                            rfRet = com.xinguodu.ddiinterface.Ddi.ddi_rf_poweron(getRfPowerMode());
                            LogUtils.debug("ddi_rf_poweron {}", rfRet);
                        }
                        // On G870 this block therefore runs every pass, and the RF field is closed
                        // again at the end of each entry that finds no card.
                        if(!android.os.Build.MODEL.equals("G870")) { //G870 每轮重新打开 RF
                            rfPowered = true;
                        }
                    }
                    //找卡
                    if (hasMag) {
                        // E.g. a return of 0x00010000 gives retInfo 0, t1Info 1, t2Info 0 and
                        // t3Info 0; any negative return such as -1 has top byte 0xFF, so retInfo
                        // is -1 and the read is not taken as a card.
                        int iRet = com.xinguodu.ddiinterface.Ddi.ddi_mag_read(data1, data2, data3);
                        LogUtils.debug("ddi_mag_read return {}", iRet);  //返回值从高字节到低字节依次为 retInfo/t1Info/t2Info/t3Info

                        byte t3Info = (byte) (iRet & 0x000000FF);
                        byte t2Info = (byte) ((iRet >> 8) & 0x000000FF);
                        byte t1Info = (byte) ((iRet >> 16) & 0x000000FF);
                        byte retInfo = (byte) ((iRet >> 24) & 0x000000FF);
                        LogUtils.debug("retInfo {},t1Info {},t2Info {},t3Info {}", retInfo, t1Info, t2Info, t3Info);

                        // -8 also has retInfo -1, so it is tested first; the listener hears of the
                        // bad swipe and polling goes on.
                        if (iRet == -8) { //刷卡错误
                            cardListener.onSwipeIncorrect();
                        } else if (retInfo != -1) {
                            LogUtils.debug("found mag card");
                            int len1 = 0;
                            // Each track length runs to its first zero byte, or the whole buffer
                            // when there is none; an empty track leaves that entity field unset.
                            for (len1 = 0; (len1 < data1.length) && (data1[len1] != 0); len1++) {
                                ;
                            }
                            if (len1 > 0) {
                                data1 = Arrays.copyOfRange(data1, 0, len1);
                                cardEntity.setTk1(ByteUtils.asciiByteArray2String(data1));
                            }
                            int len2 = 0;
                            for (len2 = 0; (len2 < data2.length) && (data2[len2] != 0); len2++) {
                                ;
                            }
                            if (len2 > 0) {
                                data2 = Arrays.copyOfRange(data2, 0, len2);
                                cardEntity.setTk2(ByteUtils.asciiByteArray2String(data2));
                            }
                            int len3 = 0;
                            for (len3 = 0; (len3 < data3.length) && (data3[len3] != 0); len3++) {
                                ;
                            }
                            if (len3 > 0) {
                                data3 = Arrays.copyOfRange(data3, 0, len3);
                                cardEntity.setTk3(ByteUtils.asciiByteArray2String(data3));
                            }

                            //获取卡号：二磁道中 '=' 或 'D' 之前的部分
                            if (cardEntity.getTk2() != null && cardEntity.getTk2().length() > 13) {
                                int pos2 = cardEntity.getTk2().indexOf("=");
                                if (pos2 > 0) {
                                    cardEntity.setCardNo(cardEntity.getTk2().substring(0, pos2));
                                } else {
                                    pos2 = cardEntity.getTk2().toUpperCase().indexOf("D");
                                    if (pos2 > 0) {
                                        cardEntity.setCardNo(cardEntity.getTk2().substring(0, pos2));
                                    }
                                }
                            }

                            // Expiry date, service code and the ICC value all come from track 2
                            // through Track2Parser; with no track 2, only the ICC value is set,
                            // parsed from track 3 with the same parser.
                            if (!TextUtils.isEmpty(cardEntity.getTk2())) {
                                //过期日期
                                cardEntity.setExpiredDate(Track2Parser.parseExpiredDate(cardEntity.getTk2()));
                                //获取服务代码
                                cardEntity.setServiceCode(Track2Parser.parseServiceCode(cardEntity.getTk2()));
                                cardEntity.setICC(Track2Parser.parseIcc(cardEntity.getTk2()));
                            } else if(!TextUtils.isEmpty(cardEntity.getTk3())){
                                cardEntity.setICC(Track2Parser.parseIcc(cardEntity.getTk3()));
                            }

                            //检查3个磁道的错误信息标识位中是否有错

                            switch (t1Info) {
                                // Status 0 means no error; 1, 3, 4 and 5 map to specific errors
                                // and any other value, including 2, to OTHER_ERROR. Tracks 2 and 3
                                // use the same mapping.
                                case 0:
                                    break;
                                case 1:
                                    cardEntity.setTk1ErrInfo(TrackErrorEnum.READ_ERROR);
                                    break;
                                case 3:
                                    cardEntity.setTk1ErrInfo(TrackErrorEnum.PARITY_ERROR);
                                    break;
                                case 4:
                                    cardEntity.setTk1ErrInfo(TrackErrorEnum.LRC_ERROR);
                                    break;
                                case 5:
                                    cardEntity.setTk1ErrInfo(TrackErrorEnum.NO_STRIPE);
                                    break;
                                default:
                                    cardEntity.setTk1ErrInfo(TrackErrorEnum.OTHER_ERROR);
                                    break;
                            }
                            switch (t2Info) {
                                case 0:
                                    break;
                                case 1:
                                    cardEntity.setTk2ErrInfo(TrackErrorEnum.READ_ERROR);
                                    break;
                                case 3:
                                    cardEntity.setTk2ErrInfo(TrackErrorEnum.PARITY_ERROR);
                                    break;
                                case 4:
                                    cardEntity.setTk2ErrInfo(TrackErrorEnum.LRC_ERROR);
                                    break;
                                case 5:
                                    cardEntity.setTk2ErrInfo(TrackErrorEnum.NO_STRIPE);
                                    break;
                                default:
                                    cardEntity.setTk2ErrInfo(TrackErrorEnum.OTHER_ERROR);
                                    break;
                            }
                            switch (t3Info) {
                                case 0:
                                    break;
                                case 1:
                                    cardEntity.setTk3ErrInfo(TrackErrorEnum.READ_ERROR);
                                    break;
                                case 3:
                                    cardEntity.setTk3ErrInfo(TrackErrorEnum.PARITY_ERROR);
                                    break;
                                case 4:
                                    cardEntity.setTk3ErrInfo(TrackErrorEnum.LRC_ERROR);
                                    break;
                                case 5:
                                    cardEntity.setTk3ErrInfo(TrackErrorEnum.NO_STRIPE);
                                    break;
                                default:
                                    cardEntity.setTk3ErrInfo(TrackErrorEnum.OTHER_ERROR);
                                    break;
                            }
                            // Any track error marks the swipe as failed, which ends the search and
                            // reports -5999 instead of 0.
                            if (cardEntity.getTk1ErrInfo() != null
                                    || cardEntity.getTk2ErrInfo() != null
                                    || cardEntity.getTk3ErrInfo() != null) {
                                LogUtils.debug("swipe error");
                                swipeError = true;
                            }
                            foundMag = true;
                            // The stripe reader is closed at once, and the break skips the
                            // remaining entries of this pass.
                            com.xinguodu.ddiinterface.Ddi.ddi_mag_close();
                            break;
                        }
                    }

                    //search interface PSAM
                    if (hasIcc) {
                        int iRet = com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_get_status(slotNo);
                        LogUtils.debug("ddi_iccpsam_get_status slotNo {},return {}", slotNo, iRet);
                        // A status above 1 counts as a card present in this slot.
                        if (iRet > 1) {
                            foundIc = true;
                            break;
                        }
                    }

                    //search RF
                    if (hasRf) {
                        // RF status is polled for about 100 ms per entry; a status of 2 reports
                        // several cards to the listener and keeps polling.
                        long poolingStartTime = System.currentTimeMillis();
                        while (true) {
                            long poolingInterval = System.currentTimeMillis() - poolingStartTime;
                            if (poolingInterval > 100) {
                                break;
                            }

                            int iRet = com.xinguodu.ddiinterface.Ddi.ddi_rf_get_status();
                            LogUtils.debug("ddi_rf_get_status = {}", iRet);
                            if (iRet > 1) {
                                if (iRet == 0x02) {//寻到多张卡
                                    cardListener.onMultipleCards();
                                } else {
                                    foundRf = true;
                                    RfCardTypeEnum type = null;
                                    // Statuses 3, 4 and 7 give the type directly; for any other
                                    // status the SAK is queried, and the type stays null when that
                                    // query does not return 0.
                                    switch (iRet) {
                                        case 0x03:
                                            type = RfCardTypeEnum.TYPE_A_CPU;
                                            break;
                                        case 0x04:
                                            type = RfCardTypeEnum.TYPE_B_CPU;
                                            break;
                                        case 0x07:
                                            type = RfCardTypeEnum.FELICA;
                                            break;
                                        default:
                                            byte[] sak = new byte[1];
                                            iRet = com.xinguodu.ddiinterface.Ddi.ddi_rf_ioctl_Sak(sak);
                                            if (iRet == 0) {
                                                type = getRfCardType(sak[0]);
                                            }
                                    }

                                    cardEntity.setRfCardType(type);
                                    // Leaves only the polling loop; the foundRf check below then
                                    // leaves the entry loop.
                                    break;
                                }
                            }
                        }
                        if (foundRf) {
                            break;
                        }
                    }

                    //没有找到卡，则关闭该卡槽电源
                    if (!foundIc && hasIcc) {
                        LogUtils.debug("close icc slot {}", slotNo);
                        com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_poweroff(slotNo);
                        com.xinguodu.ddiinterface.Ddi.ddi_iccpsam_close(slotNo);
                    }
                    if(android.os.Build.MODEL.equals("G870")) { //G870 未找到卡时关闭 RF
                        if (!foundRf && hasRf) {
                            LogUtils.debug("close rf");
                            com.xinguodu.ddiinterface.Ddi.ddi_rf_poweroff();
                            com.xinguodu.ddiinterface.Ddi.ddi_rf_close();
                        }
                    }

                }

                //break the outloop on error or if find a card
                if (swipeError || timedOut || interrupted) {
                    break;
                }

                if (foundMag || foundIc || foundRf) {
                    break;
                }
            }

            LogUtils.debug("isErr {},isTimeout {},isInterrupted {}", swipeError, timedOut, interrupted);
            LogUtils.debug("isFoundMag {},isFoundIc {},isFoundRf {}", foundMag, foundIc, foundRf);

            // Closing goes through stopSearch, which from here sets this thread's own interrupt
            // flag; clearing the list makes the next startSearch reset all state and start a new
            // thread.
            stopSearch();
            searchSlots.clear();

            // A timeout reports -3; a swipe error reports -5999 when the last entry polled was the
            // stripe reader and -6999 otherwise; a found card reports 0.
            if (swipeError || timedOut) {
                if (hasMag) {
                    int errType = timedOut ? -3 : -5999;
                    cardListener.onCardInfo(errType, cardEntity);
                } else {
                    int errType = timedOut ? -3 : -6999;
                    cardListener.onCardInfo(errType, cardEntity);
                }
            } else if ( foundMag || foundIc || foundRf) {
                cardListener.onCardInfo(0, cardEntity);
            }
        }
    }

    private int getRfPowerMode() {
        return 3;
    }

}
