/*
 * Collects configuration file revisions from a TLV response into a map keyed by file name. Each
 * DF0D sets the current name and each following DF7F stores its text under that name, so pairs
 * must arrive name first.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;

import java.util.HashMap;
import java.util.Map;

public class MiuraConfMessage extends MiuraMessage
{
    private final String TAG = MiuraConfMessage.class.getSimpleName();

    private Map<String, String> confRevisionNumbers;

    private String fileName;

    public MiuraConfMessage(Tlv tlv) 
    {
        super(tlv);
    }

    @Override
    protected void processTlv(String tag, byte[] value, String rootTag)
    {
        switch (tag){
        case "DF0D": 
            fileName = new String(value);
            initConfRevisionNumbersMap();
            break;
        // A DF7F before any DF0D finds the map still null and throws; a repeated file name
        // overwrites the earlier revision.
        case "DF7F": confRevisionNumbers.put(fileName, new String(value));
            break;
        default: MiuraLog.d(TAG, "**** Unknown Tag - " + tag + 
            ": could not parse and skipping.. *******");
        }
    }

    private void initConfRevisionNumbersMap()
    {
        if(confRevisionNumbers == null)
            confRevisionNumbers = new HashMap<>();
    }

    public Map<String,String> getConfRevisionNumbers(){
        return confRevisionNumbers;
    }

}
