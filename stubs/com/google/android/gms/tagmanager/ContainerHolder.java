// A plain stand-in for Google Tag Manager v4 (com.google.android.gms.tagmanager), which no package
// registry serves; it drops pushed events and loads no container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {

    private final Container container;

    ContainerHolder(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public Status getStatus() {
        // Always success; GTM may report failure.
        return Status.RESULT_SUCCESS;
    }

    public void refresh() {
        // no container is loaded by this stand-in
    }
}
