/*
 * Groups AckData lists by table name in a public map that starts empty, so callers add entries
 * directly.
 */
package com.norvidex.ziroo.sync;

import java.util.ArrayList;
import java.util.HashMap;

public class AckMessage {

    public HashMap<String, ArrayList<AckData>> tableNameToData;

    public AckMessage() {
        this.tableNameToData = new HashMap<String, ArrayList<AckData>>();
    }
}
