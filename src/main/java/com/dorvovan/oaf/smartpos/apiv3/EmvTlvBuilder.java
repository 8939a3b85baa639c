/*
 * Collects EMV transaction settings and encodes them as one concatenated byte array of TLV items,
 * mixing standard tags with DF-prefixed ones. loadFrom copies an EmvTransDataEntity into the
 * fields, normalises them and then calls buildTlv. buildTlv can also be called directly after the
 * setters, in which case it uses the zero-padded defaults that reset gave the fields.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.emv.EmvAlgorithmTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvChannelTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvTransDataEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransFlowEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class EmvTlvBuilder {

    private boolean supportCdcvm;
    private boolean qpassFlow;
    private boolean defaultEc;
    private boolean useSm2;
    private String traceNo;
    private String transAmt;
    private String cashbackAmt;
    private String transDate;
    private String transTime;
    private String merName;
    private String merId;
    private String termId;
    private byte transCode;
    private byte transScene;
    private byte transFlow;
    private boolean forceOnline;

    EmvTlvBuilder() {
        reset();
    }

    /**
     * reset runs only from the constructor, while every String field is still null, so padLeft
     * turns them into all-zero strings such as "00000000" for traceNo and fifteen zeros for merId.
     * The amounts stay null, so buildTlv leaves out 9F02 and 9F03 until they are set.
     */
    private void reset() {
        transAmt = null;
        cashbackAmt = null;
        transCode = 0x00;
        transScene = 0x01;
        transFlow = 0x01;
        forceOnline = false;

        this.traceNo = padLeft(this.traceNo, 8, '0');
        this.transDate = padLeft(this.transDate, 6, '0');
        this.transTime = padLeft(this.transTime, 6, '0');
        this.merName = "";
        this.merId = padLeft(this.merId, 15, '0');
        this.termId = padLeft(this.termId, 8, '0');
        useSm2 = false;
        defaultEc = false;
        qpassFlow = false;
        supportCdcvm = false;
    }

    public void setTransAmt(String amount) {
        this.transAmt = amount;
    }

    public void setTransScene(byte scene) {
        transScene = scene;
    }

    public void setTransFlow(byte flow) {
        transFlow = flow;
    }

    byte[] loadFrom(EmvTransDataEntity entity) {
        if (null == entity)
            return null;

        // any channel other than contactless counts as contact here
        boolean isICC = (entity.getChannelType() != EmvChannelTypeEnum.FROM_PICC);
        // The flow code defaults to 0x06 and becomes 0x01 only for the SIMPLE procedure.
        transFlow = 0x06;
        if (entity.getProcType() == EmvTransFlowEnum.SIMPLE) {
            LogUtils.debug("");
            transFlow = 0x01;
        }

        forceOnline = entity.isForceOnline();
        LogUtils.debug(forceOnline + "");

        transScene = 0x01;
        // Scene 0x0b is used only for EC-supported FULL flows on a contact channel, and the
        // transaction-code switch below can still overwrite it.
        if (entity.isSupportEC() && entity.getProcType() == EmvTransFlowEnum.FULL && isICC) {
            LogUtils.debug("");
            transScene = 0x0b;
        }
        // qpassFlow is cleared only by reset, so once a contactless QPASS entity has been loaded,
        // DF7E stays 1 for later loads on the same builder.
        if (entity.getProcType() == EmvTransFlowEnum.QPASS && !isICC) {
            qpassFlow = true;
        }

        transCode = entity.getB9C();
        // Codes 0x60, 0x62 and 0x63 replace the scene with 0x21, 0x22 and 0x23. Code 0x17 gives
        // 0x26 only in the FULL flow; otherwise the earlier scene stands.
        switch (transCode) {
            case 0x60:
                transScene = (byte) (0x20 + 1);
                break;
            case 0x62:
                transScene = (byte) (0x20 + 0x02);
                break;
            case 0x63:
                transScene = (byte) (0x20 + 0x03);
                break;
            case 0x17:
                if (entity.getProcType() == EmvTransFlowEnum.FULL)
                    transScene = (byte) (0x20 + 0x06);
                break;
        }

        this.traceNo = padLeft(entity.getTraceNo(), 8, '0');// TRACE
        this.transAmt = entity.getTransAmt();
        // Null or empty amounts are kept as given. Any other amount is zero-padded to 12 digits,
        // so "100" becomes "000000000100", which buildTlv hex-decodes into the six bytes 00 00 00
        // 00 01 00.
        if (!TextUtils.isEmpty(this.transAmt))
            this.transAmt = padLeft(entity.getTransAmt(), 12, '0');// AMOUNT
        this.cashbackAmt = entity.getCashbackAmt();
        if (!TextUtils.isEmpty(this.cashbackAmt))
            this.cashbackAmt = padLeft(entity.getCashbackAmt(), 12, '0');// CASHBACK
        this.transDate = padLeft(entity.getTransDate(), 6, '0');// DATE
        this.transTime = padLeft(entity.getTransTime(), 6, '0');// TIME
        this.merName = TextUtils.isEmpty(entity.getMerName()) ? "" : entity.getMerName();
        this.merId = padLeft(entity.getMerId(), 15, '0');// MERCHANT
        this.termId = padLeft(entity.getTermId(), 8, '0');// TERMINAL
        useSm2 = EmvAlgorithmTypeEnum.SM2.equals(entity.getAlgType());
        defaultEc = entity.isDefaultEC();
        supportCdcvm = entity.isSupportCDCVM();

        return buildTlv();
    }

    byte[] buildTlv() {
        // The tags are held in a HashMap, so their order in the output follows HashMap iteration
        // rather than the order of the puts, and each tag appears once.
        Map<String, byte[]> map = new HashMap<>();
        map.put("DF7C", new byte[]{transFlow});
        map.put("DF71", new byte[]{(byte) (forceOnline ? 1 : 0)});
        map.put("DF7D", new byte[]{transScene});
        map.put("9C", new byte[]{transCode});
        // Fields are cut to fixed widths and written back, so repeated calls produce the same
        // output. Trace, amounts and the merchant and terminal IDs keep their leftmost characters,
        // while date and time keep their rightmost six; for example, "12345678" becomes "345678".
        this.traceNo = traceNo.substring(0, Math.min(8, traceNo.length()));
        map.put("9F41", ByteUtils.hexString2ByteArray(traceNo));

        if(transAmt != null) {
            this.transAmt = transAmt.substring(0, Math.min(12, transAmt.length()));
            map.put("9F02", ByteUtils.hexString2ByteArray(transAmt));
        }
        if (cashbackAmt != null) {
            this.cashbackAmt = cashbackAmt.substring(0, Math.min(12, cashbackAmt.length()));
            map.put("9F03", ByteUtils.hexString2ByteArray(cashbackAmt));
        }
        if (this.transDate.length() > 6)
            this.transDate = transDate.substring(this.transDate.length() - 6, this.transDate.length());
        map.put("9A", ByteUtils.hexString2ByteArray(transDate));
        if (this.transTime.length() > 6)
            this.transTime = transTime.substring(this.transTime.length() - 6, this.transTime.length());
        map.put("9F21", ByteUtils.hexString2ByteArray(transTime));
        map.put("9F4E", ByteUtils.string2ASCIIByteArray(merName));
        this.merId = merId.substring(0, Math.min(15, merId.length()));
        map.put("9F16", ByteUtils.string2ASCIIByteArray(merId));
        this.termId = termId.substring(0, Math.min(8, termId.length()));
        map.put("9F1C", ByteUtils.string2ASCIIByteArray(termId));
        map.put("DF69", new byte[]{(byte) (useSm2 ? 1 : 0)});
        map.put("DF7A", new byte[]{(byte) (defaultEc ? 1 : 0)});
        map.put("DF7B", new byte[]{(byte) (supportCdcvm ? 1 : 0)});
        map.put("DF7E", new byte[]{(byte) (qpassFlow ? 1 : 0)});

        byte[] tlvBuf = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            for (String tag : map.keySet()) {
                byte[] tlvData = map.get(tag);
                // A tag whose encoded value is null is skipped. An IOException leaves tlvBuf null,
                // and that null is what gets returned.
                if (null != tlvData)
                    outputStream.write(ByteUtils.getTLVData(tag, tlvData));
            }
            tlvBuf = outputStream.toByteArray();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tlvBuf;
    }

    /**
     * padLeft only pads and never truncates. A null input gives size copies of padChar, and a
     * string already at or over size comes back unchanged.
     */
    private static String padLeft(final String inpString, final int size, final char padChar) {
        StringBuilder builder = new StringBuilder(inpString == null ? "" : inpString);
        while (builder.length() < size)
            builder.insert(0, padChar);
        return builder.toString();
    }
}
