/*
 * A leaf TLV holding raw value bytes; it has no children, so append always throws and getTlvList
 * returns an empty immutable list.
 */
package com.norvidex.tlvtools;

import java.util.Collections;
import java.util.List;

public class PrimitiveTlv extends Tlv {
    private byte[] value;

    public PrimitiveTlv(String tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void append(Tlv tlv) {
        throw new RuntimeException("Appending additional TLV's to a primitive TLV is not allowed");
    }

    @Override
    public byte[] getValue() {
        // Returns the stored array itself, not a copy.
        return value;
    }

    @Override
    public List<Tlv> getTlvList() {
        return Collections.emptyList();
    }
}
