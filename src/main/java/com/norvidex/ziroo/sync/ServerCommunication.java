/*
 * Wraps the sync, image and log endpoints held on App, passing the same device code and access
 * token with every call. Synchronizer drives it. Local change batches and sync info go up to the
 * server. Merchant and product batches come down first, then all remaining changes. Each received
 * batch is answered with an acknowledgement built here from each record's identifier and
 * last-modified value.
 */
package com.norvidex.ziroo.sync;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.sync.model.CardDetailsSyncData;
import com.norvidex.ziroo.sync.model.MerchantSyncData;
import com.norvidex.ziroo.sync.model.ProductSyncData;
import com.norvidex.ziroo.sync.model.PurchaseLinkSyncData;
import com.norvidex.ziroo.sync.model.PurchaseRowSyncData;
import com.norvidex.ziroo.sync.model.PurchaseSyncData;
import com.norvidex.ziroo.sync.model.ReceiptSyncData;
import com.norvidex.ziroo.sync.model.SyncInfo;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ServerCommunication {
    private final String deviceCode;
    private final String accessToken;
    /**
     * Used only as the identifier in merchant acknowledgements.
     */
    private int merchantId;

    public ServerCommunication(String deviceCode, String accessToken, int merchantId) {
        this.deviceCode = deviceCode;
        this.accessToken = accessToken;
        this.merchantId = merchantId;
    }

    public void notifyServerToPerformFullSync() {
        // Synchronizer calls this before sending anything when the local database has no products
        // or purchases.
        App.syncApi.setStatusToFullSync(deviceCode, accessToken);
    }

    public void sendLocalChanges(UpdateMessage updateMessage) {
        App.syncApi.sendLocalChanges(deviceCode, accessToken, updateMessage);
    }

    public void sendSyncInfo(SyncInfo syncInfo) {
        App.syncApi.sendSyncInfo(deviceCode, accessToken, syncInfo);
    }

    public void sendSyncNotification(NotificationMessage notification) {
        // Both callback handlers are empty, so the outcome of the notification is not reported
        // back to the caller.
        App.syncApi.sendSyncNotification(deviceCode, accessToken, notification, new Callback<Response>() {
            @Override
            public void failure(RetrofitError error) {
            }

            @Override
            public void success(Response response, Response rawResponse) {
            }
        });
    }

    public UpdateMessage requestNextMerchantAndProductUpdatesFromServer() {
        // The comma-separated table list limits this request to merchant and product changes.
        return App.syncApi.requestPartialChangesFromServer(deviceCode, accessToken, "merchant,product");
    }

    /**
     * Synchronizer calls this only after the batch has been applied locally.
     */
    public void acknowledgeChanges(final UpdateMessage msg) {
        final AckMessage ackMsg = generateAcknowledgement(msg);
        App.syncApi.acknowledge(deviceCode, accessToken, ackMsg);
    }

    /**
     * Builds one AckData list for each table that has records, keyed by the server table name; a
     * null or empty list adds no key. For example, two products, one receipt and an empty purchase
     * list yield product with two entries, receipt_message with one, and no purchase key. The
     * message's syncInfo is not acknowledged.
     */
    private AckMessage generateAcknowledgement(final UpdateMessage msg) {
        AckMessage ackMsg = new AckMessage();
        if (msg.merchant != null && !msg.merchant.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (MerchantSyncData merchant : msg.merchant) {
                // Every merchant record gets the same constructor merchantId as its identifier.
                // With merchantId 42, three merchant records give three entries with id "42", each
                // with its own last-modified value.
                objects.add(new AckData("" + this.merchantId, merchant.getLastModified()));
            }

            ackMsg.tableNameToData.put("merchant", objects);
        }
        if (msg.product != null && !msg.product.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (ProductSyncData product : msg.product) {
                objects.add(new AckData(product.getGuid(), product.getLastModified()));
            }

            ackMsg.tableNameToData.put("product", objects);
        }
        if (msg.purchase != null && !msg.purchase.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (PurchaseSyncData purchase : msg.purchase) {
                objects.add(new AckData(purchase.getGuid(), purchase.lastModified));
            }

            ackMsg.tableNameToData.put("purchase", objects);
        }
        if (msg.purchaseLink != null && !msg.purchaseLink.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (PurchaseLinkSyncData purchaseLink : msg.purchaseLink) {
                objects.add(new AckData(purchaseLink.getGuid(), purchaseLink.getLastModified()));
            }

            // Multi-word tables are keyed in snake_case, not by the Java field names.
            ackMsg.tableNameToData.put("purchase_link", objects);
        }
        if (msg.cardDetails != null && !msg.cardDetails.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (CardDetailsSyncData cardDetail : msg.cardDetails) {
                objects.add(new AckData(cardDetail.getGuid(), cardDetail.lastModified));
            }

            ackMsg.tableNameToData.put("card_details", objects);
        }
        if (msg.purchaseRow != null && !msg.purchaseRow.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (PurchaseRowSyncData purchaseRow : msg.purchaseRow) {
                objects.add(new AckData(purchaseRow.getGuid(), purchaseRow.getLastModified()));
            }

            ackMsg.tableNameToData.put("purchase_row", objects);
        }
        if (msg.receiptMessage != null && !msg.receiptMessage.isEmpty()) {
            ArrayList<AckData> objects = new ArrayList<AckData>();

            for (ReceiptSyncData receipt : msg.receiptMessage) {
                objects.add(new AckData(receipt.getGuid(), receipt.getLastModified()));
            }

            ackMsg.tableNameToData.put("receipt_message", objects);
        }
        return ackMsg;
    }

    public UpdateMessage requestNextUpdatesFromServer() {
        // No table filter is passed here; Synchronizer calls this only after the merchant and
        // product batches run out.
        return App.syncApi.requestAllChangesFromServer(deviceCode, accessToken);
    }

    public void upload(TypedFile imageFile) {
        App.imageApi.upload(deviceCode, accessToken, imageFile);
    }

    public void uploadLogs(TypedFile logsZipFile, TypedFile phoneLog) {
        App.logsApi.upload(deviceCode, accessToken, logsZipFile, phoneLog);
    }
}
