// A plain stand-in for Google Tag Manager v4 (com.google.android.gms.tagmanager), which no package
// registry serves; it drops pushed events and loads no container.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;

public class TagManager {

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();

    private TagManager() {
    }

    /**
     * Context ignored here; GTM keeps the application context.
     */
    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enable) {
        // nothing is logged by this stand-in
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Answers at once with an empty container of the given id; neither the network nor the
     * default container resource is read.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return PendingResults.immediatePendingResult(new ContainerHolder(new Container(containerId)));
    }
}
