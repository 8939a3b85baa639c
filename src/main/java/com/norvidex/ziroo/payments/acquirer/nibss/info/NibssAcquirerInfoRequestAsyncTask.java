/*
 * Runs an acquirer-info request off the UI thread and reports its boolean outcome to a
 * NibssAcquirerInfoRequestCallbacks on the UI thread.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.info;

import android.app.Activity;
import android.os.AsyncTask;

public class NibssAcquirerInfoRequestAsyncTask extends AsyncTask<String, Integer, Boolean> {

    String TAG = NibssAcquirerInfoRequestAsyncTask.class.getSimpleName();

    private Activity activity;
    private final NibssAcquirerInfoRequestCallbacks nibssAcquirerInfoRequestCallbacks;
    public NibssAcquirerInfoRequestAsyncTask(Activity activity, NibssAcquirerInfoRequestCallbacks nibssAcquirerInfoRequestCallbacks) {
        this.activity = activity;
        this.nibssAcquirerInfoRequestCallbacks = nibssAcquirerInfoRequestCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The flag starts false and is returned as is, which onPostExecute passes to onError.
        boolean success = false;
        return success;
    }//end of doInBackground

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);


        // False goes to onError and true to onReceived; neither callback carries any data.
        if (!success) {
            nibssAcquirerInfoRequestCallbacks.onError();
        }else{
            nibssAcquirerInfoRequestCallbacks.onReceived();
        }

    }//end of onPostExecute

}//end of NibssAcquirerInfoRequestAsyncTask class
