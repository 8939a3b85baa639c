/*
 * Base for parsed terminal responses: the constructor keeps the raw value and walks the TLV tree,
 * calling the overridable processTlv once per node so subclasses can pick out the tags they need.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.ConstructedTlv;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tag;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;

public abstract class MiuraMessage
{
    protected byte[] dataField;

    public MiuraMessage(){}

    /**
     * processTlv runs inside this constructor, before subclass field initializers, so any subclass
     * field given an initializer is reset after parsing.
     */
    public MiuraMessage(Tlv tlv){
        dataField = tlv.getValue();
        parseTlv(tlv, "");
    }

    /**
    * Parses the TLV tree 
    */
    private boolean parseTlv(Tlv tlvToParse, String rootTag)
    {
        for(Tlv tlv : tlvToParse.getTlvList())
        {
            String tag = tlv.getTag();
            byte[] value = tlv.getValue();
            // A constructed node's children are handled first, with its tag as their root tag, and
            // then the node itself is passed on with the outer root tag.
            if(tlv instanceof ConstructedTlv) {
                MiuraLog.d("E4", "Constructed TLV:");
                parseTlv(tlv, tlv.getTag());
            }

            processTlv(tag, value, rootTag);
        }
        return true;
    }
    
    protected void processTlv(String tag, byte[] value, String rootTag)
    {
        MiuraLog.d("E4", "TAG: " +
            tag + " " + Tag.getDescriptionByTag(tag.toLowerCase())
            + "\nValue: " + HexUtils.bytesToHex(value)
            + "\nText: " + HexUtils.bytesToHex(value)
            + "\n\n***************");
    }

    public byte[] getDataField()
    {
        return dataField;
    }

    public boolean isOnlineAuthorizationRequired(){
        if(this instanceof MiuraOnlineAuthMessage)
            return true;

        return false;
    }
}
