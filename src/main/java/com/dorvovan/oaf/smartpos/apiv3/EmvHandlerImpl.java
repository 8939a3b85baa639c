/*
 * Adapts an EMV level-2 kernel (EmvL2) and the Ddi card-reader calls to the EmvHandler interface.
 * It loads terminal, AID, CAPK and reader-limit parameters into the kernel, runs card flows and
 * reports the outcome through an OnEmvProcessListener. Each flow method (emvProcess,
 * getEmvCardLog, getEmvCardLoadLog, emvGetEcBalance) checks its arguments, stores the listener in
 * a static field, builds a request TLV and returns 0 at once. A pooled thread then powers the
 * card, runs emvL2.emvProcess and maps its code through filterResult. Kernel prompts arrive on
 * l2Listener, become LocalEvents sent through dispatchEvent, and the application answers through
 * the matching onSet...Response method. The cancelled flag, fromPicc and the static listener are
 * shared by every step, so starting a new flow overwrites the state of any earlier one.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.TlvUtils;
import com.dorvovan.libpboc.DynamicReaderLimit;
import com.dorvovan.libpboc.EmvL2;
import com.dorvovan.libpboc.EmvResult;
import com.dorvovan.libpboc.callback.AppInfo;
import com.dorvovan.libpboc.callback.CandidateAppInfo;
import com.dorvovan.libpboc.callback.CerInfo;
import com.dorvovan.libpboc.callback.ConfirmCardNoInfo;
import com.dorvovan.libpboc.callback.InputPwdInfo;
import com.dorvovan.libpboc.callback.ReadCardAgainInfo;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.emv.AidEntity;
import com.dorvovan.oaf.apiv3.emv.CandidateAppInfoEntity;
import com.dorvovan.oaf.apiv3.emv.CapkEntity;
import com.dorvovan.oaf.apiv3.emv.DynamicReaderLimitEntity;
import com.dorvovan.oaf.apiv3.emv.EmvCardLoadLogEntity;
import com.dorvovan.oaf.apiv3.emv.EmvCardLogEntity;
import com.dorvovan.oaf.apiv3.emv.EmvChannelTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvDataSourceEnum;
import com.dorvovan.oaf.apiv3.emv.EmvHandler;
import com.dorvovan.oaf.apiv3.emv.EmvModeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvOnlineResultEntity;
import com.dorvovan.oaf.apiv3.emv.EmvProcessResultEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransDataEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.apiv3.emv.OnEmvProcessListener;
import com.dorvovan.oaf.apiv3.emv.QpbocErrCodeEnum;
import com.dorvovan.oaf.smartpos.apiv3.thread.ThreadPoolManager;
import com.xinguodu.ddiinterface.Ddi;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Holds no per-flow object: every flow keeps its state in the fields below, and the kernel
 * instance comes from EmvL2.getInstance() in the constructor.
 */
class EmvHandlerImpl implements EmvHandler {

    private final String serviceName = "EmvService";
    /**
     * Every kernel call in this class goes through this reference; it is set once in the
     * constructor and not reassigned.
     */
    private EmvL2 emvL2 = null;
    /**
     * Chooses the contactless (RF) path when true and the contact ICC1 slot when false, in
     * activateCard, deactivateCard, dispatchEvent's power-down and every emvL2 call that takes a
     * channel flag. Each flow method sets it before starting its worker.
     */
    private boolean fromPicc;
    /**
     * Only emvProcess sets this from the request; it changes how filterResult maps an offline
     * approval (-8006 instead of -8007). The log and balance flows pass false directly and leave
     * this field untouched.
     */
    private boolean supportEc = false;
    /**
     * Static, so it is shared by all EmvHandlerImpl objects: the last flow started on any instance
     * decides which listener the l2Listener callbacks and onSetOnlineProcResponse report to.
     */
    private static OnEmvProcessListener processListener = null;
    /**
     * Set by emvProcessCancel and cleared at the start of each flow method. While true, kernel
     * prompts are answered negatively inside l2Listener and dispatchEvent turns any event into
     * onFinish(-8020).
     */
    private boolean cancelled = false;

    /**
     * Only obtains the kernel instance; terminal and parameter setup happen later through
     * initTermConfig, setAidParaList and setCAPKList.
     */
    EmvHandlerImpl() {
        emvL2 = EmvL2.getInstance();
    }

    /**
     * A null or empty appId is skipped by TextUtils.isEmpty, so the kernel keeps whatever app id
     * it already had.
     */
    EmvHandlerImpl(String appId){
        this();
        if (!TextUtils.isEmpty(appId)){
            emvL2.setAppId(appId);
        }
    }

    /**
     * One carrier for every LocalEvent. Only the fields that the event's listener call needs are
     * filled; the rest keep Java defaults (null, 0, false), so dispatchEvent reads just the fields
     * of the case it handles.
     */
    private class EventData{
        LocalEvent event;           //事件
        int resultCode;             //结果码
        List<String> appNames;      //候选应用名称
        List<CandidateAppInfoEntity> candidates;            //候选应用
        boolean firstSelect;        //是否首次选择
        boolean pinByIcc;           //PIN是否由IC卡处理
        int pinTryCount;            //PIN重试次数
        String certNo;              //证书号
        String certName;            //证书名称
        byte readMode;              //卡重读模式
        CardInfoEntity cardInfo;    //卡信息
        EmvProcessResultEntity result;      //交易结果信息
    }

    /**
     * Each constant maps to exactly one OnEmvProcessListener call in dispatchEvent;
     * READ_CARD_AGAIN and PROCESS_FINISH also power the card down there.
     */
    enum LocalEvent{
        REQUEST_AMOUNT,             //请求输入金额
        SELECT_APP,                 //应用选择
        CONFIRM_EC_SWITCH,            //确认电子现金切换
        CONFIRM_CARD_NO,            //确认卡号
        REQUEST_INPUT_PIN,          //请求输入密码
        CONFIRM_CERT,               //证书确认
        REQUEST_ONLINE,             //请求联机
        READ_CARD_AGAIN,            //读取卡重读模式
        AFTER_FINAL_SELECTED_APP,   //选择最终的应用
        PROCESS_FINISH              //处理完成
    }

    /**
     * Central point where events reach the application. A cancel check comes first, so once
     * emvProcessCancel has run, whatever event arrives, including a real PROCESS_FINISH with its
     * own code and result, is reported as onFinish(-8020, null) and the card is powered down.
     * REQUEST_ONLINE leaves the card powered, because onSetOnlineProcResponse still needs it for
     * second authorization.
     */
    private void dispatchEvent(EventData eventData, OnEmvProcessListener processListener) {
        if (cancelled) {
            // Returning right after this means the listener gets a single onFinish for a cancelled
            // run, no matter which prompt or finish would otherwise have been sent.
            processListener.onFinish(-8020, null);      //设置为终止交易错误码
            deactivateCard();
            return;
        }
        switch (eventData.event) {
            case REQUEST_AMOUNT:
                processListener.onRequestAmount();
                break;
            case SELECT_APP:
                processListener.onSelApp(eventData.appNames, eventData.candidates, eventData.firstSelect);
                break;
            case CONFIRM_EC_SWITCH:
                processListener.onConfirmEcSwitch();
                break;
            case CONFIRM_CARD_NO:
                processListener.onConfirmCardNo(eventData.cardInfo);
                break;
            case REQUEST_INPUT_PIN:
                processListener.onCardHolderInputPin(eventData.pinByIcc, eventData.pinTryCount);
                break;
            case CONFIRM_CERT:
                processListener.onCertVerify(eventData.certName, eventData.certNo);
                break;
            case REQUEST_ONLINE:
                processListener.onOnlineProc();
                break;
            case READ_CARD_AGAIN:       //重读卡后，需要关闭卡，以便下次 ddi_rf_activate 能重新激活卡
                deactivateCard();
                processListener.onReadCardAgain();
                break;
            // onFinish runs before deactivateCard, so a listener that reads tags or talks to the
            // card inside onFinish still has it powered.
            case PROCESS_FINISH:
                processListener.onFinish(eventData.resultCode, eventData.result);
                deactivateCard();
                break;
            case AFTER_FINAL_SELECTED_APP:
                processListener.onAfterFinalSelectedApp();
                break;
            default:
                break;
        }
    }

    /**
     * Reads tag 57 from the kernel, turns it into upper-case hex and drops one trailing F nibble
     * used as padding for an odd digit count. For example, hex "6222123456D2512F" becomes
     * "6222123456D2512". Returns null when the kernel has no value.
     */
    private String getTrack2() {
        String track2 = null;
        byte[] bTrack2 = getTlv(new byte[]{(byte) 0x57}, EmvDataSourceEnum.FROM_KERNEL);
        if (bTrack2 != null) {
            track2 = ByteUtils.byteArray2HexString(bTrack2).toUpperCase();
            if (track2.endsWith("F")) {
                track2 = track2.substring(0, track2.length() - 1);
            }
        }
        return track2;
    }

    private String getCardSn() {
        String sn = null;
        // Tag 5F34 is read from the kernel store, not from the card; the hex is returned unchanged
        // apart from upper-casing.
        byte[] bSn = getTlv(new byte[]{(byte) 0x5f, 0x34}, EmvDataSourceEnum.FROM_KERNEL);
        if (bSn != null) {
            sn = ByteUtils.byteArray2HexString(bSn).toUpperCase();
        }
        return sn;
    }

    /**
     * Powers the card only if CardSlotRegistry does not already mark the slot enabled. result
     * starts at 0, so an already enabled slot counts as success without any Ddi call. On a
     * successful power-up the registry flag is set, which makes later calls skip the hardware
     * until deactivateCard clears it.
     */
    private boolean activateCard(){
        int result=0;
        if (fromPicc) {
            CardSlotRegistry registry = CardSlotRegistry.getInstance();
            if (!registry.isSlotEnabled(CardSlotTypeEnum.RF)) {
                LogUtils.debug("卡片未激活，自动激活");
                result = Ddi.ddi_rf_activate();
                LogUtils.debug("", result == 0 ? "" : "");
                if (result == 0) {
                    registry.setSlotEnabled(CardSlotTypeEnum.RF, true);
                }
            }
        } else {
            CardSlotRegistry registry = CardSlotRegistry.getInstance();
            if (!registry.isSlotEnabled(CardSlotTypeEnum.ICC1)) {
                LogUtils.debug("卡片未上电，自动上电");
                // The 64-byte buffer just receives the answer-to-reset from ddi_iccpsam_poweron;
                // nothing here reads it afterwards.
                byte[] atr = new byte[64];
                result = Ddi.ddi_iccpsam_poweron(0, atr);
                LogUtils.debug("", result == 0 ? "" : "");
                if (result == 0) {
                    registry.setSlotEnabled(CardSlotTypeEnum.ICC1, true);
                }
            }
        }
        return result==0;
    }


    /**
     * Closes the reader for the current channel and clears the matching registry flag, so the next
     * activateCard really powers the card instead of trusting a stale flag. The contact path
     * powers off slot 0 before closing it.
     */
    private void deactivateCard(){
        if (fromPicc) {
            Ddi.ddi_rf_close();
            CardSlotRegistry.getInstance().setSlotEnabled(CardSlotTypeEnum.RF, false);
        } else {
            Ddi.ddi_iccpsam_poweroff(0);
            Ddi.ddi_iccpsam_close(0);
            CardSlotRegistry.getInstance().setSlotEnabled(CardSlotTypeEnum.ICC1, false);
        }
    }


    /**
     * Receives prompts from the kernel while emvL2.emvProcess runs on the worker thread. Each
     * callback either answers the kernel negatively at once when the flow is cancelled, or packs
     * the prompt into an EventData and hands it to dispatchEvent. The application's answer later
     * reaches the kernel through the matching onSet...Response method of this class.
     */
    private EmvL2.OnEmvL2Listener l2Listener = new EmvL2.OnEmvL2Listener() {

        /**
         * 请求录入金额
         **/
        @Override
        public void onRequestAmount() {
            LogUtils.info("call onRequestAmount");
            if (cancelled) {
                // A null amount is the same refusal that emvProcessCancel sends, so the kernel is
                // not left waiting for an amount that will never come.
                emvL2.onSetRequestAmountResponse(null);
            } else {
                EventData eventData = new EventData();
                eventData.event = LocalEvent.REQUEST_AMOUNT;
                dispatchEvent(eventData, processListener);
            }
        }

        /**
         * 从候选列表中选择应用
         **/
        @Override
        public void onSelApp(AppInfo appInfoList) {
            LogUtils.info("");
            if (cancelled) {
                // Index -1 is the value emvProcessCancel also uses to refuse application
                // selection.
                emvL2.onSetSelAppResponse(-1);
            } else {
                // Copies each kernel CandidateAppInfo into an API CandidateAppInfoEntity field by
                // field, keeping the kernel's order, so an index the application picks from this
                // list lines up with the kernel's own list.
                List<CandidateAppInfoEntity> list = new ArrayList<>();
                for (CandidateAppInfo candidateAppInfo : appInfoList.getAppInfoList()) {
                    CandidateAppInfoEntity entity = new CandidateAppInfoEntity();
                    entity.setAid(candidateAppInfo.getAid());
                    entity.setIcti(candidateAppInfo.getIcti());
                    entity.setLangPrefer(candidateAppInfo.getLangPrefer());
                    entity.setPriority(candidateAppInfo.getPriority());
                    entity.setPreferName(candidateAppInfo.getPreferName());
                    list.add(entity);
                }
                EventData eventData = new EventData();
                eventData.event = LocalEvent.SELECT_APP;
                // The name list comes straight from the kernel alongside the entity list;
                // firstSelect is passed on so the listener can tell a first choice from a repeated
                // one.
                eventData.appNames = appInfoList.getAppNameList();
                eventData.candidates = list;
                eventData.firstSelect = appInfoList.isFirstSelect();
                dispatchEvent(eventData, processListener);
            }

        }

        /**
         * 请求确认是否切换到电子现金
         **/
        @Override
        public void onConfirmEcSwitch() {
            LogUtils.info("call onConfirmEcSwitch");
            if (cancelled) {
                emvL2.onSetConfirmEcSwitchResponse(false);
            } else {
                EventData eventData = new EventData();
                eventData.event = LocalEvent.CONFIRM_EC_SWITCH;
                dispatchEvent(eventData, processListener);
            }
        }

        /**
         * 请求确认卡号
         **/
        @Override
        public void onConfirmCardNo(ConfirmCardNoInfo confirmCardNoInfo) {
            LogUtils.info("call onConfirmCardNo");
            if (cancelled) {
                emvL2.onSetConfirmCardNoResponse(false);
            } else {
                // Builds the card data from the kernel's PAN plus tags 57 and 5F34. Service code
                // and expiry are derived from the same track-2 string, which may be null when tag
                // 57 is absent.
                CardInfoEntity cardInfoEntity = new CardInfoEntity();
                cardInfoEntity.setCardNo(confirmCardNoInfo.getCardNo());
                String tk2 = getTrack2();
                cardInfoEntity.setTk2(tk2);
                cardInfoEntity.setCsn(getCardSn());
                cardInfoEntity.setServiceCode(Track2Parser.getServiceCode(tk2));
                cardInfoEntity.setExpiredDate(Track2Parser.getExpiredDate(tk2));
                // Marked as chip data, since this callback only comes from the EMV kernel path,
                // never from a magnetic read.
                cardInfoEntity.setICC(true);
                EventData eventData = new EventData();
                eventData.event = LocalEvent.CONFIRM_CARD_NO;
                eventData.cardInfo = cardInfoEntity;
                dispatchEvent(eventData, processListener);
            }
        }

        /**
         * 请求持卡人输入PIN密码
         **/
        @Override
        public void onCardHolderInputPin(InputPwdInfo inputPwdInfo) {
            LogUtils.info("call onCardHolderInputPin");
            if (cancelled) {
                emvL2.onSetPinInputResponse(false, false);
            } else {
                EventData eventData = new EventData();
                eventData.event = LocalEvent.REQUEST_INPUT_PIN;
                // The kernel reports encrypt way 0 when the PIN is handled by the IC card; any
                // other value sets pinByIcc to false.
                eventData.pinByIcc = (inputPwdInfo.getIccEncryptWay() == 0);
                eventData.pinTryCount = inputPwdInfo.getPinTryCount();
                dispatchEvent(eventData, processListener);
            }
        }

        /**
         * 请求进行证书验证
         **/
        @Override
        public void onCertVerify(CerInfo cerInfo) {
            LogUtils.info("call onCertVerify");
            if (cancelled) {
                emvL2.onSetCertVerifyResponse(false);
            } else {
                EventData eventData = new EventData();
                eventData.event = LocalEvent.CONFIRM_CERT;
                eventData.certName = cerInfo.getCerName();
                eventData.certNo = cerInfo.getCerNo();
                dispatchEvent(eventData, processListener);
            }
        }

        /**
         * 卡重读
         **/
        @Override
        public void onReadCardAgain(ReadCardAgainInfo readCardAgainInfo) {
            LogUtils.info("call onReadCardAgain");
            if (cancelled) {
                emvL2.onSetReadCardAgainResponse(false);
            } else {
                EventData eventData = new EventData();
                eventData.event = LocalEvent.READ_CARD_AGAIN;
                // The mode is stored in the event, but dispatchEvent's READ_CARD_AGAIN case passes
                // no arguments to onReadCardAgain.
                eventData.readMode = readCardAgainInfo.getMode();
                dispatchEvent(eventData, processListener);
            }
        }

        @Override
        public void onAfterFinalSelectedApp() {
            LogUtils.info("call onAfterFinalSelectedApp");
            // This is the only prompt answered here on cancel that emvProcessCancel does not also
            // answer itself.
            if(cancelled) {
                emvL2.onSetAfterFinalSelectedAppResponse(false);
            }
            else {
                EventData eventData = new EventData();
                eventData.event = LocalEvent.AFTER_FINAL_SELECTED_APP;
                dispatchEvent(eventData, processListener);
            }
        }
    };


    /**
     * Starts a full transaction and returns at once: -2 when the request or listener is null,
     * otherwise 0 after queuing the worker. The real outcome arrives later as onFinish, or as
     * onOnlineProc when the kernel wants an online authorization; in that case the application
     * must finish the flow by calling onSetOnlineProcResponse.
     */
    @Override
    public int emvProcess(final EmvTransDataEntity emvTransDataEntity, final OnEmvProcessListener processListener) {
        LogUtils.info("call emvProcess");
        if (processListener == null || emvTransDataEntity == null) {
            return -2;
        }
        // Written before the worker starts, so every callback of this run, and the later
        // onSetOnlineProcResponse, reports to this listener.
        EmvHandlerImpl.processListener = processListener;

        // Clears any cancel left from an earlier flow; otherwise dispatchEvent would end this new
        // run with -8020 at the first event.
        cancelled = false;

        EmvTlvBuilder emvTlv = new EmvTlvBuilder();
        // The request entity is turned into the kernel's input TLV here, on the calling thread, so
        // the worker only sees the finished byte array.
        final byte[] tlv = emvTlv.loadFrom(emvTransDataEntity);
        LogUtils.debug("trans tlv {}", ByteUtils.byteArray2HexString(tlv));
        fromPicc = (emvTransDataEntity.getChannelType() == EmvChannelTypeEnum.FROM_PICC);
        supportEc = emvTransDataEntity.isSupportEC();
        // QPASS changes two mappings in filterResult: offline approval becomes -8002 and, for some
        // cards, an online wait becomes -8003.
        final boolean isQpass = emvTransDataEntity.getProcType() == EmvTransFlowEnum.QPASS;
        //需要开启新的线程才能接收取消操作
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int result;

                    //如果设备未激活，则自动激活设备
                    if (!activateCard()) {
                        // -8014 is reported when neither an already enabled slot nor a fresh
                        // power-up succeeded; the kernel is never started in that case.
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8014;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        return;
                    }

                    // The two timeout calls bracket only the kernel run, so the longer 120 000 ms
                    // limit applies while the kernel waits on prompts, and 30 000 ms applies again
                    // before any event is dispatched.
                    Ddi.ddi_sys_set_timeout(120*1000);       //在EMV处理过程中会出现长等待，需要延长时间
                    result = emvL2.emvProcess(tlv, tlv.length, fromPicc, l2Listener);
                    Ddi.ddi_sys_set_timeout(30*1000);       //恢复超时时长

                    result = filterResult(result, supportEc, isQpass);
                    // -8019 is the code filterResult gives to SDK_OnlineWait; it becomes
                    // REQUEST_ONLINE rather than a finish, so the card stays powered and the
                    // application must later call onSetOnlineProcResponse. Every other code,
                    // including 0, ends the flow with PROCESS_FINISH and a null result.
                    if (result == -8019) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.REQUEST_ONLINE;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                    }else{
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = result;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }

    /**
     * Sets the flag first, so prompts arriving from now on are refused inside l2Listener, then
     * sends a refusal for each prompt type the kernel may already be waiting on. The kernel's
     * resulting return code is then replaced by -8020 in dispatchEvent.
     */
    @Override
    public void emvProcessCancel() {
        cancelled = true;
        emvL2.onSetRequestAmountResponse(null);
        emvL2.onSetConfirmEcSwitchResponse(false);
        emvL2.onSetSelAppResponse(-1);
        emvL2.onSetConfirmCardNoResponse(false);
        emvL2.onSetPinInputResponse(false, false);
        emvL2.onSetCertVerifyResponse(false);
        emvL2.onSetReadCardAgainResponse(false);
    }

    /**
     * Passes the configuration bytes unchanged to the kernel. Returns -2 for null, -1 if the
     * kernel call throws, otherwise 0; an empty array is passed on with length 0.
     */
    @Override
    public int initTermConfig(byte[] termCfg) {
        LogUtils.info("call initTermConfig");
        if (termCfg == null) {
            return -2;
        }
        try {
            emvL2.setTerminalAttribute(termCfg, termCfg.length);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Accepts raw TLV byte arrays, AidEntity objects encoded by encodeAid, or hex strings, and may
     * mix them in one list. Items are loaded one by one, so if an unsupported type (-2) or a
     * kernel failure (-1) stops the loop, the earlier items stay loaded in the kernel.
     */
    @Override
    public <T> int setAidParaList(List<T> aidParams) {
        LogUtils.info("call setAidParaList");
        if (aidParams == null || aidParams.size() == 0) {
            return -2;
        }

        byte[] data = null;
        for(T aid : aidParams){
            if(aid instanceof byte[]){
                data = (byte[]) aid;
            }else if(aid instanceof AidEntity){
                String aidString = encodeAid((AidEntity)aid);
                data = ByteUtils.hexString2ByteArray(aidString);
            }else if(aid instanceof String){
                data = ByteUtils.hexString2ByteArray((String) aid);
            }else{
                return -2;
            }
            int result = emvL2.setAid(data, data.length);
            // The kernel reports success as 1; this is turned into the interface's 0 only after
            // every item has loaded.
            if (result != 1) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Builds one AID record as concatenated hex TLVs in a fixed tag order. Single-byte fields are
     * cast to a byte, so a value above 255 keeps only its low eight bits. Hex-string fields are
     * converted with ByteUtils.hexString2ByteArray, and the whole result is upper-cased before
     * setAidParaList converts it back to bytes.
     */
    private String encodeAid(AidEntity aid) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("9F06", ByteUtils.hexString2ByteArray(aid.getAid()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF01", new byte[]{(byte)aid.getAsi()})));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("9F09", ByteUtils.hexString2ByteArray(aid.getAppVerNum()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF11", ByteUtils.hexString2ByteArray(aid.getTacDefault()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF12", ByteUtils.hexString2ByteArray(aid.getTacOnline()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF13", ByteUtils.hexString2ByteArray(aid.getTacDenial()))));
        // Floor limit and threshold are written as 4-byte binary: for a floor limit of 12345,
        // Integer.toHexString gives "3039", padLeft makes "00003039", and the TLV value is 00 00
        // 30 39. parseAid reads them back with base 16.
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("9F1B", ByteUtils.hexString2ByteArray(padLeft(Integer.toHexString((int)aid.getFloorLimit()), 8, '0')))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF15", ByteUtils.hexString2ByteArray(padLeft(Integer.toHexString((int)aid.getThreshold()), 8, '0')))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF16", new byte[]{(byte)aid.getMaxTargetPercent()})));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF17", new byte[]{(byte)aid.getTargetPercent()})));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF14", ByteUtils.hexString2ByteArray(aid.getDDOL()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF18", new byte[]{(byte)aid.getOnlinePinCap()})));
        // The four amount limits are written as 12 decimal digits packed into 6 bytes: a limit of
        // 100 becomes "000000000100", i.e. 00 00 00 00 01 00. parseAid reads these back by parsing
        // the hex text as a decimal number.
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("9F7B", ByteUtils.hexString2ByteArray(String.format(Locale.getDefault(),"%012d", aid.getTransLimit())))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF21", ByteUtils.hexString2ByteArray(String.format(Locale.getDefault(),"%012d", aid.getContactlessCvmLimit())))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF20", ByteUtils.hexString2ByteArray(String.format(Locale.getDefault(),"%012d", aid.getContactlessTransLimit())))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF19", ByteUtils.hexString2ByteArray(String.format(Locale.getDefault(),"%012d", aid.getContactlessFloorLimit())))));
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Prepends c until the length reaches len; null counts as an empty string, and a string
     * already at least len long is returned unchanged, never cut.
     */
    private String padLeft(String str, int len, char c) {
        StringBuilder sb = new StringBuilder(str==null ? "" : str);
        while(sb.length() < len){
            sb.insert(0, c);
        }
        return sb.toString();
    }

    /**
     * Converts each entity into a kernel DynamicReaderLimit and loads all of them in one setDrl
     * call, whose return value is passed back as is. An empty or null list returns -2 without
     * touching the kernel.
     */
    @Override
    public int setDynamicReaderLimitList(List<DynamicReaderLimitEntity> dynamicReaderLimitParams) {
        if (dynamicReaderLimitParams == null || dynamicReaderLimitParams.size() == 0) {
            return -2;
        }
        DynamicReaderLimit[] limits = new DynamicReaderLimit[dynamicReaderLimitParams.size()];
        for(int i = 0; i < limits.length; i++){
            DynamicReaderLimitEntity entity = dynamicReaderLimitParams.get(i);
            limits[i] = new DynamicReaderLimit();

            // The length byte keeps the full source length, while the copy below stops at the
            // destination array's size, so an over-long program id is truncated in the data but
            // not in appProgIDlen.
            limits[i].appProgIDlen = (byte)entity.getAppProgID().length;
            System.arraycopy(entity.getAppProgID(), 0, limits[i].appProgID, 0, Math.min(entity.getAppProgID().length, limits[i].appProgID.length));

            // Each flag ORs one bit into the first check byte: status check 0x80, zero-amount
            // check 0x40, zero-amount option 0x20, transaction limit 0x10, CVM limit 0x08, floor
            // limit 0x04, DRL support 0x01. With only the status check on, the byte is 0x80 before
            // the next step.
            limits[i].paywaveRCP[0] |= entity.isStatusCheck()?0x80:0;
            limits[i].paywaveRCP[0] |= entity.isAuthOfZeroCheck()?0x40:0;
            limits[i].paywaveRCP[0] |= entity.getAuthOfZeroCheckOption()>0?0x20:0;
            limits[i].paywaveRCP[0] |= entity.isReaderContactlessTransLimitCheck()?0x10:0;
            limits[i].paywaveRCP[0] |= entity.isReaderCVMReqLimitCheck()?0x08:0;
            limits[i].paywaveRCP[0] |= entity.isReaderContactlessFloorLimitCheck()?0x04:0;
            limits[i].paywaveRCP[0] |= entity.isDrlSupport()?0x01:0;
            // This OR sets the low four bits in every case, so the example above ends as 0x8F, and
            // the result always has 0x0F set whatever the floor-limit and DRL flags were.
            limits[i].paywaveRCP[0] |= 0x0F;

            // Each limit is copied up to the smaller of the two lengths; a shorter source leaves
            // the remaining destination bytes as they were in the new DynamicReaderLimit.
            System.arraycopy(entity.getReaderContactlessTransLimit(), 0, limits[i].paywaveTransLimit, 0, Math.min(entity.getReaderContactlessTransLimit().length, limits[i].paywaveTransLimit.length));
            System.arraycopy(entity.getReaderCVMReqLimit(), 0, limits[i].paywaveCVMLimit, 0, Math.min(entity.getReaderCVMReqLimit().length, limits[i].paywaveCVMLimit.length));
            System.arraycopy(entity.getReaderContactlessFloorLimit(), 0, limits[i].paywaveFloorLimit, 0, Math.min(entity.getReaderContactlessFloorLimit().length, limits[i].paywaveFloorLimit.length));
        }

        return emvL2.setDrl(limits);
    }

    /**
     * Same rules as setAidParaList: byte[], CapkEntity or hex String items are loaded one at a
     * time, an unsupported type returns -2 and a kernel result other than 1 returns -1, with
     * earlier keys already stored.
     */
    @Override
    public <T> int setCAPKList(List<T> capkParams) {
        LogUtils.info("call setCAPKList");
        if (capkParams == null || capkParams.size() == 0) {
            return -2;
        }

        byte[] data = null;
        for(T capk : capkParams){
            if(capk instanceof byte[]){
                data = (byte[]) capk;
            }else if(capk instanceof CapkEntity){
                String capkString = encodeCapk((CapkEntity)capk);
                data = ByteUtils.hexString2ByteArray(capkString);
            }else if(capk instanceof String){
                data = ByteUtils.hexString2ByteArray((String) capk);
            }else{
                return -2;
            }
            int result = emvL2.setCapk(data, data.length);
            if (result != 1) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Builds one CA public key record as hex TLVs in a fixed order: RID, index, expiry, hash and
     * algorithm indicators, modulus, exponent and checksum. The index and both indicators are cast
     * to single bytes; parseCapk expects exactly these tags when reading keys back.
     */
    private String encodeCapk(CapkEntity capk){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("9F06", ByteUtils.hexString2ByteArray(capk.getRid()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("9F22", new byte[]{(byte)capk.getCapkIdx()})));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF05", ByteUtils.hexString2ByteArray(capk.getExpireDate()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF06", new byte[]{(byte)capk.getHashInd()})));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF07", new byte[]{(byte)capk.getArithInd()})));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF02", ByteUtils.hexString2ByteArray(capk.getModulus()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF04", ByteUtils.hexString2ByteArray(capk.getExponent()))));
        stringBuilder.append(ByteUtils.byteArray2HexString(TlvUtils.getTLVData("DF03", ByteUtils.hexString2ByteArray(capk.getCheckSum()))));
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Returns the kernel's value for the given tag list, or null for a null or empty tag list and
     * whenever the kernel returns null. Only FROM_CARD selects card data; any other source,
     * including null, reads the kernel's own store.
     */
    @Override
    public byte[] getTlv(byte[] tagList, EmvDataSourceEnum dataSource) {
        LogUtils.info("call getTlv");
        if (tagList == null || tagList.length == 0){
            return null;
        }
        LogUtils.debug("tag {} form {}", ByteUtils.byteArray2HexString(tagList), dataSource==EmvDataSourceEnum.FROM_CARD?"card":"kernel");
        byte[] data = emvL2.getIccReadTLV(tagList, dataSource==EmvDataSourceEnum.FROM_CARD);
        if (data != null) {
            LogUtils.debug("tag {},data {}", ByteUtils.byteArray2HexString(tagList), ByteUtils.byteArray2HexString(data));
        }else{
            LogUtils.debug("data null");
        }
        return data;
    }

    /**
     * A null value is refused with -2, but an empty value array is passed to the kernel with
     * length 0. Kernel result 1 maps to 0, anything else to -1.
     */
    @Override
    public int setTlv(byte[] itemTag, byte[] itemVal) {
        LogUtils.info("call setTlv");
        if (itemTag == null || itemTag.length == 0 || itemVal == null) {
            return -2;
        }
        int result = emvL2.setIccConfigTLV(itemTag, itemVal, itemVal.length);
        if (result == 1) {
            return 0;
        }
        return -1;
    }

    /**
     * Runs a card-log read as a kernel flow with a zero amount and fixed flow and scene values,
     * then reads the log entries. Returns -2 for a null argument, otherwise 0; the entries arrive
     * in onFinish as an EmvProcessResultEntity. It shares the static listener and cancel flag with
     * emvProcess.
     */
    @Override
    public int getEmvCardLog(final EmvChannelTypeEnum channelType, final OnEmvProcessListener processListener) {
        LogUtils.info("call getEmvCardLog");
        if (processListener == null || channelType == null) {
            return -2;
        }

        cancelled = false;

        fromPicc = (channelType == EmvChannelTypeEnum.FROM_PICC);

        EmvHandlerImpl.processListener = processListener;
        EmvTlvBuilder emvTlv = new EmvTlvBuilder();
        // Twelve zero digits make the amount 0; the same three values are used by
        // getEmvCardLoadLog, and emvGetEcBalance differs only in its scene value.
        emvTlv.setTransAmt("000000000000");
        emvTlv.setTransFlow((byte) 6);
        emvTlv.setTransScene((byte) 14);
        final byte[] tlv = emvTlv.buildTlv();
        LogUtils.debug("trans tlv {}", ByteUtils.byteArray2HexString(tlv));

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果设备未激活，则自动激活设备
                    if (!activateCard()) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8014;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        return;
                    }
                    Ddi.ddi_sys_set_timeout(120*1000);       //在EMV处理过程中会出现长等待，需要延长时间
                    int result = emvL2.emvProcess(tlv, tlv.length, fromPicc,  l2Listener);
                    Ddi.ddi_sys_set_timeout(30*1000);       //恢复超时时长
                    // Passing false for EC and QPASS means an offline approval maps to -8007; only
                    // a kernel result that maps to 0 goes on to read the log, every other code
                    // ends the flow with that code and no result.
                    result = filterResult(result, false, false);
                    if (result == 0) {
                        // readEcLog fills this 100-byte buffer with the log format (a tag and
                        // length list) that parseLogEntry uses to split each record; it is reused
                        // for every record.
                        byte[] logFormat = new byte[100];
                        List<byte[]> logs = emvL2.readEcLog(fromPicc, logFormat);
                        // A null list from the kernel ends the flow with -1; an empty list still
                        // finishes with code 0 and an empty log list.
                        if (logs == null) {
                            EventData eventData = new EventData();
                            eventData.event = LocalEvent.PROCESS_FINISH;
                            eventData.resultCode = -1;
                            eventData.result = null;
                            dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        } else {
                            LogUtils.debug("logFormat {}", ByteUtils.byteArray2HexString(logFormat));
                            ArrayList<EmvCardLogEntity> emvCardLogEntities = new ArrayList<>();
                            for (byte[] log : logs) {
                                LogUtils.debug("log {}", ByteUtils.byteArray2HexString(log));
                                // Each record is cut by the same format, so records are assumed to
                                // share one layout; the loop keeps the kernel's record order.
                                EmvCardLogEntity emvCardLogEntity = parseLogEntry(logFormat, log);
                                emvCardLogEntities.add(emvCardLogEntity);

                                LogUtils.debug("TransDate {}", emvCardLogEntity.getTransDate());
                                LogUtils.debug("TransTime {}", emvCardLogEntity.getTransTime());
                                LogUtils.debug("", emvCardLogEntity.getAmt());
                                LogUtils.debug("OtherAmt {}", emvCardLogEntity.getOtherAmt());
                                LogUtils.debug("CntCode {}", emvCardLogEntity.getCntCode());
                                LogUtils.debug("CurCode {}", emvCardLogEntity.getCurCode());
                                LogUtils.debug("", emvCardLogEntity.getMerName());
                                LogUtils.debug("ServeType {}", emvCardLogEntity.getServeType());
                                LogUtils.debug("", emvCardLogEntity.getAtc());
                            }
                            EmvProcessResultEntity emvProcessResultEntity = new EmvProcessResultEntity();
                            emvProcessResultEntity.setEmvLog(emvCardLogEntities);
                            EventData eventData = new EventData();
                            eventData.event = LocalEvent.PROCESS_FINISH;
                            eventData.resultCode = 0;
                            eventData.result = emvProcessResultEntity;
                            dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        }
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = result;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }

    /**
     * Same flow as getEmvCardLog, but it reads the load log with readEcLoadLog and parses each
     * record with parseLoadLogEntry, delivering the list through setEmvLoadLog.
     */
    @Override
    public int getEmvCardLoadLog(final EmvChannelTypeEnum channelType, final OnEmvProcessListener processListener) {
        LogUtils.info("call getEmvCardLoadLog");
        if (processListener == null || channelType == null) {
            return -2;
        }

        cancelled = false;

        fromPicc = (channelType == EmvChannelTypeEnum.FROM_PICC);

        EmvHandlerImpl.processListener = processListener;
        EmvTlvBuilder emvTlv = new EmvTlvBuilder();
        emvTlv.setTransAmt("000000000000");
        emvTlv.setTransFlow((byte) 6);
        emvTlv.setTransScene((byte) 14);
        final byte[] tlv = emvTlv.buildTlv();
        LogUtils.debug("trans tlv {}", ByteUtils.byteArray2HexString(tlv));

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果设备未激活，则自动激活设备
                    if (!activateCard()) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8014;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        return;
                    }
                    Ddi.ddi_sys_set_timeout(120*1000);       //在EMV处理过程中会出现长等待，需要延长时间
                    int result = emvL2.emvProcess(tlv, tlv.length, fromPicc, l2Listener);
                    Ddi.ddi_sys_set_timeout(30*1000);       //恢复超时时长

                    result = filterResult(result, false, false);
                    // As in getEmvCardLog, only a mapped result of 0 reads the log; a null list
                    // finishes with -1.
                    if (result == 0) {
                        byte[] logFormat = new byte[100];
                        List<byte[]> logs = emvL2.readEcLoadLog(fromPicc, logFormat);
                        if (logs == null) {
                            EventData eventData = new EventData();
                            eventData.event = LocalEvent.PROCESS_FINISH;
                            eventData.resultCode = -1;
                            eventData.result = null;
                            dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        } else {
                            LogUtils.debug("logFormat {}", ByteUtils.byteArray2HexString(logFormat));
                            ArrayList<EmvCardLoadLogEntity> emvCardLoadLogEntities = new ArrayList<>();
                            for (byte[] log : logs) {
                                LogUtils.debug("log {}", ByteUtils.byteArray2HexString(log));
                                EmvCardLoadLogEntity emvCardLoadLogEntity = parseLoadLogEntry(logFormat, log);
                                emvCardLoadLogEntities.add(emvCardLoadLogEntity);

                                LogUtils.debug("TransDate {}", emvCardLoadLogEntity.getTransDate());
                                LogUtils.debug("TransTime {}", emvCardLoadLogEntity.getTransTime());
                                LogUtils.debug("CntCode {}", emvCardLoadLogEntity.getCntCode());
                                LogUtils.debug("", emvCardLoadLogEntity.getMerName());
                                LogUtils.debug("", emvCardLoadLogEntity.getP1());
                                LogUtils.debug("", emvCardLoadLogEntity.getP2());
                                LogUtils.debug("before {}", emvCardLoadLogEntity.getBefore());
                                LogUtils.debug("after {}", emvCardLoadLogEntity.getAfter());
                            }
                            EmvProcessResultEntity emvProcessResultEntity = new EmvProcessResultEntity();
                            emvProcessResultEntity.setEmvLoadLog(emvCardLoadLogEntities);
                            EventData eventData = new EventData();
                            eventData.event = LocalEvent.PROCESS_FINISH;
                            eventData.resultCode = 0;
                            eventData.result = emvProcessResultEntity;
                            dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        }
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = result;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }

    /**
     * Splits one log record using the format list from readEcLog. The format is a sequence of tag
     * and one-byte length pairs; each pair takes the next length bytes of the record, in order.
     * Known tags are stored as hex text and unknown tags are skipped, but their bytes are still
     * consumed so later fields stay aligned. Returns null if either array is null.
     */
    private EmvCardLogEntity parseLogEntry(byte[] logFormatTlv, byte[] log) {
        if (logFormatTlv == null || log == null) {
            return null;
        }
        EmvCardLogEntity emvCardLogEntity = new EmvCardLogEntity();
        int logOffset = 0;
        int formatOffset = 0;
        byte[] logFormat = logFormatTlv;
        while (logOffset < log.length) {
            // A zero byte in the format marks the end of the tag list; the loop also stops once
            // the whole record has been consumed.
            if (logFormat[formatOffset] == 0) {
                break;
            }
            // When a tag's first byte has all low five bits set, the tag continues in a second
            // byte. For format bytes 9A 03 9F 21 03: 9A & 1F is 1A, so 9A is a one-byte tag with
            // length 3; 9F & 1F is 1F, so 9F21 is a two-byte tag with length 3.
            int tagLen = (logFormat[formatOffset] & 0x1f) == 0x1f ? 2 : 1;
            byte[] tag = Arrays.copyOfRange(logFormat, formatOffset, formatOffset + tagLen);
            formatOffset = formatOffset + tagLen;

            // The length is a signed byte taken as is, so it counts bytes of the record directly,
            // not BCD digits.
            int valueLen = logFormat[formatOffset];
            formatOffset++;

            byte[] value = Arrays.copyOfRange(log, logOffset, logOffset + valueLen);
            logOffset = logOffset + valueLen;
            if (Arrays.equals(tag, new byte[]{(byte) 0x9a})) {
                // The date value holds two-digit year digits, so "20" is prefixed: hex "251231"
                // becomes "20251231".
                emvCardLogEntity.setTransDate("20" + ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x21})) {
                emvCardLogEntity.setTransTime(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x02})) {
                emvCardLogEntity.setAmt(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x03})) {
                emvCardLogEntity.setOtherAmt(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x1a})) {
                emvCardLogEntity.setCntCode(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x5f, 0x2a})) {
                emvCardLogEntity.setCurCode(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x4e})) {
                emvCardLogEntity.setMerName(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9c})) {
                emvCardLogEntity.setServeType(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x36})) {
                emvCardLogEntity.setAtc(ByteUtils.byteArray2HexString(value));
                continue;
            }
        }
        return emvCardLogEntity;
    }

    /**
     * 解析圈存日志：前14字节为P1、P2及圈存前后余额，其后按日志格式解析
     *
     * @param logFormat 日志格式
     * @param log       日志记录
     * @return 圈存日志，参数为空时返回null
     */
    private EmvCardLoadLogEntity parseLoadLogEntry(byte[] logFormat, byte[] log) {
        // Null input returns null; otherwise the record must hold at least the 14 fixed bytes,
        // which are split before the tag walk begins.
        if (logFormat == null || log == null) {
            return null;
        }
        EmvCardLoadLogEntity emvCardLoadLogEntity = new EmvCardLoadLogEntity();
        // Bytes 0 and 1 become P1 and P2 as lowercase hex without leading zero (0x0A gives "a");
        // bytes 2 to 7 are the balance before and bytes 8 to 13 the balance after, each as 12 hex
        // digits.
        byte[] value = Arrays.copyOfRange(log, 0, 14);
        emvCardLoadLogEntity.setP1(Integer.toHexString(value[0] & 0xff));
        emvCardLoadLogEntity.setP2(Integer.toHexString(value[1] & 0xff));
        emvCardLoadLogEntity.setBefore(ByteUtils.byteArray2HexString(Arrays.copyOfRange(value, 2, 8)));
        emvCardLoadLogEntity.setAfter(ByteUtils.byteArray2HexString(Arrays.copyOfRange(value, 8, 14)));

        // The tag walk starts after the 14 fixed bytes in the record but at the start of the
        // format list, so the format describes only the remaining part.
        int logOffset = 14;
        int formatOffset = 0;

        while (logOffset < log.length) {
            if (logFormat[formatOffset] == 0) {
                break;
            }
            // Same two-byte tag rule as parseLogEntry; only five tags are kept here, and the
            // others are skipped with their bytes consumed.
            int tagLen = (logFormat[formatOffset] & 0x1f) == 0x1f ? 2 : 1;
            byte[] tag = Arrays.copyOfRange(logFormat, formatOffset, formatOffset + tagLen);
            formatOffset = formatOffset + tagLen;

            int valueLen = logFormat[formatOffset];
            formatOffset++;

            value = Arrays.copyOfRange(log, logOffset, logOffset + valueLen);
            logOffset = logOffset + valueLen;
            if (Arrays.equals(tag, new byte[]{(byte) 0x9a})) {
                emvCardLoadLogEntity.setTransDate("20" + ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x21})) {
                emvCardLoadLogEntity.setTransTime(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x1a})) {
                emvCardLoadLogEntity.setCntCode(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x4e})) {
                emvCardLoadLogEntity.setMerName(ByteUtils.byteArray2HexString(value));
                continue;
            }
            if (Arrays.equals(tag, new byte[]{(byte) 0x9f, 0x36})) {
                emvCardLoadLogEntity.setAtc(ByteUtils.byteArray2HexString(value));
                continue;
            }
        }
        return emvCardLoadLogEntity;
    }

    /**
     * Clears the kernel's log and always returns 0, since the kernel call gives no result.
     */
    @Override
    public int clearLog() {
        emvL2.clearLog();
        return 0;
    }

    /**
     * Runs a balance-query flow and, when it maps to 0, reads two pairs of currency and balance
     * tags from the kernel store. Only the listener is checked: a null channelType is allowed and
     * selects the contact slot, because fromPicc is true only for FROM_PICC. Returns 0 once the
     * worker is queued.
     */
    @Override
    public int emvGetEcBalance(final EmvChannelTypeEnum channelType, final OnEmvProcessListener processListener) {
        LogUtils.info("call emvGetEcBalance");
        if (processListener == null) {
            return -2;
        }

        cancelled = false;

        fromPicc = (channelType == EmvChannelTypeEnum.FROM_PICC);

        EmvHandlerImpl.processListener = processListener;

        EmvTlvBuilder emvTlvBuilder = new EmvTlvBuilder();
        emvTlvBuilder.setTransAmt("000000000000");
        emvTlvBuilder.setTransFlow((byte) 6);
        emvTlvBuilder.setTransScene((byte) 37);
        final byte[] tlv = emvTlvBuilder.buildTlv();
        LogUtils.debug("trans tlv {}", ByteUtils.byteArray2HexString(tlv));
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果设备未激活，则自动激活设备
                    if (!activateCard()) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8014;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                        return;
                    }
                    Ddi.ddi_sys_set_timeout(120*1000);       //在EMV处理过程中会出现长等待，需要延长时间
                    int result = emvL2.emvProcess(tlv, tlv.length, fromPicc, l2Listener);
                    Ddi.ddi_sys_set_timeout(30*1000);       //恢复超时时长

                    // Offline approval maps to -8007 here, since EC and QPASS are passed as false,
                    // so only a mapped 0 reads the balance tags.
                    result = filterResult(result, false, false);
                    if (result == 0) {
                        EmvProcessResultEntity emvProcessResultEntity = new EmvProcessResultEntity();
                        // Tags 9F51 and 9F79 give the first currency and balance; any tag the
                        // kernel lacks is simply left unset on the result rather than failing the
                        // query.
                        byte[] currencyCode = emvL2.getIccReadTLV(new byte[]{(byte) 0x9f, 0x51}, false);
                        byte[] balance = emvL2.getIccReadTLV(new byte[]{(byte) 0x9f, 0x79}, false);
                        LogUtils.debug("balance {}", ByteUtils.byteArray2HexString(balance));
                        if (currencyCode != null) {
                            emvProcessResultEntity.setCurrencyCode(currencyCode);
                        }
                        if (balance != null) {
                            emvProcessResultEntity.setEcBalance(balance);
                        }

                        // DF71 and DF79 fill the second currency and balance in the same way, and
                        // the result is delivered with code 0 even if all four tags were missing.
                        byte[] currencyCode2 = emvL2.getIccReadTLV(new byte[]{(byte) 0xdf, 0x71}, false);
                        byte[] balance2 = emvL2.getIccReadTLV(new byte[]{(byte) 0xdf, 0x79}, false);
                        if (currencyCode2 != null) {
                            emvProcessResultEntity.setSecondCurrencyCode(currencyCode2);
                        }
                        if (balance2 != null) {
                            emvProcessResultEntity.setSecondEcBalance(balance2);
                        }

                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = result;
                        eventData.result = emvProcessResultEntity;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = result;
                        eventData.result = null;
                        dispatchEvent(eventData, EmvHandlerImpl.processListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return 0;
    }

    /**
     * This and the forwarders below pass the application's answer to the kernel prompt that
     * dispatchEvent reported; each should be called once per prompt, on any thread, while the
     * worker waits inside emvL2.emvProcess.
     */
    @Override
    public void onSetRequestAmountResponse(final String amount) {
        LogUtils.info("call onSetRequestAmountResponse");
        emvL2.onSetRequestAmountResponse(amount);
    }

    @Override
    public void onSetSelAppResponse(final int index) {
        LogUtils.info("call onSetSelAppResponse");
        emvL2.onSetSelAppResponse(index);
    }

    @Override
    public void onSetConfirmEcSwitchResponse(final boolean confirm) {
        LogUtils.info("call onSetConfirmEcSwitchResponse");
        emvL2.onSetConfirmEcSwitchResponse(confirm);
    }

    @Override
    public void onSetConfirmCardNoResponse(final boolean confirm) {
        LogUtils.info("call onSetConfirmCardNoResponse");
        emvL2.onSetConfirmCardNoResponse(confirm);
    }

    @Override
    public void onSetCertVerifyResponse(boolean verifyResult) {
        LogUtils.info("call onSetCertVerifyResponse");
        emvL2.onSetCertVerifyResponse(verifyResult);
    }

    /**
     * Finishes a flow that stopped at onOnlineProc. It wraps the host's reject code as tag 8A and
     * authorization code as tag 89, appends field 55, hands all of it to the kernel's second
     * authorization, then decides the final onFinish code from the returned DF75 value, the online
     * result, TVR/TSI bits and the DF31 script result. The finish goes to the static listener
     * stored when the flow started.
     */
    @Override
    public void onSetOnlineProcResponse(final int onlineResult, final EmvOnlineResultEntity emvOnlineResultEntity) {
        LogUtils.info("call onSetOnlineProcResponse");
        try {
            if (emvOnlineResultEntity != null) {
                LogUtils.debug("", emvOnlineResultEntity.getRejCode());
                LogUtils.debug("authCode {}", emvOnlineResultEntity.getAuthCode());
                LogUtils.debug("recvF55 {}", ByteUtils.byteArray2HexString(emvOnlineResultEntity.getRecvField55()));
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (emvOnlineResultEntity != null && emvOnlineResultEntity.getRejCode() != null) {
                // getBytes() uses the platform default charset, so a two-character reject code
                // such as "00" becomes the two bytes 30 30 and the TLV is 8A 02 30 30.
                byte[] rejCode = emvOnlineResultEntity.getRejCode().getBytes();
                byte[] tlvRejCode = TlvUtils.getTLVData("8A", rejCode.length, rejCode);
                LogUtils.debug("" + ByteUtils.byteArray2HexStringWithSpace(tlvRejCode));
                baos.write(tlvRejCode);
            }
            if (emvOnlineResultEntity != null && emvOnlineResultEntity.getAuthCode() != null) {
                byte[] authCode = emvOnlineResultEntity.getAuthCode().getBytes();
                byte[] tlvAuthCode = TlvUtils.getTLVData("89", authCode.length, authCode);
                LogUtils.debug("_89:" + ByteUtils.byteArray2HexStringWithSpace(tlvAuthCode));
                baos.write(tlvAuthCode);
            }
            if (emvOnlineResultEntity != null && emvOnlineResultEntity.getRecvField55() != null) {
                // Field 55 is appended as raw bytes, so it must already be TLV-encoded to combine
                // with the 8A and 89 items built above.
                baos.write(emvOnlineResultEntity.getRecvField55());
            }
            byte[] mergeTlv = baos.toByteArray();
            LogUtils.debug("mergeTlv:" + ByteUtils.byteArray2HexStringWithSpace(mergeTlv));
            byte[] pbocSecondAuthorizeData = emvL2.secondAuthorize(mergeTlv, mergeTlv.length);
            LogUtils.debug("pbocSecondAuthorizeData:" + ByteUtils.byteArray2HexStringWithSpace(pbocSecondAuthorizeData));
            // DF75 carries the kernel's decision and DF31 any issuer script results; both are
            // looked up in the hex of the second-authorization output, and only the first match of
            // each is used.
            List<String> list = TlvUtils.decodingTLV(ByteUtils.byteArray2HexString(pbocSecondAuthorizeData), "DF75");
            List<String> listScript = TlvUtils.decodingTLV(ByteUtils.byteArray2HexString(pbocSecondAuthorizeData), "DF31");
            EmvProcessResultEntity emvProcessResultEntity = new EmvProcessResultEntity();
            // The script result is attached to the entity before any branch, but only the approval
            // branches below pass this entity on; the decline branches send null.
            if (listScript.size() > 0) {
                emvProcessResultEntity.setScriptResult(ByteUtils.hexString2ByteArray(listScript.get(0)));
            }
            if (list.size() > 0) {
                // Kernel value "00" or "01" is treated as approval. With onlineResult 0 the code
                // is 0, or -8026 when isTvrAbnormal finds both marked bits; any other online
                // result gives -8007.
                if (list.get(0).equals("00") || list.get(0).equals("01")) {
                    if (onlineResult == 0) {        //联机成功
                        if (isTvrAbnormal()) {
                            EventData eventData = new EventData();
                            eventData.event = LocalEvent.PROCESS_FINISH;
                            eventData.resultCode = -8026;
                            eventData.result = emvProcessResultEntity;
                            dispatchEvent(eventData, processListener);
                        } else {
                            EventData eventData = new EventData();
                            eventData.event = LocalEvent.PROCESS_FINISH;
                            eventData.resultCode = 0;
                            eventData.result = emvProcessResultEntity;
                            dispatchEvent(eventData, processListener);
                        }
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8007;
                        eventData.result = emvProcessResultEntity;
                        dispatchEvent(eventData, processListener);
                    }
                } else {
                    // For a kernel decline the checks run in order: onlineResult -1 gives -8025,
                    // then abnormal TVR/TSI gives -8022, then a present but invalid script result
                    // gives -8023, and otherwise -8021. So an unreachable host wins over the other
                    // reasons.
                    if (onlineResult == -1) {       //无法联机
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8025;
                        eventData.result = null;
                        dispatchEvent(eventData, processListener);
                    } else if (isTvrAbnormal()) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8022;
                        eventData.result = null;
                        dispatchEvent(eventData, processListener);
                    } else if (listScript.size() > 0 && (!isScriptResultValid(ByteUtils.hexString2ByteArray(listScript.get(0))))) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8023;
                        eventData.result = null;
                        dispatchEvent(eventData, processListener);
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8021;
                        eventData.result = null;
                        dispatchEvent(eventData, processListener);
                    }
                }
            } else {
                // No DF75 in the kernel's output ends the flow with -1 and no result.
                EventData eventData = new EventData();
                eventData.event = LocalEvent.PROCESS_FINISH;
                eventData.resultCode = -1;
                eventData.result = null;
                dispatchEvent(eventData, processListener);
            }
            // Closing the in-memory stream frees nothing real; the dispatchEvent calls above have
            // already powered the card down.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetPinInputResponse(final boolean inputOnPinpad, final boolean noPin) {
        LogUtils.info("call onSetPinInputResponse");
        emvL2.onSetPinInputResponse(inputOnPinpad, noPin);
    }

    /**
     * dispatchEvent powered the card down before reporting READ_CARD_AGAIN, which also cleared the
     * registry flag, so this activateCard really powers it up again before the kernel continues.
     * Its boolean result is not checked.
     */
    @Override
    public void onSetReadCardAgainResponse(boolean execReadCardAgain) {
        LogUtils.info("call onSetReadCardAgainResponse");
        activateCard();     //如果关闭了卡，再次进行emvProcess,则需要激活卡
        emvL2.onSetReadCardAgainResponse(execReadCardAgain);
    }

    @Override
    public void onSetAfterFinalSelectedAppResponse(boolean proceed) {
        LogUtils.info("call onSetAfterFinalSelectedAppResponse");
        emvL2.onSetAfterFinalSelectedAppResponse(proceed);
    }

    /**
     * Both bulk deletes go straight to the kernel and give no result.
     */
    @Override
    public void delAllAid() {
        emvL2.delAllAid();
    }

    @Override
    public void delAllCapk() {
        emvL2.delAllCapk();
    }

    /**
     * A null id returns false without calling the kernel; otherwise true only when the kernel
     * reports 1.
     */
    @Override
    public boolean delOneAid(final byte[] aid) {
        if (aid == null) {
            return false;
        }
        return emvL2.delOneAid(aid, aid.length) == 1;
    }

    /**
     * Same rule as delOneAid: a null RID returns false, and only a kernel result of 1 counts as
     * deleted.
     */
    @Override
    public boolean delOneCapk(byte[] rid, int capkIdx) {
        if (rid == null) {
            return false;
        }
        return emvL2.delOneCapk(rid, capkIdx) == 1;
    }

    /**
     * For each hex tag, reads the value from the kernel store and re-wraps it as tag, length,
     * value; tags with no or empty data are left out. The result is the concatenation as one hex
     * string, empty when no tag had data.
     */
    @Override
    public String getTlvByTags(String[] tags) {
        // The buffer holds 512 bytes; ByteBuffer.put throws BufferOverflowException if the
        // collected TLVs would exceed that.
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024/2);
        for (String tag : tags) {
            byte[] data = getTlv(ByteUtils.hexString2ByteArray(tag), EmvDataSourceEnum.FROM_KERNEL);
            if (data != null && data.length > 0) {
                byteBuffer.put(ByteUtils.getTLVData(tag, data));
            }
        }
        byte[] tlvData = Arrays.copyOfRange(byteBuffer.array(), 0, byteBuffer.position());
        return ByteUtils.byteArray2HexString(tlvData);
    }

    /**
     * The kernel code is used as an index into QpbocErrCodeEnum's declaration order, so code 0
     * gives the first constant and a code outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public QpbocErrCodeEnum getQPBOCErrCode() {
        int errCode = emvL2.getQPBOCErrCode();
        return QpbocErrCodeEnum.values()[errCode];
    }

    @Override
    public void emvDebugLog(boolean debugOn) {
        emvL2.emvDebugLog(debugOn);
    }

    /**
     * Kernel mode 0 is reported as EMV; every other value is reported as MSD.
     */
    @Override
    public EmvModeEnum getEmvContactlessMode() {
        return (emvL2.getEmvContectLessMode() == 0)?EmvModeEnum.EMV:EmvModeEnum.MSD;
    }

    @Override
    public int getAidListNum() {
        return emvL2.getAidNum();
    }

    @Override
    public int getCapkListNum() {
        return emvL2.getCapkNum();
    }

    /**
     * Returns null when the kernel returns no list, otherwise one parsed AidEntity per stored
     * record in kernel order, possibly an empty list.
     */
    @Override
    public List<AidEntity> getAidList() {
        List<AidEntity> list = new ArrayList<>();
        List<byte[]> original = emvL2.getAidList();
        if (original == null) {
            return null;
        }
        for (byte[] item : original) {
            AidEntity temp = parseAid(ByteUtils.byteArray2HexString(item));
            list.add(temp);
        }
        return list;
    }

    /**
     * Reverses encodeAid tag by tag. Missing tags leave the entity's default; floor limit,
     * threshold, percentages and PIN capability are parsed from hex, while the four amount limits
     * are parsed from their BCD digits as decimal, so 00 00 00 00 01 00 yields 100.
     */
    private AidEntity parseAid(String tlv) {
        AidEntity aid = new AidEntity();
        List<String> temp = TlvUtils.decodingTLV(tlv, "9F06");
        if (temp.size() > 0) {
            aid.setAid(temp.get(0));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF01");
        if (temp.size() > 0) {
            aid.setAsi(Integer.valueOf(temp.get(0)));
        }

        temp = TlvUtils.decodingTLV(tlv, "9F09");
        if (temp.size() > 0) {
            aid.setAppVerNum(temp.get(0));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF11");
        if (temp.size() > 0) {
            aid.setTacDefault(temp.get(0));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF12");
        if (temp.size() > 0) {
            aid.setTacOnline(temp.get(0));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF13");
        if (temp.size() > 0) {
            aid.setTacDenial(temp.get(0));
        }


        temp = TlvUtils.decodingTLV(tlv, "9F1B");
        if (temp.size() > 0) {
            // Integer.parseInt with base 16 turns 4-byte value "00003039" back into 12345,
            // matching how encodeAid wrote it.
            aid.setFloorLimit(Integer.parseInt(temp.get(0), 16));
        }


        temp = TlvUtils.decodingTLV(tlv, "DF15");
        if (temp.size() > 0) {
            aid.setThreshold(Integer.parseInt(temp.get(0), 16));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF16");
        if (temp.size() > 0) {
            aid.setMaxTargetPercent(Integer.parseInt(temp.get(0), 16));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF17");
        if (temp.size() > 0) {
            aid.setTargetPercent(Integer.parseInt(temp.get(0), 16));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF14");
        if (temp.size() > 0) {
            aid.setDDOL(temp.get(0));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF18");
        if (temp.size() > 0) {
            aid.setOnlinePinCap(Integer.parseInt(temp.get(0), 16));
        }

        temp = TlvUtils.decodingTLV(tlv, "9F7B");
        if (temp.size() > 0) {
            // Long.valueOf reads the 12 BCD digits as a decimal number, the inverse of the "%012d"
            // formatting in encodeAid.
            aid.setTransLimit(Long.valueOf(temp.get(0)));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF21");
        if (temp.size() > 0) {
            aid.setContactlessCvmLimit(Long.valueOf(temp.get(0)));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF20");
        if (temp.size() > 0) {
            aid.setContactlessTransLimit(Long.valueOf(temp.get(0)));
        }

        temp = TlvUtils.decodingTLV(tlv, "DF19");
        if (temp.size() > 0) {
            aid.setContactlessFloorLimit(Long.valueOf(temp.get(0)));
        }

        return aid;
    }

    /**
     * Like getAidList: null from the kernel gives null, otherwise one CapkEntity per record in
     * kernel order.
     */
    @Override
    public List<CapkEntity> getCapkList() {
        List<CapkEntity> list = new ArrayList<CapkEntity>();
        List<byte[]> original = emvL2.getCapkList();
        if (original == null) {
            return null;
        }
        for (byte[] item : original) {
            CapkEntity temp = parseCapk(ByteUtils.byteArray2HexString(item));
            list.add(temp);
        }
        return list;
    }

    /**
     * Every one of the eight tags written by encodeCapk must be present, since each lookup takes
     * element 0 directly; a record lacking any of them throws IndexOutOfBoundsException. Index and
     * indicators are parsed from hex.
     */
    private CapkEntity parseCapk(String tlv) {
        CapkEntity capk = new CapkEntity();
        List<String> temp = TlvUtils.decodingTLV(tlv, "9F06");
        capk.setRid(temp.get(0));

        temp = TlvUtils.decodingTLV(tlv, "9F22");
        capk.setCapkIdx(Integer.parseInt(temp.get(0), 16));

        temp = TlvUtils.decodingTLV(tlv, "DF05");
        capk.setExpireDate(temp.get(0));

        temp = TlvUtils.decodingTLV(tlv, "DF06");
        capk.setHashInd(Integer.parseInt(temp.get(0), 16));

        temp = TlvUtils.decodingTLV(tlv, "DF07");
        capk.setArithInd(Integer.parseInt(temp.get(0), 16));

        temp = TlvUtils.decodingTLV(tlv, "DF02");
        capk.setModulus(temp.get(0));

        temp = TlvUtils.decodingTLV(tlv, "DF04");
        capk.setExponent(temp.get(0));

        temp = TlvUtils.decodingTLV(tlv, "DF03");
        capk.setCheckSum(temp.get(0));
        return capk;
    }

    /**
     * Reads tag 84 from the kernel, falls back to 9F06 when 84 is absent, and reports whether the
     * upper-case hex contains "A000000333". filterResult uses it only for QPASS online waits.
     */
    private boolean checkAidPresent() {
        byte[] bTag = getTlv(new byte[]{(byte) 0x84}, EmvDataSourceEnum.FROM_KERNEL);
        if (bTag == null) {
            bTag = getTlv(new byte[]{(byte) 0x9f, 0x06}, EmvDataSourceEnum.FROM_KERNEL);
        }
        if (ByteUtils.byteArray2HexString(bTag).toUpperCase().contains("A000000333")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 结果过滤：将内核返回码转换为接口结果码
     *
     * @param result      内核返回码
     * @param ecSupported 是否支持电子现金
     * @param isQpass     是否为QPASS流程
     * @return 接口结果码，-8019 表示需要联机
     */
    private int filterResult(int result, boolean ecSupported, boolean isQpass) {
        int resultOut;
        // Many kernel codes share one interface code; every code not listed falls to -1. Offline
        // approval and online wait are the only cases whose output depends on the flags.
        switch (result) {
            case EmvResult.SDK_OK:
                resultOut = 0;
                break;

            case EmvResult.SDK_NotAcceptErr:
            case EmvResult.SDK_TransNotAcceptErr:
            case EmvResult.SDK_TransOnlineDeclineErr:
                resultOut = -8021;
                break;

            case EmvResult.SDK_OfflineDecline:
            case EmvResult.SDK_QpbocReadLastLogErr:
            case EmvResult.SDK_TransOfflineDeclineErr:
                resultOut = -8025;
                break;

            case EmvResult.SDK_NeedMagCardErr:
                resultOut = -8014;
                break;

            case EmvResult.SDK_CardBlockErr:
                resultOut = -8010;
                break;

            case EmvResult.SDK_InitAppNotAcceptErr:
                resultOut = -8024;
                break;

            case EmvResult.SDK_AppBlockErr:
                resultOut = -8013;
                break;

            case EmvResult.SDK_AppEffectErr:
                resultOut = -8016;
                break;
            case EmvResult.SDK_AppExpiredErr:
                resultOut = -8017;
                break;
            case EmvResult.SDK_OnlineApprove:
            case EmvResult.SDK_DispLog:
            case EmvResult.SDK_ReadLogEnd:
            case EmvResult.SDK_TransOnlineApprove:
            case EmvResult.SDK_IccEasyFlow:
            case EmvResult.SDK_ReadECBalance:
            case EmvResult.SDK_TransOK_ARPCErr:
                resultOut = 0;
                break;

            // The QPASS check comes after the EC check, so it wins: with ecSupported true and
            // isQpass true, the code goes -8007, then -8006, and ends as -8002.
            case EmvResult.SDK_OfflineApprove:
            case EmvResult.SDK_TransOfflineApprove:
                resultOut = -8007;
                if (ecSupported) {
                    resultOut = -8006;
                }
                if (isQpass) {
                    resultOut = -8002;
                }
                break;

            case EmvResult.SDK_NoAppSelErr:
                resultOut = -8012;
                break;
            case EmvResult.SDK_IccReturnErr:
            case EmvResult.SDK_IccCommandErr:
            case EmvResult.SDK_IccDataFormatErr:
                resultOut = -8009;
                break;
            case EmvResult.SDK_UsePbocErr:
                resultOut = -8001;
                break;
            case EmvResult.SDK_TransTerminateErr:
                resultOut = -8028;
                break;
            case EmvResult.SDK_CancelTransErr:
                resultOut = -8020;
                break;

            // -8019 is what emvProcess turns into REQUEST_ONLINE. Under QPASS, when
            // checkAidPresent matches, it becomes -8003 instead and emvProcess reports a finish
            // rather than an online request.
            case EmvResult.SDK_OnlineWait:
                resultOut = -8019;
                if (isQpass && checkAidPresent()) {
                    resultOut = -8003;
                }
                break;

            case EmvResult.SDK_Plz_See_Phone:
                resultOut = -8027;
                break;

            case EmvResult.SDK_QpbocDDAAuthFail:
                resultOut = -8015;
                break;

            default:
                resultOut = -1;
                break;
        }
        LogUtils.debug("resultFliter in {} out {}", result, resultOut);
        return resultOut;
    }

    /**
     * 判断TVR字节5的0x40位与TSI字节1的0x10位是否均已置位
     *
     * @return true-均已置位，false-否
     */
    private boolean isTvrAbnormal() {
        byte[] bTVR = emvL2.getIccReadTLV(new byte[]{(byte) 0x95}, false);
        // Index 4 is the fifth TVR byte; if it lacks bit 0x40 or the tag is missing, the TSI is
        // not read and the answer is false.
        boolean isAbnormal = bTVR != null && 0x40 == (bTVR[4] & 0x40);   //TVR字节5
        if (isAbnormal) {
            bTVR = emvL2.getIccReadTLV(new byte[]{(byte) 0x9b}, false);
            isAbnormal = bTVR != null && 0x10 == (bTVR[0] & 0x10);       //TSI字节1
        }
        return isAbnormal;
    }

    /**
     * 判断脚本结果是否正确：TVR字节5的0x10位为0，TSI字节1的0x04位为1，且每条脚本结果首字节高4位为2
     *
     * @param scriptResult 脚本结果
     * @return true-有效，false-无效
     */
    private boolean isScriptResultValid(byte[] scriptResult) {
        // The three checks run in order, and each later check runs only if the earlier ones
        // passed; a missing TVR or TSI makes the result false.
        LogUtils.debug("scriptResult {}", ByteUtils.byteArray2HexString(scriptResult));
        boolean isValid = false;
        //1.判断TVR字节5的0x10位是否为0

        byte[] bTVR = emvL2.getIccReadTLV(new byte[]{(byte) 0x95}, false);
        LogUtils.debug("95 {}", ByteUtils.byteArray2HexString(bTVR));
        if (bTVR != null) {
            // A clear 0x10 bit in the fifth TVR byte is what lets the TSI check run at all.
            if (0x00 == (bTVR[4] & 0x10)) {  //字节5，b5
                isValid = true;
            }
        }

        if (isValid) {
            //2.判断TSI字节1的0x04位是否为1
            byte[] bTSI = emvL2.getIccReadTLV(new byte[]{(byte) 0x9b}, false);
            LogUtils.debug("", ByteUtils.byteArray2HexString(bTSI));
            if (bTSI != null && 0x04 == (bTSI[0] & 0x04)) {
                isValid = true;
            } else {
                isValid = false;
            }
        }
        if (isValid) {
            //3.每条脚本结果（5字节）首字节高4位须为2，无脚本结果时无效
            int numOfScript = scriptResult.length / 5;
            isValid = false;
            for (int i = 0; i < numOfScript; i++) {
                byte status = scriptResult[i * 5];
                if ((status & 0xf0) != 0x20) {
                    isValid = false;
                    break;
                }
                isValid = true;
            }
        }
        return isValid;
    }
}
