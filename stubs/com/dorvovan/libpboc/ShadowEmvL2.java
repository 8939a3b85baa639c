// A plain stand-in for the N5 terminal's native EMV library: a Robolectric shadow (registered in
// src/test/resources/robolectric.properties) routing the native methods of EmvL2 to EmvKernelStandIn.
package com.dorvovan.libpboc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(EmvL2.class)
public class ShadowEmvL2 {

    @Implementation
    protected void setAppId(String appId) {
        EmvKernelStandIn.setAppId(appId);
    }

    @Implementation
    protected int setCapk(byte[] capk, int capkLen) {
        return EmvKernelStandIn.setCapk(capk, capkLen);
    }

    @Implementation
    protected int setAid(byte[] aid, int aidLen) {
        return EmvKernelStandIn.setAid(aid, aidLen);
    }

    @Implementation
    protected int setTerminalAttribute(byte[] attribute, int attributeLen) {
        return EmvKernelStandIn.setTerminalAttribute(attribute, attributeLen);
    }

    @Implementation
    protected static int emvProcess(byte[] input, int inputLen, boolean flag) {
        return EmvKernelStandIn.emvProcess(input, inputLen, flag);
    }

    @Implementation
    protected byte[] getIccReadTLV(byte[] tags, boolean flag) {
        return EmvKernelStandIn.getIccReadTLV(tags, flag);
    }

    @Implementation
    protected byte[] secondAuthorize(byte[] onlineData, int onlineDataLen) {
        return EmvKernelStandIn.secondAuthorize(onlineData, onlineDataLen);
    }

    @Implementation
    protected int setIccConfigTLV(byte[] tag, byte[] value, int valueLen) {
        return EmvKernelStandIn.setIccConfigTLV(tag, value, valueLen);
    }

    @Implementation
    protected int getAidNum() {
        return EmvKernelStandIn.getAidNum();
    }

    @Implementation
    protected int getCapkNum() {
        return EmvKernelStandIn.getCapkNum();
    }

    @Implementation
    protected List<byte[]> getAidList() {
        return EmvKernelStandIn.getAidList();
    }

    @Implementation
    protected List<byte[]> getCapkList() {
        return EmvKernelStandIn.getCapkList();
    }

    @Implementation
    protected void delAllCapk() {
        EmvKernelStandIn.delAllCapk();
    }

    @Implementation
    protected void delAllAid() {
        EmvKernelStandIn.delAllAid();
    }

    @Implementation
    protected int delOneCapk(byte[] capk, int capkLen) {
        return EmvKernelStandIn.delOneCapk(capk, capkLen);
    }

    @Implementation
    protected int delOneAid(byte[] aid, int aidLen) {
        return EmvKernelStandIn.delOneAid(aid, aidLen);
    }
}
