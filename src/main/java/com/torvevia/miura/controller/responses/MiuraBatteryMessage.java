/*
 * Wraps a battery response TLV, keeping the raw values of tags DFA20A and DFA209 while the base
 * constructor walks the tree and hands every other tag to the base logger.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;

public class MiuraBatteryMessage extends MiuraMessage
{
    private static final String TAG = MiuraBatteryMessage.class.getSimpleName();

    private final Tlv tlv;
    private byte[] batteryPercentage;
    private byte[] batteryStatus;

    public MiuraBatteryMessage(Tlv tlv) 
    {
        super(tlv);
	    this.tlv = tlv;
        MiuraLog.d(TAG, "Creating Miura Battery Message object out of TLV..");
    }

    @Override
    protected void processTlv(String tag, byte[] value, String rootTag)
    {
        switch (tag){
            case "DFA20A": batteryPercentage = value;break;
            case "DFA209": batteryStatus = value;break;
            default: super.processTlv(tag, value, rootTag); break;
        }
    }

    public Tlv getTlv() {
	    return tlv;
    }

	/**
	 * Widens the first DFA20A byte with its sign, so 0x64 gives 100 but any byte above 0x7F gives
	 * a negative number; throws if the tag never arrived.
	 */
	public int getBatteryPercentage() {
		return  Integer.valueOf(batteryPercentage[0]);
	}

	public int getBatteryStatus() {
		return  Integer.valueOf(batteryStatus[0]);
	}
}
