/*
 * Flattens a hex TLV string into a list of tag and hex value pairs, kept in the order the parser
 * returns them, and looks up the first pair with a given tag.
 */
package com.example.qpos;

import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of the BER-TLV hex strings the reader returns.
 */
public class TLVContentParser {

    public static List<TLVContent> parse(String hex) {
        List<TLVContent> result = new ArrayList<>();
        for (Tlv tlv : TlvParser.parseToList(hex)) {
            TLVContent content = new TLVContent();
            content.tag = tlv.getTag();
            content.value = tlv.getHexStringValue();
            result.add(content);
        }
        return result;
    }

    public static TLVContent searchTLVContent(List<TLVContent> list, String tag) {
        for (TLVContent content : list) {
            // Tags are compared ignoring case, so searching for "5a" finds a tag stored as "5A";
            // the first match wins and null means none matched.
            if (content.tag.equalsIgnoreCase(tag)) {
                return content;
            }
        }
        return null;
    }

    public static class TLVContent {
        public String tag;
        public String value;
    }
}
