package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miura.utils.MiuraUtils;

import org.joda.time.DateTime;

public class MiuraClockMessage extends MiuraMessage{

    private final String TAG = MiuraClockMessage.class.getSimpleName();

    private String dateStr;
    private String timeStr;
    private Tlv tlv;

    private DateTime terminalClock;

    public MiuraClockMessage(Tlv tlv){
        super(tlv);
        this.tlv = tlv;
    }

    @Override
    protected void processTlv(String tag, byte[] value, String rootTag)
    {
        switch (tag){
            // the different TLV-parts are read to separate variables, which
            // are then (later on) parsed when both are ready
            case "9A": dateStr = HexUtils.bytesToHex(value);
                tryConstructDateObject();break;
            case "9F21": timeStr = HexUtils.bytesToHex(value);
                tryConstructDateObject();break;
            // Unknown tags are only logged here, not passed to the base class.
            default: MiuraLog.d(TAG, "**** Unknown Tag - " + tag +
                    ": could not parse and skipping.. *******");
        }
    }

    /**
     * The date and time for formin a datetime object is retrieved
     * from separate TLV messages sent from the Miura host. When both
     * have arrived, time object is constructed.
     */
    private void tryConstructDateObject()
    {
        // Date and time may arrive in either order; whichever comes second triggers the parse.
        // Each hex string holds six digits, so the joined twelve match the pattern.
        if(dateStr != null && timeStr != null)
            terminalClock = MiuraUtils.parseDateTime(dateStr + timeStr, "YYMMddHHmmss");
    }

    /**
     * Null until both the date tag and the time tag have been read.
     */
    public DateTime getTerminalClock(){
        return terminalClock;
    }

}
