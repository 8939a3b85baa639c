package com.dorvovan.oaf.apiv3.emv;

import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;

import java.util.List;

/**
 * Callbacks of the EMV process. Each request must be answered through the matching
 * onSetXxxResponse method of {@link EmvHandler}.
 */
public interface OnEmvProcessListener {

    void onRequestAmount();

    /**
     * Answer with onSetSelAppResponse, giving an index into these lists.
     */
    void onSelApp(List<String> appNameList, List<CandidateAppInfoEntity> appInfoList, boolean isFirstSelect);

    void onConfirmEcSwitch();

    void onConfirmCardNo(CardInfoEntity cardInfo);

    /**
     * Answer with onSetPinInputResponse.
     */
    void onCardHolderInputPin(boolean isOnlinePin, int leftTimes);

    void onCertVerify(String certName, String certInfo);

    /**
     * Answer with onSetOnlineProcResponse.
     */
    void onOnlineProc();

    void onReadCardAgain();

    void onAfterFinalSelectedApp();

    /**
     * @param retCode: 0 success, -8020 cancelled, otherwise failure
     */
    void onFinish(int retCode, EmvProcessResultEntity emvProcessResult);
}
