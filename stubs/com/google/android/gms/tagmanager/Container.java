// A plain stand-in for Google Tag Manager v4 (com.google.android.gms.tagmanager), which no package
// registry serves; it drops pushed events and loads no container.
package com.google.android.gms.tagmanager;

public class Container {

    private final String containerId;

    Container(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }

    /**
     * Never refreshed from the network: 0.
     */
    public long getLastRefreshTime() {
        return 0;
    }

    /**
     * The container holds no values; like GTM for an unknown key, "".
     */
    public String getString(String key) {
        return "";
    }
}
