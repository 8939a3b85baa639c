package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;

public class MiuraResetDeviceMessage extends MiuraMessage 
{
    private final String TAG = MiuraResetDeviceMessage.class.getSimpleName();

    /**
     * Live is always one more than test, 101.
     */
    public static int MIURA_OS_TEST = 100;
    public static int MIURA_OS_LIVE = MIURA_OS_TEST + 1;

    /**
     * The tag comments show which tag fills each field; the order of appearance decides between
     * software and OS.
     */
    private String softwareIdentifier; // DF0D
    private String softwareVersion; // DF7F
    private String osIdentifier; // DF0D
    private String osVersion; // DF7F
    private String interfaceDeviceSerialNumber; // 9F1E

    public MiuraResetDeviceMessage(Tlv tlv) 
    {
        super(tlv);
    }

    @Override
    protected void processTlv(String tag, byte[] value, String rootTag)
    {
        switch (tag){
        // Bytes become text with the platform default charset.
        case "9F1E": interfaceDeviceSerialNumber = new String(value);
            break;
        // DF0D and DF7F each arrive twice: the first occurrence is the software, the second the
        // OS; any later one overwrites the OS value.
        case "DF0D": 
            if(softwareIdentifier == null)
                softwareIdentifier = new String(value);
            else
                osIdentifier = new String(value);
            break;
        case "DF7F": 
            if(softwareVersion == null)
                softwareVersion = new String(value);
            else
                osVersion = new String(value);
            break;
        default: MiuraLog.d(TAG, "**** Unknown Tag - " + tag + 
            ": could not parse and skipping.. *******");
        }
    }

    /**
     * A string containing the serial number of the interface device
     */
    public String getInterfaceDeviceSerialNumber() {
        return interfaceDeviceSerialNumber;
    }

    /**
     * A string identifying the software (kernel) running on the terminal.
     */
    public String getSoftwareIdentifier() {
        return softwareIdentifier;
    }

    /**
     * A string containing the software version of the terminal.
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * A string identifying the OS running on the terminal.
     */
    public String getOsIdentifier() {
        return osIdentifier;
    }

    /**
     * A string containing the complete firmware version of the OS 
     * running on the terminal.
     */
    public String getOsVersion() {
        return osVersion;
    }

    public int getOsType(){
        // Case-sensitive match; any identifier without "TEST" counts as live.
        if(osIdentifier.contains("TEST"))
            return MIURA_OS_TEST;

        return MIURA_OS_LIVE;
    }
}
