package com.dorvovan.oaf.apiv3.hsm;

/**
 * Hardware security module access; getTUSN fills a TusnData with terminal type, TUSN and MAC.
 */
public interface HSMDevice {

    /**
     * 获取TUSN信息
     * @return data 包含：终端类型、TUSN和终端MAC地址
     */
    TusnData getTUSN(int eslot, byte[] pSntg);

}
