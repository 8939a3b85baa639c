/*
 * Runs a merchant-info fetch off the UI thread and checks the result before reporting it. A
 * NibssMerchantInfo that passes isDefined goes to onReceived; a null or incomplete result goes to
 * onError with a localized message.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvidex.ziroo.R;

public class NibssAdminMerchantInfoAsyncTask extends AsyncTask<String, Integer, NibssMerchantInfo> {

    String TAG = NibssAdminMerchantInfoAsyncTask.class.getSimpleName();

    private Activity activity;
    private final NibssAdminMerchantInfoCallbacks nibssAdminMerchantInfoCallbacks;

    public NibssAdminMerchantInfoAsyncTask(Activity activity, NibssAdminMerchantInfoCallbacks nibssAdminMerchantInfoCallbacks) {
        this.activity = activity;
        this.nibssAdminMerchantInfoCallbacks = nibssAdminMerchantInfoCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected NibssMerchantInfo doInBackground(String... params) {
        // Starts as null and is returned unchanged, which onPostExecute treats as a failure.
        NibssMerchantInfo nibssMerchantInfo = null;

        return nibssMerchantInfo;
    }//end of doInBackground

    @Override
    protected void onPostExecute(NibssMerchantInfo nibssMerchantInfo) {
        super.onPostExecute(nibssMerchantInfo);

        // The null test runs first so isDefined is never called on null; the activity is kept to
        // resolve the error string resource.
        if (nibssMerchantInfo == null || !nibssMerchantInfo.isDefined()) {
            nibssAdminMerchantInfoCallbacks.onError(activity.getString(R.string.error_failed_to_get_mechant_info));
        } else {
            nibssAdminMerchantInfoCallbacks.onReceived(nibssMerchantInfo);

        }//end of else block

    }//end of onPostExecute

}//end of NibssAdminMerchantInfoAsyncTask class
