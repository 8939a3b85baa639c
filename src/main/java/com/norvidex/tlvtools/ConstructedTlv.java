/*
 * A TLV node whose value is a list of child TLVs. getValue builds the value bytes on every call by
 * concatenating each child's serialize() output in list order.
 */
package com.norvidex.tlvtools;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ConstructedTlv extends Tlv {
    private ArrayList<Tlv> value;

    /**
     * The list is kept by reference, not copied, so later changes to it, including through append,
     * show up in getValue.
     */
    public ConstructedTlv(String tag, ArrayList<Tlv> value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void append(Tlv tlv) {
        value.add(tlv);
    }

    @Override
    public byte[] getValue() {
        ByteArrayOutputStream valueStream = new ByteArrayOutputStream();

        for (Tlv tlv : value) {
            byte[] serializedTlv = tlv.serialize();

            valueStream.write(serializedTlv, 0, serializedTlv.length);
        }

        return valueStream.toByteArray();
    }

    @Override
    public ArrayList<Tlv> getTlvList() {
        return value;
    }
}
