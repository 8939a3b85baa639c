/*
 * Fetches the server's minimum and recommended version codes and compares them with the installed
 * build for the given activity. check uses stored info when it is present and refetches through
 * VersionInfoRequestAsyncTask when that info is empty or expired, storing the response before
 * comparing. A build below the minimum gets a blocking dialog that offers the store or closes the
 * app; a build below the recommended code gets one reminder notification each time the reminder
 * flag is set. The static request method is the blocking network call that runs on the task's
 * worker thread.
 */
package com.norvidex.ziroo.android.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.MaterialDialogCallback;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.VersionInfo;
import com.norvidex.ziroo.android.notification.NotificationManager;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class VersionInfoService {

    static String TAG = "VersionInfoService";
    private Activity activity;

    public VersionInfoService(Activity activity){
        this.activity = activity;

    }
    /**
     * Throws on a missing response, a non-200 status or unparsable JSON; DBHelper must already
     * hold merchant info with a token.
     */
    public static VersionInfoResponse request() throws Exception {
        Merchant merchant = DBHelper.getMerchantInfo();
        String token = merchant.getAccessToken();
        String deviceId = Utils.getDeviceCodeWithEmail(merchant.getEmail());

        Response response;

        try {
            response = App.api.versions(
                    deviceId,
                    token);
        } catch (RetrofitError e) {
            // An HTTP error status still carries a response, so it goes on to the status check;
            // only errors with no response at all, such as network failures, throw here.
            response = e.getResponse();
            if (response == null) {
                throw new Exception(e.getMessage());
            }        }

        byte[] bytes = IOUtils.toByteArray(response.getBody().in());
        InputStreamReader appDetails = new InputStreamReader(new ByteArrayInputStream(bytes));

        if(response.getStatus() != 200) {
            throw new Exception(TAG + ": not successful response status: " + response.getStatus());
        }

        try {
            return new Gson().fromJson(appDetails, VersionInfoResponse.class);
        } catch (JsonIOException | JsonSyntaxException e) {
            throw new Exception(TAG + ": can't parse the response");
        }
    }

    public void check(){
        VersionInfo versionInfo = VersionInfo.getStoredInfo();
        if(versionInfo.isEmpty()){
            requestVersionInfoAndCheck();
        } else {
            checkVersion(versionInfo);
            // The stored values were already checked above; setting the flag lets the refreshed
            // values show the update reminder once more.
            if(versionInfo.isExpired()){
                PreferencesStorage.setVersionUpdateReminderRequired(true);
                requestVersionInfoAndCheck();
            }
        }
    }

    private void requestVersionInfoAndCheck(){
        new VersionInfoRequestAsyncTask(new VersionInfoRequestCallbacks() {
            @Override
            public void onReceived(VersionInfoResponse versionInfoResponse) {
                VersionInfo.setVersionInfo(versionInfoResponse);
                checkVersion();
            }

            @Override
            public void onFailed() {

            }
        }).execute();
    }

    private void checkVersion(){
        VersionInfo versionInfo = VersionInfo.getStoredInfo();
        checkVersion(versionInfo);
    }

    /**
     * Example: installed 560 with minimum 562 shows the blocking dialog; installed 565 with
     * minimum 500, recommended 570 and the reminder flag set clears the flag and posts one
     * notification.
     */
    private void checkVersion(VersionInfo versionInfo){
        // version code of this build
        int applicationVersionCode;
        try {
            applicationVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version code used when the package lookup fails.
            applicationVersionCode = 564;
        }

        if(applicationVersionCode < versionInfo.getMinSupportedVersion()) {
            showVersionBlockedDialog();
        } else if(PreferencesStorage.getVersionUpdateReminderRequired()) {
            if (applicationVersionCode < versionInfo.getRecommendedVersion()) {
                // Cleared before notifying, so later checks skip the reminder until check finds
                // the stored info expired again.
                PreferencesStorage.setVersionUpdateReminderRequired(false);
                showVersionWarningNotification();
            }
        }
    }

    private void showVersionBlockedDialog(){
        MaterialDialogService.INSTANCE.displayVersionBlocked(activity, new MaterialDialogCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                redirectToPlayStore();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                closeApplication();
            }
        });
    }

    private void showVersionWarningNotification(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()));
        NotificationManager.showNotification(activity, activity.getString(R.string.app_name), activity.getString(R.string.outdated_version_content), true, intent);
    }

    @SuppressLint("NewApi")
    private void closeApplication() {
        // Below API 16 neither call exists, so the app is left open.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.finishAffinity();
        }
    }

    private void redirectToPlayStore() {
        try {
            // Refreshes the stored info in the background while the store page opens; a failure
            // there is ignored.
            requestVersionInfo();
            Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()));

            activity.startActivity(playIntent);

        } catch (Exception e) {
            // Catches failures of startActivity, such as no app handling the store link; the
            // background request reports its own failures through onFailed.
            Toast.makeText(activity, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void requestVersionInfo(){
        new VersionInfoRequestAsyncTask(new VersionInfoRequestCallbacks() {
            @Override
            public void onReceived(VersionInfoResponse versionInfoResponse) {
                VersionInfo.setVersionInfo(versionInfoResponse);
            }

            @Override
            public void onFailed() {

            }
        }).execute();
    }
}
