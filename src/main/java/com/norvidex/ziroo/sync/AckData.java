/*
 * Pairs a record's guid with its lastModified value, the unit listed per table in AckMessage.
 */
package com.norvidex.ziroo.sync;

public class AckData {

    public String guid;

    public int lastModified;

    public AckData(String guid, int lastModified) {
        this.guid = guid;
        this.lastModified = lastModified;
    }
}
