package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * onSendKey receives one key code byte per call. onInputResult delivers the final PIN block.
 */
public interface OnPinPadInputListener {

    /**
     * @param retCode: 0 success, otherwise failure
     * @param data: the PIN block
     */
    void onInputResult(int retCode, byte[] data);

    void onSendKey(byte keyCode);
}
