package com.dorvovan.oaf.apiv3.emv;

import java.util.List;

/**
 * Drives the EMV process. Every OnEmvProcessListener request must be answered through the matching
 * onSetXxxResponse method below, or the process cannot go on.
 */
public interface EmvHandler {

    /**
     * Start the EMV process; the result comes through the listener
     * @return 0 when started
     */
    int emvProcess(EmvTransDataEntity emvTransDataEntity, OnEmvProcessListener processListener);

    /**
     * Ends a running emvProcess; the listener's onFinish reports -8020 for a cancel.
     */
    void emvProcessCancel();

    int initTermConfig(byte[] termCfg);

    /**
     * @param aidParams: AidEntity, TLV byte[] or TLV hex String items
     */
    <T> int setAidParaList(List<T> aidParams);

    int setDynamicReaderLimitList(List<DynamicReaderLimitEntity> dynamicReaderLimitParams);

    /**
     * @param capkParams: CapkEntity, TLV byte[] or TLV hex String items
     */
    <T> int setCAPKList(List<T> capkParams);

    /**
     * @return the value of the tag, or null when it is absent
     */
    byte[] getTlv(byte[] tagList, EmvDataSourceEnum dataSource);

    /**
     * Tag and value are raw bytes, not TLV-encoded.
     */
    int setTlv(byte[] itemTag, byte[] itemVal);

    /**
     * Results are read through the listener's onFinish, as emvLog of EmvProcessResultEntity.
     */
    int getEmvCardLog(EmvChannelTypeEnum channelType, OnEmvProcessListener processListener);

    /**
     * Results are read through the listener's onFinish, as emvLoadLog of EmvProcessResultEntity.
     */
    int getEmvCardLoadLog(EmvChannelTypeEnum channelType, OnEmvProcessListener processListener);

    int clearLog();

    int emvGetEcBalance(EmvChannelTypeEnum channelType, OnEmvProcessListener processListener);

    void onSetRequestAmountResponse(String amount);

    void onSetSelAppResponse(int index);

    void onSetConfirmEcSwitchResponse(boolean confirm);

    void onSetConfirmCardNoResponse(boolean confirm);

    void onSetCertVerifyResponse(boolean verifyResult);

    /**
     * Carries the host's reply to onOnlineProc.
     */
    void onSetOnlineProcResponse(int onlineResult, EmvOnlineResultEntity emvOnlineResultEntity);

    void onSetPinInputResponse(boolean inputOnPinpad, boolean noPin);

    void onSetReadCardAgainResponse(boolean execReadCardAgain);

    void onSetAfterFinalSelectedAppResponse(boolean proceed);

    void delAllAid();

    void delAllCapk();

    boolean delOneAid(byte[] aid);

    boolean delOneCapk(byte[] rid, int capkIdx);

    /**
     * Tags are given as hex strings.
     */
    String getTlvByTags(String[] tags);

    QpbocErrCodeEnum getQPBOCErrCode();

    void emvDebugLog(boolean debugOn);

    EmvModeEnum getEmvContactlessMode();

    int getAidListNum();

    int getCapkListNum();

    List<AidEntity> getAidList();

    List<CapkEntity> getCapkList();
}
