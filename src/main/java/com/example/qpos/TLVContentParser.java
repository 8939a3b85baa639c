package com.example.qpos;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of the BER-TLV hex strings the reader returns.
 */
public class TLVContentParser {

    public static List<TLVContent> parse(String hex) {
        List<TLVContent> result = new ArrayList<>();
        int i = 0;
        while (i + 4 <= hex.length()) {
            int tagEnd = i + 2;
            if ((Integer.parseInt(hex.substring(i, i + 2), 16) & 0x1F) == 0x1F) {
                while ((Integer.parseInt(hex.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
                    tagEnd += 2;
                }
                tagEnd += 2;
            }
            int length = Integer.parseInt(hex.substring(tagEnd, tagEnd + 2), 16);
            int valueStart = tagEnd + 2;
            if (length > 0x80) {
                valueStart = tagEnd + 2 + 2 * (length - 0x80);
                length = Integer.parseInt(hex.substring(tagEnd + 2, valueStart), 16);
            }
            TLVContent content = new TLVContent();
            content.tag = hex.substring(i, tagEnd);
            content.value = hex.substring(valueStart, valueStart + 2 * length);
            result.add(content);
            i = valueStart + 2 * length;
        }
        return result;
    }

    public static TLVContent searchTLVContent(List<TLVContent> list, String tag) {
        for (TLVContent content : list) {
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
