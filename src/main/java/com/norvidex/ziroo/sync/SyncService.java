/*
 * Runs a sync on the app's single-thread sync executor. It loads the stored merchant and builds
 * the database, image, server and notifier helpers around it. It then hands them to Synchronizer
 * for either a local-only or a full sync. Nothing happens when no merchant is stored.
 */
package com.norvidex.ziroo.sync;

import android.content.Context;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.util.concurrent.RejectedExecutionException;

public class SyncService {

    static final String TAG = SyncService.class.getSimpleName();

    public static void start(final boolean onlyLocalData){
        try {
            // If the executor rejects the task, the request is logged and dropped rather than
            // queued.
            App.getSyncSingleThreadExecutorService().execute(new Runnable() {

                @Override
                public void run() {
                    sync(App.getAppContext(), onlyLocalData);
                }

            });
        }catch(RejectedExecutionException ex){
            LogMe.logIntoLogFile(TAG, "Another sync is still in progress.");
        }
    }

    private static void sync(Context context, boolean onlyLocalData) {
        LogMe.logIntoLogFile(TAG, "Sync process started ...");
        try {
            Merchant merchant = DBHelper.getMerchantInfo();

            if (merchant != null) {
                String accessToken = merchant.getAccessToken();
                String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
                final ImageHandler imageHandler = new ImageHandler(merchant.getImagePath());
                DatabaseHandler databaseHandler = new DatabaseHandler(imageHandler, context);
                ServerCommunication serverCommunication = new ServerCommunication(deviceCode, accessToken, merchant.getMerchantId());
                // Passed to getNextLocalChanges as the limit on how many updates one local batch
                // may hold.
                final int maxUpdatesPerMessage = 100;
                SyncNotifier syncNotifier = new SyncNotifier(context, onlyLocalData);

                Synchronizer synchronizer = new Synchronizer(databaseHandler, serverCommunication, imageHandler, maxUpdatesPerMessage, syncNotifier);

                if(onlyLocalData) {
                    synchronizer.performLocalSync(merchant.getMerchantId());
                }
                else {
                    synchronizer.performSync(merchant.getMerchantId());
                }
            }
        }
        catch (Throwable e) {
            // Synchronizer reports its own exceptions through SyncNotifier. Anything reaching
            // here, such as a failure while reading the merchant or building the helpers, is only
            // logged, and no finished broadcast is sent for it.
            LogMe.logIntoLogFile(TAG, e.getMessage());
        }
    }

}
