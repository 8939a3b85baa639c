// A plain stand-in for Google Tag Manager v4 (com.google.android.gms.tagmanager), which no package
// registry serves; it drops pushed events and loads no container.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    DataLayer() {
    }

    /**
     * Dropped; GTM merges it into the data layer.
     */
    public void push(Map<String, Object> update) {
    }

    public void push(String key, Object value) {
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
    }

    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("expected even number of key-value pairs");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.length; i += 2) {
            if (!(objects[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + objects[i]);
            }
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }
}
