package com.dorvovan.oaf.apiv3.card.cpu;

/**
 * Drives a CPU card: power it on with the ATR written into the caller's buffer, exchange APDUs as
 * an entity or as raw bytes, then power it off.
 */
public interface CPUCardHandler {

    String readUid();

    boolean powerOn(byte[] pAtrOut);

    void powerOff();

    int exchangeAPDUCmd(APDUEntity apduInOut);

    byte[] exchangeAPDUCmd(byte[] pApduIn);

    byte[] exchangeAPDUCmdForIdentityCard(byte[] pApduIn);

    boolean active();

    boolean remove();
}
