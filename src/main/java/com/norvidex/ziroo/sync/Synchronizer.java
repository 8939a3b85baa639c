/*
 * Runs one sync pass over the helpers it is given. A full pass first asks for a full server sync
 * when the database holds no products or purchases. It then sends local change batches and pending
 * images, sends sync info, pulls merchant and product changes followed by all other changes, and
 * broadcasts success. A local pass does only the sending steps. Each direction also sends a sent
 * or received notification with its outcome to the server, and an exception ends the pass with an
 * error broadcast instead of success.
 */
package com.norvidex.ziroo.sync;

import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.sync.model.SyncInfo;
import com.norvidex.ziroo.utils.LogMe;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class Synchronizer {
    /**
     * 3 × 24 × 60 × 60 = 259,200 is an int, and multiplying it by the long 1000l gives 259,200,000
     * ms. The two-hour value works out the same way to 7,200,000 ms.
     */
    public static final long SYNC_PERIOD = 3 * 24 * 60 * 60 * 1000l; // 3 days in millis.
    public static final long LOCAL_SYNC_PERIOD = 2 * 60 * 60 * 1000l; // 2 hours in millis.

    private final DatabaseHandler mDatabaseHandler;
    private final ServerCommunication mServerCommunication;
    private static final String TAG = Synchronizer.class.getSimpleName();

    private ImageHandler mImageHandler;
    private int mMaxUpdatesPerMessage;
    private SyncNotifier mSyncNotifier;

    public Synchronizer(DatabaseHandler databaseHandler, ServerCommunication serverCommunication, ImageHandler imageHandler, int maxUpdatesPerMessage, SyncNotifier syncNotifier) {
        mDatabaseHandler = databaseHandler;
        mServerCommunication = serverCommunication;
        mImageHandler = imageHandler;
        mMaxUpdatesPerMessage = maxUpdatesPerMessage;
        mSyncNotifier = syncNotifier;
    }

    public void performSync(int currentUserId) {
        try {
            if (fullSyncIsRequired()) {
                mServerCommunication.notifyServerToPerformFullSync();
            }
            sendLocalChangesToServer();
            sendSyncInfo();
            getRemoteChangesFromServer();
            mSyncNotifier.broadcastSyncComplete(currentUserId);
        } catch (RetrofitError e) {
            LogMe.e(TAG, e.getMessage());
            mSyncNotifier.handleConnectionError(e);
        } catch (Exception e) {
            e.printStackTrace();
            LogMe.e(TAG, e.getMessage());
            mSyncNotifier.handleGenericError(e);
        }
    }

    public void performLocalSync(int currentUserId) {
        try {
            sendLocalChangesToServer();
            sendSyncInfo();
            mSyncNotifier.broadcastSyncComplete(currentUserId);
        } catch (RetrofitError e) {
            LogMe.e(TAG,e.getMessage());
            mSyncNotifier.handleConnectionError(e);
        } catch (Exception e) {
            e.printStackTrace();
            LogMe.e(TAG, e.getMessage());
            mSyncNotifier.handleGenericError(e);
        }
    }

    private boolean fullSyncIsRequired() {
        return !mDatabaseHandler.merchantHasProductsOrPurchases();
    }

    private void sendLocalChangesToServer() {
        NotificationStatus success = NotificationStatus.SUCCESS;
        try {
            // Batches are read, sent and then marked synced, in that order, so a send that throws
            // leaves its batch unmarked. The loop ends when the database returns an empty batch.
            UpdateMessage updateMessage = mDatabaseHandler.getNextLocalChanges(mMaxUpdatesPerMessage);
            while (updateMessage.nonEmpty()) {
                mServerCommunication.sendLocalChanges(updateMessage);
                mDatabaseHandler.markAsSynced(updateMessage);
                updateMessage = mDatabaseHandler.getNextLocalChanges(mMaxUpdatesPerMessage);

            }
        } catch (Exception e) {
            // The status is set before rethrowing so that the finally block reports FAILURE. The
            // exception still reaches the caller, and pending images are then not uploaded.
            success = NotificationStatus.FAILURE;
            throw e;
        } finally {
            mServerCommunication.sendSyncNotification(new NotificationMessage(NotificationType.SENT, success));
        }
        uploadPendingImages();
    }

    private void sendSyncInfo() {
        String terminalBankId = PreferencesStorage.getTerminalBankId();
        if(terminalBankId.isEmpty()) return;

        SyncInfo syncInfo = new SyncInfo(terminalBankId);
        mServerCommunication.sendSyncInfo(syncInfo);
    }

    private void getRemoteChangesFromServer() {
        NotificationStatus success = NotificationStatus.SUCCESS;
        try {
            // Merchants and products are fetched until none remain, and are announced with their
            // own broadcast before any other table is requested.
            getMerchantAndProductChangesFromServer();
            mSyncNotifier.broadcastSyncCompleteForMerchantAndProducts();
            getRemainingChangesFromServer();
        } catch (Exception e) {
            success = NotificationStatus.FAILURE;
            throw e;
        } finally {
            mServerCommunication.sendSyncNotification(new NotificationMessage(NotificationType.RECEIVED, success));
        }
    }

    private void uploadPendingImages() {
        for (String imageGuid : mDatabaseHandler.getImagesToBeUploaded()) {
            if (mImageHandler.isValidImageGuid(imageGuid)) {
                TypedFile imageFile = mImageHandler.getUploadableImageFile(imageGuid);
                mServerCommunication.upload(imageFile);
            }
        }

        // Marking happens once, after the loop, and is skipped if an upload throws. GUIDs rejected
        // by isValidImageGuid are not uploaded.
        mDatabaseHandler.markImagesAsUploaded();
    }

    private void getMerchantAndProductChangesFromServer() {
        for (UpdateMessage updateMessage = mServerCommunication.requestNextMerchantAndProductUpdatesFromServer();
             updateMessage.nonEmpty();
             updateMessage = mServerCommunication.requestNextMerchantAndProductUpdatesFromServer()) {
            // Each batch is stored locally before it is acknowledged, so a failure while storing
            // leaves the server without an acknowledgement for it. The loop stops at the first
            // empty batch.
            mDatabaseHandler.updateLocalData(updateMessage);
            mServerCommunication.acknowledgeChanges(updateMessage);
        }

    }

    private void getRemainingChangesFromServer() {
        for (UpdateMessage updateMessage = mServerCommunication.requestNextUpdatesFromServer();
                updateMessage.nonEmpty();
                updateMessage = mServerCommunication.requestNextUpdatesFromServer()) {
            // Same store-then-acknowledge order as for merchants and products.
            mDatabaseHandler.updateLocalData(updateMessage);
            mServerCommunication.acknowledgeChanges(updateMessage);
        }
    }
}
