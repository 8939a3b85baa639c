/*
 * Copies one purchase-to-refund link from a PurchaseLinkCursor for synchronisation. It keeps the
 * link's own guid, the purchase guid, the refund guid, lastModified and the ordinal of the sync
 * action.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkCursor;

public class PurchaseLinkSyncData {

    private int updateAction;

    // fields
    private String guid = "";
    private String purchaseGuid = "";
    private String purchaseRefundGuid = "";
    private int lastModified = 0;
    
    private PurchaseLinkSyncData() {
    }

    public PurchaseLinkSyncData(PurchaseLinkCursor cursor) {
        this();

        updateAction = cursor.getSyncAction().ordinal();
        guid = cursor.getGuid();
        purchaseGuid = cursor.getPurchaseGuid();
        // The cursor calls this value the refund guid, while this field and its getter name it
        // purchaseRefundGuid.
        purchaseRefundGuid = cursor.getRefundGuid();
        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getGuid() {
        return guid;
    }

    public String getPurchaseGuid() {
        return purchaseGuid;
    }

    public String getPurchaseRefundGuid() {
        return purchaseRefundGuid;
    }

    public int getLastModified() {
        return lastModified;
    }
}
