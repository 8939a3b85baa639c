/*
 * Fetches the user agreement HTML in the background and opens it in HtmlActivity, falling back to
 * a cached copy when offline. makeRequest starts an AsyncTask whose pre and post steps run on the
 * UI thread around a progress dialog, so it must be called from the main thread.
 */
package com.norvidex.ziroo.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.HtmlActivity;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/*
 * HTMLRequest is class that connects via Jsoup to target web pages
 * and parses the page for a div element which has a class of varible text
 *
 * Provide HTMLRequest with a url and the variable text of div class to get
 * the inner html of a div class.
 */
public class RequestUserAgreement {

    private Activity activity;
    private HTMLRequest HTMLRequest;

    public RequestUserAgreement(Activity activity) {
        this.activity = activity;
    }

    public void makeRequest(String url, String classText) {
        HTMLRequest = new HTMLRequest();
        HTMLRequest.execute(url, classText);
    }

    private class HTMLRequest extends AsyncTask<String, Void, String> {

        private MaterialDialog materialDialog;

        @Override
        protected void onPreExecute() {
            materialDialog = MaterialDialogService.INSTANCE.displayInProgress(activity, R.string.requesting_user_agreement);
        }

        @Override
        protected String doInBackground(String... args) {
            String finalResult = null;
            if (Utils.hasActiveInternetConnection(activity)) {
                try {
                    Document document = Jsoup.connect(args[0]).timeout(10000).get();

                    // For classText "terms" this builds div[class=terms], which matches only divs
                    // whose whole class attribute equals that text; html() joins the inner HTML of
                    // all matches.
                    String classFilter = "div[class=".concat(args[1]).concat("]");
                    finalResult = document.select(classFilter).html();
                    // Each successful online fetch overwrites the cached copy that the offline
                    // branch reads.
                    PreferencesStorage.setUserAgreementHtml(finalResult);
                } catch (Exception e) {
                    Log.e("LongOperation", "Interrupted", e);
                    // Any failure, including a timeout after 10 seconds, yields null, which
                    // onPostExecute turns into a toast.
                    return null;
                }
            } else {
                finalResult = PreferencesStorage.getUserAgreementHtml();
            }
            return finalResult;

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes on both the success path and the failure path.
            materialDialog.dismiss();
            if (result != null) {
                Intent intent = new Intent();
                intent.setClass(activity, HtmlActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(HtmlActivity.VIEW_CONTENT, result);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
