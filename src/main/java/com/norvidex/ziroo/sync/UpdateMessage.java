/*
 * Carries one batch of sync records grouped by table. It is used both for local changes sent to
 * the server and for changes received from it. The constructor starts every list empty, and
 * nonEmpty decides when the batch loops in Synchronizer stop.
 */
package com.norvidex.ziroo.sync;

import com.norvidex.ziroo.sync.model.CardDetailsSyncData;
import com.norvidex.ziroo.sync.model.MerchantSyncData;
import com.norvidex.ziroo.sync.model.ProductSyncData;
import com.norvidex.ziroo.sync.model.PurchaseLinkSyncData;
import com.norvidex.ziroo.sync.model.PurchaseRowSyncData;
import com.norvidex.ziroo.sync.model.PurchaseSyncData;
import com.norvidex.ziroo.sync.model.ReceiptSyncData;
import com.norvidex.ziroo.sync.model.SyncInfo;

import java.util.ArrayList;

public class UpdateMessage {

    /**
     * Each list is public and is read directly by ServerCommunication when it builds
     * acknowledgements.
     */
    public ArrayList<MerchantSyncData> merchant;

    public ArrayList<ProductSyncData> product;

    public ArrayList<PurchaseSyncData> purchase;

    public ArrayList<PurchaseLinkSyncData> purchaseLink;

    public ArrayList<CardDetailsSyncData> cardDetails;

    public ArrayList<PurchaseRowSyncData> purchaseRow;

    public ArrayList<ReceiptSyncData> receiptMessage;

    public SyncInfo syncInfo;

    public UpdateMessage() {
        this.merchant = new ArrayList<MerchantSyncData>();
        this.product = new ArrayList<ProductSyncData>();
        this.purchase = new ArrayList<PurchaseSyncData>();
        this.purchaseLink = new ArrayList<PurchaseLinkSyncData>();
        this.cardDetails = new ArrayList<CardDetailsSyncData>();
        this.purchaseRow = new ArrayList<PurchaseRowSyncData>();
        this.receiptMessage = new ArrayList<ReceiptSyncData>();

        this.syncInfo = new SyncInfo();
    }

    public boolean nonEmpty() {
        // Any list with at least one record makes the message non-empty, and null lists count as
        // empty. syncInfo is not checked, so a message holding only sync info counts as empty.
        return (merchant != null && merchant.size() > 0)
                || (product != null && product.size() > 0)
                || (purchase != null && purchase.size() > 0)
                || (purchaseLink != null && purchaseLink.size() > 0)
                || (cardDetails != null && cardDetails.size() > 0)
                || (purchaseRow != null && purchaseRow.size() > 0)
                || (receiptMessage != null && receiptMessage.size() > 0);
    }
}
